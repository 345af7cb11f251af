/*
 * Shows the fee totals of one order in a list. onCreate reads the order id from the intent and,
 * only when it is present, shows a dialog the user cannot cancel and starts getFeesAsy, which GETs
 * the fee route plus the id, parses it and dismisses the dialog. onPostExecute then hands the
 * parsed totals to FeesDetailAdapter. onDestroy cancels the task and closes the dialog, and the
 * toolbar's home button closes the screen.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.FeesDetailAdapter;
import com.b22b.bean.CustomerFeesDeatailBean;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;

import java.util.List;

public class CustomerFeesDetailActivity extends AppCompatActivity{

    private String TAG = "CustomerFees";
    private CustomProgressDialog pro;
    private String mB2b_order_id;
    private getFeesAsy feesAsy;
    @BindView(R.id.detail_listview)
    ListView mDetailListview;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_fees_detail);
        ButterKnife.bind(this);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // Back cannot dismiss the dialog, so it stays until the request returns or the screen is
        // destroyed.
        pro.setCancelable(false);
        inintToolbar();
        // The caller must use this exact key; a missing extra gives null.
        mB2b_order_id = this.getIntent().getStringExtra("mB2b_orde_id");

        // Without an id no request is made and the list stays empty.
        if ( mB2b_order_id != null){
            pro.show();
            feesAsy = new getFeesAsy();
            feesAsy.execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (feesAsy != null) {
            // cancel(false) does not interrupt a running request, but once cancelled the task
            // skips onPostExecute, so a late reply never touches destroyed views.
            feesAsy.cancel(false);
        }
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (pro != null && pro.isShowing()) {
            pro.dismiss();
        }
        super.onDestroy();
    }

    private void inintToolbar() {
        // set tittle
        mTitleTv.setText(R.string.fees_detail);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because mTitleTv carries the screen title.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }



    /**
     * toolbar's home button click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow just finishes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * 获取费用列表数据
     */
    class getFeesAsy extends AsyncTask<String, Integer, CustomerFeesDeatailBean>{

        @Override
        protected CustomerFeesDeatailBean doInBackground(String... strings) {

            // The order id is appended directly to the fee route.
            String URL = Global.modifyFess + mB2b_order_id;
            String s = Httpconection.HttpClientGet(CustomerFeesDetailActivity.this, URL);
            CustomerFeesDeatailBean feesDeatailList = JsonXutil.getJsonInstance().getFeesDeatailList(s);
            pro.dismiss();
            return feesDeatailList;
        }

        @Override
        protected void onPostExecute(CustomerFeesDeatailBean customerFeesDeatailBean) {
            super.onPostExecute(customerFeesDeatailBean);
            // A failed parse gives null, which leaves the list without an adapter and the screen
            // empty.
            if (customerFeesDeatailBean != null){
                List<CustomerFeesDeatailBean.DataBean.TotalsBean> totals = customerFeesDeatailBean.getData().getTotals();
                FeesDetailAdapter adapter = new FeesDetailAdapter(totals, CustomerFeesDetailActivity.this);
                mDetailListview.setAdapter(adapter);
            }
        }
    }

}
