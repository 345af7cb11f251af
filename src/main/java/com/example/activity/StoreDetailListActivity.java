/*
 * Shows one product, passed in the "infor" intent extra as a serializable Commodity, with its
 * header details and a list built from its compare list by StoreListAdapter. onCreate reads the
 * app's currency, takes the extra, then calls initView to bind views and, only when a product
 * arrived, initData to fill the header. initData depends on the view fields initView sets, so that
 * order must hold.
 */
package com.example.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.adapter.StoreListAdapter;
import com.example.app.MainApplication;
import com.example.bean.Commodity;
import com.example.util.GlideUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

public class StoreDetailListActivity extends SystemBlueFragmentActivity {

	private TextView bus_category;
	private TextView bus_name;
	private TextView bus_price;
	private TextView bus_sale;
	private TextView bus_formated;
	private ImageView bus_img;
	private RatingBar bus_rat;
	private Commodity line;
	private String currency;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail_list);
		currency = MainApplication.getInstance().getCurrency();
		// Yields null when the extra is absent, which leaves the list without an adapter and the
		// header unfilled.
		line = (Commodity) this.getIntent().getSerializableExtra("infor");
		initView();
		if (line != null) {
			initData();
		}
	}

	public void initView() {
		ListView listView = (ListView) this.findViewById(R.id.listView);
		// Runs before the null check in onCreate, so the adapter is only set when the infor extra
		// is present.
		if (line != null) {
			StoreListAdapter adapter = new StoreListAdapter(this, line.getCompareList());
			listView.setAdapter(adapter);
		}
		bus_img = (ImageView) this.findViewById(R.id.category_child_img);
		bus_name = (TextView) this.findViewById(R.id.category_child_name);
		bus_category = (TextView) this.findViewById(R.id.category_child_Manufacturer);
		bus_sale = (TextView) this.findViewById(R.id.category_child_place);
		bus_price = (TextView) this.findViewById(R.id.category_child_price);
		bus_formated = (TextView) this.findViewById(R.id.category_child_price_formated);
		bus_rat = (RatingBar) this.findViewById(R.id.commodity_ratingBar);
	}

	public void initData() {
		GlideUtil.dontAnimate(bus_img, line.getImgsrc());
		bus_name.setText(line.getName());
		// The literal strings "null" and "NULL" count as a missing manufacturer, so the view is
		// hidden with GONE and takes no space.
		if (line.getManufacturer() != null
				&& !line.getManufacturer().equals("null") 
				&& !line.getManufacturer().equals("NULL")) {
			bus_category.setText(line.getManufacturer());
		} else {
			bus_category.setVisibility(View.GONE);;
		}
		// Defaults to zero stars when no rating is given; Float.valueOf throws
		// NumberFormatException on non-numeric text.
		Float rating = 0.0f;
		if(line.getRating()!=null){
			rating = Float.valueOf(line.getRating());
		}
		bus_rat.setRating(rating);
		bus_sale.setText(getString(R.string.Sales)+line.getTotal());
		// An empty special price means no special offer, so the regular price is shown instead.
		if (line.getSpecial_formated().equals("")) {
			bus_price.setText(line.getPrice_1());
		} else {
			bus_price.setText(line.getSpecial_formated_1());
		}
		
	}

	public void back(View view) {
		this.finish();
	}
}
