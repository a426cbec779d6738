/*
 * Strips the file scheme from a URI string so the rest can be opened as a path; null and other
 * schemes pass through unchanged.
 */
package com.melbebex.wyy_ov.utils;

/**
 * Turns a picked image's path or file URI into a plain file path.
 */
public class ImagePathUtils {

    /** "file:///sdcard/a.jpg" gives "/sdcard/a.jpg"; a plain path is returned as it is. */
    public static String getImagePath(String path) {
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }
}
