/*
 * Shows a Baidu map of nearby friends, dog walkers, activities, grooming shops and pet nannies,
 * with a detail card for the tapped marker. A LocationClient started in onCreateView feeds
 * MyLocationListener. The first successful fix centers the map and asks the GetMessagePresentImp
 * presenter for the default listing. After that, each finished pan asks again for the current tab
 * around the new map center. The presenter is given this fragment as its MapViewListener, and the
 * overrides (defaultMark and the rest) turn returned lists into markers whose title carries the
 * category string; the click handler reads that string to pick the card filler and highlight icon.
 * The tab setters switch the shared status field, restyle the tab bar and request fresh data.
 */
package com.hk.renlania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.ActivityBean;
import com.bravimex.global2buy.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyShop;
import com.hk.renlania.lib.interfaces.MapViewListener;
import com.hk.renlania.presenter.GetMessagePresentImp;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.renlania.chat.ui.UserinfoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapPage extends Fragment implements MapViewListener {

    /**
     * Map center used for every data request. It is set by the first location fix and by each
     * finished pan. It stays 0.0 until then, so a tab switched before the first fix requests
     * around 0,0.
     */
    private double center_lat;
    private double center_lon;

    private CircleImageView user_img;
    private CircleImageView pet_img;
    private ImageView img_phone;
    /**
     * Parallel five-slot tab arrays filled in initView. Slot 0 is friend, 1 is walk, 2 is
     * grooming, 3 is activity and 4 is nanny, so the setters must use these same indices.
     */
    private ImageView[] map_img;
    private TextView[] map_text;
    private TextView title;
    private TextView content;
    private TextView distance;
    private LinearLayout layout_number;
    private TextView info;
    private TextView tv_number;
    private TextView address;
    /**
     * Icon the highlighted marker had before it was tapped, kept so the next tap can put it back.
     */
    private BitmapDescriptor beforeBitmap;
    private Marker beforeMarker;

    private GetMessagePresentImp getMessagePresentImp;
    private RelativeLayout btn_layout;
    private LinearLayout select_layout;
    private Button walk_dog;
    private Button walk_dog_false;
    private LinearLayout select_layout2;
    private LinearLayout detail_introduce;


    private TextureMapView mMapView;
    private MapSecondPage mapSecondPage;
    private BaiduMap mBaiduMap;

    private int state = 0;


    /**
     * Selects which presenter request runs and is also stored as each data marker's title. The
     * marker click handler compares the title against these same literals, so the values must stay
     * in step: "default,walking_dog", "walking_dog", "activities", "cosmetology" and "nanny".
     */
    private String status = "default,walking_dog";
    private LocationClient mLocationClient = null;

    /**
     * Only the first successful location fix recenters the map and loads data. Later fixes just
     * refresh myLat/myLon.
     */
    private boolean isFirstLocation = true;

    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Radius, recent (60*60 = 3600) and limit are passed unchanged as arguments to every presenter
     * request.
     */
    private int radius = 10;
    private int recent = 60 * 60;
    private int limit = 2000;
    /**
     * Markers drawn from presenter lists, so clearMarker can remove them. The own-location marker
     * is never added here, which keeps it on the map across tab switches.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Latest coordinates from every location callback, failed ones included. The home button
     * recenters on these.
     */
    private double myLat;
    private double myLon;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MapSecondPage getMapSecondPage() {
        return mapSecondPage;
    }

    public void setMapSecondPage(MapSecondPage mapSecondPage) {
        this.mapSecondPage = mapSecondPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_page1, container, false);
        // The presenter gets this fragment as its listener, and it must exist before the location
        // client starts, because the first fix calls it.
        getMessagePresentImp = new GetMessagePresentImp(getContext(), this);

        mMapView = (TextureMapView) v.findViewById(R.id.mTexturemap);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // If the view is recreated, the earlier client is stopped before a new one replaces it, so
        // two clients do not keep delivering fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        //配置定位参数
        initLocation();
        mLocationClient.start();
        Log.e("TAG", mLocationClient.isStarted() + "--------");
        // Tapping a data marker opens the detail card, restores the previously highlighted
        // marker's icon, and gives the tapped marker a highlight icon chosen by its title.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {


                // The own-location marker has a null title, so tapping it does nothing.
                if (marker.getTitle() != null) {
                    detail_introduce.setVisibility(View.VISIBLE);
                    // The old marker is restored before the tapped marker's icon is read. If the
                    // same marker is tapped twice, it is first reset, so its original icon, not
                    // the highlight, is saved again.
                    if (beforeMarker != null) {
                        beforeMarker.setIcon(beforeBitmap);
                    }
                    beforeMarker = marker;
                    beforeBitmap = beforeMarker.getIcon();
                    BitmapDescriptor bitmap = marker.getIcon();
                    Bundle bundle = marker.getExtraInfo();
                    // Default-mode markers carry the title "default,walking_dog" and get the
                    // map_friend_3 highlight. Pure walking-dog markers get map_dog_1. The bundle's
                    // "object" entry is cast to the type the branch expects.
                    if (marker.getTitle().equals("default,walking_dog")) {
                        final NearlyFriends nearlyFriends = (NearlyFriends) bundle.getSerializable("object");

                        showWalkDog(nearlyFriends);
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.map_friend_3);
                    } else if (marker.getTitle().equals("walking_dog")) {
                        final NearlyFriends nearlyFriends = (NearlyFriends) bundle.getSerializable("object");
                        showWalkDog(nearlyFriends);
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.map_dog_1);
                    } else if (marker.getTitle().equals("activities")) {
                        final ActivityBean activityBean = (ActivityBean) bundle.getSerializable("object");
                        showActivity(activityBean);
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.map_action_1);
                    } else if (marker.getTitle().equals("cosmetology")) {
                        final NearlyShop nearlyShop = (NearlyShop) bundle.getSerializable("object");
                        showCosmetology(nearlyShop);
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.map_jiandao_1);
                    } else if (marker.getTitle().equals("nanny")) {
                        final NearlyShop nearlyShop = (NearlyShop) bundle.getSerializable("object");
                        showNanny(nearlyShop);
                        bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.map_naizui_1);
                    }
                    // For a title matching no branch, bitmap is still the marker's own icon, so
                    // the icon is left as it was.
                    marker.setIcon(bitmap);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            /**
             * 地图状态改变中
             *
             * @param mapStatus 当前地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            /**
             * 地图状态改变结束
             *
             * @param mapStatus 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a pan or zoom triggers a reload. The start and in-progress
                // callbacks do nothing.
                LatLng latLng = mBaiduMap.getMapStatus().target;

                // A reload needs both latitude and longitude to move by at least 1e-9. For
                // example, a zoom that keeps the target at 30.0, 120.0 gives differences of 0, so
                // nothing is requested. The center fields are updated only when the reload
                // happens.
                if (isDouble(center_lat, latLng.latitude) && isDouble(center_lon, latLng.longitude)) {
                    center_lat = latLng.latitude;
                    center_lon = latLng.longitude;
                    Log.e("TAG", center_lat + "=onMapStatusChangeFinish=" + center_lon);
                    if (status.equals("default,walking_dog")) {
                        getMessagePresentImp.getDefault(center_lat, center_lon, radius, status, recent, limit);
                    } else if (status.equals("walking_dog")) {
                        // walkDog is raised before the walking-dog request so that the activity
                        // markers that follow are added beside the dog markers instead of
                        // replacing them.
                        walkDog = true;
                        getMessagePresentImp.getWalkingdog(center_lat, center_lon, radius, status, recent, limit);
                    } else if (status.equals("activities")) {
                        getMessagePresentImp.getActivities(center_lat, center_lon, radius, null, recent, limit);
                    } else if (status.equals("cosmetology")) {
                        getMessagePresentImp.getCosmetology(center_lat, center_lon, radius, recent, limit);
                    } else if (status.equals("nanny")) {
                        getMessagePresentImp.getNanny(center_lat, center_lon, radius, recent, limit);
                    }
                    // The card is hidden on reload, since its marker may be gone once the new list
                    // is drawn.
                    detail_introduce.setVisibility(View.GONE);
                }
            }
        });
        initView(v);
        return v;
    }

    /**
     * Fills the card for a friend or dog walker. Both circle images are shown and the activity
     * image is hidden. The click target depends on whether the person has an account.
     */
    public void showWalkDog(final NearlyFriends customer) {
        img_phone.setVisibility(View.GONE);
        pet_img.setVisibility(View.VISIBLE);
        user_img.setVisibility(View.VISIBLE);
        // Distance arrives as a string and is parsed only when present. A non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        if (customer.getDistance() != null) {
            distance.setText(getResources().getString(R.string.distance) + ":"
                    + Util.roundDouble(Double.parseDouble(customer.getDistance()), 3) + "km");
        }
        // A missing id, or the literal text "null", is treated as a visitor without an account.
        // The card gets placeholders and a click listener that does nothing, which also replaces
        // any listener left from an earlier card.
        if (customer.getCustomer_id() == null || customer.getCustomer_id().equals("null")) {
            pet_img.setImageResource(R.drawable.icon_home_bg_1);
            user_img.setImageResource(R.drawable.icon_home_bg_1);
            title.setText(getResources().getString(R.string.no_account));
            info.setVisibility(View.GONE);
            content.setText("");
            detail_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            info.setVisibility(View.VISIBLE);
            title.setText(customer.getNickname());
            if (customer.getPetList() != null) {
                if (customer.getPetList().size() > 0) {
                    boolean ifprimary = false;
                    // Every pet with primary == 1 overwrites the name and image, so the last
                    // primary pet in the list wins. If none is primary, the first pet is shown.
                    for (int i = 0; i < customer.getPetList().size(); i++) {
                        if (customer.getPetList().get(i).getPrimary() == 1) {
                            ifprimary = true;
                            content.setText(customer.getPetList().get(i).getName());
                            GlideUtil.dontAnimate(pet_img, customer.getPetList().get(i).getAvatar().getLarge());
                        }

                    }
                    if (!ifprimary) {
                        content.setText(customer.getPetList().get(0).getName());
                        GlideUtil.imageDown1(pet_img, customer.getPetList().get(0).getAvatar().getLarge());
                    }
                } else {
                    pet_img.setImageResource(R.drawable.icon_home_bg_1);
                    content.setText(getResources().getString(R.string.no_pet));
                }
            } else {
                pet_img.setImageResource(R.drawable.icon_home_bg_1);
                content.setText(getResources().getString(R.string.no_pet));
            }
            GlideUtil.dontAnimate(user_img, customer.getAvatar().getLarge());

            // Opens the user's profile, passing the customer id under the key "cId".
            detail_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("cId", customer.getCustomer_id());
                    intent.putExtras(mBundle);
                    intent.setClass(getActivity(), UserinfoActivity.class);
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Fills the card for an activity. The activity image replaces the two circle images, and a tap
     * opens ActionInforActivity with the activity id under the key "activity_id".
     */
    public void showActivity(final ActivityBean activityBean) {
        info.setVisibility(View.VISIBLE);
        pet_img.setVisibility(View.GONE);
        img_phone.setVisibility(View.VISIBLE);
        user_img.setVisibility(View.GONE);
        // The shown count is the parsed participant count plus one; for example, "4" displays 5. A
        // non-numeric count throws NumberFormatException.
        int number = Integer.parseInt(activityBean.getActivity_customer_count()) + 1;
        tv_number.setText(number + "");
        GlideUtil.imageDown1(img_phone, activityBean.getImage().getLarge());
        title.setText(activityBean.getName());
        content.setText(getResources().getString(R.string.start_time) + ": "
                + activityBean.getStart_time());
        distance.setText(getResources().getString(R.string.distance) + ":"
                + Util.roundDouble(activityBean.getDistance(), 3) + "km");
        address.setText(activityBean.getAddress());
        detail_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("activity_id", activityBean.getActivity_id());
                intent.putExtras(mBundle);
                intent.setClass(getActivity(), ActionInforActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fills the card for a grooming shop. The tap is handed to RenlaNiaActivity, so this fragment
     * must be hosted by that activity.
     */
    public void showCosmetology(final NearlyShop nearlyShop) {
        info.setVisibility(View.VISIBLE);
        pet_img.setVisibility(View.GONE);
        img_phone.setVisibility(View.VISIBLE);
        user_img.setVisibility(View.GONE);
        GlideUtil.imageDown1(img_phone, nearlyShop.getShopImage().getLarge());
        title.setText(nearlyShop.getName());
        content.setText(nearlyShop.getDescription());
        distance.setText(Util.roundDouble(Double.parseDouble(nearlyShop.getDistance()), 3) + "km");
        address.setText(nearlyShop.getService_area());
        detail_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RenlaNiaActivity) getActivity()).initShopData(nearlyShop);
            }
        });
    }

    /**
     * Same layout as the grooming card, fed from a nanny shop. The tap is likewise handed to
     * RenlaNiaActivity.initShopData, so the host must be that activity.
     */
    public void showNanny(final NearlyShop nanny) {
        info.setVisibility(View.VISIBLE);
        pet_img.setVisibility(View.GONE);
        img_phone.setVisibility(View.VISIBLE);
        user_img.setVisibility(View.GONE);
        GlideUtil.imageDown1(img_phone, nanny.getShopImage().getLarge());
        title.setText(nanny.getName());
        content.setText(nanny.getDescription());
        // Unlike the walker card, the distance is parsed without a null check, so a missing
        // distance throws here.
        distance.setText(Util.roundDouble(Double.parseDouble(nanny.getDistance()), 3) + "km");
        address.setText(nanny.getService_area());
        detail_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RenlaNiaActivity) getActivity()).initShopData(nanny);
            }
        });
    }


    /**
     * Returns true when the two values differ by at least 1e-9.
     */
    public boolean isDouble(double d1, double d2) {
        double result = d1 - d2;

        if (result < 1e-9 && result > -1e-9) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Binds the views and wires the home button. It must run before any tab setter or marker
     * click, because those dereference these fields.
     */
    public void initView(View v) {
        walk_dog = (Button) v.findViewById(R.id.walk_status);
        walk_dog_false = (Button) v.findViewById(R.id.walk_status_false);
        map_img = new ImageView[5];
        map_text = new TextView[5];
        map_img[0] = (ImageView) v.findViewById(R.id.friend);
        map_img[1] = (ImageView) v.findViewById(R.id.walk);
        map_img[2] = (ImageView) v.findViewById(R.id.cosmet);
        map_img[3] = (ImageView) v.findViewById(R.id.action);
        map_img[4] = (ImageView) v.findViewById(R.id.pet_nanny_img);
        map_text[0] = (TextView) v.findViewById(R.id.friend_text);
        map_text[1] = (TextView) v.findViewById(R.id.walk_text);
        map_text[2] = (TextView) v.findViewById(R.id.cosmet_text);
        map_text[3] = (TextView) v.findViewById(R.id.action_text);
        map_text[4] = (TextView) v.findViewById(R.id.pet_nanny_text);

        // Resets all tabs to their inactive look, then marks the friend tab active to match the
        // initial status "default,walking_dog".
        setColor();
        map_img[0].setBackgroundResource(R.drawable.map_friend_1);
        map_text[0].setTextColor(getResources().getColor(R.color.maptextcolor));
        ImageView btn_home = (ImageView) v.findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recenters on the latest fix. If that moves the map, the status-change callback
                // reloads the current tab there.
                setUserMapCenter(myLat, myLon);
            }
        });

        btn_layout = (RelativeLayout) v.findViewById(R.id.map_head_btn_layout);
        select_layout = (LinearLayout) v.findViewById(R.id.select);
        select_layout2 = (LinearLayout) v.findViewById(R.id.select2);


        detail_introduce = (LinearLayout) v.findViewById(R.id.detail_introduce);
        img_phone = (ImageView) v.findViewById(R.id.image_phone);
        user_img = (CircleImageView) v.findViewById(R.id.map_infor_circleimg);
        pet_img = (CircleImageView) v.findViewById(R.id.map_pet_infor_circleimg);
        title = (TextView) v.findViewById(R.id.customer_name);
        info = (TextView) v.findViewById(R.id.customer_info);
        content = (TextView) v.findViewById(R.id.pet_names);
        distance = (TextView) v.findViewById(R.id.map_juli);
        address = (TextView) v.findViewById(R.id.map_address);
        layout_number = (LinearLayout) v.findViewById(R.id.layout_number);
        tv_number = (TextView) v.findViewById(R.id.activity_number);

    }

    /**
     * Puts all five tabs in their inactive style (hint color and _2 drawables). Each setter calls
     * this, then activates its own slot with the _1 drawable and maptextcolor.
     */
    public void setColor() {
        for (int i = 0; i < 5; i++) {
            map_text[i].setTextColor(getResources().getColor(R.color.texthintcolor));
        }
        map_img[0].setBackgroundResource(R.drawable.map_friend_2);
        map_img[1].setBackgroundResource(R.drawable.map_walk_2);
        map_img[2].setBackgroundResource(R.drawable.map_cosmet_2);
        map_img[3].setBackgroundResource(R.drawable.map_activity_2);
        map_img[4].setBackgroundResource(R.drawable.bg_pet_nanny_2);
    }


    /**
     * 实现实位回调监听
     *
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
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
            // Position is stored before the type check, so failed fixes also overwrite
            // myLat/myLon.
            myLat=location.getLatitude();
            myLon=location.getLongitude();
            // Only GPS, network and offline results count as successful. isFirstLocation is
            // cleared first so that later fixes skip this block.
            if (isFirstLocation && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                isFirstLocation = false;
                center_lat = location.getLatitude();
                center_lon = location.getLongitude();
                ToastUtil.ToastString(sb.toString());
                // The request goes out with whatever status is current, "default,walking_dog"
                // unless a tab was switched earlier.
                getMessagePresentImp.getDefault(center_lat, center_lon, radius, status, recent, limit);
                // The center is stored before the map is moved. If the move reports a status
                // change at this same target, the comparison sees no movement and no second
                // request is sent.
                setUserMapCenter(center_lat, center_lon);
                // Placed once, at the first successful fix. Later fixes do not move it.
                showMyMarker();
            }
            Log.e("MapTag", "lat : " + center_lat
                    + " lon : " + center_lon
            );
            Log.e("BaiduLocationApiDem", sb.toString());
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // bd09ll is Baidu's own latitude/longitude system, so fixes line up with the Baidu map
        // without conversion. The 1000 ms span below makes the client report repeatedly rather
        // than once.
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 将地图移动到到设置的位置
     *
     */
    private void setUserMapCenter(double lat, double lon) {
        Log.v("MapTag", "setUserMapCenter : lat : " + lat + " lon : " + lon);
        LatLng cenpt = new LatLng(lat, lon);
        // Always zooms to level 18, so a recenter from the home button also resets any zoom the
        // user chose.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        MapStatusUpdate mMapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Shows the walk_status button and hides walk_status_false. The two setters keep exactly one
     * of the pair visible.
     */
    public void setWlakDog() {
        walk_dog.setVisibility(View.VISIBLE);
        walk_dog_false.setVisibility(View.GONE);
    }

    public void setWlakDogFalse() {
        walk_dog.setVisibility(View.GONE);
        walk_dog_false.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the current markers before the request, so the map is empty until the presenter
     * answers. Each tab setter follows this same pattern.
     */
    public void setFriend() {
        clearMarker();
        status = "default,walking_dog";
        setColor();
        map_img[0].setBackgroundResource(R.drawable.map_friend_1);
        map_text[0].setTextColor(getResources().getColor(R.color.maptextcolor));
        getMessagePresentImp.getDefault(center_lat, center_lon, radius, status, recent, limit);
    }

    public void setWalk() {
        clearMarker();
        status = "walking_dog";
        // Raised so that activityMark, reached after the walking-dog list arrives, keeps the dog
        // markers.
        walkDog = true;
        setColor();
        map_img[1].setBackgroundResource(R.drawable.map_walk_1);
        map_text[1].setTextColor(getResources().getColor(R.color.maptextcolor));
        getMessagePresentImp.getWalkingdog(center_lat, center_lon, radius, status, recent, limit);
    }

    public void setCosmet() {
        clearMarker();
        status = "cosmetology";
        setColor();
        map_img[2].setBackgroundResource(R.drawable.map_cosmet_1);
        map_text[2].setTextColor(getResources().getColor(R.color.maptextcolor));
        getMessagePresentImp.getCosmetology(center_lat, center_lon, radius, recent, limit);
    }

    public void setNanny() {
        clearMarker();
        status = "nanny";
        setColor();
        map_img[4].setBackgroundResource(R.drawable.bg_pet_nanny_1);
        map_text[4].setTextColor(getResources().getColor(R.color.maptextcolor));
        getMessagePresentImp.getNanny(center_lat, center_lon, radius, recent, limit);
    }

    public void setAction() {
        clearMarker();
        status = "activities";
        setColor();
        map_img[3].setBackgroundResource(R.drawable.map_activity_1);
        map_text[3].setTextColor(getResources().getColor(R.color.maptextcolor));
        getMessagePresentImp.getActivities(center_lat, center_lon, radius, null, recent, limit);
    }

    /**
     * Shows the button bar and the second selector while hiding the first. setInVisible does the
     * reverse.
     */
    public void setVisible() {
        btn_layout.setVisibility(View.VISIBLE);
        select_layout.setVisibility(View.GONE);
        select_layout2.setVisibility(View.VISIBLE);
    }

    public void setInVisible() {
        btn_layout.setVisibility(View.GONE);
        select_layout.setVisibility(View.VISIBLE);
        select_layout2.setVisibility(View.GONE);
    }
    /**
     * The own-location marker has a null title and null object, so the click handler ignores it.
     * It is not tracked in markerList.
     */
    public void showMyMarker(){
        mapMarker(R.drawable.location_marker,myLat,myLon,null,null);
    }
    /**
     * Builds a marker with a grow animation. The payload is stored in the extra bundle under
     * "object", and status becomes the title the click handler matches on. The caller decides
     * whether to track it.
     */
    public Marker mapMarker(int markerIcon,double latitude,double longitude,String status,Serializable object){
        LatLng latlng = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(markerIcon);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", object);
        MarkerOptions option = new MarkerOptions()
                .position(latlng)
                .icon(bitmap).extraInfo(bundle).title(status);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);

        // addOverlay returns a generic overlay, which is cast to Marker because the options built
        // here are MarkerOptions.
        return (Marker) mBaiduMap.addOverlay(option);
    }
    /**
     * Removes only the tracked data markers, then empties the list so a later clear does not touch
     * them again.
     */
    public void clearMarker() {
        for (Marker markerOption : markerList) {
            markerOption.remove();
        }
        markerList.clear();
    }

    /**
     * True while a walking-dog load is in progress. activityMark then adds activity markers
     * without clearing, and resets the flag.
     */
    private boolean walkDog = false;

    /**
     * Draws friends in default mode. Old markers are cleared only when the new list has entries.
     * An empty list shows a toast and keeps the old markers, and a null list is ignored silently.
     */
    @Override
    public void defaultMark(List<NearlyFriends> list) {
        if (mBaiduMap == null)
            return;
        if (list == null)
            return;
        if (list.size() > 0) {
            clearMarker();
            for (int i = 0; i < list.size(); i++) {
                markerList.add(mapMarker(R.drawable.map_friend, list.get(i).getLatitude(), list.get(i).getLongitude(), status, list.get(i)));
            }
        } else {
            ToastUtil.Toast(R.string.no_call_data);
        }
    }

    @Override
    public void walkingdogMark(List<NearlyFriends> list) {
        // Activities are requested before the null and empty checks, so they load even when no
        // walkers came back. Unlike the other activity requests, this one passes status instead of
        // null as the fourth argument.
        getMessagePresentImp.getActivities(center_lat, center_lon, radius, status, recent, limit);

        if (mBaiduMap == null)
            return;
        if (list == null)
            return;
        if (list.size() > 0) {
            clearMarker();
            for (int i = 0; i < list.size(); i++) {
                markerList.add(mapMarker(R.drawable.map_dog, list.get(i).getLatitude(), list.get(i).getLongitude(), status, list.get(i)));
            }
        }
    }

    /**
     * Activity markers always get the title "activities", even in walking-dog mode, so tapping
     * them opens the activity card.
     */
    @Override
    public void activityMark(List<ActivityBean> list) {
        if (mBaiduMap == null)
            return;
        if (list == null)
            return;
        if (list.size() > 0) {
            // In walking-dog mode the dog markers drawn just before are kept, and the activity
            // markers join them.
            if (!walkDog) {
                clearMarker();
            }
            walkDog = false;
            for (int i = 0; i < list.size(); i++) {
                markerList.add(mapMarker(R.drawable.map_action, list.get(i).getLatitude(), list.get(i).getLongitude(), "activities", list.get(i)));
            }
        } else {
            ToastUtil.Toast(R.string.no_call_data);
        }
    }

    /**
     * Same pattern as defaultMark, for grooming shops: clear on a non-empty list, toast on an
     * empty list, ignore null.
     */
    @Override
    public void cosmetologyMark(List<NearlyShop> list) {
        if (mBaiduMap == null)
            return;
        if (list == null)
            return;
        if (list.size() > 0) {
            clearMarker();
            for (int i = 0; i < list.size(); i++) {
                markerList.add(mapMarker(R.drawable.map_jiandao, list.get(i).getLatitude(), list.get(i).getLongitude(), status, list.get(i)));
            }
        } else {
            ToastUtil.Toast(R.string.no_call_data);
        }
    }

    /**
     * Same pattern for pet nannies, with the map_naizui icon.
     */
    @Override
    public void nannyMark(List<NearlyShop> list) {
        if (mBaiduMap == null)
            return;
        if (list == null)
            return;
        if (list.size() > 0) {
            clearMarker();
            for (int i = 0; i < list.size(); i++) {
                markerList.add(mapMarker(R.drawable.map_naizui, list.get(i).getLatitude(), list.get(i).getLongitude(), status, list.get(i)));
            }
        } else {
            ToastUtil.Toast(R.string.no_call_data);
        }
    }

    /**
     * Presenter errors are shown to the user as a toast.
     */
    @Override
    public void errorMessage(String string) {
        ToastUtil.ToastString(string);
    }

    /**
     * The map view is destroyed, pending presenter requests are cancelled, and the location
     * listener is detached so no fix arrives for a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        getMessagePresentImp.onCancleQueue();
        // 推出时销毁定位
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
    }

    @Override
    public void onResume() {
        // TextureMapView needs the host's resume and pause calls forwarded to it.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
