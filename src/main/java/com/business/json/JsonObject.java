/*
 * Static helpers that call the app's HTTP wrappers (HttpCilent and Httpconection) with URLs built
 * from Global constants plus ids and query parameters, then turn the JSON replies into the app's
 * entity objects: banners, orders, refunds, vouchers, ratings, carts and shop products. Many
 * network methods have a twin that takes the raw reply text or a JSONObject, so one parser serves
 * several endpoints; getRefundList(String), for example, backs refund searches, refund pages and
 * order refund lists. Failures are mostly caught, printed and reported as null. Server error
 * arrays are joined one message per line and shown through runOnUiThread or a main-Looper Handler,
 * so callers may run these methods off the UI thread. Several methods also reach outward: they set
 * counters on a specific calling Activity, flip DataHelper flags, write MainApplication's shop
 * info, or start another Activity.
 */
package com.business.json;

import Decoder.BASE64Decoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.BeanUtil;
import com.android.modle.LOG;
import com.bravimex.global2buy.R;
import com.business.activity.BussinessOrderActivity;
import com.business.activity.CustomerRefundActivity;
import com.business.activity.MyOrderActivity;
import com.business.activity.MyVolumeActivity;
import com.business.activity.NegotiateRefundActivity;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.AppBanner;
import com.business.entity.AppBanners;
import com.business.entity.Attributes;
import com.business.entity.CategoryImage;
import com.business.entity.CollectionStore;
import com.business.entity.Evaluation;
import com.business.entity.License;
import com.business.entity.MySet;
import com.business.entity.Order;
import com.business.entity.PayMent;
import com.business.entity.Recorde;
import com.business.entity.Refund;
import com.business.entity.Reply;
import com.business.entity.ServerOrder;
import com.business.entity.Share;
import com.business.entity.ShopCategory1;
import com.business.entity.ShopProduct;
import com.business.entity.ShoppingCart;
import com.business.entity.StoreServer;
import com.business.entity.Volume;
import com.business.util.PictureHelper;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.bean.Category;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmapScale;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
	/**
	 * Shared static URL, written only by agreeRefund; every other method builds its URL in a local
	 * variable or parameter that hides this field.
	 */
	private static String url;
	/**
	 * Shared static reply, written only by cancleRefund and read by the Runnable that method posts
	 * to the UI thread; other methods declare a local result that hides this field.
	 */
	private static String result;
	
	/**
	 * 根据地址保存图片
	 * @param url
	 * @return
	 */
	public static File getHttpBitmap(String url) {  
	       URL myFileUrl = null;  
	       Bitmap bitmap = null;  
	       try {  
	           myFileUrl = new URL(url);  
	           // A MalformedURLException or IOException is only printed, and bitmap then stays
	           // null, in which case null is returned without saving.
	           HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();  
	           InputStream is = conn.getInputStream();  
	           // BitmapFactory.decodeStream gives null when the bytes are not a decodable image,
	           // and that also leads to a null return below.
	           bitmap = BitmapFactory.decodeStream(is);  
	           is.close();  
	       } catch (MalformedURLException e) {  
	           e.printStackTrace();  
	       } catch (IOException e) {  
	           e.printStackTrace();  
	       }  
	       // A decoded bitmap is handed to saceFile, so every successful call writes the same file
	       // on external storage and returns it.
	       return bitmap == null ? null : saceFile(bitmap);  
	   } 
	/**
	 * 保存图片
	 * @param bitmap
	 * @return
	 */
    public static File saceFile(Bitmap bitmap) {// 保存图片  
        // The name is fixed, so each call replaces the file written by the previous call rather
        // than creating a new one.
        String filename = "xiaochun.png";  
        File file = new File(Environment.getExternalStorageDirectory() + "/",  
                filename);  
        try {  
            FileOutputStream out = new FileOutputStream(file);  
            // The bitmap is encoded as JPEG at quality 100 into the stream, then flushed and
            // closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  
            out.flush();  
            out.close();  
          
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        // The File is returned even if opening or writing threw and was only printed, so a
        // non-null result does not prove the image is on disk.
        return file;
    }
    
	/**
	 * 获取头部广告的图片地址
	 * 
	 * @param mActivity
	 */
	public static Map<String, Object> getMoudleImage(Activity mActivity, String url) throws Exception {
		// The map stays empty unless the reply's success reads "true"; when it does, all six keys
		// are put, each holding an AppBanners that stays empty if its section was absent or total
		// was 0.
		Map<String, Object> map = new HashMap<String, Object>();
		AppBanners bannerTops = new AppBanners();
		AppBanners bannerCenters = new AppBanners();
		AppBanners bannerButtoms = new AppBanners();
		AppBanners adv = new AppBanners();
		AppBanners pgold = new AppBanners();
		AppBanners popup = new AppBanners();
		String result = HttpCilent.getImage(mActivity, url);
		LOG.show(result, 3000);
		if (result != null) {
			JSONObject object = new JSONObject(result);
			if (object.getString("success").equals("true")) {
				// A total of 0 skips every section, so the caller still receives the six keys, but
				// with AppBanners that have no title or list set.
				if (object.getInt("total") != 0) {
					JSONObject obj = object.getJSONObject("app_banners");
					// A "top13" section is used in preference to "top"; whichever is found fills
					// the banners stored under the "top" key, and if neither is present those
					// banners stay empty.
					if (obj.has("top13")) {
						JSONObject objectTop = obj.getJSONObject("top13");
						bannerTops.setTitle(objectTop.getString("title"));
						JSONArray array = objectTop.getJSONArray("options");
						List<AppBanner> bannersListTop = new ArrayList<AppBanner>();
						// Each option must carry every field read here except title, and
						// login_required, width and height must be numeric; a missing key throws
						// JSONException out of the method and the whole map is lost.
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerTop = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerTop.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerTop.setDeadline(object2
									.getString("deadline"));
							bannerTop.setImage(object2.getString("image"));
							bannerTop.setLogin_required(object2
									.getInt("login_required"));
							bannerTop.setLink(object2.getString("link"));
							bannerTop.setModule(object2.getString("module"));
							bannerTop.setPosition(object2
									.getString("position"));
							bannerTop.setPosition_value(object2
									.getString("position_value"));
							bannerTop.setStart_time(object2
									.getString("start_time"));
							bannerTop.setStatus(object2.getString("status"));
							bannerTop.setType(object2.getString("type"));
							bannerTop.setWidth(object2
									.getInt("width"));
							bannerTop.setHeight(object2
									.getInt("height"));
							bannerTop.setDescription(object2
									.getString("description"));
							// title is optional per option; without it the AppBanner keeps
							// whatever title it was built with.
							if (object2.has("title")) {
								bannerTop.setTitle(object2
										.getString("title"));
							}
							bannersListTop.add(bannerTop);
						}
						bannerTops.setList(bannersListTop);
					} else if (obj.has("top")) {
						JSONObject objectTop = obj.getJSONObject("top");
						bannerTops.setTitle(objectTop.getString("title"));
						JSONArray array = objectTop.getJSONArray("options");
						List<AppBanner> bannersListTop = new ArrayList<AppBanner>();
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerTop = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerTop.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerTop.setDeadline(object2
									.getString("deadline"));
							bannerTop.setImage(object2.getString("image"));
							bannerTop.setLogin_required(object2
									.getInt("login_required"));
							bannerTop.setLink(object2.getString("link"));
							bannerTop.setModule(object2.getString("module"));
							bannerTop.setPosition(object2
									.getString("position"));
							bannerTop.setPosition_value(object2
									.getString("position_value"));
							bannerTop.setStart_time(object2
									.getString("start_time"));
							bannerTop.setStatus(object2.getString("status"));
							bannerTop.setType(object2.getString("type"));
							bannerTop.setWidth(object2
									.getInt("width"));
							bannerTop.setHeight(object2
									.getInt("height"));
							bannerTop.setDescription(object2
									.getString("description"));
							if (object2.has("title")) {
								bannerTop.setTitle(object2
										.getString("title"));
							}
							bannersListTop.add(bannerTop);
						}
						bannerTops.setList(bannersListTop);
					}
					// The center, bottom, adv, pgold and popup sections repeat the same options
					// layout and are each parsed only if their key is present, independently of
					// one another.
					if (obj.has("center")) {
						JSONObject objectCenter = obj.getJSONObject("center");
						bannerCenters.setTitle(objectCenter.getString("title"));
						JSONArray array = objectCenter.getJSONArray("options");
						List<AppBanner> bannersListCenter = new ArrayList<AppBanner>();
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerCenter = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerCenter.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerCenter.setDeadline(object2
									.getString("deadline"));
							bannerCenter.setImage(object2.getString("image"));
							bannerCenter.setLogin_required(object2
									.getInt("login_required"));
							bannerCenter.setLink(object2.getString("link"));
							bannerCenter
									.setModule(object2.getString("module"));
							bannerCenter.setPosition(object2
									.getString("position"));
							bannerCenter.setPosition_value(object2
									.getString("position_value"));
							bannerCenter.setStart_time(object2
									.getString("start_time"));
							bannerCenter
									.setStatus(object2.getString("status"));
							bannerCenter.setType(object2.getString("type"));
							bannerCenter.setWidth(object2
									.getInt("width"));
							bannerCenter.setHeight(object2
									.getInt("height"));
							bannerCenter.setDescription(object2
									.getString("description"));
							if (object2.has("title")) {
								bannerCenter.setTitle(object2
										.getString("title"));
							}
							bannersListCenter.add(bannerCenter);
						}
						bannerCenters.setList(bannersListCenter);
					}
					if (obj.has("bottom")) {
						JSONObject objectBottom = obj.getJSONObject("bottom");
						bannerButtoms
								.setTitle(objectBottom.getString("title"));
						JSONArray array = objectBottom.getJSONArray("options");
						List<AppBanner> bannersListButtom = new ArrayList<AppBanner>();
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerBottom = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerBottom.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerBottom.setDeadline(object2
									.getString("deadline"));
							bannerBottom.setImage(object2.getString("image"));
							bannerBottom.setLogin_required(object2
									.getInt("login_required"));
							bannerBottom.setLink(object2.getString("link"));
							bannerBottom
									.setModule(object2.getString("module"));
							bannerBottom.setPosition(object2
									.getString("position"));
							bannerBottom.setPosition_value(object2
									.getString("position_value"));
							bannerBottom.setStart_time(object2
									.getString("start_time"));
							bannerBottom
									.setStatus(object2.getString("status"));
							bannerBottom.setType(object2.getString("type"));
							bannerBottom.setWidth(object2
									.getInt("width"));
							bannerBottom.setHeight(object2
									.getInt("height"));
							bannerBottom.setDescription(object2
									.getString("description"));
							if (object2.has("title")) {
								bannerBottom.setTitle(object2
										.getString("title"));
							}
							bannersListButtom.add(bannerBottom);
						}
						bannerButtoms.setList(bannersListButtom);
					}
					if (obj.has("adv")) {
						JSONObject objectBottom = obj.getJSONObject("adv");
						adv.setTitle(objectBottom.getString("title"));
						JSONArray array = objectBottom.getJSONArray("options");
						List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerBottom = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerBottom.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerBottom.setDeadline(object2
									.getString("deadline"));
							bannerBottom.setImage(object2.getString("image"));
							bannerBottom.setLogin_required(object2
									.getInt("login_required"));
							bannerBottom.setLink(object2.getString("link"));
							bannerBottom
									.setModule(object2.getString("module"));
							bannerBottom.setPosition(object2
									.getString("position"));
							bannerBottom.setPosition_value(object2
									.getString("position_value"));
							bannerBottom.setStart_time(object2
									.getString("start_time"));
							bannerBottom
									.setStatus(object2.getString("status"));
							bannerBottom.setType(object2.getString("type"));
							bannerBottom.setWidth(object2
									.getInt("width"));
							bannerBottom.setHeight(object2
									.getInt("height"));
							bannerBottom.setDescription(object2
									.getString("description"));
							if (object2.has("title")) {
								bannerBottom.setTitle(object2
										.getString("title"));
							}
							bannersListAdv.add(bannerBottom);
						}
						adv.setList(bannersListAdv);
					}
					if (obj.has("pgold")) {
						JSONObject objectBottom = obj.getJSONObject("pgold");
						pgold.setTitle(objectBottom.getString("title"));
						JSONArray array = objectBottom.getJSONArray("options");
						List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerBottom = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerBottom.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerBottom.setDeadline(object2
									.getString("deadline"));
							bannerBottom.setImage(object2.getString("image"));
							bannerBottom.setLogin_required(object2
									.getInt("login_required"));
							bannerBottom.setLink(object2.getString("link"));
							bannerBottom
									.setModule(object2.getString("module"));
							bannerBottom.setPosition(object2
									.getString("position"));
							bannerBottom.setPosition_value(object2
									.getString("position_value"));
							bannerBottom.setStart_time(object2
									.getString("start_time"));
							bannerBottom
									.setStatus(object2.getString("status"));
							bannerBottom.setType(object2.getString("type"));
							bannerBottom.setWidth(object2
									.getInt("width"));
							bannerBottom.setHeight(object2
									.getInt("height"));
							bannerBottom.setDescription(object2
									.getString("description"));
							if (object2.has("title")) {
								bannerBottom.setTitle(object2
										.getString("title"));
							}
							bannersListAdv.add(bannerBottom);
						}
						pgold.setList(bannersListAdv);
					}
					if (obj.has("popup")) {
						JSONObject objectBottom = obj.getJSONObject("popup");
						popup.setTitle(objectBottom.getString("title"));
						JSONArray array = objectBottom.getJSONArray("options");
						List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
						for (int i = 0; i < array.length(); i++) {
							AppBanner bannerBottom = new AppBanner();
							JSONObject object2 = array.getJSONObject(i);
							bannerBottom.setApp_banner_id(object2
									.getString("app_banner_id"));
							bannerBottom.setDeadline(object2
									.getString("deadline"));
							bannerBottom.setImage(object2.getString("image"));
							bannerBottom.setLogin_required(object2
									.getInt("login_required"));
							bannerBottom.setLink(object2.getString("link"));
							bannerBottom
									.setModule(object2.getString("module"));
							bannerBottom.setPosition(object2
									.getString("position"));
							bannerBottom.setPosition_value(object2
									.getString("position_value"));
							bannerBottom.setStart_time(object2
									.getString("start_time"));
							bannerBottom
									.setStatus(object2.getString("status"));
							bannerBottom.setType(object2.getString("type"));
							bannerBottom.setWidth(object2
									.getInt("width"));
							bannerBottom.setHeight(object2
									.getInt("height"));
							bannerBottom.setDescription(object2
									.getString("description"));
							if (object2.has("title")) {
								bannerBottom.setTitle(object2
										.getString("title"));
							}
							bannersListAdv.add(bannerBottom);
						}
						popup.setList(bannersListAdv);
					}
				}
				map.put("top", bannerTops);
				map.put("center", bannerCenters);
				map.put("bottom", bannerButtoms);
				map.put("adv", adv);
				map.put("pgold", pgold);
				map.put("popup", popup);

			}
		}
		return map;
	}

	/**
	 * Reads a reply's success flag. true returns true; false reads error.warning, shows it as a
	 * toast and returns false; unparsable text or a missing key is printed and also gives false.
	 */
	public static boolean isMinimum(String str) {
		try {
			JSONObject json = new JSONObject(str);
			if (json.getBoolean("success")) {
				return true;
			} else {
				// The toast is posted to the main looper so that it can be shown from a worker
				// thread.
				final String warning = json.getJSONObject("error").getString(
						"warning");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.ToastString(warning);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Posts the given JSON to Global.share and lets BeanUtil.mShare build the Share from the
	 * reply; a null reply or any exception gives null.
	 */
	public static Share share(Activity mActivity, JSONObject json) {
		String url = Global.share;
		try {
			String result = HttpCilent.Httppost(mActivity, url, json);
			Log.e("..........", "result==" + result);
			if (result != null) {
				return BeanUtil.getInstance().mShare(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取内容分享的内容
	 * 
	 * @param mActivity
	 * @param json
	 * @return
	 */
	public static String getShare(Activity mActivity, JSONObject json) {
		// Same request as share, but only the reply's "text" field is returned; a reply without it
		// throws inside the try and gives null.
		String url = Global.share;
		try {
			String result = HttpCilent.Httppost(mActivity, url, json);
			Log.e("..........", "result==" + result);
			if (result != null) {
				return new JSONObject(result).getString("text");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts to Global.get_blocked with no body and returns get.status on success. On failure the
	 * error array is joined and toasted on the UI thread and null is returned; an exception,
	 * including a malformed reply, also gives null.
	 */
	public static String getShopStatus(final Activity mActivity) {
		String url = Global.get_blocked;
		String str = null;
		try {
			String result = HttpCilent.Httppost(mActivity, url, null);
			Log.e(".....JsonObject....", "result==" + result);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				// getString turns a JSON boolean into its text, so a success field of true or of
				// "true" both reach the status branch.
				if (json.getString("success").equals(true)
						|| json.getString("success").equals("true")) {
					str = json.getJSONObject("get").getString("status");
				} else {
					JSONArray jsonarray = json.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < jsonarray.length(); i++) {
						buffer.append(jsonarray.get(i).toString()).append("\n");
					}
					// Removes the trailing newline the loop leaves: errors ["a","b"] build
					// "a\nb\n" and end as "a\nb". An empty error array leaves nothing to remove,
					// and the exception that raises is taken by the catch below.
					buffer.deleteCharAt(buffer.length() - 1);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.ToastString(buffer.toString());
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * GETs Global.sumPoint and returns sum_point as text; a null reply, or a reply that is not
	 * JSON or has no such key, returns "0".
	 */
	public static String getSumpoint(Activity mActivity) {
		String url = Global.sumPoint;
		String result = HttpCilent.getResult(mActivity, url);
		Log.e(".....JsonObject....", "result==" + result);
		if (result != null) {
			try {
				return new JSONObject(result).getString("sum_point");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "0";
	}

	/**
	 * Posts bank details to upbank or refund_bank plus order_id, chosen by id 0 or 1. A non-null
	 * reply opens NegotiateRefundActivity with refund_order_id and id as extras, finishes the
	 * calling Activity, and is returned.
	 */
	public static String upBankInforShopping(Activity mActivity,
			JSONObject json, String order_id, String refund_order_id, int id) {
		String url = null;
		String str = null;
		// Only ids 0 and 1 set a URL; any other id passes null to Httppost.
		if (id == 0) {
			url = Global.upbank + order_id;
		} else if (id == 1) {
			url = Global.refund_bank + order_id;
		}
		try {
			str = HttpCilent.Httppost(mActivity, url, json);
			Log.e("..upBankInfor....", str + "////");
			if (str != null) {
				Log.e("..upBankInfor....", str + "/111111///"
						+ BusApplication.getInstance().isRefesh());

				Intent intent = new Intent();
				intent.setClass(mActivity, NegotiateRefundActivity.class);
				intent.putExtra("refund_id", refund_order_id);
				intent.putExtra("id", id);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception clears the reply, so null covers a failed post as well as a failure
			// while starting the next screen.
			str = null;
		}
		return str;
	}

	/**
	 * Same flow as upBankInforShopping, except one id, shop_order_refund_id, goes both into the
	 * URL and into the refund_id extra for NegotiateRefundActivity.
	 */
	public static String upBankInfor(Activity mActivity, JSONObject json,
			String shop_order_refund_id, int id) {
		String url = null;
		String str = null;
		if (id == 0) {
			url = Global.upbank + shop_order_refund_id;
		} else if (id == 1) {
			url = Global.refund_bank + shop_order_refund_id;
		}
		try {
			str = HttpCilent.Httppost(mActivity, url, json);
			Log.e("..upBankInfor....", str + "////");
			if (str != null) {
				Log.e("..upBankInfor....", str + "/111111///"
						+ BusApplication.getInstance().isRefesh());

				Intent intent = new Intent();
				intent.setClass(mActivity, NegotiateRefundActivity.class);
				intent.putExtra("refund_id", shop_order_refund_id);
				intent.putExtra("id", id);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	/**
	 * GETs the banks for an area (Global.bank plus area_id). The reply is a bare JSON array of
	 * {name, id}, and each id is stored through setMy_name. A null reply or any malformed item
	 * returns null rather than a partial list.
	 */
	public static List<MySet> getBankList(Activity mActivity, int area_id) {
		List<MySet> list = new ArrayList<MySet>();
		String url = Global.bank + area_id;
		String result = HttpCilent.getResult(mActivity, url);
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					MySet myset = new MySet();
					JSONObject json = array.getJSONObject(i);
					myset.setName(json.getString("name"));
					myset.setMy_name(json.getInt("id"));
					list.add(myset);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same parsing as getBankList, applied to the Global.areas reply; items keep server order, and
	 * the result is null on failure.
	 */
	public static List<MySet> getAreaList(Activity mActivity) {
		List<MySet> list = new ArrayList<MySet>();
		String url = Global.areas;
		String result = HttpCilent.getResult(mActivity, url);
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					MySet myset = new MySet();
					JSONObject json = array.getJSONObject(i);
					myset.setName(json.getString("name"));
					myset.setMy_name(json.getInt("id"));
					list.add(myset);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * GETs one product by id from Global.modify_server and parses it with shop_product; a null
	 * reply or any parse error gives null.
	 */
	public static ShopProduct getProduct(Activity mActivity,
			String shop_product_id) {
		String url = Global.modify_server + shop_product_id;
		try {
			String result = HttpCilent.getResult(mActivity, url);
			Log.e("..result....", result + "////");
			if (result != null) {
				return shop_product(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses one product object. name, description, score, sales, expired, image.large and an
	 * attributes array are required, and a missing one throws to the caller. images and ratings
	 * are optional: without images the image list is empty, and without ratings the rating list is
	 * left unset. Each attribute keeps its id, its name and its format_price.
	 */
	public static ShopProduct shop_product(String result) throws JSONException {
		ShopProduct product = new ShopProduct();
		JSONObject json = new JSONObject(result);
		product.setShop_product_id(json.getString("shop_product_id"));
		product.setName(json.getString("name"));
		product.setCustomer_id(json.getString("customer_id"));
		product.setDescription(json.getString("description"));
		product.setScore(json.getDouble("score"));
		product.setScore_number(json.getString("score_count"));
		product.setSales(json.getString("sales"));
		product.setExpired(json.getString("expired"));
		product.setImage(json.getJSONObject("image").getString("large"));
		List<Attributes> list = new ArrayList<Attributes>();
		JSONArray array = json.getJSONArray("attributes");
		for (int i = 0; i < array.length(); i++) {
			JSONObject objet = array.getJSONObject(i);
			Attributes att = new Attributes();
			att.setShop_product_attribute_id(objet
					.getInt("shop_product_attribute_id"));
			att.setShop_product_attribute_name(objet.getString("name"));
			att.setPrice(objet.getString("format_price"));
			list.add(att);
		}
		product.setList(list);
		List<String> image_list = new ArrayList<String>();
		if (json.has("images")) {
			JSONArray image_array = json.getJSONArray("images");
			for (int i = 0; i < image_array.length(); i++) {
				image_list.add(image_array.getJSONObject(i).getString("image"));
			}
		}
		product.setImage_list(image_list);
		if (json.has("ratings")) {
			// Ratings are reparsed by getMyRating from their text form; a bad rating makes only
			// that list null, and the product is still returned.
			product.setEva_list(JsonObject.getMyRating(json
					.getJSONArray("ratings").toString()));
		}
		return product;
	}

	/**
	 * Posts the edited cart array through HttpCilent.addJson to Global.shopcart_edit and returns
	 * the raw reply, or null if the call threw.
	 */
	public static String editShopCart(Activity mActivity, JSONArray array) {
		String url = Global.shopcart_edit;
		String str = null;
		try {
			str = HttpCilent.addJson(mActivity, url, array);
			Log.e("..result....", str + "////");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Posts the chosen cart items, then parses the reply's "data" object with the JSONObject
	 * overload of upOrder, the same parser payOrder uses for an existing order.
	 */
	public static Order upOrder(Activity mActivity, JSONArray array) {
		String url = Global.upOrder;
		try {
			String result = HttpCilent.addJson(mActivity, url, array);
			Log.e(".................", "result==" + result);
			if (result != null) {
				return upOrder(new JSONObject(result).getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the checkout summary. A customer_point that reads below zero as an int is stored as
	 * 0.00, so -3 becomes 0.00 while 12 stays 12.0. Every entry of each shop's shop_order_products
	 * becomes its own ShoppingCart that repeats its shop's id, name, category image, comment and
	 * format_total: two shops with three and one products give four entries.
	 */
	public static Order upOrder(JSONObject json) throws JSONException {
		Order order = new Order();
		order.setFormat_order_total_price(json
				.getDouble("format_order_total_price"));
		if (json.getInt("customer_point") < 0) {
			order.setCustomer_point(0.00);
		} else {
			order.setCustomer_point(json.getDouble("customer_point"));
		}
		order.setOrder_total_price(json.getDouble("order_total_price"));
		order.setPoint_rate(json.getDouble("point_rate"));
		order.setCurrency_rate(json.getDouble("currency_rate"));
		JSONArray array = json.getJSONArray("payment_methods");
		List<PayMent> list = new ArrayList<PayMent>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject payment = array.getJSONObject(i);
			PayMent pay = new PayMent();
			pay.setPayment_code(payment.getString("payment_code"));
			pay.setName(payment.getString("name"));
			pay.setLogo(payment.getString("logo"));
			list.add(pay);
		}
		order.setPay_list(list);
		List<ShoppingCart> cart_list = new ArrayList<ShoppingCart>();
		JSONArray shop_orders = json.getJSONArray("shop_orders");
		for (int i = 0; i < shop_orders.length(); i++) {
			JSONObject json_ = (JSONObject) shop_orders.get(i);
			JSONArray shop_order_products = json_
					.getJSONArray("shop_order_products");
			for (int j = 0; j < shop_order_products.length(); j++) {
				JSONObject jsonobject = shop_order_products.getJSONObject(j);
				ShoppingCart shop = new ShoppingCart();
				shop.setShop_id(json_.getString("shop_id"));
				shop.setName(json_.getString("shop_name"));
				shop.setShop_category_image(json_
						.getString("shop_category_image"));
				shop.setMessage(json_.getString("comment"));
				// shop_cart_id may be absent, in which case the ShoppingCart keeps its default
				// value.
				if (jsonobject.has("shop_cart_id")) {
					shop.setShop_cart_id(jsonobject.getString("shop_cart_id"));
				}
				shop.setShop_product_name(jsonobject
						.getString("shop_product_name"));
				shop.setShop_product_attribute_name(jsonobject
						.getString("shop_product_attribute_name"));
				shop.setTotal_price(json_.getString("format_total"));
				shop.setShop_product_price_1(jsonobject
						.getString("format_price"));
				shop.setQuantity(jsonobject.getInt("quantity"));
				shop.setShop_product_image(jsonobject.getJSONObject(
						"shop_product_image").getString("large"));
				cart_list.add(shop);
			}
		}
		order.setCart_list(cart_list);
		return order;
	}

	/**
	 * 获取协商退款详情
	 * 
	 * @param mActivity
	 * @param refund_id
	 * @return
	 */
	public static String refundInfo(Activity mActivity, String refund_id) {
		// The GET reply is discarded; the method hands back the refund_id it was given.
		String url = Global.refund + "/info/" + refund_id;
		HttpCilent.getResult(mActivity, url);
		return refund_id;
	}

	/**
	 * 同意订单退货
	 * 
	 * @param mActivity
	 * @param refund_id
	 * @param id
	 * @return
	 */
	public static String agreeRefund(Activity mActivity, String refund_id,
			int id) {
		// This writes the shared static url field, not a local: id 0 confirms through
		// refund/business, and any other id through producterconfirm. The raw reply, or null after
		// an exception, is returned.
		if (id == 0) {
			url = Global.refund + "/business/" + refund_id;
		} else {
			url = Global.producterconfirm + refund_id;
		}
		String str = null;
		try {
			str = HttpCilent.Httppost(mActivity, url, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * GETs the intervene endpoint under refund (id 0) or shop_refund (id 1) and returns the raw
	 * reply; any other id passes a null URL to getResult.
	 */
	public static String applyJoin(Activity mActivity, String refund_id, int id) {
		String url = null;
		if (id == 0) {
			url = Global.refund + "/intervene/" + refund_id;
		} else if (id == 1) {
			url = Global.shop_refund + "/intervene/" + refund_id;
		}
		String result = HttpCilent.getResult(mActivity, url);
		Log.e("..result....", "result==" + result);
		return result;
	}

	/**
	 * Posts a reply in a refund negotiation. id picks the endpoint: 0 refund/reply, 1
	 * shop_refund/consult, 2 and 3 the two b2b help-response URLs. Ids 2 and 3 parse the reply
	 * with getProducterRefund and the rest with getRefund; a null reply or any exception returns
	 * null.
	 */
	public static Refund upRefund(Activity mActivity, String refund_id,
			JSONObject json, int id) {
		List<Reply> reply_list = new ArrayList<Reply>();
		String url = null;
		if (id == 0) {
			url = Global.refund + "/reply/" + refund_id;
		} else if (id == 1) {
			url = Global.shop_refund + "/consult/" + refund_id;
		} else if (id == 2) {
			url = Global.b2bProducterHelpResonsePostURL + refund_id;
		} else if (id == 3) {
			url = Global.b2bCusromerHelpResonsePostURL + refund_id;
		}
		try {
			String result = HttpCilent.Httppost(mActivity, url, json);
			Log.e("result", "upRefund " + result);
			if (result != null) {
				if (id != 2 && id != 3) {
					return getRefund(result);
				} else {
					return getProducterRefund(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the negotiation history for the same four id cases as upRefund, but through the b2b
	 * process URLs for ids 2 and 3 and with Httpconection.HttpClientGet.
	 */
	public static Refund getRefundReplies(Activity mActivity, String refund_id,
			int id) {
		String url = null;
		if (id == 0) {
			url = Global.refund + "/reply/" + refund_id;
		} else if (id == 1) {
			url = Global.shop_refund + "/consult/" + refund_id;
		} else if (id == 2) {
			url = Global.producterGetRefundProcess + refund_id;
		} else if (id == 3) {
			url = Global.customerGetRefundProcess + refund_id;
		}
		String result = Httpconection.HttpClientGet(mActivity, url);
		Log.e("协商退款", "result == " + result);
		// A reply equal to "error" returns null; any other text goes to the parser, which returns
		// null itself when the expected keys are missing.
		if (!result.equals("error")) {
			if (id != 2 && id != 3) {
				return getRefund(result);
			} else {
				return getProducterRefund(result);
			}
		} else {
			return null;
		}
	}

	/**
	 * Reads data.intervened, data.status and the refund_consults thread. A missing key makes the
	 * whole Refund null; a thread that fails inside getReplyList instead gives a Refund whose
	 * reply list is null.
	 */
	public static Refund getRefund(String result) {
		Refund refund = new Refund();
		try {
			JSONObject shop_order_refund = new JSONObject(result)
					.getJSONObject("data");
			refund.setIntervened(shop_order_refund.getString("intervened"));
			refund.setStatus(shop_order_refund.getString("status"));
			JSONArray shop_order_refund_replies = shop_order_refund
					.getJSONArray("refund_consults");
			refund.setReply_list(getReplyList(shop_order_refund_replies));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("协商退款", "Exception == " + e.toString());
			refund = null;
		}
		return refund;
	}

	/**
	 * Same as getRefund, except the thread comes from b2b_refund_order_processes and is read by
	 * producterGetReplyList.
	 */
	public static Refund getProducterRefund(String result) {
		Refund refund = new Refund();
		try {
			JSONObject shop_order_refund = new JSONObject(result)
					.getJSONObject("data");
			refund.setIntervened(shop_order_refund.getString("intervened"));
			refund.setStatus(shop_order_refund.getString("status"));
			JSONArray shop_order_refund_replies = shop_order_refund
					.getJSONArray("b2b_refund_order_processes");
			refund.setReply_list(producterGetReplyList(shop_order_refund_replies));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("协商退款", "Exception == " + e.toString());
			refund = null;
		}
		return refund;
	}

	/**
	 * Each consult needs title, replier, content, date_added and title_name; images is optional
	 * and becomes an empty list when absent. One bad entry discards the whole list and returns
	 * null.
	 */
	public static List<Reply> getReplyList(JSONArray shop_order_refund_replies) {
		List<Reply> list = new ArrayList<Reply>();
		try {
			for (int i = 0; i < shop_order_refund_replies.length(); i++) {
				Reply reply = new Reply();
				JSONObject json = shop_order_refund_replies.getJSONObject(i);
				// 协商退款
				reply.setTitle(json.getString("title"));
				reply.setReplier(json.getString("replier"));
				reply.setContent(json.getString("content"));
				reply.setDate_added(json.getString("date_added"));
				reply.setTitle_name(json.getString("title_name"));
				List<String> imsgelist = new ArrayList<String>();
				if (json.has("images")) {
					JSONArray images = json.getJSONArray("images");
					for (int j = 0; j < images.length(); j++) {
						imsgelist.add(images.getJSONObject(j).getString("image"));
					}
				}
				reply.setImages(imsgelist);
				list.add(reply);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Same as getReplyList, but each entry carries role instead of replier.
	 */
	public static List<Reply> producterGetReplyList(
			JSONArray shop_order_refund_replies) {
		List<Reply> list = new ArrayList<Reply>();
		try {
			for (int i = 0; i < shop_order_refund_replies.length(); i++) {
				Reply reply = new Reply();
				JSONObject json = shop_order_refund_replies.getJSONObject(i);
				// 协商退款
				reply.setTitle(json.getString("title"));
				reply.setRole(json.getString("role"));
				reply.setContent(json.getString("content"));
				reply.setDate_added(json.getString("date_added"));
				reply.setTitle_name(json.getString("title_name"));
				List<String> imsgelist = new ArrayList<String>();
				if (json.has("images")) {
					JSONArray images = json.getJSONArray("images");
					for (int j = 0; j < images.length(); j++) {
						imsgelist.add(images.getJSONObject(j).getString("image"));
					}
				}
				reply.setImages(imsgelist);
				list.add(reply);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * id chooses both the endpoint and the verb: 0 DELETEs refund/cancel, 1 DELETEs shop_refund, 3
	 * POSTs to customerCancle. For any other id nothing is sent and result keeps whatever it held
	 * before. The reply is toasted on the UI thread and returned.
	 */
	public static String cancleRefund(Activity mActivity, String refund_id,
			int id) {
		String url = "";
		if (id == 0) {
			url = Global.refund + "/cancel/" + refund_id;
		} else if (id == 1) {
			url = Global.shop_refund + "/" + refund_id;
		} else if (id == 3) {
			url = Global.customerCancle + refund_id;
		}

		String str = null;
		try {
			if ((id == 0) || (id == 1)) {
				result = HttpCilent.delete(mActivity, url);
			} else if (id == 3) {
				result = HttpCilent.Httppost(mActivity, url, null);
			}
			Log.e("...............", "result==" + result);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.ToastString(result);
				}
			});
			str = result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Searches the business refunds by the URL-encoded q and parses shop_order_refunds with
	 * getRefundList(String); null on no reply or bad JSON.
	 */
	public static List<Refund> getQ_Refund(Activity mContext, String q) {
		String url = Global.refund + "/business?q=" + URLEncoder.encode(q);
		String result = HttpCilent.getResult(mContext, url);
		Log.e("======result========", result + "//////");
		if (result != null) {
			try {
				return getRefundList(new JSONObject(result)
						.get("shop_order_refunds").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 获取商家退换货
	public static List<Refund> getBusRefundList(Activity mActivity,
			String status, int start, int limit) {
		// Page of business refunds starting at start with at most limit items, optionally filtered
		// by status. The caller must be a CustomerRefundActivity: its three notification counters
		// are set before the list is parsed.
		String url = Global.refund + "/business?start=" + start + "&limit="
				+ limit;
		if (status != null) {
			url = url + "&status=" + status;
		}
		String result = HttpCilent.getResult(mActivity, url);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				((CustomerRefundActivity) mActivity).setCount(
						json.getInt("notification_of_all"),
						json.getInt("notification_of_refunding"),
						json.getInt("notification_of_refunded"));
				return getRefundList(json.get("shop_order_refunds").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Customer-side page of refunds, parsed the same way as the business list but with no counters
	 * and no status filter.
	 */
	public static List<Refund> getRefundList(Activity mActivity, int start,
			int limit) {
		String url = Global.refund + "?start=" + start + "&limit=" + limit;
		String result = HttpCilent.getResult(mActivity, url);
		if (result != null) {
			try {
				return getRefundList(new JSONObject(result)
						.get("shop_order_refunds").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Turns an array of refunds into Refund objects. shop_id (with shop_name and
	 * shop_category_image), is_confirm_bank and customer are optional; the status, date and price
	 * fields and shop_products are required, and a missing one throws to the caller. Each product
	 * becomes a Volume holding only its name and quantity.
	 */
	public static List<Refund> getRefundList(String result)
			throws JSONException {
		List<Refund> list = new ArrayList<Refund>();
		JSONArray array = new JSONArray(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Refund refund = new Refund();
			refund.setShop_order_refund_id(object
					.getString("shop_order_refund_id"));
			if (object.has("shop_id")) {
				refund.setShop_id(object.getString("shop_id"));
				refund.setShop_name(object.getString("shop_name"));
				refund.setShop_category_image(object
						.getString("shop_category_image"));
			}
			if (object.has("is_confirm_bank")) {
				refund.setIs_confirm_bank(object.getString("is_confirm_bank"));
			}
			refund.setStatus(object.getString("status"));
			refund.setStatus_name(object.getString("status_name"));
			refund.setDate_added(object.getString("date_added"));
			refund.setDate_closed(object.getString("date_closed"));
			refund.setIntervened(object.getString("intervened"));
			refund.setFormat_total_price(object.getString("format_total_price"));
			if (object.has("customer")) {
				JSONObject customer = object.getJSONObject("customer");
				refund.setCustomer_name(customer.getString("nickname"));
				refund.setAvatar(customer.getJSONObject("avatar").getString(
						"large"));
			}
			List<Volume> volume_list = new ArrayList<Volume>();
			JSONArray shop_products = object.getJSONArray("shop_products");
			for (int j = 0; j < shop_products.length(); j++) {
				JSONObject json = shop_products.getJSONObject(j);
				Volume volume = new Volume();
				volume.setShop_product_name(json.getString("shop_product_name"));
				volume.setVolume_sale_total(json.getString("quantity"));
				volume_list.add(volume);
			}
			refund.setVolume_list(volume_list);
			list.add(refund);
		}
		return list;
	}

	/**
	 * Posts a refund payment through Httpconection.httpClient. A success of "false" toasts the
	 * joined errors and returns null; any other success value returns "success"; a null reply or
	 * an exception also returns null.
	 */
	public static String RefundMoney(Activity mActivity, JSONObject json) {
		String url = Global.refundMoney;
		try {
			final String result = Httpconection.httpClient(mActivity, url, json);
			Log.e("..........result", result + "//" + json.toString());
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (object.getString("success").equals("false")
						|| object.getString("success").equals(false)) {
					JSONArray jsonarray = object.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < jsonarray.length(); i++) {
						buffer.append(jsonarray.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.ToastString(buffer.toString());
						}
					});
				} else {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Submits a refund request: a null id posts to Global.refund and a non-null id to
	 * Global.shop_refund, with the id's value not added to the URL. Replies are handled as in
	 * RefundMoney.
	 */
	public static String applyRefund(Activity mActivity, JSONObject json,
			String id) {
		String url;
		if (id == null) {
			url = Global.refund;
		} else {
			url = Global.shop_refund;
		}
		try {
			final String result = Httpconection.httpClient(mActivity, url, json);
			Log.e("..........result", result + "//" + json.toString());
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (object.getString("success").equals("false")
						|| object.getString("success").equals(false)) {
					JSONArray jsonarray = object.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < jsonarray.length(); i++) {
						buffer.append(jsonarray.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.ToastString(buffer.toString());
						}
					});
				} else {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GETs the refund reasons for model; each item's refund_category_id goes into setMy_name and
	 * its name into setName. Null on no reply or a bad item.
	 */
	public static List<MySet> getRefundCategory(Activity mActivity, String model) {
		List<MySet> list = new ArrayList<MySet>();
		String url = Global.getrefundcategory + model;
		String result = HttpCilent.getResult(mActivity, url);
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MySet myset = new MySet();
					myset.setMy_name(object.getInt("refund_category_id"));
					myset.setName(object.getString("name"));
					list.add(myset);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Map<String, Object> getCategoryList(Activity mContext,
			String str) {
		// The search text is trimmed and URL-encoded. Any exception is swallowed and gives
		// null.
		String url = Global.search_server_q + URLEncoder.encode(str.trim());
		try {
			String result = HttpCilent.getResult(mContext, url);
			Log.e("=======result123====", result + "/////");
			if (result != null) {
				if (result != null) {
					return getCategoryJson(result);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Builds a paged sales-record query. The date range is added only when start_time is
	 * non-empty, and end_time is then appended as given.
	 */
	public static Recorde getRecorde(Activity mContext, String start_time,
			String end_time, int start, int limit, String shop_product_name) {
		String url = Global.getRecorde + "?start=" + start + "&limit=" + limit;
		if ((start_time != null) && (start_time.length() > 0)) {
			url = url + "&date_start=" + start_time + "&date_end=" + end_time;
		}
		// The product name is URL-encoded before it is appended.
		if (shop_product_name != null) {
			// A null name sends no product filter.
			url = url + "&shop_product_name=" + URLEncoder.encode(shop_product_name);
		}
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e("-----11111111-----", result + "==");
		try {
			if (result != null) {
				JSONObject object = new JSONObject(result);
				// A success of "false" shows the joined errors through PictureHelper.showError on
				// the UI thread and returns null; any other reply goes to getRecorde(String).
				if (object.getString("success").equals(false)
						|| object.getString("success").equals("false")) {
					JSONArray jsonarray = object.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < jsonarray.length(); i++) {
						buffer.append(jsonarray.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PictureHelper helper = new PictureHelper();
							helper.showError(mContext, buffer.toString());
						}
					});
				} else {

					return getRecorde(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses sales records: the get range, total, total_price, per-product counts and the used
	 * voucher entries. A blank MySet is inserted at index 0 of the counts, so two products give
	 * three entries with the blank one first. A null result returns an empty Recorde rather than
	 * null.
	 */
	public static Recorde getRecorde(String result) throws JSONException {
		Recorde recorde = new Recorde();
		List<MySet> my_list = new ArrayList<MySet>();
		List<Volume> volume_list = new ArrayList<Volume>();
		if (result != null) {
			JSONObject json = new JSONObject(result);
			JSONObject time = json.getJSONObject("get");
			recorde.setStart_time(time.getString("date_start"));
			recorde.setEnd_time(time.getString("date_end"));
			recorde.setTotal(json.getString("total"));
			recorde.setTotal_price(json.getString("total_price"));
			JSONArray shop_product_count = json
					.getJSONArray("shop_product_count");
			for (int i = 0; i < shop_product_count.length(); i++) {
				JSONObject object = shop_product_count.getJSONObject(i);
				MySet mySet = new MySet();
				mySet.setName(object.getString("shop_product_name"));
				mySet.setNumber(object.getString("shop_product_count"));
				my_list.add(mySet);
			}
			MySet mySet = new MySet();
			my_list.add(0, mySet);
			JSONArray shop_order_product_volumes = json
					.getJSONArray("shop_order_product_volumes");
			for (int i = 0; i < shop_order_product_volumes.length(); i++) {
				JSONObject object = shop_order_product_volumes
						.getJSONObject(i);
				Volume volume = new Volume();
				JSONObject customer = object.getJSONObject("customer");
				volume.setCustomer_name(customer.getString("nickname"));
				volume.setCustomer_id(customer.getString("customer_id"));
				volume.setShop_product_name(object
						.getString("shop_product_name"));
				volume.setShop_product_attribute_name(object
						.getString("shop_product_attribute_name"));
				volume.setDate_used(object.getString("date_used"));
				volume.setShop_product_attribute_price(object
						.getString("format_shop_product_attribute_price"));
				volume.setToken(object.getString("token"));
				volume.setDate_added(object.getString("date_added"));
				volume.setShop_order_id(object.getString("shop_order_id"));
				volume_list.add(volume);
			}
			recorde.setMySetList(my_list);
			recorde.setVolumeList(volume_list);
		}
		return recorde;
	}

	/**
	 * 获得商家详情
	 * 
	 * @param mContext
	 * @param shop_id
	 * @return
	 */
	public static Business getShopInfor(Activity mContext, String shop_id,
			String latitude, String longitude) {
		// latitude and longitude are sent only as a pair; if either is null, neither is added.
		String url = Global.getShopInfor + "shop_id=" + shop_id;
		if ((latitude != null) && (longitude != null)) {
			url = url + "&latitude=" + latitude + "&longitude=" + longitude;
		}
		String result = HttpCilent.getResult(mContext, url);
		Log.e("----------+++++", result + "==");
		if (result != null) {
			return getBusInfor(result);
		}
		return null;
	}

	/**
	 * Parses a shop's detail. price is min_price, " - " and max_price joined, so 10 and 50 give
	 * "10 - 50". On a JSONException the Business is still returned, holding only the fields set
	 * before the missing key.
	 */
	public static Business getBusInfor(String result) {
		Business bus = new Business();
		try {
			JSONObject object = new JSONObject(result);
			bus.setId(object.getString("shop_id"));
			bus.setCustomer_id(object.getString("customer_id"));
			bus.setName(object.getString("name"));
			bus.setDescription(object.getString("description"));
			bus.setTelephone(object.getString("telephone"));
			bus.setAddress(object.getString("address"));
			bus.setService_area(object.getString("service_area"));
			bus.setService_hours(object.getString("service_hours"));
			bus.setScore(object.getDouble("score"));
			bus.setScore_number(object.getInt("score_count"));
			bus.setFavorite(object.getString("favorite"));
			bus.setView_count(object.getJSONObject("view_count").getString(
					"total"));
			bus.setLicense(object.getString("license"));
			bus.setShop_category_image(object.getString("shop_category_image"));
			bus.setPrice(object.getString("min_price") + " - "
					+ object.getString("max_price"));
			bus.setLeft_symbol(object.getString("left_symbol"));
			bus.setLatitude(object.getString("latitude"));
			bus.setLongitude(object.getString("longitude"));
			bus.setBackground_image(object.getString("background_image"));
			bus.setStatus(object.getString("status"));
			bus.setStatus_name(object.getString("status_name"));
			bus.setShop_category_id(object.getString("shop_category_id"));
			bus.setShop_category_name(object.getString("shop_category_name"));
			bus.setShop_category_image(object.getString("shop_category_image"));
			bus.setBackground_image(object.getString("background_image"));
			bus.setImage(object.getJSONObject("image").getString("large"));
			bus.setNickname(object.getJSONObject("shop_customer").getString(
					"nickname"));
			bus.setIs_favorite(object.getBoolean("is_favorite"));
			bus.setDistance(object.getString("distance"));
			bus.setRatings_count(object.getString("ratings_count"));
			bus.setSales_total(object.getString("sales_total"));
			JSONArray array = object.getJSONArray("images");
			String[] images = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				images[i] = array.getJSONObject(i).getString("image");
			}
			bus.setImages(images);
			List<Evaluation> ratings = getMyRating(object.getJSONArray(
					"ratings").toString());
			bus.setRatings(ratings);
			// Product categories go through getShopProducts, which leaves out categories that have
			// no shop_products key.
			List<ShopCategory1> list = getShopProducts(object.getJSONArray(
					"shop_product_categories").toString());
			bus.setShop_product_categories(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bus;
	}

	/**
	 * Collects the "self" and "other" arrays as strings. A missing key gives an empty list under
	 * that key, while unparsable text gives null.
	 */
	public static Map<String, Object> getCategoryJson(String str) {
		Map<String, Object> map = new HashMap<String, Object>();
		List<String> selflist = new ArrayList<String>();
		List<String> otherlist = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(str);
			if (json.has("self")) {
				JSONArray array = json.getJSONArray("self");
				for (int i = 0; i < array.length(); i++) {
					selflist.add(array.get(i).toString());
				}
			}
			if (json.has("other")) {
				JSONArray array = json.getJSONArray("other");
				for (int i = 0; i < array.length(); i++) {
					otherlist.add(array.get(i).toString());
				}
			}
			map.put("self", selflist);
			map.put("other", otherlist);
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 添加服务
	 * 
	 * @return
	 */
	public static String addServer(Activity mContext, JSONObject map) {
		// Posts the new service and returns HttpCilent.addServer's reply; null on no reply or an
		// exception.
		String url = Global.add_server;
		try {
			String s = HttpCilent.addServer(mContext, url, map);
			if (s != null) {
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改服务
	 * 
	 * @param mContext
	 * @param map
	 * @param shop_product_id
	 * @return
	 */
	public static String modifyService(Activity mContext, JSONObject map,
			String shop_product_id) {
		// Editing posts to the same add_server endpoint with "/" and the product id appended.
		String url = Global.add_server + "/" + shop_product_id;
		try {
			String s = HttpCilent.addServer(mContext, url, map);
			if (s != null) {
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses one service summary; any missing field makes the result null.
	 */
	public static StoreServer getStore(String result) {
		StoreServer server = null;
		try {
			JSONObject json = new JSONObject(result);
			server = new StoreServer();
			server.setShop_product_id(json.getString("shop_product_id"));
			server.setName(json.getString("name"));
			server.setDescription(json.getString("description"));
			server.setCategory_name(json.getString("shop_product_category_name"));
			server.setCount_attributes(json.getString("count_attributes"));
			server.setShop_product_category_id(json
					.getInt("shop_product_category_id"));
			server.setState(json.getString("status"));
		} catch (JSONException e) {
			e.printStackTrace();
			server = null;
		}
		return server;
	}

	public static List<StoreServer> getServiceList(Activity mContext,
			String shop_id) {
		// GETs a shop's products under Global.addFavorite. DataHelper's store-server flag is set
		// to true for any non-null reply, before parsing and whatever its outcome.
		String url = Global.addFavorite + shop_id + "/products";
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return null;
		} else {
			DataHelper.setStoreServerStatus(true);
			return getStoreServiceList(result);

		}
	}

	/**
	 * Flattens an array of categories, each holding shop_products, into one list of StoreServer.
	 * One bad product makes the whole result null.
	 */
	public static List<StoreServer> getStoreServiceList(String result) {
		if (result == null) {
			return null;
		} else {
			List<StoreServer> list = new ArrayList<StoreServer>();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONArray shop_products = ((JSONObject) array.get(i))
							.getJSONArray("shop_products");
					for (int j = 0; j < shop_products.length(); j++) {
						JSONObject shop_object = (JSONObject) shop_products
								.get(j);
						StoreServer store = new StoreServer();
						store.setShop_product_id(shop_object
								.getString("shop_product_id"));
						store.setName(shop_object.getString("name"));
						store.setDescription(shop_object
								.getString("description"));
						store.setCategory_name(shop_object
								.getString("shop_product_category_name"));
						store.setCount_attributes(shop_object
								.getString("count_attributes"));
						store.setShop_product_category_id(shop_object
								.getInt("shop_product_category_id"));
						store.setState(shop_object.getString("status"));
						store.setFormat_min_price(shop_object
								.getString("format_min_price"));
						store.setExpired_date(shop_object
								.getString("expired_date"));
						store.setImg_url(shop_object.getJSONObject("image")
								.getString("large"));
						store.setState_name(shop_object
								.getString("status_name"));

						store.setExpired_type(shop_object
								.getString("expired_type"));
						// duration_time is divided by 60, then 60, then 24 with integer division
						// before being stored as text: 172800 becomes "2" and 90000 becomes "1".
						store.setDuration_time(""
								+ shop_object.getInt("duration_time") / 60 / 60
								/ 24);
						list.add(store);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}
	}

	/**
	 * 获取服务详情
	 * 
	 * @param mContext
	 * @param server_id
	 * @return
	 */
	public static StoreServer getService(Activity mContext, String server_id) {
		// GETs one service by id from modify_server_1; null when there is no reply.
		String url = Global.modify_server_1 + server_id;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("StoreServer....", "result==" + result);
		if (result == null) {
			return null;
		} else {
			return getStoreServeice(result);

		}
	}

	/**
	 * Parses a service with its attributes (name into setStyle, plus format_price) and its images.
	 * expired_date goes through Util.getData1, and the main image is the "middle" size. Any
	 * missing key gives null.
	 */
	public static StoreServer getStoreServeice(String result) {
		StoreServer store = null;
		if (result == null) {
			return null;
		} else {
			store = new StoreServer();
			try {
				JSONObject json = new JSONObject(result);
				store.setShop_product_id(json.getString("shop_product_id"));
				store.setExpired_type(json.getString("expired_type"));
				store.setExpired_date(Util.getData1((json
						.getString("expired_date"))));
				// Same whole-step integer division as in getStoreServiceList: 86400 gives "1".
				store.setDuration_time(""
						+ json.getInt("duration_time") / 60 / 60 / 24);
				store.setName(json.getString("name"));
				store.setState(json.getString("status_name"));
				store.setCategory_name(json
						.getString("shop_product_category_name"));
				store.setDescription(json.getString("description"));
				JSONArray array = json.getJSONArray("attributes");
				List<Attributes> list = new ArrayList<Attributes>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					Attributes service = new Attributes();
					service.setStyle(object.getString("name"));
					service.setPrice(object.getString("format_price"));
					list.add(service);
				}
				store.setImg_url(json.getJSONObject("image").getString("middle"));
				List<ShopImage> image_url = new ArrayList<ShopImage>();
				JSONArray jsonArray = json.getJSONArray("images");
				for (int i = 0; i < jsonArray.length(); i++) {
					ShopImage image = new ShopImage();
					image.setImgurl(((JSONObject) jsonArray.get(i))
							.getString("image"));
					image_url.add(image);
				}
				store.setList(list);
				store.setImage_url(image_url);
			} catch (JSONException e) {
				e.printStackTrace();
				store = null;
			}
		}
		return store;
	}

	/**
	 * GETs the service categories of a shop; null only when there is no reply.
	 */
	public static List<Category> getserviceCategory(Activity mContext,
			String shop_id) {
		String url = Global.getservice_category + shop_id;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("=====result======", result + "/////////");
		if (result == null) {
			return null;
		} else {
			return getserviceCategory(result);
		}
	}

	/**
	 * On a JSONException the items parsed so far are returned, not null: a bad third item leaves a
	 * list of two.
	 */
	public static List<Category> getserviceCategory(String result) {
		List<Category> list = new ArrayList<Category>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				Category category = new Category();
				category.setCategory_id(object
						.getString("shop_product_category_id"));
				category.setName(object.getString("name"));
				list.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得服务列表
	 * 
	 * @param mContext
	 * @param shop_product_category_id
	 * @return
	 */
	public static List<Volume> getVolumeList(Activity mContext,
			String shop_product_category_id) {
		// GETs the services in a category. A non-null reply always yields a list, possibly
		// partial, because getVolumeList(String) does not return null.
		String url = Global.getstore_service + shop_product_category_id;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("=asd=========", "1111" + result);
		if (result != null) {
			return getVolumeList(result);
		}
		return null;
	}

	/**
	 * 获得服务列表
	 * 
	 * @param mContext
	 * @param shop_product_category_id
	 * @return
	 */
	public static List<ShopProduct> getShopProductList(Activity mContext,
			String shop_product_category_id) {
		// Same endpoint as getVolumeList with "&status=online" appended, parsed into full
		// ShopProduct objects.
		String url = Global.getstore_service + shop_product_category_id
				+ "&status=online";
		String result = HttpCilent.getResult(mContext, url);
		Log.e("------------", "//result==/" + result);
		if (result == null) {
			return null;
		} else {
			return getShopProduct(result);
		}
	}

	/**
	 * Parses product objects with sales.total, min_price, image.large, an images array and
	 * shop_product_attributes (price, left_symbol, name, id). Every key is required, and one bad
	 * product makes the result null.
	 */
	public static List<ShopProduct> getShopProduct(String result) {
		List<ShopProduct> productlist = new ArrayList<ShopProduct>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int j = 0; j < jsonArray.length(); j++) {
				ShopProduct product = new ShopProduct();
				JSONObject json = jsonArray.getJSONObject(j);
				product.setShop_product_id(json.getString("shop_product_id"));
				product.setCustomer_id(json.getString("customer_id"));
				product.setShop_product_category_id(json
						.getString("shop_product_category_id"));
				product.setShop_product_category_name(json
						.getString("shop_product_category_name"));
				product.setName(json.getString("name"));
				product.setDescription(json.getString("description"));
				product.setScore(json.getDouble("score"));
				product.setScore_number(json.getString("score_count"));
				product.setSales(json.getJSONObject("sales").getString("total"));
				product.setMin_price(json.getString("min_price"));
				product.setImage(json.getJSONObject("image")
						.getString("large"));
				List<String> str_list = new ArrayList<String>();
				JSONArray images = json.getJSONArray("images");
				for (int k = 0; k < images.length(); k++) {
					String image = images.getJSONObject(k).getString("image");
					str_list.add(image);
				}
				product.setImage_list(str_list);
				JSONArray JSON = json.getJSONArray("shop_product_attributes");
				List<Attributes> attlist = new ArrayList<Attributes>();
				for (int k = 0; k < JSON.length(); k++) {
					JSONObject OBJECT = JSON.getJSONObject(k);
					Attributes att = new Attributes();
					att.setPrice(OBJECT.getString("price"));
					att.setLeft_symbol(OBJECT.getString("left_symbol"));
					att.setShop_product_attribute_name(OBJECT.getString("name"));
					att.setShop_product_attribute_id(OBJECT
							.getInt("shop_product_attribute_id"));
					attlist.add(att);
				}
				product.setList(attlist);
				productlist.add(product);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			productlist = null;
		}
		return productlist;
	}

	/**
	 * Reads name, min_price, score and shop_product_id into each Volume; a parse error keeps the
	 * items read so far.
	 */
	public static List<Volume> getVolumeList(String result) {
		List<Volume> list = new ArrayList<Volume>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				Volume volume = new Volume();
				JSONObject object = (JSONObject) array.get(i);
				volume.setVolume_content(object.getString("name"));
				volume.setVolume_price(object.getString("min_price"));
				volume.setVolume_score(object.getDouble("score"));
				volume.setVolume_shop_product_id(object
						.getString("shop_product_id"));
				list.add(volume);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 上下架商品
	 * 
	 * @param mContext
	 * @param shop_product_id
	 * @param status
	 * @return
	 */
	public static boolean isOnline(Activity mContext, String shop_product_id,
			String status) {
		// Changes a product's status through a GET on modify_server, then status/, the id and the
		// new status; any non-null reply counts as success.
		String url = Global.modify_server + "status/" + shop_product_id + "/"
				+ status;
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 上下架商品
	 * 
	 * @param mContext
	 * @param shop_product_id
	 * @param status
	 * @return
	 */
	public static boolean isB2BOnline(Activity mContext,
			String shop_product_id, String status) {
		// B2B counterpart of isOnline; only a null reply means failure.
		String url = Global.b2b_delete_product + shop_product_id + "/" + status;
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 删除商品
	 * 
	 * @param mContext
	 * @param shop_product_id
	 * @return
	 */
	public static boolean isCloseProduct(Activity mContext,
			String shop_product_id) {
		// Sends a DELETE for the product; a non-null reply returns true, while a null reply or an
		// exception returns false.
		String url = Global.deleteProduct + shop_product_id;
		try {
			String result = HttpCilent.delete(mContext, url);
			if (result != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除商品
	 * 
	 * @param mContext
	 * @param shop_product_id
	 * @return
	 */
	public static boolean isB2BCloseProduct(Activity mContext,
			String shop_product_id) {
		// B2B delete, using the b2b_delete_product URL with "/delete" appended; the reply is
		// handled as in isCloseProduct.
		String url = Global.b2b_delete_product + shop_product_id + "/delete";
		try {
			String result = HttpCilent.delete(mContext, url);
			if (result != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * GETs the cart and flattens it through getShoppingCartlist; null when there is no reply.
	 */
	public static List<ShoppingCart> getShopCart(Activity mContext) {
		String url = Global.addCartShopping;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("=result============", result + "//////");
		if (result != null) {
			return getShoppingCartlist(result);

		}
		return null;
	}

	/**
	 * The cart reply is an array of {shop, shop_products}. Each product becomes one ShoppingCart
	 * that repeats its shop's id, name, category image and category name. A single bad entry makes
	 * the result null.
	 */
	public static List<ShoppingCart> getShoppingCartlist(String result) {
		List<ShoppingCart> list = new ArrayList<ShoppingCart>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONObject json = object.getJSONObject("shop");
				JSONArray jsonArray = object.getJSONArray("shop_products");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonobject = jsonArray.getJSONObject(j);
					ShoppingCart shop = new ShoppingCart();
					shop.setShop_id(json.getString("shop_id"));
					shop.setName(json.getString("shop_name"));
					shop.setShop_category_image(json
							.getString("shop_category_image"));
					shop.setShop_cart_id(jsonobject.getString("shop_cart_id"));
					shop.setShop_category_name(json
							.getString("shop_category_name"));
					shop.setShop_product_name(jsonobject
							.getString("shop_product_name"));
					shop.setShop_product_attribute_name(jsonobject
							.getString("shop_product_attribute_name"));
					shop.setTotal_price(jsonobject
							.getString("format_total_price"));
					// format_shop_product_price is read as a double, so it must be a number or
					// text that parses as one.
					shop.setShop_product_price(jsonobject
							.getDouble("format_shop_product_price"));
					shop.setQuantity(jsonobject.getInt("quantity"));
					shop.setShop_product_image(jsonobject.getJSONObject(
							"shop_product_image").getString("large"));
					shop.setShop_product_id(jsonobject
							.getString("shop_product_id"));
					shop.setShop_product_attribute_id(jsonobject
							.getString("shop_product_attribute_id"));
					list.add(shop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Posts an item to the cart. For any non-null reply DataHelper's shopping-cart flag is set to
	 * false, and the reply's shop_carts array is parsed by getShop.
	 */
	public static List<ShoppingCart> addShopCart(Activity mContext,
			JSONObject map) {
		String url = Global.addCartShopping;
		try {
			final String result = HttpCilent.addServer(mContext, url, map);
			Log.e("----addShopCart----", result + "////");
			if (result != null) {
				DataHelper.setShoppingCartStatus(false);
				return getShop(new JSONObject(result)
						.getJSONArray("shop_carts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same layout and rules as getShoppingCartlist, applied to an array that is already parsed.
	 */
	public static List<ShoppingCart> getShop(JSONArray array) {
		List<ShoppingCart> list = new ArrayList<ShoppingCart>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONObject json = object.getJSONObject("shop");
				JSONArray jsonArray = object.getJSONArray("shop_products");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonobject = jsonArray.getJSONObject(j);
					ShoppingCart shop = new ShoppingCart();
					shop.setShop_id(json.getString("shop_id"));
					shop.setName(json.getString("shop_name"));
					shop.setShop_category_image(json
							.getString("shop_category_image"));
					shop.setShop_cart_id(jsonobject.getString("shop_cart_id"));
					shop.setShop_category_name(json
							.getString("shop_category_name"));
					shop.setShop_product_name(jsonobject
							.getString("shop_product_name"));
					shop.setShop_product_attribute_name(jsonobject
							.getString("shop_product_attribute_name"));
					shop.setTotal_price(jsonobject
							.getString("format_total_price"));
					shop.setShop_product_price(jsonobject
							.getDouble("format_shop_product_price"));
					shop.setQuantity(jsonobject.getInt("quantity"));
					shop.setShop_product_image(jsonobject.getJSONObject(
							"shop_product_image").getString("large"));
					shop.setShop_product_id(jsonobject
							.getString("shop_product_id"));
					shop.setShop_product_attribute_id(jsonobject
							.getString("shop_product_attribute_id"));
					list.add(shop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Sends a DELETE for the cart entry and returns the raw reply, or null if the call threw.
	 */
	public static String deleteShopCart(Context mContext, String shop_cart_id) {
		String str = null;
		String url = Global.deleteCartShopping + shop_cart_id;
		try {
			str = HttpCilent.delete(mContext, url);
			Log.e("==============", str + "///");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Posts the order and returns its pay_url; null for no reply, a reply without pay_url, or an
	 * exception.
	 */
	public static String addOrder(Activity mContext, JSONObject object) {
		String url = Global.addOrder;
		try {
			String result = HttpCilent.Httppost(mContext, url, object);
			Log.e("pppppppp=" + object.toString(), result + "/////");
			if (result != null) {
				return new JSONObject(result).getString("pay_url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<ServerOrder> getMyOrder(Activity mContext, int start,
			int limit, String status) {
		// Page of the customer's orders, optionally filtered by status. The caller must be a
		// MyOrderActivity: its three order counters are set before getMyOrder(String) parses the
		// shop_orders array, and a null mContext skips both and returns null.
		String url = Global.getMyOrder + "?start=" + start + "&limit=" + limit;
		if (status != null) {
			url = url + "&status=" + status;
		}
		String result = HttpCilent.getResult(mContext, url);
		Log.e("======result========" + url, result + "//////non_payment");
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				if ((MyOrderActivity) mContext != null) {
					((MyOrderActivity) mContext).setCount(
							object.getInt("notification_of_all_orders"),
							object.getInt("notification_of_unfinished_orders"),
							object.getInt("notification_of_finished_orders"));
					return getMyOrder(object.get("shop_orders").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<ServerOrder> getQ_MyOrder(Activity mContext, String q) {
		// Searches the customer's orders by the URL-encoded q; no counters are updated.
		String url = Global.getMyOrder + "?q=" + URLEncoder.encode(q);
		String result = HttpCilent.getResult(mContext, url);
		Log.e("======q========" + url, result + "//////");
		if (result != null) {
			try {
				return getMyOrder(new JSONObject(result).get("shop_orders")
						.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 
	 * @param mContext
	 * @param status
	 *            订单的状态
	 * @param start
	 *            开始条目
	 * @param limit
	 *            限制条目
	 * @return
	 */
	public static List<ServerOrder> getShopOrder(Activity mContext,
			int start, int limit, String status) {
		// Shop-side page of orders. The caller must be a BussinessOrderActivity, which receives
		// the three counters before getBusOrder(String) parses the list.
		String url = Global.getBusOrder + "?start=" + start + "&limit=" + limit;
		if (status != null) {
			url = url + "&status=" + status;
		}
		String result = HttpCilent.getResult(mContext, url);
		Log.e(start + "======result========", result + "//////");
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				((BussinessOrderActivity) mContext).setCount(
						object.getInt("notification_of_all_orders"),
						object.getInt("notification_of_unfinished_orders"),
						object.getInt("notification_of_finished_orders"));
				return getBusOrder(object.get("shop_orders").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<ServerOrder> getQ_ShopOrder(Activity mContext, String q) {
		// Searches the shop's orders by q, parsed as in getShopOrder but without counters.
		String url = Global.getBusOrder + "?q=" + URLEncoder.encode(q);
		String result = HttpCilent.getResult(mContext, url);
		Log.e("======result========", result + "//////");
		if (result != null) {
			try {
				return getBusOrder(new JSONObject(result).get("shop_orders")
						.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取服务交易中的详情
	 * 
	 * @param mContext
	 * @param shop_order_id
	 * @return
	 */
	public static ServerOrder getBusOrderDetail(Activity mContext,
			String shop_order_id) {
		// A null reply (no answer) gives null, and a non-JSON failure text is caught as a
		// JSONException and gives null too.
		String url = Global.getBusDetail + shop_order_id;
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e(shop_order_id + ".....", result + "//");
		try {
			if (result != null) {
				JSONObject object = new JSONObject(result);
				return getBusOrderDetail(object.getJSONObject("shop_order"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads a shop-side order detail. date_added and date_finished go through Util.getData1, the
	 * customer comes from "customer", and each product keeps its price, status, expiry, quantity
	 * and status name.
	 */
	public static ServerOrder getBusOrderDetail(JSONObject object)
			throws JSONException {
		ServerOrder order = new ServerOrder();
		order.setServer_order_no(object.getString("shop_order_id"));
		order.setDate_added(Util.getData1(object.getString("date_added")));
		order.setFinished_products(object.getString("finished_products"));
		order.setStatus(object.getString("status"));
		order.setTotalprice(object.getString("format_total"));
		order.setComment(object.getString("comment"));
		JSONObject jsonobject = object.getJSONObject("customer");
		order.setCustomer_name(jsonobject.getString("nickname"));
		order.setCustomer_id(jsonobject.getString("customer_id"));
		order.setComplete_task_time(Util.getData1(object.getString("date_finished")));
		JSONArray array_1 = object.getJSONArray("shop_order_products");
		List<Attributes> attributes = new ArrayList<Attributes>();
		for (int j = 0; j < array_1.length(); j++) {
			Attributes att = new Attributes();
			JSONObject json = array_1.getJSONObject(j);
			att.setShop_product_name(json.getString("shop_product_name"));
			att.setPrice(json.getString("format_price"));
			att.setShop_product_attribute_name(json
					.getString("shop_product_attribute_name"));
			att.setStatus(json.getString("status"));
			att.setExpired_date(json.getString("expired"));
			att.setQuantity(json.getString("quantity"));
			att.setStatus_name(json.getString("status_name"));
			attributes.add(att);
		}
		order.setAttributes(attributes);
		return order;
	}

	/**
	 * Reads a shop-side order list item: customer nickname and middle avatar, and for each product
	 * its name, attribute and quantity. Dates are kept as sent.
	 */
	public static ServerOrder getBusOrder(JSONObject object)
			throws JSONException {
		ServerOrder order = new ServerOrder();
		order.setServer_order_no(object.getString("shop_order_id"));
		order.setDate_added(object.getString("date_added"));
		order.setStatus(object.getString("status"));
		order.setStatus_name(object.getString("status_name"));
		order.setTotalprice(object.getString("format_total"));
		order.setCustomer_name(object.getString("customer_nickname"));
		order.setCustomer_url(object.getJSONObject("customer_avatar").getString(
				"middle"));
		order.setComplete_task_time(object.getString("date_finished"));
		JSONArray array_1 = object.getJSONArray("shop_order_products");
		List<Attributes> attributes = new ArrayList<Attributes>();
		for (int j = 0; j < array_1.length(); j++) {
			Attributes att = new Attributes();
			JSONObject json = array_1.getJSONObject(j);
			att.setShop_product_name(json.getString("shop_product_name"));
			att.setShop_product_attribute_name(json
					.getString("shop_product_attribute_name"));
			att.setQuantity(json.getString("quantity"));
			attributes.add(att);
		}
		order.setAttributes(attributes);
		return order;
	}

	/**
	 * Reads a customer-side order list item with its refund status fields and a Business holding
	 * shop name and category image. shop_order_refunds is optional and is parsed by
	 * getRefundList(String); an exception from there escapes and the whole order is lost.
	 */
	public static ServerOrder getOrder(JSONObject object) throws JSONException {
		ServerOrder order = new ServerOrder();
		order.setServer_order_no(object.getString("shop_order_id"));
		order.setDate_added(object.getString("date_added"));
		order.setStatus(object.getString("status"));
		order.setStatus_name(object.getString("status_name"));
		order.setRefund_status(object.getString("refund_status"));
		order.setRefund_status_name(object.getString("refund_status_name"));
		order.setTotalprice(object.getString("format_total"));
		Business business = new Business();
		business.setName(object.getString("shop_name"));
		order.setShop_id(object.getString("shop_id"));
		business.setShop_category_image(object
				.getString("shop_category_image"));
		order.setBusiness(business);
		order.setComplete_task_time(object.getString("date_completed"));
		JSONArray array_1 = object.getJSONArray("shop_order_products");
		List<Attributes> attributes = new ArrayList<Attributes>();
		for (int j = 0; j < array_1.length(); j++) {
			Attributes att = new Attributes();
			JSONObject json = array_1.getJSONObject(j);
			att.setShop_product_name(json.getString("shop_product_name"));
			att.setShop_product_attribute_name(json
					.getString("shop_product_attribute_name"));
			att.setQuantity(json.getString("quantity"));
			attributes.add(att);
		}
		order.setAttributes(attributes);
		if (object.has("shop_order_refunds")) {
			JSONArray shop_refund = object.getJSONArray("shop_order_refunds");
			order.setRefund_list(getRefundList(shop_refund.toString()));
		}
		return order;
	}

	/**
	 * One bad order makes the list null rather than skipping that order.
	 */
	public static List<ServerOrder> getBusOrder(String result) {
		List<ServerOrder> list = new ArrayList<ServerOrder>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				list.add(getBusOrder(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Same as getBusOrder(String), but each item is read with getOrder.
	 */
	public static List<ServerOrder> getMyOrder(String result) {
		List<ServerOrder> list = new ArrayList<ServerOrder>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				list.add(getOrder(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * GETs the payment data for the order and returns the raw reply.
	 */
	public static String toPay(Activity mContext, String shop_order_id) {
		String url = Global.toPay + shop_order_id;
		String result = HttpCilent.getResult(mContext, url);
		return result;
	}

	/**
	 * Posts the payment choice for an existing order to the same toPay URL and returns pay_url.
	 */
	public static String playOrder(Activity mContext, String shop_order_id,
			JSONObject object) {
		String url = Global.toPay + shop_order_id;
		try {
			String result = HttpCilent.Httppost(mContext, url, object);
			if (result != null) {
				return new JSONObject(result).getString("pay_url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GETs the same toPay URL through Httpconection and parses its "data" object with
	 * upOrder(JSONObject), giving the same summary shape as a new checkout.
	 */
	public static Order payOrder(Activity mContext, String shop_order_id) {
		String url = Global.toPay + shop_order_id;
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e("........", "result==" + result);
		if (result != null) {
			try {
				return upOrder(new JSONObject(result).getJSONObject("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<CollectionStore> getMyFavorite(Activity mContext,
			String customer_id, int start, int limit, String Category_id) {
		// Page of favorite shops; a Category_id of "0" sends no shop_category_id filter.
		String url = Global.getMyFavorite + customer_id + "&start=" + start
				+ "&limit=" + limit;
		if (!Category_id.equals("0")) {
			url = url + "&shop_category_id=" + Category_id;
		}
		String result = HttpCilent.getResult(mContext, url);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// The collection flag is set as soon as the reply parses as an object, before the
				// favorites list itself is read.
				DataHelper.setCollectionStatus(true);
				return getMyFavorites(json.get("shop_favorites").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Each favorite keeps its id and a Business built from the nested shop, using the middle image
	 * size. One bad entry makes the result null.
	 */
	public static List<CollectionStore> getMyFavorites(String result) {
		List<CollectionStore> list = new ArrayList<CollectionStore>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				CollectionStore collection = new CollectionStore();
				JSONObject object = array.getJSONObject(i);
				collection.setShop_favorite_id(object
						.getString("shop_favorite_id"));
				JSONObject json = object.getJSONObject("shop");
				Business bus = new Business();
				bus.setName(json.getString("name"));
				bus.setId(json.getString("shop_id"));
				bus.setLatitude(json.getString("latitude"));
				bus.setLongitude(json.getString("longitude"));
				bus.setAddress(json.getString("address"));
				bus.setScore(json.getDouble("score"));
				bus.setScore_number(json.getInt("score_count"));
				bus.setShop_category_image(json
						.getString("shop_category_image"));
				bus.setShop_category_name(json.getString("shop_category_name"));
				bus.setImage(json.getJSONObject("image").getString("middle"));
				collection.setBusiness(bus);
				list.add(collection);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Favoriting is a GET on shop_id/favorite; a non-null reply shows the already-collected toast
	 * and is returned.
	 */
	public static String addFavorite(Activity mContext, String shop_id) {
		String url = Global.addFavorite + shop_id + "/favorite";
		String result = HttpCilent.getResult(mContext, url);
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

	/**
	 * Unfavoriting DELETEs the same URL. The toast shows only when the reply is exactly "success";
	 * a null reply fails the equals call, which the catch turns into a null return.
	 */
	public static String deleteFavorite(final Activity mContext, String shop_id) {
		String url = Global.addFavorite + shop_id + "/favorite";
		String str = null;
		try {
			str = HttpCilent.delete(mContext, url);
			Log.e("----result---------", str + "///");
			if (str.equals("success")) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.Toast(R.string.cancle_collection);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	public static List<CollectionStore> getFootPrint(Activity mContext,
			int start, int limit) {
		// Footprints are read for the customer id held by MainApplication, so that id must be set
		// before calling.
		String url = Global.getMyfootprint
				+ MainApplication.getInstance().getCustomer_id()
				+ "&start="
				+ start + "&limit=" + limit;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("=========", "//////////" + result);
		if (result == null) {
			return null;
		} else {
			// The history flag is set before parsing, as with favorites.
			DataHelper.setHistoryStatus(true);
			return getFootPrint(result);
		}
	}

	public static List<CollectionStore> getB2bHistory(Activity mContext,
			int start, int limit) {
		// B2B browsing history comes from data.histories in an Httpconection reply.
		String url = Global.history_path + "?start=" + start + "&limit="
				+ limit;
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e("getB2bHistory=========", "" + result);
		if (result != null) {
			try {
				return getB2bHistory(new JSONObject(result).getJSONObject(
						"data").getJSONArray("histories"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	public static List<CollectionStore> getB2bHistory(JSONArray historys) {
		List<CollectionStore> list = new ArrayList<CollectionStore>();
		try {
			// Only the first element of histories is read, and it must itself be an array; an
			// empty histories array throws and gives null.
			JSONArray array = (JSONArray) historys.get(0);
			for (int i = 0; i < array.length(); i++) {
				CollectionStore collection = new CollectionStore();
				JSONObject object = array.getJSONObject(i);
				collection.setStrore_time(Util.getData1(object
						.getString("date_added")));
				// B2B entries map zone_name to the address and the country image and name to the
				// category fields.
				JSONObject json = object.getJSONObject("b2b");
				Business bus = new Business();
				bus.setName(json.getString("name"));
				bus.setId(json.getString("b2b_id"));
				bus.setAddress(json.getString("zone_name"));
				bus.setScore(json.getDouble("score"));
				bus.setScore_number(json.getInt("score_count"));
				bus.setShop_category_image(json.getString("country_image"));
				bus.setShop_category_name(json.getString("country_name"));
				bus.setImage(json.getJSONObject("image").getString("middle"));
				collection.setBusiness(bus);
				list.add(collection);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@SuppressLint("SimpleDateFormat")
	public static List<CollectionStore> getFootPrint(String result) {
		List<CollectionStore> list = new ArrayList<CollectionStore>();
		try {
			// Same reading as favorites, plus date_added formatted by Util.getData1 as the store
			// time.
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				CollectionStore collection = new CollectionStore();
				JSONObject object = array.getJSONObject(i);
				collection.setStrore_time(Util.getData1(object
						.getString("date_added")));
				JSONObject json = object.getJSONObject("shop");
				Business bus = new Business();
				bus.setName(json.getString("name"));
				bus.setId(json.getString("shop_id"));
				bus.setLatitude(json.getString("latitude"));
				bus.setLongitude(json.getString("longitude"));
				bus.setAddress(json.getString("address"));
				bus.setScore(json.getDouble("score"));
				bus.setScore_number(json.getInt("score_count"));
				bus.setShop_category_image(json
						.getString("shop_category_image"));
				bus.setShop_category_name(json.getString("shop_category_name"));
				bus.setImage(json.getJSONObject("image").getString("middle"));
				collection.setBusiness(bus);
				list.add(collection);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取交易详情
	 * 
	 * @param mContext
	 * @param shop_order_id
	 * @return
	 */
	public static List<Volume> getVolume(Activity mContext, String shop_order_id) {
		// GETs the vouchers of one order and parses shop_order_product_volumes with
		// getVolume(String).
		String url = Global.getVolume + shop_order_id;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("==23====", result + "/////////");
		if (result != null) {
			try {
				return getVolume(new JSONObject(result).get(
						"shop_order_product_volumes").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<Volume> getMyVolume(Activity mContext, int start,
			int limit, String status) {
		// Page of the customer's vouchers. A status of "no_rating" also adds a sort: start 0 and
		// limit 10 give start=0&limit=10&status=no_rating&sort=date_used after the base URL. The
		// caller must be a MyVolumeActivity, which receives four counters.
		String url = Global.getMyVolumeS + "start=" + start + "&limit=" + limit;
		if (status != null) {
			url = url + "&status=" + status;
			if (status.equals("no_rating")) {
				url = url + "&sort=date_used";
			}
		}
		String result = HttpCilent.getResult(mContext, url);
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				((MyVolumeActivity) mContext).setCount(
						object.getInt("notification_of_all"),
						object.getInt("notification_of_unused"),
						object.getInt("notification_of_used"),
						object.getInt("notification_of_refund"));
				return getVolume(object.get("shop_order_product_volumes")
						.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<Volume> getQ_MyVolume(Activity mContext, String q) {
		// Voucher search by the URL-encoded q; no counters are updated.
		String url = Global.getMyVolumeS + "q=" + URLEncoder.encode(q);
		String result = HttpCilent.getResult(mContext, url);
		if (result != null) {
			try {
				return getVolume(new JSONObject(result).get(
						"shop_order_product_volumes").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Ratings tied to one voucher id, parsed by getCustomerRating.
	 */
	public static List<Volume> getRating(String shop_volume_id,
			Activity mContext) {
		String url = Global.get_rat + "?shop_order_product_volume_id="
				+ shop_volume_id;
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return null;
		}
		return getCustomerRating(result);
	}

	/**
	 * One rating by id, parsed by getVolume(JSONObject); null on no reply or a missing key.
	 */
	public static Volume getRat(String rating_id, Activity mContext) {
		String url = Global.rat_url + "/" + rating_id;
		String result = HttpCilent.getResult(mContext, url);
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				return getVolume(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取交易详情的集合
	 * 
	 * @param result
	 * @return
	 */
	public static List<Volume> getVolume(String result) {
		// Every field read here is required, including shop_customer and shop_image. The three
		// dates go through Util.getData1, while date_refunding is kept as sent. One bad voucher
		// makes the list null.
		List<Volume> list = new ArrayList<Volume>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Volume volume = new Volume();
				volume.setShop_product_rating_id(object
						.getString("shop_product_rating_id"));
				volume.setShop_product_id(object.getString("shop_product_id"));
				volume.setShop_product_volume_id(object
						.getString("shop_order_product_volume_id"));
				volume.setBg_color(object.getString("color_android"));
				volume.setShop_order_id(object.getString("shop_order_id"));
				volume.setShop_name(object.getString("shop_name"));
				volume.setShop_category_name(object
						.getString("shop_category_name"));
				volume.setShop_product_name(object
						.getString("shop_product_name"));
				volume.setShop_product_attribute_name(object
						.getString("shop_product_attribute_name"));
				volume.setShop_product_attribute_price(object
						.getString("shop_product_attribute_price"));
				volume.setStatus_name(object.getString("status_name"));
				volume.setStatus(object.getString("status"));
				volume.setSource(object.getString("source"));
				volume.setDate_expired(Util.getData1(object
						.getString("date_expired")));
				volume.setDate_used(Util.getData1(object.getString("date_used")));
				volume.setDate_added(Util.getData1(object.getString("date_added")));
				volume.setShop_order_refund_id(object
						.getString("shop_order_refund_id"));
				volume.setDate_refunded(object.getString("date_refunding"));
				volume.setShop_product_image(object.getJSONObject(
						"shop_product_image").getString("large"));
				JSONObject json = object.getJSONObject("shop_customer");
				volume.setCustomer_id(json.getString("customer_id"));
				volume.setCustomer_name(json.getString("nickname"));
				volume.setShop_image(object.getJSONObject("shop_image")
						.getString("middle"));
				list.add(volume);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获得交易券的二维码
	 * 
	 * @param mContext
	 * @param shop_product_volume_id
	 * @return
	 */
	public static Bitmap getQrcode(Activity mContext,
			String shop_product_volume_id, final TextView tv_token) {
		// Fetches a voucher's QR code: qr_code_content is Base64-decoded into bytes and passed to
		// BitmapScale.scaleImage with 1024. The bitmap is null on no reply or a bad field.
		Bitmap bitmap = null;
		String url = Global.getQrcode + shop_product_volume_id + "/qrcode";
		String result = Httpconection.HttpClientGet(mContext, url);
		if (result == null) {
			return null;
		} else {
			BASE64Decoder decoder = new BASE64Decoder();
			try {
				JSONObject json = new JSONObject(result);
				byte[] b = decoder.decodeBuffer(json.getString("qr_code_content"));
				final String token = json.getString("token");
				bitmap = BitmapScale.scaleImage(b, 1024.0F);
				// The token label is filled and given a long-press copy action on the UI thread.
				// The listener returns false, so it does not consume the long press.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_token.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								ClipboardManager cmb = (ClipboardManager) mContext
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(tv_token.getText()); // 将ClipboardManager设置到剪切板
								ToastUtil.Toast(R.string.Already_copied);
								return false;
							}
						});
						tv_token.setText(mContext.getResources().getString(
								R.string.volume_token)
								+ ":" + token);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 获取所有评价
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<Volume> getRating(
			Activity mContext ) {
		// All ratings from Global.get_rat with no filter, parsed by getCustomerRating.
		String url = Global.get_rat;
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return null;
		}
		return getCustomerRating(result);
	}
	
	/**
	 * 根据商品ID获取商品评论
	 * 
	 * @param mContext
	 * @param shop_product_id
	 * @return
	 */
	public static List<Evaluation> getEvaluationList(Activity mContext,
			String shop_product_id, int start, int limit) {
		// Product ratings paged by start and limit, parsed by getMyRating.
		String url = Global.getRating + "shop_product_id=" + shop_product_id
				+ "&start=" + start + "&limit=" + limit;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("result===" + url, result + "========");
		if (result == null) {
			return null;
		}
		return getMyRating(result);
	}

	/**
	 * 根据商家获取商品评论
	 * 
	 * @param mContext
	 * @param shop_id
	 * @return
	 */
	public static List<Evaluation> getShopEvaluationList(Activity mContext,
			String shop_id, int start, int limit) {
		// Same as getEvaluationList, but filtered by shop_id.
		String url = Global.getRating + "shop_id=" + shop_id + "&start="
				+ start + "&limit=" + limit;
		String result = HttpCilent.getResult(mContext, url);
		Log.e("result===" + url, result + "========");
		if (result == null) {
			return null;
		}
		return getMyRating(result);
	}

	/**
	 * 获得列表评价
	 * 
	 * @param object
	 * @return
	 * @throws JSONException
	 */
	public static Volume getVolume(JSONObject object) throws JSONException {
		// Builds a Volume from one rating object; shop_product_rating_images, shop_customer and
		// the four dates are required.
		Volume evaluation = new Volume();
		evaluation.setShop_product_rating_id(object
				.getString("shop_product_rating_id"));
		evaluation.setVolume_score(object.getDouble("score"));
		evaluation.setVolume_score_count(object
				.getString("shop_product_score_count"));
		evaluation.setStatus(object.getString("status"));
		evaluation.setStatus_name(object.getString("status_name"));
		evaluation.setShop_product_volume_id(object
				.getString("shop_order_product_volume_id"));
		evaluation.setShop_name(object.getString("shop_name"));
		evaluation.setComment(object.getString("content"));
		evaluation.setShop_product_image(object.getJSONObject(
				"shop_product_image").getString("large"));
		evaluation.setShop_category_image(object
				.getString("shop_category_image"));
		evaluation.setShop_category_name(object
				.getString("shop_product_category_name"));
		evaluation.setShop_product_attribute_name(object
				.getString("shop_product_attribute_name"));
		evaluation.setShop_product_name(object.getString("shop_product_name"));
		evaluation.setShop_order_id(object.getString("shop_order_id"));
		evaluation.setShop_image(object.getJSONObject("shop_image").getString(
				"large"));
		JSONArray shop_product_rating_images = object
				.getJSONArray("shop_product_rating_images");
		List<ShopImage> urlList = new ArrayList<ShopImage>();
		for (int j = 0; j < shop_product_rating_images.length(); j++) {
			JSONObject image = shop_product_rating_images.getJSONObject(j);
			ShopImage shop_image = new ShopImage();
			shop_image.setImgurl(image.getString("image"));
			urlList.add(shop_image);
		}
		evaluation.setUrlList(urlList);
		evaluation.setCoincidence_rate(object.getDouble("coincidence_rate"));
		evaluation.setComment(object.getString("content"));
		// When shop_order_product_volume is present, its status and status_name replace the
		// rating's own, and it adds the color, expiry and formatted price.
		if (object.has("shop_order_product_volume")) {
			JSONObject shop_order_product_volume = object
					.getJSONObject("shop_order_product_volume");
			evaluation.setBg_color(shop_order_product_volume
					.getString("color_android"));
			evaluation.setDate_expired(Util.getData1(shop_order_product_volume
					.getString("date_expired")));
			evaluation.setShop_product_attribute_price(shop_order_product_volume
					.getString("format_shop_product_attribute_price"));
			evaluation.setStatus(shop_order_product_volume.getString("status"));
			evaluation.setStatus_name(shop_order_product_volume
					.getString("status_name"));
		}
		JSONObject shop_owner = object.getJSONObject("shop_customer");
		evaluation.setCustomer_name(shop_owner.getString("nickname"));
		evaluation.setCustomer_id(shop_owner.getString("customer_id"));
		evaluation.setDate_added(Util.getData1(object.getString("date_added")));
		evaluation.setDate_used(Util.getData1(object.getString("date_used")));
		// date_order is formatted with Util.getData, while the other dates use Util.getData1.
		evaluation.setDate_order(Util.getData(object.getString("date_order")));
		evaluation.setRating(object.getString("rating"));
		return evaluation;
	}

	/**
	 * 解析用户评价
	 * 
	 * @param result
	 * @return
	 */
	public static List<Volume> getCustomerRating(String result) {
		// One bad rating makes the list null.
		List<Volume> list = new ArrayList<Volume>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				list.add(getVolume(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取商品评价
	 * 
	 * @param result
	 * @return
	 */
	public static List<Evaluation> getMyRating(String result) {
		// Each rating needs score, content, customer.nickname, customer_id and a
		// shop_product_rating_images array, even an empty one. A bad entry makes the list null.
		List<Evaluation> list = new ArrayList<Evaluation>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Evaluation evaluation = new Evaluation();
				evaluation.setScore(object.getDouble("score"));
				evaluation.setContent(object.getString("content"));
				evaluation.setShop_product_image(object.getJSONObject(
						"shop_product_image").getString("large"));
				evaluation.setShop_category_image(object
						.getString("shop_category_image"));
				evaluation.setCustomer_nickname(object.getJSONObject(
						"customer").getString("nickname"));
				evaluation.setCategory_name(object
						.getString("shop_product_category_name"));
				evaluation.setProduct_name(object
						.getString("shop_product_name"));
				evaluation.setProduct_att(object
						.getString("shop_product_attribute_name"));
				evaluation.setDate_added(Util.getData1(object
						.getString("date_added")));
				evaluation.setRating(object.getString("rating"));
				evaluation.setCustomer_id(object.getString("customer_id"));
				JSONArray jsonArray = object
						.getJSONArray("shop_product_rating_images");
				ArrayList<String> images = new ArrayList<String>();
				for (int j = 0; j < jsonArray.length(); j++) {
					images.add(jsonArray.getJSONObject(j).getString("image"));
				}
				evaluation.setImages(images);
				list.add(evaluation);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 商品评价
	 * 
	 * @param mContext
	 * @param map
	 * @return
	 */
	public static String addRating(final Activity mContext, JSONObject map) {
		// Posts a rating through Httpconection.httpClient and returns the new
		// shop_product_rating_id. A success of "false" shows the joined errors in a long toast and
		// returns null.
		String url = Global.addRating;
		try {
			String result = Httpconection.httpClient(mContext, url, map);
			Log.e("...........", result + "/////");
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (object.getString("success").equals("false")) {
					JSONArray array = object.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < array.length(); i++) {
						buffer.append(array.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, buffer.toString(), Toast.LENGTH_LONG)
									.show();
						}
					});
				} else {
					return object.getJSONObject("shop_product_rating")
							.getString("shop_product_rating_id");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除图片
	 * 
	 * @param mContent
	 * @param image_id
	 */
	public static String deleteimage(Activity mContent, String image_id) {
		// Deletes an image by id and returns the raw reply; deleteServerPhoto hits the same URL
		// but ignores the reply.
		String url = Global.deleteImage + image_id;
		String str = null;
		try {
			str = HttpCilent.delete(mContent, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商店服务
	 * 
	 * @param mContext
	 * @param shop_id
	 * @return
	 */
	public static List<ShopCategory1> getShopCategory(Activity mContext,
			String shop_id) {
		// GETs a shop's products grouped by category and parses them with getShopProducts.
		String url = Global.getShopCategory + shop_id + "/products";
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return null;
		} else {
			return getShopProducts(result);
		}
	}

	/**
	 * Categories without a shop_products key are left out of the result. Fields differ from
	 * getShopProduct: sales comes from sales.sales_total, the price from format_min_price, and
	 * attribute prices from format_price. One bad entry makes the list null.
	 */
	public static List<ShopCategory1> getShopProducts(String result) {
		Log.e("-result-----------", result + "///");
		List<ShopCategory1> list = new ArrayList<ShopCategory1>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ShopCategory1 category = new ShopCategory1();
				category.setName(object.getString("name"));
				category.setShop_product_category_id(object
						.getString("shop_product_category_id"));
				if (object.has("shop_products")) {
					JSONArray jsonArray = object.getJSONArray("shop_products");
					List<ShopProduct> productlist = new ArrayList<ShopProduct>();
					for (int j = 0; j < jsonArray.length(); j++) {
						ShopProduct product = new ShopProduct();
						JSONObject json = jsonArray.getJSONObject(j);
						product.setShop_product_id(json
								.getString("shop_product_id"));
						product.setCustomer_id(json.getString("customer_id"));
						product.setShop_product_category_id(json
								.getString("shop_product_category_id"));
						product.setShop_product_category_name(json
								.getString("shop_product_category_name"));
						product.setName(json.getString("name"));
						product.setDescription(json.getString("description"));
						product.setScore(json.getDouble("score"));
						product.setScore_number(json.getString("score_count"));
						product.setSales(json.getJSONObject("sales").getString(
								"sales_total"));
						product.setMin_price(json.getString("format_min_price"));
						product.setImage(json.getJSONObject("image")
								.getString("large"));
						List<String> str_list = new ArrayList<String>();
						JSONArray images = json.getJSONArray("images");
						for (int k = 0; k < images.length(); k++) {
							String image = images.getJSONObject(k).getString(
									"image");
							str_list.add(image);
						}
						product.setImage_list(str_list);
						JSONArray JSON = json
								.getJSONArray("shop_product_attributes");
						List<Attributes> attlist = new ArrayList<Attributes>();
						for (int k = 0; k < JSON.length(); k++) {
							JSONObject OBJECT = JSON.getJSONObject(k);
							Attributes att = new Attributes();
							att.setPrice(OBJECT.getString("format_price"));
							att.setShop_product_attribute_name(OBJECT.getString("name"));
							att.setShop_product_attribute_id(OBJECT
									.getInt("shop_product_attribute_id"));
							attlist.add(att);
						}
						product.setList(attlist);
						productlist.add(product);
					}
					category.setList(productlist);
					list.add(category);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获得商家照片
	 * 
	 * @param shop_id
	 * @return
	 */
	public static List<CategoryImage> getImage(String shop_id,
			Activity mContext) {
		// GETs the shop's images grouped by product category.
		String url = Global.addFavorite + shop_id + "/product/image";
		String result = HttpCilent.getResult(mContext, url);
		if (result == null) {
			return null;
		} else {
			return getImage(result);
		}
	}

	/**
	 * Each category keeps its name and its list of image URLs; one bad entry gives null.
	 */
	public static List<CategoryImage> getImage(String result) {
		List<CategoryImage> list = new ArrayList<CategoryImage>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CategoryImage img = new CategoryImage();
				img.setShop_product_category_name(object
						.getString("shop_product_category_name"));
				JSONArray jsonArray = object.getJSONArray("images");
				List<String> img_list = new ArrayList<String>();
				for (int j = 0; j < jsonArray.length(); j++) {
					img_list.add(jsonArray.getJSONObject(j).getString("image"));
				}
				img.setImage(img_list);
				list.add(img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Looks up a voucher by the scanned token with a POST that has no body.
	 */
	public static Volume getToken(Activity mContext, String token) {
		String url = Global.getToken + token;
		// volume stays null, so every path that does not reach getStoreVolume returns null.
		final Volume volume = null;
		try {
			String result = Httpconection.httpPostClient(mContext, url, null);
			Log.e("------------", result + "///");
			if (result != null) {
				final JSONObject json = new JSONObject(result);
				// On failure the errors are shown in a dialog built from dialog_skip, with the
				// cancel button hidden and OK dismissing it; the method returns null without
				// waiting for the dialog.
				if (json.getString("success").equals("false")
						|| json.getString("success").equals(false)) {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONArray array = json.getJSONArray("error");
								StringBuffer buffer = new StringBuffer();
								for (int i = 0; i < array.length(); i++) {
									buffer.append(array.get(i).toString())
											.append("\n");
								}
								buffer.deleteCharAt(buffer.length() - 1);
								AlertDialog builder = new AlertDialog.Builder(
										mContext).create();
								View view = LayoutInflater.from(mContext)
										.inflate(R.layout.dialog_skip, null);
								TextView tv_text = (TextView) view
										.findViewById(me.shihao.library.R.id.text);
								tv_text.setText(buffer.toString());
								Button cancle = (Button) view
										.findViewById(R.id.cancle);
								cancle.setVisibility(View.GONE);
								Button ok = (Button) view.findViewById(R.id.ok);
								ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										builder.dismiss();
									}
								});
								builder.setView(view);
								builder.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					if (result != null) {
						return getStoreVolume(result);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return volume;
	}

	/**
	 * Reads the voucher and, from shop_order, the comment and customer; any missing key gives
	 * null.
	 */
	public static Volume getStoreVolume(String result) {
		Volume volume = new Volume();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject shop_product_volume = json
					.getJSONObject("shop_order_product_volume");
			volume.setShop_product_volume_id(shop_product_volume
					.getString("shop_order_product_volume_id"));
			volume.setShop_product_name(shop_product_volume
					.getString("shop_product_name"));
			volume.setShop_product_attribute_name(shop_product_volume
					.getString("shop_product_attribute_name"));
			volume.setShop_product_attribute_price(shop_product_volume
					.getString("shop_product_attribute_price"));
			volume.setShop_order_id(shop_product_volume
					.getString("shop_order_id"));
			volume.setDate_added(shop_product_volume.getString("date_added"));
			JSONObject shop_order = json.getJSONObject("shop_order");
			volume.setComment(shop_order.getString("comment"));
			JSONObject customer = shop_order.getJSONObject("customer");
			volume.setCustomer_id(customer.getString("customer_id"));
			volume.setCustomer_name(customer.getString("nickname"));
		} catch (JSONException e) {
			e.printStackTrace();
			volume = null;
		}
		return volume;

	}

	/**
	 * Confirms use of a voucher with a bodyless POST and returns the shop_order_id of its order. A
	 * success of "false" toasts the errors, and str stays null.
	 */
	public static String getOK(final Activity mContext,
			String shop_product_volume_id) {
		String url = Global.getVolumeOk + shop_product_volume_id;
		String str = null;
		try {
			String result = Httpconection.httpPostClient(mContext, url, null);
			Log.e("..............", result + "///");
			if (result != null) {
				JSONObject json = new JSONObject(result);
				if (json.getString("success").equals("false")
						|| json.getString("success").equals(false)) {
					JSONArray array = json.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < array.length(); i++) {
						buffer.append(array.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, buffer.toString(), Toast.LENGTH_LONG)
									.show();
						}
					});
				} else {
					return new JSONObject(result).getJSONObject(
							"shop_order_product_volume").getString(
							"shop_order_id");

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Result of getJSONType.
	 */
	public enum JSON_TYPE {
		JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
	}

	/**
	 * Classifies text by its first character only: "{" gives OBJECT and "[" gives ARRAY. Anything
	 * else, including leading whitespace as in " {", gives ERROR, as do null and "". The rest of
	 * the text is not checked.
	 */
	public static JSON_TYPE getJSONType(String str) {
		if (TextUtils.isEmpty(str)) {
			return JSON_TYPE.JSON_TYPE_ERROR;
		}
		final char[] strChar = str.substring(0, 1).toCharArray();
		final char firstChar = strChar[0];
		return (firstChar == '{') ? JSON_TYPE.JSON_TYPE_OBJECT
				: (firstChar == '[') ? JSON_TYPE.JSON_TYPE_ARRAY
						: JSON_TYPE.JSON_TYPE_ERROR;
	}

	/**
	 * Customer-side order detail: used_quantity feeds the finished count, shop_customer supplies
	 * the customer, and refunds are optional as in getOrder.
	 */
	public static ServerOrder getServerDetail(JSONObject object)
			throws JSONException {
		ServerOrder order = new ServerOrder();
		order.setShop_id(object.getString("shop_id"));
		order.setServer_order_no(object.getString("shop_order_id"));
		order.setDate_added(Util.getData1(object.getString("date_added")));
		order.setTotalprice(object.getString("format_total"));
		order.setComment(object.getString("comment"));
		order.setStatus(object.getString("status"));
		order.setComplete_task_time(Util.getData1(object.getString("date_finished")));
		order.setFinished_products(object.getString("used_quantity"));
		Business business = new Business();
		business.setName(object.getString("shop_name"));
		business.setShop_category_image(object
				.getString("shop_category_image"));
		order.setBusiness(business);
		JSONObject shop_customer = object.getJSONObject("shop_customer");
		order.setCustomer_name(shop_customer.getString("nickname"));
		order.setCustomer_id(shop_customer.getString("customer_id"));
		JSONArray array_1 = object.getJSONArray("shop_order_products");
		List<Attributes> attributes = new ArrayList<Attributes>();
		for (int j = 0; j < array_1.length(); j++) {
			Attributes att = new Attributes();
			JSONObject json = array_1.getJSONObject(j);
			att.setShop_product_name(json.getString("shop_product_name"));
			att.setStatus(json.getString("status"));
			att.setStatus_name(json.getString("status_name"));
			att.setUsed_quantity(json.getString("used_quantity"));
			att.setShop_product_attribute_name(json
					.getString("shop_product_attribute_name"));
			att.setQuantity(json.getString("quantity"));
			att.setPrice(json.getString("format_price"));
			att.setExpired_date(json.getString("expired"));
			attributes.add(att);
		}
		order.setAttributes(attributes);
		if (object.has("shop_order_refunds")) {
			JSONArray shop_refund = object.getJSONArray("shop_order_refunds");
			order.setRefund_list(getRefundList(shop_refund.toString()));
		}
		return order;
	}

	public static ServerOrder getMyOrderDetail(final Activity mContext,
			String shop_id) {
		// GETs one order by the id appended to Global.addOrder after "/". A success of "false"
		// toasts the errors and returns null; otherwise shop_order is parsed.
		String url = Global.addOrder + "/" + shop_id;
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e("-----------", result + "//");
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("success").equals("false")
						|| json.getString("success").equals(false)) {
					JSONArray array = json.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < array.length(); i++) {
						buffer.append(array.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, buffer.toString(), Toast.LENGTH_LONG)
									.show();
						}
					});
				} else {
					return getServerDetail(json.getJSONObject("shop_order"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List<ServerOrder> getServerOrderList(Activity mContext,
			String shop_id) {
		// GETs Global.getMyOrder and accepts either a single shop_order object or a shop_orders
		// array. The returned list is never null; it is empty when nothing parsed.
		String url = Global.getMyOrder;
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e("///////////", result + "////////");
		List<ServerOrder> list = new ArrayList<ServerOrder>();
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if (!json.getString("success").equals("false")) {
					if (json.has("shop_order")) {
						list.add(getOrder(json.getJSONObject("shop_order")));
					} else if (json.has("shop_orders")) {
						List<ServerOrder> copylist = getMyOrder(json
								.getString("shop_orders"));
						if (copylist != null) {
							list.addAll(copylist);
						}
					}
				} else {
					JSONArray array = json.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < array.length(); i++) {
						buffer.append(array.get(i).toString()).append("\n");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					// The Toast is posted to the UI thread.
					final Activity activity = mContext;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, buffer.toString(), Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 查询交易券状态
	 * 
	 * @param mContext
	 * @param volume
	 * @return
	 */
	public static String getVolumeStatus(Activity mContext, Volume volume) {
		// Queries a voucher's status. As a side effect the passed Volume receives date_used from
		// the reply before the status is returned; null on no reply or a missing key.
		String status = null;
		String url = Global.getVolumeStatus + volume.getShop_product_volume_id()
				+ "/status";
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e(".........", result + "///");
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				volume.setDate_used((json.getString("date_used")));
				return json.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	/**
	 * 上传图片
	 * 
	 * @param mContext
	 * @param bitmap
	 */
	public static void uploadImage(Activity mContext, Bitmap bitmap) {
		// 上传服务器
		String url = Global.uploadimage;
		// The bitmap is sent as JSON with a fixed name and type and content from
		// Util.bitmapToString; the reply is only logged, so callers learn nothing of the outcome.
		JSONObject jsimg = new JSONObject();
		String imgcontent = com.hk.renlania.util.Util.bitmapToString(bitmap);
		try {
			jsimg.put("name", "text.png");
			jsimg.put("type", "image/png");
			jsimg.put("content", imgcontent);
			String result = Httpconection.httpClient(mContext, url, jsimg);
			Log.e("-----------------", result + ".......");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void deleteShopBg(Activity mContext) {
		// DELETEs the same uploadimage URL to remove the background; the reply is only logged.
		String url = Global.uploadimage;
		try {
			String result = Httpconection.httpDelete(mContext, url);
			Log.e("-----------------", result + ".......");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置开始营业或者歇业
	 * 
	 * @param mContext
	 * @param shop_id
	 * @param status
	 */
	public static String setStoreStatus(Activity mContext, String shop_id,
			String status) {
		// 上传服务器
		String url = Global.setStoreStatus + status;
		// status is appended to Global.setStoreStatus and sent as a GET; get.status is returned
		// when success reads "true", otherwise null.
		try {
			String result = Httpconection.HttpClientGet(mContext, url);
			Log.e("---------", result + "//");
			if (result != null) {
				JSONObject object = new JSONObject(result);
				if (object.getString("success").equals("true")) {
					return object.getJSONObject("get").getString("status");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts a new shop application. A success of "false" returns null with no message; anything
	 * else is parsed by getLicense.
	 */
	public static License newShop(Activity mContext, JSONObject map) {
		String url = Global.newshop;
		String str;
		try {
			str = HttpCilent.Httppost(mContext, url, map);
			if (str != null) {
				JSONObject json = new JSONObject(str);
				if (json.getString("success").equals(false)
						|| json.getString("success").equals("false")) {
				} else {
					return getLicense(str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static License editShop(Activity mContext, JSONObject map) {
		// Same flow as newShop, posted to Global.license.
		String url = Global.license;
		String str = null;
		try {
			str = HttpCilent.Httppost(mContext, url, map);
			if (str != null) {
				JSONObject json = new JSONObject(str);
				if (json.getString("success").equals(false)
						|| json.getString("success").equals("false")) {

				} else {
					return getLicense(str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads shop_pending_approval into a License and copies its status and status_name into
	 * MainApplication's shop info, which must exist. Without that key an empty License is
	 * returned; a missing inner field returns null.
	 */
	public static License getLicense(String str) {
		License license = new License();
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("shop_pending_approval")) {
				JSONObject shop_pending_approval = object
						.getJSONObject("shop_pending_approval");
				license.setId_card_name(shop_pending_approval
						.getString("id_card_name"));
				license.setId_card_sn(shop_pending_approval
						.getString("id_card_sn"));
				license.setCompany_name(shop_pending_approval
						.getString("company_name"));
				license.setBusiness_sn(shop_pending_approval
						.getString("business_sn"));
				license.setLicense_image1(shop_pending_approval
						.getString("license_image1"));
				license.setDate_expired(shop_pending_approval
						.getString("license_date"));
				license.setLicense_property(shop_pending_approval
						.getString("license_property"));
				MainApplication
						.getInstance()
						.getShopinfo()
						.setStatus(shop_pending_approval.getString("status"));
				MainApplication
						.getInstance()
						.getShopinfo()
						.setStatus_name(
								shop_pending_approval.getString("status_name"));
				return license;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return license;
	}

	/**
	 * Sends a DELETE for the shop image and always returns null, whatever the reply.
	 */
	public static String deleteBusinessPhoto(Activity mContext, String shop_id) {
		String url = Global.deleteShopImage + shop_id;
		try {
			String str = HttpCilent.delete(mContext, url);
			Log.e("delete---", str + "///");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pattern for a service image: the DELETE is sent and null is returned in every case.
	 */
	public static String deleteServerPhoto(Activity mContext, String image_id) {
		String url = Global.deleteImage + image_id;
		try {
			HttpCilent.delete(mContext, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
