// Stand-in for the Easemob/Hyphenate chat SDK's EMCallBack (a chat and sign-in service that no
// registry serves). The stand-in works on the device alone and calls it back on the calling thread.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
