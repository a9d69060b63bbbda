/*
 * Grade listener for the retouch cleanser brush. It places a grade index linearly between
 * defaultRadius and defaultOffset, divides by 800 and scales by frame width. The result either
 * sizes a preview circle or sets the touch view's brush radius and posts a delayed task.
 */
package app.callback3;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.view.GradeView;

import app.billing.Analytics;
import util.thread.ThreadUtil;

public class CleanserGradeListener implements GradeView.GradeSelectListener {
    public final RetouchActivity activity;

    public CleanserGradeListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleanserSizeChanged(int size) {
        Analytics.logEvent("编辑页_杂物擦除_快速擦除_祛痘_Size", "2.0");

        // interpolate between the two radius bounds by the selected grade
        float imageRadius = (activity.defaultOffset - activity.defaultRadius) * 1f
            / (activity.gradeView.getSize() - 1) * size;
        // With defaultRadius 20, defaultOffset 60 and a grade view of size 5, size 2 gives 40 / 4
        // * 2 = 20, so actualRadius is (20 + 20) / 800 = 0.05.
        float actualRadius = (activity.defaultRadius + imageRadius) / 800f;

        activity.cleanserTouchView.cancelAnimation();

        activity.ivCleanserSize.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.ivCleanserSize.getLayoutParams();
        // The preview is a square twice the radius across: frame width 1000 with 0.05 gives 100 by
        // 100 pixels.
        layoutParams.width = (int) (activity.frameRect.width * actualRadius * 2);
        layoutParams.height = (int) (activity.frameRect.width * actualRadius * 2);
        activity.ivCleanserSize.requestLayout();
    }

    public void onCleanserRadiusChanged(int radius) {
        // This adds defaultRadius before dividing by 800, which gives the same value as
        // onCleanserSizeChanged.
        float imageRadius = (activity.defaultOffset - activity.defaultRadius) * 1f
            / (activity.gradeView.getSize() - 1) * radius + activity.defaultRadius;
        float actualRadius = imageRadius / 800f;

        TaskRunnable2 task = new TaskRunnable2(this);
        ThreadUtil.mainHandler.postDelayed(task, 500L);

        // Only frameRect.width is cast to int before multiplying, so the radius passed stays a
        // float.
        activity.cleanserTouchView.setRadius((int) activity.frameRect.width * actualRadius);
    }
}
