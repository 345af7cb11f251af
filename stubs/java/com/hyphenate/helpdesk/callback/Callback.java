// Stand-in for the Easemob/Hyphenate helpdesk kit's Callback (a chat and sign-in service that no
// registry serves). The stand-in works on the device alone and calls it back on the calling thread.
package com.hyphenate.helpdesk.callback;

public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
