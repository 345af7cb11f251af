/*
 * Edits a service item through one form whose rows live in three LinearLayouts: the categories
 * from the last search, the priced options and the photos. onCreate wires the buttons and builds a
 * presenter that answers through MyServiceEditListener. setProduct fills the form, setSearch lists
 * categories, setDeleteImageSuccess drops a photo, the two success calls close the screen and
 * setError shows a toast. The form's state is held in the views, their tags and the category
 * field, and submit reads it all back into one JSON object. A new item starts with one empty
 * option row; an existing one gets its rows only when the presenter answers.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.bean.business.Search;
import com.android.modle.bean.business.ShopProductsBean;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.lib.interfaces.MyServiceEditListener;
import com.hk.renlania.presenter.MyServiceEditPresenterImp;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a service item to the owner's shop, or edits one (extra "Shop_product_id"): its name, its
 * category (found with Global.search_server_q and picked from the answer), description, its priced
 * options, photos, validity and duration. It loads the item from Global.modify_server_1 and saves
 * it to Global.add_server (new) or add_server/{id} with the new photos only; a photo the item had
 * is removed at once with Global.deleteImage. On success it closes with RESULT_OK, so the lists
 * that opened it reload.
 */
public class EditServerActivity extends SystemBlueFragmentActivity implements MyServiceEditListener {
	/**
	 * Request code for the gallery pick, checked again in onActivityResult.
	 */
	private static final int SELECT_IMAGE = 1;
	private String shop_product_id;
	private MyServiceEditPresenterImp presenter;
	private EditText et_name, et_category, et_description, et_expired, et_duration;
	private TextView tv_category;
	private LinearLayout layout_categories, layout_attributes, layout_images;
	/** The category picked from the search answer, or the one the item has; null until then. */
	private String category;
	/** The photo whose removal was sent, until the server answers. */
	private View deleting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_edit_server);
		shop_product_id = getIntent().getStringExtra("Shop_product_id");
		et_name = (EditText) findViewById(R.id.biz_et_name);
		et_category = (EditText) findViewById(R.id.biz_et_category);
		et_description = (EditText) findViewById(R.id.biz_et_description);
		et_expired = (EditText) findViewById(R.id.biz_et_expired);
		et_duration = (EditText) findViewById(R.id.biz_et_duration);
		tv_category = (TextView) findViewById(R.id.biz_tv_category);
		layout_categories = (LinearLayout) findViewById(R.id.biz_layout_categories);
		layout_attributes = (LinearLayout) findViewById(R.id.biz_layout_attributes);
		layout_images = (LinearLayout) findViewById(R.id.biz_layout_images);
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
		findViewById(R.id.biz_btn_search_category).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the typed text; the answer arrives in setSearch.
				presenter.getSearch(et_category.getText().toString());
			}
		});
		findViewById(R.id.biz_btn_add_attribute).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAttribute(null);
			}
		});
		findViewById(R.id.biz_btn_add_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any image app may answer; the picked content URI comes back to onActivityResult.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, SELECT_IMAGE);
			}
		});
		// The click listeners above reach presenter only when clicked, after onCreate has set it.
		presenter = new MyServiceEditPresenterImp(this, this);
		if (shop_product_id != null) {
			presenter.getProduct(shop_product_id);
		} else {
			// A new item starts with one empty option row, since submit refuses to save with none.
			addAttribute(null);
		}
	}

	/** A row for a priced option; its tag is the id of an option the item had (null for a new one). */
	private void addAttribute(ShopProductsBean.AttributesBean attribute) {
		// Inflated without attaching, so the row is filled and its remove button wired before it
		// is added below.
		final View row = getLayoutInflater().inflate(R.layout.biz_item_server_attribute, layout_attributes, false);
		if (attribute != null) {
			row.setTag(attribute.getShop_product_attribute_id());
			((EditText) row.findViewById(R.id.biz_et_attribute)).setText(attribute.getName());
			((EditText) row.findViewById(R.id.biz_et_price)).setText(attribute.getPrice());
		}
		row.findViewById(R.id.biz_tv_remove).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The removal is only local: the option is simply absent from the next save.
				layout_attributes.removeView(row);
			}
		});
		layout_attributes.addView(row);
	}

	/** A photo: one the item has (image, removed on the server) or a new one (bitmap, its tag, posted on saving). */
	private void addImage(Bitmap bitmap, final ShopProductsBean.ImagesBean image) {
		final View item = getLayoutInflater().inflate(R.layout.biz_item_server_image, layout_images, false);
		ImageView photo = (ImageView) item.findViewById(R.id.biz_img_photo);
		// A stored photo is shown from its address and gets no tag, so submit never sends it
		// again; a new one keeps its bitmap as the tag.
		if (image != null) {
			GlideUtil.imageLoad(photo, image.getImage());
		} else {
			photo.setImageBitmap(bitmap);
			item.setTag(bitmap);
		}
		item.findViewById(R.id.biz_tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new photo exists only on this screen, so its view goes at once; a stored one
				// stays until setDeleteImageSuccess removes the view remembered in deleting.
				if (image == null) {
					layout_images.removeView(item);
				} else {
					// Only one pending deletion is remembered; a second tap before the answer
					// replaces it.
					deleting = item;
					presenter.getDelectImage(shop_product_id, image.getShop_product_image_id());
				}
			}
		});
		layout_images.addView(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick and an empty answer are all ignored.
		if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// Decodes the full picture; if it cannot be read, the error is logged and no photo
				// is added.
				addImage(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void submit() {
		String name = et_name.getText().toString().trim();
		// Checks for a name, a picked category and at least one option row before building
		// anything; with no category picked, for example, the fill-all toast shows and nothing is
		// sent.
		if (TextUtils.isEmpty(name) || category == null || layout_attributes.getChildCount() == 0) {
			Toast.makeText(this, getString(R.string.biz_fill_all), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("shop_product_category_name", category);
			json.put("description", et_description.getText().toString());
			JSONArray attributes = new JSONArray();
			for (int i = 0; i < layout_attributes.getChildCount(); i++) {
				View row = layout_attributes.getChildAt(i);
				String option = ((EditText) row.findViewById(R.id.biz_et_attribute)).getText().toString().trim();
				String price = ((EditText) row.findViewById(R.id.biz_et_price)).getText().toString().trim();
				// One option without a price stops the whole save with the same toast.
				if (TextUtils.isEmpty(price)) {
					Toast.makeText(this, getString(R.string.biz_fill_all), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject attribute = new JSONObject();
				// Rows from the loaded item carry their option id so the server can match them;
				// new rows have none.
				if (row.getTag() != null) {
					attribute.put("shop_product_attribute_id", row.getTag());
				}
				// An option with no name takes the item's name: an item named "Haircut" with a
				// blank option sends "Haircut" as that option's name.
				attribute.put("name", TextUtils.isEmpty(option) ? name : option);
				attribute.put("price", price);
				attributes.put(attribute);
			}
			json.put("attributes", attributes);
			JSONArray images = new JSONArray();
			for (int i = 0; i < layout_images.getChildCount(); i++) {
				Object bitmap = layout_images.getChildAt(i).getTag();
				// Only new photos have a Bitmap tag. Each is sent as a PNG in one-line Base64, and
				// its file name joins the row index and the current milliseconds, so names differ
				// within one save.
				if (bitmap instanceof Bitmap) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
					images.put(new JSONObject().put("name", "service" + i + System.currentTimeMillis() + ".png")
							.put("type", "image/png").put("content", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
				}
			}
			json.put("images", images);
			json.put("expired_date", et_expired.getText().toString().trim());
			String duration = et_duration.getText().toString().trim();
			// A blank duration sends 0; text that is not a whole number ends in the
			// NumberFormatException branch with the fill-all toast.
			json.put("duration_time", TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(R.string.biz_fill_all), Toast.LENGTH_SHORT).show();
			return;
		}
		// With no id the item is added; otherwise the id goes with the changes.
		if (shop_product_id == null) {
			presenter.getAddProduct(json);
		} else {
			presenter.getModifyProduct(shop_product_id, json);
		}
	}

	@Override
	public void setProduct(ShopProductsBean product) {
		// A null product leaves the form as it was.
		if (product == null) {
			return;
		}
		et_name.setText(product.getName());
		et_description.setText(product.getDescription());
		category = product.getShop_product_category_name();
		tv_category.setText(category);
		et_expired.setText(product.getExpired_date());
		// A duration of 0 is shown as "0", not as a blank field.
		et_duration.setText(String.valueOf(product.getDuration_time()));
		// The rows are cleared before refilling, so a second answer does not double them.
		layout_attributes.removeAllViews();
		if (product.getAttributes() != null) {
			for (ShopProductsBean.AttributesBean attribute : product.getAttributes()) {
				addAttribute(attribute);
			}
		}
		layout_images.removeAllViews();
		if (product.getImages() != null) {
			for (ShopProductsBean.ImagesBean image : product.getImages()) {
				addImage(null, image);
			}
		}
	}

	@Override
	public void setAddSuccess() {
		// RESULT_OK tells the screen that opened this one to reload.
		setResult(RESULT_OK);
		finish();
	}

	/** The categories that hold the typed text: a tap picks one. */
	@Override
	public void setSearch(Search search) {
		// Earlier choices are cleared first; a null answer only clears them.
		layout_categories.removeAllViews();
		if (search == null || search.getShop_product_categories() == null) {
			return;
		}
		for (Search.CategoryBean found : search.getShop_product_categories()) {
			final TextView choice = new TextView(this);
			choice.setText(found.getName());
			// The padding values are in pixels.
			choice.setPadding(16, 16, 16, 16);
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the picked name is sent by submit; the text in the search box itself
					// never is.
					category = choice.getText().toString();
					tv_category.setText(category);
					layout_categories.removeAllViews();
				}
			});
			layout_categories.addView(choice);
		}
	}

	@Override
	public void setModifySuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setDeleteImageSuccess() {
		// deleting is null when no deletion is waiting, so a late or repeated answer removes
		// nothing.
		if (deleting != null) {
			layout_images.removeView(deleting);
			deleting = null;
		}
	}

	@Override
	public void setError(String error) {
		ToastUtil.ToastString(error);
	}
}
