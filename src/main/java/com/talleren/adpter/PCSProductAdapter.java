/*
 * Binds an editable product form to a list view. The constructor inflates the head row once and
 * keeps its picture and text fields. setStore fills those fields and refills priceList in place,
 * and the getters read the typed text back. getView returns that same head for position 0 and
 * builds a new price row for each specification, whose watchers write edits straight into the
 * shared Attributes objects. getPriceList therefore returns the edited specifications without any
 * extra collecting step.
 */
package com.talleren.adpter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.business.entity.Attributes;
import com.business.util.Util;
import com.example.util.GlideUtil;
import com.talleren.bean.Products;

import java.util.List;

/**
 * The form of an agent product: row 0 holds the product picture and its fields (name, category,
 * brand, shelf life, origin, minimum quantity); each further row is one specification with its
 * price (the Attributes list, style and price). A tap on the picture asks for a new one (camera
 * into file_img, or the album), which the screen crops and hands back with setBg_img.
 */
public class PCSProductAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Held by reference, not copied: setStore clears and refills the caller's own list, and row
	 * watchers set style and price on its elements, so the caller sees every change.
	 */
	private List<Attributes> priceList;
	private String file_img;
	/**
	 * Inflated once and returned for every position 0, so the head's EditTexts keep what the user
	 * typed across redraws, and the getters always read these same views.
	 */
	private View headView;
	private EditText et_name, et_category, et_brand, et_shelf_life, et_origin, et_minimum_qty;
	private ImageView img_product;

	public PCSProductAdapter(Activity mActivity, List<Attributes> priceList, String file_img) {
		this.mActivity = mActivity;
		this.priceList = priceList;
		this.file_img = file_img;
		// With a null parent the root's layout_ attributes from the XML are not applied, and the
		// view is not attached here; the list view attaches it when getView returns it.
		headView = LayoutInflater.from(mActivity).inflate(R.layout.biz_pcs_product_head, null);
		img_product = (ImageView) headView.findViewById(R.id.biz_img_product);
		et_name = (EditText) headView.findViewById(R.id.biz_et_name);
		et_category = (EditText) headView.findViewById(R.id.biz_et_category);
		et_brand = (EditText) headView.findViewById(R.id.biz_et_brand);
		et_shelf_life = (EditText) headView.findViewById(R.id.biz_et_shelf_life);
		et_origin = (EditText) headView.findViewById(R.id.biz_et_origin);
		et_minimum_qty = (EditText) headView.findViewById(R.id.biz_et_minimum_qty);
		img_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// file_img is the path given at construction; the chosen picture comes back later
				// through setBg_img, not through this listener.
				Util.showPicturePicker(PCSProductAdapter.this.mActivity, PCSProductAdapter.this.file_img);
			}
		});
	}

	/** Fills the form with a stored product. */
	public void setStore(Products products) {
		et_name.setText(products.getName());
		et_category.setText(products.getCategory_name());
		et_brand.setText(products.getBrand());
		et_shelf_life.setText(products.getShelf_life());
		et_origin.setText(products.getPlace_of_origin());
		et_minimum_qty.setText(products.getMinimum_qty());
		// A null or empty list leaves the current rows alone; with two rows already shown and a
		// product without specifications, getCount stays 3.
		if (products.getList() != null && products.getList().size() > 0) {
			priceList.clear();
			priceList.addAll(products.getList());
		}
		// The head fields were set directly, but the price rows only show the refilled list after
		// this redraw.
		notifyDataSetChanged();
	}

	/** Shows the new picture (bitmap), or the stored one (url) when bitmap is null. */
	public void setBg_img(Bitmap bitmap, String url) {
		if (bitmap != null) {
			img_product.setImageBitmap(bitmap);
		} else if (url != null) {
			GlideUtil.imageLoad(img_product, url);
		}
	}

	public String getName() {
		return et_name.getText().toString().trim();
	}

	public String getCategory_name() {
		String s = et_category.getText().toString().trim();
		// Only the category maps empty text to null; "  " trims to "" and returns null, while the
		// other getters would return "".
		return s.length() == 0 ? null : s;
	}

	public String getBrand() {
		return et_brand.getText().toString().trim();
	}

	public String getShelf_life() {
		return et_shelf_life.getText().toString().trim();
	}

	public String getPlace_of_origin() {
		return et_origin.getText().toString().trim();
	}

	public String getMinimum_qty() {
		return et_minimum_qty.getText().toString().trim();
	}

	public List<Attributes> getPriceList() {
		return priceList;
	}

	@Override
	public int getCount() {
		// One extra row for the head: two attributes give a count of 3, and positions 1 and 2 map
		// to list indices 0 and 1.
		return priceList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The head row has no backing item, so position 0 gives null.
		return position == 0 ? null : priceList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the head and type 1 a price row, so a head view is never offered as
		// convertView for a price row.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return headView;
		}
		// A fresh row each time, so a text watcher never writes into another row's attribute.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.biz_pcs_product_price, null);
		final Attributes attributes = priceList.get(position - 1);
		EditText et_style = (EditText) view.findViewById(R.id.biz_et_style);
		EditText et_price = (EditText) view.findViewById(R.id.biz_et_price);
		// The text is set before the watchers are added, so filling the row does not call them.
		et_style.setText(attributes.getStyle());
		et_price.setText(attributes.getPrice());
		et_style.addTextChangedListener(new Watcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed text is stored, so " red " becomes "red" in the attribute while the
				// field still shows the spaces.
				attributes.setStyle(s.toString().trim());
			}
		});
		et_price.addTextChangedListener(new Watcher() {
			@Override
			public void afterTextChanged(Editable s) {
				attributes.setPrice(s.toString().trim());
			}
		});
		return view;
	}

	/**
	 * Leaves the two other callbacks empty, so each row only has to supply afterTextChanged.
	 */
	private abstract static class Watcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
