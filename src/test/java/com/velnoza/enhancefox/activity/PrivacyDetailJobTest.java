/*
 * Drives the start screen's agreement dialog. The splash activity is built and its latest dialog
 * is taken as a PrivacyDialog. follow() clicks that dialog's links of one span class and returns
 * the detail screen they start. The terms page is checked for its title, its loaded URL and a
 * loading group that hides once the page finishes, then for back closing it. The privacy link is
 * followed from the same dialog, which stays shown.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog2.PrivacyDialog;

/** The start's agreement links open the terms and the privacy policy; a page shows once loaded, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDetailJobTest {

    /**
     * Clicks every span of the tip text that is an instance of link. If none matches, nothing is
     * started and AppFlow.next gets no next screen.
     */
    private static PrivacyDetailActivity follow(SplashActivity splash, PrivacyDialog dialog, Class<?> link) {
        Spanned tip = (Spanned) dialog.tipText.getText();
        for (ClickableSpan span : tip.getSpans(0, tip.length(), ClickableSpan.class)) {
            if (link.isInstance(span)) {
                span.onClick(dialog.tipText);
            }
        }
        return AppFlow.next(splash, PrivacyDetailActivity.class);
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // setup() takes the activity through create, start and resume, after which the dialog it
        // shows is the latest one.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();

        PrivacyDetailActivity terms = follow(splash, dialog, PrivacyDialog.UserAgreementSpan.class);
        assertEquals(terms.getString(R.string.cn_user_rool), terms.titleText.getText().toString());
        assertEquals(terms.url, shadowOf(terms.webView).getLastLoadedUrl());
        assertTrue(terms.url.contains("/agreement_enhancefox.html"));
        assertEquals(View.VISIBLE, terms.loadingGroup.getVisibility());
        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself. The 200 ms
        // idle then lets work posted by that callback run before the visibility check.
        shadowOf(terms.webView).getWebViewClient().onPageFinished(terms.webView, terms.url);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, terms.loadingGroup.getVisibility());
        terms.backBtn.performClick();
        assertTrue(terms.isFinishing());

        PrivacyDetailActivity privacy = follow(splash, dialog, PrivacyDialog.PrivacyPolicySpan.class);
        assertEquals(privacy.getString(R.string.cn_privacy_titiel), privacy.titleText.getText().toString());
        assertTrue(privacy.url.contains("/privacy_enhancefox.html"));
        assertTrue(dialog.isShowing()); // the agreement still waits
    }
}
