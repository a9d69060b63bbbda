/*
 * WebView client for ThreeInfoDetailActivity that keeps every navigation inside the same WebView.
 * Once a page finishes, it shows activity.webView and posts TaskRunnable2 on backBtn 200 ms later;
 * onPageStarted adds nothing to the default.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnoza.enhancefox.activity.ThreeInfoDetailActivity;

public class ThreeInfoWebViewClient extends WebViewClient {
    public final ThreeInfoDetailActivity activity;

    public ThreeInfoWebViewClient(ThreeInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The WebView is made visible on every finished page, including later in-view navigations.
        activity.webView.setVisibility(View.VISIBLE);

        // A null backBtn skips the delayed task but still leaves the WebView visible.
        if (activity.backBtn != null) {
            activity.backBtn.postDelayed(new TaskRunnable2(this), 200);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this WebView rather than
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
