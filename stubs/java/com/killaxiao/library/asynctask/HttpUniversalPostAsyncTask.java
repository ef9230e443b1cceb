// Stand-in for the maker's helper library (com.killaxiao.library), written for this app; not the library's code.
package com.killaxiao.library.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.killaxiao.library.widget.CustomProgressDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request with HttpURLConnection. The body of the answer is parsed as JSON and handed to
 * result on the main thread, whatever its HTTP status; a transport or parse failure goes to failed
 * with {"statusCode":-10000002}. With dialog true a CustomProgressDialog shows while it runs and is
 * dismissed before the callback.
 */
public class HttpUniversalPostAsyncTask extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = "HttpUniversalPost";
    private static final String ERROR_JSON = "{\"statusCode\":-10000002}";
    private static final int TIMEOUT_MS = 10 * 1000;

    private final Context mContext;
    private final String mUrl;
    private final UniversalInterface callback;
    private final HashMap<String, String> mHeaders = new HashMap<>();
    private String mParams;
    private String mRequestMethod = "POST";
    private CustomProgressDialog progressDialog;

    public HttpUniversalPostAsyncTask(Context context, String url, boolean dialog, UniversalInterface callback) {
        this.mContext = context;
        this.mUrl = url;
        this.callback = callback;
        if (dialog && context != null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /** Request headers, each entry set on the connection. */
    public void setRequestProperty(HashMap<String, String> header) {
        if (header != null) {
            mHeaders.putAll(header);
        }
    }

    /** The request body, sent as it is (not for GET). */
    public void setmParams(String params) {
        this.mParams = params;
    }

    /** The HTTP method; POST when never set. */
    public void setRequest_method(String method) {
        if (method != null && method.trim().length() > 0) {
            this.mRequestMethod = method.trim().toUpperCase();
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            progressDialog.show();
        }
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestMethod(mRequestMethod);
            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (!"GET".equals(mRequestMethod)) {
                byte[] body = (mParams == null ? "" : mParams).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                Log.w(TAG, mRequestMethod + " " + mUrl + " -> HTTP " + status + " with no body");
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            String text = new String(buffer.toByteArray(), "UTF-8").trim();
            Log.d(TAG, mRequestMethod + " " + mUrl + " -> HTTP " + status + ": " + text);
            return new JSONObject(text);
        } catch (Exception e) {
            Log.w(TAG, mRequestMethod + " " + mUrl + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (callback == null) {
            return;
        }
        if (jsonObject != null) {
            callback.result(jsonObject);
        } else {
            try {
                callback.failed(new JSONObject(ERROR_JSON));
            } catch (org.json.JSONException e) {
                // the constant is well-formed
            }
        }
    }
}
