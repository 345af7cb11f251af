/*
 * Shows an organisation's donation record for one selected month: a status line, a summary note,
 * an optional photo and a list of donors with their products. The selected month lives as
 * "year-month" text in tv_select_datee. DonationMoreTask parses that text to build its request,
 * and a TextWatcher on the same view restarts the task whenever the text changes, so the picker
 * dialog only needs to write the text. The picker's choices come from the year and month arrays
 * given to newInstance. Separately, onResume reads stored push ids for two keys, deletes them and
 * reports each non-empty one to the push endpoint.
 */
package com.brivoRa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.hk.renlania.activity.PhotoActivity;
import com.brivoRa.adapter.DonationMoreAdapter;
import com.brivoRa.bean.DonationMoreBean;
import com.brivoRa.bean.DonationMoreGoodsBean;
import com.brivoRa.bean.SeeRecordDetailImageBean;
import com.brivoRa.util.LoopScrollListener;
import com.brivoRa.util.LoopView;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgenciesRecordFragment extends Fragment implements View.OnClickListener{
    private static final java.lang.String TAG = "picker";
    private View view;
    private DonationMoreAdapter adapter;
    private List<DonationMoreBean> list = new ArrayList<>();
    private List<DonationMoreGoodsBean> goodsList = new ArrayList<>();
    private List<SeeRecordDetailImageBean> imageList = new ArrayList<>();
    private ListView myLV_goods;
    private RelativeLayout rl_select_date;
    private TextView tv_select_datee,tv_notes,tv_status;
    private LinearLayout ll_no_record;
    private String date,dateStr;
    private int yearStr;
    private int monthStr;


    private LoopView picker_one;
    private LoopView picker_two;
    private int onePosition = 0;
    private int twoPosiiton = 0;
    private Button button_cancle, button_sure;
    private String[] year;
    private String[] month;
    private String[] oneValues;
    private String[] twoValues;
    private String oneData;
    private String twoData;
    private ArrayList<String> listOne;
    private ArrayList<String> listTwo;
    private int yearNow=0;
    private int monthNow=0;
    private int pos = 0;
    private ImageView iv_photo;
    private String organization_id;
    private DataHelper dh;

    /**
     * Stores the picker choices as fragment arguments; month[i] must hold the comma-separated
     * month numbers available for year[i], so both arrays need the same length.
     */
    public static AgenciesRecordFragment newInstance(String[] year, String[] month){
        AgenciesRecordFragment fragment = new AgenciesRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("year",year);
        bundle.putStringArray("month",month);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The inflated view is kept in a field and reused if onCreateView runs again, though
        // initView and the first fetch still repeat whenever arguments exist.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_agencies_record, null);
        }
        organization_id = getActivity().getIntent().getStringExtra("organization_id");
        // Both extras default to 0, which initView treats as not given and replaces with the
        // current date.
        yearNow = getActivity().getIntent().getIntExtra("yearNow",0);
        monthNow = getActivity().getIntent().getIntExtra("monthNow",0);
        Bundle bundle = getArguments();
        // Without arguments nothing is bound and no data is fetched, so the layout stays as
        // inflated.
        if(bundle != null) {
            year = bundle.getStringArray("year");
            month = bundle.getStringArray("month");

            initView();
            new DonationMoreTask().execute();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dh = new DataHelper(getActivity());
        // Reads the stored push id for "organization_new_order" and asks DataHelper to delete that
        // entry before reporting it; an empty string means there is nothing to send. The
        // "organization_order_host" key below is handled the same way.
        String push_id = dh.PushIdbyUId(null,new String[]{String.valueOf("organization_new_order")});
        dh.DelPushByUid(null,new String[]{String.valueOf("organization_new_order")});
        if(!push_id.equals("")) {
            new PushIDAsyncTask().execute(push_id);
        }
        String host_push_id = dh.PushIdbyUId(null,new String[]{String.valueOf("organization_order_host")});
        dh.DelPushByUid(null,new String[]{String.valueOf("organization_order_host")});
        if(!host_push_id.equals("")){
        new PushIDAsyncTask().execute(host_push_id);
        }
    }

    private void initView() {
        rl_select_date = (RelativeLayout) view.findViewById(R.id.rl_select_date);
        // The date row is clickable only when both picker arrays exist, because the dialog built
        // in onClick indexes them directly.
        if (year != null && month != null) {
            rl_select_date.setOnClickListener(AgenciesRecordFragment.this);
        }
        tv_select_datee = (TextView) view.findViewById(R.id.tv_select_datee);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(AgenciesRecordFragment.this);
        tv_notes = (TextView) view.findViewById(R.id.tv_notes);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        myLV_goods = (ListView) view.findViewById(R.id.myLV_goods);
        ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
        Log.e("yearNow: ",yearNow+"----");
        Log.e("monthNow: ",monthNow+"----");
        // A zero for either extra falls back to today. Calendar.MONTH counts from 0, hence the +1,
        // so March is shown with "-3".
        if (yearNow == 0 || monthNow == 0) {
            Log.e("222222222222: ", "----");
            yearStr = Calendar.getInstance().get(Calendar.YEAR);
            monthStr = Calendar.getInstance().get(Calendar.MONTH) + 1;
            tv_select_datee.setText(yearStr + "-" + monthStr);
        }else{
            Log.e("1111111111111: ", "----");
            tv_select_datee.setText(yearNow + "-" + monthNow);
            yearStr = yearNow;
            monthStr = monthNow;
        }
        // The listener is added after the initial text is set, so that setText does not start a
        // second fetch alongside the one in onCreateView. Every later change, such as the picker's
        // confirm button, clears the shown list and fetches the new month.
        tv_select_datee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (list.size() != 0) {
                    list = new ArrayList<DonationMoreBean>();
                    adapter.notifyDataSetChanged();
                }
                new DonationMoreTask().execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.rl_select_date:
                // pos is reset so the block guarded by pos == 0 below fills the month picker for
                // the preselected year.
                pos = 0;
                onePosition = 0;
                twoPosiiton = 0;
                final Dialog dialog = new Dialog(getActivity(),R.style.dialog_picker);
                dialog.setContentView(R.layout.dialog_npv_two_loopview);
                picker_one = (LoopView) dialog.findViewById(R.id.picker_one);
                picker_two = (LoopView) dialog.findViewById(R.id.picker_two);
                button_cancle = (Button) dialog.findViewById(R.id.button_cancle);
                button_sure = (Button) dialog.findViewById(R.id.button_sure);

                listOne = new ArrayList<String>();
                for (int i = 0; i < year.length; i++) {
                    listOne.add(year[i]);
                }
                // Preselects the year equal to yearStr. Each non-matching entry sets the last
                // index, so when no year matches the picker starts on the final entry; with three
                // years and no match, onePosition ends as 2. Integer.valueOf throws on a
                // non-numeric entry.
                for (int i = 0; i < year.length; i++) {
                    if (yearStr == Integer.valueOf(year[i])) {
                        onePosition = i;
                        break;
                    } else
                        onePosition = year.length - 1;
                }
                Log.e("onePosition: ", onePosition + "----");
                oneValues = year;
                oneData = String.valueOf(yearStr);

                picker_one.setInitPosition(onePosition);
                picker_one.setCanLoop(false);
                picker_one.setLoopListener(new LoopScrollListener() {
                    @Override
                    public void onItemSelect(int item) {

                        oneData = oneValues[item];
                        twoPosiiton = 0;
                        twoData = twoValues[0];

                        String temp = month[item];
                        twoValues = temp.split(",");

                        listTwo = new ArrayList<String>();
                        for (int i = 0; i < twoValues.length; i++) {
                            listTwo.add(twoValues[i]);
                        }
                        for (int i = 0; i < twoValues.length; i++) {
                            if (monthStr == Integer.valueOf(twoValues[i])) {
                                twoPosiiton = i;
                                twoData = twoValues[i];
                                break;
                            } else {
                                twoPosiiton = twoValues.length - 1;
                                twoData = twoValues[twoValues.length - 1];
                            }
                        }

                        picker_two.setInitPosition(twoPosiiton);
                        picker_two.setCanLoop(false);
                        picker_two.setLoopListener(new LoopScrollListener() {
                            @Override
                            public void onItemSelect(int item) {
                                twoData = twoValues[item];
                            }
                        });
                        picker_two.setTextSize(25);
                        picker_two.setDataList(listTwo);
                        pos++;
                    }
                });
                picker_one.setTextSize(25);
                picker_one.setDataList(listOne);

                // Fills the month picker for the preselected year before the dialog appears, with
                // the same match-or-last rule. twoData starts as monthStr and is replaced by the
                // matched or last month; months "1,2,3" with monthStr 5 give position 2 and
                // twoData "3".
                if (pos == 0) {
                    twoData = String.valueOf(monthStr);
                    twoValues = month[onePosition].split(",");
                    listTwo = new ArrayList<String>();
                    for (int i = 0; i < twoValues.length; i++) {
                        listTwo.add(twoValues[i]);
                    }
                    for (int i = 0; i < twoValues.length; i++) {
                        if (monthStr == Integer.valueOf(twoValues[i])) {
                            twoPosiiton = i;
                            twoData = twoValues[i];
                            break;
                        } else {
                            twoPosiiton = twoValues.length - 1;
                            twoData = twoValues[twoValues.length - 1];
                        }
                    }
                    picker_two.setInitPosition(twoPosiiton);
                    picker_two.setCanLoop(false);
                    picker_two.setLoopListener(new LoopScrollListener() {
                        @Override
                        public void onItemSelect(int item) {
                            twoData = twoValues[item];
                        }
                    });
                    picker_two.setTextSize(25);
                    picker_two.setDataList(listTwo);
                }

                // The dialog was created just above and has not been shown, so this shows it,
                // cancellable by back press or an outside touch.
                if (dialog.isShowing())
                    dialog.dismiss();
                else {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                button_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Writing the chosen "year-month" text is what triggers the TextWatcher and so the
                // new fetch; cancel dismisses without touching the text.
                button_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_select_datee.setText(oneData + "-" + twoData);
                        dialog.dismiss();
                    }
                });
            break;
            case R.id.iv_photo:
                // Passes every original-size donation image to the viewer, starting at the first,
                // using the same "pets" Bundle holding "images" and the same "ID" extra as the
                // photo grid.
                String[] strings = new String[imageList.size()];
                for (int i = 0; i < imageList.size(); i++) {
                    strings[i] = imageList.get(i).getOriginalImage();
                }
                intent.setClass(getActivity(), PhotoActivity.class);
                Bundle map = new Bundle();
                map.putSerializable("images", strings);
                intent.putExtra("pets", map);
                intent.putExtra("ID", 0);
                startActivity(intent);
                break;
        }

    }

    class PushIDAsyncTask extends AsyncTask<String ,Integer ,String> {
        @Override
        protected String doInBackground(String... params) {
            // The push id is appended as a path segment to Global.push. Exceptions from the
            // request are printed, and the task then returns null.
            String pushid = params[0];
            String result = null;
            try {
                result = Httpconection.httpClient(getActivity(),
                        Global.push +"/"+pushid , null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.equals("error")) {
            }
        }
    }

    class DonationMoreTask extends AsyncTask<String, String, String> {
        /**
         * These shadow the fragment's year and month arrays inside the task and hold the strings
         * placed in the request path.
         */
        String year = "";
        String month = "";
        @Override
        protected String doInBackground(String... params) {
            date = tv_select_datee.getText().toString();
            if (("".equals(date) || date == null) || "null".equals(date)) {
                year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH));
            } else {
                // keep only the digits: first four are the year, the rest the month
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(date);
                dateStr = m.replaceAll("").trim();
                year = dateStr.substring(0, 4);
                // A four-digit year followed by "-3" leaves five digits, so the month is the
                // single character at index 4; "-12" leaves six digits and takes two. Text with
                // fewer than five digits makes substring throw.
                if (dateStr.length() <= 5) {
                    month = dateStr.substring(4, 5);
                } else {
                    month = dateStr.substring(4, 6);
                }
            }
            // The request path is Global.knowMore followed by organisation id, year and month
            // joined by slashes.
            String result = Httpconection.HttpClientGet(getActivity(), Global.knowMore + organization_id + "/" + year + "/" + month);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("---result-----", result+"+++");
            // null or "error" leaves every view as it was. Otherwise the image and donor lists are
            // replaced before parsing, so a later photo tap uses only this month's images.
            if (result != null && !result.equals("error")) {
                try {
                    imageList = new ArrayList<>();
                    list = new ArrayList<DonationMoreBean>();
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        tv_status.setText(getResources().getString(R.string.raise_in));
                        // A JSON null donate means no record: zero counts in the note, the photo
                        // hidden and an empty list shown.
                        if(json.getString("donate").equals("null")){
                            ll_no_record.setVisibility(View.VISIBLE);
                            String notes = String.format(getResources().getString(R.string.donation_more_record), "0", "0", "0");
                            tv_notes.setText(notes);
                            iv_photo.setVisibility(View.GONE);
                            adapter = new DonationMoreAdapter(getActivity(), list);
                            myLV_goods.setAdapter(adapter);
                        }else{
                        // When "image" is absent the photo keeps its previous visibility. A null,
                        // false or empty image value hides it, and any images switch the status to
                        // already_donated and show the first one's middle size through GlideUtil's
                        // rounded loader.
                        if (json.has("image")) {
                            if(json.getString("image").equals("null") || json.getString("image").equals("false") || json.getJSONArray("image").length() == 0){
                                iv_photo.setVisibility(View.GONE);
                            }else{
                                tv_status.setText(getResources().getString(R.string.already_donated));
                                iv_photo.setVisibility(View.VISIBLE);
                                JSONArray arr = json.getJSONArray("image");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject object3 = arr.getJSONObject(i);
                                    SeeRecordDetailImageBean bean = new SeeRecordDetailImageBean();
                                    bean.setLargeImage(object3.getString("large"));
                                    bean.setMiddleImage(object3.getString("middle"));
                                    bean.setSmallImage(object3.getString("small"));
                                    bean.setOriginalImage(object3.getString("original"));
                                    imageList.add(bean);
                                }
                                GlideUtil.imageLoadRounded(iv_photo,imageList.get(0).getMiddleImage(),3);
                            }
                        }
                        // A donate value of "0" shows the empty state with zero counts, while the
                        // photo state set just above is kept.
                        if(json.getString("donate").equals("0") || json.getString("donate").equals("null")){
                            ll_no_record.setVisibility(View.VISIBLE);
                            String notes = String.format(getResources().getString(R.string.donation_more_record), "0", "0", "0");
                            tv_notes.setText(notes);
                            adapter = new DonationMoreAdapter(getActivity(), list);
                            myLV_goods.setAdapter(adapter);
                        }else {
                            ll_no_record.setVisibility(View.GONE);
                            String price = json.getString("price");
                            String ape = json.getString("ape");
                            String product_number = json.getString("product_number");
                            // The note's three placeholders are filled in order with
                            // product_number, price and ape from the top level of the response.
                            String notes = String.format(getResources().getString(R.string.donation_more_record), product_number, price, ape);
                            tv_notes.setText(notes);
                            DonationMoreBean bean;
                            JSONArray array = json.getJSONArray("donate");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object2 = array.getJSONObject(i);
                                bean = new DonationMoreBean();
                                bean.setCustomer_id(object2.getString("customer_id"));
                                bean.setNickname(object2.getString("nickname"));
                                bean.setStatus(object2.getString("status"));
                                bean.setPay_time(object2.getString("pay_time"));
                                DonationMoreGoodsBean goodsBean;
                                // Entries whose product value is null or empty are added and then
                                // removed by the check below, so only donors whose product value
                                // is an array stay in the list.
                                if (!object2.getString("product").equals("null") && !object2.getString("product").equals("")) {
                                    JSONArray array2 = object2.getJSONArray("product");
                                    goodsList = new ArrayList<DonationMoreGoodsBean>();
                                    for (int j = 0; j < array2.length(); j++) {
                                        JSONObject object3 = array2.getJSONObject(j);
                                        goodsBean = new DonationMoreGoodsBean();
                                        goodsBean.setPrice(object3.getString("price"));
                                        goodsBean.setDonate(object3.getString("donate"));
                                        goodsBean.setMonths(object3.getString("months"));
                                        goodsBean.setProduct_image(object3.getString("product_image"));
                                        goodsBean.setProduct_name(object3.getString("product_name"));
                                        goodsBean.setProduct_number(object3.getString("product_number"));
                                        goodsBean.setProduct_price(object3.getString("product_price"));
                                        goodsList.add(goodsBean);
                                    }
                                }
                                // goodsList is replaced for each entry that has products, so every
                                // kept bean holds its own product list.
                                bean.setList(goodsList);
                                list.add(bean);
                                if(object2.getString("product").equals("null") || object2.getString("product").equals("") || object2.getString("product").equals(null)){
                                    list.remove(bean);
                                }
                            }
                            // A new adapter is built for each response rather than refreshing the
                            // old one, which also drops the previous month's items.
                            adapter = new DonationMoreAdapter(getActivity(), list);
                            myLV_goods.setAdapter(adapter);
                        }
                    }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing key, stops processing here and leaves
                    // the views partly updated.
                    e.printStackTrace();
                }
            }
        }
    }
}
