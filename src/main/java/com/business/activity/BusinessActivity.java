package com.business.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.DAO.DataHelper;
import com.android.modle.bean.business.BusinessInfor;
import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;
import com.bravimex.global2buy.R;
import com.business.entity.ShoppingCart;
import com.business.fragment.JoinStoreFragment;
import com.business.fragment.MySettingFragment;
import com.business.fragment.ServiceFrament;
import com.business.fragment.ShoppingCartFragment;
import com.business.fragment.StoreFragment;
import com.business.json.JsonObject;
import com.business.view.BottomButtonView;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.bean.Category;
import com.example.bean.ShopImage;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.Preferences;
import com.hk.renlania.lib.interfaces.MyBussinessListener;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.presenter.MyBussinessInforPresenterImp;
import com.hyphenate.chat.ChatClient;
import com.jock.lib.HighLight;
import com.main.activity.IntegralActivity;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;
import com.main.util.EasemobUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts five tab fragments (service, cart, store, join, my settings) in one container and switches
 * between them by show/hide rather than replacing them. It also shows the unread-count badges, the
 * three-step highlight guide and the "more" popup menu.
 */
public class BusinessActivity extends SystemBlueFragmentActivity implements
        View.OnClickListener, BottomButtonView.OnSelectClickListener, MyBussinessListener {
    private BottomButtonView bottom_View;

    private ServiceFrament serviceframent;
    private JoinStoreFragment joinframent;
    private MySettingFragment mySet;
    private StoreFragment storefragment;
    private ShoppingCartFragment shoppingCart;

    private SharedPreferences sp;
    private DataHelper dh;

    private BroadcastReceiver SReceiver;
    private BroadcastReceiver myReceiver;
    private TextView bussiness_msg_number;
    private IntentFilter servicenum;

    private SharedPreferences.Editor editor;

    private HighLight mHightLight;
    private HighLight mSecondLight;
    private HighLight mThreeLight;

    private View popupWindow_view;
    private PopupWindow popupWindow;

    private List<String> shop_favorite;
    private List<String> shop_customer_order_change;
    private List<String> shop_business_order_change;
    private List<String> shop_new_order;
    private List<String> shop_overdue_reminder;
    private List<String> shop_service_overdue_reminder;
    private List<String> shop_give_order;
    private List<String> shop_order_refund_for_business;
    private List<String> shop_order_refund_for_customer;

    private MyBussinessInforPresenterImp myBussinessInforPresenterImp;
    private ProgressDialog pro;

    private int total_bus;
    private int total_my;
    private String bus;
    private boolean isClick = false;
    private String isCart;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MainApplication.getInstance().addActivity(this);
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        initView();
        initListener();
        pro = new ProgressDialog(this);
        pro.setMessage(getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        // The loading dialog appears only when no shop categories are cached yet. setShopCategory
        // dismisses it once the categories arrive.
        if (Preferences.getInstance().shopCategory().getShop_categories() == null) {
            pro.show();
        }
        Log.e("TAG", Preferences.getInstance().shopCategory()
                .getShop_categories() + "===");
        // Two requests start here: shop information for the current customer and the category
        // list. Their results arrive through the MyBussinessListener callbacks below.
        myBussinessInforPresenterImp = new MyBussinessInforPresenterImp(this,
                this);
        myBussinessInforPresenterImp.getMyBussinessInfor(MainApplication
                .getInstance().getCustomer_id());
        myBussinessInforPresenterImp.getShopCategory();
    }

    @SuppressWarnings("deprecation")
    public void initView() {

        popupWindow_view = getLayoutInflater().inflate(
                R.layout.pop_more_business, null, false);
        bussiness_msg_number = (TextView) popupWindow_view
                .findViewById(R.id.bussiness_msg_number);
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Returning false lets the touch still reach the menu items after the popup is dismissed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // 判断是否跳到购物车
        bus = getIntent().getStringExtra("bus");
        isCart = getIntent().getStringExtra("isCart");
        // 接受通知推送，未读消息数量
        SReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String numbers = intent.getStringExtra("number");
                if (numbers != null) {
                    // The pushed count is a decimal string; a non-numeric value would throw
                    // NumberFormatException here.
                    int number = Integer.parseInt(numbers);
                    if (number > 0) {
                        bussiness_msg_number.setVisibility(View.VISIBLE);
                        // The badge is capped at two digits: 5 shows "5", 99 shows "99" and 150
                        // also shows "99". A count of 0 or less hides the badge.
                        if (number < 99) {
                            bussiness_msg_number.setText(number + "");
                        } else {
                            bussiness_msg_number.setText("99");
                        }
                    } else {
                        bussiness_msg_number.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Any "com.activity" broadcast reloads every badge count from the local store.
        myReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                initBoard();
            }
        };

        bottom_View = (BottomButtonView) findViewById(R.id.bottom_btn);
        serviceframent = new ServiceFrament();
        shoppingCart = new ShoppingCartFragment();
        mySet = new MySettingFragment();
        storefragment = new StoreFragment();
        joinframent = new JoinStoreFragment();
        // All five fragments are added once to the same container, and only the service tab starts
        // visible. The show* methods below each show exactly one and hide the other four, so a new
        // tab must be added here and to every show* method.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment1, serviceframent)
                .add(R.id.fragment1, storefragment)
                .add(R.id.fragment1, shoppingCart).add(R.id.fragment1, mySet)
                .add(R.id.fragment1, joinframent).show(serviceframent)
                .hide(shoppingCart).hide(mySet).hide(storefragment)
                .hide(joinframent).commit();
        // Opening with an "isCart" extra starts on the cart tab. The value itself is not read;
        // only its presence counts.
        if (isCart != null) {
            showCart();
            bottom_View.setRect();
            bottom_View.selectItem(1);
        }
    }

    public void initListener() {
        // 更多
        popupWindow_view.findViewById(R.id.layout_return_home_1)
                .setOnClickListener(this);
        popupWindow_view.findViewById(R.id.layout_joinin).setOnClickListener(
                this);
        popupWindow_view.findViewById(R.id.layout_editshop)
                .setOnClickListener(this);
        popupWindow_view.findViewById(R.id.layout_setting_1).setOnClickListener(
                this);
        popupWindow_view.findViewById(R.id.layout_service_1).setOnClickListener(
                this);
        // 切换的按钮
        bottom_View.setOnClick(this);
        findViewById(R.id.business_img_return).setOnClickListener(this);
        findViewById(R.id.imgView_more_1).setOnClickListener(this);

    }

    /**
     * The guide is posted to the main layout so that it runs after layout, when the highlighted
     * views have their sizes and positions.
     */
    public void showLight() {
        findViewById(R.id.mainlayout).post(new Runnable() {
            @Override
            public void run() {
                showTipMask();
            }

        });
    }

    /**
     * First of three guide steps. Each click callback opens the next step, and each tip is placed
     * just below its target's bottom edge.
     */
    public void showTipMask() {
        mHightLight = new HighLight(this).anchor(findViewById(R.id.mainlayout))
                .maskColor(getResources().getColor(R.color.grid_state_focused))
                .addHighLight(R.id.head_layout, R.layout.head_layout,
                        new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin,
                                               float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                marginInfo.topMargin = rectF.bottom;
                            }
                        });
        mHightLight.show();
        mHightLight.setClickCallback(new HighLight.OnClickCallback() {

            @Override
            public void onClick() {
                showSecond();
            }
        });
    }

    public void showSecond() {
        mSecondLight = new HighLight(this)
                .anchor(findViewById(R.id.mainlayout))
                .maskColor(getResources().getColor(R.color.grid_state_focused))
                .addHighLight(R.id.second_layout, R.layout.info_bottom,
                        new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin,
                                               float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                marginInfo.topMargin = rectF.bottom;
                            }
                        });
        mSecondLight.show();
        mSecondLight.setClickCallback(new HighLight.OnClickCallback() {

            @Override
            public void onClick() {
                // tv_settle and tv_server are made visible only while the third step highlights
                // them. That step's click hides them again.
                showThree();
                findViewById(R.id.tv_settle).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_server).setVisibility(View.VISIBLE);
            }
        });
    }

    public void showThree() {
        mThreeLight = new HighLight(this).anchor(findViewById(R.id.mainlayout))
                .maskColor(getResources().getColor(R.color.grid_state_focused))
                .addHighLight(R.id.layout_2, R.layout.info_tree,
                        new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin,
                                               float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                marginInfo.topMargin = rectF.bottom;
                            }
                        })
                .addHighLight(R.id.layout_1, R.layout.info_up_1,
                        new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin,
                                               float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // This tip sits above its target: the bottom margin adds the
                                // target's height to the supplied margin. For example, a 48px-high
                                // target with 100px of margin gives 148.
                                marginInfo.bottomMargin = rectF.height()
                                        + bottomMargin;
                            }
                        });
        mThreeLight.show();
        mThreeLight.setClickCallback(new HighLight.OnClickCallback() {

            @Override
            public void onClick() {
                findViewById(R.id.tv_settle).setVisibility(View.GONE);
                findViewById(R.id.tv_server).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setService() {
        isClick = false;
        showService();
    }

    /**
     * The cart is reloaded only when a cart list exists; setData runs either way.
     */
    @Override
    public void setShoppingCart() {
        isClick = false;
        showCart();
        if (com.business.data.DataHelper.getShopCartList() != null) {
            shoppingCart.loadData();
        }
        shoppingCart.setData();
    }

    @Override
    public void setMy() {
        isClick = false;
        // Logged-out users are sent to login instead of the settings tab.
        if (!MainApplication.getInstance().getIflogin()) {
            toMySet();
        } else {
            showMy();
            mySet.getPoint();
            mySet.setStatus(shop_favorite.size(),
                    (shop_customer_order_change.size() + shop_give_order.size()),
                    shop_service_overdue_reminder.size(),
                    shop_order_refund_for_customer.size());
            bottom_View.setMyText();
        }
    }

    /**
     * isClick is true only when the user taps the business tab itself. setShopInfor and setNoShop
     * pass it on so the tab label knows whether it was chosen.
     */
    @Override
    public void toBusiness() {
        isClick = true;

        // Shop owners get the store page with its four order counts. Logged-in users without a
        // shop get the join page, and logged-out users get only a toast.
        if (MainApplication.getInstance().isIfshop()) {
            showStore();
            bottom_View.setBusiness();
            storefragment.setStatus(shop_new_order.size(),
                    shop_overdue_reminder.size(),
                    shop_business_order_change.size(),
                    shop_order_refund_for_business.size());
        } else {
            if (MainApplication.getInstance().getIflogin()) {
                showJoin();
                bottom_View.setBusiness();
            } else {
                Toast.makeText(this, getString(R.string.Pleaselogin),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when the user owns a shop. It saves shop_id to the "userinfo" preferences, marks the
     * app as a shop owner and feeds the store fragment. It also sends any locally stored
     * "shop_reminder" push id, which is deleted only after setPushSuccess reports success.
     */
    @Override
    public void setShopInfor(ShopBean shopBean) {
        editor = sp.edit();
        editor.putString("shop_id", shopBean.getShop_id());
        editor.commit();
        MainApplication.getInstance().setIfshop(true);
        // The shop as the lock reason, licence and edit-shop screens read it.
        Business business = new Business();
        business.setId(shopBean.getShop_id());
        business.setShop_category_id(shopBean.getShop_category_id());
        business.setName(shopBean.getName());
        business.setImage(shopBean.getImage().getLarge());
        business.setDescription(shopBean.getDescription());
        business.setTelephone(shopBean.getTelephone());
        business.setAddress(shopBean.getAddress());
        business.setService_area(shopBean.getService_area());
        business.setService_hours(shopBean.getService_hours());
        business.setLicense(shopBean.getLicense());
        business.setLatitude(shopBean.getLatitude());
        business.setLongitude(shopBean.getLongitude());
        business.setBlocked_reason(shopBean.getBlocked_reason());
        MainApplication.getInstance().setShopinfo(business);
        bottom_View.setBusText(isClick, true);
        Preferences.getInstance().setKeyLicence(shopBean);
        storefragment.setBussinessInfor(shopBean);
        String push_id = dh.PushIdbyUId(shopBean.getShop_id(),
                new String[]{"shop_reminder"});
        if (push_id != null && push_id.length() > 0) {
            myBussinessInforPresenterImp
                    .getPushID(push_id, shopBean.getShop_id());
        }
        // An incoming "shop_id" extra selects the store tab (bottom item 3) once shop data has
        // arrived, not at creation.
        String shopId = getIntent().getStringExtra("shop_id");
        if (shopId != null) {
            showStore();
            bottom_View.setRect();
            bottom_View.selectItem(3);
        }
        if (com.business.data.DataHelper.getShopCartList() != null) {
            shoppingCart.loadData();
        }
        // A non-empty "bus" extra opens the business tab. That is done here, after ifshop is set
        // true, so toBusiness shows the store rather than the join page.
        if (bus != null && bus.length()>0) {
            toBusiness();
        }
        List<ShopImage> imageItem = new ArrayList<>();
        // Copies the shop images into the ShopImage list kept on the application object. A shop
        // with no images stores an empty list.
        for (ShopBean.ShopImagesBean imagesBean : shopBean.getShop_images()) {

            ShopImage shop = new ShopImage();
            shop.setImgurl(imagesBean.getImage());
            shop.setId(imagesBean.getShop_image_id());
            imageItem.add(shop);
        }
        MainApplication.getInstance().setImageItem(imageItem);
    }

    @Override
    public void setShopCart(List<BusinessInfor.ShopCartsBean> shop_carts) {
        shoppingCart.setShopCart(shop_carts);
    }

    @Override
    public void setNoShop() {
        bottom_View.setBusText(isClick, false);
    }

    /**
     * Besides caching the categories, this ends the loading dialog shown in onCreate. It also
     * gives both the service and join fragments the same category object, and the join form
     * (layout_joinin) its list.
     */
    @Override
    public void setShopCategory(ShopCategory shopCategory) {
        pro.dismiss();
        Preferences.getInstance().setKeyCategory(shopCategory);
        List<Category> categories = new ArrayList<>();
        for (ShopCategory.ShopCategoriesBean item : shopCategory.getShop_categories()) {
            Category line = new Category();
            line.setCategory_id(item.getShop_category_id());
            line.setName(item.getName());
            line.setImage(item.getImage());
            categories.add(line);
        }
        MainApplication.getInstance().setShopCategoryList(categories);
        serviceframent.setShopCategory(shopCategory);
        joinframent.setCategory(shopCategory);
    }

    @Override
    public void setPushSuccess(String shop_id) {
        dh.DelPushByUid(shop_id, new String[]{"shop_reminder"});
    }

    @Override
    public void setError(String error) {
        ToastUtil.ToastString(error);
    }

    public void toIntegr(View v) {
        Intent it = new Intent();
        it.setClass(this, IntegralActivity.class);
        startActivity(it);
    }

    /**
     * Rebuilds every notification list from the local DataHelper store and pushes the counts to
     * the bottom bar and both fragments. Each list is read with its own action key.
     */
    public void initBoard() {
        dh = new DataHelper(this);
        shop_favorite = dh.ActionUId(new String[]{"shop_favorite"});
        shop_customer_order_change = dh
                .ActionUId(new String[]{"shop_customer_order_change"});
        shop_business_order_change = dh
                .ActionUId(new String[]{"shop_business_order_change"});
        shop_new_order = dh.ActionUId(new String[]{"shop_new_order"});
        shop_overdue_reminder = dh
                .ActionUId(new String[]{"shop_overdue_reminder"});
        shop_service_overdue_reminder = dh
                .ActionUId(new String[]{"shop_service_overdue_reminder"});
        shop_give_order = dh.ActionUId(new String[]{"shop_give_order"});
        shop_order_refund_for_business = dh
                .ActionUId(new String[]{"shop_order_refund_for_business"});
        shop_order_refund_for_customer = dh
                .ActionUId(new String[]{"shop_order_refund_for_customer"});
        // The business badge sums four lists, for example 2 new orders + 1 overdue + 0 changes + 3
        // refunds = 6. The "my" badge sums the other five lists the same way.
        total_bus = shop_new_order.size() + shop_overdue_reminder.size()
                + shop_business_order_change.size()
                + shop_order_refund_for_business.size();
        total_my = shop_favorite.size() + shop_customer_order_change.size()
                + shop_service_overdue_reminder.size()
                + shop_order_refund_for_customer.size() + shop_give_order.size();
        bottom_View.setBusVisible(total_bus);
        bottom_View.setMyVisible(total_my);
        // The second status value merges customer order changes and give orders into one count.
        // setMy passes the same grouping, so the two calls must stay in step.
        mySet.setStatus(shop_favorite.size(), shop_customer_order_change.size()
                + shop_give_order.size(), shop_service_overdue_reminder.size(),
                shop_order_refund_for_customer.size());
        storefragment.setStatus(shop_new_order.size(),
                shop_overdue_reminder.size(),
                shop_business_order_change.size(),
                shop_order_refund_for_business.size());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            shoppingCart.loadData();
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                showCart();
                bottom_View.setRect();
                bottom_View.selectItem(1);
                shoppingCart.loadData();
            } else if (resultCode == 3) {
                if (!MainApplication.getInstance().getIflogin()) {
                    toMySet();
                } else {
                    showMy();
                    mySet.getPoint();
                    bottom_View.setMyText();
                }
            }
        } else if (requestCode == 2) {
            finish();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            serviceframent.getInfor();
        }
    }

    /**
     * CLEAR_TOP brings an existing MySetting back to the top and removes the activities above it
     * in the task.
     */
    public void toMySet() {
        ToastUtil.Toast(R.string.Pleaselogin);
        Intent it = new Intent();
        it.setClass(this, MySetting.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    public void initData() {
        myBussinessInforPresenterImp.getMyBussinessInfor(MainApplication
                .getInstance().getCustomer_id());
        showStore();
    }

    /**
     * position 0, 1 and 2 pick the all, unfinished and finished order tabs of
     * BussinessOrderActivity.
     */
    public void toAllorder(View v) {
        Intent it = new Intent();
        it.putExtra("position", 0);
        it.setClass(this, BussinessOrderActivity.class);
        startActivity(it);
    }

    public void toUnFinishorder(View v) {
        Intent it = new Intent();
        it.putExtra("position", 1);
        it.setClass(this, BussinessOrderActivity.class);
        startActivity(it);
    }

    public void toFinishorder(View v) {
        Intent it = new Intent();
        it.putExtra("position", 2);
        it.setClass(this, BussinessOrderActivity.class);
        startActivity(it);
    }

    public void toCustomerRefund(View v) {
        Intent it = new Intent();
        it.setClass(this, CustomerRefundActivity.class);
        startActivity(it);
    }

    public void toServer(View v) {
        Intent it = new Intent();
        it.setClass(this, ServiceRecordActivity.class);
        startActivity(it);
    }

    /**
     * The title is passed as a string resource id, not text, together with the settlement URL.
     */
    public void toSettlement(View v) {
        Intent it = new Intent();
        it.setClass(this, PayActivity.class);
        it.putExtra("title", R.string.settlement);
        it.putExtra("URL", Global.settlement);
        startActivity(it);
    }

    public void toServiceProject(View v) {
        Intent it = new Intent();
        it.setClass(this, AddServiceActivity.class);
        startActivity(it);
    }

    /**
     * Uses request code 3 so a RESULT_OK return refreshes the service fragment; blocked shares
     * that code.
     */
    public void toDocumentData(View v) {
        Intent it = new Intent();
        it.setClass(this, LicenseActivity.class);
        startActivityForResult(it, 3);
    }

    public void blocked(View v) {
        Intent it = new Intent();
        it.setClass(this, LockReasonActivity.class);
        startActivityForResult(it, 3);
    }

    public void toBusinfor(View v) {
        if (MainApplication.getInstance().getIflogin()) {
            Intent it = new Intent();
            it.setClass(this, EditBusinessActivity.class);
            startActivity(it);
        }
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            // While the join page is visible, leaving asks for confirmation first. Both paths send
            // the cart quantities before finishing, the same as onKeyDown.
            case R.id.business_img_return:
                if (!joinframent.isHidden()) {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this,
                            false);
                    customBuilder.setMessage(R.string.give_up);
                    customBuilder.setTitle(R.string.tv_systemtip);
                    customBuilder.setPositiveButton(getString(R.string.tv_queren),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editShopCart();
                                    finish();
                                }
                            });
                    customBuilder.setNegativeButton(R.string.tv_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    customBuilder.create().show();
                } else {
                    editShopCart();
                    finish();
                }
                break;
            case R.id.imgView_more_1:
                popupWindow.showAsDropDown(findViewById(R.id.toset));
                break;
            case R.id.layout_return_home_1:
                finish();
                break;
            case R.id.layout_joinin:
                popupWindow.dismiss();
                if (MainApplication.getInstance().getIflogin()) {
                    it.setClass(this, JoininBusinessActivity.class);
                    it.putExtra("Category", (Serializable) MainApplication
                            .getInstance().getShopCategoryList());
                    startActivity(it);
                } else {
                    toMySet();
                }
                break;
            // 此时编辑商店
            case R.id.layout_editshop:
                popupWindow.dismiss();
                // Every editable shop field is passed as a separate extra, so EditBusinessActivity
                // needs no lookup of its own.
                Business business = MainApplication.getInstance().getShopinfo();
                it.setClass(this, EditBusinessActivity.class);
                it.putExtra("shop_id", business.getId());
                it.putExtra("shop_category_id", business.getShop_category_id());
                it.putExtra("name", business.getName());
                it.putExtra("image", business.getImage());
                it.putExtra("description", business.getDescription());
                it.putExtra("telephone", business.getTelephone());
                it.putExtra("address", business.getAddress());
                it.putExtra("service_area", business.getService_area());
                it.putExtra("service_hours", business.getService_hours());
                it.putExtra("license", business.getLicense());
                it.putExtra("latitude", business.getLatitude());
                it.putExtra("longitude", business.getLongitude());
                startActivity(it);
                break;
            case R.id.layout_setting_1:
                popupWindow.dismiss();
                it.setClass(this, SettingActivity.class);
                startActivity(it);
                break;
            // 联系我们
            case R.id.layout_service_1:
                popupWindow.dismiss();
                if (MainApplication.getInstance().getIflogin()) {
                    // The first time, this only logs in to the chat client; the chat screen opens
                    // on a later tap once the login has succeeded.
                    if (!ChatClient.getInstance()
                            .isLoggedInBefore()) {
                        EasemobUtil.getInstance().login(this,
                                EasemobUtil.getInstance().SERVICE_NUM, null,
                                null, null);
                    } else {
                        // The chat intent is built and started off the main thread.
                        new Thread() {
                            public void run() {
                                Intent intent = new IntentBuilder(
                                        BusinessActivity.this)
                                        .setShowUserNick(true)
                                        .setServiceIMNumber("264")
                                        .build();
                                startActivity(intent);
                            }
                        }.start();
                    }
                } else {
                    // A logged-out user is sent to login after the application's remove() call.
                    MainApplication.getInstance().remove();
                    toMySet();
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These unregister calls pair with the registerReceiver calls in onResume. Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered, so both
        // sides must move together if either moves.
        unregisterReceiver(SReceiver);
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receivers are registered here and released in onPause, so broadcasts only update the
        // screen while it is in the foreground. On every return, initBoard re-reads the counts so
        // that changes made while paused still appear.
        servicenum = new IntentFilter("com.service");
        registerReceiver(SReceiver, servicenum);
        IntentFilter myfilter = new IntentFilter("com.activity");
        registerReceiver(myReceiver, myfilter);
        // initBoard also assigns dh, which setShopInfor and setPushSuccess use later.
        initBoard();
        // A logged-out user is always returned to the service tab with the business tab label in
        // its no-shop state. Index 0 matches the service tab, as 1 matches the cart and 3 the
        // store elsewhere in this class.
        if (!MainApplication.getInstance().getIflogin()) {
            isClick = false;
            showService();
            bottom_View.setRect();
            bottom_View.setBusText(isClick, false);
            bottom_View.selectItem(0);
        }
    }

    /**
     * Builds a JSON array of {shop_cart_id, quantity} for each cart item on the calling thread,
     * then sends it on a background thread. The array is final so that thread can capture it. An
     * item that fails to serialise is logged and left out.
     */
    public void editShopCart() {
        final JSONArray array = new JSONArray();
        for (int i = 0; i < com.business.data.DataHelper.getShopCartList().size(); i++) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("shop_cart_id",
                        com.business.data.DataHelper.getShopCartList().get(i).getShop_cart_id());
                object.put("quantity", com.business.data.DataHelper.getShopCartList().get(i)
                        .getQuantity());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new Thread() {
            public void run() {
                JsonObject.editShopCart(BusinessActivity.this, array);
            }
        }.start();
    }

    /**
     * Back follows the same confirm-or-leave flow as the return button. Returning false for every
     * key also lets the default key handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!joinframent.isHidden()) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        this, false);
                customBuilder.setMessage(R.string.give_up);
                customBuilder.setTitle(R.string.tv_systemtip);
                customBuilder.setPositiveButton(getString(R.string.tv_queren),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                editShopCart();
                                finish();
                            }
                        });
                customBuilder.setNegativeButton(R.string.tv_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                customBuilder.create().show();
            } else {
                editShopCart();
                finish();
            }
        }
        // Even after this handling, back still goes through the default path because false is
        // returned.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
        // Clears the stored KEY_PLACE_SHOP area and cancels pending presenter requests, so no
        // callback reaches this activity after it is destroyed.
        Preferences.getInstance().clearArea(Preferences.KEY_PLACE_SHOP);
        myBussinessInforPresenterImp.onCancleQueue();
    }

    public void showService() {
        getSupportFragmentManager().beginTransaction().show(serviceframent)
                .hide(shoppingCart).hide(joinframent).hide(storefragment)
                .hide(mySet).commit();
    }

    public void showCart() {
        getSupportFragmentManager().beginTransaction().hide(serviceframent)
                .show(shoppingCart).hide(joinframent).hide(storefragment)
                .hide(mySet).commit();
    }

    public void showJoin() {
        getSupportFragmentManager().beginTransaction().hide(serviceframent)
                .hide(shoppingCart).show(joinframent).hide(storefragment)
                .hide(mySet).commit();
    }

    public void showStore() {
        getSupportFragmentManager().beginTransaction().hide(serviceframent)
                .hide(shoppingCart).hide(joinframent).show(storefragment)
                .hide(mySet).commit();
    }

    public void showMy() {
        getSupportFragmentManager().beginTransaction().hide(serviceframent)
                .hide(shoppingCart).hide(joinframent).hide(storefragment)
                .show(mySet).commit();
    }

}
