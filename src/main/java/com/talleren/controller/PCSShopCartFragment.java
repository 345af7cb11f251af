/*
 * Shows the user's shopping cart as an expandable list of groups, each holding product items, and
 * sends the user's cart changes to a cart web service. Deletes, attribute updates, quantity saves
 * and checkout each run on a plain thread that stores the response in the shared result field and
 * posts a numbered message to handler, which parses it on the UI thread. GetCartAsyncTask fetches
 * the whole cart on every resume and after a delete or quantity save, replacing cartList and
 * refreshing the adapter. The flags id_edit and id_delete_success carry edit mode across these
 * asynchronous steps. The hosting PCSMainActivity drives edit mode through setEditCart and
 * forwards back presses to onKeyDown.
 */
package com.talleren.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.business.view.DynamicTagFlowLayout;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.activity.PCSMainActivity;
import com.talleren.activity.PCSShopOrderActivity;
import com.talleren.adpter.ShopCartAdapter;
import com.talleren.bean.AttributesBean;
import com.talleren.bean.B2BCartsBean;
import com.talleren.bean.B2BSmallProductsBean;
import com.talleren.bean.ShopOrderData;
import com.talleren.utils.PCSJsonXutil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class PCSShopCartFragment extends Fragment {
    /**
     * Root layout inflated in onCreateView; initView finds the list views inside it.
     */
    private View view;
    /**
     * Shown when the fetched cart is null or empty, hidden when it has at least one group.
     */
    private LinearLayout ll_cart;
    private ImageView img_cart_empty;

    private ExpandableListView my_list;
    private ShopCartAdapter adapter;
    /**
     * Response body of the latest thread request, written on a worker thread and read by handler
     * after the matching message arrives.
     */
    private String result;
    /**
     * Groups of cart items; each parse result replaces this reference, so it is passed to the
     * adapter through refesh after every change.
     */
    private List<B2BCartsBean> cartList = new ArrayList<>();

    /**
     * Attribute chooser, rebuilt by each setPopwind call and set to null when closed by its close
     * button or after a successful update; handler case 1 and onKeyDown check it for null.
     */
    private PopupWindow pop;
    private View viewPop;
    private ImageView img_pic;
    private ImageView iv_close;
    private TextView tv_name;
    private TextView tv_price;
    private RatingBar ratingBar;
    private DynamicTagFlowLayout dynamic_tag;
    private Button btn_submit;
    /**
     * Attribute id and name chosen in the popup; they start from the item's current attribute and
     * change on tag taps, then btn_submit sends them.
     */
    private String product_attribute_id = "";
    private String product_attribute_name = "";
    /**
     * One dialog reused for every request, dismissed by the handler cases, by the update thread or
     * by GetCartAsyncTask.onPostExecute.
     */
    private ProgressDialog pro;
    /**
     * 1 after a successful delete so the following reload stays in edit mode; set back to 0 only
     * by a successful quantity save.
     */
    private int id_delete_success = 0;
    /**
     * 1 while the cart is in edit mode; editAttribute opens the popup only in that state.
     */
    private int id_edit = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used.
        view = View.inflate(getActivity(), R.layout.pcs_shopcart, null);
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getActivity().getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PCSMainActivity) getActivity()).setEditDone();
        id_edit = 0;
        // Redraws the data already held in normal mode and unchecks each group while the fresh
        // fetch is still running.
        if (cartList != null && cartList.size() > 0) {
            adapter.refesh(cartList, 0);
            for (int i = 0; i < cartList.size(); i++) {
                adapter.setCheck(i, false);
            }
        }
        // Fetches on every resume; onPostExecute replaces cartList with the result.
        new GetCartAsyncTask().execute();//获取购物车数据
    }

    @Override
    public void onAttach(final Activity activity) {
        // Registered with the host before super.onAttach; it clears focus from whichever view
        // holds it and hides the soft keyboard for that view's window.
        PCSMainActivity.OnHideKeyboardListener onHideKeyboardListener = new PCSMainActivity.OnHideKeyboardListener() {

            @Override
            public boolean hideKeyboard() {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        };
        ((PCSMainActivity) getActivity()).setOnHideKeyboardListener(onHideKeyboardListener);
        super.onAttach(activity);
    }

    private void initView() {
        ll_cart = (LinearLayout) view.findViewById(R.id.ll_cart);
        img_cart_empty = (ImageView) view.findViewById(R.id.img_cart_empty);
        Util.setImageLanguage(img_cart_empty, getActivity(), R.drawable.cart_empty_cn, R.drawable.cart_empty_en, R.drawable.cart_empty_hk);
        my_list = (ExpandableListView) view.findViewById(R.id.my_list);
        adapter = new ShopCartAdapter(getActivity(), cartList);
        my_list.setAdapter(adapter);
        my_list.setGroupIndicator(null);
        // Returning true consumes group taps, so groups cannot be collapsed; onPostExecute expands
        // every group instead.
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        adapter.setOnItemClick(new ShopCartAdapter.OnItemClick() {
            @Override
            public void editAttribute(View view, int groupPos, int childPos) {
                Log.e("editAttribute: ", groupPos + "-------" + childPos);
                // Attribute editing is allowed only in edit mode.
                if (id_edit == 1) {
                    setPopwind(groupPos, childPos);
                    // A MATCH_PARENT popup shown with Gravity.FILL covers the whole window.
                    pop.showAtLocation(view, Gravity.FILL, 0, 0);
                }
            }

            @Override
            public void deleteCart(final String purchasing_agent_cart_id) {
                try {
                    pro.show();
                    // The delete runs off the UI thread; message 2 is sent even if the request
                    // threw, and the handler judges the outcome from result.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Appends the cart id to the cart endpoint, e.g. id 42 gives the
                                // endpoint followed by "/42".
                                result = Httpconection.httpDelete(getActivity(), Global.purchasing_shopcart + "/" + purchasing_agent_cart_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void addNum(int groupPos, int childPos) {
                // Changes the quantity only locally, e.g. 3 becomes 4; the server learns of it
                // when setEditCart(1) sends all quantities.
                int addQuantity = cartList.get(groupPos).getSmallBeanList().get(childPos).getQuantity();
                cartList.get(groupPos).getSmallBeanList().get(childPos).setQuantity(++addQuantity);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void subNum(int groupPos, int childPos) {
                // Decrements locally by one, e.g. 2 becomes 1; saved the same way as addNum.
                int subQuantity = cartList.get(groupPos).getSmallBeanList().get(childPos).getQuantity();
                cartList.get(groupPos).getSmallBeanList().get(childPos).setQuantity(--subQuantity);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void order(int groupPos, int childPos) {
                try {
                    final JSONObject obj = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < cartList.get(groupPos).getSmallBeanList().size(); i++) {
                        if (cartList.get(groupPos).getSmallBeanList().get(i).isItemCheck()) {
                            JSONObject object = new JSONObject();
                            object.put("purchasing_agent_cart_id", cartList.get(groupPos).getSmallBeanList().get(i).getB2b_cart_id());
                            array.put(object);
                        }
                    }
                    obj.put("purchasing_agent_carts", array);
                    System.out.println("obj" + obj);
                    // With nothing checked a toast is shown and no request is made.
                    if (array != null && array.length() != 0) {
                        pro.show();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // Cleared first so a request that throws leaves an empty
                                    // string, which fails parsing in handler case 4 and is caught
                                    // there instead of reusing an earlier response.
                                    result = "";
                                    result = Httpconection.httpClient(getActivity(), Global.purchasing_billing, obj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(4);
                            }
                        }.start();
                    } else {
                        ToastUtil.Toast(R.string.soon_donate_choose_goods);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh popup for the item at the given group and child positions and wires its tag,
     * close and submit actions.
     */
    void setPopwind(final int groupPosition, final int childPosition) {
        viewPop = getActivity().getLayoutInflater().inflate(R.layout.pcs_pop_shopcart, null);
        pop = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img_pic = (ImageView) viewPop.findViewById(R.id.img_pic);
        iv_close = (ImageView) viewPop.findViewById(R.id.iv_close);
        tv_name = (TextView) viewPop.findViewById(R.id.tv_name);
        tv_price = (TextView) viewPop.findViewById(R.id.tv_price);
        ratingBar = (RatingBar) viewPop.findViewById(R.id.ratingBar);
        dynamic_tag = (DynamicTagFlowLayout) viewPop.findViewById(R.id.dynamic_tag);
        btn_submit = (Button) viewPop.findViewById(R.id.btn_submit);

        GlideUtil.imageLoad(img_pic, cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_image());
        tv_name.setText(cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_name());
        // Price text is the group's left currency symbol followed by the item's attribute price,
        // e.g. "$" and "12.50" give "$12.50".
        tv_price.setText(cartList.get(groupPosition).getCurrency_left_symbol() + cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_attribute_price());
        // Index of the tag to highlight; if no attribute id matches the item's, it stays 0 so the
        // first tag is highlighted and the two selection fields are not reassigned here.
        int pos = 0;
        int attributeSize = cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().size();
        Log.e("setPopwind: ", attributeSize + "----");
        for (int i = 0; i < attributeSize; i++) {
            if (cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_attribute_id()
                    .equals(cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(i).getB2b_product_attribute_id())) {
                pos = i;
                product_attribute_id = cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(i).getB2b_product_attribute_id();
                product_attribute_name = cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(i).getName();
            }
        }
        // Tags must be set before setColor highlights one of them by index.
        dynamic_tag.setTags2(cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList());
        dynamic_tag.setColor(pos);
        dynamic_tag.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {

            @Override
            public void onClick(View v, String result, int position) {
                // A tap only highlights and records the choice; nothing is sent until submit.
                dynamic_tag.setColor(position);
                product_attribute_id = cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(position).getB2b_product_attribute_id();
                product_attribute_name = cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(position).getName();
            }
        });

        // Nulling pop lets handler case 1 skip dismissing a popup the user already closed.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                    pop = null;
                } else {
                    pop.dismiss();
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("attribute_id: ", product_attribute_id + "---");
                Log.e("attribute_name: ", product_attribute_name + "---");
                // The local item takes the new attribute before the request; on failure this local
                // change remains, since only success replaces cartList.
                cartList.get(groupPosition).getSmallBeanList().get(childPosition).setB2b_product_attribute_name(product_attribute_name);
                cartList.get(groupPosition).getSmallBeanList().get(childPosition).setB2b_product_attribute_id(product_attribute_id);
                try {
                    final JSONObject obj = new JSONObject();
                    obj.put("purchasing_agent_product_attribute_id", product_attribute_id);
                    // Sends the current local quantity, including any unsaved plus or minus taps.
                    obj.put("quantity", cartList.get(groupPosition).getSmallBeanList().get(childPosition).getQuantity());
                    pro.show();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                result = Httpconection.httpClient(getActivity(), Global.purchasing_shopcart + "/" + cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_cart_id(), obj);
                                Log.e("111---result: ", result + "----");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed here, so handler case 1 does not dismiss it
                            // on success.
                            pro.dismiss();
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Message codes: 1 attribute update, 2 delete, 3 quantity save, 4 checkout. Each case treats a
     * null or "error" result as a network failure toast, then checks the response's success flag
     * and shows the server error otherwise.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        if (result != null && !result.equals("error")) {
                            JSONObject jsonobj = new JSONObject(result);
                            // get throws JSONException when "success" is missing, which the catch
                            // below handles by dismissing the dialog.
                            if (jsonobj.get("success").equals(true)) {
                                // The update response is parsed as the full cart, and the view
                                // stays in edit mode with adapter mode 1.
                                cartList = new ArrayList<>();
                                cartList = PCSJsonXutil.getInstance().getShopCart(result, 0);
                                id_edit = 1;
                                adapter.refesh(cartList, 1);
                                // pop is null when the popup was closed while the update ran.
                                if (pop != null) {
                                    pop.dismiss();
                                    pop = null;
                                }
                            } else {
                                PCSJsonXutil.getInstance().toastError(jsonobj);
                            }
                        } else {
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
                case 2:
                    try {
                        if (result != null && !result.equals("error")) {
                            JSONObject jsonobj = new JSONObject(result);
                            if (jsonobj.get("success").equals(true)) {
                                // The flag tells onPostExecute to keep edit mode after the reload;
                                // the dialog stays up until onPostExecute dismisses it.
                                id_delete_success = 1;
                                cartList = new ArrayList<>();
                                new GetCartAsyncTask().execute();
                            } else {
                                pro.dismiss();
                                PCSJsonXutil.getInstance().toastError(jsonobj);
                            }
                        } else {
                            pro.dismiss();
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
                case 3:
                    //编辑购物车
                    try {
                        if (result != null && !result.equals("error")) {
                            JSONObject jsonobj = new JSONObject(result);
                            if (jsonobj.get("success").equals(true)) {
                                ((PCSMainActivity) getActivity()).setEditDone();
                                id_delete_success = 0;
                                cartList = new ArrayList<>();
                                new GetCartAsyncTask().execute();
                            } else {
                                pro.dismiss();
                                PCSJsonXutil.getInstance().toastError(jsonobj);
                            }
                        } else {
                            pro.dismiss();
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
                case 4:
                    // Dismissed first so every outcome of checkout closes the dialog.
                    pro.dismiss();
                    //支付账单
                    try {
                        if (result != null && !result.equals("error")) {
                            JSONObject obj = new JSONObject(result);
                            if (obj.get("success").equals(true)) {
                                ShopOrderData mShopOrderData = PCSJsonXutil.getInstance().mShopOrderData(result);
                                Intent intent = new Intent(getActivity(), PCSShopOrderActivity.class);
                                // putExtra with this object needs ShopOrderData to be Serializable
                                // or Parcelable; PCSShopOrderActivity reads it under the key
                                // "mShopOrderData".
                                intent.putExtra("mShopOrderData", mShopOrderData);
                                startActivity(intent);
                            } else {
                                PCSJsonXutil.getInstance().toastError(obj);
                            }
                        } else {
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
            }
        }
    };

    //完成购物车编辑
    public void setEditCart(int id) {
        if (cartList != null && cartList.size() > 0) {
            if (id == 0) {//编辑状态
                id_edit = 1;
                adapter.refesh(cartList, 1);
            } else if (id == 1) {//完成
                id_edit = 0;
                try {
                    // Includes every item of every group, checked or not, e.g. groups of 2 and 1
                    // items give 3 objects of cart id and quantity.
                    final JSONArray array = new JSONArray();
                    for (int i = 0; i < cartList.size(); i++) {
                        for (int j = 0; j < cartList.get(i).getSmallBeanList().size(); j++) {
                            JSONObject obj = new JSONObject();
                            obj.put("purchasing_agent_cart_id", cartList.get(i).getSmallBeanList().get(j).getB2b_cart_id());
                            obj.put("quantity", cartList.get(i).getSmallBeanList().get(j).getQuantity());
                            array.put(obj);
                        }
                    }
                    pro.show();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                System.out.println("array--" + String.valueOf(array));
                                result = Httpconection.httpPostClient(getActivity(), Global.purchasing_cart_editNum, array);
                                Log.e("result-- ", result + "---");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // Sent even when the post threw, so handler case 3 decides from
                            // result.
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by the host: back closes a showing popup, otherwise finishes the activity; it returns
     * true for every key, back or not.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            } else {
                ((PCSMainActivity) getActivity()).finish();
            }
        }
        return true;
    }

    /**
     * Loads the whole cart with a GET on the cart endpoint and rebuilds the list on the UI thread.
     */
    class GetCartAsyncTask extends AsyncTask<String, Integer, String> {//加载购物车

        /**
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected String doInBackground(String... params) {
            // Runs on the task's background thread; its return value becomes the argument of
            // onPostExecute.
            String string = Httpconection.HttpClientGet(getActivity(), Global.purchasing_shopcart);
            return string;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param s The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the dialog left open by the delete and quantity save flows.
            if (pro.isShowing()) {
                pro.dismiss();
            }
            // Parses group type 0; a null or empty result falls through to the empty-cart layout
            // below.
            cartList = PCSJsonXutil.getInstance().getShopCart(s, 0);
            if (cartList != null && cartList.size() > 0) {
                ll_cart.setVisibility(View.GONE);
                // Mode follows id_delete_success: 0 gives normal mode and adapter mode 0, 1 keeps
                // edit mode and adapter mode 1; the flag is cleared only in handler case 3.
                if (id_delete_success == 0) {
                    id_edit = 0;
                    adapter.refesh(cartList, 0);
                } else if (id_delete_success == 1) {
                    id_edit = 1;
                    adapter.refesh(cartList, 1);
                }
                // Each group is expanded here because group taps are consumed and cannot expand
                // them.
                for (int i = 0; i < cartList.size(); i++) {
                    my_list.expandGroup(i);
                }
            } else {
                ll_cart.setVisibility(View.VISIBLE);
            }
        }


    }
}
