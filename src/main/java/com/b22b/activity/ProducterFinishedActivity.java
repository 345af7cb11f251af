/*
 * Shows an order's total and a single button that posts the finish request. onCreate hides the
 * list, fills the header from the extras, and wires the button to show the progress dialog and
 * start FinishAsy. Its onPostExecute closes the screen on success or shows the server's first
 * error.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONObject;

/**
 * The producer marks an order's production as finished (POST Global.producterFinish + id), after
 * which the balance falls due. Extras: "mProducterFinishedID" (order id), "totaPrice", "unit".
 */
public class ProducterFinishedActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_list);
        mOrderId = getIntent().getStringExtra("mProducterFinishedID");
        String unit = getIntent().getStringExtra("unit");
        // The key is spelled "totaPrice". The value is read as a plain Object, so an extra of any
        // type prints.
        Object total = getIntent().getExtras() == null ? null : getIntent().getExtras().get("totaPrice");
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_finish_produce);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.b2b_list).setVisibility(View.GONE);
        TextView header = (TextView) findViewById(R.id.b2b_list_header);
        header.setVisibility(View.VISIBLE);
        // For example, unit "$" and total 120 give the total label followed by ": $120"; a missing
        // unit or total prints as nothing.
        header.setText(getString(R.string.b2b_total) + ": " + (unit == null ? "" : unit) + (total == null ? "" : total));
        pro = CustomProgressDialog.createDialog(this);
        Button button = (Button) findViewById(R.id.b2b_list_button);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.b2b_finish_produce);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro.show();
                new FinishAsy().execute();
            }
        });
    }

    class FinishAsy extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // The body is an empty JSON object; the id in the URL is all the request carries.
                return Httpconection.httpClient(ProducterFinishedActivity.this, Global.producterFinish + mOrderId, new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If sending fails, null is returned and handled like a bad reply.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getString reads "success" as text, so either a JSON true or the string "true"
                // passes.
                if ("true".equals(jsonObject.getString("success"))) {
                    ToastUtil.Toast(R.string.success);
                    finish();
                } else {
                    ToastUtil.ToastString(jsonObject.getJSONArray("error").get(0).toString());
                }
            } catch (Exception e) {
                // A null or unreadable reply lands here; the screen stays open so the button can
                // be pressed again.
                ToastUtil.Toast(R.string.failed);
            }
        }
    }
}
