/*
 * Keeps one process-wide instance holding shared state for the B2B screens: cart, attribute,
 * order, address, category, refusal-reason and licence lists, paging offsets, product detail
 * strings, several order-related strings and user identity. Callers obtain it through
 * getJsonInstance, then read or replace values through the accessors or, for the public fields,
 * directly. Getters return the stored list objects themselves, so a caller that adds to a returned
 * list changes what every later caller sees, while a setter swaps in a new reference. Nothing here
 * clears or resets state, so values persist until some caller overwrites them.
 */
package com.b22b.Data;

import com.b22b.Utils.JsonXutil;
import com.b22b.bean.AttributesBean;
import com.b22b.bean.B2BCustomerOrderBean;
import com.b22b.bean.B2BLisenseBean;
import com.b22b.bean.B2BOrderBean;
import com.b22b.bean.CategoriesBean;
import com.b22b.bean.CtReduseResonBean;
import com.b22b.bean.ModifyMoreOneBean;
import com.b22b.bean.PdReduseResonBean;
import com.b22b.bean.PersonBean;
import com.b22b.bean.ShoppingCarBean;
import com.business.entity.Attributes;
import com.example.bean.Addresses;

import java.util.ArrayList;
import java.util.List;

public class B2BDataHelper {

    /**
     * Holds the sole instance; it is volatile so that a thread reading it outside the lock sees a
     * fully constructed object rather than a reference published before the constructor finished.
     */
    private static volatile B2BDataHelper getInstance;
    /**
     * Every list field starts as an empty ArrayList, so a getter returns an empty list rather than
     * null until a setter passes in something else, including null.
     */
    private List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> helperlist=new ArrayList<>();
    private List<AttributesBean> attributList=new ArrayList<>();
    private List<B2BOrderBean> orderList=new ArrayList<>();
    private List<Addresses> adressList=new ArrayList<>();
    List<CategoriesBean> MyOrderList=new ArrayList<>();
    List<B2BCustomerOrderBean> waiPayList=new ArrayList<>();
    /**
     * Public and also exposed through getStart and setStart, so both routes write the same field;
     * it starts at 0.
     */
    public int start=0;
    /**
     * Held as text and initialised to "0", so callers that need a number must parse it; getPoint
     * returns null only after setPoint(null).
     */
    public String point="0";
    public List<B2BCustomerOrderBean> allFragmentList=new ArrayList<>();
    /**
     * These offsets and allFragmentList are public as well, so direct field writes and the setters
     * are interchangeable.
     */
    public int allFragmentStart=0;
    public int weiKuaiStart=0;
    public int reciverStart=0;
    private int evaluation=0;

    List<CategoriesBean> ProducterStatusList=new ArrayList<>();
    //商品详情
    public List<Attributes> allAttList=new ArrayList<>();

    /**
     * Public with no accessor, so callers reach it only as a field.
     */
    public List<Attributes> itemTempList=new ArrayList<>();

    /**
     * Product detail values are kept as strings even where they read as quantities: a minimum_qty
     * of "10" must be parsed before it is compared with a count. All of them start as null until
     * set.
     */
    public String b2b_id;
    public String currency_left_symbol;
    public String name;
    public String category_name;
    public String brand;
    public String shelf_life;
    public String production_period;
    public String place_of_origin;
    public String minimum_qty;
    public String description;


    /**
     * These package-private strings have no initial value, so a read made before any set returns
     * null.
     */
    String b2BWaitReciverOrder;
    String b2BWorking;
    String b2BWaitSendGoods;
    String b2BFinised;


    List<B2BCustomerOrderBean> customWaitPayWeiList=new ArrayList<>();
    List<B2BCustomerOrderBean> customWaitReciverGoodsList=new ArrayList<>();
    List<B2BCustomerOrderBean> customWaitCommentList=new ArrayList<>();
    List<PdReduseResonBean> refuseResonList=new ArrayList<>();
    List<CtReduseResonBean> customerRefuseResonList=new ArrayList<>();


    private String userID;
    private String userName;
    private String Nickname;

    private String allFragment;
    private String waitPay;
    private String waitWei;
    private String waitReciv;
    private String waiEv;


    /**
     * A plain int defaulting to 0; nothing here gives particular values a meaning, so callers
     * decide what each number stands for.
     */
    private int addOrdelete;



    private List<B2BCustomerOrderBean> CustomFragmentAllList=new ArrayList<>();
    List<ModifyMoreOneBean> attAndNumberList=new ArrayList<>();

    /**
     * b2BLisenseList and personList share an element type, so either can be assigned the other's
     * list, while personBeanList uses the nested type from PersonBean instead.
     */
    List<B2BLisenseBean.ApprovalLicenceBean> b2BLisenseList=new ArrayList<>();

    List<B2BLisenseBean.ApprovalLicenceBean> personList=new ArrayList<>();

    List<PersonBean.ApprovalLicenceBean> personBeanList=new ArrayList<>();


    /**
     * Public but also covered by a getter and setter; payCode defaults to null and hitBackHome to
     * 0.
     */
    public String payCode;
    public int hitBackHome;


    /**
     * Private, so getJsonInstance is the only way code outside this class can obtain an instance.
     */
    private B2BDataHelper(){}

    /**
     * Lazily creates the instance on the first call and returns that same object on every call
     * after it.
     */
    public static B2BDataHelper getJsonInstance(){
        // This first check skips the lock once the instance exists, so later calls cost only a
        // volatile read.
        if (getInstance == null) {
            // Locks on the class object of JsonXutil rather than of this class, so creation
            // contends with any other code that synchronises on that same object.
            synchronized (JsonXutil.class) {
                // The second check inside the lock stops a second thread that also saw null from
                // creating another instance: if threads A and B both pass the first check, A
                // creates the instance, and B then finds it non-null here.
                if (getInstance == null) {
                    getInstance = new B2BDataHelper();
                }
            }
        }
        return getInstance;
    }


    /**
     * Returns the stored list itself, so any additions the caller makes are visible to every later
     * call of getHelperlist.
     */
    public List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> getHelperlist() {
        return helperlist;
    }

    /**
     * Replaces the reference, so code still holding the old list keeps the old object and no
     * longer sees updates made through this helper.
     */
    public void setHelperlist(List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> helperlist) {
        this.helperlist = helperlist;
    }

    public List<AttributesBean> getAttributList() {
        return attributList;
    }

    public void setAttributList(List<AttributesBean> attributList) {
        this.attributList = attributList;
    }

    public List<B2BOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<B2BOrderBean> orderList) {
        this.orderList = orderList;
    }

    public List<Addresses> getAdressList() {
        return adressList;
    }

    public void setAdressList(List<Addresses> adressList) {
        this.adressList = adressList;
    }

    public List<CategoriesBean> getMyOrderList() {
        return MyOrderList;
    }

    public void setMyOrderList(List<CategoriesBean> myOrderList) {
        MyOrderList = myOrderList;
    }

    public List<B2BCustomerOrderBean> getWaiPayList() {
        return waiPayList;
    }

    public void setWaiPayList(List<B2BCustomerOrderBean> waiPayList) {
        this.waiPayList = waiPayList;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getPoint() {
        return point;
    }

    /**
     * Accepts any string, including null, in place of the "0" default; no numeric check is made.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public List<B2BCustomerOrderBean> getAllFragmentList() {
        return allFragmentList;
    }

    public void setAllFragmentList(List<B2BCustomerOrderBean> allFragmentList) {
        this.allFragmentList = allFragmentList;
    }

    public int getAllFragmentStart() {
        return allFragmentStart;
    }

    public void setAllFragmentStart(int allFragmentStart) {
        this.allFragmentStart = allFragmentStart;
    }

    public int getWeiKuaiStart() {
        return weiKuaiStart;
    }

    public void setWeiKuaiStart(int weiKuaiStart) {
        this.weiKuaiStart = weiKuaiStart;
    }

    public int getReciverStart() {
        return reciverStart;
    }

    public void setReciverStart(int reciverStart) {
        this.reciverStart = reciverStart;
    }

    public int getEvaluation() {
        return evaluation;
    }

    /**
     * No range check is made, so any int is stored as given.
     */
    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public List<CategoriesBean> getProducterStatusList() {
        return ProducterStatusList;
    }

    public void setProducterStatusList(List<CategoriesBean> producterStatusList) {
        ProducterStatusList = producterStatusList;
    }

    public List<Attributes> getAllAttList() {
        return allAttList;
    }

    public void setAllAttList(List<Attributes> allAttList) {
        this.allAttList = allAttList;
    }

    public String getB2b_id() {
        return b2b_id;
    }

    public void setB2b_id(String b2b_id) {
        this.b2b_id = b2b_id;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getShelf_life() {
        return shelf_life;
    }

    public void setShelf_life(String shelf_life) {
        this.shelf_life = shelf_life;
    }

    public String getProduction_period() {
        return production_period;
    }

    public void setProduction_period(String production_period) {
        this.production_period = production_period;
    }

    public String getPlace_of_origin() {
        return place_of_origin;
    }

    public void setPlace_of_origin(String place_of_origin) {
        this.place_of_origin = place_of_origin;
    }

    public String getMinimum_qty() {
        return minimum_qty;
    }

    public void setMinimum_qty(String minimum_qty) {
        this.minimum_qty = minimum_qty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getB2BWaitReciverOrder() {
        return b2BWaitReciverOrder;
    }

    public void setB2BWaitReciverOrder(String b2BWaitReciverOrder) {
        this.b2BWaitReciverOrder = b2BWaitReciverOrder;
    }

    public String getB2BWorking() {
        return b2BWorking;
    }

    public void setB2BWorking(String b2BWorking) {
        this.b2BWorking = b2BWorking;
    }

    public String getB2BWaitSendGoods() {
        return b2BWaitSendGoods;
    }

    public void setB2BWaitSendGoods(String b2BWaitSendGoods) {
        this.b2BWaitSendGoods = b2BWaitSendGoods;
    }

    public String getB2BFinised() {
        return b2BFinised;
    }

    public void setB2BFinised(String b2BFinised) {
        this.b2BFinised = b2BFinised;
    }

    public List<B2BCustomerOrderBean> getCustomWaitPayWeiList() {
        return customWaitPayWeiList;
    }

    public void setCustomWaitPayWeiList(List<B2BCustomerOrderBean> customWaitPayWeiList) {
        this.customWaitPayWeiList = customWaitPayWeiList;
    }

    public List<B2BCustomerOrderBean> getCustomWaitCommentList() {
        return customWaitCommentList;
    }

    public void setCustomWaitCommentList(List<B2BCustomerOrderBean> customWaitCommentList) {
        this.customWaitCommentList = customWaitCommentList;
    }

    public List<B2BCustomerOrderBean> getCustomWaitReciverGoodsList() {
        return customWaitReciverGoodsList;
    }

    public void setCustomWaitReciverGoodsList(List<B2BCustomerOrderBean> customWaitReciverGoodsList) {
        this.customWaitReciverGoodsList = customWaitReciverGoodsList;
    }

    public List<PdReduseResonBean> getRefuseResonList() {
        return refuseResonList;
    }

    public void setRefuseResonList(List<PdReduseResonBean> refuseResonList) {
        this.refuseResonList = refuseResonList;
    }

    public List<CtReduseResonBean> getCustomerRefuseResonList() {
        return customerRefuseResonList;
    }

    public void setCustomerRefuseResonList(List<CtReduseResonBean> customerRefuseResonList) {
        this.customerRefuseResonList = customerRefuseResonList;
    }

    /**
     * Reads the same storage as the public payCode field.
     */
    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public int getHitBackHome() {
        return hitBackHome;
    }

    public void setHitBackHome(int hitBackHome) {
        this.hitBackHome = hitBackHome;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getAllFragment() {
        return allFragment;
    }

    public void setAllFragment(String allFragment) {
        this.allFragment = allFragment;
    }

    public String getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(String waitPay) {
        this.waitPay = waitPay;
    }

    public String getWaitWei() {
        return waitWei;
    }

    public void setWaitWei(String waitWei) {
        this.waitWei = waitWei;
    }

    public String getWaitReciv() {
        return waitReciv;
    }

    public void setWaitReciv(String waitReciv) {
        this.waitReciv = waitReciv;
    }

    public String getWaiEv() {
        return waiEv;
    }

    public void setWaiEv(String waiEv) {
        this.waiEv = waiEv;
    }

    public int getAddOrdelete() {
        return addOrdelete;
    }

    public void setAddOrdelete(int addOrdelete) {
        this.addOrdelete = addOrdelete;
    }



    public List<ModifyMoreOneBean> getAttAndNumberList() {
        return attAndNumberList;
    }

    /**
     * Replaces the list, so references obtained earlier from getAttAndNumberList keep pointing at
     * the old list.
     */
    public void setAttAndNumberList(List<ModifyMoreOneBean> attAndNumberList) {
        this.attAndNumberList = attAndNumberList;
    }



    public List<B2BLisenseBean.ApprovalLicenceBean> getB2BLisenseList() {
        return b2BLisenseList;
    }

    public void setB2BLisenseList(List<B2BLisenseBean.ApprovalLicenceBean> b2BLisenseList) {
        this.b2BLisenseList = b2BLisenseList;
    }

    public List<B2BLisenseBean.ApprovalLicenceBean> getPersonList() {
        return personList;
    }

    public void setPersonList(List<B2BLisenseBean.ApprovalLicenceBean> personList) {
        this.personList = personList;
    }

    public List<PersonBean.ApprovalLicenceBean> getPersonBeanList() {
        return personBeanList;
    }

    /**
     * Stores the reference as given, like the other licence setters, so passing null makes
     * getPersonBeanList return null.
     */
    public void setPersonBeanList(List<PersonBean.ApprovalLicenceBean> personBeanList) {
        this.personBeanList = personBeanList;
    }
}
