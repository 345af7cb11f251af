/*
 * Shows a Baidu map for choosing or viewing a shop location, in one of two modes picked by the
 * "id" extra: "1" lets the user search for an address or tap the map, and "0" shows the given
 * coordinates with a navigation button. The location client reports the device position to
 * MyLocationListener, which centres the map on the first fix only when the caller passed no
 * latitude. Geocoding goes through GeoCoderPresenterImp, which answers in latlngAddress (map tap
 * to address) and addressLatlng (search text to points). Both update lati/loni, which ok() returns
 * to the caller with result code 10. In preview mode onMapReady waits until BitmapAsyncTask has
 * fetched the shop image.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.bean.activity.bean.BdLocation;
import com.android.modle.bean.activity.bean.GLocation;
import com.bravimex.global2buy.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.app.MainApplication;
import com.example.bean.MapAddress;
import com.example.util.ToastUtil;
import com.example.util.Util;
import com.hk.renlania.Preferences;
import com.hk.renlania.lib.interfaces.MapLoctionListener;
import com.hk.renlania.presenter.GeoCoderPresenterImp;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends SystemBlueFragmentActivity implements MapLoctionListener {
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;
    /**
     * Coordinates passed in by the caller as strings. They are not changed after onCreate and
     * drive the navigation link, the address-row recentering and the initial marker. A null lat is
     * what lets the first location fix recenter the map.
     */
    private String lat = null;
    private String lon = null;
    private String id = null;
    private Bitmap bitmap;
    private String shop_image;
    private String adress;
    /**
     * Registered with the location client in onCreate and unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Cleared by the first location callback, so the toast and the recentering happen once even
     * though the client keeps reporting every second.
     */
    private boolean isFirstLocation = true;
    private LocationClient mLocationClient = null;
    private Vibrator vibrator;//震动
    /**
     * Latest device position from the location client; both stay 0.0 until the first fix arrives.
     */
    private double myLat, myLon;
    private List<MapAddress> addresslist = new ArrayList<MapAddress>();
    /**
     * Search-result markers after the first; each new search removes them from the map before
     * drawing new ones.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    private EditText et_map_search, tv_even_address;
    private LinearLayout layout_map_search, layout_event_map_address, layout_even_address;
    /**
     * copymarker is the highlighted search result and pointmartk the single marker placed by map
     * taps. Each is created once and only moved or re-iconed afterwards.
     */
    private Marker copymarker, pointmartk;

    /**
     * Coordinates of the current choice, seeded from the passed-in values and overwritten by every
     * geocoding answer; ok() sends these back.
     */
    private String lati;
    private String loni;
    private GeoCoderPresenterImp geoCoderPresenterImp;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView because the layout inflates the
        // TextureMapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map1);
        geoCoderPresenterImp = new GeoCoderPresenterImp(this, this);
        MainApplication.getInstance().addActivity(this);
        mMapView = (TextureMapView) findViewById(R.id.mTexturemap);
        mBaiduMap = mMapView.getMap();
        // 获取百度地图
        mBaiduMap.setMyLocationEnabled(true);
        //声明LocationClient类定位
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // 配置定位
        initLocation();
        // Started after setLocOption so the first request already uses the configured options.
        mLocationClient.start();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);// 震动
        Intent intent = getIntent();
        id = intent.getStringExtra("id");// 1编辑 0预览


        shop_image = intent.getStringExtra("shop_image");
        adress = intent.getStringExtra("address");
        Log.e("TAG", "===" + adress);
        lat = intent.getStringExtra("latitude");
        lon = intent.getStringExtra("longitude");
        // Seeding lati/loni lets ok() return the original point when the user confirms without
        // searching or tapping.
        lati = lat;
        loni = lon;
        // layout_even_address 编辑模式下
        layout_map_search = (LinearLayout) findViewById(R.id.layout_map_search);
        layout_event_map_address = (LinearLayout) findViewById(R.id.layout_event_map_address);//预览模式下
        layout_even_address = (LinearLayout) findViewById(R.id.layout_even_address);//编辑模式下
        TextView tv_event_adress_1 = (TextView) findViewById(R.id.tv_event_adress_1);// 预览模式下
        et_map_search = (EditText) findViewById(R.id.et_map_search);// 编辑模式下
        tv_even_address = (EditText) findViewById(R.id.tv_even_address);// 编辑模式下
        final ImageView map_navigation = (ImageView) findViewById(R.id.map_navigation);//预览模式下
        map_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI such as "geo:22.5,114.1" from the passed coordinates and hands
                // it to whichever app handles map views.
                Uri mUri = Uri.parse("geo:" + lat + "," + lon);
                Intent it = new Intent(Intent.ACTION_VIEW, mUri);
                startActivity(it);
            }
        });
        //tv_event_adress_1  复制地址
        tv_event_adress_1.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) MapActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((TextView) v).getText().toString().trim());
                // Pattern is wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms; repeat
                // index -1 plays it once.
                long[] pattern = {100, 400, 100, 400};
                vibrator.vibrate(pattern, -1);
                Toast.makeText(MapActivity.this, getString(R.string.Already_copied), Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so the click listener below,
                // which recenters the map, can also run on release.
                return false;
            }
        });
        findViewById(R.id.img_address_search_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = et_map_search.getText().toString().trim();
                // Empty search text only shows a toast; otherwise the presenter geocodes it and
                // answers in addressLatlng.
                if (address == null || address.equals("")) {
                    Toast.makeText(MapActivity.this, getString(R.string.address_null), Toast.LENGTH_SHORT).show();
                } else
                    geoCoderPresenterImp.getLatLng(address);
            }
        });
        findViewById(R.id.img_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑
        if (id.equals("1")) {
            // The literal string "null" counts as missing, so a stringified null address from the
            // caller hides the address row.
            if (adress == null || adress.equals("") || adress.equals("null")) {
                layout_even_address.setVisibility(View.GONE);
            } else {
                layout_even_address.setVisibility(View.VISIBLE);
                tv_even_address.setText(adress);
            }
            layout_event_map_address.setVisibility(View.GONE);
            layout_map_search.setVisibility(View.VISIBLE);
            map_navigation.setVisibility(View.GONE);
            // Edit mode draws at once, while preview mode draws from BitmapAsyncTask.onPostExecute
            // after the image download.
            onMapReady();
            //预览
        } else if (id.equals("0")) {
            // onPostExecute calls onMapReady whether the download succeeded or not; a null bitmap
            // falls back to the pin icon.
            new BitmapAsyncTask().execute();
            tv_event_adress_1.setText(adress);
            layout_event_map_address.setVisibility(View.VISIBLE);
            map_navigation.setVisibility(View.VISIBLE);
            layout_map_search.setVisibility(View.GONE);
        }
        // Both the address text and its row recenter the map on the passed coordinates at zoom 18.
        tv_event_adress_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动到指定位置
                LatLng sydney = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                setUserMapCenter(sydney.latitude, sydney.longitude);
            }
        });
        layout_event_map_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动到指定位置
                LatLng sydney = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                setUserMapCenter(sydney.latitude, sydney.longitude);
            }
        });
    }

    //配置定位SDK参数
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式
        option.setCoorType("bd09ll");//可选，默认gcj02，不同坐标,百度地图位bd09ll
        int span = 1000;//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(span);//可选，设置发起定位请求的间歇时间，单位ms
        option.setIsNeedAddress(true);//可选，Get请求参数返回地址信息类型。
        option.setOpenGps(true);//可选，设置是否使用gps,默认fals
        option.setLocationNotify(true);//可选，设置是否当卫星定位有效时按照1S/1次频率输出NMEA,默认false
        option.setIsNeedLocationDescribe(true);//可选，是否输出位置描述，默认false
        option.setIsNeedLocationPoiList(true);//可选，是否输出周边POI，默认false
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集Crash信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }
    /*
     * 定位SDK监听函数
     */

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            // Builds the toast text from the location type; a type not listed here leaves it
            // empty.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("網絡定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            Log.e("TAG", "=============");
            // Stored on every callback, whatever type was reported above.
            myLat = location.getLatitude();
            myLon = location.getLongitude();
            if (isFirstLocation) {
                isFirstLocation = false;
                ToastUtil.ToastString(sb.toString());
                // Only when the caller passed no latitude does the first fix center the map and
                // add a device marker; otherwise the passed location keeps the view.
                if (lat == null) {
                    setUserMapCenter(myLat, myLon);
                    showMyMarker();
                }
            }
        }
    }

    //设置用户位置为地图中心
    private void setUserMapCenter(double lat, double lon) {
        Log.v("pcw", "setUserMapCenter : lat : " + lat + " lon : " + lon);
        LatLng cenpt = new LatLng(lat, lon);
        // Zoom is fixed at 18 for every recentering, so each call also resets any zoom the user
        // applied.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    public void latlngAddress(BdLocation bdLocation) {
        // The first nearby POI name is appended straight after the formatted address with no
        // separator, e.g. "12 X Road" and "Y Mall" give "12 X RoadY Mall".
        if(bdLocation.getResult().getPois().size()>0)
        address = bdLocation.getResult().getFormatted_address() + bdLocation.getResult().getPois().get(0).getName();
        else
         address = bdLocation.getResult().getFormatted_address() ;
        lati = String.valueOf(bdLocation.getResult().getLocation().getLat());
        loni = String.valueOf(bdLocation.getResult().getLocation().getLng());
        LatLng latLng = new LatLng(bdLocation.getResult().getLocation().getLat(), bdLocation.getResult().getLocation().getLng());
        // The first tap creates the marker and later taps move it, so only one tap marker exists.
        if (pointmartk == null)
            pointmartk = mapMarker(R.drawable.bg_pointer, latLng.latitude, latLng.longitude, address , null);
        else
            pointmartk.setPosition(latLng);
        layout_even_address.setVisibility(View.VISIBLE);
        if (address != null)
            tv_even_address.setText(address);
    }

    @Override
    public void addressLatlng(GLocation gLocation) {
        // Old extra markers are removed before the result count is checked, so an empty search
        // also clears them.
        for (Marker marker : markerList)
            marker.remove();
        if (gLocation.getResults().size() > 0) {
            layout_even_address.setVisibility(View.VISIBLE);
            for (int i = 0; i < gLocation.getResults().size(); i++) {
                LatLng sydney = new LatLng(gLocation.getResults().get(i).getGeometry().getLocation().getLat(), gLocation.getResults().get(i).getGeometry().getLocation().getLng());
                // The first result is the primary one: it fills the address box, sets lati/loni,
                // centers the map and gets the highlighted icon. Later results get the plain icon
                // and are kept in markerList.
                if (i == 0) {
                    tv_even_address.setText(gLocation.getResults().get(i).getFormatted_address());
                    lati = "" + sydney.latitude;
                    loni = "" + sydney.longitude;
                    setUserMapCenter(sydney.latitude, sydney.longitude);
                    if (copymarker == null)
                        copymarker = mapMarker(R.drawable.dingweijiemian_dingweibiao1, sydney.latitude, sydney.longitude, address, null);
                    else
                        copymarker.setPosition(sydney);
                } else {
                    markerList.add(mapMarker(R.drawable.dingweijiemian_dingweibiao, sydney.latitude, sydney.longitude, gLocation.getResults().get(i).getFormatted_address(), null));
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.serach_null), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
    //在用户位置上 显示一个图标
    public void showMyMarker() {
        // The device marker is not stored, so nothing later moves or removes it.
        mapMarker(R.drawable.location_marker, myLat, myLon, null, null);
    }

    //自定义覆盖物   标注
    public Marker mapMarker(final int markerIcon, final double lat, final double lon, String title, Serializable object) {
        Marker mk;
        MarkerOptions option;
        BitmapDescriptor bitmap;
        Bundle bundle;
        // 添加在地图中心点位置
        LatLng point = new LatLng(lat, lon);
        // 构建Marker图标
        bitmap = BitmapDescriptorFactory
                .fromResource(markerIcon);
        // 构建MarkerOption，用于在地图上添加Marker
        bundle = new Bundle();
        bundle.putSerializable("object", object);
        option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .extraInfo(bundle)
                .title(title);
        // Markers appear with a grow animation.
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        // 在地图上添加Marker，并显示
        mk = (Marker) (mBaiduMap.addOverlay(option));
        return mk;
    }

    /**
     * Uses the downloaded shop image itself as the marker icon; the marker is not returned or
     * stored.
     */
    public void mapBitmap(LatLng point, Bitmap bit) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(bit);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);

        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must follow the activity lifecycle, so resume and pause are forwarded to
        // it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops any copy vibration and releases the map view, then unregisters the listener before
        // stopping the client.
        vibrator.cancel();//震动
        mMapView.onDestroy();
        mLocationClient.unRegisterLocationListener(myListener);//移除监听
        mLocationClient.stop();
        MainApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    //编辑时点击确定
    public void ok(View view) {
        System.out.println(lati + "!!!!!!!!" + loni);
        // A result is set only when both coordinates are known; the activity finishes either way,
        // so without them the caller gets no extras.
        if (lati != null && loni != null) {
            String addresss = tv_even_address.getText().toString().trim();
            System.out.println(addresss + "~~~~~~~~");
            Intent intent = new Intent();
            intent.putExtra("address", addresss);
            intent.putExtra("latitude", String.valueOf(lati));
            intent.putExtra("longitude", String.valueOf(loni));

            // Result code 10 carries the edited address text and the lati/loni pair as strings.
            setResult(10, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; every key returns false, so none is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Draws the initial state for the current mode and installs the marker click listener; preview
     * mode reaches it from BitmapAsyncTask, and edit mode reaches it from onCreate.
     */
    public void onMapReady() {
        if (id.equals("0")) {
            // 添加标注并移动到该位置
            LatLng sydney = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
            // Preview shows the downloaded image as the marker when available, otherwise the pin
            // icon.
            if (bitmap != null)
                mapBitmap(sydney, bitmap);
            else
                mapMarker(R.drawable.bg_pointer, Double.valueOf(lat), Double.valueOf(lon), null, null);
            setUserMapCenter(Double.valueOf(lat), Double.valueOf(lon));
        } else if (id.equals("1")) {
            // Edit mode tries, in order: the passed coordinates, the device position if an address
            // string exists, the stored shop place geocoded by name, and finally the device
            // position.
            if (lat != null && lon != null) {
                mapMarker(R.drawable.dingweijiemian_dingweibiao1, Double.valueOf(lat), Double.valueOf(lon), null, null);
                setUserMapCenter(Double.valueOf(lat), Double.valueOf(lon));
            } else if (adress != null && !adress.isEmpty()) {
                setUserMapCenter(myLat, myLon);
            } else {
                Log.e("TAG", Preferences.getInstance().getShopPlace(Preferences.KEY_PLACE_SHOP) + "==");
                if (Preferences.getInstance().getShopPlace(Preferences.KEY_PLACE_SHOP) != null)
                    geoCoderPresenterImp.getLatLng(Preferences.getInstance().getShopPlace(Preferences.KEY_PLACE_SHOP));
                else
                    setUserMapCenter(myLat, myLon);
            }
            //给地图设置监听器

            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng sydney) {
                    // A tap reverse-geocodes the point; the answer arrives in latlngAddress, which
                    // moves the tap marker.
                    geoCoderPresenterImp.getAddress(sydney.latitude, sydney.longitude);
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // POI taps are not consumed and start no lookup.
                    return false;
                }
            });
        }

        //给地图的mark设置监听器
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker mark) {
                // In edit mode, tapping any marker other than the tap marker highlights it and
                // resets the previous highlight to the plain icon.
                if (id.equals("1"))
                    if (!mark.equals(pointmartk)) {
                        if (copymarker != null)
                            copymarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingweijiemian_dingweibiao));
                        copymarker = mark;
                        mark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingweijiemian_dingweibiao1));
                    }
                // Returning false keeps the map's default marker-click handling.
                return false;
            }
        });
    }

    /**
     * Downloads the shop image in the background; onPostExecute runs on the main thread, so it can
     * store the bitmap and draw the map.
     */
    class BitmapAsyncTask extends AsyncTask<String, Integer, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap data = Util.getHttpBitmap(shop_image);
            return data;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            bitmap = result;
            onMapReady();
        }
    }
}
