/*
 * Binds each donation order to a list row whose button strip is chosen by the order's status
 * string, and routes each button to payment, a repeat donation through GetDonationChild, or the
 * order detail screen. The caller supplies the order list and a readList through the constructor
 * or setList, and readList's size decides where the new-message and read-message headers appear.
 * Tapping a row sets a read flag on MainApplication, opens MyDonateDetailActivity, and clears
 * stored push records for that order. When a push id is found, it is sent to the server on a
 * background PushIDAsyncTask. The context is cast to Activity in the repeat-donation handlers, so
 * it must be an Activity.
 */
package com.brivoRa.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.MyDonateDetailActivity;
import com.brivoRa.activity.SavelifePayActivity;
import com.brivoRa.bean.MyDonateBean;
import com.brivoRa.util.GetDonationChild;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.main.util.PayUtil;

import java.util.List;

/**
 * Description_ 功德记录
 */

public class MyDonateAdapter extends BaseAdapter {
    private Context context;
    private List<MyDonateBean> list;//功德记录列表
    /**
     * This is a field rather than a local, and it is shared by every getView call; each call
     * reassigns it before use, so it holds the holder of the row currently being bound.
     */
    ViewHolder holder = null;

    private DataHelper dh;//数据库
    /**
     * Its size positions the message headers in getView, and its order ids decide the read flag
     * when a row is tapped.
     */
    private List<MyDonateBean> readList;//已读列表
    /**
     * Built once per adapter with the loading text and not cancellable by outside taps; the same
     * dialog is handed to PayUtil.pay for every unpaid row.
     */
    private ProgressDialog pro;

    public MyDonateAdapter(Context context, List<MyDonateBean> list, List<MyDonateBean> readList){
        this.context = context;
        this.list = list;
        this.readList = readList;
        pro = new ProgressDialog(context);
        pro.setMessage(context.getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces all three lists at once and redraws the rows; the lists are kept by reference.
     */
    public void setList(List<MyDonateBean> list, List<String> pushOrderIdList, List<MyDonateBean> readList) {
        this.list = list;
        this.pushOrderIdList = pushOrderIdList;
        this.readList = readList;
        notifyDataSetChanged();
    }

    /**
     * Assigned only through setList; the constructor leaves it null.
     */
    private List<String> pushOrderIdList;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mydonation_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//机构名字
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);//月份
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);///10个月
            holder.tv_aLL_money = (TextView) convertView.findViewById(R.id.tv_aLL_money);//总捐款

            holder.ll_Immediate_pay = (LinearLayout) convertView.findViewById(R.id.ll_Immediate_pay);//立即支付，取消订单
            holder.ll_already_pay = (LinearLayout) convertView.findViewById(R.id.ll_already_pay);//已经支付，再次捐款
            holder.ll_already_cancle = (LinearLayout) convertView.findViewById(R.id.ll_already_cancle);//已经取消,再次捐款
            holder.ll_order_completed = (LinearLayout) convertView.findViewById(R.id.ll_order_completed);//完成订单
            holder.ll_donating = (LinearLayout) convertView.findViewById(R.id.ll_donating);//捐款中

            holder.tv_Immediate_pay = (TextView) convertView.findViewById(R.id.tv_Immediate_pay);//立即支付
            holder.tv_already_pay_donation_again = (TextView) convertView.findViewById(R.id.tv_already_pay_donation_again);//已经支付，再次捐款
            holder.tv_already_cancle_donate_again = (TextView) convertView.findViewById(R.id.tv_already_cancle_donate_again);//已经取消,再次捐款
            holder.tv_finish_donate_again = (TextView) convertView.findViewById(R.id.tv_finish_donate_again);//完成订单
            holder.tv_donating_donate_again = (TextView) convertView.findViewById(R.id.tv_donating_donate_again);//捐款中
            holder.rl_new_message = (RelativeLayout) convertView.findViewById(R.id.rl_new_message);//有新的消息-显示
            holder.rl_read_message = (RelativeLayout) convertView.findViewById(R.id.rl_read_message);
            holder.tv_msg_num = (TextView) convertView.findViewById(R.id.tv_msg_num);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(list.get(position).getOrganization());//机构名字
        holder.tv_aLL_money.setText(context.getString(R.string.dollars)+list.get(position).getPrice());//总捐款
        holder.tv_data.setText(list.get(position).getCreated());//月份
        String month = context.getString(R.string.my_donation_order_month_data);
        // The my_donation_order_month_data resource is used as a format string, and its
        // placeholder is filled with getMonths().
        String monStr = String.format(month,list.get(position).getMonths());
        holder.tv_month.setText(monStr);///10个月

        //判断是否捐赠中
        String status = list.get(position).getStatus();
        // Each of the five known statuses makes exactly one button strip visible, and each branch
        // sets all five strips so a recycled row does not keep the previous order's strip.
        if(status.equals("unpaid")){
            //立即支付，取消订单
            holder.ll_Immediate_pay.setVisibility(View.VISIBLE);
            holder.ll_already_pay.setVisibility(View.GONE);
            holder.ll_already_cancle.setVisibility(View.GONE);
            holder.ll_order_completed.setVisibility(View.GONE);
            holder.ll_donating.setVisibility(View.GONE);
        }else if(status.equals("paid")){
            //已经支付，再次捐款
            holder.ll_Immediate_pay.setVisibility(View.GONE);
            holder.ll_already_pay.setVisibility(View.VISIBLE);
            holder.ll_already_cancle.setVisibility(View.GONE);
            holder.ll_order_completed.setVisibility(View.GONE);
            holder.ll_donating.setVisibility(View.GONE);
        }else if(status.equals("ongoing")){
            //捐款中
            holder.ll_Immediate_pay.setVisibility(View.GONE);
            holder.ll_already_pay.setVisibility(View.GONE);
            holder.ll_already_cancle.setVisibility(View.GONE);
            holder.ll_order_completed.setVisibility(View.GONE);
            holder.ll_donating.setVisibility(View.VISIBLE);
        }else if(status.equals("order_completed")){
            //完成订单
            holder.ll_Immediate_pay.setVisibility(View.GONE);
            holder.ll_already_pay.setVisibility(View.GONE);
            holder.ll_already_cancle.setVisibility(View.GONE);
            holder.ll_order_completed.setVisibility(View.VISIBLE);
            holder.ll_donating.setVisibility(View.GONE);
        }else if(status.equals("cancelled")){
            //已经取消,再次捐款
            holder.ll_Immediate_pay.setVisibility(View.GONE);
            holder.ll_already_pay.setVisibility(View.GONE);
            holder.ll_already_cancle.setVisibility(View.VISIBLE);
            holder.ll_order_completed.setVisibility(View.GONE);
            holder.ll_donating.setVisibility(View.GONE);
        }

        //1.立即支付，取消订单
        holder.tv_Immediate_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payutil=PayUtil.getInstance();
                // The listener is registered before pay is called; whenever PayUtil invokes it,
                // whatever the state value, the detail screen opens with id 0 and this order's
                // ids.
                payutil.setListener(new PayUtil.onListener() {
                    @Override
                    public void OnListener(int state) {
                        Intent intent=new Intent(context, MyDonateDetailActivity.class);
                        intent.putExtra("id",0);
                        intent.putExtra("order_id",list.get(position).getOrder_id());
                        intent.putExtra("organization_id",list.get(position).getOrganization_id());
                        context.startActivity(intent);
                    }
                });
                Log.e("onClick: Payment_code",list.get(position).getPayment_code()+"----" );
                Log.e("onClick: Pay_id",list.get(position).getPay_id()+"----" );
                String payResult=payutil.pay(list.get(position).getPayment_code(), list.get(position).getPay_id(), pro,context);//易宝支付
                // Any pay result other than "0" opens SavelifePayActivity with the order's
                // pay_url; FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                // Activity.
                if (!payResult.equals("0")) {
                    Intent intent=new Intent();
                    intent.setClass(context,SavelifePayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("URL",list.get(position).getPay_url());
                    intent.putExtra("order_id",list.get(position).getOrder_id());
                    intent.putExtra("organization_id",list.get(position).getOrganization_id());
                    context.startActivity(intent);
                }
            }
        });

        //2.已经支付，再次捐款
        holder.tv_already_pay_donation_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String organization_id = list.get(position).getOrganization_id();
                // The static mActivity and id_to are set before getData is called; id_to is 1
                // here, while TotalFragmentImagesAdapter uses 2.
                GetDonationChild.mActivity = (Activity) context;
                GetDonationChild.id_to = 1;
                GetDonationChild.getData((Activity) context,organization_id);
            }
        });

        //3.已经取消,再次捐款
        holder.tv_already_cancle_donate_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String organization_id = list.get(position).getOrganization_id();
                // This is the same repeat-donation path as the paid strip, using this order's
                // organization id.
                GetDonationChild.mActivity = (Activity) context;
                GetDonationChild.id_to = 1;
                GetDonationChild.getData((Activity) context,organization_id);
            }
        });

        //4.完成订单
        holder.tv_finish_donate_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String organization_id = list.get(position).getOrganization_id();
                // This is the same repeat-donation path as the paid strip, using this order's
                // organization id.
                GetDonationChild.mActivity = (Activity) context;
                GetDonationChild.id_to = 1;
                GetDonationChild.getData((Activity) context,organization_id);
            }
        });

        //5.捐款中
        holder.tv_donating_donate_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String organization_id = list.get(position).getOrganization_id();
                // This is the same repeat-donation path as the paid strip, using this order's
                // organization id.
                GetDonationChild.mActivity = (Activity) context;
                GetDonationChild.id_to = 1;
                GetDonationChild.getData((Activity) context,organization_id);
            }
        });
        //如果有未读消息
        if(readList.size() > 0){
            if(position == 0){
                //显示有新的消息
                holder.rl_new_message.setVisibility(View.VISIBLE);
                holder.rl_read_message.setVisibility(View.GONE);
            }else{
                holder.rl_new_message.setVisibility(View.GONE);

                if(position == readList.size()){
                    holder.rl_read_message.setVisibility(View.VISIBLE);
                }else {
                    holder.rl_read_message.setVisibility(View.GONE);
                }
            }
        }else{
            holder.rl_new_message.setVisibility(View.GONE);
            holder.rl_read_message.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop scans readList for this order's id: a match sets the flag to 1 and
                // stops, while each non-matching entry before it sets 0. The final value is
                // therefore 1 if any entry matches and 0 otherwise. When readList is non-null but
                // empty, the loop never runs and the flag is not touched.
                if(readList != null){
                    for(int i=0;i<readList.size();i++){
                        String id_s = readList.get(i).getOrder_id();
                        if(id_s.equals(list.get(position).getOrder_id())){
                            //已读过
                            MainApplication.getInstance().setId_my_donate(1);
                            break;
                        }else{
                            //未读
                            MainApplication.getInstance().setId_my_donate(0);
                        }
                    }
                }else {
                    //未读
                    MainApplication.getInstance().setId_my_donate(0);
                }

                // The detail screen gets id 1 here, whereas the payment listener passes 0.
                Intent intent=new Intent(context, MyDonateDetailActivity.class);
                intent.putExtra("order_id",list.get(position).getOrder_id());
                intent.putExtra("id",1);
                context.startActivity(intent);
                /*异步获取废弃消息id*/
                dh = new DataHelper(context);
                String push_id = dh.PushIdbyUId(list.get(position).getOrder_id(),new String[]{"organization_order_change"});
                dh.DelPushByUid(list.get(position).getOrder_id(),new String[]{"organization_order_change"});
                // The network request is made only when the lookup returned a non-empty id.
                if(!push_id.equals("")){
                    new PushIDAsyncTask().execute(push_id);
                }

            }
        });

        return convertView;
    }

    /**
     * Holds a row's view references so findViewById runs only once per inflated view.
     */
    class ViewHolder{
        private TextView tv_name;//机构名字
        private TextView tv_data;//json---data转换成月份
        private TextView tv_month;//10个月
        private TextView tv_aLL_money;//总捐款数

        private LinearLayout ll_Immediate_pay;//立即支付
        private LinearLayout ll_already_pay;//已经支付，再次捐款
        private LinearLayout ll_already_cancle;//已经取消，再次捐款
        private LinearLayout ll_order_completed;//完成订单，查看详情
        private LinearLayout ll_donating;//捐款中

        private TextView tv_Immediate_pay;//立即支付
        private TextView tv_already_pay_donation_again;//已经支付，再次捐款
        private TextView tv_already_cancle_donate_again;//已经取消，再次捐款
        private TextView tv_finish_donate_again;//完成订单，查看详情
        private TextView tv_donating_donate_again;//捐款中，再次捐款

        private RelativeLayout rl_new_message;//有新的消息-显示
        private RelativeLayout rl_read_message;
        private TextView tv_msg_num;//消息条数
    }

    /**
     * Sends the push id to the server as a path segment after Global.push, running on a background
     * thread so the network call stays off the UI thread.
     */
    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = null;
            String pushid = params[0];
            try {
                // Any exception is printed and leaves data null, and that null is returned to
                // onPostExecute.
                data = Httpconection.httpClient(context, Global.push+"/"+pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.equals("error")) {
                return;
            }
        }
    }

    /**
     * Assigned from PayUtil.getInstance() on each tap of the pay button.
     */
    private PayUtil payutil;

}
