/*
 * Picasso calls transform on each decoded bitmap, and key tells its cache which results this
 * transformation produced.
 */
package com.melbebex.wyy_ov.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation for local photos: scales a picture whose longer side passes MAX_SIZE
 * down to that size, keeping its proportions.
 */
public class LocalImageTransformation implements Transformation {
    private static final int MAX_SIZE = 1024;

    @Override
    public Bitmap transform(Bitmap source) {
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (longer <= MAX_SIZE) {
            return source;
        }
        // A 3000x2000 picture gives a scale of 1024/3000, so the result is 1024x683.
        float scale = (float) MAX_SIZE / longer;
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        // Picasso requires the source to be recycled when a different bitmap is returned;
        // createScaledBitmap can return the source itself, which must stay usable.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "local" + MAX_SIZE;
    }
}
