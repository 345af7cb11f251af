/*
 * Lets the user pick service vouchers from DataHelper.getrefundlist() and passes the picked ones
 * to ApplyRefundActivity. initView creates two adapters that both start on volume_list. initData
 * then splits the source by status into "not_use" and all others, hands each group its own list,
 * and hides a group's section when it is empty. Ticking a box rebuilds volume_list from that
 * group's checked items, updates the count text, and disables the other group's checkboxes while
 * anything is checked. submit forwards volume_list and finishes only when it is non-empty.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.Volume;
import com.business.util.Util;
import com.business.view.SimulateListView;
import com.example.util.GlideUtil;
import com.hk.renlania.view.CircleImageView;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择服务券
 * */
public class SelectVolumeActivity extends SystemBlueFragmentActivity{
	private ProgressDialog pro;
	/**
	 * adapter shows the vouchers that are not "not_use"; not_adapter shows the "not_use" ones.
	 */
	private SelectVolumeAdapter adapter,not_adapter;
	private RelativeLayout layout_1,layout_2;
	private TextView tv_total,note;
	/**
	 * The current selection, cleared and refilled from one group on each tick; it is also each
	 * adapter's initial list until initData calls refesh.
	 */
	private ArrayList<Volume> volume_list=new ArrayList<Volume>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_volume);
		pro=new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		initView();
	}
	/*
	 * 申请退款
	 * */
	public void submit(View view){
		// With nothing selected the tap does nothing, and the screen stays open.
		if(volume_list.size()>0){
			// The list travels as an Intent extra; finish removes this screen, so returning from
			// the refund screen skips it.
			startActivity(new Intent().setClass(this, ApplyRefundActivity.class).putExtra("volume_list", volume_list));
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	public void initData(){ 
		// Every item with status exactly "not_use" goes to not_list and every other status goes to
		// list. For example, statuses not_use, rating, not_use give not_list two items and list
		// one.
		final List<Volume> not_list=new ArrayList<Volume>();
		final List<Volume> list=new ArrayList<Volume>();
		for (int i = 0; i < DataHelper.getrefundlist().size(); i++) {
			if(DataHelper.getrefundlist().get(i).getStatus().equals("not_use")){
				not_list.add(DataHelper.getrefundlist().get(i));
			}else{
				list.add(DataHelper.getrefundlist().get(i));
			}
		}
		if(not_list.size()==0){
			layout_1.setVisibility(View.GONE);
		}else{
			layout_1.setVisibility(View.VISIBLE);
		}
		if(list.size()==0){
			layout_2.setVisibility(View.GONE);
		}else{
			layout_2.setVisibility(View.VISIBLE);
		}
		// Stores the new checked state on the item, then rescans the whole group. Ticking rows 0
		// and 2 gives volume_list two items and a count of 2; unticking both leaves all false,
		// which clears the note and re-enables the other group.
		adapter.setOnclickItem(new Onclick() {
			@SuppressWarnings("deprecation")
			@Override
			public void setOnclick(boolean is, int position) {
				list.get(position).setChange(is);
				boolean all=false;
				int total_number=0;
				volume_list.clear();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isChange()){
						volume_list.add(list.get(i));
						all=true;
						total_number++;
					}
				}
				// The count is wrapped in a red font tag and rendered through Html.fromHtml
				// between the two string resources.
				String text=""+getResources().getString(R.string.my_donation_all_money)+"<font color='red'>"+total_number+"</font>"+getResources().getString(R.string.zhang);
				tv_total.setText(Html.fromHtml(text));
				if(all){
					not_adapter.setEnable(false);
					note.setText(getResources().getString(R.string.used_volume));
				}else{
					note.setText(null);
					not_adapter.setEnable(true);
				}
			}
		});
		// Mirror of the handler above for the "not_use" group; while any item here is checked,
		// adapter's checkboxes are disabled and the unused-voucher note is shown.
		not_adapter.setOnclickItem(new Onclick() {
			@SuppressWarnings("deprecation")
			@Override
			public void setOnclick(boolean is, int position) {
				not_list.get(position).setChange(is);
				boolean all=false;
				int total_number=0;
				volume_list.clear();
				for (int i = 0; i < not_list.size(); i++) {
					if(not_list.get(i).isChange()){
						volume_list.add(not_list.get(i));
						all=true;
						total_number++;
					}
				}
				String text=""+getResources().getString(R.string.my_donation_all_money)+"<font color='red'>"+total_number+"</font>"+getResources().getString(R.string.zhang);
				tv_total.setText(Html.fromHtml(text));
				if(all){
					note.setText(getResources().getString(R.string.unused_volume));
					adapter.setEnable(false);
				}else{
					note.setText(null);
					adapter.setEnable(true);
				}
			}
		});
		// Swaps each adapter from the shared volume_list to its own group, so getCount and getView
		// read the split lists from here on.
		not_adapter.refesh(not_list);
		adapter.refesh(list);
	}

	public void back(View view) {
		finish();
	}

	@SuppressLint("NewApi")
	public void initView() {
		TextView title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.select_volume));
		layout_1=(RelativeLayout) findViewById(R.id.layout1);
		layout_2=(RelativeLayout) findViewById(R.id.layout2);
		tv_total=(TextView) findViewById(R.id.pice);
		note=(TextView) findViewById(R.id.note);
		// Scrolls to the top, since the embedded lists could otherwise leave the scroll view
		// opened partway down.
		ScrollView sc=(ScrollView) findViewById(R.id.scrollview);
		sc.smoothScrollTo(0, 0);
		SimulateListView not_list=(SimulateListView) findViewById(R.id.not_list);
		adapter=new SelectVolumeAdapter(volume_list);
		not_adapter=new SelectVolumeAdapter(volume_list);
		not_list.setAdapter(not_adapter);
		SimulateListView list=(SimulateListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		initData();
	}
	/**
	 * Callback from a row's checkbox, carrying the checkbox state after the click and the row
	 * position within that adapter's list.
	 */
	public interface  Onclick{
		public void setOnclick(boolean is,int position);
	}
	public class SelectVolumeAdapter extends BaseAdapter{
		private List<Volume> list;
		public  Onclick onclick;
		/**
		 * isSelect is applied to every row's checkbox on each bind; setEnable flips it and
		 * redraws.
		 */
		private boolean isSelect=true,isRefesh=true;
		
		public SelectVolumeAdapter(List<Volume> list) {
			this.list=list;
		}
		
		public void setEnable(boolean isSelect) {
			this.isSelect = isSelect;
			notifyDataSetChanged();
		}
		
		/**
		 * Keeps a reference to the given list, so setChange calls made by the activity on those
		 * items show up on the next redraw.
		 */
		public void refesh(List<Volume> list) {
			this.list = list;
			isRefesh = true;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are inflated once and then reused through the tagged ViewHolder. The layout's
			// original background state is saved at inflation so that a reused row can be reset
			// later.
			if(convertView==null){
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_select_volume, null);
				holder=new ViewHolder();
				holder.bg_layout=(LinearLayout) convertView.findViewById(R.id.bg_layout);
				holder.bg_default = holder.bg_layout.getBackground() == null ? null : holder.bg_layout.getBackground().getConstantState();
				holder.check=(CheckBox) convertView.findViewById(R.id.check);
				holder.tv_category=(TextView) convertView.findViewById(R.id.tv_category);
				holder.shop_product=(TextView) convertView.findViewById(R.id.shop_product);
				holder.shop_product_att=(TextView) convertView.findViewById(R.id.shop_product_att);
				holder.date_expired=(TextView) convertView.findViewById(R.id.date_expired);
				holder.left  =(TextView) convertView.findViewById(R.id.left);
				holder.shop_name=(TextView) convertView.findViewById(R.id.shop_name);
				holder.volume_no=(TextView) convertView.findViewById(R.id.volume_no);
				holder.data_added=(TextView) convertView.findViewById(R.id.data_added);
				holder.volume_btn=(Button) convertView.findViewById(R.id.volume_btn);
				holder.image_free=(ImageView) convertView.findViewById(R.id.image_free);
				holder.price=(TextView) convertView.findViewById(R.id.price);
				// The price typeface is loaded from assets each time a new row is inflated.
				Typeface fontFace = Typeface.createFromAsset(getAssets(),
						"fonts/ITCAmericanTypewriter-Bold.ttf");
				holder.price.setTypeface(fontFace);
				holder.img_business_imges=(CircleImageView) convertView.findViewById(R.id.img_business_imges);
				holder.volume_image=(ImageView) convertView.findViewById(R.id.volume_image);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Each bind resets enablement from isSelect; the "expired" and "refunding" branches
			// below then force the checkbox off regardless of setEnable.
			holder.check.setEnabled(isSelect);

			Util.setImageLanguage(holder.image_free, SelectVolumeActivity.this, R.drawable.free_cn, R.drawable.free_en, R.drawable.free_hk);
			// Items whose source is "present" show the image_free badge; all others hide it.
			if(list.get(position).getSource().equals("present")){
				holder.image_free.setVisibility(View.VISIBLE);
			}else{
				holder.image_free.setVisibility(View.GONE);
			}
			final Volume volume=list.get(position);
			// Each status sets the button's text colour and background and the date label: expiry
			// date for "not_use", use date for "no_rating" and "rating", refund date for
			// "refunding", and empty for "expired".
			if(list.get(position).getStatus().equals("not_use")){
				holder.volume_btn.setTextColor(getResources().getColor(R.color.text_red_1));
				holder.volume_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.weishiyong));
				holder.volume_btn.setVisibility(View.VISIBLE);
				holder.date_expired.setText(getResources().getString(R.string.date_expired)+":"+volume.getDate_expired());
			}else if(list.get(position).getStatus().equals("no_rating")){
				holder.volume_btn.setTextColor(getResources().getColor(R.color.text_blue_1));
				holder.volume_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.daipingjia));
				holder.volume_btn.setVisibility(View.VISIBLE);
				holder.date_expired.setText(getResources().getString(R.string.usedate)+":"+volume.getDate_used());

			}else if(list.get(position).getStatus().equals("rating")){
				holder.volume_btn.setTextColor(getResources().getColor(R.color.text_gray_1));
				holder.volume_btn.setBackgroundDrawable(null);
				holder.volume_btn.setVisibility(View.VISIBLE);
				holder.date_expired.setText(getResources().getString(R.string.usedate)+":"+volume.getDate_used());

			}else if(list.get(position).getStatus().equals("expired")){
				holder.date_expired.setText("");
				holder.check.setEnabled(false);
			}else if(list.get(position).getStatus().equals("refunding")){
				holder.volume_btn.setTextColor(getResources().getColor(R.color.black));
				holder.volume_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.yipingjia));
				holder.volume_btn.setVisibility(View.VISIBLE);
				holder.date_expired.setText(getResources().getString(R.string.refund_time)+":"+volume.getDate_refunded());
				holder.check.setEnabled(false);
			}
			final ViewHolder checkHolder=holder;
			// The listener reads isChecked after the click has toggled it. It reports to the
			// activity callback and then sets the same flag on the item, but only when a callback
			// is registered.
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onclick!=null) {
						onclick.setOnclick(checkHolder.check.isChecked(),position);
						list.get(position).setChange(checkHolder.check.isChecked());
					}
				}
			});
			// Restores the checked mark for items already flagged as selected when their row is
			// redrawn.
			if(volume.isChange()){
				holder.check.setChecked(volume.isChange());
			}
			holder.volume_btn.setText(volume.getStatus_name());
			holder.shop_name.setText(volume.getShop_name());
			holder.left.setText(BusApplication.getInstance().getLeft_symbol());
			// Applies bg_color unless it is null or the literal string "null"; Color.parseColor
			// throws on any other string it can't parse. Otherwise a fresh copy of the saved
			// default background is set, so a reused row doesn't keep another row's colour.
			if(volume.getBg_color()!=null&&!"null".equals(volume.getBg_color())){
				holder.bg_layout.setBackgroundColor(Color.parseColor(volume.getBg_color()));
			} else {
				holder.bg_layout.setBackgroundDrawable(holder.bg_default == null ? null : holder.bg_default.newDrawable());
			}
			holder.tv_category.setText(volume.getShop_category_name());
			holder.shop_product.setText(volume.getShop_product_name());
			holder.shop_product_att.setText(volume.getShop_product_attribute_name());
			// The number is read from the same item as volume, through the list again.
			holder.volume_no.setText(getResources().getString(R.string.no_num)+":"+list.get(position).getShop_product_volume_id());
			holder.price.setText(volume.getShop_product_attribute_price());
			holder.data_added.setText(getResources().getString(R.string.tv_DateAdded) + volume.getDate_added());
			// Both images load through GlideUtil; the shop logo is loaded without animation.
			GlideUtil.imageLoad(holder.volume_image, volume.getShop_product_image());
			GlideUtil.dontAnimate(holder.img_business_imges, volume.getShop_image());
			return convertView;
		}

		/**
		 * Holds one row's child views and the layout's original background state, kept in the
		 * row's tag.
		 */
		public class ViewHolder{
			LinearLayout bg_layout;
			Drawable.ConstantState bg_default;
			CheckBox check;
			TextView tv_category;
			TextView shop_product;
			TextView shop_product_att;
			TextView date_expired;
			TextView shop_name;
			TextView volume_no;
			TextView left,price;
			TextView data_added;
			Button volume_btn;
			ImageView volume_image,image_free;
			CircleImageView img_business_imges;
		}		
		/**
		 * Both groups use this to register the activity's handler; until it is set, checkbox
		 * clicks are not reported or stored.
		 */
		public void setOnclickItem(Onclick onclick) {
			this.onclick=onclick;
		}
	}
}
