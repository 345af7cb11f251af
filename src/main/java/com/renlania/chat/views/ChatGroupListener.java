package com.renlania.chat.views;

import com.hyphenate.EMGroupChangeListener;

/**
 * A group change listener whose events do nothing unless overridden.
 */
public abstract class ChatGroupListener implements EMGroupChangeListener {
}
