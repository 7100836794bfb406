package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrofen.xmq.R;

/**
 * Shows the web pay page of the "url" extra. A weixin:// link is handed to WeChat and reported as
 * a success; leaving the page without one, or a link that nothing opens, reports a failure.
 */
public class PayWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblogin);
        WebView webView = (WebView) findViewById(R.id.paywebview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // Success here means only that an activity took the link; this screen
                        // never learns the payment's own outcome.
                        finishWith(true);
                    } catch (ActivityNotFoundException e) {
                        finishWith(false);
                    }
                } else {
                    // Other links load in this same view, and returning true stops the WebView
                    // from also handling them itself.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    private void finishWith(boolean isSucc) {
        AppActivity.WXWebFinished(isSucc);
        finish();
    }
}
