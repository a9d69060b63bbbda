/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the boolean
 * "isPrivacy" intent extra. onCreate binds the views, makes the WebView see-through and starts a
 * loading animation. It then builds the page URL from the URL-encoded app name and a coarse
 * timestamp, sets the matching title and loads the page. The activity is handed to
 * PrivacyWebViewClient and to PrivacyDetailCloseListener for the back button. onDestroy tears the
 * WebView down, and every focus change reapplies immersive mode.
 */
package com.velnoza.enhancefox.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.callback3.PrivacyWebViewClient;
import app.callback3.PrivacyDetailCloseListener;

public class PrivacyDetailActivity extends AppCompatActivity {

    public Unbinder unbinder;
    /**
     * True selects the privacy page and title; false, which is also the value when the extra is
     * absent, selects the user agreement.
     */
    public boolean isPrivacy;
    @BindView(R.id.back_btn)
    public ImageView backBtn;
    @BindView(R.id.loading_view_group)
    public RelativeLayout loadingGroup;
    @BindView(R.id.loading_view)
    public ImageView loadingView;
    @BindView(androidx.appcompat.R.id.title)
    public TextView titleText;
    @BindView(R.id.webview)
    public WebView webView;
    /**
     * Stays null until onCreate assigns one of the two page addresses.
     */
    public String url = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
        isPrivacy = getIntent().getBooleanExtra("isPrivacy", false);
        // Binding runs after setContentView, so ButterKnife looks the annotated views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);

        // A transparent color, and clearing the background's alpha too, let the
        // layout behind the WebView show while the page loads.
        webView.setBackgroundColor(Color.TRANSPARENT);
        Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }

        // Only the group is null-checked; loadingView is used directly inside.
        if (null != loadingGroup) {
            loadingGroup.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.loading_animation);
            loadingView.startAnimation(animation);
        }

        String appName = AppUtil.getAppName();
        // Falls back to the string resource when AppUtil returns null or an empty name.
        if (TextUtils.isEmpty(appName)) {
            appName = getString(R.string.app_name_huawei);
        }

        try {
            // URLEncoder encodes spaces as "+", which is swapped for "%20" so the page reads a
            // space; for example "Enhance Fox" becomes "Enhance%20Fox". If the encoding throws,
            // the raw name is used unchanged.
            appName = URLEncoder.encode(appName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Coarse timestamp used as a cache-busting parameter
        long v = System.currentTimeMillis() / 1000000L;
        // Dividing milliseconds by 1,000,000 makes v step up about every 16.7 minutes, so requests
        // inside one step share the same URL.
        if (isPrivacy) {
            url = String.format("https://res.vendor.example/common/web/privacy_enhancefox.html?name=%s&theme=0&v=%s", appName, v + "");
            titleText.setText(R.string.cn_privacy_titiel);
        } else {
            url = String.format("https://res.vendor.example/common/web/agreement_enhancefox.html?name=%s&theme=0&v=%s", appName, v + "");
            titleText.setText(R.string.cn_user_rool);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        backBtn.setOnClickListener(new PrivacyDetailCloseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check and the reset to null stop a second teardown of the destroyed WebView;
        // clearCache(true) also drops cached disk files.
        if (null != webView) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus change so the navigation bar is hidden again when the window
        // regains focus.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }
}
