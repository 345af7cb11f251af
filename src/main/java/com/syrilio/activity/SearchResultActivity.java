/*
 * Shows the adoption listings that match search filters from the launching Intent, fetched from
 * the server 16 at a time and displayed as a grid or a list. onCreate reads the filters and the
 * saved display mode, connects both pull-to-refresh containers to the same onRefresh and
 * onLoadMore, and starts the first AdoptionAsyncTask. Each task requests one page at the current
 * offset. Its onPostExecute parses that page, appends it to the shared list and gives the list to
 * both adapters, so switching modes in onClick only changes which container is visible. Refresh,
 * load-more, onResume and the failure path all change the shared offset and list.
 */
package com.syrilio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.AbPullToRefreshView.OnFooterLoadListener;
import com.example.view.AbPullToRefreshView.OnHeaderRefreshListener;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.adapter.AdoptionAdapter;
import com.syrilio.adapter.AdoptionGridAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends SystemBlueFragmentActivity implements
		OnClickListener, XListView.IXListViewListener {

	/**
	 * Grid container, shown when the saved mode is 0.
	 */
	private AbPullToRefreshView mPullToRefreshView;
	/**
	 * List container, shown when the saved mode is anything other than 0.
	 */
	private AbPullToRefreshView mPullToRefreshView_list;
	private GridView gridview_adoption_list;
	private ListView mListView;
	private LinearLayout ll_image;
	/**
	 * Results of every page loaded since the last reset. Refresh and onResume replace it with a
	 * new empty list instead of clearing it, and the adapters receive the new list in
	 * onPostExecute.
	 */
	private List<Adoptions> list = new ArrayList<Adoptions>();
	private AdoptionAdapter adapter;
	private AdoptionGridAdapter gridadapter;
	/**
	 * Start offset sent to the server, not a page number: it moves in steps of 16, matching
	 * limit=16 in the request URL.
	 */
	private int page = 0;
	private ImageView image;
	/**
	 * Search filters, read once from the Intent extras and sent with every request.
	 */
	private String q;
	private String sex;
	private String sterilization;
	private String pet_category_id;
	private String price;
	private String adopted;
	private String age;
	/**
	 * Size of a grid cell, computed once in onCreate from the screen width.
	 */
	private LayoutParams lap;
	private CustomProgressDialog pro;
	private MainApplication app = MainApplication.getInstance();;
	private ImageView img_adoption_blocks;
	private ImageView img_adoption_list;
	private TextView tv_adoption_blocks;
	private TextView tv_adoption_list;
	/**
	 * Holds the adoption_list preference, where 0 means grid and 1 means list.
	 */
	private SharedPreferences sp;
	private Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		setColorAdopt();
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// A cell is half the screen wide and 11/12 of that high, using integer math: a 1080-pixel
		// width gives 540 by 495.
		lap = new LayoutParams(width * 1 / 2, width * 1 / 2 * 11 / 12);

		// Clears the collect flag that onResume checks, so this screen's reload test starts from
		// 0.
		MainApplication.getInstance().setId_collect(0);

		findViewById(R.id.layout_search_adoption_fanhui).setOnClickListener(
				this);

		sp = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		// Saved display mode; 0, which is also the default when the key is unset, selects the
		// grid, and any other value selects the list.
		int adoption_select = sp.getInt("adoption_list", 0);

		Intent intent = getIntent();
		q = intent.getStringExtra("q");
		sex = intent.getStringExtra("sex");
		sterilization = intent.getStringExtra("sterilization");
		pet_category_id = intent.getStringExtra("pet_category_id");
		price = intent.getStringExtra("price");
		adopted = intent.getStringExtra("adopted");
		age = intent.getStringExtra("age");

		findViewById(R.id.layout_adoption_blocks).setOnClickListener(this);
		findViewById(R.id.layout_adoption_list).setOnClickListener(this);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		img_adoption_blocks = (ImageView) findViewById(R.id.img_adoption_blocks);
		img_adoption_list = (ImageView) findViewById(R.id.img_adoption_list);
		tv_adoption_blocks = (TextView) findViewById(R.id.tv_adoption_blocks);
		tv_adoption_list = (TextView) findViewById(R.id.tv_adoption_list);

		mPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.adoption_pulltorefresh);
		mPullToRefreshView_list = (AbPullToRefreshView) findViewById(R.id.adoption_pulltorefresh_list);
		gridview_adoption_list = (GridView) findViewById(R.id.gridview_adoption_list);
		mListView = (ListView) findViewById(R.id.adoption_list);
		// Both adapters wrap the same list object, so the grid and the list always hold the same
		// items.
		gridadapter = new AdoptionGridAdapter(this, list, lap);
		adapter = new AdoptionAdapter(this, list);
		mListView.setAdapter(adapter);
		gridview_adoption_list.setAdapter(gridadapter);

		Util.setImageLanguage(image, SearchResultActivity.this,
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);

		// Both containers route to the same refresh and load-more handlers, so the shared offset
		// and list stay consistent whichever view is visible.
		mPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						onRefresh();
					}
				});
		mPullToRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				onLoadMore();
			}
		});

		mPullToRefreshView_list
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						onRefresh();
					}
				});
		mPullToRefreshView_list
				.setOnFooterLoadListener(new OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						onLoadMore();
					}
				});

		// Restores the saved mode by highlighting the matching icon and label and showing only its
		// container; onClick repeats the same two setups.
		if (adoption_select == 0) {
			img_adoption_blocks.setImageResource(R.drawable.blocks_images);
			img_adoption_list.setImageResource(R.drawable.listw_images);
			tv_adoption_list.setTextColor(app.getResources().getColor(
					R.color.tv_shenhui));
			tv_adoption_blocks.setTextColor(app.getResources().getColor(
					R.color.bg_adoption_title));
			mPullToRefreshView_list.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
		} else {
			img_adoption_blocks.setImageResource(R.drawable.blocks_images1);
			img_adoption_list.setImageResource(R.drawable.listw_images1);
			tv_adoption_blocks.setTextColor(app.getResources().getColor(
					R.color.tv_shenhui));
			tv_adoption_list.setTextColor(app.getResources().getColor(
					R.color.bg_adoption_title));
			mPullToRefreshView_list.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
		}

		// First load, at offset 0; the progress dialog shown above is dismissed in onPostExecute.
		new AdoptionAsyncTask().execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from offset 0 when either application-wide flag equals 1. This check also runs
		// right after onCreate.
		if (MainApplication.getInstance().getId_collect() == 1
				|| MainApplication.getInstance().getId_delete() == 1) {
			pro.show();
			page = 0;
			list = new ArrayList<Adoptions>();
			new AdoptionAsyncTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_search_adoption_fanhui:
			this.finish();
			break;

		case R.id.layout_adoption_blocks:
			// commit writes the choice synchronously so the next onCreate restores this mode; no
			// request is made, only visibility changes.
			editor.putInt("adoption_list", 0);
			editor.commit();
			img_adoption_blocks.setImageResource(R.drawable.blocks_images);
			img_adoption_list.setImageResource(R.drawable.listw_images);
			tv_adoption_list.setTextColor(app.getResources().getColor(
					R.color.tv_shenhui));
			tv_adoption_blocks.setTextColor(app.getResources().getColor(
					R.color.bg_adoption_title));
			mPullToRefreshView_list.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_adoption_list:
			editor.putInt("adoption_list", 1);
			editor.commit();
			img_adoption_blocks.setImageResource(R.drawable.blocks_images1);
			img_adoption_list.setImageResource(R.drawable.listw_images1);
			tv_adoption_blocks.setTextColor(app.getResources().getColor(
					R.color.tv_shenhui));
			tv_adoption_list.setTextColor(app.getResources().getColor(
					R.color.bg_adoption_title));
			mPullToRefreshView_list.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Ends any header and footer animation on both containers, since either one may have started
	 * the current request.
	 */
	private void onLoad() {
		mPullToRefreshView.onFooterLoadFinish();
		mPullToRefreshView.onHeaderRefreshFinish();
		mPullToRefreshView_list.onFooterLoadFinish();
		mPullToRefreshView_list.onHeaderRefreshFinish();
	}

	@Override
	public void onRefresh() {
		// Resets to the first page and a new empty list; load-more is re-enabled because a short
		// final page turns it off.
		page = 0;
		list = new ArrayList<Adoptions>();
		mPullToRefreshView.setLoadMoreEnable(true);
		mPullToRefreshView_list.setLoadMoreEnable(true);
		new AdoptionAsyncTask().execute();
	}

	@Override
	public void onLoadMore() {
		// Advances the offset by one page: 0, 16, 32. If that request fails, onPostExecute
		// subtracts the 16 again, so the next load-more asks for the same page.
		page = page + 16;
		mPullToRefreshView.setLoadMoreEnable(true);
		mPullToRefreshView_list.setLoadMoreEnable(true);
		new AdoptionAsyncTask().execute();
	}

	class AdoptionAsyncTask extends AsyncTask<String, Integer, String> {

		protected String doInBackground(String... arg0) {
			// Only q is URL-encoded; the other filters are appended as they are. The limit=16 here
			// must match the step used in onLoadMore and the last-page check.
			String data = Httpconection
					.HttpClientGet(
							SearchResultActivity.this,
							Global.getadoption
									+ "?q="
									+ URLEncoder.encode(q)
									+ "&pet_category_id="
									+ pet_category_id
									+ "&age="
									+ age
									+ "&sex="
									+ sex
									+ "&sterilization="
									+ sterilization
									+ "&price="
									+ price
									+ "&adopted="
									+ adopted
									+ "&status=active&limit=16&start="
									+ page);
			return data;
		}

		// 该函数运行在UI线程中，于doInBackground执行完毕后执行，该函数的参数对应于doInBackground的返回值
		@SuppressWarnings("deprecation")
		protected void onPostExecute(String result) {
			// The dialog is dismissed for every outcome, before the result is checked.
			pro.dismiss();
			// Holds only this page's items, which are appended to list once the whole page has
			// parsed.
			List<Adoptions> lists = new ArrayList<Adoptions>();
			// A null or "error" result shows the network toast and clears both pull indicators.
			// The list stays as it was and a load-more offset is stepped back.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				// Example: a failed load-more at offset 32 goes back to 16, and a failed first
				// load stays at 0.
				if (page >= 16) {
					page = page - 16;
				}
				onLoad();
			} else {
				try {
					JSONObject jsonstr = new JSONObject(result);
					JSONArray jsonarray = jsonstr.getJSONArray("adoptions");
					// An empty first page shows the no-data image and hands the still-empty list
					// to both adapters. An empty later page goes to the else branch, where its
					// size of 0 triggers the last-page handling.
					if (jsonarray.length() == 0 && page == 0) {
						ll_image.setVisibility(View.VISIBLE);
						adapter.setList(list);
						gridadapter.setList(list);
						onLoad();
					} else {
						ll_image.setVisibility(View.GONE);
					// Each field is read with getString, which throws JSONException when a key is
					// absent, so one incomplete item ends parsing for the whole page.
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject json = jsonarray.getJSONObject(i);
						Adoptions adoptions = new Adoptions();
						adoptions.setFavorite(json.getString("favorite"));
						adoptions.setViewCount(json.getString("view"));
						adoptions.setTitle(json.getString("title"));
						adoptions.setApplication_count(json
								.getString("application_count"));
						adoptions.setAdoption_id(json.getString("adoption_id"));
						adoptions.setCustomer_id(json.getString("customer_id"));
						adoptions.setName(json.getString("name"));
						adoptions.setPet_category_id(json
								.getString("pet_category_id"));
						adoptions.setPet_breed_id(json
								.getString("pet_breed_id"));
						adoptions.setPet_category_name(json
								.getString("pet_category_name"));
						adoptions.setPet_breed_name(json
								.getString("pet_breed_name"));
						adoptions.setPet_category_id(json
								.getString("pet_category_id"));
						adoptions.setPet_breed_id(json
								.getString("pet_breed_id"));
						adoptions.setSex(json.getString("sex"));
						adoptions.setSn(json.getString("sn"));
						adoptions
								.setPet_sex_name(json.getString("sex_name"));
						adoptions.setAge_year_name(json
								.getString("age_year_name"));
						adoptions.setAge_year(json.getString("age_year"));
						// The sterilization display name goes to setSterilization and the raw
						// value to setSterilizations.
						adoptions.setSterilization(json
								.getString("sterilization_name"));
						adoptions.setSterilizations(json
								.getString("sterilization"));
						adoptions.setColor(json.getString("color"));
						adoptions.setDescription(json
								.getString("description"));
						adoptions.setFee(json.getString("fee"));
						adoptions.setFee_name(json.getString("fee_name"));
						adoptions.setCreated(json.getString("created"));
						adoptions.setModified(json.getString("modified"));
						adoptions.setPrice(json.getString("price"));
						adoptions.setContact(json.getString("contact"));
						adoptions.setTelephone(json.getString("telephone"));
						adoptions.setEmail(json.getString("email"));
						adoptions.setAdopted(json.getString("adopted"));
						adoptions.setStatus(json.getString("status"));
						// Builds two parallel lists in the same order: plain image URLs, and
						// ShopImage objects that also carry each image's id.
						JSONArray jsona = json
								.getJSONArray("adoption_images");
						List<String> images = new ArrayList<String>();
						List<ShopImage> ShopImages = new ArrayList<ShopImage>();
						for (int j = 0; j < jsona.length(); j++) {
							ShopImage shopimage = new ShopImage();
							shopimage.setId(jsona.getJSONObject(j).getString(
									"adoption_image_id"));
							shopimage.setImgurl(jsona.getJSONObject(j)
									.getString("image"));
							images.add(jsona.getJSONObject(j).getString("image"));
							ShopImages.add(shopimage);
						}
						adoptions.setShopImage(ShopImages);
						adoptions.setImage(images);
						// Publisher details come from the nested customer object, and the three
						// avatar sizes come from that object's nested avatar object.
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
						lists.add(adoptions);
					}
					if (lists != null) {
						// A page shorter than the limit of 16 is treated as the last one, so
						// load-more is turned off on both views. A later refresh turns it
						// back on.
						if (lists.size() < 16) {
							ToastUtil.Toast(R.string.lastpage);
							mPullToRefreshView.setLoadMoreEnable(false);
							mPullToRefreshView.onFooterLoadFinish();
							mPullToRefreshView_list.setLoadMoreEnable(false);
							mPullToRefreshView_list.onFooterLoadFinish();
						}
					}
					// Appending keeps earlier pages after a load-more; after a refresh, list is
					// the new empty one, so only this page remains.
					list.addAll(lists);
					adapter.setList(list);
					gridadapter.setList(list);
					onLoad();
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
