/*
 * Binds a list of Rating records to rows of R.layout.list_item, one row per rating. Each row shows
 * the buyer name or an anonymous label, the comment, the creation time, the purchased quantity and
 * a star score. It then shows up to four optional sections: a reply, the rating images, an
 * additional comment with its images, and an additional reply. The image sections get a
 * RateImageAdapter built with layout params that the constructor sizes once from the display
 * width.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Rating;

import java.util.List;

public class RatingAdapter extends BaseAdapter {

	private List<Rating> ratings;
	private Context context;
	private LinearLayout.LayoutParams lap;
	/**
	 * Format string loaded once from buy_quantity_1; getView fills it with each rating's quantity.
	 */
	private String quantity;

	public RatingAdapter(Context context, List<Rating> ratings) {
		this.context = context;
		this.ratings = ratings;
		// The context must be an Activity, because the cast reads its WindowManager to get the
		// display width; any other Context fails with ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Full display width by a quarter of it, e.g. a 1080 wide display gives 1080 by 270; every
		// image grid adapter receives these params.
		lap = new LinearLayout.LayoutParams(width * 4 / 4, width * 1 / 4);
		quantity = context.getString(R.string.buy_quantity_1);
	}

	/**
	 * Replaces the backing list and asks the attached view to rebind its rows.
	 */
	public void setList(List<Rating> ratings) {
		this.ratings = ratings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ratings.size();
	}

	@Override
	public Object getItem(int position) {
		return ratings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	class ViewHodler{

		TextView mtv_name;//用户名（购买人）、匿名
	    TextView mtv_comment;//用户评论
	    TextView mtv_create;//时间
	    TextView mtv_quantity;//购买数量
	    RatingBar ra;//用户打分(商品描述)

	    private TextView reply_additional_tv;
	    private TextView reply_tv;
	    private TextView comment_additional;
	    private LinearLayout reply_additional_layout;
	    private LinearLayout reply_layout;
	    private GridView gridview;
	    private GridView reply_gridview;
	    private GridView comment_additional_gridview;
	    private GridView reply_additional_gridview;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodler mHolder;
		// A row is inflated and its views looked up only when no recycled view is offered;
		// otherwise the holder comes from the tag.
		if (convertView == null) {
			mHolder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
			mHolder.mtv_name=(TextView) convertView.findViewById(R.id.tv_comment_name);
			mHolder.mtv_comment=(TextView) convertView.findViewById(R.id.tv_comment_comment);
			mHolder.mtv_create=(TextView) convertView.findViewById(R.id.tv_comment_create);
			mHolder.mtv_quantity=(TextView) convertView.findViewById(R.id.tv_comment_quantity);
			mHolder.ra=(RatingBar) convertView.findViewById(R.id.rb_comment_ratingBar);
			mHolder.reply_tv=(TextView) convertView.findViewById(R.id.reply_tv);//商家回复
			mHolder.comment_additional=(TextView) convertView.findViewById(R.id.comment_additional);//用户追评评价
			mHolder.reply_additional_tv = (TextView) convertView.findViewById(R.id.reply_additional_tv);//卖家追评回复
			mHolder.reply_layout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
			mHolder.reply_additional_layout=(LinearLayout) convertView.findViewById(R.id.reply_additional_layout);
			mHolder.gridview=(GridView) convertView.findViewById(R.id.gridView);//用户图片
			mHolder.reply_gridview=(GridView) convertView.findViewById(R.id.reply_gridview);//商家图片
			mHolder.comment_additional_gridview=(GridView) convertView.findViewById(R.id.comment_additional_gridview);//追评图片
			mHolder.reply_additional_gridview=(GridView) convertView.findViewById(R.id.reply_additional_gridview);//追评回复图片
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHodler)convertView.getTag();
		}

		   // The real name shows only when the anonymous flag is exactly "0"; null or any other
		   // value shows the anonymous label.
		   if (ratings.get(position).getAnonymous()!=null&&ratings.get(position).getAnonymous().equals("0")){
			   mHolder.mtv_name.setText(ratings.get(position).getName());
		   }else{
			   mHolder.mtv_name.setText(context.getString(R.string.anonymous_user));
		   }
		   // Null, empty and the literal text "null" all count as no comment and show the
		   // placeholder string.
		   if (ratings.get(position).getComment()!=null
				   &&!ratings.get(position).getComment().equals("")&&
				   !ratings.get(position).getComment().equals("null")){
			   mHolder.mtv_comment.setText(ratings.get(position).getComment());
		   }else{
			   mHolder.mtv_comment.setText(context.getResources().getString(R.string.no_detailed_comments));
		   }
		   mHolder.mtv_create.setText(ratings.get(position).getCreated());
		   mHolder.mtv_quantity.setText(String.format(quantity,ratings.get(position).getQuantity()));
		   // The product description score must be numeric text such as "4.5"; Float.parseFloat
		   // throws on anything else, including null.
		   mHolder.ra.setRating(Float.parseFloat(ratings.get(position).getProduct_description()));

			// Every section below sets visibility in both branches, because a recycled row may
			// still show the previous rating's sections. The reply block hides only when the reply
			// is the literal "null" and there are no reply images; getReply() is expected non-null
			// here since equals is called on it.
			if (ratings.get(position).getReply().equals("null")&&(ratings.get(position).getOrder_product_reply_images()==null||ratings.get(position).getOrder_product_reply_images().size()==0)){
				mHolder.reply_layout.setVisibility(View.GONE);
				mHolder.reply_gridview.setVisibility(View.GONE);
			}else{
				mHolder.reply_layout.setVisibility(View.VISIBLE);
				mHolder.reply_gridview.setVisibility(View.VISIBLE);
				mHolder.reply_tv.setText(ratings.get(position).getReply());
				// A new image adapter is built on each bind, so the grid shows this rating's
				// images and not those of the row's previous rating.
				RateImageAdapter replyAdapter=new RateImageAdapter(context,ratings.get(position).getOrder_product_reply_images(),lap);
				mHolder.reply_gridview.setAdapter(replyAdapter);

			}

			if (ratings.get(position).getOrder_product_rating_images()==null||ratings.get(position).getOrder_product_rating_images().size()==0){
				mHolder.gridview.setVisibility(View.GONE);
			}else{
				mHolder.gridview.setVisibility(View.VISIBLE);
				RateImageAdapter radapter=new RateImageAdapter(context,ratings.get(position).getOrder_product_rating_images(),lap);
				mHolder.gridview.setAdapter(radapter);
			}

			if (ratings.get(position).getComment_additional()==null||ratings.get(position).getComment_additional().equals("null")) {
				mHolder.comment_additional.setVisibility(View.GONE);
			}else{
				// Example: if the ratings label were "Review" and the extra text "Still good", the
				// row would read "[Review]Still good".
				mHolder.comment_additional.setText("["+context.getResources().getString(R.string.ratings)+"]"+ratings.get(position).getComment_additional());
				mHolder.comment_additional.setVisibility(View.VISIBLE);
			}

			if (ratings.get(position).getOrder_product_rating_additional_images()==null||ratings.get(position).getOrder_product_rating_additional_images().size()==0){
				mHolder.comment_additional_gridview.setVisibility(View.GONE);
			}else{
				mHolder.comment_additional_gridview.setVisibility(View.VISIBLE);
				RateImageAdapter adapter=new RateImageAdapter(context,ratings.get(position).getOrder_product_rating_additional_images(),lap);
				mHolder.comment_additional_gridview.setAdapter(adapter);
			}

			// This block hides only when the extra-reply images are absent and the extra reply
			// text is the literal "null"; either one alone keeps it visible.
			if ((ratings.get(position).getOrder_product_reply_additional_images()==null||ratings.get(position).getOrder_product_reply_additional_images().size()==0)
				&&(ratings.get(position).getReply_additional().equals("null"))){
				mHolder.reply_additional_layout.setVisibility(View.GONE);
				mHolder.reply_additional_gridview.setVisibility(View.GONE);
			}else{
				mHolder.reply_additional_layout.setVisibility(View.VISIBLE);
				mHolder.reply_additional_gridview.setVisibility(View.VISIBLE);
				mHolder.reply_additional_tv.setText(ratings.get(position).getReply_additional());
				RateImageAdapter adapter=new RateImageAdapter(context,ratings.get(position).getOrder_product_reply_additional_images(),lap);
				mHolder.reply_additional_gridview.setAdapter(adapter);
			}
		return convertView;
	}

}
