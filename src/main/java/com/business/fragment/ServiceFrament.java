/*
 * Shows a shop-category screen with a banner carousel, a search box and a four-column grid of
 * categories. onCreateView inflates the layout once and seeds ShopCategoryList from the category
 * data stored in Preferences. It then calls initView to bind views and load banners, and
 * initListener to wire clicks. setShopCategory later swaps in new data with an extra "All" entry,
 * refreshes the grid, and on the first pre-draw stretches the grid block to fill the scroll area
 * below the top block. Grid cells and the search button both open BusinessCategoryActivity, with
 * different extras.
 */
package com.business.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.modle.bean.business.ShopCategory;
import com.bravimex.global2buy.R;
import com.business.activity.BusinessCategoryActivity;
import com.business.view.LineGridView;
import com.brivoRa.util.GetMoudleImage;
import com.example.activity.WebsActivity;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.view.MyHoveringScrollView;
import com.hk.renlania.Preferences;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class ServiceFrament extends Fragment implements View.OnClickListener {
	private View view;
	private LineGridView noScrollGridView_business;
	private ShopCategoryAdapter myadapter;
	private List<ShopCategory.ShopCategoriesBean> ShopCategoryList = new ArrayList<>();
	private MyHoveringScrollView scrooler;
    private RollPagerView viewPager;
    private LinearLayout layout_bg;
    /****
     * gridview布局
     */
    private LinearLayout layout_gridview;
	private EditText edittext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hierarchy is built only on the first call and kept in the field, so initView and
		// initListener run once. Later calls only detach it from its old parent, because a view
		// can have just one parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_serviceframent, container, false);
			// The stored list is used only when both the category object and its list exist;
			// otherwise the list stays empty and the grid shows zero cells.
			if(Preferences.getInstance().shopCategory()!=null&&Preferences.getInstance().shopCategory().getShop_categories()!=null){
				ShopCategoryList=Preferences.getInstance().shopCategory().getShop_categories();
			}
			initView();
			initListener();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		edittext=(EditText)view.findViewById(R.id.edittext);
        viewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager); //轮播图
		scrooler = (MyHoveringScrollView) view.findViewById(R.id.scroller);
		scrooler.setTopView(R.id.layout_search);
        layout_bg = (LinearLayout) view.findViewById(R.id.layout_bg);
        layout_gridview = (LinearLayout) view.findViewById(R.id.layout_gridview);
        LinearLayout layout_top_img = (LinearLayout) view.findViewById(R.id.layout_top_img);
        // The banner height is 32/75 of the screen width, so a 750 px wide screen gives 320 px.
        // Multiplying before dividing keeps integer precision.
        int screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layout_img=new LinearLayout.LayoutParams(screenWidth,screenWidth*32/75);
        layout_top_img.setLayoutParams(layout_img);
		noScrollGridView_business = (LineGridView) view.findViewById(R.id.noScrollGridView_business);
		view.findViewById(R.id.business_img_search).setOnClickListener(this);
		myadapter = new ShopCategoryAdapter();
		noScrollGridView_business.setAdapter(myadapter);
		// A banner map already cached in MainApplication is shown through getDataExit; otherwise
		// the banners are fetched from Global.image_shop.
		if(MainApplication.getInstance().getShopBannerMap()!=null&&!MainApplication.getInstance().getShopBannerMap().isEmpty()) {
			new GetMoudleImage(getActivity(), "shop", viewPager).getDataExit(MainApplication.getInstance().getShopBannerMap());
		} else{
			new GetMoudleImage(getActivity(), "shop", viewPager).getData(Global.image_shop);
		}
	}

	/**
	 * One-shot flag for the pre-draw listener in setShopCategory, so the grid container is resized
	 * only on the first pre-draw.
	 */
	private boolean isTrue=true;
	public class ShopCategoryAdapter extends BaseAdapter {
		ViewHolder mHolder;
		@Override
		public int getCount() {
			// The count is rounded up to a multiple of 4 so the last row is filled with blank
			// cells: 10 categories give 12 cells, 8 give 8, 0 give 0.
			return ShopCategoryList.size() % 4 == 0 ? ShopCategoryList.size()
					: ShopCategoryList.size() + (4 - ShopCategoryList.size() % 4);
		}

		@Override
		public Object getItem(int position) {
			return ShopCategoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.shopcategory_item, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_category_1);
				mHolder.mtv = (TextView) convertView.findViewById(R.id.tv_category_1);
				mHolder.mtv2 = (TextView) convertView.findViewById(R.id.tv_category_2);
				mHolder.layout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Positions past the real list are padding cells, drawn with the image hidden and the
			// text cleared.
			if (position + 1 <= ShopCategoryList.size()) {
				// Entries without an image, such as the "All" entry, show their name plus " >" in
				// the second text view. Entries with an image load it through GlideUtil and put
				// the name in the first view. Each branch clears the other text view because
				// recycled cells keep old text.
				if (ShopCategoryList.get(position).getImage()==null) {
					mHolder.mImageView.setVisibility(View.INVISIBLE);
					mHolder.mtv2.setText(ShopCategoryList.get(position).getName() + " >");
					mHolder.mtv.setText("");
				}else{
					mHolder.mImageView.setVisibility(View.VISIBLE);
					GlideUtil.dontAnimate(mHolder.mImageView,ShopCategoryList.get(position).getImage());
					mHolder.mtv.setText(ShopCategoryList.get(position).getName());
					mHolder.mtv2.setText("");
				}

			} else {
				mHolder.mImageView.setVisibility(View.INVISIBLE);
				mHolder.mtv.setText("");
			}
	        // Margins act as grid lines. Every cell gets a right margin of 1, except the fourth
	        // column (position%4==3), which gets 0. Cells from index size/4*4 onward get no bottom
	        // margin. With 10 categories that index is 8, so cells 8–11 sit flush at the bottom.
	        LinearLayout.LayoutParams para=(LinearLayout.LayoutParams)mHolder.layout_bg.getLayoutParams();
	        para.rightMargin=1;
	        if(position%4!=0){
	        	if(position%4==3){
		        	para.rightMargin=0;
		        }
	        }
	        if(position>=(ShopCategoryList.size()/4*4)){
	        	para.bottomMargin=0;
	        }else{
	        	para.bottomMargin=2;
	        }
	        mHolder.layout_bg.setLayoutParams(para);
			return convertView;
		}

		private class ViewHolder {
			LinearLayout layout_bg;//背景图
			ImageView mImageView;// 图标
			TextView mtv;
			TextView mtv2;
		}

	}

	public void initData() {

	}

	public void getInfor() {

	}
	@Override
	public void onClick(View v) {
		// The search button always sends id "0" and the typed text as "search".
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.business_img_search:
				intent.setClass(getActivity(), BusinessCategoryActivity.class);
				intent.putExtra("id", "0");
				intent.putExtra("search",edittext.getText().toString());
				startActivity(intent);
			break;
		default:
			break;
		}

	}

	public void initListener() {
		noScrollGridView_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on padding cells are ignored. Real cells send the category id and name and
				// are started through the hosting activity with request code 1, so the result goes
				// to that activity.
				if (position < ShopCategoryList.size()) {
					Intent intent = new Intent(getActivity(), BusinessCategoryActivity.class);
					intent.putExtra("id", ShopCategoryList.get(position).getShop_category_id());
					intent.putExtra("name", ShopCategoryList.get(position).getName());
					getActivity().startActivityForResult(intent, 1);
				}

			}
		});
		// The buy-help entry opens WebsActivity on Global.getBuy_help.
		view.findViewById(R.id.toBuyhelp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view1) {
            	Intent intent = new Intent();
				intent.setClass(getActivity(), WebsActivity.class);
				intent.putExtra("url", Global.getBuy_help);
				intent.putExtra("name", "name");
				startActivity(intent);
            }
        });
	}

	/**
	 * This appends an "All" entry (id "0", no image) to the caller's own list, then adopts that
	 * list. It uses myadapter and scrooler, so it needs onCreateView to have run; any exception
	 * thrown inside is caught and the update is dropped.
	 */
	public void setShopCategory(ShopCategory shopCategory) {
		try {
			ShopCategory.ShopCategoriesBean shopCategoriesBean = new ShopCategory.ShopCategoriesBean();
			shopCategoriesBean.setShop_category_id("0");
			shopCategoriesBean.setImage(null);
			shopCategoriesBean.setName(getActivity().getString(R.string.All));
			shopCategory.getShop_categories().add(shopCategoriesBean);
			ShopCategoryList = shopCategory.getShop_categories();
			myadapter.notifyDataSetChanged();
	        ViewTreeObserver vto=scrooler.getViewTreeObserver();
	        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	        	@SuppressLint("NewApi")
				public boolean onPreDraw() {
	            	// The space left for the grid is the scroller height minus the top block. For
	            	// example, 1600 − 600 = 1000; a grid 700 px tall is set to 1000, while a
	            	// taller grid keeps its height. Returning true lets the draw go ahead.
	            	int  height=layout_bg.getHeight();
	            	int HEIGHT=scrooler.getHeight()-height;
	            	if(isTrue){
	            		isTrue=false;
		            	if(HEIGHT>layout_gridview.getHeight()){
		    	        	LinearLayout.LayoutParams paras=new LinearLayout.LayoutParams(
		    	                    LinearLayout.LayoutParams.MATCH_PARENT,
		    	                    HEIGHT);
		    	        	layout_gridview.setLayoutParams(paras);
		            	}
	            	}
	            	return true;
	            }
	        });
		} catch (Exception e) {
		}

	}

}
