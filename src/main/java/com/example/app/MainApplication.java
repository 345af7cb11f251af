/*
 * Holds process-wide state for the app in a single Application object reached through getInstance,
 * which onCreate assigns before doing anything else. Most fields are plain in-memory holders that
 * screens set and read to hand data to each other. A subset (area, country, error text, customer
 * id, session and tokens, language, currency, profile data and the order status list) is written
 * through to the "userinfo" SharedPreferences file and read back by its getters. Two home lists
 * are serialized to files under the app's files directory. onCreate picks the UI locale and
 * currency from saved preferences or the device locale, starts push, chat helper and location
 * service, and builds a device identifier; remove clears login state and exit finishes the tracked
 * activities before ending the process.
 */
package com.example.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.DAO.DataHelper;
import com.android.modle.bean.activity.bean.DefaultAccount;
import com.baidu.mapapi.model.LatLng;
import com.business.data.BusApplication;
import com.brivoRa.bean.Charities;
import com.brivoRa.bean.MyDonateBean;
import com.brivoRa.bean.OrganizationBean;
import com.brivoRa.bean.TotalfragmentImagesBean;
import com.easemob.easeui.http.Customers;
import com.example.bean.Addresses;
import com.example.bean.Adoptions;
import com.example.bean.Business;
import com.example.bean.Category;
import com.example.bean.Commodity;
import com.example.bean.FilmTeachCategoryBean;
import com.example.bean.Filter;
import com.example.bean.ImageInfo;
import com.example.bean.Languages;
import com.example.bean.MyData;
import com.example.bean.Order_status_category;
import com.example.bean.Product;
import com.example.bean.SearchBreedBean;
import com.example.bean.ShopImage;
import com.example.util.SerializeUtils;
import com.hyphenate.chat.ChatClient;
import com.orm.SugarContext;
import com.syvarix.chatuidemo.DemoApplication;
import com.syvarix.chatuidemo.DemoHelper;
import com.talleren.bean.CountryBean;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.bean.OrderStatusCategory;
import com.talleren.bean.ProductDataBean;
import com.syrilio.bean.MyBrowsingRecordBean;
import com.syrilio.bean.MyCollectionBean;
import com.service.LocationSvc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The Android system creates one instance per process. It inherits from DemoApplication, and the
 * applicationContext passed to DemoHelper in onCreate is not declared here, so it comes from that
 * parent class.
 */
@SuppressLint("NewApi")
public class MainApplication extends DemoApplication {
	//ping
	private boolean ping;
	
	/**
	 * Set once in onCreate from getPhoneSign. It is static so other code can read it without going
	 * through getInstance.
	 */
	public static String uniqueId;
	public static boolean ifshow = true;

	public static int id_pickup = 0;
	public static int id_cancle_order = 0;
	public static int id_paid_success = 0;
	public static String currentUserNick = "";

	public final String PREF_USERNAME = "username";

	// 登录的session，SharedPreferences储存
	private String Session;
	
	// 登录的token，SharedPreferences储存
	private String Token;

	// 登录的refresh_token，SharedPreferences储存
	private String Refresh_token;

	/**
	 * Stays null until setId is called; nothing in this class fills it.
	 */
	private String id = null;
	// 已打开的Activity
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * One MyData object reused by every getMyData call, which overwrites its fields from
	 * preferences, so a caller holding an earlier result sees the values change.
	 */
	private MyData mydata = new MyData();
	// 登录状态
	private static boolean iflogin;

	// 当前店铺
	private boolean ifshop;

	// b2b账号
	private boolean ifb2b;

	// 是否显示banner
	private boolean isIfshow_banner = true;

	// 订单状态列表
	private List<Order_status_category> Order_statusList = new ArrayList<Order_status_category>();

	/**
	 * remove replaces this with a fresh empty list, so screens must fetch it again after logout
	 * rather than keep the old reference.
	 */
	private List<Addresses> Addresslist = new ArrayList<Addresses>();

	// 上下文
	private Context context;

	// 显示的window的参数
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	// 本地缓存的语言
	private String language;
	/**
	 * config, dm and resources are captured in onCreate and are dereferenced by setLanguage, so
	 * setLanguage must not run before onCreate.
	 */
	private Configuration config;

	private DisplayMetrics dm;
	/**
	 * Only assigned in onCreate's first-run branch, where it holds the device locale read from the
	 * current configuration.
	 */
	private Locale locale;
	private Resources resources;
	// 语言
	private List<Languages> lgList = new ArrayList<Languages>();
	// 商店的基本信息
	private Business shopinfo = new Business();

	// 商店中图片分类这里有图片的url和fatherid
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();

	private List<ShopImage> b2b_BitmapList = new ArrayList<ShopImage>();
	

	private OrganizationBean organizationBean;

	private List<TotalfragmentImagesBean> Imageslist = new ArrayList<TotalfragmentImagesBean>();

	private List<Charities> charityList = new ArrayList<Charities>();

	// 货币
	private String currency;

	// 位置
	private String area;
	//国家
	private String country_id;
	//国家的name
	private String shopping_area_name;

	// 分类
	private List<Category> category = new ArrayList<Category>();
	// shop分类
	private List<Category> ShopCategoryList = new ArrayList<Category>();

	private List<Product> product = new ArrayList<Product>();
	private List<Commodity> wishList = new ArrayList<Commodity>();

	/**
	 * A plain string field despite its name; getGetString and setGetString only store and return
	 * it.
	 */
	private String getString;

	private LatLng target;

	public DefaultAccount getDefaultAccount() {
		return defaultAccount;
	}

	public void setDefaultAccount(DefaultAccount defaultAccount) {
		this.defaultAccount = defaultAccount;
	}

	private DefaultAccount defaultAccount;

	/**
	 * Rereads the "area" key on every call and overwrites the field, so the preference, not the
	 * field, is the source of truth; it returns null if nothing was saved. It creates sp lazily in
	 * case it runs before onCreate has set it.
	 */
	public String getArea() {
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		this.area = sp.getString("area", null);
		return area;
	}

	/**
	 * Updates the field, then commits synchronously, so the value is on disk before the method
	 * returns and the next getArea sees it.
	 */
	public void setArea(String area) {
		this.area = area;
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("area", area);
		editor.commit();
	}
	/**
	 * Unlike getArea, the default here is "" rather than null, so callers get an empty string when
	 * no country was saved.
	 */
	public String getCountryId() {
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		this.country_id = sp.getString("country_id", "");
		return country_id;
	}

	/**
	 * Only the "country_id" preference write matters to readers, because getCountryId ignores the
	 * field and rereads the preference.
	 */
	public void setCountryId(String country_id) {
		this.area = area;
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("country_id", country_id);
		editor.commit();
	}
	/**
	 * Default is null when "shopping_area_name" was never saved, unlike getCountryId's empty
	 * string.
	 */
	public String getCountryName() {
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		this.shopping_area_name = sp.getString("shopping_area_name", null);
		return shopping_area_name;
	}

	/**
	 * Persists the display name under "shopping_area_name"; getCountryName reads that same key
	 * back.
	 */
	public void setCountryName(String shopping_area_name) {
		this.area = area;
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("shopping_area_name", shopping_area_name);
		editor.commit();
	}
	
	private String error;

	/**
	 * Rereads the "error" key each time; it returns "" when no error text was stored.
	 */
	public String getError() {
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		this.error = sp.getString("error", "");
		return error;
	}

	/**
	 * Stores the text both in the field and, through a synchronous commit, in preferences, so it
	 * survives a restart.
	 */
	public void setError(String error) {
		this.error = error;
		if (sp == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("error", error);
		editor.commit();
	}
	// 下订单中addresid
	private Addresses paid_success_address;
	
	// 全部交易金额
	public static String all_price = "0";
	
	// 全部捐赠平台
	public static String all_donate = "0";

	// 在售产品还有多少件
	public static String all_product_number = "0";

	// 价格
	private String totalMoney;
	// 模块
	private List<com.main.bean.Module> MoudleList;

	/**
	 * Created lazily by remove the first time it is needed, using this Application as its context.
	 */
	private DataHelper dh;

	public int getId_pcs_add_cart_two() {
		return id_pcs_add_cart_two;
	}

	public void setId_pcs_add_cart_two(int id_pcs_add_cart_two) {
		this.id_pcs_add_cart_two = id_pcs_add_cart_two;
	}

	public int getId_pcs_add_cart_one() {
		return id_pcs_add_cart_one;
	}

	public void setId_pcs_add_cart_one(int id_pcs_add_cart_one) {
		this.id_pcs_add_cart_one = id_pcs_add_cart_one;
	}

	private int id_pcs_add_cart_one = 0;
	private int id_pcs_add_cart_two = 0;
	
	public MyProductStatusCategory getmMyProductStatusCategory() {
		return mMyProductStatusCategory;
	}

	public void setmMyProductStatusCategory(MyProductStatusCategory mMyProductStatusCategory) {
		this.mMyProductStatusCategory = mMyProductStatusCategory;
	}

	public OrderStatusCategory getmOrderCategoryBean() {
		return mOrderCategoryBean;
	}

	public void setmOrderCategoryBean(OrderStatusCategory mOrderCategoryBean) {
		this.mOrderCategoryBean = mOrderCategoryBean;
	}

	private MyProductStatusCategory mMyProductStatusCategory;
	private OrderStatusCategory mOrderCategoryBean;
	//官方回复
	private List<MyProductRefuseReason> myProductRefuseReasonList = new ArrayList<MyProductRefuseReason>();
	
	//取消原因
	private List<MyProductRefuseReason> mycancleReasonList = new ArrayList<MyProductRefuseReason>();

	
	//电话区号
	private List<CountryBean> beanList = new ArrayList<CountryBean>();

	public List<MyProductRefuseReason> getMycancleReasonList() {
		return mycancleReasonList;
	}

	public void setMycancleReasonList(List<MyProductRefuseReason> mycancleReasonList) {
		this.mycancleReasonList = mycancleReasonList;
	}

	public List<MyProductRefuseReason> getMyProductRefuseReasonList() {
		return myProductRefuseReasonList;
	}

	public void setMyProductRefuseReasonList(List<MyProductRefuseReason> myProductRefuseReasonList) {
		this.myProductRefuseReasonList = myProductRefuseReasonList;
	}

	public List<CountryBean> getBeanList() {
		return beanList;
	}

	public void setBeanList(List<CountryBean> beanList) {
		this.beanList = beanList;
	}

	//购物车带数据跳转
	private ProductDataBean mProductDataBean;
	public ProductDataBean getmProductDataBean() {
		return mProductDataBean;
	}

	public void setmProductDataBean(ProductDataBean mProductDataBean) {
		this.mProductDataBean = mProductDataBean;
	}
	
	private int id_cancle = 0;
	public int getId_cancle() {
		return id_cancle;
	}

	public void setId_cancle(int id_cancle) {
		this.id_cancle = id_cancle;
	}
	private int id_delete = 0;
	public int getId_delete() {
		return id_delete;
	}

	public void setId_delete(int id_delete) {
		this.id_delete = id_delete;
	}
	private int id_my_donate = 0;
	
	public int getId_my_donate() {
		return id_my_donate;
	}

	public void setId_my_donate(int id_my_donate) {
		this.id_my_donate = id_my_donate;
	}
	private int id_edit_adoption_two = 0;
	
	public int getId_edit_adoption_two() {
		return id_edit_adoption_two;
	}

	public void setId_edit_adoption_two(int id_edit_adoption_two) {
		this.id_edit_adoption_two = id_edit_adoption_two;
	}
	private int id_collect = 0;
	
	public int getId_collect() {
		return id_collect;
	}

	public void setId_collect(int id_collect) {
		this.id_collect = id_collect;
	}
	
	private int id_push_read = 0;
	
	public int getId_push_read() {
		return id_push_read;
	}

	public void setId_push_read(int id_push_read) {
		this.id_push_read = id_push_read;
	}
	
	private int id_edit_adoption = 0;
	
	public int getId_edit_adoption() {
		return id_edit_adoption;
	}

	public void setId_edit_adoption(int id_edit_adoption) {
		this.id_edit_adoption = id_edit_adoption;
	}
	
	/**
	 * Starts as "" rather than null, so callers can use it as text before anything is set.
	 */
	private String aboutOrg = "";

	public String getAboutOrg() {
		return aboutOrg;
	}

	public void setAboutOrg(String aboutOrg) {
		this.aboutOrg = aboutOrg;
	}
	
	private List<MyDonateBean> myDonationList = new ArrayList<MyDonateBean>();
	private List<MyDonateBean> myDonationReadList = new ArrayList<MyDonateBean>();

	public List<MyDonateBean> getMyDonationReadList() {
		return myDonationReadList;
	}

	public void setMyDonationReadList(List<MyDonateBean> myDonationReadList) {
		this.myDonationReadList = myDonationReadList;
	}

	private List<MyBrowsingRecordBean> myBrowsingList = new ArrayList<MyBrowsingRecordBean>();

	public List<MyBrowsingRecordBean> getMyBrowsingList() {
		return myBrowsingList;
	}

	public void setMyBrowsingList(List<MyBrowsingRecordBean> myBrowsingList) {
		this.myBrowsingList = myBrowsingList;
	}
	private List<MyCollectionBean> myCollectionList = new ArrayList<MyCollectionBean>();

	public List<MyCollectionBean> getMyCollectionList() {
		return myCollectionList;
	}

	public void setMyCollectionList(List<MyCollectionBean> myCollectionList) {
		this.myCollectionList = myCollectionList;
	}

	private List<Adoptions> myApplicationList = new ArrayList<Adoptions>();

	/**
	 * Static and defaulting to "0". remove writes "0" to a preference key of the same name, but it
	 * does not assign this field.
	 */
	public static String organization_id = "0";

	public List<Adoptions> getMyApplicationList() {
		return myApplicationList;
	}

	public void setMyApplicationList(List<Adoptions> myApplicationList) {
		this.myApplicationList = myApplicationList;
	}

	private List<Adoptions> MyIntroducedList = new ArrayList<Adoptions>();
	private List<Adoptions> MyIntroducedReadList = new ArrayList<Adoptions>();

	public List<Adoptions> getMyIntroducedList() {
		return MyIntroducedList;
	}

	public void setMyIntroducedList(List<Adoptions> myIntroducedList) {
		MyIntroducedList = myIntroducedList;
	}

	public List<Adoptions> getMyIntroducedReadList() {
		return MyIntroducedReadList;
	}

	public void setMyIntroducedReadList(List<Adoptions> myIntroducedReadList) {
		MyIntroducedReadList = myIntroducedReadList;
	}

	public List<Adoptions> getMyApplicationReadList() {
		return myApplicationReadList;
	}

	public void setMyApplicationReadList(List<Adoptions> myApplicationReadList) {
		this.myApplicationReadList = myApplicationReadList;
	}

	private List<Adoptions> myApplicationReadList = new ArrayList<Adoptions>();

	public OrganizationBean getOrganizationBean() {
		return organizationBean;
	}

	public void setOrganizationBean(OrganizationBean organizationBean) {
		this.organizationBean = organizationBean;
	}

	public List<MyDonateBean> getMyDonationList() {
		return myDonationList;
	}

	public void setMyDonationList(List<MyDonateBean> myDonationList) {
		this.myDonationList = myDonationList;
	}

	public List<TotalfragmentImagesBean> getImageslist() {
		return Imageslist;
	}

	public void setImageslist(List<TotalfragmentImagesBean> imageslist) {
		Imageslist = imageslist;
	}

	public List<Charities> getCharityList() {
		return charityList;
	}

	public void setCharityList(List<Charities> charityList) {
		this.charityList = charityList;
	}

	/**
	 * In-memory contact cache filled by addUser and searched by getUser; it is not persisted.
	 */
	private List<Customers> easeUser = new ArrayList<Customers>();

	// 存入联系人
	public void addUser(Customers user) {
		// Appends without checking for an existing entry, so adding the same id twice keeps both
		// entries and getUser finds the earlier one.
		easeUser.add(user);
	}

	// 获取联系人
	public Customers getUser(String user_id) {
		// Linear scan in insertion order that returns the first customer whose id equals user_id;
		// if none match, the loop ends and the method returns null.
		for (Customers user : easeUser) {
			if (user.getCustomer_id().equals(user_id))
				return user;
		}
		return null;
	}

	public List<ShopImage> getB2b_BitmapList() {
		return b2b_BitmapList;
	}

	public void setB2b_BitmapList(List<ShopImage> b2b_BitmapList) {
		this.b2b_BitmapList = b2b_BitmapList;
	}

	public List<com.main.bean.Module> getMoudleList() {
		return MoudleList;
	}

	public void setMoudleList(List<com.main.bean.Module> MoudleList) {
		this.MoudleList = MoudleList;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Addresses getPaid_success_address() {
		return paid_success_address;
	}

	public void setPaid_success_address(Addresses paid_success_address) {
		this.paid_success_address = paid_success_address;
	}

	private JSONObject deleteCart;

	public JSONObject getDeleteCart() {
		return deleteCart;
	}

	public void setDeleteCart(JSONObject deleteCart) {
		this.deleteCart = deleteCart;
	}

	// 登陆后customer_id
	private String customer_id;

	/**
	 * Always reassigns sp and rereads "customer_id", defaulting to "0". remove also writes "0", so
	 * a value never set and a logged-out state both read as "0".
	 */
	public String getCustomer_id() {
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		this.customer_id = sp.getString("customer_id", "0");
		return customer_id;
	}

	/**
	 * Uses sp without a null check, so it relies on onCreate or an earlier getter having set it.
	 * The key is written from the field just assigned, so the stored value and the field stay
	 * equal.
	 */
	public void setCustomer_id(String Customer_id) {
		this.customer_id = Customer_id;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("customer_id", customer_id);
		editor.commit();
	}

	/**
	 * This getter and the other banner-map getters return the live map, so a caller's puts are
	 * visible to every other reader.
	 */
	private Map<String, Object> purchasingBannerMap = new HashMap<String, Object>();

	public Map<String, Object> getPurchasingBannerMap() {
		return purchasingBannerMap;
	}

	public void setPurchasingBannerMap(Map<String, Object> purchasingBannerMap) {
		this.purchasingBannerMap = purchasingBannerMap;
	}

	private Map<String, Object> b2bBannerMap = new HashMap<String, Object>();

	public Map<String, Object> getB2bBannerMap() {
		return b2bBannerMap;
	}

	public void setB2bBannerMap(Map<String, Object> b2bBannerMap) {
		this.b2bBannerMap = b2bBannerMap;
	}

	private Map<String, Object> activityBannerMap = new HashMap<String, Object>();
	private Map<String, Object> outgoingBannerMap = new HashMap<String, Object>();
	private Map<String, Object> shoppingBannerMap = new HashMap<String, Object>();
	private Map<String, Object> adoptionBannerMap = new HashMap<String, Object>();
	private Map<String, Object> organizationBannerMap = new HashMap<String, Object>();
	private Map<String, Object> shopBannerMap = new HashMap<String, Object>();
	private Map<String, Object> indexBannerMap = new HashMap<String, Object>();

	public Map<String, Object> getActivityBannerMap() {
		return activityBannerMap;
	}

	public void setActivityBannerMap(Map<String, Object> activityBannerMap) {
		this.activityBannerMap = activityBannerMap;
	}

	public Map<String, Object> getOutgoingBannerMap() {
		return outgoingBannerMap;
	}

	public void setOutgoingBannerMap(Map<String, Object> outgoingBannerMap) {
		this.outgoingBannerMap = outgoingBannerMap;
	}

	public Map<String, Object> getShoppingBannerMap() {
		return shoppingBannerMap;
	}

	public void setShoppingBannerMap(Map<String, Object> shoppingBannerMap) {
		this.shoppingBannerMap = shoppingBannerMap;
	}

	public Map<String, Object> getAdoptionBannerMap() {
		return adoptionBannerMap;
	}

	public void setAdoptionBannerMap(Map<String, Object> adoptionBannerMap) {
		this.adoptionBannerMap = adoptionBannerMap;
	}

	public Map<String, Object> getOrganizationBannerMap() {
		return organizationBannerMap;
	}

	public void setOrganizationBannerMap(
			Map<String, Object> organizationBannerMap) {
		this.organizationBannerMap = organizationBannerMap;
	}

	public Map<String, Object> getShopBannerMap() {
		return shopBannerMap;
	}

	public void setShopBannerMap(Map<String, Object> shopBannerMap) {
		this.shopBannerMap = shopBannerMap;
	}

	public Map<String, Object> getIndexBannerMap() {
		return indexBannerMap;
	}

	public void setIndexBannerMap(Map<String, Object> indexBannerMap) {
		this.indexBannerMap = indexBannerMap;
	}

	public boolean isPing() {
		return ping;
	}

	public void setPing(boolean ping) {
		this.ping = ping;
	}

	public Map<String, List<SearchBreedBean>> getPetBreedlist() {
		return PetBreedlist;
	}

	public void setPetBreedlist(Map<String, List<SearchBreedBean>> petBreedlist) {
		PetBreedlist = petBreedlist;
	}

	public List<Filter> getPetCategorylist() {
		return PetCategorylist;
	}

	public void setPetCategorylist(List<Filter> petCategorylist) {
		PetCategorylist = petCategorylist;
	}

	// 宠物分类的list
	private List<Filter> PetCategorylist = new ArrayList<Filter>();

	// 对应的breed
	private Map<String, List<SearchBreedBean>> PetBreedlist = new HashMap<String, List<SearchBreedBean>>();

	private List<FilmTeachCategoryBean> filmTeachList = new ArrayList<FilmTeachCategoryBean>();

	public List<FilmTeachCategoryBean> getFilmTeachList() {
		return filmTeachList;
	}

	public void setFilmTeachList(List<FilmTeachCategoryBean> filmTeachList) {
		this.filmTeachList = filmTeachList;
	}

	private List<Business> BusinessList = new ArrayList<Business>();

	/**
	 * Each call deserializes home_businesslist.ddst from the files directory and replaces the
	 * field. If deserialization yields null, for example when the file is missing, it returns a
	 * new empty list. Changes made to a returned list are lost on the next call unless passed to
	 * setBusinessList.
	 */
	public List<Business> getBusinessList() {
		String FILENAME = getApplicationContext().getFilesDir().getPath()
				+ File.separator + "home_businesslist.ddst";
		BusinessList = (List<Business>) SerializeUtils
				.deserialization(FILENAME);
		if (BusinessList == null) {
			BusinessList = new ArrayList<Business>();
		}
		return BusinessList;
	}

	/**
	 * Writes the list to the same path getBusinessList reads, so both methods must build the file
	 * name identically.
	 */
	public void setBusinessList(List<Business> businessList) {
		this.BusinessList = businessList;
		String FILENAME = getApplicationContext().getFilesDir().getPath()
				+ File.separator + "home_businesslist.ddst";
		SerializeUtils.serialization(FILENAME, BusinessList);
	}
	
	private List<Adoptions> list = new ArrayList<Adoptions>();

	/**
	 * Same pattern as getBusinessList but with home_adoptionlist.ddst: it reloads from the file
	 * each call and falls back to an empty list when the result is null.
	 */
	public List<Adoptions> getList() {
		String FILENAME = getApplicationContext().getFilesDir().getPath()
				+ File.separator + "home_adoptionlist.ddst";
		list = (List<Adoptions>) SerializeUtils.deserialization(FILENAME);
		if (list == null) {
			list = new ArrayList<Adoptions>();
		}
		return list;
	}

	/**
	 * Persists the adoption list to the file that getList reads back.
	 */
	public void setList(List<Adoptions> list) {
		this.list = list;
		String FILENAME = getApplicationContext().getFilesDir().getPath()
				+ File.separator + "home_adoptionlist.ddst";
		SerializeUtils.serialization(FILENAME, list);
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Also copies the value into the static latitude, so code without the instance can read the
	 * last set value.
	 */
	public void setLat(String lat) {
		this.lat = lat;
		this.latitude = lat;
	}

	public String getLog() {
		return log;
	}

	/**
	 * Mirrors the value into the static longitude, the same way setLat fills latitude.
	 */
	public void setLog(String log) {
		this.log = log;
		this.longitude = log;
	}

	public LatLng getTarget() {
		return target;
	}

	public void setTarget(LatLng target) {
		this.target = target;
	}

	public String getGetString() {
		return getString;
	}

	public void setGetString(String getString) {
		this.getString = getString;
	}

	// 位置
	public static String latitude = null;
	/**
	 * Static copies written only by setLat and setLog in this class; both start as null until a
	 * position is set.
	 */
	public static String longitude = null;
	private String lat = null;
	private String log = null;

	public Bitmap getBitmap() {
		return bitmap;
	}

	// 图片
	private Bitmap bitmap;

	// 拍照的图片地址
	private List<String> paths = new ArrayList<String>();

	// 顾客列表
	private List<String> customerList = new ArrayList<String>();

	// 裁剪图片以后返回的值
	private List<String> imageList = new ArrayList<String>();

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	// 存放bitmap和name
	private List<ShopImage> bitmapList = new ArrayList<ShopImage>();

	public List<ShopImage> getBitmapList() {
		return bitmapList;
	}

	public void setBitmapList(List<ShopImage> bitmapList) {
		this.bitmapList = bitmapList;
	}

	/**
	 * Reports only bitmapList, formatted through its elements' own toString.
	 */
	@Override
	public String toString() {
		return "MainApplication [bitmapList=" + bitmapList + "]";
	}

	// 筛选信息
	private List<Filter> agelist = new ArrayList<Filter>();

	private List<Filter> categorylist = new ArrayList<Filter>();

	private List<Filter> feelist = new ArrayList<Filter>();

	private List<Filter> sexlist = new ArrayList<Filter>();

	private List<Filter> statuslist = new ArrayList<Filter>();

	private List<Filter> sterilizationlist = new ArrayList<Filter>();

	private List<Filter> Yearlist = new ArrayList<Filter>();

	public List<Filter> getAgelist() {
		return agelist;
	}

	public void setAgelist(List<Filter> agelist) {
		this.agelist = agelist;
	}

	public List<Filter> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(List<Filter> categorylist) {
		this.categorylist = categorylist;
	}

	public List<Filter> getFeelist() {
		return feelist;
	}

	public void setFeelist(List<Filter> feelist) {
		this.feelist = feelist;
	}

	public List<Filter> getSexlist() {
		return sexlist;
	}

	public void setSexlist(List<Filter> sexlist) {
		this.sexlist = sexlist;
	}

	public List<Filter> getStatuslist() {
		return statuslist;
	}

	public void setStatuslist(List<Filter> statuslist) {
		this.statuslist = statuslist;
	}

	public List<Filter> getSterilizationlist() {
		return sterilizationlist;
	}

	public void setSterilizationlist(List<Filter> sterilizationlist) {
		this.sterilizationlist = sterilizationlist;
	}

	public List<Filter> getYearlist() {
		return Yearlist;
	}

	public void setYearlist(List<Filter> yearlist) {
		Yearlist = yearlist;
	}

	// 商店图片的前缀
	private String image_url;
	// 上传的图片信息
	private byte[] imageData;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public List<String> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<String> customerList) {
		this.customerList = customerList;
	}

	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller alter the data
	 * held here.
	 */
	public byte[] getData() {
		return imageData;
	}

	public void setData(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * Treats null, the literal "null" and "" as unset and then loads the "session" key. Once a
	 * non-empty value is held it is not reread, so a preference changed elsewhere is not picked
	 * up. For example, a field holding "null" triggers a reload, while "abc" returns at once.
	 */
	public String getSession() {
		if (Session == null || Session.equals("null") || Session.equals("")) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
			this.Session = sp.getString("session", null);
		}
		return Session;
	}

	/**
	 * Same lazy reload rule as getSession, but the key is "Refresh_token" with a capital R,
	 * distinct from the "token" key used for the access token.
	 */
	public String getRefresh_token() {
		if (Refresh_token == null || Refresh_token.equals("null")
				|| Refresh_token.equals("")) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
			this.Refresh_token = sp.getString("Refresh_token", null);
		}
		return Refresh_token;
	}

	/**
	 * Uses sp without a null check and so depends on onCreate having run. Passing null, as remove
	 * does, makes putString drop the key, so a later getRefresh_token finds nothing and returns
	 * null.
	 */
	public void setRefresh_token(String refresh_token) {
		Refresh_token = refresh_token;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Refresh_token", Refresh_token);
		editor.commit();
	}

	/**
	 * Writes under "token", the key getToken reloads from. Like setRefresh_token, storing null
	 * clears the key.
	 */
	public void setToken(String token) {
		Token = token;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", Token);
		editor.commit();
	}

	/**
	 * Reloads "token" from preferences only when the field is null, "null" or empty.
	 */
	public String getToken() {
		if (Token == null || Token.equals("null") || Token.equals("")) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
			this.Token = sp.getString("token", null);
		}
		return Token;
	}

	/**
	 * Updates the field and commits "session"; getSession only reads preferences when the field is
	 * unset, so this field is what later calls return.
	 */
	public void setSession(String session) {
		this.Session = session;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("session", Session);
		editor.commit();
	}

	public List<Languages> getLgList() {
		return lgList;
	}

	public void setLgList(List<Languages> lgList) {
		this.lgList = lgList;
	}

	/**
	 * One LayoutParams object created with the Application and never replaced; there is no setter,
	 * so callers adjust it in place and share those changes.
	 */
	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public Business getShopinfo() {
		return shopinfo;
	}

	public void setShopinfo(Business shopinfo) {
		this.shopinfo = shopinfo;
	}

	public boolean isIfshow_banner() {
		return isIfshow_banner;
	}

	public void setIfshow_banner(boolean isIfshow_banner) {
		this.isIfshow_banner = isIfshow_banner;
	}

	public boolean isIfb2b() {
		return ifb2b;
	}

	public void setIfb2b(boolean ifb2b) {
		this.ifb2b = ifb2b;
	}

	public boolean isIfshop() {
		return ifshop;
	}

	public void setIfshop(boolean ifshop) {
		this.ifshop = ifshop;
	}

	// 设置语言
	public String getLanguage() {
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		this.language = sp.getString("locale", null);
		if (language == null) {
			language = new String();
		}
		return language;
	}

	/**
	 * Accepts both hyphen and underscore forms of the three codes it knows. Any other code, for
	 * example "fr", leaves config.locale as it was but still calls updateConfiguration and is
	 * saved as given. language must be non-null because equals is called on it.
	 */
	public void setLanguage(String language) {
		// 设置中文
		if (language.equals("zh-CN") || language.equals("zh_CN")) {
			config.locale = Locale.CHINA;
		}
		// 设置英文
		else if (language.equals("en-US") || language.equals("en")) {
			config.locale = Locale.ENGLISH;
		}
		// 设置台湾
		else if (language.equals("zh-TW") || language.equals("zh_TW")) {
			config.locale = Locale.TAIWAN;
		}
		// Applies the chosen locale to the application Resources, so strings loaded from them
		// afterwards use it.
		resources.updateConfiguration(config, dm);
		this.language = language;
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("locale", language);
		editor.commit();
	}

	public List<ShopImage> getImageItem() {
		return imageItem;
	}

	public void setImageItem(List<ShopImage> imageItem) {
		this.imageItem = imageItem;
	}

	public List<Category> getCategory() {
		return category;
	}

	public void setCategory(List<Category> category) {
		this.category = category;
	}

	public List<Category> getShopCategoryList() {
		return ShopCategoryList;
	}

	private String[] categories;

	public String[] getCategories() {
		return categories;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public void setShopCategoryList(List<Category> shopCategoryList) {
		ShopCategoryList = shopCategoryList;
	}

	/**
	 * Reads preferences only while the field is null; onCreate always sets it through setCurrency,
	 * so after startup this normally returns the field.
	 */
	public String getCurrency() {
		if (currency == null) {
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
			this.currency = sp.getString("currency", null);
		}
		return currency;
	}

	/**
	 * Persists the code, then sets the global left symbol on BusApplication. "CNY" gets a CNY
	 * prefix, and every other value, including "HKD" or "USD", gets "HKD$". currency must be
	 * non-null because equals is called on it.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("currency", currency);
		editor.commit();
		//全局修改currency
		if(currency.equals("CNY")) {
			BusApplication.getInstance().setLeft_symbol("CNY\uffe5");
		}else {
			BusApplication.getInstance().setLeft_symbol("HKD$");
		}
	}

	public List<Commodity> getWishList() {
		return wishList;
	}

	private ArrayList<ImageInfo> imgScInfos = new ArrayList<ImageInfo>();

	public ArrayList<ImageInfo> getImgScInfos() {
		return imgScInfos;
	}

	public void setImgScInfos(ArrayList<ImageInfo> imgScInfos) {
		this.imgScInfos = imgScInfos;
	}

	public void setWishList(List<Commodity> wishList) {
		this.wishList = wishList;
	}

	/**
	 * Writes the static field through the instance, so the change is seen by every reader in the
	 * process.
	 */
	public void setIflogin(boolean iflogin) {
		this.iflogin = iflogin;
	}

	public boolean getIflogin() {
		return iflogin;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAddress(List<Addresses> Addresslist) {
		this.Addresslist = Addresslist;
	}

	public List<Addresses> getAddress() {
		return Addresslist;
	}

	public void setProduct(List<Product> productlist) {
		this.product = productlist;
	}

	public List<Product> getProduct() {
		return product;
	}

	/**
	 * Stores fourteen profile fields under capitalized keys that must match those getMyData reads.
	 * After the commit, the field points at the caller's object, so later getMyData calls refill
	 * that same object.
	 */
	public void setMyData(MyData data) {
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Address_id", data.getAddress_id());
		editor.putString("Avatar_large", data.getAvatar_large());
		editor.putString("Avatar_middle", data.getAvatar_middle());
		editor.putString("Avatar_small", data.getAvatar_small());
		editor.putString("Birthday", data.getBirthday());
		editor.putString("Email", data.getEmail());
		editor.putString("Fax", data.getFax());
		editor.putString("Firstname", data.getFirstname());
		editor.putString("Lastname", data.getLastname());
		editor.putString("Nickname", data.getNickname());
		editor.putString("Sex", data.getSex());
		editor.putString("Signature", data.getSignature());
		editor.putString("Telephone", data.getTelephone());
		editor.putString("Point", data.getPoint());
		editor.commit();
		this.mydata = data;
	}

	/**
	 * Refills the shared object from preferences; any key not found becomes null. MyData fields
	 * outside these fourteen keys keep whatever values they already had.
	 */
	public MyData getMyData() {
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		mydata.setAddress_id(sp.getString("Address_id", null));
		mydata.setAvatar_large(sp.getString("Avatar_large", null));
		mydata.setAvatar_middle(sp.getString("Avatar_middle", null));
		mydata.setAvatar_small(sp.getString("Avatar_small", null));
		mydata.setBirthday(sp.getString("Birthday", null));
		mydata.setEmail(sp.getString("Email", null));
		mydata.setFax(sp.getString("Fax", null));
		mydata.setFirstname(sp.getString("Firstname", null));
		mydata.setLastname(sp.getString("Lastname", null));
		mydata.setNickname(sp.getString("Nickname", null));
		mydata.setSex(sp.getString("Sex", null));
		mydata.setSignature(sp.getString("Signature", null));
		mydata.setTelephone(sp.getString("Telephone", null));
		mydata.setPoint(sp.getString("Point", null));
		return mydata;
	}

	/**
	 * Created in onCreate and lazily in several getters. setCustomer_id, setToken,
	 * setRefresh_token and setSession use it without a check, so they depend on it already being
	 * set.
	 */
	private SharedPreferences sp;

	/**
	 * Decodes the "order_status" string with SerializeUtils.String2Object. If the key is missing
	 * or decoding returns null, it keeps the current in-memory list, which starts empty.
	 */
	public List<Order_status_category> getOrder_statusList() {
		if(sp==null){
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		String Order_status = sp.getString("order_status", null);
		if(Order_status!=null){
			List<Order_status_category> Order_statusLists = (List)SerializeUtils.String2Object(Order_status);
			if(Order_statusLists!=null){
				Order_statusList = Order_statusLists;
			}
		}
		return Order_statusList;
	}

	/**
	 * Encodes the list to a string with Object2String and stores it under the key that
	 * getOrder_statusList decodes.
	 */
	public void setOrder_statusList(List<Order_status_category> order_statusList) {
		this.Order_statusList = order_statusList;
		String Order_status =SerializeUtils.Object2String(Order_statusList);

		if(sp==null){
			sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("order_status", Order_status);
		editor.commit();
	}

	public void setContext(Context con) {
		this.context = con;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns null if called before onCreate has assigned instance; synchronized guards only this
	 * read.
	 */
	public static synchronized MainApplication getInstance() {
		return instance;
	}

	private static MainApplication instance;
	
	/**
	 * Order matters here: instance is assigned right after super, before any helper runs, and
	 * resources, config and dm are captured before setLanguage, which dereferences them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Uses applicationContext inherited from DemoApplication, which super.onCreate runs first.
		DemoHelper.getInstance().init(applicationContext);
		//极光推送
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // Computed at every start; with the IMEI or SIM serial unavailable, it falls back to the
        // stored UUID, which stays stable across restarts.
        uniqueId = getPhoneSign();
		resources = getResources();
		config = resources.getConfiguration();
		dm = resources.getDisplayMetrics();
		sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		String name = sp.getString("locale", null);
		String curr = sp.getString("currency", null);
		// Primes the session field so getSession does not have to reload it on first use.
		Session = sp.getString("session", null);
		// 首次安装应用时没有设置语言
		if (name == null) {
			// First run: derives the code from the device locale. "zh" with country "CN" gives
			// zh_CN and CHINA, any other Chinese country such as HK gives zh_TW and TAIWAN, and
			// every other language gives en and ENGLISH.
			locale = getResources().getConfiguration().locale;
			language = locale.getLanguage();
			if (language.equals("zh")) {
				if (locale.getCountry().equals("CN")) {
					language = "zh_CN";
					config.locale = Locale.CHINA;
					resources.updateConfiguration(config, dm);
				} else {
					config.locale = Locale.TAIWAN;
					resources.updateConfiguration(config, dm);
					language = "zh_TW";
				}

			} else {
				config.locale = Locale.ENGLISH;
				resources.updateConfiguration(config, dm);
				language = "en";
			}
		}
		// 使用已保存的语言
		else {
			// A saved code is applied if it is one of the known forms. An unknown saved string is
			// still kept as language, and the locale is left untouched.
			language = name;
			// 设置中文
			if (name.equals("zh-CN") || name.equals("zh_CN")) {
				config.locale = Locale.CHINA;
				resources.updateConfiguration(config, dm);
				language = name;
			}
			// 设置英文
			else if (name.equals("en-US") || name.equals("en")) {
				config.locale = Locale.ENGLISH;
				resources.updateConfiguration(config, dm);
				language = name;
			}
			// 设置台湾
			else if (name.equals("zh-TW") || name.equals("zh_TW")) {
				config.locale = Locale.TAIWAN;
				resources.updateConfiguration(config, dm);
				language = name;
			}
		}
		// Persists the resolved code, so after a first run the key is saved and the next start
		// takes the saved branch.
		setLanguage(language);
		//默认香港
		if (curr == null){
			currency = "HKD";
		} else {
			currency = curr;
		}
		// Calls BusApplication.getInstance, so that instance must already be available at this
		// point in startup.
		setCurrency(currency);
		// Shop and login flags start false on every process start, whatever the saved session
		// holds.
		ifshop = false;
		iflogin = false;
		// Starts LocationSvc explicitly by class on each application start.
		Intent intent = new Intent();
		intent.setClass(this, LocationSvc.class);
		startService(intent);
		// 初始化Sugar ORM
		SugarContext.init(this);
	}

	/**
	 * Android only invokes onTerminate in emulated processes, so on real devices this Sugar
	 * teardown is not reached.
	 */
	@Override
	public void onTerminate() {
		// 终止的时候调用
		SugarContext.terminate();
		super.onTerminate();
	}

	/**
	 * Activities must register themselves; there is no duplicate check, so adding one twice means
	 * exit finishes it twice.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Removes the first equal entry and breaks at once, because continuing a for-each after
	 * removing from the LinkedList would throw ConcurrentModificationException.
	 */
	public void removeActivity(Activity activity) {
		for (Activity ac : activityList) {
			if (ac.equals(activity)) {
				activityList.remove(ac);
				break;
			}
		}
	}

	// 退出
	public void exit() {
		// Finishes each tracked activity, then calls System.exit(0) in finally, so the process
		// ends even if a finish call throws. The list is not cleared first.
		try {
			for (Activity activity : activityList) {
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	// 清除用户信息
	public void remove() {
		// Logout steps run in a fixed order: delete stored push records, clear the push alias,
		// drop tokens, reset flags, customer id and addresses, clear account keys, then log out of
		// chat. Any exception is logged and skips all remaining steps, so a failure in Delpush
		// leaves the tokens in place.
		try {
			if (dh == null) {
				dh = new DataHelper(this);
			}
			// 删除本地存储的推送
			dh.Delpush();
			JPushInterface.setAlias(getApplicationContext(), "", null);
			setToken(null);
			setRefresh_token(null);
			setIflogin(false);
			setIfshop(false);
			setCustomer_id("0");
			setAddress(new ArrayList<Addresses>());
			if(sp==null){
				sp = getSharedPreferences("userinfo",MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = sp.edit();
			// A null value makes the editor remove the "password" key, while the id keys are set
			// to "0" rather than removed.
			editor.putString("password", null);
			editor.putString("shop_id", "0");
			editor.putString("b2b_id", "0");
			editor.putString("purchasing_agent_id","0");//清空代购人
			editor.putString("organization_id","0");
			editor.commit();
			// Chat logout is only attempted when the client reports an earlier login.
			if (ChatClient.getInstance().isLoggedInBefore()) {
				ChatClient.getInstance().logout(true,null);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Shared by getUUID; the local uuid inside getPhoneSign shadows it.
	 */
	private String uuid;

	/**
	 * Builds "a" plus a tag and a value from the first non-empty source: IMEI with "imei", SIM
	 * serial with "sn", otherwise the stored UUID with "id". For example, with no IMEI but a SIM
	 * serial, the result is "a" + "sn" + that serial. Reading device ids needs READ_PHONE_STATE;
	 * without it the call throws and the catch falls back to the UUID.
	 */
	public String getPhoneSign() {
		StringBuilder deviceId = new StringBuilder();
		// 标识前缀
		deviceId.append("a");
		try {
			// 获取IMEI号，IMEI号：在GSM网络上唯一的标识，可以用于识别SIM卡的信息，不只与SIM卡有关，同时也与手机有唯一的对应关系
			// 用来惟一标识Android设备的ID。通过调用这个方法返回IMEI号，必须包含READ_PHONE_STATE权限，否则会抛出一个安全错误
			TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
			// 手机IMEI号
			String imei = tm.getDeviceId();
			if (!TextUtils.isEmpty(imei)) {
				deviceId.append("imei");
				deviceId.append(imei);
				return deviceId.toString();
			}
			// SIM卡序列号
			String sn = tm.getSimSerialNumber();
			if (!TextUtils.isEmpty(sn)) {
				deviceId.append("sn");
				deviceId.append(sn);
				return deviceId.toString();
			}
			// uuid
			String uuid = getUUID();
			if (!TextUtils.isEmpty(uuid)) {
				deviceId.append("id");
				deviceId.append(uuid);
				return deviceId.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// At this point the builder holds only "a", because each branch appends its tag and
			// value just before returning.
			deviceId.append("id").append(getUUID());
		}
		return deviceId.toString();
	}

	/**
	 * 得到全局唯一UUID
	 */
	public String getUUID() {
		// Uses a separate "uuid" preferences file. If the stored value is empty, it generates a
		// random 36-character UUID string and commits it, so the same value returns on later calls
		// and restarts until app data is cleared.
		SharedPreferences mShare = getSharedPreferences("uuid", MODE_PRIVATE);
		if (mShare != null) {
			uuid = mShare.getString("uuid", "");
		}
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			mShare.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
