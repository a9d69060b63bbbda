/*
 * Shows the video-model demo overlay on the enhance-video screen. The overlay is created on first
 * use and reused afterwards. On each show, the activity prepares first, then the demo video
 * restarts, the query panel plays its entry animation, the overlay becomes visible, and every
 * tutorial view scrolls back to the top.
 */
package app.callback3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.dialog4.ServerDemoDialog;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public class DemoDialogShower implements ServerDemoDialog.DemoListener {

    public final EnhanceVideoActivity activity;

    public DemoDialogShower(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showDemo() {
        EnhanceVideoActivity activity = this.activity;
        activity.prepareDemoShow();
        // The overlay is built only once, given its demo listener, and added full-screen to the
        // container. Later calls reuse it, so it is never added to the container twice.
        if (activity.demoDialogView == null) {
            activity.demoDialogView = new QueryModelVideoDemoDialogView(activity);
            activity.demoDialogView.setCallback(new EnhanceVideoDemoListener(activity));
            activity.binding.container.addView(activity.demoDialogView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        QueryModelVideoDemoDialogView view = activity.demoDialogView;
        // Both state flags are set to true before the video and animation start.
        view.isShowing = true;
        view.isDismissing = true;
        view.videoView.start();
        view.rootView.findViewById(R.id.rl_query).startAnimation(view.showAnimation);
        view.setVisibility(View.VISIBLE);
        // Every tutorial view is reset to its top, so a repeated show does not open at an old
        // scroll position.
        for (TutorialView tutorialView : view.tutorialViews) {
            tutorialView.scrollToTop();
        }
    }
}
