/*
 * Loads a business's saved profile from the server, fills an edit form with it, lets the user
 * change text fields, the avatar, gallery photos, address, category, payment mode and currency,
 * and then posts the edited profile back. onCreate shows a progress dialog and starts the profile
 * load plus the payment-mode and currency loads. Views are bound (initView), filled (netView) and
 * wired (initData) only when the profile reply reports success, so most listeners do not exist
 * before then. Pickers for photos, dialing code, address and map report back through
 * onActivityResult by request code, several of them handing data over through MainApplication's
 * shared fields. getData builds a B2BRegistrationBean, falling back to the loaded profile for any
 * id the user did not change, and update posts it as JSON on a worker thread.
 */
package com.b22b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.Utils.SPUtil;
import com.b22b.adpter.B2BAdressAdapter;
import com.b22b.bean.B2BCountryAdressBean;
import com.b22b.bean.B2BPaymentModeBean;
import com.b22b.bean.B2BRegistrationBean;
import com.b22b.bean.CategoryBean;
import com.b22b.bean.CategoryListBean;
import com.b22b.bean.MoneyBean;
import com.b22b.bean.ProductDataBean;
import com.b22b.bean.PropertyBean;
import com.b22b.bean.RegisterAttributeBean;
import com.b22b.bean.TransactionMoneyBean;
import com.business.activity.MapActivity;
import com.business.adapter.AddImageAdapter;
import com.business.entity.SheetItem;
import com.business.json.HttpCilent;
import com.business.util.PictureHelper;
import com.business.view.ActionSheetDialog;
import com.business.view.MyScrollView;
import com.example.activity.AboutActivity;
import com.example.app.MainApplication;
import com.example.bean.Category;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.AnimationUtil;
import com.example.util.FileUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.main.activity.GetCountryCodeActivity;
import com.syvarix.chatuidemo.ui.BaseActivity;
import com.talleren.activity.JoinAddressActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑企业资料
 *
 */
public class B2BEeditTexDataActivity extends BaseActivity implements View.OnClickListener {
    private Spinner spinner_category;
    /**
     * Category id picked in spinner_category through SpinnerCategory; it starts as "0" and is not
     * part of the data that getData submits.
     */
    private String category_id = "0";
    private EditText changjia_description, changjia_name, changjia_tel, changjia_zhuying, changjia_zige_jiangxiang;
    private Button mSelect_btn, mSelected_attribute, mBt_join, mSelected_money;
    private ListView mListView;
    /**
     * Bytes of the new avatar, set only when the crop screen returns RESULT_OK; while null, update
     * sends no "file" entry and the server keeps the old avatar.
     */
    private byte[] photoBytes;
    /**
     * Cache of zone lists keyed by country id, filled by CityAsyncTask; a non-empty entry lets a
     * zone request skip the network. It is created in initView, so it starts empty whenever the
     * views are bound.
     */
    private Map<String, List<B2BCountryAdressBean>> AllZoneList;
    private TextView tv_choose_country_line, tv_choose_zone_line, mTv_check, tv_choose_country, tv_choose_zone,
            mB2b_adressid, mTv_Adress, et_joinin_address;
    private MyScrollView myScroll;
    private ImageView mImg_btn, mSet_img, mIv_missImageView, iv_ImageView_blue;
    private GridView gridview;
    private AddImageAdapter adapter;
    /**
     * Request codes that onActivityResult switches on. TAKE also tells PictureHelper the picker is
     * for the avatar and MOREPHOTO that it is for the gallery; the literal codes 100, 200 and 1111
     * are used for the dialing-code, address and map screens.
     */
    private int TAKE = 1, SELECT = 2, SETIMAGE = 3, MOREPHOTO = 4, MODIFY = 6;
    /**
     * Name of the camera output file, set in takePicture before the camera starts and read back in
     * take when the TAKE result arrives.
     */
    private String filename;
    private PictureHelper helper;
    private CircleImageView circlePhoto;
    private List<Category> ShopCategoryList = new ArrayList<Category>();
    /**
     * Gallery images shown by AddImageAdapter. Entries from the server carry only a URL, picked
     * ones carry a bitmap, and update uploads only those with a bitmap. The MODIFY result replaces
     * the whole list object.
     */
    private List<ShopImage> imageItem = new ArrayList<ShopImage>();
    /**
     * adressList holds the countries parsed from the last country reply; zoneList holds the zones
     * currently shown in the overlay list.
     */
    private List<B2BCountryAdressBean> adressList, zoneList;
    private int adress_id;
    private RelativeLayout layout_zone, mRe_img;
    private LinearLayout mB2b_adressLayout, mChoose_countryLayout, mChoose_zoneLayout, mToMap, mLL_address;
    private B2BRegistrationBean regist;
    private SPUtil mSpUtil;
    private List<CategoryBean> mBeanlist;
    /**
     * country_id and zone_id are the confirmed choice, while mCountry_id is the country last
     * tapped and is what CityAsyncTask queries with. While country_id or zone_id is null the user
     * has not chosen, and getData falls back to the profile values.
     */
    private String country_id, zone_id, country_name, zone_name, mCountry_id;
    private B2BAdressAdapter mB2bAdressAdapter;
    private List<B2BCountryAdressBean> mCountryList;
    private ProgressDialog pro;
    private TextView mTv_country_code;
    private TextView mTv_title;
    private CheckBox checkBox_register;
    /**
     * Profile as loaded from the server; netView fills the form from it and getData takes ids from
     * it for fields the user left untouched.
     */
    private ProductDataBean mProductDataBean;
    private String mPath;
    private EditText mService_are_et;
    private EditText mEt_serviceArea, mEt_serviceTime;
    private EditText et_joinin_service_time;
    /**
     * b2b_category_id, b2b_property_id and code stay null until a sheet choice sets them; null
     * tells getData to use the loaded profile's value.
     */
    private String b2b_category_id = null;
    private String b2b_property_id = null;
    private String code = null;
    private String[] provinces;
    private String[] category;
    private LinearLayout mL_head;
    private RegisterAttributeBean mRegisterAttributeBean;
    private List<B2BPaymentModeBean> payModeList;
    private TransactionMoneyBean mMoney_category;
    private List<PropertyBean> mPropertyBeanList;
    private EditText mTelepEditText, mEt_percent;
    /**
     * 屏幕高度
     */
    private int mHeight;
    /**
     * Currency list read from mMoney_category when the currency sheet opens; the sheet's click
     * handler indexes into it.
     */
    private List<MoneyBean> mMoneyList;
    private String latitude;
    private String longitude;
    /**
     * Which list the overlay shows: 0 means the rows are countries and 1 means zones. It decides
     * what a tap on mListView selects.
     */
    private int ids;
    private int JOINSTORE = 5;
    private int mFalg = 0;

    /**
     * Maps a spinner position to the entry at the same index of ShopCategoryList, so the spinner
     * rows must be built in that list's order.
     */
    class SpinnerCategory implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            category_id = ShopCategoryList.get(position).getCategory_id();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }

    /**
     * GETs the profile from Global.data_path in the background and, on the main thread, copies the
     * "b2b" object of the reply into mProductDataBean before building the form.
     */
    class B2BProviderDataAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String path = Global.data_path;
            String resultData = Httpconection.HttpClientGet(B2BEeditTexDataActivity.this, path);
            Log.e("编辑厂家资料", " resultData ==" + resultData);
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject dataBeanJson = new JSONObject(result);
                List<ShopImage> ImagesList = new ArrayList<ShopImage>();
                // The reply counts as successful when "success" holds the text "true"; any other
                // value shows a network toast and leaves the form unbuilt.
                if (dataBeanJson.getString("success").equals("true") || dataBeanJson.getString("success").equals(true)) {
                    mProductDataBean = new ProductDataBean();
                    mProductDataBean.setPic_imagString(dataBeanJson.getJSONObject("b2b").getJSONObject("image").getString("large"));
                    mProductDataBean.setName(dataBeanJson.getJSONObject("b2b").getString("name"));
                    mProductDataBean.setService_area(dataBeanJson.getJSONObject("b2b").getString("export_market"));
                    // The server stores the deposit as a fraction and the form shows a percentage,
                    // so 0.3 becomes 30.0 here and update divides by 100 again before sending.
                    mProductDataBean.setDingJin(dataBeanJson.getJSONObject("b2b").getDouble("deposit_percentage") * 100);
                    mProductDataBean.setMoblie(dataBeanJson.getJSONObject("b2b").getString("mobile"));
                    mProductDataBean.setAdrdss(dataBeanJson.getJSONObject("b2b").getString("address"));
                    mProductDataBean.setCountry_name(dataBeanJson.getJSONObject("b2b").getString("country_name"));
                    mProductDataBean.setZone_name(dataBeanJson.getJSONObject("b2b").getString("zone_name"));
                    mProductDataBean.setB2b_category_name(dataBeanJson.getJSONObject("b2b").getString("b2b_category_name"));
                    mProductDataBean.setDescription(dataBeanJson.getJSONObject("b2b").getString("description"));
                    mProductDataBean.setB2b_category_name(dataBeanJson.getJSONObject("b2b").getString("b2b_category_name"));
                    mProductDataBean.setXingzhi(dataBeanJson.getJSONObject("b2b").getString("b2b_property_name"));
                    mProductDataBean.setJiaoyi_money(dataBeanJson.getJSONObject("b2b").getString("currency_title"));
                    mProductDataBean.setFirst_task(dataBeanJson.getJSONObject("b2b").getString("main_products"));
                    // web_site is optional in the reply; the has check avoids a JSONException,
                    // leaving WebSite unset, which netView then writes into mTelepEditText.
                    if (dataBeanJson.getJSONObject("b2b").has("web_site")) {
                        mProductDataBean.setWebSite(dataBeanJson.getJSONObject("b2b").getString("web_site"));
                    }
                    if (dataBeanJson.getJSONObject("b2b").has("web_site")) {
                        mProductDataBean.setB2b_category_id(dataBeanJson.getJSONObject("b2b").getString("b2b_category_id"));
                    }
                    mProductDataBean.setCurrency_code(dataBeanJson.getJSONObject("b2b").getString("currency_code"));
                    mProductDataBean.setCountry_code(dataBeanJson.getJSONObject("b2b").getString("country_code"));
                    mProductDataBean.setCountry_id(dataBeanJson.getJSONObject("b2b").getString("country_id"));
                    mProductDataBean.setZone_id(dataBeanJson.getJSONObject("b2b").getString("zone_id"));
                    mProductDataBean.setPayMode(dataBeanJson.getJSONObject("b2b").getString("payment_mode"));
                    mProductDataBean.setPayModeName(dataBeanJson.getJSONObject("b2b").getString("payment_mode_name"));
                    // Server images arrive as URLs only, so these ShopImage entries have no bitmap
                    // and update does not upload them again.
                    JSONArray jsonArray = dataBeanJson.getJSONObject("b2b").getJSONArray("images");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ShopImage imagesBean = new ShopImage();
                        imagesBean.setImgurl(jsonObject.getString("image"));
                        ImagesList.add(imagesBean);
                    }
                    mProductDataBean.setImages(ImagesList);
                    List<ShopImage> images = mProductDataBean.getImages();
                    // Appended rather than assigned, so the gallery list initData gives to the
                    // adapter already holds the server images.
                    imageItem.addAll(images);
                    pro.dismiss();
                    // The order matters: initView binds the views, netView writes into those
                    // views, and initData attaches the adapter and listeners to them; calling
                    // netView first would dereference unbound fields.
                    initView();
                    netView();
                    initData();
                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the layout, records the screen height for initView, shows the loading dialog and queues
     * the profile load and the two option loads. The back button is wired here because it must
     * work before the profile arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2b_provider_data2);
        WindowManager wm = this.getWindowManager();
        // Screen height in pixels; initView splits it two fifths for the header image and three
        // fifths for the content.
        mHeight = wm.getDefaultDisplay().getHeight();
        pro = new ProgressDialog(this);
        pro.setMessage(getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        pro.show();
        // 启动异步任务
        B2BProviderDataAsync b2bProviderDataAsync = new B2BProviderDataAsync();
        LinearLayout back = (LinearLayout) this.findViewById(R.id.layout_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The profile task and LoadNetData's two tasks share the one dialog; LoadNetData shows it
        // again and it is dismissed by whichever task calls dismiss.
        b2bProviderDataAsync.execute();
        LoadNetData();
        // mSpUtil is only used from update, which can run only after the user taps submit, so
        // creating it last is enough.
        mSpUtil = new SPUtil(this);
    }

    /**
     * 网络数据
     */
    private void netView() {
        // A stored avatar URL is loaded through Glide without animation; with no URL, imageDown1
        // is called with null for the circle view.
        if (mProductDataBean.getPic_imagString() != null) {
            Log.e(".........", mProductDataBean.getPic_imagString() + "///");
            GlideUtil.dontAnimate(circlePhoto, mProductDataBean.getPic_imagString());
        } else {
            GlideUtil.imageDown1(circlePhoto, null);
        }
        // mTelepEditText holds the web_site value even though it is named like a telephone field;
        // update sends it back as web_site.
        mTelepEditText.setText(mProductDataBean.getWebSite());
        changjia_description.setText(mProductDataBean.getDescription());
        changjia_name.setText(mProductDataBean.getName());
        changjia_tel.setText(mProductDataBean.getMoblie());
        mTv_Adress.setText(mProductDataBean.getAdrdss());
        mEt_serviceArea.setText(mProductDataBean.getService_area());
        mSelect_btn.setText(mProductDataBean.getB2b_category_name());
        mSelected_attribute.setText(mProductDataBean.getPayMode());
        mSelected_money.setText(mProductDataBean.getJiaoyi_money());
        changjia_zhuying.setText(mProductDataBean.getFirst_task());
        // getDingJin already holds the percentage computed in B2BProviderDataAsync, so a stored
        // 0.3 shows as "30.0".
        mEt_percent.setText(mProductDataBean.getDingJin().toString());
        // Country and zone names are joined with no separator, the same way the zone tap builds
        // the label.
        mB2b_adressid.setText(mProductDataBean.getCountry_name() + mProductDataBean.getZone_name());
        mTv_country_code.setText(mProductDataBean.getCountry_code());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MapActivity answers with resultCode 10. This check runs before and independent of the
        // request-code chain, and the map's request code 1111 matches none of the branches below.
        if (resultCode == 10) {
            String address = data.getStringExtra("address");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            mTv_Adress.setText(address);
        }
        // The camera has written to the file named in filename; take reads it and opens the crop
        // screen. This runs for any resultCode, and take does nothing when the file cannot be
        // read.
        if (requestCode == TAKE) {
            take();
        } else if (requestCode == SELECT) {// 从相册选择照片
            // The picture picker leaves the chosen path in MainApplication's image URL; its bytes
            // are put into MainApplication's shared data so BitmapActivity can crop them and
            // answer with SETIMAGE.
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(this, BitmapActivity.class);
                // 生成新的byte数组
                MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
                startActivityForResult(intent, SETIMAGE);
            }
        } else if (requestCode == SETIMAGE) {
            // A cancelled crop leaves photoBytes unchanged, so the old avatar is kept.
            if (resultCode == RESULT_OK) {
                photoBytes = MainApplication.getInstance().getData();
                if (photoBytes != null) {
                    // photoBytes keep the new bytes even if decoding fails, in which case the
                    // circle view just keeps its previous image.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                    if (bitmap != null) {
                        circlePhoto.setImageBitmap(bitmap);
                    }
                }
            }
        } else if (requestCode == MOREPHOTO) {
            if (resultCode == RESULT_OK) {
                // New picks are appended after the existing images, and refesh hands the same list
                // back to the adapter.
                imageItem.addAll(MainApplication.getInstance().getBitmapList());
                adapter.refesh(imageItem);
            }
        } else if (requestCode == JOINSTORE) {
            if (resultCode == RESULT_OK) {
                // Rebuilding through initData creates a new adapter over imageItem and re-attaches
                // the listeners and PictureHelper.
                initData();
            }
        } else if (requestCode == MODIFY) {
            // The preview screen receives the list through MainApplication before it opens and
            // leaves its edited list there, so removals made there replace imageItem here; this
            // runs for any resultCode.
            imageItem = MainApplication.getInstance().getBitmapList();
            adapter.refesh(imageItem);
		} else if (requestCode == 100) {
			// GetCountryCodeActivity answers request 100; the dialing code label changes only when
			// the extra is present.
			if (data != null) {
				if (data.getStringExtra("country_code") != null) {
					mTv_country_code.setText(data
							.getStringExtra("country_code"));
				}
			}
		} else if (requestCode == 200) {
			// JoinAddressActivity answers request 200 with resultCode 22. Both mCountry_id and
			// country_id are set, so a later zone fetch and the zone cache key agree, and the
			// place text saved in Preferences is cleared again in onDestroy.
			if (resultCode == 22) {
				if (data != null) {
					mB2b_adressid.setText(data.getStringExtra("allCountryName"));
					mCountry_id = data.getStringExtra("country_id");
					country_id = data.getStringExtra("country_id");
					zone_id = data.getStringExtra("zone_id");
					Preferences
							.getInstance()
							.setShopPlace(
									data.getStringExtra("allCountryName"),
									Preferences.KEY_PLACE_SHOP);
					Log.e("getResult: country_id", country_id + "----");
					Log.e("getResult: zone_id", zone_id + "----");
				}
			}
		}
    }

    /**
     * Binds every view and sizes the header and avatar from the screen. It must run before netView
     * and initData, which assume these fields are set.
     */
    private void initView() {
        mToMap = (LinearLayout) findViewById(R.id.layout_joinin_address);
        mToMap.setVisibility(View.VISIBLE);
        et_joinin_address = (TextView) findViewById(R.id.et_joinin_address);
        spinner_category = (Spinner) findViewById(R.id.spinner_joinin_category);
        myScroll = (MyScrollView) findViewById(R.id.scroll);
        mTv_title = (TextView) findViewById(R.id.title_tv);
        circlePhoto = (CircleImageView) findViewById(R.id.img_photo);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circlePhoto.getLayoutParams();
        LinearLayout layout_content = (LinearLayout) this.findViewById(R.id.layout_content);
        // Content takes three fifths of the height and the header image two fifths; on a 2000 px
        // screen that is 1200 px and 800 px.
        layout_content.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, mHeight * 3 / 5));
        mRe_img = (RelativeLayout) findViewById(R.id.re_iv_back);
        mLL_address = (LinearLayout) findViewById(R.id.layout_joinin_address);
        mRe_img.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, mHeight * 2 / 5));
        // The avatar is a square a third of the screen width wide, for example 360 by 360 on a
        // 1080 px wide screen.
        layoutParams.height = (screenWidth / 3);
        layoutParams.width = (screenWidth / 3);
        circlePhoto.setLayoutParams(layoutParams);
        gridview = (GridView) findViewById(R.id.gridView);
        mSet_img = (ImageView) findViewById(R.id.set_img);
        mImg_btn = (ImageView) findViewById(R.id.img_btn);
        changjia_name = (EditText) findViewById(R.id.et_joinin_name);
        changjia_tel = (EditText) findViewById(R.id.et_joinin_telephone);
        changjia_zige_jiangxiang = (EditText) findViewById(R.id.et_joinin_license);
        changjia_zhuying = (EditText) findViewById(R.id.et_zhuying_yewu);
        // et_joinin_service_time is bound twice, here and as mEt_serviceTime below; both fields
        // refer to one widget.
        et_joinin_service_time = (EditText) findViewById(R.id.et_joinin_service_time);

        // mService_are_et and mEt_serviceArea both bind et_joinin_service_area, so netView writing
        // through one and getData reading through the other use the same widget.
        mService_are_et = (EditText) findViewById(R.id.et_joinin_service_area);
        changjia_description = (EditText) findViewById(R.id.et_joinin_description);
        mBt_join = (Button) findViewById(R.id.bt_join);
        mSelect_btn = (Button) findViewById(R.id.select_btn);
        mSelect_btn.setOnClickListener(this);
        mSelected_attribute = (Button) findViewById(R.id.select_xingzi);
        mSelected_attribute.setOnClickListener(this);
        mSelected_money = (Button) findViewById(R.id.select_money);
        mSelected_money.setOnClickListener(this);
        mEt_percent = (EditText) findViewById(R.id.ev_jiaoyi_bai_feng_bi);
        // 设置默认不隐藏
        myScroll.setVisible(mImg_btn);
        AllZoneList = new HashMap<String, List<B2BCountryAdressBean>>();
        mTelepEditText = (EditText) findViewById(R.id.b2b_input_telephone);
        checkBox_register = (CheckBox) findViewById(R.id.checkBox_register);
        mTv_country_code = (TextView) findViewById(R.id.tv_telephone_code);
        mTv_check = (TextView) findViewById(R.id.tv_check);
        mB2b_adressLayout = (LinearLayout) findViewById(R.id.b2b_lladress);
        mListView = (ListView) findViewById(R.id.b2b_list);
        mIv_missImageView = (ImageView) findViewById(R.id.selected_didmiss);
        tv_choose_country_line = (TextView) findViewById(R.id.tv_choose_country_line);
        iv_ImageView_blue = (ImageView) findViewById(R.id.img_selecte);
        tv_choose_zone_line = (TextView) findViewById(R.id.tv_choose_zone_line);
        tv_choose_country = (TextView) findViewById(R.id.tv_choose_country);
        tv_choose_zone = (TextView) findViewById(R.id.tv_choose_zone);
        layout_zone = (RelativeLayout) findViewById(R.id.layout_zone);
        mB2b_adressid = (TextView) findViewById(R.id.b2b_selected_countrt_zone);
        mChoose_countryLayout = (LinearLayout) findViewById(R.id.layout_choose_country);
        mChoose_zoneLayout = (LinearLayout) findViewById(R.id.layout_choose_zone);
        mTv_Adress = (TextView) findViewById(R.id.b2b_tv_address);
        mEt_serviceArea = (EditText) findViewById(R.id.et_joinin_service_area);
        mEt_serviceTime = (EditText) findViewById(R.id.et_joinin_service_time);
        ImageView iv_czback = (ImageView) findViewById(R.id.b2b_jiameng_iv);
        ImageView iv_categoryback = (ImageView) findViewById(R.id.category_back);
        ImageView iv_xingzhiback = (ImageView) findViewById(R.id.xingzi_back);
        ImageView iv_money_back = (ImageView) findViewById(R.id.money_back);
        ImageView iv_DingJin_back = (ImageView) findViewById(R.id.DingJin_back);
        // These back arrows have no case in onClick, so a tap reaches the default branch and
        // finishes the activity.
        iv_czback.setOnClickListener(this);
        iv_categoryback.setOnClickListener(this);
        iv_xingzhiback.setOnClickListener(this);
        iv_money_back.setOnClickListener(this);
        iv_DingJin_back.setOnClickListener(this);

    }

    /**
     * Sets the title, attaches the gallery adapter and all click listeners, and creates the
     * PictureHelper. Nothing that calls helper can work before this runs, and the JOINSTORE result
     * runs it again.
     */
    private void initData() {
        mTv_title.setText(getResources().getString(R.string.b2b_Manufacturers_information));
        adapter = new AddImageAdapter(imageItem, this);
        gridview.setAdapter(adapter);
        mChoose_countryLayout.setOnClickListener(this);
        mChoose_zoneLayout.setOnClickListener(this);
        layout_zone.setOnClickListener(this);
        mIv_missImageView.setOnClickListener(this);
        mTv_country_code.setOnClickListener(this);
        mB2b_adressLayout.setOnClickListener(this);
        mImg_btn.setOnClickListener(this);
        mSet_img.setOnClickListener(this);
        mToMap.setOnClickListener(this);
        mBt_join.setOnClickListener(this);
        circlePhoto.setOnClickListener(this);
        myScroll.setOnClickListener(this);
        mLL_address.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击图片的监听事件
                if (position == 0) {
                    // The shared list is cleared before picking so that the MOREPHOTO result holds
                    // only the new picks, which are then appended.
                    MainApplication.getInstance().setBitmapList(null);
                    helper.showPicturePicker(B2BEeditTexDataActivity.this, MOREPHOTO);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(B2BEeditTexDataActivity.this, PreviewPictureActivity.class);
                    MainApplication.getInstance().setBitmapList(imageItem);
                    intent.putExtra("item", position - 1);
                    startActivityForResult(intent, MODIFY);
                }

            }
        });
		/*
		 * itemlistview 监听
		 */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // A tap in country mode stores the country, switches the overlay to zone mode and
                // shows that country's zones.
                if (ids == 0) {
                    ids = 1;
                    mCountry_id = mCountryList.get(position).getB2b_country_id();
                    country_name = mCountryList.get(position).getB2b_name();
                    new B2BAdressAdapter(B2BEeditTexDataActivity.this, mCountryList);
                    mB2bAdressAdapter.setList(mCountryList, 0, country_id);
                    // Choosing a different country, or the first country, clears zone_id and
                    // resets the zone label; tapping the same country again keeps the chosen zone.
                    if (country_id == null || !mCountry_id.equals(country_id)) {
                        country_id = mCountry_id;
                        zone_id = "";
                        tv_choose_zone.setText(getString(R.string.please_choose));
                    }
                    tv_choose_country.setText(mCountryList.get(position).getB2b_name());
                    tv_choose_country.setTextColor(getResources().getColor(R.color.text_color));
                    tv_choose_zone.setTextColor(getResources().getColor(R.color.bg_blue));
                    tv_choose_country_line.setVisibility(View.GONE);
                    tv_choose_zone_line.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_choose_zone).setVisibility(View.VISIBLE);
                    // Zones already cached for this country are shown at once; otherwise the
                    // dialog is shown and CityAsyncTask fetches them using mCountry_id.
                    if (AllZoneList.get(country_id) != null
                            && AllZoneList.get(country_id).size() != 0) {
                        // 当有缓存的时候
                        zoneList = AllZoneList.get(country_id);
                        mB2bAdressAdapter.setList(zoneList, 1, zone_id);
                    } else {
                        pro.show();
                        new CityAsyncTask().execute();
                    }
                } else if (ids == 1 && zoneList != null) {
                    zone_id = zoneList.get(position).getB2b_country_id();
                    zone_name = zoneList.get(position).getB2b_name();
                    mB2bAdressAdapter = new B2BAdressAdapter(B2BEeditTexDataActivity.this, zoneList);
                    mB2bAdressAdapter.setList(zoneList, 1, zone_id);
                    tv_choose_zone.setText(zoneList.get(position).getB2b_name());
                    layout_zone.setVisibility(View.GONE);
                    layout_zone.setAnimation(AnimationUtil.moveToViewBottom());
                    mTelepEditText.setEnabled(true);
                    changjia_name.setEnabled(true);
                    changjia_tel.setEnabled(true);
                    // Returning false lets the scroll view handle touches again; CountryAsyncTask
                    // installs a listener returning true while the overlay is open.
                    myScroll.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    mRe_img.setVisibility(View.GONE);
                    mB2b_adressid.setText(country_name + zone_name);
                }
            }

        });
        // 查看申请入驻的条例
        mTv_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(B2BEeditTexDataActivity.this, AboutActivity.class);
                intent.putExtra("id", "9");
                startActivity(intent);
            }
        });

        helper = new PictureHelper();
        helper.setOnclick(new PictureHelper.OnclickSelectItem() {

            @Override
            public void takePicture(int item) {
                // Gallery requests go to PreviewPictureActivity, passing id 2 for the camera and 1
                // for the album, with MOREPHOTO as request code; avatar requests use this
                // activity's own camera and picker flow.
                if (item == MOREPHOTO) {
                    Intent intent = new Intent();
                    intent.putExtra("id", 2);
                    intent.setClass(B2BEeditTexDataActivity.this, PreviewPictureActivity.class);
                    startActivityForResult(intent, MOREPHOTO);
                } else {
                    B2BEeditTexDataActivity.this.takePicture();
                }
            }

            @Override
            public void selectPicture(int item) {
                if (item == MOREPHOTO) {
                    Intent intent = new Intent();
                    intent.putExtra("id", 1);
                    intent.setClass(B2BEeditTexDataActivity.this, PreviewPictureActivity.class);
                    startActivityForResult(intent, MOREPHOTO);
                } else {
                    B2BEeditTexDataActivity.this.selectPicture();
                }
            }
        });
    }

    /**
     * Reads the captured photo from the RenlaNia folder on external storage and opens the crop
     * screen with its bytes; a null read means no file and nothing happens.
     */
    public void take() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/RenlaNia/" + filename;
        if (BitmaptoCard.readFileToBuffer(path) != null) {
            MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(path));
            Intent intent = new Intent();
            intent.setClass(this, BitmapActivity.class);
            startActivityForResult(intent, SETIMAGE);
        }
    }

    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in the name gives each capture its own file instead of reusing one.
        filename = "xiaochun" + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.openFile(filename)));
        startActivityForResult(intent, TAKE);
    }

    public void selectPicture() {
        Intent intent = new Intent();
        intent.setClass(this, Test1PicActivity.class);
        startActivityForResult(intent, SELECT);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_photo:
                // Both the avatar and the edit icon open the picker with TAKE, which PictureHelper
                // passes back to takePicture or selectPicture below.
                helper.showPicturePicker(this, TAKE);
                break;
            case R.id.set_img:
                helper.showPicturePicker(this, TAKE);
                break;
            case R.id.tv_telephone_code:
                intent.setClass(this, GetCountryCodeActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.b2b_lladress:// 选择地址
                intent.setClass(this, JoinAddressActivity.class);
                intent.putExtra("module", "b2b");
                startActivityForResult(intent, 200);
                break;
            case R.id.layout_joinin_address:
                // 选择地图
                String adress = mTv_Adress.getText().toString().trim();
                intent.setClass(this, MapActivity.class);
                intent.putExtra("id", "1");
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address", adress);
                // The map's answer is handled by the resultCode 10 check in onActivityResult, not
                // by this request code.
                startActivityForResult(intent, 1111);
                break;
            case R.id.select_btn:// 选择经营类目
                CategoryListBean listBean2 = JsonXutil.getListBean();
                List<SheetItem> sheetList = new ArrayList<>();
                // Sheet rows are built in the order of the category list, so a row number maps
                // back to the same list index.
                mBeanlist = listBean2.getCategoryBeans();
                for (int i = 0; i < mBeanlist.size(); i++) {
                    String name = mBeanlist.get(i).getName();
                    SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
                    sheetList.add(sheetItem);
                }
                new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false)
                        .setCanceledOnTouchOutside(false).addAllSheetItem(sheetList)
                        .setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {

                            @Override
                            public void onClick(int which) {
                                // The code treats which as 1-based, so the first row, which 1,
                                // reads index 0.
                                mSelect_btn.setText(mBeanlist.get(which - 1).getName());
                                b2b_category_id = mBeanlist.get(which - 1).getB2b_category_id();
                            }
                        }).show();
                break;
            case R.id.bt_join:// 提交
                getData();
                break;
            case R.id.img_btn:
                myScroll.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.layout_zone:// 转换回地址的界面
                // Tapping outside the list closes the overlay with the same steps as a finished
                // zone choice, but without changing the selection.
                layout_zone.setVisibility(View.GONE);
                layout_zone.setAnimation(AnimationUtil.moveToViewBottom());
                mRe_img.setVisibility(View.GONE);
                mTelepEditText.setEnabled(true);
                changjia_name.setEnabled(true);
                changjia_tel.setEnabled(true);
                myScroll.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                break;
            case R.id.selected_didmiss:
                layout_zone.setVisibility(View.GONE);
                layout_zone.setAnimation(AnimationUtil.moveToViewBottom());
                mRe_img.setVisibility(View.GONE);
                mTelepEditText.setEnabled(true);
                changjia_name.setEnabled(true);
                changjia_tel.setEnabled(true);
                myScroll.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                break;
            case R.id.layout_choose_country:
                // 选择国家
                ids = 0;
                tv_choose_country
                        .setTextColor(getResources().getColor(R.color.bg_blue));
                tv_choose_zone
                        .setTextColor(getResources().getColor(R.color.text_color));
                tv_choose_country_line.setVisibility(View.VISIBLE);
                tv_choose_zone_line.setVisibility(View.GONE);
                if (mCountryList == null || mCountryList.size() == 0) {
                    pro.show();
                    new CountryAsyncTask().execute();
                } else {
                    mB2bAdressAdapter.setList(mCountryList, 0, country_id);
                    mListView.setAdapter(mB2bAdressAdapter);
                }
                break;
            case R.id.layout_choose_zone:
                // 选择城市
                ids = 1;
                tv_choose_country
                        .setTextColor(getResources().getColor(R.color.text_color));
                tv_choose_zone.setTextColor(getResources().getColor(R.color.bg_blue));
                tv_choose_country_line.setVisibility(View.GONE);
                tv_choose_zone_line.setVisibility(View.VISIBLE);
                mRe_img.setVisibility(View.GONE);
                // Cached zones for the confirmed country are shown directly; otherwise
                // CityAsyncTask fetches them for mCountry_id, sending no request when that is null
                // or "0".
                if (AllZoneList.get(country_id) != null && AllZoneList.get(country_id).size() != 0) {
                    // 当有缓存的时候
                    mRe_img.setVisibility(View.VISIBLE);
                    zoneList = AllZoneList.get(country_id);
                    mB2bAdressAdapter.setList(zoneList, 1, zone_id);
                    mListView.setAdapter(mB2bAdressAdapter);
                } else {
                    new CityAsyncTask().execute();
                }
                break;
            case R.id.select_money:// 选择币种
                // The currency list is null until TransactionMoneyAsyn has finished, in which case
                // the sheet opens with no rows.
                mMoneyList = mMoney_category != null ? mMoney_category.getMoneyList() : null;
                List<SheetItem> moneySheetList = new ArrayList<>();
                if (mMoneyList != null) {
                    for (int i = 0; i < mMoneyList.size(); i++) {
                        String name = mMoneyList.get(i).getTitle();
                        SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
                        moneySheetList.add(sheetItem);
                    }
                }
                new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false)
                        .setCanceledOnTouchOutside(false).addAllSheetItem(moneySheetList)
                        .setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {

                            @Override
                            public void onClick(int which) {
                                mSelected_money.setText(mMoneyList.get(which - 1).getTitle());
                                // code holds the currency code, which getData submits instead of
                                // the profile's currency_code.
                                code = mMoneyList.get(which - 1).getCode();
                            }
                        }).show();
                break;
            case R.id.select_xingzi:
                // 选择支付方式
                List<SheetItem> propertyList = new ArrayList<>();
                // The null check inside the loop condition gives an empty sheet while the payment
                // modes are still loading.
                for (int i = 0; payModeList != null && i < payModeList.size(); i++) {
                    String name = payModeList.get(i).getName();
                    SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
                    propertyList.add(sheetItem);
                }
                new ActionSheetDialog(this).builder()
                        .setTitle(getResources().getString(R.string.select_operating))
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addAllSheetItem(propertyList)
                        .setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {

                            @Override
                            public void onClick(int which) {
                                mSelected_attribute.setText(payModeList.get(which - 1).getName());
                                // b2b_property_id carries the payment mode code, which update
                                // sends as payment_mode.
                                b2b_property_id = payModeList.get(which - 1).getCode();
                            }
                        }).show();
                break;

            default:// 返回
                finish();

                break;
        }
    }

    /**
     * 提交
     */
    public void getData() {
        regist = new B2BRegistrationBean();
        regist.setZuo_phone(mTelepEditText.getText().toString());
        regist.setB2b_byte(photoBytes);
        regist.setName(changjia_name.getText().toString());
        regist.setPhone(changjia_tel.getText().toString());
        regist.setCountry_code(mTv_country_code.getText().toString());
        if (zone_id == null) {
            regist.setZone_id(mProductDataBean.getZone_id());
        } else {
            regist.setZone_id(zone_id);
        }
        if (country_id == null) {
            regist.setCountry_id(mProductDataBean.getCountry_id());
        } else {
            regist.setCountry_id(country_id);
        }
        if (b2b_category_id == null) {
            regist.setB2b_category_id(mProductDataBean.getB2b_category_id());
        } else {
            regist.setB2b_category_id(b2b_category_id);
        }
        if (b2b_property_id == null) {
            regist.setB2b_property_id(mProductDataBean.getPayMode());
        } else {
            regist.setB2b_property_id(b2b_property_id);
        }
        if (code == null) {
            regist.setCode(mProductDataBean.getCurrency_code());
        } else {
            regist.setCode(code);
        }
        regist.setAddress(mTv_Adress.getText().toString());
        regist.setService_area(mService_are_et.getText().toString());
        regist.setDescription(changjia_description.getText().toString());// 商店信息
        regist.setB2b_category(mSelect_btn.getText().toString());// 经营类目
        regist.setZhuYin(changjia_zhuying.getText().toString().trim());
        regist.setImageItem(imageItem);
        // An empty deposit field defaults to 50, written back into the field so that update, which
        // reads the field again, sends 0.5.
        if (mEt_percent.getText().toString().equals("")) {
            mEt_percent.setText("50");
            regist.setDingJin(Double.parseDouble(mEt_percent.getText().toString()));
        } else {
            regist.setDingJin(Double.parseDouble(mEt_percent.getText().toString()));
        }
        try {
            update();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求修改数据
     *
     * @throws JSONException
     */
    public void update() throws JSONException {
        // Keys match the ones read in B2BProviderDataAsync, so each edited value returns under the
        // name it was loaded from.
        JSONObject json = new JSONObject();
        if (regist != null) {
            json.put("name", regist.getName());
            json.put("mobile", regist.getPhone());
            json.put("country_code", regist.getCountry_code());
            json.put("country_id", regist.getCountry_id());
            json.put("zone_id", regist.getZone_id());
            json.put("web_site", regist.getZuo_phone());
            json.put("address", regist.getAddress());
            json.put("export_market", regist.getService_area());
            // This first "images" value is replaced below whenever imageItem is not null.
            json.put("images", regist.getImageItem());
            json.put("description", regist.getDescription());
            json.put("b2b_category_id", regist.getB2b_category_id());
            json.put("payment_mode", regist.getB2b_property_id());
            json.put("currency_code", regist.getCode());
            // The shown currency title is saved before posting, so it is stored even if the
            // request then fails.
            mSpUtil.putString("getMoney", mSelected_money.getText().toString());//修改的Money
            json.put("main_products", regist.getZhuYin());
            if (mEt_percent.getText() == null) {
                mEt_percent.setText("50");
            }
            // The percentage is turned back into a fraction: 30 becomes 0.3.
            json.put("deposit_percentage", Double.parseDouble(mEt_percent.getText().toString()) / 100);
            // An avatar is attached only when a new one was cropped; it is passed through
            // BitmapScale.convertToThumb with 960 and sent as an image/png text content whose name
            // includes the customer id and the current time.
            if (regist.getB2b_byte() != null) {
                JSONObject file = new JSONObject();
                Bitmap bitmap = BitmapScale.convertToThumb(regist.getB2b_byte(), 960);
                file.put("name", "ape" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
                file.put("type", "image/png");
                file.put("content", Util.bitmapToString(bitmap));
                json.put("file", file);
            }
            if (imageItem != null) {
                JSONArray jsa = new JSONArray();
                int len = imageItem.size();
                for (int i = 0; i < len; i++) {
                    try {
                        // Entries without a bitmap are server images already stored, so only new
                        // picks are uploaded. Each entry has its own try so one failed encode does
                        // not drop the others.
                        if (imageItem.get(i).getBitmap() == null) {
                            continue;
                        }
                        JSONObject jsimg = new JSONObject();
                        String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
                        jsimg.put("name", "text.png");
                        jsimg.put("type", "image/png");
                        jsimg.put("content", imgcontent);
                        jsa.put(jsimg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                json.put("images", jsa);
            }
            Log.e("json.put", json.toString());
        }
        pro.show();

        // The POST runs on a worker thread because Android does not allow network calls on the
        // main thread.
        new Thread() {
            private String mB2b_result;

            public void run() {

                String b2bUrl = Global.xiu_gai;

                try {
                    mB2b_result = HttpCilent.Httppost(B2BEeditTexDataActivity.this, b2bUrl, json);
                    // The reply's payment mode name, deposit and customer id are saved in SPUtil;
                    // any exception here, including a null reply, skips saving and leaves
                    // mB2b_result as it was.
                    TransactionMoneyBean customerId = JsonXutil.getCustomerId(mB2b_result);
                    mSpUtil.putString("payment_mode_name", customerId.getPayment_mode_name());//修改的时候的交易类型
                    mSpUtil.putString("deposit_percentage", customerId.getDeposit_percentage());
                    mSpUtil.putString("B2BCustomerId", customerId.getCustomer_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pro.dismiss();
                // Views and finish must run on the main thread. A non-null reply broadcasts
                // "refreshB2BProvider" so listeners can reload the profile, then closes this
                // screen; a null reply keeps the form open.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mB2b_result != null) {
                            // 发送广播，刷新STORE，并销毁edit界面
                            Intent intent = new Intent();
                            intent.setAction("refreshB2BProvider");
                            sendBroadcast(intent);
                            Log.e("refreshB2BProvider", "LLLLLLL");
                            finish();
                        }
                    }
                });

            }

        }.start();

    }
    /*请求网络数据*/
    private void LoadNetData() {
        pro.show();
        //1.支付方式
        PayModeAsyn payModeAsyn = new PayModeAsyn();
        payModeAsyn.execute();
        // 2.交易货币
        TransactionMoneyAsyn transactionMoneyAsyn = new TransactionMoneyAsyn();
        transactionMoneyAsyn.execute();
    }

    /**
     * 交易货币的接口
     */
    class TransactionMoneyAsyn extends AsyncTask<String, Integer, TransactionMoneyBean> {

        @Override
        protected TransactionMoneyBean doInBackground(String... params) {
            String path = Global.moneyPath;
            String httpClientGet = Httpconection.HttpClientGet(B2BEeditTexDataActivity.this, path);
            Log.e("httpClientGet", "" + httpClientGet);
            pro.dismiss();
            mMoney_category = JsonXutil.getMoney(httpClientGet);
            return mMoney_category;
        }
    }

    /**
     * 支付方式的接口
     */
    class PayModeAsyn extends AsyncTask<String, Integer, List<B2BPaymentModeBean>> {

        @Override
        protected List<B2BPaymentModeBean> doInBackground(String... params) {
            String path = Global.payment_Mode;
            String getResultData = Httpconection.HttpClientGet(B2BEeditTexDataActivity.this, path);
            return JsonXutil.getB2BPaymentModeBeanList(getResultData);
        }

        @Override
        protected void onPostExecute(List<B2BPaymentModeBean> result) {
            B2BEeditTexDataActivity.this.payModeList = result;
        }

    }

    /**
     * Fetches the zones of mCountry_id, shows them in the overlay list and caches them for the
     * confirmed country.
     */
    class CityAsyncTask extends AsyncTask<String, Integer, String> {

        private String mZonesData;

        @Override
        protected String doInBackground(String... params) {
            // With no country, or country "0", no request is sent and null is returned, which
            // onPostExecute reports as a network error.
            if (mCountry_id != null && !"0".equals(mCountry_id)) {
                mZonesData = Httpconection.HttpGet(B2BEeditTexDataActivity.this, Global.countryCategory + "/area?country_id=" + mCountry_id);
            }
            return mZonesData;
        }

        @Override
        protected void onPostExecute(String result) {
            pro.dismiss();
            if (result == null || result.equals("error")) {
                Toast.makeText(B2BEeditTexDataActivity.this, R.string.tv_NetworkError, Toast.LENGTH_SHORT).show();
            } else {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    final List<B2BCountryAdressBean> list2 = new ArrayList<B2BCountryAdressBean>();
                    // When "success" is not true the list stays empty but is still cached and
                    // shown; the cache checks require a non-empty list, so the next open fetches
                    // again.
                    if (json.get("success").equals(true) || json.get("success").equals("true")) {
                        JSONArray jsonArray = json.getJSONArray("zones");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            B2BCountryAdressBean b2bZonesBean;
                            JSONObject js = jsonArray.getJSONObject(i);
                            b2bZonesBean = new B2BCountryAdressBean();
                            b2bZonesBean.setB2b_name(js.getString("name"));
                            b2bZonesBean.setB2b_country_id(js.getString("zone_id"));
                            list2.add(b2bZonesBean);
                        }
                    }
                    zoneList = new ArrayList<B2BCountryAdressBean>();
                    zoneList = list2;
                    // The cache is keyed by country_id while the request used mCountry_id; the
                    // country tap and the address result set both together.
                    AllZoneList.put(country_id, zoneList);
                    mB2bAdressAdapter.setList(zoneList, 1, zone_id);
                    mListView.setAdapter(mB2bAdressAdapter);
                    mB2bAdressAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 国家的异步任务
     */
    class CountryAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String resultString = Httpconection.HttpClientGet(B2BEeditTexDataActivity.this, Global.countryCategory + "/area");
            return resultString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pro.dismiss();
            // "error" is the loader's failure marker, and a null reply (no answer) is treated the
            // same way. Both are checked before the overlay opens.
            if (result == null || result.equals("error")) {
                ToastUtil.NetworkToast(0);
            } else {
                // While the overlay is open, the three text fields are disabled and the scroll
                // view's touch listener returns true to consume touches, so the page behind does
                // not scroll; closing the overlay undoes both.
                mTelepEditText.setEnabled(false);
                changjia_name.setEnabled(false);
                changjia_tel.setEnabled(false);
                layout_zone.setVisibility(View.VISIBLE);
                layout_zone.setAnimation(AnimationUtil.moveToViewLocation());
                myScroll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                mRe_img.setVisibility(View.VISIBLE);
                try {
                    JSONObject Json = new JSONObject(result);
                    adressList = new ArrayList<B2BCountryAdressBean>();
                    if (Json.get("success").equals("true") || Json.get("success").equals(true)) {
                        JSONArray areasArray = Json.getJSONArray("areas");
                        for (int i = 0; i < areasArray.length(); i++) {
                            JSONObject jsonObject = areasArray.getJSONObject(i);
                            B2BCountryAdressBean b2bCountryAdressBean = new B2BCountryAdressBean();
                            b2bCountryAdressBean.setB2b_country_id(jsonObject
                                    .getString("country_id"));
                            b2bCountryAdressBean.setB2b_name(jsonObject
                                    .getString("name"));
                            adressList.add(b2bCountryAdressBean);
                        }
                    }
                    // mCountryList is a separate copy; its being non-empty lets a later country
                    // tab reuse the adapter instead of fetching again.
                    mCountryList = new ArrayList<B2BCountryAdressBean>();
                    mCountryList.addAll(adressList);
                    mB2bAdressAdapter = new B2BAdressAdapter(B2BEeditTexDataActivity.this, adressList);
                    mB2bAdressAdapter.setList(mCountryList, 0, country_id);
                    mListView.setAdapter(mB2bAdressAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shop place saved by the address result, so it does not outlive this screen.
        Preferences.getInstance().clearArea(Preferences.KEY_PLACE_SHOP);
        finish();
    }
}
