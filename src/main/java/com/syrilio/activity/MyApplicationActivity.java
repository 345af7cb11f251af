/*
 * Shows the signed-in customer's adoption applications in a pull-to-refresh list, loaded from the
 * server 20 at a time. onCreate binds the views, shows any rows already cached in MainApplication
 * and starts the first fetch. onResume reloads push ids from DataHelper and does a full reload
 * when app-wide flags ask for one. Pull-down and pull-up each post a delayed task that resets or
 * advances the offset before running MyAdoptionAsyncTask. That task parses the "read" and
 * "adoption_applications" arrays into Adoptions, appends them, stores both lists back in
 * MainApplication and hands them to IntroducedAdapter. page, ifRefresh and both lists are shared
 * state that the task reads only when it runs, so they must be set before each execute.
 */
package com.syrilio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.adapter.IntroducedAdapter;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplicationActivity extends SystemBlueFragmentActivity implements View.OnClickListener, XListView.IXListViewListener {

	private XListView mListView;
	/**
	 * Every row shown so far, across all loaded pages. A reset replaces it with a new list rather
	 * than clearing it, so the adapter sees the change only after setList.
	 */
	private List<Adoptions> myAppList = new ArrayList<Adoptions>();
	/**
	 * Entries parsed from "read" arrays. Each response's new entries are also copied into the
	 * rows, so they sit in both lists.
	 */
	private List<Adoptions> readList = new ArrayList<Adoptions>();// 记录已读信息
	/**
	 * A start offset sent as "start", not a page number: it goes 0, 20, 40 as onLoadMore adds 20,
	 * matching limit=20.
	 */
	private int page = 0;
	private Handler mHandler;
	/**
	 * When true, the next response replaces both lists instead of appending. onRefresh and the
	 * onResume reload set it; onLoadMore clears it.
	 */
	private boolean ifRefresh = true;
	private IntroducedAdapter myadapter; // 二手市场适配器
	private CustomProgressDialog pro;
	private DataHelper dh;
	/**
	 * Ids from DataHelper for "adoption_update", passed to the adapter on every setList but
	 * re-read only in onResume.
	 */
	private List<String> pushAdoptionIdList = new ArrayList<String>();
	private ImageView image;
	private LinearLayout ll_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_application);

		setColorAdopt();

		new CustomProgressDialog(MyApplicationActivity.this);
		// Shown before the first fetch and dismissed by onPostExecute whether the request worked
		// or not.
		pro = CustomProgressDialog.createDialog(MyApplicationActivity.this);
		pro.show();
		findViewById(R.id.layout_introduced_fanhui).setOnClickListener(this);
		// Clears the push-read flag so the onResume that follows onCreate does not start a second
		// load because of it.
		MainApplication.getInstance().setId_push_read(0);

		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		// Sets the empty-state picture; ll_image is what becomes visible when a response yields no
		// rows.
		Util.setImageLanguage(image, MyApplicationActivity.this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);

		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.listView_introduced);
		mListView.setXListViewListener(this);// 设置为上下拉监听侦听
		mListView.setPullLoadEnable(true);// 上拉加载
		// Pull-up stays enabled, but the footer is hidden until a response with 20 or more
		// applications adds it back.
		mListView.removeFootView();
		// Rows stored on an earlier visit appear at once while the first request runs.
		myAppList = MainApplication.getInstance().getMyApplicationList();
		readList = MainApplication.getInstance().getMyApplicationReadList();
		myadapter = new IntroducedAdapter(MyApplicationActivity.this, myAppList, readList);
		mListView.setAdapter(myadapter);
		// The first request uses offset 0 with ifRefresh true, so its result replaces the cached
		// rows.
		new MyAdoptionAsyncTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume so the adapter's update marks are current without a network call.
		dh = new DataHelper(MyApplicationActivity.this);
		pushAdoptionIdList = dh.ActionUId(new String[] { "adoption_update" });
		myadapter.setList(myAppList, "1", pushAdoptionIdList, readList);

		// Either flag set to 1 elsewhere in the app asks for a full reload. Both are reset first
		// so a later resume does not reload again.
		if (MainApplication.getInstance().getId_push_read() == 1 || MainApplication.getInstance().getId_cancle() == 1) {
			MainApplication.getInstance().setId_push_read(0);
			MainApplication.getInstance().setId_cancle(0);

			pro.show();
			// Back to the first offset with fresh lists, so the result replaces the old rows
			// instead of appending.
			page = 0;
			ifRefresh = true;
			myAppList = new ArrayList<Adoptions>();
			readList = new ArrayList<Adoptions>();
			new MyAdoptionAsyncTask().execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_introduced_fanhui:
			finish();
			break;
		}
	}

	// 刷新复原
	private void onLoad() {
		// Stops both the header and footer animations. It is called right after each delayed fetch
		// starts and again when the task finishes.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		ifRefresh = true;
		// Runs on mHandler after 2000 ms. ifRefresh is set at once, but the offset and list reset
		// happen only inside the runnable.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				myAppList = new ArrayList<Adoptions>();
				new MyAdoptionAsyncTask().execute();
				// Called right after execute, so the refresh spinner stops before the data
				// arrives.
				onLoad();
			}
		}, 2000);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		ifRefresh = false;
		// 加载分页数据
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advances by one batch, e.g. 0 becomes 20, so the request asks for start=20.
				page += 20;
				new MyAdoptionAsyncTask().execute();
				onLoad();
			}
		}, 2000);

	}

	/**
	 * Fetches one batch on a background thread and parses it in onPostExecute on the UI thread. It
	 * uses page and ifRefresh as they are when it runs, not when it was created.
	 */
	class MyAdoptionAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Builds a URL such as ...?customer_id=<id>&limit=20&start=40 for the third batch.
			String data = Httpconection.HttpClientGet(MyApplicationActivity.this,
					Global.applicatio + "?customer_id=" + MainApplication.getInstance().getCustomer_id() + "&limit=20&start="
							+ page);
			return data;
		}

		@Override
		protected void onPostExecute(final String result) {

			pro.dismiss();
			// A null result or the "error" string stops only the animations; the lists and adapter
			// stay as they were.
			if (result != null && !result.equals("error")) {
				try {
					// A refresh or a first batch starts both lists afresh so rows are not
					// repeated. A load-more (ifRefresh false, page above 0) appends instead.
					if (ifRefresh == true) {
						myAppList = new ArrayList<Adoptions>();
						readList = new ArrayList<Adoptions>();
					}
					if (page == 0) {
						myAppList = new ArrayList<Adoptions>();
						readList = new ArrayList<Adoptions>();
					}
					mListView.setPullLoadEnable(true);// 上拉加载
					List<Adoptions> lists = new ArrayList<Adoptions>();
					// Counts only "adoption_applications" entries and stays 0 when that key is
					// empty, which then turns pull-up off.
					int appCount = 0;
					JSONObject jsonobj = new JSONObject(result);

					// Empty-state check, run only when both keys are empty: the first batch shows
					// the no-data picture, and later batches show a toast. A missing key makes
					// getString throw and is handled by the catch below.
					if (jsonobj.getString("read").equals("null") || jsonobj.getString("read").equals(null) || jsonobj.getString("read").equals("")) {
						if (jsonobj.getString("adoption_applications").equals("null") || jsonobj.getString("adoption_applications").equals(null)
								|| jsonobj.getString("adoption_applications").equals("")
								|| jsonobj.getJSONArray("adoption_applications").length() == 0) {
							if (page == 0) {
								ll_image.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.Toast(R.string.no_data);
							}
						}
					}

					if (!jsonobj.getString("read").equals("null") && !jsonobj.getString("read").equals(null) && !jsonobj.getString("read").equals("")) {
						JSONArray array = jsonobj.getJSONArray("read");
						// Marks where this response's read entries begin, so the subList below
						// copies only new ones. E.g. 3 earlier entries plus 2 new gives subList(3,
						// 5).
						int readStart = readList.size();
						if (array.length() != 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);
								Adoptions adoptions = new Adoptions();
								adoptions.setAdoption_application_id(object2.getString("adoption_application_id"));
								adoptions.setPet_num(object2.getString("pet_num"));
								adoptions.setAddress(object2.getString("address"));
								adoptions.setKeeping(object2.getString("keeping"));
								adoptions.setRemarks(object2.getString("remarks"));
								adoptions.setModified(object2.getString("modified"));

								// An "adoption" value of "false" carries no pet details, so only
								// the application fields are filled.
								if (!object2.getString("adoption").equals("false")) {
									JSONObject json = object2.getJSONObject("adoption");
									adoptions.setViewCount(json.getString("view"));
									adoptions.setTitle(json.getString("title"));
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
									adoptions.setModified(json.getString("modified"));
									adoptions.setPrice(json.getString("price"));
									adoptions.setContact(json.getString("contact"));
									adoptions.setTelephone(json.getString("telephone"));
									adoptions.setEmail(json.getString("email"));
									adoptions.setAdopted(json.getString("adopted"));
									adoptions.setStatus(json.getString("status"));
									adoptions.setFavorite(json.getString("favorite"));
									// 二手市场图片
									JSONArray jsona = json.getJSONArray("adoption_images");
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
								}

								// An entry whose "adoption" is "false" is added and then removed,
								// so it is not kept.
								readList.add(adoptions);
								if (object2.getString("adoption").equals("false")) {
									readList.remove(adoptions);
								}
							}
						}
						// The new read entries also go into lists, so they become rows in
						// myAppList too.
						lists.addAll(readList.subList(readStart, readList.size()));
					}

					if (!jsonobj.getString("adoption_applications").equals("null") && !jsonobj.getString("adoption_applications").equals(null)
							&& !jsonobj.getString("adoption_applications").equals("")) {
						JSONArray jsonarray = jsonobj.getJSONArray("adoption_applications");
						// Taken before the "false" entries are dropped, so those still count
						// toward the 20 that decides whether more can be loaded.
						appCount = jsonarray.length();
						if (jsonarray.length() != 0) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jsons = jsonarray.getJSONObject(i);
								Adoptions adoptions = new Adoptions();
								adoptions.setAdoption_application_id(jsons.getString("adoption_application_id"));
								adoptions.setPet_num(jsons.getString("pet_num"));
								adoptions.setAddress(jsons.getString("address"));
								adoptions.setKeeping(jsons.getString("keeping"));
								adoptions.setRemarks(jsons.getString("remarks"));
								adoptions.setModified(jsons.getString("modified"));
								if (!jsons.getString("adoption").equals("false")) {
									JSONObject json = jsons.getJSONObject("adoption");
									adoptions.setViewCount(json.getString("view"));
									adoptions.setTitle(json.getString("title"));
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
									adoptions.setModified(json.getString("modified"));
									adoptions.setPrice(json.getString("price"));
									adoptions.setContact(json.getString("contact"));
									adoptions.setTelephone(json.getString("telephone"));
									adoptions.setEmail(json.getString("email"));
									adoptions.setAdopted(json.getString("adopted"));
									adoptions.setStatus(json.getString("status"));
									adoptions.setFavorite(json.getString("favorite"));
									// 二手市场图片
									JSONArray jsona = json.getJSONArray("adoption_images");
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
								}

								// As with read entries, an application whose "adoption" is "false"
								// is dropped from this batch.
								lists.add(adoptions);
								if (jsons.getString("adoption").equals("false")) {
									lists.remove(adoptions);
								}
							}
						}
					}

					// Visibility depends only on this response's rows, not on rows already held in
					// myAppList.
					if (lists.size() == 0) {
						ll_image.setVisibility(View.VISIBLE);
					} else {
						ll_image.setVisibility(View.GONE);
					}

					// Fewer than 20 applications is taken as the last page and closes pull-up
					// loading. 20 or more shows the footer so another page can be asked for. The
					// count covers only the applications in this response, not the read entries.
					if (appCount >= 0 && appCount < 20) {
						mListView.removeFootView();
						mListView.setPullLoadEnable(false);// 关闭上拉加载
					} else if (appCount >= 20) {
						mListView.addFootView();
					}
					// Appends the batch, then stores both lists in MainApplication so onCreate can
					// show them on the next visit.
					myAppList.addAll(lists);
					MainApplication.getInstance().setMyApplicationReadList(readList);
					MainApplication.getInstance().setMyApplicationList(myAppList);
					myadapter.setList(myAppList, "1", pushAdoptionIdList, readList);
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();	
					onLoad();
				}

			} else {
				onLoad();
			}
		}
	}
}
