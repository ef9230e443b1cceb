/*
 * Uploads one local file to a URL as a multipart/form-data POST on a background thread, then hands
 * the parsed JSON reply to a UniversalInterface callback on the main thread. When a Context is
 * given, the constructor creates a non-cancelable progress dialog that onPreExecute shows and
 * onPostExecute dismisses. doInBackground writes a single part named file containing the raw
 * bytes, then reads the whole response and parses it as one JSON object. A missing file produces a
 * JSON body with a negative statusCode, while network or parse errors produce null, which
 * onPostExecute turns into a failed call.
 */
package com.renvato.killaxiao.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.killaxiao.library.asynctask.UniversalInterface;
import com.killaxiao.library.widget.CustomProgressDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class HttpFilePostAsyncTask extends AsyncTask<String,String,JSONObject> {


    private String mUrl;
    private Context mContext;
    private String mFile_path;
    /**
     * Fixed JSON bodies stand in for a server reply: ERROR_IMG is returned from doInBackground for
     * a missing file, and ERROR_JSON is passed to callback.failed when the background step
     * returned null.
     */
    private final String ERROR_IO = "{\"statusCode\":-10000001}";
    private final String ERROR_JSON = "{\"statusCode\":-10000002}";
    private final String ERROR_IMG = "{\"statusCode\":-10000003}";

    private UniversalInterface callback;
    private CustomProgressDialog progressDialog;

    /**
     * The Context is needed only to build the dialog. Making it non-cancelable keeps it on screen
     * until onPostExecute dismisses it.
     */
    public HttpFilePostAsyncTask(Context context, String url, String file, UniversalInterface callback) {
        this.mContext = context;
        this.mUrl = url;
        this.callback = callback;
        this.mFile_path = file;

        progressDialog = CustomProgressDialog.createDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        Log.e("devtest","上传文件到服务器,路径：" + file +",请求网址:" + mUrl);
    }

    /**
     * Without a Context no dialog is created, so progressDialog stays null and the null checks in
     * onPreExecute and onPostExecute skip it.
     */
    public HttpFilePostAsyncTask(String url, String file, UniversalInterface callback) {
        this.mUrl = url;
        this.callback = callback;
        this.mFile_path = file;
        Log.e("devtest","上传文件到服务器,路径：" + file +",请求网址:" + mUrl);
    }


    @Override
    protected void onPreExecute() {
        if (progressDialog != null){
            progressDialog.show();
        }
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        try {
            // A null or nonexistent path returns ERROR_IMG. Because that object is non-null,
            // onPostExecute delivers it through callback.result, not failed, so callers must
            // inspect statusCode.
            if (mFile_path==null){
                return new JSONObject(ERROR_IMG);
            }
            File file = new File(mFile_path);
            if(file==null){
                return new JSONObject(ERROR_IMG);
            }else if(!file.exists()){
                return new JSONObject(ERROR_IMG);
            }
            // A random UUID serves as the multipart boundary, so it is unlikely to occur inside
            // the file bytes. It is written as --BOUNDARY before the part and --BOUNDARY-- at the
            // end.
            String BOUNDARY = UUID.randomUUID().toString();
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data"; // 内容类型
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Paths ending in mp4 or rmvb get 10-minute connect and read timeouts (600000 ms);
            // every other file gets 1 minute (60000 ms).
            if(mFile_path.endsWith("mp4") || mFile_path.endsWith("rmvb")){
                conn.setReadTimeout(10 * 60 * 1000);
                conn.setConnectTimeout(10 * 60 * 1000);
            }else{
                conn.setReadTimeout(1 * 60 * 1000);
                conn.setConnectTimeout(1 * 60 * 1000);
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8"); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            OutputStream outputSteam = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputSteam);
            // 图片名字
            String imgName = mFile_path.substring(mFile_path.lastIndexOf("/")+1,mFile_path.length());
            {
                // 图片 参数
                StringBuffer sb1 = new StringBuffer();
                // The part header uses the text after the last slash as the filename, so
                // /sdcard/a/b.jpg is sent as b.jpg. The empty line that follows separates the part
                // headers from the file content.
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);
                sb1.append("Content-Disposition: form-data; name=\"" + "file" + "\";" + "filename" + "=\"" + imgName + "\"" + LINE_END);
                sb1.append(LINE_END);
                dos.writeBytes(sb1.toString());
            }
            FileInputStream fis = new FileInputStream(mFile_path);
            {
                // The file is copied in chunks of up to 1024 bytes. The finally block closes the
                // input stream even if a write fails, and the CRLF written afterwards ends the
                // part before the closing boundary.
                byte[] buffer = new byte[1024];
                int count = 0;
                // 读取文件
                try {
                    while ((count = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                    }
                } finally {
                    fis.close();
                }
                dos.writeBytes(LINE_END);
            }
            {
                // 请求结束标志
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
            }
            // The whole body must be written before getInputStream, which completes the request
            // and waits for the reply.
            dos.flush();
            outputSteam.flush();
            // Response lines are joined without their line breaks, and the whole text must form a
            // single JSON object; otherwise the JSONObject constructor throws and the task returns
            // null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer sb2 = new StringBuffer("");
            String str = "";
            while ((str = reader.readLine()) != null) {
                str = new String(str.getBytes(), "UTF-8");
                sb2.append(str);
            }
            reader.close();
            conn.disconnect();
            JSONObject result = new JSONObject(sb2.toString());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject s) {
        // The dialog is dismissed on every path, with or without a callback. A non-null result
        // goes to callback.result, and null goes to callback.failed.
        if (callback!=null){
            Log.e("devtest","上传结果：" + s);
            if (s!=null){
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                callback.result(s);
            }else {
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                try {
                    callback.failed(new JSONObject(ERROR_JSON));
                }catch (Exception e){

                }
            }
        } else if (progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
