/*
 * Shows one service voucher passed in through the intent: its shop, product, price and dates, plus
 * a QR code fetched again on every resume. Once the QR code arrives, the matching overdue-reminder
 * push record is looked up in the local DataHelper, reported to the push endpoint by
 * PushIDAsyncTask and deleted, and a background poller starts asking for the voucher status. When
 * the status reads no_rating, the poller opens MerchantsEvaluationActivity. That screen's result
 * raises the shared volume status flag, sets RESULT_OK and closes this screen. onPause and
 * onResume bracket the poller through isRating and pollGeneration, so each resume starts one fresh
 * poll and retires the previous one.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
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

/**
 * 服务二维码
 */
public class ServiceVolumeActivity extends SystemBlueFragmentActivity {
    /**
     * Voucher taken from the "volume" extra in onCreate; initView and every handler dereference
     * it, so the extra must be present.
     */
    private Volume volume;
    private TextView rule_text, detail_text;
    private SlidingDrawer slidingdrawer;
    private LinearLayout content_layout;
    private ImageView qrcode_img;
    /**
     * Local store that is queried and then pruned for push records tied to the voucher's product
     * once the QR code has loaded.
     */
    private DataHelper dh;
    /**
     * Kept as a field because initData hands this view to the QR request on each resume, together
     * with the voucher id.
     */
    private TextView token;

    /**
     * Stop flag for the poll loop: set when no_rating is seen or on pause, and cleared on resume
     * before a new poll can start.
     */
    private boolean isRating = false;
    /**
     * Counts poll starts and pauses; each poller keeps the value it began with and stops once this
     * moves on, e.g. a poller started at 1 stops when onPause raises it to 2, and the next
     * resume's poll runs as 3.
     */
    private volatile int pollGeneration = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servervolume);
        volume = (Volume) getIntent().getSerializableExtra("volume");
        dh = new DataHelper(this);

        // Tapping the header opens the order detail for the voucher's order id.
        RelativeLayout toDetail = (RelativeLayout) findViewById(R.id.toDetail);
        toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ServiceVolumeActivity.this, MyOrderDetailActivity.class);
                intent.putExtra("shop_order_id", volume.getShop_order_id());
                startActivity(intent);
            }
        });
        initView();

    }

    /**
     * The refund screen takes a list of vouchers, so this single voucher is wrapped in a
     * one-element list under volume_list.
     */
    public void toApplyrefund(View view) {
        ArrayList<Volume> list = new ArrayList<>();
        list.add(volume);
        startActivity(new Intent(getApplicationContext(),
                ApplyRefundActivity.class).putExtra("volume_list", list));
    }

    /**
     * Shows the detail text and hides the rule text; rule() does the reverse, so exactly one of
     * the two is visible after either call.
     */
    public void detail(View view) {
        detail_text.setVisibility(View.VISIBLE);
        rule_text.setVisibility(View.GONE);
    }

    public void rule(View view) {
        detail_text.setVisibility(View.GONE);
        rule_text.setVisibility(View.VISIBLE);
    }

    public void toChatBus(View view) {
        startActivity(new Intent(getApplicationContext(),
                ChatRoomActivity.class)
                .putExtra("cId", volume.getCustomer_id())
                .putExtra("uName", volume.getCustomer_name())
                .putExtra("id", "1"));
    }

    @SuppressLint("CutPasteId")
    public void initView() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.servicevolume));

        LinearLayout layout_btn = (LinearLayout) findViewById(R.id.layout_btn);
        LinearLayout layout_btn1 = (LinearLayout) findViewById(R.id.layout_btn1);

        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        detail_text = (TextView) findViewById(R.id.detail_text);
        rule_text = (TextView) findViewById(R.id.rule_text);
        slidingdrawer = (SlidingDrawer) findViewById(R.id.sd);
        // Tapping the content area closes the drawer, which in turn fires the close listener
        // below.
        content_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidingdrawer.animateClose();

            }
        });
        // The two button bars swap with the drawer state: layout_btn is shown while closed and
        // layout_btn1 while open.
        slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                layout_btn.setVisibility(View.GONE);
                layout_btn1.setVisibility(View.VISIBLE);
            }
        });
        slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                layout_btn.setVisibility(View.VISIBLE);
                layout_btn1.setVisibility(View.GONE);
            }
        });

        ImageView image_free = (ImageView) findViewById(R.id.image_free);
        Util.setImageLanguage(image_free, this, R.drawable.free_cn,
                R.drawable.free_en, R.drawable.free_hk);
        // getSource() is called on directly, so every voucher must carry a source; only the value
        // present shows the free badge.
        if (volume.getSource().equals("present")) {
            image_free.setVisibility(View.VISIBLE);
        } else {
            image_free.setVisibility(View.GONE);
        }

        LinearLayout bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
        // Colour is applied only when the field is neither null nor the literal text null; any
        // other value goes to Color.parseColor, which throws IllegalArgumentException for text it
        // cannot parse, while e.g. #FF8800 gives an opaque orange.
        if (volume.getBg_color() != null && !volume.getBg_color().equals("null")) {
            bg_layout
                    .setBackgroundColor(Color.parseColor(volume.getBg_color()));

        }
        ImageView image = (ImageView) findViewById(R.id.volume_image);
        CircleImageView shop_img = (CircleImageView) findViewById(R.id.img_business_imges);
        TextView volume_no = (TextView) findViewById(R.id.volume_no);
        TextView left = (TextView) findViewById(R.id.left);
        TextView price = (TextView) findViewById(R.id.price);
        // The currency symbol comes from the application-wide setting, and the price text is shown
        // beside it as received.
        left.setText(BusApplication.getInstance().getLeft_symbol());
        price.setText(volume.getShop_product_attribute_price());

        // The typewriter font from the assets folder is applied to the price only.
        Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "fonts/ITCAmericanTypewriter-Bold.ttf");
        price.setTypeface(fontFace);
        // 服务券编号：
        volume_no.setText(getResources().getString(R.string.no_num) + ":"
                + volume.getShop_product_volume_id());
        // Product image and shop avatar both load through GlideUtil; the avatar uses the
        // non-animated variant.
        GlideUtil.imageLoad(image, volume.getShop_product_image());
        GlideUtil.dontAnimate(shop_img, volume.getShop_image());
        qrcode_img = (ImageView) findViewById(R.id.qrcode_img);
        TextView shop_name_tv = (TextView) findViewById(R.id.shop_name);

        TextView shop_category = (TextView) findViewById(R.id.tv_category);
        token = (TextView) findViewById(R.id.token);

        TextView date_expired = (TextView) findViewById(R.id.date_expired);
        TextView shop_product_name_tv = (TextView) findViewById(R.id.shop_product);
        TextView shop_product_attribute_name_tv = (TextView) findViewById(R.id.shop_product_att);
        TextView shop_order_id_tv = (TextView) findViewById(R.id.volume_order_no);
        TextView date_added_tv = (TextView) findViewById(R.id.volume_order_time);

        shop_name_tv.setText(volume.getShop_name());

        date_expired.setText(getResources().getString(R.string.date_expired)
                + ":" + volume.getDate_expired());
        shop_product_name_tv.setText(volume.getShop_product_name());
        shop_product_attribute_name_tv.setText(volume
                .getShop_product_attribute_name());
        shop_order_id_tv.setText(getResources().getString(
                R.string.tv_OrderID)
                + volume.getShop_order_id());
        date_added_tv.setText(getResources().getString(
                R.string.tv_DateAdded)
                + volume.getDate_added());
        shop_category.setText(volume.getShop_category_name());
    }

    /**
     * Starts a background poll that asks for the voucher status every 3 seconds until isRating is
     * set. The lock covers only the thread start, not the loop; a later call or a pause retires any
     * earlier poller.
     */
    public void getStatus() {
        synchronized (ServiceVolumeActivity.this) {
            // Each call claims the next generation, which retires any poller still looping from an
            // earlier call.
            final int generation = ++pollGeneration;
            new Thread() {
                @SuppressLint("HandlerLeak")
                public void run() {

                    // The condition is checked once per round, so a pause or a newer call ends a
                    // poller only after its current request and sleep finish.
                    while (!isRating && generation == pollGeneration) {
                        final String status = JsonObject.getVolumeStatus(
                                ServiceVolumeActivity.this, volume);
                        try {
                            // An interrupt only cuts this wait short; the loop carries on.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Because the sleep sits between the request and this check, a no_rating
                        // answer is acted on about 3 seconds after it arrives, and only if no
                        // pause or newer call happened meanwhile.
                        if (status != null && status.equals("no_rating")
                                && generation == pollGeneration) {
                            // Setting the flag here ends this poller after the current round, so
                            // each poller launches the evaluation screen at most once.
                            isRating = true;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The post can run after a pause; re-checking the generation
                                    // drops a launch whose poll has already been retired.
                                    if (generation != pollGeneration) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(),
                                            MerchantsEvaluationActivity.class);
                                    intent.putExtra("Volume", volume);
                                    // Returning from evaluation with any result code leads to
                                    // onActivityResult below, which closes this screen.
                                    startActivityForResult(intent, 0);

                                }
                            });

                        }
                    }

                }
            }.start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the evaluation screen returns, this screen reports RESULT_OK and raises the
        // shared volume status flag, which the voucher list checks in its own onActivityResult to
        // decide whether to reload.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        com.business.data.DataHelper.setVolumeStatus(true);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both steps are needed: isRating ends the loop, and bumping the generation also cancels a
        // launch already posted to the UI thread.
        isRating = true;
        pollGeneration++;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before initData so that the poller started after the QR code loads can run.
        isRating = false;
        initData();

    }

    /**
     * Fetches the QR bitmap off the main thread and does the rest on the UI thread; when the
     * bitmap is null nothing else happens, so that resume brings no push cleanup and no polling.
     */
    public void initData() {
        new Thread() {
            public void run() {
                final Bitmap bitmap = JsonObject.getQrcode(
                        ServiceVolumeActivity.this, volume.getShop_product_volume_id(), token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            qrcode_img.setImageBitmap(bitmap);

                            // The push id is read before the matching reminder records are deleted
                            // two lines down, because the request needs it.
                            String str = dh.PushIdbyUId(volume.getShop_product_id(),
                                    new String[]{"shop_service_overdue_reminder"});
                            new PushIDAsyncTask().execute(str);
                            dh.DelPushByUid(volume.getShop_product_id(), new String[]{"shop_service_overdue_reminder"});

                            // Polling starts only after a QR code has been shown.
                            getStatus();
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * Sends one push id to Global.push plus a slash plus the id; the response comes back as text,
     * or as null if the request throws.
     */
    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String d = null;
            String pushid = params[0];
            try {
                d = Httpconection.httpClient(ServiceVolumeActivity.this,
                        Global.push + "/" + pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equals("error")) {

                }
            }
        }
    }

    public void back(View view) {
        finish();
    }
}
