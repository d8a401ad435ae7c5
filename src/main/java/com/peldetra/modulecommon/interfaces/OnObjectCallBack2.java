/*
 * Callback handing back a value of type T together with an int.
 */
package com.peldetra.modulecommon.interfaces;

public interface OnObjectCallBack2<T> {
    void onResult(T t, int result);
}
