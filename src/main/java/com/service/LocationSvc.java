/*
 * Requests a high-accuracy fix every minute from the Baidu location client for as long as the
 * service runs. Each usable fix goes to MyLocationListener, which publishes it to the shared
 * MainApplication and reports it when a user is logged in. The service is only started, never
 * bound, and stopping it unregisters the listener and stops the client.
 */
package com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.example.app.MainApplication;
import com.example.util.LocalUtil;

/**
 * Keeps the user's position: it runs the Baidu location client, writes every fix into
 * MainApplication (setLat/setLog, which also fill the static latitude/longitude the screens read,
 * and setTarget), and while a user is logged in reports the fix to the server through
 * LocalUtil.localutil (Global.locations).
 */
public class LocationSvc extends Service {
	/**
	 * 60000 ms, which asks the client for one fix per minute.
	 */
	private static final int SCAN_SPAN = 60000;

	private LocationClient mLocationClient;
	private BDLocationListener myListener = new MyLocationListener();

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates are requested as bd09ll latitude and longitude, so every stored value uses
		// that system.
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, only started.
		return null;
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			// The listener is unregistered before the client stops, so no fix arrives after
			// destruction.
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			int type = location.getLocType();
			// Only GPS, network and offline fixes are used. Any other type is logged and the last
			// stored position stays in place.
			if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
					&& type != BDLocation.TypeOffLineLocation) {
				Log.e("LocationSvc", "no fix, type " + type);
				return;
			}
			String lat = String.valueOf(location.getLatitude());
			String lon = String.valueOf(location.getLongitude());
			MainApplication app = MainApplication.getInstance();
			app.setLat(lat);
			app.setLog(lon);
			app.setTarget(new LatLng(location.getLatitude(), location.getLongitude()));
			// The position is always stored, but it is sent to the server only while getIflogin()
			// is true.
			if (app.getIflogin()) {
				LocalUtil.localutil(lat, lon, getApplicationContext());
			}
		}
	}
}
