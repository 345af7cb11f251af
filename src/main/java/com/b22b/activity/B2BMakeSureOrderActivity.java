/*
 * Lists the orders that the last cart submission produced, read from B2BDataHelper where an
 * earlier step stored them, and offers a jump to the customer's order screen.
 */
package com.b22b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.adpter.OrderAdapter;
import com.b22b.bean.B2BOrderBean;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

/**
 * Shown after the cart posted its lines to Global.postOrder: the order lines the server made of
 * them (B2BDataHelper.getOrderList, filled by JsonXutil.getOrderList). Each order waits for its
 * deposit; the button opens those orders.
 */
public class B2BMakeSureOrderActivity extends SystemBlueFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_list);
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_confirm_order);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.b2b_list);
        // Nothing is fetched here; a null or empty stored list shows the empty label instead of
        // the list.
        List<B2BOrderBean> orderList = B2BDataHelper.getJsonInstance().getOrderList();
        if (orderList == null || orderList.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.b2b_list_empty).setVisibility(View.VISIBLE);
        } else {
            listView.setAdapter(new OrderAdapter(orderList, this));
        }
        Button button = (Button) findViewById(R.id.b2b_list_button);
        // The shared list layout's button is made visible and labelled for this screen.
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.b2b_view_orders);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B2BMakeSureOrderActivity.this, B2BMyOrderActivity.class);
                // The customerWDJ extra opens B2BMyOrderActivity on its deposit tab (index 1);
                // finishing here keeps back from returning to this confirmation.
                intent.putExtra("customerWDJ", "customerWDJ");
                startActivity(intent);
                finish();
            }
        });
    }
}
