/*
 * Listener told either a path on success or an error message.
 */
package com.peldetra.modulecommon.listener;

public interface IPhotoCompressListener {
    void onSuccess(String path);
    void onFailed(String errorMsg);
}
