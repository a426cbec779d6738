/*
 * Callback that receives an integer progress value through onProgress.
 */
package com.melbebex.wyy_ov.callback;

public interface ProgressCallback {

    public void onProgress(int p);
}
