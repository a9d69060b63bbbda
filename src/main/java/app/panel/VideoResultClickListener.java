/*
 * Hides the owning AdjustFilterPanel when clicked. If the panel has a callback, it casts it to
 * EhVideoResultActivity.ResultCallback and resets that activity's content layout bottom offset to
 * 0.
 */
package app.panel;

import android.view.View;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;

public class VideoResultClickListener implements View.OnClickListener {

    public final AdjustFilterPanel owner;

    public VideoResultClickListener(AdjustFilterPanel filterPanel) {
        this.owner = filterPanel;
    }

    @Override
    public void onClick(View view) {
        owner.hidePanel();
        if (this.owner.callback != null) {
            // The cast throws ClassCastException if callback holds any other type.
            EhVideoResultActivity.ResultCallback callback = (EhVideoResultActivity.ResultCallback) owner.callback;
            callback.activity.binding.contentLayout.setBottomTranslationY(0.0f);
        }
    }
}
