/*
 * Reads only the picture's size first, then picks a power-of-two sample size and decodes the
 * reduced bitmap, then writes it as a JPEG at QUALITY into the photo folder under MyApp.dataDir.
 * The bitmap is recycled and the stream closed whatever the outcome.
 */
package com.melbebex.wyy_ov.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melbebex.wyy_ov.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before upload: the picture is decoded at most MAX_SIDE pixels on its longer side
 * and written as a JPEG into the app's photo directory under the same file name.
 */
public class PhotoCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Returns the compressed copy's path, or the original path when the picture cannot be read
     * or written.
     */
    public static String compressToPhotoDir(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the longer side fits: for 4000 px it tries 4000, then 2000,
        // then 1000, which fits, so the sample is 4. An unreadable file leaves the sizes at -1 and
        // the sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off and the real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(MyApp.dataDir, "photo");
        dir.mkdirs();
        // The copy keeps the source's file name, so a later photo with the same name overwrites
        // the earlier copy.
        File out = new File(dir, new File(path).getName());
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
