/*
 * Passes any number of untyped results through one varargs method.
 */
package com.melbebex.wyy_ov.callback;

public interface ResultCallback {

    public void onResult(Object... objects);
}
