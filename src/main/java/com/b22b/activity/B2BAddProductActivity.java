/*
 * Builds one product form that either creates or edits a product, depending on whether a product
 * id came with the intent. onCreate wires the fields, the specification list and the photo grid.
 * With an id, GetProduct loads the product off the main thread and initData fills the form.
 * Submitting runs SaveProduct, which turns the form into JSON with toJson (new photos as Base64
 * PNG) and picks the add or the modify request. The progress dialog is shown before each task and
 * dismissed in that task's onPostExecute.
 */
package com.b22b.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.AddAttributeAdapter;
import com.b22b.adpter.B2BAddImageAdapter;
import com.b22b.bean.Products;
import com.business.entity.Attributes;
import com.example.bean.ShopImage;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The producer adds a product (POST Global.addproduct, JsonXutil.addProduct) or, with the extra
 * "b2b_product_id", edits one (loaded with JsonXutil.getProducts(activity, id), saved with
 * JsonXutil.modifyProduct): name, category, brand, production period, shelf life, origin, minimum
 * order, description, specifications (name, price, package size) and photos. A stored photo is
 * removed on the server at once (JsonXutil.deleteServerPhoto). Returns RESULT_OK once saved, which
 * makes the product list reload.
 */
public class B2BAddProductActivity extends SystemBlueFragmentActivity {
    /**
     * Request code for the photo picker, checked again in onActivityResult.
     */
    private static final int SELECT = 1;
    private CustomProgressDialog pro;
    /**
     * Null for a new product; once set, it switches both loading and saving to the edit path and
     * enables photo deletion on the server.
     */
    private String mProductId;
    private EditText mName, mCategory, mBrand, mPeriod, mShelfLife, mOrigin, mMinimum, mDescription;
    /**
     * Lists the two adapters display; after each change the list is handed to refesh again.
     */
    private List<Attributes> mAttributes = new ArrayList<>();
    private List<ShopImage> mImages = new ArrayList<>();
    private AddAttributeAdapter mAttributeAdapter;
    private B2BAddImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_add_product);
        mProductId = getIntent().getStringExtra("b2b_product_id");
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_product_edit);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mName = (EditText) findViewById(R.id.b2b_product_name_edit);
        mCategory = (EditText) findViewById(R.id.b2b_product_category_edit);
        mBrand = (EditText) findViewById(R.id.b2b_product_brand_edit);
        mPeriod = (EditText) findViewById(R.id.b2b_product_period_edit);
        mShelfLife = (EditText) findViewById(R.id.b2b_product_shelf_edit);
        mOrigin = (EditText) findViewById(R.id.b2b_product_origin_edit);
        mMinimum = (EditText) findViewById(R.id.b2b_product_minimum_edit);
        mDescription = (EditText) findViewById(R.id.b2b_product_description_edit);

        mAttributeAdapter = new AddAttributeAdapter(mAttributes, this);
        ((ListView) findViewById(R.id.b2b_product_attributes)).setAdapter(mAttributeAdapter);
        findViewById(R.id.b2b_product_add_attribute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank specification row is appended for the user to fill; toJson skips rows
                // that are still left without a name.
                mAttributes.add(new Attributes());
                mAttributeAdapter.refesh(mAttributes);
            }
        });

        mImageAdapter = new B2BAddImageAdapter(mImages, this);
        GridView images = (GridView) findViewById(R.id.b2b_product_images);
        images.setAdapter(mImageAdapter);
        images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 opens the system picker for any image type. Any other cell is removed as
                // mImages[position - 1], because the first cell is not a photo.
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, SELECT);
                } else {
                    removeImage(position - 1);
                }
            }
        });

        pro = CustomProgressDialog.createDialog(this);
        findViewById(R.id.b2b_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; a blank or whitespace-only name shows its label as a
                // toast, and no request is sent.
                if (TextUtils.isEmpty(mName.getText().toString().trim())) {
                    ToastUtil.ToastString(getString(R.string.b2b_product_name));
                    return;
                }
                pro.show();
                new SaveProduct().execute();
            }
        });
        // For an edit the stored product is fetched, and the dialog stays up until GetProduct
        // ends.
        if (mProductId != null) {
            pro.show();
            new GetProduct().execute();
        }
    }

    private void removeImage(final int index) {
        // The photo leaves the list at once; the result of the server call is not read.
        final ShopImage image = mImages.remove(index);
        mImageAdapter.refesh(mImages);
        // Only a stored photo (one with an id) of a product being edited is deleted on the server;
        // a freshly picked photo simply drops out of the upload.
        if (image.getId() != null && mProductId != null) {
            // The delete runs on its own thread so the network call stays off the main thread.
            new Thread() {
                @Override
                public void run() {
                    JsonXutil.deleteServerPhoto(B2BAddProductActivity.this, mProductId, image.getId());
                }
            }.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content URI is used; a cancelled pick changes
        // nothing.
        if (requestCode == SELECT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The whole image is decoded into memory; if reading or decoding fails, the error
                // is printed and the pick is ignored.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                if (bitmap != null) {
                    // A picked photo carries a bitmap, and toJson uploads only photos that have
                    // one.
                    ShopImage image = new ShopImage();
                    image.setBitmap(bitmap);
                    mImages.add(image);
                    mImageAdapter.refesh(mImages);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the loaded product into the form. Specifications and stored photos are appended, so
     * this relies on running once, on empty lists.
     */
    private void initData(Products products) {
        mName.setText(products.getName());
        mCategory.setText(products.getCategory_name());
        mBrand.setText(products.getBrand());
        mPeriod.setText(products.getProduction_period());
        mShelfLife.setText(products.getShelf_life());
        mOrigin.setText(products.getPlace_of_origin());
        mMinimum.setText(products.getMinimum_qty());
        mDescription.setText(products.getDescription());
        if (products.getList() != null) {
            mAttributes.addAll(products.getList());
            mAttributeAdapter.refesh(mAttributes);
        }
        if (products.getImage_url() != null) {
            mImages.addAll(products.getImage_url());
            mImageAdapter.refesh(mImages);
        }
    }

    /**
     * Reads every field trimmed, so surrounding spaces never reach the server; it runs inside
     * SaveProduct's background work.
     */
    private JSONObject toJson() throws Exception {
        JSONObject map = new JSONObject();
        map.put("name", mName.getText().toString().trim());
        map.put("category_name", mCategory.getText().toString().trim());
        map.put("brand", mBrand.getText().toString().trim());
        map.put("production_period", mPeriod.getText().toString().trim());
        map.put("shelf_life", mShelfLife.getText().toString().trim());
        map.put("place_of_origin", mOrigin.getText().toString().trim());
        map.put("minimum_qty", mMinimum.getText().toString().trim());
        map.put("description", mDescription.getText().toString().trim());
        JSONArray attributes = new JSONArray();
        for (Attributes att : mAttributes) {
            // A row without a specification name is left out, so an added row that stayed blank is
            // not sent.
            if (TextUtils.isEmpty(att.getStyle())) {
                continue;
            }
            JSONObject json = new JSONObject();
            // Only rows with a positive id send that id; rows added here send only their name,
            // price and package size.
            if (att.getShop_product_attribute_id() > 0) {
                json.put("b2b_product_attribute_id", att.getShop_product_attribute_id());
            }
            json.put("name", att.getStyle());
            json.put("price", att.getPrice());
            json.put("package_qty", att.getTao_munber());
            attributes.put(json);
        }
        map.put("attributes", attributes);
        // Only new photos are sent; stored ones stay on the server until removed.
        JSONArray images = new JSONArray();
        for (ShopImage image : mImages) {
            if (image.getBitmap() != null) {
                JSONObject jsimg = new JSONObject();
                // Every upload gets the same file name and PNG type, matching the PNG encoding in
                // toBase64.
                jsimg.put("name", "text.png");
                jsimg.put("type", "image/png");
                jsimg.put("content", toBase64(image.getBitmap()));
                images.put(jsimg);
            }
        }
        map.put("images", images);
        return map;
    }

    private static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the Base64 text
        // on one line inside the JSON string.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    class GetProduct extends AsyncTask<String, Integer, Products> {
        @Override
        protected Products doInBackground(String... params) {
            // JsonXutil.getProducts runs off the main thread, and its result goes to
            // onPostExecute.
            return JsonXutil.getProducts(B2BAddProductActivity.this, mProductId);
        }

        @Override
        protected void onPostExecute(Products products) {
            super.onPostExecute(products);
            pro.dismiss();
            // On a null result the dialog still closes and the form stays empty.
            if (products != null) {
                initData(products);
            }
        }
    }

    class SaveProduct extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject map = toJson();
                // mProductId chooses the request: without it a new product is added, with it that
                // product is modified. Any exception, including one from building the JSON, makes
                // the result null.
                if (mProductId == null) {
                    return JsonXutil.addProduct(B2BAddProductActivity.this, map);
                }
                return JsonXutil.modifyProduct(B2BAddProductActivity.this, map, mProductId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            try {
                // A null or non-JSON reply throws here and ends in the failure toast.
                JSONObject jsonObject = new JSONObject(s);
                // getString returns "true" both for a JSON boolean true and for the string "true",
                // so either form counts as success; RESULT_OK lets the caller reload its product
                // list.
                if ("true".equals(jsonObject.getString("success"))) {
                    ToastUtil.Toast(R.string.success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the first message of the "error" array is shown; a missing key or
                    // an empty array falls to the catch.
                    ToastUtil.ToastString(jsonObject.getJSONArray("error").get(0).toString());
                }
            } catch (Exception e) {
                ToastUtil.Toast(R.string.failed);
            }
        }
    }
}
