/*
 * Turns server JSON about purchasing agents, their products, orders, carts, favorites, categories
 * and currencies into bean objects, and sends some HTTP requests built from Global base URLs.
 * Instance methods on a lazily created singleton pass a whole string to a shared Gson, while the
 * static methods walk org.json trees by hand and read fixed keys. Several parsers store their
 * results in static fields (shop image URLs, product lists, the category list, the cart list), and
 * the static getters return those fields, so a getter reflects only the latest parse. Network
 * helpers append ids to a Global URL and call HttpCilent or Httpconection. Most then check a
 * "success" field and show a toast on failure.
 */
package com.talleren.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bravimex.global2buy.R;
import com.business.entity.Attributes;
import com.business.json.HttpCilent;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.renlania.network.util.Global;
import com.talleren.bean.AttributesBean;
import com.talleren.bean.B2BBusinessBean;
import com.talleren.bean.B2BCartsBean;
import com.talleren.bean.B2BCollectionBean;
import com.talleren.bean.B2BInnerproductsBean;
import com.talleren.bean.B2BMyCollectionBean;
import com.talleren.bean.B2BOutproductsBean;
import com.talleren.bean.B2BPaymentModeBean;
import com.talleren.bean.B2BRegistrationBean;
import com.talleren.bean.B2BSmallProductsBean;
import com.talleren.bean.B2bProductsBean;
import com.talleren.bean.CategoryBean;
import com.talleren.bean.CategoryListBean;
import com.talleren.bean.Commodity;
import com.talleren.bean.ImagesBean;
import com.talleren.bean.LogisticsBean;
import com.talleren.bean.MoneyBean;
import com.talleren.bean.MyHistoryBean;
import com.talleren.bean.MyPCSOrdersBean;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.bean.OrderStatusCategory;
import com.talleren.bean.PCSOrderDetailBean;
import com.talleren.bean.ProductDataBean;
import com.talleren.bean.Products;
import com.talleren.bean.ProductsBean;
import com.talleren.bean.PropertyBean;
import com.talleren.bean.PurchasingagentOrdersBean;
import com.talleren.bean.RegisterAttributeBean;
import com.talleren.bean.ServiceDtailBean;
import com.talleren.bean.ShopOrderData;
import com.talleren.bean.TransactionMoneyBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSJsonXutil {
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
	 * instance, not a half-published one.
	 */
	private static volatile PCSJsonXutil jsonInstance;
	private static Gson mGson;
	/**
	 * Flat list of every inner product from the latest successful getPurchasing call, across all
	 * product categories; getPurchasing or the setter replaces it.
	 */
	public static ArrayList<B2BInnerproductsBean> b2bInnerproductsBeanList;
	/**
	 * The same products as b2bInnerproductsBeanList, grouped one outer bean per product category,
	 * in server order.
	 */
	private static ArrayList<B2BOutproductsBean> b2bOutproductsList;
	private static CategoryListBean listBean;
	private static String[] imgArrays;
	private static List<ImagesBean> im_listArrayList;
	/**
	 * Image URLs of the shop's gallery from the latest getPurchasing call, in the order of its
	 * "images" array.
	 */
	private static String[] im_array;
	private static JSONObject jsonObject2;

	public int id_Order_refesh = 0;
	public int id_myproduct_refesh = 0;
	public int id_service_refesh = 0;

	private PCSJsonXutil() {

	}

	/**
	 * The second null check runs under the class lock, so two threads that both saw null outside
	 * it still create only one instance. Gson is created here too, and the constructor is private,
	 * so every instance method runs with mGson already set.
	 */
	public static PCSJsonXutil getInstance() {
		if (jsonInstance == null) {
			synchronized (PCSJsonXutil.class) {
				if (jsonInstance == null)
					jsonInstance = new PCSJsonXutil();
			}
		}
		if (mGson == null) {
			mGson = new Gson();
		}

		return jsonInstance;
	}

	/**
	 * The "error" value may be an object, whose values are joined in key-iterator order, or an
	 * array, whose entries are joined in index order. Each message is followed by a newline, and
	 * the substring drops the last one. For example, {"error":["Name required","Bad mobile"]}
	 * toasts "Name required\nBad mobile". get throws JSONException when there is no "error" key,
	 * and that exception goes to the caller.
	 */
	public void toastError(JSONObject jsonobj) throws JSONException {
		String Json = "";
		if (jsonobj.get("error") instanceof JSONObject) {
			JSONObject js = jsonobj.getJSONObject("error");
			@SuppressWarnings("unchecked")
			Iterator<String> keys = js.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Json += js.getString(key) + "\n";
			}

		} else if (jsonobj.get("error") instanceof JSONArray) {
			JSONArray js = jsonobj.getJSONArray("error");
			for (int i = 0; i < js.length(); i++) {
				Json += js.getString(i) + "\n";
			}
		}
		ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
	}

	public List<MyProductRefuseReason> mMyProductRefuseReason(String json) {
		// The anonymous TypeToken subclass keeps the generic List element type at runtime, so Gson
		// builds MyProductRefuseReason objects rather than maps. The other list parsers here work
		// the same way.
		List<MyProductRefuseReason> list = mGson.fromJson(json,
				new TypeToken<List<MyProductRefuseReason>>() {
				}.getType());
		return list;
	}

	public List<MyPCSOrdersBean> mMyPCSOrdersBean(String json) {
		List<MyPCSOrdersBean> list = mGson.fromJson(json,
				new TypeToken<List<MyPCSOrdersBean>>() {
				}.getType());
		return list;
	}

	/**
	 * 查询采购员商品各个状态的总数
	 */
	public MyProductStatusCategory mMyProductStatusCategory(String json) {
		// Maps a single JSON object to one bean, not a list.
		MyProductStatusCategory list = mGson.fromJson(json,
				MyProductStatusCategory.class);
		return list;
	}

	public ShopOrderData mShopOrderData(String json) {
		ShopOrderData list = mGson.fromJson(json, ShopOrderData.class);
		return list;
	}

	public List<LogisticsBean> mLogisticsBean(String json) {
		List<LogisticsBean> list = mGson.fromJson(json,
				new TypeToken<List<LogisticsBean>>() {
				}.getType());
		return list;
	}

	/**
	 * 获取采购员订单列表
	 */
	public List<PurchasingagentOrdersBean> mOrdersBeanList(String json) {
		List<PurchasingagentOrdersBean> list = mGson.fromJson(json,
				new TypeToken<List<PurchasingagentOrdersBean>>() {
				}.getType());
		return list;
	}

	/**
	 * 获取采购员订单列表各个状态的总数
	 */
	public OrderStatusCategory mOrdersCategoryList(String json) {
		OrderStatusCategory list = mGson.fromJson(json,
				OrderStatusCategory.class);
		return list;
	}

	public PCSOrderDetailBean orderDetailBean(String json) {
		PCSOrderDetailBean bean = null;
		bean = mGson.fromJson(json, PCSOrderDetailBean.class);

		return bean;
	}

	/**
	 * Sends a DELETE to pcs_delete_image with the image id appended and logs the raw reply. Any
	 * exception from the request is printed and not rethrown.
	 */
	public String deletePhoto(Activity mContext, String image_id) {
		String url = Global.pcs_delete_image + image_id;
		String result = null;
		try {
			result = HttpCilent.delete(mContext, url);
			Log.e("deletePhoto---", result + "///");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static ArrayList<B2BInnerproductsBean> getB2bInnerproductsBeanList() {
		return b2bInnerproductsBeanList;
	}

	public static void setB2bInnerproductsBeanList(ArrayList<B2BInnerproductsBean> b2bInnerproductsBeanList) {
		PCSJsonXutil.b2bInnerproductsBeanList = b2bInnerproductsBeanList;
	}

	public static ArrayList<B2BOutproductsBean> getB2bOutproductsList() {
		return b2bOutproductsList;
	}

	public static void setB2bOutproductsList(ArrayList<B2BOutproductsBean> b2bOutproductsList) {
		PCSJsonXutil.b2bOutproductsList = b2bOutproductsList;
	}

	public static CategoryListBean getListBean() {
		return listBean;
	}

	public static void setListBean(CategoryListBean listBean) {
		PCSJsonXutil.listBean = listBean;
	}

	public static String[] getImgArrays() {
		return imgArrays;
	}

	public static void setImgArrays(String[] imgArrays) {
		PCSJsonXutil.imgArrays = imgArrays;
	}

	public static String[] getIm_array() {
		return im_array;
	}

	public static void setIm_array(String[] im_array) {
		PCSJsonXutil.im_array = im_array;
	}

	/**
	 * Returns null only for null input. Otherwise it returns a bean that stays empty when
	 * "success" is not "true", and is filled up to the failing key when a later key is missing. It
	 * also rebuilds the static image and product fields as side effects.
	 */
	public static B2BBusinessBean getPurchasing(String json) {
		B2BBusinessBean bean = null;
		if (json != null) {
			bean = new B2BBusinessBean();
			try {
				// Reset before parsing, so a failed parse leaves the gallery list empty rather
				// than holding the previous shop's images.
				im_listArrayList = new ArrayList<ImagesBean>();
				JSONObject jsonObject = new JSONObject(json);
				// Android's getString turns a JSON boolean into its text, so both true and "true"
				// pass the string comparison.
				if (jsonObject.getString("success").equals(true)
						|| jsonObject.getString("success").equals("true")) {

					JSONObject b2bObject = jsonObject
							.getJSONObject("purchasing_agent");
					bean.setB2b_id(b2bObject.getString("purchasing_agent_id"));// 采购员ID
					bean.setB2b_category_id(b2bObject
							.getString("purchasing_agent_category_id"));// 采购员类别ID

					bean.setB2b_category_name(b2bObject
							.getString("purchasing_agent_category_name"));// 采购员类别名称

					bean.setName(b2bObject.getString("name"));// 商铺名字
					bean.setAddress(b2bObject.getString("address"));// 地址
					bean.setCountry_code(b2bObject.getString("country_code"));
					bean.setMobile(b2bObject.getString("mobile"));// 电话号码
					bean.setMain_products(b2bObject.getString("main_products"));// 主营类目
					// Service area and export market are both filled from "export_market".
					bean.setService_area(b2bObject.getString("export_market"));// 服务区域
					bean.setExport_market(b2bObject.getString("export_market"));// 服务区域
					bean.setDescription(b2bObject.getString("description"));// 介绍
					bean.setZone_id(b2bObject.getString("zone_id"));
					bean.setZone_name(b2bObject.getString("zone_name"));
					bean.setCountry_id(b2bObject.getString("country_id"));
					bean.setCountry_name(b2bObject.getString("country_name"));
					bean.setCountry_image(b2bObject.getString("country_image"));// 国旗图片
					// parseFloat throws NumberFormatException on a non-numeric score. That is not
					// a JSONException, so it escapes this method's catch and reaches the caller.
					bean.setScore(Float.parseFloat(b2bObject.getString("score")));
					bean.setScore_count(b2bObject.getString("score_count"));
					bean.setStatus(b2bObject.getString("status"));
					bean.setStatus_name(b2bObject.getString("status_name"));// 状态名称

					bean.setImage(b2bObject.getJSONObject("image").getString(
							"large"));// 店铺的Logo
					JSONObject object = b2bObject.getJSONObject("view_count");
					bean.setView_count(object.getString("total"));// 查看总量
					bean.setCustomer_id(b2bObject.getString("customer_id"));
					bean.setSales_total(b2bObject.getString("sales_total"));// 总销售
					bean.setIs_favorite(b2bObject.getBoolean("is_favorite"));// 这个采购员商铺是否已被收藏
					// 商铺的多张图片
					JSONArray JsonA = b2bObject.getJSONArray("images");
					for (int i = 0; i < JsonA.length(); i++) {
						JSONObject json2 = JsonA.getJSONObject(i);
						ImagesBean imBean = new ImagesBean();
						imBean.setB2b_image_id(json2
								.getString("purchasing_agent_image_id"));
						imBean.setImage(json2.getString("image"));
						im_listArrayList.add(imBean);
					}
					// Copies only the URLs out of the gallery beans so callers get a plain array
					// with indexes matching the "images" array.
					im_array = new String[im_listArrayList.size()];
					for (int i = 0; i < im_listArrayList.size(); i++) {
						ImagesBean imagesBean = im_listArrayList.get(i);
						im_array[i] = imagesBean.getImage();
					}
					/*******************************************************************/
					List<B2bProductsBean> bean_list = new ArrayList<B2bProductsBean>();
					List<B2BInnerproductsBean> b2b_list = new ArrayList<B2BInnerproductsBean>();
					B2BInnerproductsBean b2b_Bean;
					// Replaced only on the success path, so after a failed parse the getter still
					// returns the previous shop's products.
					b2bInnerproductsBeanList = new ArrayList<B2BInnerproductsBean>();
					/*******************************************************************/
					ProductsBean productsBean = new ProductsBean();
					JSONObject jsonObject2 = null;
					JSONObject jsonObject3 = null;
					B2bProductsBean b2b_ProductsBean = new B2bProductsBean();
					JSONArray jsonA2 = b2bObject.getJSONArray("products");
					b2bOutproductsList = new ArrayList<B2BOutproductsBean>();
					B2BOutproductsBean b2bOutbean = null;
					// Each category object becomes an outer bean, and each of its products goes
					// into both that bean's own list and the flat static list. For example,
					// categories holding 3 and 1 products give 2 outer beans and 4 flat entries.
					for (int i = 0; i < jsonA2.length(); i++) {
						jsonObject2 = jsonA2.getJSONObject(i);
						b2bOutbean = new B2BOutproductsBean();
						b2bOutbean
								.setB2b_product_category_id(jsonObject2.getString("purchasing_agent_product_category_id"));
						b2bOutbean.setName(jsonObject2.getString("name"));
						JSONArray jsonA3 = jsonObject2.getJSONArray("purchasing_agent_products");
						ArrayList<B2BInnerproductsBean> list = new ArrayList<B2BInnerproductsBean>();
						for (int j = 0; j < jsonA3.length(); j++) {
							jsonObject3 = jsonA3.getJSONObject(j);
							b2b_Bean = new B2BInnerproductsBean();
							b2b_Bean.setB2b_product_id(jsonObject3.getString("purchasing_agent_product_id"));// 采购员商品ID
							b2b_Bean.setImage(jsonObject3.getJSONObject("image").getString("large"));
							b2b_Bean.setName(jsonObject3.getString("name"));
							b2b_Bean.setMinimum_price(jsonObject3.getString("minimum_price"));// 最低价格
							b2b_Bean.setSales_total(jsonObject3.getString("sales_total"));// 总销售
							b2b_Bean.setProducts_count(jsonObject3.getString("products_count"));// 产品数量
							b2b_Bean.setScore(Float.parseFloat(jsonObject3.getString("score")));
							b2b_Bean.setStatus(jsonObject3.getString("status"));
							b2b_Bean.setDescription(jsonObject3.getString("description"));// 描述

							list.add(b2b_Bean);
							b2bInnerproductsBeanList.add(b2b_Bean);
						}
						b2bOutbean.setB2bInnerproductsBeans(list);
						b2bOutproductsList.add(b2bOutbean);

					}

					b2b_ProductsBean.setName(b2bObject.getString("name"));// 店铺名字
					b2b_ProductsBean.setScore(b2bObject.getString("score"));
					b2b_ProductsBean.setScore_count(b2bObject.getString("score_count"));
					bean_list.add(b2b_ProductsBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bean;
	}

	public static B2BRegistrationBean getRegisted(Activity mContext, JSONObject map) {
		B2BRegistrationBean b2bRegistrationBean = null;
		String Redist_url = Global.b2b_registed;
		String result = null;
		try {
			result = HttpCilent.Httppost(mContext, Redist_url, map);
			// A missing response or a "success" of "false" returns null at once. Other values of
			// "success" go on to the license parser.
			if (result != null && !new JSONObject(result).getString("success").equals("false")) {
				b2bRegistrationBean = getB2BLicense(result);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b2bRegistrationBean;
	}

	public static B2BRegistrationBean getB2BLicense(String json) {
		@SuppressWarnings("unused")
		B2BRegistrationBean bean = new B2BRegistrationBean();
		try {
			@SuppressWarnings("unused")
			JSONObject jsonObject = new JSONObject(json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends a GET to pcs_product_status with the product id and status appended, and returns the
	 * "status" from the reply's "data" object. optString gives "" for a missing "success", so that
	 * case takes the toast branch. The method returns null on a null reply, on failure, or on an
	 * exception.
	 */
	public String setProductStatus(Activity mContext, String product_id, String status) {
		String str = null;
		Log.e("product_id: ", product_id + "---");
		Log.e("status: ", status + "---");
		String url = Global.pcs_product_status + product_id + "/" + status;
		String result = null;
		try {
			result = Httpconection.HttpClientGet(mContext, url);
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (object.optString("success").equals("true")) {
					str = object.getJSONObject("data").optString("status");
				} else {
					PCSJsonXutil.getInstance().toastError(object);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns the server's "success" flag. It returns false when the reply is null or cannot be
	 * parsed.
	 */
	public boolean isOnline(Activity mContext, String product_id, String status) {
		String url = Global.purchasing_product + "/status/" + product_id + "/" + status;
		String result = null;
		result = Httpconection.HttpClientGet(mContext, url);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				return json.getBoolean("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Counts as closed only when the raw DELETE reply is exactly the text "success". Any other
	 * reply is shown to the user as a toast, and exceptions give false.
	 */
	public boolean isCloseProduct(Context mContext, String b2b_product_id) {
		String url = Global.purchasing_product + "/status/" + b2b_product_id + "/delete";
		String result = null;
		try {

			result = HttpCilent.delete(mContext, url);
			Log.e("result............", result + "//");

			if (result.equals("success")) {
				return true;
			} else {
				ToastUtil.ToastString(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Fetches one product and copies its fields, its gallery images (id and URL) and its attribute
	 * rows (int id, name kept as style, price) into a Products bean. It returns null when the
	 * response is null or when any expected key is missing.
	 */
	public static Products getAddProducts(Activity mContext, String product_id) {
		String url = Global.purchasing_product + "/" + product_id;
		String result = null;
		result = HttpCilent.getResult(mContext, url);
		if (result != null) {
			Products products = new Products();
			try {
				JSONObject jsonobject;

				jsonobject = new JSONObject(result);
				JSONObject object = jsonobject.getJSONObject("purchasing_agent_product");
				products.setPurchasing_agent_product_id(object.getString("purchasing_agent_product_id"));
				products.setCategory_name(object.getString("purchasing_agent_product_category_name"));
				products.setName(object.getString("name"));
				products.setBrand(object.getString("brand"));
				products.setShelf_life(object.getString("shelf_life"));
				products.setPlace_of_origin(object.getString("place_of_origin"));
				products.setMinimum_qty(object.getString("minimum_qty"));
				products.setScore(object.getString("score"));
				products.setStatus(object.getString("status"));
				products.setState_name(object.getString("status_name"));
				products.setDescription(object.getString("description"));
				products.setImg_url(object.getJSONObject("image").getString("middle"));
				JSONArray images = object.getJSONArray("images");
				List<ShopImage> product_imgs = new ArrayList<ShopImage>();
				for (int i = 0; i < images.length(); i++) {
					JSONObject img = images.getJSONObject(i);
					ShopImage shop_img = new ShopImage();
					shop_img.setId(img.getString("purchasing_agent_image_id"));
					shop_img.setImgurl(img.getString("image"));
					product_imgs.add(shop_img);
				}
				products.setImage_url(product_imgs);
				List<Attributes> att_list = new ArrayList<Attributes>();
				JSONArray att_array = object.getJSONArray("attributes");
				for (int i = 0; i < att_array.length(); i++) {
					Attributes att = new Attributes();
					JSONObject att_json = att_array.getJSONObject(i);
					// getInt fails with JSONException if the attribute id is not numeric, and that
					// makes the whole product come back as null.
					att.setShop_product_attribute_id(att_json.getInt("purchasing_agent_product_attribute_id"));
					att.setStyle(att_json.getString("name"));
					att.setPrice(att_json.getString("price"));
					att_list.add(att);
				}
				products.setList(att_list);
				return products;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 添加商品
	public static String addProduct(Activity mContext, JSONObject map) {
		String url = Global.purchasing_product;
		String result = null;
		try {
			result = HttpCilent.addServer(mContext, url, map);
			Log.e("result...........", result + "//");
			if (result != null) {
				return result;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 修改商品
	public static String modifyProduct(Activity mContext, JSONObject map, String product_id) {
		// Same call as addProduct, and only the URL differs: the product id appended to the base
		// marks this as an update.
		String url = Global.purchasing_product + "/" + product_id;
		String result = null;
		try {
			result = HttpCilent.addServer(mContext, url, map);
			if (result != null) {
				return result;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 图片删除
	public static String deleteServerPhoto(Activity mContext, String product_id, String image_id) {
		// Sends a DELETE for one image of one product; the reply is not inspected, and exceptions
		// are printed.
		String url = Global.purchasing_product + "/image/" + product_id + "/" + image_id;
		try {
			HttpCilent.delete(mContext, url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过Gson来解析Json数据
	 */
	public List<Commodity> mCommodityBean(String json) {
		List<Commodity> list = mGson.fromJson(json, new TypeToken<List<Commodity>>() {
		}.getType());
		return list;
	}

	public ServiceDtailBean mServiceDtailBean(String json) {
		ServiceDtailBean list = mGson.fromJson(json, ServiceDtailBean.class);
		return list;
	}

	// 添加收藏
	public static String B2BaddFavorite(final Activity mContext, String key) {
		String collectonPath = Global.purchasing_favorite + "/" + key;
		// Any non-null reply counts as added, without checking its content. runOnUiThread posts
		// the toast to the main thread, so this can be called from a worker thread.
		String result = HttpCilent.getResult(mContext, collectonPath);
		if (result != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.Toast(R.string.already_coll);
				}
			});
		}
		return result;
	}

	// 取消收藏
	public static String deleteFavorite(final Activity mContext, String key) {
		String url = Global.purchasing_favorite + "/" + key;
		String result = null;
		try {
			result = HttpCilent.delete(mContext, url);
			Log.e("----result---------", result + "///");
			// The toast appears only when the reply is exactly "success", but the raw reply is
			// returned either way. An exception, including one on a null reply, makes the result
			// null.
			if (result.equals("success")) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.Toast(R.string.cancle_collection);
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static List<B2BMyCollectionBean> getCollectionBeanList(Context context, int start, int limit,
			String category_id) {
		String path;
		// With no category, requests one page using start and limit. With a category, filters by
		// it and sends no paging parameters.
		if (category_id == null || category_id.equals("")) {// 加载我的收藏
			path = Global.purchasing_favorite + "?start=" + start + "&limit=" + limit;
		} else {
			path = Global.purchasing_favorite + "?purchasing_agent_category_id=" + category_id;
		}
		String response = Httpconection.HttpClientGet(context, path);
		if (response != null && !response.equals("")) {
			try {
				B2BMyCollectionBean favoritesBean;
				JSONObject object = new JSONObject(response);
				// Needs both "success" and "logged_in" to read "true". Otherwise it shows the
				// network toast and returns null.
				if ((object.getString("success").equals("true") || object.getString("success").equals(true))
						&& (object.getString("logged_in").equals(true) || object.getString("logged_in").equals("true"))) {
					JSONObject data = object.getJSONObject("data");
					JSONArray jsonArray = data.getJSONArray("favorites");
					List<B2BMyCollectionBean> list = new ArrayList<B2BMyCollectionBean>();
					B2BCollectionBean b2bCollectionBean = new B2BCollectionBean();
					for (int i = 0; i < jsonArray.length(); i++) {
						favoritesBean = new B2BMyCollectionBean();
						JSONObject object2 = jsonArray.getJSONObject(i);

						JSONObject object1 = object2.getJSONObject("purchasing_agent");
						favoritesBean.setBigPic(object1.getJSONObject("image").getString("large"));
						// Country and zone names are joined with no separator, so "China" and
						// "Guangdong" become "ChinaGuangdong".
						favoritesBean.setAdres(object1.getString("country_name") + object1.getString("zone_name"));
						favoritesBean.setName(object1.getString("name"));
						// getDouble and getInt accept numeric strings as well as numbers. A
						// non-numeric score or count throws JSONException, which ends the whole
						// parse and returns null.
						favoritesBean.setXing(object1.getDouble("score"));
						favoritesBean.setPinJia(object1.getInt("score_count"));
						favoritesBean.setPurchasing_agent_id(object1.getString("purchasing_agent_id"));
						favoritesBean.setCountry_pic(object1.getString("country_image"));
						list.add(favoritesBean);
					}
					b2bCollectionBean.setBigBeanList(list);
					return list;
				} else {
					ToastUtil.NetworkToast(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析浏览记录列表
	 */
	public List<MyHistoryBean> myHistoryBean(String json) {
		List<MyHistoryBean> list = mGson.fromJson(json, new TypeToken<List<MyHistoryBean>>() {
		}.getType());
		return list;
	}

	/**
	 * Builds the URL from purchasing_status and the new status. On success it returns the agent's
	 * "status" from the reply, and on failure or an exception it returns null.
	 */
	public static String setStatus(Activity mContext, String shop_id, String status) {
		String url = Global.purchasing_status + status;
		String result = null;

		try {
			result = Httpconection.HttpClientGet(mContext, url);
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (object.getString("success").equals("true")) {
					object = object.getJSONObject("purchasing_agent");
					return object.getString("status");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 一级类别
	public static CategoryBean getCategoryBean(String json) {
		// Replaces the static category list with a fresh, empty holder before parsing, so even a
		// failed call leaves getListBean returning a holder with no categories set.
		CategoryBean bean = null;
		if (json != null) {
			listBean = new CategoryListBean();
			CategoryBean categoryBean;

			List<CategoryBean> list = new ArrayList<CategoryBean>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("success").equals(true)
						|| jsonObject.getString("success").equals("true")) {
					JSONObject dataJSOObject = jsonObject.getJSONObject("data");
					JSONArray jsonArray = dataJSOObject.getJSONArray("purchasing_agent_categories");// 一级类别对象
					for (int i = 0; i < jsonArray.length(); i++) {
						categoryBean = new CategoryBean();
						JSONObject jsoBean = jsonArray.getJSONObject(i);
						categoryBean.setB2b_category_id(jsoBean.getString("purchasing_agent_category_id"));
						categoryBean.setName(jsoBean.getString("name"));
						list.add(categoryBean);
					}
					// Only top-level categories (id and name) are read. setListBean stores the
					// same holder again, so getListBean exposes this result.
					listBean.setCategoryBeans(list);
					setListBean(listBean);
				} else {
					ToastUtil.Toast(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bean;
	}

	public static RegisterAttributeBean getRegisterAttributeBean(String json) {
		// Null input gives null. Otherwise it returns a bean whose property list is set only when
		// "success" is "true", and a failure shows toast 0 instead.
		RegisterAttributeBean registerAttributeBean = null;
		if (json != null) {
			registerAttributeBean = new RegisterAttributeBean();
			PropertyBean propertyBean;
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("success").equals("true") || jsonObject.getString("success").equals(true)) {
					JSONArray jsonArray = jsonObject.getJSONArray("b2b_properties");// 属性列表
					List<PropertyBean> list = new ArrayList<PropertyBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						propertyBean = new PropertyBean();
						propertyBean.setB2b_property_id(jsonObject2.getString("b2b_property_id"));
						propertyBean.setName(jsonObject2.getString("name"));
						list.add(propertyBean);
					}
					registerAttributeBean.setPropertyBeanList(list);
				} else {
					ToastUtil.Toast(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return registerAttributeBean;
	}

	/**
	 * Reads each currency's title and code into a list. A failed "success" check shows the network
	 * toast and leaves the returned bean without a list.
	 */
	public static TransactionMoneyBean getMoney(String json) {
		TransactionMoneyBean transactionMoneyBean = null;
		if (json != null) {
			transactionMoneyBean = new TransactionMoneyBean();
			MoneyBean moneyBean;

			JSONObject jsonObject2;
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("success").equals("true") || jsonObject.getString("success").equals(true)) {

					JSONArray jsonArray = jsonObject.getJSONArray("currency");
					List<MoneyBean> moneyList = new ArrayList<MoneyBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						moneyBean = new MoneyBean();
						moneyBean.setTitle(jsonObject2.getString("title"));
						moneyBean.setCode(jsonObject2.getString("code"));
						moneyList.add(moneyBean);
					}
					transactionMoneyBean.setMoneyList(moneyList);
				} else {
					ToastUtil.NetworkToast(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return transactionMoneyBean;
	}

	/**
	 * Shared by every getShopCart call, which replaces it at the start of each parse.
	 */
	private static ArrayList<B2BCartsBean> cartsBeansList;

	/**
	 * An id of 1 adds a success toast. On failure the server's errors are toasted and an empty
	 * list is returned. Null comes back only for null input or an exception, such as a missing key
	 * or an error object the toast cannot read.
	 */
	public ArrayList<B2BCartsBean> getShopCart(String result, int id) {
		if (result != null) {
			try {
				cartsBeansList = new ArrayList<B2BCartsBean>();
				JSONObject object = new JSONObject(result);
				if (object.getString("success").equals("true")) {
					if (id == 1)
						ToastUtil.Toast(1);
					JSONObject data_ob = object.getJSONObject("data");
					JSONArray data = data_ob.getJSONArray("purchasing_agent_carts");
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObject = data.getJSONObject(i);
						B2BCartsBean b2bCartsBean = new B2BCartsBean();
						b2bCartsBean.setB2b_products_total(jsonObject.getInt("purchasing_agent_products_total"));// 采购商品总数
						b2bCartsBean.setCurrency_code(jsonObject.getString("currency_code"));// 货币代码
						b2bCartsBean.setCurrency_left_symbol(jsonObject.getString("currency_left_symbol"));// 货币标志
						b2bCartsBean.setCurrency_title(jsonObject.getString("currency_title"));// 货币标题
						b2bCartsBean.setProducts_qty(jsonObject.getInt("products_qty"));// 商品数量
						// Android's getInt drops a fractional part, so a total of 12.5 is stored
						// as 12, and the same applies to the other integer prices below.
						b2bCartsBean.setTotal_price(jsonObject.getInt("total_price"));// 总价
						JSONObject jsonObject3 = jsonObject.getJSONObject("purchasing_agent");
						b2bCartsBean.setB2b_id(jsonObject3.getString("purchasing_agent_id"));// 采购员ID
						b2bCartsBean.setB2b_name(jsonObject3.getString("purchasing_agent_name"));// 采购员名称
						b2bCartsBean.setCountry_image(jsonObject3.getString("country_image"));// 采购员对应的国旗
						b2bCartsBean.setCountry_name(jsonObject3.getString("country_name"));// 国家名称
						b2bCartsBean.setStatus(jsonObject3.getString("status"));// 状态码
						b2bCartsBean.setStatus_name(jsonObject3.getString("status_name"));// 状态名字
						/*************************************************/
						JSONArray jsonArray2 = jsonObject.getJSONArray("purchasing_agent_products");
						List<B2BSmallProductsBean> smallBeanList = new ArrayList<B2BSmallProductsBean>();
						B2BSmallProductsBean b2bSmallProductsBean = null;
						JSONObject jsonObject4 = null;
						for (int j = 0; j < jsonArray2.length(); j++) {
							jsonObject4 = jsonArray2.getJSONObject(j);
							b2bSmallProductsBean = new B2BSmallProductsBean();
							// optInt yields 0 when the minimum quantity is missing, whereas the
							// getInt reads nearby throw and abandon the whole cart.
							b2bSmallProductsBean.setPurchasing_agent_product_minimum_qty(
									jsonObject4.optInt("purchasing_agent_product_minimum_qty"));
							b2bSmallProductsBean.setB2b_cart_id(jsonObject4.getString("purchasing_agent_cart_id"));// 购物车ID
							b2bSmallProductsBean.setB2b_id(jsonObject4.getString("purchasing_agent_id"));// 采购员ID
							b2bSmallProductsBean
									.setB2b_product_attribute_id(jsonObject4.getString("purchasing_agent_product_attribute_id"));// 采购员商品属性ID
							b2bSmallProductsBean
									.setB2b_product_attribute_name(jsonObject4.getString("purchasing_agent_product_attribute_name"));// 采购员商品属性名称
							b2bSmallProductsBean
									.setB2b_product_attribute_price(jsonObject4.getInt("purchasing_agent_product_attribute_price"));// 采购员商品属性价格
							b2bSmallProductsBean.setB2b_product_id(jsonObject4.getString("purchasing_agent_product_id"));// 采购员商品ID
							b2bSmallProductsBean.setB2b_product_image(
									jsonObject4.getJSONObject("purchasing_agent_product_image").getString("large"));
							b2bSmallProductsBean.setB2b_product_name(jsonObject4.getString("purchasing_agent_product_name"));// 采购员商品的名字
							b2bSmallProductsBean.setB2b_status(jsonObject4.getString("purchasing_agent_status"));// 采购员状态码
							b2bSmallProductsBean.setB2b_status_name(jsonObject4.getString("purchasing_agent_status_name"));// 采购员状态名称
							b2bSmallProductsBean.setQuantity(jsonObject4.getInt("quantity"));// 商品数量
							// The minimum quantity is filled from the same "quantity" value as the
							// quantity itself.
							b2bSmallProductsBean.setMinQuantity(jsonObject4.getInt("quantity"));// 最小商品数量
							b2bSmallProductsBean.setTotal_price(jsonObject4.getInt("total_price"));// 总价
							JSONArray jsonArray3 = jsonObject4.getJSONArray("purchasing_agent_product_attributes");
							List<AttributesBean> attBeanList = new ArrayList<AttributesBean>();
							JSONObject jsonObject5 = null;
							AttributesBean attributesBean = null;
							for (int k = 0; k < jsonArray3.length(); k++) {
								attributesBean = new AttributesBean();
								jsonObject5 = jsonArray3.getJSONObject(k);
								attributesBean.setB2b_product_attribute_id(
										jsonObject5.getString("purchasing_agent_product_attribute_id"));
								attributesBean.setName(jsonObject5.getString("name"));
								attributesBean.setPriceString(jsonObject5.getString("price"));
								attBeanList.add(attributesBean);
							}
							b2bSmallProductsBean.setAttributesList(attBeanList);
							// Each cart line copies the agent name and flag from its enclosing
							// cart bean. Those were set above, so they must be read after the cart
							// fields are filled.
							b2bSmallProductsBean.setName(b2bCartsBean.getB2b_name());
							b2bSmallProductsBean.setGuoQi(b2bCartsBean.getCountry_image());
							smallBeanList.add(b2bSmallProductsBean);
						}
						b2bCartsBean.setSmallBeanList(smallBeanList);
						cartsBeansList.add(b2bCartsBean);
					}
				} else {
					getInstance().toastError(object);
				}
				// Reached on both the success and the error branch, so the caller must treat an
				// empty list as a possible failure.
				return cartsBeansList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Does not check "success" and reads the "purchasing_agent" object directly. A missing key
	 * leaves the bean filled only up to that point instead of returning null.
	 */
	public static ProductDataBean getCustomerId(String json) {
		ProductDataBean bean = null;
		if (json != null) {
			bean = new ProductDataBean();
			try {
				JSONObject object = new JSONObject(json).getJSONObject("purchasing_agent");
				bean.setPurchasing_agent_id(object.getString("purchasing_agent_id"));
				bean.setImage(object.getJSONObject("image").getString("middle"));
				bean.setName(object.getString("name"));
				bean.setPurchasing_agent_category_name(object.getString("purchasing_agent_category_name"));
				bean.setCountry_image(object.getString("country_image"));
				bean.setStatus(object.getString("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return bean;
	}

	/**
	 * Turns "data.country_codes" into code and name pairs. A "success" other than "true" gives an
	 * empty list, and only null input gives null.
	 */
	public static List<B2BPaymentModeBean> getB2BPaymentModeBeanList(String json) {
		List<B2BPaymentModeBean> list = null;
		if (json != null) {
			list = new ArrayList<B2BPaymentModeBean>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("success").equals("true") || jsonObject.getString("success").equals(true)) {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray jsonArray = data.getJSONArray("country_codes");
					for (int i = 0; i < jsonArray.length(); i++) {
						B2BPaymentModeBean b2BPaymentModeBean = new B2BPaymentModeBean();
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						b2BPaymentModeBean.setCode(jsonObject1.getString("code"));
						b2BPaymentModeBean.setName(jsonObject1.getString("name"));
						list.add(b2BPaymentModeBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
