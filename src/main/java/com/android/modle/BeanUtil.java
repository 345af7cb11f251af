/*
 * Converts between JSON text and the app's model classes through one shared Gson instance.
 * getInstance creates the singleton and the Gson lazily, and every instance method reads mGson
 * directly, so getInstance has to have run before any of them is used. The typed parse methods
 * share one rule: null input or the literal text "error" (the same failure marker HttpBean checks
 * for) yields null, and anything else goes to Gson. List results use TypeToken so the element type
 * survives erasure, and the toJson helpers return null for a null object.
 */
package com.android.modle;

import com.android.modle.bean.activity.bean.ActivityBean;
import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.android.modle.bean.activity.bean.AddCard;
import com.android.modle.bean.activity.bean.Area;
import com.android.modle.bean.activity.bean.BankInfor;
import com.android.modle.bean.activity.bean.BdLocation;
import com.android.modle.bean.activity.bean.DefaultAccount;
import com.android.modle.bean.activity.bean.GLocation;
import com.android.modle.bean.activity.bean.Methods;
import com.android.modle.bean.activity.bean.OfficialBean;
import com.android.modle.bean.activity.bean.WithdrawalDetails;
import com.android.modle.bean.activity.bean.WithdrawalPoint;
import com.android.modle.bean.activity.bean.Withdrawals;
import com.android.modle.bean.business.BusinessInfor;
import com.android.modle.bean.business.MyRating;
import com.android.modle.bean.business.Search;
import com.android.modle.bean.business.Shop;
import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;
import com.android.modle.bean.business.ShopFavority;
import com.android.modle.bean.business.ShopHistory;
import com.android.modle.bean.business.ShopOrderRefunds;
import com.android.modle.bean.business.ShopProductsBean;
import com.android.modle.bean.business.ShopService;
import com.business.entity.Share;
import com.example.bean.RatDetail;
import com.example.bean.Vendors;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.bean.Others;

import java.util.List;

public class BeanUtil {
    public static BeanUtil instance = null;
    private static Gson mGson = null;

    /**
     * Both fields are checked on every call, so mGson is created here even if instance was already
     * assigned through the public field.
     */
    public static BeanUtil getInstance() {
        if (instance == null) {
            instance = new BeanUtil();
        }
        if (mGson == null) {
            mGson = new Gson();
        }
        return instance;
    }

    /**
     * This guard is shared by the typed parsers below. "error" is compared exactly, so other
     * failure text reaches Gson, and malformed JSON makes Gson throw JsonSyntaxException back to
     * the caller.
     */
    public ShopOrderRefunds shopOrderRefunds(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopOrderRefunds.class) : null;
    }

    public BdLocation bdLocation(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, BdLocation.class) : null;
    }

    public ShopFavority shopFavority(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopFavority.class) : null;
    }

    public MyRating myRating(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, MyRating.class) : null;
    }

    public GLocation gLocation(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, GLocation.class) : null;
    }

    public BusinessInfor mBusiness(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, BusinessInfor.class) : null;
    }

    public ShopService mShopService(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopService.class) : null;
    }

    public ShopProductsBean shopProductsBean(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopProductsBean.class) : null;
    }

    public Search mSearch(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, Search.class) : null;
    }

    public ShopBean shopBean(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopBean.class) : null;
    }

    public ShopCategory shopCategory(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopCategory.class) : null;
    }

    public ShopHistory shopHistory(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ShopHistory.class) : null;
    }

    public Shop mShop(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, Shop.class) : null;
    }

    public Share mShare(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, Share.class) : null;
    }
     public Others  mothers(String data){
         return (data != null && !data.equals("error")) ? mGson.fromJson(data, Others.class) : null;
     }
    public com.main.bean.Module mModule(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, com.main.bean.Module.class) : null;
    }
    public Vendors mVendor(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, Vendors.class) : null;
    }

    /**
     * The anonymous TypeToken subclass records List<ActivityBean> as the target type, so Gson
     * builds ActivityBean elements; a raw List.class would give untyped maps instead.
     */
    public List<ActivityBean> mActivityBeanList(String data) {
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, new TypeToken<List<ActivityBean>>() {
        }.getType()) : null;
    }
    public List<OfficialBean> mOfficialBean(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, new TypeToken<List<OfficialBean>>(){}.getType()):null;
    }
    /**
     * Maps the whole response object rather than a sub-field; HttpBean.mActivityInforBean passes
     * the full success envelope here.
     */
    public ActivityInforBean mActivityInforBean(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, ActivityInforBean.class) : null;
    }

    /**
     * The element type is the nested ActivityCustomersBean; HttpBean feeds this the text of the
     * activity_customers array.
     */
    public List<ActivityInforBean.ActivityBean.ActivityCustomersBean> mCustomerBeanList(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, new TypeToken<List<ActivityInforBean.ActivityBean.ActivityCustomersBean>>(){
        }.getType()) : null;
    }

    public Withdrawals mWithdrawals(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, Withdrawals.class) : null;
    }
    public BankInfor mBankInfor(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, BankInfor.class) : null;
    }
    public AddCard mAddCard(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, AddCard.class) : null;
    }
    public WithdrawalPoint mWithdrawalPoint(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, WithdrawalPoint.class) : null;
    }

    public DefaultAccount mDefaultAccount(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, DefaultAccount.class) : null;
    }
    public Methods mMethods(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, Methods.class) : null;
    }
    public WithdrawalDetails mWithdrawalDetails(String data){
        return (data != null && !data.equals("error")) ? mGson.fromJson(data, WithdrawalDetails.class) : null;
    }

    public RatDetail ratDetail(String data){
        return  (data != null && !data.equals("error")) ? mGson.fromJson(data, RatDetail.class) : null;
    }

    /**
     * Null gives null; any other category is serialized as Gson JSON text that
     * shopCategory(String) can read back.
     */
    public String categoryString(ShopCategory category) {
        return category == null ? null : mGson.toJson(category);
    }

    /**
     * Serializes a ShopBean; shopBean(String) reads the resulting text back.
     */
    public String licenceString(ShopBean category) {
        return category == null ? null : mGson.toJson(category);
    }

    public String areaString(Area area) {
        return area == null ? null : mGson.toJson(area);
    }

    /**
     * Only null is filtered here, so the text "error" is handed to Gson instead of being turned
     * into null as the typed parsers do.
     */
    public Area area(String string) {
        return string == null ? null : mGson.fromJson(string, Area.class);
    }

    /**
     * This is the generic form of the parsers and has the same null-only check as area. The result
     * type follows the Class argument, e.g. getObject(json, Shop.class) returns a Shop.
     */
    public <T> T getObject(String data, Class<T> t) {
        return data == null ? null : mGson.fromJson(data, t);
    }

    /**
     * Serializes any object. Null input returns null rather than the text "null" that
     * Gson.toJson(null) would produce.
     */
    public String setString(Object category) {
        return category == null ? null : mGson.toJson(category);
    }

}
