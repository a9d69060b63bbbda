package com.velnoza.enhancefox.view;

import android.view.View;

/**
 * Hides the notice view on click, then tells its callback, if set, that it was dismissed.
 */
public class ChangeFaceNoticeClickListener implements View.OnClickListener {
    public final ChangeFaceNoticeView v;

    public ChangeFaceNoticeClickListener(ChangeFaceNoticeView noticeView) {
        this.v = noticeView;
    }

    @Override
    public void onClick(View v2) {
        this.v.setVisibility(View.GONE);
        if (this.v.callback != null) {
            this.v.callback.onDismiss();
        }
    }
}
