/*
 * Turns horizontal swipes on the guide screen into page changes. ACTION_DOWN records the start x
 * in the activity; both that down event and ACTION_UP reach the distance check, where the down
 * event measures zero and changes nothing. A long enough move goes forward or back one page,
 * keeping the indicator, videos, title, step text and view pager in step with curIndex. Every path
 * returns false.
 */
package app.callback3;

import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.GuideActivity;

import java.util.Objects;

public class GuideSwipeListener implements View.OnTouchListener {
    public final GuideActivity activity;

    public GuideSwipeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.downX = event.getX();
                Objects.requireNonNull(activity);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return false;
        }

        // a horizontal move of at least 100px switches to the next or previous page
        if (activity.downX - event.getX() >= 100) {
            // For example, down at x=400 and up at x=250 gives 150, a forward move; on the last
            // page nothing changes.
            if (activity.curIndex < activity.guideItems.size() - 1) {
                int pIndex = activity.curIndex + 1;
                activity.updateIndicator(pIndex);

                // The new video restarts from 0 before the old one pauses, and curIndex changes
                // only afterwards because the pause uses the old index.
                activity.videoViews.get(pIndex).seekTo(0);
                activity.videoViews.get(pIndex).start();
                activity.videoViews.get(activity.curIndex).pause();
                activity.curIndex = pIndex;
                activity.tvName.setText(activity.guideItems.get(pIndex).getTitle());
                activity.tvStep.setText(activity.guideItems.get(pIndex).getDescribe());
                Objects.requireNonNull(activity);

                activity.viewPager.setCurrentItem(pIndex);
            }
        } else if (event.getX() - activity.downX >= 100) {
            if (activity.curIndex != 0) {
                int pIndex = activity.curIndex - 1;
                activity.updateIndicator(pIndex);

                activity.videoViews.get(pIndex).seekTo(0);
                activity.videoViews.get(pIndex).start();
                activity.videoViews.get(activity.curIndex).pause();
                activity.curIndex = pIndex;
                activity.tvName.setText(activity.guideItems.get(pIndex).getTitle());
                activity.tvStep.setText(activity.guideItems.get(pIndex).getDescribe());
                Objects.requireNonNull(activity);

                activity.viewPager.setCurrentItem(pIndex);
            }
        }

        return false;
    }
}
