/*
 * Shows either a web page from the url extra or an HTML snippet from the text extra in a
 * progress-bar WebView, keeping its own back history and turning links with custom hosts into
 * other screens of the app. onCreate builds the login headers and wires a WebViewClient that
 * routes each navigation by host or path. It then loads the url with those headers, or the text as
 * HTML. After each page finishes, four script calls push meta tag values into
 * InJavaScriptLocalObj, which fills shareStr slot by slot; getShare later reads that array to
 * build a share sheet. File chooser callbacks wait in fields until onActivityResult hands the
 * picked content back to the page.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.activity.B2BInfoActivity;
import com.business.activity.BusinessInfoActivity;
import com.business.entity.Share;
import com.business.entity.SheetItem;
import com.business.view.ActionSheetDialog;
import com.business.view.ProgressWebView;
import com.brivoRa.activity.DonationChildActivity;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.ImageTools;
import com.hk.renlania.util.Util;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.ActionDialogActivity;
import com.main.activity.IntegralActivity;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.UserinfoActivity;
import com.talleren.activity.PCSProductDetailActivity;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebsActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {

	/**
	 * Shown at start and dismissed by onProgressChanged once loading passes 50 percent.
	 */
	private CustomProgressDialog pro;
	private ProgressWebView webview;
	private TextView web_et;
	private String name = null;
	/**
	 * Stack of http(s) urls opened here, with the current page last. The back key and back(View)
	 * pop it, and finish the activity when one entry is left.
	 */
	private ArrayList<String> loadHistoryUrls;
	/**
	 * Session, currency, language and token headers; headersFor sends them only to pages on
	 * startHost.
	 */
	private Map extraHeaders;
	/**
	 * Host of the first url, or null when the text extra is shown. With null, headersFor never
	 * matches, so no link gets the headers.
	 */
	private String startHost;
	/**
	 * Kept from onShowFileChooser so onActivityResult can turn the picker result into Uri values
	 * with parseResult.
	 */
	private android.webkit.WebChromeClient.FileChooserParams mfileChooserParams;
	/**
	 * Pending callbacks, one per chooser style, each waiting for its picker to return; null means
	 * no pick is pending.
	 */
	private ValueCallback<Uri[]> umUploadMessage;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request codes that tell onActivityResult which chooser style started the pick.
	 */
	private int FILECHOOSER_RESULTCODE = 1;
	private int FILECHOOSER_RESULTCODE_5 = 2;
	private Bitmap thumBmp;
	private Share share;
	private Bitmap bitmap;
	/**
	 * Share title, image url, link and description, filled in that order by showSource after each
	 * page load.
	 */
	private String[] shareStr = new String[4];
	/**
	 * Next shareStr slot for showSource to fill. Reset to 0 on each page finish; once it reaches
	 * 4, further calls are ignored.
	 */
	private int id = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		MainApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();
		String url = intent.getStringExtra("url");
		String text = intent.getStringExtra("text");

		loadHistoryUrls = new ArrayList<String>();
		// Taken before any navigation, so later links are compared with the host of the page first
		// opened here.
		startHost = url == null ? null : Uri.parse(url).getHost();
		name = intent.getStringExtra("name");
		extraHeaders = new HashMap();
		extraHeaders.put("X-Oc-Merchant-Id", Global.MerchantId);
		extraHeaders.put("X-Oc-Session", MainApplication.getInstance()
				.getSession());
		extraHeaders.put("X-Oc-Currency", MainApplication.getInstance()
				.getCurrency());
		extraHeaders.put("X-Oc-Merchant-Language", MainApplication
				.getInstance().getLanguage());
		// A missing token is sent as an empty string, so the header is always present with some
		// value.
		extraHeaders
				.put("X-Oc-Access-Token",
						MainApplication.getInstance().getToken() == null ? ""
								: MainApplication.getInstance().getToken());
		findViewById(R.id.web_fh).setOnClickListener(this);

		web_et = (TextView) findViewById(R.id.web_et);
		web_et.setText(name);
		webview = (ProgressWebView) findViewById(R.id.webview_web);
		// Registers the bridge under the name local_obj; the scripts in onPageFinished call
		// window.local_obj.showSource, so the two names must match.
		webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		// WebView加载web资源
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		// On API 21 and above, http content inside an https page is blocked.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {

				try {
					Intent intent = new Intent();
					Uri uri = Uri.parse(url);
					// Each custom host opens its own screen with the matching query parameter,
					// e.g. a link with host shop and shop_id=7 opens BusinessInfoActivity with
					// shop_id "7".
					if (uri.getHost() != null && uri.getHost().equals("shop")) {
						intent.setClass(WebsActivity.this,
								BusinessInfoActivity.class);
						intent.putExtra("shop_id", uri.getQueryParameter("shop_id"));
						startActivity(intent);
					}else{
					if (uri.getHost() != null
							&& uri.getHost().equals("shopping")) {
						String str = uri.toString();
						// Takes everything after the first '=' in the whole url as the id, so a
						// url ending in ?id=12 yields "12".
						int product_idNUm = str.indexOf("=");
						String  product_id=str.substring(product_idNUm+1, str.length());
						intent.setClass(WebsActivity.this,
								CommodityChildActivity.class);
						intent.putExtra("id", product_id);
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("adoption")) {
						intent.setClass(WebsActivity.this,
								AdoptionCenterActivity.class);
						intent.putExtra("adoption_id", uri.getQueryParameter("adoption_id"));
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("organization")) {
						intent.setClass(WebsActivity.this,
								DonationChildActivity.class);
						intent.putExtra("organization_id", uri.getQueryParameter("organization_id"));
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("activity")) {
						intent.setClass(WebsActivity.this,
								ActionInforActivity.class);
						intent.putExtra("colors_id", 1);
						// parseInt throws when activity_id is missing or not a number; the outer
						// catch swallows that and returns true, so nothing opens.
						intent.putExtra("activity_id", Integer.parseInt(uri.getQueryParameter("activity_id")));
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("video")) {
						String str = uri.toString();
						int video_idNUm = str.indexOf("=");
						String  video_id=str.substring(video_idNUm+1, str.length());
						intent.setClass(WebsActivity.this,
								FilmTeachingActivity.class);
						intent.putExtra("video_id", video_id);
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("b2b")) {
						intent.setClass(WebsActivity.this,
								B2BInfoActivity.class);
						intent.putExtra("country_id", uri.getQueryParameter("b2b_id"));
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("purchasing_agent")) {
						intent.setClass(WebsActivity.this,
								PCSProductDetailActivity.class);
						intent.putExtra("purchasing_agent_id", uri.getQueryParameter("purchasing_agent_id"));
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("wallet")) {
						intent.setClass(WebsActivity.this,
								IntegralActivity.class);
						startActivity(intent);
					} else if (uri.getHost() != null
							&& uri.getHost().equals("customer")) {
						// Logged-in users see the customer's profile; others are sent to
						// MySetting.
						if (MainApplication.getInstance().getIflogin()) {
							intent.setClass(WebsActivity.this,
									UserinfoActivity.class);
							intent.putExtra("cId", uri.getQueryParameter("customer_id"));
						} else {
							intent.setClass(WebsActivity.this,
									MySetting.class);
						}
						startActivity(intent);
					} else if (url.contains("/customer_service/")) {
						if (MainApplication.getInstance().getIflogin()) {
							// An existing chat login opens the service chat at once; otherwise
							// EasemobUtil.login is asked to sign in first.
							if (ChatClient.getInstance().isLoggedInBefore()) {
								Intent intent1 = new IntentBuilder(
										WebsActivity.this)
										.setShowUserNick(true)
										.setServiceIMNumber("264")
										.build();
								startActivity(intent1);
							} else {
								EasemobUtil.getInstance().login(
										WebsActivity.this,
										EasemobUtil.getInstance().SERVICE_NUM,
										null, null, null);
							}
						} else {
							// Without a login, calls remove() on the application and shows a login
							// toast, then opens MySetting on top of a cleared stack.
							MainApplication.getInstance().remove();
							//清空
							Intent intent1 = new Intent(WebsActivity.this,
									MySetting.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
							ToastUtil.Toast(R.string.Pleaselogin);
							startActivity(intent1);
						}
					} else if(url.contains("share_renlania")){
						getShare();
					}else {
						// Adds the url to the history unless it equals the top entry, so a link
						// reported twice does not need two back presses.
						if (url.startsWith("http:") || url.startsWith("https:")) {
							if(loadHistoryUrls.isEmpty() || !loadHistoryUrls.get(loadHistoryUrls.size() - 1).equals(url)){
								loadHistoryUrls.add(url);
								Log.e("------------",
										url
												+ "--"
												+ loadHistoryUrls
														.get(loadHistoryUrls.size() - 1));
								}
								view.loadUrl(url, headersFor(url));
								return false;
						} else {
							// Any other scheme goes to the system as ACTION_VIEW; a failure such
							// as no matching app is ignored.
							try {
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								startActivity(i);
							} catch (Exception e) {
							}
						}
					}
				}
				
				} catch (Exception e) {
				}
				// Routed links and swallowed errors end here, so the WebView does not also load
				// them.
				return true;
				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Resets the slot counter so the four script calls below fill shareStr[0] to [3]
				// in order: title, image, url, description.
				id = 0;
				view.loadUrl("javascript:window.local_obj.showSource(document.querySelector('meta[name=\"share_title\"]').getAttribute('content'))");
				view.loadUrl("javascript:window.local_obj.showSource(document.querySelector('meta[name=\"share_image\"]').getAttribute('content'))");
				view.loadUrl("javascript:window.local_obj.showSource(document.querySelector('meta[name=\"share_url\"]').getAttribute('content'))");
				view.loadUrl("javascript:window.local_obj.showSource(document.querySelector('meta[name=\"share_description\"]').getAttribute('content'))");

				super.onPageFinished(view, url);
			}

		});
		// Uses the inner WebChromeClient below, not the platform class of the same name.
		webview.setWebChromeClient(new WebChromeClient());
		// A url is pushed as the first history entry and loaded with all headers. Otherwise the
		// text is wrapped with a grey background and images scaled to the screen width.
		if (url != null) {
			loadHistoryUrls.add(url);
			Log.e("------------",
					url
							+ "--"
							+ loadHistoryUrls
									.get(loadHistoryUrls.size() - 1));
			webview.loadUrl(url, extraHeaders);

		} else {
			webview.loadDataWithBaseURL(
					null,
					text
							+ "<style>"
							+ "body {" + "background-color:#f2f2f2;" + "}"
							+ "img {" + "max-width:100%;" + "height:auto;"
							+ "}</style>", "", "text/html", "utf-8");

		}
	}

	// 分享
	public void getShare() {
		Log.e("shareStr[0]: ", shareStr[0] + "-----");
		Log.e("shareStr[1]: ", shareStr[1] + "-----");
		Log.e("shareStr[2]: ", shareStr[2] + "-----");
		Log.e("shareStr[3]: ", shareStr[3] + "-----");
		// The Share object is built from the current slots before the thread starts; the thumbnail
		// is added later.
		share = new Share();
		Share.WechatBean wechatBean = new Share.WechatBean();
		wechatBean.setImage(shareStr[1]);
		wechatBean.setTitle(shareStr[0]);
		wechatBean.setUrl(shareStr[2]);
		wechatBean.setDescription(shareStr[3]);
		share.setWechat(wechatBean);

		// Runs on a worker thread because Util.getHttpBitmap fetches over the network; the dialog
		// is then posted back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				if (shareStr[1] != null) {
					// Spaces are removed from the image url before the download.
					String url = shareStr[1].replace(" ", "");
					Log.e("BBB", url + "=====");
					bitmap = Util.getHttpBitmap(url);
					if (bitmap != null) {
						// A downloaded image becomes a 120x120 thumbnail and the full bitmap is
						// recycled. A failed download or missing image url falls back to the app
						// drawable.
						thumBmp = Bitmap.createScaledBitmap(bitmap, 120, 120,
								true);
						bitmap.recycle();
					} else {
						thumBmp = ImageTools.drawableToBitmap(getResources()
								.getDrawable(R.drawable.apelogo));
					}
				} else {
					thumBmp = ImageTools.drawableToBitmap(getResources()
							.getDrawable(R.drawable.apelogo));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<SheetItem> sheetItem_list = new ArrayList<SheetItem>();
						SheetItem sheetItem1 = new SheetItem(
								getResources().getString(R.string.wechat),
								SheetItem.SheetItemColor.Red, null);
						SheetItem sheetItem2 = new SheetItem(getResources()
								.getString(R.string.share_to),
								SheetItem.SheetItemColor.Red, null);
						sheetItem_list.add(sheetItem1);
						sheetItem_list.add(sheetItem2);
						new ActionSheetDialog(WebsActivity.this)
								.builder()
								.setTitle(
										getResources().getString(
												R.string.select_operating))
								.setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.addAllSheetItem(sheetItem_list)
								.setSetOnSelectItemListener(
										new ActionSheetDialog.SetOnSelectItem() {

											@Override
											public void onClick(int which) {
												// Choice 1 opens ActionDialogActivity with the Share
												// and thumbnail; any other choice sends the
												// description and link as plain text through the
												// system chooser.
												if (which == 1) {
													Intent sendIntent = new Intent();
													sendIntent.putExtra("share",
															share);
													sendIntent.putExtra(
															"bitmap", thumBmp);
													sendIntent
															.setClass(
																	WebsActivity.this,
																	ActionDialogActivity.class);
													startActivity(sendIntent);
												} else {

													Intent sendIntent = new Intent();
													sendIntent
															.setAction(Intent.ACTION_SEND);
													sendIntent
															.putExtra(
																	Intent.EXTRA_TEXT,
																	shareStr[3]
																			+ "\n"
																			+ shareStr[2]);
													sendIntent.setType("text/plain");
													sendIntent
															.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
																	| Intent.FLAG_ACTIVITY_NEW_TASK);
													startActivity(Intent
															.createChooser(
																	sendIntent,
																	getString(R.string.send_to)));
												}
											}

										}).show();
							}
						});
			}
		}.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifhandled = false;
		// A repeat count of 0 means holding the key pops only one page.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Pops the current page and reloads the new top, e.g. history [A, B, C] becomes [A, B]
			// and B is loaded. With one entry left, the activity finishes.
			if (loadHistoryUrls.size() > 1) {
				loadHistoryUrls.remove(loadHistoryUrls
						.size() - 1);
				webview.loadUrl(
						loadHistoryUrls
								.get(loadHistoryUrls
										.size() - 1),
						headersFor(loadHistoryUrls.get(loadHistoryUrls.size() - 1)));
			} else {
				this.finish();
			}
			// Returns true so the default back handling does not also run.
			ifhandled = true;
		} else {
			ifhandled = super.onKeyDown(keyCode, event);
		}
		return ifhandled;
	}

	/** The login headers go to the host of the page opened here, not to other hosts a link leads to. */
	private Map headersFor(String link) {
		// equalsIgnoreCase(null) is false, so a url with no host, or a null startHost, gets an
		// empty map.
		String host = Uri.parse(link).getHost();
		return host != null && host.equalsIgnoreCase(startHost) ? extraHeaders : new HashMap();
	}

	/**
	 * Same pop-or-finish rule as the back key.
	 */
	public void back(View v) {
		if (loadHistoryUrls.size() > 1) {
			loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
			webview.loadUrl(
					loadHistoryUrls.get(loadHistoryUrls.size() - 1),
					headersFor(loadHistoryUrls.get(loadHistoryUrls.size() - 1)));
		} else {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// web_fh closes the activity at once, whatever history remains.
		switch (v.getId()) {
		case R.id.web_fh:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles JavaScript dialogs, file choosers, progress and titles for this activity's WebView.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			return super
					.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url,
				String message, final JsResult result) {
			return super.onJsConfirm(view, url, message,
					result);
		}

		/**
		 * Both shorter signatures pass through to the two-argument version, so the legacy callback
		 * is handled in one place.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			// Opens a picker only when no legacy pick is pending; calls made while one is waiting
			// are ignored.
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i,
						"File Chooser"), FILECHOOSER_RESULTCODE);
			}
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// Replaces any earlier callback and limits the picker to images; returning true tells
			// the WebView that the callback will be answered.
			umUploadMessage = filePathCallback;
			mfileChooserParams = fileChooserParams;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.putExtra("return-data", true);
			i.setType("image/*");// 设置文件类型
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(Intent.createChooser(i,
					"File Chooser"), FILECHOOSER_RESULTCODE_5);
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The dialog closes past 50 percent. The bar is hidden at 100, and otherwise shown
			// again if hidden and set to the new value.
			if (newProgress > 50) {
				pro.dismiss();
			}
			if (newProgress == 100) {
				webview.getProgressbar().setVisibility(View.GONE);
			} else {
				if (webview.getProgressbar()
						.getVisibility() == View.GONE)
					webview.getProgressbar().setVisibility(
							View.VISIBLE);
				webview.getProgressbar().setProgress(
						newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page title replaces the name extra shown at start.
			web_et.setText(title);
		}
	}

	// 供js调用，依次接收分享的标题、图片、链接和描述
	class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			// Each call fills the next slot, so the values land by arrival order, not by meta tag
			// name.
			if (id == 0) {
				shareStr[0] = html;
				id = 1;
				Log.e("==00====", html);
			} else if (id == 1) {
				shareStr[1] = html;
				id = 2;
				Log.e("===11===", html);
			} else if (id == 2) {
				shareStr[2] = html;
				id = 3;
				Log.e("===22===", html);
			} else if (id == 3) {
				shareStr[3] = html;
				id = 4;
				Log.e("===33===", html);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled or empty results pass null. The field is then cleared so the next legacy
		// chooser can open.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_5) {
			if (null == umUploadMessage)
				return;
			// parseResult turns the result code and intent into the Uri array; a null intent sends
			// null to the callback.
			if (null != intent) {
				intent.getStringArrayListExtra("data");
				umUploadMessage.onReceiveValue(mfileChooserParams
						.parseResult(resultCode, intent));
				umUploadMessage = null;
			} else {
				umUploadMessage.onReceiveValue(null);
			}
		}
		// Request code 1 has the same value as FILECHOOSER_RESULTCODE, so this block also runs
		// after a legacy pick returns. With RESULT_OK and a newmembers extra, each member gets one
		// text message made of shareStr[0], [1] and [2] joined by newlines.
		switch(requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if(shareStr!=null){
				String[] members = intent == null ? null : intent.getStringArrayExtra("newmembers");
				if (members != null) {
				for (int i = 0; i < members.length; i++) {
					EMMessage message = EMMessage.createTxtSendMessage(shareStr[0] + "\n" + shareStr[1] + "\n" + shareStr[2], members[i]); 
					EMClient.getInstance().chatManager().sendMessage(message);
				}
				}
				}else{
					ToastUtil.Toast(R.string.share_false);
				}
			} 			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除cookie
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		webview.setWebChromeClient(null);
		webview.setWebViewClient(null);
		webview.getSettings().setJavaScriptEnabled(false);
		webview.clearCache(true);
		MainApplication.getInstance().removeActivity(this);
	}
}
