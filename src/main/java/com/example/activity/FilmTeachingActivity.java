/*
 * Plays a teaching video in a WebView and lets the user share it. onCreate either fetches title,
 * description and video URL by the "video_id" extra through getTeachingURL, or takes them from the
 * "title", "description" and "url" extras; both paths end in initWebView and getNetWorkType, which
 * loads the URL on Wi-Fi, asks first on mobile data, and closes the screen when offline.
 * Full-screen video is handled by swapping the WebChromeClient's custom view into mVideoContainer
 * and by fullScreen, which the page can also trigger through the "onClick" JavaScript interface.
 * getShare builds shareText on a worker thread; friend pickers return through onActivityResult
 * with request code 1, where the text goes out as chat messages.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.SheetItem;
import com.business.json.JsonObject;
import com.business.view.ActionSheetDialog;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.TagUtils;
import com.hk.renlania.activity.NearlyFriendActivity;
import com.hk.renlania.activity.PickFriendsActivity;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmTeachingActivity extends SystemBlueFragmentActivity
		implements View.OnClickListener {
	private WebView mWebView;
	private FrameLayout mVideoContainer;
	private String url = "";
	private TextView title_top, tv_title, tv_description;
	/**
	 * True while fullScreen has stretched the WebView; the next fullScreen call uses it to restore
	 * the fixed height.
	 */
	private boolean flag = false;
	private ProgressDialog pro;
	private LinearLayout scroll;
	private RelativeLayout layout;

	/**
	 * Starts as the intent extra and is replaced by the server's id after a successful fetch;
	 * getShare puts it into the share link.
	 */
	private String video_teaching_id = "";
	private String area = "hk"; // hk, cn

	private String title, description;
	private LinearLayout ll_back;
	/**
	 * Built by getShare and read by both the system share intent and onActivityResult, where null
	 * means sharing cannot proceed.
	 */
	private String shareText;
	private ImageView img_share;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_teaching);
		setColorBlack();
		// Registered with MainApplication here and removed again in onDestroy.
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		initView();
		Intent intent = getIntent();
		video_teaching_id = intent.getStringExtra("video_id");
		url = intent.getStringExtra("url");
		Log.e("------", video_teaching_id + "========");
		// A non-empty video id means details come from the server; otherwise the intent must
		// already carry title, description and url.
		if (video_teaching_id != null && !video_teaching_id.equals("")) {
			new getTeachingURL().execute();
		} else {
			title = intent.getStringExtra("title");
			description = intent.getStringExtra("description");
			title_top.setText(title);
			tv_title.setText(title);
			tv_description.setText(description);
			initWebView();
			getNetWorkType(getApplicationContext(), url);
			mWebView.addJavascriptInterface(new JsObject(), "onClick");
		}
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.layout);
		scroll = (LinearLayout) findViewById(R.id.scroll);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		title_top = (TextView) findViewById(R.id.title_top);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_description = (TextView) findViewById(R.id.tv_description);
		mWebView = (WebView) findViewById(R.id.webview);
		mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			getShare();
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void getShare() {
		pro.show();
		new Thread() {
			public void run() {
				// Share payload: the title as text, module "video", a link carrying the video id,
				// and the id itself as value.
				JSONObject json = new JSONObject();
				try {
					Log.e("------------", video_teaching_id + "=======");
					json.put("text", title);
					json.put("module", "video");
					json.put("link", "video?video_teaching_id=" + video_teaching_id);
					json.put("value", video_teaching_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// shareText is later sent by chat in onActivityResult, so it must be
				// set before either friend picker returns.
				shareText = JsonObject.getShare(FilmTeachingActivity.this, json);
				pro.dismiss();
				runOnUiThread(new Runnable() {
					public void run() {
						// Logged-in users choose from an action sheet; others go straight to the
						// system share chooser.
						if (MainApplication.getInstance().getIflogin()) {
							List<SheetItem> sheetItem_list = new ArrayList<SheetItem>();
							SheetItem sheetItem1 = new SheetItem(getResources()
									.getString(R.string.friend),
									SheetItem.SheetItemColor.Red, null);
							SheetItem sheetItem2 = new SheetItem(getResources()
									.getString(R.string.myfriend),
									SheetItem.SheetItemColor.Red, null);
							SheetItem sheetItem3 = new SheetItem(getResources()
									.getString(R.string.share_to),
									SheetItem.SheetItemColor.Red, null);
							sheetItem_list.add(sheetItem1);
							sheetItem_list.add(sheetItem2);
							sheetItem_list.add(sheetItem3);
							new ActionSheetDialog(FilmTeachingActivity.this)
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
													// Choices 1 and 2 open the two friend pickers with
													// request code 1, whose results onActivityResult
													// turns into chat messages; any other choice opens
													// the system chooser.
													if (which == 1) {
														startActivityForResult(
																new Intent(
																		FilmTeachingActivity.this,
																		NearlyFriendActivity.class),
																1);
													} else if (which == 2) {
														startActivityForResult(
																new Intent(
																		FilmTeachingActivity.this,
																		PickFriendsActivity.class),
																1);
													} else {
														Intent sendIntent = new Intent();
														sendIntent
																.setAction("android.intent.action.SEND");
														sendIntent
																.putExtra(
																		Intent.EXTRA_TEXT,
																		shareText);
														sendIntent
																.setType("text/plain");
														sendIntent
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(Intent
																.createChooser(
																		sendIntent,
																		getString(R.string.send_to)));
													}
												}
											}).show();
						} else {
							Intent sendIntent = new Intent();
							sendIntent.setAction("android.intent.action.SEND");
							sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
							sendIntent.setType("text/plain");
							sendIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(Intent.createChooser(sendIntent,
									getString(R.string.send_to)));
						}
					}
				});
			};
		}.start();
	}

	private void initWebView() {
		// JavaScript must be on for the page's player and for the script that onPageFinished
		// injects.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new CustomWebViewChromeClient());
		mWebView.setWebViewClient(new CustomWebClient());
		mWebView.addJavascriptInterface(new JsObject(), "onClick");
	}

	private class CustomWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After every page load, the script that TagUtils builds for that URL is run in the
			// page by loading it as a URL.
			String js = TagUtils.getJs(url);
			view.loadUrl(js);
		}
	}

	private class CustomWebViewChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			fullScreen();
			mWebView.setVisibility(View.GONE);
			mVideoContainer.setVisibility(View.VISIBLE);
			mVideoContainer.addView(view);
			scroll.setVisibility(View.GONE);
			mCallBack = callback;
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			fullScreen();
			// The WebView is told its custom view is gone before the normal layout is restored and
			// the container emptied.
			if (mCallBack != null)
				mCallBack.onCustomViewHidden();
			mWebView.setVisibility(View.VISIBLE);
			mVideoContainer.removeAllViews();
			scroll.setVisibility(View.VISIBLE);
			mVideoContainer.setVisibility(View.GONE);
			super.onHideCustomView();
		}

	}

	/**
	 * Toggles the WebView between filling its parent and the fixed teach_webview height. With a
	 * 1920-pixel screen and an unflagged WebView exactly 1920 high, it switches to fill-parent and
	 * sets flag; the next call sees flag and restores the fixed height. When neither branch
	 * applies, nothing changes.
	 */
	private void fullScreen() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (mWebView.getHeight() == screenHeight && !flag) {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mWebView.setLayoutParams(linearParams);
			flag = true;
		} else if (flag) {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			linearParams.height = this.getResources()
					.getDimensionPixelOffset(R.dimen.teach_webview);
			mWebView.setLayoutParams(linearParams);
			flag = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history and only leaves the activity when there is none.
		if (mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();
	}

	/**
	 * Holds the callback from onShowCustomView so onHideCustomView can report the custom view as
	 * hidden.
	 */
	private WebChromeClient.CustomViewCallback mCallBack;

	@Override
	protected void onResume() {
		// Resumes and pauses WebView processing together with the activity so playback and scripts
		// stop while it is hidden.
		mWebView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView releases its resources once the activity is gone.
		if (mWebView != null)
			mWebView.destroy();
		MainApplication.getInstance().removeActivity(this);
	}

	class getTeachingURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// area is set on the background thread just before it is placed in the request path
			// teachFilm/id/area.
			if (MainApplication.getInstance().isPing()) {
				area = "hk";
			} else {
				area = "cn";
			}
			String result = Httpconection.HttpClientGet(getApplicationContext(), Global.teachFilm+"/" + video_teaching_id + "/" + area);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("------", result + "====11111====");
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jo = new JSONObject(result);
					// getString turns a boolean success into "true", so both a boolean and a
					// string value pass this check.
					if (jo.getString("success").equals("true")) {
						JSONObject json = jo.getJSONObject("video_teaching");
						video_teaching_id = json.getString("video_teaching_id");
						title = json.getString("title");
						description = json.getString("description");
						String video_url = json.getString("video_url");
						title_top.setText(title);
						tv_title.setText(title);
						tv_description.setText(description);
						initWebView();
						getNetWorkType(getApplicationContext(), video_url);
						mWebView.addJavascriptInterface(new JsObject(),
								"onClick");
					} else {
						String result_String = "";
						// Error details may be an object, whose values are joined one per line, or
						// an array, whose items are joined one per line.
						if (jo.get("error") instanceof JSONObject) {
							JSONObject object = jo.getJSONObject("error");
							Iterator<?> it = object.keys();
							while (it.hasNext()) {
								String key = (String) it.next();
								result_String += object.getString(key) + "\n";
							}
						} else if (jo.get("error") instanceof JSONArray) {
							JSONArray array = jo.getJSONArray("error");
							for (int i = 0; i < array.length(); i++) {
								result_String += array.getString(i) + "\n";
							}
						}
						// This trims the final newline. If error was neither an object nor an
						// array, the string is empty and no toast is shown.
						if (result_String.length() > 0)
							ToastUtil.ToastString(result_String.substring(0,
									result_String.length() - 1));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * Decides how to load url from the active connection: Wi-Fi loads at once, mobile data asks
	 * for confirmation, and no connection shows an error dialog whose OK button closes the screen.
	 * A connected network of any other type name loads nothing and shows no dialog.
	 */
	public void getNetWorkType(Context context, final String url) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName(); // mobile或者wifi
			if (type.equalsIgnoreCase("WIFI")) {
				mWebView.loadUrl(url);
			} else if (type.equalsIgnoreCase("MOBILE")) {
				final AlertDialog dialog = new AlertDialog.Builder(this)
						.create();
				dialog.setTitle(getString(R.string.tv_systemtip));
				dialog.setMessage(getString(R.string.tips_film_teach));
				dialog.setButton(getString(R.string.tv_queren),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The load is posted 100 ms later on the UI thread's Handler,
								// after the confirmation dialog closes.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mWebView.loadUrl(url);
									}
								}, 100);

							}
						});
				dialog.setButton2(getString(R.string.tv_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Declining mobile playback closes the whole screen, since there
								// is nothing else to show.
								dialog.dismiss();
								finish();
							}
						});
				dialog.show();
			}
		} else {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getString(R.string.tv_systemtip));
			dialog.setMessage(getString(R.string.tv_NetworkError));
			dialog.setButton(getString(R.string.tv_queren),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							// The dialog is dismissed and the activity finished together 100 ms
							// after the press.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									finish();
								}
							}, 100);

						}
					});
			dialog.show();
		}
	}

	/**
	 * Exposed to page script as window.onClick. fullscreen() posts fullScreen from the WebView's
	 * JavaScript thread to the UI thread.
	 */
	private class JsObject {
		@JavascriptInterface
		public void fullscreen() {
			runOnUiThread(new Runnable() {
				public void run() {
					fullScreen();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Both friend pickers use request code 1; only RESULT_OK with a "newmembers" array in
			// the data sends anything.
			if (resultCode == Activity.RESULT_OK) {
				if (shareText != null) {
					String[] members = data.getStringArrayExtra("newmembers");
					// Each picked member receives its own text message containing shareText
					// through the chat client.
					for (int i = 0; i < members.length; i++) {
						EMMessage message = EMMessage.createTxtSendMessage(shareText,
								members[i]);
						EMClient.getInstance().chatManager().sendMessage(message);
					}
				} else {
					// shareText is still null when no share was prepared, so the user is told
					// sharing failed.
					ToastUtil.Toast(R.string.share_false);
				}
			}
			break;

		default:
			break;
		}
	}
}
