/*
 * Collects the fields of an event (theme, theme image, gallery images, identity, category, region,
 * address with coordinates, start and end time, approval flag) and sends them to the server as a
 * new event, or as an edit of an existing one. onCreate builds the views and starts a worker
 * thread that loads the identity and category lists. When an activity_id extra is present it
 * switches to edit mode and fills the form from the activity held by AlbumHelper. Sub-screens are
 * opened with request codes 1 to 7, and most of them hand their results back through
 * MainApplication's shared bytes, bitmap or bitmap list rather than the Intent. Network work runs
 * on plain threads that store the reply in a field and post a message to startHandler, which
 * updates the UI on the main thread.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.bravimex.global2buy.R;
import com.example.activity.AddAddressNextActivity;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.testjson.view.SlideDateTimeListener;
import com.example.testjson.view.SlideDateTimePicker;
import com.example.testpic.AlbumHelper;
import com.example.testpic.Test1PicActivity;
import com.example.util.FileUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.adapter.ImageAdapter;
import com.hk.renlania.adapter.SpinnerAdapter;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.CommonUtils;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起页
 */
public class InitiatingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Reused by takePicture for the camera capture intent; other methods build local intents
	 * instead.
	 */
	private Intent intent;
	private PopupWindow popu;
	/**
	 * Both picker dialogs list camera first and album second, so these constants are the item
	 * indexes passed to their onClick.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private LinearLayout layout_bottom;
	private Button btn_start, btn_end;
	private TextView address_tv, title_tv;
	private ImageView iv_switch_open,iv_switch_closer;
	private GridView img_gridview;
	private ProgressDialog pro;
	private InputMethodManager inputMethodManager;
	private EditText editLocation;
	private EditText editOther;
	/**
	 * Raw reply of the create or edit call, written by the submitData thread and read when
	 * startHandler gets message 3; null or "error" is shown as a network failure.
	 */
	String data;
	/**
	 * Filled by the worker thread started in initView; the spinner listeners look items up by the
	 * selected position, so each list must stay in step with its spinner's adapter.
	 */
	private List<Country> getIdentity;
	private List<Country> getCategory;
	private EditText editNumber, activity_introduce;
	private EditText editTheme;
	private EditText edit_address;

	private EditText theme;//活动主题
	private ImageView img_theme;//主题图片
	
	private ImageAdapter adapter;//活动图片展示

	/**
	 * Stays null until the place picker returns (request 3) or initData loads an event;
	 * intentPlace and submitData both test it for null to decide what to send.
	 */
	private String address = null;// 活动地点
	private double lat;// 我坐标维度
	private double lon;// 我的坐标经度
	private String activity_name = null;// 活动主题
	private String activity_category_id = null;// 活动类型
	private String identity = null;// 身份
	private String activity_description = null;// 活动介绍
	private String start_time = null;// 活动开始时间
	private String end_time = null;// 活动结束时间
	/**
	 * Toggled in onClick for R.id.approved: hiding the open switch sets 0 and showing it sets 1,
	 * and the value is sent unchanged with the submit.
	 */
	private int approval = 0;// 是否需要审批 默认为0 需要
	/**
	 * Set by takePicture before the camera starts; take() rebuilds the path from it under the
	 * RenlaNia folder of external storage.
	 */
	private String filename;
	private Bitmap upbitmap = null;
	/**
	 * Theme image bytes taken from MainApplication on request 5. When not null, submitData sends
	 * them as a base64 image object.
	 */
	private byte[] imageBytes;
	/**
	 * Images shown by the grid adapter. Entries with a bitmap are new and get uploaded; entries
	 * loaded in initData carry only a URL and are not re-sent.
	 */
	private List<ShopImage> urlList = new ArrayList<ShopImage>();
	private List<String> imagelist = new ArrayList<String>();
	private String image_url;
	private String imageid;
	public static FragmentManager fm;
	/**
	 * Set while a submit is in flight so a second tap only reshows the progress dialog; message 3
	 * clears it whether the call worked or not.
	 */
	private boolean ifsubmit;
	/**
	 * Cleared when an activity_id extra is given; it chooses between the create and edit server
	 * calls and turns off the end-time check in endlistener.
	 */
	private boolean isCreate = true;
	private TextView tv_country;
	/**
	 * Event being edited, taken from AlbumHelper in onCreate; it stays null when creating, which
	 * is what submitData tests before filling its defaults.
	 */
	private ActivityInforBean activity;
	// 控件的id
	private Spinner identity_spinner;
	private Spinner activity_type;
	private String activity_id;
	/**
	 * These four region ids come from the region picker (request 7) or from the loaded event, and
	 * are passed as they are to the create or edit call.
	 */
	private String country_id;// 国家标识
	private String province_id;// 账号省份标识
	private String city_id;// 账号城市标识
	private String region_id;
	/**
	 * Reply of the disband request, written on a worker thread and read by message 2.
	 */
	private String disbandResult;
	AlbumHelper helper;
	/**
	 * Read from the launching intent; 1 swaps the title colors and is passed on to the place
	 * picker.
	 */
	private int colors_id;
	private LinearLayout layout_date;
	/**
	 * Set once a new theme bitmap decodes on request 5; after a successful save it makes the
	 * handler call CommonUtils.onDeleteGroupIcons for the event's group.
	 */
	private boolean isIconChanged;
	/**
	 * Name of the event as loaded. After a save the chat group is renamed only when the returned
	 * name differs, so with the empty default a new event's group is renamed whenever it has a
	 * non-empty name.
	 */
	private String activityName="";
	/**
	 * Ids of server images removed in the preview screen, appended on each 111113 result;
	 * submitData drops its last character before putting it into the delete URL.
	 */
	private String image_id="";
	private String allCountryName="";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 camera, 2 album, 3 place, 4 gallery preview, 5 theme image editor, 6
		// single gallery image, 7 region picker.
		switch (requestCode) {
		case 2: // 从相册中选取图片
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(InitiatingActivity.this, BitmapActivity.class);
				// The album screen leaves the chosen file path in MainApplication; its bytes are
				// put into the shared data so BitmapActivity can work on them and return through
				// request 5.
				MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
				startActivityForResult(intent, 5);
			}
			break;
		case 1: // 拍照添加图片
				// Runs whatever the result code; take() does nothing unless the camera file
				// exists, which is how a cancelled capture is ignored.
				take();// 截取照片
			break;
		case 3:// 地点返回
			if (resultCode == Activity.RESULT_OK) {
				address = data.getStringExtra("address");// 详细地址
				address_tv.setText(address);
				// Coordinates default to 0 when the picker omits them.
				lat = data.getDoubleExtra("lat", 0);
				lon = data.getDoubleExtra("lon", 0);
				
			}
			break;
		case 4:
			if(resultCode == Activity.RESULT_OK) {
				// Appends the images picked in the preview to the list already shown.
				urlList.addAll(MainApplication.getInstance().getBitmapList());
				adapter.Refesh(urlList);
				int size = urlList.size();
				int length = 90;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// Worked example for three images at density 2.0: the width is 3*94*2 = 564 px,
				// each column is 90*2 = 180 px, and there are 3 columns, so all images sit in one
				// row at a fixed width.
				int gridviewWidth = (int) (size *(94) * density);
				int itemWidth = (int) (length * density);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
				img_gridview.setLayoutParams(params); // 重点
				img_gridview.setColumnWidth(itemWidth); // 重点
				img_gridview.setHorizontalSpacing(15); // 间距
				img_gridview.setStretchMode(GridView.NO_STRETCH);
				img_gridview.setNumColumns(size); // 重点
			} else if (resultCode == 111113) {
				image_id =image_id+ data.getStringExtra("imageId");
				// From here urlList is the object held by MainApplication, so later changes to
				// either are seen by both.
				urlList = MainApplication.getInstance().getBitmapList();
				adapter.Refesh(urlList);
				int size = urlList.size();
				int length = 90;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				int gridviewWidth = (int) (size *(94) * density);
				int itemWidth = (int) (length * density);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
				img_gridview.setLayoutParams(params); // 重点
				img_gridview.setColumnWidth(itemWidth); // 重点
				img_gridview.setHorizontalSpacing(15); // 间距
				img_gridview.setStretchMode(GridView.NO_STRETCH);
				img_gridview.setNumColumns(size); // 重点
			}
			break;
		case 5:// 上传图片图片返回
			if (resultCode == Activity.RESULT_OK) {
				// BitmapActivity leaves the edited image bytes here; they are decoded only for the
				// preview, and the raw bytes are what gets uploaded.
				imageBytes = MainApplication.getInstance().getData();
				if (imageBytes!=null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					if (bitmap != null) {
						img_theme.setImageBitmap(bitmap);
						isIconChanged=true;
					}
				}
			}
			break;
		case 6:
			if (resultCode==Activity.RESULT_OK) {
				ShopImage image=new ShopImage();
				// Request 6 hands back one bitmap through MainApplication, and the adapter's
				// Modify applies it; the grid is then sized from urlList again.
				image.setBitmap(MainApplication.getInstance().getBitmap());
				adapter.Modify(image);
				int size = urlList.size();
				int length = 90;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				int gridviewWidth = (int) (size *(94) * density);
				int itemWidth = (int) (length * density);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
				img_gridview.setLayoutParams(params); // 重点
				img_gridview.setColumnWidth(itemWidth); // 重点
				img_gridview.setHorizontalSpacing(15); // 间距
				img_gridview.setStretchMode(GridView.NO_STRETCH);
				img_gridview.setNumColumns(size); // 重点
			}
			break;
		case 7:
			//AddAddressNextActivity country
			if (resultCode == 22) {
				country_id = data.getStringExtra("country_id");
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				region_id = data.getStringExtra("zone_id");
				allCountryName = data.getStringExtra("allCountryName");
				tv_country.setText(allCountryName);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Opens the place picker. With no address yet it sends the region name with spaces removed as
	 * a starting hint (or null if none); otherwise it sends the current address and coordinates
	 * under "lats" and "lons". The result comes back on request 3.
	 */
	public void intentPlace(View view) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PlaceActivity2.class);
		Log.e("TAG", allCountryName+"===="+address);
		if (address==null) {
			String str = null;
			if(allCountryName != null) {
				str = allCountryName.replace(" ","");
			}
			intent.putExtra("address",str);
		} else {
			intent.putExtra("address", address);
			intent.putExtra("lats", lat);
			intent.putExtra("lons", lon);
		}
		intent.putExtra("id", 1);
		intent.putExtra("colors_id",colors_id);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		setColor();
		MainApplication.getInstance().addActivity(this);
		// Read before the title is restyled and before intentPlace forwards it.
		colors_id=getIntent().getIntExtra("colors_id",0);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		if (colors_id==1) {
			findViewById(me.shihao.library.R.id.title).setBackgroundResource(R.color.activity_title_color);
			setColorOne();
		} 
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
		
		// Edit mode is keyed only on this extra; the event itself is read from AlbumHelper, so the
		// caller must store it there before starting this screen.
		activity_id=getIntent().getStringExtra("activity_id");
		helper=AlbumHelper.getHelper();
		// The disband button is hidden by default and shown only for an existing event.
		findViewById(R.id.activity_delet).setVisibility(View.GONE);
		if (activity_id!=null) {
			isCreate=false;
			findViewById(R.id.activity_delet).setVisibility(View.VISIBLE); 
			activity=helper.getActivity();
			title_tv.setText(getResources().getString(R.string.to_amend));
			// Must follow initView, because it writes into the views and the grid adapter created
			// there.
			initData();
		}
		hideSoftKeyboard();
		getIntent().getStringExtra("modle");

	}

	/**
	 * Binds views and the grid adapter, sizes the empty grid, then loads the spinner lists off the
	 * main thread.
	 */
	public void initView() {
		tv_country = (TextView) findViewById(R.id.tv_country);
		findViewById(R.id.rl_country).setOnClickListener(this);
		findViewById(R.id.activity_delet).setOnClickListener(this);
		title_tv=(TextView) findViewById(R.id.title_tv);
		iv_switch_open=(ImageView) findViewById(R.id.iv_switch_open_speaker);
		iv_switch_closer=(ImageView) findViewById(R.id.iv_switch_close_speaker);
		theme=(EditText) findViewById(R.id.activity_theme);
		img_theme = (ImageView) findViewById(R.id.img_theme);
		btn_start = (Button) findViewById(R.id.start_time);
		btn_end = (Button) findViewById(R.id.end_time);
		address_tv = (TextView) findViewById(R.id.address_text);
		activity_introduce=(EditText) findViewById(R.id.activity_introduce);
		img_gridview = (GridView) findViewById(R.id.gridView_activity_img);
		adapter = new ImageAdapter(this, urlList);
		img_gridview.setAdapter(adapter);
		img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent();
				intent.setClass(getApplicationContext(), PreviewPictureActivity.class);//跳转到图片预览
				// The whole list goes to the preview through MainApplication, and its changes
				// return on request 4.
				MainApplication.getInstance().setBitmapList(urlList);
				startActivityForResult(intent, 4);
			}
		});
		// The list is empty here, so the grid starts with zero width and zero columns; each later
		// refresh resizes it.
		int size = 0;
		int length = 90;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取手机像素
		float density = dm.density;
		int gridviewWidth = (int) (size *0* density);
		// 组件setNumColumns()需要手机像素density
		int itemWidth = (int) (length * density); // 每个组件的宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		img_gridview.setLayoutParams(params); // 重点
		img_gridview.setColumnWidth(itemWidth); // 重点
		img_gridview.setHorizontalSpacing(15); // 间距
		img_gridview.setStretchMode(GridView.NO_STRETCH);
		img_gridview.setNumColumns(size); // 重点
		// The network lookups run on this thread, and the spinners are filled in handler message 0
		// because views may only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getIdentity = XocUtil.getIdentity(getApplicationContext());//获取身份 
				getCategory = XocUtil.getCategory(getApplicationContext());//获取活动类型
				startHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Copies the loaded event into the form and state fields. start_time and end_time are left
	 * null here; submitData falls back to the event's own times when they are still null.
	 */
	public void initData() {
		activityName=activity.getActivity().getName();

		theme.setText(activityName);
		GlideUtil.imageLoad1(img_theme, activity.getActivity().getImage().getLarge());
	try{
		// A missing or malformed coordinate is caught and lat and lon keep their previous values,
		// 0 on first load.
		lat = Double.parseDouble(activity.getActivity().getLatitude());// 纬度
		lon =Double.parseDouble( activity.getActivity().getLongitude()); // 经度
		}catch (Exception e){
			Log.e("-----------","///");
	}
		Log.e("%%%%%%%",lat+"==="+lon);
		country_id = activity.getActivity().getCountry_id();
		province_id = activity.getActivity().getProvince_id();
		city_id = activity.getActivity().getCity_id();
		region_id = activity.getActivity().getRegion_id();
		address = activity.getActivity().getAddress();
		btn_start.setText(activity.getActivity().getStart_time());
		btn_end.setText(activity.getActivity().getEnd_time());
		tv_country.setText(activity.getActivity().getFull_region_name());
		address_tv.setText(activity.getActivity().getAddress());
		activity_introduce.setText(activity.getActivity().getDescription());
		try {
			// Pre-sets the picker dates. If either string does not match the single-space pattern
			// of ConverToDate, the exception is caught and the picker opens at the current time.
			startDate = ConverToDate(activity.getActivity().getStart_time());
			endDate = ConverToDate(activity.getActivity().getEnd_time());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Server images are added with a URL and no bitmap, so submitData skips them when building
		// the upload array.
		for (int i = 0; i < activity.getActivity().getActivity_images().size(); i++) {
			ShopImage image=new ShopImage();
			image.setImgurl(activity.getActivity().getActivity_images().get(i).getImage());
			urlList.add(image);
		}
		adapter.Refesh(urlList);
		int size = urlList.size();
		int length = 90;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size *(94) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		img_gridview.setLayoutParams(params); // 重点
		img_gridview.setColumnWidth(itemWidth); // 重点
		img_gridview.setHorizontalSpacing(15); // 间距
		img_gridview.setStretchMode(GridView.NO_STRETCH);
		img_gridview.setNumColumns(size); // 重点
	}

	/**
	 * Parses with a single space between date and time, unlike mFormatter; a string that does not
	 * match throws ParseException to the caller.
	 */
	public static Date ConverToDate(String strDate) throws Exception
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.parse(strDate);
	}

	

	@SuppressLint("HandlerLeak")
	private final Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 配置活动的 Adapter
				identity_spinner = (Spinner) findViewById(R.id.identity);
				// The spinner listeners turn the selected position into the id sent on submit.
				SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(), getIdentity);
				identity_spinner.setOnItemSelectedListener(new SelectIdentity());
				identity_spinner.setAdapter(adapter);
				activity_type = (Spinner) findViewById(R.id.category);
				SpinnerAdapter adapter2 = new SpinnerAdapter(getApplicationContext(), getCategory);
				activity_type.setOnItemSelectedListener(new SelectCategory());
				activity_type.setAdapter(adapter2);
			}else if (msg.what==1) {
				initData();
			}else if (msg.what==2) {
					try {
						System.out.println(disbandResult+"~~~~~~~~~~~~~");
						// "error" (no network) and null (the server failed on every try) are what
						// the HTTP helper returns in place of a response body.
						if (disbandResult == null || disbandResult.equals("error")) {
							Toast.makeText(InitiatingActivity.this,  getString(R.string.tv_NetworkError), Toast.LENGTH_SHORT).show();
						} else {
							JSONObject jsonobj = new JSONObject(disbandResult);
							// Only an explicit success closes the screen, with result code 2; a
							// false success shows nothing.
							if (jsonobj.get("success").equals(true)) {
								Toast.makeText(InitiatingActivity.this,  getString(R.string.success), Toast.LENGTH_SHORT).show();
								setResult(2);
								finish();
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if (msg.what==3) {
					pro.dismiss();
					// Cleared before parsing so the user can retry after any reply.
					ifsubmit=false;
					if (data!=null&&!data.equals("error")) {
						try {
							JSONObject jsonobj = new JSONObject(data);
							if (jsonobj.get("success").equals(true)) {
							JSONObject jo=	jsonobj.optJSONObject("activity");
							if (jo!=null) {
							// The reply's activity object carries the chat group id and the saved
							// name.
							final String gId= jo.optString("easemob_group_id");
							final String name= jo.optString("name");
							if (isIconChanged) {
								CommonUtils.onDeleteGroupIcons(InitiatingActivity.this, gId);
							}
								if (!name.equals(activityName)) {
									EMClient.getInstance().groupManager().asyncChangeGroupName(gId,name,
											new EMCallBack() {
												@Override
												public void onSuccess() {
													// The SDK callback is not on the main thread, so the
													// local group name update is posted to the UI
													// thread.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															CommonUtils.onChangeGroupName(gId, name);
														}
													});
												}
												@Override
												public void onError(int i, String s) {
												}
												@Override
												public void onProgress(int i, String s) {
												}

											});
								}
							}
								// The screen closes right after the rename request is sent,
								// without waiting for its callback.
								ToastUtil.NetworkToast(1);
							finish();
							} else if (jsonobj.get("success").equals(false)) {
								// Server errors are joined one per line, and the trailing newline
								// is removed before the toast.
								JSONArray array = jsonobj.getJSONArray("error");
								StringBuffer buffer = new StringBuffer();
								for (int i = 0; i < array.length(); i++) {
									buffer.append(array.get(i).toString()).append("\n");
								}
								buffer.deleteCharAt(buffer.length()-1);
								ToastUtil.ToastString(buffer.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
				}
		}
	};

	// 选择身份
	class SelectIdentity implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Stores the id, not the label, of the chosen identity.
			identity = getIdentity.get(position).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	// 选择活动类型
	class SelectCategory implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			activity_category_id = getCategory.get(position).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	/**
	 * Shared by both dialog buttons, and only the positive one acts. The disband GET runs on a
	 * worker thread, and message 2 is posted even when it throws, leaving disbandResult as it was.
	 */
	final android.content.DialogInterface.OnClickListener listeners = new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// "确认"按钮解散活动
				Map<String, String> hashmap = new HashMap<String, String>();
				new Thread() {
					@Override
					public void run() {
						try {
							System.out.println(Global.addActivity + "/status/"
									+ activity.getActivity().getActivity_id() + "/disband");
							disbandResult = Httpconection.HttpClientGet(InitiatingActivity.this,
									Global.addActivity + "/status/" + activity.getActivity().getActivity_id()+ "/disband");
						} catch (Exception e) {
							e.printStackTrace();
						}
						startHandler.sendEmptyMessage(2);
					};
				}.start();
				break;
			default:
				break;
			}
		}
	};

	public byte[] Bitmap2Bytes(Bitmap bm) {
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Handles the camera result. It checks that the captured file can be read, scales it with
	 * Util.getSmallBitmap, places the bytes in the shared data, and opens BitmapActivity on
	 * request 5 like the album path.
	 */
	public void take() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/RenlaNia/" + filename+ "";
		if (BitmaptoCard.readFileToBuffer(path)!=null) {
			Bitmap bitmap = Util.getSmallBitmap(path);
			MainApplication.getInstance().setData(Util.BitmaptoBytes(bitmap));
			Intent intent = new Intent();
			intent.setClass(this, BitmapActivity.class);
			startActivityForResult(intent, 5);
		}
	}

	protected String getAbsoluteImagePath(Uri uri) {
		// Reads the file path column of the media row behind the URI, taking the first row.
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Reads the whole file into one buffer sized by its length with a single read call, then
	 * returns it as base64 with default line breaks.
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * The text fields are read here on the main thread, since the worker started by submitData
	 * must not touch views.
	 */
	public void submit(View view) {
		if (!ifsubmit) {
			ifsubmit=true;
			pro.show();
			activity_name = theme.getText().toString();
			activity_description = activity_introduce.getText().toString();
			submitData();
		} else {
			pro.show();
		}
		
	}

	/**
	 * Theme image picker; the two-argument overload handles the gallery images.
	 */
	public void setPhoto(View view) {
		hideSoftKeyboard();
		showPicturePicker(this, false);
	}
	
	/**
	 * Builds and sends the save request on a worker thread. In edit mode it fills unset fields
	 * from the loaded event, deletes removed server images, encodes new gallery bitmaps, chooses
	 * the create or edit call, then posts message 3.
	 */
	public void submitData() {
		new Thread(new Runnable() {
			private JSONObject object=new JSONObject();
			@Override
			public void run() {
				if (activity != null) {
					if (activity_name == null) {
						activity_name = activity.getActivity().getName();
					}
					if (address == null) {
						address = activity.getActivity().getAddress();
						// Parsed without a guard here, so malformed coordinates throw out of run()
						// before message 3 is posted.
						lat = Double.parseDouble(activity.getActivity().getLatitude());
						lon = Double.parseDouble(activity.getActivity().getLongitude());
					}
					if (start_time == null) {
						start_time = activity.getActivity().getStart_time();
					}
					if (end_time == null) {
						end_time = activity.getActivity().getEnd_time();
					}
				}
				try {
					if (image_id.length()>0) {
						// Drops the final character of the id string before building the delete
						// URL.
						String newImageid = image_id.substring(0, image_id.length()-1);
						Httpconection.httpDelete(InitiatingActivity.this,Global.deleteimage
								+activity_id+"/"+newImageid);
					}
					JSONArray jsa = new JSONArray();
					int len = urlList.size();
					// Only images with a bitmap are encoded; each is sent as PNG under the name
					// text.png.
					for(int i = 0; i < len; i++) {
						try {
							if (urlList.get(i).getBitmap() != null) {
								JSONObject jsimg = new JSONObject();
								String	imgcontent=Util.bitmapToString(urlList.get(i).getBitmap());
								jsimg.put("name", "text.png");
								jsimg.put("type", "image/png");
								jsimg.put("content", imgcontent);
								jsa.put(jsimg);
							}
						} catch (Exception e) {
								e.printStackTrace();
						}
					}
			
					// A new activity is sent with the create call and an edited one with the edit
					// call; the theme image goes with either only when a new one was chosen.
					if (imageBytes!=null) {
						object = new JSONObject();
						// The upload name combines the customer id with the current time in
						// milliseconds.
						object.put("name", "ape" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
						object.put("type", "image/png");
						object.put("content", Base64.encodeToString(imageBytes, 0));
						if (isCreate) {
							// 新建活动
							data=XocUtil.addActivityt(getApplicationContext(), activity_name, activity_category_id, identity, address, activity_description, lat, lon, start_time, end_time, object, approval,jsa,country_id,province_id,city_id,region_id);
						} else {
							// 修改活动
							data=XocUtil.xiugaiActivityt(getApplicationContext(), activity_name, activity_category_id, identity, address, activity_description, lat, lon, start_time, end_time, object, approval,jsa,activity_id,country_id,province_id,city_id,region_id);
							System.out.println("/////////");
						}
					} else if (isCreate) {
						data=XocUtil.addActivityt(getApplicationContext(), activity_name, activity_category_id, identity, address, activity_description, lat, lon, start_time, end_time, null, approval,jsa,country_id,province_id,city_id,region_id);
					} else {
						data=XocUtil.xiugaiActivityt(getApplicationContext(), activity_name, activity_category_id, identity, address, activity_description, lat, lon, start_time, end_time, approval,jsa,activity_id,country_id,province_id,city_id,region_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted after any failure too, so the progress dialog is always dismissed and
				// ifsubmit cleared.
				startHandler.sendEmptyMessage(3);
			}
		}).start();
	}


	void hideSoftKeyboard() {
		// Only hides the keyboard when the window is not already set to keep it hidden and some
		// view has focus.
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) { 
			if (getCurrentFocus() != null) 
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} 
	} 


	/**
	 * Start times are not range-checked; the picker's own min and max are the only limit.
	 */
	private SlideDateTimeListener startlistener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date)
		{
			btn_start.setText(mFormatter.format(date));
			// mFormatter's text is both shown and sent, so the button label and start_time always
			// match.
			start_time = mFormatter.format(date);
			startDate=date;
		}
	};
	
	private SlideDateTimeListener endlistener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date)
		{
			Date curDate = new Date(System.currentTimeMillis());
			// When creating, Util.twoDateDistance against the current time must pass or the choice
			// is rejected with a toast; when editing, any date is accepted.
			if(isCreate) {
				if (Util.twoDateDistance(curDate, date)) {
					btn_end.setText(mFormatter.format(date));
					end_time = mFormatter.format(date);
					endDate = date;
				}else {
					Toast.makeText(InitiatingActivity.this, getResources().getString(R.string.not_early_time),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				btn_end.setText(mFormatter.format(date));
				end_time = mFormatter.format(date);
				endDate=date;
			}
		}
	};
	
	/**
	 * Initial dates for the pickers, set by the listeners or by initData; null means the picker
	 * opens at the current time.
	 */
	private Date startDate,endDate;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	

	@Override
	public void onClick(View v) {
		// Dispatches on view id; several ids are bound here, and others may be wired to this
		// listener from the layout.
		if (v.getId() == R.id.ok) {
			editLocation.setText(edit_address.getText().toString());
			layout_bottom.setVisibility(View.GONE);
		} else if (v.getId() == R.id.back) {
			layout_bottom.setVisibility(View.GONE);
		} else if (v.getId() == R.id.approved) {
			if (iv_switch_open.getVisibility() == View.VISIBLE) {
				iv_switch_open.setVisibility(View.INVISIBLE);
				iv_switch_closer.setVisibility(View.VISIBLE);
				approval = 0;
			} else {
				iv_switch_open.setVisibility(View.VISIBLE);
				iv_switch_closer.setVisibility(View.INVISIBLE);
				approval = 1;
			}
		}else if(v.getId()==R.id.event_add_action_location) {
			layout_bottom.setVisibility(View.VISIBLE);
		}else if (v.getId()==R.id.time_layout_back) {
			popu.dismiss();
		}else if (v.getId()==R.id.disss_bg) {
			adapter.dissmiss();
		} else if (v.getId()==R.id.start_time) {
			Log.e("=====startDate====",startDate+"" );
			// The picker allows the same offset on either side of now, and the same range is used
			// for the end-time picker below.
			Date maxDate = new Date(System.currentTimeMillis() + Long.parseLong("157680000000"));
			Date minDate = new Date(System.currentTimeMillis() - Long.parseLong("157680000000"));
			if (startDate==null) {
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(startlistener)
				.setInitialDate(new Date())
				.setMaxDate(maxDate)
				.setMinDate(minDate)
				.build()
				.show();
			}else {
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(startlistener)
				.setInitialDate(startDate)
				.setMaxDate(maxDate)
				.setMinDate(minDate)
				.build()
				.show();
			}
		}else if (v.getId()==R.id.end_time) {
			Date maxDate = new Date(System.currentTimeMillis() + Long.parseLong("157680000000"));
			Date minDate = new Date(System.currentTimeMillis() - Long.parseLong("157680000000"));
			if (endDate==null) {
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(endlistener)
				.setInitialDate(new Date())
				.setMaxDate(maxDate)
				.setMinDate(minDate)
				.build()
				.show();
			}else {
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(endlistener)
				.setInitialDate(endDate)
				.setMaxDate(maxDate)
				.setMinDate(minDate)
				.build()
				.show();
			}
		}else if(v.getId()==R.id.add_image){
			showPicturePicker(this);
		} else if (v.getId() == R.id.activity_delet) {
			// Both buttons use listeners, which acts only on BUTTON_POSITIVE, so cancel just
			// closes the dialog.
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle(getString(R.string.tv_systemtip));
			isExit.setMessage(getString(R.string.tv_disband));
			isExit.setButton(getResources().getString(R.string.ok), listeners);
			isExit.setButton2(getResources().getString(R.string.cancel), listeners);
			isExit.show();
		} else if(v.getId() == R.id.rl_country) {
			// The "module" extra tells the region picker which caller it serves; it answers on
			// request 7 with result 22.
			Intent intent = new Intent(this, AddAddressNextActivity.class);
			intent.putExtra("module","activity");
			startActivityForResult(intent, 7);
		}
	}
	
	/**
	 * 选择主题图片来源
	 */
	public void showPicturePicker(Context context, boolean isCrop) {
		// Camera goes to takePicture (request 1) and album to Test1PicActivity (request 2); both
		// paths end in BitmapActivity on request 5.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] { getResources().getString(R.string.take_picture), getResources().getString(R.string.photo)},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case TAKE_PICTURE:
							takePicture();
							break;
						case CHOOSE_PICTURE:
							Intent intent = new Intent();
							intent.setClass(InitiatingActivity.this, Test1PicActivity.class);
							startActivityForResult(intent, 2);
							break;
						}
					}
				});
		builder.create().show();
	}

	public void takePicture() {
		intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// A millisecond timestamp makes each capture a new file, and take() later finds it by this
		// name.
		filename = "xiaochun"
				+ System.currentTimeMillis() + ".jpg";
		File f = FileUtil.openFile(filename);
		// EXTRA_OUTPUT makes the camera write the full image to this file and not return a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 选择活动图片来源
	 */
	public void showPicturePicker(Context context) {
		// Gallery image picker: both options open the preview screen, with "id" 2 for camera and 1
		// for album. The shared list is cleared first so only the new picks come back on request
		// 4.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] { getResources().getString(R.string.take_picture), getResources().getString(R.string.photo)},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case TAKE_PICTURE:
							adapter.dissmiss();
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), PreviewPictureActivity.class);
							intent.putExtra("id",2);
							MainApplication.getInstance().setBitmapList(null);
							startActivityForResult(intent, 4);
							break;
						case CHOOSE_PICTURE:
							adapter.dissmiss();
							intent = new Intent();
							intent.setClass(getApplicationContext(), PreviewPictureActivity.class);
							intent.putExtra("id",1);
							MainApplication.getInstance().setBitmapList(null);
							startActivityForResult(intent, 4);
							break;
						}
					}
				});
		builder.create().show();
	}

	public void onBack(View view) {
		// Asks before leaving; only the confirm button finishes the screen.
		CustomDialog.Builder builder = new CustomDialog.Builder(this, false);
		builder.setMessage(R.string.give_up_activity);
		builder.setTitle(R.string.tv_systemtip);
		builder.setPositiveButton(getString(R.string.tv_queren),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		
		builder.setNegativeButton(R.string.tv_cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this, false);
			// An existing event gets a different warning text from a new one.
			if (activity_id!= null) {
				builder.setMessage(R.string.tv_exitapp);
			} else {
				builder.setMessage(R.string.give_up_activity);
			}
			builder.setTitle(R.string.tv_systemtip);
			builder.setPositiveButton(getString(R.string.tv_queren),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			
			builder.setNegativeButton(R.string.tv_cancel,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		// The key is never marked as consumed, whichever key was pressed.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}
}
