// Stand-in for the image selector library (com.yho.image), written for this app; not the library's code.
package com.yho.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * showClip opens the system's image picker for a result; getImageClip, given the intent that came
 * back, crops the picked image to the asked aspect around its centre, scales it to the asked size,
 * writes it as PNG into the app's cache dir and returns that file's absolute path.
 */
public class ImageSelectorUtils {

    private static final String TAG = "ImageSelectorUtils";
    /** The request code of the pick (the caller does not look at it). */
    private static final int REQUEST_CODE_PICK = 0x1E51;

    private static Context appContext;
    private static int clipWidth;
    private static int clipHeight;

    public static void showClip(Activity activity, int width, int height) {
        appContext = activity.getApplicationContext();
        clipWidth = width;
        clipHeight = height;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /** The path of the clipped image, or null when the intent brings no image. */
    public static String getImageClip(Intent data) {
        if (data == null || data.getData() == null || appContext == null) {
            return null;
        }
        Uri uri = data.getData();
        try {
            Bitmap source = decode(uri);
            if (source == null) {
                return null;
            }
            int outW = clipWidth > 0 ? clipWidth : Math.min(source.getWidth(), source.getHeight());
            int outH = clipHeight > 0 ? clipHeight : outW;

            // The largest centred part of the source with the aspect outW:outH.
            int srcW = source.getWidth();
            int srcH = source.getHeight();
            int cropW = srcW;
            int cropH = (int) ((long) srcW * outH / outW);
            if (cropH > srcH) {
                cropH = srcH;
                cropW = (int) ((long) srcH * outW / outH);
            }
            int left = (srcW - cropW) / 2;
            int top = (srcH - cropH) / 2;

            Bitmap clip = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clip);
            canvas.drawBitmap(source, new Rect(left, top, left + cropW, top + cropH),
                    new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
            source.recycle();

            File dir = appContext.getCacheDir();
            File out = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                clip.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }
            clip.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "could not clip " + uri + ": " + e);
            return null;
        }
    }

    /** Decodes the picked image, sampled down when it is far larger than needed. */
    private static Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = appContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int need = Math.max(Math.max(clipWidth, clipHeight), 1);
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= need) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = appContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
