/*
 * Clickable text span for HistoryCodeActivity; a tap on the spanned text calls
 * RenderUtils.openPrivacyDetail with that activity, and the span keeps no other state.
 */
package app.callback3;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.gfx.RenderUtils;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;

public class HistoryCodeSpan extends ClickableSpan {
    public final HistoryCodeActivity activity;

    @Override
    public void onClick(@NonNull View view) {
        RenderUtils.openPrivacyDetail(activity);
    }

    public HistoryCodeSpan(HistoryCodeActivity activity) {
        super();
        this.activity = activity;
    }
}
