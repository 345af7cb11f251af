/*
 * Sends POST, PUT, DELETE and GET requests to a merchant API and returns the response body as a
 * string. All but one public method share a single lazily created Apache HttpClient. Each method
 * first reads the current language, currency, session and token from MainApplication into static
 * fields and attaches them as X-Oc-* headers. It then makes up to three attempts until a 200
 * arrives. A 406 answer calls remove and a 401 calls refresh, and both return "error", except in
 * HttpPut, where a 401 keeps retrying. After three unsuccessful attempts the methods return null,
 * and without a network most return "error" before any request.
 */
package com.example.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.app.MainApplication;
import com.example.util.HttpDeleteWithBody;
import com.example.util.NetworkUtil;
import com.hk.renlania.network.util.Global;
import com.main.activity.MySetting;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Httpconection {
	/**
	 * Shared client, built by newClient in whichever request method runs first and reused by every
	 * later call except Httploginout, which executes on its own local client.
	 */
	private static HttpClient hc;
	/**
	 * Fixed target of HttpClientDoGet, read from Global once when the class loads.
	 */
	private static String url = Global.getsession;
	/**
	 * Read once at class load and sent unchanged as the merchant id header on every request.
	 */
	private static String MerchantId = Global.MerchantId;
	/**
	 * Only an initial value: every request method reads language and currency again before
	 * building its headers.
	 */
	private static String language = MainApplication.getInstance().getLanguage();
	private static String currency = MainApplication.getInstance().getCurrency();
	/**
	 * Session and Token are overwritten at the start of each request; HttpClientDoGet updates only
	 * Token and sends no session header.
	 */
	private static String Session;
	private static String Token;
	private static SharedPreferences sp;
	/**
	 * Application instance used by refresh to send its broadcast without needing a caller's
	 * context.
	 */
	private static 	MainApplication app = MainApplication.getInstance();
	/**
	 * httpPostClient：httppost联网通讯方法
	 * 
	 * @param path
	 *            ：请求服务的url
	 * @return 服务器返回的字符串(json或xml)
	 * @throws Exception
	 */
	public static String httpPostClient(Context context,String path, JSONArray params)
			throws Exception {
		// Offline, the method returns "error" before any client is built or any header is read.
		if (NetworkUtil.isNetworkAvailable()) {
			if (hc == null)
				hc = newClient();

			// Attempt budget: the loop body runs at most three times, for example 500,
			// IOException, 500 ends with three attempts and model still null.
			int retry = 3;
			// Both http_code and ifcun must show success for the loop to stop; they start at "not
			// found" and false so the first pass always runs.
			int http_code = HttpURLConnection.HTTP_NOT_FOUND;
			boolean ifcun = false;
			String model = null;

			// Read again per call so a language, currency or login change in the app applies to
			// the very next request.
			language = MainApplication.getInstance().getLanguage();
			currency = MainApplication.getInstance().getCurrency();
		    Session =  MainApplication.getInstance().getSession();
			Token =  MainApplication.getInstance().getToken();
			HttpPost request = new HttpPost(path);
			if (params != null) {
				// The body is the JSON array's text encoded as UTF-8; with null params the POST is
				// sent with no body.
				request.setEntity(new StringEntity(params.toString(), "utf-8"));
			}
			request.addHeader("X-Oc-Merchant-Id", MerchantId);
			request.addHeader("X-Oc-Merchant-Language", language);
			request.addHeader("X-Oc-Currency", currency);
			request.addHeader("X-Oc-Session", Session);
			request.addHeader("X-Oc-Access-Token",Token);
			do {
				try {
					// The same request object, headers and body are executed again on each retry;
					// StringEntity is repeatable, so the body is resent intact.
					HttpResponse httpResponse = hc.execute(request);
					// Runs before the status checks: for a non-200 answer it drains the unread
					// body so the pooled connection is freed, while a 200 body is left for
					// EntityUtils.toString to read.
					consumeUnlessOk(httpResponse);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						http_code = HttpURLConnection.HTTP_OK;
						model = EntityUtils.toString(httpResponse.getEntity(),
								HTTP.UTF_8);
						ifcun = true;
					} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
						// 406: clears application state and opens the settings screen, then stops
						// without retrying.
						remove(context);
						return "error";
					}else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
						// 401: broadcasts a token-refresh request and stops; the caller gets
						// "error" and must send the request again itself.
						refresh();
						return "error";
					}else {
						http_code = HttpURLConnection.HTTP_NOT_FOUND;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Counts down on every attempt, whether it failed by status or by exception.
				retry--;
			} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
					&& retry > 0);
			// The body text after a 200, or null when all three attempts failed.
			return model;
		} else {
			return "error";
		}

	}
    //---------------------post请求

	public static String httpClient(Context context, String path,
			JSONObject params) throws Exception {
		// Same flow as httpPostClient but with a JSON object body and catching every Exception
		// inside the loop.
		if (NetworkUtil.isNetworkAvailable()) {

			if (hc == null)
				hc = newClient();

			int retry = 3;
			int http_code = HttpURLConnection.HTTP_NOT_FOUND;
			boolean ifcun = false;
			String model = null;

			language = MainApplication.getInstance().getLanguage();
		currency = MainApplication.getInstance().getCurrency();
		    Session =  MainApplication.getInstance().getSession();
		    Token =  MainApplication.getInstance().getToken();
			HttpPost request = new HttpPost(path);
			if (params != null) {
				request.setEntity(new StringEntity(params.toString(), "utf-8"));
			}
			request.addHeader("X-Oc-Merchant-Id", MerchantId);
			request.addHeader("X-Oc-Merchant-Language", language);
			request.addHeader("X-Oc-Currency", currency);
			request.addHeader("X-Oc-Session", Session);
			request.addHeader("X-Oc-Access-Token",Token);
	do {
				try {
					HttpResponse httpResponse = hc.execute(request);
					consumeUnlessOk(httpResponse);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						http_code = HttpURLConnection.HTTP_OK;
						model = EntityUtils.toString(httpResponse.getEntity(),
								HTTP.UTF_8);
						ifcun = true;
					} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
						remove(context);
						return "error";
					} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
						refresh();
						return "error";
					} else {
						http_code = HttpURLConnection.HTTP_NOT_FOUND;
					}
					// Logged after each attempt that did not return; model prints as null on
					// non-200 attempts.
					Log.e(".retry..........", model + "//////");
				} catch (Exception e) {
					e.printStackTrace();
				}
				retry--;
			} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
					&& retry > 0);
			return model;
		} else {
			return "error";
		}

	}

/**
 * PUT variant whose 401 handling differs from the other methods: it does not return "error" but
 * spends another attempt.
 */
public static String HttpPut(Context context, String path,
				JSONObject params) throws Exception {
			if (NetworkUtil.isNetworkAvailable()) {

				if (hc == null)
					hc = newClient();

				int retry = 3;
				int http_code = HttpURLConnection.HTTP_NOT_FOUND;
				boolean ifcun = false;
				String model = null;

				language = MainApplication.getInstance().getLanguage();
             currency = MainApplication.getInstance().getCurrency();
			    Session =  MainApplication.getInstance().getSession();
				Token =  MainApplication.getInstance().getToken();
				// Body handling matches the POST methods: JSON object text in UTF-8, or no body
				// when params is null.
				HttpPut request = new HttpPut(path);
				if (params != null) {
					request.setEntity(new StringEntity(params.toString(), "utf-8"));
				}
				request.addHeader("X-Oc-Merchant-Id", MerchantId);
				request.addHeader("X-Oc-Merchant-Language", language);
				request.addHeader("X-Oc-Currency", currency);
				request.addHeader("X-Oc-Session", Session);
				request.addHeader("X-Oc-Access-Token",Token);
				do {
					
					try {
						HttpResponse httpResponse = hc.execute(request);
						consumeUnlessOk(httpResponse);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							http_code = HttpURLConnection.HTTP_OK;
							model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
							ifcun = true;
						} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
							remove(context);
							return "error";
						} else {
							// 401: request a token refresh and keep retrying
							if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
								// Headers were added before the loop, so the retry sends the same
								// token; a run of 401 answers sends up to three refresh broadcasts
								// and ends with null.
								refresh();
							} else {
								http_code = HttpURLConnection.HTTP_NOT_FOUND;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					retry--;
				} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
						&& retry > 0);
				return model;
			} else {
				return "error";
			}

		}
//--------httpDelete方法

public static String httpDelete(Context context, String path) throws Exception {
	if (NetworkUtil.isNetworkAvailable()) {

		if (hc == null)
			hc = newClient();

		int retry = 3;
		int http_code = HttpURLConnection.HTTP_NOT_FOUND;
		boolean ifcun = false;
		String model = null;
		language = MainApplication.getInstance().getLanguage();
       currency = MainApplication.getInstance().getCurrency();
		    Session =  MainApplication.getInstance().getSession();
			Token =  MainApplication.getInstance().getToken();
		HttpDelete request = new HttpDelete(path);
		request.addHeader("X-Oc-Merchant-Id", MerchantId);
		request.addHeader("X-Oc-Merchant-Language", language);
		request.addHeader("X-Oc-Currency", currency);
		request.addHeader("X-Oc-Session", Session);
		request.addHeader("X-Oc-Access-Token",Token);
		do {
			try {
				HttpResponse httpResponse = hc.execute(request);
				consumeUnlessOk(httpResponse);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					http_code = HttpURLConnection.HTTP_OK;
					model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					ifcun = true;
				} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
					remove(context);
					return "error";
				} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
					refresh();
					return "error";
				} else {
					http_code = HttpURLConnection.HTTP_NOT_FOUND;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			retry--;
		} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
				&& retry > 0);
		return model;
	} else {
		return "error";
	}

}

/**
 * Differs from httpDelete only by the JSON body, which needs HttpDeleteWithBody because Apache's
 * HttpDelete cannot carry an entity.
 */
public static String HttpDelete(Context context, String path,
		JSONObject delete) throws Exception {
	if (NetworkUtil.isNetworkAvailable()) {

		if (hc == null)
			hc = newClient();

		int retry = 3;
		int http_code = HttpURLConnection.HTTP_NOT_FOUND;
		boolean ifcun = false;
		String model = null;

		language = MainApplication.getInstance().getLanguage();
       	currency = MainApplication.getInstance().getCurrency();
		     Session =  MainApplication.getInstance().getSession();
			Token =  MainApplication.getInstance().getToken();
		HttpDeleteWithBody request = new HttpDeleteWithBody(path);
		if (delete != null) {
			// A null delete object sends the DELETE with no body, like httpDelete.
			request.setEntity(new StringEntity(delete.toString(), "utf-8"));
		}
		request.addHeader("X-Oc-Merchant-Id", MerchantId);
		request.addHeader("X-Oc-Merchant-Language", language);
		request.addHeader("X-Oc-Currency", currency);
		request.addHeader("X-Oc-Session", Session);
		request.addHeader("X-Oc-Access-Token",Token);
		do {
			
			try {
				HttpResponse httpResponse = hc.execute(request);
				consumeUnlessOk(httpResponse);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					http_code = HttpURLConnection.HTTP_OK;
					model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					ifcun = true;
				} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
					remove(context);
					return "error";
				} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				refresh();
				return "error";
				}else {
					http_code = HttpURLConnection.HTTP_NOT_FOUND;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			retry--;
		} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
				&& retry > 0);
		return model;
	} else {
		return "error";
	}

}
	/**
	 * HttpClientGet：httpget联网通讯方法
	 * 
	 * @param path
	 *            ：GET提交访问服务器的文件服务名称
	 * @return 服务器返回的字符串(json或xml)
	 */
	public static String HttpClientGet(Context context,String path) {

		// Offline returns "error"; this method declares no checked exception because every
		// Exception in the loop is caught.
		if (NetworkUtil.isNetworkAvailable()) {
			if (hc == null) {
				hc = newClient();
			}
			language = MainApplication.getInstance().getLanguage();
	      	currency = MainApplication.getInstance().getCurrency();
		    Session =  MainApplication.getInstance().getSession();
			Token =  MainApplication.getInstance().getToken();
			HttpGet request = new HttpGet(path);
			request.addHeader("X-Oc-Merchant-Id", MerchantId);
			request.addHeader("X-Oc-Merchant-Language", language);
			request.addHeader("X-Oc-Session", Session);
			request.addHeader("X-Oc-Currency", currency);
			request.addHeader("X-Oc-Access-Token",Token);
			String model = null;
			int retry = 3;
			int http_code = HttpURLConnection.HTTP_NOT_FOUND;
			boolean ifcun = false;
			do {
				// Logs the attempts left before each try, so three failures print 3, 2 and 1.
				Log.e("======retry=======", retry + "-------");
				try {
					HttpResponse httpResponse = hc.execute(request);
					consumeUnlessOk(httpResponse);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						http_code = HttpURLConnection.HTTP_OK;
						ifcun = true;
						model = EntityUtils.toString(httpResponse.getEntity(),
								HTTP.UTF_8);
					} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
						remove(context);
						return "error";
					} else {
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
							refresh();
							return "error";
						} else {
							http_code = HttpURLConnection.HTTP_NOT_FOUND;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				retry--;
			} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
					&& retry > 0);
			return model;
		} else {
			return "error";
		}
	}
	/**
	 * B2B-Collection HttpGet info
	 * **/
	public static String HttpClientGetB2BCollection(Context context,String path) {

		// Same request and status handling as HttpClientGet without the per-attempt log line.
		if (NetworkUtil.isNetworkAvailable()) {
			if (hc == null) {
				hc = newClient();
			}
			String model = null;
			int retry = 3;
			int http_code = HttpURLConnection.HTTP_NOT_FOUND;
			boolean ifcun = false;

			language = MainApplication.getInstance().getLanguage();
	      	currency = MainApplication.getInstance().getCurrency();
		    Session =  MainApplication.getInstance().getSession();
			Token =  MainApplication.getInstance().getToken();
			HttpGet request = new HttpGet(path);
			request.addHeader("X-Oc-Merchant-Id", MerchantId);
			request.addHeader("X-Oc-Merchant-Language", language);
			request.addHeader("X-Oc-Session", Session);
			request.addHeader("X-Oc-Currency", currency);
			request.addHeader("X-Oc-Access-Token",Token);
			do {
				
				try {
					HttpResponse httpResponse = hc.execute(request);
					consumeUnlessOk(httpResponse);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						http_code = HttpURLConnection.HTTP_OK;
						model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
						ifcun = true;
					} else {
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
							remove(context);
							return "error";
						} else {
							if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
								refresh();
								return "error";
							} else {
								http_code = HttpURLConnection.HTTP_NOT_FOUND;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				retry--;
			} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
					&& retry > 0);
			return model;
		} else {
			return "error";
		}
	}
	
/**
 * POST with headers and no body, sent through a fresh DefaultHttpClient created per call.
 */
public static String Httploginout(Context context,String path) {

	if (NetworkUtil.isNetworkAvailable()) {
		if (hc == null) {
			hc = newClient();
		}
		String model = null;
		int retry = 3;
		int http_code = HttpURLConnection.HTTP_NOT_FOUND;
		boolean ifcun = false;
		
		language = MainApplication.getInstance().getLanguage();
      	currency = MainApplication.getInstance().getCurrency();
	     Session =  MainApplication.getInstance().getSession();
		Token =  MainApplication.getInstance().getToken();
		// logout uses its own client instead of the shared one
		HttpClient hc = new DefaultHttpClient();
		HttpPost request = new HttpPost(path);
		request.addHeader("X-Oc-Merchant-Id", MerchantId);
		request.addHeader("X-Oc-Merchant-Language", language);
		request.addHeader("X-Oc-Currency", currency);
		request.addHeader("X-Oc-Session", Session);
		request.addHeader("X-Oc-Access-Token",Token);
		
		do {
			
			try {
				HttpResponse httpResponse = hc.execute(request);
				consumeUnlessOk(httpResponse);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					http_code = HttpURLConnection.HTTP_OK;
					model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					ifcun = true;
				} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
					remove(context);
					return "error";
				} else {
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
						refresh();
						return "error";
					} else {
						http_code = HttpURLConnection.HTTP_NOT_FOUND;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			retry--;
		} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
				&& retry > 0);
		return model;
	} else {
		return "error";
	}
}
	public static String HttpGet(Context context, String path) {
		// Logs the requested path before the network check, so it is logged even when offline.
		Log.e("===path======",path);
		if (NetworkUtil.isNetworkAvailable()) {
			if (hc == null) {
				hc = newClient();
			}
			String model = null;
			int retry = 3;
			int http_code = HttpURLConnection.HTTP_NOT_FOUND;
			boolean ifcun = false;

		language = MainApplication.getInstance().getLanguage();
      	currency = MainApplication.getInstance().getCurrency();
	     Session =  MainApplication.getInstance().getSession();
		Token =  MainApplication.getInstance().getToken();
		HttpGet request = new HttpGet(path);
			request.addHeader("X-Oc-Merchant-Id", MerchantId);
			request.addHeader("X-Oc-Merchant-Language", language);
			request.addHeader("X-Oc-Currency", currency);
			request.addHeader("X-Oc-Session", Session);
			request.addHeader("X-Oc-Access-Token",Token);
			do {
				
				try {
					HttpResponse httpResponse = hc.execute(request);
					consumeUnlessOk(httpResponse);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						http_code = HttpURLConnection.HTTP_OK;
						model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
						ifcun = true;
					} else 	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
						remove(context);
						return "error";
					} else {
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
							refresh();
							return "error";
						} else {
							http_code = HttpURLConnection.HTTP_NOT_FOUND;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				retry--;
			} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
					&& retry > 0);
			return model;
		} else {
			return "error";
		}
	}
	/**
	 * 专门用来处理get方式获取sessionID的
	 * 
	 * @return model
	 */
	public static String HttpClientDoGet(Context context) {
		// Offline this method returns null rather than "error", so callers see null both offline
		// and after three failed attempts.
		if (NetworkUtil.isNetworkAvailable()) {
			if (hc == null) {
				hc = newClient();
			}
			String model = null;
			int retry = 3;
			int http_code = HttpURLConnection.HTTP_NOT_FOUND;
			boolean ifcun = false;

		language = MainApplication.getInstance().getLanguage();
      	currency = MainApplication.getInstance().getCurrency();
		// Session is not read here and the request carries no X-Oc-Session header; the target is
		// the fixed url field, not a caller path.
		Token =  MainApplication.getInstance().getToken();
		HttpGet request = new HttpGet(url);
			request.addHeader("X-Oc-Merchant-Id", MerchantId);
			request.addHeader("X-Oc-Merchant-Language", language);
			request.addHeader("X-Oc-Currency", currency);
			request.addHeader("X-Oc-Access-Token",Token);
			do {
				
				try {
					HttpResponse httpResponse = hc.execute(request);
					consumeUnlessOk(httpResponse);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						http_code = HttpURLConnection.HTTP_OK;
						model = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
						ifcun = true;
					} else	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
						remove(context);
						return "error";
					} else {
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
							refresh();
							return "error";
						} else {
							http_code = HttpURLConnection.HTTP_NOT_FOUND;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				retry--;
			} while ((http_code != HttpURLConnection.HTTP_OK || ifcun != true)
					&& retry > 0);
			return model;
		} else {
			return null;
		}
	}
	/**
	 * The shared client: its pooling connection manager lets the threads of the app use it at
	 * once.
	 */
	private static DefaultHttpClient newClient() {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	/**
	 * Releases the connection of an answer other than 200, whose body is not read, so the client
	 * can send the next request.
	 */
	private static void consumeUnlessOk(HttpResponse httpResponse) {
		// A 200 body is left alone here because the caller reads it with EntityUtils.toString,
		// which consumes the stream itself.
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			try {
				EntityUtils.consume(httpResponse.getEntity());
			} catch (IOException e) {
				// A failed drain is only printed; the caller still goes on to check the status
				// code.
				e.printStackTrace();
			}
		}
	}

	public static void remove(Context context){
		// Called from inside the request loops, so it runs on the requesting thread before "error"
		// is returned.
		MainApplication.getInstance().remove();
		// The given context must be able to start activities, since this opens MySetting directly
		// from the request path.
		final Intent intent = new Intent(context,MySetting.class);
		context.startActivity(intent);
	}
	
	public static void refresh(){
		// The refresh itself happens wherever "com.refresh_token" is received; this method only
		// sends the intent and returns immediately.
		Intent bootIntent = new Intent(
			"com.refresh_token");
		app.sendBroadcast(bootIntent);
	}
}
