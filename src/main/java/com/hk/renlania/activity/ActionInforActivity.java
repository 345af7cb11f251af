/*
 * Shows one group activity's details and lets the current user join, leave, share, open the group
 * chat, edit the activity or, as host, remove members. onResume calls initData each time.
 * getObject loads the ActivityInforBean for the activity_id taken from the intent, and setObject
 * passes it to setData. setData fills the views and chooses which action buttons show from the
 * activity's status, its end time and whether the user is host or member. Network calls run on
 * plain threads that store the reply in result or responseText and post to handler or
 * startHandler, which parse it on the main thread and update the buttons, the member grid and
 * toasts.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.bravimex.global2buy.R;
import com.business.entity.Share;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.testpic.AlbumHelper;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.adapter.ActivityImageAdapter;
import com.hk.renlania.adapter.CustomerImageAdapter;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.main.activity.BaseActivity;
import com.main.activity.ShareActivity;
import com.renlania.chat.ui.ChatRoomActivity;
import com.renlania.chat.ui.UserinfoActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInforActivity extends BaseActivity{
    private TextView start_time_text,end_time_text,activity_theme,
                     activity_country,address_text,introduce_text,type_text,people_number,
                     customer_one,age,category,timeout_text,image_tv;
    private ImageView img_bg,img_activity,img_sex_1;
    private LinearLayout changeActivity,applyActivity,disbandActivity,layout_member,
            layout_info,layout_user_sex;
    private GridView imageGridview,customer_gridview;
    private Share share;
    private ActivityImageAdapter adapter;
    private CustomerImageAdapter adapter_customer;
    private List<View> listViews;
    /**
     * True when the current user is listed as a member but is not the host. setData sets it, and
     * the join and leave replies in handler change it; onClick reads it to decide who may chat or
     * share.
     */
    private boolean isShow=false;
    private boolean isGet=false;
    private CircleImageView circle;
    private Bitmap thumBmp,bitmap;
    /**
     * Reply text for the member-removal and invite requests, written on a background thread and
     * read in startHandler; it is null when the request threw.
     */
    private String responseText;
    /**
     * Reply text for the join and leave requests, read by handler cases 2 and 1. A thrown
     * exception leaves the previous value in place.
     */
    private String result = new String();
    /**
     * Set once the user is known to be, or has been asked to become, a group chat member. Nothing
     * shown here resets it, so it stays true for the rest of this screen's life.
     */
    private boolean isJoin=false;
    /**
     * Member list shown in customer_gridview. After setData it ends with an extra null entry, so
     * the last grid position is the "all members" cell rather than a person.
     */
    private List<ActivityInforBean.ActivityBean.ActivityCustomersBean> list=new ArrayList<>();
    /**
     * Both ids come from intent extras and default to 0 when absent; colors_id is also passed on
     * to the screens opened from here.
     */
    private int colors_id,activity_id;
    private Vibrator vibrator;
    private ActivityInforBean mBean;
    private TextView tv_line_details,tv_line_member;
    private String TAG = "ActionInforActivity";
    AlbumHelper helper;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.actiondetail_page);
        changeActivity = (LinearLayout) findViewById(R.id.changeactivity);
        applyActivity = (LinearLayout) findViewById(R.id.apply);
        disbandActivity = (LinearLayout) findViewById(R.id.disband);
        layout_member = (LinearLayout) findViewById(R.id.layout_member);
        layout_info = (LinearLayout) findViewById(R.id.layout_info);

        tv_line_details = (TextView) findViewById(R.id.tv_line_details);
        tv_line_member= (TextView) findViewById(R.id.tv_line_member);

        customer_one = (TextView) findViewById(R.id.organizers_customer);
        age = (TextView) findViewById(R.id.age);
        img_sex_1 = (ImageView) findViewById(R.id.sex_img);
        layout_user_sex = (LinearLayout) findViewById(R.id.bg_layout);
        circle=(CircleImageView)findViewById(R.id.user_photo);
        listViews=new ArrayList<>();

        introduce_text=(TextView)findViewById(R.id.activity_introduces);          //宣言



        customer_gridview = (GridView) findViewById(R.id.customer_gridview);
        imageGridview = (GridView) findViewById(R.id.gridView_activity_img);
        img_bg = (ImageView) findViewById(R.id.bg_activity_img);
        img_activity = (ImageView) findViewById(R.id.action_photo_img);
        activity_theme = (TextView) findViewById(R.id.action_theme_text);
        people_number = (TextView) findViewById(R.id.people_number);
        address_text = (TextView) findViewById(R.id.activity_address);
        activity_country = (TextView) findViewById(R.id.activity_country);
        start_time_text = (TextView) findViewById(R.id.activity_start_time);
        end_time_text = (TextView) findViewById(R.id.activity_end_time);
        type_text = (TextView) findViewById(R.id.activity_type);
        category = (TextView) findViewById(R.id.category);
        timeout_text = (TextView) findViewById(R.id.timeout_text);
        image_tv = (TextView) findViewById(R.id.image);


        // The vibrator is kept in a field so the long-press feedback can use it and onDestroy can
        // cancel it.
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        Intent intent = getIntent();
        // activity_id picks which activity getObject loads, so it must be read here, before
        // onResume triggers the first load.
        activity_id = intent.getIntExtra("activity_id",0);
        colors_id = intent.getIntExtra("colors_id",0);
        // setColor runs on every start. The title background and setColorOne are applied on top
        // only when colors_id is exactly 1.
        setColor();
        if (colors_id==1){
            findViewById(R.id.title).setBackgroundResource(R.color.activity_title_color);
            setColorOne();
        }

        // The shared album helper is used later to hand the current bean to the edit screen.
        helper = AlbumHelper.getHelper();

    }

    @Override
    public void initListener() {
        super.initListener();

        // A long press on the address copies its trimmed text to the clipboard, vibrates and shows
        // a toast.
        address_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(address_text.getText().toString().trim());
                long[] pattern = { 100,400,100,400};   // 停止 开启 停止 开启
                // The pattern alternates pause and vibrate times in milliseconds, and the repeat
                // index -1 plays it only once.
                vibrator.vibrate(pattern,-1);
                Toast.makeText(ActionInforActivity.this,getString(R.string.Already_copied), Toast.LENGTH_SHORT) .show();
                // Returning false leaves the long press unconsumed, so other handling of the event
                // may still run.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so changes made on the edit or member screens show up
        // when the user comes back.
        initData();

    }

    @Override
    public Object getObject() {
        // Fetches the bean for activity_id, keeps it in mBean and returns it as the result of this
        // BaseActivity hook.
        mBean = HttpBean.getInstance(getApplicationContext()).mActivityInforBean(activity_id);

        return mBean;
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        // The object is expected to be the ActivityInforBean returned by getObject; any other type
        // fails the cast with a ClassCastException.
        setData((ActivityInforBean)object);

    }

    /**
     * Binds one bean to the screen and sets up the click handlers that depend on it. It runs again
     * on each reload, so the visibility rules below re-run each time. Branches that only set a
     * view to VISIBLE do not hide the other buttons first.
     */
    public  void  setData(final ActivityInforBean bean){
        mBean = bean;

        img_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the activity photo opens the large version of the same image shown in
                // the header.
                Util.showPicture1(ActionInforActivity.this, bean.getActivity().getImage().getLarge());
            }
        });
        // For an activity that is not disbanded, exactly one action button is chosen. The host,
        // whose id is compared as a string, gets the edit button. A listed member gets the leave
        // button with isShow true, and anyone else gets the apply button.
        if(!bean.getActivity().getStatus().equals("disband")){
            if(MainApplication.getInstance().getCustomer_id().equals(""+bean.getActivity().getCustomer_id())){
                changeActivity.setVisibility(View.VISIBLE);
            }else if(bean.getActivity().getActivity_customer_ids().contains(MainApplication.getInstance().getCustomer_id())){
                isShow=true;
                disbandActivity.setVisibility(View.VISIBLE);
            }
            else{
                isShow=false;
                applyActivity.setVisibility(View.VISIBLE);
            }
            if(bean.getActivity().getEnd_time()!=null){
                // When an end time exists and twoDateDistance returns false, the activity is
                // treated as timed out. The timeout label replaces the join and leave buttons, but
                // the host's edit button stays visible.
                if(!Util.twoDateDistance(bean.getActivity().getEnd_time())){
                    timeout_text.setVisibility(View.VISIBLE);
                    timeout_text.setText(R.string.timeout);
                    applyActivity.setVisibility(View.GONE);
                    disbandActivity.setVisibility(View.GONE);

                }
            }
        }else{
            // A disbanded activity hides all three action buttons and reuses the timeout label to
            // show the disbanded text.
            changeActivity.setVisibility(View.GONE);
            applyActivity.setVisibility(View.GONE);
            disbandActivity.setVisibility(View.GONE);
            timeout_text.setVisibility(View.VISIBLE);
            timeout_text.setText(R.string.disband);
        }

        // Both the blurred background and the main picture load the same large image, and both are
        // skipped when the activity has no image.
        if(bean.getActivity().getImage()!=null){
            GlideUtil.imageLoad1(img_bg, bean.getActivity().getImage().getLarge());
            GlideUtil.imageLoad1(img_activity, bean.getActivity().getImage().getLarge());
        }
        // The headcount shown is one more than the count field; for example, "3" displays 4. A
        // value that is not a number throws NumberFormatException from parseInt.
        int number=Integer.parseInt(bean.getActivity().getActivity_customer_count())+1;
        people_number.setText(""+number);
        customer_one.setText(bean.getActivity().getCustomer().getNickname());
        activity_theme.setText(bean.getActivity().getName());
        activity_country.setText(bean.getActivity().getFull_region_name());
        address_text.setText(bean.getActivity().getAddress());
        GlideUtil.dontAnimate(circle,bean.getActivity().getCustomer().getAvatar().getLarge());
        age.setText(bean.getActivity().getCustomer().getAge());
        // Only the values "female", "male" and "private" are handled. Any other value leaves the
        // badge and icon as the layout or an earlier bind left them.
        if(bean.getActivity().getCustomer().getSex().equals("female")){
            layout_user_sex.setVisibility(View.VISIBLE);
            img_sex_1.setVisibility(View.VISIBLE);
            img_sex_1.setImageResource(R.drawable.fanggou_nvxing);
            layout_user_sex.setBackgroundResource(R.drawable.female);

        }else if(bean.getActivity().getCustomer().getSex().equals("male")){
            layout_user_sex.setVisibility(View.VISIBLE);
            img_sex_1.setVisibility(View.VISIBLE);
            img_sex_1.setImageResource(R.drawable.fanggou_nanxing);
            layout_user_sex.setBackgroundResource(R.drawable.male);
        }else if(bean.getActivity().getCustomer().getSex().equals("private")){
            img_sex_1.setVisibility(View.GONE);
            layout_user_sex.setVisibility(View.GONE);
        }
        // Both times are shown as the raw strings from the bean, after the localized label and ":
        // ".
        start_time_text.setText(getResources().getString(R.string.start_time)+": "+bean.getActivity().getStart_time());
        end_time_text.setText(getResources().getString(R.string.end_time)+": "+ bean.getActivity().getEnd_time());
        type_text.setText(bean.getActivity().getIdentity_name());
        // The image count is followed by the localized unit string.
        image_tv.setText(bean.getActivity().getActivity_images().size()+getString(R.string.zhang));
        // The literal strings "NULL" and "null" are treated like a missing or empty description,
        // so any of these four cases shows the no-info text.
        if(bean.getActivity().getDescription()!=null && (!bean.getActivity().getDescription().equals(""))
                && (!bean.getActivity().getDescription().equals("NULL"))
                && (!bean.getActivity().getDescription().equals("null"))){
            introduce_text.setText(bean.getActivity().getDescription());

        }else{
            introduce_text.setText(R.string.no_activity_info);
        }
        category.setText(bean.getActivity().getActivity_category_name());
        // 照片
        if(bean.getActivity().getActivity_images().size()>0){
            // Any tap opens the photo viewer with every image URL in order plus the tapped index,
            // so the viewer can page through all of them starting at that one.
            imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String[] photos = new String[bean.getActivity().getActivity_images().size()];

                    for (int i = 0; i < bean.getActivity().getActivity_images().size(); i++) {
                        photos[i] = bean.getActivity().getActivity_images().get(i).getImage();
                    }
                    Intent intent = new Intent();
                    intent.setClass(ActionInforActivity.this,PhotoActivity.class);
                    Bundle map = new Bundle();
                    map.putSerializable("images",photos);
                    intent.putExtra("pets", map);
                    intent.putExtra("ID",position);
                    startActivity(intent);
                }
            });

            // The grid is sized into one horizontal row: it has as many columns as there are
            // images, each 90 dp wide, with 4 dp per item added to the total width. For example, 3
            // images at density 2.0 give a width of 3 × 94 × 2 = 564 px and a column width of 180
            // px.
            int size = bean.getActivity().getActivity_images().size();
            int length = 90;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int gridviewWidth = (int)(size*(length+4)*density);
            int itemWidth = (int)(length*density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            imageGridview.setLayoutParams(params);
            imageGridview.setColumnWidth(itemWidth);
            // The spacing of 10 is in pixels, while the widths above are converted from dp, so on
            // dense screens the 4 dp margin per item need not match it.
            imageGridview.setHorizontalSpacing(10);
            imageGridview.setStretchMode(GridView.NO_STRETCH);
            imageGridview.setNumColumns(size);
            adapter = new ActivityImageAdapter(this,bean.getActivity().getActivity_images());
            imageGridview.setAdapter(adapter);




        }

        if(bean.getActivity().getActivity_customers() != null){
            // list refers to the bean's own customer list, so adding the trailing null also adds
            // it to the bean's list. That null entry is the extra cell the adapter shows at the
            // end.
            list = bean.getActivity().getActivity_customers();
            list.add(null);
            adapter_customer = new CustomerImageAdapter(this,list);
            customer_gridview.setAdapter(adapter_customer);
        }
        // The listener is set even when the bean has no customer list; in that case list keeps its
        // previous contents.
        customer_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The last position is the trailing extra cell. It opens the full member screen
                // with the host id as an int (parseInt throws on non-numeric ids) and request code
                // 0. Any other position opens that member's profile.
                if(position == list.size()-1){
                    ActionInforActivity.this.mBean.getActivity().setActivity_customers(list);
                    intent.putExtra("activity_id",activity_id);
                    intent.setClass(ActionInforActivity.this,MemberImageActivity.class);
                    intent.putExtra("colors_id",colors_id);
                    intent.putExtra("activity_host_id",Integer.parseInt(mBean.getActivity().getCustomer_id()));
                    startActivityForResult(intent,0);
                }else{
                    intent.putExtra("cId", "" + bean.getActivity().getActivity_customers().get(position).getCustomer_id());
                    intent.setClass(ActionInforActivity.this, UserinfoActivity.class);
                    startActivity(intent);
                }


            }
        });
        // Removing members is offered only to the host, whose id must be non-null and equal to the
        // activity's customer id as a string.
        if(MainApplication.getInstance().getCustomer_id()!= null && MainApplication.getInstance().getCustomer_id().equals(String.valueOf(bean.getActivity().getCustomer_id()))){
            customer_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
                    // A long press on the trailing cell does nothing, but true is still returned
                    // so the press is consumed and no click follows.
                    if(position != list.size()-1){
                        CustomDialog.Builder builder = new CustomDialog.Builder(ActionInforActivity.this,false);
                        builder.setMessage(R.string.delete_activity);

                        builder.setTitle(R.string.tv_systemtip);

                        builder.setPositiveButton(getString(R.string.tv_queren),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The progress dialog stays up until startHandler case 1
                                        // dismisses it.
                                        pro.show();
                                        new Thread(){
                                            public void run(){
                                                try {
                                                    // The delete URL is built from the activity id and
                                                    // the chosen member's customer id, separated by "/".
                                                    // The response lands in responseText on this
                                                    // background thread, and startHandler case 1 then
                                                    // handles it with the position in arg1.
                                                    responseText=Httpconection.HttpPut(ActionInforActivity.this, Global.activity_delete+bean.getActivity().getActivity_id()+"/"+bean.getActivity().getActivity_customers().get(position).getCustomer_id(),null);
                                                }
                                                catch (Exception e){
                                                    // A failed request leaves responseText null, which
                                                    // startHandler reports as a network failure.
                                                    responseText=null;
                                                    e.printStackTrace();
                                                }
                                                // The list index travels in arg1 so the handler
                                                // removes the same entry that was long-pressed.
                                                startHandler.sendMessage(startHandler.obtainMessage(1, position, 0));
                                            }
                                        }.start();
                                        dialog.dismiss();
                                    }
                                });

                        builder.setNegativeButton(R.string.tv_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }


                    return true;
                }
            });
        }

    }

    /**
     * Parses text in the "yyyy-MM-dd HH:mm:ss" pattern. Because the ParsePosition overload is
     * used, an unparseable string returns null instead of throwing ParseException.
     */
    public Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * Formats a Date as "yyyy-MM-dd HH:mm", which drops the seconds that strToDateLong reads.
     */
    public String dateToStrLong(java.util.Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    /**
     * Handles clicks on every tappable view by id. Most branches read mBean, so they rely on
     * setData having run at least once.
     */
    public void onClick(View view) {
        if(view.getId()==R.id.send_msg){
            if(mBean != null){
                // Only a member (isShow) or the host may open the group chat; everyone else gets a
                // toast asking them to join the activity first.
                if (!(isShow) && !MainApplication.getInstance().getCustomer_id().equals(String.valueOf(mBean.getActivity().getCustomer_id()))) {
                    ToastUtil.Toast(R.string.participate_in_activities);
                } else {
                    try {

                        // If the group is not found or has no member list, the resulting exception
                        // is caught below and the not-in-group toast is shown instead of opening
                        // the chat.
                        EMGroup group = EMClient.getInstance().groupManager().getGroup(mBean.getActivity().getEasemob_group_id());

                        List<String> list = group.getMembers();
                        for(String id:list){
                            if(MainApplication.getInstance().getCustomer_id().equals(id)){
                                isJoin = true;
                            }
                        }
                        // If the user is not yet in the chat group, a join request is sent on a
                        // background thread. Its reply is ignored and the chat opens right away
                        // without waiting for it.
                        if(!isJoin){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String url =  Global.join+ActionInforActivity.this.mBean.getActivity().getActivity_id()+ "/"+MainApplication.getInstance().getCustomer_id();
                                    Httpconection.HttpClientGet(ActionInforActivity.this, url);
                                }
                            }).start();
                            isJoin=true;
                        }
                        Intent intent1=new Intent(this, ChatRoomActivity.class);
                        // The extras tell the chat screen it is a group conversation with the
                        // group id, along with the activity id.
                        intent1.putExtra("isGroup",true);           // 标识对方是组聊天
                        intent1.putExtra("cId",mBean.getActivity().getEasemob_group_id());
                        intent1.putExtra("activity_id",mBean.getActivity().getActivity_id());
                        intent1.putExtra("id","1");
                        startActivityForResult(intent1,0);
                    }catch (Exception e2){
                        ToastUtil.Toast(R.string.not_in_the_group);
                    }



                }
            }

        }else if(view.getId()==R.id.apply){
            // Joining requires a logged-in user. The reply lands in result, and handler case 2
            // updates the buttons.
            if(MainApplication.getInstance().getIflogin()){
                pro.show();
                new Thread(){
                    public void run(){
                        try {
                            result =  XocUtil.joinActivity(getApplicationContext(),activity_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }else{
                ToastUtil.Toast(R.string.Pleaselogin);
            }


        }else if(view.getId()==R.id.invite){
            if(mBean != null && mBean.getActivity() != null && !mBean.getActivity().getStatus().equals("disband")){
                // Collects the current member ids into the application-wide list, skipping the
                // trailing null cell, so the share flow can see who is already a member.
                List<String> list = new ArrayList<>();
                if(mBean.getActivity().getActivity_customers() != null)
                for(ActivityInforBean.ActivityBean.ActivityCustomersBean customer : mBean.getActivity().getActivity_customers()){
                    if(customer != null){
                        list.add(""+customer.getCustomer_id());
                    }
                }
                MainApplication.getInstance().setCustomerList(list);
                // With no end time, nothing happens after the id list is stored. Otherwise, only a
                // host or member of an activity that has not timed out can open the share screen.
                if(mBean.getActivity().getEnd_time()!=null){
                    if(Util.twoDateDistance(mBean.getActivity().getEnd_time())){
                        if(MainApplication.getInstance().getCustomer_id().equals(String.valueOf(mBean.getActivity().getCustomer_id())) || isShow){
                            Intent intent = new Intent();
                            intent.putExtra("text",mBean.getActivity().getName());
                            intent.putExtra("module","activity");
                            intent.putExtra("id",""+activity_id);
                            // The share payload carries the activity name, its image, a module tag
                            // and an in-app link built from the activity id.
                            intent.putExtra("link","activity?activity_id="+activity_id);
                            intent.putExtra("image",mBean.getActivity().getImage().getLarge());
                            intent.putExtra("value",""+activity_id);
                            intent.setClass(this,ShareActivity.class);
                            startActivity(intent);
                        }else{
                            ToastUtil.Toast(R.string.participate_in_activities);
                        }
                    }else{
                        ToastUtil.Toast(R.string.activity_timeout);
                    }
                }

            }else{
                ToastUtil.ToastString(getString(R.string.disband));
            }

        }else if(view.getId()==R.id.changeactivity){
            Intent toChangeActivity = new Intent();
            toChangeActivity.setClass(getApplicationContext(),InitiatingActivity.class);
            toChangeActivity.putExtra("activity_id", "" + mBean.getActivity().getActivity_id());
            toChangeActivity.putExtra("colors_id",colors_id);
            toChangeActivity.putExtra("modle","activity");
            // The bean is handed to the album helper before the edit screen starts so that screen
            // can prefill from it. The activity id is sent as a string here.
            helper.setActivity(mBean);
            isGet = true;

            startActivity(toChangeActivity);
        } else if(view.getId()==R.id.toaddress){
            // The map screen receives the stored coordinates and address text along with the color
            // id.
            if( mBean != null && mBean.getActivity() != null && address_text.getText().toString().trim() != null ){
                Intent intent_address = new Intent();
                intent_address.setClass(getApplicationContext(),PlaceActivity2.class);
                intent_address.putExtra("id",0);
                intent_address.putExtra("lat",mBean.getActivity().getLatitude());
                intent_address.putExtra("lon",mBean.getActivity().getLongitude());
                intent_address.putExtra("address",mBean.getActivity().getAddress());
                intent_address.putExtra("colors_id",colors_id);
                startActivity(intent_address);
            }

        } else if(view.getId()==R.id.toOrganizer){
            Intent organizerintent=new Intent();
            organizerintent.putExtra("cId",""+mBean.getActivity().getCustomer_id());
            organizerintent.setClass(this, UserinfoActivity.class);
            startActivity(organizerintent);

        }
        else if(view.getId()==R.id.toMember){
            Intent intent=new Intent();
            // Writes the displayed list, including its trailing null cell, back into the bean
            // before opening the member screen with request code 0.
            mBean.getActivity().setActivity_customers(list);
            intent.putExtra("activity_id",activity_id);
            intent.setClass(this,MemberImageActivity.class);
            intent.putExtra("colors_id",colors_id);
            intent.putExtra("activity_host_id",Integer.parseInt(mBean.getActivity().getCustomer_id()));
            startActivityForResult(intent,0);

        }else if(view.getId()==R.id.disband){
            pro.show();
            // The leave request runs on a background thread. Its reply goes to result, and handler
            // case 1 resets the buttons to the non-member state on success.
            new Thread(){
                public void run(){
                    try {
                        result =  XocUtil.deleteActivity(getApplicationContext(),""+activity_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                }
            }.start();
        }else if(view.getId()==R.id.member) {
            // The member and info tabs swap which panel and which underline are visible; one is
            // always shown while the other is hidden.
            layout_member.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.GONE);
            tv_line_details.setVisibility(View.GONE);
            tv_line_member.setVisibility(View.VISIBLE);
        }else if(view.getId()==R.id.info){
            layout_member.setVisibility(View.GONE);
            layout_info.setVisibility(View.VISIBLE);
            tv_line_details.setVisibility(View.VISIBLE);
            tv_line_member.setVisibility(View.GONE);

        }

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what==0){
                if(mBean != null){
                    // Case 0 reloads the data, but only after a bean has been loaded at least
                    // once.
                    initData();
                    pro.dismiss();
                }

            }else if(msg.what==1){
                pro.dismiss();
                if(result!=null){
                    try{
                        if(result.equals("error")){
                            Toast.makeText(ActionInforActivity.this, R.string.tv_NetworkError, Toast.LENGTH_SHORT).show();
                        }else{

                            JSONObject json = new JSONObject(result);
                            // On a successful leave, only the apply button remains and isShow is
                            // cleared, so the chat and share checks treat the user as a non-member
                            // again.
                            if(json.getString("success").equals("true")){
                                Log.e("---","88888888888");
                                changeActivity.setVisibility(View.GONE);
                                applyActivity.setVisibility(View.VISIBLE);
                                disbandActivity.setVisibility(View.GONE);
                                isShow=false;
                            }else if(json.getString("success").equals("false")){
                                Toast.makeText(ActionInforActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }else if(msg.what==2){
                // The dialog is dismissed only while the activity is not finishing.
                if(!isFinishing()){pro.dismiss();}
                
                if(result!=null){
                    try{
                        if(result.equals("error")){
                            Toast.makeText(ActionInforActivity.this, R.string.tv_NetworkError, Toast.LENGTH_SHORT).show();
                        }else{
                            JSONObject json = new JSONObject(result);
                            // On a successful join, the leave button replaces the apply button and
                            // isShow is set, so the chat and share actions become available
                            // without a reload.
                            if(json.getString("success").equals("true")){
                                Log.e("---","999999999999999");
                                changeActivity.setVisibility(View.GONE);
                                applyActivity.setVisibility(View.GONE);
                                disbandActivity.setVisibility(View.VISIBLE);
                                isShow=true;
                                Toast.makeText(ActionInforActivity.this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                            }else if(json.getString("success").equals("false")){
                                Toast.makeText(ActionInforActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            else if(msg.what==3){
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler startHandler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==0){
                try{
                    pro.dismiss();
                    if (responseText!=null && !responseText.equals("error")) {
                        JSONObject jsonResult = new JSONObject(responseText);
                        if(jsonResult.get("success").equals(true)){
                            ToastUtil.NetworkToast(1);

                        }
                    }else{
                        ToastUtil.NetworkToast(0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else if(msg.what==1){
                try{
                    pro.dismiss();
                    if (responseText!=null && !responseText.equals("error")) {
                        JSONObject jsonResult = new JSONObject(responseText);
                        if(jsonResult.get("success").equals(true)){
                            // msg.arg1 holds the long-pressed index. remove(int) deletes by
                            // position, and notifyDataSetChanged redraws the grid from the same
                            // list.
                            int position=msg.arg1;
                            list.remove(position);
                            adapter_customer.notifyDataSetChanged();
                            ToastUtil.NetworkToast(1);

                        }else if(jsonResult.get("success").equals(false)){
                            // On failure, the server's "error" object is expected to hold the
                            // messages; if that key is missing, getJSONObject throws and the
                            // exception is only logged.
                            org.json.JSONObject js = jsonResult.getJSONObject("error");
                            Iterator keys = js.keys();
                            String Json = "";
                            // All messages in the "error" object are joined, one per line. The
                            // substring then drops the final "\n"; for example "a\nb\n" becomes
                            // "a\nb". With no keys, Json is empty and no message is shown.
                            while(keys.hasNext()){
                                String key = (String)keys.next();
                                Json += js.getString(key)+"\n";
                            }

                            if (Json.length() > 0) {
                                ToastUtil.ToastString(Json.substring(0, Json.length()-1));
                            }

                        }
                    }else{
                        ToastUtil.NetworkToast(0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**邀请好友**/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Receives three kinds of results. RESULT_OK carries the invited friend ids from a picker.
        // The custom result codes 1111111 and 111112 ask for the contacts picker or the
        // nearby-people picker.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            final String [] members = data.getStringArrayExtra("newmembers");
           
            // For results from a picker, which is started with request code 1, the share text is
            // also sent to each invited id as a chat text message when a share object is set.
            if(requestCode==1 && share!=null){

                  for(int i=0;i<members.length;i++){
                     EMMessage message= EMMessage.createTxtSendMessage(share.getText(),members[i]);
                      if(message !=null)
                      EMClient.getInstance().chatManager().sendMessage(message);
                  }
            }
            // Ids are joined with commas and the trailing comma is removed; for example,
            // ["12","34"] becomes "12,34". The list is appended to the invite URL after the
            // activity id and a "/".
            if(members.length!=0){
                pro.show();
                new Thread(){
                    public void run(){
                        try{
                            StringBuffer url = new StringBuffer();
                            for(String id:members){
                                url.append(id).append(",");
                            }
                            url.deleteCharAt(url.length()-1);
                            String str=Global.joinin+mBean.getActivity().getActivity_id()+"/"+url;
                            responseText = Httpconection.HttpClientGet(ActionInforActivity.this,str);
                            // The toast text is read from error.activity in the reply. If the
                            // reply has no such field, the exception is only logged and no toast
                            // appears.
                            JSONObject js=new JSONObject(responseText).getJSONObject("error");
                            final String string=js.getString("activity");
                            runOnUiThread(new Runnable() {
                                @SuppressLint("ShowToast")
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), string,Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // startHandler case 0 always runs afterwards, dismissing the progress
                        // dialog and reporting the result from responseText.
                        startHandler.sendEmptyMessage(0);
                    }
                }.start();
            }else{
                // An OK result with an empty id array shows the no-friend toast and sends no
                // request.
                ToastUtil.Toast(R.string.no_friend);
            }
            
        } else if (resultCode == 1111111) {     // 从联系人邀请
            // Both pickers get the chat group id and are started with request code 1, so their OK
            // result comes back to this method with the chosen ids.
            startActivityForResult(new Intent(this, PickFriendsActivity.class).putExtra("groupId",mBean.getActivity().getEasemob_group_id()),1);
        }
        else if (resultCode == 111112) {     // 附近的人邀请
            startActivityForResult(new Intent(this, NearlyFriendActivity.class).putExtra("groupId",mBean.getActivity().getEasemob_group_id()),1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any vibration still playing from the address long press.
        vibrator.cancel();
        // Removes this screen from the application's list of open activities.
        MainApplication.getInstance().removeActivity(this);
    }

}
