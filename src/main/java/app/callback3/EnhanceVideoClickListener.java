/*
 * Handles clicks in EnhanceVideoActivity, with each instance fixed to an action index at
 * construction. Actions 0 and 1 swap the basic and portrait panels with their indicators. Action 2
 * pauses playback and shows a lazily built model help view on the page that matches the video
 * type. Actions 3 to 5 select modes 0 to 2, and action 7 toggles playback. Other indices open the
 * purchase screen, export, or the ad dialog, and the default logs the video type and starts
 * processing.
 */
package app.callback3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.billing.Analytics;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

/**
 * Click listener for EnhanceVideoActivity, dispatching on the action index.
 */
public final class EnhanceVideoClickListener implements View.OnClickListener {

    public final EnhanceVideoActivity activity;
    public final int action;

    public EnhanceVideoClickListener(EnhanceVideoActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // The swap only runs while the basic panel is hidden, so a repeat tap leaves
                // visibility unchanged. Action 1 mirrors this for the portrait panel.
                if (activity.binding.basicPanel.getVisibility() != View.VISIBLE) {
                    activity.binding.basicPanel.setVisibility(View.VISIBLE);
                    activity.binding.portraitPanel.setVisibility(View.INVISIBLE);
                    activity.binding.basicIndicator.setVisibility(View.VISIBLE);
                    activity.binding.portraitIndicator.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                if (activity.binding.portraitPanel.getVisibility() != View.VISIBLE) {
                    activity.binding.portraitPanel.setVisibility(View.VISIBLE);
                    activity.binding.basicPanel.setVisibility(View.INVISIBLE);
                    activity.binding.portraitIndicator.setVisibility(View.VISIBLE);
                    activity.binding.basicIndicator.setVisibility(View.INVISIBLE);
                }
                break;

            case 2:
                // Ignored while another dialog is showing. The video is paused before the help
                // view appears over it.
                if (!activity.isDialogShowing()) {
                    activity.pauseVideo();
                    // The view is built once on first use, given a VideoQueryListener, attached
                    // full size to the root layout, and reused on later taps.
                    if (activity.queryDialog == null) {
                        activity.queryDialog = new QueryModelVideoDialogView(activity);
                        activity.queryDialog.setCallback(new VideoQueryListener(activity));
                        RelativeLayout.LayoutParams queryLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.binding.rootLayout.addView(activity.queryDialog, queryLp);
                    }
                    // The help page follows videoType: type 2 opens page 1, type 1 opens page 2,
                    // and any other type, such as 0, opens page 0.
                    int page = 0;
                    if (activity.videoType == 2)
                        page = 1;
                    else if (activity.videoType == 1)
                        page = 2;
                    QueryModelVideoDialogView dialogView = activity.queryDialog;
                    // The help view is shown field by field: both flags are set, the pager and
                    // indicator move to the page, the query panel animates in, the view becomes
                    // visible, and each tutorial scrolls back to its top.
                    dialogView.isShowing = true;
                    dialogView.viewPager.setCurrentItem(page);
                    dialogView.setCurrent(page);
                    dialogView.isDismissing = true;
                    dialogView.rootView.findViewById(R.id.rl_query).startAnimation(dialogView.showAnimation);
                    dialogView.setVisibility(View.VISIBLE);
                    for (TutorialView tutorialView : dialogView.tutorialViews) {
                        tutorialView.scrollToTop();
                    }
                    activity.queryDialog.setDemoType(activity.demoType);
                    Analytics.sendEvent("视频增强_编辑页_问号", "3.7");
                }
                break;

            case 3:
                activity.selectMode(0);
                break;

            case 4:
                activity.selectMode(1);
                break;

            case 5:
                activity.selectMode(2);
                break;

            case 6:
                Analytics.sendEvent("视频增强_编辑页_Pro卡内购页", "3.7");
                activity.openProPurchase();
                break;

            case 7:
                // With no player, the tap resumes rather than pauses.
                if (activity.player != null && activity.player.isPlaying()) {
                    activity.pauseVideo();
                } else {
                    activity.resumeVideo();
                }
                break;

            case 8:
                activity.exportVideo();
                break;

            case 9:
                activity.binding.tipLayout.setVisibility(View.INVISIBLE);
                activity.getAdDialog().show();
                break;

            default:
                // Only type 2 can stop here, returning without logging or processing when
                // isCreditsBlocked() is true. Every other path logs an event and then processes.
                if (activity.videoType == 0) {
                    Analytics.sendEvent("视频增强_编辑页_处理视频_basic", "3.9");
                } else if (activity.videoType == 2) {
                    if (activity.isCreditsBlocked()) {
                        return;
                    }
                    Analytics.sendEvent("视频增强_编辑页_处理视频_portrait", "4.6");
                } else {
                    Analytics.sendEvent("视频增强_编辑页_处理视频_super", "3.9");
                }
                activity.processVideo();
                break;
        }
    }
}
