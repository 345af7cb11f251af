// Stand-in for the Baidu map SDK's Marker: no registry serves the Baidu SDK. It keeps its
// position, icon, title and extra info; changes redraw the map view.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private final Bundle extraInfo;
    private final String title;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, String title) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.title = title;
    }

    LatLng position() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position can not be null");
        }
        this.position = position;
        if (map != null) map.changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        this.icon = icon;
        if (map != null) map.changed();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public String getTitle() {
        return title;
    }
}
