/*
 * Hides the notice view on click and then calls its dismiss callback, if one is set, so the
 * callback runs after the view is already gone.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

public class ChangeFaceNoticeClickListener implements View.OnClickListener {
    public final ChangeFaceNoticeView noticeView;

    public ChangeFaceNoticeClickListener(ChangeFaceNoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public void onClick(View v2) {
        this.noticeView.setVisibility(View.GONE);
        if (this.noticeView.callback != null) {
            this.noticeView.callback.onDismiss();
        }
    }
}
