/*
 * Shows the user's donation orders in a paged XListView with pull-to-refresh. Each page is fetched
 * off the UI thread by MyDonateTask from Global.myDonate, with the page number appended. Its JSON
 * "read" and "order" arrays are merged into one list for MyDonateAdapter. The fields start and
 * ifrefresh choose which page is requested and whether the lists are replaced or appended to, so
 * onRefresh, onLoadMore and onResume set them before starting a task. The lists are kept in
 * MainApplication, so a recreated view starts from the last loaded rows, and a flag there makes
 * onResume reload page 1.
 */
package com.brivoRa.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.brivoRa.adapter.MyDonateAdapter;
import com.brivoRa.bean.MyDonateBean;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的捐助
 */
public class MyDonationFragment extends Fragment implements XListView.IXListViewListener{
    /**
     * List view whose refresh and load-more events come back to this fragment through onRefresh
     * and onLoadMore.
     */
    private XListView lv_mydonation;
    private MyDonateAdapter adapter;
    private View view;
    /**
     * Rows handed to the adapter: for each page, its read entries followed by its orders, in page
     * order.
     */
    private List<MyDonateBean> list;
    /**
     * Read entries only, given to the adapter separately; it keeps growing while pages are
     * appended.
     */
    private List<MyDonateBean> readList;
    /**
     * True when the next response should start new lists (page 1), false when it should be
     * appended.
     */
    private boolean ifrefresh;
    /**
     * Page number, starting at 1, put at the end of the request URL.
     */
    private int start;
    /**
     * Holds the no-data image, which is made visible only when page 1 comes back empty.
     */
    private LinearLayout ll_image;
    private ImageView image;
    private ProgressDialog pro;

    private DataHelper dh;
    /**
     * Ids returned by DataHelper for pushed messages of type organization_order_change; passed
     * with every adapter update.
     */
    private List<String> pushOrderIdList;
    /**
     * These defaults make the first task request page 1 as a refresh; onCreateView then swaps both
     * lists for the cached ones.
     */
    public MyDonationFragment() {
        list = new ArrayList<>();
        readList = new ArrayList<>();
        ifrefresh = true;
        start = 1;
        pushOrderIdList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root element of the layout are not
        // applied.
        view = inflater.inflate(R.layout.activity_my_donation,null);


        // The dialog opens before the first request and is dismissed in onPostExecute.
        initProgress();
        ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
        lv_mydonation = (XListView) view.findViewById(R.id.lv_mydonation);

        lv_mydonation.setXListViewListener(this);
        lv_mydonation.setPullLoadEnable(true);
        // Load-more stays enabled, but its footer is hidden until a response with 20 or more
        // orders adds it back.
        lv_mydonation.removeFootView();
        // 重置id
        MainApplication.getInstance().setId_my_donate(0);
        // The cached rows are shown at once while page 1 loads; the adapter receives these same
        // list objects.
        list = MainApplication.getInstance().getMyDonationList();
        readList = MainApplication.getInstance().getMyDonationReadList();
        adapter = new MyDonateAdapter(getActivity(),list,readList);
        lv_mydonation.setAdapter(adapter);



        // Picks one of three no-data drawables according to the app language.
        Util.setImageLanguage(image,getActivity(),R.drawable.nodata_cn,R.drawable.nodata_en, R.drawable.nodata_hk);

        // Requests page 1 as a refresh, because start is 1 and ifrefresh is true at this point.
        new MyDonateTask().execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //消息id
        dh = new DataHelper(getActivity());
        // Pushed message ids of this type are read again on every resume, so the adapter gets the
        // current set.
        String[] orderType = new String[]{"organization_order_change"};
        pushOrderIdList = dh.ActionUId(orderType);
        adapter.setList(list,pushOrderIdList,readList);


        Log.e("==",MainApplication.getInstance().getId_my_donate()+"=");
        // When the shared flag is 1, it is cleared before the request so the reload runs once;
        // page 1 is then fetched with the dialog shown.
        if(MainApplication.getInstance().getId_my_donate()==1){
            // 重置id
            MainApplication.getInstance().setId_my_donate(0);
            pro.show();
            start = 1;
            ifrefresh = true;
            new MyDonateTask().execute();
        }
    }

    /**
     * Builds the loading dialog and shows it at once; touching outside the dialog does not close
     * it.
     */
    private void initProgress() {
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getActivity().getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        pro.show();
    }

    /**
     * Fetches one page in the background and merges it into the lists on the UI thread. A new
     * instance is made for each request because an AsyncTask can be executed only once.
     */
    class MyDonateTask extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... params) {
            // Example: with start 3 the URL is Global.myDonate + "/3". onPostExecute treats a null
            // or "error" result as a failed request.
            String data = Httpconection.HttpClientGet(getActivity(),Global.myDonate+"/"+start);
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the null or "error" check. On those results onLoad is
            // called in the else branch below, so any indicator is stopped.
            pro.dismiss();
            Log.e("onPostExecute: ",s+"---");
            if(s !=null && !s.equals("error")){
                try {
                    // On refresh both lists are replaced by new objects. The old ones held by
                    // MainApplication and the adapter stay as they are until the setList and set
                    // calls below.
                    if(ifrefresh){
                        list = new ArrayList<MyDonateBean>();
                        readList = new ArrayList<MyDonateBean>();
                    }
                    // Turned back on for every response; the order count below may turn it off
                    // again.
                    lv_mydonation.setPullLoadEnable(true);
                    // Rows from this response only, read entries first, then orders.
                    List<MyDonateBean> listStr = new ArrayList<MyDonateBean>();
                    int orderCount = 0;
                    JSONObject object = new JSONObject(s);
                    String success = object.getString("success");
                    if(success.equals("true")){
                        ll_image.setVisibility(View.GONE);
                        // If both "read" and "order" are missing, JSON null or empty, page 1 shows
                        // the no-data image and later pages show a toast instead.
                        if((object.getString("read").equals("null") || object.getString("read").equals(null) || object.getString("read").equals("")) && (object.getString("order").equals("null") || object.getString("order").equals(null) || object.getString("order").equals("") || object.getJSONArray("order").length()==0)){
                            if(start ==1){
                                ll_image.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtil.Toast(R.string.no_data);
                            }
                        }
                        // getString returns the text "null" for a JSON null value, so that text
                        // marks an absent array.
                        if(!(object.getString("read").equals("null") || object.getString("read").equals(null) || object.getString("read").equals(""))){
                            // Example: if readList holds 4 items from page 1 and this page adds 3,
                            // readStart is 4 and the copy below takes items 4 to 6.
                            int readStart = readList.size();
                            JSONArray array = object.getJSONArray("read");
                            if(array.length()!=0){
                                for (int i = 0;i<array.length();i++){
                                    JSONObject object2 = array.getJSONObject(i);
                                    MyDonateBean bean = new MyDonateBean();
                                    bean.setOrder_id(object2.getString("order_id"));
                                    bean.setOrganization(object2.getString("organization"));
                                    bean.setOrganization_id(object2.getString("organization_id"));
                                    bean.setMonths(object2.getString("months"));
                                    bean.setCreated(object2.getString("created"));
                                    bean.setPrice(object2.getString("price"));
                                    bean.setStatus(object2.getString("status"));
                                    bean.setStatus_name(object2.getString("status_name"));
                                    // pay_url is read only for unpaid entries. getString throws
                                    // JSONException when a key is missing, which ends parsing of
                                    // the whole response in the catch block.
                                    if(object2.getString("status").equals("unpaid")) bean.setPay_url(object2.getString("pay_url"));
                                    // optString yields an empty string when the key is absent.
                                    bean.setPay_id(object2.optString("pay_id"));
                                    bean.setPayment_code(object2.optString("payment_code"));
                                    readList.add(bean);
                                }
                            }

                            // readList grows across pages when appending, so only the items added
                            // from this response are copied into listStr.
                            listStr.addAll(readList.subList(readStart, readList.size()));
                        }
                        // Orders are added to list only and never to readList.
                        if(!(object.getString("order").equals("null") || object.getString("order").equals(null) || object.getString("order").equals(""))){
                            JSONArray array2 = object.getJSONArray("order");
                            orderCount = array2.length();
                            if(array2.length()!=0) {
                                List<MyDonateBean> orderList = new ArrayList<MyDonateBean>();
                                for (int i = 0; i < array2.length(); i++) {
                                    JSONObject object3 = array2.getJSONObject(i);
                                    MyDonateBean bean = new MyDonateBean();
                                    bean.setOrder_id(object3.getString("order_id"));
                                    bean.setOrganization(object3.getString("organization"));
                                    bean.setOrganization_id(object3.getString("organization_id"));
                                    bean.setMonths(object3.getString("months"));
                                    bean.setCreated(object3.getString("created"));
                                    bean.setPrice(object3.getString("price"));
                                    bean.setStatus(object3.getString("status"));
                                    bean.setStatus_name(object3.getString("status_name"));
                                    // Unlike read entries, an order takes pay_url whenever the key
                                    // exists, whatever its status.
                                    if (object3.has("pay_url"))
                                        bean.setPay_url(object3.getString("pay_url"));
                                    bean.setPay_id(object3.optString("pay_id"));
                                    bean.setPayment_code(object3.optString("payment_code"));
                                    orderList.add(bean);
                                }
                                listStr.addAll(orderList);
                            }
                        }

                        // Fewer than 20 orders is taken as the last page, so load-more is turned
                        // off. 20 or more keeps the footer; the "read" items are not counted.
                        if(orderCount>=0 && orderCount<20){
                            lv_mydonation.removeFootView();
                            lv_mydonation.setPullLoadEnable(false);
                        }else if(orderCount>=20){
                            lv_mydonation.addFootView();
                        }

                        // Appends this page's rows; after a refresh list is new, so it then holds
                        // page 1 only.
                        list.addAll(listStr);
                        // Written back so that a recreated view, and the next onResume, use the
                        // same rows.
                        MainApplication.getInstance().setMyDonationReadList(readList);
                        MainApplication.getInstance().setMyDonationList(list);
                        adapter.setList(list,pushOrderIdList,readList);

                    }else if(success.equals("false")){
                        // The error strings are joined with newlines and the last newline is cut
                        // off before the toast, e.g. ["a","b"] gives "a\nb".
                        JSONArray js = object.getJSONArray("error");
                        String Json="";
                        for(int i = 0;i<js.length();i++){
                            Json = Json +js.getString(i)+"\n";
                        }
                        ToastUtil.ToastString(Json.substring(0,Json.length()-1));
                    }
                    // onLoad is called on success, on a JSON parse error, and when the response
                    // is null or "error".
                    onLoad();
                } catch (JSONException e) {
                    // A malformed response still stops the pull indicators.
                    e.printStackTrace();
                    onLoad();
                }
            }else {
                onLoad();
            }
        }
    }
    /**
     * Ends both the refresh and the load-more animations, whichever one started the request.
     */
    private void onLoad() {
        lv_mydonation.stopRefresh();
        lv_mydonation.stopLoadMore();
    }
    @Override
    public void onRefresh() {
        // Goes back to page 1 so the response replaces the lists.
        ifrefresh = true;
        start = 1;
        new MyDonateTask().execute();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page and appends its rows; start is raised before the request is sent.
        ifrefresh = false;
        start++;
        new MyDonateTask().execute();
    }
}
