/*
 * Keeps every link inside the privacy screen's WebView and reveals that view after each page load.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velnoza.enhancefox.activity.PrivacyDetailActivity;

/**
 * WebViewClient that shows the WebView once the page has loaded and posts
 * a delayed task on the back button.
 */
public class PrivacyWebViewClient extends WebViewClient {
    public final PrivacyDetailActivity activity;

    public PrivacyWebViewClient(PrivacyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs on every finished load, including pages reached through links.
        activity.webView.setVisibility(View.VISIBLE);
        ImageView backBtn = activity.backBtn;
        // When backBtn is null, no task is posted.
        if (backBtn != null) {
            backBtn.postDelayed(new TaskRunnable2(this), 200L);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true stops the system from handing it to
        // another app.
        view.loadUrl(url);
        return true;
    }
}
