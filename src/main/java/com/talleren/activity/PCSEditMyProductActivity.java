/*
 * Loads the current purchasing-agent profile from the server, fills an edit form with it, lets the
 * user change fields, the logo and gallery pictures, and posts the edited profile back. onCreate
 * wires the views, then MyProducersAsync parses the profile into mProductDataBean and imageItem
 * before netView fills the fields and initData sets up the gallery adapter and PictureHelper.
 * Picker screens return through onActivityResult, which updates shared fields such as country_id,
 * zone_id, code, logoBytes, imageItem and deletedImageIds. Pictures move between screens through
 * the MainApplication singleton (setData/getData and setBitmapList/getBitmapList). On submit,
 * getData gathers the form into a B2BRegistrationBean, and update deletes removed pictures and
 * then posts JSON on a worker thread.
 */
package com.talleren.activity;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talleren.bean.B2BCountryAdressBean;
import com.talleren.bean.B2BPaymentModeBean;
import com.talleren.bean.B2BRegistrationBean;
import com.talleren.bean.CategoryBean;
import com.talleren.bean.CategoryListBean;
import com.talleren.bean.MoneyBean;
import com.talleren.bean.ProductDataBean;
import com.talleren.bean.PropertyBean;
import com.talleren.bean.RegisterAttributeBean;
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
 * 
 * PCSEditMyProductActivity
 * 修改商家信息
 */
public class PCSEditMyProductActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mSet_img;
	private ImageView mImg_btn;
	private EditText changjia_name;
	private EditText changjia_tel;
	private EditText changjia_zige_jiangxiang;
	private EditText changjia_zhuying;
	private Button mBt_join;
	private GridView gridview;
	private TextView tv_country_zone;
	private LinearLayout ll_address;
	private EditText et_address;
	private EditText et_joinin_service_time;
	private EditText changjia_description;
	private LinearLayout ll_agree;
	private TextView et_joinin_address;
	private Spinner spinner_category;
	private List<CategoryBean> mBeanlist;
	private MyScrollView myScroll;
	private CircleImageView circlePhoto;
	private RelativeLayout title;
	private List<Category> ShopCategoryList = new ArrayList<Category>();
	private AddImageAdapter adapter;
	private PictureHelper helper;
	private String filename;
	/**
	 * Assigned only in the SETIMAGE branch of onActivityResult and read by getData, which passes
	 * it to update as the logo file.
	 */
	private byte[] logoBytes;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. TAKE and MOREPHOTO
	 * are also passed to PictureHelper as the picker mode, where MOREPHOTO means gallery pictures
	 * and any other value means the single logo.
	 */
	private int TAKE = 1;
	private int SELECT =2;
	private int SETIMAGE=3;
	private int MOREPHOTO=4;
	private int MODIFY=6;
	private int JOINSTORE = 5;
	private int ids;
	/**
	 * Gallery backing list shared with AddImageAdapter. Position 0 of the grid is the add tile, so
	 * grid position p shows imageItem[p-1]. It holds server pictures, which carry an id and URL,
	 * as well as newly picked ones.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	private String category_id="0"; // 分类个ID,默认为 0
	private B2BRegistrationBean regist;
	private CheckBox checkBox_register;
	private ProgressDialog pro;
	private CategoryBean mCategoryBean;
	private String[] category;
	private Button mSelect_btn;
	private List<B2BCountryAdressBean> mCountryList;
	private TextView mTv_country_code;
	private TextView mTv_title;
	private SPUtil mSpUtil;
	private int mFalg = 0;
	private TextView mTv_check;
	private TextView title_tv;
	private EditText mEt_serviceArea;
	private List<MoneyBean> mMoneyList;
	private TransactionMoneyBean mMoney_category;
	private Button select_money;
	private RelativeLayout mRe_img;
	private int mHeight;
	private RegisterAttributeBean mRegisterAttributeBean;
	private ProductDataBean mProductDataBean;
	//城市适配
	private List<PropertyBean> mPropertyBeanList;
	private List<B2BPaymentModeBean> payModeList;
	private List<B2BCountryAdressBean> zoneList;
	private String[] provinces ;
	private Map<String,List<B2BCountryAdressBean>> AllZoneList ;
	private String mCountry_id;
	private String zone_name;
	private String country_name;
	private List<B2BCountryAdressBean> adressList ; 
	/**
	 * Null until initData copies them from the profile or the address picker (request 200) returns
	 * new ones; getData falls back to the profile values while they are null.
	 */
	private String country_id,zone_id;
	/**
	 * Set only when the user picks an industry in the action sheet; null keeps the profile's
	 * category in getData.
	 */
	private String purchasing_agent_category_id = null;
	/**
	 * Currency code chosen in the currency sheet; null means getData sends the profile's currency
	 * code.
	 */
	private String code = null;
	/**
	 * Last picture id returned by the preview screen, kept for the log line in update.
	 */
	private String image_id;
	/**
	 * Ids collected from MODIFY results; update snapshots this list and deletes each id on the
	 * server before posting.
	 */
	private List<String> deletedImageIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcs_jiameng);
		WindowManager wm = this.getWindowManager();
		// mHeight must be read before initView, which sizes the header to two fifths of it.
		mHeight = wm.getDefaultDisplay().getHeight();
		mSpUtil = new SPUtil(this);
		// One dialog is shared by LoadNetData and update; TransactionMoneyAsyn and the posting
		// thread dismiss it.
		pro = new ProgressDialog(this);
		pro.setMessage(this.getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		//初始化view
		initView();
		//获取商家信息
		new MyProducersAsync().execute();
		//加载网络数据   行业分类  支付方式  交易币种
		LoadNetData();
	}
	
	/**
	 * 回退
	 */
	@Override
	public void back(View v) {
		finish();
	}


	/**
	 * Called only after MyProducersAsync has parsed mProductDataBean, so every getter here reads
	 * loaded data. Country and zone are joined with one space, e.g. country "A" and zone "B" show
	 * as "A B".
	 */
	private void netView() {
		Log.e("getImage ", mProductDataBean.getImage() + "----");
		// The logo URL is the "middle" entry of the profile's image object.
		if (mProductDataBean.getImage()!=null) {
			GlideUtil.dontAnimate(circlePhoto, mProductDataBean.getImage());
		}else {
			GlideUtil.imageDown1(circlePhoto, null);
		}
		changjia_description.setText(mProductDataBean.getDescription());
		changjia_name.setText(mProductDataBean.getName());
		changjia_tel.setText(mProductDataBean.getMobile());
		et_address.setText(mProductDataBean.getAddress());
		mEt_serviceArea.setText(mProductDataBean.getExport_market());
		mSelect_btn.setText(mProductDataBean.getPurchasing_agent_category_name());
		changjia_zhuying.setText(mProductDataBean.getMain_products());
		tv_country_zone.setText(mProductDataBean.getCountry_name()+" "+mProductDataBean.getZone_name());
		mTv_country_code.setText(mProductDataBean.getCountry_code());
		select_money.setText(mProductDataBean.getCurrency_title());
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.b2b_mychangjia));
		title = (RelativeLayout) findViewById(me.shihao.library.R.id.title);
		title.setVisibility(View.VISIBLE);
		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		ll_agree.setVisibility(View.GONE);
		et_joinin_address = (TextView) findViewById(R.id.et_joinin_address);
		spinner_category = (Spinner) findViewById(R.id.spinner_joinin_category);
		myScroll = (MyScrollView) findViewById(R.id.scroll);
		mTv_title = (TextView)findViewById(R.id.title_tv);
		circlePhoto = (CircleImageView) findViewById(R.id.img_photo);
		// Sizes the header and round photo from the screen. For example, a 1080x1920 display gives
		// a header 768 tall (1920*2/5) and a 360x360 photo (1080/3).
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) circlePhoto.getLayoutParams();
		mRe_img = (RelativeLayout) findViewById(R.id.re_iv_back);
		et_address= (EditText) findViewById(R.id.et_address);
		mRe_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight*2/5));
		para.height = screenWidth/3;
		para.width =screenWidth/3;
		circlePhoto.setLayoutParams(para);
		gridview = (GridView) findViewById(R.id.gridView);
		mSet_img = (ImageView) findViewById(R.id.set_img);
		mImg_btn = (ImageView) findViewById(R.id.img_btn);
		changjia_name = (EditText) findViewById(R.id.et_joinin_name);
		changjia_tel = (EditText) findViewById(R.id.et_joinin_telephone);
		changjia_zige_jiangxiang = (EditText) findViewById(R.id.et_joinin_license);
		changjia_zhuying= (EditText) findViewById(R.id.et_zhuying_yewu);
		et_joinin_service_time = (EditText) findViewById(R.id.et_joinin_service_time);
		changjia_description  = (EditText) findViewById(R.id.et_joinin_description);
		mBt_join = (Button) findViewById(R.id.bt_join);
		mSelect_btn = (Button) findViewById(R.id.select_btn);
		// Both pickers and the submit button share this activity's onClick, which dispatches on
		// the view id.
		mSelect_btn.setOnClickListener(this);
		myScroll.setVisible(mImg_btn);
		AllZoneList = new HashMap<String, List<B2BCountryAdressBean>>();
		checkBox_register = (CheckBox) findViewById(R.id.checkBox_register);
		mTv_country_code = (TextView) findViewById(R.id.tv_telephone_code);
		mTv_check = (TextView) findViewById(R.id.tv_check);
		ll_address= (LinearLayout) findViewById(R.id.ll_address);
		tv_country_zone =  (TextView) findViewById(R.id.tv_country_zone);
		select_money = (Button) findViewById(R.id.select_money);
		select_money.setOnClickListener(this);
		et_address= (EditText) findViewById(R.id.et_address);
		mEt_serviceArea = (EditText) findViewById(R.id.et_joinin_service_area);
		mTv_country_code.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		mImg_btn.setOnClickListener(this);
		mSet_img.setOnClickListener(this);
		mBt_join.setOnClickListener(this);
		circlePhoto.setOnClickListener(this);
		// The scroll view has no case of its own in onClick, so a click on it reaches the default
		// branch.
		myScroll.setOnClickListener(this);
	}
	
	/**
	 * Needs mProductDataBean, so it runs after parsing and again on a JOINSTORE result. Each call
	 * resets country_id and zone_id to the profile values and builds a new adapter and
	 * PictureHelper over the current imageItem.
	 */
	private void initData() {
		country_id = mProductDataBean.getCountry_id();
		zone_id = mProductDataBean.getZone_id();
		mTv_title.setText(getResources().getString(R.string.b2b_Manufacturers_information));
		adapter = new AddImageAdapter(imageItem,this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The bitmap list in MainApplication is cleared so the picker starts empty; its
				// result is appended in the MOREPHOTO branch.
				if(position==0){ //点击图片位置为+ 0 对应0张图片
					MainApplication.getInstance().setBitmapList(null);
					helper.showPicturePicker(PCSEditMyProductActivity.this,MOREPHOTO);
				}else
				{  //点击其他图片位置 
					Intent intent=new Intent();
					intent.setClass(PCSEditMyProductActivity.this, PreviewPictureActivity.class);
					// The preview gets the whole list through MainApplication and an index shifted
					// past the add tile, e.g. tapping position 3 previews imageItem[2]. The MODIFY
					// branch reads the edited list back.
					MainApplication.getInstance().setBitmapList(imageItem);
					intent.putExtra("item", position-1);
					startActivityForResult(intent, MODIFY);
				}        
			}
		});
		
		mTv_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PCSEditMyProductActivity.this, AboutActivity.class);
				intent.putExtra("id", "9");
				startActivity(intent);
			}
		});
		// Logo clicks in onClick check helper for null because it only exists after this point.
		helper=new PictureHelper();
		// The callbacks receive the mode given to showPicturePicker. In MOREPHOTO mode, camera and
		// gallery both open PreviewPictureActivity, with id 2 for camera and 1 for gallery, and
		// return under MOREPHOTO. Any other mode uses the single-image takePicture or
		// selectPicture of this activity.
		helper.setOnclick(new PictureHelper.OnclickSelectItem() {
			@Override
			public void takePicture(int item) {	
				if(item==MOREPHOTO){
					Intent intent=new Intent();
					intent.putExtra("id", 2);
					intent.setClass(PCSEditMyProductActivity.this, PreviewPictureActivity.class);
					startActivityForResult(intent, MOREPHOTO);	
				}else{
					PCSEditMyProductActivity.this.takePicture();
				}
			}
			@Override
			public void selectPicture(int item) {	
				if(item==MOREPHOTO){// 多图
					Intent intent=new Intent();
					intent.putExtra("id", 1);
					intent.setClass(PCSEditMyProductActivity.this, PreviewPictureActivity.class);
					startActivityForResult(intent, MOREPHOTO);	
				}else{// 单图
					PCSEditMyProductActivity.this.selectPicture();
				}			
			}
		});
		
	}
	
	/**
	 * Handles the camera return. It reads the file named by the last takePicture call from the
	 * RenlaNia folder of external storage. Only when readFileToBuffer returns data are the bytes
	 * handed to BitmapActivity for cropping under SETIMAGE. Otherwise, for example after a
	 * cancelled capture, nothing happens.
	 */
	public void take(){
		String path=Environment.getExternalStorageDirectory().getPath()
				+"/RenlaNia/"+filename;
			if(BitmaptoCard.readFileToBuffer(path)!=null){
				MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(path));
				Intent intent=new Intent();
				intent.setClass(PCSEditMyProductActivity.this, BitmapActivity.class);
				startActivityForResult(intent, SETIMAGE);
			}
	}
	public void takePicture(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is unique to the millisecond and is kept in filename so take() can find the
		// same file after the camera returns.
		filename = "xiaochun"+System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.openFile(filename)));
		startActivityForResult(intent,TAKE);
	}
	
	/**
	 * The gallery screen reports the chosen path through MainApplication.getImage_url, which the
	 * SELECT branch reads.
	 */
	public void selectPicture(){
		Intent intent=new Intent();
		intent.setClass(PCSEditMyProductActivity.this, Test1PicActivity.class);
		startActivityForResult(intent, SELECT);
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the cases that start another screen; the other cases leave it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both the photo and the set-logo icon open the single-logo picker, once the profile has
		// loaded (initData creates helper).
		case R.id.img_photo:// 上传商家图片
			if (helper != null) {
				helper.showPicturePicker(this, TAKE);
			}
			break;
		case R.id.set_img:// 设置Logo
			if (helper != null) {
				helper.showPicturePicker(this, TAKE);
			}
			break;
		case R.id.tv_telephone_code:
			intent.setClass(this, GetCountryCodeActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.select_btn:         //选择经营行业
			// The industry list comes from PCSJsonXutil.getListBean; when it is null or empty, no
			// sheet opens and the choice stays unchanged.
			CategoryListBean listBean2 = PCSJsonXutil.getListBean();
			List<SheetItem> sheetList2 = new ArrayList<SheetItem>();
			if (listBean2 != null) {
				mBeanlist = listBean2.getCategoryBeans();
			}
			if (listBean2 != null && mBeanlist.size() > 0) {
				for (int i = 0; i < mBeanlist.size(); i++) {
					String name = mBeanlist.get(i).getName();
					SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
					sheetList2.add(sheetItem);
				}
				new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false).setCanceledOnTouchOutside(false).addAllSheetItem(sheetList2)
						.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
							@Override
							public void onClick(int which) {
								// The sheet reports a 1-based index, so which=1 selects
								// mBeanlist[0]. The id is stored for getData.
								mSelect_btn.setText(mBeanlist.get(which-1).getName());
								purchasing_agent_category_id = mBeanlist.get(which-1).getB2b_category_id();
							}
						}).show();
			}
			break;
		case R.id.bt_join:// 加盟
			getData();
			break;
		case R.id.img_btn:// 图片
			myScroll.fullScroll(View.FOCUS_DOWN);
			break;
		case R.id.select_money:
			// mMoney_category is filled by TransactionMoneyAsyn. Until that finishes, tapping does
			// nothing.
			mMoneyList = mMoney_category != null ? mMoney_category.getMoneyList() : null;
			List<SheetItem> moneySheetList = new ArrayList<SheetItem>();
			if (mMoneyList != null && mMoneyList.size() > 0) {
				for (int i = 0; i < mMoneyList.size(); i++) {
					String name = mMoneyList.get(i).getTitle();
					SheetItem sheetItem = new SheetItem(name, SheetItem.SheetItemColor.Red, null);
					moneySheetList.add(sheetItem);
				}
				new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false).setCanceledOnTouchOutside(false).addAllSheetItem(moneySheetList)
						.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
							@Override
							public void onClick(int which) {
								// Same 1-based index as the industry sheet; the chosen code
								// replaces the profile currency in getData.
								code = mMoneyList.get(which-1).getCode();
								select_money.setText(mMoneyList.get(which-1).getTitle());
							}
						}).show();
			}
			break;
		case R.id.ll_address:
			// The address picker answers under request 200 with result code 22, carrying the
			// country and zone ids.
			intent.setClass(PCSEditMyProductActivity.this,JoinAddressActivity.class);
			intent.putExtra("module", "purchasing_agent");
			startActivityForResult(intent, 200);
			break;
		// Any clicked view without its own case, such as the scroll view, ends the screen.
		default:
			finish();
			break;
		}
	}

	
	/** 加盟入驻信息*/
	public void getData(){
		// Submitting before the profile has loaded does nothing, because the fallbacks below read
		// mProductDataBean.
		if (mProductDataBean == null) {
			return;
		}
		regist = new B2BRegistrationBean();
		// logoBytes holds the cropped logo and stays null unless a new logo was set in this session.
		regist.setB2b_byte(logoBytes);
		regist.setName(changjia_name.getText().toString());
		regist.setPhone(changjia_tel.getText().toString());
		regist.setCountry_code(mTv_country_code.getText().toString());
		regist.setAddress(et_address.getText().toString());
		// Each optional field falls back to the loaded profile when the user made no new choice.
		// For example, with no currency picked, code is null and the profile's currency_code is
		// sent.
		if (zone_id == null) {
			regist.setZone_id(mProductDataBean.getZone_id());
		}else {
			regist.setZone_id(zone_id);
		}
		if (country_id == null) {
			regist.setCountry_id(mProductDataBean.getCountry_id());
		}else {
			regist.setCountry_id(country_id);
		}
		
		if (purchasing_agent_category_id == null) {
			regist.setPurchasing_agent_category_id(mProductDataBean.getPurchasing_agent_category_id());
		}else {
			regist.setPurchasing_agent_category_id(purchasing_agent_category_id);
		}
		
		if (code == null) {
			regist.setCode(mProductDataBean.getCurrency_code());
		}else {
			regist.setCode(code);
		}
		regist.setService_area(mEt_serviceArea.getText().toString());
		regist.setDescription(changjia_description.getText().toString());
		regist.setB2b_category(mSelect_btn.getText().toString());
		regist.setZhuYin(changjia_zhuying.getText().toString().trim());
		// The bean shares the live imageItem list; update reads pictures from the field directly.
		regist.setImageItem(imageItem);
		// A JSONException while building the request is only printed, and no request is sent.
		try {
			update();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Runs only from getData, after regist is filled. The JSON keys here are the fields the server
	 * receives; the logo is added as "file" and new gallery pictures as "images".
	 */
	public void update() throws JSONException{
		JSONObject json = new JSONObject();

		if (regist!=null) {
			json.put("name",
					regist.getName());
			json.put("country_code",
					regist.getCountry_code());
			json.put("mobile",
					regist.getPhone());
			json.put("purchasing_agent_category_id",
					regist.getPurchasing_agent_category_id());
			json.put("currency_code",
					regist.getCode());
			json.put("country_id",
					regist.getCountry_id());
			json.put("zone_id",
					regist.getZone_id());
			json.put("address",
					regist.getAddress());
			json.put("main_products",
					regist.getZhuYin());
			json.put("export_market",
					regist.getService_area());
			json.put("description",
					regist.getDescription());

			//添加加盟店LOGO
			if(regist.getB2b_byte() != null)
			{
				JSONObject file = new JSONObject();
				// The logo bytes are scaled by BitmapScale.convertToThumb and turned into a string
				// by Util.bitmapToString. The file name joins "ape", the customer id, the current
				// millis and ".png".
				Bitmap bitmap=BitmapScale.convertToThumb(regist.getB2b_byte(), 960.0F);
				file.put("name", "ape"+MainApplication.getInstance().getCustomer_id()+System.currentTimeMillis()+".png"); 
				file.put("type", "image/png");
				file.put("content", Util.bitmapToString(bitmap));
				json.put("file", file);
			}
			
			// 添加加盟店图片
			if(imageItem!=null){			
				// Only entries with a bitmap are encoded. Server pictures parsed in
				// MyProducersAsync carry just an id and URL, so they are left out, and an empty
				// array is still sent. A failure on one picture is caught so the rest still go.
				JSONArray jsa = new JSONArray();
				int len = imageItem.size();
				for (int i = 0; i < len; i++) {
					try {
						if (imageItem.get(i).getBitmap() != null) {
							JSONObject jsimg = new JSONObject();
							String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
							jsimg.put("name", "text.png");
							jsimg.put("type", "image/png");//类型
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
		Log.e("image_id: ", image_id + "-----");
		System.out.println("EditProJson-----"+json);
		pro.show();
		// The ids are snapshotted here, so the worker thread iterates a fixed copy no matter what
		// the UI thread adds later.
		final List<String> toDelete = new ArrayList<String>(deletedImageIds);
		// Deletes and the post are network calls, so they run off the UI thread. Deletes come
		// first, one call per id.
		new Thread(){
			private String result;
			public void run(){
				String url = Global.purchasing_customer;
				try {
					// Pictures removed in the preview screen are deleted before the profile is
					// posted.
					for (String deleteId : toDelete) {
						PCSJsonXutil.getInstance().deletePhoto(PCSEditMyProductActivity.this, deleteId);
					}
					// Posts to the same URL that MyProducersAsync reads the profile from; result
					// stays null if any call throws.
					result = HttpCilent.Httppost(PCSEditMyProductActivity.this,
							url, json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pro.dismiss();
				PCSEditMyProductActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a non-null response marks the product list for refresh and closes
						// the screen. On failure, the form stays open with its edits.
						if (result!=null) {
							PCSJsonXutil.getInstance().id_myproduct_refesh = 1;
							PCSEditMyProductActivity.this.finish();
					}
					}
				});
			};
		}.start();
	}
	
	/**
	 * Fetches the category list and stores it in mCategoryBean from the background thread; it has
	 * no onPostExecute.
	 */
	class CategoryBeanAsyn extends AsyncTask<String, Integer, CategoryBean> {
		@Override
		protected CategoryBean doInBackground(String... arg0) {
			//获取网页数据
			String categoryPath = Global.purchasing_categories;
			String httpClientGet = Httpconection.HttpClientGet(PCSEditMyProductActivity.this, categoryPath);
			//解析出来
			mCategoryBean = PCSJsonXutil.getCategoryBean(httpClientGet);
			return mCategoryBean;
		}
	}
	
	
	/**
	 * With AsyncTask's default serial executor, these run after MyProducersAsync and in the order
	 * shown. The progress dialog opened here is dismissed inside TransactionMoneyAsyn, which runs
	 * last.
	 */
	private void LoadNetData(){
		pro.show();
		//获取分类、支付方式和交易币种
		new CategoryBeanAsyn().execute();
		new PayModeAsyn().execute();
		new TransactionMoneyAsyn().execute();
	}
	
	/**
	 * 获取支付方式
	 * PayModeAsyn
	 */
	class PayModeAsyn extends AsyncTask<String, Integer, List<B2BPaymentModeBean>> {
		@Override
		protected List<B2BPaymentModeBean> doInBackground(String... params) {
			String path = Global.payment_Mode;
			String getResultData = Httpconection.HttpClientGet(PCSEditMyProductActivity.this, path);
			// The parsed payment modes are kept in payModeList.
			payModeList = PCSJsonXutil.getB2BPaymentModeBeanList(getResultData);
			return payModeList;
		}
	}
	
	/**
	 * 交易币种
	 * 
	 * TransactionMoneyAsyn
	 */
	class TransactionMoneyAsyn extends AsyncTask<String, Integer, TransactionMoneyBean> {
		@Override
		protected TransactionMoneyBean doInBackground(String... params) {
			String path = Global.moneyPath;
			String httpClientGet = Httpconection.HttpClientGet(PCSEditMyProductActivity.this, path);
			// Closes the dialog opened by LoadNetData once the currency response arrives, before
			// it is parsed.
			pro.dismiss();
			mMoney_category = PCSJsonXutil.getMoney(httpClientGet);
			return mMoney_category;
		}
	}

	/**
	 * Fetches the current profile. onPostExecute runs on the UI thread and is the only place that
	 * creates mProductDataBean and then triggers netView and initData.
	 */
	class MyProducersAsync extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String path = Global.purchasing_customer;
			String resultData = Httpconection.HttpClientGet(PCSEditMyProductActivity.this, path);
			return resultData;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null body or the literal "error" is treated as a network failure, and the form
			// stays empty.
			if (result==null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			}else {
				try {
					JSONObject dataBeanJson = new JSONObject(result);
					if (dataBeanJson.getString("success").equals("true") || dataBeanJson.getString("success").equals(true)) {
						JSONObject object = dataBeanJson.getJSONObject("purchasing_agent");
						mProductDataBean = new ProductDataBean();
						mProductDataBean.setPurchasing_agent_id(object.getString("purchasing_agent_id"));
						mProductDataBean.setPurchasing_agent_category_id(object.getString("purchasing_agent_category_id"));
						mProductDataBean.setPurchasing_agent_category_name(object.getString("purchasing_agent_category_name"));
						mProductDataBean.setName(object.getString("name"));
						mProductDataBean.setAddress(object.getString("address"));
						mProductDataBean.setCountry_code(object.getString("country_code"));
						mProductDataBean.setMobile(object.getString("mobile"));
						mProductDataBean.setCurrency_code(object.getString("currency_code"));
						mProductDataBean.setCurrency_title(object.getString("currency_title"));
						mProductDataBean.setMain_products(object.getString("main_products"));
						mProductDataBean.setExport_market(object.getString("export_market"));
						mProductDataBean.setDescription(object.getString("description"));
						mProductDataBean.setZone_id(object.getString("zone_id"));
						mProductDataBean.setZone_name(object.getString("zone_name"));
						mProductDataBean.setCountry_id(object.getString("country_id"));
						mProductDataBean.setCountry_name(object.getString("country_name"));
						mProductDataBean.setCountry_image(object.getString("country_image"));
						mProductDataBean.setScore(object.getString("score"));
						mProductDataBean.setScore_count(object.getString("score_count"));
						mProductDataBean.setStatus(object.getString("status"));
						mProductDataBean.setStatus_name(object.getString("status_name"));
						// getString and getJSONObject throw JSONException for any missing key.
						// That aborts the whole parse into the catch below, so netView and
						// initData never run and helper stays null.
						mProductDataBean.setImage(object.getJSONObject("image").getString("middle"));
						// Each server picture is appended with its id and URL. Appending rather
						// than replacing means a second load would duplicate entries.
						JSONArray array = object.getJSONArray("images");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object1 = array.getJSONObject(i);
							ShopImage image = new ShopImage();
							image.setId(object1.getString("purchasing_agent_image_id"));
							image.setImgurl(object1.getString("image"));
							imageItem.add(image);
						}
						// netView fills the fields first, then initData builds the adapter over
						// the now-filled imageItem.
						netView();
						initData();
					}else {
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Runs regardless of resultCode; take() itself checks whether the photo file can be read.
		if (requestCode == TAKE) {// 通过拍照更改图片
				take();
		} else if(requestCode==SELECT){// 通过选择图库
				if(data!=null){
					Intent intent=new Intent();
					intent.setClass(PCSEditMyProductActivity.this, BitmapActivity.class);
					// The crop screen gets the bytes of the path the gallery screen left in
					// MainApplication.getImage_url.
					MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
					startActivityForResult(intent, SETIMAGE);
				}
		}
		else if(requestCode==SETIMAGE){
			    if(resultCode==RESULT_OK){
			    	// BitmapActivity returns the cropped bytes through MainApplication; they are
			    	// kept in logoBytes for upload.
			    	logoBytes=MainApplication.getInstance().getData();
					if(logoBytes!=null){
						Bitmap bitmap=BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
						if(bitmap!=null){
							circlePhoto.setImageBitmap(bitmap);
						}
						}
			    	}
			}
		else if(requestCode==MOREPHOTO){
			if(resultCode==RESULT_OK){
			    // New pictures from the multi-picker are appended after the existing ones, and the
			    // grid is redrawn.
			    imageItem.addAll(MainApplication.getInstance().getBitmapList());
			    adapter.refesh(imageItem);
				}
			}
		else if(requestCode == JOINSTORE)
		{
			if(resultCode == RESULT_OK)
			{				
				initData();  //刷新页面
			}
		}
		else if(requestCode==MODIFY){
			// Result code 111113 means a picture was deleted and carries its id; every such id is
			// kept.
			if(resultCode==111113){
				image_id = data.getStringExtra("imageId");
				if (image_id != null) {
					deletedImageIds.add(image_id);
				}
			}
			// The list handed to the preview in initData is taken back, so pictures removed there
			// also leave the grid. Other result codes take the same path.
			imageItem = MainApplication.getInstance().getBitmapList();
			adapter.refesh(imageItem);
		}else if (requestCode == 100) {
			// Country calling code from GetCountryCodeActivity; the field keeps its old value when
			// no code comes back.
			Log.e("country_code", data + "---");
			if (data != null && data.getStringExtra("country_code")!=null) {
				mTv_country_code.setText(data.getStringExtra("country_code"));	
			}
		}else if(requestCode == 200)
		{
			// Only result code 22 with data updates the place. The ids replace the profile
			// fallbacks used in getData, and the place name is cached in Preferences.
			if (resultCode == 22 && data!=null) {
				tv_country_zone.setText(data.getStringExtra("allCountryName"));
				country_id = data.getStringExtra("country_id");
				zone_id = data.getStringExtra("zone_id");
				//店铺地址管理   缓存
				Preferences.getInstance().setShopPlace(data.getStringExtra("allCountryName"), Preferences.KEY_PLACE_SHOP);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the shop place cached by the address branch of onActivityResult, so it does not
		// outlive this screen.
		super.onDestroy();
		//清空缓存数据
		Preferences.getInstance().clearArea(Preferences.KEY_PLACE_SHOP);
	}
}
