/*
 * Lists every service voucher of one order, whose id arrives as the shop_order_id extra. initData
 * fetches the vouchers on a worker thread and hands them to a handler on the main thread. The
 * handler fills the shop header from the first voucher, stores the list in the shared DataHelper
 * and refreshes the adapter built in initView. Adapter callbacks open a voucher, its evaluation or
 * an existing rating, and a child's result reloads the list only when the shared volume status
 * flag was raised.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.VolumeAdapter;
import com.business.data.DataHelper;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.example.util.GlideUtil;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceVolumeListActivity extends SystemBlueFragmentActivity {
    private String shop_order_id;
    /**
     * Replaced wholesale by each load rather than filled in place; toMerchants and toChatBus read
     * whichever list is current.
     */
    private ArrayList<Volume> list = new ArrayList<Volume>();
    private VolumeAdapter adapter;
    private ProgressDialog pro;
    private ImageView shop_img;
    private TextView store_name, date_added_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servervolumelist);
        shop_order_id = getIntent().getStringExtra("shop_order_id");
        pro = new ProgressDialog(this);
        pro.setMessage(getResources().getString(R.string.loading));
        // initData runs before initView; this works because the handler delivers on the main
        // thread only after onCreate returns, by which time the adapter and header views exist.
        initData();

        initView();
    }

    public void toApplyrefund(View view) {
        // Each entry of the shared refund list is reset to unchanged before the selection screen
        // opens; an empty list just skips the loop.
        for (int i = 0; i < DataHelper.getrefundlist().size(); i++) {
            DataHelper.getrefundlist().get(i).setChange(false);
        }
        startActivityForResult(new Intent(getApplicationContext(),
                        SelectVolumeActivity.class),
                0);
    }

    public void toChatBus(View view) {
        // Chat needs a customer, taken from the first voucher, so nothing happens until a load has
        // returned at least one voucher.
        if (list.size() > 0) {
            startActivity(new Intent(getApplicationContext(),
                    ChatRoomActivity.class)
                    .putExtra("cId", list.get(0).getCustomer_id())
                    .putExtra("uName", list.get(0).getCustomer_name())
                    .putExtra("id", "1"));

        }

    }

    /**
     * Created on the main thread, so messages from the worker in initData are handled there; what
     * 0 is the only case acted on.
     */
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                list = (ArrayList<Volume>) msg.obj;

                // Header fields keep their previous text when the order has no vouchers.
                if (list.size() > 0) {
                    GlideUtil.imageLoad(shop_img, list.get(0).getShop_image());
                    store_name.setText(list.get(0).getShop_name());
                    date_added_tv.setText(getResources().getString(R.string.tv_DateAdded)
                            + list.get(0).getDate_added());

                }
                // The list is published to DataHelper before the adapter refresh, even when it is
                // empty.
                DataHelper.setVolumeList(list);
                adapter.refesh(list);
            }
        }
    };

    public void initData() {
        if (!this.isFinishing()) {
            pro.show();
        }
        // No request is made without an order id.
        if (shop_order_id != null) {
            new Thread() {
                public void run() {
                    List<Volume> list = JsonObject.getVolume(
                            ServiceVolumeListActivity.this, shop_order_id);
                    Message msg = new Message();
                    msg.what = 0;
                    // A null result becomes an empty list so the handler can call size() on it.
                    if (list == null) {
                        list = new ArrayList<Volume>();
                    }
                    msg.obj = list;
                    handle.sendMessage(msg);
                    pro.dismiss();
                }
            }.start();
        }
    }

    public void initView() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.servicevolume));
        shop_img = (ImageView) findViewById(R.id.img_business_imges);
        store_name = (TextView) findViewById(R.id.store_name);
        TextView order_no = (TextView) findViewById(R.id.order_no);
        order_no.setText(getResources().getString(
                        R.string.tv_OrderID)
                        + shop_order_id);
        date_added_tv = (TextView) findViewById(R.id.date_added);
        ListView listView = (ListView) findViewById(R.id.list);
        // The adapter starts with the initial empty list and is then fed each loaded list through
        // refesh.
        adapter = new VolumeAdapter(this, list);
        listView.setAdapter(adapter);
        adapter.setOnClickItem(new VolumeAdapter.OnClickItem() {

            @Override
            public void toServiceVolume(Volume volume) {
                Intent intent = new Intent();
                intent.putExtra("volume", volume);
                intent.setClass(ServiceVolumeListActivity.this,
                        ServiceVolumeActivity.class);
                startActivityForResult(intent, 0);
            }

            @Override
            public void toMerchants(int position) {
                Intent intent = new Intent();
                intent.setClass(ServiceVolumeListActivity.this,
                        MerchantsEvaluationActivity.class);
                // The position indexes the current list field, which the handler swapped in
                // together with the adapter refresh, so the two stay aligned.
                intent.putExtra("Volume", (Serializable) list.get(position));
                startActivityForResult(intent, 0);
            }

            @Override
            public void toHaveEva(String shop_product_volume_id) {
                Intent intent = new Intent();
                intent.putExtra("rating_id", shop_product_volume_id);
                intent.setClass(ServiceVolumeListActivity.this,
                        HaveEvaluationActivity.class);
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three child screens started for a result use request code 0, so the flag, raised by
        // ServiceVolumeActivity after an evaluation, decides whether to reload; it is then cleared
        // so the next return does not reload again.
        if (DataHelper.getVolumeStatus()) {
            initData();
            DataHelper.setVolumeStatus(false);
        }

    }

    public void back(View view) {
        finish();
    }

}
