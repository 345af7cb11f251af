/*
 * Shows one B2B business's profile page, with three tabs for details, products and comments.
 * onCreate reads the shop id from the intent, stacks the three fragments in one container and
 * starts BusinessAsyncTask, which fetches and parses the business and then fills the header views,
 * the fragments and the owner-only background picker. The fetched bean is kept in buss, which most
 * click handlers read, so they rely on the fetch having finished. onActivityResult sends picked or
 * captured images through BitmapActivity (request 7) before showing and uploading them, and
 * onResume refreshes the cart total.
 */
package com.b22b.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.bean.B2BBusinessBean;
import com.b22b.fragment.B2BCommentFragment;
import com.b22b.fragment.B2BDetailsFragment;
import com.b22b.fragment.B2BProductListFragment;
import com.business.activity.ShoppingCartActivity;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyHoveringScrollView;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.MySetting;
import com.main.activity.ShareActivity;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager callbacks below have empty bodies; tabs are switched by fragment transactions in
 * onClick instead.
 */
@SuppressLint("NewApi")
public class B2BInfoActivity extends SystemBlueFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private B2BDetailsFragment det_fragment;
	private B2BProductListFragment ser_fragment;
	private B2BCommentFragment com_fragment;
	private MyHoveringScrollView scroll;

	private LinearLayout fragment;
	private ImageView img_collection;
	private ImageView theme_bg;
	private RelativeLayout relayout_bg;
	private ProgressDialog pro;
	private LinearLayout page_layout;
	private TextView liulang;
	private TextView status;
	private TextView rat_count1;
	private TextView goumai;
	private TextView tv_shop_name1;
	private RatingBar rb_shop_ratingBar1;
	private ImageView img_shop_photo1;
	private ImageView status_img;
	private RatingBar rb_comment_ratingBar;
	private SharedPreferences sp;
	private TextView shop_status1;
	private TextView tv_shop_distance1;
	private EditText et_comment;
	private String shopKey;
	private String lat;
	private String lon;
	/**
	 * Lets the global layout listeners size the fragments only on the first layout pass after the
	 * business loads.
	 */
	private boolean isFirst = true;
	private LinearLayout layout_1;
	private LinearLayout layout_2;
	private LinearLayout layout_3;
	private LinearLayout layout_4;
	private ImageView img_1;
	private ImageView img_2;
	private ImageView img_3;
	private ImageView img_4;
	/**
	 * Set from the intent extra named country_id and appended to Global.countryCategory to build
	 * the fetch URL.
	 */
	private String shop_id;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public MyHoveringScrollView getScroll() {
		return scroll;
	}

	public void setScroll(MyHoveringScrollView scroll) {
		this.scroll = scroll;
	}

	/**
	 * Holds the cropped image bytes that BitmapActivity leaves in MainApplication, read when
	 * request 7 returns.
	 */
	private byte[] imageData;
	/**
	 * Fixed once per activity instance from the current time in milliseconds, so the picture
	 * pickers and request 6 agree on the same file under the external storage root.
	 */
	private String filename = "xiaochun" + System.currentTimeMillis() + ".jpg";
	/**
	 * Stays null until a fetch returns a non-null bean; handlers that read it must wait for that.
	 */
	private B2BBusinessBean buss;
	/**
	 * Captured in onCreate and compared with the business's customer id to tell whether the viewer
	 * owns this business.
	 */
	private String b2BCustomerId;

	public void back(View view) {
		finish();
	}

	/**
	 * Filled in tab order: details, products, comments.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b2b_info);
		DataHelper.setHistoryStatus(false);
		// The shop id arrives under the extra key country_id, and surrounding whitespace is
		// trimmed before it is used in the URL.
		shop_id = getIntent().getStringExtra("country_id").trim();
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		b2BCustomerId = MainApplication.getInstance().getCustomer_id();

		pro.setCanceledOnTouchOutside(false);
		det_fragment = new B2BDetailsFragment();

		ser_fragment = new B2BProductListFragment();
		com_fragment = new B2BCommentFragment();
		// onPostExecute is posted to the main thread and cannot run before onCreate returns, so
		// the fragments and the views looked up in initView already exist when results arrive.
		if (shop_id != null) {
			pro.show();
			BusinessAsyncTask businessAsyncTask = new BusinessAsyncTask();
			businessAsyncTask.execute();
		}

		fragments.add(det_fragment);
		fragments.add(ser_fragment);
		fragments.add(com_fragment);

		// All three fragments share the R.id.fragment container and are toggled with hide/show, so
		// each keeps its views and state across tab switches instead of being recreated.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment, det_fragment)
				.add(R.id.fragment, ser_fragment)
				.add(R.id.fragment, com_fragment).hide(com_fragment)
				.hide(ser_fragment).show(det_fragment).commit();

		initView();
	}

	private ImageView bus_img_1;
	private ImageView bus_img_2;
	private ImageView bus_img_3;
	private TextView bus_text_1;
	private TextView bus_text_2;
	private TextView bus_text_3;

	/**
	 * Resets all three tab icons and labels to their unselected look, then highlights one. Any
	 * value other than 1 or 2 selects the third tab, so setRect(3) and setRect(0) behave the same.
	 */
	public void setRect(int item) {
		bus_img_1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.b2b_changjia_info_white));
		bus_img_2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bus_2));
		bus_img_3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bus_3));
		bus_text_1.setTextColor(getResources().getColor(R.color.text_gray_1));
		bus_text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
		bus_text_3.setTextColor(getResources().getColor(R.color.text_gray_1));
		if (item == 1) {
			bus_img_1
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.b2b_changjia_info_blue));
			bus_text_1.setTextColor(getResources().getColor(R.color.text_color));
		} else if (item == 2) {
			bus_img_2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bus_select_2));
			bus_text_2.setTextColor(getResources().getColor(R.color.text_color));
		} else {
			bus_img_3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bus_select_3));
			bus_text_3.setTextColor(getResources().getColor(R.color.text_color));
		}
	}

	public void initView() {
		bus_img_1 = (ImageView) findViewById(R.id.bus_img_1);
		bus_img_2 = (ImageView) findViewById(R.id.bus_img_2);
		bus_img_3 = (ImageView) findViewById(R.id.bus_img_3);
		bus_text_1 = (TextView) findViewById(R.id.bus_text_1);
		bus_text_2 = (TextView) findViewById(R.id.bus_text_2);
		bus_text_3 = (TextView) findViewById(R.id.bus_text_3);
		// Tab 1 is highlighted to match the details fragment shown by onCreate's transaction.
		setRect(1);

		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) findViewById(R.id.layout_2);
		layout_3 = (LinearLayout) findViewById(R.id.layout_3);
		layout_4 = (LinearLayout) findViewById(R.id.layout_4);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		// These indicators mirror the selected tab, and onClick switches them together with
		// setRect.
		img_1.setVisibility(View.VISIBLE);
		img_2.setVisibility(View.GONE);
		img_3.setVisibility(View.GONE);
		relayout_bg = (RelativeLayout) findViewById(R.id.relayout_bg);
		page_layout = (LinearLayout) findViewById(R.id.page_layout);
		fragment = (LinearLayout) findViewById(R.id.fragment);
		findViewById(R.id.img_business_info).setOnClickListener(this);
		img_shop_photo1 = (ImageView) findViewById(R.id.img_shop_photo1);
		img_collection = (ImageView) findViewById(R.id.img_collection);
		theme_bg = (ImageView) findViewById(R.id.bg_theme);
		scroll = (MyHoveringScrollView) findViewById(R.id.scroll);
		// The background area stays hidden until the fetched business shows that the viewer is the
		// owner or that an image exists.
		relayout_bg.setVisibility(View.GONE);
		liulang = (TextView) findViewById(R.id.liulang);
		goumai = (TextView) findViewById(R.id.goumai);
		status = (TextView) findViewById(R.id.status);
		rat_count1 = (TextView) findViewById(R.id.rat_count1);

		status_img = (ImageView) findViewById(R.id.status_img);
		tv_price = (TextView) findViewById(R.id.tv_price);

		tv_shop_name1 = (TextView) findViewById(R.id.tv_shop_name1);
		tv_shop_distance1 = (TextView) findViewById(R.id.tv_shop_distance1);

		rb_shop_ratingBar1 = (RatingBar) findViewById(R.id.rb_shop_ratingBar1);
		rb_comment_ratingBar = (RatingBar) findViewById(R.id.rb_comment_ratingBar);
		
		shop_status1 = (TextView) findViewById(R.id.tv_shop_status1);
		findViewById(R.id.img_business_info).setOnClickListener(this);
		
	}

	TextView tv_price;

	@Override
	protected void onResume() {
		super.onResume();
		// Sums price times quantity over the shared cart list each time the screen resumes. For
		// example, 12.5 × 2 plus 3.0 × 1 gives 28.0, shown as the currency symbol, a space and
		// "28.0", with "%.1f" rounding to one decimal place.
		double price = 0;
		for (int i = 0; i < DataHelper.getShopCartList().size(); i++) {
			price += DataHelper.getShopCartList().get(i).getShop_product_price()
					* DataHelper.getShopCartList().get(i).getQuantity();
		}
		tv_price.setText(JsonXutil.getJsonInstance().getCurrency_left_symbol()
				+ " " + String.format("%.1f", price));

	}

	public void getShare() {
		// Sharing does nothing before the business has loaded. The share screen gets the name, id,
		// image and a relative link built from the b2b id.
		if (buss == null)
			return;
		Intent intent = new Intent();
		intent.putExtra("text", buss.getName());
		intent.putExtra("module", "b2b");
		intent.putExtra("id", buss.getB2b_id());
		intent.putExtra("link", "b2b?b2b_id=" + buss.getB2b_id());
		intent.putExtra("image", buss.getImage());
		intent.putExtra("value", buss.getB2b_id());
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
	}

	public void toShare(View view) {
		getShare();
	}

	String shareText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 sends shareText as a one-to-one text message to each member id returned in
		// newmembers, but only when shareText is set.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {

				String[] members = data.getStringArrayExtra("newmembers");

				if (shareText != null) {
					for (int i = 0; i < members.length; i++) {
						// 单聊，创建一个与xx好友的消息
						EMMessage message = EMMessage.createTxtSendMessage(shareText,
								members[i]);
						if (message != null) {
							// 发送消息
							EMClient.getInstance().chatManager()
									.sendMessage(message);
						}
					}
				}
			}

			break;
		// Request 5 loads the file at MainApplication's image_url into MainApplication's data,
		// then opens BitmapActivity as request 7.
		case 5:
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(this, BitmapActivity.class);
				MainApplication.getInstance().setData(
						BitmaptoCard.readFileToBuffer(MainApplication
								.getInstance().getImage_url()));
				startActivityForResult(intent, 7);
			}
			break;
		// Request 6 does not check resultCode. It goes on only if the file named by filename can
		// be read, downscales it with getSmallBitmap and hands its bytes to BitmapActivity as
		// request 7.
		case 6:
			String paths = Environment.getExternalStorageDirectory().getPath()
					+ "/" + filename;
			if (BitmaptoCard.readFileToBuffer(paths) != null) {
				Bitmap bitmap = com.hk.renlania.util.Util
						.getSmallBitmap(paths);
				MainApplication.getInstance().setData(
						com.hk.renlania.util.Util.BitmaptoBytes(bitmap));
				Intent intent = new Intent();
				intent.setClass(this, BitmapActivity.class);
				startActivityForResult(intent, 7);
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				imageData = MainApplication.getInstance().getData();
				if (imageData != null) {
					// The bitmap is shown right away, while the upload runs on a new thread so the
					// network call stays off the main thread.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(
							imageData, 0, imageData.length);
					if (bitmap != null) {
						theme_bg.setImageBitmap(bitmap);
						new Thread() {
							public void run() {
								JsonObject.uploadImage(
										B2BInfoActivity.this, bitmap);
							};
						}.start();

					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On message 0 carrying a B2BBusinessBean, does the same setup as onPostExecute. It differs by
	 * comparing against MainApplication's current customer id, by calling scroll.atTop() and by
	 * not sizing the details fragment or setting the sales, status and rating-count texts.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				com_fragment.setInit(scroll.getScrollView());
				ser_fragment.setInit(scroll.getScrollView());
				buss = (B2BBusinessBean) msg.obj;
				com_fragment.initData(buss);
				det_fragment.init(buss);
				ser_fragment.initData(buss);

				if (buss.isIs_favorite()) {
					img_collection
							.setBackgroundResource(R.drawable.img_shoucanghong);
				}

				else {
					img_collection
							.setBackgroundResource(R.drawable.img_shoucanbai);
				}

				// Owners always see the background area and can tap it to choose a new picture.
				// The picker variant depends on whether an image already exists.
				if (buss.getCustomer_id().equals(
						MainApplication.getInstance().getCustomer_id())) {
					relayout_bg.setVisibility(View.VISIBLE);
					theme_bg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (buss.getImage() != null
									&& buss.getImage().length() > 0)
								Util.showPicturePicker1(B2BInfoActivity.this,
										filename, shop_id, theme_bg);
							else
								Util.showPicturePicker(B2BInfoActivity.this,
										filename);
						}
					});
				} else {
					if (buss.getImage() != null && buss.getImage().length() > 0) {
						GlideUtil.imageLoad1(theme_bg, buss.getImage());
						relayout_bg.setVisibility(View.VISIBLE);
					} else {
						// When the viewer is not the owner and there is no image, the background
						// area is given zero height rather than being made visible.
						LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 0);
						relayout_bg.setLayoutParams(paras);
					}
				}

				scroll.setTopView(R.id.layout_search);
				ViewTreeObserver vto = scroll.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// onGlobalLayout fires on every layout pass, so the flag limits sizing to
						// the first one. The fragment height is the scroll height minus
						// page_layout's height, for example 1600 − 200 = 1400.
						if (isFirst) {
							int Height = scroll.getHeight()
									- page_layout.getHeight();
							ser_fragment.setHeight(Height);
							com_fragment.setHeight(Height);
							scroll.atTop();
							isFirst = false;
						}

					}
				});
				liulang.setText(buss.getView_count());
				loadData();
			}
		}
	};

	/**
	 * Sends the add or remove favourite request on a background thread: false adds and true
	 * removes. Only the add call is wrapped in try/catch. isCollection is set back to true after
	 * either call returns.
	 */
	public void isFavorite(final boolean isDelete) {
		new Thread() {
			public void run() {
				if (isDelete == false) {
					try {
						JsonXutil.B2BaddFavorite(B2BInfoActivity.this,
								buss.getB2b_id());
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					JsonXutil.B2BDeleteFavorite(B2BInfoActivity.this,
							buss.getB2b_id());
				}
				isCollection = true;
			};
		}.start();

	}

	private boolean isCollection = true;

	public void loadData() {
		// Maps the status string. pending_approval shows shop_status1 with the offline icon and
		// shop_down text, online shows the online icon and shop_up, and any other value shows
		// offline. These texts replace the status_name set just before in onPostExecute.
		if (buss.getStatus().equals("pending_approval")) {
			shop_status1.setVisibility(View.VISIBLE);
			status_img.setImageDrawable(getResources().getDrawable(
					R.drawable.img_meizaixian));
			status.setText(getResources().getString(R.string.shop_down));

		} else {
			if (buss.getStatus().equals("online")) {
				status_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_zaixian));
				status.setText(getResources().getString(R.string.shop_up));
			} else {
				status_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_meizaixian));
				status.setText(getResources().getString(R.string.shop_down));
			}

			shop_status1.setVisibility(View.GONE);
		}
		GlideUtil.imageLoadRounded(img_shop_photo1, buss.getImage(), 3);
		GlideUtil.imageDown1(theme_bg, buss.getImage());
		// init fills the name and rating last, after the images start loading.
		init();
	}

	private void init() {
		tv_shop_name1.setText(buss.getName());
		rb_shop_ratingBar1.setRating(buss.getScore());
	}

	public void toShopCart(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ShoppingCartActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * If the app is logged in but the chat client has never logged in, the business's id and name
	 * are stored and EasemobUtil logs in. If the chat client is already logged in,
	 * ChatRoomActivity opens with the customer id and nickname. If the app is not logged in, the
	 * session is cleared and MySetting opens with NEW_TASK and CLEAR_TOP.
	 */
	public void callPhone() {
		if (MainApplication.getInstance().getIflogin()) {
			if (!ChatClient.getInstance().isLoggedInBefore()) {
				B2BDataHelper.getJsonInstance().setUserID(buss.getCustomer_id());
				B2BDataHelper.getJsonInstance().setUserName(buss.getName());
				EasemobUtil.getInstance().login(
						B2BInfoActivity.this,
						EasemobUtil.getInstance().CHAT_NUM,
						buss.getCustomer_id(),
						buss.getName(), "1");
			} else {
				B2BDataHelper.getJsonInstance().setNickname(buss.getNickname());
				startActivity(new Intent(getApplicationContext(),
						ChatRoomActivity.class)
						.putExtra("cId", buss.getCustomer_id()).putExtra("uName",
								buss.getNickname()).putExtra("id", "1"));
			}
		} else {
			MainApplication.getInstance().remove();
			Intent intent = new Intent();
			intent.setClass(B2BInfoActivity.this, MySetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ToastUtil.Toast(R.string.Pleaselogin);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_business_info:
			finish();
			break;
		case R.id.layout_info_telephone:
			// ACTION_DIAL opens the dialer with the business's mobile number filled in; it does
			// not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + buss.getMobile());
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.layout_collection:
			if (buss == null)
				break;

			// The heart icon and buss's favourite flag change at once, before the background
			// request finishes, so the dialog is shown and dismissed within this same pass.
			// BusApplication's getData flag is set true when a favourite is removed and false when
			// one is added.
			if (MainApplication.getInstance().getIflogin()) {
				pro.show();
				if (buss.isIs_favorite()) {
					img_collection
							.setBackgroundResource(R.drawable.img_shoucanbai);
					isFavorite(true);
					buss.setIs_favorite(false);
					BusApplication.getInstance().setGetData(true);
				}

				else {
					img_collection
							.setBackgroundResource(R.drawable.img_shoucanghong);
					BusApplication.getInstance().setGetData(false);
					isFavorite(false);
					buss.setIs_favorite(true);
				}

				// isCollection is left false until the isFavorite thread sets it back to true.
				if (isCollection)
					isCollection = false;
				pro.dismiss();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.ti_shi_yu),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_1:
			// Each tab case shows one fragment and hides the other two, then updates the indicator
			// images and setRect to match.
			Log.e("...layout_1......","///////////");
			getSupportFragmentManager().beginTransaction().hide(com_fragment)
					.hide(ser_fragment).show(det_fragment).commit();
			img_1.setVisibility(View.VISIBLE);
			img_2.setVisibility(View.GONE);
			img_3.setVisibility(View.GONE);
			setRect(1);
			break;
		case R.id.layout_2:
			getSupportFragmentManager().beginTransaction().hide(com_fragment)
					.show(ser_fragment).hide(det_fragment).commit();
			img_1.setVisibility(View.GONE);
			img_2.setVisibility(View.VISIBLE);
			img_3.setVisibility(View.GONE);
			setRect(2);
			break;
		case R.id.layout_3:
			getSupportFragmentManager().beginTransaction().show(com_fragment)
					.hide(ser_fragment).hide(det_fragment).commit();
			img_1.setVisibility(View.GONE);
			img_2.setVisibility(View.GONE);
			img_3.setVisibility(View.VISIBLE);
			setRect(3);
			break;
		case R.id.layout_4:
			if (buss == null)
				break;
			// Owners cannot chat with their own business and get the no_chat toast instead; other
			// viewers go through callPhone.
			if (!buss.getCustomer_id().equals(b2BCustomerId))
				callPhone();
			else {

				ToastUtil.Toast(R.string.no_chat);
			}
			break;

		}
	}

	/**
	 * Fetches the business off the main thread and applies it to the views on the main thread.
	 */
	class BusinessAsyncTask extends AsyncTask<String, Integer, B2BBusinessBean> {

		@Override
		protected B2BBusinessBean doInBackground(String... params) {
			pro.show();
			// The GET URL is Global.countryCategory, a slash and shop_id. The response is parsed
			// by JsonXutil.getB2B, whose result may be null.
			String url = Global.countryCategory + "/" + shop_id;
			String result = Httpconection.HttpClientGet(B2BInfoActivity.this,
					url);
			pro.dismiss();
			B2BBusinessBean bean = JsonXutil.getB2B(result);

			return bean;
		}

		@Override
		protected void onPostExecute(final B2BBusinessBean business) {
			// The fragments get the inner scroll view whether or not the fetch worked. All other
			// setup needs a non-null bean, while the dialog is dismissed in every case.
			com_fragment.setInit(scroll.getScrollView());
			ser_fragment.setInit(scroll.getScrollView());
			Log.e("business1", business + "");

			if (business != null) {
				B2BInfoActivity.this.buss = business;
				Log.e("business2", business + "");
				com_fragment.initData(buss);
				det_fragment.init(buss);
				ser_fragment.initData(buss);

				if (buss.isIs_favorite()) {
					img_collection
							.setBackgroundResource(R.drawable.img_shoucanghong);
				}

				else {
					img_collection
							.setBackgroundResource(R.drawable.img_shoucanbai);
				}
				// The null-safe owner check compares against the customer id captured in onCreate.
				if (buss.getCustomer_id() != null
						&& buss.getCustomer_id().equals(b2BCustomerId)) {
					relayout_bg.setVisibility(View.VISIBLE);
					theme_bg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (buss.getImage() != null
									&& buss.getImage().length() > 0)
								Util.showPicturePicker1(B2BInfoActivity.this,
										filename, shop_id, theme_bg);
							else
								Util.showPicturePicker(B2BInfoActivity.this,
										filename);
						}
					});
				} else {
					if (buss.getImage() != null && buss.getImage().length() > 0) {
						GlideUtil.imageLoad1(theme_bg, buss.getImage());
						relayout_bg.setVisibility(View.VISIBLE);
					} else {
						LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 0);
						relayout_bg.setLayoutParams(paras);
					}
				}

				scroll.setTopView(R.id.layout_search);
				ViewTreeObserver vto = scroll.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Sizes all three fragments to the scroll height minus the tab strip,
						// once.
						if (isFirst) {
							int Height = scroll.getHeight()
									- page_layout.getHeight();
							ser_fragment.setHeight(Height);
							com_fragment.setHeight(Height);
							det_fragment.setHeight(Height);
							isFirst = false;
						}
					}
				});
				liulang.setText(buss.getView_count());
				goumai.setText(buss.getSales_total());
				status.setText(buss.getStatus_name());
				// Shows the score count followed by the localized humanevaluation string, for
				// example "12" plus that suffix.
				rat_count1.setText(buss.getScore_count()
						+ getResources().getString(R.string.humanevaluation));
				loadData();
			}
			pro.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		// Removes this activity from MainApplication's tracking after the framework teardown.
		super.onDestroy();
		MainApplication.getInstance().removeActivity(B2BInfoActivity.this);
		
	}
}
