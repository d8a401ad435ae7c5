// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat): com.hyphenate.EMCallBack,
// the result callback of the SDK's asynchronous calls (login, logout, sending a message).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
