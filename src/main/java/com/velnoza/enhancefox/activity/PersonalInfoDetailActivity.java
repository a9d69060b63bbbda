/*
 * Shows a web page in a WebView behind a spinning loading view. onCreate picks the layout, starts
 * the animation, enables JavaScript and then calls showPage, which sets the page client, loads the
 * page and wires the back button.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.cn.R;

import app.callback3.FinishClickListener;
import app.callback3.PersonalInfoWebViewClient;

/**
 * 个人信息收集清单：在WebView中展示清单页面，加载完成后隐藏加载动画。
 */
public class PersonalInfoDetailActivity extends AppCompatActivity {

    public ImageView backBtn;
    public RelativeLayout loadingGroup;
    public ImageView loadingView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ThreeInfoDetailActivity instance gets its own layout; both layouts must contain the
        // view ids looked up below.
        setContentView(this instanceof ThreeInfoDetailActivity ? R.layout.activity_three_info_detail : R.layout.activity_personal_info_detail);
        backBtn = findViewById(R.id.back_btn);
        loadingGroup = findViewById(R.id.loading_view_group);
        loadingView = findViewById(R.id.loading_view);
        webView = findViewById(R.id.webview);
        loadingGroup.setVisibility(View.VISIBLE);
        loadingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
        // JavaScript is turned on before showPage loads anything, so the page can run its scripts
        // from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        showPage();
    }

    /** Loads the list's page and sets the back button (ThreeInfoDetailActivity shows its own list). */
    public void showPage() {
        webView.setWebViewClient(new PersonalInfoWebViewClient(this));
        webView.loadUrl("https://res.vendor.example/common/web/personal_info_enhancefox.html");
        backBtn.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed to free its resources and then nulled so it is not used
        // afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
