/*
 * Shows the purchasing agent's products grouped by category in an expandable list, and lets the
 * user add, edit, list, unlist and delete them. GetListAsyncTask fetches the JSON, PCSJsonXutil
 * parses its categories into myCommotidyList, and the adapter is given that list with every group
 * expanded. Row callbacks from PCSServiceAdapter find the product id by group and child position,
 * open a choice dialog and call PCSJsonXutil on a worker thread. After a successful call they
 * change the matching entry and hand the list to the adapter again on the main thread. The list is
 * reloaded when the add/edit screen returns RESULT_OK, or in onResume when the shared
 * id_service_refesh flag is 1.
 */
package com.talleren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.syvarix.chatuidemo.ui.BaseActivity;
import com.talleren.adpter.PCSServiceAdapter;
import com.talleren.bean.Commodity;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购所商品 页面
 *
 */
public class PCSCommodityActivity extends BaseActivity {
    /**
     * Progress dialog shown for the first load and for each reload after RESULT_OK; onPostExecute
     * dismisses it whatever the response.
     */
    private CustomProgressDialog pro;
    private ImageView right_img;
    private MyExpandableListView my_list;
    private LinearLayout layout_no_data;
    private TextView title_tv, style_text;
    /**
     * Replaced as a whole on each load, so the group and child positions the adapter reports
     * always index into the most recently fetched list.
     */
    private List<Commodity> myCommotidyList = new ArrayList<Commodity>();//商品分类列表
    private PCSServiceAdapter adapter;
    /**
     * Holds only the task started in onCreate; the tasks started in onResume and onActivityResult
     * are not kept here, so onDestroy can cancel only this one.
     */
    private GetListAsyncTask asyncTask;

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pcs_addservice);
        pro = new CustomProgressDialog(this);
        // pro ends up holding the dialog returned by createDialog, and that is the one shown here
        // and dismissed in onPostExecute.
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        initView();
        // Started after initView, because onPostExecute uses layout_no_data, my_list and adapter,
        // which initView assigns.
        asyncTask = new GetListAsyncTask();
        asyncTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // id_service_refesh lives on the PCSJsonXutil singleton; resetting it to 0 before the
        // reload means one refresh per time it is set to 1. No progress dialog is shown for this
        // reload.
        if (PCSJsonXutil.getInstance().id_service_refesh == 1) {
            Log.e("id_service_refesh: ", PCSJsonXutil.getInstance().id_service_refesh + "-----");
            PCSJsonXutil.getInstance().id_service_refesh = 0;
            new GetListAsyncTask().execute();
        }
    }

    /**
     * 新增商品
     *
     * @param view
     */
    public void addServer(View view) {
        // Request code 0 sends the result to onActivityResult, which reloads the list on
        // RESULT_OK.
        Intent intent = new Intent();
        intent.setClass(this, PCSCommodityAddActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Wires the title bar, the list and the adapter callbacks; every callback reads products from
     * myCommotidyList by the positions the adapter passes in.
     */
    public void initView() {

        // 顶部控件
        findViewById(R.id.img_fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.purchasing_goods));
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        // 中间控件
        right_img = (ImageView) findViewById(R.id.right_img);
        // Opens the same add screen as addServer, with request code 0 and without the product_id
        // extra that onItemClick sends.
        right_img.setBackgroundResource(R.drawable.xinzeng);
        right_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PCSCommodityActivity.this, PCSCommodityAddActivity.class);
                startActivityForResult(intent, 0);

            }
        });
        style_text = (TextView) findViewById(R.id.style);
        my_list = (MyExpandableListView) findViewById(R.id.my_list);
        // Passing null removes the default expand/collapse arrow from the group rows.
        my_list.setGroupIndicator(null);
        // Consuming the group click keeps every group open in the state onPostExecute left it,
        // expanded.
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//返回true消费点击，分组不折叠
            }
        });
        adapter = new PCSServiceAdapter(this);
        my_list.setAdapter(adapter);

        // The whole list comes from a single request with no paging, so the footer and both pull
        // gestures are turned off.
        my_list.removeFootView();
        my_list.setPullRefreshEnable(false);
        my_list.setPullLoadEnable(false);
        adapter.setOnClick(new PCSServiceAdapter.onClick() {
            @Override
            public void setStatus(final int groupPosition, final int childPosition) {
                // Positions index straight into myCommotidyList: group 1, child 2 picks the third
                // product of the second category.
                final String purchasing_agent_product_id = myCommotidyList.get(groupPosition)
                        .getPurchasing_agent_products().get(childPosition).getPurchasing_agent_product_id();
                setstatus(purchasing_agent_product_id, groupPosition, childPosition);


            }

            @Override
            public void onItemClick(int groupPosition, int childPosition) {//开始编辑商品
                Intent intent = new Intent();
                // The product_id extra gives the edit screen the product to load; request code 0
                // again routes a RESULT_OK back to a reload.
                intent.putExtra("product_id", myCommotidyList.get(groupPosition)
                        .getPurchasing_agent_products().get(childPosition).getPurchasing_agent_product_id());
                intent.setClass(getApplicationContext(), PCSCommodityAddActivity.class);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onItemLongClick(final int groupPosition, final int childPosition) {
                final String purchasing_agent_product_id = myCommotidyList.get(groupPosition)
                        .getPurchasing_agent_products().get(childPosition).getPurchasing_agent_product_id();
                // The status is read at the moment of the long press and captured, so the dialog
                // offers the opposite action to that status.
                final String status =
                        myCommotidyList.get(groupPosition).getPurchasing_agent_products().get(childPosition).getStatus();
                setLongClick(purchasing_agent_product_id, groupPosition, childPosition, status);

            }

            @Override
            public void onDeleteClick(final int groupPosition, final int childPosition) {
                final String purchasing_agent_product_id = myCommotidyList.get(groupPosition)
                        .getPurchasing_agent_products().get(childPosition).getPurchasing_agent_product_id();
                        // The server call inside blocks on the network, so it runs away from the
                        // main thread; only the list change is posted back.
                        new Thread() {
                            public void run() {
                                Log.e("run: ", "000000000000");
                                new Thread() {
                                    public void run() {
                                        boolean success = PCSJsonXutil.getInstance()
                                                .isCloseProduct(PCSCommodityActivity.this, purchasing_agent_product_id);
                                        if (success) {
                                            // The adapter shows this very list, so it is changed on
                                            // the main thread, together with the redraw.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                            .remove(childPosition);
                                                    // Removing a category's last product drops the whole
                                                    // group: a group holding one product disappears, and
                                                    // every later group moves up one position.
                                                    if (myCommotidyList.get(groupPosition).getPurchasing_agent_products().size() < 1) {
                                                        myCommotidyList.remove(groupPosition);
                                                    }
                                                    adapter.setList(myCommotidyList);
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        }.start();
            }
        });
    }

    private void setLongClick(final String purchasing_agent_product_id, final int groupPosition,
                              final int childPosition, final String status) {
        // items stays empty when status is neither "online" nor "offline", and then the dialog
        // shows only its title and Cancel.
        String[] items = {};
        // No dialog opens for a product without an id.
        if (purchasing_agent_product_id != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.tv_set));
            builder.setNegativeButton(getResources().getString(R.string.cancel), null);
            if (status.equals("online")) {
                items = new String[]{getResources().getString(R.string.shop_down),
                        getResources().getString(R.string.only_delete)};
            } else if (status.equals("offline")) {
                items = new String[]{getResources().getString(R.string.shop_up),
                        getResources().getString(R.string.only_delete)};
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index into items: 0 is the list/unlist toggle and 1 is delete,
                    // matching the order the array was built in.
                    switch (which) {
                        case 0:
                            if (status.equals("online")) {
                                new Thread() {
                                    public void run() {
                                        // Sends the opposite of the current status, so an "online"
                                        // product is set "offline" on the server.
                                        boolean success = PCSJsonXutil.getInstance()
                                                .isOnline(PCSCommodityActivity.this, purchasing_agent_product_id, "offline");
                                        // The local entry changes only when the server reports
                                        // success; the adapter gets the list on the main thread in
                                        // either case.
                                        if (success) {
                                            myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                    .get(childPosition).setStatus("offline");
                                        }
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                adapter.setList(myCommotidyList);
                                            }
                                        });
                                    }
                                }.start();
                            } else if (status.equals("offline")) {
                                // Mirror of the branch above: an "offline" product is sent
                                // "online" and, on success, marked "online" locally.
                                new Thread() {
                                    public void run() {
                                        boolean success = PCSJsonXutil.getInstance()
                                                .isOnline(PCSCommodityActivity.this, purchasing_agent_product_id, "online");
                                        if (success) {
                                            myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                    .get(childPosition).setStatus("online");
                                        }
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                adapter.setList(myCommotidyList);
                                            }
                                        });
                                    }
                                }.start();
                            }
                            break;
                        case 1:
                            // Same delete path as onDeleteClick: on success the product is
                            // removed, with its group when that group becomes empty, on the main
                            // thread.
                            new Thread() {
                                public void run() {
                                    boolean success = PCSJsonXutil.getInstance()
                                            .isCloseProduct(PCSCommodityActivity.this, purchasing_agent_product_id);
                                    if (success) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                        .remove(childPosition);
                                                if (myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                        .size() < 1) {
                                                    myCommotidyList.remove(groupPosition);
                                                }
                                                adapter.setList(myCommotidyList);
                                            }
                                        });
                                    }
                                }
                            }.start();
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Unlike setLongClick, this dialog offers both list and unlist whatever the product's current
     * status.
     */
    private void setstatus(final String purchasing_agent_product_id, final int groupPosition,
                           final int childPosition) {
        if (purchasing_agent_product_id != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.set_product_status));
            builder.setNegativeButton(getResources().getString(R.string.cancel), null);
            builder.setItems(new String[]{getResources().getString(R.string.shop_up),
                            getResources().getString(R.string.shop_down)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    new Thread() {
                                        public void run() {
                                            // Index 0 sends "online"; index 1 below sends
                                            // "offline". The local status changes only after a
                                            // successful call.
                                            boolean success = PCSJsonXutil.getInstance()
                                                    .isOnline(PCSCommodityActivity.this, purchasing_agent_product_id,
                                                            "online");
                                            if (success) {
                                                myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                        .get(childPosition).setStatus("online");
                                            }
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    adapter.setList(myCommotidyList);
                                                }
                                            });
                                        }
                                    }.start();
                                    break;
                                case 1:
                                    new Thread() {
                                        public void run() {
                                            boolean success = PCSJsonXutil.getInstance()
                                                    .isOnline(PCSCommodityActivity.this, purchasing_agent_product_id,
                                                            "offline");
                                            if (success) {
                                                myCommotidyList.get(groupPosition).getPurchasing_agent_products()
                                                        .get(childPosition).setStatus("offline");
                                            }
                                            // Re-handing the same list lets the adapter redraw the
                                            // row with its new status.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    adapter.setList(myCommotidyList);
                                                }
                                            });
                                        }
                                    }.start();
                                    break;
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Request code 0 is the only one this activity starts activities with, both for adding and for
     * editing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The list is reloaded only when the add or edit screen reports RESULT_OK. A
                // cancelled or backed-out screen leaves the current list and the progress dialog
                // untouched.
                if (resultCode == RESULT_OK) {
                    pro.show();
                    // This reload task is not stored in asyncTask, so onDestroy does not cancel
                    // it.
                    new GetListAsyncTask().execute();
                }
            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts doInBackground, and a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the views are not touched after destruction.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTask.cancel(true);
        }
        this.finish();
    }

    /**
     * The String parameters and Integer progress are unused; the String result is the raw response
     * body.
     */
    class GetListAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // The GET runs off the main thread; onPostExecute treats a null result or the literal
            // "error" as a failed request.
            String result = Httpconection.HttpClientGet(PCSCommodityActivity.this, Global.purchasing_product);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog closes on every path, including a
            // JSONException.
            pro.dismiss();
            try {
                if (result != null && !result.equals("error")) {
                    JSONObject obj = new JSONObject(result);
                    // Only a JSON boolean true matches here; a string "true" or the number 1 goes
                    // to toastError, and a missing "success" key throws and is caught below.
                    if (obj.get("success").equals(true)) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("categories");
                        // An empty categories array shows the no-data layout; the list is still
                        // replaced and set below, leaving the adapter empty.
                        if (array.length() == 0) {
                            layout_no_data.setVisibility(View.VISIBLE);
                            my_list.setVisibility(View.GONE);
                        } else {
                            layout_no_data.setVisibility(View.GONE);
                            my_list.setVisibility(View.VISIBLE);
                        }
                        // The parsed list replaces the old one, so later callbacks index into this
                        // new list.
                        myCommotidyList = PCSJsonXutil.getInstance().mCommodityBean(array.toString());
                        adapter.setList(myCommotidyList);
                        // Every group is expanded, for example groups 0, 1 and 2 for three
                        // categories, and the consumed group click keeps them open.
                        for (int i = 0; i < myCommotidyList.size(); i++) {
                            my_list.expandGroup(i);
                        }
                    } else {
                        PCSJsonXutil.getInstance().toastError(obj);
                    }
                } else {
                    // Reached when the request returned null or "error"; nothing in the view
                    // changes apart from the dismissed dialog.
                    ToastUtil.NetworkToast(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
