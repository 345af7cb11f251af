/*
 * Shows the details of one review that has already been submitted. The activity reads a rating id
 * from its launching intent and fetches the matching Volume on a background thread. A Handler
 * passes that Volume to the main thread, which fills the views and starts a push-id request.
 * initView must run before the fetch, because init() later writes to the view fields it sets up.
 * The volume field stays null until the Handler's message arrives, so the chat click does nothing
 * before then.
 */
package com.business.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.adapter.ImageAdapter;
import com.business.data.BusApplication;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.view.CircleImageView;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;

public class HaveEvaluationActivity extends SystemBlueFragmentActivity {
    private LinearLayout bg_layout;
    private CircleImageView shop_img;// 头像
    private ImageView shop_product_img;// 商品图片
    private TextView price;// 价格
    private TextView date_expired;// 使用期限
    private TextView shop_product_att;// 商品属性
    private TextView shop_name;// 商家的名字
    private TextView shop_category;// 商品的类别
    private TextView product_name;// 商品名
    private ProgressDialog pro;
    private TextView order_time;// 订单时间
    private TextView order_no;// 订单号
    private TextView order_complete;// 消费日期
    private TextView content;// 评价内容
    private RatingBar rating_score;// 商品质量的ratingbar
    private RatingBar rating_rate;// 商品符合率的ratingbar
    private TextView rat_tv;
    private ImageView rat_image;
    private ImageView image_free;// 赠送标志
    private TextView date_rat;
    private TextView volume_no;
    /**
     * Set only by the Handler once loading succeeds, and null until then; the chat click and the
     * refund list both read it.
     */
    private Volume volume;
    private DataHelper dh;
    /**
     * Taken from the "rating_id" intent extra; when it is absent, initData is skipped and the
     * views keep their layout defaults.
     */
    private String rating_id;
    private String shop_volume_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_evaluation);
        rating_id = getIntent().getStringExtra("rating_id");
        initView();
        // DataHelper and the dialog are created before initData because the worker thread
        // dismisses pro and the Handler later queries dh.
        dh = new DataHelper(this);
        pro = new ProgressDialog(this);
        pro.setMessage(getResources().getString(R.string.loading));
        if (rating_id != null) {
            initData();
        }
    }

    /**
     * 去申请退款
     *
     * @param view
     */
    public void toApplyrefund(View view) {
        // Wraps the single loaded volume in a list under the "volume_list" extra, so the refund
        // screen always receives a one-element list.
        ArrayList<Volume> list = new ArrayList<Volume>();
        list.add(volume);
        startActivity(new Intent(getApplicationContext(), ApplyRefundActivity.class).putExtra("volume_list", list));
    }

    public void initData() {
        pro.show();
        new Thread() {
            public void run() {
                // 结果交给 handle 在主线程中赋值
                Volume volume = JsonObject.getRat(rating_id, HaveEvaluationActivity.this);
                pro.dismiss();
                // A null result sends no message, so init() never runs and the views stay
                // unfilled, although the dialog above is still dismissed.
                if (volume != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = volume;
                    handle.sendMessage(msg);
                }
            }
        }.start();
    }

    public void initView() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.tv_business_comment));
        bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
        LinearLayout call_layout = (LinearLayout) findViewById(R.id.call);
        call_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores clicks until data has arrived; the chat screen then gets the customer id
                // and name plus a fixed "id" of "1".
                if (volume != null) {
                    startActivity(new Intent(getApplicationContext(), ChatRoomActivity.class)
                            .putExtra("cId", volume.getCustomer_id())
                            .putExtra("uName", volume.getCustomer_name()).putExtra("id", "1"));
                }
            }
        });
        // 赠送标志
        image_free = (ImageView) findViewById(R.id.image_free);
        // Picks one of three language variants of the free badge; whether it is shown is decided
        // later from the volume's source.
        Util.setImageLanguage(image_free, this, R.drawable.free_cn, R.drawable.free_en, R.drawable.free_hk);
        shop_img = (CircleImageView) findViewById(R.id.img_business_imges);
        shop_product_img = (ImageView) findViewById(R.id.volume_image);
        volume_no = (TextView) findViewById(R.id.volume_no);
        TextView left = (TextView) findViewById(R.id.left);
        price = (TextView) findViewById(R.id.price);
        date_expired = (TextView) findViewById(R.id.date_expired);
        // The currency symbol comes from the application singleton rather than from the loaded
        // volume, so it can be set here before any data exists.
        left.setText(BusApplication.getInstance().getLeft_symbol());
        shop_name = (TextView) findViewById(R.id.store_name);
        shop_product_att = (TextView) findViewById(R.id.shop_product_att);
        shop_category = (TextView) findViewById(R.id.tv_category);

        product_name = (TextView) findViewById(R.id.shop_product);
        order_time = (TextView) findViewById(R.id.date_added);
        date_rat = (TextView) findViewById(R.id.date_rat);
        order_no = (TextView) findViewById(R.id.order_number);
        order_complete = (TextView) findViewById(R.id.date_use);
        content = (TextView) findViewById(R.id.content);
        // 星级和符合程度
        rating_score = (RatingBar) findViewById(R.id.rating_score);
        rating_rate = (RatingBar) findViewById(R.id.rating_rate);
        rat_tv = (TextView) findViewById(R.id.rat_text);
        rat_image = (ImageView) findViewById(R.id.rat_image);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the activity's
     * main thread, so the worker's result is applied to the views here; only what == 0 is handled.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                volume = (Volume) msg.obj;
                // Only a source of exactly "present" shows the free badge; a null or any other
                // source hides it.
                if (volume.getSource() != null && volume.getSource().equals("present")) {
                    image_free.setVisibility(View.VISIBLE);
                } else {
                    image_free.setVisibility(View.GONE);
                }
                // ************************** 推送数据参数*****************************
                String pushId = dh.PushIdbyUId(volume.getShop_product_id(),
                        new String[]{"shop_service_overdue_reminder"});
                new PushIDAsyncTask().execute(pushId);
                init();
            }
        }
    };

    public void init() {
        // Color.parseColor accepts strings such as "#RRGGBB"; a null colour leaves the layout's
        // own background in place.
        if (volume.getBg_color() != null) {
            bg_layout.setBackgroundColor(Color.parseColor(volume.getBg_color()));
        }
        // 图片集合
        GridView img_gridview = (GridView) findViewById(R.id.gridView_activity_img);
        ImageAdapter adapter = new ImageAdapter(volume.getUrlList(), this);
        img_gridview.setAdapter(adapter);
        GlideUtil.imageLoad(shop_product_img, volume.getShop_product_image());
        GlideUtil.dontAnimate(shop_img, volume.getShop_image());
        // Scores are cast to float for the RatingBars, so a score of 4.0 sets a rating of 4.
        rating_score.setRating((float) volume.getVolume_score());
        rating_rate.setRating((float) volume.getCoincidence_rate());
        content.setText(volume.getComment());
        // 消费日期
        order_complete.setText(getResources().getString(R.string.usedate) + ":" + volume.getDate_used());
        shop_category.setText(volume.getShop_category_name());
        shop_product_att.setText(volume.getShop_product_attribute_name());
        shop_name.setText(volume.getShop_name());
        product_name.setText(volume.getShop_product_name());
        order_time.setText(getResources().getString(R.string.tv_DateAdded) + volume.getDate_order());// 订单时间
        date_rat.setText(getResources().getString(R.string.evaluation_date) + ":" + volume.getDate_added());
        order_no.setText(getResources().getString(R.string.tv_OrderID) + volume.getShop_order_id());// 订单号
        volume_no.setText(getResources().getString(R.string.no_num) + ":" + volume.getShop_product_volume_id());
        date_expired.setText(getResources().getString(R.string.usedate) + ":" + volume.getDate_used());
        price.setText(volume.getShop_product_attribute_price());
        // 字体
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/ITCAmericanTypewriter-Bold.ttf");
        price.setTypeface(fontFace);
        // Rating "A" maps to praise and "B" to a middling comment; any other value falls through
        // to the bad-review text and image.
        if (volume.getRating().equals("A")) {
            rat_tv.setText(getResources().getString(R.string.praise));
            rat_image.setImageResource(R.drawable.img_pingjiazhong);
        } else if (volume.getRating().equals("B")) {
            rat_tv.setText(getResources().getString(R.string.comments));
            rat_image.setImageResource(R.drawable.img_pingjiazhongpinghong);
        } else {
            rat_tv.setText(getResources().getString(R.string.bad_review));
            rat_image.setImageResource(R.drawable.img_pingjiachapinghong);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Sends the push id to the server off the main thread and hands the response string to
     * onPostExecute.
     */
    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String str = null;
            String pushid = params[0];
            try {
                // Builds the URL as Global.push, then "/", then the id, so an id of "42" gives
                // Global.push + "/42"; any exception is printed and leaves the result null.
                str = Httpconection.httpClient(HaveEvaluationActivity.this, Global.push + "/" + pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
            } else if (result.equals("error")) {
            } else {
            }
        }
    }
}
