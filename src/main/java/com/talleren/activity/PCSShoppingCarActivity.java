/*
 * Runs a shopping-cart screen that shows cart items in an expandable list of groups, loaded from
 * and saved to the server. Every network call runs on a new background thread, stores the response
 * string in the shared result field and posts a message code to handler. On the main thread,
 * handler parses result, rebuilds cartList and refreshes the adapter: 0 after a load, 1 after an
 * attribute change, 2 after a delete, 3 after saving quantities, 4 after a billing request. The
 * idEdit flag gates attribute editing and decides whether the edit button enters edit mode or
 * saves all quantities. onResume reloads the cart each time the screen returns.
 */
package com.talleren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.ShopCartAdapter;
import com.talleren.bean.B2BCartsBean;
import com.talleren.bean.ShopOrderData;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class PCSShoppingCarActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    private LinearLayout layout_back;
    private LinearLayout ll_edit;
    private TextView tv_edit;
    private ImageView img_cart_empty;
    private LinearLayout ll_cart;
    private ExpandableListView my_list;
    private ShopCartAdapter adapter;
    /**
     * Replaced as a whole after each successful response; the adapter is handed the new list
     * through refesh, so the list it was built with at startup is not kept in sync.
     */
    private List<B2BCartsBean> cartList = new ArrayList<>();
    /**
     * Written by background threads and read by handler; each request overwrites it before posting
     * its message code.
     */
    private String result;
    private CustomProgressDialog pro;
    private View viewPop;
    private ImageView img_pic;
    private ImageView iv_close;
    private TextView tv_name;
    private TextView tv_price;
    private RatingBar ratingBar;
    private DynamicTagFlowLayout dynamic_tag;
    private Button btn_submit;
    /**
     * Attribute selected in the popup; it is applied to the item and sent to the server only when
     * the popup's submit button is pressed.
     */
    private String product_attribute_id="";
    private String product_attribute_name="";
    private PopupWindow pop;
    /**
     * Set to 1 after a successful delete so the following reload keeps the adapter in mode 1;
     * reset to 0 after quantities are saved.
     */
    private int id_delete_success = 0;
    /**
     * 0 is browse mode and 1 is edit mode; attribute popups open only in mode 1.
     */
    private int idEdit = 0;
    /**
     * Sum of getProducts_qty over all groups, recomputed from zero after each load or attribute
     * change.
     */
    private int cartNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_shopping_car);

        pro = new CustomProgressDialog(this);
        // The dialog used by the rest of the activity is the one returned by createDialog, which
        // replaces the instance made on the line above.
        pro = CustomProgressDialog.createDialog(this);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the check state at each group position before reloading, so selections made
        // before the screen was paused do not carry into the fresh data.
        if (cartList!=null&&cartList.size()>0) {
            for (int i = 0; i <cartList.size() ; i++) {
                adapter.setCheck(i,false);

            }
        }
        // The progress dialog shown here is dismissed by handler case 0 once the cart has loaded.
        pro.show();
        initData();
    }
    private void initView() {
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        ll_edit.setOnClickListener(this);

        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
        img_cart_empty = (ImageView) findViewById(R.id.img_cart_empty);
        Util.setImageLanguage(img_cart_empty, this, R.drawable.cart_empty_cn, R.drawable.cart_empty_en, R.drawable.cart_empty_hk);

        my_list = (ExpandableListView) findViewById(R.id.my_list);
        adapter = new ShopCartAdapter(this, cartList);
        my_list.setAdapter(adapter);
        my_list.setGroupIndicator(null);
        // Consuming group clicks stops groups from collapsing; handler case 0 expands every group
        // after each load.
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        adapter.setOnItemClick(new ShopCartAdapter.OnItemClick() {
            @Override
            public void editAttribute(View view, int groupPos, int childPos) {
                Log.e("editAttribute: ",groupPos+"-------"+childPos);
                // Taps on an item's attribute open the popup only in edit mode; setPopwind creates
                // pop, and Gravity.FILL spreads it over the window.
                if(idEdit==1){
                    setPopwind(groupPos, childPos);
                    pop.showAtLocation(view, Gravity.FILL, 0, 0);
                }
            }

            @Override
            public void deleteCart(final String purchasing_agent_cart_id) {
                try {

                    pro.show();
                    new Thread() {
                        public void run() {
                            try {
                                Log.e("cart_id: ",purchasing_agent_cart_id+"---");
                                result = Httpconection.httpDelete(PCSShoppingCarActivity.this, Global.purchasing_shopcart+"/"+purchasing_agent_cart_id);
                            } catch (Exception e1) {
                                e1.printStackTrace();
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
                // Quantity changes stay local and only redraw the list; nothing reaches the server
                // until the edit button is pressed again and setEditCart(1) posts every quantity.
                // Example: quantity 2 shows as 3 after one tap.
                int addQuantity=cartList.get(groupPos).getSmallBeanList().get(childPos).getQuantity();
                addQuantity++;
                cartList.get(groupPos).getSmallBeanList().get(childPos).setQuantity(addQuantity);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void subNum(int groupPos, int childPos) {
                // Decrements the local quantity by one, for example 3 to 2; like addNum, it is
                // saved only by setEditCart(1).
                int subQuantity=cartList.get(groupPos).getSmallBeanList().get(childPos).getQuantity();
                subQuantity--;
                cartList.get(groupPos).getSmallBeanList().get(childPos).setQuantity(subQuantity);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void order(int groupPos, int childPos) {
                try {
                    final JSONObject obj= new JSONObject();
                    JSONArray array=new JSONArray();
                    for (int i = 0; i <cartList.get(groupPos).getSmallBeanList().size(); i++) {
                        if(cartList.get(groupPos).getSmallBeanList().get(i).isItemCheck()){
                            JSONObject object=new JSONObject();
                            object.put("purchasing_agent_cart_id",cartList.get(groupPos).getSmallBeanList().get(i).getB2b_cart_id());
                            array.put(object);
                        }

                    }
                    obj.put("purchasing_agent_carts",array);
                    System.out.println("obj"+obj);
                    if(array==null||array.length()==0){
                        ToastUtil.Toast(R.string.soon_donate_choose_goods);
                    }else{
                        pro.show();
                        new Thread() {
                            public void run() {
                                super.run();
                                try {
                                    // Clearing result first means a thrown request leaves an empty
                                    // string, which case 4 cannot parse as JSON and only logs.
                                    result="";
                                    result = Httpconection.httpClient(PCSShoppingCarActivity.this, Global.purchasing_billing,obj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(4);
                            }
                        }.start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The edit button does nothing while the cart is empty; otherwise it enters edit mode from
        // browse mode, or saves quantities from edit mode.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.ll_edit:
                if(cartList!=null&&cartList.size()>0){
                    if(idEdit==0){
                        setEditCart(0);
                    }else if(idEdit==1){
                        setEditCart(1);
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * With id 0 it switches the label to Done and the adapter to mode 1. With id 1 it posts one
     * object per item of every group, holding the cart id and current quantity. Example: groups of
     * 2 and 1 items give an array of 3 objects. Handler case 3 then returns to browse mode and
     * reloads.
     */
    private void setEditCart(int id) {
        if(id==0){
            tv_edit.setText(getResources().getString(R.string.Done));
            adapter.refesh(cartList, 1);
            idEdit=1;
        }else if(id==1){
            try {
                final JSONArray array=new JSONArray();
                for (int i = 0; i <cartList.size(); i++) {
                    for (int j = 0; j <cartList.get(i).getSmallBeanList().size() ; j++) {
                        JSONObject obj= new JSONObject();
                        obj.put("purchasing_agent_cart_id",cartList.get(i).getSmallBeanList().get(j).getB2b_cart_id());
                        obj.put("quantity",cartList.get(i).getSmallBeanList().get(j).getQuantity());
                        array.put(obj);
                    }

                }
                // The dialog stays up through case 3 and the reload it triggers, and is dismissed
                // by case 0.
                pro.show();
                new Thread() {
                    public void run() {
                        try {
                            result = Httpconection.httpPostClient(PCSShoppingCarActivity.this, Global.purchasing_cart_editNum,array);

                            System.out.println("array--" + String.valueOf(array));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(3);
                    }

                }.start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Inflates a new popup on each call for the item at the given group and child position. It
     * shows the item's image, name, and price prefixed with the group's currency symbol, then
     * highlights the attribute whose id equals the item's current attribute id. If none matches,
     * tag 0 is highlighted and the previous product_attribute_id and name are kept.
     */
    void setPopwind(final int groupPosition, final int childPosition){
        viewPop = getLayoutInflater().inflate(R.layout.pcs_pop_shopcart, null);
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
        tv_price.setText(cartList.get(groupPosition).getCurrency_left_symbol()+cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_attribute_price());
        int pos=0;
        int attributeSize=cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().size();
        Log.e("setPopwind: ",attributeSize+"----");
        // When several attributes match, the last match sets pos and the selected id and name.
        for (int i = 0; i <attributeSize ; i++) {
            if(cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_attribute_id()
                    .equals(cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(i).getB2b_product_attribute_id())){
                pos=i;
                product_attribute_id=cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(i).getB2b_product_attribute_id();
                product_attribute_name=cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(i).getName();
            }
        }
        dynamic_tag.setTags2(cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList());
        dynamic_tag.setColor(pos);
        dynamic_tag.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View view, String result, int position) {
                // A tag tap only moves the highlight and records the choice; the cart item is
                // unchanged until submit.
                dynamic_tag.setColor(position);
                product_attribute_id=cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(position).getB2b_product_attribute_id();
                product_attribute_name=cartList.get(groupPosition).getSmallBeanList().get(childPosition).getAttributesList().get(position).getName();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nulling pop after dismissing lets onKeyDown and handler case 1 see that no popup
                // is open.
                if (pop != null) {
                    pop.dismiss();
                    pop = null;
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("attribute_id: ",product_attribute_id+"---");
                Log.e("attribute_name: ",product_attribute_name+"---");
                // The local item takes the new attribute before the request, so the list reflects
                // it even if the server call fails.
                cartList.get(groupPosition).getSmallBeanList().get(childPosition).setB2b_product_attribute_name(product_attribute_name);
                cartList.get(groupPosition).getSmallBeanList().get(childPosition).setB2b_product_attribute_id(product_attribute_id);
                try {
                    final JSONObject obj= new JSONObject();
                    // The request body carries the chosen attribute id and the item's current
                    // local quantity, sent to the cart URL followed by this item's cart id;
                    // message 1 reports the outcome.
                    obj.put("purchasing_agent_product_attribute_id",product_attribute_id);
                    obj.put("quantity",cartList.get(groupPosition).getSmallBeanList().get(childPosition).getQuantity());
                    pro.show();
                    new Thread() {
                        public void run() {

                            try {
                                result = Httpconection.httpClient(PCSShoppingCarActivity.this, Global.purchasing_shopcart+"/"+cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_cart_id(),obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
     * Fetches the whole cart with a GET and posts message 0; any earlier cartList is replaced when
     * handler parses the response.
     */
    private void initData() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                result = Httpconection.HttpClientGet(PCSShoppingCarActivity.this, Global.purchasing_shopcart);
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * Runs on the main thread and is the single place where responses change cartList, the
     * adapter, the edit flags and the dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    cartNum=0;
                    pro.dismiss();
                    // getShopCart parses result; a null or empty list shows ll_cart in place of
                    // the items.
                    cartList = PCSJsonXutil.getInstance().getShopCart(result,0);
                    if (cartList != null&&cartList.size()>0) {
                        ll_cart.setVisibility(View.GONE);
                        // After a delete, id_delete_success is 1, so the reloaded list stays in
                        // adapter mode 1. Otherwise the label is reset to Edit and the list is
                        // shown in mode 0.
                        if(id_delete_success==0){
                            tv_edit.setText(getResources().getString(R.string.tv_Edit));
                            adapter.refesh(cartList, 0);
                        }else if(id_delete_success==1){
                            adapter.refesh(cartList, 1);
                        }
                        for (int i = 0; i < cartList.size(); i++) {
                            my_list.expandGroup(i);
                        }
                        // Example: groups reporting 2 and 3 products give cartNum 5, which is
                        // stored in PCSServiceDetailActivity's static cart_number.
                        for (int i = 0; i <cartList.size() ; i++) {
                            cartNum +=cartList.get(i).getProducts_qty();
                            Log.e("handleMessage: cartNum",cartNum+"----");
                        }
                        PCSServiceDetailActivity.cart_number=cartNum;

                    } else {
                        ll_cart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    cartNum = 0;
                    try {
                        // A null response or the literal "error" is treated as a network failure
                        // and shows the network toast.
                        if (result == null || result.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject jsonobj = new JSONObject(result);
                            // A successful attribute change returns the cart itself, so it is
                            // parsed directly without a reload. Edit mode stays on, the popup
                            // closes, and the new count is broadcast with action
                            // "purchasing.cartNum" and extra "cartNum".
                            if (jsonobj.get("success").equals(true)) {
                                cartList = new ArrayList<>();
                                cartList = PCSJsonXutil.getInstance().getShopCart(result,0);
                                idEdit=1;
                                adapter.refesh(cartList, 1);
                                if (pop != null) {
                                    pop.dismiss();
                                    pop = null;
                                }
                                for (int i = 0; i < cartList.size(); i++) {
                                    cartNum += cartList.get(i).getProducts_qty();
                                }
                                Intent intent = new Intent();
                                intent.setAction("purchasing.cartNum");
                                intent.putExtra("cartNum", cartNum);
                                PCSShoppingCarActivity.this.sendBroadcast(intent);

                            } else {
                                PCSJsonXutil.getInstance().toastError(jsonobj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
                case 2:

                    try {
                        if (result == null || result.equals("error")) {
                            pro.dismiss();
                            ToastUtil.NetworkToast(0);
                        } else {

                            JSONObject jsonobj = new JSONObject(result);
                            // On success the cart is reloaded through initData, and the progress
                            // dialog stays up until case 0 dismisses it. On failure it is
                            // dismissed here and the server's error is shown.
                            if (jsonobj.get("success").equals(true)) {
                                id_delete_success=1;
                                cartList = new ArrayList<>();
                                initData();
                            } else {
                                pro.dismiss();
                                PCSJsonXutil.getInstance().toastError(jsonobj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
                case 3:

                    try {
                        if (result == null || result.equals("error")) {
                            pro.dismiss();
                            ToastUtil.NetworkToast(0);
                        } else {

                            JSONObject jsonobj = new JSONObject(result);
                            // Saved quantities return the screen to browse mode and clear
                            // id_delete_success, so the reload shows the list in mode 0 with the
                            // Edit label.
                            if (jsonobj.get("success").equals(true)) {
                                idEdit=0;
                                tv_edit.setText(getResources().getString(R.string.tv_Edit));
                                id_delete_success=0;
                                cartList = new ArrayList<>();
                                initData();
                            } else {
                                pro.dismiss();
                                PCSJsonXutil.getInstance().toastError(jsonobj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pro.dismiss();
                    }
                    break;
                case 4:
                    pro.dismiss();
                    try {
                        if (result == null || result.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject obj = new JSONObject(result);
                            // A successful billing response is parsed into ShopOrderData and
                            // passed to PCSShopOrderActivity under the extra "mShopOrderData"; the
                            // cart screen stays on the back stack.
                            if (obj.get("success").equals(true)) {
                               ShopOrderData mShopOrderData= PCSJsonXutil.getInstance().mShopOrderData(result);
                               Intent intent=new Intent(PCSShoppingCarActivity.this,PCSShopOrderActivity.class);
                                intent.putExtra("mShopOrderData",mShopOrderData);
                                startActivity(intent);

                            } else {
                                PCSJsonXutil.getInstance().toastError(obj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=true;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(pop!=null&&pop.isShowing()){
                pop.dismiss();
            }else{
                this.finish();
            }
        }else{
            handled=super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
