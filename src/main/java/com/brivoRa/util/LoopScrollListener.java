/*
 * Callback receiving the position of a selected item.
 */
package com.brivoRa.util;

public interface LoopScrollListener {
    void onItemSelect(int pos);
}
