package app.feedback.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers the chat while it loads: a spinner over the content, which takes no taps meanwhile.
 */
public class LoadingOverlayView extends FrameLayout {
    public LoadingOverlayView(ViewGroup rootView, View contentLayout) {
        super(rootView.getContext());
        setClickable(true);
        addView(new ProgressBar(getContext()), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
