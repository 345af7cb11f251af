// Stand-in for the Baidu location SDK's LocationClient (the device's position): no registry serves
// the Baidu SDK. The position comes from a setting, not from a device: a test's own call to
// setTestLocation, else the system property "baidu.location" = "lat,lng". When neither gives one,
// no fix is reported. Once started, the client reports the fix to its listeners on the main thread
// right away and then every scan span (when the span is 1000 ms or more, as the SDK does), until
// no listener is left or the client is stopped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** System property holding the device position as "lat,lng". */
    public static final String PROPERTY = "baidu.location";

    private static double[] testLocation;

    /** A test's own position for every client (null clears it, so the property counts again). */
    public static synchronized void setTestLocation(Double latitude, Double longitude) {
        testLocation = latitude == null || longitude == null ? null : new double[]{latitude, longitude};
    }

    private static synchronized double[] currentPosition() {
        if (testLocation != null) {
            return testLocation.clone();
        }
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || listeners.isEmpty()) {
                return;
            }
            double[] p = currentPosition();
            // Without a position the listeners get no call, whereas the Baidu SDK still calls them
            // with an error type such as 62.
            if (p != null) {
                BDLocation location = new BDLocation();
                // Every fix is labelled a GPS fix; the Baidu SDK reports the source it used, such
                // as a network fix.
                location.setLocType(BDLocation.TypeGpsLocation);
                location.setLatitude(p[0]);
                location.setLongitude(p[1]);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000 && !listeners.isEmpty()) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored; the Baidu SDK uses it to bind its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }
}
