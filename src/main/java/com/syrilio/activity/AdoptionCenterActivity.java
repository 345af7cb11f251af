/*
 * Shows one pet adoption listing: a photo carousel with dot indicators, buttons to favorite,
 * share, adopt, edit or cancel an application, and a three-tab pager of fragments. onCreate reads
 * the listing id from the intent, shows a progress dialog and starts three background requests
 * that all write into one shared Adoptions object. When the detail request succeeds it calls
 * initView, which builds the carousel, decides which action buttons are visible and attaches the
 * fragment adapter. A background thread asks the handler to advance the carousel every 3 seconds
 * until onDestroy clears isLoop, and flags on the MainApplication singleton tell onResume whether
 * to reload the listing or close the screen.
 */
package com.syrilio.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Share;
import com.hk.renlania.activity.PhotoActivity;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.PagerSlidingTabStrip;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.MySetting;
import com.main.activity.ShareActivity;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.fragment.AdoptionDeailsFragment;
import com.syrilio.fragment.AdoptionLiuyanFragment;
import com.syrilio.fragment.ApplicantFragment;
import com.syrilio.fragment.CustomerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdoptionCenterActivity extends SystemBlueFragmentActivity implements OnClickListener{
	/**
	 * Carousel page views, one per image URL, indexed by page position; the carousel adapter's
	 * instantiateItem and destroyItem look views up here by that position.
	 */
	private List<View> tips;
	/**
	 * Dot indicators, one per image, rebuilt from scratch on every initView call.
	 */
	private ImageView[] imgtTips;
	private LinearLayout tipsBox;
	private ViewPager viewPager;
	/**
	 * Index of the dot currently drawn as selected; onPageSelected reads it to unmark the old dot
	 * before storing the new page.
	 */
	private int currentPage = 0;
	private ImageView guid_indicator_selected;
	/**
	 * Image URLs in carousel order, passed whole to PhotoActivity so the gallery can page through
	 * every image.
	 */
	private String[] imgs;
	/**
	 * Holds the most recently created carousel view; after the loop in initView that is the last
	 * page, and onPageSelected rebinds its click handler.
	 */
	private ImageView image;
	private ImageView iv_shoucang;
	private ImageView iv_fenxiang;
	private TextView tv_adoption_ok;
	private TextView tv_adoption_edit;
	private TextView tv_adoption_cancle_application;
	private TextView tv_adoption_edit_application;
	private LinearLayout ll_application;
	/**
	 * Launch extra "id"; the value "1" forces the application row to show, overriding the owner
	 * and application checks in initView.
	 */
	private String id;
	private String adoption_application_id;
	/**
	 * The single listing model shared by editTask, AdoptionAsyncTask, the click handlers and every
	 * tab fragment.
	 */
	private Adoptions adoptions;
	private String adoption_id;
	private Bitmap bitmap;
	private Bitmap thumBmp;
	/**
	 * True when the logged-in customer id equals the listing's customer id; picks the second tab's
	 * fragment and title set.
	 */
	private boolean Ok = false;
	private Share share;
	private int id_collect;
	/**
	 * One progress dialog shared by onCreate, onResume, the favorite actions and the cancel
	 * action; the detail, favorite and cancel tasks dismiss it in onPostExecute.
	 */
	private ProgressDialog pro;
	private MainApplication app = MainApplication.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the window shrink when the soft keyboard opens instead of covering the content.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_adoption_center);
		setColorAdopt();
		MainApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		id_collect = intent.getIntExtra("id_collect", 0);
		adoption_id = intent.getStringExtra("adoption_id");
		initProgress();
		findViewById(R.id.layout_adoptioncenter_fanhui).setOnClickListener(this);
		ll_application = (LinearLayout) findViewById(R.id.ll_application);
		tv_adoption_ok = (TextView) findViewById(R.id.tv_adoption_ok);
		tv_adoption_edit = (TextView) findViewById(R.id.tv_adoption_edit);
		tv_adoption_edit_application = (TextView) findViewById(R.id.tv_adoption_edit_application);
		tv_adoption_cancle_application = (TextView) findViewById(R.id.tv_adoption_cancle_application);
		tv_adoption_ok.setOnClickListener(this);
		tv_adoption_edit.setOnClickListener(this);
		tv_adoption_edit_application.setOnClickListener(this);
		tv_adoption_cancle_application.setOnClickListener(this);
		iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
		iv_shoucang.setOnClickListener(this);
		iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
		iv_fenxiang.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager_match);

	    // The carousel height is two thirds of the screen width, a 3:2 frame; for example a 1080
	    // px wide screen gives 1080 * 8 / 12 = 720 px.
	    int width = getWindowManager().getDefaultDisplay().getWidth();//获取当前屏幕的宽度像素


	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    params.width = width;
	    params.height = width * 8 / 12;

	    viewPager.setLayoutParams(params);
		tipsBox = (LinearLayout) findViewById(R.id.tipsBox);
		pagerTitleStrip = (PagerSlidingTabStrip) findViewById(R.id.id_stickynavlayout_indicator);

		pagerTitleStrip.setSelectedTextColorResource(R.color.tv_Red);
		pagerTitleStrip.setIndicatorColorResource(R.color.tv_Red);
		m_vp = (ViewPager)findViewById(R.id.id_stickynavlayout_viewpager);

		// Created before the tasks start so that both the application task and the detail task
		// write into the same object.
		adoptions = new Adoptions();
		// The three requests are started in this order, and initView runs only after the detail
		// request succeeds.
		new editTask().execute();
		new AdoptionAsyncTask().execute();
		new addToBrowsingRecord().execute();
	}
	/**
	 * Called from AdoptionAsyncTask.onPostExecute once favorite, customer id, application and the
	 * image list are filled, and again after each reload; it reads those fields directly.
	 */
	public void initView(){
		iv_fenxiang.setVisibility(View.VISIBLE);
		iv_shoucang.setVisibility(View.VISIBLE);
		if (adoptions.getFavorite().equals("true")) {
			iv_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.adoption_shoucang));
		}else {
			iv_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.adoption_unshoucang));
		}
		// A listing with no images hides the carousel block and shows the no-image placeholder
		// instead.
		if (adoptions.getImage() !=null && adoptions.getImage().size()>0) {
			findViewById(R.id.layout_include).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_no_image).setVisibility(View.GONE);
		}else {
			findViewById(R.id.layout_include).setVisibility(View.GONE);
			findViewById(R.id.layout_no_image).setVisibility(View.VISIBLE);
		}
		// The visibility checks run in order and each later one overrides the earlier: the owner
		// sees edit, others see adopt, and then an existing application or id "1" swaps both for
		// the application row.
		if (MainApplication.getInstance().getCustomer_id() != null && MainApplication.getInstance().getCustomer_id().equals(adoptions.getCustomer_id())) {
			Ok = true;
			findViewById(R.id.tv_adoption_ok).setVisibility(View.GONE);
			findViewById(R.id.tv_adoption_edit).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_application).setVisibility(View.GONE);
		}else {
			Ok = false;
			findViewById(R.id.tv_adoption_ok).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_adoption_edit).setVisibility(View.GONE);
			findViewById(R.id.ll_application).setVisibility(View.GONE);
		}
		if (adoptions.getApplication() != null && adoptions.getApplication().equals("true")) {
			findViewById(R.id.tv_adoption_ok).setVisibility(View.GONE);
			findViewById(R.id.tv_adoption_edit).setVisibility(View.GONE);
			findViewById(R.id.ll_application).setVisibility(View.VISIBLE);
		}
		if (id != null && id.equals("1")) {
			findViewById(R.id.tv_adoption_ok).setVisibility(View.GONE);
			findViewById(R.id.tv_adoption_edit).setVisibility(View.GONE);
			findViewById(R.id.ll_application).setVisibility(View.VISIBLE);

		}

		// One dot per image; clearing tipsBox and resetting currentPage keeps a reload from adding
		// a second row of dots or marking the wrong one.
		imgtTips = new ImageView[adoptions.getImage().size()];

		tipsBox.removeAllViews();
		currentPage = 0;
		for (int i = 0; i < imgtTips.length; i++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(new LayoutParams(20, 20));

			imgtTips[i] = img;
			if (i == 0) {
				img.setBackgroundResource(R.drawable.dot_selected);
			} else {
				img.setBackgroundResource(R.drawable.dot_unselected);
			}
			// These 40 by 40 params with 5 px side margins are passed to addView, so they replace
			// the 20 by 20 params set on the dot above.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LayoutParams(40, 40));
			params.leftMargin = 5;
			params.rightMargin = 5;
			tipsBox.addView(img, params);

		}
		tips = new ArrayList<View>();
		imgs = new String[adoptions.getImage().size()];
		for (int i = 0; i < adoptions.getImage().size(); i++) {
			imgs[i] = adoptions.getImage().get(i);


			// Captured per image so each tap opens the gallery at that image; tapping the third
			// image sends ID 2.
			final int position = i;
			image = new ImageView(this);
			GlideUtil.imageLoadd(image, adoptions.getImage().get(i));
			image.setScaleType(ScaleType.CENTER_CROP);
            tips.add(image);

			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String[] photos = imgs;
					Intent intent = new Intent();
					intent.setClass(AdoptionCenterActivity.this,PhotoActivity.class);
					Bundle map = new Bundle();
					map.putSerializable("images", photos);
					intent.putExtra("pets", map);
					intent.putExtra("ID",position);
					startActivity(intent);
				}
			});
		}
        // Page count follows the image list size, and pages are the prebuilt views in tips rather
        // than newly inflated ones.
        PagerAdapter adapter = new PagerAdapter() {


			@Override
			public int getCount() {
				return adoptions != null ? adoptions.getImage().size(): 0;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(tips.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A view can have only one parent, so a page still attached to an earlier
				// container is detached before it is added here.
				ViewGroup parent = (ViewGroup) tips.get(position).getParent();
				if (parent != null) {
					parent.removeAllViews();
				}
				container.addView(tips.get(position));

				return tips.get(position);
			}

		};


		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(final int posit) {
				// Marks the new dot first and then unmarks the dot at currentPage, and only
				// afterwards stores the new position.
				tipsBox.getChildAt(posit).setBackgroundResource(R.drawable.dot_selected);
				tipsBox.getChildAt(currentPage).setBackgroundResource(R.drawable.dot_unselected);
				currentPage = posit;
				// Replaces the click handler on the view held in image, which opens the gallery at
				// the newly selected index.
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String[] photos = imgs;
						Intent intent = new Intent();
						intent.setClass(AdoptionCenterActivity.this,PhotoActivity.class);
						Bundle map = new Bundle();
						map.putSerializable("images", photos);
						intent.putExtra("pets", map);
						intent.putExtra("ID",posit);
						startActivity(intent);
					}
				});
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		/*---------------每隔3秒轮播一张图----------------*/
		if (!loopStarted) {
		loopStarted = true;
		new Thread() {
			public void run() {
				while (isLoop) {
					try {
						// The thread only sleeps and posts message 1; the page change itself
						// happens in the handler on the main thread, where views may be touched.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handle.sendEmptyMessage(1);
				}
			}
		}.start();
		}

		//主面板
		myadapter = new MyViewPagerAdapter(getSupportFragmentManager());


		// With three tabs, a limit of 2 keeps every tab fragment alive while the user switches
		// between them.
		m_vp.setOffscreenPageLimit(2);

		m_vp.setAdapter(myadapter);

		pagerTitleStrip.setViewPager(m_vp);

	}
	/**
	 * Read by the carousel thread on each pass; onDestroy sets it false so the loop ends after its
	 * current sleep.
	 */
	private boolean isLoop = true;
	private boolean loopStarted = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (MainApplication.getInstance().getId_edit_adoption()== 1) {
			pro.show();
			new editTask().execute();
			new AdoptionAsyncTask().execute();
		}
		if (MainApplication.getInstance().getId_delete()== 1) {
			finish();
		}
	}
	/**
	 * Advances the carousel by one page and wraps after the last image; with four images the
	 * sequence is 0, 1, 2, 3, 0.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int index = viewPager.getCurrentItem();

				if (index == adoptions.getImage().size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(index + 1);
				}
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_adoptioncenter_fanhui:
			finish();
			break;
		case R.id.iv_fenxiang:
			getShare();
			break;
		case R.id.iv_shoucang:
			if (MainApplication.getInstance().getIflogin()) {
				pro.show();
				// The favorite flag is a string from the server: "true" runs deleteMyCollect and
				// "false" runs addToCollection, each dismissing the progress dialog when done.
				if (adoptions.getFavorite().equals("true")) {
					new deleteMyCollect().execute();
				}else if (adoptions.getFavorite().equals("false")) {
					new addToCollection().execute();
				}
			}else {
				ToastUtil.Toast(R.string.Pleaselogin);
			}

			break;
		case R.id.tv_adoption_ok:
			if (MainApplication.getInstance().getIflogin()) {
			String adopted = adoptions.getAdopted();
				// A listing whose adopted field is "yes" cannot be applied for again; only a toast
				// is shown.
				if (adoptions.getAdopted()!=null && adoptions.getAdopted().equals("yes")) {
					ToastUtil.Toast(R.string.pet_adopted);
				}else {
					intent.setClass(AdoptionCenterActivity.this, AdoptingActivity.class);
					intent.putExtra("jump_id", "2");
					intent.putExtra("adoption_id", adoptions.getAdoption_id());
					startActivity(intent);
				}
			}else {
				intent.setClass(AdoptionCenterActivity.this, MySetting.class);
				// NEW_TASK with CLEAR_TOP brings an existing MySetting to the front and removes
				// activities above it in its task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.tv_adoption_edit:
			if (MainApplication.getInstance().getIflogin()) {
				intent.setClass(AdoptionCenterActivity.this, EditAdoptionActivity.class);
				intent.putExtra("Adoptions", adoptions);
				// Opens the editor with the whole model and request code 1; after returning,
				// onResume reloads the listing if the editor set id_edit_adoption to 1.
				startActivityForResult(intent, 1);
			}else {
				intent.setClass(AdoptionCenterActivity.this, MySetting.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.tv_adoption_edit_application:
			if (MainApplication.getInstance().getIflogin()) {
				intent.setClass(AdoptionCenterActivity.this, AdoptingActivity.class);
				intent.putExtra("jump_id", "2");
				intent.putExtra("activity_id", "1");
				// Uses the adoption_id from the launch intent and also passes the whole model so
				// the form can be prefilled.
				intent.putExtra("adoption_id", adoption_id);
				intent.putExtra("Adoptions", adoptions);
				startActivity(intent);
			}else {
				intent.setClass(AdoptionCenterActivity.this, MySetting.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.tv_adoption_cancle_application:
			if (MainApplication.getInstance().getIflogin()) {
				// Cancelling an application asks for confirmation first; only the confirm button
				// starts CancleAdopt.
				final AlertDialog dialog = new AlertDialog.Builder(AdoptionCenterActivity.this).create();
			    dialog.setMessage(getString(R.string.dialog_cancle_application));
			    dialog.setTitle(getString(R.string.tv_systemtip));
			    dialog.setButton(getString(R.string.tv_queren),new DialogInterface.OnClickListener(){
			    	@Override
					public void onClick(final DialogInterface dialog, int which) {
			    		// The progress dialog and the cancel request start 100 ms after the
			    		// confirm tap, posted through a new Handler on the main thread.
			    		new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pro.show();
								new CancleAdopt().execute();
								dialog.dismiss();
							}
						}, 100);
				     }});
			    dialog.setButton2(getString(R.string.tv_cancel),new DialogInterface.OnClickListener(){
			    	@Override
					public void onClick(DialogInterface dialog, int which) {
				    	dialog.dismiss();
				     }});

			    dialog.show();
				}else {
					intent.setClass(AdoptionCenterActivity.this, MySetting.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the share request from the listing title, its id, the module name "adoption", a
	 * relative link such as "adoption?adoption_id=42" for id 42, and the first image when there is
	 * one.
	 */
	public void getShare(){
			     String text = adoptions.getTitle();
		Intent intent = new Intent();
    	intent.putExtra("text", text);
		intent.putExtra("id",adoption_id);
		intent.putExtra("module", "adoption");
		intent.putExtra("link", "adoption?adoption_id="+adoption_id);
		if (adoptions.getImage() != null &&adoptions.getImage().size()>0) {
			intent.putExtra("image",adoptions.getImage().get(0));
		}
		intent.putExtra("value",adoption_id);
    	intent.setClass(this, ShareActivity.class);

		startActivity(intent);

	}

	/**
	 * Fetches the full listing from Global.getadoption plus "/" and the adoption id, and copies
	 * its fields into the shared model before calling initView.
	 */
	class  AdoptionAsyncTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpClientGet(AdoptionCenterActivity.this,Global.getadoption+"/"+adoption_id);

			return data;
		}
		@Override
		protected void onPostExecute(String result) {
					// Dismissed before the result is checked, so the dialog closes on failure as
					// well as on success.
					pro.dismiss();
			// The string "error" returned by Httpconection is treated like a null result, and
			// nothing further happens.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj=new JSONObject(result);

					if(jsonobj.getString("success").equals("true")){
                         JSONObject json = jsonobj.getJSONObject("adoption");
                         // The application field is copied only for a logged-in user; otherwise it
                         // keeps its previous value.
                         if (MainApplication.getInstance().getIflogin()) {
                             adoptions.setApplication(json.getString("application"));
						}
						adoptions.setCountry_name(json.getString("country_name"));
						adoptions.setProvince_name(json.getString("province_name"));
						adoptions.setCity_name(json.getString("city_name"));
						adoptions.setRegion_name(json.getString("region_name"));
						adoptions.setFull_region_name(json.getString("full_region_name"));
						adoptions.setTitle(json.getString("title"));
						adoptions.setModified(json.getString("modified"));
						adoptions.setViewCount(json.getString("view"));
						adoptions.setFavorite(json.getString("favorite"));
						adoptions.setApplication_count(json.getString("application_count"));
						adoptions.setAdoption_id(json.getString("adoption_id"));
						adoptions.setCustomer_id(json.getString("customer_id"));
						adoptions.setName(json.getString("name"));
						adoptions.setPet_category_id(json.getString("pet_category_id"));
						adoptions.setPet_breed_id(json.getString("pet_breed_id"));
						adoptions.setPet_category_name(json.getString("pet_category_name"));
						adoptions.setPet_breed_name(json.getString("pet_breed_name"));
						adoptions.setPet_category_id(json.getString("pet_category_id"));
						adoptions.setPet_breed_id(json.getString("pet_breed_id"));
						adoptions.setSex(json.getString("sex"));
						adoptions.setSn(json.getString("sn"));
						adoptions.setPet_sex_name(json.getString("sex_name"));
						adoptions.setAge_year_name(json.getString("age_year_name"));
						adoptions.setAge_year(json.getString("age_year"));
						adoptions.setSterilization(json.getString("sterilization_name"));
						adoptions.setSterilizations(json.getString("sterilization"));
						adoptions.setColor(json.getString("color"));
						adoptions.setDescription(json.getString("description"));
						adoptions.setFee(json.getString("fee"));
						adoptions.setFee_name(json.getString("fee_name"));
						adoptions.setCreated(json.getString("created"));
						adoptions.setPrice(json.getString("price"));
						adoptions.setContact(json.getString("contact"));
						adoptions.setTelephone(json.getString("telephone"));
						adoptions.setEmail(json.getString("email"));
						adoptions.setAdopted(json.getString("adopted"));
						adoptions.setStatus(json.getString("status"));

						// Builds two lists in the same order: ShopImage entries holding image id
						// and URL, and plain URLs that feed the carousel and sharing.
						JSONArray jsona=  json.getJSONArray("adoption_images");
						List<String> images = new ArrayList<String>();
						List<ShopImage> ShopImages = new ArrayList<ShopImage>();
						for (int j = 0; j < jsona.length(); j++) {
							ShopImage shopimage = new ShopImage();
							shopimage.setId(jsona.getJSONObject(j).getString("adoption_image_id"));
							shopimage.setImgurl(jsona.getJSONObject(j).getString("image"));
							images.add(jsona.getJSONObject(j).getString("image"));
							ShopImages.add(shopimage);
						}
						adoptions.setShopImage(ShopImages);
						adoptions.setImage(images);
                        // Publisher profile and avatar sizes come from the nested customer object
                        // inside the adoption object.
                        JSONObject jso = json.getJSONObject("customer");
                        adoptions.setSex_name(jso.getString("sex_name"));
                        adoptions.setNickname(jso.getString("nickname"));
                        adoptions.setBirthday(jso.getString("birthday"));
                        adoptions.setSignature(jso.getString("signature"));
                        adoptions.setAge(jso.getString("age"));
                        JSONObject js = jso.getJSONObject("avatar");

                        adoptions.setLarge_avatar(js.getString("large"));
                        adoptions.setMiddle_avatar(js.getString("middle"));
                        adoptions.setSmall_avatar(js.getString("small"));
						initView();
					}else if (jsonobj.getString("success").equals("false")) {
						String Json = jsonobj.getString("error");
						ToastUtil.ToastString(Json);
					}
		      }catch (Exception e) {
				e.printStackTrace();
			}}

	}
	}
	/**
	 * 编辑
	 */
	class editTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The customer id and adoption id are appended to Global.applicatio as query
			// parameters.
			String data = Httpconection.HttpClientGet(AdoptionCenterActivity.this,Global.applicatio+"?customer_id="+MainApplication.getInstance().getCustomer_id()+"&adoption_id="+adoption_id);

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
			if (result != null && !result.equals("error")) {
				try {
						JSONObject jsonobj = new JSONObject(result);
						if (jsonobj.getString("success").equals("true")) {
							JSONArray array = jsonobj.getJSONArray("adoption_applications");
							// An empty array means no application exists, and the model's
							// application fields are left untouched.
							if (array.length() != 0) {
								JSONObject jsonobjs =   array.getJSONObject(0);
								adoptions.setAdoption_application_id(jsonobjs.getString("adoption_application_id"));
								adoptions.setPet_num(jsonobjs.getString("pet_num"));
								adoptions.setAddress(jsonobjs.getString("address"));
								adoptions.setKeeping(jsonobjs.getString("keeping"));
								adoptions.setRemarks(jsonobjs.getString("remarks"));
								adoptions.setModified(jsonobjs.getString("modified"));
							}
						} else {
							// Server errors come as an object, an array or a plain string; each
							// form is turned into one toast message.
							String Json = "";
							if (jsonobj.get("error") instanceof JSONObject) {
								JSONObject js = jsonobj.getJSONObject("error");
								Iterator<?> keys = js.keys();
								while( keys.hasNext() ){
									String key = (String)keys.next();
									// Values are joined with newlines and the last newline is
									// dropped below, so {"a":"x","b":"y"} gives "x" then "y" on
									// two lines.
									Json = Json+js.getString(key)+"\n";
								}
								ToastUtil.ToastString(Json.substring(0,Json.length()-1));

							}else if (jsonobj.get("error") instanceof JSONArray) {
								JSONArray js = jsonobj.getJSONArray("error");
								for (int i = 0; i < js.length(); i++) {
									Json = Json+js.getString(i)+"\n";
								}
								ToastUtil.ToastString(Json.substring(0,Json.length()-1));
							}else if (jsonobj.getString("success").equals("false")) {

								ToastUtil.ToastString(jsonobj.getString("error"));
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * Records this listing in the user's browsing history by posting an empty JSON object to
	 * Global.browsingRecord plus "/" and the adoption id.
	 */
	class addToBrowsingRecord extends AsyncTask<String, String, String>{
		private String string;

		@Override
		protected String doInBackground(String... params) {
			try {
					JSONObject object = new JSONObject();
					string = Httpconection.httpClient(getApplication(), Global.browsingRecord + "/"+adoption_id,object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			return string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getString("success").equals("true")) {
						object.getJSONObject("adoption_history").getString("adoption_history_id");
						object.getJSONObject("adoption_history").getString("adoption_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Adds the listing to favorites by posting {"adoption_id": id} to Global.collect.
	 */
	class addToCollection extends AsyncTask<String, String, String>{
		private String string;
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
				object.put("adoption_id", adoption_id);
				string = Httpconection.httpClient(getApplication(), Global.collect,object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")) {
						ToastUtil.Toast(R.string.success);
						iv_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.adoption_shoucang));
						adoptions.setFavorite("true");
						// id_collect on MainApplication is set to 1 after a successful change and
						// to 0 after a rejected one, for other screens to read.
						MainApplication.getInstance().setId_collect(1);
					}else if (success.equals("false")) {
						String error = object.getString("error");
						ToastUtil.ToastString(error);
						MainApplication.getInstance().setId_collect(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Removes the favorite through the same Global.collect endpoint with a body of
	 * {"delete":[{"adoption_id": id}]}.
	 */
	class deleteMyCollect extends AsyncTask<String, String, String>{
		private String string;
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
				JSONArray array = new JSONArray();
				JSONObject object2= new JSONObject();
				object2.put("adoption_id", adoption_id);
				array.put(object2);
				object.put("delete", array);
				string = Httpconection.httpClient(AdoptionCenterActivity.this, Global.collect, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return string;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")){
						String delete = object.getString("delete");
						// The icon and favorite flag change only when both success and delete are
						// "true".
						if (delete.equals("true")) {
							ToastUtil.Toast(R.string.success);
							iv_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.adoption_unshoucang));
							adoptions.setFavorite("false");
							MainApplication.getInstance().setId_collect(1);
							}
					}else if (success.equals("false")) {
						String error =  object.getString("error");
						ToastUtil.ToastString(error);
						MainApplication.getInstance().setId_collect(0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
	/**
	 * Cancels the current user's application by posting {"cancel": application id}; that id comes
	 * from editTask, so it is set only if that request found an application.
	 */
	class CancleAdopt extends AsyncTask<String, String, String>{
		private String data;

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
					object.put("cancel", adoptions.getAdoption_application_id());


				System.out.println(object.toString());
				data = Httpconection.httpClient(AdoptionCenterActivity.this, Global.applicatio, object);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");

					if (success.equals("true")){
						String cancle = object.getString("cancel");
						// On a confirmed cancel the adopt button shows again and the application
						// row is hidden, without reloading the listing.
						if (cancle.equals("true")) {
							ToastUtil.Toast(R.string.success);
							MainApplication.getInstance().setId_cancle(1);
							findViewById(R.id.tv_adoption_ok).setVisibility(View.VISIBLE);
							findViewById(R.id.tv_adoption_edit).setVisibility(View.GONE);
							findViewById(R.id.ll_application).setVisibility(View.GONE);
						}
					}else {
						// Any success value other than "true" shows a generic failure toast rather
						// than the server's message.
						ToastUtil.Toast(R.string.failed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		switch (arg0) {
		case 1:
			if (arg1 == RESULT_OK) {
				if (share != null) {
					String[] members = arg2.getStringArrayExtra("newmembers");
					for (int i = 0; i < members.length; i++) {
						EMMessage message = EMMessage.createTxtSendMessage(share.getText(), members[i]);
						EMClient.getInstance().chatManager().sendMessage(message);
					}
				}else {
					ToastUtil.Toast(R.string.share_false);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Creates the shared progress dialog and shows it at once, so it covers the first load started
	 * in onCreate; a touch outside does not close it.
	 */
	public void initProgress(){
		pro = new ProgressDialog(AdoptionCenterActivity.this);
        pro.setMessage(getString(R.string.loading));
    	pro.setCanceledOnTouchOutside(false);
    	pro.show();
	}
	/**
	 * Three tabs: pet details, then the applicant list for the owner or the publisher profile for
	 * anyone else, then the message board.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Titles are resolved once when the adapter is built; the two arrays differ only in the
		 * second title.
		 */
		private final String[] TITLE_ARRAY = { getString(R.string.Pet_information), getString(R.string.Publisher), getString(R.string.message_board)};
		private final String[] TITLE_ARRAY1 = { getString(R.string.Pet_information), getString(R.string.applicant), getString(R.string.message_board)};

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			switch (position) {
			case 0:
				fragment = AdoptionDeailsFragment.newInstance(adoptions); // 宠物信息

				break;
			case 1:
				if (Ok == true) {
					fragment = ApplicantFragment.newInstance(adoptions); // 申请人

				}else {
					fragment = CustomerFragment.newInstance(adoptions); // 发布人

				}
				break;
			case 2:
				fragment = AdoptionLiuyanFragment.newInstance(adoptions);
				break;
			default:
				break;
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return  Ok ? TITLE_ARRAY1.length :  TITLE_ARRAY.length;
			}
		@Override
		public CharSequence getPageTitle(int position) {
			return  Ok ?  TITLE_ARRAY1[position] :  TITLE_ARRAY[position];
		}

		/**
		 * POSITION_NONE makes the pager rebuild every tab whenever the adapter's data is reported
		 * as changed.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	private ViewPager m_vp;
	private MyViewPagerAdapter myadapter;
	private PagerSlidingTabStrip pagerTitleStrip;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel loop after its current sleep.
		isLoop = false;
		// Pairs with addActivity in onCreate, so the application's activity list no longer holds
		// this finished screen.
		MainApplication.getInstance().removeActivity(this);
	}

}
