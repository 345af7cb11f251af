/*
 * Loads one order's detail off the main thread and lays it out on a shared list screen: a header
 * with the consignee, the product list, and a footer of totals, balance lines and dated steps.
 * onCreate reads the order id, sets up the fees button, shows a progress dialog and starts
 * GetDetail. GetDetail's doInBackground calls loadDetail, and its onPostExecute either shows the
 * empty view or passes the first bean to initData. A subclass can reuse the screen for the other
 * side of the order by overriding orderIdExtra, setUpFees and loadDetail.
 */
package com.b22b.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.showDetailAdapter;
import com.b22b.bean.B2bOrderTotalBean;
import com.b22b.bean.DepositAndBalanceBean;
import com.b22b.bean.TimeListBean;
import com.b22b.bean.customerDetailBean;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

/**
 * The customer's view of one B2B order (GET Global.customerDetailURL + id): consignee, products,
 * totals, deposit and balance, and the dated steps; its button opens the fee lines
 * (CustomerFeesDetailActivity). The order id comes in the extra "b2b_order_id".
 */
public class CustomerOrderDetailActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private ListView mListView;
    private TextView mHeader;
    private TextView mFooter;
    private TextView mEmpty;
    /**
     * Protected so that a subclass's loadDetail can build its own URL from it; it is set in
     * onCreate before the load starts.
     */
    protected String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_list);
        // Goes through the overridable orderIdExtra, so a subclass names its own extra. A missing
        // extra leaves mOrderId null, and string concatenation then ends the URL in "null".
        mOrderId = getIntent().getStringExtra(orderIdExtra());
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_order_detail);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.b2b_list);
        mHeader = (TextView) findViewById(R.id.b2b_list_header);
        mFooter = (TextView) findViewById(R.id.b2b_list_footer);
        mEmpty = (TextView) findViewById(R.id.b2b_list_empty);
        // Runs before the load starts, so the button is usable while the detail is still loading;
        // it reads mOrderId only when clicked.
        setUpFees();
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        new GetDetail().execute();
    }

    /** The extra that carries the order id. */
    protected String orderIdExtra() {
        return "b2b_order_id";
    }

    /** Shows the button that opens the fee lines. */
    protected void setUpFees() {
        Button fees = (Button) findViewById(R.id.b2b_list_button);
        fees.setVisibility(View.VISIBLE);
        fees.setText(R.string.b2b_fee_details);
        fees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerOrderDetailActivity.this, CustomerFeesDetailActivity.class);
                // The id is passed on under the key "mB2b_orde_id", which differs from the key
                // this screen itself reads.
                intent.putExtra("mB2b_orde_id", mOrderId);
                startActivity(intent);
            }
        });
    }

    protected List<customerDetailBean> loadDetail() {
        // Runs on GetDetail's background thread. The id is appended as is: for example, id 57
        // gives Global.customerDetailURL followed by "57".
        return JsonXutil.getJsonInstance().getCustomerJXData(this, Global.customerDetailURL + mOrderId);
    }

    private void initData(customerDetailBean bean) {
        mHeader.setVisibility(View.VISIBLE);
        // The header reads "consignee label: name  telephone", with the address on a second line.
        mHeader.setText(getString(R.string.b2b_consignee) + ": " + bean.getShipping_name() + "  " + bean.getShipping_telephone()
                + "\n" + bean.getShipping_address());
        mListView.setAdapter(new showDetailAdapter(this, bean.getDetailList(), bean.getB2b_country_image(), bean.getB2b_name(),
                bean.getCurrency_left_symbol(), bean.getAvatar()));
        // Each of the three lists adds "title: value" lines; a list that is null is skipped.
        StringBuilder sb = new StringBuilder();
        if (bean.getTotalList() != null) {
            for (B2bOrderTotalBean total : bean.getTotalList()) {
                sb.append(total.getTitle()).append(": ").append(total.getValue()).append("\n");
            }
        }
        if (bean.getBalanceList() != null) {
            for (DepositAndBalanceBean balance : bean.getBalanceList()) {
                sb.append(balance.getTitle()).append(": ").append(balance.getValue()).append("\n");
            }
        }
        if (bean.getTimeList() != null) {
            for (TimeListBean time : bean.getTimeList()) {
                sb.append(time.getTitle()).append(": ").append(time.getContent()).append("\n");
            }
        }
        mFooter.setVisibility(View.VISIBLE);
        // trim drops the final newline. For example, totals [Subtotal 10] and balance [Deposit 3]
        // give "Subtotal: 10\nDeposit: 3". If all three lists are null, the footer is still made
        // visible but shows empty text.
        mFooter.setText(sb.toString().trim());
    }

    class GetDetail extends AsyncTask<String, Integer, List<customerDetailBean>> {
        @Override
        protected List<customerDetailBean> doInBackground(String... params) {
            return loadDetail();
        }

        @Override
        protected void onPostExecute(List<customerDetailBean> list) {
            super.onPostExecute(list);
            // The dialog is dismissed before the result is checked, so it also closes when the
            // load fails.
            pro.dismiss();
            // A null list from a failed load and an empty list both replace the list with the
            // empty view; the header and footer stay hidden.
            if (list == null || list.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                // Only the first bean is shown; any further beans are ignored.
                initData(list.get(0));
            }
        }
    }
}
