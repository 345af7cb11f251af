/*
 * Fetches a customer record over HTTP and turns its JSON into a Customers object. HttpGet reads
 * language, currency, session and token from the MainApplication singleton into shared static
 * fields on each call. It sends them, with the merchant id, as request headers to the customers
 * endpoint. getCustomer calls HttpGet, then parses the data object, returning null when there is
 * no body or the JSON does not match.
 */
package com.easemob.easeui.http;

import android.util.Log;

import com.example.app.MainApplication;
import com.hk.renlania.network.util.Global;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	/**
	 * Base path for customer requests; the user id is appended after the trailing slash.
	 */
	public static String get_user = Global.customers + "/";
	private static String Session, currency, language, token;
	public static String MerchantId = "YOUR_MERCHANT_ID";

	public static  void setSession(String Session) {
		System.out.println(Session + "///////////////");
		HttpClient.Session = Session;
	}

	public static String HttpGet(String user_id) {
		DefaultHttpClient httpclient = new DefaultHttpClient();

		// Headers are re-read from the application on every call, so a value set through
		// setSession is overwritten here.
		language = MainApplication.getInstance().getLanguage();
		currency = MainApplication.getInstance().getCurrency();
		Session = MainApplication.getInstance().getSession();
		token = MainApplication.getInstance().getToken();

		HttpGet httpget = new HttpGet(get_user + user_id);

		httpget.addHeader("X-Oc-Merchant-Id", MerchantId);
		httpget.addHeader("X-Oc-Merchant-Language", language);
		httpget.addHeader("X-Oc-Currency", currency);
		httpget.addHeader("X-Oc-Session", Session);
		httpget.addHeader("X-Oc-Access-Token", token);

		HttpResponse httpResponse;
		try {
			httpResponse = httpclient.execute(httpget);
			// Only status 200 yields the body and 500 yields "error"; any other status returns
			// null, which getCustomer turns into a null result.
			String result = null;
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				result = "error";
			}
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "error";

	}

	public static Customers getCustomer(String user_id) {
		Customers c = new Customers();
		String result = HttpGet(user_id);
		Log.e("Customers..............", result + "///");
		if (result == null) {
			c = null;
		} else {
			try {

				// An "error" string fails JSON parsing here, so the catch below returns null.
				JSONObject json_data = new JSONObject(result);
				JSONObject data = json_data.getJSONObject("data");
				c.setCustomer_id(data.getString("customer_id"));
				c.setNickname(data.getString("nickname"));
				JSONObject avatar = data.getJSONObject("avatar");
				c.setAvatar(avatar.getString("middle"));
				return c;
			} catch (JSONException e1) {
				e1.printStackTrace();
				c = null;
			}
		}

		return c;

	}
}
