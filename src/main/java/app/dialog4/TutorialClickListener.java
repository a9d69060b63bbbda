/*
 * Handles each tappable control of a TutorialDialog, choosing the action by mode. Mode 0 starts
 * the lesson, and mode 1 skips ahead by setting step to 7 so the next mode 0 tap dismisses. Mode 3
 * starts the scan demo, and mode 5 sizes the crop view and fades out the dim mask. Modes 2, 4 and
 * 6 finish the activity, and any other mode goes to the dialog's handleClick.
 */
package app.dialog4;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GeometryUtil;

import app.billing.Analytics;

public final class TutorialClickListener implements View.OnClickListener {
    public final int mode;
    public final TutorialDialog dialog;

    public TutorialClickListener(TutorialDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode)
        {
            case 0: {
                TutorialDialog dialog = this.dialog;
                // Step 7 is the value the skip branch sets, so after a skip this button closes the
                // dialog instead of starting the lesson.
                if (dialog.step == 7) {
                    dialog.dismiss();
                } else {
                    dialog.views.tutorialView.setVisibility(View.GONE);
                    dialog.views.cameraArea.setVisibility(View.VISIBLE);
                    dialog.views.scanHint.setVisibility(View.VISIBLE);
                    dialog.views.bottomBar.setVisibility(View.VISIBLE);
                    float handY = dialog.views.hand.getTranslationY();
                    // Kept on the dialog as handAnimator. It moves the hand from its current
                    // offset to 20 and back, reversing each cycle with no end.
                    dialog.handAnimator = ObjectAnimator.ofFloat(dialog.views.hand, "translationY", handY, 20.0F);
                    dialog.handAnimator.start();
                    dialog.handAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    dialog.handAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    Analytics.sendEvent( "照片扫描_新手引导_教学开始", "3.1");
                }
            }
            break;
            case 1: {

                TutorialDialog dialog = this.dialog;

                Analytics.sendEvent( "照片扫描_新手引导_教学跳过", "3.1");
                // Setting step to 7 and hiding the camera icon and skip button leaves only the tip
                // text, which switches to the first course tip.
                dialog.step = 7;
                dialog.views.tutorialView.ivCamera.setVisibility(View.GONE);
                dialog.views.tutorialView.btnSkip.setVisibility(View.GONE);
                dialog.views.tutorialView.tvTips.setText(R.string.scan_course_tips_1);
            }
            break;
            case 2: {
                dialog.activity.finish();
            }
            break;
            case 3: {
                TutorialDialog dialog = this.dialog;

                dialog.scanStarted = true;
                dialog.views.scanResult.setVisibility(View.VISIBLE);
                dialog.views.skipArea.setVisibility(View.GONE);
                dialog.views.firstTip.setVisibility(View.GONE);
                // Progress restarts from 0 on every tap, and refreshScan then redraws from the
                // dialog's state.
                dialog.scanProgress = 0;
                dialog.refreshScan();
            }
            break;
            case 4: {
                this.dialog.activity.finish();
            }
            break;
            case 5: {
                TutorialDialog dialog = this.dialog;

                // Taps before cropReady do nothing.
                if (!dialog.cropReady) {
                    return;
                }
                // The 1.0f forces float division for the photo's aspect ratio; e.g. 600 by 400
                // gives 1.5 instead of the integer 1.
                GeometryUtil.FloatRect containerRect = GeometryUtil.fitRect(dialog.views.photoContainer.getWidth(), dialog.views.photoContainer.getHeight(), (1.0f * dialog.photoView.getWidth()) / dialog.photoView.getHeight());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.views.cropView.getLayoutParams();
                layoutParams.width = containerRect.wInt();
                layoutParams.height = containerRect.hInt();
                dialog.views.cropView.requestLayout();



                dialog.views.dimMask.setAlpha(1.0f);
                dialog.views.dimMask.setVisibility(View.VISIBLE);
                // The mask is set fully opaque and visible first, then fades to 0 over 500 ms with
                // DimMaskFadeListener attached to the animation.
                ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(dialog.views.dimMask, "alpha", 1, 0);
                fadeOutAnimator.setDuration(500);
                fadeOutAnimator.start();
                fadeOutAnimator.addListener(new DimMaskFadeListener(dialog));
                // INVISIBLE hides the bar but keeps its layout space.
                dialog.views.bottomBar.setVisibility(View.INVISIBLE);
            }
            break;
            case 6: {
                dialog.activity.finish();
                Analytics.sendEvent( "照片扫描_新手引导_视频关闭", "3.1");
            }
            break;
            default:
                this.dialog.handleClick();
        }
    }
}
