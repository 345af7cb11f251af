/*
 * Shows the user's browsing history as an expandable list of time groups, each holding adoption
 * listings parsed from a paged HTTP GET. onCreate shows a progress dialog, seeds the list from the
 * application-wide cache and starts the first fetch. Pulling down resets the page to 1, pulling up
 * increments it, and both re-run the same fetch task. Each fetch replaces or appends to beanList,
 * writes it back to the cache and re-expands every group. An edit mode, tracked in the static
 * ifVisible flag and passed to the adapter as a mode number, lets the user pick entries whose ids
 * are posted as one comma-joined delete request, after which page 1 is reloaded.
 */
package com.syrilio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.adapter.MyBrowseRecordAdapter;
import com.syrilio.bean.MyBrowsingRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBrowsingrecordActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	/** 标题 */
	private TextView tv_title;
	/** 页数 */
	private int page = 1;
	/** 二手浏览记录 */
	private List<MyBrowsingRecordBean> beanList = new ArrayList<>();
	/**
	 * Replaced with a new list for each time group while parsing, so each group's bean keeps its
	 * own entries instead of sharing one list.
	 */
	private List<Adoptions> adoptionList = new ArrayList<>();
	/** 编辑 */
	private TextView tv_edit;
	/** 全选 */
	private TextView tv_check_all;
	/**
	 * Gets beanList with a mode: 0 for normal display, 1 in edit mode, 2 for select-all. It also
	 * supplies the ids chosen for deletion.
	 */
	private MyBrowseRecordAdapter adapter;
	/** 是否显示 */
	public static boolean ifVisible = false;
	/** 二手浏览的listview */
	private ExpandableListView my_list;
	/** 刷新布局 */
	private AbPullToRefreshView pulltorefresh;
	/** 删除的id集合 */
	private List<String> deleteIdList = new ArrayList<>();
	/**
	 * One dialog is shared by both tasks. It is shown at creation and before a delete, and
	 * dismissed when a fetch finishes or a delete fails.
	 */
	private CustomProgressDialog pro;
	/**
	 * 删除
	 */
	private RelativeLayout rl_delete;
	/**
	 * 取消
	 */
	private LinearLayout ll_cancle;
	/**
	 * 删除
	 */
	private LinearLayout ll_delete;
	/** 是否刷新过来的 */
	private boolean flag = false;
	private ImageView image;
	/**
	 * Holds the no-data picture, which is made visible only when page 1 comes back empty.
	 */
	private LinearLayout ll_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_browsing_record);
		setColorAdopt();
		MainApplication.getInstance().addActivity(this);
		// The dialog must exist before the first fetch, because the fetch's onPostExecute
		// dismisses it.
		initProgress();
		initView();
		// The adapter was built in initView with the earlier empty list; onResume and each fetch
		// hand it this cached list afterwards.
		beanList = MainApplication.getInstance().getMyBrowsingList();
		new getBrowseRecord().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen always leaves edit mode: flags reset, select-all and the
		// delete bar hidden, selection dropped, list shown in mode 0.
		flag = false;
		tv_edit.setVisibility(View.VISIBLE);
		tv_check_all.setVisibility(View.GONE);
		rl_delete.setVisibility(View.GONE);
		ifVisible = false;
		deleteIdList = new ArrayList<>();
		adapter.setList(beanList, 0);
		// Groups are expanded one by one; since group clicks are consumed in initView, they stay
		// expanded.
		if (beanList != null) {
			for (int i = 0; i < beanList.size(); i++) {
				my_list.expandGroup(i);
			}
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.browsing_record));
		findViewById(R.id.ll_fanhui).setOnClickListener(this);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		tv_check_all = (TextView) findViewById(R.id.tv_check_all);
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
		ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		tv_edit.setOnClickListener(this);
		tv_check_all.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
		my_list = (ExpandableListView) findViewById(R.id.my_list);
		my_list.setGroupIndicator(null);
		adapter = new MyBrowseRecordAdapter(MyBrowsingrecordActivity.this, beanList);
		my_list.setAdapter(adapter);
		my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so a time group cannot be collapsed by
				// tapping its header.
				return true;
			}
		});
		pulltorefresh = (AbPullToRefreshView) findViewById(R.id.pulltorefresh);
		pulltorefresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				MyBrowsingrecordActivity.this.onRefresh();
			}
		});
		pulltorefresh.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				MyBrowsingrecordActivity.this.onLoadMore();
			}
		});
		// Picks the no-data drawable that matches the current language from the three given.
		Util.setImageLanguage(image, MyBrowsingrecordActivity.this, R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
	}
	/**
	 * 加载刷新
	 */
	public void onRefresh() {
		// flag makes the fetch result also leave edit mode.
		flag = true;
		page = 1;
		new getBrowseRecord().execute();
	}
	/**
	 * 上拉加载更多
	 */
	public void onLoadMore() {
		flag = true;
		pulltorefresh.setLoadMoreEnable(true);
		// Page numbers start at 1, so the first pull-up asks for page 2.
		page += 1;
		new getBrowseRecord().execute();
	}
	/**
	 * Ends both pull animations, since either the header or the footer may have started the fetch.
	 */
	private void onLoad() {
		pulltorefresh.onFooterLoadFinish();
		pulltorefresh.onHeaderRefreshFinish();
	}
	class getBrowseRecord extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// page is read when the task runs, not when it was created. The body is returned
			// as-is; null or "error" counts as failure.
			String string = Httpconection.HttpClientGet(MyBrowsingrecordActivity.this, Global.browsingRecord + "?page=" + page);
			return string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed on every result so the dialog never stays up after a fetch.
			pro.dismiss();
			onLoad();
			if (flag) {
				tv_edit.setVisibility(View.VISIBLE);
				tv_check_all.setVisibility(View.GONE);
				rl_delete.setVisibility(View.GONE);
				ifVisible = false;
			}
			// On failure the list, cache and adapter are left as they were.
			if (result != null && !result.equals("error")) {
				try {
					// Page 1 replaces the list and hides the no-data picture; later pages append,
					// so page 2's groups follow page 1's.
					if (page == 1) {
						beanList = new ArrayList<MyBrowsingRecordBean>();
						adoptionList = new ArrayList<Adoptions>();
						ll_image.setVisibility(View.GONE);
					}
					JSONObject jsonobj = new JSONObject(result);
					// A missing key makes getString throw, and the JSONException catch below ends
					// parsing.
					if (!jsonobj.getString("adoption_histories").equals("null") && !jsonobj.getString("adoption_histories").equals("")
							&& !jsonobj.getString("adoption_histories").equals(null)
							&& jsonobj.getJSONArray("adoption_histories").length() != 0) {
						JSONArray jsonarray = jsonobj.getJSONArray("adoption_histories");
						List<MyBrowsingRecordBean> newBeanList = new ArrayList<MyBrowsingRecordBean>();
						// Each element is one time group whose "history" array holds that group's
						// listings.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject object = jsonarray.getJSONObject(i);
							MyBrowsingRecordBean bean = new MyBrowsingRecordBean();
							bean.setTime(object.getString("time"));
							adoptionList = new ArrayList<Adoptions>();
							JSONArray array = object.getJSONArray("history");
							for (int j = 0; j < array.length(); j++) {
								JSONObject json = array.getJSONObject(j);
								Adoptions adoptions = new Adoptions();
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
								// Each image is kept twice: as a plain URL list and as ShopImage
								// objects that also carry the image id.
								JSONArray jsona = json.getJSONArray("adoption_images");
								List<String> images = new ArrayList<String>();
								List<ShopImage> ShopImages = new ArrayList<ShopImage>();
								for (int k = 0; k < jsona.length(); k++) {
									ShopImage shopimage = new ShopImage();
									shopimage.setId(jsona.getJSONObject(k).getString("adoption_image_id"));
									shopimage.setImgurl(jsona.getJSONObject(k).getString("image"));
									images.add(jsona.getJSONObject(k).getString("image"));
									ShopImages.add(shopimage);
								}
								adoptions.setShopImage(ShopImages);
								adoptions.setImage(images);
								// The nested customer object supplies the poster's profile fields
								// and three avatar sizes.
								JSONObject jso = json.getJSONObject("customer");
								adoptions.setSex_name(jso.getString("sex_name"));
								adoptions.setNickname(jso.getString("nickname"));
								adoptions.setBirthday(jso.getString("birthday"));
								adoptions.setSignature(jso.getString("signature"));
								adoptions.setAge(jso.getString("age"));
								JSONObject js = jso.getJSONObject("avatar");
								adoptions.setLarge_avatar(js.getString("large"));
								adoptions.setMiddle_avatar(js.getString("middle"));
								// 小图
								adoptions.setSmall_avatar(js.getString("small"));
								adoptionList.add(adoptions);
							}
							bean.setAdoptions(adoptionList);
							newBeanList.add(bean);
						}
						// A page with fewer than 7 groups turns off load-more; for example 5
						// groups disables it, while 7 or more keeps it on.
						if (newBeanList != null && newBeanList.size() < 7) {
							pulltorefresh.setLoadMoreEnable(false);
							pulltorefresh.onFooterLoadFinish();
						} else {
							pulltorefresh.setLoadMoreEnable(true);
						}
						beanList.addAll(newBeanList);
					} else {
						// An empty page 1 shows the no-data picture; an empty later page only
						// shows a toast.
						if (page == 1) {// 显示无数据
							ll_image.setVisibility(View.VISIBLE);
						} else {// 显示已为底部
							ToastUtil.Toast(R.string.no_data);
						}
					}
					// The shared cache is updated so a later visit to this screen starts from the
					// latest list.
					MainApplication.getInstance().setMyBrowsingList(beanList);
					adapter.setList(beanList, 0);
					// Groups are re-expanded after each adapter refresh.
					for (int i = 0; i < beanList.size(); i++) {
						my_list.expandGroup(i);
					}
				} catch (JSONException e) {
					// A parse error skips the cache and adapter update below.
					e.printStackTrace();
				}
			}
		}
	}

	private void initProgress() {
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fanhui:
			finish();
			break;
		case R.id.tv_edit:
			if (beanList.size() != 0) {
				tv_edit.setVisibility(View.GONE);
				tv_check_all.setVisibility(View.VISIBLE);
				rl_delete.setVisibility(View.VISIBLE);
				adapter.setList(beanList, 1);
				ifVisible = true;
			}
			break;
		case R.id.tv_check_all:
			if (deleteIdList.size() != 0) {
				deleteIdList.clear();
			}
			adapter.setList(beanList, 2);
			// Mode 2 has the adapter select every entry, then its full id list becomes the delete
			// list.
			deleteIdList = ((MyBrowseRecordAdapter) my_list.getExpandableListAdapter()).getAllDeleteId();
			break;
		case R.id.ll_cancle:
			if (deleteIdList.size() != 0) {
				deleteIdList.clear();
			}
			tv_edit.setVisibility(View.VISIBLE);
			tv_check_all.setVisibility(View.GONE);
			rl_delete.setVisibility(View.GONE);
			adapter.setList(beanList, 0);
			ifVisible = false;
			break;
		case R.id.ll_delete:
			// Only ids the adapter currently marks as selected are sent. The dialog stays up until
			// the response is handled.
			deleteIdList = ((MyBrowseRecordAdapter) my_list.getExpandableListAdapter()).getDeleteId();
			pro.show();
			new deleteBrowsingrecord().execute();
			break;
		default:
			break;
		}
	}
	/**
	 * 删除
	 * */
	class deleteBrowsingrecord extends AsyncTask<String, String, String> {
		/**
		 * Holds the response body; it remains null if building or sending the request throws.
		 */
		private String string;
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
				// With no selected ids, an empty JSON object is posted.
				if (deleteIdList.size() != 0) {
					StringBuffer string = new StringBuffer();
					// Joins ids with commas and no trailing comma, for example ["12","15"] becomes
					// "12,15".
					for (int i = 0; i < deleteIdList.size(); i++) {
						if (i == deleteIdList.size() - 1) {
							string.append(deleteIdList.get(i));
						} else {
							string.append(deleteIdList.get(i)).append(",");
						}
					}
					object.put("delete", string);
				}
				System.out.print(object.toString());
				// Posts to the same endpoint the list is fetched from with GET.
				string = Httpconection.httpClient(MyBrowsingrecordActivity.this, Global.browsingRecord, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return string;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success=object.getString("success");
					if (success.equals("true")) {
						// When the delete succeeds, page 1 is reloaded with flag set so the list
						// leaves edit mode. That fetch's onPostExecute dismisses the dialog.
						if (object.getString("delete").equals("true")) {
							flag=true;
							page=1;
							deleteIdList=new ArrayList<String>();
							new getBrowseRecord().execute();
							ToastUtil.Toast(R.string.success);
						} else {
							flag=false;
							pro.dismiss();
						}
					}else if(success.equals("false")){
						flag=false;
						pro.dismiss();
						String error=object.getString("error");
						ToastUtil.ToastString(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pro.dismiss();
				}
			}else{
				pro.dismiss();
			}
		}
	}
	/**
	 * 销毁activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}
}
