/*
 * Builds one editable review row per RatingsBean in the same row layout used for product comments.
 * Product picture and name come from getProduct(), the model goes in the price slot, and the row
 * also has an anonymity checkbox, three star bars, a good/normal/bad selector, a photo grid and a
 * comment field. Each callback writes into the bean at its bound position, so the ratings list
 * holds the edited review. A single TextWatcher copies field text into whichever row focus or the
 * dialog's OK last chose. Tapping a grid picture stores the row in item and starts
 * PreviewPictureActivity with request code 8.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.AddImageAdapter;
import com.business.view.RatingView;
import com.example.app.MainApplication;
import com.example.bean.RatDetail;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PreviewPictureActivity;

import java.util.List;

public class CommentRatAdapter extends BaseAdapter {
	private Context context;

	private List<RatDetail.RatingsBean> ratings;

	private MyFoucus myFoucus;

	private MyWatch myWatch;

	/**
	 * Row whose photo grid was tapped last, for the hosting activity to read with getItem() when
	 * the preview returns.
	 */
	private int item = 0;

	/**
	 * A no-argument overload beside BaseAdapter's getItem(int); it returns the row index rather
	 * than a bean.
	 */
	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	/**
	 * The context must be an Activity, because getView casts it for getCurrentFocus and
	 * startActivityForResult.
	 */
	public CommentRatAdapter(Activity context, List<RatDetail.RatingsBean> ratings) {
		this.context = context;
		this.ratings = ratings;
		myFoucus = new MyFoucus();
		// Shared across rows; the watcher's target row changes on every focus gain and dialog OK.
		myWatch = new MyWatch();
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

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		final ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();

			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_comment_item, null);

			hodler.img_product = (ImageView) view
					.findViewById(R.id.img_product); // 产品图片

			hodler.tv_product_name = (TextView) view
					.findViewById(R.id.tv_product_name); // 产品名称

			hodler.tv_product_price = (TextView) view
					.findViewById(R.id.tv_product_price); // 价格

			hodler.tv_product_num = (TextView) view
					.findViewById(R.id.tv_product_num); // 数量

			hodler.et_comment = (TextView) view.findViewById(R.id.et_comment); // 填写评论

			hodler.rating_1 = (RatingBar) view.findViewById(R.id.rating_1); // 评分
			hodler.rating_2 = (RatingBar) view.findViewById(R.id.rating_2); // 评分
			hodler.rating_3 = (RatingBar) view.findViewById(R.id.rating_3); // 评分

			hodler.rat_select = (RatingView) view.findViewById(R.id.rat_select); // 选择按钮

			hodler.img_gridview = (GridView) view
					.findViewById(R.id.gridView_activity_img); // 图片gallery

			hodler.select_check = (CheckBox) view
					.findViewById(R.id.select_check);

			// 获取焦点
			hodler.et_comment.setOnFocusChangeListener(myFoucus);

			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		// 加载图片

		GlideUtil.imageLoad(hodler.img_product, ratings.get(position)
				.getProduct().getImage());

		// Rebuilt on every bind from this row's URL list, so a recycled grid shows only this row's
		// pictures.
		AddImageAdapter adapter = new AddImageAdapter(ratings.get(position)
				.getUrlList(), (Activity) context);
		hodler.img_gridview.setAdapter(adapter);

		// A null or empty rate is replaced by good and saved into the bean, giving the selector
		// below a known value.
		if (ratings.get(position).getRate() == null
				|| ratings.get(position).getRate().equals("")) {
			ratings.get(position).setRate("good");
		}

		hodler.tv_product_name.setText(ratings.get(position).getProduct().getName());
		hodler.tv_product_num.setText("×" + ratings.get(position).getQuantity());
		// The price view shows the product's model value here.
		hodler.tv_product_price.setText(ratings.get(position).getProduct().getModel());

		// The row index stored as the tag lets MyFoucus retarget the shared watcher when this
		// recycled field gains focus.
		hodler.et_comment.setTag(position);
		// Drops focus left over from an earlier bind, so a recycled field does not stay focused
		// while showing this row.
		View view1 = ((Activity) context).getCurrentFocus();
		if (view1 != null) {
			view1.clearFocus();
		}

		// Anonymity is stored as the string "1" or "0"; anything other than "1" shows unchecked.
		if (ratings.get(position).getAnonymous().equals("1")) {
			hodler.select_check.setChecked(true);
		} else {
			hodler.select_check.setChecked(false);
		}
		hodler.select_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hodler.select_check.isChecked()) {
					ratings.get(position).setAnonymous("1");
				} else {
					ratings.get(position).setAnonymous("0");
				}
			}
		});
		hodler.img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				item = position;
				Intent intent = new Intent();
				intent.setClass(context, PreviewPictureActivity.class);
				// Puts this row's URL list into MainApplication, then starts the preview.
				MainApplication.getInstance().setBitmapList(
						ratings.get(position).getUrlList());
				((Activity) context).startActivityForResult(intent, 8);

			}
		});

		// Detached before any setText below, so displaying the comment or hint does not write back
		// into a bean.
		hodler.et_comment.removeTextChangedListener(myWatch);
		if (ratings.get(position).getComment() != null) {
			hodler.et_comment.setText(ratings.get(position).getComment());
			hodler.et_comment.setTextColor(context.getResources().getColor(
					R.color.text_color));
		} else {
			// With no comment, the grey hint is written as the field's text.
			hodler.et_comment.setText(context.getResources().getString(
					R.string.hint_text_1));
			hodler.et_comment.setTextColor(context.getResources().getColor(
					R.color.text_gray));
		}

		hodler.et_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hodler.et_comment.setFocusable(true);
			}
		});

		// Writes the saved comment again, replacing the hint set just above; for a null comment
		// the field ends up empty. The watcher is still detached, so nothing is stored.
		hodler.et_comment.setText(ratings.get(position)
				.getComment());
		// From this point every text change, including the dialog's setText, is copied into the
		// row in myWatch.position.
		hodler.et_comment.addTextChangedListener(myWatch);
		hodler.et_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new EditText per tap is prefilled with the saved comment; Cancel closes the
				// dialog without changing the bean.
				final EditText edit1 = new EditText(context);
				edit1.setText(ratings.get(position).getComment());
				new AlertDialog.Builder(context)
						.setTitle(context.getString(R.string.Content_evaluation))
						.setView(edit1)
						.setPositiveButton(context.getString(R.string.ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String inputName = edit1.getText()
												.toString().trim();
										ratings.get(position).setComment(
												inputName);
										// Targeting this row before setText makes the watcher's
										// copy land in this bean, not in the row that last had
										// focus.
										myWatch.position = position;
										hodler.et_comment.setText(inputName);
									}
								}).setNegativeButton(
								context.getString(R.string.cancel), null)
						.show();
			}
		});

		// Bars 1, 2 and 3 store product_description, service_quality and shipping_service. Because
		// these listeners are set before setRating below, the programmatic setRating also fires
		// them and writes the same value back.
		hodler.rating_1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						ratings.get(position).setProduct_description(rating);
					}
				});

		hodler.rating_2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						ratings.get(position).setService_quality(rating);
					}
				});

		hodler.rating_3
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						ratings.get(position).setShipping_service(rating);
					}
				});

		hodler.rating_1.setRating(ratings.get(position).getProduct_description());
		hodler.rating_2.setRating(ratings.get(position).getService_quality());
		hodler.rating_3.setRating(ratings.get(position).getShipping_service());

		// Buttons 1, 2 and 3 map to good, normal and bad; updatePosition does nothing.
		hodler.rat_select.setOnClickItemListener(new RatingView.OnClickItem() {

			@Override
			public void toButton_3() {
				ratings.get(position).setRate("bad");
			}

			@Override
			public void toButton_2() {
				ratings.get(position).setRate("normal");
			}

			@Override
			public void toButton_1() {
				ratings.get(position).setRate("good");
			}

			@Override
			public void updatePosition(int positio) {
			}
		});

		// Restores the selector from the stored rate; any other string leaves it without a button
		// call.
		if (ratings.get(position).getRate().equals("good")) {
			hodler.rat_select.button1();
		} else if (ratings.get(position).getRate().equals("normal")) {
			hodler.rat_select.button2();
		} else if (ratings.get(position).getRate().equals("bad")) {
			hodler.rat_select.button3();
		}
		return view;
	}

	class ViewHodler {
		private ImageView img_product; // 产品图片
		private TextView tv_product_name; // 产品名称
		private TextView tv_product_price; // 价格
		private TextView tv_product_num; // 数量
		private TextView et_comment; // 添加评论
		private RatingBar rating_1; // 评分1
		private RatingBar rating_2; // 评分2
		private RatingBar rating_3; // 评分3
		private RatingView rat_select; // 选择
		private GridView img_gridview; // 图片列表
		private CheckBox select_check;
	}

	class MyFoucus implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// The Integer tag from getView becomes the watcher's target row.
				int position = (Integer) v.getTag();
				myWatch.position = position;
			}
		}
	}

	class MyWatch implements TextWatcher {

		/**
		 * Starts at 0, so edits before any focus gain or dialog OK go into the first bean.
		 */
		private int position;

		@Override
		public void afterTextChanged(Editable s) {
			// Stores the text untrimmed on every change, while the dialog's OK stores it trimmed.
			ratings.get(position).setComment(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

}
