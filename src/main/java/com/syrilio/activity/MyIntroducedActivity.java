/*
 * Shows the adoption posts of the customer whose id MainApplication holds, in a pull-to-refresh
 * XListView, 20 per page. MyAdoptionAsyncTask fetches one page by offset, parses its "read" and
 * "adoptions" arrays into Adoptions, appends them to list and readList, writes both back to
 * MainApplication and hands them to IntroducedAdapter. onCreate first shows the lists cached in
 * MainApplication and then loads page 0. onRefresh and onLoadMore set page and ifrefresh before
 * starting a new task, and onResume reloads page 0 when any of three MainApplication flags is 1.
 * Each branch of onPostExecute ends with onLoad, which stops the list's refresh and load-more
 * indicators.
 */
package com.syrilio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * 
 *   我的转让
 */
public class MyIntroducedActivity extends SystemBlueFragmentActivity implements View.OnClickListener,XListView.IXListViewListener{
	private XListView mListView;
	/**
	 * Everything the list shows, in arrival order: each page's "read" entries followed by its
	 * "adoptions" entries.
	 */
	private List<Adoptions> list = new ArrayList<Adoptions>();
	/**
	 * Only the "read" entries; they are also in list, and the adapter receives both lists.
	 */
	private List<Adoptions> readList = new ArrayList<Adoptions>();
	private IntroducedAdapter myadapter;
	/**
	 * Offset sent as the request's start parameter; it moves in steps of 20 to match limit=20, so
	 * it goes 0, 20, 40 and not 0, 1, 2.
	 */
	private int page = 0;
	/**
	 * True for the first load and after onRefresh, false after onLoadMore; onPostExecute clears
	 * both lists when it is true.
	 */
	private boolean ifrefresh=true;
	private CustomProgressDialog pro;
	private ImageView image;
	private LinearLayout ll_image;
	private DataHelper dh;
	/**
	 * Ids that DataHelper returns for the "adoption_apply" key, reread on every onResume and
	 * passed to the adapter with the lists.
	 */
	private List<String> pushAdoptionIdList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintroduced);
		setColorAdopt();
		pro = new CustomProgressDialog(this);
    	pro = CustomProgressDialog.createDialog(this);
    	pro.show();
		findViewById(R.id.layout_introduced_fanhui).setOnClickListener(this);
		// Clears the flag here so that onResume does not start a second page-0 load right after
		// onCreate has started one.
		MainApplication.getInstance().setId_push_read(0);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		mListView = (XListView) findViewById(R.id.listView_introduced);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until a response holds at least 20 adoptions.
		mListView.removeFootView();
		
		// Shows the lists kept from an earlier visit straight away; the task started below
		// replaces them with fresh server data.
		list = MainApplication.getInstance().getMyIntroducedList();
		readList = MainApplication.getInstance().getMyIntroducedReadList();
		
		myadapter = new IntroducedAdapter(this,list,readList);
		mListView.setAdapter(myadapter);
		Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		
		new MyAdoptionAsyncTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dh = new DataHelper(this);
		// Fetched on every resume, so the adapter gets the current ids even when no reload
		// follows.
		pushAdoptionIdList = dh.ActionUId(new String[]{"adoption_apply"});
		myadapter.setList(list, "0",pushAdoptionIdList,readList);
		
		// A reload happens only if one of the three flags is 1; otherwise the adapter is just
		// refreshed with the lists it already has.
		if (MainApplication.getInstance().getId_push_read()==1
				||MainApplication.getInstance().getId_edit_adoption()==1
				||MainApplication.getInstance().getId_delete()==1) {
			MainApplication.getInstance().setId_push_read(0);
			if (MainApplication.getInstance().getId_edit_adoption()==1) {
				MainApplication.getInstance().setId_edit_adoption(0);
				// The edit flag is not simply cleared: it is handed over as id_edit_adoption_two =
				// 1.
				MainApplication.getInstance().setId_edit_adoption_two(1);
			}
			pro.show();
			// Resetting to 0 makes onPostExecute clear the lists through its page==0 check, even
			// when ifrefresh is still false after an earlier load-more.
			page=0;
			new MyAdoptionAsyncTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_introduced_fanhui:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 加载我发布的领养列表
	 */
	class MyAdoptionAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Runs off the UI thread; for page 40 the query ends with "&limit=20&start=40". The
		 * returned string is checked in onPostExecute, where null or "error" counts as a failed
		 * request.
		 */
		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpClientGet(MyIntroducedActivity.this, Global.getadoption + "?customer_id="+ MainApplication.getInstance().getCustomer_id() + "&limit=20&start="+page);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the result is looked at, so it closes on failure as
			// well.
			pro.dismiss();
			if (result!=null&&!result.equals("error")) {
				try {
					if (ifrefresh) {
						list = new ArrayList<Adoptions>();
						// readList is also reset on refresh; during load-more it keeps earlier
						// "read" items, and listStr below takes only the new ones.
						readList = new ArrayList<Adoptions>();
					}
					
					// Covers reloads that set page to 0 without setting ifrefresh, as onResume
					// does.
					if (page==0) {
						list = new ArrayList<Adoptions>();
						readList = new ArrayList<Adoptions>();
					}
					
					// Load-more is switched back on here, and the page-size check below can turn
					// it off again.
					mListView.setPullLoadEnable(true);
					List<Adoptions> listStr = new ArrayList<Adoptions>();
					int adoptionCount = 0;
					ll_image.setVisibility(View.GONE);
					
					JSONObject jsonobj = new JSONObject(result);
					
					// Both arrays must be empty before the no-data state shows. getString returns
					// "null" for a JSON null, and an empty array comes back as "[]", which none of
					// the string tests match, so the length check catches it. A missing key makes
					// getString throw JSONException, which ends up in onLoad.
					if ((jsonobj.getString("read").equals("null")||jsonobj.getString("read").equals(null)||jsonobj.getString("read").equals(""))
							&&(jsonobj.getString("adoptions").equals("null")||jsonobj.getString("adoptions").equals(null)||jsonobj.getString("adoptions").equals("")||jsonobj.getJSONArray("adoptions").length()==0)) {
						// The first page shows the no-data image, and a later page only shows a
						// toast, so the items already loaded stay visible.
						if (page==0) {
							ll_image.setVisibility(View.VISIBLE);
						}else{
							ToastUtil.Toast(R.string.no_data);
						}
					}
					if (!jsonobj.getString("read").equals("null")&&!jsonobj.getString("read").equals(null)&&!jsonobj.getString("read").equals("")) {
						// readList's size before this page's items are added. With 3 earlier items
						// and 2 new ones, the subList at the end of this block is (3, 5) and takes
						// only the 2 new ones.
						int readStart = readList.size();
						JSONArray array = jsonobj.getJSONArray("read");
						if (array.length()!=0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);
								Adoptions adoptions = new Adoptions();
								adoptions.setTitle(object2.getString("title"));
								adoptions.setFavorite(object2.getString("favorite"));
								adoptions.setViewCount(object2.getString("view"));
								adoptions.setApplication_count(object2.getString("application_count"));
								adoptions.setAdoption_id(object2.getString("adoption_id"));
								adoptions.setCustomer_id(object2.getString("customer_id"));

								adoptions.setName(object2.getString("name"));
								adoptions.setPet_category_id(object2.getString("pet_category_id"));
								adoptions.setPet_breed_id(object2.getString("pet_breed_id"));
								adoptions.setPet_category_name(object2.getString("pet_category_name"));
								adoptions.setPet_breed_name(object2.getString("pet_breed_name"));
								adoptions.setPet_category_id(object2.getString("pet_category_id"));
								adoptions.setPet_breed_id(object2.getString("pet_breed_id"));
								adoptions.setSex(object2.getString("sex"));
								adoptions.setSn(object2.getString("sn"));
								adoptions.setPet_sex_name(object2.getString("sex_name"));
								adoptions.setAge_year_name(object2.getString("age_year_name"));
								adoptions.setAge_year(object2.getString("age_year"));
								adoptions.setSterilization(object2.getString("sterilization_name"));
								adoptions.setSterilizations(object2.getString("sterilization"));
								adoptions.setColor(object2.getString("color"));
								adoptions.setDescription(object2.getString("description"));
								adoptions.setFee(object2.getString("fee"));
								adoptions.setFee_name(object2.getString("fee_name"));
								adoptions.setCreated(object2.getString("created"));
								adoptions.setModified(object2.getString("modified"));
								adoptions.setPrice(object2.getString("price"));
								adoptions.setContact(object2.getString("contact"));
								adoptions.setTelephone(object2.getString("telephone"));
								adoptions.setEmail(object2.getString("email"));
								adoptions.setAdopted(object2.getString("adopted"));
								adoptions.setStatus(object2.getString("status"));
			
								// Builds two parallel lists from the same array: ShopImage objects
								// with id and URL, and the plain URLs.
								JSONArray jsona = object2.getJSONArray("adoption_images");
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
			
								// The poster's details sit in a nested "customer" object, and
								// their avatar URLs in an "avatar" object inside it.
								JSONObject jso = object2.getJSONObject("customer");
								adoptions.setSex_name(jso.getString("sex_name"));
								adoptions.setNickname(jso.getString("nickname"));
								adoptions.setBirthday(jso.getString("birthday"));
								adoptions.setSignature(jso.getString("signature"));
								adoptions.setAge(jso.getString("age"));
			
								JSONObject js = jso.getJSONObject("avatar");
								adoptions.setLarge_avatar(js.getString("large"));
								adoptions.setMiddle_avatar(js.getString("middle"));
								adoptions.setSmall_avatar(js.getString("small"));
			
								readList.add(adoptions);
							}
						}
						
						listStr.addAll(readList.subList(readStart, readList.size()));
					}
					if (!jsonobj.getString("adoptions").equals("null")&&!jsonobj.getString("adoptions").equals(null)&&!jsonobj.getString("adoptions").equals("")) {
						JSONArray jsonarray = jsonobj.getJSONArray("adoptions");
						// Only the "adoptions" count decides whether another page may exist.
						adoptionCount = jsonarray.length();
						if(jsonarray.length()!=0){
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject json = jsonarray.getJSONObject(i);
								Adoptions adoptions = new Adoptions();
								adoptions.setTitle(json.getString("title"));
								adoptions.setFavorite(json.getString("favorite"));
								adoptions.setViewCount(json.getString("view"));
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
								
								listStr.add(adoptions);
							}
						}
					}
					
					// Fewer than 20 adoptions means this was the last page, so load-more is turned
					// off. 20 or more keeps it on; the "read" items are not counted.
					if (adoptionCount>=0&&adoptionCount<20) {
						mListView.removeFootView();
						mListView.setPullLoadEnable(false);
					}else if (adoptionCount>=20) {
						mListView.addFootView();
					}
					
	
					// listStr already holds this page's read items followed by its adoptions, so
					// one addAll keeps that order in list.
					list.addAll(listStr);
					// Saving both lists back to MainApplication is what lets onCreate show them at
					// once on the next visit.
					MainApplication.getInstance().setMyIntroducedReadList(readList);
					MainApplication.getInstance().setMyIntroducedList(list);
					myadapter.setList(list, "0",pushAdoptionIdList,readList);
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
					onLoad();
				}
			}else {
				onLoad();
			}
		}
	}
	
	/**
	 * Stops both indicators whichever gesture started the load.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 0;
		ifrefresh = true;
		// onPostExecute also clears the lists because page is 0, so nothing from before the
		// refresh survives.
		list = new ArrayList<Adoptions>();
		readList = new ArrayList<Adoptions>();
		new MyAdoptionAsyncTask().execute();
	}

	@Override
	public void onLoadMore() {
		ifrefresh = false;
		// The offset moves before the request is sent, so the task asks for the next 20 items.
		page += 20;
		new MyAdoptionAsyncTask().execute();
	}
}
