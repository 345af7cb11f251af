/*
 * Hosts a ProgressWebView that loads the URL passed in the launching intent, sending merchant,
 * language, session, currency and token headers, and routes every navigation the page makes.
 * onCreate reads the intent extras and builds extraHeaders before initView, which sets up the
 * WebView, installs its chrome and view clients and loads the page. Links on the start URL's host
 * are reloaded with the headers, links on other hosts are loaded without them, "renlania" schemes
 * open in-app screens through getIntents, and other schemes go to external apps. A URL containing
 * "success" fires a background request, and "success=1" also closes the screen. File pickers keep
 * the WebView's callback in a field until onActivityResult delivers the chosen file under the
 * matching request code.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.business.view.ProgressWebView;
import com.brivoRa.activity.DonationChildActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.FilmTeachingActivity;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.talleren.utils.SystemTitleBar;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends SystemBlueFragmentActivity {
	/**
	 * Callback from the single-Uri openFileChooser path. While it is non-null a pick is pending
	 * and further openFileChooser calls are ignored, so it must be cleared once a result is
	 * delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	/**
	 * Callback from onShowFileChooser. It is paired with mfileChooserParams, whose parseResult
	 * turns the picker's result into the Uri array this callback expects.
	 */
	private ValueCallback<Uri[]> umUploadMessage;
	private WebChromeClient.FileChooserParams mfileChooserParams;
	/**
	 * Request codes that tell onActivityResult which callback to answer: 1 for the openFileChooser
	 * path and 2 for onShowFileChooser.
	 */
	private int FILECHOOSER_RESULTCODE = 1;
	private int FILECHOOSER_RESULTCODE_5 = 2;
	private ProgressWebView webView;
	private String urls;
	/**
	 * Sent only on the first load and on later navigations to the start URL's host.
	 */
	private Map<String, String> extraHeaders;
	/**
	 * String resource id from the "title" extra. 0 means no title text is set and the title bar
	 * colour is left as it is.
	 */
	private int title_int;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setColorSavelife();
		setContentView(R.layout.activity_bussiness_pay);
		setColorSavelife();
		title_int=getIntent().getIntExtra("title",0);
		urls = getIntent().getStringExtra("URL");		
		// The headers must be filled before initView, because initView loads the URL with them
		// straight away.
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("X-Oc-Merchant-Id", Global.MerchantId);
		extraHeaders.put("X-Oc-Merchant-Language", MainApplication.getInstance().getLanguage());
		extraHeaders.put("X-Oc-Session", MainApplication.getInstance().getSession());
		extraHeaders.put("X-Oc-Currency", MainApplication.getInstance().getCurrency());
		extraHeaders.put("X-Oc-Access-Token", MainApplication.getInstance().getToken());
		initView();
	}
	/**
	 * Steps back through the WebView history first and closes the screen only when there is no
	 * page to go back to.
	 */
	public void back (View view){
		if (webView.canGoBack()) {
			webView.goBack();
        } else {
            finish();
        }
	}
	public void dismiss(View view){
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 // A cancelled pick or a missing intent is delivered as null, so the page gets an empty
		 // selection. Clearing the callback afterwards lets the next openFileChooser call through.
		 if(requestCode==FILECHOOSER_RESULTCODE){  
			  if (null == mUploadMessage)  
				   return;  
			  Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();  
			  mUploadMessage.onReceiveValue(result);  
			  mUploadMessage = null;  
		  }
		  else  if (requestCode == FILECHOOSER_RESULTCODE_5) {
			  if (null == umUploadMessage)
		            return; 
		        if (intent != null) {
		            intent.getStringArrayListExtra("data");
		            // parseResult builds the Uri array from the result code and intent. The
		            // callback is then cleared so a later request can store its own.
		            umUploadMessage.onReceiveValue(mfileChooserParams.parseResult(resultCode, intent));
		            umUploadMessage = null;
		        } else {
		            umUploadMessage.onReceiveValue(null);
		        }
		  }
	}
	
	@SuppressLint("SetJavaScriptEnabled") public void initView(){
		RelativeLayout layout_color= (RelativeLayout) findViewById(R.id.layout_color);
		TextView title = (TextView) findViewById(me.shihao.library.R.id.title);
		// A title of xlistview_header_hint_loading keeps the bg_tv_savelife system bar. Any other
		// non-zero title turns both the layout and the system bar bg_gray_1.
		if(title_int!=0){
		title.setText(getResources().getString(title_int));
		new SystemTitleBar().initSystemBar(PayActivity.this, R.color.bg_tv_savelife);
		if(title_int!=R.string.xlistview_header_hint_loading){
		layout_color.setBackgroundColor(getResources().getColor(R.color.bg_gray_1));
		new SystemTitleBar().initSystemBar(PayActivity.this, R.color.bg_gray_1);
			}
		}
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAllowFileAccess(true); 
		webView.getSettings().setJavaScriptEnabled(true);  
		// Pages are always fetched fresh from the network, while DOM storage and databases stay
		// enabled for scripts that need them.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true); 
		webView.getSettings().setAppCacheEnabled(true);  
		webView.getSettings().setDomStorageEnabled(true); 
		webView.getSettings().setDatabaseEnabled(true);  
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			 
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Both values are read back in onActivityResult for request code 2. Returning true
				// tells the WebView that this code will invoke the callback.
				umUploadMessage = filePathCallback;
				mfileChooserParams=fileChooserParams;
		        Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
		        i.addCategory(Intent.CATEGORY_OPENABLE);  
		        i.putExtra("return-data", true);  
		        i.setType("image/*");  
		        // setDataAndType replaces the type set on the line above with both a data URI and
		        // a type, so the chooser targets the external images collection.
		        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
		        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_5);
				return true;
			}

			// Legacy file chooser callbacks used by older WebView versions
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {   
				// Passes an empty accept type into the two-argument overload. The three-argument
				// overload below drops capture the same way, so all legacy paths share one
				// implementation.
				openFileChooser(uploadMsg, "");   
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
				openFileChooser(uploadMsg, acceptType);   
			}   
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {   
				 // Only one legacy pick can be open at a time. A second request arriving before
				 // onActivityResult clears the field is dropped.
				 if (mUploadMessage != null) return;   
		           mUploadMessage = uploadMsg;
		           Intent i = new Intent(Intent.ACTION_GET_CONTENT);   
		           i.addCategory(Intent.CATEGORY_OPENABLE);   
		           i.setType("*/*");   
		           startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE); 
			}
			
			 
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar at 100 and shows it again when a later load reports less, so each
				// new page shows its progress.
				if(newProgress == 100) {
					webView.getProgressbar().setVisibility(View.GONE);
                }	else {
                    if(webView.getProgressbar().getVisibility() == View.GONE)
                    	webView.getProgressbar().setVisibility(View.VISIBLE);
                    webView.getProgressbar().setProgress(newProgress);
                    }
				super.onProgressChanged(view, newProgress);
			}
		});
		Log.e(".................", urls+"//");	
		webView.loadUrl(urls, extraHeaders);
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing "success" triggers TAsyncTask. Only "success=1" also finishes
				// the activity, and the URL is still routed below in both cases.
				if(url.indexOf("success")!=-1){
					TAsyncTask task = new TAsyncTask();
					task.execute();
					if(url.indexOf("success=1")!=-1){
					finish();
					}
				}
				// The hosts are compared case-insensitively against the start URL. A link to the
				// same host gets extraHeaders, while any other host, or a URL with no host, is
				// loaded without them.
				if (url.startsWith("http:") || url.startsWith("https:")) {  
                     String host = Uri.parse(url).getHost();
                     if (host != null && host.equalsIgnoreCase(Uri.parse(urls).getHost())) {
                         view.loadUrl(url, extraHeaders);
                     } else {
                         view.loadUrl(url);
                     }
                 } else {  
                	 Log.e("....", url+"=======");
                	 try{
                		 // Schemes starting with "renlania" open in-app screens. Other non-http
                		 // schemes are handed to ACTION_VIEW, and any exception, such as no app
                		 // handling the scheme, is swallowed so the page stays open.
                		 if(!url.startsWith("alipays:")){
        				if(url.startsWith("renlania")){
        					getIntents(url);
        				}else{
                	    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
                	      	 startActivity(intent);
        				} 
                      } else {
                    	  // Alipay links go to the Alipay app, or to its download page.
                    	  PayActivity.this.shouldOverrideUrlLoading(view, url);
                      }
                	   }  catch  (Exception e){}
                }  
				// Always returns true, so the WebView never navigates by itself; each branch above
				// loads or launches the target explicitly.
				return true;
			}
		});
	}
	
	/**
	 * Reuses the activity's own launching intent, so its existing extras, such as URL and title,
	 * travel along with the new ones. The URI host picks the target screen, and an unrecognised
	 * host does nothing.
	 */
	public void getIntents(String url){
		Uri uri = Uri.parse(url);
		Intent intent =getIntent();
		Log.e("==uri===", uri.toString());
		Log.e("----------------", uri.getHost()+"////"+uri.getHost().equals("shopping"));
		if(uri.getHost()!=null){
			if(uri.getHost().equals("shop")){
				intent.setClass(PayActivity.this, BusinessInfoActivity.class);
				intent.putExtra("shop_id", uri.getQueryParameter("shop_id"));
				startActivity(intent);
			}else if(uri.getHost().equals("shopping")){
				Log.e("--1111----------", "queryString: "+uri.getQuery());
				intent.setClass(PayActivity.this, CommodityChildActivity.class);
				intent.putExtra("id",uri.getQueryParameter("product_id"));
				startActivity(intent);
			}else if(uri.getHost().equals("adoption")){
				intent.setClass(PayActivity.this, AdoptionCenterActivity.class);
				intent.putExtra("adoption_id",uri.getQueryParameter("adoption_id"));
				startActivity(intent);
			}else if(uri.getHost().equals("organization")){
					intent.setClass(PayActivity.this, DonationChildActivity.class);
					intent.putExtra("organization_id",uri.getQueryParameter("organization_id"));
					startActivity(intent);
				}else if(uri.getHost().equals("activity")){
					intent.setClass(PayActivity.this, ActionInforActivity.class);
					intent.putExtra("colors_id",1);
					// A missing or non-numeric activity_id throws here. The exception reaches the
					// try block in shouldOverrideUrlLoading, which swallows it.
					intent.putExtra("activity_id", Integer.parseInt(uri.getQueryParameter("activity_id")));
					startActivity(intent);
				}else if(uri.getHost().equals("video")){
					intent.setClass(PayActivity.this, FilmTeachingActivity.class);
					intent.putExtra("video_id", uri.getQueryParameter("video_teaching_id"));
					startActivity(intent);
				} 
		}

		
	}
	
	/**
	 * On a background thread, derives a query string from the start URL with Util.UrlPage, appends
	 * it to Global.query and sends a GET request. The response is not used.
	 */
	class TAsyncTask extends AsyncTask<String, Integer, String> {   
        @Override
        protected String doInBackground(String... params) {
        	String str= Util.UrlPage(urls);
        	Log.e(".........",Global.query+str+"//");
        	Httpconection.HttpClientGet(PayActivity.this, Global.query+str);
            return null;
        }
        @Override
        protected void onPostExecute(String bus) {
        }
	}

	/**
	 * Tries to open alipays/alipay URLs in an external app. If the launch throws, for example
	 * because no app is installed, a dialog offers an install button that opens a download page,
	 * or cancel. Other http URLs are loaded in the given view without extraHeaders.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {  
           try {  
        	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
           } catch (Exception e) {  
                  new AlertDialog.Builder(this) 
                       .setMessage("未检测到支付宝客户端，请安装后重试。") 
                       .setPositiveButton("立即安装", new DialogInterface.OnClickListener () {  
                            @Override
                            public void onClick(DialogInterface dialog, int which) {  
                                 Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                ((Activity) PayActivity.this).startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }  
                      }).setNegativeButton("取消", null ) .show();  
                 }  
           } else  if (url.startsWith("http") || url.startsWith("https")){
                 view.loadUrl(url);  
           }   
    return  true ;  
    }

}
