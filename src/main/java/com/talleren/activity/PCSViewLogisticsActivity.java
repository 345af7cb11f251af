/*
 * Shows the logistics history of one purchasing-agent order. onCreate shows a progress dialog,
 * binds the views and reads the order id from the launching intent. onResume then starts
 * HistoriesAsyncTask, which fetches the history on a background thread by appending that id to a
 * base URL. onPostExecute dismisses the dialog, parses the JSON into LogisticsBean items and hands
 * them to a ViewLogisticsAdapter on the custom list view. Because the task starts on every resume,
 * coming back to the screen reloads the list.
 */
package com.talleren.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomNodeListView;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.ViewLogisticsAdapter;
import com.talleren.bean.LogisticsBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看物流
 */
public class PCSViewLogisticsActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
    private List<LogisticsBean> logisticsList;
    private CustomNodeListView listview;
    private ViewLogisticsAdapter adapter;
    private String purchasing_agent_order_id;
    private CustomProgressDialog pro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_view_logistics);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        initView();
        // The id is read here, before onResume runs, so it is already set when the task builds the
        // request URL from it.
        purchasing_agent_order_id = getIntent().getStringExtra("purchasing_agent_order_id");
    }

    private void initView() {
        findViewById(R.id.img_fh).setOnClickListener(this);
        TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.View_Logistics));
        listview = (CustomNodeListView) findViewById(R.id.listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new HistoriesAsyncTask().execute();
    }

    //查看物流
    class HistoriesAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, and the raw response string goes unchanged to
            // onPostExecute.
            String result = Httpconection.HttpClientGet(PCSViewLogisticsActivity.this, Global.pcs_mypcs_history + purchasing_agent_order_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The list starts empty, so when success is false the adapter is still set with zero
            // rows.
            logisticsList = new ArrayList<>();
            if (PCSViewLogisticsActivity.this != null && !PCSViewLogisticsActivity.this.isFinishing()) {
                pro.dismiss();
            }

            // A null result or the literal "error" means the request failed: the network toast
            // shows, no adapter is set and the list keeps its earlier content.
            if (result == null || result.equals("error")) {
                ToastUtil.NetworkToast(0);
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("histories");
                        logisticsList = PCSJsonXutil.getInstance().mLogisticsBean(array.toString());
                    } else {
                        PCSJsonXutil.getInstance().toastError(object);
                    }
                    // This runs after both the success and the failure branch, so every parsed
                    // response replaces the adapter; a JSONException skips it and is only printed.
                    adapter = new ViewLogisticsAdapter(logisticsList, PCSViewLogisticsActivity.this);
                    listview.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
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
