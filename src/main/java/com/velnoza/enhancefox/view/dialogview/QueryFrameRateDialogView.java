/*
 * Tutorial dialog for choosing between blend and optical flow frame interpolation. The constructor
 * loads the tutorials for key 12, sizes the dot indicator and ViewPager to their count, binds the
 * first two tutorials' videos and builds the enter and exit animation sets once. Tapping a mode
 * card moves the pager and calls setCurrent, which cross-fades the matching video, updates the
 * title and check marks and picks the OK background. OK writes the chosen mode into the hosting
 * FrameRateActivity's frameRateState, refreshes its views and dismisses its queryDialog. The
 * callback must be a FrameRateActivity.QueryFrameRateCallback.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.TutorialManager;
import app.billing.VipManager;

import app.callback3.PreparedListener;
import app.callback3.VideoErrorListener;
import app.callback3.VideoLoopListener;

import app.dialog.AnimationHelper;
import app.dialog.DispatchRunnable;
import app.dialog.FrameRateRunnable;
import app.dialog.FrameRateTutorialAdapter;
import app.dialog.TutorialPageListener;

import app.dialog4.ClickHandler;

import app.norvorix.support.FrameRateHistory;

import java.util.ArrayList;
import java.util.List;

public class QueryFrameRateDialogView extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.button_ok)
    public View btOk;
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(com.weltetec.moledetect.R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_btn)
    public View rlBtn;
    @BindView(R.id.video_view)
    public MutableVideoView videoView;
    @BindView(R.id.video_view2)
    public MutableVideoView videoView2;
    @BindView(R.id.iv_blend_select)
    public ImageView ivBlendSelect;
    @BindView(R.id.iv_optical_select)
    public ImageView ivOpticalSelect;
    @BindView(R.id.rl_eh_cs)
    public View cardView;
    public View cancelButton;
    /**
     * The video now faded in; null until setCurrent first runs with pos 0 or 1.
     */
    public MutableVideoView currentVideo;
    public MutableVideoView nextVideo;
    /**
     * Both sets are filled in the constructor and reused on every dismiss.
     */
    public AnimationSet enterAnimation = new AnimationSet(true);
    public AnimationSet exitAnimation = new AnimationSet(true);
    public View rootView;
    public boolean isPaused;
    public ViewPager viewPager;
    public OkCallback callback;
    public List<ImageView> pointViews;
    /**
     * Stays 2 when no tutorials come back, so the count is never below 1 and the indicator still
     * shows two dots.
     */
    public int pageCount = 2;
    public List<TutorialView> tutorialViews = new ArrayList<>();
    public List<TotalTutorial> tutorials;
    /**
     * dismiss() returns at once unless this is true.
     */
    public boolean isShowing;

    public Context context;

    public QueryFrameRateDialogView(@NonNull Context context) {
        super(context);
        this.context = context;
        tutorials = TutorialManager.getInstance().getTutorials(12);
        if (tutorials.size() > 0) {
            // For example, 3 tutorials give 3 dots and an offscreen page limit of 3.
            pageCount = tutorials.size();
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.query_frame_rate_dialog, this);
        ButterKnife.bind(this);
        viewPager = rootView.findViewById(R.id.view_pager);
        cancelButton = rootView.findViewById(R.id.iv_cancel);
        LinearLayout pageIndicator = rootView.findViewById(R.id.tabPointsView);
        cancelButton.setOnClickListener(new ClickHandler(this));
        // Posted so the runnable (code 0) runs after the card has been attached and laid out.
        cardView.post(new FrameRateRunnable(this, 0));
        pointViews = new ArrayList<>(pageCount);
        // Starting size is 5 dp square with 5 dp side margins; updatePointIndicator(0) at the end
        // of the constructor replaces these.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5.0f), AppUtils.dpToPx(5.0f));
        layoutParams.leftMargin = AppUtils.dpToPx(5.0f);
        layoutParams.rightMargin = AppUtils.dpToPx(5.0f);
        for (int i = 0; i < pageCount; i++) {
            pointViews.add(getPointView());
            pageIndicator.addView(pointViews.get(i), layoutParams);
        }
        // A single page hides the indicator, since one dot tells nothing.
        if (pageCount == 1) {
            pageIndicator.setVisibility(GONE);
        }
        // With fewer than two tutorials neither video gets a source. setCurrent(pos) does nothing
        // unless tutorials.size() > pos.
        if (tutorials.size() >= 2) {
            bindVideo(videoView, tutorials.get(0));
            bindVideo(videoView2, tutorials.get(1));
        }

        // Every part has its own 500 ms duration: entry grows from 30 % about the centre, and exit
        // fades and shrinks to nothing about the centre, timed to match the 500 ms delay in
        // dismiss().
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        alphaIn.setDuration(500);
        ScaleAnimation scaleIn = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(500);
        enterAnimation.addAnimation(alphaIn);
        AlphaAnimation alphaOut = AnimationHelper.createAlphaAnimation(enterAnimation, scaleIn, 1, 0);
        alphaOut.setDuration(500);
        ScaleAnimation scaleOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOut.setDuration(500);
        exitAnimation.addAnimation(alphaOut);
        exitAnimation.addAnimation(scaleOut);

        tutorialViews.clear();
        viewPager.setAdapter(new FrameRateTutorialAdapter(this));
        viewPager.addOnPageChangeListener(new TutorialPageListener(this));
        // The limit equals the page count, so every tutorial page stays created while the user
        // pages back and forth.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setCurrentItem(0);
        // Highlights dot 0 to match the item selected on the line above.
        updatePointIndicator(0);
    }

    private ImageView getPointView() {
        ImageView tab = new ImageView(context);
        tab.setImageResource(R.drawable.selector_page_indicator_blue);
        return tab;
    }

    /**
     * The dot at pos becomes selected and 20 by 5 dp, and the others are 5 dp squares, all with 3
     * dp side margins. For pos 1 of 3 the widths are 5, 20, 5; a pos outside the list leaves every
     * dot small and unselected.
     */
    public final void updatePointIndicator(int pos) {
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(AppUtils.dpToPx(5.0f), AppUtils.dpToPx(5.0f));
        layoutParams2.leftMargin = AppUtils.dpToPx(3.0f);
        layoutParams2.rightMargin = AppUtils.dpToPx(3.0f);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(AppUtils.dpToPx(20.0f), AppUtils.dpToPx(5.0f));
        layoutParams3.leftMargin = AppUtils.dpToPx(3.0f);
        layoutParams3.rightMargin = AppUtils.dpToPx(3.0f);
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == pos) {
                ImageView imageView = pointViews.get(i);
                imageView.setSelected(true);
                imageView.setLayoutParams(layoutParams3);
            } else {
                ImageView imageView2 = pointViews.get(i);
                imageView2.setSelected(false);
                imageView2.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * The source path is the tutorial's video name after "tutorials/video/", so "a.mp4" becomes
     * "tutorials/video/a.mp4". It is handed over through post, while the prepared, completion and
     * error listeners are set right away.
     */
    public final void bindVideo(MutableVideoView videoView, TotalTutorial tutorial) {
        String concatContent = new StringBuilder("tutorials/video/").append(tutorial.video).toString();
        videoView.post(new DispatchRunnable(videoView, concatContent));
        videoView.setOnPreparedListener(new PreparedListener(videoView));
        videoView.setOnCompletionListener(new VideoLoopListener(videoView));
        videoView.setOnErrorListener(new VideoErrorListener(videoView));
    }

    /**
     * Does nothing unless isShowing is true, so a second dismiss before another show has no
     * effect.
     */
    public void dismiss() {
        if (!isShowing) {
            return;
        }
        isPaused = false;
        isShowing = false;
        Log.e("QueryModelDialogView", "initView: button clicked");
        // Both videos are paused, because either one may be the one playing.
        videoView.pause();
        videoView2.pause();
        // Clearing first stops any running enter animation, so exitAnimation starts from the
        // full-size state.
        rootView.findViewById(R.id.rl_query).clearAnimation();
        rootView.findViewById(R.id.rl_query).startAnimation(exitAnimation);
        // The delay matches the 500 ms exit animation, so the runnable (code 1) runs after the
        // card has vanished.
        HandlerUtil.runOnMainDelayed(new FrameRateRunnable(this, 1), 500);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so nothing passes through the dialog to the screen beneath.
        return true;
    }

    @OnClick({R.id.button_ok, R.id.rl_blend, R.id.rl_optical})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A card tap sets the pager and also calls setCurrent directly, so the video and check
            // marks change even without a page-change event.
            case R.id.rl_blend:
                viewPager.setCurrentItem(0);
                setCurrent(0);
                break;
            case R.id.rl_optical:
                viewPager.setCurrentItem(1);
                setCurrent(1);
                break;
            case R.id.button_ok:
                // With no callback set, OK does nothing, not even dismiss.
                if (callback != null) {
                    // The mode follows the pager's current page, not the last card tapped, so
                    // paging to a mode and pressing OK also works.
                    int currentItem = viewPager.getCurrentItem();
                    // Any OkCallback that is not a FrameRateActivity.QueryFrameRateCallback throws
                    // ClassCastException here and in setCurrent.
                    FrameRateActivity.QueryFrameRateCallback activityCallback = (FrameRateActivity.QueryFrameRateCallback) callback;
                    Analytics.logEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u95ee\u53f7_convert", "4.9");
                    // Page 0 is blend mode, page 1 is optical flow mode
                    if (currentItem == 0) {
                        FrameRateHistory project = activityCallback.activity.frameRateState;
                        project.active = false;
                        // The frame rate is kept and only the optical flag is rebuilt to match
                        // project.active.
                        project.pendingRate = new FrameRateOptions(project.pendingRate.frameRate, false);
                    } else {
                        // Any page other than 0, including pages 2 and up when more tutorials
                        // exist, selects optical flow.
                        FrameRateHistory project = activityCallback.activity.frameRateState;
                        project.active = true;
                        project.pendingRate = new FrameRateOptions(project.pendingRate.frameRate, true);
                    }
                    // The start button and mode views are refreshed only after frameRateState has
                    // been changed, so they show the new mode.
                    FrameRateActivity activity = activityCallback.activity;
                    activity.updateStartButton();
                    activityCallback.activity.updateModeViews();
                    activityCallback.activity.queryDialog.dismiss();
                }
                break;
        }
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    /**
     * Pauses and fades out the old video over 500 ms, then brings the new one to the front at
     * alpha 0 and fades it in over the same time, so the two cross-fade.
     */
    public void setCurrent(int pos) {
        // With no tutorial at pos (fewer were returned) nothing changes.
        if (pos >= tutorials.size()) {
            return;
        }
        TotalTutorial tutorial = tutorials.get(pos);
        tvTitle.setText(tutorial.getTitle());
        if (currentVideo != null) {
            currentVideo.pause();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(currentVideo, "alpha", 1, 0);
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
        // Only pos 0 and 1 pick a video; any other pos leaves nextVideo as it was.
        switch (pos) {
            case 0:
                nextVideo = videoView;
                ivBlendSelect.setVisibility(View.VISIBLE);
                ivOpticalSelect.setVisibility(View.INVISIBLE);
                break;
            case 1:
                nextVideo = videoView2;
                ivBlendSelect.setVisibility(View.INVISIBLE);
                ivOpticalSelect.setVisibility(View.VISIBLE);
                break;
        }
        if (nextVideo != null) {
            currentVideo = nextVideo;
            nextVideo.bringToFront();
            nextVideo.setAlpha(0);
            nextVideo.setVisibility(VISIBLE);
            // A video that is already playing is not started again, so it carries on from where it
            // is.
            if (!nextVideo.isPlaying()) {
                nextVideo.start();
            }

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(nextVideo, "alpha", 0, 1);
            objectAnimator1.setDuration(500);
            objectAnimator1.start();

        }

        boolean optical = pos == 1;
        // The OK button is highlighted only when a callback is set and none of these holds: this
        // mode was already converted, the user is VIP, or the credit count is non-zero. A non-VIP
        // user with 0 credits and an unconverted blend mode gets the yellow button on page 0.
        boolean highlight = callback != null && !(optical
                ? (((FrameRateActivity.QueryFrameRateCallback) callback).activity.projectFrameRate.opticalConverted
                || VipManager.isVipNow()
                || CreditManager.getInstance().getTotalTimes() != 0)
                : (((FrameRateActivity.QueryFrameRateCallback) callback).activity.projectFrameRate.blendConverted
                || VipManager.isVipNow()
                || CreditManager.getInstance().getTotalTimes() != 0));
        btOk.setBackgroundResource(highlight ? R.drawable.shape_yellow_btn : R.drawable.selector_btn_start_bg);
    }

    /**
     * Has no methods; onViewClicked and setCurrent cast it to
     * FrameRateActivity.QueryFrameRateCallback to reach the activity.
     */
    public interface OkCallback {
    }

}
