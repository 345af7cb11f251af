/*
 * Shows a static settlement screen: onCreate inflates the settlement layout, puts the settlement
 * string in the shared title bar and wires the back image so that tapping it finishes the
 * activity.
 */
package com.talleren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.talleren.utils.SystemBlueFragmentActivity;

public class PCSSttlementActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_settlement);
        initView();
    }

    private void initView() {
        // The activity is its own click listener, and onClick below reacts only to this back
        // image.
        findViewById(R.id.img_fh).setOnClickListener(this);
        TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.settlement));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fh:
                finish();
                break;
        }
    }
}
