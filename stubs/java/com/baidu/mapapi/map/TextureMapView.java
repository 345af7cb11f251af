// Stand-in for the Baidu map SDK's TextureMapView: no registry serves the Baidu SDK. A plain
// FrameLayout usable from XML layouts. It draws no map tiles, only the markers of its BaiduMap at
// their projected places; a tap is handed to the BaiduMap (marker or map click) and a drag moves
// the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here; the SDK's view resumes its map rendering and expects this call from the
     * Activity's onResume.
     */
    public void onResume() {
    }

    /**
     * Does nothing here; the SDK's view pauses its map rendering and expects this call from the
     * Activity's onPause.
     */
    public void onPause() {
    }

    /**
     * Only sets the flag, which makes touches ignored; the SDK's view also frees the map's
     * resources here.
     */
    public void onDestroy() {
        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker m : map.markers()) {
            Bitmap b = m.getIcon().getBitmap();
            if (b == null) continue;
            float[] p = map.toScreen(m.position());
            canvas.drawBitmap(b, p[0] - b.getWidth() / 2f, p[1] - b.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) return false;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                }
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    map.tap(event.getX(), event.getY());
                } else {
                    map.dragEnd();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
