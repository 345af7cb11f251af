/*
 * Fetches banner groups for one named page section, or reads them from a map the caller already
 * holds, and shows them in RollPagerView carousels. getData starts a GetImage task: its background
 * step asks JsonObject.getMoudleImage for a key-to-group map and caches it per section in
 * MainApplication. Its main-thread step then unpacks the "top", "center", "bottom", "adv" and
 * "pgold" groups into the list fields. Depending on moudle, it fills carousels through
 * setImageData or setImageDataTwo and attaches click listeners that open WebsActivity. getDataExit
 * runs the same unpacking and display on a supplied map, reading "popup" instead of "pgold". The
 * list fields are state shared by both paths, and area and moudle are passed into every
 * BannerAdapter created.
 */
package com.brivoRa.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.AppBanner;
import com.business.entity.AppBanners;
import com.business.json.JsonObject;
import com.example.activity.WebsActivity;
import com.example.app.MainApplication;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.main.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMoudleImage {
	private ProgressDialog pro;
	private Context context;
	/**
	 * Result of the latest background fetch. It is replaced by an empty map at the start of every
	 * doInBackground, so a failed fetch or an unmatched section returns an empty map.
	 */
	private Map<String,Object> map = new HashMap<String, Object>();
	/**
	 * Per-section results, each assigned only in the doInBackground branch for its own moudle
	 * value.
	 */
	private Map<String, Object> indexBannerMap = new HashMap<String, Object>();
	private Map<String, Object> activityBannerMap = new HashMap<String, Object>();
	private Map<String, Object> outgoingBannerMap = new HashMap<String, Object>();
	private Map<String, Object> shoppingBannerMap = new HashMap<String, Object>();
	private Map<String, Object> adoptionBannerMap = new HashMap<String, Object>();
	private Map<String, Object> organizationBannerMap = new HashMap<String, Object>();
	private Map<String, Object> shopBannerMap = new HashMap<String, Object>();
	private Map<String, Object> b2bBannerMap = new HashMap<String, Object>();
	private Map<String, Object> purchasingBannerMap = new HashMap<String, Object>();
	/**
	 * Group objects for each key. setImageData reads its list from bannersTop, and the getDataExit
	 * adv listeners read the title from bannersAdv at click time.
	 */
	private AppBanners bannersTop,bannersAdv,bannersBottom,bannersCenter,bannersPopup;
	private List<AppBanner> bannersListTop = new ArrayList<AppBanner>();
	private List<AppBanner> bannersListCenter = new ArrayList<AppBanner>();
	private List<AppBanner> bannersListButtom = new ArrayList<AppBanner>();
	private String moudle;
	private RollPagerView viewPager_top,viewPager_center,viewPager_bottom;
	private BannerAdapter adapter;
	/**
	 * Region value handed to BannerAdapter. Every constructor except the Context-only one
	 * recomputes it from MainApplication.isPing().
	 */
	private String area = "hk";
	private String filmURl = "";
	private LinearLayout layout_num,layout_seckill;
	private TextView tv_earm_p;
	private List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
	private AppBanners popup;
	/**
	 * Assigned only in onPostExecute. getDataExit reuses whatever value it holds; it starts as an
	 * empty list, so the pgold listener step is skipped until a fetch has filled it.
	 */
	private List<AppBanner> bannersListpgold = new ArrayList<AppBanner>();
	private List<AppBanner> bannersListpopup = new ArrayList<AppBanner>();
	/**
	 * Sets only the context; moudle, the pagers and area keep their initial values.
	 */
	public GetMoudleImage(Context context) {
		this.context = context;
	}
	public GetMoudleImage(
			Context context,
			String moudle,
			TextView tv_name,RollPagerView viewPager_top,RollPagerView viewPager_center)
	{
		this.context = context;
		this.moudle = moudle;
		this.viewPager_top = viewPager_top;
		this.viewPager_center = viewPager_center;
		// isPing() true selects "hk", otherwise "cn".
		if(MainApplication.getInstance().isPing()){
			area = "hk";
		}else{
			area = "cn";
		}
	}
	public GetMoudleImage(
			Context context,
			String moudle,
			RollPagerView viewPager_top)
	{
		this.context = context;
		this.moudle = moudle;
		this.viewPager_top = viewPager_top;
		if(MainApplication.getInstance().isPing()){
			area = "hk";
		}else{
			area = "cn";
		}
	}
	public GetMoudleImage(
			Context context,
			String moudle,
			RollPagerView viewPager_top,RollPagerView viewPager_center)
	{
		this.context = context;
		this.moudle = moudle;
		this.viewPager_top = viewPager_top;
		this.viewPager_center = viewPager_center;
		if(MainApplication.getInstance().isPing()){
			area = "hk";
		}else{
			area = "cn";
		}
	}
	public GetMoudleImage(
			Context context,
			String moudle,
			RollPagerView viewPager_top,RollPagerView viewPager_center,RollPagerView viewPager_bottom)
	{
		this.context = context;
		this.moudle = moudle;
		this.viewPager_top = viewPager_top;
		this.viewPager_center = viewPager_center;
		this.viewPager_bottom = viewPager_bottom;
		if(MainApplication.getInstance().isPing()){
			area = "hk";
		}else{
			area = "cn";
		}
	}
	/**
	 * Constructor for the index layout. tv_num is stored as tv_earm_p, and together with the two
	 * layouts it becomes a click target in the "index" branches.
	 */
	public GetMoudleImage(
			TextView tv_num,LinearLayout layout_num,LinearLayout layout_seckill,Context context,
			String moudle,
			TextView tv_name,RollPagerView viewPager_top,RollPagerView viewPager_center)
	{
		this.layout_seckill = layout_seckill;
		this.tv_earm_p = tv_num;
		this.layout_num = layout_num;
		this.context = context;
		this.moudle = moudle;
		this.viewPager_top = viewPager_top;
		this.viewPager_center = viewPager_center;
		if(MainApplication.getInstance().isPing()){
			area = "hk";
		}else{
			area = "cn";
		}
	}
	/**
	 * Returns at once; the banners are applied later on the main thread in onPostExecute. A new
	 * task is created per call because an AsyncTask instance can run only once.
	 */
	public void getData(String url){
		new GetImage().execute(url);
	}

	/**
	 * Displays banners from an already loaded map instead of fetching. The three lists are reset
	 * first, so a key missing from the map leaves an empty list and its carousel is skipped.
	 */
	public void getDataExit(Map<String,Object> map){
		bannersListTop = new ArrayList<AppBanner>();
		bannersListCenter = new ArrayList<AppBanner>();
		bannersListButtom = new ArrayList<AppBanner>();
		if(!map.isEmpty()&&map.containsKey("top")){
			bannersTop = (AppBanners) map.get("top");
			bannersListTop = bannersTop.getList();
		}
		if(!map.isEmpty()&&map.containsKey("center")){
			bannersCenter = (AppBanners) map.get("center");
			bannersListCenter = bannersCenter.getList();
		}
		if(!map.isEmpty()&&map.containsKey("bottom")){
			bannersBottom = (AppBanners) map.get("bottom");
			bannersListButtom = bannersBottom.getList();
		}
		if(!map.isEmpty()&&map.containsKey("adv")){
			bannersAdv = (AppBanners) map.get("adv");
			bannersListAdv = bannersAdv.getList();
		}

		if(!map.isEmpty()&&map.containsKey("popup")){
			bannersPopup = (AppBanners) map.get("popup");
			bannersListpopup = bannersPopup.getList();
		}
		// For "index", top goes to viewPager_top and center to viewPager_center. For "shopping",
		// the "bottom" group is shown in viewPager_center. "outgoing" has no branch here, so
		// nothing is displayed for it.
		if(moudle.equals("index")){
			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}
			if(bannersListCenter != null && bannersListCenter.size() != 0){
				setImageDataTwo(bannersListCenter,viewPager_center);
			}

			// Clicking tv_earm_p opens the link of the first pgold banner.
			if(bannersListpgold != null && bannersListpgold.size() != 0){
				tv_earm_p.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, WebsActivity.class);
						intent.putExtra("url", bannersListpgold.get(0).getLink());
						context.startActivity(intent);
					}
				});
			}

			// Both layouts open the first adv banner, passing its link, its description and the
			// adv group title as extras.
			if(bannersListAdv != null && bannersListAdv.size() != 0){

				layout_num.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, WebsActivity.class);
						intent.putExtra("url", bannersListAdv.get(0).getLink());
						intent.putExtra("text",bannersListAdv.get(0).getDescription());
						intent.putExtra("name",bannersAdv.getTitle());
						context.startActivity(intent);
					}
				});

				layout_seckill.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, WebsActivity.class);
						intent.putExtra("url", bannersListAdv.get(0).getLink());
						intent.putExtra("text",bannersListAdv.get(0).getDescription());
						intent.putExtra("name",bannersAdv.getTitle());
						context.startActivity(intent);
					}
				});
			}
		}

		if(moudle.equals("organization")){

			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}

		}

		if(moudle.equals("adoption")){

			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}
		}

		if(moudle.equals("shopping")){
			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}
			if(bannersListButtom != null && bannersListButtom.size() != 0){
				setImageDataTwo(bannersListButtom,viewPager_center);
			}

		}

		if(moudle.equals("shop")){

			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}

		}
		if(moudle.equals("b2b")){

			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}
		}
		if(moudle.equals("purchasing_agent")){
			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}
		}

		if(moudle.equals("activity")){

			if(bannersListTop != null && bannersListTop.size() != 0){
				setImageData(bannersTop,viewPager_top);
			}
		}
	}

	/**
	 * Background fetch of a section's banner map; doInBackground runs off the main thread and
	 * onPostExecute on it.
	 */
	class GetImage extends AsyncTask<String, String, Map<String, Object>>{
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// A fresh map is assigned before the try block, so if getMoudleImage throws or moudle
			// matches no branch, the returned map is empty and every containsKey check in
			// onPostExecute fails.
			map = new HashMap<String, Object>();
			bannersListTop = new ArrayList<AppBanner>();
			bannersListCenter = new ArrayList<AppBanner>();
			bannersListButtom = new ArrayList<AppBanner>();
			try {
				if(moudle.equals("index")){
					// The context is cast to Activity. A non-Activity context raises
					// ClassCastException, which the catch below swallows, leaving the empty map.
					indexBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					// The map is also stored in the application singleton under this section's
					// setter, where it outlives this object.
					MainApplication.getInstance().setIndexBannerMap(indexBannerMap);
					map = indexBannerMap;
				}else if(moudle.equals("activity")){
					activityBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setActivityBannerMap(activityBannerMap);
					map = activityBannerMap;
				}else if(moudle.equals("outgoing")){
					outgoingBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setOutgoingBannerMap(outgoingBannerMap);
					map = outgoingBannerMap;
				}else if(moudle.equals("shopping")){
					shoppingBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setShoppingBannerMap(shoppingBannerMap);
					map = shoppingBannerMap;
				}else if(moudle.equals("adoption")){
					adoptionBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setAdoptionBannerMap(adoptionBannerMap);
					map = adoptionBannerMap;
				}else if(moudle.equals("organization")){
					organizationBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setOrganizationBannerMap(organizationBannerMap);
					map = organizationBannerMap;
				}else if(moudle.equals("shop")){
					shopBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setShopBannerMap(shopBannerMap);
					map = shopBannerMap;
				}else if(moudle.equals("b2b")){
					b2bBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setB2bBannerMap(b2bBannerMap);
					map = b2bBannerMap;
				}else if(moudle.equals("purchasing_agent")){
					purchasingBannerMap = JsonObject.getMoudleImage((Activity)context, params[0]);
					MainApplication.getInstance().setPurchasingBannerMap(purchasingBannerMap);
					map = purchasingBannerMap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}


		@Override
		protected void onPostExecute(final Map<String, Object> result) {
			super.onPostExecute(result);

			// The lists are reset so groups from a previous fetch are not shown again when the new
			// result lacks their key.
			bannersListTop = new ArrayList<AppBanner>();
			bannersListCenter = new ArrayList<AppBanner>();
			bannersListButtom = new ArrayList<AppBanner>();

			if(result.containsKey("top")){
				bannersTop = (AppBanners) result.get("top");
				bannersListTop = bannersTop.getList();
			}
			if(result.containsKey("center")){
				bannersCenter = (AppBanners) result.get("center");
				bannersListCenter = bannersCenter.getList();
			}
			if(result.containsKey("bottom")){
				bannersBottom = (AppBanners) result.get("bottom");
				bannersListButtom = bannersBottom.getList();
			}
			// adv and pgold are not reset above, so each keeps its earlier list when its key is
			// absent from this result.
			if(result.containsKey("adv")){
				bannersListAdv = ((AppBanners)result.get("adv")).getList();
			}
			// Unlike getDataExit, this path reads "pgold" and ignores "popup".
			if(result.containsKey("pgold")){
				bannersListpgold = ((AppBanners)result.get("pgold")).getList();
			}

			if(moudle.equals("index")){
				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}
				if(bannersListCenter != null && bannersListCenter.size() != 0){
					setImageDataTwo(bannersListCenter,viewPager_center);
				}

				if(bannersListpgold != null && bannersListpgold.size() != 0){

					tv_earm_p.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, WebsActivity.class);
							intent.putExtra("url", bannersListpgold.get(0).getLink());
							context.startActivity(intent);

						}
					});
				}

				if(bannersListAdv != null && bannersListAdv.size() != 0){

					layout_num.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, WebsActivity.class);
							intent.putExtra("url", bannersListAdv.get(0).getLink());
							intent.putExtra("text",bannersListAdv.get(0).getDescription());
							// The title is read again from the final result map each time the view
							// is clicked.
							intent.putExtra("name",((AppBanners)result.get("adv")).getTitle());
							context.startActivity(intent);
						}
					});

					layout_seckill.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, WebsActivity.class);
							intent.putExtra("url", bannersListAdv.get(0).getLink());
							intent.putExtra("text",bannersListAdv.get(0).getDescription());
							intent.putExtra("name",((AppBanners)result.get("adv")).getTitle());
							context.startActivity(intent);

						}
					});
				}
			}

			if(moudle.equals("organization")){

				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}

			}

			if(moudle.equals("adoption")){

				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}
			}

			if(moudle.equals("shopping")){
				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}
				// As in getDataExit, the "bottom" list of the shopping section goes to
				// viewPager_center; viewPager_bottom is never used by either path.
				if(bannersListButtom != null && bannersListButtom.size() != 0){
					setImageDataTwo(bannersListButtom,viewPager_center);
				}

			}

			if(moudle.equals("shop")){

				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}

			}
			if(moudle.equals("b2b")){

				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}
			}
			if(moudle.equals("purchasing_agent")){
				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}
			}

			if(moudle.equals("activity")){

				if(bannersListTop != null && bannersListTop.size() != 0){
					setImageData(bannersTop,viewPager_top);
				}
			}


		}
	}

	/**
	 * Takes the whole group and uses its list. The adapter field is replaced on each call, so it
	 * holds only the most recently bound carousel's adapter.
	 */
	public void setImageData(AppBanners banners,RollPagerView viewPager){

		List<AppBanner> list = banners.getList();

		// 500 ms page transition, with dot drawables as the page indicator.
		viewPager.setAnimationDurtion(500);
		viewPager.setHintView(new IconHintView(context, R.drawable.dot_selected, R.drawable.dot_unselected));
		adapter = new BannerAdapter(context, list,moudle,area);
		viewPager.setAdapter(adapter);


	}

	/**
	 * Same setup as setImageData, but it takes the banner list directly rather than a group.
	 */
	public void setImageDataTwo(List<AppBanner> bannersList,RollPagerView viewPager){

		viewPager.setAnimationDurtion(500);
		viewPager.setHintView(new IconHintView(context, R.drawable.dot_selected, R.drawable.dot_unselected));
		adapter = new BannerAdapter(context, bannersList,moudle,area);
		viewPager.setAdapter(adapter);


	}


}
