/*
 * Shows a product wishlist fetched from the server and lets the user open a product, add it to the
 * cart or delete it from the list. Each onResume runs WishAsyncTask, which parses the reply into
 * Commodity objects, stores them in wishList and in MainApplication, and refreshes MyAdapter. Rows
 * are marked when their product id appears in favoriteList, which is read from local DataHelper
 * records. Add-to-cart and delete run on plain threads that write the reply into the shared field
 * response and then post to startHandler, which parses it on the main thread: message 0 handles
 * add-to-cart, message 1 handles delete.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Commodity;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistActivity extends SystemBlueFragmentActivity implements
        OnClickListener {

    private ListView listview_wish;
    private MyAdapter myadapter;
    private DataHelper db;
    /**
     * Request body for add-to-cart, built on the main thread and then read by the worker thread
     * that sends it.
     */
    private JSONObject commodity;
    /**
     * Product ids that have a local DataHelper record under "shopping_product_favorite"; getView
     * uses it to show or hide the iv_change marker.
     */
    private List<String> favoriteList;
    /**
     * Backing list for MyAdapter, read by index in every adapter method; WishAsyncTask replaces it
     * as a whole and publishes it to MainApplication.
     */
    private List<Commodity> wishList;
    /**
     * Raw reply of the latest add-to-cart or delete request, written by the worker thread before
     * it posts to startHandler, which then reads it.
     */
    private String response;
    private LinearLayout ll_img_nodata;
    private CustomProgressDialog pro;
    private ImageView img_nodata;


    /**
     * Both lists start non-null so the adapter and contains checks never see null, even before
     * onCreate replaces wishList.
     */
    public WishlistActivity() {
        wishList = new ArrayList<Commodity>();
        favoriteList = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        MainApplication.getInstance().addActivity(this);
        new CustomProgressDialog(this);
        // The dialog stays up until the first WishAsyncTask result dismisses it.
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        // Takes the list MainApplication holds, which WishAsyncTask sets after each fetch, so
        // earlier results can appear before the new reply arrives.
        wishList = MainApplication.getInstance().getWishList();

        findViewById(R.id.img_wish_fh).setOnClickListener(this);
        listview_wish = (ListView) findViewById(R.id.listview_wish);
        ll_img_nodata = (LinearLayout) findViewById(R.id.ll_img_nodata);
        img_nodata = (ImageView) findViewById(R.id.img_nodata);
        Util.setImageLanguage(img_nodata,this, R.drawable.nodata_cn, R.drawable.nodata_en,R.drawable.nodata_hk);

        // db is created only here, before any use in this screen.
        if (db == null) {
            db = new DataHelper(this);
        }
        // Loaded once here and reloaded only after a row tap clears a record.
        favoriteList = db.ActionUId(new String[]{"shopping_product_favorite"});

        myadapter = new MyAdapter();
        listview_wish.setAdapter(myadapter);
        listview_wish.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Opens the product detail screen with request code 1 so that its outcome comes
                // back through onActivityResult.
                Intent intent = new Intent(WishlistActivity.this, CommodityChildActivity.class);
                intent.putExtra("id", wishList.get(position).getId());
                intent.putExtra("product", "product");
                intent.putExtra("uname", getResources().getString(R.string.tv_MyWishList));
                startActivityForResult(intent, 1);

                // 清除该商品的推送记录
                String push_id = db.PushIdbyUId(wishList.get(position).getId(), new String[]{"shopping_product_favorite"});
                // The push id is read before DelPushByUid removes the record, because it is no
                // longer found afterwards; an empty id means there is no push to report, so no
                // request is sent.
                db.DelPushByUid(wishList.get(position).getId(), new String[]{"shopping_product_favorite"});
                if (!push_id.equals("")) {
                    new PushIDAsyncTask().execute(push_id);
                }
                // Reloading the ids and notifying the adapter hides this product's marker without
                // a new fetch.
                favoriteList = db.ActionUId(new String[]{"shopping_product_favorite"});
                myadapter.setList();
            }
        });


    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen ends with result code 2, this screen returns the same code and
        // closes, so the code passes on to whichever screen started this one.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wish_fh:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from the detail screen refetches
        // the list.
        new WishAsyncTask().execute();
    }

    /**
     * Fetches the wishlist in the background and rebuilds the screen from the reply on the main
     * thread.
     */
    class WishAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // 获取
            String urlgetcart = Httpconection.HttpGet(WishlistActivity.this,
                    Global.wishlist);
            return urlgetcart;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed for every outcome, including errors, so the first-load dialog never stays
            // open.
            pro.dismiss();
            // The list starts empty, so a failed request or an unsuccessful reply leaves an empty
            // wishlist.
            List<Commodity> list = new ArrayList<Commodity>();
            if (result != null && !result.equals("error")) {
                // 解析

                try {
                    JSONObject jsonobj = new JSONObject(result);
                    // get returns an Object, so this only matches a JSON boolean true; a string
                    // "true" fails the check and adds no products.
                    if (jsonobj.get("success").equals(true)) {
                        JSONArray jsonarray = jsonobj.getJSONObject("data")
                                .getJSONArray("products");
                        JSONObject item;
                        int len = jsonarray.length();
                        // Each element of data.products becomes one Commodity; "special" is kept
                        // as a string and may be "false" or empty when there is no special price.
                        for (int i = 0; i < len; i++) {
                            item = jsonarray.getJSONObject(i);
                            Commodity line = new Commodity();
                            line.setName(item.getString("name"));
                            line.setImgsrc(item.getString("thumb"));
                            line.setPrice(item.getString("price"));
                            line.setSpecial_formated(item.getString("special"));
                            line.setId(item.getString("product_id"));
                            list.add(line);
                        }
                    }

                } catch (JSONException e) {
                    // A parse error partway through keeps the products already added to list, and
                    // the code below still publishes them.
                    e.printStackTrace();
                }
            } else {
                ToastUtil.NetworkToast(0);
            }
            // The list is replaced even on failure, so the no-data image then shows in place of
            // stale rows.
            wishList = list;
            MainApplication.getInstance().setWishList(wishList);
            // Exactly one of the no-data image and the list is visible at a time.
            if (wishList.size() > 0) {
                ll_img_nodata.setVisibility(View.GONE);
                listview_wish.setVisibility(View.VISIBLE);
            } else {
                ll_img_nodata.setVisibility(View.VISIBLE);
                listview_wish.setVisibility(View.GONE);
            }

            myadapter.setList();

        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView mImageView;
        TextView tv_name; // 名称
        TextView tv_price;
        TextView tv_model; // 原价（划线）
        ImageView iv_change;
    }

    /**
     * Reads wishList directly rather than keeping a copy, so any change to that field shows once
     * notifyDataSetChanged runs.
     */
    public class MyAdapter extends BaseAdapter {
        ViewHolder mHolder;


        /**
         * Only notifies; callers must assign wishList or favoriteList first.
         */
        public void setList() {


            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return wishList.size();
        }

        @Override
        public Object getItem(int position) {
            return wishList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it has no link to the product id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row is inflated and its holder built only when no recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(WishlistActivity.this).inflate(
                        R.layout.wishlist_item, null);
                mHolder = new ViewHolder();
                mHolder.mImageView = (ImageView) convertView
                        .findViewById(R.id.img_wish);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_wish_name);

                mHolder.tv_model = (TextView) convertView.findViewById(R.id.tv_wish_model);
                mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_wish_price);
                mHolder.iv_change = (ImageView) convertView.findViewById(R.id.iv_change);

                // The strike-through flag is set once at inflation; recycled rows keep it on their
                // paint.
                mHolder.tv_model.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            GlideUtil.dontAnimate(mHolder.mImageView,wishList.get(position).getImgsrc());
            mHolder.tv_name.setText(wishList.get(position).getName());

            // A special price counts only if it is non-null, not "false" and not empty. For
            // example, with price "100" and special "80", tv_model shows "100" struck through and
            // tv_price shows "80". With special "false", tv_model is hidden and tv_price shows
            // "100".
            if (wishList.get(position).getSpecial_formated() != null
                    && !wishList.get(position).getSpecial_formated().equals("false")
                    && !wishList.get(position).getSpecial_formated().equals("")) {
                mHolder.tv_model.setVisibility(View.VISIBLE);
                mHolder.tv_model.setText(wishList.get(position).getPrice());
                mHolder.tv_price.setText(wishList.get(position).getSpecial_formated());
            } else {
                mHolder.tv_model.setVisibility(View.GONE);
                mHolder.tv_price.setText(wishList.get(position).getPrice());
            }

            // Recycled rows need both branches, or a hidden or shown marker would carry over to
            // another product.
            if (favoriteList.contains(wishList.get(position).getId())) {
                // 显示
                mHolder.iv_change.setVisibility(View.VISIBLE);
            } else {
                // 隐藏
                mHolder.iv_change.setVisibility(View.INVISIBLE);
            }

            // 加入购物车
            convertView.findViewById(R.id.img_wish_add).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Listeners are re-attached on every getView, so each click uses the
                            // position of the row as it is currently bound.
                            pro.show();

                            // The body sent is {"product_id": <id>, "quantity": "1"}; a
                            // JSONException here is only logged and the request is still sent.
                            commodity = new JSONObject();
                            try {
                                commodity.put("product_id", wishList.get(position)
                                        .getId());
                                commodity.put("quantity", "1");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // Network work runs off the main thread; the result goes back only
                            // through startHandler.
                            new Thread() {
                                public void run() {
                                    try {
                                        response = Httpconection.httpClient(
                                                WishlistActivity.this, Global.add_cart,
                                                commodity);
                                        Log.e("cart---get", response + "//");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    // Message 0 is posted even when the request threw, so the
                                    // handler always dismisses the dialog; response may then still
                                    // hold an older reply.
                                    startHandler.sendEmptyMessage(0);
                                }

                                ;
                            }.start();

                        }
                    });

            // 删除
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                // Shared by both dialog buttons; only the positive button starts a deletion.
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE: // "OK"

                            pro.show();
                            new Thread() {
                                public void run() {
                                    try {
                                        // Sends a DELETE to the wishlist URL followed by "/" and
                                        // the product id, for example ".../42" for product id 42.
                                        response = Httpconection.httpDelete(
                                                WishlistActivity.this,
                                                Global.wishlist
                                                        + "/"+wishList
                                                        .get(position)
                                                        .getId());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    // The row position rides in arg1 so the handler knows which
                                    // entry to remove once the reply succeeds.
                                    Message msg = new Message();
                                    msg.arg1 = position;
                                    msg.what = 1;
                                    startHandler.sendMessage(msg);
                                }

                                ;
                            }.start();
                            break;
                        case AlertDialog.BUTTON_NEGATIVE: // "Cancel"
                            break;
                    }
                }
            };
            // Deletion happens only after the user confirms in a dialog.
            convertView.findViewById(R.id.img_wish_shanchu).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 弹出窗口确认删除
                            AlertDialog isExit = new AlertDialog.Builder(WishlistActivity.this)
                                    .create();
                            // 设置对话框标题
                            isExit.setTitle(getString(R.string.tv_systemtip));
                            // 设置对话框消息
                            isExit.setMessage(getString(R.string.tv_suredelete));
                            // 添加选择按钮并注册监听
                            isExit.setButton(getString(R.string.tv_queren),
                                    listener);
                            // setButton fills BUTTON_POSITIVE and setButton2 fills
                            // BUTTON_NEGATIVE, the two cases the listener switches on.
                            isExit.setButton2(getString(R.string.tv_cancel), listener);
                            // 显示对话框
                            isExit.show();
                        }
                    });

            return convertView;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so MainApplication stops holding this activity.
        MainApplication.getInstance().removeActivity(this);
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views and wishList.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JSONObject jsonobj;
            switch (msg.what) {
                case 0:
                    pro.dismiss();
                    try {
                        // A null response or the literal "error" counts as a network failure; any
                        // other text must parse as JSON with a success field.
                        if (response != null && !response.equals("error")) {
                            jsonobj = new JSONObject(response);
                            if (jsonobj.get("success").equals(true)) {
                                ToastUtil.NetworkToast(1);
                            } else {
                                ToastUtil.NetworkToast(2);
                            }
                        } else {
                            // 提示网络错误
                            ToastUtil.NetworkToast(0);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    pro.dismiss();

                    // On success the entry is removed locally and the shared copy is updated; no
                    // new fetch is made.
                    int pos = msg.arg1;
                    try {
                        if (response != null && !response.equals("error")) {
                            jsonobj = new JSONObject(response);
                            if (jsonobj.get("success").equals(true)) {
                                ToastUtil.NetworkToast(1);

                                // remove(int) removes by index, so pos must still match the row
                                // that was confirmed.
                                wishList.remove(pos);
                                MainApplication.getInstance().setWishList(wishList);
                                myadapter.notifyDataSetChanged();

                            } else {
                                ToastUtil.NetworkToast(2);
                            }
                        } else {
                            // 提示网络错误
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Reports a push id to the push URL followed by "/" and the id, sending no body and using the
     * application context.
     */
    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            String pushid = arg0[0];
            String responsedata = null;
            try {
                responsedata = Httpconection
                        .httpClient(WishlistActivity.this.getApplicationContext(), Global.push + "/"
                                + pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.equals("error")) {
            }
        }

    }

}
