/*
 * Turns JSON text from the B2B server into bean objects, and wraps many of the HTTP calls that
 * fetch that text: merchants, products, carts, orders, favorites, refunds and after-sale data.
 * Most methods either take a raw response string or build a URL from Global constants and call
 * Httpconection or HttpCilent, then walk the JSON with org.json getters and copy fields into
 * beans. A few hand the whole string to Gson instead. Several parsers also leave results in static
 * fields (image URL arrays, product lists, the category list, the currency symbol) or in
 * B2BDataHelper, so they can be read after the call returns. Instance methods are reached through
 * the lazily created singleton from getJsonInstance, while the shared state is static.
 */
package com.b22b.Utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.base.CustomerRufundDetailDateBean;
import com.b22b.bean.AddShoppingCarBean;
import com.b22b.bean.AttributesBean;
import com.b22b.bean.B2BBusinessBean;
import com.b22b.bean.B2BCartsBean;
import com.b22b.bean.B2BCollectionBean;
import com.b22b.bean.B2BCustomerOrderBean;
import com.b22b.bean.B2BInnerproductsBean;
import com.b22b.bean.B2BMyCollectionBean;
import com.b22b.bean.B2BOrderBean;
import com.b22b.bean.B2BOrderProductsBean;
import com.b22b.bean.B2BOutproductsBean;
import com.b22b.bean.B2BPaymentMethodsBean;
import com.b22b.bean.B2BPaymentModeBean;
import com.b22b.bean.B2BProductOrderBean;
import com.b22b.bean.B2BRegistrationBean;
import com.b22b.bean.B2BSmallProductsBean;
import com.b22b.bean.B2bOrderTotalBean;
import com.b22b.bean.B2bProductAttributesBean;
import com.b22b.bean.B2bProductsBean;
import com.b22b.bean.CategoriesBean;
import com.b22b.bean.CategoryBean;
import com.b22b.bean.CategoryListBean;
import com.b22b.bean.CtReduseResonBean;
import com.b22b.bean.CustomerAfterSaleBean;
import com.b22b.bean.CustomerFeesDeatailBean;
import com.b22b.bean.DepositAndBalanceBean;
import com.b22b.bean.HaveB2BBean;
import com.b22b.bean.ImagesBean;
import com.b22b.bean.MoneyBean;
import com.b22b.bean.MyOrderBean;
import com.b22b.bean.PdOrderProgressBean;
import com.b22b.bean.PdReduseResonBean;
import com.b22b.bean.ProducterRefundDeitailDataBean;
import com.b22b.bean.ProducterTotalsBean;
import com.b22b.bean.ProducterrAfterSaleBean;
import com.b22b.bean.Products;
import com.b22b.bean.ProductsBean;
import com.b22b.bean.PropertyBean;
import com.b22b.bean.RegisterAttributeBean;
import com.b22b.bean.ServiceDetaiImagesBean;
import com.b22b.bean.ServiceDtailBean;
import com.b22b.bean.ShoppingCarBean;
import com.b22b.bean.TimeListBean;
import com.b22b.bean.TransactionMoneyBean;
import com.b22b.bean.customerDetailBean;
import com.b22b.fragment.CustomerAfterReasonBean;
import com.business.entity.Attributes;
import com.business.json.HttpCilent;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.google.gson.Gson;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonXutil {

    /**
     * Static caches shared by every caller. getB2B fills this list plus im_array,
     * b2bInnerproductsBeanList and b2bOutproductsList, getServiceDataBean fills imgArrays, and
     * getCustomerId fills currency_left_symbol. Each parse replaces the old value rather than
     * merging into it, so a reader sees only what the last handled response produced.
     */
    private static List<ImagesBean> im_listArrayList;
    /**
     * Per-instance holder that OrderCategory reuses for each category it builds. Because the
     * singleton owns it, it keeps pointing at the last category parsed after that method returns.
     */
    private CategoriesBean mCategoriesBean;
    private static String[] imgArrays, im_array;
    private static ArrayList<B2BCartsBean> b2bCartsBeansList;
    private static ArrayList<B2BOutproductsBean> b2bOutproductsList;
    /**
     * Public as well as exposed through the getter and setter below. getB2B rebuilds it as the
     * flat list of every product across all of a merchant's categories.
     */
    public static ArrayList<B2BInnerproductsBean> b2bInnerproductsBeanList;
    private static ArrayList<B2BSmallProductsBean> b2bSmallProductsBeansList;
    private static String currency_left_symbol;
    int mstart;
    /**
     * Static although it is read and written only through the instance getter and setter below, so
     * every instance shares one value.
     */
    private static AddShoppingCarBean addShoppingCarBean;

    /**
     * Returns the category list that getCategoryBean last built. It is null until that method has
     * been given a non-null string.
     */
    public static CategoryListBean getListBean() {
        return listBean;
    }

    public static void setListBean(CategoryListBean listBean) {
        JsonXutil.listBean = listBean;
    }

    /**
     * Written by getCategoryBean, which stores its parsed result here instead of returning it.
     */
    private static CategoryListBean listBean;

    /**
     * Declared volatile so the double-checked locking in getJsonInstance publishes a fully
     * constructed object. A thread that sees a non-null reference outside the lock also sees the
     * constructor's writes.
     */
    private static volatile JsonXutil jsonInstance = null;
    private static JSONObject jsonObject2;

    /**
     * Private, so getJsonInstance is the only way to obtain an instance.
     */
    private JsonXutil() {

    }

    /**
     * 单例模式
     *
     * @return
     */

    public static JsonXutil getJsonInstance() {
        // The first check skips the lock on the common path once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (jsonInstance == null) {
            synchronized (JsonXutil.class) {
                if (jsonInstance == null) {
                    jsonInstance = new JsonXutil();
                }
            }
        }
        return jsonInstance;
    }

    /**
     * Instance getter over a static field. It returns the symbol that getCustomerId last stored,
     * or null if that method has not completed a parse.
     */
    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public static ArrayList<B2BInnerproductsBean> getB2bInnerproductsBeanList() {
        return b2bInnerproductsBeanList;
    }

    public static void setB2bInnerproductsBeanList(ArrayList<B2BInnerproductsBean> b2bInnerproductsBeanList) {
        JsonXutil.b2bInnerproductsBeanList = b2bInnerproductsBeanList;
    }

    public static ArrayList<B2BOutproductsBean> getB2bOutproductsList() {
        return b2bOutproductsList;
    }

    public static void setB2bOutproductsList(ArrayList<B2BOutproductsBean> b2bOutproductsList) {
        JsonXutil.b2bOutproductsList = b2bOutproductsList;
    }

    public static List<B2BCartsBean> getB2bCartsBeansList() {
        return b2bCartsBeansList;
    }

    public static void setB2bCartsBeansList(ArrayList<B2BCartsBean> b2bCartsBeansList) {
        JsonXutil.b2bCartsBeansList = b2bCartsBeansList;
    }

    public ArrayList<B2BSmallProductsBean> getB2bSmallProductsBeansList() {
        return b2bSmallProductsBeansList;
    }

    public static void setB2bSmallProductsBeansList(ArrayList<B2BSmallProductsBean> b2bSmallProductsBeansList) {
        JsonXutil.b2bSmallProductsBeansList = b2bSmallProductsBeansList;
    }

    public AddShoppingCarBean getAddShoppingCarBean() {
        return addShoppingCarBean;
    }

    public void setAddShoppingCarBean(AddShoppingCarBean addShoppingCarBean) {
        JsonXutil.addShoppingCarBean = addShoppingCarBean;
    }

    public static String[] getImgArrays() {
        return imgArrays;
    }

    public static void setImgArrays(String[] imgArrays) {
        JsonXutil.imgArrays = imgArrays;
    }

    public static String[] getIm_array() {
        return im_array;
    }

    public static void setIm_array(String[] im_array) {
        JsonXutil.im_array = im_array;
    }

    /**
     * Parses a merchant detail response; the parameter holds the full JSON text, not an id. It
     * returns null only for null input, and an empty bean when the success check fails. As side
     * effects it fills im_array with gallery image URLs, b2bOutproductsList with one entry per
     * product category, and b2bInnerproductsBeanList with every product from all categories.
     */
    public static B2BBusinessBean getB2B(String b2b_id) {

        if (b2b_id != null) {
            B2BBusinessBean b2BBusinessBean = new B2BBusinessBean();
            // Reset before parsing, so images from a previous merchant never mix in. The other
            // static lists are rebuilt only after the success check passes, so on a failed
            // response they keep the previous merchant's data.
            im_listArrayList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(b2b_id);
                // Continues only when the success field reads as the text "true"; org.json's
                // getString turns a boolean true into that text. Any other value skips straight to
                // returning the empty bean built above.
                if (jsonObject.getString("success").equals(true) || jsonObject.getString("success").equals("true")) {
                    JSONObject b2bJson = jsonObject.getJSONObject("b2b");

                    b2BBusinessBean.setMobile(b2bJson.getString("mobile"));

                    b2BBusinessBean.setService_area(b2bJson.getString("export_market"));
                    // Nested lookups such as b2b_customer.nickname and view_count.total throw
                    // JSONException when the inner object is missing. The catch below then returns
                    // the bean filled only up to that point.
                    b2BBusinessBean.setNickname(b2bJson.getJSONObject("b2b_customer").getString("nickname"));
                    Log.e("mobile",b2bJson.getString("mobile"));
                    // getString accepts the score as text or number, and it is then parsed to a
                    // float, e.g. "4.5" becomes 4.5f. A non-numeric value throws
                    // NumberFormatException, which the JSONException handler below does not catch,
                    // so it propagates to the caller.
                    b2BBusinessBean.setScore(Float.parseFloat(b2bJson.getString("score")));
                    b2BBusinessBean.setStatus(b2bJson.getString("status"));
                    b2BBusinessBean.setStatus_name(b2bJson.getString("status_name"));
                    b2BBusinessBean.setZone_id(b2bJson.getString("zone_id"));
                    b2BBusinessBean.setZone_name(b2bJson.getString("zone_name"));
                    b2BBusinessBean.setView_count(b2bJson.getJSONObject("view_count").getString("total"));

                    b2BBusinessBean.setAddress(b2bJson.getString("address"));
                    b2BBusinessBean.setB2b_category_id(b2bJson.getString("b2b_category_id"));
                    b2BBusinessBean.setB2b_category_name(b2bJson.getString("b2b_category_name"));
                    b2BBusinessBean.setB2b_id(b2bJson.getString("b2b_id"));
                    b2BBusinessBean.setB2b_property_id(b2bJson.getString("b2b_property_id"));
                    b2BBusinessBean.setB2b_property_name(b2bJson.getString("b2b_property_name"));
                    b2BBusinessBean.setCountry_code(b2bJson.getString("country_code"));
                    b2BBusinessBean.setCountry_id(b2bJson.getString("country_id"));
                    b2BBusinessBean.setCountry_image(b2bJson.getString("country_image"));
                    b2BBusinessBean.setCountry_name(b2bJson.getString("country_name"));
                    b2BBusinessBean.setCustomer_id(b2bJson.getString("customer_id"));
                    b2BBusinessBean.setDescription(b2bJson.getString("description"));
                    b2BBusinessBean.setWeb_site(b2bJson.getString("web_site"));
                    b2BBusinessBean.setExport_market(b2bJson.getString("export_market"));
                    b2BBusinessBean.setMain_products(b2bJson.getString("main_products"));
                    b2BBusinessBean.setFavorite(b2bJson.getString("favorite"));
                    // Only the "large" entry of the image object is kept; the same value is read
                    // again a few lines down.
                    b2BBusinessBean.setImage(b2bJson.getJSONObject("image").getString("large"));
                    b2BBusinessBean.setB2b_category_name(b2bJson.getString("b2b_category_name"));
                    b2BBusinessBean.setImage(b2bJson.getJSONObject("image").getString("large"));
                    b2BBusinessBean.setSales_total(b2bJson.getString("sales_total"));//累计(已成交)

                    // Gallery images are read in server order into im_listArrayList, each keeping
                    // its b2b_image_id and URL.
                    JSONArray imArray = b2bJson.getJSONArray("images");
                    for (int i = 0; i < imArray.length(); i++) {
                        JSONObject im_jsonObject = imArray.getJSONObject(i);
                        ImagesBean imBean = new ImagesBean();
                        imBean.setB2b_image_id(im_jsonObject.getString("b2b_image_id"));

                        imBean.setImage(im_jsonObject.getString("image"));
                        im_listArrayList.add(imBean);

                    }

                    // Copies just the URLs into im_array in the same order, so im_array[i] is the
                    // URL of the i-th gallery entry. An empty images array gives a zero-length
                    // array, not null.
                    im_array = new String[im_listArrayList.size()];
                    for (int i = 0; i < im_listArrayList.size(); i++) {
                        ImagesBean imagesBean = im_listArrayList.get(i);
                        im_array[i] = imagesBean.getImage();

                    }
                    // getBoolean needs a boolean-like value; anything else throws JSONException
                    // and ends the parse here, leaving the fields below unset.
                    b2BBusinessBean.setIs_favorite(b2bJson.getBoolean("is_favorite"));
                    b2BBusinessBean.setName(b2bJson.getString("name"));
                    b2BBusinessBean.setScore_count(b2bJson.getString("score_count"));
                    ArrayList<B2BSmallProductsBean> b2BSmallProductsBeanArrayList = new ArrayList<>();
                    // Rebuilt here, so after a successful parse it holds every product of this
                    // merchant, in response order.
                    b2bInnerproductsBeanList = new ArrayList<>();
                    final ProductsBean mProductsBean = new ProductsBean();
                    //产品
                    JSONArray productsArray = b2bJson.getJSONArray("products");
                    b2bOutproductsList = new ArrayList<>();


                    // The outer loop walks product categories and the inner loop walks their
                    // products. Each inner bean is added both to its category's own list and to
                    // the flat static list. For example, two categories holding 2 and 3 products
                    // give b2bOutproductsList size 2 and b2bInnerproductsBeanList size 5, with the
                    // same objects shared between the two lists.
                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject productsObject = productsArray.getJSONObject(i);
                        final B2BOutproductsBean b2BOutproductsBean = new B2BOutproductsBean();
                        b2BOutproductsBean.setB2b_product_category_id(productsObject.getString("b2b_product_category_id"));

                        b2BOutproductsBean.setName(productsObject.getString("name"));
                        JSONArray b2b_products = productsObject.getJSONArray("b2b_products");

                        ArrayList<B2BInnerproductsBean> b2BInnerproductsBeanArrayList = new ArrayList<>();


                        for (int a = 0; a < b2b_products.length(); a++) {
                            JSONObject b2b_productsJobject = b2b_products.getJSONObject(a);
                            B2BInnerproductsBean mB2BInnerproductsBean = new B2BInnerproductsBean();

                            mB2BInnerproductsBean.setB2b_product_id(b2b_productsJobject.getString("b2b_product_id"));

                            // Only the "large" image size is stored for each product.
                            mB2BInnerproductsBean.setImage(b2b_productsJobject.getJSONObject("image").getString("large"));
                            mB2BInnerproductsBean.setName(b2b_productsJobject.getString("name"));
                            mB2BInnerproductsBean.setMinimum_price(b2b_productsJobject.getString("minimum_price"));
                            mB2BInnerproductsBean.setSales_total(b2b_productsJobject.getString("sales_total"));
                            mB2BInnerproductsBean.setCurrency_left_symbol(b2b_productsJobject.getString("currency_left_symbol"));
                            mB2BInnerproductsBean.setProducts_count(b2b_productsJobject.getString("products_count"));
                            // Same float parsing as the merchant score: a non-numeric product
                            // score throws NumberFormatException out of the method.
                            mB2BInnerproductsBean.setScore(Float.parseFloat(b2b_productsJobject.getString("score")));
                            mB2BInnerproductsBean.setStatus(b2b_productsJobject.getString("status"));
                            mB2BInnerproductsBean.setDescription(b2b_productsJobject.getString("description"));


                            b2BInnerproductsBeanArrayList.add(mB2BInnerproductsBean);
                            b2bInnerproductsBeanList.add(mB2BInnerproductsBean);
                        }
                        // The category keeps its own list object, so changes to one category's
                        // list do not reach the flat static list, although the beans inside are
                        // shared.
                        b2BOutproductsBean.setB2bInnerproductsBeans(b2BInnerproductsBeanArrayList);
                        b2bOutproductsList.add(b2BOutproductsBean);
                    }

                    ArrayList<B2bProductsBean> b2b_ProductsBeans = new ArrayList<>();
                    B2bProductsBean b2b_ProductsBean = new B2bProductsBean();
                    b2b_ProductsBean.setName(b2bJson.getString("name"));

                    b2b_ProductsBean.setScore(b2bJson.getString("score"));
                    b2b_ProductsBean.setScore_count(b2bJson.getString("score_count"));
                    b2b_ProductsBeans.add(b2b_ProductsBean);

                }


            } catch (JSONException e) {
                // JSON errors are printed and swallowed, and the method still returns the bean as
                // far as it was filled.
                e.printStackTrace();
            }
            return b2BBusinessBean;
        } else {
            return null;
        }

    }


    /**
     * 商户注册
     */
    public static B2BRegistrationBean getRegisted(Activity mContext, JSONObject map) {
        String Redist_url = Global.b2b_registed;
        B2BRegistrationBean b2BRegistrationBean = null;
        try {
            String result = HttpCilent.Httppost(mContext, Redist_url, map);
            if (result != null) {
                JSONObject json = new JSONObject(result);
                String success = json.getString("success");
                // The string comparison means only the exact text "false" stops here; any other
                // success value continues to getB2BLicense.
                if (success.equals("false")) {
                    return b2BRegistrationBean;
                }
                b2BRegistrationBean = getB2BLicense(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b2BRegistrationBean;
    }

    /**
     * 商户本地注册解析
     */
    public static B2BRegistrationBean getB2BLicense(String b2b_license) {
        B2BRegistrationBean b2BRegistrationBean = new B2BRegistrationBean();

        try {
            JSONObject jsonObject = new JSONObject(b2b_license);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上架产品
     */
    public static boolean isOnline(Activity mContext, String b2b_product_id, String status) {
        String url = Global.addproduct + "/status/" + b2b_product_id + "/" + status;
        String result = Httpconection.HttpClientGet(mContext, url);
        boolean isOnline = false;
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // getBoolean accepts a JSON boolean or its text form; any other value throws, and
                // the catch leaves isOnline false.
                isOnline = json.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isOnline;
    }

    /**
     * 删除产品
     */
    public static boolean isCloseProduct(Activity mContext, String b2b_product_id) {
        String url = Global.addproduct + "/status/" + b2b_product_id + "/delete";
        boolean isClose = false;
        try {
            String result = HttpCilent.delete(mContext, url);
            if (result.equals("success")) {
                isClose = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isClose;

    }

    /**
     * 产品详情
     *
     * @param mContext
     * @param b2b_product_id
     * @return
     */
    public static Products getProducts(Activity mContext, String b2b_product_id) {
        String url = Global.addproduct + "/" + b2b_product_id;
        String result = HttpCilent.getResult(mContext, url);
        Products products = null;
        if (result != null) {
            products = new Products();
            try {
                JSONObject jsonobject = new JSONObject(result);
                JSONObject json = jsonobject.getJSONObject("b2b_product");
                products.setB2b_product_id(json.getString("b2b_product_id"));
                products.setCategory_name(json.getString("b2b_product_category_name"));
                products.setName(json.getString("name"));
                products.setMinimum_qty(json.getString("minimum_qty"));
                products.setCurrency_left_symbol(json.getString("currency_left_symbol"));
                // Must follow the currency setter above, because it reads that value back from
                // products before handing it to B2BDataHelper.
                B2BDataHelper.getJsonInstance().setCurrency_left_symbol(products.getCurrency_left_symbol());
                products.setState(json.getString("status"));
                products.setShelf_life(json.getString("shelf_life"));
                products.setBrand(json.getString("brand"));
                products.setProduction_period(json.getString("production_period"));
                products.setPlace_of_origin(json.getString("place_of_origin"));
                products.setState_name(json.getString("status_name"));
                products.setDescription(json.getString("description"));
                // The main image uses the "middle" size here, while the list parser further down
                // reads "large".
                products.setImg_url(json.getJSONObject("image").getString("middle"));
                // Every gallery entry becomes a ShopImage holding its id and URL, in response
                // order; an empty array gives an empty list.
                JSONArray images = json.getJSONArray("images");
                List<ShopImage> product_imgs = new ArrayList<ShopImage>();
                for (int i = 0; i < images.length(); i++) {
                    JSONObject img = images.getJSONObject(i);
                    ShopImage shop_img = new ShopImage();
                    shop_img.setId(img.getString("b2b_image_id"));
                    shop_img.setImgurl(img.getString("image"));
                    product_imgs.add(shop_img);
                }
                products.setImage_url(product_imgs);
                List<Attributes> att_list = new ArrayList<Attributes>();
                // Each attribute becomes an Attributes object: name is stored as the style and
                // package_qty in the tao_munber field. Ids are read with getInt, so a non-integer
                // id fails the whole parse and the method returns null.
                JSONArray att_array = json.getJSONArray("attributes");
                for (int i = 0; i < att_array.length(); i++) {
                    Attributes att = new Attributes();
                    JSONObject att_json = att_array.getJSONObject(i);
                    att.setShop_product_attribute_id(att_json.getInt("b2b_product_attribute_id"));
                    att.setStyle(att_json.getString("name"));
                    att.setTao_munber(att_json.getString("package_qty"));
                    att.setPrice(att_json.getString("price"));
                    att_list.add(att);
                }
                // The same list object goes to B2BDataHelper and to products, so later changes
                // through either are seen by both.
                B2BDataHelper.getJsonInstance().setAllAttList(att_list);
                products.setList(att_list);
                return products;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 添加和修改产品
     *
     * @param mContext
     * @param map
     * @return
     */
    public static String addProduct(Activity mContext, JSONObject map) {
        String url = Global.addproduct;
        String result = null;
        try {
            result = HttpCilent.addServer(mContext, url, map);
            // Logged before the null check; string concatenation prints "null//" instead of
            // throwing when result is null.
            Log.e("result...........", result + "//");
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加和修改产品
     *
     * @param mContext
     * @param map
     * @return
     */
    public static String modifyProduct(Activity mContext, JSONObject map, String product_id) {
        String url = Global.addproduct + "/" + product_id;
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

    /**
     * 删除产品图片
     *
     * @param mContext
     * @param b2b_product_id
     * @param image_id
     * @return
     */
    public static String deleteServerPhoto(Activity mContext, String b2b_product_id, String image_id) {
        String url = Global.addproduct + "/image/" + b2b_product_id + "/" + image_id;
        try {
            HttpCilent.delete(mContext, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 商户产品列表添加查询
     *
     * @param mContext
     * @return
     */
    public static List<Products> getProducts(Activity mContext) {
        String url = Global.addproduct;
        List<Products> list_product = new ArrayList<Products>();
        String result = HttpCilent.getResult(mContext, url);
        if (result != null) {
            try {
                Log.e("添加产品 ====", result);
                JSONObject json = new JSONObject(result);
                JSONArray array = json.getJSONArray("categories");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    // Reads the same array element as jsonobject: jsonobject supplies the category
                    // name and product_array the products inside it.
                    JSONArray product_array = array.getJSONObject(i).getJSONArray("b2b_products");
                    for (int j = 0; j < product_array.length(); j++) {
                        JSONObject object = product_array.getJSONObject(j);
                        Products product = new Products();
                        product.setCurrency_left_symbol(object.getString("currency_left_symbol"));
                        product.setName(object.getString("name"));
                        product.setCategory_name(jsonobject.getString("name"));
                        product.setB2b_product_id(object.getString("b2b_product_id"));
                        product.setMinimum_price(object.getString("minimum_price"));
                        product.setImageUrl(object.getJSONObject("image").getString("large"));
                        product.setMinimum_qty(object.getString("minimum_qty"));
                        product.setDescription(object.getString("description"));
                        product.setState(object.getString("status"));
                        // products_count from the response is stored as the product's attribute
                        // count.
                        product.setCount_attributes(object.getString("products_count"));
                        list_product.add(product);
                    }
                }
                return list_product;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached only when result was null or parsing threw; a successful parse has already
        // returned inside the try.
        Log.e("result----------", result + "==");
        return list_product;
    }

    //获取数据解析
    public static ServiceDtailBean getServiceDataBean(String data) {
        if (data != null) {
            ServiceDtailBean serviceDtailBean = new ServiceDtailBean();
            try {
                JSONObject serviceDtailBeanJson = new JSONObject(data);

                if (serviceDtailBeanJson.getString("success").equals("false") || serviceDtailBeanJson.getString("success").equals(false)) {
                    ToastUtil.NetworkToast(0);
                } else {
                    // The id is first taken from the request echo under "get". The value from
                    // data.b2b_product further down overwrites it, so that one wins when both
                    // parse.
                    serviceDtailBean.setB2b_product_id(serviceDtailBeanJson.getJSONObject("get").getString("b2b_product_id"));
                    // Attribute price and package_qty are kept as text here, unlike the cart
                    // parser, which reads them as double and int.
                    JSONArray jsonArray = serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getJSONArray("attributes");
                    List<AttributesBean> attributesList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AttributesBean attributesBean = new AttributesBean();
                        JSONObject attributesJson = jsonArray.getJSONObject(i);
                        attributesBean.setB2b_product_attribute_id(attributesJson.getString("b2b_product_attribute_id"));
                        attributesBean.setName(attributesJson.getString("name"));
                        attributesBean.setPriceString(attributesJson.getString("price"));
                        attributesBean.setPackage_qty(attributesJson.getString("package_qty"));

                        attributesList.add(attributesBean);
                    }
                    serviceDtailBean.setAttributes(attributesList);
                    //图片数组
                    JSONArray images_JsonArray = serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getJSONArray("images");
                    List<ServiceDetaiImagesBean> ImagesBeanList = new ArrayList<>();
                    for (int i = 0; i < images_JsonArray.length(); i++) {
                        JSONObject imagJson = images_JsonArray.getJSONObject(i);
                        ServiceDetaiImagesBean serviceDetaiImagesBean = new ServiceDetaiImagesBean();
                        serviceDetaiImagesBean.setB2b_image_id(imagJson.getString("b2b_image_id"));
                        serviceDetaiImagesBean.setImageString(imagJson.getString("image"));

                        ImagesBeanList.add(serviceDetaiImagesBean);
                    }
                    serviceDtailBean.setImages(ImagesBeanList);
                    // Sized from the parsed list, so a product with no images yields a zero-length
                    // array rather than null, and imgArrays[i] matches the i-th image bean.
                    imgArrays = new String[ImagesBeanList.size()];
                    for (int i = 0; i < ImagesBeanList.size(); i++) {

                        imgArrays[i] = ImagesBeanList.get(i).getImageString();
                    }
                    //商家id
                    serviceDtailBean.setB2b_id(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("b2b_id"));
                    //商家产品分类Id
                    serviceDtailBean.setB2b_product_category_id(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("b2b_product_category_id"));
                    //商家产品分类name
                    serviceDtailBean.setB2b_product_category_name(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("b2b_product_category_name"));

                    //产品id
                    serviceDtailBean.setB2b_product_id(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("b2b_product_id"));
                    //品牌
                    serviceDtailBean.setBrand(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("brand"));
                    //用户Id

                    serviceDtailBean.setCustomer_id(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("customer_id"));

                    //产品描述
                    serviceDtailBean.setDescription(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("description"));
                    Log.e("description", "" + serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("description"));
                    //产品图片
                    serviceDtailBean.setImage(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getJSONObject("image").getString("large"));

                    //最小起订量
                    serviceDtailBean.setMinimum_qty(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("minimum_qty"));

                    //币
                    serviceDtailBean.setCurrency_left_symbol(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("currency_left_symbol"));
                    //保质期
                    serviceDtailBean.setShelf_life(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("shelf_life"));
                    //生产周期
                    serviceDtailBean.setProduction_period(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("production_period"));
                    //付款模式
                    serviceDtailBean.setPayment_mode_name(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("payment_mode_name"));
                    //生产地
                    serviceDtailBean.setPlace_of_origin(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("place_of_origin"));
                    //定金百分比
                    serviceDtailBean.setDeposit_percentage(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("deposit_percentage"));
                    //型号
                    serviceDtailBean.setModel(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("model"));
                    //名称
                    serviceDtailBean.setName(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("name"));
                    Log.e("详情", "name == " + serviceDtailBean.getName());
                    //销量
                    serviceDtailBean.setSales_total(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("sales_total"));
                    Log.e("详情", "sales_total == " + serviceDtailBean.getSales_total());
                    //得分
                    serviceDtailBean.setScore(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getInt("score"));

                    //得分数量
                    serviceDtailBean.setScore_count(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("score_count"));
                    //产品状态
                    serviceDtailBean.setStatus(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("status"));
                    //状态name
                    serviceDtailBean.setStatus_name(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("status_name"));
                    //点击率
                    serviceDtailBean.setView_count(serviceDtailBeanJson.getJSONObject("data").getJSONObject("b2b_product").getString("view_count"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return serviceDtailBean;
        }

        return null;
    }

    /**
     * Adds a merchant to favorites with a GET on b2b_add_collecton + "favorite/" + key. Any
     * non-null response counts as success: the "already collected" toast is posted and the raw
     * response is returned. A null response returns null without a toast.
     */
    public static String B2BaddFavorite(Activity mContext, String key) {
        String cButton = null;
        String collectonPath = Global.b2b_add_collecton + "favorite/" + key;
        String result = HttpCilent.getResult(mContext, collectonPath);
        if (result != null) {
            // Posted through runOnUiThread, so the toast is shown on the UI thread whichever
            // thread calls this method.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.Toast(R.string.already_coll);
                }
            });
            cButton = result;
        }
        return cButton;
    }


    /**
     * Removes a favorite with a DELETE on the same path used to add it. The toast appears only
     * when the response equals "success", but the raw response is returned either way. A null
     * response throws inside equals, and the catch returns null.
     */
    public static String B2BDeleteFavorite(Activity mContext, String key) {
        String result = null;
        String url = Global.b2b_add_collecton + "favorite/" + key;
        try {
            result = HttpCilent.delete(mContext, url);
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

    /**
     * Loads a page of favorited merchants. The list is returned only when both success and
     * logged_in read "true"; otherwise the method shows the network toast and returns null. A
     * missing response or a JSON error also gives null.
     */
    public static List<B2BMyCollectionBean> getFavoritesBeanList(Context context, int start, int limit) {
        // start and limit are appended after "favorite?" joined by "&", e.g. start 0 and limit 10
        // give "favorite?0&10".
        String path = Global.b2b_add_collecton + "favorite?" + start + "&" + limit;
        String b2BResult = Httpconection.HttpClientGet(context, path);
        start = start + limit;
        if (b2BResult != null) {
            try {
                JSONObject FavoritesBeanJson = new JSONObject(b2BResult);


                if (FavoritesBeanJson.getString("success").equals("true") || FavoritesBeanJson.getString("success").equals(true)) {
                    if (FavoritesBeanJson.getString("logged_in").equals(true) || FavoritesBeanJson.getString("logged_in").equals("true")) {
                        JSONArray jsonArray = FavoritesBeanJson.getJSONObject("data").getJSONArray("favorites");

                        List<B2BMyCollectionBean> list = new ArrayList<B2BMyCollectionBean>();
                        B2BCollectionBean b2bCollectionBean = new B2BCollectionBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            B2BMyCollectionBean favoritesBean = new B2BMyCollectionBean();
                            JSONObject favoritesJson = jsonArray.getJSONObject(i);

                            favoritesBean.setBigPic(favoritesJson.getJSONObject("b2b").getJSONObject("image").getString("large"));
                            // The location text is country_name followed directly by zone_name,
                            // with no separator between them.
                            favoritesBean.setAdres(favoritesJson.getJSONObject("b2b").getString("country_name") + favoritesJson.getJSONObject("b2b").getString("zone_name"));
                            favoritesBean.setName(favoritesJson.getJSONObject("b2b").getString("name"));
                            // The score is read as a double and score_count as an int; a value
                            // that cannot be converted throws and the whole page returns null.
                            favoritesBean.setXing(favoritesJson.getJSONObject("b2b").getDouble("score"));
                            favoritesBean.setPinJia(favoritesJson.getJSONObject("b2b").getInt("score_count"));
                            favoritesBean.setB2b_id(favoritesJson.getJSONObject("b2b").getString("b2b_id"));
                            favoritesBean.setCountry_pic(favoritesJson.getJSONObject("b2b").getString("country_image"));

                            list.add(favoritesBean);
                        }
                        b2bCollectionBean.setBigBeanList(list);

                        return list;
                    }

                }
                ToastUtil.NetworkToast(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sends the requested merchant status with a GET on reflesh_status + status, and returns the
     * status the server echoes under get.status. It returns null when the request throws, when no
     * response arrives, when success is not "true", or when the JSON lacks those keys.
     */
    public static String setB2bStatus(Activity mContext, String shop_id, String status) {


        String b2bStatus = null;
        String shop_status_url = Global.reflesh_status + status;
        String b2bstatusResult = null;
        try {
            b2bstatusResult = Httpconection.HttpClientGet(mContext, shop_status_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b2bstatusResult != null) {
            try {
                JSONObject b2bStatusJsonObject = new JSONObject(b2bstatusResult);
                String success = b2bStatusJsonObject.getString("success");
                if (success.equals("true")) {
                    JSONObject b2bStatusJon = b2bStatusJsonObject.getJSONObject("get");
                    b2bStatus = b2bStatusJon.getString("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b2bStatus;

    }

    /**
     * 获取分类bean
     */
    public static CategoryBean getCategoryBean(String b2bFenLeiData) {
        if (b2bFenLeiData != null) {
            listBean = new CategoryListBean();
            List<CategoryBean> list = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(b2bFenLeiData);
                String success = jsonObject.getString("success");
                // Only the text "true" passes, and the categories are then attached in response
                // order.
                if (success.equals(true) || success.equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("b2b_categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CategoryBean categoryBean = new CategoryBean();
                        JSONObject jsoBean = jsonArray.getJSONObject(i);

                        categoryBean.setB2b_category_id(jsoBean.getString("b2b_category_id"));
                        categoryBean.setName(jsoBean.getString("name"));
                        list.add(categoryBean);
                    }

                    listBean.setCategoryBeans(list);
                } else {
                    ToastUtil.Toast(0);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    /**
     * 注册属性bean
     */
    public static RegisterAttributeBean getRegisterAttributeBean(String b2b_propertyData) {
        if (b2b_propertyData != null) {
            RegisterAttributeBean registerAttributeBean = new RegisterAttributeBean();
            try {
                JSONObject jsonObject = new JSONObject(b2b_propertyData);
                String success = jsonObject.getString("success");
                if (success.equals("true") || success.equals(true)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("b2b_properties");
                    List<PropertyBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        PropertyBean propertyBean = new PropertyBean();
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

            return registerAttributeBean;
        } else {
            return null;
        }

    }


    /**
     * Parses the currency list into title and code pairs. It returns null only for null input.
     * When success is not "true" it shows the network toast and returns a bean with no money list;
     * JSON errors return the bean as far as it was filled.
     */
    public static TransactionMoneyBean getMoney(String currency_title) {
        if (currency_title != null) {
            TransactionMoneyBean transactionMoneyBean = new TransactionMoneyBean();
            try {
                JSONObject jsonObject = new JSONObject(currency_title);
                String success = jsonObject.getString("success");
                if (success.equals("true") || success.equals(true)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("currency");
                    List<MoneyBean> moneyList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        MoneyBean moneyBean = new MoneyBean();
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

            return transactionMoneyBean;

        }
        return null;
    }

    /**
     *添加购物车
     */
    public List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> addShopCart(Activity mContext, JSONObject map) {
        String url = Global.addShoppingCar;
        String result = null;
        try {
            result = HttpCilent.addServer(mContext, url, map);
            if (result != null) {
                return getJsonInstance().getCarList(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 获取customerId
     */
    public static TransactionMoneyBean getCustomerId(String currency_title) {
        if (currency_title != null) {
            TransactionMoneyBean transactionMoneyBean = new TransactionMoneyBean();
            try {
                JSONObject jsonObject = new JSONObject(currency_title);
                JSONObject jsonObject3 = jsonObject.getJSONObject("b2b");
                transactionMoneyBean.setCustomer_id(jsonObject3.getString("customer_id"));
                transactionMoneyBean.setCurrency_left_symbol(jsonObject3.getString("currency_left_symbol"));
                transactionMoneyBean.setPayment_mode_name(jsonObject3.getString("payment_mode_name"));
                transactionMoneyBean.setDeposit_percentage(jsonObject3.getString("deposit_percentage"));
                // Runs only after all four reads succeed, so a failed parse leaves the static
                // symbol from the previous call in place.
                currency_left_symbol = transactionMoneyBean.getCurrency_left_symbol();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return transactionMoneyBean;
        }

        return null;
    }


    /**
     * Parses data.country_codes into code and name pairs held in B2BPaymentModeBean. It returns
     * null for null input and an empty list when success is not "true"; a JSON error returns the
     * entries read so far.
     */
    public static List<B2BPaymentModeBean> getB2BPaymentModeBeanList(String countryString){
        if(countryString!=null){
            List<B2BPaymentModeBean> list=new ArrayList<>();
            try {
                JSONObject jsonObject= new JSONObject(countryString);
                if(jsonObject.getString("success").equals("true") || jsonObject.getString("success").equals(true)){
                    JSONObject dataJsonObject= jsonObject.getJSONObject("data");
                    JSONArray jsonArray=dataJsonObject.getJSONArray("country_codes");
                    for(int i=0;i<jsonArray.length();i++){
                        B2BPaymentModeBean b2BPaymentModeBean=new B2BPaymentModeBean();
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        b2BPaymentModeBean.setCode(jsonObject1.getString("code"));
                        b2BPaymentModeBean.setName(jsonObject1.getString("name"));
                        list.add(b2BPaymentModeBean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;

        }


        return null;
    }

    /**
     * Flattens the cart response into one CarBean per product line. Each line copies its
     * merchant's name, country image and currency, so the list can be used without the merchant
     * grouping. It returns null for null input, for an empty b2b_carts array and on any JSON
     * error. A response that fails the status check returns an empty list.
     */
    public List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> getCarList(String CarListData) {
        List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> CarList = new ArrayList<ShoppingCarBean.DataBean.B2bCartsBean.CarBean>();
        if (CarListData != null) {
            try {
                JSONObject jsonObject = new JSONObject(CarListData);
                if (jsonObject.getString("success").equals(true)
                        || jsonObject.getString("success").equals("true") && jsonObject.getString("logged_in").equals(true)
                        || jsonObject.getString("logged_in").equals("true")) {
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = dataJsonObject.getJSONArray("b2b_carts");

                    // An empty cart returns null rather than an empty list, so callers must treat
                    // null as "no items" as well as "no data".
                    if (jsonArray.length() == 0) {
                        return null;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShoppingCarBean.DataBean.B2bCartsBean.B2bBean b2bProductsBean = new ShoppingCarBean.DataBean.B2bCartsBean.B2bBean();
                        ShoppingCarBean.DataBean.B2bCartsBean b2bCartsBean = new ShoppingCarBean.DataBean.B2bCartsBean();

                        // The currency is read once per merchant block and copied down into each
                        // of its product lines and their attributes.
                        b2bCartsBean.setCurrency_left_symbol(jsonArray.getJSONObject(i).getString("currency_left_symbol"));

                        JSONObject b2b = jsonArray.getJSONObject(i).getJSONObject("b2b");
                        b2bProductsBean.setCountry_image(b2b.getString("country_image"));
                        b2bProductsBean.setB2b_name(b2b.getString("b2b_name"));

                        JSONArray b2b_products = jsonArray.getJSONObject(i).getJSONArray("b2b_products");

                        for (int j = 0; j < b2b_products.length(); j++) {
                            ShoppingCarBean.DataBean.B2bCartsBean.CarBean carBean = new ShoppingCarBean.DataBean.B2bCartsBean.CarBean();

                            carBean.setCurrency_left_symbol(b2bCartsBean.getCurrency_left_symbol());
                            carBean.setB2b_name(b2bProductsBean.getB2b_name());
                            carBean.setCountry_image(b2bProductsBean.getCountry_image());
                            JSONObject jsonObject1 = b2b_products.getJSONObject(j);

                            carBean.setB2b_id(jsonObject1.getString("b2b_id"));
                            carBean.setB2b_product_attribute_id(jsonObject1.getString("b2b_product_attribute_id"));
                            carBean.setB2b_product_attribute_name(jsonObject1.getString("b2b_product_attribute_name"));
                            // Prices are read with getDouble and quantities with getInt. A value
                            // the org.json getters cannot convert throws, and the method then
                            // returns null, discarding the lines already built.
                            carBean.setB2b_product_attribute_price(jsonObject1.getDouble("b2b_product_attribute_price"));
                            carBean.setPackage_qty(jsonObject1.getInt("package_qty"));
                            carBean.setB2b_cart_id(jsonObject1.getString("b2b_cart_id"));
                            carBean.setQuantity(jsonObject1.getInt("quantity"));
                            carBean.setB2b_product_id(jsonObject1.getString("b2b_product_id"));
                            carBean.setB2b_product_image(jsonObject1.getJSONObject("b2b_product_image").getString("large"));
                            carBean.setB2b_product_name(jsonObject1.getString("b2b_product_name"));
                            carBean.setTotal_price(jsonObject1.getString("total_price"));
                            carBean.setMinimum_qty(jsonObject1.getInt("minimum_qty"));

                            // Each line carries every attribute of its product, each tagged with
                            // the line's currency symbol. The list is attached on every pass of
                            // the loop; for a product with no attributes setAttributesList is
                            // never called, so the bean keeps its default.
                            JSONArray b2b_product_attributes = jsonObject1.getJSONArray("b2b_product_attributes");

                            List<B2bProductAttributesBean> attributesList=new ArrayList<>();
                            for(int m=0;m<b2b_product_attributes.length();m++){
                               JSONObject jsonObject3 = b2b_product_attributes.getJSONObject(m);
                                B2bProductAttributesBean b2bProductAttributesBean= new B2bProductAttributesBean();

                                b2bProductAttributesBean.setB2b_product_attribute_id(jsonObject3.getString("b2b_product_attribute_id"));
                                b2bProductAttributesBean.setName(jsonObject3.getString("name"));
                                b2bProductAttributesBean.setCurrency_left_symbol(carBean.getCurrency_left_symbol());
                                b2bProductAttributesBean.setPrice(jsonObject3.getDouble("price"));
                                b2bProductAttributesBean.setPackage_qty(jsonObject3.getInt("package_qty"));
                                attributesList.add(b2bProductAttributesBean);
                                carBean.setAttributesList(attributesList);
                            }


                            CarList.add(carBean);
                            Log.e("===========", ".getHAHfhafhhfg");
                        }
                    }
                }
                // Reached both after a full parse and when the status check fails, so a failed
                // check gives an empty list while an empty cart has already returned null.
                return CarList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses a single order into one B2BOrderBean per ordered product, repeating the order-level
     * fields (merchant, currency, payment mode, total, zone) in each. A failed success check shows
     * the network toast and returns null, as does any JSON error.
     */
    public List<B2BOrderBean> getOrderList(String data) {
        if (data != null) {
            List<B2BOrderBean> orderList = new ArrayList<B2BOrderBean>();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("success").equals(true) || (jsonObject.getString("success").equals("true"))) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("b2b_order");

                    JSONArray b2b_order_products = jsonObject2.getJSONArray("b2b_order_products");

                    // An order with no products yields an empty list, which is still stored and
                    // returned.
                    for (int i = 0; i < b2b_order_products.length(); i++) {
                        B2BOrderBean b2BOrderBean = new B2BOrderBean();
                        b2BOrderBean.setB2b_name(jsonObject2.getString("b2b_name"));
                        b2BOrderBean.setB2b_order_id(jsonObject2.getString("b2b_order_id"));
                        b2BOrderBean.setCountry_id(jsonObject2.getString("country_id"));
                        b2BOrderBean.setCountry_image(jsonObject2.getString("country_image"));
                        b2BOrderBean.setCurrency_left_symbol(jsonObject2.getString("currency_left_symbol"));
                        b2BOrderBean.setCurrency_value(jsonObject2.getString("currency_value"));
                        b2BOrderBean.setImage(jsonObject2.getJSONObject("image").getString("large"));

                        b2BOrderBean.setPayment_mode(jsonObject2.getString("payment_mode"));
                        b2BOrderBean.setPayment_mode_name(jsonObject2.getString("payment_mode_name"));
                        b2BOrderBean.setTotal_price(jsonObject2.getString("total_price"));
                        b2BOrderBean.setZone_id(jsonObject2.getString("zone_id"));
                        b2BOrderBean.setZone_name(jsonObject2.getString("zone_name"));
                        JSONObject jsonObject3 = b2b_order_products.getJSONObject(i);
                        b2BOrderBean.setB2b_cart_id(jsonObject3.getString("b2b_cart_id"));
                        b2BOrderBean.setB2b_order_product_id(jsonObject3.getString("b2b_order_product_id"));
                        b2BOrderBean.setB2b_product_attribute_id(jsonObject3.getString("b2b_product_attribute_id"));
                        b2BOrderBean.setB2b_product_attribute_name(jsonObject3.getString("b2b_product_attribute_name"));
                        b2BOrderBean.setB2b_product_attribute_price(jsonObject3.getString("b2b_product_attribute_price"));
                        b2BOrderBean.setB2b_product_id(jsonObject3.getString("b2b_product_id"));
                        b2BOrderBean.setB2b_product_image(jsonObject3.getJSONObject("b2b_product_image").getString("large"));
                        b2BOrderBean.setB2b_product_name(jsonObject3.getString("b2b_product_name"));
                        b2BOrderBean.setQuantity(jsonObject3.getInt("quantity"));
                        orderList.add(b2BOrderBean);
                    }
                    // Stored in B2BDataHelper before returning, so the same list can also be read
                    // from there after this call.
                    B2BDataHelper.getJsonInstance().setOrderList(orderList);
                    return orderList;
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
     * 订单分类
     */
    public CategoryBean OrderCategory(String data) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("success").equals(true) || jsonObject.getString("success").equals("true")) {
                    CategoryBean categoryBean = new CategoryBean();
                    JSONArray categories = jsonObject.getJSONArray("categories");
                    List<CategoriesBean> CategoryLsit = new ArrayList<>();
                    for (int i = 0; i < categories.length(); i++) {
                        // Writes the shared instance field rather than a local variable, so after
                        // the loop mCategoriesBean refers to the last category.
                        mCategoriesBean = new CategoriesBean();

                        JSONObject jsonObject1 = categories.getJSONObject(i);
                        mCategoriesBean.setB2b_order_count(jsonObject1.getInt("b2b_order_count"));
                        mCategoriesBean.setCode(jsonObject1.getString("code"));
                        mCategoriesBean.setName(jsonObject1.getString("name"));
                        JSONArray order_status_id = jsonObject1.getJSONArray("order_status_id");

                        // Status ids are turned into strings whatever their JSON type, e.g. [1, 2]
                        // becomes {"1", "2"}. The array is assigned inside the loop, so a category
                        // with an empty status list never has setStatusId called.
                        String[] statusId = new String[order_status_id.length()];
                        for (int j = 0; j < order_status_id.length(); j++) {
                            statusId[j] = order_status_id.get(j).toString();
                            mCategoriesBean.setStatusId(statusId);
                        }
                        CategoryLsit.add(mCategoriesBean);
                    }
                    categoryBean.setMyOrderList(CategoryLsit);
                    return categoryBean;
                } else {
                    ToastUtil.Toast(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 客户订单数据解析
     */

    public List<B2BCustomerOrderBean> B2BOrdersList(Activity mContext, String status_id, int start, int limit) {
        String mUrl;
        Log.e("订单数据", "用户========");
        Log.e("Start ===========", "解析" + start);
        if (status_id == null) {
            mUrl = Global.getGetMyOrder + "status_id=&start=" + start + "&limit=" + limit;
        } else {
            mUrl = Global.getGetMyOrder + "status_id=" + status_id + "&start=" + start + "&limit=" + limit;
        }
        String s = Httpconection.HttpClientGet(mContext, mUrl);

        LogUtils.showLargeLog("status_id === " + s, 4000, " ====== 用户订单数据");
        List<B2BCustomerOrderBean> OrderProductsList = new ArrayList<>();
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("success").equals("true") || jsonObject.getString("success").equals(true)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("b2b_orders");
                    if (jsonArray != null && jsonArray.length() != 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyOrderBean myOrderBean = new MyOrderBean();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            myOrderBean.setB2b_country_image(jsonObject2.getString("b2b_country_image"));
                            myOrderBean.setB2b_id(jsonObject2.getString("b2b_id"));
                            myOrderBean.setB2b_name(jsonObject2.getString("b2b_name"));

                            myOrderBean.setBtn_cancel(jsonObject2.getString("btn_cancel"));
                            myOrderBean.setBtn_cancel_pay(jsonObject2.getString("btn_cancel_pay"));
                            myOrderBean.setBtn_pay_balance(jsonObject2.getString("btn_pay_balance"));
                            myOrderBean.setBtn_pay_deposit(jsonObject2.getString("btn_pay_deposit"));
                            myOrderBean.setBtn_process(jsonObject2.getString("btn_process"));
                            myOrderBean.setBtn_rating(jsonObject2.getString("btn_rating"));
                            myOrderBean.setBtn_receipt(jsonObject2.getString("btn_receipt"));
                            // btn_delete is optional in the response. When it is absent, the bean
                            // keeps its default, and that default is what gets copied into each
                            // product line below.
                            if (jsonObject2.has("btn_delete")) {
                                myOrderBean.setBtn_delete(jsonObject2.getString("btn_delete"));
                            }
                            myOrderBean.setBtn_refund(jsonObject2.getString("btn_refund"));
                            myOrderBean.setCurrency_left_symbol(jsonObject2.getString("currency_left_symbol"));
                            myOrderBean.setStatus_id(jsonObject2.getString("status_id"));
                            myOrderBean.setStatus_name(jsonObject2.getString("status_name"));
                            myOrderBean.setB2b_order_id(jsonObject2.getString("b2b_order_id"));

                            JSONArray b2b_order_products = jsonObject2.getJSONArray("b2b_order_products");


                            // The per-order list is built fully before being appended, so an
                            // exception inside one order discards that order's lines along with
                            // the whole result.
                            List<B2BCustomerOrderBean> list = new ArrayList<B2BCustomerOrderBean>();
                            for (int j = 0; j < b2b_order_products.length(); j++) {
                                B2BCustomerOrderBean b2BOrderProductsBean = new B2BCustomerOrderBean();
                                JSONObject jsonObject3 = b2b_order_products.getJSONObject(j);
                                b2BOrderProductsBean.setB2b_country_image(myOrderBean.getB2b_country_image());
                                b2BOrderProductsBean.setB2b_id(myOrderBean.getB2b_id());
                                b2BOrderProductsBean.setB2b_name(myOrderBean.getB2b_name());
                                b2BOrderProductsBean.setB2b_order_id(myOrderBean.getB2b_order_id());

                                b2BOrderProductsBean.setBtn_cancel(myOrderBean.getBtn_cancel());
                                b2BOrderProductsBean.setBtn_cancel_pay(myOrderBean.getBtn_cancel_pay());
                                b2BOrderProductsBean.setBtn_pay_balance(myOrderBean.getBtn_pay_balance());
                                b2BOrderProductsBean.setBtn_pay_deposit(myOrderBean.getBtn_pay_deposit());
                                b2BOrderProductsBean.setBtn_process(myOrderBean.getBtn_process());
                                b2BOrderProductsBean.setBtn_delete(myOrderBean.getBtn_delete());
                                b2BOrderProductsBean.setBtn_rating(myOrderBean.getBtn_rating());
                                b2BOrderProductsBean.setBtn_receipt(myOrderBean.getBtn_receipt());
                                b2BOrderProductsBean.setBtn_refund(myOrderBean.getBtn_refund());
                                b2BOrderProductsBean.setCurrency_left_symbol(myOrderBean.getCurrency_left_symbol());
                                b2BOrderProductsBean.setStatus_id(myOrderBean.getStatus_id());
                                b2BOrderProductsBean.setStatus_name(myOrderBean.getStatus_name());

                                b2BOrderProductsBean.setB2b_order_product_id(jsonObject3.getString("b2b_order_product_id"));
                                b2BOrderProductsBean.setB2b_product_attribute_name(jsonObject3.getString("b2b_product_attribute_name"));
                                b2BOrderProductsBean.setB2b_product_id(jsonObject3.getString("b2b_product_id"));
                                b2BOrderProductsBean.setB2b_product_image(jsonObject3.getJSONObject("b2b_product_image").getString("large"));
                                b2BOrderProductsBean.setB2b_product_name(jsonObject3.getString("b2b_product_name"));
                                b2BOrderProductsBean.setPrice(jsonObject3.getString("price"));
                                b2BOrderProductsBean.setQuantity(jsonObject3.getString("quantity"));
                                list.add(b2BOrderProductsBean);
                            }
                            // Lines are appended order by order, so the result keeps server order,
                            // and an order with N products contributes N consecutive entries.
                            OrderProductsList.addAll(list);
                        }
                    }
                    return OrderProductsList;
                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 商家订单数据解析
     */
    public List<B2BProductOrderBean> getProductsOrder(final Activity mContext, String status_id, int start, int limit) {
        String mUrl;
        Log.e("订单数据", "厂家========");
        if (status_id == null) {
            mUrl = Global.getProductsOrder + "status_id=" + "&start=" + start + "&limit=" + limit;
        } else {
            mUrl = Global.getProductsOrder + "status_id=" + status_id + "&start=" + start + "&limit=" + limit;
        }
        String s = Httpconection.HttpClientGet(mContext, mUrl);

        List<B2BProductOrderBean> productOrdersList = new ArrayList<>();
        if (s != null) {
            LogUtils.showLargeLog("status_id === " + s, 4000, " ====== 厂家订单数据");
            try {
                JSONObject JSon = new JSONObject(s);
                if (JSon.getString("success").equals("true") || JSon.getString("success").equals(true)) {
                    JSONObject data = JSon.getJSONObject("data");
                    JSONArray b2b_orders = data.getJSONArray("b2b_orders");
                    // An empty page returns null, so callers paging through results see null
                    // rather than an empty list at the end.
                    if (b2b_orders.length() <= 0) {
                        return null;
                    }
                    for (int i = 0; i < b2b_orders.length(); i++) {
                        JSONArray b2b_order_products = b2b_orders.getJSONObject(i).getJSONArray("b2b_order_products");
                        for (int j = 0; j < b2b_order_products.length(); j++) {
                            JSONObject jsonObject = b2b_order_products.getJSONObject(j);
                            B2BProductOrderBean b2BProductOrderBean = new B2BProductOrderBean();

                            b2BProductOrderBean.setB2b_order_product_id(jsonObject.getString("b2b_order_product_id"));
                            b2BProductOrderBean.setB2b_product_attribute_name(jsonObject.getString("b2b_product_attribute_name"));
                            b2BProductOrderBean.setB2b_product_id(jsonObject.getString("b2b_product_id"));
                            b2BProductOrderBean.setB2b_product_image(jsonObject.getJSONObject("b2b_product_image").getString("large"));
                            b2BProductOrderBean.setB2b_product_name(jsonObject.getString("b2b_product_name"));
                            b2BProductOrderBean.setPrice(jsonObject.getString("price"));
                            b2BProductOrderBean.setQuantity(jsonObject.getString("quantity"));

                            b2BProductOrderBean.setB2b_order_id(b2b_orders.getJSONObject(i).getString("b2b_order_id"));
                            b2BProductOrderBean.setBtn_adopt(b2b_orders.getJSONObject(i).getString("btn_adopt"));
                            // btn_delete may be absent. Every other btn_ key is required, and a
                            // missing one ends parsing with the lines already collected.
                            if (b2b_orders.getJSONObject(i).has("btn_delete")) {
                                b2BProductOrderBean.setB2b_btn_delete(b2b_orders.getJSONObject(i).getString("btn_delete"));
                            }
                            b2BProductOrderBean.setBtn_confirm_deliver(b2b_orders.getJSONObject(i).getString("btn_confirm_deliver"));
                            b2BProductOrderBean.setBtn_finish_produce(b2b_orders.getJSONObject(i).getString("btn_finish_produce"));
                            b2BProductOrderBean.setBtn_process(b2b_orders.getJSONObject(i).getString("btn_process"));
                            b2BProductOrderBean.setBtn_refund(b2b_orders.getJSONObject(i).getString("btn_refund"));
                            b2BProductOrderBean.setBtn_add_deliver(b2b_orders.getJSONObject(i).getString("btn_add_deliver"));
                            b2BProductOrderBean.setBtn_refuse(b2b_orders.getJSONObject(i).getString("btn_refuse"));
                            b2BProductOrderBean.setBtn_update_total(b2b_orders.getJSONObject(i).getString("btn_update_total"));
                            b2BProductOrderBean.setBtn_upload_image(b2b_orders.getJSONObject(i).getString("btn_upload_image"));
                            b2BProductOrderBean.setCurrency_code(b2b_orders.getJSONObject(i).getString("currency_code"));
                            b2BProductOrderBean.setCurrency_left_symbol(b2b_orders.getJSONObject(i).getString("currency_left_symbol"));
                            b2BProductOrderBean.setCustomer_id(b2b_orders.getJSONObject(i).getString("customer_id"));
                            b2BProductOrderBean.setDeposit(b2b_orders.getJSONObject(i).getString("deposit"));
                            b2BProductOrderBean.setStatus_id(b2b_orders.getJSONObject(i).getString("status_id"));
                            b2BProductOrderBean.setStatus_name(b2b_orders.getJSONObject(i).getString("status_name"));

                            productOrdersList.add(b2BProductOrderBean);
                        }
                    }

                } else {
                    ToastUtil.NetworkToast(0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return productOrdersList;
    }


    /**
     * getPdRefuseReson
     */
    public List<PdReduseResonBean> getPdRefuseReson(FragmentActivity mContext, String netWorkUrL) {
        String s = Httpconection.HttpClientGet(mContext, netWorkUrL);

        final List<PdReduseResonBean> refuseResonList = new ArrayList<>();
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                Log.e("厂家拒绝接单", "getPdRefuseReson == " + s);
                if (jsonObject.getString("success").equals(true) || jsonObject.getString("success").equals("true")) {
                    JSONArray reasons = jsonObject.getJSONArray("reasons");
                    for (int i = 0; i < reasons.length(); i++) {
                        JSONObject jsonObject1 = reasons.getJSONObject(i);
                        PdReduseResonBean pdReduseResonBean = new PdReduseResonBean();
                        pdReduseResonBean.setName(jsonObject1.getString("name"));
                        pdReduseResonBean.setRefund_category_id(jsonObject1.getString("refund_category_id"));
                        refuseResonList.add(pdReduseResonBean);
                    }

                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return refuseResonList;
    }

    /**
     * getCustomerRefuseResonList
     */
    public List<CtReduseResonBean> getCustomerRefuseResonList(FragmentActivity mContext, String netWorkUrL) {
        String s = Httpconection.HttpClientGet(mContext, netWorkUrL);
        Log.e("用户取消订单", "s == " + s);

        final List<CtReduseResonBean> refuseResonList = new ArrayList<>();
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("success").equals(true) || jsonObject.getString("success").equals("true")) {
                    JSONArray reasons = jsonObject.getJSONArray("reasons");
                    for (int i = 0; i < reasons.length(); i++) {
                        JSONObject jsonObject1 = reasons.getJSONObject(i);
                        CtReduseResonBean ctReduseResonBean = new CtReduseResonBean();
                        ctReduseResonBean.setName(jsonObject1.getString("name"));
                        ctReduseResonBean.setRefund_category_id(jsonObject1.getString("refund_category_id"));
                        refuseResonList.add(ctReduseResonBean);
                    }

                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return refuseResonList;
    }

    /**
     * getPdOrderProgress
     */

    public List<PdOrderProgressBean> getPdOrderProgressList(FragmentActivity context, String Url) {
        String s = Httpconection.HttpClientGet(context, Url);

        final List<PdOrderProgressBean> progressList = new ArrayList<>();
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("success").equals("true")) {
                    JSONArray histories = jsonObject.getJSONArray("histories");
                    for (int i = 0; i < histories.length(); i++) {
                        JSONObject jsonObject1 = histories.getJSONObject(i);
                        PdOrderProgressBean pdOrderProgressBean = new PdOrderProgressBean();
                        pdOrderProgressBean.setComment(jsonObject1.getString("comment"));
                        pdOrderProgressBean.setCreated(jsonObject1.getString("created"));
                        JSONArray images = jsonObject1.getJSONArray("images");
                        List<ServiceDetaiImagesBean> list = new ArrayList<>();
                        for (int j = 0; j < images.length(); j++) {
                            JSONObject jsonObject3 = images.getJSONObject(j);
                            ServiceDetaiImagesBean imagesBean = new ServiceDetaiImagesBean();
                            // Order images carry b2b_order_image_id, which is stored in the bean's
                            // b2b_image_id slot.
                            imagesBean.setB2b_image_id(jsonObject3.getString("b2b_order_image_id"));
                            imagesBean.setImageString(jsonObject3.getString("image"));
                            list.add(imagesBean);
                        }
                        pdOrderProgressBean.setImagesList(list);
                        // The title is set after the images, so an entry whose images fail to
                        // parse is dropped entirely rather than added without a title.
                        pdOrderProgressBean.setTitle(jsonObject1.getString("title"));
                        progressList.add(pdOrderProgressBean);
                    }
                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return progressList;
    }


    /**
     * getB2BPayMethedList
     */
    public List<B2BPaymentMethodsBean> getB2BPayMethedList(FragmentActivity mContext, String url) {
        String s = Httpconection.HttpClientGet(mContext, url);

        final List<B2BPaymentMethodsBean> payMethodList = new ArrayList<>();
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("success").equals("true") && jsonObject.getString("logged_in").equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("payment_methods");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        B2BPaymentMethodsBean b2BPaymentMethodsBean = new B2BPaymentMethodsBean();
                        b2BPaymentMethodsBean.setLogo(jsonObject1.getString("logo"));
                        b2BPaymentMethodsBean.setName(jsonObject1.getString("name"));
                        b2BPaymentMethodsBean.setPayment_code(jsonObject1.getString("payment_code"));
                        b2BPaymentMethodsBean.setSort_order(jsonObject1.getString("sort_order"));
                        b2BPaymentMethodsBean.setHKD_amount(jsonObject.getJSONObject("data").getString("HKD_amount"));
                        b2BPaymentMethodsBean.setIs_different(jsonObject.getJSONObject("data").getString("is_different"));
                        b2BPaymentMethodsBean.setPayment_amount(jsonObject.getJSONObject("data").getString("payment_amount"));
                        payMethodList.add(b2BPaymentMethodsBean);
                    }
                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return payMethodList;
    }

    /**
     * getCustomerJXData
     */
    public List<customerDetailBean> getCustomerJXData(FragmentActivity context, String URL) {
        String s = Httpconection.HttpClientGet(context, URL);
        List<customerDetailBean> customerDetailBeanList = new ArrayList<>();
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if ("true".equals(jsonObject.getString("logged_in")) && "true".equals(jsonObject.getString("success"))) {
                    customerDetailBean customerDetailBean = new customerDetailBean();
                    JSONObject b2bOrder = jsonObject.getJSONObject("data").getJSONObject("b2b_order");
                    customerDetailBean.setB2b_id(b2bOrder.getString("b2b_id"));
                    customerDetailBean.setB2b_name(b2bOrder.getString("b2b_name"));
                    customerDetailBean.setShipping_address(b2bOrder.getString("shipping_address"));
                    customerDetailBean.setShipping_name(b2bOrder.getString("shipping_name"));
                    customerDetailBean.setShipping_telephone(b2bOrder.getString("shipping_telephone"));
                    customerDetailBean.setBtn_cancel(b2bOrder.getString("btn_cancel"));
                    customerDetailBean.setBtn_cancel_pay(b2bOrder.getString("btn_cancel_pay"));
                    customerDetailBean.setBtn_pay_balance(b2bOrder.getString("btn_pay_balance"));
                    customerDetailBean.setBtn_pay_deposit(b2bOrder.getString("btn_pay_deposit"));
                    customerDetailBean.setBtn_process(b2bOrder.getString("btn_process"));
                    customerDetailBean.setBtn_rating(b2bOrder.getString("btn_rating"));
                    customerDetailBean.setBtn_receipt(b2bOrder.getString("btn_receipt"));
                    customerDetailBean.setBtn_refund(b2bOrder.getString("btn_refund"));
                    customerDetailBean.setB2b_country_image(b2bOrder.getString("b2b_country_image"));
                    customerDetailBean.setCurrency_left_symbol(b2bOrder.getString("currency_left_symbol"));
                    // Added to the list before the nested arrays are read, so a failure in those
                    // sections still returns the bean, partly filled.
                    customerDetailBeanList.add(customerDetailBean);

                    //b2b_order_products
                    JSONArray b2b_order_products = b2bOrder.getJSONArray("b2b_order_products");
                    List<B2BOrderProductsBean> b2BOrderProductsBeanlist = new ArrayList<>();
                    for (int i = 0; i < b2b_order_products.length(); i++) {
                        B2BOrderProductsBean b2BOrderProductsBean = new B2BOrderProductsBean();
                        JSONObject jsonObject1 = b2b_order_products.getJSONObject(i);
                        b2BOrderProductsBean.setB2b_product_attribute_name(jsonObject1.getString("b2b_product_attribute_name"));
                        b2BOrderProductsBean.setB2b_product_image(jsonObject1.getJSONObject("b2b_product_image").getString("large"));
                        b2BOrderProductsBean.setB2b_product_name(jsonObject1.getString("b2b_product_name"));
                        b2BOrderProductsBean.setPrice(jsonObject1.getString("price"));
                        b2BOrderProductsBean.setQuantity(jsonObject1.getString("quantity"));
                        b2BOrderProductsBeanlist.add(b2BOrderProductsBean);
                    }
                    customerDetailBean.setDetailList(b2BOrderProductsBeanlist);

                    //b2b_order_total
                    JSONArray b2b_order_total = b2bOrder.getJSONArray("b2b_order_total");
                    List<B2bOrderTotalBean> B2bOrderTotalBeanList = new ArrayList<>();
                    for(int i=0;i<b2b_order_total.length();i++){
                        JSONObject jsonObject1 = b2b_order_total.getJSONObject(i);
                        B2bOrderTotalBean b2bOrderTotalBeanList=new B2bOrderTotalBean();
                        b2bOrderTotalBeanList.setCode(jsonObject1.getString("code"));
                        b2bOrderTotalBeanList.setTitle(jsonObject1.getString("title"));
                        b2bOrderTotalBeanList.setValue(jsonObject1.getString("value"));
                        B2bOrderTotalBeanList.add(b2bOrderTotalBeanList);
                    }
                    customerDetailBean.setTotalList(B2bOrderTotalBeanList);

                    //deposit_and_balance
                    JSONArray deposit_and_balance = b2bOrder.getJSONArray("deposit_and_balance");
                    List<DepositAndBalanceBean> DepositAndBalanceBeanList= new ArrayList<>();
                    for(int i=0;i<deposit_and_balance.length();i++){
                        JSONObject jsonObject1 = deposit_and_balance.getJSONObject(i);
                        DepositAndBalanceBean depositAndBalanceBean=new DepositAndBalanceBean();
                        depositAndBalanceBean.setCode(jsonObject1.getString("code"));
                        depositAndBalanceBean.setTitle(jsonObject1.getString("title"));
                        depositAndBalanceBean.setValue(jsonObject1.getString("value"));
                        DepositAndBalanceBeanList.add(depositAndBalanceBean);
                    }
                    customerDetailBean.setBalanceList(DepositAndBalanceBeanList);

                    //time_list
                    JSONArray time_list = b2bOrder.getJSONArray("time_list");
                    List<TimeListBean> TimeListBeanList= new ArrayList<>();
                    for(int i=0;i<time_list.length();i++){
                        JSONObject jsonObject1 = time_list.getJSONObject(i);
                        TimeListBean timeListBean=new TimeListBean();
                        timeListBean.setContent(jsonObject1.getString("content"));
                        timeListBean.setTitle(jsonObject1.getString("title"));
                        TimeListBeanList.add(timeListBean);
                    }
                    customerDetailBean.setTimeList(TimeListBeanList);

                    Log.e("奶茶 ====", "getCustomerJXData ");
                } else {
                    ToastUtil.NetworkToast(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customerDetailBeanList;
    }


    /**
     * getProducterJXData
     */
    public List<customerDetailBean> getProducterJXData(final FragmentActivity  activity, String URL) {
        String s = Httpconection.HttpClientGet(activity, URL);
        List<customerDetailBean> customerDetailBeanList = new ArrayList<>();

        Log.e("s","s === "+s);
        if (s != null) {
            try {
                // Declared final so the failure Runnable below can read the error array from it.
                final JSONObject jsonObject = new JSONObject(s);
                if ("true".equals(jsonObject.getString("logged_in")) && "true".equals(jsonObject.getString("success"))) {
                    customerDetailBean customerDetailBean = new customerDetailBean();
                    JSONObject b2bOrder = jsonObject.getJSONObject("data").getJSONObject("b2b_order");
                    customerDetailBean.setShipping_address(b2bOrder.getString("shipping_address"));
                    customerDetailBean.setShipping_name(b2bOrder.getString("shipping_name"));
                    customerDetailBean.setShipping_telephone(b2bOrder.getString("shipping_telephone"));
                    customerDetailBean.setBtn_process(b2bOrder.getString("btn_process"));
                    customerDetailBean.setBtn_cancel(b2bOrder.getString("btn_adopt"));
                    customerDetailBean.setBtn_cancel_pay(b2bOrder.getString("btn_refuse"));
                    customerDetailBean.setBtn_pay_balance(b2bOrder.getString("btn_upload_image"));
                    customerDetailBean.setBtn_pay_deposit(b2bOrder.getString("btn_finish_produce"));
                    customerDetailBean.setBtn_rating(b2bOrder.getString("btn_update_total"));
                    customerDetailBean.setBtn_receipt(b2bOrder.getString("btn_confirm_deliver"));
                    customerDetailBean.setBtn_refund(b2bOrder.getString("btn_refund"));
                    customerDetailBean.setCurrency_left_symbol(b2bOrder.getString("currency_left_symbol"));
                    customerDetailBean.setB2b_id(b2bOrder.getString("b2b_order_id"));
                    customerDetailBean.setDeposit(b2bOrder.getString("deposit"));
                    // If customer or its avatar is missing, parsing stops before the bean is added
                    // to the list, so the method returns an empty list.
                    customerDetailBean.setAvatar(b2bOrder.getJSONObject("customer").getJSONObject("avatar").getString("large"));

                    customerDetailBeanList.add(customerDetailBean);

                    //b2b_order_products
                    Log.e("厂家详情解析 ====", " 1111111111 ");
                    JSONArray b2b_order_products = b2bOrder.getJSONArray("b2b_order_products");
                    List<B2BOrderProductsBean> B2BOrderProductsBeanList = new ArrayList<>();
                    for (int i = 0; i < b2b_order_products.length(); i++) {
                        JSONObject jsonObject1 = b2b_order_products.getJSONObject(i);
                        B2BOrderProductsBean b2BOrderProductsBean = new B2BOrderProductsBean();
                        b2BOrderProductsBean.setB2b_product_attribute_name(jsonObject1.getString("b2b_product_attribute_name"));
                        b2BOrderProductsBean.setB2b_product_image(jsonObject1.getJSONObject("b2b_product_image").getString("large"));
                        b2BOrderProductsBean.setB2b_product_name(jsonObject1.getString("b2b_product_name"));
                        b2BOrderProductsBean.setPrice(jsonObject1.getString("price"));
                        b2BOrderProductsBean.setQuantity(jsonObject1.getString("quantity"));
                        B2BOrderProductsBeanList.add(b2BOrderProductsBean);
                    }
                    customerDetailBean.setDetailList(B2BOrderProductsBeanList);

                    //b2b_order_total
                    JSONArray b2b_order_total = b2bOrder.getJSONArray("b2b_order_total");
                    List<B2bOrderTotalBean> B2bOrderTotalBeanList = new ArrayList<>();
                    for (int i = 0; i < b2b_order_total.length(); i++) {
                        JSONObject jsonObject1 = b2b_order_total.getJSONObject(i);
                        B2bOrderTotalBean b2bOrderTotalBeanList = new B2bOrderTotalBean();
                        // Unlike the buyer parser, totals here keep only title and value; code is
                        // not read.
                        b2bOrderTotalBeanList.setTitle(jsonObject1.getString("title"));
                        b2bOrderTotalBeanList.setValue(jsonObject1.getString("value"));
                        B2bOrderTotalBeanList.add(b2bOrderTotalBeanList);
                    }
                    customerDetailBean.setTotalList(B2bOrderTotalBeanList);

                    //deposit_and_balance
                    JSONArray deposit_and_balance = b2bOrder.getJSONArray("deposit_and_balance");
                    List<DepositAndBalanceBean> DepositAndBalanceBeanList = new ArrayList<>();
                    for (int i = 0; i < deposit_and_balance.length(); i++) {
                        JSONObject jsonObject1 = deposit_and_balance.getJSONObject(i);
                        DepositAndBalanceBean depositAndBalanceBean = new DepositAndBalanceBean();
                        depositAndBalanceBean.setCode(jsonObject1.getString("code"));
                        depositAndBalanceBean.setTitle(jsonObject1.getString("title"));
                        depositAndBalanceBean.setValue(jsonObject1.getString("value"));
                        DepositAndBalanceBeanList.add(depositAndBalanceBean);
                    }
                    customerDetailBean.setBalanceList(DepositAndBalanceBeanList);

                    //time_list
                    JSONArray time_list = b2bOrder.getJSONArray("time_list");
                    List<TimeListBean> TimeListBeanList = new ArrayList<>();
                    for (int i = 0; i < time_list.length(); i++) {
                        JSONObject jsonObject1 = time_list.getJSONObject(i);
                        TimeListBean timeListBean = new TimeListBean();
                        timeListBean.setContent(jsonObject1.getString("content"));
                        timeListBean.setTitle(jsonObject1.getString("title"));
                        TimeListBeanList.add(timeListBean);
                    }
                    customerDetailBean.setTimeList(TimeListBeanList);


                } else {
                    // On a failed check, shows the first server error message and closes the
                    // activity, both on the UI thread. If the error array is missing or empty,
                    // get(0) throws, the JSONException is caught inside the Runnable, and the
                    // activity stays open.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtil.ToastString(jsonObject.getJSONArray("error").get(0).toString());
                                activity.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customerDetailBeanList;
    }

    /**
     * 用户查看费用
     */
    public CustomerFeesDeatailBean getFeesDeatailList(String FeesDeatailData) {
        if (FeesDeatailData != null) {

            LogUtils.showLargeLog(FeesDeatailData, 4000, "用户查看费用");

            return new Gson().fromJson(FeesDeatailData,CustomerFeesDeatailBean.class);

        }
        return null;
    }

    /**
     * 厂家修改费用
     */
    public ProducterTotalsBean producterModifyFees(String producterAddFeesData) {
        if (producterAddFeesData != null) {
            LogUtils.showLargeLog( producterAddFeesData, 4000, "厂家修改费用");
            return new Gson().fromJson( producterAddFeesData,ProducterTotalsBean.class);
        }
        return null;
    }


    /**
     * b2b分类搜索接口
     */
    public static Map<String, Object> getCategoryList(Activity mContext, String k) {
        Map<String, Object> map = null;
        String url = Global.b2bSearch + k.trim();
        try {
            String result = HttpCilent.getResult(mContext, url);
            Log.e("=======result123====", result + "/////");
            if (result != null && result != null) {
                map = getCategoryJson(result);
            }
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * 解析json
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getCategoryJson(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> selflist = new ArrayList<String>();
        List<String> otherlist = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject categorysObject = jsonObject.getJSONObject("categories");
            if (categorysObject.has("self")) {
                JSONArray array = categorysObject.getJSONArray("self");
                for (int i = 0; i < array.length(); i++) {
                    // Elements are turned into strings whatever their JSON type, so a nested
                    // object becomes its JSON text.
                    selflist.add(array.get(i).toString());
                }
            }
            if (categorysObject.has("other")) {
                JSONArray array = categorysObject.getJSONArray("other");
                for (int i = 0; i < array.length(); i++) {
                    otherlist.add(array.get(i).toString());
                }
            }
            map.put("self", selflist);
            map.put("other", otherlist);
            List<String> sellegs = (List<String>) map.get("self");
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Decides from the type of the b2b value. When it is a JSON object, Gson maps the whole
     * response onto HaveB2BBean; any other value, such as null, false or an array, gives a bean
     * with success set to false. It returns null when no response arrives or when b2b is missing,
     * because get throws in that case.
     */
    public static HaveB2BBean getProducterData(final Activity activity, String URL) {
        String s = Httpconection.HttpClientGet(activity, URL);
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                Object b2b = jsonObject.get("b2b");
                if (b2b instanceof JSONObject) {
                    return new Gson().fromJson(s, HaveB2BBean.class);
                } else {
                    HaveB2BBean haveB2BBean = new HaveB2BBean();
                    haveB2BBean.setSuccess(false);
                    return haveB2BBean;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 用户端售后原因
     * @param data
     * @return
     */
    public static CustomerAfterReasonBean getCustomerAfterSalseReaonBean(String data) {
        if (data != null) {
            return new Gson().fromJson(data, CustomerAfterReasonBean.class);
        } else {
            return null;
        }

    }


    /**
     * 商家售后数据
     */
    public static ProducterrAfterSaleBean getProducterAfterSaleBean(String data) {
        if (data != null) {
            return new Gson().fromJson(data, ProducterrAfterSaleBean.class);
        } else {
            return null;
        }
    }


    /**
     * 用户端售后数据
     */
    public static CustomerAfterSaleBean getCustomerAfterSaleBean(String data) {
        if (data != null) {
            return new Gson().fromJson(data, CustomerAfterSaleBean.class);
        } else {
            return null;
        }
    }


    /**
     * 商家退款详情
     */
    public ProducterRefundDeitailDataBean getProducterRefunedDetailBean(String data) {
        if (data != null) {
            return new Gson().fromJson(data, ProducterRefundDeitailDataBean.class);
        } else {
            return null;
        }
    }

    /**
     * 用户端退款详情
     */
    public CustomerRufundDetailDateBean getCustomerRefunedDetailBean(String data) {
        if (data != null) {
            return new Gson().fromJson(data, CustomerRufundDetailDateBean.class);
        } else {
            return null;
        }
    }


}
