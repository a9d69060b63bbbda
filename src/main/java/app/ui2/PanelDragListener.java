/*
 * Lets the user resize a OneMorePanel by dragging: moves change the root view's height within
 * bounds, and release either animates it down to 90 dp through HeightAnimatorListener when the
 * finger ends lower than it started, or calls expandPanel otherwise. The drag start lives in the
 * panel's fadeStart and in downRawY here, and a running translation animation is cancelled once
 * the drag goes upward.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.OneMorePanel;

public class PanelDragListener implements View.OnTouchListener {

    public final OneMorePanel panel;
    /**
     * Screen-relative start y, used to tell downward from upward gestures regardless of how the
     * panel itself moves.
     */
    public float downRawY;

    public PanelDragListener(OneMorePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                panel.fadeStart = event.getY();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // fadeStart is reset to 0 on release, so a move arriving without a fresh press
                // takes its start from this event.
                if (panel.fadeStart == 0) {
                    panel.fadeStart = event.getY();
                    downRawY = event.getRawY();
                }
                // 拖动面板时取消动画
                if (panel.translationAnimator != null && event.getRawY() < downRawY && panel.translationAnimator.isRunning()) {
                    panel.translationAnimator.cancel();
                }

                panel.fadeEnd = event.getY();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.rootView.getLayoutParams();
                // Subtracts the difference between the current and start y in the view's
                // coordinates; a finger 50 px above the start grows the panel by 50.
                layoutParams.height -= panel.fadeEnd - panel.fadeStart;
                // Keeps the height between 90 dp and the real screen height less 65 dp.
                if (layoutParams.height < AppUtils.dpToPx(90)) {
                    layoutParams.height = AppUtils.dpToPx(90);
                } else if (layoutParams.height > AppUtils.getScreenRealHeight() - AppUtils.dpToPx(65)) {
                    layoutParams.height = AppUtils.getScreenRealHeight() - AppUtils.dpToPx(65);
                }
                panel.rootView.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                if (event.getRawY() > downRawY) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) panel.rootView.getLayoutParams();

                    float startValue = layoutParams1.height;
                    // The shrink needed to end at 90 dp; nothing animates when the panel is
                    // already at or below that height.
                    float endValue = layoutParams1.height - AppUtils.dpToPx(90);
                    if (endValue > 0) {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                        // A quarter millisecond per pixel: 900 px of travel runs 225 ms.
                        valueAnimator.setDuration((long) endValue / 4L);
                        valueAnimator.addUpdateListener(new HeightAnimatorListener(panel, startValue, endValue));
                        valueAnimator.addListener(new AlignTask(panel));
                        valueAnimator.start();
                    }
                } else {
                    // Release at or above the start point, a plain tap included, expands the
                    // panel.
                    panel.expandPanel();
                }
                panel.fadeStart = 0;
                break;
        }
        return true;
    }
}
