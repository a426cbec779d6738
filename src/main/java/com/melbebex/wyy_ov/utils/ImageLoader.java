/*
 * Loads images into ImageViews with Picasso, each resized to 200 by 200 and center-cropped.
 * loadImage treats path as relative to UrlConfig.getCachedUrl(), loadImageRes loads a drawable
 * resource, and loadLocalImage loads a file through LocalImageTransformation. Requests for real
 * images set placeholder and error drawables.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.squareup.picasso.Picasso;

/**
 * 图片加载工具
 */
public class ImageLoader {
    public static void loadImage(String path, ImageView imageView, Context context) {

        // A null or empty path shows the "none" drawable directly, with no network request.
        if (TextUtils.isEmpty(path)) {
            Picasso.with(context)
                    .load(R.drawable.pic_none)
                    .resize(200,200)
                    .centerCrop()
                    .into(imageView);
        } else {

            Picasso.with(context)
                    .load(UrlConfig.getCachedUrl() + path)
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_load_fail)
                    .resize(200, 200)
                    .centerCrop()
                    .into(imageView);
        }

    }

    public static void loadImageRes(int resId, ImageView imageView, Context context) {
        Picasso.with(context)
                .load(resId)
                .placeholder(R.drawable.pic_none)
                .error(R.drawable.pic_load_fail)
                .resize(200,200)
                .centerCrop()
                .into(imageView);
    }

    public static void loadLocalImage(String localPath, ImageView imageView, Context context) {
        Picasso.with(context)
                .load("file://" + localPath)
                .placeholder(R.drawable.pic_none)
                .error(R.drawable.pic_load_fail)
                .resize(200, 200)
                .centerCrop()
                .transform(new LocalImageTransformation())
                .into(imageView);

    }
}
