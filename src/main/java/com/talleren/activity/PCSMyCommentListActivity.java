/*
 * Sets up the evaluation screen: back button, title and the language-specific no-data image,
 * without loading any list data.
 */
package com.talleren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

public class PCSMyCommentListActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_comment_list);
        initView();
    }

    private void initView() {
        // The activity itself handles clicks; only the back button reacts.
        findViewById(R.id.img_fh).setOnClickListener(this);

        TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.evaluation));
        image = (ImageView) findViewById(me.shihao.library.R.id.image);
        // Picks the no-data drawable matching the current language.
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
