/*
 * Loads an image URL into an ImageView with Glide, bound to the application context rather than to
 * the view's screen. A null or empty URL leaves the view unchanged.
 */
package com.renvato.killaxiao.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvato.killaxiao.MyApplication;

public class ImageLoadUtils {


    public static void display(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(MyApplication.getContext()).load(url).into(imageView);
        }
    }


}
