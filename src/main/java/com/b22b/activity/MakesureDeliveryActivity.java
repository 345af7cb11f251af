/*
 * Collects a courier name and a tracking number and posts them for one order. The submit button
 * checks both fields, shows the progress dialog and starts DeliverAsy with the trimmed values.
 * doInBackground wraps the values in JSON and posts them; onPostExecute closes the screen on
 * success or shows the server's first error.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONObject;

/**
 * The producer confirms that an order has been shipped, with the courier and tracking number
 * (POST Global.Deliver + id). The order id comes in the extra "makesureFaHuoID".
 */
public class MakesureDeliveryActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    /**
     * Read from the "makesureFaHuoID" extra and appended as is to Global.Deliver, so a missing
     * extra ends the URL in "null".
     */
    private String mOrderId;
    private EditText mCompany;
    private EditText mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_form);
        mOrderId = getIntent().getStringExtra("makesureFaHuoID");
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_confirm_deliver);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCompany = (EditText) findViewById(R.id.b2b_form_first);
        mCompany.setHint(R.string.b2b_express_company);
        mNumber = (EditText) findViewById(R.id.b2b_form_second);
        mNumber.setHint(R.string.b2b_express_no);
        pro = CustomProgressDialog.createDialog(this);
        findViewById(R.id.b2b_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed first, so a field holding only spaces counts as empty;
                // the toast names the two required fields.
                if (TextUtils.isEmpty(mCompany.getText().toString().trim()) || TextUtils.isEmpty(mNumber.getText().toString().trim())) {
                    ToastUtil.ToastString(getString(R.string.b2b_express_company) + " / " + getString(R.string.b2b_express_no));
                    return;
                }
                pro.show();
                // The trimmed texts are passed in a fixed order: the company as params[0] and the
                // number as params[1].
                new DeliverAsy().execute(mCompany.getText().toString().trim(), mNumber.getText().toString().trim());
            }
        });
    }

    class DeliverAsy extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                json.put("express_company", params[0]);
                json.put("express_no", params[1]);
                return Httpconection.httpClient(MakesureDeliveryActivity.this, Global.Deliver + mOrderId, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If building or sending the request fails, null is returned, and onPostExecute treats
            // it like a bad reply.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getString returns the value as text, so either a JSON true or the string "true"
                // passes.
                if ("true".equals(jsonObject.getString("success"))) {
                    ToastUtil.Toast(R.string.success);
                    finish();
                } else {
                    // Only the first message in the "error" array is shown.
                    ToastUtil.ToastString(jsonObject.getJSONArray("error").get(0).toString());
                }
            } catch (Exception e) {
                // A null reply, non-JSON text, or a reply without "success" or "error" all end
                // here; the screen stays open so the user can try again.
                ToastUtil.Toast(R.string.failed);
            }
        }
    }
}
