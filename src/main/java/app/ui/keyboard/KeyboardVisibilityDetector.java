/*
 * Detects the soft keyboard by listening to every global layout pass of the given view's tree,
 * registered in the constructor. Each pass compares the root view's height with the visible window
 * frame, and a gap over 200 px counts as the keyboard being shown. keyboardVisible makes the
 * listener fire only on transitions between hidden and shown.
 */
package app.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * detect whether keyboard on screen or not
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardVisibilityListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /**
     * May be null, in which case only the visibility flag is updated.
     */
    public KeyboardVisibilityListener listener;

    public boolean keyboardVisible;
    public final View view;

    public KeyboardVisibilityDetector(View view, KeyboardVisibilityListener listener) {
        this.listener = listener;
        this.view = view;
        this.keyboardVisible = false;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);


        // Get screen height (in pixels)
        int screenHeight = view.getRootView().getHeight();

        // Calculate height difference (keyboard size)
        int heightDifference = screenHeight - (r.bottom - r.top);

        // For example, a 2400 px root view with a visible frame from 0 to 1500 gives a difference
        // of 900, so onKeyboardShown(900) fires once. A difference of exactly 200 neither shows
        // nor hides, so the current state is kept.
        if (!keyboardVisible && heightDifference > 200) {
            // Keyboard is shown
            keyboardVisible = true;
            if (listener != null) {
                listener.onKeyboardShown(heightDifference);
            }
        } else if (keyboardVisible && heightDifference < 200) {
            // Keyboard is hidden
            keyboardVisible = false;
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

}
