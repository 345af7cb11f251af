/*
 * Screen where a user picks quantities of an organization's donation goods, a number of months and
 * a payment method, then places a donation order. Organization data comes either from a
 * DonationChild passed in the Intent or from the task request. Both routes end in initDate, which
 * fills the goods list and builds the payment popup. Each quantity change in SoonDonateAdapter
 * runs getTotal, which keeps four parallel lists (product ids, quantities, goods totals, donate
 * totals) and writes the goods, donate and payable totals. Confirming in the popup sends those
 * lists, the months, the anonymity flag and the chosen payment_code through SoonPayTask, whose
 * reply goes to PayUtil.pay and may open SavelifePayActivity with the pay URL.
 */
package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.DonationChild;
import com.brivoRa.bean.PayBean;
import com.brivoRa.bean.SoonDonateProductBean;
import com.brivoRa.util.LoopScrollListener;
import com.brivoRa.util.LoopView;
import com.brivoRa.util.TimeStampUtil;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.activity.PhotoActivity;
import com.hk.renlania.network.util.Global;
import com.main.util.PayUtil;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.talleren.utils.SystemTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 马上捐善赠品
 */
public class SoonDonateActivity extends SystemBlueFragmentActivity implements OnClickListener {
    /**
     * Loading dialog shared by the fetch and order requests. initProgress replaces it on each
     * call, and each task's onPostExecute dismisses whichever dialog is current.
     */
    private ProgressDialog pro;
    private ImageView webView_donation, iv_closePay;
    private TextView tv_name, tv_month, tv_allMoney;
    private MyListView listView;
    private LoopView picker;
    private Button button_sure, button_cancle, btn_soon_pay, btn_sure_pay;
    private ListView lv_list;
    private PayMethodAdapter payAdapter;
    private SoonDonateAdapter adapter;
    private EaseSwitchButton shows;
    /**
     * Anonymity flag sent as "anonymous" in the order: 0 while the switch is closed, 1 once
     * rl_shows opens it. onCreate closes the switch, so the flag and the switch both start at 0.
     */
    private int anonymous = 0;
    private TextView tv_donate_name;
    private RelativeLayout rl_shows, rl_selete_month;
    private String name;
    private String image;
    private String product_id;
    private String product_number;
    /**
     * Scratch values for getTotal: the quantity, unit price and unit donate of the row last
     * changed.
     */
    private Float num;
    private Float money;
    private Float apeMoney;
    private TextView tv_goods_all_money;
    private TextView tv_goods_ape_all_money;
    private TextView tv_all_money;
    /**
     * Number of months to donate for, counted from 1. The picker shows index monthData - 1, the
     * goods total is multiplied by it into tv_all_money, and it is sent as "months".
     */
    private int monthData = 1;
    /**
     * Goods rows drawn by SoonDonateAdapter; initDate replaces it with the DonationChild's list.
     */
    private List<SoonDonateProductBean> productList = new ArrayList<SoonDonateProductBean>();
    /**
     * numList, productIdList, allMoneyList and allapeMoneyList are parallel: index i in each
     * describes the same selected product. getTotal adds and removes at the same index in all
     * four, and SoonPayTask pairs productIdList with numList by index.
     */
    private List<Object> numList = new ArrayList<Object>();
    private List<Object> productIdList = new ArrayList<Object>();
    private List<Float> allMoneyList = new ArrayList<Float>();
    private List<Float> allapeMoneyList = new ArrayList<Float>();
    /**
     * Quantity per list position, as text. The row watcher writes it, clamped to 0..stock, and the
     * add and subtract buttons read it to step from the current value.
     */
    private HashMap<Integer, String> map = new HashMap<Integer, String>();
    private final static String TAG = "picker";
    private String[] mDisplayValues;
    private String monthStr, monthContent;
    private ArrayList<String> listMonth;
    /**
     * Full-screen payment popup built in setPopwind, shown by btn_soon_pay and dismissed in
     * onDestroy.
     */
    private PopupWindow pop;
    private View view;
    private String customer_id;
    private String customer_name;
    private String organization_id;
    private String facebook_name;
    private String facebook_url;
    private String youtube;
    private String video_cn;
    private String pet_num; // 领养的动物数量
    private String contacts; // 联系人
    private String services; // 服务项目
    private String email;
    private String address;
    private String since; // 创立日期
    private String description; // 介绍
    private String license; // 营业牌照
    private String license_image;
    private Float allMoney;
    private Float allapeMoney;
    /**
     * Sums over allMoneyList and allapeMoneyList; getTotal resets both to 0 and rebuilds them on
     * each call.
     */
    private Float allGoods = 0f;
    private Float allapeGoods = 0f;
    private DonationChild child;
    private String donate;
    private String date;
    private String price;
    private String[] year;
    private String[] month;
    /**
     * String copy of monthData made in getTotal to pick the one-month or multi-month total.
     */
    private String donateMonth = "";
    private String peopleName = "";
    private String peoplePhone = "";
    private String peopleEmail = "";
    private String peopleRemarks = "";
    private List<PayBean> payList = new ArrayList<PayBean>();
    /**
     * Code of the highlighted payment method. PayMethodAdapter.getView sets it when it draws the
     * selected row, and SoonPayTask sends it.
     */
    private String payment_code;
    private PayUtil payutil;
    /**
     * Order id from the SoonPayTask reply, passed on to the detail screen and the web pay screen.
     */
    private String order_id;
    private String orgSuccess = "";
    /**
     * Error messages from a failed organization fetch, joined by newlines.
     */
    private String Json = "";
    private String status = "";
    private String msg;
    /**
     * Stays empty unless the order in the reply carries a pay_id.
     */
    private String pay_id = "";

    /**
     * Both routes reach initDate. A DonationChild extra is used directly. Without one, a loading
     * dialog shows and task fetches the organization by organization_id, builds the child and then
     * calls initDate. initView runs first because the switch and text views are used right after
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_soon_donate);
        setColorSavelife();
        MainApplication.getInstance().addActivity(this);
        initView();
        shows.closeSwitch();   //关闭匿名
        peopleName = MainApplication.getInstance().getMyData().getNickname();  //昵称
        peoplePhone = MainApplication.getInstance().getMyData().getTelephone();  //电话号码
        organization_id = getIntent().getStringExtra("organization_id");
        child = (DonationChild) getIntent().getSerializableExtra("DonationChild");
        if (child != null) {
            initDate();
        } else {
            initProgress();
            new task().execute();
        }
    }

    /**
     * Needs child set and initView done. It copies the products, name, image and payment methods
     * from child and attaches a new SoonDonateAdapter. payList is assigned before setPopwind, so
     * the payment adapter lists it. The month label is set before its watcher is added, so that
     * first label does not trigger a recalculation.
     */
    public void initDate() {
        productList = child.getProductList();
        name = child.getName();
        image = child.getImage();
        tv_name.setText(name);
        GlideUtil.imageLoad(webView_donation, image);
        adapter = new SoonDonateAdapter();   //马上捐善赠品的Adapter
        listView.setAdapter(adapter);
        payList = child.getPayList();
        setPopwind();      //支付弹出框
        tv_month.setText(getString(R.string.soon_donate_this_month)); //本月

        // Recomputes tv_all_money whenever the month label text changes, which button_sure causes
        // by setting the label. For one month the goods total text is copied unchanged.
        tv_month.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (monthData == 1) {
                    tv_all_money.setText(tv_goods_all_money.getText().toString());
                } else {
                    // The same derivation as in getTotal, run when the month label changes. The
                    // currency prefix of the goods total is dropped before parsing.
                    String num = tv_goods_all_money.getText().toString().substring(getString(R.string.dollars).length());
                    Float str = Float.valueOf(num);
                    Float month = Float.valueOf(monthData);
                    Float allMoney = str * month;
                    tv_all_money.setText(getResources().getString(R.string.dollars) + allMoney);
                }

            }
        });
    }

    //马上捐善弹出框布局
    void setPopwind() {
        // Builds the payment popup once per initDate call. It holds the payable total, the
        // PayMethodAdapter list, a close image and the confirm button.
        view = getLayoutInflater().inflate(R.layout.pop_activity_soon_donate,
                null);
        pop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        iv_closePay = (ImageView) view.findViewById(R.id.iv_closePay);
        tv_allMoney = (TextView) view.findViewById(R.id.tv_allMoney);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        btn_sure_pay = (Button) view.findViewById(R.id.btn_sure_pay);

        payAdapter = new PayMethodAdapter();
        lv_list.setAdapter(payAdapter);

        // Closing restores the bar colour that btn_soon_pay changed when it opened the popup.
        iv_closePay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                setColorSavelife();
            }
        });
        // Rechecks that a product is selected, then shows the loading dialog, registers a PayUtil
        // listener and starts SoonPayTask. The listener opens MyDonateDetailActivity with id 0. It
        // reads order_id when it is called, not when it is registered, so it sees the value
        // SoonPayTask stores.
        btn_sure_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (productIdList.size() == 0) {
                    ToastUtil.Toast(R.string.soon_donate_choose_goods);
                } else {
                    initProgress();
                    payutil = PayUtil.getInstance();
                    payutil.setListener(new PayUtil.onListener() {
                        @Override
                        public void OnListener(int code) {
                            Intent intent = new Intent(SoonDonateActivity.this, MyDonateDetailActivity.class);
                            intent.putExtra("id", 0);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("organization_id", organization_id);
                            startActivity(intent);
                        }
                    });

                    new SoonPayTask().execute();
                }
            }
        });
    }

    /*
     *显示加载框
     */
    private void initProgress() {
        // Creates a new dialog on each call and stores it in pro, so the dismiss in a task's
        // onPostExecute closes the latest one.
        pro = new ProgressDialog(SoonDonateActivity.this);
        pro.setMessage(getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        pro.show();
    }

    /**
     * Binds the main views and routes their clicks to onClick. The donor name label is filled from
     * the current user's nickname. The month label's watcher is added later, in initDate.
     */
    private void initView() {
        findViewById(R.id.img_donation_fh).setOnClickListener(this);

        rl_shows = (RelativeLayout) findViewById(R.id.rl_shows);
        rl_shows.setOnClickListener(this);
        shows = (EaseSwitchButton) findViewById(R.id.shows);

        tv_donate_name = (TextView) findViewById(R.id.tv_donate_name);
        tv_donate_name.setText(MainApplication.getInstance().getMyData().getNickname());

        listView = (MyListView) findViewById(R.id.lv_product);

        // 慈善机构name
        tv_name = (TextView) findViewById(R.id.tv_name);

        // 机构图片
        webView_donation = (ImageView) findViewById(R.id.webView_donation);
        webView_donation.setOnClickListener(this);

        // 商品总额
        tv_goods_all_money = (TextView) findViewById(R.id.tv_goods_all_money);
        tv_goods_ape_all_money = (TextView) findViewById(R.id.tv_goods_ape_all_money);

        rl_selete_month = (RelativeLayout) findViewById(R.id.rl_selete_month);
        rl_selete_month.setOnClickListener(this);
        tv_month = (TextView) findViewById(R.id.tv_month);  // 月份

        // 支付总额
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);

        btn_soon_pay = (Button) findViewById(R.id.btn_soon_pay);  //马上捐善按钮
        btn_soon_pay.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: back, image preview, month picker, opening the payment popup and
     * toggling anonymity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_donation_fh:
                finish();
                break;

            case R.id.webView_donation:      // 预览图片
                String[] pet_images;

                // PhotoActivity gets a one-element image array in a Bundle under "pets", with "ID"
                // set to "0".
                pet_images = new String[1];
                pet_images[0] = image;
                Intent bunlde = new Intent();
                bunlde.setClass(getApplication(), PhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", pet_images);
                bunlde.putExtra("pets", bundle);
                bunlde.putExtra("ID", "0");
                startActivity(bunlde);

                break;
            case R.id.rl_selete_month: // 选择月份
                // A new picker dialog is built on every tap and filled from the
                // R.array.test_display_2 entries, one per month choice. Item index i means i + 1
                // months.
                final Dialog dialog = new Dialog(SoonDonateActivity.this,
                        R.style.dialog_picker);
                dialog.setContentView(R.layout.dialog_npv);
                picker = (LoopView) dialog.findViewById(R.id.picker);
                button_cancle = (Button) dialog.findViewById(R.id.button_cancle);
                button_sure = (Button) dialog.findViewById(R.id.button_sure);
                mDisplayValues = getResources().getStringArray(R.array.test_display_2);
                listMonth = new ArrayList<String>();
                for (int i = 0; i < mDisplayValues.length; i++) {

                    listMonth.add(mDisplayValues[i]);
                }
                // Opens on the month count already chosen; for example, monthData 3 starts on
                // index 2.
                picker.setInitPosition(monthData - 1);   //设置月
                // One-element array so the scroll listener can write the value. It starts at
                // monthData, so confirming without scrolling keeps the current count.
                final int[] pickedMonth = {monthData};
                picker.setCanLoop(false);
                picker.setLoopListener(new LoopScrollListener() {
                    @Override
                    public void onItemSelect(int item) {
                        // The scrolled month is only kept here. monthData is updated when the
                        // choice is confirmed, and the total changes once the label text changes.
                        pickedMonth[0] = item + 1;
                    }
                });
                picker.setTextSize(25);
                picker.setDataList(listMonth);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                button_cancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Commits the picked count and relabels. A count of 1 shows the this-month string;
                // any other count shows the matching display entry, e.g. pickedMonth 4 uses
                // mDisplayValues[3]. The label change reaches the watcher from initDate, which
                // recomputes the payable total.
                button_sure.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        monthData = pickedMonth[0];
                        monthStr = mDisplayValues[monthData - 1];
                        if (monthData == 1) {
                            tv_month.setText(getString(R.string.soon_donate_this_month));  //这个月
                        } else {
                            tv_month.setText(monthStr);
                        }
                        dialog.dismiss();
                    }
                });
                break;

            // Needs at least one product in productIdList. The popup total is copied from
            // tv_all_money at this moment, so it reflects the months and quantities chosen so far.
            // The system bar is recoloured while the popup covers the screen.
            case R.id.btn_soon_pay:      // 支付   这个按钮是弹出提示交易框
                if (productIdList.size() == 0) {
                    ToastUtil.Toast(R.string.soon_donate_choose_goods);    //选择商品
                } else {
                    tv_allMoney.setText(tv_all_money.getText().toString());  //显示总额
                    pop.showAtLocation(btn_soon_pay, Gravity.FILL, 0, 0);  //显示交易对话框
                    new SystemTitleBar().initSystemBar(this, R.color.grid_state_focused);
                }
                break;

            // The switch state decides the new state, and anonymous is kept in step with it.
            case R.id.rl_shows:   //显示匿名
                if (shows.isSwitchOpen()) {  //打开匿名
                    shows.closeSwitch();    //关闭匿名
                    anonymous = 0;
                } else {
                    shows.openSwitch();   //打开匿名
                    anonymous = 1;
                }
                break;

            default:
                break;
        }
    }

    /**
     * One row per product with a quantity field. Rows are recycled through ViewHolder, and every
     * quantity edit passes through the row watcher into map and then getTotal.
     */
    class SoonDonateAdapter extends BaseAdapter {

        /**
         * Add and subtract each have a _no and a _yes image, and the code shows one image of each
         * pair. Only the _yes images get click listeners in this code.
         */
        class ViewHolder {
            EditText et_num;
            ImageView iv_goods_photo;
            ImageView bt_sub_no;   //减NUMBER
            ImageView bt_sub_yes;
            ImageView bt_add_no;  //加NUMBER
            ImageView bt_add_yes;
            TextView tv_goods_name;
            TextView tv_goods_money;
            TextView tv_left;
        }

        @Override
        public int getCount() {  //List大小
            return productList != null ? productList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_soon_donate_item, null);
                holder.iv_goods_photo = (ImageView) convertView.findViewById(R.id.iv_goods_photo);
                holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tv_goods_money = (TextView) convertView.findViewById(R.id.tv_goods_money);
                holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                holder.bt_sub_no = (ImageView) convertView.findViewById(R.id.bt_sub_no);
                holder.bt_sub_yes = (ImageView) convertView.findViewById(R.id.bt_sub_yes);
                holder.bt_add_no = (ImageView) convertView.findViewById(R.id.bt_add_no);
                holder.bt_add_yes = (ImageView) convertView.findViewById(R.id.bt_add_yes);
                holder.et_num = (EditText) convertView.findViewById(R.id.et_num);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // The starting pair depends on stock alone: with stock above 0 the add step is active,
            // and subtract always starts on its _no image. The stock text must parse as an int, or
            // Integer.valueOf throws NumberFormatException.
            if (Integer.valueOf(productList.get(position).getProduct_number()) > 0) {  //商品数量>0
                holder.bt_add_no.setVisibility(View.GONE);
                holder.bt_add_yes.setVisibility(View.VISIBLE);
                holder.bt_sub_no.setVisibility(View.VISIBLE);
                holder.bt_sub_yes.setVisibility(View.GONE);
            } else {
                holder.bt_add_no.setVisibility(View.VISIBLE);
                holder.bt_add_yes.setVisibility(View.GONE);
                holder.bt_sub_no.setVisibility(View.VISIBLE);
                holder.bt_sub_yes.setVisibility(View.GONE);
            }
            GlideUtil.imageLoad(holder.iv_goods_photo, productList.get(position).getProduct_image());  //设置图片
            holder.tv_goods_name.setText(productList.get(position).getProduct_name());   //商品名称
            holder.tv_left.setText(getResources().getString(R.string.left_number) + "：" + productList.get(position).getProduct_number());  //剩余数量
            // A price that reads "null" is shown as 0 after the currency prefix.
            String goodMoney = String.valueOf(productList.get(position).getProduct_price());  //显示商品价格
            if (goodMoney.equals("null")) {
                holder.tv_goods_money.setText(getResources().getString(R.string.dollars) + 0);    //美元符号
            } else {
                holder.tv_goods_money.setText(getResources().getString(R.string.dollars) + goodMoney);
            }

            // The tag holds the row's current position. The watcher reads it at edit time instead
            // of capturing a position.
            holder.et_num.setTag(position);  //设置小标
            // Clamps the typed quantity into 0..stock, records it in map and switches the step
            // images. With stock 5: typing 3 stores "3" and enables both steps, 0 stores "0", 5
            // stores "5", and 8 is rewritten to 5 and stores "5". Empty text stores "0". Text that
            // is not an int makes parseInt throw NumberFormatException.
            holder.et_num.addTextChangedListener(new TextWatcher() {  //加数事件

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    int pos_tag = (Integer) holder.et_num.getTag();
                    int position_total = Integer.valueOf(productList.get(pos_tag).getProduct_number());
                    if (s.length() > 0) {
                        int num = Integer.parseInt(s.toString().trim());
                        if (num < position_total && num > 0) {
                            holder.bt_add_no.setVisibility(View.GONE);
                            holder.bt_add_yes.setVisibility(View.VISIBLE);
                            holder.bt_sub_no.setVisibility(View.GONE);
                            holder.bt_sub_yes.setVisibility(View.VISIBLE);
                            map.put(pos_tag, String.valueOf(num));
                        } else if (num < 0 || num == 0) {
                            holder.bt_add_no.setVisibility(View.GONE);
                            holder.bt_add_yes.setVisibility(View.VISIBLE);
                            holder.bt_sub_no.setVisibility(View.VISIBLE);
                            holder.bt_sub_yes.setVisibility(View.GONE);
                            map.put(pos_tag, String.valueOf(0));
                        } else if (num >= position_total) {
                            holder.bt_add_no.setVisibility(View.VISIBLE);
                            holder.bt_add_yes.setVisibility(View.GONE);
                            holder.bt_sub_no.setVisibility(View.GONE);
                            holder.bt_sub_yes.setVisibility(View.VISIBLE);
                            if (num > position_total) {   //全部购买
                                // The listener is removed around setText so that rewriting the
                                // field to the stock value does not re-enter this watcher.
                                holder.et_num.removeTextChangedListener(this);    // 移除文本改变事件
                                holder.et_num.setText(String.valueOf(position_total));  //购买总数
                                holder.et_num.addTextChangedListener(this);  // 增添文本改变事件
                            }
                            map.put(pos_tag, String.valueOf(position_total));
                        }
                    } else {
                        map.put(pos_tag, String.valueOf(0));
                    }
                    // Runs after every edit, including an emptied field, so the totals follow the
                    // field.
                    getTotal(pos_tag, holder.et_num);
                }
            });

            // Steps up from the stored value. No value or "0" gives 1, a value of 100 or more
            // gives 100, and any other value gains 1 but not past stock. With stock 5, "4" becomes
            // 5 and "5" stays 5. With stock 0, the 1 set here is clamped back to 0 by the watcher,
            // which also updates the totals.
            holder.bt_add_yes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int num;
                    if (map.get(position) == null || map.get(position).equals("0") || map.get(position).equals("")) {
                        num = 1;
                    } else if (Integer.valueOf(map.get(position)) >= 100) {
                        num = 100;
                    } else if ((Integer.valueOf(map.get(position)) + 1) > Integer.valueOf(productList.get(position).getProduct_number())) {    //超过库存
                        num = Integer.valueOf(productList.get(position).getProduct_number());   //取库存数量
                    } else {
                        num = Integer.valueOf(map.get(position)) + 1;
                    }
                    holder.et_num.setText(String.valueOf(num));
                }
            });
            // Steps down by one from the stored value, or sets 0 when nothing is stored; e.g. "3"
            // becomes 2. The watcher records the result and updates the totals.
            holder.bt_sub_yes.setOnClickListener(new OnClickListener() {  //减法运算

                @Override
                public void onClick(View v) {
                    int num;
                    if (map.get(position) == null || map.get(position).equals("0") || map.get(position).equals("")) {
                        num = 0;
                    } else {
                        num = Integer.valueOf(map.get(position)) - 1;  //数量减一
                    }
                    holder.et_num.setText(String.valueOf(num));
                }
            });
            return convertView;
        }

        /**
         * Updates the parallel lists for one row and redraws the three totals. A quantity of "0"
         * removes that product id's entry. Any other quantity appends a new entry holding the
         * quantity, price × quantity and donate × quantity, then removes the older entry for the
         * same id. The goods and donate totals are summed from the lists on each call, so they
         * cover every selected row, not only this one.
         */
        private void getTotal(int position, EditText tv) {
            allGoods = 0f;
            allapeGoods = 0f;
            if (map.get(position) != null && !map.get(position).equals("")) {
                String str = map.get(position);
                Log.e("getTotal: str", str + "------");
                product_id = productList.get(position).getProduct_id();   //此位置的商品ID
                if (str.equals("")) {
                    num = 0f;
                    money = 0f;
                    apeMoney = 0f;

                } else if (str.equals("0")) {
                    // Removal happens at the same index in all four lists to keep them aligned.
                    if (allMoneyList.size() != 0) {
                        for (int i = 0; i < allMoneyList.size(); i++) {
                            if (product_id.equals(productIdList.get(i))) {  //找到商品ID相同的商品
                                productIdList.remove(i);
                                allMoneyList.remove(i);
                                allapeMoneyList.remove(i);
                                numList.remove(i);
                            }
                        }
                    }

                } else {
                    // Price and donate values are parsed as floats here. A price of "null" counts
                    // as 0, as in the list; other text that is not a number throws
                    // NumberFormatException. Example: a
                    // quantity of 3 at a price of 12.5 adds 37.5 to allMoneyList.
                    num = Float.valueOf(str);
                    String priceStr = String.valueOf(productList.get(position).getProduct_price());
                    money = priceStr.equals("null") ? 0f : Float.valueOf(priceStr);
                    apeMoney = Float.valueOf(productList.get(position).getProduct_donate());
                    productIdList.add(product_id);
                    numList.add(num);
                    allMoney = money * num;   //商品总价格
                    allapeMoney = apeMoney * num;
                    allMoneyList.add(allMoney);
                    allapeMoneyList.add(allapeMoney);

                    for (int i = 0; i < allMoneyList.size(); i++) {  //商品数量>0
                        if (product_id.equals(productIdList.get(i)) && (map.get(position)).equals("0")) {
                            productIdList.remove(i);
                            allMoneyList.remove(i);
                            allapeMoneyList.remove(i);
                            numList.remove(i);
                        }
                    }
                    // Stops before the last index, so the entry just appended survives. For
                    // example, changing product A from 2 to 3 gives [A×2, A×3]; index 0 is
                    // removed, leaving [A×3].
                    for (int i = 0; i < allMoneyList.size() - 1; i++) {   //商品数量改变
                        if (product_id.equals(productIdList.get(i))) {
                            productIdList.remove(i);
                            allMoneyList.remove(i);
                            allapeMoneyList.remove(i);
                            numList.remove(i);
                        }
                    }
                }

                // 全部商品的总价钱
                for (int i = 0; i < allMoneyList.size(); i++) {
                    allGoods += allMoneyList.get(i);
                }
                // 全部商品的捐赠总额
                for (int i = 0; i < allapeMoneyList.size(); i++) {
                    allapeGoods += allapeMoneyList.get(i);
                }

                // Totals carry the R.string.dollars prefix. The month calculation below and the
                // watcher in initDate strip that same prefix to get the number back.
                tv_goods_all_money.setText(getString(R.string.dollars) + String.valueOf(allGoods));
                tv_goods_ape_all_money.setText(getString(R.string.dollars) + String.valueOf(allapeGoods));
                donateMonth = String.valueOf(monthData);   //捐赠月数
                if (donateMonth.equals("1")) {
                    tv_all_money.setText(tv_goods_all_money.getText().toString());
                } else {
                    // The currency prefix is dropped, so that only the number is left to parse.
                    // Example: a goods total of 20.0 over 3 months displays 60.0.
                    String num = tv_goods_all_money.getText().toString().substring(getString(R.string.dollars).length());
                    Float str_g = Float.valueOf(num);
                    Float month = Float.valueOf(donateMonth);
                    Float allMoneys = str_g * month;   //捐赠多月的总价
                    tv_all_money.setText(getString(R.string.dollars) + allMoneys);
                }
            }
        }
    }

    /**
     * Fetches the organization by organization_id, appends its products to productList and
     * attaches a new adapter. An organization value of "null" or empty, or a success flag other
     * than "true", shows the no-data toast. A JSONException is printed and parsing stops.
     */
    class SoonDonateTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String result = Httpconection.HttpClientGet(getApplication(), Global.allOrg + organization_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pro.dismiss();
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("success").equals("true")) {
                        if (object.getString("organization").equals("null") ||
                                object.getString("organization").equals(null) ||
                                object.getString("organization").equals("")) {
                            ToastUtil.Toast(R.string.no_data);
                        } else {
                            JSONObject goods = object.getJSONObject("organization");
                            name = goods.getString("name");
                            String modified = goods.getString("modified");
                            String str = TimeStampUtil.getTime(modified.trim());
                            // The query part is the formatted modified time, so the image address
                            // changes whenever the organization is modified.
                            image = Global.image + organization_id + ".png?" + str;
                            tv_name.setText(name);
                            GlideUtil.imageLoad(webView_donation, image);
                            JSONArray array = goods.getJSONArray("product");   //商品清单
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objectGoods = array.getJSONObject(i);
                                SoonDonateProductBean bean = new SoonDonateProductBean();  //马上捐善商品实体
                                bean.setProduct_donate(objectGoods.getString("donate"));  //商品捐赠价格
                                bean.setProduct_image(objectGoods.getString("image"));   //商品图片
                                bean.setProduct_item_no(objectGoods.getString("item_no"));
                                bean.setProduct_name(objectGoods.getString("name"));  //商品名称
                                bean.setProduct_price(objectGoods.getString("price"));  //商品价格
                                bean.setProduct_id(objectGoods.getString("product_id"));  //商品ID
                                bean.setProduct_number(objectGoods.getString("number"));   //商品数量
                                productList.add(bean);
                            }
                            adapter = new SoonDonateAdapter();   //商品清单信息
                            listView.setAdapter(adapter);
                        }
                    } else {
                        ToastUtil.Toast(R.string.no_data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the order and routes the reply. doInBackground runs off the UI thread but reads
     * monthData, anonymous, payment_code and the parallel lists. The body is {months, anonymous,
     * payment_code, product: [{product_id, product_number}, ...]}, with one product element per
     * productIdList index.
     */
    class SoonPayTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject object = new JSONObject();
                object.put("months", monthData);
                object.put("anonymous", anonymous);
                object.put("payment_code", payment_code);

                JSONArray array = new JSONArray();
                for (int i = 0; i < productIdList.size(); i++) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("product_id", productIdList.get(i));
                        obj.put("product_number", numList.get(i));
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                object.put("product", array);
                // The reply is kept in the date field. If an exception is thrown, date keeps its
                // earlier value (null before the first request), and onPostExecute treats null as
                // a network failure.
                date = Httpconection.httpClient(getApplication(), Global.soonDonate + organization_id, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        }

        /**
         * On success it stores order_id and pay_id, then calls PayUtil.pay with the chosen code
         * and the loading dialog. Any return other than "0" opens SavelifePayActivity with the pay
         * URL, order, organization and pay ids. A null or "error" body shows the network toast.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);  //响应数据
            pro.dismiss();
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("success").equals("true")) {
                        String pay_url = object.getString("pay_url");  // 支付网页
                        JSONObject order = object.getJSONObject("order");
                        order_id = order.getString("order_id");  //订单ID
                        if (order.has("pay_id")) {
                            pay_id = order.getString("pay_id");  //支付码
                        }
                        if (!payutil.pay(payment_code, pay_id, pro, SoonDonateActivity.this).equals("0")) {
                            Intent intent = new Intent(SoonDonateActivity.this, SavelifePayActivity.class);
                            intent.putExtra("URL", pay_url);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("organization_id", organization_id);
                            intent.putExtra("pay_id", pay_id);
                            startActivity(intent);
                        }
                    } else {
                        JSONArray js = object.getJSONArray("error");
                        String Json = "";
                        for (int i = 0; i < js.length(); i++) {
                            Json = Json + js.getString(i) + "\n";
                        }
                        // The error strings are joined with a newline after each, and the last
                        // newline is cut: ["a","b"] becomes "a\nb\n" and is shown as "a\nb". With
                        // an empty error array, substring(0, -1) throws
                        // StringIndexOutOfBoundsException.
                        ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.NetworkToast(0);
            }
        }
    }

    /**
     * Lists payment methods with one highlighted row, item, which starts at 0. Tapping a row calls
     * setItem, which redraws the list. Drawing the highlighted row copies its payment_code into
     * the activity, so payment_code follows the selection once the list has been drawn.
     */
    class PayMethodAdapter extends BaseAdapter {
        private int item = 0;

        public void setItem(int item) {
            this.item = item;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return payList != null ? payList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return payList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and does not reuse convertView.
            View view = LayoutInflater.from(getApplication()).inflate(R.layout.pop_activity_soon_donate_item, null);
            LinearLayout ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
            ImageView iv_if_choose = (ImageView) view.findViewById(R.id.iv_if_choose);
            ImageView iv_pay = (ImageView) view.findViewById(R.id.iv_pay);
            TextView tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);

            GlideUtil.imageLoad(iv_pay, payList.get(position).getLogo());
            tv_pay_name.setText(payList.get(position).getName());
            if (item == position) {
                iv_if_choose.setImageDrawable(getResources().getDrawable(R.drawable.savelife_pay_choose));
                ll_background.setBackground(getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
                payment_code = payList.get(position).getPayment_code();
            } else {
                iv_if_choose.setImageDrawable(getResources().getDrawable(R.drawable.savelife_pay_unchoose));
                ll_background.setBackground(getResources().getDrawable(R.drawable.layout_kuang_1));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View arg0) {
                    setItem(position);
                }
            });
            return view;
        }
    }

    /**
     * Dismisses the popup so it does not outlive the activity, and removes the activity from the
     * MainApplication list it joined in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
        MainApplication.getInstance().removeActivity(this);
    }

    /**
     * Fetches the organization by organization_id, copies its profile, products, payment methods
     * and donate figures into a new DonationChild, then calls initDate. A JSONException, including
     * one from a missing key, stops parsing before initDate, so no products are shown.
     */
    class task extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            String result = Httpconection.HttpClientGet(getApplication(), Global.allOrg + organization_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pro.dismiss();
            if (result != null && !result.equals("error")) {
                try {
                    child = new DonationChild();    //机构
                    JSONObject object = new JSONObject(result);
                    orgSuccess = object.getString("success");
                    if (orgSuccess.equals("true")) {  //要求【成功】
                        JSONObject joson = object.getJSONObject("organization");
                        customer_id = joson.getString("customer_id");    //用户ID
                        name = joson.getString("name");     //机构的名字
                        String modified = joson.getString("modified");  //修改时间
                        String modifiedStr = TimeStampUtil.getTime(modified.trim());
                        image = Global.image + organization_id + ".png?" + modifiedStr;
                        facebook_name = joson.getString("facebook_name");   //FB名字
                        facebook_url = joson.getString("facebook_url");   //FB地址
                        youtube = joson.getString("youtube");
                        video_cn = joson.getString("video_cn");
                        pet_num = joson.getString("pet_num");
                        contacts = joson.getString("contacts");    //联系方式
                        services = joson.getString("services");   //服务项目
                        email = joson.getString("email");          //邮箱
                        license = joson.getString("license");   //营业执照
                        license_image = joson.getString("license_image");   //执照图片
                        address = joson.getString("address");      //地址
                        since = joson.getString("since");      // 日期
                        description = joson.getString("description");  //描述
                        customer_name = joson.getString("customer_name");      //用户名字
                        // Both values come from the product_status object; status is copied to
                        // child.
                        status = joson.getJSONObject("product_status").getString("status");   //商品状态
                        msg = joson.getJSONObject("product_status").getString("msg");    //消息

                        //解析商品
                        productList = new ArrayList<SoonDonateProductBean>();
                        JSONArray product = joson.getJSONArray("product");   // 商品
                        for (int i = 0; i < product.length(); i++) {
                            SoonDonateProductBean bean = new SoonDonateProductBean();
                            JSONObject product_bean = product.getJSONObject(i);
                            bean.setProduct_donate(product_bean.getString("donate"));    //捐赠价格
                            bean.setProduct_image(product_bean.getString("image"));    //商品图片
                            bean.setProduct_item_no(product_bean.getString("item_no"));    //自定义编码
                            bean.setProduct_name(product_bean.getString("name"));          //商品名称
                            bean.setProduct_price(product_bean.getString("price"));        //支付价格
                            bean.setProduct_id(product_bean.getString("product_id"));
                            bean.setProduct_number(product_bean.getString("number"));   //商品数量
                            productList.add(bean);
                        }
                        //解析支付
                        payList = new ArrayList<PayBean>();
                        JSONArray pay = joson.getJSONArray("pay");   //得到支付数组
                        for (int i = 0; i < pay.length(); i++) {
                            PayBean bean = new PayBean();
                            bean.setLogo(pay.getJSONObject(i).getString("logo"));   // 图片
                            bean.setName(pay.getJSONObject(i).getString("name"));    //名字
                            bean.setPayment_code(pay.getJSONObject(i).getString("payment_code"));
                            payList.add(bean);
                        }

                        JSONObject donate = joson.getJSONObject("donate");  //捐赠信息
                        price = donate.getString("price");   //支付价格
                        SoonDonateActivity.this.donate = donate.getString("donate");  //捐出价格
                        product_number = donate.getString("product_number");    //产品数量
                        // When "time" reads "null" or is empty, year and month are left unset on
                        // child. Otherwise each element of the time array supplies one year and
                        // one month entry.
                        if (joson.getString("time").equals("null") || joson.getString("time").equals("") || joson.getString("time").equals(null)) {
                        } else {
                            JSONArray time = joson.getJSONArray("time");       //时间
                            year = new String[time.length()];
                            month = new String[time.length()];
                            for (int i = 0; i < time.length(); i++) {
                                JSONObject object_time = time.getJSONObject(i);
                                year[i] = object_time.getString("year");
                                month[i] = object_time.getString("month");
                            }
                            child.setYear(year);
                            child.setMonth(month);
                        }

                        child.setOrganization_id(organization_id);    //机构ID
                        child.setAddress(address);
                        child.setProductList(productList);
                        child.setPayList(payList);
                        child.setContacts(contacts);
                        child.setCustomer_id(customer_id);
                        child.setCustomer_name(customer_name);
                        child.setDescription(description);
                        child.setDonate(SoonDonateActivity.this.donate);
                        child.setEmail(email);
                        child.setFacebook_name(facebook_name);
                        child.setFacebook_url(facebook_url);
                        child.setImage(image);   //机构图片
                        child.setLicense(license);  //执照
                        child.setLicense_image(license_image);  //执照图片
                        child.setModified(modifiedStr);
                        child.setName(name);   //机构名字
                        child.setPet_num(pet_num);
                        child.setPrice(price);  //支付价格
                        child.setProduct_number(product_number);
                        child.setServices(services);
                        child.setSince(since);
                        child.setStatus(status);
                        child.setYoutube(youtube);  //Youtube
                        child.setVideo_cn(video_cn);
                        initDate();
                    } else {
                        // The error strings are kept in the Json field with the final newline
                        // removed.
                        JSONArray js = object.getJSONArray("error");
                        for (int i = 0; i < js.length(); i++) {
                            Json = Json + js.getString(i) + "\n";
                        }
                        Json = Json.substring(0, Json.length() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
