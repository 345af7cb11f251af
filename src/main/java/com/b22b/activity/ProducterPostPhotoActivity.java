/*
 * Lets a producer pick images, preview each one as an 80dp square, and upload them all with a
 * trimmed note in one JSON POST. Each pick comes back through onActivityResult, which adds the
 * bitmap to mBitmaps and its preview to the strip in the same order. Submit refuses an empty list,
 * shows the dialog and starts PostPhotoAsy, which posts off the UI thread. onPostExecute then
 * dismisses the dialog and either finishes the screen or shows the server's first error.
 */
package com.b22b.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The producer posts photos of an order in production, with a note, for the customer to follow
 * (POST Global.producterPostPhoto + id; the photos go as PNG content like OtherFeesActivity's).
 * The order id comes in the extra "mProducterPostPhotoID".
 */
public class ProducterPostPhotoActivity extends SystemBlueFragmentActivity {
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry it.
     */
    private static final int SELECT = 1;
    private CustomProgressDialog pro;
    private String mOrderId;
    private EditText mComment;
    private LinearLayout mImages;
    /**
     * Holds every picked bitmap in pick order. Nothing removes them, so a submit after a failed
     * one sends the same set again.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_form);
        mOrderId = getIntent().getStringExtra("mProducterPostPhotoID");
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_post_photo);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComment = (EditText) findViewById(R.id.b2b_form_first);
        mComment.setHint(R.string.b2b_photo_comment);
        findViewById(R.id.b2b_form_second).setVisibility(View.GONE);
        findViewById(R.id.b2b_form_images_scroll).setVisibility(View.VISIBLE);
        mImages = (LinearLayout) findViewById(R.id.b2b_form_images);
        Button add = (Button) findViewById(R.id.b2b_form_add);
        add.setVisibility(View.VISIBLE);
        add.setText(R.string.b2b_add_photo);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image MIME type lets any picker app return one image
                // URI, which arrives back under SELECT.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT);
            }
        });
        pro = CustomProgressDialog.createDialog(this);
        findViewById(R.id.b2b_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one photo is required, and the prompt reuses the add-photo label as its
                // message.
                if (mBitmaps.isEmpty()) {
                    ToastUtil.ToastString(getString(R.string.b2b_add_photo));
                    return;
                }
                pro.show();
                // The note is trimmed, so a note of only spaces is sent as an empty string.
                new PostPhotoAsy().execute(mComment.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Decodes the image at full size. Any failure is logged and the pick is dropped,
                // so the list and the preview stay in step.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                if (bitmap != null) {
                    mBitmaps.add(bitmap);
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(dp(80), dp(80)));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                    mImages.addView(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. NO_WRAP keeps the Base64 text
     * on one line, so it fits a JSON string with no embedded newlines.
     */
    private static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result; for example, 80 at density 2.75 gives
        // 220.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    class PostPhotoAsy extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // Body shape: {"comment": note, "images": [{"name", "type", "content"}, ...]},
                // with one image object per bitmap in pick order.
                json.put("comment", params[0]);
                JSONArray images = new JSONArray();
                for (Bitmap bitmap : mBitmaps) {
                    JSONObject image = new JSONObject();
                    image.put("name", "text.png");
                    image.put("type", "image/png");
                    image.put("content", toBase64(bitmap));
                    images.put(image);
                }
                json.put("images", images);
                return Httpconection.httpClient(ProducterPostPhotoActivity.this, Global.producterPostPhoto + mOrderId, json);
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
                // A null reply from a failed request makes the JSONObject constructor throw.
                // Unparsable text does too, and both end in the catch with the generic failure
                // toast.
                JSONObject jsonObject = new JSONObject(s);
                // success is compared as text. getString also turns a JSON boolean true into
                // "true", so both forms count.
                if ("true".equals(jsonObject.getString("success"))) {
                    ToastUtil.Toast(R.string.success);
                    finish();
                } else {
                    // Shows the first entry of the error array. A reply with neither success true
                    // nor an error array falls to the catch below.
                    ToastUtil.ToastString(jsonObject.getJSONArray("error").get(0).toString());
                }
            } catch (Exception e) {
                ToastUtil.Toast(R.string.failed);
            }
        }
    }
}
