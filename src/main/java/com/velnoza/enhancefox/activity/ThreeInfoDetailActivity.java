/*
 * Overrides PersonalInfoDetailActivity's showPage to load a fixed web page with
 * ThreeInfoWebViewClient and to set ThreeInfoCloseListener on the back button.
 */
package com.velnoza.enhancefox.activity;

import app.callback3.ThreeInfoCloseListener;
import app.callback3.ThreeInfoWebViewClient;

/**
 * 第三方SDK信息收集清单：在WebView中展示清单页面，加载完成后隐藏加载动画。
 * The screen is PersonalInfoDetailActivity's, with this list's page and listeners.
 */
public class ThreeInfoDetailActivity extends PersonalInfoDetailActivity {

    @Override
    public void showPage() {
        // The client is set before loadUrl, so it receives this load's callbacks.
        webView.setWebViewClient(new ThreeInfoWebViewClient(this));
        webView.loadUrl("https://res.vendor.example/common/web/three_info_enhancefox.html");
        backBtn.setOnClickListener(new ThreeInfoCloseListener(this));
    }
}
