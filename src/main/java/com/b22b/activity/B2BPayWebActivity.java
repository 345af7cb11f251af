/*
 * Shows a payment page in an in-app WebView and goes back to the caller when the user leaves.
 * onCreate wires the title bar's back button to finish and loads the "pay_url" extra once.
 * onBackPressed first walks back through the page's own history, so the screen is left only from
 * the first page.
 */
package com.b22b.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * The billing page of a deposit or balance payment whose method the app cannot pay itself: shows
 * the "pay_url" that Global.payMethodURL returned. Leaving it goes back to the order list, which
 * reloads and shows whether the order is now paid.
 */
public class B2BPayWebActivity extends SystemBlueFragmentActivity {
    /**
     * Created in onCreate and read by onBackPressed, so the view must be set up before back can be
     * pressed.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_pay_web);
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_pay);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.b2b_pay_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows stay inside this WebView instead
        // of opening an outside browser. That also keeps them in the history that onBackPressed
        // walks.
        mWebView.setWebViewClient(new WebViewClient());
        String payUrl = getIntent().getStringExtra("pay_url");
        // Without the extra, nothing is loaded and the view stays blank; both back paths still
        // leave the screen.
        if (payUrl != null) {
            mWebView.loadUrl(payUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button skips this check and leaves at once, even in the middle of a
        // payment flow.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
