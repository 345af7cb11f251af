package com.brivoRa.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationChildActivity;
import com.brivoRa.activity.EditDetailMessageActivity;
import com.brivoRa.activity.EditNeedgoodsActivity;
import com.brivoRa.activity.EditProfileActivity;
import com.brivoRa.util.TimeStampUtil;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.hk.renlania.network.util.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 编辑机构
 */

public class EditAgencisesFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_detail_message, rl_profile, rl_needs_foods;
    private LinearLayout ll_myAgencies;
    private TextView tv_agencies_name, tv_status, edit_msg_num;
    private ImageView iv_agencies_photo;
    private String status = "pending_approval", customer_id = "", organization_id,
            status_name, description, name, image;
    private View view;
    private List<String> editAllnumList;
    private String upStr, downStr, pendingStr,
            notPassStr;
    private DataHelper dh;
    /**
     * Action of the broadcast sent after a successful status change. DonationFragment registers
     * for it to reload its list.
     */
    public static String actionString = "editToDona";
    /**
     * Listens for "com.activity" and recounts the unread new-order messages for the badge.
     */
    private BroadcastReceiver myReceiver;//注册广播接收者，用于接收消息实现对界面上显示的数字添加和减少

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_edit_agencies, null);
        customer_id = MainApplication.getInstance().getCustomer_id();
        // Falls back to "0" when no organization id is stored, and that value is then used in
        // image and status URLs.
        organization_id = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("organization_id", "0");
        Log.e("-customer_id--", customer_id + "==");
        Log.e("-organization_id--", organization_id + "==");
        initView();
        new AddDataAsynctask().execute();
        return view;
    }

    private void initView() {
        upStr = getString(R.string.shop_up);
        downStr = getString(R.string.shop_down);
        pendingStr = getString(R.string.waiting_for_audit);
        notPassStr = getString(R.string.audit_not_passed);
        rl_detail_message = (RelativeLayout) view
                .findViewById(R.id.rl_detail_message);
        rl_profile = (RelativeLayout) view.findViewById(R.id.rl_profile);
        rl_needs_foods = (RelativeLayout) view
                .findViewById(R.id.rl_needs_foods);
        rl_detail_message.setOnClickListener(this);
        rl_profile.setOnClickListener(this);
        rl_needs_foods.setOnClickListener(this);
        ll_myAgencies = (LinearLayout) view.findViewById(R.id.ll_myAgencies);
        ll_myAgencies.setOnClickListener(this);
        iv_agencies_photo = (ImageView) view
                .findViewById(R.id.iv_agencies_photo);
        edit_msg_num = (TextView) view.findViewById(R.id.edit_msg_num);
        tv_agencies_name = (TextView) view
                .findViewById(R.id.tv_agencies_name);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);
        // Fills the header from the cached organization first. AddDataAsynctask overwrites it with
        // fresh server values when they arrive.
        if (MainApplication.getInstance().getOrganizationBean() != null) {
            name = MainApplication.getInstance().getOrganizationBean()
                    .getName();
            tv_agencies_name.setText(name);
            //获取图片
            String modified = MainApplication.getInstance().getOrganizationBean().getModified();
            String str = TimeStampUtil.getTime(modified.trim());
            GlideUtil.imageLoad(iv_agencies_photo, Global.image
                    + organization_id + ".png?"+str);
            status = MainApplication.getInstance().getOrganizationBean()
                    .getStatus();
            tv_status.setText(MainApplication.getInstance()
                    .getOrganizationBean().getStatus_name());
        }

        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                init();
            }
        };
    }

    public void onResume() {
        super.onResume();
        // DataHelper is created here and not in onCreateView, so the receiver callback and init()
        // must not run before the first onResume.
        dh = new DataHelper(getActivity());
        IntentFilter intentFilter = new IntentFilter(
                "com.activity");
        // Registered in onResume and unregistered in onPause, so the receiver never stays
        // registered while the fragment is paused.
        getActivity().registerReceiver(myReceiver, intentFilter);//注册消息接收者 用户监听广播消息
        init();
        // Both push ids are read before the local rows are deleted. An empty string means none was
        // stored, and then no request is sent.
        String reg_push_id = dh.PushIdbyUId(null, new String[]{"organization_reg"});
        String edit_status_push_id = dh.PushIdbyUId(null, new String[]{"organization_edit_status"});
        dh.DelPushByUid(null, new String[]{"organization_reg"});
        dh.DelPushByUid(null, new String[]{"organization_edit_status"});
        if (!reg_push_id.equals("")) {
            new PushIDAsyncTask().execute(reg_push_id);
        }
        if (!edit_status_push_id.equals("")) {
            new PushIDAsyncTask().execute(edit_status_push_id);
        }
    }

    public void init() {
        String[] editActions = {"organization_new_order"};
        editAllnumList = dh.ActionUId(editActions);
        int editNum = editAllnumList.size();
        if (editNum > 0) {
            edit_msg_num.setVisibility(View.VISIBLE);
            // Counts of 99 and above all show as "99".
            if (editNum < 99) {
                edit_msg_num.setText("" + editNum);
            } else {
                edit_msg_num.setText("99");
            }
        } else {
            edit_msg_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_detail_message:
                Intent intent = new Intent(getActivity(),
                        EditDetailMessageActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_profile:
                Intent intent1 = new Intent(getActivity(),
                        EditProfileActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_needs_foods:
                Intent intent2 = new Intent(getActivity(),
                        EditNeedgoodsActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_myAgencies:
                Intent intent3 = new Intent(getActivity(),
                        DonationChildActivity.class);
                intent3.putExtra("organization_id", organization_id);
                startActivity(intent3);
                break;
            case R.id.tv_status:
                // The switch dialog is offered only for "active" or "inactive". Any other status,
                // such as the default "pending_approval", makes the status label do nothing.
                if (status.equals("active") || status.equals("inactive")) {
                    final String[] items = {upStr, downStr};
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle(getString(R.string.agencies_state));
                    dialog.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_status.setText(items[which]);
                            // Item 0 is upStr and maps to "active"; item 1 is downStr and maps to
                            // "inactive". The label changes right away, before the server
                            // confirms.
                            if (which == 0) {
                                status = "active";
                            } else if (which == 1) {
                                status = "inactive";
                            }
                            new ifActiveTask().execute();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.tv_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result code 1 counts as a saved edit. The organization is reloaded
        // and its status is set back to "pending_approval" on the server.
        if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                name = data.getStringExtra("name");
            }
            // ifActiveTask reads the status field when it runs, so it goes before the reload,
            // whose reply sets status back to the server's old value.
            status = "pending_approval";
            new ifActiveTask().execute();
            new AddDataAsynctask().execute();
        }
    }

    //获取机构信息

    public class AddDataAsynctask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = Httpconection.HttpClientGet(getActivity(),
                    Global.allData);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("success").equals("true")) {
                        // A missing organization is reported as the string "null" or an empty
                        // string, and then the global organization_id is reset to "0".
                        if (object.getString("organization").equals("null")
                                || object.getString("organization").equals(null)
                                || object.getString("organization").equals("")) {
                            MainApplication.organization_id = "0";
                        } else {
                            JSONObject object2 = object
                                    .getJSONObject("organization");
                            //获取图片
                            String modified = object2.getString("modified");
                            String str = TimeStampUtil.getTime(modified.trim());
                            GlideUtil.imageLoad(iv_agencies_photo, Global.image
                                    + object2.getString("organization_id") + "" +
                                    ".png?"+str);
                            tv_agencies_name.setText(object2.getString("name"));

                            status = object2.getString("status");
                            tv_status.setText(object2.getString("status_name"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //提交激活状态

    class ifActiveTask extends AsyncTask<String, String, String> {

        /**
         * Stays null if building or sending the request throws, and onPostExecute ignores a null
         * result.
         */
        private String data;

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject object = new JSONObject();
                object.put("status", status);
                data = Httpconection.httpClient(getActivity(), Global.ifAcive
                        + organization_id, object);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("success").equals("true")) {

                        //发送广播刷新捐赠列表
                        Intent intent = new Intent(actionString);
                        // getActivity() can be null if the fragment was detached before the reply
                        // arrived.
                        getActivity().sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String pushid = params[0];
            String data = null;
            try {
                // Sends the push id with no body. This happens after the local rows are already
                // deleted, so a failed call is not retried.
                data = Httpconection.httpClient(getActivity(), Global.push + "/" + pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.equals("error")) {
            }
        }
    }
}
