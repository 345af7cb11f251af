// Stand-in for the Easemob/Hyphenate chat SDK's EMMessageListener (a chat and sign-in service that
// no registry serves). The stand-in works on the device alone: the chat manager tells it about the
// messages that reached the signed-in account, on the main thread.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The SDK's listener also has read, delivered and command-message callbacks.
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
