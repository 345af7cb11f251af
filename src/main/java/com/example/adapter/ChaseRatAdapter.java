/*
 * Binds each Product of a list to a row with its image, name, price, quantity, an editable comment
 * and a picture grid, and writes edits straight back into the Product objects the caller passed
 * in. A per-row TextWatcher copies each comment change into its product. Tapping a grid cell
 * records the row in POSITION, passes that product's picture list to MainApplication and starts
 * PreviewPictureActivity for a result with request code 2. After that, getPOSITION() returns the
 * row of the latest tap.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.AddImageAdapter;
import com.example.app.MainApplication;
import com.example.bean.Product;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PreviewPictureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of an order in the follow-up rating: per product its follow-up comment and up to
 * three pictures. Tapping the picture grid opens the picture screen with request code 2;
 * getPOSITION() tells which product row asked.
 */
public class ChaseRatAdapter extends BaseAdapter {

	private Activity context;
	private List<Product> list;
	/**
	 * Row of the last tapped picture grid. It stays 0 until a tap, so before any tap it points at
	 * the first product.
	 */
	private int POSITION = 0;

	public ChaseRatAdapter(Activity context, List<Product> list) {
		this.context = context;
		this.list = list;
		// Gives every product a non-null picture list up front, so getView can pass it to
		// AddImageAdapter and MainApplication without null checks; the caller's Product objects
		// are changed in place.
		for (Product product : list) {
			if (product.getUrlList() == null) {
				product.setUrlList(new ArrayList<ShopImage>());
			}
		}
	}

	public int getPOSITION() {
		return POSITION;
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
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are recycled: on first inflate the holder caches the found views, and later binds
		// read it back from the view's tag.
		final ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_chase_rat_item, null);
			hodler.img_product = (ImageView) view.findViewById(R.id.img_product);
			hodler.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
			hodler.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
			hodler.tv_product_num = (TextView) view.findViewById(R.id.tv_product_num);
			hodler.et_comment = (EditText) view.findViewById(R.id.et_comment);
			hodler.img_gridview = (GridView) view.findViewById(R.id.gridView_activity_img);
			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		final Product product = list.get(position);
		GlideUtil.imageLoad(hodler.img_product, product.getImgurl());
		hodler.tv_product_name.setText(product.getName());
		hodler.tv_product_price.setText(product.getPrice());
		// Quantity gets a multiplication sign in front, e.g. 3 shows as "×3".
		hodler.tv_product_num.setText("×" + product.getQuantity());

		// The old watcher must come off before setText; otherwise filling a recycled row would
		// fire the previous row's watcher and copy this product's comment into that other product.
		if (hodler.watcher != null) {
			hodler.et_comment.removeTextChangedListener(hodler.watcher);
		}
		hodler.et_comment.setText(product.getComment());
		// A fresh watcher is built on each bind because it captures this position's product, and
		// it is kept in the holder so the next bind can remove it.
		hodler.watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				product.setComment(s.toString());
			}
		};
		hodler.et_comment.addTextChangedListener(hodler.watcher);

		// A new AddImageAdapter is built on every bind over the product's own list, so the grid
		// shows that list's contents at bind time.
		hodler.img_gridview.setAdapter(new AddImageAdapter(product.getUrlList(), context));
		hodler.img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Set before the picture screen starts, so getPOSITION() names this row when the
				// result comes back; pos, the tapped cell, is not used.
				POSITION = position;
				Intent intent = new Intent();
				intent.setClass(context, PreviewPictureActivity.class);
				// The picture list is handed over through the application object, not as an Intent
				// extra.
				MainApplication.getInstance().setBitmapList(product.getUrlList());
				context.startActivityForResult(intent, 2);
			}
		});
		return view;
	}

	class ViewHodler {
		private ImageView img_product;
		private TextView tv_product_name;
		private TextView tv_product_price;
		private TextView tv_product_num;
		private EditText et_comment;
		private GridView img_gridview;
		private TextWatcher watcher;
	}
}
