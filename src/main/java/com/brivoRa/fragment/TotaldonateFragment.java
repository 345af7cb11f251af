/*
 * Shows cumulative donation totals, a banner pager, a fixed advert image and a grid of images, all
 * filled partly from values cached in MainApplication and partly from two network requests.
 * onCreateView shows a progress dialog, builds the views, seeds the grid and text from the cached
 * values, loads the banner from its cached map or from the network, then starts GetDonateTask and
 * GetImagesTask. GetDonateTask parses the statistics, writes them back to MainApplication's static
 * fields and fills the year and month arrays that onClick forwards to DonationDetailActivity.
 * GetImagesTask replaces the cached image list and dismisses the dialog.
 */
package com.brivoRa.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationDetailActivity;
import com.brivoRa.adapter.TotalFragmentImagesAdapter;
import com.brivoRa.bean.TotalfragmentImagesBean;
import com.brivoRa.util.GetMoudleImage;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.NoScrollGridView;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 累计捐赠
 */
public class TotaldonateFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; initView looks up every child through it, so it must be
     * assigned before initView runs.
     */
    private View view;

    private RollPagerView vp_savelife_bg;// 上面的gallery
    private ImageView img_savelife_ad;//上面的广告图


    private LinearLayout ll_donation_detail;
    private TextView tv_all_price, tv_all_donate, tv_all_product_number;
    /**
     * Stay "0" until GetDonateTask parses a successful response.
     */
    private String all_price = "0", all_donate = "0", all_product_number = "0";

    private NoScrollGridView gv_images;
    /**
     * Replaced in onCreateView by the application's cached list and later by the list
     * GetImagesTask builds.
     */
    private List<TotalfragmentImagesBean> list = new ArrayList<TotalfragmentImagesBean>();
    private TotalFragmentImagesAdapter adapter;

    private ProgressDialog pro;
    /**
     * Parallel arrays where index i of each comes from the same element of the response's "time"
     * array; they remain null until a response with a non-empty "time" array arrives, and onClick
     * puts whatever they hold into the bundle.
     */
    private String[] year;
    private String[] month;

    private List<TotalfragmentImagesBean> mylist;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the container.
        view = inflater.inflate(R.layout.fragment_total_donate, null);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 加载对话框
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        // Shown before any task starts; it is closed in GetImagesTask.onPostExecute.
        pro.show();
        initView();
        // The grid first shows whatever the application kept from an earlier load, so a revisit
        // shows the old images until the new list arrives.
        list = MainApplication.getInstance().getImageslist();
        adapter = new TotalFragmentImagesAdapter(getActivity(), list);
        gv_images.setAdapter(adapter);

        // A non-empty cached banner map is reused through getDataExit; otherwise the banner data
        // is fetched from Global.image_organization.
        if(MainApplication.getInstance().getOrganizationBannerMap()!=null && !MainApplication.getInstance().getOrganizationBannerMap().isEmpty()){
            new GetMoudleImage(getActivity(),"organization",vp_savelife_bg).getDataExit(MainApplication.getInstance().getOrganizationBannerMap());//取出来
        }else {
            new GetMoudleImage(getActivity(),"organization",vp_savelife_bg).getData(Global.image_organization);
        }

        // Neither task waits for the other; each updates only its own views, so they can finish in
        // either order.
        new GetDonateTask().execute();
        new GetImagesTask().execute();




        return view;
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView() {
        vp_savelife_bg = (RollPagerView) view.findViewById(R.id.roll_view_pager);
        img_savelife_ad = (ImageView) view.findViewById(R.id.img_savelife_ad);
        //上面的banner block设置长宽属性,长宽比固定...宽:高=75:32;
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout layout_top_img = (LinearLayout) view.findViewById(R.id.layout_top_img);
        // Keeps the top banner at 75:32, e.g. a 750 px wide screen gives a height of 750 * 32 / 75
        // = 320 px.
        LinearLayout.LayoutParams layout_img = new LinearLayout.LayoutParams(screenWidth, screenWidth * 32 / 75);
        layout_top_img.setLayoutParams(layout_img);


        //广告banner也设置属性,宽度=屏幕的宽度^_^;  height等比缩放.
        Bitmap bit2 = BitmapFactory.decodeResource(getResources(), R.drawable.total_frament_add);
        int hight2 = bit2.getHeight();
        int width2 = bit2.getWidth();
        // Height follows the drawable's own aspect ratio; multiplying before dividing keeps
        // integer precision, e.g. a 600x200 bitmap on a 1080 px screen gives 200 * 1080 / 600 =
        // 360 px.
        LinearLayout.LayoutParams lap2 = new LinearLayout.LayoutParams(screenWidth, hight2 * screenWidth / width2);
        img_savelife_ad.setLayoutParams(lap2);
        GlideUtil.imageLoadDrawable(img_savelife_ad,R.drawable.total_frament_add);//设置图片资源

        ll_donation_detail = (LinearLayout) view.findViewById(R.id.ll_donation_detail);
        ll_donation_detail.setOnClickListener(this);

        tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
        tv_all_donate = (TextView) view.findViewById(R.id.tv_all_donate);
        tv_all_product_number = (TextView) view.findViewById(R.id.tv_all_product_number);

        gv_images = (NoScrollGridView) view.findViewById(R.id.gv_images);

        //设置数据
        tv_all_price.setText("HKD\n$" + MainApplication.all_price);
        tv_all_donate.setText("HKD\n$" + MainApplication.all_donate);
        tv_all_product_number.setText(MainApplication.all_product_number + getString(R.string.packagee));
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            // Only ll_donation_detail registers this listener, so this is the only case handled.
            case R.id.ll_donation_detail: // 详细页面
                intent.setClass(getActivity(), DonationDetailActivity.class);
                intent.putExtra("all_price", MainApplication.all_price);
                intent.putExtra("all_donate", MainApplication.all_donate);
                intent.putExtra("all_product_number", MainApplication.all_product_number);
                Bundle bundle = new Bundle();
                // String arrays are Serializable, so both go into a nested Bundle that is sent
                // under the "time" key.
                bundle.putSerializable("year", year);
                bundle.putSerializable("month", month);
                intent.putExtra("time", bundle);
                startActivity(intent);
                break;
        }
    }


    class GetDonateTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String string = Httpconection.HttpClientGet(getActivity(), Global.getAllDonate);
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // getActivity() returns null once the fragment is detached; returning here avoids
            // getString and view updates with no host.
            if (getActivity() == null) return; // the user has left the screen
            // A null result or the literal string "error" from Httpconection is treated as a
            // network failure and only produces a toast.
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.getString("success");
                    // getString turns a JSON boolean true into the text "true", so this works for
                    // both a boolean and a string flag.
                    if (success.equals("true")) {
                        JSONObject object2 = object.getJSONObject("statistics");
                        all_price = object2.getString("price");
                        all_donate = object2.getString("donate");
                        all_product_number = object2.getString("product_number");

                        // The app-wide copies are stored exactly as received, before the empty and
                        // "null" checks below.
                        MainApplication.all_price = all_price;
                        MainApplication.all_donate = all_donate;
                        MainApplication.all_product_number = all_product_number;

                        // getString returns "null" for a JSON null, so a null or empty value shows
                        // as HKD $0 instead of the raw text.
                        if (all_price.equals("null") || all_price.equals("") || all_price.equals(null)) {
                            tv_all_price.setText("HKD\n$0");
                        } else {
                            tv_all_price.setText("HKD\n$" + all_price);

                        }
                        if (all_donate.equals("null") || all_donate.equals("") || all_donate.equals(null)) {
                            tv_all_donate.setText("HKD\n$0");
                        } else {
                            tv_all_donate.setText("HKD\n$" + all_donate);

                        }
                        if (all_product_number.equals("null") || all_product_number.equals("") || all_product_number.equals(null)) {
                            tv_all_product_number.setText("0" + getString(R.string.packagee));
                        } else {
                            tv_all_product_number.setText(all_product_number + getString(R.string.packagee));
                        }

                        // The "null" and empty checks run first and short-circuit; if "time" is
                        // not an array, getJSONArray throws and the catch below leaves year and
                        // month as they were.
                        if (!(object.getString("time").equals("null") || object.getString("time").equals("") || object.getString("time").equals(null)||object.getJSONArray("time").length()==0)) {
                            JSONArray array = object.getJSONArray("time");
                            year = new String[array.length()];
                            month = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object4 = array.getJSONObject(i);
                                year[i] = object4.getString("year");
                                month[i] = object4.getString("month");
                            }
                        }

                    } else if (success.equals("false")) {
                        tv_all_price.setText("HKD\n$" + MainApplication.all_price);
                        tv_all_donate.setText("HKD\n$" + MainApplication.all_donate);
                        tv_all_product_number.setText(MainApplication.all_product_number + getString(R.string.packagee));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.NetworkToast(0);
            }
        }
    }

    class GetImagesTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String string = Httpconection.HttpClientGet(getActivity(), Global.totalImages);
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) return; // the user has left the screen, its dialog with it
            // Dismissed before parsing, so the dialog closes on network and parse failures as
            // well.
            pro.dismiss();
            if (result != null && !result.equals("error")) {
                try {
                    // Built fresh on each run; if parsing fails, the adapter keeps its previous
                    // list.
                    mylist = new ArrayList<TotalfragmentImagesBean>();
                    JSONObject object = new JSONObject(result);
                    String success = object.getString("success");
                    if (success.equals("true")) {
                        JSONArray array = object.getJSONArray("images");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            TotalfragmentImagesBean bean = new TotalfragmentImagesBean();
                            // Each image entry must hold an "image" object with large, middle,
                            // small and original keys, or a JSONException skips the whole list.
                            bean.setLargeImage(object2.getJSONObject("image").getString("large"));
                            bean.setMiddleImage(object2.getJSONObject("image").getString("middle"));
                            bean.setSmallImage(object2.getJSONObject("image").getString("small"));
                            bean.setOriginalImage(object2.getJSONObject("image").getString("original"));

                            bean.setMonth(object2.getString("month"));
                            bean.setMonth_en(object2.getString("month_en"));
                            bean.setName(object2.getString("name"));
                            bean.setOrganization_id(object2.getString("organization_id"));
                            bean.setYear(object2.getString("year"));
                            mylist.add(bean);
                        }
                        list = mylist;
                        // Caching the list means the next onCreateView can show these images
                        // before its own request returns.
                        MainApplication.getInstance().setImageslist(list);
                        adapter.setList(list);

                    } else if (success.equals("false")) {
                        // Joins every value of the error object with newlines and trims the final
                        // newline, e.g. {"a":"x","b":"y"} gives "x\ny"; an empty object makes
                        // substring(0, -1) throw, which the catch below absorbs.
                        JSONObject js = object.getJSONObject("error");
                        Iterator<?> keys = js.keys();
                        String Json = "";
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            Json = Json + js.getString(key) + "\n";
                        }
                        ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Reached only for a null or "error" result; the dialog is already dismissed at
                // this point.
                ToastUtil.NetworkToast(0);
            }
        }
    }
}
