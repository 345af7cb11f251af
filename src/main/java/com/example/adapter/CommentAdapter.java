/*
 * Builds one editable review row per Product: picture, name, quantity, price, anonymity checkbox,
 * three star bars, a good/normal/bad selector, a photo grid and a comment field. Each widget
 * callback writes straight into the Product at its bound position, so the products list itself
 * holds the review being edited. Comment text is typed in a dialog opened by tapping the field. A
 * shared TextWatcher copies the field's text back to the row chosen by the last focus gain or
 * dialog OK. Tapping a grid picture stores the row in item and starts PreviewPictureActivity with
 * request code 8.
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
import com.example.bean.Product;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PreviewPictureActivity;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;

	private List<Product> products;

	private MyFoucus myFoucus;

	private MyWatch myWatch;

	/**
	 * Row whose photo grid was tapped last; the hosting activity can read it with getItem() when
	 * the preview returns.
	 */
	private int item = 0;

	/**
	 * Overloads BaseAdapter's getItem(int); this one takes no argument and returns the row index,
	 * not a Product.
	 */
	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public CommentAdapter(Activity context, List<Product> products) {
		this.context = context;
		this.products = products;
		// One focus listener and one text watcher are shared by all rows; the watcher writes to
		// whichever row last gained focus or took the dialog's text.
		myFoucus = new MyFoucus();
		myWatch = new MyWatch();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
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

		GlideUtil.imageLoad(hodler.img_product, products.get(position)
				.getImgurl());

		// A fresh AddImageAdapter is made on every bind from this product's URL list, so a
		// recycled grid does not keep another row's pictures.
		AddImageAdapter adapter = new AddImageAdapter(products.get(position)
				.getUrlList(), (Activity) context);
		hodler.img_gridview.setAdapter(adapter);

		// A null or empty rate becomes good and is saved into the product, so the selector below
		// matches one of its three values.
		if (products.get(position).getRate() == null
				|| products.get(position).getRate().equals("")) {
			products.get(position).setRate("good");
		}

		hodler.tv_product_name.setText(products.get(position).getName());
		hodler.tv_product_num.setText("×" + products.get(position).getQuantity());
		hodler.tv_product_price.setText(products.get(position).getPrice());

		// The tag carries the current row index. MyFoucus reads it on focus gain, so the listener
		// attached once at inflation still targets the right row after recycling.
		hodler.et_comment.setTag(position);
		// Focus is cleared on each bind, so a field that gained focus for an earlier row does not
		// keep it while showing this one.
		View view1 = ((Activity) context).getCurrentFocus();
		if (view1 != null) {
			view1.clearFocus();
		}

		if (products.get(position).getAnonymous().equals("1")) {
			hodler.select_check.setChecked(true);
		} else {
			hodler.select_check.setChecked(false);
		}
		hodler.select_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hodler.select_check.isChecked()) {
					products.get(position).setAnonymous("1");
				} else {
					products.get(position).setAnonymous("0");
				}
			}
		});
		// Records which row opened the preview; the shared bitmap list in MainApplication is set
		// to null before the activity starts.
		hodler.img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				item = position;
				Intent intent = new Intent();
				intent.setClass(context, PreviewPictureActivity.class);
				MainApplication.getInstance().setBitmapList(null);
				((Activity) context).startActivityForResult(intent, 8);

			}
		});

		// The watcher is detached while the saved comment or the hint is written. Without that,
		// this setText would fire afterTextChanged and store the shown text into a product.
		hodler.et_comment.removeTextChangedListener(myWatch);
		if (products.get(position).getComment() != null) {
			hodler.et_comment.setText(products.get(position).getComment());
			hodler.et_comment.setTextColor(context.getResources().getColor(
					R.color.text_color));
		} else {
			// With no comment, the hint string is shown as grey text, and the product's comment
			// stays null because the watcher is off.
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

		// Re-attached only after the text is set. From here on every change, including the
		// dialog's setText, is saved to the row in myWatch.position.
		hodler.et_comment.addTextChangedListener(myWatch);
		hodler.et_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText edit1 = new EditText(context);
				edit1.setText(products.get(position).getComment());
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
										products.get(position).setComment(
												inputName);
										// The watcher is aimed at this row before setText, so the
										// text it copies back lands in this product and not in the
										// row that last had focus.
										myWatch.position = position;
										hodler.et_comment.setText(inputName);
									}
								}).setNegativeButton(
								context.getString(R.string.cancel), null)
						.show();
			}
		});

		// These listeners are set before setRating below, so the programmatic setRating calls them
		// too and writes the stored value back into this product unchanged.
		hodler.rating_1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						products.get(position).setRate_1(rating);
					}
				});

		hodler.rating_2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						products.get(position).setRate_2(rating);
					}
				});

		hodler.rating_3
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						products.get(position).setRate_3(rating);
					}
				});

		hodler.rating_1.setRating(products.get(position).getRate_1());
		hodler.rating_2.setRating(products.get(position).getRate_2());
		hodler.rating_3.setRating(products.get(position).getRate_3());

		hodler.rat_select.setOnClickItemListener(new RatingView.OnClickItem() {

			@Override
			public void toButton_3() {
				products.get(position).setRate("bad");
			}

			@Override
			public void toButton_2() {
				products.get(position).setRate("normal");
			}

			@Override
			public void toButton_1() {
				products.get(position).setRate("good");
			}

			@Override
			public void updatePosition(int positio) {
			}
		});

		// Restores the selector from the stored rate. A value other than the three gets no button
		// call.
		if (products.get(position).getRate().equals("good")) {
			hodler.rat_select.button1();
		} else if (products.get(position).getRate().equals("normal")) {
			hodler.rat_select.button2();
		} else if (products.get(position).getRate().equals("bad")) {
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
				// Reads the row index that getView set as the tag and aims the shared watcher at
				// it; losing focus changes nothing.
				int position = (Integer) v.getTag();
				myWatch.position = position;
			}
		}
	}

	class MyWatch implements TextWatcher {

		/**
		 * Starts at 0, so edits made before any focus gain or dialog OK are stored into the first
		 * product.
		 */
		private int position;

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit is saved as typed and untrimmed, whereas the dialog's OK saves trimmed
			// text.
			products.get(position).setComment(s.toString());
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
