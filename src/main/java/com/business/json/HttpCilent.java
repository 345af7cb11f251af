/*
 * Wraps the Httpconection request helpers and reads the JSON reply the server sends back. In that
 * reply, a "success" field says whether the call worked and an "error" array holds the messages.
 * getResult unwraps one known payload key from a successful GET. addServer, Httppost and addJson
 * send a body and, on failure, join the error array into a newline-separated toast. delete,
 * getImage and b2bGetaddResult only check the success flag. The methods that take an Activity post
 * their toasts with runOnUiThread, so they can be called from a worker thread.
 */
package com.business.json;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.business.data.DataHelper;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCilent {

	/**
	 * Returns the payload of the first recognised key, the raw reply if none matches, or null on
	 * any failure. Every exception is caught here, so callers only ever see a string or null.
	 */
	public static String getResult(final Activity mContext,String url) {
		String result = null;
		try {
			result = Httpconection.HttpClientGet(mContext,url);
			Log.e("TAG", "result=="+result);
			// A null response throws here and is caught below, so it also yields null. A literal
			// "error" response is treated as a failed request.
			if (result.equals("error")) {
				return null;
			} else {
				JSONObject reply = new JSONObject(result);
				// Only a JSON boolean false matches, so a string "false" goes down the success
				// path. A missing "success" field throws JSONException and returns null.
				if (reply.get("success").equals(false)) {
					JSONArray array = reply.getJSONArray("error");
					final StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < array.length(); i++) {
						buffer.append(array.get(i).toString()).append("\n");
					}
					// Drops the trailing newline. An empty error array makes this throw, and the
					// catch turns that into null.
					buffer.deleteCharAt(buffer.length()-1);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
								Toast.makeText(mContext, buffer.toString(), Toast.LENGTH_LONG).show();
						}
					});
					return null;
				} else {
					
					// Keys are tried in this order and the first one present wins. A reply holding
					// both "shop_order" and "data" yields the shop_order value. When no key
					// matches, result still holds the whole raw reply.
					if (reply.has("shop_products")) {
						result = reply.get("shop_products").toString();
					} else if (reply.has("shop_product_categories")) {
						result = reply.get("shop_product_categories").toString();
					}else if (reply.has("shop_product")) {
						result = reply.get("shop_product").toString();
					}else if (reply.has("shop_product_ratings")) {
						result = reply.get("shop_product_ratings").toString();
					}else if (reply.has("shop_carts")) {
						result = reply.get("shop_carts").toString();
					}else if (reply.has("shops")) {
						result = reply.get("shops").toString();
					}else if (reply.has("shop_orders")) {
						result = reply.get("shop_orders").toString();
					}else if (reply.has("shop_order")) {
						result = reply.get("shop_order").toString();
					}else if (reply.has("pay_url")) {
						result = reply.get("pay_url").toString();
					}else if (reply.has("shop_favorites")) {
						result = reply.get("shop_favorites").toString();
					}else if (reply.has("shop_histories")) {
						result = reply.get("shop_histories").toString();
					}else if (reply.has("shop_product_volumes")) {
						result = reply.get("shop_product_volumes").toString();
					}else if (reply.has("qr_code_content")) {
						result = reply.get("qr_code_content").toString();
					}
					else if (reply.has("shop_product_rating")) {
						result = reply.get("shop_product_rating").toString();
					}
					else if (reply.has("shop_product_images")) {
						result = reply.get("shop_product_images").toString();
					}
					else if (reply.has("names")) {
						result = reply.get("names").toString();
					}
					else if (reply.has("shop")) {
						result = reply.get("shop").toString();
					}else if (reply.has("shop_order_product_volumes")) {
						result = reply.get("shop_order_product_volumes").toString();
					}else if (reply.has("refund_categories")) {
						result = reply.get("refund_categories").toString();
					}
					else if (reply.has("shop_order_refunds")) {
						result = reply.get("shop_order_refunds").toString();
					}
					else if (reply.has("shop_order_refund")) {
						result = reply.get("shop_order_refund").toString();
					}
					else if (reply.has("area_list")) {
						result = reply.get("area_list").toString();
					}
					else if (reply.has("bank_list")) {
						result = reply.get("bank_list").toString();
					}
					else if (reply.has("data")) {
						result = reply.get("data").toString();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	
	/**
	 * Posts obj. When success is boolean false, it toasts the joined errors and returns null.
	 * Otherwise it shows NetworkToast(1) and returns the raw reply. A null reply returns null with
	 * no toast, and JSON errors propagate to the caller, unlike getResult.
	 */
	public static String addServer(final Activity mContext,String url,JSONObject obj) throws Exception{
		String result = Httpconection.httpClient(mContext,url,obj);
		Log.e("B2BshoppingCarResult", result);
		if (result != null) {
			JSONObject reply=new JSONObject(result);
			if(reply.get("success").equals(false)) {
				JSONArray array=reply.getJSONArray("error");
				final StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < array.length(); i++) {
					buffer.append(array.get(i).toString()).append("\n");
				}
				buffer.deleteCharAt(buffer.length()-1);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.ToastString(buffer.toString());
					}
				});
				return null;
			}
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.NetworkToast(1);
				}
			});
			return result;
		} else {
			return null;
		}
	}
	
	public static String Httppost(final Activity mContext,String url,JSONObject map) throws Exception {
		String result = Httpconection.httpClient(mContext,url,map);
		Log.e("............", "/////" + result);
		if (result != null) {
			JSONObject obj=new JSONObject(result);
			// getBoolean accepts a boolean or the strings "true" and "false". A missing or
			// other-valued field throws to the caller.
			if (obj.getBoolean("success")) {
				return result;
			} else {
				JSONArray array = obj.getJSONArray("error");
				final StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < array.length(); i++) {
					buffer.append(array.get(i).toString()).append("\n");
				}
				buffer.deleteCharAt(buffer.length()-1);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.ToastString(buffer.toString());
					}
				});
				return null;
			}
		}
		else {
			// Here NetworkToast(1) marks a null reply, whereas in addServer the same toast follows
			// success.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.NetworkToast(1);
				}
			});
			return null;
		}
	}
	
	/**
	 * Sends a JSON array body through httpPostClient. On success it clears the shopping cart
	 * status flag before returning the raw reply. Every other path, including a null reply,
	 * returns null.
	 */
	public static String addJson(final Activity mContext,String url,JSONArray map) throws Exception{
		String result = Httpconection.httpPostClient(mContext,url,map);
		if(result!=null){
			JSONObject obj = new JSONObject(result);
			// The value is compared as text, so only a flag reading "true" passes.
			if (obj.getString("success").equals("true")) {
				DataHelper.setShoppingCartStatus(false);
				return result;
			}else{
				JSONArray array = obj.getJSONArray("error");
				final StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < array.length(); i++) {
					buffer.append(array.get(i).toString()).append("\n");
				}
				// Assumes a non-empty error array, and any exception here reaches the caller.
				buffer.deleteCharAt(buffer.length() - 1);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.ToastString(buffer.toString());
					}
				});
			}
		}
		return null;
	}
	
	/**
	 * Returns the "error" value as a string on failure and the literal "success" otherwise.
	 * Callers must compare the result with "success" rather than test for null. Both boolean false
	 * and the string "false" count as failure.
	 */
	public static String delete(Context mContext,String url) throws Exception {
		String result = Httpconection.HttpDelete(mContext,url, null);
		Log.e("TAG", "==delete="+result);
		JSONObject obj=new JSONObject(result);
		if(obj.get("success").equals(false)||obj.get("success").equals("false")){
			return obj.get("error").toString();
		}
		else {
			result="success";
		}
		return result;
	}
	
	/**
	 * Returns the raw reply unless success is false, as a boolean or a string. No toast is shown,
	 * since only a Context is given.
	 */
	public static String  getImage(Context mContext,String url) throws Exception{
		String result = Httpconection.HttpClientGet(mContext, url);
		Log.e("TAG,getImage: ", result+"----");
		JSONObject obj = new JSONObject(result);
		if(obj.get("success").equals(false)||obj.get("success").equals("false")){
			return null;
		}
		return result;
	}

	
	/**
	 * Applies delete's success check to a reply the caller has already fetched, with the same
	 * "success" or error-text result.
	 */
	public static String b2bGetaddResult(Context mContext,String result) throws Exception {
		JSONObject obj=new JSONObject(result);
		if(obj.get("success").equals(false)||obj.get("success").equals("false")){
			return obj.get("error").toString();
		}
		else {
			result="success";
		}
		return result;
	}
}
