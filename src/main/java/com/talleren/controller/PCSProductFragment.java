/*
 * Shows a grid of purchasing areas under a banner, with a search bar that stays pinned at the top.
 * onCreateView builds the views, then either reuses the area list cached on MainApplication or
 * fetches it with CountryCategoryAsyncTask, which parses the JSON, fills beanList, stores it back
 * in the cache and refreshes the grid. CountryGradeAdapter reads beanList on every call, so
 * swapping or filling the field is enough for the grid to follow. Both the search button and each
 * grid cell open PCSProductListActivity with the search text, the whole area list and an area id.
 */
package com.talleren.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.widget.MyHoveringScrollView;
import com.brivoRa.util.GetMoudleImage;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.example.view.NoScrollGridView;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.RollPagerView;
import com.talleren.activity.PCSProductListActivity;
import com.talleren.bean.CountryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PCSProductFragment extends Fragment implements View.OnClickListener {
    /**
     * The adapter reads this field directly, so it must not be null once the grid lays out;
     * onCreateView replaces a null cache value with an empty list for that reason.
     */
    private List<CountryBean> beanList = new ArrayList<>();
    public static String TAG = "PCSProductFragment";
    private CustomProgressDialog pro;

    private View mView;
    private String[] category;
    private CountryGradeAdapter adapter;
    private NoScrollGridView mGridView;
    private LinearLayout ll_img_search;
    private EditText mEt_editext;

    private RollPagerView viewPager;
    private MyHoveringScrollView scrooler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(getActivity(), R.layout.pcs_country, null);
        FindId();
        // The adapter was attached in FindId before this assignment, which works only because it
        // reads the field on each call rather than holding its own list.
        beanList = MainApplication.getInstance().getBeanList();
        // An empty or missing cache starts a network fetch; a filled cache only needs the grid
        // redrawn.
        if (beanList == null || beanList.size() == 0) {
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            new CountryCategoryAsyncTask().execute();
        } else {
            adapter.notifyDataSetChanged();
        }
        return mView;
    }

    private void FindId() {
        ll_img_search = (LinearLayout) mView.findViewById(R.id.ll_img_search);
        mEt_editext = (EditText) mView.findViewById(R.id.edittext);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout layout_top_img = (LinearLayout) mView.findViewById(R.id.layout_top_img);
        // The banner height is 32/75 of the screen width, using integer division: a
        // 1080-pixel-wide screen gives 1080 * 32 / 75 = 460 pixels.
        LinearLayout.LayoutParams layout_img = new LinearLayout.LayoutParams(screenWidth, screenWidth * 32 / 75);
        layout_top_img.setLayoutParams(layout_img);

        mGridView = (NoScrollGridView) mView.findViewById(R.id.mGridView);
        adapter = new CountryGradeAdapter();
        mGridView.setAdapter(adapter);
        viewPager = (RollPagerView) mView.findViewById(R.id.roll_view_pager);


        // Keeps the top bar pinned while the content scrolls
        scrooler = (MyHoveringScrollView) mView.findViewById(R.id.b2b_scroller);
        scrooler.setTopView(R.id.b2b_county_top);


        ll_img_search.setOnClickListener(this);
        // A non-empty cached banner map is reused; otherwise the banner images are requested from
        // Global.image_purchasing_agent.
        if (MainApplication.getInstance().getPurchasingBannerMap() != null && !MainApplication.getInstance().getPurchasingBannerMap().isEmpty()) {
            GetMoudleImage helper = new GetMoudleImage(getActivity(), "purchasing_agent", viewPager);
            helper.getDataExit(MainApplication.getInstance().getPurchasingBannerMap());
        } else {
            GetMoudleImage helper = new GetMoudleImage(getActivity(), "purchasing_agent", viewPager);
            helper.getData(Global.image_purchasing_agent);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_img_search:
                // Searching from the bar sends id "0", while a grid cell sends the tapped area's
                // country id.
                intent.putExtra("search", mEt_editext.getText().toString());
                intent.putExtra("Category", (Serializable) beanList);
                intent.putExtra("id", "0");
                intent.setClass(getActivity(), PCSProductListActivity.class);
                startActivity(intent);
                break;
        }
    }

    public class CountryGradeAdapter extends BaseAdapter {
        /**
         * One holder field is shared by all rows and reassigned on every getView, so it is only
         * meaningful inside that call.
         */
        ViewHolder mHolder;

        @Override
        public int getCount() {
            return beanList.size() == 0 ? 0 : beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.shopcategory_item, null);
                mHolder = new ViewHolder();
                mHolder.mImageView = (ImageView) convertView
                        .findViewById(R.id.img_category_1);
                mHolder.mtv = (TextView) convertView
                        .findViewById(R.id.tv_category_1);
                mHolder.mtv2 = (TextView) convertView
                        .findViewById(R.id.tv_category_2);
                mHolder.layout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            if (position + 1 <= beanList.size()) {
                // With no image, the icon is hidden and the name goes into the second text view
                // with " >"; with an image, the name goes into the first text view instead.
                if (beanList.get(position).getImage() == null) {
                    mHolder.mImageView.setVisibility(View.INVISIBLE);
                    mHolder.mtv2.setText(beanList.get(position).getName()+" >");
                    mHolder.mtv.setText("");
                } else {
                    mHolder.mImageView.setVisibility(View.VISIBLE);
                    GlideUtil.dontAnimate(mHolder.mImageView, beanList.get(position).getImage());
                    mHolder.mtv.setText(beanList.get(position).getName());
                    mHolder.mtv2.setText("");
                }
            } else {
                mHolder.mImageView.setVisibility(View.INVISIBLE);
                mHolder.mtv.setText("");
            }
            // Margins act as grid lines for a four-column layout: each cell gets a one-pixel right
            // margin except the last column (position % 4 == 3), which gets none.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) mHolder.layout_bg.getLayoutParams();
            para.rightMargin = 1;
            if (position % 4 == 0) {

            } else if (position % 4 == 3) {
                para.rightMargin = 0;
            }

            // Cells from the first index of an incomplete last row onward get no bottom margin;
            // with 10 areas, (10 / 4) * 4 = 8, so positions 8 and 9 get 0 and the rest get 2. With
            // exactly 8 areas, no position reaches 8, so every cell keeps 2.
            if (position >= (beanList.size() / 4) * 4) {
                para.bottomMargin = 0;
            } else {
                para.bottomMargin = 2;
            }
            mHolder.layout_bg.setLayoutParams(para);
            // The listener is set again on every bind, so a recycled view opens the area for its
            // current position, not the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.putExtra("id", beanList.get(position).getCountry_id());
                    intent.putExtra("name", beanList.get(position).getName());
                    intent.putExtra("Category", (Serializable) beanList);
                    intent.putExtra("search", mEt_editext.getText().toString());
                    intent.setClass(getActivity(), PCSProductListActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            LinearLayout layout_bg;
            ImageView mImageView;
            TextView mtv;
            TextView mtv2;
        }
    }

    /**
     * Shows a progress dialog, performs the GET on a background thread, then parses and applies
     * the result on the main thread.
     */
    class CountryCategoryAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            new CustomProgressDialog(getActivity());
            pro = CustomProgressDialog.createDialog(getActivity());
            pro.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The raw response string is returned; onPostExecute treats null or the literal
            // "error" as a failed request.
            String data = Httpconection.HttpClientGet(getActivity(), Global.purchasing_area);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return; // the user has left the screen, its dialog with it
            // The dialog is dismissed before any parsing, so the failure, JSON-error and
            // unsuccessful-response paths all close it.
            pro.dismiss();
            // Any other result shows the network toast instead of touching the list.
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a JSON boolean true counts as success: Boolean.equals rejects the
                    // string "true", and a missing "success" key throws JSONException into the
                    // catch below.
                    if (jsonObject.get("success").equals(true)) {
                        JSONArray array = jsonObject.getJSONArray("areas");
                        // Each area must contain country_id and name (a null or missing image shows
                        // the name instead); a missing key throws JSONException, which ends the
                        // loop, so areas before it stay in the list but the cache and grid are not
                        // updated.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            CountryBean countryBean = new CountryBean();
                            countryBean.setCountry_id(json.getString("country_id"));
                            countryBean.setName(json.getString("name"));
                            countryBean.setImage(json.isNull("image") ? null : json.getString("image"));
                            beanList.add(countryBean);
                        }
                        Log.e("beanList: ", beanList.size() + "----");
                        // Caching the filled list lets later onCreateView calls skip the request
                        // and just refresh the grid.
                        MainApplication.getInstance().setBeanList(beanList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                ToastUtil.NetworkToast(0);
        }
    }
}
