/*
 * Fetches one order's progress steps off the main thread and lists them. onCreate reads the order
 * id, shows a progress dialog and starts GetProgress. Its onPostExecute closes the dialog and
 * either fills the list or replaces it with the empty view.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.PdorderProgressAdapter;
import com.b22b.bean.PdOrderProgressBean;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

/**
 * The steps of one B2B order (GET Global.pdProgressURL + order id), newest as the server sends
 * them. The order id comes in the extra "pd_b2b_order_id".
 */
public class OrderProgressActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private ListView mListView;
    private TextView mEmpty;
    /**
     * Read from the "pd_b2b_order_id" extra and appended as is to the URL, so a missing extra ends
     * the URL in "null".
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_list);
        mOrderId = getIntent().getStringExtra("pd_b2b_order_id");
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_order_progress);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.b2b_list);
        mEmpty = (TextView) findViewById(R.id.b2b_list_empty);
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        new GetProgress().execute();
    }

    class GetProgress extends AsyncTask<String, Integer, List<PdOrderProgressBean>> {
        @Override
        protected List<PdOrderProgressBean> doInBackground(String... params) {
            // Runs off the main thread. For example, id 57 gives Global.pdProgressURL followed by
            // "57".
            return JsonXutil.getJsonInstance().getPdOrderProgressList(OrderProgressActivity.this, Global.pdProgressURL + mOrderId);
        }

        @Override
        protected void onPostExecute(List<PdOrderProgressBean> list) {
            super.onPostExecute(list);
            pro.dismiss();
            // A null list from a failed load and an empty list both show the empty view.
            if (list == null || list.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                // The steps are shown in the order they arrived; nothing here sorts them.
                mListView.setAdapter(new PdorderProgressAdapter(list, OrderProgressActivity.this));
            }
        }
    }
}
