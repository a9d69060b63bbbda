/*
 * Keeps every link inside the activity's WebView and reveals the page once it has loaded.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnoza.enhancefox.activity.PersonalInfoDetailActivity;

public class PersonalInfoWebViewClient extends WebViewClient {

    public final PersonalInfoDetailActivity activity;

    public PersonalInfoWebViewClient(PersonalInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps the system from handing the
        // link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView view, String finishUrl) {
        super.onPageFinished(view, finishUrl);
        activity.webView.setVisibility(View.VISIBLE);
        if (activity.backBtn != null) {
            // TaskRunnable2 is posted on backBtn 200 ms after the page finishes, only when the
            // activity has a back button.
            activity.backBtn.postDelayed(new TaskRunnable2(this), 200);
        }
    }
}
