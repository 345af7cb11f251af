/*
 * Builds and drives a tab screen where a producer fills in a join form and submits it, with a
 * country/zone picker overlay, an avatar photo and a grid of extra images. initTabContentView
 * inflates the layout, wires every click listener to onClick, starts three background lookups
 * (categories, currencies, payment modes) and calls initView; it must run before any other method,
 * since they all use the views it finds. Sub-screens are started through the host B2BMainActivity
 * with the request codes held in the int fields, and their replies come back through getResult.
 * Picker and lookup state lives in shared fields that the async tasks write and the click handlers
 * read. On submit, getData copies the form into a B2BRegistrationBean, and update() turns it into
 * JSON, posts it on a worker thread, saves returned values through SPUtil and then opens
 * DocumentsDataActivity.
 */
package com.b22b.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.Utils.SPUtil;
import com.b22b.activity.B2BMainActivity;
import com.b22b.activity.DocumentsDataActivity;
import com.b22b.adpter.B2BAdressAdapter;
import com.b22b.base.BaseTabController;
import com.b22b.bean.B2BCountryAdressBean;
import com.b22b.bean.B2BPaymentModeBean;
import com.b22b.bean.B2BRegistrationBean;
import com.b22b.bean.CategoryBean;
import com.b22b.bean.CategoryListBean;
import com.b22b.bean.MoneyBean;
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
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.main.activity.GetCountryCodeActivity;
import com.talleren.activity.JoinAddressActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未注册生产商(加盟)
 * 
 */

@SuppressLint("ValidFragment") public class UnregisteredProducers extends BaseTabController {

	private TextView mTv_Adress;
	private MyScrollView myScroll;
	private Button mSelect_btn;
	private EditText changjia_description;
	private EditText changjia_name, changjia_tel;
	private EditText changjia_zhuying;
	private EditText changjia_zige_jiangxiang;
	private EditText et_joinin_service_time;
	private EditText mEt_serviceTime;

	private ListView mListView;
	private TextView mTv_country_code;

	private View mView;
	private LinearLayout mB2b_adressLayout;

	private TextView mB2b_adressid;

	private EditText mTelepEditText, mEt_serviceArea;
	private CheckBox checkBox_register;
	private LinearLayout mChoose_countryLayout, mChoose_zoneLayout;
	private ImageView iv_ImageView_blue;
	private TextView tv_choose_country_line, tv_choose_zone_line;
	private TextView tv_choose_country, tv_choose_zone;
	private RelativeLayout layout_zone;
	private ImageView mIv_missImageView;

	private CategoryListBean listBean;

	private Button mSelected_money, mSelected_attribute;
	private SPUtil mSpUtil;
	private TransactionMoneyBean mMoney_category;
	/**
	 * Display height in pixels, split 3/5 for the form content and 2/5 for the re_iv_back area;
	 * for example, a height of 1920 gives 1152 and 768.
	 */
	private int mHeight;

	private RegisterAttributeBean mRegisterAttributeBean;
	private RelativeLayout mRe_img;
	private B2BMainActivity tabJoinUsController;
	private List<B2BCountryAdressBean> zoneList;
	private List<B2BPaymentModeBean> payModeList;
	private List<B2BCountryAdressBean> adressList;
	/**
	 * Cache of zone lists keyed by country_id, filled by CityAsyncTask.onPostExecute and checked
	 * before any zone fetch; a missing or empty entry counts as a miss and triggers a new fetch.
	 */
	private Map<String, List<B2BCountryAdressBean>> AllZoneList;
	private List<B2BCountryAdressBean> mCountryList;
	private PictureHelper helper;
	/**
	 * country_id is the country the picker has settled on and is the key into AllZoneList;
	 * mCountry_id is the last tapped or returned country and is what CityAsyncTask queries and
	 * getData submits. Both hold the same value after a country tap or an address result.
	 */
	private String country_id, zone_id, mCountry_id;
	private String country_name, zone_name;
	private SharedPreferences sp;
	private CustomProgressDialog mPro;
	/**
	 * TAKE, SELECT, SETIMAGE, MOREPHOTO, JOINSTORE and MODIFY are request codes for
	 * startActivityForResult; getResult also matches the literal codes 100 and 200, and the map
	 * screen is started with 1111.
	 */
	private int TAKE = 1;
	private int SELECT = 2;
	private int SETIMAGE = 3;
	private int MOREPHOTO = 4;
	private int MODIFY = 6;
	/**
	 * Picker stage: 0 while the list shows countries, 1 while it shows zones of the chosen
	 * country; onItemClick reads it to decide what a tap means.
	 */
	private int ids;
	private int JOINSTORE = 5;
	private String category_id = "0";
	private List<Category> ShopCategoryList = new ArrayList<Category>();
	private CategoryBean mCategoryBean;
	private List<MoneyBean> mMoneyList;
	private List<CategoryBean> mBeanlist;
	private B2BRegistrationBean regist;
	/**
	 * Cropped avatar bytes, set only by a successful SETIMAGE result; they stay null until then,
	 * and getData passes them along unchanged.
	 */
	private byte[] photoBytes;
	private CircleImageView circlePhoto;
	/**
	 * Name of the camera output file; takePicture sets it and take() rebuilds the same path from
	 * it, so the two must run in that order.
	 */
	private String filename, mPath;
	private GridView gridview;
	/**
	 * Extra images shown in the grid; grid position 0 is the add cell, so grid position n maps to
	 * imageItem index n - 1.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	private AddImageAdapter adapter;
	private String[] category;
	private Spinner spinner_category;
	private List<PropertyBean> mPropertyBeanList;
	/**
	 * Ids sent as b2b_category_id and payment_mode, with defaults used until the user picks from
	 * the action sheets.
	 */
	private String b2b_category_id = "0", b2b_property_id = "1";
	/**
	 * Currency code sent as currency_code; it keeps this default until a currency is picked under
	 * select_money.
	 */
	private String code = "2";
	/**
	 * latitude and longitude come from the map reply in getResult and are sent back to the map on
	 * the next open, so it can start at the previous spot.
	 */
	private String mAdress, latitude, longitude;
	private EditText mEt_percent;

	public UnregisteredProducers(Context context) {
		super(context);
	}

	/*
	 * 初始化
	 */
	@Override
	public View initTabContentView(Context context) {
		// 设置布局显示widget
		mView = View.inflate(context, R.layout.b2b_jiameng, null);
		// The cast requires the inflating context to be a B2BMainActivity; every
		// startActivityForResult and finish call below goes through this reference.
		tabJoinUsController = (B2BMainActivity) mView.getContext();
		mPro = tabJoinUsController.getCustomProgressDialog();
		mSpUtil = new SPUtil(context);

		WindowManager wm = tabJoinUsController.getWindowManager();
		mHeight = wm.getDefaultDisplay().getHeight();

		LinearLayout layout_content = (LinearLayout) mView.findViewById(R.id.layout_content);
		// Gives the form content 3/5 of the display height, and the next block gives the image
		// area the remaining 2/5.
		layout_content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight * 3 / 5));
		mRe_img = (RelativeLayout) mView.findViewById(R.id.re_iv_back);

		mRe_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight * 2 / 5));

		// Created before the list click listener is set up, since that listener looks up zones in
		// this map.
		AllZoneList = new HashMap<String, List<B2BCountryAdressBean>>();

		mTelepEditText = (EditText) mView.findViewById(R.id.b2b_input_telephone);
		checkBox_register = (CheckBox) mView.findViewById(R.id.checkBox_register);

		/**
		 * 声明布局的组件
		 */
		mTv_country_code = (TextView) mView.findViewById(R.id.tv_telephone_code);
		TextView tv_check = (TextView) mView.findViewById(R.id.tv_check);

		mB2b_adressLayout = (LinearLayout) mView.findViewById(R.id.b2b_lladress);
		mListView = (ListView) mView.findViewById(R.id.b2b_list);
		mTv_Adress = (TextView) mView.findViewById(R.id.b2b_tv_address);
		mEt_serviceArea = (EditText) mView.findViewById(R.id.et_joinin_service_area);
		mEt_serviceTime = (EditText) mView.findViewById(R.id.et_joinin_service_time);

		changjia_zhuying = (EditText) mView.findViewById(R.id.et_zhuying_yewu);
		mSelected_money = (Button) mView.findViewById(R.id.select_money);
		mSelected_money.setOnClickListener(this);
		mSelected_attribute = (Button) mView.findViewById(R.id.select_xingzi);
		mSelected_attribute.setOnClickListener(this);
		mEt_percent = (EditText) mView.findViewById(R.id.ev_jiaoyi_bai_feng_bi);
		// 回退按钮
		ImageView iv_czback = (ImageView) mView.findViewById(R.id.b2b_jiameng_iv);
		ImageView iv_categoryback = (ImageView) mView.findViewById(R.id.category_back);
		ImageView iv_xingzhiback = (ImageView) mView.findViewById(R.id.xingzi_back);
		ImageView iv_money_back = (ImageView) mView.findViewById(R.id.money_back);
		ImageView iv_DingJin_back = (ImageView) mView.findViewById(R.id.DingJin_back);

		iv_czback.setOnClickListener(this);
		iv_categoryback.setOnClickListener(this);
		iv_xingzhiback.setOnClickListener(this);
		iv_money_back.setOnClickListener(this);
		iv_DingJin_back.setOnClickListener(this);
		mSelect_btn = (Button) mView.findViewById(R.id.select_btn);
		// Starts the three background lookups early; the currency and payment-mode buttons read
		// their results from fields when tapped, so a tap before a lookup finishes sees null
		// (select_money ignores the tap, select_xingzi shows an empty sheet).
		LoadNetData();
		mIv_missImageView = (ImageView) mView.findViewById(R.id.selected_didmiss);
		// 国家、省级选择器界面相同部分
		tv_choose_country_line = (TextView) mView.findViewById(R.id.tv_choose_country_line);
		iv_ImageView_blue = (ImageView) mView.findViewById(R.id.img_selecte);
		tv_choose_zone_line = (TextView) mView.findViewById(R.id.tv_choose_zone_line);
		tv_choose_country = (TextView) mView.findViewById(R.id.tv_choose_country);
		tv_choose_zone = (TextView) mView.findViewById(R.id.tv_choose_zone);
		layout_zone = (RelativeLayout) mView.findViewById(R.id.layout_zone);

		mB2b_adressid = (TextView) mView.findViewById(R.id.b2b_selected_countrt_zone);

		mChoose_countryLayout = (LinearLayout) mView.findViewById(R.id.layout_choose_country);
		mChoose_zoneLayout = (LinearLayout) mView.findViewById(R.id.layout_choose_zone);
		mChoose_countryLayout.setOnClickListener(this);
		mChoose_zoneLayout.setOnClickListener(this);

		layout_zone.setOnClickListener(this);
		mIv_missImageView.setOnClickListener(this);

		/**
		 * 加载B2B国家适配器
		 */
		B2BAdressAdapter mB2bAdressAdapter = new B2BAdressAdapter(mcontext, mCountryList);
		mListView.setAdapter(mB2bAdressAdapter);

		// 点击区号显示布局
		mTv_country_code.setOnClickListener(this);
		// 点击地址显示布局
		mB2b_adressLayout.setOnClickListener(this);
		mSelect_btn.setOnClickListener(this);
		/**
		 * mListView集合的点击监听
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				// Country stage: picking a different country clears zone_id and resets the zone
				// label, while picking the same country again keeps the zone already chosen.
				if (ids == 0) {
					ids = 1;
					mCountry_id = mCountryList.get(position).getB2b_country_id();
					country_name = mCountryList.get(position).getB2b_name();
					// This adapter is attached only in the cached-zone branch below; on a cache
					// miss CityAsyncTask attaches its own adapter when the zones arrive.
					B2BAdressAdapter mB2bAdressAdapter = new B2BAdressAdapter(mcontext, mCountryList);
					mB2bAdressAdapter.setList(mCountryList, 0, country_id);
					// country_id is null before the first pick, which also counts as a change.
					if (country_id == null || !mCountry_id.equals(country_id)) {
						country_id = mCountry_id;
						zone_id = "";
						tv_choose_zone.setText(tabJoinUsController.getString(R.string.please_choose));
					}

					tv_choose_country.setText(mCountryList.get(position).getB2b_name());
					tv_choose_country.setTextColor(tabJoinUsController.getResources().getColor(R.color.text_color));
					tv_choose_zone.setTextColor(tabJoinUsController.getResources().getColor(R.color.bg_blue));
					tv_choose_country_line.setVisibility(View.GONE);
					tv_choose_zone_line.setVisibility(View.VISIBLE);

					mView.findViewById(R.id.layout_choose_zone).setVisibility(View.VISIBLE);

					// On a cache miss the progress dialog is shown here and dismissed in
					// CityAsyncTask.onPostExecute.
					if (AllZoneList.get(country_id) == null || AllZoneList.get(country_id).size() == 0) {
						mPro.show();
						new CityAsyncTask().execute();
					} else {
						zoneList = AllZoneList.get(country_id);
						mB2bAdressAdapter.setList(zoneList, 1, zone_id);
						mListView.setAdapter(mB2bAdressAdapter);
					}
				} else if (ids == 1 && zoneList != null) {
					zone_id = zoneList.get(position).getB2b_country_id();
					zone_name = zoneList.get(position).getB2b_name();
					B2BAdressAdapter mB2bAdressAdapter = new B2BAdressAdapter(mcontext, zoneList);
					mB2bAdressAdapter.setList(zoneList, 1, zone_id);
					tv_choose_zone.setText(zoneList.get(position).getB2b_name());
					layout_zone.setVisibility(View.GONE);
					layout_zone.setAnimation(AnimationUtil.moveToViewBottom());
					mTelepEditText.setEnabled(true);
					changjia_name.setEnabled(true);
					changjia_tel.setEnabled(true);
					myScroll.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}

					});
					mRe_img.setVisibility(View.GONE);
					// The label joins the country and zone names with no separator, for example
					// "CountryZone".
					mB2b_adressid.setText(country_name + zone_name);
				}
			}
		});
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mcontext, AboutActivity.class);
				intent.putExtra("id", "9");
				tabJoinUsController.startActivity(intent);
			}
		});

		helper = new PictureHelper();
		// Only MOREPHOTO requests go to PreviewPictureActivity, with id 2 for the camera choice
		// and 1 for the gallery choice; any other item code falls through to the single avatar
		// flow.
		helper.setOnclick(new PictureHelper.OnclickSelectItem() {

			@Override
			public void takePicture(int item) {

				if (item == MOREPHOTO) {
					Intent intent = new Intent();
					intent.putExtra("id", 2);
					intent.setClass(mcontext, PreviewPictureActivity.class);
					tabJoinUsController.startActivityForResult(intent, MOREPHOTO);
				} else {
					UnregisteredProducers.this.takePicture();
				}
			}

			@Override

			public void selectPicture(int item) {
				if (item == MOREPHOTO) {
					Intent intent = new Intent();
					intent.putExtra("id", 1);
					intent.setClass(mcontext, PreviewPictureActivity.class);
					tabJoinUsController.startActivityForResult(intent, MOREPHOTO);
				} else {
					UnregisteredProducers.this.selectPicture();
				}
			}

		});
		// initView must run before any click reaches onClick or the list listener, since they use
		// changjia_name, myScroll, circlePhoto and adapter, which it assigns.
		initView();
		// 返回视图
		return mView;
	}

	/**
	 * Each task writes its result straight into a field (mCategoryBean, mMoney_category,
	 * payModeList) on a background thread; none of them has an onPostExecute.
	 */
	private void LoadNetData() {
		CategoryBeanAsyn categoryBeanAsyn = new CategoryBeanAsyn();
		categoryBeanAsyn.execute();
		TransactionMoneyAsyn transactionMoneyAsyn = new TransactionMoneyAsyn();
		transactionMoneyAsyn.execute();
		PayModeAsyn payModeAsyn = new PayModeAsyn();
		payModeAsyn.execute();

	}

	/**
	 * Handles the replies to every request this screen starts through the host activity; the
	 * camera and gallery flows each take two round trips, first to the source and then to
	 * BitmapActivity with SETIMAGE for the final image.
	 */
	public void getResult(int requestCode, int resultCode, Intent data) {
		
		// The map reply is recognized by result code 10, whatever the request code, and it is
		// checked before the request-code chain, so a reply can update the address and still fall
		// into a branch below.
		if (resultCode == 10) {
			String address = data.getStringExtra("address");
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			mTv_Adress.setText(address);
		}
		// Runs take() whatever the result code; take() goes on only when the file at the expected
		// path reads back non-null.
		if (requestCode == TAKE) {
			take();
		} else if (requestCode == SELECT) {
			// The image comes from the path held in MainApplication's image url, not from data;
			// data is only checked for null.
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(mcontext, BitmapActivity.class);
				MainApplication.getInstance()
						.setData((BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url())));
				tabJoinUsController.startActivityForResult(intent, SETIMAGE);
			}
		} else if (requestCode == SETIMAGE) {
			// The cropped bytes are handed over through MainApplication's data slot, which take()
			// or the SELECT branch filled before BitmapActivity was started.
			if (tabJoinUsController.RESULT_OK == resultCode) {
				photoBytes = MainApplication.getInstance().getData();
				if (photoBytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
					if (bitmap != null) {
						circlePhoto.setImageBitmap(bitmap);
					}
				}
			}
		} else if (requestCode == MOREPHOTO) {
			if (tabJoinUsController.RESULT_OK == resultCode) {
				// New images from the preview are appended to the ones already in the grid.
				imageItem.addAll(MainApplication.getInstance().getBitmapList());
				adapter.refesh(imageItem);
			}
		} else if (requestCode == JOINSTORE) {
			if (tabJoinUsController.RESULT_OK == resultCode) {

			}
		} else if (requestCode == MODIFY) {
			// The edit result replaces the whole list with the shared one, whatever the result
			// code, so edits and deletions made in the preview take effect.
			imageItem = MainApplication.getInstance().getBitmapList();
			adapter.refesh(imageItem);
		} else if (requestCode == 100) {
			if (data != null) {
				if (data.getStringExtra("country_code") != null) {
					mTv_country_code.setText(data.getStringExtra("country_code"));
				}
			}
		} else if (requestCode == 200) {
			// Result code 22 marks a completed address choice; both country fields are set, so the
			// zone cache key and the submitted country agree.
			if (resultCode == 22) {
				if (data != null) {
					mB2b_adressid.setText(data.getStringExtra("allCountryName"));
					mCountry_id = data.getStringExtra("country_id");
					country_id = data.getStringExtra("country_id");
					zone_id = data.getStringExtra("zone_id");
					Preferences.getInstance().setShopPlace(data.getStringExtra("allCountryName"),
							Preferences.KEY_PLACE_SHOP);
					Log.e("getResult: country_id", country_id+"----");
					Log.e("getResult: zone_id", zone_id+"----");
				}
			}
		}
	}

	@Override
	public void showPop() {
		super.showPop();

	}

	/**
	 * The path must match the file handed to the camera in takePicture, because filename is the
	 * only link between the two; the bytes are read again after the null check to fill
	 * MainApplication's data slot.
	 */
	public void take() {
		String path = android.os.Environment.getExternalStorageDirectory().getPath() + "/RenlaNia/" + filename;
		if (BitmaptoCard.readFileToBuffer(path) != null) {
			MainApplication.getInstance().setData((BitmaptoCard.readFileToBuffer(path)));
			Intent intent = new Intent();
			intent.setClass(mcontext, BitmapActivity.class);
			tabJoinUsController.startActivityForResult(intent, SETIMAGE);
		}
	}

	/**
	 * The file name is a fixed prefix, the current time in milliseconds and ".jpg", so each
	 * capture gets a new file; getResult then calls take() for the TAKE reply.
	 */
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		filename = "lihua" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.openFile(filename)));
		tabJoinUsController.startActivityForResult(intent, TAKE);
	}

	public void selectPicture() {
		Intent intent = new Intent();
		intent.setClass(mcontext, Test1PicActivity.class);
		tabJoinUsController.startActivityForResult(intent, SELECT);
	}

	/**
	 * Looks up the form fields and the image grid and wires their listeners; it is called at the
	 * end of initTabContentView.
	 */
	public void initView() {
		LinearLayout toMap = (LinearLayout) mView.findViewById(R.id.layout_joinin_address);

		spinner_category = (Spinner) mView.findViewById(R.id.spinner_joinin_category);
		myScroll = (MyScrollView) mView.findViewById(R.id.scroll);
		circlePhoto = (CircleImageView) mView.findViewById(R.id.img_photo);

		// The avatar is a square one third of the screen width; for example, a width of 1080 gives
		// 360 by 360.
		int screenWidth = ((B2BMainActivity) mcontext).getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) circlePhoto.getLayoutParams();
		para.height = screenWidth / 3;
		para.width = screenWidth / 3;
		circlePhoto.setLayoutParams(para);

		gridview = (GridView) mView.findViewById(R.id.gridView);// 多余图片
		adapter = new AddImageAdapter(imageItem, (Activity) mcontext); // 多余图片
		// 适配器
		gridview.setAdapter(adapter);

		ImageView set_img = (ImageView) mView.findViewById(R.id.set_img);
		ImageView img_btn = (ImageView) mView.findViewById(R.id.img_btn);

		changjia_name = (EditText) mView.findViewById(R.id.et_joinin_name);
		changjia_tel = (EditText) mView.findViewById(R.id.et_joinin_telephone);
		changjia_zige_jiangxiang = (EditText) mView.findViewById(R.id.et_joinin_license);
		changjia_description = (EditText) mView.findViewById(R.id.et_joinin_description);

		Button bt_join = (Button) mView.findViewById(R.id.bt_join);
		myScroll.setVisible(img_btn);
		img_btn.setOnClickListener(this);
		set_img.setOnClickListener(this);
		toMap.setOnClickListener(this);
		bt_join.setOnClickListener(this);
		circlePhoto.setOnClickListener(this);

		// Position 0 clears the shared image list and opens the picker for MOREPHOTO; any other
		// position shares the current list and opens the preview at index position - 1 (position 1
		// gives item 0), and its reply comes back as MODIFY.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 添加照片点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				if (position == 0) {
					MainApplication.getInstance().setBitmapList(null);
					mIntent.putExtra("888", "888");
					helper.showPicturePicker(tabJoinUsController, MOREPHOTO);
				} else {
					mIntent.setClass(mcontext, PreviewPictureActivity.class);
					MainApplication.getInstance().setBitmapList(imageItem);
					mIntent.putExtra("999", "999");
					mIntent.putExtra("item", position - 1);
					tabJoinUsController.startActivityForResult(mIntent, MODIFY);
				}

			}
		});

	}

	@Override
	public void editextOrFinish() {
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id picks the action.
		super.onClick(v);
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.img_photo: // 上传头像
			// Both avatar views pass TAKE, so the helper callbacks take the single-photo branch
			// rather than the MOREPHOTO one.
			helper.showPicturePicker((Activity) mcontext, TAKE);
			break;
		case R.id.set_img: // 上传头像
			helper.showPicturePicker((Activity) mcontext, TAKE);
			break;
		case R.id.tv_telephone_code: // 区号选择
			intent.setClass(mcontext, GetCountryCodeActivity.class);
			tabJoinUsController.startActivityForResult(intent, 100);
			break;

		case R.id.b2b_lladress:
			intent.setClass(mcontext, JoinAddressActivity.class);
			intent.putExtra("module", "b2b");
			tabJoinUsController.startActivityForResult(intent, 200);
			break;
		case R.id.b2b_jiameng_iv: // 加盟头部
			tabJoinUsController.finish();
			break;
		case R.id.layout_joinin_address: // 地址选择(返回选择的地址，经纬度信息)
			// The current address text and the last coordinates are passed in so the map can
			// reopen where it was; its reply is matched in getResult by result code 10.
			mAdress = mTv_Adress.getText().toString().trim();
			intent.setClass(mcontext, MapActivity.class);
			intent.putExtra("id", "1");
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address", mAdress);
			tabJoinUsController.startActivityForResult(intent, 1111);
			break;
		case R.id.select_btn:
			// The sheet is filled from JsonXutil.getListBean(), not from mCategoryBean.
			CategoryListBean listBean2 = JsonXutil.getListBean();
			List<SheetItem> sheetList = new ArrayList<SheetItem>();
			mBeanlist = listBean2.getCategoryBeans();
			for (int i = 0; i < mBeanlist.size(); i++) {
				String name = mBeanlist.get(i).getName();
				SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
				sheetList.add(sheetItem);
			}
			new ActionSheetDialog(mcontext).builder()
					.setTitle(tabJoinUsController.getResources().getString(R.string.select_operating)).setCancelable(false)
					.setCanceledOnTouchOutside(false).addAllSheetItem(sheetList)
					.setSetOnSelectItemListener(new com.business.view.ActionSheetDialog.SetOnSelectItem() {

						@Override
						public void onClick(int which) {
							// The code treats which as 1-based, so which - 1 is the list index;
							// for example, tapping the first row gives which 1 and index 0.
							mSelect_btn.setText(mBeanlist.get(which - 1).getName());
							Intent intent = new Intent();
							intent.putExtra("mSelect_btn", mSelect_btn.getText());
							b2b_category_id = mBeanlist.get(which - 1).getB2b_category_id();

						}

					}).show();
			break;
		case R.id.bt_join: // 加盟提交
			// Submission needs the terms checkbox ticked; otherwise a toast built from two joined
			// strings is shown.
			if (checkBox_register.isChecked()) {
				getData();
			} else {
				ToastUtil.ToastString(mcontext.getString(R.string.agree) + mcontext.getString(R.string.tv_Terms));
			}
			break;
		case R.id.img_btn: // 下拉按钮
			myScroll.fullScroll(View.FOCUS_DOWN); // 滚动到底
			break;
		// Tapping the overlay background and the dismiss icon both close the picker the same way a
		// zone pick does, re-enabling the fields and restoring scroll touches.
		case R.id.layout_zone: // 区划布局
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
			// Only CountryAsyncTask makes layout_zone visible; with a cached country list this
			// branch just swaps the list back to countries, with country_id marked as selected.
			ids = 0;
			tv_choose_country.setTextColor(tabJoinUsController.getResources().getColor(R.color.bg_blue));
			tv_choose_zone.setTextColor(tabJoinUsController.getResources().getColor(R.color.text_color));
			tv_choose_country_line.setVisibility(View.VISIBLE);
			tv_choose_zone_line.setVisibility(View.GONE);
			if (mCountryList == null || mCountryList.size() == 0) {
				mPro.show();
				new CountryAsyncTask().execute();
			} else {
				B2BAdressAdapter mB2bAdressAdapter = new B2BAdressAdapter(mcontext, mCountryList);
				mB2bAdressAdapter.setList(mCountryList, 0, country_id);
				mListView.setAdapter(mB2bAdressAdapter);
			}
			break;
		// Zone tab: uses the cached zones for country_id, and otherwise starts CityAsyncTask
		// without showing the progress dialog. mRe_img is hidden first and shown again only on a
		// cache hit.
		case R.id.layout_choose_zone:
			B2BAdressAdapter mB2bAdressAdapter = new B2BAdressAdapter(mcontext, zoneList);
			ids = 1;
			tv_choose_country.setTextColor(tabJoinUsController.getResources().getColor(R.color.text_color));
			tv_choose_zone.setTextColor(tabJoinUsController.getResources().getColor(R.color.bg_blue));
			tv_choose_country_line.setVisibility(View.GONE);
			tv_choose_zone_line.setVisibility(View.VISIBLE);
			mRe_img.setVisibility(View.GONE);
			if (AllZoneList.get(country_id) == null || AllZoneList.get(country_id).size() == 0) {
				new CityAsyncTask().execute();
			} else {
				mRe_img.setVisibility(View.VISIBLE);
				mB2bAdressAdapter.setList(zoneList, 1, zone_id);
				mListView.setAdapter(mB2bAdressAdapter);
			}
			break;
		case R.id.category_back:
			tabJoinUsController.finish();
			break;
		case R.id.select_money:
			// The tap is ignored until TransactionMoneyAsyn has filled mMoney_category.
			if (mMoney_category == null) {
				break;
			}
			mMoneyList = mMoney_category.getMoneyList();
			List<SheetItem> moneySheetList = new ArrayList<SheetItem>();
			for (int i = 0; i < mMoneyList.size(); i++) {
				String name = mMoneyList.get(i).getTitle();
				SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
				moneySheetList.add(sheetItem);
			}
			new ActionSheetDialog(mcontext).builder()
					.setTitle(tabJoinUsController.getResources().getString(R.string.select_operating)).setCancelable(false)
					.setCanceledOnTouchOutside(false).addAllSheetItem(moneySheetList)
					.setSetOnSelectItemListener(new com.business.view.ActionSheetDialog.SetOnSelectItem() {
						@Override
						public void onClick(int which) {
							mSelected_money.setText(mMoneyList.get(which - 1).getTitle());
							// The chosen entry's code replaces the default currency code; its
							// title is what update() saves under "getMoney".
							code = mMoneyList.get(which - 1).getCode();
						}
					}).show();
			break;
		case R.id.money_back:
			tabJoinUsController.finish();
			break;
		case R.id.DingJin_back:
			tabJoinUsController.finish();
			break;
		case R.id.select_xingzi:
			// With payModeList still null the sheet opens empty; a pick stores the entry's code as
			// the payment_mode id.
			List<SheetItem> propertyList = new ArrayList<SheetItem>();
			if (payModeList != null) {
				for (int i = 0; i < payModeList.size(); i++) {
					String name = payModeList.get(i).getName();
					SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
					propertyList.add(sheetItem);
				}
			}
			new ActionSheetDialog(mcontext).builder()
					.setTitle(tabJoinUsController.getResources().getString(R.string.select_operating)).setCancelable(false)
					.setCanceledOnTouchOutside(false).addAllSheetItem(propertyList)
					.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
						@Override
						public void onClick(int which) {
							mSelected_attribute.setText(payModeList.get(which - 1).getName());
							b2b_property_id = payModeList.get(which - 1).getCode();
						}
					}).show();
			break;
		case R.id.xingzi_back:
			tabJoinUsController.finish();
			break;
		}
	}

	/**
	 * Copies the form into a new B2BRegistrationBean and then submits it through update(); the
	 * zone and country ids come from the picker fields, not from the labels.
	 */
	public void getData() {
		regist = new B2BRegistrationBean();
		regist.setZuo_phone(mTelepEditText.getText().toString());
		regist.setB2b_byte(photoBytes);
		regist.setName(changjia_name.getText().toString());
		regist.setPhone(changjia_tel.getText().toString());
		regist.setCountry_code(mTv_country_code.getText().toString());
		regist.setCountry_id(mCountry_id);
		regist.setZone_id(zone_id);
		regist.setAddress(mTv_Adress.getText().toString().trim());
		regist.setB2b_category(mSelect_btn.getText().toString());
		regist.setB2b_category_id(b2b_category_id);
		regist.setService_area(mEt_serviceArea.getText().toString());
		regist.setB2b_category(mSelect_btn.getText().toString());
		regist.setDescription(changjia_description.getText().toString());
		regist.setProperties(mSelected_attribute.getText().toString());
		regist.setCurrency(mSelected_money.getText().toString());
		regist.setCode(code);
		// 主营产品
		regist.setZhuYin(changjia_zhuying.getText().toString().trim());
		// An empty percentage field is filled with "50" so the user sees the default, which is
		// sent as 0.5; "30" gives 0.3. parseDouble throws NumberFormatException on text that is
		// not a number, and the try below covers only update().
		if (mEt_percent.getText().toString().equals(""))
		{
			mEt_percent.setText("50");
			regist.setDingJin(Double.parseDouble(mEt_percent.getText().toString()) / 100);
		} else
		{
			regist.setDingJin(Double.parseDouble(mEt_percent.getText().toString()) / 100);

		}
		try {
			update();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:生成B2B注册数据(含图片)的json并提交
	 * @throws JSONException
	 */
	public void update() throws JSONException {
		// Builds the request body from regist plus the id fields; the category, payment-mode and
		// currency ids are read from fields, not from the bean.
		final JSONObject json = new JSONObject();
		if (regist != null) {
			json.put("name", regist.getName());
			json.put("mobile", regist.getPhone());
			json.put("country_code", regist.getCountry_code());
			json.put("country_id", regist.getCountry_id());
			json.put("zone_id", regist.getZone_id());
			json.put("web_site", regist.getZuo_phone());
			json.put("address", regist.getAddress());
			json.put("b2b_category_id", b2b_category_id);
			json.put("export_market", regist.getService_area());
			// This value is replaced by the array built below whenever imageItem is non-null.
			json.put("images", regist.getImageItem());
			json.put("description", regist.getDescription());
			json.put("payment_mode", b2b_property_id);
			json.put("currency_code", code);
			json.put("main_products", regist.getZhuYin());
			json.put("deposit_percentage", regist.getDingJin());
			Log.e(" regist.getDingJin()", "" + regist.getDingJin());
			// Stores the chosen currency title locally before the post, so it is saved even if the
			// request then fails.
			mSpUtil.putString("getMoney", mSelected_money.getText().toString());
			if (regist.getB2b_byte() != null) {
				JSONObject file = new JSONObject();
				// The avatar is added only when photoBytes was set; it is reduced through
				// BitmapScale.convertToThumb with 960 and named from the customer id and the
				// current time in milliseconds.
				Bitmap bitmap = BitmapScale.convertToThumb(regist.getB2b_byte(), 960);
				file.put("name",
						"ape" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
				file.put("type", "image/png");
				file.put("content", Util.bitmapToString(bitmap));
				json.put("file", file);
			}
			if (imageItem != null) {
				JSONObject jsimg;
				JSONArray jsa = new JSONArray();
				int len = imageItem.size();
				for (int i = 0; i < len; i++) {
					// Each image is encoded in its own try, so one image that fails is skipped and
					// the rest are still sent; entries without a bitmap are skipped, and every
					// image goes out as "text.png".
					try {
						if (imageItem.get(i).getBitmap() != null) {
							jsimg = new JSONObject();
							String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
							jsimg.put("name", "text.png");
							jsimg.put("type", "image/png");
							jsimg.put("content", imgcontent);
							jsa.put(jsimg);
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
				json.put("images", jsa);
			}
		}
		// The dialog is shown on the calling thread; the post itself runs on a new thread, since
		// network I/O cannot run on the main thread.
		mPro.show();

		new Thread() {
			private String mB2b_result;

			public void run() {
				String b2bUrl;
				b2bUrl = Global.b2b_registed;
				try {
					// Any exception from the post or the parse is caught, and the saved values are
					// written only when each step before them succeeds.
					mB2b_result = HttpCilent.Httppost(tabJoinUsController, b2bUrl, json);
					Log.e("返回证件资料的数据", "result == " + mB2b_result);

					TransactionMoneyBean customerId = JsonXutil.getCustomerId(mB2b_result);
					mSpUtil.putString("payment_mode_name", customerId.getPayment_mode_name());
					mSpUtil.putString("deposit_percentage", customerId.getDeposit_percentage());
					mSpUtil.putString("B2BCustomerId", customerId.getCustomer_id());
					Log.e("B2BCustomerId", customerId.getCustomer_id());
				} catch (Exception e) {
					e.printStackTrace();
				}

				mPro.dismiss();
				((B2BMainActivity) mcontext).runOnUiThread(new Runnable() {
					public void run() {
						// Navigation depends only on a non-null response, not on the parse above
						// succeeding.
						if (mB2b_result != null) {
							// setPage is called on the host before DocumentsDataActivity is
							// opened, and both run on the UI thread through runOnUiThread.
							tabJoinUsController.setPage(); // 设置页面
							Intent intent = new Intent();
							intent.setClass(mcontext, DocumentsDataActivity.class);
							intent.putExtra("goDocumentsDataActivity", "DocumentsDataActivity");
							tabJoinUsController.startActivity(intent); // 跳转到下一页
						}

					}
				});
			}
		}.start();
	}

	// 获取交易币种数据
	class TransactionMoneyAsyn extends AsyncTask<String, Integer, TransactionMoneyBean> {
		/**
		 * Fetches currencies and stores them in mMoney_category for the select_money sheet; it
		 * also dismisses the progress dialog from the background thread.
		 */
		@Override
		protected TransactionMoneyBean doInBackground(String... arg0) {
			String path = Global.moneyPath;
			String httpClientGet = Httpconection.HttpClientGet(tabJoinUsController, path);
			Log.e("httpClientGet", "" + httpClientGet);
			mPro.dismiss();
			mMoney_category = JsonXutil.getMoney(httpClientGet);

			return mMoney_category;

		}

	}

	class PayModeAsyn extends AsyncTask<String, Integer, List<B2BPaymentModeBean>> {
		@Override
		protected List<B2BPaymentModeBean> doInBackground(String... params) {
			String path = Global.payment_Mode;
			String getResultData = Httpconection.HttpClientGet(tabJoinUsController, path);
			payModeList = JsonXutil.getB2BPaymentModeBeanList(getResultData);
			return payModeList;
		}
	}
	/**
	 * 获取商品分类的异步
	 */
	class CategoryBeanAsyn extends AsyncTask<String, Integer, CategoryBean> {
		@Override
		protected CategoryBean doInBackground(String... arg0) {
			String categoryPath = Global.shangping_category;
			String httpClientGet = Httpconection.HttpClientGet(tabJoinUsController, categoryPath);
			mCategoryBean = JsonXutil.getCategoryBean(httpClientGet);
			return mCategoryBean;

		}
	}

	class CityAsyncTask extends AsyncTask<String, Integer, String> {

		private String mZonesData;

		@Override
		protected String doInBackground(String... arg0) {

			if (mCountry_id != null && !mCountry_id.equals("0")) {

				mZonesData = Httpconection.HttpGet(tabJoinUsController,
						Global.countryCategory + "/area?" + "country_id" + "=" + mCountry_id);
			}

			return mZonesData;
		}

		@Override
		protected void onPostExecute(String result) {
			mPro.dismiss();
			if (result != null && !result.equals("error")) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					List<B2BCountryAdressBean> list2 = new ArrayList<B2BCountryAdressBean>();

					// "success" is accepted either as a JSON boolean or as the string "true"; any
					// other value leaves list2 empty, and an empty list is cached but still counts
					// as a miss next time.
					if (json.get("success").equals(true) || json.get("success").equals("true")) {
						JSONArray jsonArray = json.getJSONArray("zones");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject js = jsonArray.getJSONObject(i);
							B2BCountryAdressBean b2bZonesBean = new B2BCountryAdressBean();
							b2bZonesBean.setB2b_name(js.getString("name"));
							// The zone id is stored in the bean's country id field, which is where
							// the zone-stage tap reads it from.
							b2bZonesBean.setB2b_country_id(js.getString("zone_id"));
							list2.add(b2bZonesBean);
						}

					}
					zoneList = list2;
					// Cached under country_id although the request used mCountry_id; the two are
					// equal after a country tap or an address result.
					AllZoneList.put(country_id, zoneList);
					B2BAdressAdapter B2mB2bAdressAdapter = new B2BAdressAdapter(mcontext, zoneList);

					B2mB2bAdressAdapter.setList(zoneList, 1, zone_id);
					mListView.setAdapter(B2mB2bAdressAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(tabJoinUsController, R.string.tv_NetworkError, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 请求国家网络线程
	 */
	class CountryAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {

			String resultString = Httpconection.HttpClientGet(mcontext, Global.countryCategory + "/area");
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			mPro.dismiss();
			// A null result (no answer) and the literal "error" are handled as a network failure.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				// While the overlay is open the phone and name fields are disabled, and a touch
				// listener returning true consumes touches so the form behind cannot scroll.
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
							b2bCountryAdressBean.setB2b_country_id(jsonObject.getString("country_id"));
							b2bCountryAdressBean.setB2b_name(jsonObject.getString("name"));
							adressList.add(b2bCountryAdressBean);
						}
					}
					// mCountryList gets its own copy of the parsed entries and becomes the cache
					// checked by the layout_choose_country click.
					mCountryList = new ArrayList<B2BCountryAdressBean>();
					mCountryList.addAll(adressList);
					B2BAdressAdapter mB2bAdressAdapter = new B2BAdressAdapter(mcontext, adressList);

					mB2bAdressAdapter.setList(mCountryList, 0, country_id);
					mListView.setAdapter(mB2bAdressAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keeps category_id in step with the spinner by indexing ShopCategoryList at the selected
	 * position; nothing changes when no item is selected.
	 */
	class SpinnerCategory implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			category_id = ShopCategoryList.get(position).getCategory_id();
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
