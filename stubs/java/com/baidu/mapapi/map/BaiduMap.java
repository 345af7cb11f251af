// Stand-in for the Baidu map SDK's BaiduMap (the map controller behind a map view): no registry
// serves the Baidu SDK. It keeps the map status (centre and zoom), the overlays and the listeners.
// A status change is reported to the OnMapStatusChangeListener (start, change, finish) on the main
// thread, as the SDK does after each move. Taps on the view are projected (Web Mercator at the
// current zoom, centre in the middle of the view): a tap on a marker's icon goes to the
// OnMarkerClickListener, any other tap to the OnMapClickListener with the tapped point.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    /** Icon size assumed for hit tests when a marker's icon cannot be loaded. */
    private static final int DEFAULT_ICON_PX = 48;

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The flag is only stored and nothing is drawn, while the Baidu SDK shows a location layer
        // once location data is set.
        myLocationEnabled = enabled;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        MapStatus next = update.status;
        LatLng target = next.target != null ? next.target : status.target;
        float zoom = Float.isNaN(next.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        moveTo(new MapStatus(target, zoom));
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        changed();
    }

    void changed() {
        view.invalidate();
    }

    List<Marker> markers() {
        List<Marker> list = new ArrayList<Marker>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) list.add((Marker) o);
        }
        return list;
    }

    private void moveTo(final MapStatus next) {
        status = next;
        changed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusChangeListener;
                if (l != null && !view.isDestroyed()) {
                    l.onMapStatusChangeStart(next);
                    l.onMapStatusChange(next);
                    l.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    // ---- projection (Web Mercator, 256 px tiles) ----

    private double worldSize() {
        // Plain Web Mercator is used here; the Baidu SDK projects in its own BD-09 coordinates, so
        // screen positions here are close to the SDK's but not the same.
        return 256.0 * Math.pow(2.0, status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    float[] toScreen(LatLng p) {
        double w = worldSize();
        float x = (float) ((mercX(p.longitude) - mercX(status.target.longitude)) * w + view.getWidth() / 2.0);
        float y = (float) ((mercY(p.latitude) - mercY(status.target.latitude)) * w + view.getHeight() / 2.0);
        return new float[]{x, y};
    }

    LatLng fromScreen(float x, float y) {
        double w = worldSize();
        double mx = mercX(status.target.longitude) + (x - view.getWidth() / 2.0) / w;
        double my = mercY(status.target.latitude) + (y - view.getHeight() / 2.0) / w;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    /** A tap at view coordinates (x, y). */
    void tap(float x, float y) {
        List<Marker> markers = markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            float[] p = toScreen(m.position());
            int w = DEFAULT_ICON_PX, h = DEFAULT_ICON_PX;
            android.graphics.Bitmap b = m.getIcon().getBitmap();
            if (b != null) {
                w = b.getWidth();
                h = b.getHeight();
            }
            // icons are anchored at their bottom centre
            if (x >= p[0] - w / 2f && x <= p[0] + w / 2f && y >= p[1] - h && y <= p[1]) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(m);
                }
                return;
            }
        }
        // No POI exists here, so onMapPoiClick is never called; in the Baidu SDK a tap on a
        // labelled place goes there.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** A drag by (dx, dy) pixels moves the centre the other way; dragEnd reports the move. */
    void drag(float dx, float dy) {
        // The status changes silently until dragEnd; the Baidu SDK calls onMapStatusChange again
        // and again while a gesture moves the map.
        status = new MapStatus(fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), status.zoom);
        changed();
    }

    void dragEnd() {
        moveTo(status);
    }
}
