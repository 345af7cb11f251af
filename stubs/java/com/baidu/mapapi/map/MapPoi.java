// Stand-in for the Baidu map SDK's MapPoi (a point of interest tapped on the map): no registry
// serves the Baidu SDK. The stand-in map shows no points of interest, so none is ever handed out;
// the type exists for BaiduMap.OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
