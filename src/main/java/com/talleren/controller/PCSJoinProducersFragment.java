/*
 * Runs a purchasing-agent registration form: it builds the form, starts background requests for
 * categories, currencies and payment modes, and sends one JSON request when the user submits.
 * Image bytes, image paths and image lists are passed between this fragment and the picker, crop
 * and preview activities through the MainApplication singleton rather than through Intent extras.
 * onActivityResult uses each request code to pick the next step, so a photo moves from camera or
 * gallery through BitmapActivity before it reaches photoBytes. getData fills a B2BRegistrationBean
 * from the form, and update turns it into JSON and posts it on a worker thread. When the post
 * returns a non-null result, the host PCSMainActivity's setMyProducers is called.
 */
package com.talleren.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravimex.global2buy.R;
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
import com.example.util.FileUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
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
import com.talleren.activity.PCSMainActivity;
import com.talleren.bean.B2BCountryAdressBean;
import com.talleren.bean.B2BPaymentModeBean;
import com.talleren.bean.B2BRegistrationBean;
import com.talleren.bean.CategoryBean;
import com.talleren.bean.CategoryListBean;
import com.talleren.bean.MoneyBean;
import com.talleren.bean.ProductDataBean;
import com.talleren.bean.TransactionMoneyBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购商入驻页面；相册--拍照
 */
@SuppressLint("ValidFragment")
public class PCSJoinProducersFragment extends Fragment implements
		View.OnClickListener {

	public static String TAG = PCSJoinProducersFragment.class.getSimpleName();
	private String[] provinces;
	private List<B2BCountryAdressBean> mCountryList;
	private Map<String, List<B2BCountryAdressBean>> AllZoneList;
	private List<B2BCountryAdressBean> zoneList;
	private List<B2BCountryAdressBean> adressList;

	private EditText changjia_name;
	private EditText changjia_tel;
	private EditText changjia_zige_jiangxiang;
	private EditText changjia_description;
	private EditText changjia_zhuying;
	private EditText et_joinin_service_time;
	private EditText et_address;
	private SharedPreferences sp;
	private String category[];
	private CircleImageView circlePhoto;
	private GridView gridview;
	private MyScrollView myScroll;
	private PictureHelper helper;
	private CustomProgressDialog pro;
	private String zone_name;
	private String country_name;
	/**
	 * Request codes for startActivityForResult, which onActivityResult dispatches on. The
	 * PictureHelper callbacks compare the item they get with MOREPHOTO to tell a grid pick from an
	 * avatar pick.
	 */
	private int TAKE = 1;
	private int SELECT = 2;
	private int SETIMAGE = 3;
	private int MOREPHOTO = 4;
	private int MODIFY = 6;
	private Spinner spinner_category;
	private String category_id = "0";
	private TextView tv_country_zone;
	private List<Category> ShopCategoryList = new ArrayList<Category>();
	private int ids;
	/**
	 * Avatar bytes, set only when BitmapActivity returns RESULT_OK. While null, update adds no
	 * "file" entry to the request.
	 */
	private byte[] photoBytes;
	/**
	 * Camera output name, set in TakeMyPicture and read back by take() after the camera returns,
	 * so both must see the same value.
	 */
	private String filename;
	/**
	 * Extra photos shown by the grid adapter. The same list is handed to PreviewPictureActivity
	 * through MainApplication.setBitmapList, and a MODIFY result replaces it.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();// 图片资源
	private AddImageAdapter adapter;
	private B2BRegistrationBean regist;
	private CategoryBean mCategoryBean;
	private RelativeLayout mRe_img;
	private Button mSelect_btn;
	private TextView mTv_country_code;
	private EditText mEt_serviceArea;
	private LinearLayout ll_address;
	private CheckBox checkBox_register;
	private List<CategoryBean> mBeanlist;
	private Button mSelected_money;
	private TransactionMoneyBean mMoney_category;
	private List<MoneyBean> mMoneyList;
	private View mView;
	private SPUtil mSpUtil;
	/**
	 * Sent as purchasing_agent_category_id. Stays "0" until a category is chosen in the sheet
	 * dialog.
	 */
	private String b2b_category_id = "0";
	private String b2b_property_id = "1";
	/**
	 * Together with zone_id, stays null until JoinAddressActivity returns resultCode 22 for
	 * request 200.
	 */
	private String country_id;
	private String zone_id;
	private List<B2BPaymentModeBean> payModeList;
	private EditText mEt_serviceTime;

	private String mPath;
	private CategoryListBean listBean;
	private int mHeight;
	/**
	 * Sent as currency_code. It is "2" until a currency is picked, and from then on it holds that
	 * currency's code.
	 */
	private String code = "2";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent; the fragment container attaches the returned view.
		mView = View.inflate(getActivity(), R.layout.pcs_jiameng, null);
		pro = new CustomProgressDialog(getActivity());
		pro = CustomProgressDialog.createDialog(getActivity());
		mSpUtil = new SPUtil(getActivity());

		WindowManager wm = getActivity().getWindowManager();
		mHeight = wm.getDefaultDisplay().getHeight();
		mRe_img = (RelativeLayout) mView.findViewById(R.id.re_iv_back);
		// Gives the header image block two fifths of the screen height: for a 1920 px display it
		// is 768 px tall.
		ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeight * 2 / 5);
		mRe_img.setLayoutParams(layoutParams);
		AllZoneList = new HashMap<String, List<B2BCountryAdressBean>>();

		checkBox_register = (CheckBox) mView
				.findViewById(R.id.checkBox_register);
		mTv_country_code = (TextView) mView
				.findViewById(R.id.tv_telephone_code);
		TextView tv_check = (TextView) mView.findViewById(R.id.tv_check);
		mEt_serviceArea = (EditText) mView
				.findViewById(R.id.et_joinin_service_area);
		mEt_serviceTime = (EditText) mView
				.findViewById(R.id.et_joinin_service_time);
		changjia_zhuying = (EditText) mView
				.findViewById(R.id.et_zhuying_yewu);// 主营业务
		mSelected_money = (Button) mView.findViewById(R.id.select_money);
		mSelected_money.setOnClickListener(this);
		et_address = (EditText) mView.findViewById(R.id.et_address);
		mSelect_btn = (Button) mView.findViewById(R.id.select_btn);
		// The requests run in the background; their results are read only later, when the category
		// or currency button is tapped.
		LoadNetData();
		tv_country_zone = (TextView) mView.findViewById(R.id.tv_country_zone);
		mTv_country_code.setOnClickListener(this);
		mSelect_btn.setOnClickListener(this);
		mView.findViewById(R.id.ll_address).setOnClickListener(this);
		// The terms link opens AboutActivity with id "9".
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AboutActivity.class);
				intent.putExtra("id", "9");
				startActivity(intent);
			}
		});
		helper = new PictureHelper();
		// For grid picks (MOREPHOTO), camera and gallery both open PreviewPictureActivity, with id
		// 2 and id 1 respectively. Any other item starts the single avatar flow.
		helper.setOnclick(new PictureHelper.OnclickSelectItem() {

			@Override
			public void takePicture(int item) {
				if (item == MOREPHOTO) {
					Intent intent = new Intent();
					intent.putExtra("id", 2);
					intent.setClass(getActivity(), PreviewPictureActivity.class);
					startActivityForResult(intent, MOREPHOTO);

				} else {
					TakeMyPicture();

				}

			}

			@Override
			public void selectPicture(int item) {

				if (item == MOREPHOTO) {
					Intent intent = new Intent();
					intent.putExtra("id", 1);
					intent.setClass(getActivity(), PreviewPictureActivity.class);
					startActivityForResult(intent, MOREPHOTO);

				} else {

					SelecMytPicture();
				}

			}
		});
		// initView finds the views that onClick and onActivityResult use (circlePhoto, myScroll,
		// the form fields), so it must run before the view is returned.
		initView();
		return mView;
	}

	private void LoadNetData() {
		// Each task stores its parsed result in a field from doInBackground. None overrides
		// onPostExecute, so nothing on screen changes when they finish.
		new CategoryBeanAsyn().execute();
		new TransactionMoneyAsyn().execute();
		new PayModeAsyn().execute();
	}

	/**
	 * Loads the photo the camera saved under the RenlaNia folder of external storage and passes it
	 * to BitmapActivity through MainApplication.setData. If the file can't be read, as when the
	 * camera was cancelled, nothing opens.
	 */
	public void take() {
		String firstpath = Environment.getExternalStorageDirectory().getPath()
				+ "/RenlaNia/" + filename;
		if (BitmaptoCard.readFileToBuffer(firstpath) != null) {
			MainApplication
					.getInstance()
					.setData(BitmaptoCard.readFileToBuffer(firstpath));
			Intent intent = new Intent();
			intent.setClass(getActivity(), BitmapActivity.class);
			startActivityForResult(intent, SETIMAGE);
		}

	}

	public void TakeMyPicture() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The millisecond timestamp gives each capture its own file name.
		filename = "mingyuan" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(FileUtil.openFile(filename)));
		startActivityForResult(intent, TAKE);
	}

	/**
	 * The gallery activity leaves the chosen path in MainApplication.getImage_url, and the SELECT
	 * branch of onActivityResult reads it from there.
	 */
	public void SelecMytPicture() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Test1PicActivity.class);
		startActivityForResult(intent, SELECT);
	}

	public void initView() {
		spinner_category = (Spinner) mView
				.findViewById(R.id.spinner_joinin_category);
		myScroll = (MyScrollView) mView.findViewById(R.id.scroll);
		circlePhoto = (CircleImageView) mView.findViewById(R.id.img_photo);

		// 根据屏幕宽度调整头像大小
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		android.widget.RelativeLayout.LayoutParams para = (android.widget.RelativeLayout.LayoutParams) circlePhoto
				.getLayoutParams();
		// Makes the avatar a square one third of the screen width: 1080 px wide gives 360 by 360.
		para.height = screenWidth / 3;
		para.width = screenWidth / 3;
		circlePhoto.setLayoutParams(para);

		gridview = (GridView) mView.findViewById(R.id.gridView);

		adapter = new AddImageAdapter(imageItem, getActivity());
		gridview.setAdapter(adapter);
		ImageView set_img = (ImageView) mView.findViewById(R.id.set_img);
		ImageView img_btn = (ImageView) mView.findViewById(R.id.img_btn);
		changjia_name = (EditText) mView.findViewById(R.id.et_joinin_name);
		changjia_tel = (EditText) mView.findViewById(R.id.et_joinin_telephone);
		changjia_zige_jiangxiang = (EditText) mView
				.findViewById(R.id.et_joinin_license);
		changjia_description = (EditText) mView
				.findViewById(R.id.et_joinin_description);
		Button bt_join = (Button) mView.findViewById(R.id.bt_join);
		myScroll.setVisible(img_btn);
		img_btn.setOnClickListener(this);
		set_img.setOnClickListener(this);
		bt_join.setOnClickListener(this);
		circlePhoto.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent();
				// Cell 0 is the add button, so the other cells are one ahead of imageItem: tapping
				// position 3 previews imageItem.get(2).
				if (position == 0) {// 选择图片
					// Clears the shared list before new photos are picked; the MOREPHOTO result
					// then appends what the picker left in it.
					MainApplication.getInstance().setBitmapList(null);
					mIntent.putExtra("888", "888");
					helper.showPicturePicker(getActivity(), MOREPHOTO);
				} else {// 预览并修改已选图片
					mIntent.setClass(getActivity(), PreviewPictureActivity.class);
					// Hands over the live list for preview and editing; the MODIFY result takes
					// back whatever list the preview left.
					MainApplication.getInstance().setBitmapList(imageItem);
					mIntent.putExtra("999", "999");
					mIntent.putExtra("item", position - 1);
					startActivityForResult(mIntent, MODIFY);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The avatar and the plus icon open the same picker under TAKE, which leads to the single
		// avatar flow, not the grid.
		case R.id.img_photo:// 图片处理
			helper.showPicturePicker(getActivity(), TAKE);
			break;
		case R.id.set_img:// 加号
			helper.showPicturePicker(getActivity(), TAKE);
			break;
		case R.id.tv_telephone_code:// 选择国家区号
			intent.setClass(getActivity(), GetCountryCodeActivity.class);
			// Request code 100 returns a telephone country code in the "country_code" extra.
			startActivityForResult(intent, 100);
			break;
		case R.id.select_btn:
			// 选择类别
			CategoryListBean listBean = PCSJsonXutil.getListBean();
			if (listBean == null || listBean.getCategoryBeans() == null) {
				break;
			}
			List<SheetItem> sheetList = new ArrayList<SheetItem>();
			mBeanlist = listBean.getCategoryBeans();
			for (int i = 0; i < mBeanlist.size(); i++) {
				String name = mBeanlist.get(i).getName();
				SheetItem sheetItem = new SheetItem(name,
						SheetItem.SheetItemColor.Red, null);
				sheetList.add(sheetItem);
			}
			new ActionSheetDialog(getActivity())
					.builder()
					.setTitle(
							getActivity().getResources().getString(
									R.string.select_operating))
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.addAllSheetItem(sheetList)
					.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
						@Override
						public void onClick(int which) {
							// The dialog's index is treated as one-based: which 1 selects
							// mBeanlist.get(0). The chosen name labels the button and its id goes
							// to b2b_category_id.
							mSelect_btn.setText(mBeanlist.get(which - 1)
									.getName());
							Intent intent = new Intent();
							intent.putExtra("mSelect_btn",
									mSelect_btn.getText());
							b2b_category_id = mBeanlist.get(which - 1)
									.getB2b_category_id();

						}
					}).show();

			break;
		case R.id.bt_join:// 加盟
			// Submission goes ahead only when the terms checkbox is ticked; otherwise a toast
			// joins the "agree" and terms strings.
			if (checkBox_register.isChecked()) {
				getData();
			} else {
				ToastUtil.ToastString(getActivity().getString(R.string.agree)
						+ getActivity().getString(R.string.tv_Terms));
			}

			break;
		case R.id.img_btn:
			// The arrow button jumps to the bottom of the form, where the submit button is.
			myScroll.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case R.id.select_money:
			// mMoney_category is filled by TransactionMoneyAsyn; until that request has brought the
			// list, the tap does nothing.
			if (mMoney_category == null || mMoney_category.getMoneyList() == null) {
				break;
			}
			mMoneyList = mMoney_category.getMoneyList();
			List<SheetItem> moneySheetList = new ArrayList<SheetItem>();
			for (int i = 0; i < mMoneyList.size(); i++) {
				String name = mMoneyList.get(i).getTitle();
				SheetItem sheetItem = new SheetItem(name,
						SheetItem.SheetItemColor.Red, null);
				moneySheetList.add(sheetItem);
			}
			new ActionSheetDialog(getActivity())
					.builder()
					.setTitle(
							getActivity().getResources().getString(
									R.string.select_operating))
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.addAllSheetItem(moneySheetList)
					.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {

						@Override
						public void onClick(int which) {
							// The title is shown and also sent as the currency text, while the
							// matching code goes to currency_code. Index which 1 again maps to
							// element 0.
							mSelected_money.setText(mMoneyList.get(which - 1)
									.getTitle());
							code = mMoneyList.get(which - 1).getCode();
						}
					}).show();
			break;
		case R.id.ll_address:
			intent.setClass(getActivity(), JoinAddressActivity.class);
			intent.putExtra("module", "purchasing_agent");
			// The address picker is told the module is purchasing_agent. Only a reply with
			// resultCode 22 is used.
			startActivityForResult(intent, 200);
			break;
		}

	}

	/**
	 * Copies each field as typed, empty ones included. Country and zone ids come from the address
	 * picker result, not from the text shown.
	 */
	public void getData() {
		regist = new B2BRegistrationBean();
		regist.setB2b_byte(photoBytes);
		regist.setName(changjia_name.getText().toString());
		regist.setPhone(changjia_tel.getText().toString());
		regist.setCountry_code(mTv_country_code.getText().toString());
		regist.setCountry_id(country_id);
		regist.setZone_id(zone_id);
		regist.setAddress(et_address.getText().toString());
		regist.setB2b_category(mSelect_btn.getText().toString());
		regist.setPurchasing_agent_category_id(b2b_category_id);
		regist.setService_area(mEt_serviceArea.getText().toString());
		regist.setB2b_category(mSelect_btn.getText().toString());
		regist.setDescription(changjia_description.getText().toString());
		// The button label is sent as the currency name; the separate code field carries the
		// selected code.
		regist.setCurrency(mSelected_money.getText().toString());
		regist.setCode(code);
		regist.setZhuYin(changjia_zhuying.getText().toString().trim());// 主营业务
		// If building the JSON throws, the error is logged and no request is sent or shown.
		try {
			update();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 上传文件的方法，本地图片转化为字符串后上传
	public void update() throws JSONException {
		// Images and text fields go into one JSON object, so a single post carries both.
		JSONObject json = new JSONObject();// 把所有信息放到一个json里面，实现同时上传文件和参数
		if (regist != null) {
			json.put("name", regist.getName());
			json.put("country_code", regist.getCountry_code());
			json.put("mobile", regist.getPhone());
			// Uses the field directly; regist holds the same value under
			// setPurchasing_agent_category_id.
			json.put("purchasing_agent_category_id", b2b_category_id);
			json.put("currency_code", code);
			// 国家地区
			json.put("country_id", regist.getCountry_id());
			json.put("zone_id", regist.getZone_id());
			// 详细地址
			json.put("address", regist.getAddress());
			// 主营业务
			json.put("main_products", regist.getZhuYin());
			json.put("export_market", regist.getService_area());
			json.put("description", regist.getDescription());
			// Saves the chosen currency title under "getMoney" in SPUtil, even before the request
			// succeeds.
			mSpUtil.putString("getMoney", mSelected_money.getText().toString());
			if (regist.getB2b_byte() != null) {
				JSONObject file = new JSONObject();// 单独处理商品头像
				// The avatar bytes are rescaled with BitmapScale.convertToThumb before being
				// turned into a string.
				Bitmap bitmap = com.hk.renlania.util.BitmapScale
						.convertToThumb(regist.getB2b_byte(),
								960.0F);
				// The name joins "ape", the customer id and the time in milliseconds: customer
				// "15" at 123 ms gives "ape15123.png".
				file.put(
						"name",
						"ape"
								+ MainApplication.getInstance()
										.getCustomer_id() + System.currentTimeMillis()
								+ ".png");
				file.put("type", "image/png");
				file.put("content", Util.bitmapToString(bitmap));
				json.put("file", file);
			}
			Log.e("imageItem.size(): ", imageItem.size() + "----");
			// Only entries with a bitmap are sent, each named text.png. A failure on one image is
			// logged and skips just that image.
			if (imageItem != null) {
				JSONArray jsa = new JSONArray();
				int len = imageItem.size();
				for (int i = 0; i < len; i++) {
					try {
						if (imageItem.get(i).getBitmap() != null) {
							JSONObject jsimg = new JSONObject();
							String imgcontent = Util.bitmapToString(imageItem
									.get(i).getBitmap());
							jsimg.put("name", "text.png");
							jsimg.put("type", "image/png");
							jsimg.put("content", imgcontent);
							jsa.put(jsimg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				json.put("images", jsa);// 单独处理商品照片
			}
		}
		System.out.println("json:" + json);
		// The progress dialog is shown on the UI thread before the worker starts.
		pro.show();
		// The post runs off the main thread. result stays null if the call throws, and that
		// suppresses the host switch below.
		new Thread() {
			private String result;

			@Override
			public void run() {
				ProductDataBean mProductDataBean = null;
				try {
					result = HttpCilent.Httppost(getActivity(),
							Global.purchasing_join, json);
					// If parsing returns null, getPurchasing_agent_id throws. The catch logs it,
					// and the code goes on to the dismiss step.
					mProductDataBean = PCSJsonXutil.getCustomerId(result);
					MainApplication.getInstance().setmProductDataBean(
							mProductDataBean);

					// Stores the new purchasing_agent_id in the "userinfo" preferences, where
					// other screens can read it.
					SharedPreferences sp = getActivity().getSharedPreferences(
							"userinfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("purchasing_agent_id",
							mProductDataBean.getPurchasing_agent_id());
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The user may have left the screen meanwhile; the dialog went with it.
				if (getActivity() == null) return;
				pro.dismiss();

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The host must be a PCSMainActivity, because the cast fails for any other
						// activity.
						if (result != null && getActivity() != null) {
							((PCSMainActivity) getActivity()).setMyProducers();
						}

					}
				});

			}

		}.start();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs whatever the result code is; take() decides by whether the captured file can be
		// read.
		if (requestCode == TAKE) {
			take();
		} else if (requestCode == SELECT) {
			// The picked path comes from MainApplication.getImage_url, not from data. Data only
			// has to be non-null, which shows that something was chosen.
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BitmapActivity.class);
				MainApplication
						.getInstance().setData(
								BitmaptoCard.readFileToBuffer(MainApplication
										.getInstance().getImage_url()));
				startActivityForResult(intent, SETIMAGE);
			}
		} else if (requestCode == SETIMAGE) {
			// BitmapActivity leaves the final image bytes in MainApplication; they become the
			// avatar and the bytes uploaded later.
			if (resultCode == getActivity().RESULT_OK) {
				photoBytes = MainApplication.getInstance().getData();
				if (photoBytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0,
							photoBytes.length);
					if (bitmap != null) {
						circlePhoto.setImageBitmap(bitmap);
					}
				}

			}
		} else if (requestCode == MOREPHOTO) {
			if (resultCode == getActivity().RESULT_OK) {
				// Appends the newly picked photos to those already in the grid, then refreshes the
				// adapter.
				imageItem.addAll(MainApplication.getInstance().getBitmapList());
				adapter.refesh(imageItem);
			}

		} else if (requestCode == MODIFY) {
			// Replaces the list with whatever the preview left, whatever the result code, so
			// deletions made there show up here.
			imageItem = MainApplication.getInstance().getBitmapList();
			adapter.refesh(imageItem);
		} else if (requestCode == 100) {// 电话区号
			if (data != null) {
				if (data.getStringExtra("country_code") != null) {
					mTv_country_code.setText(data.getStringExtra("country_code"));
				}
			}
		} else if (requestCode == 200 && resultCode == 22) {
			if (data != null) {
				tv_country_zone.setText(data.getStringExtra("allCountryName"));
				country_id = data.getStringExtra("country_id");
				zone_id = data.getStringExtra("zone_id");
				Preferences.getInstance().setShopPlace(
						data.getStringExtra("allCountryName"),
						Preferences.KEY_PLACE_SHOP);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the stored shop place, so the next registration screen doesn't start with this
		// one's address.
		Preferences.getInstance().clearArea(Preferences.KEY_PLACE_SHOP);
	}

	/**
	 * Returns true for every key, so each key is reported as handled; only the back key opens the
	 * give-up dialog.
	 */
	public boolean onKeyDownFour(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					getActivity(), false);
			builder.setMessage(R.string.give_up);
			builder.setTitle(R.string.tv_systemtip);
			builder.setPositiveButton(getString(R.string.tv_queren),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							((PCSMainActivity) getActivity()).finish();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.tv_cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		return true;
	}

	/**
	 * Fetches the purchasing categories and keeps the parsed bean in mCategoryBean.
	 */
	class CategoryBeanAsyn extends AsyncTask<String, Integer, CategoryBean> {

		@Override
		protected CategoryBean doInBackground(String... arg0) {
			String categoryPath = Global.purchasing_categories;
			String httpClientGet = Httpconection.HttpClientGet(getActivity(),
					categoryPath);
			mCategoryBean = PCSJsonXutil.getCategoryBean(httpClientGet);
			return mCategoryBean;
		}

	}

	/**
	 * Fills mMoney_category, which the currency button reads. Taps made before this finishes find
	 * it null and do nothing.
	 */
	class TransactionMoneyAsyn extends
			AsyncTask<String, Integer, TransactionMoneyBean> {

		@Override
		protected TransactionMoneyBean doInBackground(String... params) {
			String path = Global.purchasing_currency;
			String httpClientGet = Httpconection.HttpClientGet(getActivity(),
					path);
			mMoney_category = PCSJsonXutil.getMoney(httpClientGet);
			return mMoney_category;
		}
	}

	/**
	 * Fetches the payment modes into payModeList.
	 */
	class PayModeAsyn extends
			AsyncTask<String, Integer, List<B2BPaymentModeBean>> {

		@Override
		protected List<B2BPaymentModeBean> doInBackground(String... params) {

			String path = Global.payment_Mode;
			String getResultData = Httpconection.HttpClientGet(getActivity(),
					path);
			payModeList = PCSJsonXutil.getB2BPaymentModeBeanList(getResultData);
			return payModeList;
		}
	}
}
