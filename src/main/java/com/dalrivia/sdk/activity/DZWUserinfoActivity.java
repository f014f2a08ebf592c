/*
 * Shows the page named by the intent's "url" extra in a WebView that fills the screen; a plain
 * WebViewClient keeps followed links inside this view instead of handing them to another app.
 */
package com.dalrivia.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 显示 "url" 所指的网页：用户中心、找回密码
public class DZWUserinfoActivity extends DZWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
