/*
 * Shows a short text tip in one TextView, added once to the activity's decor view and placed
 * horizontally centered above position. Each showTip raises tipCount and posts a TaskRunnable
 * tagged with that count after the given duration.
 */
package face.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback3.TaskRunnable;

public class TipToast {
    public TextView tipView;
    public Activity activity;
    public final PointF position = new PointF(0f, 0f);
    public int textColor = Color.parseColor("#FF6B6B6B");
    public int textSize = 14;
    public int backgroundRes = 0;
    public int paddingHorizontal = 10;
    public int paddingVertical = 10;
    /**
     * Raised on every non-empty tip; each delayed task carries the value current when it was
     * posted.
     */
    public int tipCount;

    public TipToast(@NonNull Activity activity) {
        this.activity = activity;
    }

    public final int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    public void showTip(String tip, long duration) {
        if (!TextUtils.isEmpty(tip)) {
            final int countKey = ++tipCount;

            // The view is styled only when first created, so changing the style fields afterwards
            // does not restyle it.
            if (tipView == null) {
                tipView = new TextView(activity);
                tipView.setTextColor(textColor);
                tipView.setTextSize(textSize);
                tipView.setBackgroundResource(backgroundRes);
                int hPad = dpToPx(paddingHorizontal);
                int vPad = dpToPx(paddingVertical);
                tipView.setPadding(hPad, vPad, hPad, vPad);
                tipView.setGravity(Gravity.CENTER);
                tipView.setMaxWidth(dpToPx(300f));
            }
            // The view is re-added only after something has removed it from its parent.
            if (tipView.getParent() == null) {
                ViewGroup v = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                v.addView(tipView, params);
            }

            // split drops trailing empty strings, so "a\n" counts as one line.
            String[] lines = tip.split("\n");

            Paint.FontMetrics fontMetrics = tipView.getPaint().getFontMetrics();
            float lineHeight = fontMetrics.bottom - fontMetrics.top;
            float viewHeight = 0f;
            for (String ignored : lines) {
                viewHeight += lineHeight;
            }
            // The tip's bottom sits at position.y. Two lines of 20 px with 10 dp padding at
            // density 2 give y = position.y − 40 − 40.
            tipView.setY(position.y - viewHeight - dpToPx(paddingVertical) * 2);

            tipView.setText(tip);

            tipView.postDelayed(new TaskRunnable(this, countKey), duration);
        }
    }
}
