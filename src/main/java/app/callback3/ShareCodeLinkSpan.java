/*
 * Clickable text span that passes the share code activity to RenderUtils.openPrivacyDetail when
 * its text is tapped.
 */
package app.callback3;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.gfx.RenderUtils;
import com.velnoza.enhancefox.activity.ShareCodeActivity;

public class ShareCodeLinkSpan extends ClickableSpan {
    public final ShareCodeActivity activity;

    public ShareCodeLinkSpan(ShareCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        RenderUtils.openPrivacyDetail(activity);
    }
}
