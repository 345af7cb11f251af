/*
 * Builds a shared tab screen on top of BaseController. The inflated layout supplies a title bar, a
 * content frame and a popup menu, and each subclass fills the frame through initTabContentView.
 * Construction runs in this order: BaseController's constructor calls initRootView, which calls
 * initFind, then showPop, then adds the subclass view to the frame, all before the subclass
 * constructor body runs. One onClick handles both the title-bar buttons and the popup rows by view
 * id. Back and return-home finish the hosting activity, settings and customer service open other
 * screens, and a tap on the title-bar text is handed to editextOrFinish.
 */
package com.b22b.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;
import com.main.util.EasemobUtil;

public abstract class BaseTabController extends BaseController implements View.OnClickListener {

    public TextView mTv_edtext; //上部标题

    private FrameLayout mFragment1;
    private TextView mTv_return;  //返回键
    public TextView mViewById;  //商家
    public RelativeLayout mFirstPage; //第一页
    public RelativeLayout mRe_pic;  //第一页图片
    public FrameLayout mFl_bottom;  //底部框架
    private ImageView mIv_toast;  //弹出框
    public View mView;
    /**
     * Hosting activity, taken from the inflated layout's context; every navigation in onClick
     * either finishes it or starts activities from it.
     */
    public Activity mBaseTabControllerClass;
    private TextView bussiness_msg_number;//数量
    private View popupWindow_view;
    /**
     * Built once by showPop during construction; onClick shows and dismisses this same instance.
     */
    private PopupWindow popupWindow;
    private ImageView mLinearLayout;  //弹出
    private LinearLayout imgView_more_1;
    public RelativeLayout mMainlayout;
    private IntentFilter servicenum;

    public BaseTabController( Context context) {
        super(context);
    }

    @Override
    public View initRootView( Context context) {
         // Must run first, because initFind looks up every view inside mView and the activity cast
         // below uses its context.
         mView = View.inflate(context, R.layout.layout_base_tab, null);
        mBaseTabControllerClass = (Activity) mView.getContext();
        // Must come before the addView below, which needs the mFragment1 assigned here.
        initFind();
        showPop();
        // Passes mcontext, which BaseController set to this method's context argument before
        // calling it, so both refer to the same object.
        View contentView = initTabContentView(mcontext);  //子视图

        mFragment1.addView(contentView); //添加子视图

        return mView;
    }

    /**
     * Looks up the layout's views and registers this controller as the click listener for the more
     * button, the back button and the title text; onClick switches on exactly these ids.
     */
    private void initFind() {
        mFragment1 = (FrameLayout) mView.findViewById(R.id.b2b_fragment1); //主视图
        mTv_return = (TextView) mView.findViewById(R.id.business_img_return); //返回键
        mViewById = (TextView) mView.findViewById(R.id.business_img_shangjia);  //商家
        mFirstPage = (RelativeLayout) mView.findViewById(R.id.first_page); //第一页
        mRe_pic = (RelativeLayout) mView.findViewById(R.id.pic);
        mFl_bottom = (FrameLayout) mView.findViewById(R.id.b2b_fragment1); //底部标签
        mIv_toast = (ImageView) mView.findViewById(R.id.toset);
        imgView_more_1 = (LinearLayout) mView.findViewById(R.id.imgView_more_1);
        mTv_edtext = (TextView)mView.findViewById(R.id.editex_or_finish);
        mMainlayout = (RelativeLayout) mView.findViewById(R.id.mainlayout);
        imgView_more_1.setOnClickListener(this);
        mTv_return.setOnClickListener(this);
        mTv_edtext.setOnClickListener(this);
    }


    //初始化底部导航区域的view，需要让基类拿到显示的View
    public abstract View initTabContentView(Context context);

    @Override
    public void initData() {
        super.initData();
    }

    //右上角菜单
    public void showPop() {
        //获取要填充的视图
        popupWindow_view = ((Activity) mcontext).getLayoutInflater().inflate(R.layout.b2b_pop_more_business, null, false);
        //从填充视图找出组件（类似正常开发的）
        bussiness_msg_number = (TextView) popupWindow_view.findViewById(R.id.bussiness_msg_number);
        //最后一个参数true可以让popupWindow获得焦点，然后响应返回键，如果不设置获得焦点，点击返回键无效
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Touches that reach the popup's root view close it; returning false leaves the event
        // unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        //处理弹出框上面对应的点击事件
        popupWindow_view.findViewById(R.id.layout_return_home_1).setOnClickListener(this);
        // These rows, like layout_return_home_1 above, report to this controller's onClick, which
        // picks the action by view id.
        popupWindow_view.findViewById(R.id.layout_setting_1).setOnClickListener(this);
        popupWindow_view.findViewById(R.id.layout_service_1).setOnClickListener(this);
    }

//判断点那个
    @Override
    public void onClick(View v) {
        // Shared by the settings branch and the login-redirect branch; the chat branch builds its
        // own intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.business_img_return:
                // When the helper returns 2, a confirmation dialog appears first: the positive
                // button finishes the activity and the negative one only closes the dialog. Any
                // other value, e.g. 0, finishes the activity at once.
                if (B2BDataHelper.getJsonInstance().getHitBackHome() == 2){
                    CustomDialog.Builder builder = new CustomDialog.Builder(mBaseTabControllerClass,false);
                    builder.setMessage(R.string.give_up);
                    builder.setTitle(R.string.tv_systemtip);
                    builder.setPositiveButton(mBaseTabControllerClass.getString(R.string.tv_queren),  new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            mBaseTabControllerClass.finish();
                        }
                    });
                    builder.setNegativeButton(R.string.tv_cancel,new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    mBaseTabControllerClass.finish();
                }
                break;
            // The popup is anchored under the mIv_toast image, not under the clicked view.
            case R.id.imgView_more_1:
                //弹出对话框，在view的下方显示
                popupWindow.showAsDropDown(mIv_toast);
                break;
            case R.id.layout_return_home_1:
                // Finishes directly, without the confirmation dialog that the back button may
                // show.
                mBaseTabControllerClass.finish();
                break;
            case R.id.layout_setting_1:
                // The settings and service rows dismiss the popup first; the return-home row only
                // finishes the activity.
                popupWindow.dismiss();
                intent.setClass(mBaseTabControllerClass,SettingActivity.class);
                mBaseTabControllerClass.startActivity(intent);
                break;
            case R.id.layout_service_1:
                popupWindow.dismiss();
                    // Two login checks run in turn: the app-level flag, then the chat client's. If
                    // the app is logged in but the chat client is not, only the Easemob login call
                    // runs and this tap opens no chat screen.
                    if (MainApplication.getInstance().getIflogin()){
                         if (!ChatClient.getInstance().isLoggedInBefore()) {
                        EasemobUtil.getInstance().login(mBaseTabControllerClass, EasemobUtil.getInstance().SERVICE_NUM , null, null, null);
                    }else {
                        // The chat intent is built and started on a new thread; its local intent
                        // shadows the outer one.
                        new Thread(){
                            @Override
                            public void run() {
                                Intent intent = new IntentBuilder(mBaseTabControllerClass).setShowUserNick(true).setServiceIMNumber("264").build();
                                mBaseTabControllerClass.startActivity(intent);
                            }
                        }.start();

                    }
                    }else {
                        // Not logged in: calls remove on the application, shows the Pleaselogin
                        // toast, then opens MySetting with the NEW_TASK and CLEAR_TOP flags.
                        MainApplication.getInstance().remove();
                        intent.setClass(mBaseTabControllerClass, MySetting.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ToastUtil.Toast(R.string.Pleaselogin);
                        mBaseTabControllerClass.startActivity(intent);
                    }

                break;
            case R.id.editex_or_finish:
                editextOrFinish();
                break;
        }
    }
        /**
         * Subclasses decide what a tap on the editex_or_finish title text does.
         */
        public abstract void editextOrFinish();


    }
