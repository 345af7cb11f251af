// Stand-in for the Baidu map SDK's Overlay (anything added to a BaiduMap): no registry serves the
// Baidu SDK.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            BaiduMap m = map;
            map = null;
            m.removeOverlay(this);
        }
    }
}
