package com.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.modle.bean.business.Search;
import com.android.modle.bean.business.ShopProductsBean;
import com.bravimex.global2buy.R;
import com.example.util.ToastUtil;
import com.hk.renlania.lib.interfaces.MyServiceEditListener;
import com.hk.renlania.presenter.MyServiceEditPresenterImp;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a service item to the owner's shop, or edits one (extra "Shop_product_id"): its name,
 * category, description, one priced option, validity and duration. It loads the item from
 * Global.modify_server_1 and saves it to Global.add_server (new) or add_server/{id}; on success it
 * closes with RESULT_OK, so the lists that opened it reload.
 */
public class EditServerActivity extends SystemBlueFragmentActivity implements MyServiceEditListener {
	private String shop_product_id;
	private MyServiceEditPresenterImp presenter;
	private EditText et_name, et_category, et_description, et_attribute, et_price, et_expired, et_duration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_edit_server);
		shop_product_id = getIntent().getStringExtra("Shop_product_id");
		et_name = (EditText) findViewById(R.id.biz_et_name);
		et_category = (EditText) findViewById(R.id.biz_et_category);
		et_description = (EditText) findViewById(R.id.biz_et_description);
		et_attribute = (EditText) findViewById(R.id.biz_et_attribute);
		et_price = (EditText) findViewById(R.id.biz_et_price);
		et_expired = (EditText) findViewById(R.id.biz_et_expired);
		et_duration = (EditText) findViewById(R.id.biz_et_duration);
		findViewById(R.id.biz_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.biz_btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		presenter = new MyServiceEditPresenterImp(this, this);
		if (shop_product_id != null) {
			presenter.getProduct(shop_product_id);
		}
	}

	private void submit() {
		String name = et_name.getText().toString().trim();
		String category = et_category.getText().toString().trim();
		String price = et_price.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(category) || TextUtils.isEmpty(price)) {
			Toast.makeText(this, getString(R.string.biz_fill_all), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("shop_product_category_name", category);
			json.put("description", et_description.getText().toString());
			JSONArray attributes = new JSONArray();
			JSONObject attribute = new JSONObject();
			attribute.put("name", TextUtils.isEmpty(et_attribute.getText().toString().trim()) ? name
					: et_attribute.getText().toString().trim());
			attribute.put("price", price);
			attributes.put(attribute);
			json.put("attributes", attributes);
			json.put("expired_date", et_expired.getText().toString().trim());
			String duration = et_duration.getText().toString().trim();
			json.put("duration_time", TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(R.string.biz_fill_all), Toast.LENGTH_SHORT).show();
			return;
		}
		if (shop_product_id == null) {
			presenter.getAddProduct(json);
		} else {
			presenter.getModifyProduct(shop_product_id, json);
		}
	}

	@Override
	public void setProduct(ShopProductsBean product) {
		if (product == null) {
			return;
		}
		et_name.setText(product.getName());
		et_category.setText(product.getShop_product_category_name());
		et_price.setText(product.getFormat_min_price());
		et_expired.setText(product.getExpired_date());
		et_duration.setText(String.valueOf(product.getDuration_time()));
	}

	@Override
	public void setAddSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setSearch(Search search) {
	}

	@Override
	public void setModifySuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setDeleteImageSuccess() {
	}

	@Override
	public void setError(String error) {
		ToastUtil.ToastString(error);
	}
}
