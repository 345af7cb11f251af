/*
 * Shows a Baidu map for choosing or viewing an address and returns the chosen point to the caller.
 * onCreate reads the intent extras, starts a repeating location client and builds the views;
 * onMapReady then picks the first map center from the string coordinates, then the double
 * coordinates, then by geocoding the address text. Map taps and the search button go through
 * GeoCoderPresenterImp, whose callbacks latlngAddress and addressLatlng update lat, lon and the
 * address field. ok() sends those values back, so they must be set by a callback or the extras
 * before it is pressed.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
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
import com.hk.renlania.lib.interfaces.MapLoctionListener;
import com.hk.renlania.presenter.GeoCoderPresenterImp;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MapLoctionListener so the presenter can deliver reverse-geocode, forward-geocode and
 * error results back into this screen.
 */
public class PlaceActivity2 extends BaseActivity implements MapLoctionListener{
	/**
	 * The highlighted marker: the first search result, or in id 1 mode the last marker the user
	 * tapped; its icon is swapped back when another marker takes over.
	 */
	private Marker copymarker;
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient = null;
	/**
	 * The same listener object is registered in onCreate and unregistered in onDestroy, so it must
	 * not be replaced in between.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * 当前位置经纬
	 */
	private double center_lat, center_lon;

	/**
	 * 标志是否为第一次定位
	 */
	private boolean isFirstLocation = true;
	private LinearLayout address_layout;
	private EditText tv_even_address;
	private TextView tv_event_adress_1;
	private EditText address_tv;
	private LinearLayout layout_even_address;
	private LinearLayout layout_event_map_address;
	private List<MapAddress> addresslist = new ArrayList<>();
	/**
	 * Single marker for map taps; it is created on the first tap and only moved and re-iconed
	 * afterwards.
	 */
	private Marker pointmartk;
	/**
	 * Markers for every search result after the first; they are removed from the map at the start
	 * of each new search.
	 */
	private List<Marker> markerList = new ArrayList<>();
	/**
	 * Coordinates passed as strings; when both are present onMapReady hides the address search
	 * layout and the screen only displays that place.
	 */
	private String mylat, mylon;
	/**
	 * The point returned by ok(); it starts from the "lats" and "lons" extras and is overwritten
	 * by every geocode result.
	 */
	private double lat, lon;
	/**
	 * 0 means activity mode with navigation, 1 means search mode; any other value leaves the
	 * layout as inflated.
	 */
	private int id;
	private int colors_id;
	/**
	 * Last reverse-geocoded address; a map tap creates its marker before requesting a new lookup,
	 * so that marker's title is the previous value, null on the first tap.
	 */
	private String myAddress;
	private Vibrator vibrator;

	private double myLat;

	private double myLon;
	private String address;
	private TextView title;
	private GeoCoderPresenterImp geoCoderPresenterImp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialized before setContentView inflates the TextureMapView in the
		// layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_place1);
		// The activity is passed both as context and as the MapLoctionListener that receives
		// results.
		geoCoderPresenterImp=new GeoCoderPresenterImp(this, this);
		mMapView = (TextureMapView) findViewById(R.id.mTexturemap);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		// 1. 初始化mLocationClient对象
		mLocationClient = new LocationClient(getApplicationContext());

		// 2. 注册定位监听器
		mLocationClient.registerLocationListener(myListener);

		// 3. 初始化定位配置
		initLocation();

		// 4. 启动定位
		mLocationClient.start();
		Log.e("TAG", mLocationClient.isStarted()+"----mLocationClient----");

		setColor();
		MainApplication.getInstance().addActivity(this);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		Intent intent = getIntent();
		mylat=intent.getStringExtra("lat");
		mylon=intent.getStringExtra("lon");
		// getDoubleExtra defaults to 0, so 0 stands for "not supplied" in onMapReady and in the
		// first location fix.
		lat=intent.getDoubleExtra("lats", 0);
		lon=intent.getDoubleExtra("lons", 0);
		id=intent.getIntExtra("id",0);
		colors_id=intent.getIntExtra("colors_id",0);
		// colors_id 1 switches the title bar to the alternate color scheme.
		if(colors_id==1){
			findViewById(me.shihao.library.R.id.title).setBackgroundResource(R.color.activity_title_color);
			setColorOne();
		}
		address=intent.getStringExtra("address");
		
		System.out.println(mylat+"///"+mylon);
		Log.e("TAG", mylat + "===" + mylon+"==="+lat+"===="+lon);
		
		title=(TextView) findViewById(R.id.title_text);
		address_layout=(LinearLayout) findViewById(R.id.address_layout);
		layout_even_address=(LinearLayout) findViewById(R.id.layout_even_address);
		layout_event_map_address=(LinearLayout) findViewById(R.id.layout_event_map_address);
		tv_event_adress_1=(TextView) findViewById(R.id.tv_event_adress_1);
	
		address_tv=(EditText) findViewById(R.id.text_address);
		tv_even_address=(EditText) findViewById(R.id.tv_even_address);
		ImageView activity_map_navigation=(ImageView) findViewById(R.id.activity_map_navigation);
		// Long press copies the shown address to the clipboard; returning false leaves the event
		// unconsumed, so the view's click handling can still run.
		tv_event_adress_1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			@SuppressLint("NewApi")
			public boolean onLongClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(tv_event_adress_1.getText().toString().trim());
				// Android reads the pattern as off/on times in milliseconds, and repeat index -1
				// plays it once.
				long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
				vibrator.vibrate(pattern, -1);
				Toast.makeText(PlaceActivity2.this,getString(R.string.Already_copied),Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		// Both branches need a non-null address; without one, neither card's visibility is
		// changed.
		if(id == 0&&address!=null){
			//活动
			activity_map_navigation.setVisibility(View.VISIBLE);
			layout_event_map_address.setVisibility(View.VISIBLE);
			layout_even_address.setVisibility(View.GONE);
			tv_event_adress_1.setText(address);
		}else if(id==1&&address!=null)	{
			//搜索
			activity_map_navigation.setVisibility(View.GONE);
			layout_event_map_address.setVisibility(View.GONE);
			layout_even_address.setVisibility(View.VISIBLE);	
			tv_even_address.setText(address);
		}
		
		
		layout_event_map_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expects the "lat" and "lon" extras to hold numeric strings, since
				// Double.parseDouble needs them.
				LatLng myLatLng = new LatLng(Double.parseDouble(mylat), Double.parseDouble(mylon));
				setUserMapCenter(myLatLng.latitude,myLatLng.longitude);
			}
		});
		tv_event_adress_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatLng myLatLng = new LatLng(Double.parseDouble(mylat), Double.parseDouble(mylon));
				setUserMapCenter(myLatLng.latitude,myLatLng.longitude);
			}
		});
		activity_map_navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a geo URI such as "geo:22.5,114.1" and lets any app handling ACTION_VIEW
				// open it.
				Uri uri = Uri.parse("geo:" + mylat + "," + mylon);
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		});
		// Runs after the views are found because it writes to title and address_layout.
		onMapReady();
		findViewById(R.id.img_address_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank input only shows a toast; other text is forward-geocoded and the results
				// arrive in addressLatlng.
				String address=address_tv.getText().toString().trim();
				if(address!=null&&!address.equals("")){
					geoCoderPresenterImp.getLatLng(address);
				}else{
					Toast.makeText(PlaceActivity2.this, getString(R.string.address_null), Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView btn_home=(ImageView) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the latest location fix; before the first fix both values are 0.0, so the
				// map centers on 0,0.
				setUserMapCenter(center_lat, center_lon);
			}
		});
		initMapListener();
	}

	public void initMapListener(){
		// In search mode, tapping a result marker moves the highlight icon from the previous
		// copymarker to it; the tap marker is excluded. Returning false lets the map's default
		// marker handling continue.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker mark) {
				//--------------点击地址  图标变色
				if(id==1&&!mark.equals(pointmartk)){
					if (copymarker!=null) {
						copymarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingweijiemian_dingweibiao));
					}
					copymarker=mark;
				 	copymarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingweijiemian_dingweibiao1));
				}
				return false;
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latlng) {
				// 在点击处放置标记并反查地址
				Log.e("TAG", "Lating");
				if(pointmartk==null){
					pointmartk=mapMarker(R.drawable.bg_pointer,latlng.latitude,latlng.longitude,myAddress,null);
				}else{
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.bg_pointer);
					pointmartk.setPosition(latlng);
					pointmartk.setIcon(bitmap);
				}
				// The reverse-geocode result comes back in latlngAddress, which sets lat, lon and
				// the address text.
				geoCoderPresenterImp.getAddress(latlng.latitude,latlng.longitude);
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Stops any copy vibration still playing before the map and location client are torn down.
		vibrator.cancel();
		mMapView.onDestroy();
		// The listener is unregistered so later location callbacks do not touch the destroyed map;
		// the client itself is stopped so location requests end with the screen.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		//销毁后不在处理新接收的位置
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// activity 恢复时同时恢复地图控件
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity 暂停时同时暂停地图控件
		mMapView.onPause();
	}
	
	//地址确定
	public void ok(View view) {
		setResult(RESULT_OK, new Intent().putExtra("address", tv_even_address.getText().toString()).putExtra("lat", lat).putExtra("lon", lon));
		finish();
	}
	/**
	 * 设置相关参数
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// With a 1000 ms span the client keeps delivering fixes every second; only the first one
		// moves the map, later ones just refresh center_lat and center_lon.
		int span=1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 设置需要地址信息
		option.setOpenGps(true);// 设置使用gps
		option.setLocationNotify(true);// 设置当GPS有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	private void setUserMapCenter(double lat,double lon) {
		Log.v("pcw", "setUserMapCenter : lat : " + lat + " lon : " + lon);
		LatLng cenpt = new LatLng(lat,lon);
		// Every recenter uses the fixed zoom level 18, whatever zoom the user had set.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The status text is built on every fix but shown only once, as a toast on the first
			// fix.
			StringBuffer sb = new StringBuffer(256);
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

			// Each fix overwrites the position used by the home button.
			center_lat = location.getLatitude();
			center_lon = location.getLongitude();

			// 只在第一次定位时设置地图中心点位当前位置
			if (isFirstLocation) {
				isFirstLocation = false;
				ToastUtil.ToastString(sb.toString());
				// The map is centered on the device only when the caller gave no coordinates at
				// all, so a passed-in place keeps the center set by onMapReady.
				if(lat==0&&lon==0&&mylon==null&&mylat==null){
					setUserMapCenter(center_lat, center_lon);
				}
				// The own-position marker is placed once, at the first fix, and does not follow
				// later fixes.
				showMyMarker();
			}
			
		}
	}
	public void showMyMarker(){
		mapMarker(R.drawable.location_marker,center_lat,center_lon,null,null);
	}

	@Override
	public void latlngAddress(BdLocation bdLocation) {
		// Appends the first POI name directly to the formatted address with no separator, e.g.
		// "Main Rd" plus "Plaza" gives "Main RdPlaza".
		if (bdLocation.getResult().getPois().size()>0) {
			myAddress=bdLocation.getResult().getFormatted_address()+bdLocation.getResult().getPois().get(0).getName();
		}else{
			myAddress=bdLocation.getResult().getFormatted_address();
		}
		// lat and lon come from the geocoder's result location, not from the tapped LatLng itself.
		lat=bdLocation.getResult().getLocation().getLat();
		lon=bdLocation.getResult().getLocation().getLng();
		layout_even_address.setVisibility(View.VISIBLE);
		if (myAddress!=null) {
			tv_even_address.setText(myAddress);
		}
	}

	@Override
	public void addressLatlng(GLocation gLocation) {
		Log.e("TAG", gLocation.toString()+"==");
		
		// Clears the extra result markers of the previous search; copymarker is kept and moved
		// instead.
		for (Marker marker : markerList) {
			marker.remove();
		}

		if (gLocation.getResults().size()>0) {
			layout_even_address.setVisibility(View.VISIBLE);
			for (int i=0;i<gLocation.getResults().size();i++) {
				LatLng resultLatLng = new LatLng(gLocation.getResults().get(i).getGeometry().getLocation().getLat(), gLocation.getResults().get(i).getGeometry().getLocation().getLng());
				// The first result becomes the selection: it fills the text field, sets lat and
				// lon, recenters the map and reuses or creates copymarker; later results get plain
				// markers in markerList.
				if (i==0) {
					tv_even_address.setText(gLocation.getResults().get(i).getFormatted_address());
					lat=resultLatLng.latitude;
					lon=resultLatLng.longitude;
					setUserMapCenter(resultLatLng.latitude,resultLatLng.longitude);
					if (copymarker==null) {
						copymarker=mapMarker(R.drawable.dingweijiemian_dingweibiao1,resultLatLng.latitude,resultLatLng.longitude,gLocation.getResults().get(i).getFormatted_address(),null);
					}else{
						copymarker.setPosition(resultLatLng);
					}
				}else{
					markerList.add(mapMarker(R.drawable.dingweijiemian_dingweibiao,resultLatLng.latitude,resultLatLng.longitude,gLocation.getResults().get(i).getFormatted_address(),null));
				}
			}
		}else{
			// A search with no results leaves the previous selection and markers untouched and
			// only shows a toast.
			Toast.makeText(this, getString(R.string.serach_null), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onError(String error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Adds a marker with the given icon, title and a Bundle holding the Serializable under
	 * "object", using the grow animation; the returned Marker is the only handle for moving or
	 * removing it later.
	 */
	public Marker mapMarker(int markerIcon, double lat, double lon, String title, Serializable object) {
		LatLng point = new LatLng(lat, lon);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(markerIcon);
		Bundle bundle = new Bundle();
		/// 把 Serializable 放到 Bundle
		bundle.putSerializable("object", object);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle).title(title);
		option.animateType(MarkerOptions.MarkerAnimateType.grow);
		return (Marker) mBaiduMap.addOverlay(option);
	}
	
	/**
	 * 根据传入的坐标或地址设置地图中心并添加标记
	 */
	public void onMapReady() {
		// String coordinates take precedence over the double extras, which take precedence over
		// the address text.
		if(mylat!=null&&mylon!=null){
			address_layout.setVisibility(View.GONE);
			title.setText(getString(R.string.activity_address));
			LatLng mapCenter = new LatLng(Double.parseDouble(mylat),Double.parseDouble(mylon));
			//			设置中心点
			setUserMapCenter(mapCenter.latitude,mapCenter.longitude);
			mapMarker(R.drawable.huodongdizhi_tubiao, mapCenter.latitude, mapCenter.longitude, null, null);	
		}else{
			Log.e("TAG", "lat=="+lat+"-----"+lon);
			// Both values must be nonzero, so a point lying exactly on the equator or prime
			// meridian counts as missing.
			if(lat!=0&&lon!=0){
				LatLng mapCenter = new LatLng(lat,lon);
				setUserMapCenter(mapCenter.latitude,mapCenter.longitude);
				mapMarker(R.drawable.dingweijiemian_dingweibiao1, mapCenter.latitude,
						mapCenter.longitude, null,null);
			}else {
				Log.e("TAG", "address=="+address+"-----"+lon);
				// With no usable coordinates, the passed address is geocoded and addressLatlng
				// places the markers and center.
				if(address!=null&&!address.equals("")){
					geoCoderPresenterImp.getLatLng(address);
				}
			}
			
		}
		
		
	}

}
