/*
 * Holds the app's server addresses as public static strings, built once when the class is first
 * initialized. Four roots are read from JVM system properties, each with a built-in default: the
 * main base renlania, share_url, settlement and express. Every other address except MerchantId is
 * renlania with a fixed path appended. Because all of this runs during class initialization, a
 * system property only takes effect if it is set before any code first touches this class. The
 * fields are neither final nor volatile, so code can reassign them, but that does not rebuild
 * strings already derived from them.
 */
package com.hk.renlania.network.util;

/**
 * Serves only as a holder of static fields. It declares no constructor, so Java supplies a public
 * no-argument one, and an instance would carry no state of its own.
 */
public class Global {
	  /**
	   * Unlike the addresses below, this literal does not depend on renlania and cannot be
	   * overridden through a system property. Being public and non-final, any code can replace it
	   * at runtime.
	   */
	  public static String MerchantId = "0dHA6Ly9saWNlbnNlLm9wZW5jYXJ0LWFwaS5jb20vbGljZW5zZS";

	// product--------------------------------
	public static String renlania = System.getProperty("renlania", "https://app.example/");

	 /**
	  * Built from renlania, so renlania must stay declared above this line. Static fields
	  * initialize top to bottom, and a simple-name reference to a field declared further down does
	  * not compile here. Reassigning renlania at runtime does not change this or any other
	  * derived string, because the concatenation already ran when the class loaded.
	  */
	 public static String pay_order = renlania+"v2/order/pay/";
	/**
	 * Not derived from renlania, so changing the base address leaves this untouched. The value is
	 * kept exactly as written, including its first character.
	 */
	public static String share_url = System.getProperty("share_url", " https://portal.example/index.php?route=event/app_share/partner");
	/**
	 * Absolute path under the base. Because renlania ends in "/", the result is the base followed
	 * directly by "api/rest/version/android/online".
	 */
	public static String version = renlania + "api/rest/version/android/online";
	/**
	 * Ends in "/", so whatever a caller appends becomes a further path segment after zonecount.
	 */
	public static String country_area = renlania + "api/rest/zonecount/";
	/**
	 * Shares the api/rest/easemob prefix with easemob_password on the next line; the two differ
	 * only in the last segment.
	 */
	public static String easemob_status = renlania + "api/rest/easemob/status";
	public static String easemob_password = renlania + "api/rest/easemob/password";

	/**
	 * As with version above, the Android platform is fixed in the path itself rather than passed
	 * as a parameter.
	 */
	public static String error = renlania + "api/rest/app/error/android";

	public static String pingpp = renlania + "api/pay/";

	// [首页]-获取2个秒杀商品；
	public static String seckill = renlania + "api/rest/product/seckill?limit=2";
	// [首页]-取得首页广告(所有版块)
	public static String get_banner = renlania + "api/rest/app_banner/";

	// [首页]-取得首页广告(首页)
	public static String image_index = renlania + "api/rest/app_banner/v2?module=index";
	// [首页]-取得首页广告(活动)
	public static String image_activity = renlania + "api/rest/app_banner/v2?module=activity";
	// [首页]-取得首页广告(外出)
	public static String image_outgoing = renlania + "api/rest/app_banner/v2?module=outgoing";
	// [首页]-取得首页广告(购物)
	public static String image_shopping = renlania + "api/rest/app_banner/v2?module=shopping";
	// [首页]-取得首页广告(领养)
	public static String image_adoption = renlania + "api/rest/app_banner/v2?module=adoption";
	// [首页]-取得首页广告(机构)
	public static String image_organization = renlania + "api/rest/app_banner/v2?module=organization";
	// [首页]-取得首页广告(商铺)
	public static String image_shop = renlania + "api/rest/app_banner/v2?module=shop";
	//[首页]-取得首页广告(b2b)
	public static String image_b2b = renlania + "api/rest/app_banner/v2?module=b2b";
	//[首页]-取得首页广告(代购)
	public static String image_purchasing_agent = renlania + "api/rest/app_banner/v2?module=purchasing_agent";


	// [积分]-保存银行卡信息，申请提现
	public static String methods_point = renlania + "api/rest/customer/accounts";
	// [积分]-申请提现
	public static String withdrawal_point = renlania + "api/rest/point/withdrawal";
	// [积分]-删除银行卡信息
	public static String delete_bank = renlania + "api/rest/customer/account/delete";
	// [积分]-修改银行卡信息
	public static String edit_bank = renlania + "api/rest/customer/account/edit";
	// [积分]-保存银行卡信息
	public static String add_bank = renlania + "api/rest/customer/account/add";
	// [积分]-银行卡信息列表
	public static String bank_list = renlania + "api/rest/customer/account/banklist";
	// [积分]-取得提现的信息列表
	public static String point_list = renlania + "api/rest/point/withdrawal/list";
	// [首页]-取得首页数据
	public static String index = renlania + "api/rest/app/index?os=android";

	// [首页]-判断是否成功付钱
	public static String query = renlania + "api/pay_query/";
	// [学习]-教学视频
	public static String teachFilm = renlania + "api/rest/video_teaching";
	// [学习]-教学视频分类
	public static String teachCategoryFilm = renlania + "api/rest/video_teaching_category";
	// [我的]-关于购物帮助
	public static String getWeb1 = renlania + "/help/shopping/shopping-help.php";
	// [我的]-关于购买帮助
	public static String getBuy_help = renlania + "/help/shop/buy-help.php";
	// [我的]-关于商家帮助
	public static String getShop_help = renlania + "/help/shop/shop-help.php";

	// [我的]-刷新token
	public static String access_token = renlania + "api/rest/access_token/refresh";
	// [我的]-设置推送
	public static String push = renlania + "api/rest/push";
	// [我的]-设置推送条件
	public static String setting = renlania + "api/rest/customers/setting/";
	// [我的]-加入入驻
	public static String settlement = System.getProperty("settlement", "http://billing.portal.example");
	// [用户]-获取验证码
	public static String verification_code = renlania + "api/rest/login/verification_code/";
	// [用户]-验证验证码
	public static String account_code = renlania + "api/rest/account/verification_code";
	// [用户]-修改绑定手机
	public static String account_telephone = renlania + "api/rest/account/telephone";
	// [用户]-赠送积分
	public static String giftpoint = renlania + "api/rest/giftpoint";
	// [用户]-获取密码接口
	public static String forgotten_psw = renlania + "api/rest/forgotten/password";
	// [用户]-邮箱找回密码接口
	public static String forgotten_email = renlania + "api/rest/forgotten/email";
	// [用户]-找回密码接口
	public static String forgotten_mobile = renlania + "api/rest/forgotten/mobile";
	// [用户]-通过国家获取区号
	public static String country_codes = renlania + "api/rest/login/country";
	// [我的]-获取货币
	public static String cur_url = renlania + "api/rest/currency";
	// [活动]-删除活动
	public static String activity_delete = renlania + "api/rest/activity/customer/delete/";
	// [购物]-申请token
	public static String getToken = renlania + "api/rest/shop/order/product/volume/business?";
	// [购物]-申请token之后的提交
	public static String getVolumeOk = renlania + "api/rest/shop/order/product/volume/business/";
	// [活动]-是否已参加活动
	public static String join = renlania + "api/rest/activity/is_customer_joined/";
	// [活动]-活动成员
	public static String getAllCustomer = renlania + "api/rest/account/multiple/";
	// [首页]-取得地址
	public static String get_address = renlania + "api/rest/countries";
	// [用户]-登录
	public static String login = renlania + "api/rest/login";
	// [活动]-获取搜索附近location
	public static String location = renlania + "api/rest/location/customer/search?recent=1800&";
	// [我的]-添加宠物-宠物种类
	public static String category = renlania + "api/rest/pet/category";
	// [我的]-添加宠物-宠物品种
	public static String breed = renlania + "api/rest/pet/breed/category/";
	// [我的]-添加宠物-宠物性别
	public static String sex = renlania + "api/rest/pet/sex_value_options";
	// [我的]-添加宠物
	public static String addPet = renlania + "api/rest/pet";
	// [我的]-添加活动
	public static String addActivity = renlania + "api/rest/activity";
	// [我的]-更新经纬度
	public static String upLocation = renlania + "api/rest/location/customer";
	// [我的]-我参与的活动的地图
	public static String getactivity = renlania + "api/rest/activity?status=active&with_out_expired=1&";
	
	// [订单]-获取订单状态
	public static String order_status = renlania + "api/rest/order_status_category";
	// [活动]-获取活动身份
	public static String getidentity = renlania + "api/rest/activity/identity_value_options";
	// [活动]-获取活动类型
	public static String activityCategory = renlania + "api/rest/activity/category";
	// [我的]-宠物列表
	public static String getpet = renlania + "api/rest/pet/customer/";
	// [宠物]-删除宠物
	public static String deletepet = renlania + "api/rest/pet/";
	// [宠物]-修改宠物信息
	public static String modifypet = renlania + "api/rest/pet/";
	// [我的]-获取用户信息
	public static String getuser = renlania + "api/rest/customers/";
	// [我的]-获取用户性别
	public static String usersex = renlania + "api/rest/customers/sex_value_options";
	// [活动]-获取我的活动成员
	public static String getActivityCustomer = renlania + "api/rest/activity/customers?";
	// [活动]-参加活动
	public static String joinactivity = renlania + "api/rest/activity/customer/join/";
	// [活动]-我的活动
	public static String getmyactivity = renlania + "api/rest/activity/";
	/**
	 * [购物]-获取商铺
	 */
	public static String getnearlyshop = renlania
			+ "api/rest/shop?location_recent=1800&status=online,pending_approval&shop_category_id=";
	/**
	 * [购物]-获取商铺
	 */
	public static String getnearlyshop1 = renlania + "api/rest/shop?status=online&location_recent=3600&shop_category_id=";
	// [活动]-退出活动
	public static String quitactivity = renlania + "api/rest/activity/customer/leave/";
	// [我的]-搜索用户
	public static String serachuser = renlania + "api/rest/customers/search?q=";
	// [我的]-邀请加入
	public static String joinin = renlania + "api/rest/activity/customer/invite/";
	// [我的]-设置头像
	public static String setavatar = renlania + "api/rest/avatar";
	// [活动]-修改活动
	public static String xiugaiActivity = renlania + "api/rest/activity/";
	// [我的]-我参与的活动回显
	public static String getmyjoinactivity = renlania + "api/rest/activity/customer/joined_activities/";
	// [我的]-我未参与的活动回显
	public static String getinvite = renlania + "api/rest/activity/customer/invites";
	// [活动]-删除图片
	public static String deleteimage = renlania + "api/rest/activity/image/";
	// [我的]-判断是否解散群
	public static String isexitdel_grp = renlania + "api/rest/activity/easemob_group_id/";
	// [我的]-查询指定号码
	public static String serachtelephone = renlania + "api/rest/customers/search";
	// [我的]-活动邀请
	public static String invite = renlania + "api/rest/activity/customer/invites";
	/**
	 * [购物]-评论
	 */
	public static String rating = renlania + "api/rest/rating/order/product";
	/**
	 * [购物]-关闭商品
	 */
	public static String deleteProduct = renlania + "api/rest/shop/product/close/";
	/**
	 * [购物]-获取商家全部订单
	 */
	public static String getBusOrder = renlania + "api/rest/shop/business/order";
	/**
	 * [购物]-商家暂停营业
	 */
	public static String setStoreStatus = renlania + "api/rest/shop/status/";
	/**
	 * [购物]-商家设置背景图片
	 */
	public static String uploadimage = renlania + "api/rest/shop/bgimage";
	/**
	 * [购物]-商家删除背景图片
	 */
	public static String deleteShopImage = renlania + "api/rest/shop/image/";
	/**
	 * [购物]-商家营业执照
	 */
	public static String license = renlania + "api/rest/shop/license/";
	/**
	 * [购物]-我已评价
	 */
	public static String get_rat = renlania + "api/rest/shop/customer/product/rating";
	/**
	 * [购物]-获取宝贝评论
	 */
	public static String rat_url = renlania + "api/rest/shop/product/rating";
	/**
	 * [购物]-获取我的宝贝券
	 */
	public static String getMyVolumeS = renlania + "api/rest/shop/order/product/volume?";
	/**
	 * [购物]-订单确定收货
	 */
	public static String confirm_receipt = renlania + "api/rest/orders/confirm_receipt/";
	/**
	 * [购物]-获取商家封禁状态
	 */
	public static String get_blocked = renlania + "api/rest/shop/status/blocked";

  /**
   * The five fields from here down are built the same way as those above, by concatenating the
   * base with a fixed path, and carry no query text of their own.
   */
  public static String area = renlania + "api/rest/account/area";
  /**
   * Uses the v3 path family, the same prefix as the cart and order fields further down, whereas
   * pay_order near the top uses v2.
   */
  public static String pay_again = renlania + "v3/order/pay/again";
  public static String change_address = renlania + "v3/order/address/change";
  public static String vendors = renlania + "api/rest/vendors";
  public static String isConsumption = renlania + "api/rest/minimum_consumption";

	/**
	 * 快递接口
 	 */
	public static String express = System.getProperty("express", "http://express.portal.example/");


//---------------------支付记录------------------
  public static String paymentpoint = renlania + "api/rest/paymentpoint";

//----------------------购物记录-----------------
    public static String history = renlania + "api/rest/shopping/history";
  /**
   * Unlike history on the line above, this path sits under api/delete rather than api/rest, so the
   * two do not share a prefix.
   */
  public static String delete_history = renlania + "api/delete/shopping/history";

//----------------------申请退货---------------------
  public static String shop_refund = renlania + "api/rest/refund";

  public static String Agent_entrance = renlania + "admin";

  /**
   * Points at an index.php route whose query already holds one parameter, so any further
   * parameters must be joined with "&" rather than "?".
   */
  public static String signup = renlania + "index.php?route=account/signup";
  public static String getsession = renlania + "api/rest/session";
  public static String loginout = renlania + "api/rest/logout";
  /**
   * Same path as shop a few lines down, but with a trailing "?", so text appended by callers
   * starts the query string.
   */
  public static String businesscategory = renlania + "api/rest/shop?";
  public static String shopscore = renlania + "api/rest/shop/score";

  /**
   * The bare shop path with no trailing slash; the many api/rest/shop/... fields in the Business
   * group below all start with this same text.
   */
  public static String shop = renlania + "api/rest/shop";
  public static String information = renlania + "api/rest/information/";
  public static String address = renlania + "api/rest/account/address";
  public static String default_address = renlania + "api/rest/account/address/default/";
  /**
   * Holds the same string as get_address declared earlier. The two are separate fields, so
   * reassigning one leaves the other unchanged.
   */
  public static String countries = renlania + "api/rest/countries";
  /**
   * Ends in "?", so callers append the query parameters directly.
   */
  public static String zones = renlania + "api/rest/zones?";
	public static String categories = renlania+"api/rest/categories";
  public static String account = renlania+"api/rest/account";

  public static String products = renlania+"api/rest/products";
  /**
   * Like zones, ends in "?" so appended text forms the query string.
   */
  public static String search_products = renlania+"api/rest/search/products?";
  /**
   * The v3 cart fields share the renlania + "v3/cart" prefix: newcart is that bare prefix, and the
   * others add one more segment, add, update, delete or confirm.
   */
  public static String add_cart = renlania+"v3/cart/add";
  public static String update_cart = renlania+"v3/cart/update";
  public static String delete_cart = renlania+"v3/cart/delete";
  public static String newcart = renlania+"v3/cart";
  /**
   * submit and order_pay both live under v3/order, the same family as pay_again and change_address
   * declared earlier.
   */
  public static String submit = renlania+"v3/order/submit";
  public static String order_pay = renlania+"v3/order/pay";
  public static String confirmcart = renlania+"v3/cart/confirm";

public static String wishlist = renlania+"api/rest/wishlist";
	public static String forgotten = renlania+"api/rest/forgotten";
	public static String languages = renlania+"api/rest/languages";
	public static String customers = renlania+"api/rest/customers";
	/**
	 * Resolves to api/rest/customerorders; histories further down extends this same path with
	 * /histories/.
	 */
	public static String orders = renlania+"api/rest/customerorders";
	public static String register = renlania+"api/rest/register";
	public static String paymentaddress = renlania+"api/rest/paymentaddress";
    /**
     * Sits under v2/order, while shippingmethods a few lines down uses v3/order, so these order
     * steps span two path versions.
     */
    public static String confirm = renlania+"v2/order/confirm";
	public static String paymentcomment = renlania+"api/rest/paymentcomment";
	public static String shippingaddress = renlania+"api/rest/shippingaddress";
    public static String shippingmethods = renlania+"v3/order/shipping";
	public static String paymentmethods = renlania+"api/rest/paymentmethods";

	/**
	 * Holds the same string as upLocation declared earlier.
	 */
	public static String locations = renlania+"api/rest/location/customer";

  /**
   * Same path as setting declared earlier minus its trailing slash, so appending an id here needs
   * the caller to supply the "/".
   */
  public static String notice = renlania+"api/rest/customers/setting";

  /**
   * The rating fields from here to getratdetail all start with api/rest/rating; most end in "/" so
   * an appended value becomes a path segment.
   */
  public static String comment = renlania + "api/rest/rating/order/";
  public static String upcomment = renlania + "api/rest/rating/update/";
  public static String deleteratimage = renlania + "/api/rest/rating/delete/image/";
  /**
   * The bare api/rest/rating path; rating declared earlier extends it with /order/product.
   */
  public static String myrating = renlania + "api/rest/rating";
  public static String hiderating = renlania + "api/rest/rating/hidden/";
  public static String getratdetail = renlania + "api/rest/rating/order/detail/";
  /**
   * Extends the orders path with /histories/, so an appended value lands as the last segment.
   */
  public static String histories = renlania + "api/rest/customerorders/histories/";
  public static String refund_bank = renlania + "api/rest/refund/bank/";
  /**
   * Resolves to api/rest/refund/ with a trailing slash, which is the prefix of refund_bank on the
   * line above.
   */
  public static String pickup_time = renlania + "api/rest/refund/";
  /**
   * Category sources come in pairs: an api/rest form here and a v2 form on the next line, and the
   * vendor pair below repeats that pattern.
   */
  public static String get_category = renlania + "api/rest/search/category_attributes_and_manufacturers";
  public static String get_category_v2 = renlania + "v2/products/categories";
  public static String get_vendor_category = renlania + "api/rest/vendor/search/manufacturers";
  public static String get_vendor_category_v2 = renlania + "v2/vendors/manufacturers";

  /**
   * Unlike the customer order paths, this one is under api/rest/order (singular) with no trailing
   * slash.
   */
  public static String orderCancle = renlania + "api/rest/order/cancel";
  /**
   * Under api/rest/cart, not the v3/cart prefix used by delete_cart and the other cart fields
   * above.
   */
  public static String deleteCart = renlania + "api/rest/cart/empty";
  /**
   * The path repeats refund twice, api/rest/refund/refund, so it is the refund base with one extra
   * segment.
   */
  public static String refundMoney = renlania + "api/rest/refund/refund";
  public static String additional = renlania + "api/rest/rating/additional/";
  /**
   * Another field under the api/rest/refund/ base, ending in "/" so a value can be appended as a
   * segment.
   */
  public static String return_mail = renlania + "api/rest/refund/deliver/";

  // --------------------------------Adoption---------------------------------------------------
  public static String getadoption = renlania + "api/rest/adoption";
  /**
   * Differs from applicatio further down only by its trailing slash.
   */
  public static String application = renlania + "api/rest/adoption/application/";
  /**
   * The six filter fields from here share api/rest/adoption/filter_ and differ only in the option
   * set named before _value_options.
   */
  public static String filter = renlania + "api/rest/adoption/filter_pet_category_value_options";
  public static String agefilter = renlania + "api/rest/adoption/filter_age_value_options";
  public static String sexfilter = renlania + "api/rest/adoption/filter_sex_value_options";
  public static String adoptedfilter = renlania + "api/rest/adoption/filter_adopted_value_options";
  public static String pricefilter = renlania + "api/rest/adoption/filter_price_value_options";
  public static String sterilizationfilter = renlania + "api/rest/adoption/filter_sterilization_value_options";
  public static String adopted = renlania + "api/rest/adoption/adopted/";
  /**
   * month and year on the next line share the age_..._value_options form and differ only in the
   * unit.
   */
  public static String month = renlania + "api/rest/adoption/age_month_value_options";
  public static String year = renlania + "api/rest/adoption/age_year_value_options";
  public static String applicatio = renlania + "api/rest/adoption/application";
  /**
   * Lives under api/rest/common/view_count rather than under adoption itself; the trailing
   * adoption/ leaves room for an appended segment.
   */
  public static String liulan = renlania + "api/rest/common/view_count/adoption/";
  public static String adoptionLiuyan = renlania + "api/rest/adoption/comment/";
  public static String collect = renlania + "api/rest/adoption/favorite";
  public static String browsingRecord = renlania + "api/rest/adoption/history";
  /**
   * Same path as getadoption but with a trailing slash, so an appended value becomes a segment
   * under adoption.
   */
  public static String deleteAdopt = renlania + "api/rest/adoption/";
  /**
   * Follows the adoption base with a plain search segment and no query text.
   */
  public static String sreach = renlania + "api/rest/adoption/search";

  // -------------------Business-----------
  public static String getBusDetail = renlania + "api/rest/shop/business/order/";
  /**
   * Ends in q=, so text appended by the caller becomes the value of that query parameter.
   */
  public static String search_server_q = renlania + "api/rest/shop/product/category?q=";
  public static String add_server = renlania + "api/rest/shop/product";
  /**
   * Ends in shop_id=, so the appended value fills that parameter; getservice_category,
   * getstore_service, getMyVolume, getMyFavorite, getMyfootprint and getVolume below end the same
   * way.
   */
  public static String get_server = renlania + "api/rest/shop/product?shop_id=";
  /**
   * modify_server_1 on the next line extends this same prefix with business/.
   */
  public static String modify_server = renlania + "api/rest/shop/product/";
  public static String modify_server_1 = renlania + "api/rest/shop/product/business/";
  public static String getservice_category = renlania + "api/rest/shop/product/category?shop_id=";
  public static String getstore_service = renlania + "api/rest/shop/product?shop_product_category_id=";
  /**
   * Already carries status=active and ends in "&", so appended parameters are joined after it.
   */
  public static String getRating = renlania + "api/rest/shop/product/rating?status=active&";
  public static String addCartShopping = renlania + "api/rest/shop/cart";
  /**
   * Same path as addCartShopping on the line above plus a trailing slash, so a value can be
   * appended as a segment.
   */
  public static String deleteCartShopping = renlania + "api/rest/shop/cart/";
  /**
   * addOrder and getMyOrder on the next line hold identical strings.
   */
  public static String addOrder = renlania + "api/rest/shop/order";
  public static String getMyOrder = renlania + "api/rest/shop/order";
  public static String getMyVolume = renlania + "api/rest/shop/product/volume?customer_id=";
  public static String getMyFavorite = renlania + "api/rest/shop/favorite?customer_id=";
  /**
   * Resolves to api/rest/shop/; getShopCategory and newshop below hold this same string.
   */
  public static String addFavorite = renlania + "api/rest/shop/";
  public static String deleteFavorite = renlania + "api/rest/shop/favorite/";
  public static String getMyfootprint = renlania + "api/rest/shop/history?customer_id=";
  public static String getVolume = renlania + "api/rest/shop/order/product/volume?shop_order_id=";
  public static String toPay = renlania + "api/rest/shop/order/payment/";
  /**
   * Same string as getVolumeStatus declared a few lines down.
   */
  public static String getQrcode = renlania + "api/rest/shop/order/product/volume/";
  public static String addRating = renlania + "api/rest/shop/product/rating";
  public static String deleteImage = renlania + "api/rest/shop/product/image/";
  public static String getShopCategory = renlania + "api/rest/shop/";
  public static String getVolumeStatus = renlania + "api/rest/shop/order/product/volume/";
  /**
   * Ends in "?", so callers append the query parameters directly.
   */
  public static String getShopInfor = renlania + "api/rest/shop/info?";
  public static String newshop = renlania + "api/rest/shop/";
  /**
   * Begins with "/" after a base that ends in "/", so the default result contains two consecutive
   * slashes before api.
   */
  public static String getRecorde = renlania + "/api/rest/shop/order/product/volume/business";

  // After Sale
  public static String getrefundcategory = renlania + "api/rest/refund/category/";
  /**
   * upbank further down extends this same path with a trailing slash.
   */
  public static String refund = renlania + "api/rest/shop/order/refund";

  public static String upOrder = renlania + "api/rest/shop/fictitious/order";
  public static String shopcart_edit = renlania + "api/rest/shop/cart/edit";
  /**
   * areas and bank share the api/rest/billing prefix; bank ends in "/" for an appended segment.
   */
  public static String areas = renlania + "api/rest/billing/areas";
  public static String bank = renlania + "api/rest/billing/banks/";
  public static String upbank = renlania + "api/rest/shop/order/refund/";

  // Instituations
  public static String allData = renlania + "api/rest/organization/customer";
  /**
   * Most organization fields below start with api/rest/organization; those ending in "/" or "="
   * expect the caller to append a value.
   */
  public static String allOrg = renlania + "api/rest/organization/info/";
  public static String addOrganization = renlania + "api/rest/organization";
  public static String ifbecome = renlania + "api/rest/organization/checkcustomer";
  public static String editDetailAgency = renlania + "api/rest/organization/edit/";
  public static String getMonthDonate = renlania + "api/rest/organization/donate/the_month";
  public static String getAllDonate = renlania + "api/rest/organization/donate/total";
  public static String donationDetail = renlania + "api/rest/organization/donate/statistics";
  /**
   * Holds the same string as addOrganization declared a few lines up.
   */
  public static String donation = renlania + "api/rest/organization";
  public static String editNeedGoods = renlania + "api/rest/organization/product";
  /**
   * Ends in organization_id=, so the appended value becomes that parameter.
   */
  public static String agenciesPhoto = renlania + "api/rest/organization/images?organization_id=";
  public static String agenciesLiuyan = renlania + "api/rest/organization/comment/";
  /**
   * Identical to knowMore declared a few lines down.
   */
  public static String soonDonate = renlania + "api/rest/organization/donate/";
  public static String myDonate = renlania + "api/rest/organization/order";
  public static String myDonateDetail = renlania + "api/rest/organization/order/info/";
  public static String cancleOrder = renlania + "api/rest/organization/order/delete/";
  public static String knowMore = renlania + "api/rest/organization/donate/";
  public static String deleteAgenciesPhoto = renlania + "api/rest/organization/images/";
  public static String totalImages = renlania + "api/rest/organization/done";
  /**
   * Begins with "/", so with the default base ending in "/" the result has two consecutive slashes
   * before api.
   */
  public static String contactusAgencies = renlania + "/api/rest/organization/about";
  public static String ifAcive = renlania + "api/rest/organization/setting/";
  /**
   * Not under api at all; it is a path into image/renlania/organization/large/, so appending a
   * segment yields an address inside that directory.
   */
  public static String image = renlania + "image/renlania/organization/large/";

  // ------------pointpay
  public static String point = renlania + "api/rest/point";
  /**
   * Both sumPoint and point on the line above hang directly off api/rest, not under a shared point
   * prefix.
   */
  public static String sumPoint = renlania + "api/rest/sumpoint";
  
  //share api
  public static String share = renlania + "api/share";

	//b2b
	public static String countryCategory =  renlania + "api/rest/b2b";
	/**
	 * The b2b fields all start with api/rest/b2b; several names here hold the same string, so
	 * changing one does not change its twins.
	 */
	public static String addproduct = renlania + "api/rest/b2b/product";
	/**
	 * Holds the same string as countryCategory on the line above.
	 */
	public static String b2b_registed = renlania + "api/rest/b2b";
	/**
	 * Identical to b2b_iscustomer and data_path below.
	 */
	public static String xiu_gai = renlania + "api/rest/b2b/customer";
  public static String b2b_delete_product = renlania + "api/rest/b2b/product/status/";
	public static String b2b_iscustomer = renlania + "api/rest/b2b/customer";
  public static String b2b_service_detail = renlania + "api/rest/b2b/product/search/";
  public static String b2b_add_collecton = renlania + "api/rest/b2b/favorite/";
  public static String data_path = renlania + "api/rest/b2b/customer";
  /**
   * The path ends history/history, repeating the segment; purchasing_history below has the same
   * shape.
   */
  public static String history_path = renlania + "api/rest/b2b/history/history";
  /**
   * Identical to search two lines down; both end in "?" for appended query text.
   */
  public static String getSearch = renlania + "api/rest/b2b?";
  public static String reflesh_status = renlania + "api/rest/b2b/status/";
	public static String search = renlania + "api/rest/b2b?";
  public static String shangping_category = renlania + "api/rest/b2b/category";
  public static String makeSureOrder = renlania + "api/rest/b2b/customer/order";
  public static String getCategory = renlania + "api/rest/b2b/order/customer/status_category";
  public static String getProducterCategory = renlania + "api/rest/b2b/order/b2b/status_category";
  public static String collectionGoods = renlania + "api/rest/b2b/favorite/product_favorite/";
  /**
   * Same path as addShoppingCar and shoppingcarUrl below, plus a trailing slash for an appended
   * segment.
   */
  public static String ChangAttributeAndCountsPath = renlania + "api/rest/b2b/cart/";
  public static String postOrder = renlania + "api/rest/b2b/order/billing";
  public static String getGetMyOrder = renlania + "api/rest/b2b/customer/order?";
  /**
   * Like getGetMyOrder on the line above, ends in "?", but this one is under b2b/order rather than
   * b2b/customer/order.
   */
  public static String getProductsOrder = renlania + "api/rest/b2b/order?";
  public static String payment_Mode = renlania + "api/rest/b2b/payment_mode";
  public static String moneyPath = renlania + "api/rest/b2b/currency";
  public static String addShoppingCar = renlania + "api/rest/b2b/cart";
  public static String shoppingcarUrl = renlania + "api/rest/b2b/cart";
  /**
   * The order-step fields from here to reciverGoods all sit under api/rest/b2b/order/ and end in
   * "/" so a value can be appended as a segment.
   */
  public static String pdReciverOrderURl = renlania + "api/rest/b2b/order/accept/";
  public static String reFuseOrderUrl = renlania + "api/rest/b2b/order/refuse";
  public static String CtRefuseOrderURL = renlania + "api/rest/b2b/order/cancel";
  public static String pdProgressURL = renlania + "api/rest/b2b/order/history/";
  public static String B2BPayMethedURL = renlania + "api/rest/b2b/order/payment_methods/";
  public static String payMethodURL = renlania + "api/rest/b2b/order/pay/";
  public static String producterPostPhoto = renlania + "api/rest/b2b/order/image/upload/";
  public static String producterFinish = renlania + "api/rest/b2b/order/produce/";
  public static String Deliver = renlania + "api/rest/b2b/order/deliver/";
  public static String reciverGoods = renlania + "api/rest/b2b/order/receipt/";
  /**
   * Identical to deleteCustomerURL further down.
   */
  public static String customerDetailURL = renlania + "api/rest/b2b/customer/order/";
  /**
   * Identical to comitModify and deleteProducterURL further down.
   */
  public static String producterDetailURL = renlania + "api/rest/b2b/order/";
  /**
   * Identical to feesDetail a few lines down.
   */
  public static String modifyFess = renlania + "api/rest/b2b/order/total/";
  public static String b2bSearch = renlania + "api/rest/b2b/product/category/";
  public static String modiFyCountsRUL = renlania + "api/rest/b2b/cart/edit";
  public static String feesDetail = renlania + "api/rest/b2b/order/total/";
  public static String comitModify = renlania + "api/rest/b2b/order/";
  public static String addDeviverPath = renlania + "api/rest/b2b/order/deliver/add/";
  public static String postDoucumentURl = renlania + "api/rest/b2b/approval/license";
  public static String deleteCustomerURL = renlania + "api/rest/b2b/customer/order/";
  public static String deleteProducterURL = renlania + "api/rest/b2b/order/";
  public static String producterRefund = renlania + "api/rest/b2b/refund";
  public static String customerGetRefundList = renlania + "api/rest/b2b/customer/refund";
  /**
   * Extends the api/rest/refund/category/ path, the same prefix as getrefundcategory, with the b2b
   * segment.
   */
  public static String getAfterSalseResonURL = renlania + "api/rest/refund/category/b2b";
  public static String producterconfirm = renlania + "api/rest/b2b/refund/confirm/";
  public static String customerCancle = renlania + "api/rest/b2b/customer/refund/cancel/";
  public static String producterDeletAfterSale = renlania + "api/rest/b2b/refund/";
  public static String customerDeletAfterSale = renlania + "api/rest/b2b/customer/refund/";
  /**
   * Identical to b2bProducterHelpResonsePostURL two lines down.
   */
  public static String producterGetRefundProcess = renlania + "api/rest/b2b/refund/process/";
  /**
   * Identical to b2bCusromerHelpResonsePostURL two lines down.
   */
  public static String customerGetRefundProcess = renlania + "api/rest/b2b/customer/refund/process/";
  public static String b2bProducterHelpResonsePostURL = renlania + "api/rest/b2b/refund/process/";
  public static String b2bCusromerHelpResonsePostURL = renlania + "api/rest/b2b/customer/refund/process/";
  /**
   * Same as producterDeletAfterSale, and getCustomerRefundDetailURL on the next line equals
   * customerDeletAfterSale.
   */
  public static String getProducterRefundDetailURL = renlania + "api/rest/b2b/refund/";
  public static String getCustomerRefundDetailURL = renlania + "api/rest/b2b/customer/refund/";


  // 代购api
  public static String purchasing_area = renlania+"api/rest/purchasing_agent/area";
  /**
   * The purchasing fields all start with api/rest/purchasing_agent; those ending in "/" or "?"
   * expect the caller to append a segment or a query.
   */
  public static String purchasing_country = renlania+"api/rest/purchasing_agent/country";
  public static String purchasing_categories = renlania+"api/rest/purchasing_agent/category";
  public static String purchasing_currency = renlania+"api/rest/purchasing_agent/currency";
  public static String purchasing_join = renlania+"api/rest/purchasing_agent";
  public static String purchasing_customer = renlania+"api/rest/purchasing_agent/customer";
  public static String purchasing_status = renlania+"api/rest/purchasing_agent/status/";
  public static String purchasing_product = renlania+"api/rest/purchasing_agent/product";
  /**
   * Like history_path in the b2b group, the final segment is repeated, favorite/favorite.
   */
  public static String purchasing_favorite = renlania+"api/rest/purchasing_agent/favorite/favorite";
  public static String purchasing_history = renlania+"api/rest/purchasing_agent/history/history";
  /**
   * Ends in "?", so text appended by callers becomes the query string.
   */
  public static String purchasing_search = renlania+"api/rest/purchasing_agent?";
  public static String purchasing_search_product_detail = renlania+"api/rest/purchasing_agent/product/search/";
  public static String purchasing_shopcart = renlania+"api/rest/purchasing_agent/cart";
  public static String purchasing_cart_editNum = renlania+"api/rest/purchasing_agent/cart/edit";
  public static String purchasing_billing = renlania+"api/rest/purchasing_agent/order/billing";
  public static String purchasing_add_newOrder = renlania+"api/rest/purchasing_agent/customer/order";
  public static String purchasing_status_category = renlania+"api/rest/purchasing_agent/order/customer/status_category";
  public static String purchasing_pay_again = renlania+"api/rest/purchasing_agent/order/pay";
  /**
   * Sits under purchasing_agent/order, while pcs_delete_order on the next line is under
   * purchasing_agent/customer/order/.
   */
  public static String pcs_cancle_order = renlania+"api/rest/purchasing_agent/order/cancel";
  public static String pcs_delete_order = renlania+"api/rest/purchasing_agent/customer/order/";
  public static String pcs_confirm_order = renlania+"api/rest/purchasing_agent/order/receipt/";
  public static String pcs_mypcs_status_category = renlania+"api/rest/purchasing_agent/order/purchasing_agent/status_category";
  /**
   * The bare order path; the pcs_mypcs fields after it extend it with bale/, accept, deliver/ and
   * history/.
   */
  public static String pcs_mypcs_order = renlania+"api/rest/purchasing_agent/order";
  public static String pcs_mypcs_bale_order = renlania+"api/rest/purchasing_agent/order/bale/";
  public static String pcs_mypcs_accept_order = renlania+"api/rest/purchasing_agent/order/accept";
  public static String pcs_mypcs_deliver_order = renlania+"api/rest/purchasing_agent/order/deliver/";
  public static String pcs_mypcs_history = renlania+"api/rest/purchasing_agent/order/history/";
  public static String pcs_delete_image = renlania+"api/rest/purchasing_agent/image/";
  /**
   * Begins with "/" after a base ending in "/", so with the default base the result has two
   * consecutive slashes before api.
   */
  public static String pcs_product_status = renlania+"/api/rest/purchasing_agent/product/status/";
}
