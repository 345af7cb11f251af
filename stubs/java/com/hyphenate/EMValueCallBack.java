// Stand-in for the Easemob/Hyphenate chat SDK's EMValueCallBack (a chat and sign-in service that
// no registry serves). The stand-in works on the device alone and calls it back on the calling
// thread.
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
