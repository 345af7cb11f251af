/*
 * Shows the shopping category grid with two banner carousels, a search box, a cross-border help
 * row and a loading overlay. On first view creation, initView sizes the banner containers to the
 * screen width and starts the loading animation. It loads banners from the application-wide map or
 * by request, and fills the grid from the categories cached in MainApplication, keeping only those
 * whose price_categories is "vendor_price". It then starts CategoryAsyncTask, which downloads the
 * categories, parses them, stores them back into MainApplication and swaps the filtered list into
 * the adapter. refresh_note lets the host re-apply the CN-only visibility of the help row once the
 * view exists.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.util.GetMoudleImage;
import com.example.adapter.CategoriesAdapter;
import com.example.app.MainApplication;
import com.example.bean.Category;
import com.example.bean.CategoryIds;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.RollPagerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "CutPasteId" })
public class CategoryActivity extends Fragment implements View.OnClickListener {

	// Full category list; it starts as the application-cached list and is replaced by the parsed
	// server response in onPostExecute.
	private List<Category> Category = new ArrayList<Category>();
	// Subset of Category whose price_categories equals "vendor_price"; the grid shows it and item
	// clicks index into it, so positions must match the adapter's list.
	private List<Category> Vendor_price = new ArrayList<Category>();
	private List<Category> Retail_price = new ArrayList<Category>();
	// Rebuilt for every parsed category in onPostExecute; a new list is allocated before each
	// item, so each Category keeps its own instance.
	private List<CategoryIds> child_category_ids = new ArrayList<CategoryIds>();
	private GridView listc;
	private CategoriesAdapter cAdapter;
	// 轮播广告
	private RollPagerView viewPagertop;
	private RollPagerView viewPagerBottom;
	// Square grid cell of one sixth of the screen width, handed to CategoriesAdapter; a 1080 px
	// screen gives 180×180.
	private LinearLayout.LayoutParams lap;
	private View view;
	private LinearLayout layout_system;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in view so returning to this tab reuses the same hierarchy, and
		// initView and its network request run only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_category, container, false);
			initView(view);
			pro = new ProgressDialog(getActivity());
			pro.setMessage(getResources().getString(R.string.loading));
			pro.setCanceledOnTouchOutside(false);
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before the framework attaches it again; otherwise adding it would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private LinearLayout layout_dialog;
	private TextView tv_Wholesale;
	private TextView tv_retail;
	private ProgressDialog pro;
	private ImageView img_bg_1;
	private void initView(View v) {
		
		v.findViewById(R.id.toShopping).setOnClickListener(this);
		viewPagertop = (RollPagerView) v.findViewById(R.id.roll_view_pager);
		viewPagerBottom = (RollPagerView) v
				.findViewById(R.id.roll_view_pager_1);
		LinearLayout layout_center_img=(LinearLayout) v.findViewById(R.id.layout_center_img);
		LinearLayout layout_top_img=(LinearLayout) v.findViewById(R.id.layout_top_img);
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Banner containers keep a 75:32 ratio: on a 1080 px screen, 1080*32/75 = 460.8, truncated
		// by integer division to 460.
		LinearLayout.LayoutParams layout_img=new LinearLayout.LayoutParams(screenWidth,screenWidth*32/75);
		layout_center_img.setLayoutParams(layout_img);
		layout_top_img.setLayoutParams(layout_img);
		lap = new LinearLayout.LayoutParams(screenWidth * 1 / 6, screenWidth * 1 / 6);
		layout_dialog = (LinearLayout) v.findViewById(R.id.layout_dialog);
		layout_dialog.setOnClickListener(this);
		tv_Wholesale = (TextView) v.findViewById(R.id.tv_Wholesale);
		tv_retail = (TextView) v.findViewById(R.id.tv_retail);
		tv_Wholesale.setOnClickListener(this);
		tv_retail.setOnClickListener(this);
		img_bg_1 = (ImageView) v.findViewById(R.id.loadingImageView);
		// 开始动画
		AnimationDrawable animationDrawable = (AnimationDrawable) img_bg_1
				.getBackground();
		animationDrawable.start();
		layout_system=(LinearLayout) v.findViewById(R.id.layout_system);
		layout_system.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), WebsActivity.class);
				intent.putExtra("url",
						Global.renlania + "help/shopping/cross-border-process.php");
				startActivity(intent);
			}
		});
		// The help row is shown only when the stored area is exactly "CN"; the null check comes
		// first so equals is never called on null, and a null area hides the row.
		if (MainApplication.getInstance().getArea()!=null&&MainApplication.getInstance().getArea().equals("CN")) {
			layout_system.setVisibility(View.VISIBLE);
		}else {
			layout_system.setVisibility(View.GONE);
		}
		et_search=(EditText) v.findViewById(R.id.category_et_search);
		v.findViewById(R.id.category_img_search).setOnClickListener(this);
		// Banners reuse the application-wide banner map when it has entries; otherwise
		// GetMoudleImage requests Global.image_shopping.
		if (MainApplication.getInstance().getShoppingBannerMap() != null
				&& !MainApplication.getInstance().getShoppingBannerMap()
						.isEmpty()) {
			new GetMoudleImage(getActivity(), "shopping", viewPagertop,
					viewPagerBottom).getDataExit(MainApplication.getInstance()
					.getShoppingBannerMap());
		} else {
			new GetMoudleImage(getActivity(), "shopping", viewPagertop,
					viewPagerBottom).getData(Global.image_shopping);
		}
		// Category now refers to the application's list, and size() is called on it directly, so
		// getCategory() must not return null here.
		Category = MainApplication.getInstance().getCategory();
		for (int i = 0; i < Category.size(); i++) {
			if (Category.get(i).getPrice_categories() != null
					&& Category.get(i).getPrice_categories()
							.equals("vendor_price")) {
				Vendor_price.add(Category.get(i));
			}
		}
		listc = (GridView) v.findViewById(R.id.listView_category);
		cAdapter = new CategoriesAdapter(Vendor_price, getActivity(), lap);
		listc.setAdapter(cAdapter);
		// Runs even when the cache was filled, so cached categories appear at once and are then
		// replaced by the fresh response.
		new CategoryAsyncTask().execute();// 分类

		// With cached categories the overlay is hidden at once; with none it stays until
		// onPostExecute hides it.
		if (Category == null || Category.size() == 0) {

		} else {
			layout_dialog.setVisibility(View.GONE);
		}
		listc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				// A count of "1" opens the product list of the first child in getCategoryIds. Any
				// other value opens CategoriesActivity with the parent id, the name and the whole
				// vendor list; the Serializable cast relies on it being an ArrayList at runtime.
				if (Vendor_price.get(position).getChild_category_count()
						.equals("1")) {
					Intent intent = new Intent(getActivity(),
							CommodityActivity.class);
					intent.putExtra("category_id",
							Vendor_price.get(position).getCategoryIds().get(0)
									.getCategory_id());
					intent.putExtra("name", Vendor_price.get(position)
							.getCategoryIds().get(0).getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							CategoriesActivity.class);
					intent.putExtra("id", Vendor_price.get(position)
							.getCategory_id());
					intent.putExtra("name", Vendor_price.get(position)
							.getName());
					intent.putExtra("category",
							(Serializable) Vendor_price);
					
					startActivity(intent);
				}
			}
		});
	}
	private EditText et_search;
	@Override
	public void onClick(View view) {
		// One Intent serves every case; only the two ids below start an activity, and the overlay
		// and price-tab clicks reach default.
		Intent intent = new Intent();
		switch (view.getId()) {
		
		case R.id.toShopping:
			intent.setClass(getActivity(), WebsActivity.class);
			intent.putExtra("url", Global.getWeb1);
			intent.putExtra("name", "name");
			startActivity(intent);
			break;
		case R.id.category_img_search:
			intent.setClass(getActivity(), CommodityActivity.class);
			// The trimmed search text is sent with "id" 1 to CommodityActivity.
			String search=et_search.getText().toString().trim();
			intent.putExtra("search", search);
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private String modle = "shopping_p_coin";
	private int id = 0;

	public void refresh_note() {
		// layout_system is null until onCreateView has run initView, so an earlier call does
		// nothing.
		if (layout_system!=null) {
			if (MainApplication.getInstance().getArea()!=null&&MainApplication.getInstance().getArea().equals("CN")) {
				layout_system.setVisibility(View.VISIBLE);
			}else {
				layout_system.setVisibility(View.GONE);
			}
		}
	}

	// Fetches the category list with a GET in the background and applies it to the grid on the
	// main thread.
	class CategoryAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data;
			data = Httpconection.HttpClientGet(getActivity(), Global.categories);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// The overlay is hidden whether the request succeeded or failed.
			if (layout_dialog != null) {
				if (layout_dialog.getVisibility() == View.VISIBLE) {
					layout_dialog.setVisibility(View.GONE);
				}
			}
			List<Category> list = new ArrayList<Category>();
			// A null result or the literal "error" counts as a network failure: a toast is shown
			// and the grid and cache are left unchanged.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {

				// getString and getJSONArray throw on a missing key, which ends parsing, but items
				// already added are kept because list is still assigned below; if the third item
				// lacks "image", the list holds the first two.
				try {
					JSONObject json = new JSONObject(result);
					JSONArray jsonarray = json.getJSONArray("data");
					int len = jsonarray.length();
					for (int i = 0; i < len; i++) {
						JSONObject item = jsonarray.getJSONObject(i);
						Category line = new Category();
						line.setCategory_id(item.getString("category_id"));
						line.setImage(item.getString("image"));
						line.setName(item.getString("name"));
						line.setPrice_categories(item
								.getString("price_categories"));
						line.setChild_category_count(item
								.getString("child_category_count"));
						JSONArray array = item.getJSONArray("child_category_ids");
						child_category_ids = new ArrayList<CategoryIds>();
						for (int j = 0; j < array.length(); j++) {
							CategoryIds ids = new CategoryIds();
							ids.setCategory_id(array.getJSONObject(j).getString(
									"category_id"));
							ids.setName(array.getJSONObject(j).getString("name"));
							child_category_ids.add(ids);
						}
						line.setCategoryIds(child_category_ids);
						list.add(line);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The parsed list replaces both the field and the application cache, so the next
				// fresh fragment's initView starts from it.
				Category = list;
				MainApplication.getInstance().setCategory(Category);
				// A new list is built instead of clearing the old one, which the adapter still
				// holds until setList.
				Vendor_price = new ArrayList<Category>();
				for (int i = 0; i < Category.size(); i++) {
					if (Category.get(i).getPrice_categories() != null
							&& Category.get(i).getPrice_categories()
									.equals("vendor_price")) {
						Vendor_price.add(Category.get(i));
					}
				}
				cAdapter.setList(Vendor_price);
			}
		}
	}
}
