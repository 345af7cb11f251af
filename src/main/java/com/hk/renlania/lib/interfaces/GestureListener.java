/*
 * Callbacks for tap-up, touch-down and fling gestures, the fling carrying one float.
 */
package com.hk.renlania.lib.interfaces;

public interface GestureListener {

    void onSingleTapUp();
    void onDown();
    void onFling(float v);
}
