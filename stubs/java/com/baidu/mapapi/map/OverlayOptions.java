// Stand-in for the Baidu map SDK's OverlayOptions (what BaiduMap.addOverlay takes): no registry
// serves the Baidu SDK.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
