/*
 * Callbacks a bottom menu fires to request navigation to two pages.
 */
package com.hk.renlania.lib.interfaces;

public interface BottomMenuListener {

    /**
     * 跳转至全民门户
     */
    void toEventPage();

    /**
     * 跳转至地图page
     */
    void toMapPage();

}
