/*
 * Lists an order's fee lines and opens an edit screen for the chosen one. onResume shows the
 * progress dialog and runs GetFees every time the screen comes to the front, including right after
 * onCreate, so changes made in OtherFeesActivity show on return. The click listener reads mTotals,
 * the list GetFees stores, to decide which extras the edit screen receives.
 */
package com.b22b.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.ModifyFeesAdapter;
import com.b22b.bean.ProducterTotalsBean;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

/**
 * The producer's fee lines of one order (GET Global.modifyFess + id, JsonXutil.producterModifyFees).
 * A line the server allows to change, or the last row ("other fees"), opens OtherFeesActivity,
 * which posts the change. Extras: "Modificationcost" (order id), "unit", "totalPrice".
 */
public class ModificationCostActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private ListView mListView;
    private TextView mHeader;
    private String mOrderId;
    private String mUnit;
    /**
     * Set only by a load that returned lines; the adapter shows this same list, so list positions
     * and indexes match.
     */
    private List<ProducterTotalsBean.DataBean.TotalsBean> mTotals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_list);
        mOrderId = getIntent().getStringExtra("Modificationcost");
        mUnit = getIntent().getStringExtra("unit");
        // Read as a plain Object, so the total prints through string concatenation whatever type
        // the caller stored.
        Object total = getIntent().getExtras() == null ? null : getIntent().getExtras().get("totalPrice");
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_modify_fees);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader = (TextView) findViewById(R.id.b2b_list_header);
        mHeader.setVisibility(View.VISIBLE);
        // For example, unit "$" and total 120 give the total label followed by ": $120"; a missing
        // unit or total prints as nothing.
        mHeader.setText(getString(R.string.b2b_total) + ": " + (mUnit == null ? "" : mUnit) + (total == null ? "" : total));
        mListView = (ListView) findViewById(R.id.b2b_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ModificationCostActivity.this, OtherFeesActivity.class);
                intent.putExtra("b2BOrderId", mOrderId);
                intent.putExtra("unit", mUnit);
                // Every row except the last is a server line. For example, with 4 rows, positions
                // 0 to 2 are lines, and position 3 is the extra row that opens the edit screen
                // with only the order id and unit.
                if (position < mTotals.size() - 1) {
                    ProducterTotalsBean.DataBean.TotalsBean line = mTotals.get(position);
                    // A tap on a line whose update_allowed is not "1" does nothing.
                    if (!"1".equals(line.getUpdate_allowed())) {
                        return;
                    }
                    intent.putExtra("title", line.getTitle());
                    // The key is spelled "valua", and it carries getUpdate_value rather than the
                    // value shown in the row.
                    intent.putExtra("valua", line.getUpdate_value());
                    intent.putExtra("code", line.getCode());
                    intent.putExtra("b2b_order_total_id", line.getB2b_order_total_id());
                }
                startActivity(intent);
            }
        });
        pro = CustomProgressDialog.createDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since OtherFeesActivity changes the lines.
        pro.show();
        new GetFees().execute();
    }

    class GetFees extends AsyncTask<String, Integer, ProducterTotalsBean> {
        @Override
        protected ProducterTotalsBean doInBackground(String... params) {
            String s = Httpconection.HttpClientGet(ModificationCostActivity.this, Global.modifyFess + mOrderId);
            try {
                return JsonXutil.getJsonInstance().producterModifyFees(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ProducterTotalsBean bean) {
            super.onPostExecute(bean);
            pro.dismiss();
            // A failed load, or a reply without totals, leaves the previous list and mTotals in
            // place.
            if (bean != null && bean.getData() != null && bean.getData().getTotals() != null) {
                mTotals = bean.getData().getTotals();
                mListView.setAdapter(new ModifyFeesAdapter(ModificationCostActivity.this, mTotals));
            }
        }
    }
}
