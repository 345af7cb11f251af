/*
 * Shows one organization's profile screen, with four pages in a ViewPager: detail, photos,
 * messages and records. If the launching intent carries a serialized child object, the screen
 * renders it at once; otherwise DonationChildTask fetches JSON, copies it into the shared child
 * object and then calls initView, which builds the adapter so the fragments get filled data. Taps
 * on the tab headers and swipes on the pager both reset the highlight through clearSelection
 * before marking one tab. When the viewed organization is the signed-in one, or id is 1, a
 * receiver registered in onResume and unregistered in onPause refreshes an unread badge from
 * DataHelper.
 */
package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.entity.Share;
import com.brivoRa.bean.AgenciesPhotoBean;
import com.brivoRa.bean.DonationChild;
import com.brivoRa.bean.PayBean;
import com.brivoRa.bean.SoonDonateProductBean;
import com.brivoRa.fragment.AgenciesDetailFragment;
import com.brivoRa.fragment.AgenciesLiuyanFragment;
import com.brivoRa.fragment.AgenciesPhotoFragment;
import com.brivoRa.fragment.AgenciesRecordFragment;
import com.brivoRa.util.TimeStampUtil;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.StickyNavLayout;
import com.hk.renlania.activity.PhotoActivity;
import com.hk.renlania.network.util.Global;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is both the click listener and the page-change listener, so tab taps and swipes go
 * through the same highlight code.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "ResourceAsColor" })
public class DonationChildActivity extends SystemBlueFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private LinearLayout layout_1, layout_2, layout_3, layout_4;					//四个布局
	private ImageView iv_detail, iv_photo, iv_liuyan, iv_contact, iv_donation;;   //四个图片和机构头像
	private TextView text_1, tv_donation_child_name, tv_agency_name, tv_guanzhu_num, msg_num;
	private TextView text_2;
	private TextView text_3;
	private TextView text_4;
	private StickyNavLayout sticky;
	
	private Button btn_donation, btn_chat;
	private LinearLayout img_donation_child_fh;				//返回键
	private ImageView img_donation_child_share;
	
	private ViewPager vp_donation_child;
	private MyViewPagerAdapter myadapter;
	// Indicator views indexed by pager position 0 to 3; onPageSelected toggles them by index, so
	// this order must match the adapter's page order.
	private  List<ImageView> ivList;
	private ImageView img_1, img_2, img_3, img_4;
	// Page whose indicator is currently shown; it starts at 0 to match the first page and is
	// replaced on each onPageSelected.
	private int prePosition = 0;
	private LinearLayout ll_donate_bottom;
	// Created only in onResume under the own-organization condition; initPush reads it, so badge
	// updates depend on onResume having run first.
	private DataHelper dh;
	
	private List<AgenciesPhotoBean> photoList = new ArrayList<AgenciesPhotoBean>();
	private List<SoonDonateProductBean> productList = new ArrayList<SoonDonateProductBean>();
	private List<PayBean> payList = new ArrayList<PayBean>();
	// Single data holder shared by initView, the adapter's fragments and the click handlers; it is
	// either taken from the intent or filled in place by DonationChildTask.
	private DonationChild child = new DonationChild();
	
	private String organization_id, status, msg;
	private Share share;
	private Bitmap bitmap;
	private Bitmap thumBmp;
	// Scratch values written during parsing and then copied into child; year and month are
	// parallel arrays with one entry per time record.
	private String customer_id, name, total, image, facebook_name, facebook_url, youtube, video_cn, pet_num, contacts, 
				   services, email, license, license_image, address, since, product_number, year[], month[], description, 
				   customer_name, price, donate;
	private int id;
	private ProgressDialog pro;
	private RelativeLayout rl_top_title;
	// Built in init only when the own-organization condition holds, which is the same test
	// onResume and onPause use before registering and unregistering it.
	private BroadcastReceiver myReceiver;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		MainApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_donation_child);
		
		this.setColorSavelife();
		this.findViewById(R.id.img_donation_child_fh).setOnClickListener(this);
		initProgress();
		// organization_id and id must be read before init, because init tests them to decide
		// whether to build the badge receiver.
		organization_id = getIntent().getStringExtra("organization_id");
		id = getIntent().getIntExtra("id", 0);
		child = (DonationChild) getIntent().getSerializableExtra("child");
		init();
		// A non-null child means the caller already passed the full record, so no request is made.
		if (child != null) {
			pro.dismiss();;
			initView();
		} else{
			// A fresh holder replaces the null, so the task can fill it field by field.
			child = new DonationChild();
			new DonationChildTask().execute();
		}
	}
	
	// The dialog ignores taps outside it and stays up until code dismisses it.
	public void initProgress() {
		
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
	}
	
	private void init() {
		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) findViewById(R.id.layout_2);
		layout_3 = (LinearLayout) findViewById(R.id.layout_3);
		layout_4 = (LinearLayout) findViewById(R.id.layout_4);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		
		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);
		text_3 = (TextView) findViewById(R.id.text_3);
		text_4 = (TextView) findViewById(R.id.text_4);
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		img_4 = (ImageView) findViewById(R.id.img_4);
		ivList = new ArrayList<ImageView>();
		ivList.add(img_1);
		ivList.add(img_2);
		ivList.add(img_3);
		ivList.add(img_4);
		iv_detail = (ImageView) findViewById(R.id.iv_detail);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_liuyan = (ImageView) findViewById(R.id.iv_liuyan);
		iv_contact = (ImageView) findViewById(R.id.iv_contact);
		msg_num = (TextView) findViewById(R.id.msg_num);
		//顶部标题栏
		img_donation_child_fh = (LinearLayout) findViewById(R.id.img_donation_child_fh);
		img_donation_child_fh.setOnClickListener(this);
		tv_donation_child_name = (TextView) findViewById(R.id.tv_donation_child_name);
		img_donation_child_share = (ImageView) findViewById(R.id.img_donation_child_share);
		img_donation_child_share.setOnClickListener(this);
		//底部捐款栏
		btn_donation = (Button) findViewById(R.id.btn_donation);
		btn_donation.setOnClickListener(this);
		btn_chat = (Button) findViewById(R.id.btn_chat);
		btn_chat.setOnClickListener(this);
		iv_donation = (ImageView) findViewById(R.id.iv_donation);
		iv_donation.setOnClickListener(this);
		//我是谁捐助的哪个庇护所栏目
		tv_agency_name = (TextView) findViewById(R.id.tv_agency_name);
		tv_guanzhu_num = (TextView) findViewById(R.id.tv_guanzhu_num);
		vp_donation_child = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		vp_donation_child.setOnPageChangeListener(this);
		rl_top_title = (RelativeLayout) findViewById(R.id.rl_top_title);
		sticky = (StickyNavLayout) findViewById(R.id.sticky);
		ll_donate_bottom = (LinearLayout) findViewById(R.id.ll_donate_bottom);
		
		// Own-organization test: true for id 1, or when the passed organization id is non-empty
		// and equals the non-empty signed-in organization id. onResume and onPause repeat the same
		// expression, so the receiver is only registered and unregistered when it was built here.
		if (id == 1 || (!organization_id.equals("") && !(MainApplication.organization_id.equals("")) && organization_id.equals(MainApplication.organization_id))) {
			myReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Each broadcast on the filtered action recomputes the badge from stored data.
					initPush();
				}
			};
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (id == 1 || (!organization_id.equals("") && !(MainApplication.organization_id.equals("")) && organization_id.equals(MainApplication.organization_id))) {
			dh = new DataHelper(this);
			// Registering in each onResume and unregistering in each onPause keeps a single
			// registration while the screen is visible.
			IntentFilter intentFilter = new IntentFilter("com.activity");
			registerReceiver(myReceiver, intentFilter);
			// Refreshes at once so the badge is right on return, not only after the next
			// broadcast.
			initPush();
		}
	}
	// The badge count is the number of stored entries for the new-order action plus those for the
	// order-host action. Counts below 99 show as they are, so 3 plus 4 shows "7"; a total of 99 or
	// more shows "99"; zero hides the badge.
	public void initPush() {

		String[] editActions = {"organization_new_order"};
		String[] order_host = {"organization_order_host"};
		List<String> order_host_List = dh.ActionUId(order_host);
		List<String> editAllnumList = dh.ActionUId(editActions);
		int editNum = editAllnumList.size();
		int order_host_Num = order_host_List.size();
		int num = editNum + order_host_Num;
		if (num > 0) {
			msg_num.setVisibility(View.VISIBLE);
			if (num < 99) {
				msg_num.setText(num + "");
			} else {
				msg_num.setText("99");
			}
		} else {
			msg_num.setVisibility(View.GONE);
		}
	}
	public void onPause() {
		super.onPause();
		if (id == 1 || (!organization_id.equals("") && !(MainApplication.organization_id.equals("")) && organization_id.equals(MainApplication.organization_id))) {
			unregisterReceiver(myReceiver);
		}
	}
	// Must run only after child is populated, because the adapter made here hands child to the
	// detail and record fragments. For one's own organization the donate bar is hidden; for others
	// it is shown.
	private void initView() {
		img_donation_child_share.setVisibility(View.VISIBLE);
		if (child.getOrganization_id().equals(MainApplication.organization_id)) {
			tv_donation_child_name.setText(getString(R.string.donation_mytitle));
			ll_donate_bottom.setVisibility(View.GONE);
			// With the bottom bar gone, the sticky layout fills the screen with a top margin equal
			// to the title bar height, so content starts below the header.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.height_top_bar), 0, 0);
			sticky.setLayoutParams(params);
		} else {
			tv_donation_child_name.setText(getString(R.string.donation_child_title));
			ll_donate_bottom.setVisibility(View.VISIBLE);
		}
		myadapter = new MyViewPagerAdapter(getSupportFragmentManager());
		vp_donation_child.setAdapter(myadapter);
		tv_agency_name.setText(child.getName());
		GlideUtil.imageLoadRounded(iv_donation, child.getImage(), 3);
		// A follower total that is the text "null" from JSON or an empty string is shown as 0.
		if (child.getTotal().equals("null") || child.getTotal().equals(null) || child.getTotal().equals("")) {
			tv_guanzhu_num.setText(this.getResources().getString(R.string.number_of_people_concerned) + "0");
		} else {
			tv_guanzhu_num.setText(this.getResources().getString(R.string.number_of_people_concerned) + child.getTotal());
		}
	}
	
	// Passes the organization name, image and a link path built from organization_id to
	// ShareActivity; the id and value extras both carry organization_id.
	public void getShare() {
		Intent intent = new Intent();

		intent.putExtra("text", child.getName());
		intent.putExtra("module", "organization");
		intent.putExtra("id", organization_id);
		intent.putExtra("link", "organization?organization_id=" + organization_id);
		intent.putExtra("image", child.getImage());
		intent.putExtra("value", organization_id);
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
	}

	// Resets all four tabs to gray text, their default icons and hidden indicators; each selection
	// path calls this first and then highlights one tab.
	private  void clearSelection() {
		text_1.setTextColor(getResources().getColor(R.color.text_gray_1));
		text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
		text_3.setTextColor(getResources().getColor(R.color.text_gray_1));
		text_4.setTextColor(getResources().getColor(R.color.text_gray_1));
		
		iv_detail.setImageResource(R.drawable.savelife_child_1);
		iv_photo.setImageResource(R.drawable.savelife_child_2);
		iv_liuyan.setImageResource(R.drawable.savelife_child_3);
		iv_contact.setImageResource(R.drawable.savelife_child_4);  //iv默认图
		
		img_1.setVisibility(View.GONE);
		img_2.setVisibility(View.GONE);
		img_3.setVisibility(View.GONE);
		img_4.setVisibility(View.GONE); //tab默认图
	}
	
	public void onClick(View v) {
	
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_1:		//详情
			clearSelection();
			iv_detail.setImageResource(R.drawable.savelife_child_11);
			text_1.setTextColor(getResources().getColor(R.color.text_color));
			img_1.setVisibility(View.VISIBLE);
			// When this changes the page, the pager also calls onPageSelected, which applies the
			// same highlight again and moves the indicator.
			vp_donation_child.setCurrentItem(0);
			
			break;
		case R.id.layout_2:		//照片
			clearSelection();
			iv_photo.setImageResource(R.drawable.savelife_child_22);
			text_2.setTextColor(getResources().getColor(R.color.text_color));
			img_2.setVisibility(View.VISIBLE);
			vp_donation_child.setCurrentItem(1);
			
			break;
		case R.id.layout_3:		//留言
			clearSelection();
			text_3.setTextColor(getResources().getColor(R.color.text_color));
			iv_liuyan.setImageResource(R.drawable.savelife_child_33);
			img_3.setVisibility(View.VISIBLE);
			vp_donation_child.setCurrentItem(2);
			
			break;
		case R.id.layout_4:		//记录
			clearSelection();
			text_4.setTextColor(getResources().getColor(R.color.text_color));
			iv_contact.setImageResource(R.drawable.savelife_child_44);
			img_4.setVisibility(View.VISIBLE);
			vp_donation_child.setCurrentItem(3);
			
			break;
		case R.id.img_donation_child_fh:		//返回键
			finish();
			
			break;
		case R.id.img_donation_child_share:		//分享键
			getShare();
			
			break;
		case R.id.iv_donation:
			// Opens the organization avatar in the photo viewer as a one-element image array
			// inside a bundle, starting at index "0".
			String[] photos = {child.getImage()};
			intent.setClass(getApplication(), PhotoActivity.class);
			Bundle map = new Bundle();
			map.putSerializable("images", photos);
			intent.putExtra("pets", map);
			intent.putExtra("ID", "0");
			startActivity(intent);
			
			break;
		case R.id.btn_chat:
			// A logged-in user either signs in to the chat service first, passing the organization
			// owner's id and name, or, if already signed in, goes straight to the chat room with
			// the same values. A logged-out user sees a prompt and is sent to MySetting.
			if (MainApplication.getInstance().getIflogin()) {
				if (!(ChatClient.getInstance().isLoggedInBefore())) {
					EasemobUtil.getInstance().login(this, EasemobUtil.getInstance().CHAT_NUM,
							child.getCustomer_id(), child.getCustomer_name(), "1");
				} else {
					startActivity(new Intent(getApplication(), ChatRoomActivity.class)
							.putExtra("cId", child.getCustomer_id()).putExtra(
									"uName", child.getCustomer_name()).putExtra(
									"id", "1"));
				}
			} else {
				MainApplication.getInstance().remove();
				ToastUtil.Toast(R.string.Pleaselogin);
				intent.setClass(getApplication(), MySetting.class);
				startActivity(intent);
			}
			
			break;
		case R.id.btn_donation:				//立即捐助
			if (MainApplication.getInstance().getIflogin()) {
				// Donating opens only when the product status is "true"; "false" shows the server
				// message, and any other value does nothing.
				if (child.getStatus().equals("true")) {
					intent = new Intent(this, SoonDonateActivity.class);
					intent.putExtra("organization_id", getIntent().getStringExtra("organization_id"));
					intent.putExtra("DonationChild", child);
					startActivity(intent);
				} else if (child.getStatus().equals("false")) {
					ToastUtil.ToastString(child.getMsg());
				}
			} else {
				intent.setClass(getApplication(), MySetting.class);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	// The GET runs off the UI thread and parsing runs in onPostExecute on the UI thread, so
	// parsing may touch views and child directly.
	class DonationChildTask extends AsyncTask<String, String, String> {
		private String response;
		@Override
		protected String doInBackground(String... params) {
			// The own-organization case uses the all-data endpoint; otherwise the organization id
			// is appended to the per-organization URL.
			if (id == 1 || (organization_id.equals(MainApplication.organization_id))) {
				response = Httpconection.HttpClientGet(getApplication(), Global.allData);
			} else {
				response = Httpconection.HttpClientGet(getApplication(), Global.allOrg+organization_id);
			}
			
			
			return response;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before any checks, so it also closes when the response is null,
			// "error" or fails to parse.
			pro.dismiss();
			Log.e("onPostExecute: ", String.valueOf(result));
			// A null result or the text "error" is skipped with no message.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject root = new JSONObject(result);
					String success = root.getString("success");
					if (success.equals("true")) {

						JSONObject org = root.getJSONObject("organization");
						customer_id = org.getString("customer_id");
						name = org.getString("name");
						total = org.getString("total");
						String modified = org.getString("modified");
						String modifiedStr = TimeStampUtil.getTime(modified.trim());
						// The converted modified time is added as a query string, so the image URL
						// changes whenever the server's modified time does.
						image = Global.image + organization_id + ".png?" + modifiedStr;
						facebook_name = org.getString("facebook_name");
						facebook_url = org.getString("facebook_url");
						youtube = org.getString("youtube");
						video_cn = org.getString("video_cn");
						pet_num = org.getString("pet_num");
						contacts = org.getString("contacts");
						services = org.getString("services");
						email = org.getString("email");
						license = org.getString("license");
						license_image = org.getString("license_image");
						address = org.getString("address");
						since = org.getString("since");
						description = org.getString("description");
						customer_name = org.getString("customer_name");
						
						//领养状态
						status = org.getJSONObject("product_status").getString("status");
						msg = org.getJSONObject("product_status").getString("msg");
						
						productList = new ArrayList<SoonDonateProductBean>();
						// The product value may be a JSON null, whose string form is "null"; that
						// case leaves productList empty.
						if (!org.getString("product").equals("null")) {
							JSONArray productArray = org.getJSONArray("product");
							for (int i = 0; i < productArray.length(); i++) {
								SoonDonateProductBean bean = new SoonDonateProductBean();
								bean.setProduct_donate(productArray.getJSONObject(i).getString("donate"));
								bean.setProduct_image(productArray.getJSONObject(i).getString("image"));
								bean.setProduct_item_no(productArray.getJSONObject(i).getString("item_no"));
								bean.setProduct_name(productArray.getJSONObject(i).getString("name"));
								bean.setProduct_price(productArray.getJSONObject(i).getString("price"));
								bean.setProduct_id(productArray.getJSONObject(i).getString("product_id"));
								bean.setProduct_number(productArray.getJSONObject(i).getString("number"));
								productList.add(bean);
							}
						}
						
						payList = new ArrayList<PayBean>();
						// Unlike product, pay is read as an array with no null check, so a missing
						// or non-array pay ends parsing in the catch and the screen stays empty.
						JSONArray payArray = org.getJSONArray("pay");
						for (int i = 0; i < payArray.length(); i++) {
							PayBean payBean = new PayBean();
							payBean.setLogo(payArray.getJSONObject(i).getString("logo"));
							payBean.setName(payArray.getJSONObject(i).getString("name"));
							payBean.setPayment_code(payArray.getJSONObject(i).getString("payment_code"));
							payList.add(payBean);
						}			
						
						JSONObject donateObj = org.getJSONObject("donate");
						price = donateObj.getString("price");
						donate = donateObj.getString("donate");
						product_number = donateObj.getString("product_number");
						
						// Year and month are set only when time holds an array; otherwise child
						// keeps the values it already had.
						if (!org.getString("time").equals("null") && !org.getString("time").equals("") && !org.getString("time").equals(null)) {
							JSONArray timeArray = org.getJSONArray("time");
							year = new String [timeArray.length()];
							month = new String [timeArray.length()];
							// Each time record fills one year and one month at the same index, so
							// two records give two-element arrays.
							for (int i = 0; i < timeArray.length(); i++) {
								JSONObject timeObj = timeArray.getJSONObject(i);
								year[i] = timeObj.getString("year");
								month[i] = timeObj.getString("month");
							}
							child.setYear(year);
							child.setMonth(month);						
						}
						
						// The organization id comes from the intent, not from the response.
						child.setOrganization_id(organization_id);
						child.setAddress(address);
						child.setProductList(productList);
						child.setPayList(payList);
						child.setContacts(contacts);
						child.setCustomer_id(customer_id);
						child.setCustomer_name(customer_name);
						child.setDescription(description);
						child.setDonate(donate);
						child.setEmail(email);
						child.setFacebook_name(facebook_name);
						child.setFacebook_url(facebook_url);
						child.setImage(image);
						child.setLicense(license);
						child.setLicense_image(license_image);
						child.setModified(modifiedStr);
						child.setMsg(msg);
						child.setName(name);
						child.setPet_num(pet_num);
						child.setPrice(price);
						child.setProduct_number(product_number);
						child.setServices(services);
						child.setSince(since);
						child.setStatus(status);
						child.setYoutube(youtube);
						child.setVideo_cn(video_cn);
						child.setTotal(total);

						// The adapter is built only now, after every field has been copied, so the
						// fragments receive the filled child.
						initView();
						
					} else if (success.equals("false")) {
						// Error strings are joined with newlines and the last newline is cut off,
						// so ["a","b"] becomes "a\nb". With an empty array, substring(0, -1)
						// throws and the catch below absorbs it, so no toast appears.
						JSONArray errors = root.getJSONArray("error");
						String errorMessage = "";
						for (int i = 0; i < errors.length(); i++) {
							errorMessage += errors.getString(i) + "\n";
						}
						ToastUtil.ToastString(errorMessage.substring(0, errorMessage.length()-1));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// Four fixed pages in the order detail, photo, message, record, matching ivList and the four
	// tab layouts. The detail and record pages take data from child when created; the other two
	// are created without arguments.
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = AgenciesDetailFragment.newInstance(child);
				break;
			case 1:
				fragment = new AgenciesPhotoFragment();
				break;
			case 2:
				fragment = new AgenciesLiuyanFragment();
				break;
			case 3:
				// The record page gets the parallel year and month arrays, which are set only if
				// the response held a time array.
				fragment = AgenciesRecordFragment.newInstance(child.getYear(), child.getMonth());
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onPageSelected(int position) {
		clearSelection();
		if (position == 0) {
			iv_detail.setImageResource(R.drawable.savelife_child_11);
			text_1.setTextColor(getResources().getColor(R.color.text_color));
		} else if (position == 1) {
			iv_photo.setImageResource(R.drawable.savelife_child_22);
			text_2.setTextColor(getResources().getColor(R.color.text_color));
		} else if (position == 2) {
			iv_liuyan.setImageResource(R.drawable.savelife_child_33);
			text_3.setTextColor(getResources().getColor(R.color.text_color));
		} else if (position == 3) {
			iv_contact.setImageResource(R.drawable.savelife_child_44);
			text_4.setTextColor(getResources().getColor(R.color.text_color));
		}
		ivList.get(position).setVisibility(View.VISIBLE);
		ivList.get(prePosition).setVisibility(View.INVISIBLE);
		prePosition = position;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with an OK result sends share's text as a chat text message to each id in
		// the newmembers extra; if share is null, a failure toast is shown instead.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (share != null) {
					String [] members = data.getStringArrayExtra("newmembers");
					for (int i = 0; i < members.length; i++) {
						EMMessage message = EMMessage.createTxtSendMessage(share.getText(), members[i]);
						EMClient.getInstance().chatManager().sendMessage(message);
					}
					
				} else {
					ToastUtil.Toast(R.string.share_false);
				}
				
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Removes this screen from the application's activity list, pairing the addActivity call
		// in onCreate.
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
