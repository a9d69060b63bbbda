/*
 * Drives one drag handle of a VideoCropProgressView, chosen by viewId: 0 drags the left crop edge,
 * 1 drags the right crop edge, and any other value drags the playhead line. For each handle,
 * ACTION_DOWN records the raw x and the starting margin in the view. ACTION_MOVE turns the raw-x
 * distance since that down into a new margin, checks it against the view's widths, and then
 * updates layout params, leftOffset or rightOffset, the time labels and moveCallback. ACTION_UP
 * reports the result. MOVE depends on the values stored by the preceding DOWN, and all three
 * handles read the shared leftOffset, rightOffset and cropWidth, so each handle's limits follow
 * where the others were left.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.VideoCropProgressView;

import app.util3.CommonUtils;

public final class CropTouchListener implements View.OnTouchListener {

    /**
     * Selects the handle: 0 is the left edge, 1 is the right edge, and anything else is the
     * playhead.
     */
    public final int viewId;
    public final VideoCropProgressView view;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The default branch comes first in the source, but Java still matches case 0 and case 1
        // first, so default runs only for other ids.
        switch (viewId) {
            default:
                // Masking strips the pointer-index bits so only the base action is compared.
                int  action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen x is used because it does not shift when the dragged view's
                        // own margin changes under the finger.
                        view.touchPoint.x = event.getRawX();
                        view.cropUnused = view.lineLayoutParams.getMarginStart();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        float gapX = moveX - view.touchPoint.x;
                        int newLeftOffset = (int) (view.cropUnused + gapX);
                        // The playhead margin must stay between 0 and the uncropped span; with
                        // cropWidth 1000, leftOffset 100 and rightOffset 200 it ranges from 0 to
                        // 700. Moves beyond that are dropped without touching touchPoint, so the
                        // drag keeps its original anchor.
                        if (newLeftOffset < 0 || newLeftOffset > view.cropWidth - view.leftOffset - view.rightOffset) {
                            break;
                        }
                        view.lineLayoutParams.setMarginStart(newLeftOffset);
                        // Multiplying by 1f first makes the division floating point rather than
                        // integer. The margin is relative to the left crop edge, so leftOffset is
                        // added back: margin 200, leftOffset 100, cropWidth 1000 and duration
                        // 10000000 give 3000000.
                        long startTime = (long) (1f * (newLeftOffset + view.leftOffset) / view.cropWidth * view.duration);
                        view.moveCallback.onPositionChanged(startTime);
                        view.lineView.setLayoutParams(view.lineLayoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only the playhead handle reports onTouchEnd; the crop handles reset the
                        // playhead on release instead.
                        view.moveCallback.onTouchEnd();
                        break;
                }
                break;
            case 1:
                int  action9 = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action9) {
                    case MotionEvent.ACTION_DOWN:
                        // The playhead is hidden while a crop edge is dragged and shown again on
                        // ACTION_UP.
                        view.lineView.setVisibility(View.INVISIBLE);
                        view.touchPoint.x = event.getRawX();
                        view.cropRightOffsetUnused = view.maskLayoutParams.getMarginEnd();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX9 = event.getRawX();
                        // The subtraction is reversed relative to the left edge: moving the finger
                        // left widens the right margin.
                        float gapX9 = view.touchPoint.x - moveX9;
                        int newRightOffset = (int) (view.cropRightOffsetUnused + gapX9);
                        int realLeft9 = view.leftOffset;
                        int progressLayoutWidth9 = view.progressPx;
                        // Accepts only a positive offset that still leaves room for leftOffset,
                        // progressPx and the line width inside containerWidth. With containerWidth
                        // 1200, leftOffset 100, progressPx 800 and lineWidth 10, the right offset
                        // must stay below 290.
                        if (newRightOffset > 0 && newRightOffset + realLeft9 + progressLayoutWidth9 + view.lineWidth < view.containerWidth) {
                            view.rightOffset = newRightOffset;
                            // End time is the share of the width not cut from the right:
                            // rightOffset 200 of cropWidth 1000 with duration 10000000 gives
                            // 8000000.
                            long endTime = (long) ((1 - newRightOffset * 1f / view.cropWidth) * view.duration);
                            view.moveCallback.onRightChanged(endTime);
                            view.tvEndTime.setText("" + view.formatTime(endTime / 1000));
                            // This is the same sum as newRightOffset, without the int truncation.
                            view.maskLayoutParams.setMarginEnd((int) (gapX9 + view.cropRightOffsetUnused));
                            view.rlMask.setLayoutParams(view.maskLayoutParams);

                            // Kept length, divided by 1000000 and truncated: duration 10000000
                            // with 700 of 1000 pixels kept gives 7.
                            int cropTime9 = (int) (view.duration * (Float.valueOf(view.cropWidth - view.leftOffset - view.rightOffset) / view.cropWidth) / 1000000f);
                            view.tvTotalTime.setText(CommonUtils.formatUs("%ds", cropTime9));
                            RelativeLayout.LayoutParams layoutParams9 = view.maskRightLayoutParams;
                            // The right mask is as wide as the trimmed strip.
                            layoutParams9.width = newRightOffset;
                            view.maskRightView.setLayoutParams(layoutParams9);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing a crop edge puts the playhead back at margin 0, which is the
                        // left crop edge, and reports that edge's time.
                        view.lineLayoutParams.setMarginStart(0);
                        long startTime9 = (long) (view.leftOffset * 1f / view.cropWidth * view.duration);
                        view.moveCallback.onPositionChanged(startTime9);
                        view.lineView.setLayoutParams(view.lineLayoutParams);
                        view.lineView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 0:
                int  action10 = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action10) {
                    case MotionEvent.ACTION_DOWN:
                        view.lineView.setVisibility(View.INVISIBLE);
                        view.touchPoint.x = event.getRawX();
                        view.cropLeftOffsetUnused = view.maskLayoutParams.getMarginStart();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX16 = event.getRawX();
                        float gapX16 = moveX16 - view.touchPoint.x;
                        int newLeftOffset16 = (int) (view.cropLeftOffsetUnused + gapX16);
                        int realRight = view.rightOffset;
                        int progressLayoutWidth = view.progressPx;
                        // Mirror of the right-edge check, using the current rightOffset as the
                        // room the other edge takes.
                        if (newLeftOffset16 > 0 && newLeftOffset16 + realRight + progressLayoutWidth + view.lineWidth < view.containerWidth) {
                            view.leftOffset = newLeftOffset16;
                            // Start time is leftOffset's share of cropWidth: 100 of 1000 with
                            // duration 10000000 gives 1000000.
                            long startTime16 = (long) (newLeftOffset16 * 1f / view.cropWidth * view.duration);
                            view.tvStartTime.setText("" + view.formatTime(startTime16 / 1000));
                            view.moveCallback.onLeftChanged(startTime16);
                            view.maskLayoutParams.setMarginStart(newLeftOffset16);
                            view.rlMask.setLayoutParams(view.maskLayoutParams);

                            int cropTime16 = (int) (view.duration * (Float.valueOf(view.cropWidth - view.leftOffset - view.rightOffset) / view.cropWidth) / 1000000f);
                            view.tvTotalTime.setText(CommonUtils.formatUs("%ds", cropTime16));
                            RelativeLayout.LayoutParams layoutParams16 = view.maskLeftLayoutParams;
                            // The left mask covers exactly the trimmed strip on the left.
                            layoutParams16.width = newLeftOffset16;
                            view.maskLeftView.setLayoutParams(layoutParams16);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        view.lineLayoutParams.setMarginStart(0);
                        long startTime16 = (long) (view.leftOffset * 1f / view.cropWidth * view.duration);
                        view.moveCallback.onPositionChanged(startTime16);
                        view.lineView.setLayoutParams(view.lineLayoutParams);
                        view.lineView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
        // Returning true for every event keeps the rest of each gesture coming to this listener.
        return true;
    }

    public CropTouchListener(VideoCropProgressView view, int viewId) {
        this.viewId = viewId;
        this.view = view;
    }

}
