/*
 * Shows the documents data screen, which has a back button, a title and a no-data image chosen for
 * the app language. No data is loaded, so the screen always shows the same fixed content.
 */
package com.talleren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

public class PCSPostcartActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_postcart);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_fh).setOnClickListener(this);
        TextView tv_base_title = findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.documents_data));
        // The image view id comes from the `me.shihao.library` resource class, not the app's own R
        // class.
        image = (ImageView) findViewById(me.shihao.library.R.id.image);
        // One of three no-data drawables is chosen by the current language.
        Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fh:
                finish();
                break;

            default:
                break;
        }

    }

}
