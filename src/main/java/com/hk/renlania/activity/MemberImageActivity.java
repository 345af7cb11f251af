/*
 * Shows the members of one activity in a grid, loading them page by page and letting the host
 * remove a member. The activity id and host id come from the launching Intent. onPost appends each
 * page to mCustomerBeanList and adds a null entry as a load-more cell when the page came back
 * full. Tapping that null cell advances START and calls initData for the next page, while tapping
 * a member opens UserinfoActivity with its customer id. For the host only, a long press asks for
 * confirmation, sends the delete request on a worker thread and passes the reply to startHandler,
 * which updates the list on the main thread.
 */
package com.hk.renlania.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.android.modle.bean.activity.bean.ActivityInforBean.ActivityBean.ActivityCustomersBean;
import com.bravimex.global2buy.R;
import com.event.BaseActivitys;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.adapter.CustomerImageAdapter;
import com.hk.renlania.network.util.Global;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示成员
 */
public class MemberImageActivity extends BaseActivitys {

    private GridView add_img_gridview;
    private CustomerImageAdapter adapter;
    /**
     * Members shown in the grid, in adapter order. It is null until the first onPost assigns it,
     * and its last element is null while more pages may exist.
     */
    private List<ActivityCustomersBean> mCustomerBeanList;
    private ArrayList<ShopImage> imageItem = new ArrayList<>();
    private List<String> pathList = new ArrayList<String>();
    private int activity_host_id;
    private int activity_id;
    /**
     * Raw body of the last delete request, written by the worker thread and read by startHandler;
     * null or "error" counts as a network failure.
     */
    private String response;
    /**
     * Offset of the next page to request; 0 means the first page, which onPost treats as a
     * replacement rather than an append.
     */
    private int START = 0;
    /**
     * Page size sent with the request: 7 for the first page, then 8. With the trailing load-more
     * cell this keeps the cell count at a multiple of 8, e.g. 7 + 1 = 8, then 15 + 1 = 16.
     */
    private int LIMIT = 7;
    public ProgressDialog pro;
    private int colors_id;

    @Override
    public void beforeData() {
        super.beforeData();
        activity_host_id = getIntent().getIntExtra("activity_host_id", 0);
        activity_id = getIntent().getIntExtra("activity_id", 0);
        // The dialog stays up until onPost handles a page result.
        pro = new ProgressDialog(this);
        pro.setMessage(getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        Log.e(".........", activity_id + "===");
        pro.show();

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_member);

        setColor();
        MainApplication.getInstance().addActivity(this);
        colors_id = getIntent().getIntExtra("colors_id", 0);
        // colors_id == 1 switches the title bar to the activity colour scheme.
        if (colors_id == 1) {
            findViewById(me.shihao.library.R.id.title).setBackgroundResource(
                    R.color.activity_title_color);
            setColorOne();
        }
        add_img_gridview = (GridView) findViewById(R.id.add_imagegridview);
        // The list is still null at this point; onPost hands the real data to the adapter through
        // refesh.
        adapter = new CustomerImageAdapter(getApplicationContext(), mCustomerBeanList);
        add_img_gridview.setAdapter(adapter);
        add_img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A null entry is the load-more cell added by onPost, not a member.
                if (mCustomerBeanList.get(position) == null) {
                    // Example: after the first page START goes from 0 to 7 and LIMIT from 7 to 8,
                    // so the next request asks for members 7 to 14.
                    START += LIMIT;
                    LIMIT = 8;
                    initData();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cId", "" + mCustomerBeanList.get(position).getCustomer_id());
                    intent.setClass(MemberImageActivity.this, UserinfoActivity.class);

                    startActivity(intent);
                }

            }
        });
        // Only the activity's host, whose customer id equals activity_host_id, gets the long-press
        // delete option; the null check covers MainApplication having no customer id.
        if (MainApplication.getInstance().getCustomer_id() != null
                && MainApplication.getInstance().getCustomer_id().equals(String.valueOf(activity_host_id))) {
            add_img_gridview.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The HTTP call runs off the main thread, and its result goes back
                            // through the shared response field and a message to startHandler.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // The request URL is Global.activity_delete followed by
                                        // activity_id, a slash and the pressed member's customer
                                        // id.
                                        response = Httpconection.HttpPut(
                                                MemberImageActivity.this,
                                                Global.activity_delete + activity_id + "/"
                                                        + mCustomerBeanList.get(position).getCustomer_id(), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Message meassage = new Message();
                                    // arg1 carries the grid position so the handler knows which
                                    // entry to remove on success.
                                    meassage.arg1 = position;
                                    meassage.what = 0;
                                    startHandler.sendMessage(meassage);
                                }

                            }.start();
                            dialog.dismiss();
                        }
                    };
                    // 创建dialog
                    CustomDialog.Builder dialog = new CustomDialog.Builder(
                            MemberImageActivity.this, false);
                    dialog.setMessage(R.string.delete_activity);
                    dialog.setTitle(R.string.tv_systemtip);
                    dialog.setPositiveButton(getString(R.string.tv_queren),
                            listener);
                    dialog.setNegativeButton(R.string.tv_cancel, new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }

                    );
                    dialog.create().show();
                    // Returning true consumes the long press, so it does not also fire the item
                    // click.
                    return true;
                }
            });
        }
    }

    /**
     * Created together with the activity on the main thread, so handleMessage runs there and may
     * change the adapter.
     */
    private Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (response == null || response.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject json = new JSONObject(response);
                            // success is compared with a boxed Boolean; a value that is neither
                            // true nor false shows no message.
                            if (json.get("success").equals(true)) {
                                int position = msg.arg1;
                                mCustomerBeanList.remove(position);
                                adapter.notifyDataSetChanged();
                                ToastUtil.NetworkToast(1);
                            } else if (json.get("success").equals(false)) {
                                // Every value in the error object is joined with a newline after
                                // each, then the final newline is cut before the toast.
                                JSONObject js = json.getJSONObject("error");
                                Iterator<?> keys = js.keys();
                                String Json = "";
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    Json += js.getString(key) + "\n";
                                }
                                ToastUtil.ToastString(Json.substring(0,
                                        Json.length() - 1));
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public List initAsyncTask() {
        // Fetches LIMIT members starting at START for this activity through HttpBean.
        List<ActivityCustomersBean> customerBeen= HttpBean.getInstance(getApplication()).mCustomerBeanList(activity_id, START, LIMIT);
        return customerBeen;
    }

    @Override
    public void onPost(List result) {
        super.onPost(result);
        if(pro != null){
            pro.dismiss();
        }
        // START 0 replaces the list; later pages first drop the trailing null load-more cell, then
        // append.
        if (START == 0) {
            mCustomerBeanList = result;
        } else {
            mCustomerBeanList.remove(mCustomerBeanList.size() - 1);
            mCustomerBeanList.addAll(result);
        }

        // A full page means more members may follow, so a null load-more cell is appended; a short
        // page ends paging.
        if (result.size() == LIMIT) {
            mCustomerBeanList.add(null);
        }
        adapter.refesh(mCustomerBeanList);
        Log.e("........", result.size() + "....");
    }

    @Override
    public void back(View view) {
        // Closes with result code 2 and an empty Intent for the caller.
        Intent intent = new Intent();
        setResult(2,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from MainApplication's activity list, pairing with addActivity in initView.
        MainApplication.getInstance().removeActivity(this);
    }
}
