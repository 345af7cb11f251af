/*
 * Shows a web page, whose address comes from the "videoURL" intent extra, in a WebView with
 * JavaScript on and zoom off. onCreate reads the extra, initWebView installs the two clients and a
 * JavaScript bridge named "onClick", and then the page loads. After each page finishes loading,
 * the WebViewClient passes the string from TagUtils.getJs to loadUrl. When the page enters or
 * leaves a custom view, the chrome client destroys the WebView and finishes the activity.
 * onDestroy destroys the WebView too and removes the activity from MainApplication's list.
 */
package com.brivoRa.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.view.TagUtils;
import com.talleren.utils.SystemBlueFragmentActivity;

public class AgenciesFilmTeachingActivity extends SystemBlueFragmentActivity {


    /**
     * Set once in onCreate; both chrome client callbacks and onDestroy call destroy on it, so it
     * can be destroyed more than once on the way out.
     */
    private WebView my_webview;

    private String videoURL;

    /**
     * Page script sees this object as "onClick"; fullscreen has an empty body, so a call from the
     * page has no effect here.
     */
    private class JsObject {
        @JavascriptInterface
        public void fullscreen() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agencies_filmteaching);
        setColorSavelife();
        MainApplication.getInstance().addActivity(this);
        videoURL = getIntent().getStringExtra("videoURL");

        my_webview = (WebView) findViewById(R.id.my_webview);
        initWebView();

        // Renders the page on a hardware layer; this is set before loadUrl so the first draw
        // already uses it.
        my_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        my_webview.loadUrl(videoURL);

        my_webview.addJavascriptInterface(new AgenciesFilmTeachingActivity.JsObject(), "onClick");
    }

    private void initWebView() {
        my_webview.getSettings().setJavaScriptEnabled(true);
        my_webview.getSettings().setSupportZoom(false);
        my_webview.setWebChromeClient(new AgenciesFilmTeachingActivity.CustomWebViewChromeClient());
        my_webview.setWebViewClient(new AgenciesFilmTeachingActivity.CustomWebClient());
        my_webview.addJavascriptInterface(new AgenciesFilmTeachingActivity.JsObject(), "onClick");
    }

    private class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Entering a custom view ends the screen rather than showing that view: the WebView is
            // destroyed and the activity finished before the superclass call.
            if (my_webview != null) {
                my_webview.destroy();
            }
            finish();
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (my_webview != null) {
                my_webview.destroy();
            }
            finish();
            super.onHideCustomView();
        }
    }

    private class CustomWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, so the string from TagUtils.getJs is fed to loadUrl
            // again for each page the view reaches.
            String js = TagUtils.getJs(url);
            view.loadUrl(js);
        }
    }

    @Override
    protected void onDestroy() {
        if (my_webview != null) {
            my_webview.destroy();
        }
        MainApplication.getInstance().removeActivity(this);

        super.onDestroy();
    }

}
