/*
 * Shows a shop product's details: expiry text, an image grid, a description, price options as
 * tags, and a quantity stepper with a live total. setDescripution fills everything from a
 * ShopProduct and uses views bound in initView, so it must follow onCreateView. The selected
 * option sets both price and Shop_product_attribute_id. count and the attribute id are exposed
 * through getters and setters. Totals are the option price times count, shown with one decimal.
 */
package com.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.ShopimgesAdapter;
import com.business.data.BusApplication;
import com.business.entity.Attributes;
import com.business.entity.ShopProduct;
import com.business.view.DynamicTagFlowLayout;
import com.hk.renlania.activity.PhotoActivity;

public class ServiceIntroduceFragment extends Fragment implements View.OnClickListener{
	private View view;
	private TextView expired_tv;
	private LinearLayout layout_picture;
	private GridView gridview;
	private TextView tv_introduce;
	private TextView product_number;
	/*********加减加减  **/
	private int count=1;
	/***价格**/
	private TextView text_price;
	private DynamicTagFlowLayout dynamicTagFlowLayout;
    private TextView  left;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	private int Shop_product_attribute_id;
	public int getShop_product_attribute_id() {
		return Shop_product_attribute_id;
	}
	public void setShop_product_attribute_id(int shop_product_attribute_id) {
		Shop_product_attribute_id = shop_product_attribute_id;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is inflated once and reused, but initView runs on every call and rebinds the
		// same views.
		if(view==null){
			view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ser_introduce, container,false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		initView();
		return view;
	}

	
	public void initView(){
		expired_tv=(TextView)view.findViewById(R.id.expired);
		layout_picture = (LinearLayout) view.findViewById(R.id.layout_picture);
		ImageView add_img=(ImageView)view.findViewById(R.id.add);
		ImageView delete_img=(ImageView)view.findViewById(R.id.delete);
		add_img.setOnClickListener(this);
		delete_img.setOnClickListener(this);
		text_price=(TextView)view.findViewById(R.id.text_price);
		product_number=(TextView)view.findViewById(R.id.product_number);
		left=(TextView)view.findViewById(R.id.left);
		dynamicTagFlowLayout  = (DynamicTagFlowLayout) view.findViewById(R.id.dynamic_tag);
		gridview = (GridView) view.findViewById(R.id.gridView_business);
		tv_introduce = (TextView) view.findViewById(R.id.introduce);
	}
	
	
	/**
	 * @param shopcart
	 * 商家数据初始化
	 * 
	 * 
	 */
	public void setDescripution(final ShopProduct shopcart){
		// The image URLs are copied into an array. The grid adapter uses it, and it is passed to
		// PhotoActivity as a Serializable bundle entry, with the tapped index as "ID".
		final String[] images = new String[shopcart.getImage_list().size()];
		for (int i=0;i<shopcart.getImage_list().size();i++) {
			images[i] =shopcart.getImage_list().get(i);
		}
		ShopimgesAdapter adapter_shop = new ShopimgesAdapter(images,getActivity());
		gridview.setAdapter(adapter_shop);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PhotoActivity.class);
				Bundle map = new Bundle();
				map.putSerializable("images", images);
				intent.putExtra("pets", map);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
		expired_tv.setText(shopcart.getExpired());
		// The picture section is hidden when the product has no images.
		if (shopcart.getImage_list().size()>0) {
			layout_picture.setVisibility(View.VISIBLE);
		}else{
			layout_picture.setVisibility(View.GONE);
		}
		// The first option is preselected: its price string is shown as is, and its attribute id
		// becomes the default. With no options, price stays null and the stepper leaves the price
		// text alone.
		if (shopcart.getList().size() > 0) {
			this.price = shopcart.getList().get(0).getPrice();
			text_price.setText(shopcart.getList().get(0).getPrice());
			Shop_product_attribute_id=shopcart.getList().get(0).getShop_product_attribute_id();
		}
		left.setText(BusApplication.getInstance().getLeft_symbol());
		dynamicTagFlowLayout.setTags(shopcart.getList());
		dynamicTagFlowLayout.setColor(0);
		dynamicTagFlowLayout.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
			@Override
			public void onClick(View view,String result,int position) {
				// A tag tap supplies that option's price, which is multiplied by the current
				// count. For example, "12.5" with a count of 3 shows "37.5". The highlight then
				// moves to the tapped tag.
				price = result;
				if (price!=null) {
					text_price.setText(""+String.format("%.1f",Double.parseDouble(price)*count));
				}
				dynamicTagFlowLayout.setColor(position);
				Shop_product_attribute_id=shopcart.getList().get(position).getShop_product_attribute_id();
			}
		});
		tv_introduce.setText(shopcart.getDescription());
	}
	
	
	/*************价格*/
	private String price;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:/*******减**/
			// The count never drops below 1, so repeated minus taps at 1 just redraw the same
			// total. Plus has no upper bound.
			if (count>1) {
				count=count-1;
			}
			product_number.setText(""+count);
			
			if (price!=null) {
				text_price.setText(""+String.format("%.1f",Double.parseDouble(price)*count));
			}
			break;
		case R.id.add:/*******加**/
			count=count+1;
			product_number.setText(""+count);
			if (price!=null) {
				text_price.setText(""+String.format("%.1f",Double.parseDouble(price)*count));
			}
			break;
		default:
			break;		
		}
	}
	
	
	

}
