/*
 * A full-screen overlay that plays up to three tutorial videos inside a pager and lets the user
 * confirm one of three enhancement modes. The constructor loads the tutorials and builds one
 * indicator dot per page. It wires each of the first three tutorials to its own video view, then
 * sets up the pager, its adapter and its page listener, which all receive this view. setCurrent
 * swaps which video is in front and crossfades between them, and selectPoint highlights the
 * matching dot. onViewClicked maps the chosen page to a mode on the activity reached through the
 * callback given to setCallback, and hide pauses all three videos and plays the shrink-and-fade
 * animation.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import app.dialog.AnimationHelper;
import app.dialog.PageChangeListener;
import app.dialog.TutorialPagerAdapter;
import app.dialog.VideoCompletionListener;
import app.dialog.VideoErrorListener;
import app.dialog.VideoPathRunnable;
import app.dialog.VideoPlaybackRunnable;
import app.dialog.VideoPreparedListener;

import app.billing.Analytics;
import app.billing.TutorialManager;

import app.callback3.VideoQueryListener;

import app.dialog4.ClickHandler;


import java.util.ArrayList;
import java.util.List;

public class QueryModelVideoDialogView extends FrameLayout {
    @BindView(R.id.button_ok)
    public View btOk;
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(com.weltetec.moledetect.R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_btn)
    public View rlBtn;
    @BindView(R.id.rl_eh_cs)
    public View cardView;
    @BindView(R.id.video_view)
    public MutableVideoView videoView;
    @BindView(R.id.video_view2)
    public MutableVideoView videoView2;
    @BindView(R.id.video_view3)
    public MutableVideoView videoView3;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.rl_server_mode)
    public RelativeLayout rlServerMode;
    @BindView(R.id.iv_basic_select)
    public ImageView ivBasicSelect;
    @BindView(R.id.iv_portrait_select)
    public ImageView ivPortraitSelect;
    @BindView(R.id.iv_server_select)
    public ImageView ivServerSelect;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    @BindView(R.id.tv_basic)
    public TextView tvBasic;
    @BindView(R.id.tv_portrait_figure)
    public TextView tvPortrait;
    @BindView(R.id.tv_server_figure)
    public TextView tvServer;
    @BindView(R.id.view_pager)
    public NoScrollViewPager viewPager;
    @BindView(R.id.iv_cancel)
    public View btCancel;
    @BindView(R.id.tabPointsView)
    public LinearLayout tabPointsView;

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
    }

    public View rootView;
    /**
     * hide does nothing unless this is true, and it resets it to false, so it has to be set to
     * true whenever the overlay is shown.
     */
    public boolean isShowing;
    public boolean isDismissing;
    public AnimationSet showAnimation = new AnimationSet(true);
    public AnimationSet hideAnimation = new AnimationSet(true);
    /**
     * Used only by button_ok, which casts it to VideoQueryListener to reach its activity; while it
     * is null, button_ok does nothing.
     */
    public OkCallback callback;
    public Context context;
    public List<TotalTutorial> tutorials;

    /**
     * Stays 3 when the tutorial list is empty and otherwise equals the list size; it sizes the dot
     * row and the pager's offscreen limit.
     */
    public int tutorialCount = 3;

    public List<TutorialView> tutorialViews = new ArrayList<>();

    /**
     * The video in front and the one it replaced, both updated by setCurrent; both start null, so
     * the first setCurrent has nothing to fade out.
     */
    public MutableVideoView currentVideoView;
    public MutableVideoView lastVideoView;

    /**
     * One dot per page in page order, so index i here matches pager position i in selectPoint.
     */
    public List<ImageView> pointViews;

    public QueryModelVideoDialogView(@NonNull Context context) {
        super(context);
        this.context = context;
        tutorials = TutorialManager.getInstance().getTutorials(8);
        if (tutorials.size() > 0) {
            tutorialCount = tutorials.size();
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.query_model_video_dialog, this);
        ButterKnife.bind(this);
        viewPager.setScanScroll(true);
        btCancel.setOnClickListener(new ClickHandler(this));
        // post queues the runnable on the view's message queue, so it runs after the constructor
        // has finished inflating and binding.
        cardView.post(new VideoPlaybackRunnable(this, 1));
        pointViews = new ArrayList<>(tutorialCount);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        layoutParams.leftMargin = AppUtils.dpToPx(5);
        layoutParams.rightMargin = AppUtils.dpToPx(5);
        // Example: with 2 tutorials two dots are added; with an empty list tutorialCount is still
        // 3, so three dots appear although no video is wired.
        for (int i = 0; i < tutorialCount; i++) {
            pointViews.add(getPointView());
            tabPointsView.addView(pointViews.get(i), layoutParams);
        }
        if (tutorialCount == 1) {
            tabPointsView.setVisibility(GONE);
        }
        // Only the first three tutorials get a player; a fourth or later one matches no branch.
        // The completion and error listeners carry the next index, 0 to 1, 1 to 2 and 2 back to 0,
        // so the three videos form a loop.
        for (TotalTutorial totalTutorial : tutorials) {
            int index = tutorials.indexOf(totalTutorial);
            String path = "tutorials/video/" + totalTutorial.video;
            if (index == 0) {
                videoView.post(new VideoPathRunnable(this, path, 0));
                videoView.setOnPreparedListener(new VideoPreparedListener(this, 0));
                videoView.setOnCompletionListener(new VideoCompletionListener(this, 1));
                videoView.setOnErrorListener(new VideoErrorListener(this, 1));
            } else if (index == 1) {
                videoView2.post(new VideoPathRunnable(this, path, 1));
                videoView2.setOnPreparedListener(new VideoPreparedListener(this, 1));
                videoView2.setOnCompletionListener(new VideoCompletionListener(this, 2));
                videoView2.setOnErrorListener(new VideoErrorListener(this, 2));

            } else if (index == 2) {
                videoView3.post(new VideoPathRunnable(this, path, 2));
                videoView3.setOnPreparedListener(new VideoPreparedListener(this, 2));
                videoView3.setOnCompletionListener(new VideoCompletionListener(this, 0));
                videoView3.setOnErrorListener(new VideoErrorListener(this, 0));
            }
        }

        // 显示
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Fade-in from transparent to opaque over 500 ms.
        alphaAnimation.setDuration(500);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        showAnimation.addAnimation(alphaAnimation);

        // 隐藏
        AlphaAnimation alphaAnimation2 = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation, 1, 0);
        alphaAnimation2.setDuration(500);
        // Shrinks from full size to nothing around the view's centre while alphaAnimation2 fades
        // from 1 to 0; both last 500 ms, the same delay hide waits before its follow-up runnable.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(500);
        hideAnimation.addAnimation(alphaAnimation2);
        hideAnimation.addAnimation(scaleAnimation2);
        tutorialViews.clear();


        viewPager.setAdapter(new TutorialPagerAdapter(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // ViewPager keeps this many pages on each side of the current one, so every tutorial page
        // stays built while the user moves between them.
        viewPager.setOffscreenPageLimit(tutorialCount);
        viewPager.setCurrentItem(0);
        // Gives page 0 the wide dot and switches every dot to 3 dp margins, replacing the 5 dp
        // margins used when the dots were added.
        selectPoint(0);
    }

    private ImageView getPointView() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.selector_page_indicator_blue);
        return imageView;
    }

    /**
     * The dot at position is marked selected and widened to 20 x 5 dp, and every other dot goes
     * back to 5 x 5 dp. A position outside 0 to size minus 1 leaves all dots unselected.
     */
    public final void selectPoint(int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        layoutParams.leftMargin = AppUtils.dpToPx(3);
        layoutParams.rightMargin = AppUtils.dpToPx(3);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(AppUtils.dpToPx(20), AppUtils.dpToPx(5));
        layoutParams2.leftMargin = AppUtils.dpToPx(3);
        layoutParams2.rightMargin = AppUtils.dpToPx(3);
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == position) {
                pointViews.get(i).setSelected(true);
                pointViews.get(i).setLayoutParams(layoutParams2);
            } else {
                pointViews.get(i).setSelected(false);
                pointViews.get(i).setLayoutParams(layoutParams);
            }
        }
    }

    public void hide() {
        // A second call before the overlay is shown again returns here and does nothing.
        if (!isShowing) {
            return;
        }
        isDismissing = false;
        isShowing = false;
        Log.e("QueryModelDialogView", "initView: button clicked");
        // All three players are paused, not only currentVideoView.
        videoView.pause();
        videoView2.pause();
        videoView3.pause();
        // clearAnimation stops any animation still running on rl_query before the hide animation
        // starts from its first frame.
        rootView.findViewById(R.id.rl_query).clearAnimation();
        rootView.findViewById(R.id.rl_query).startAnimation(hideAnimation);
        // The 500 ms delay equals the length of the hide animation.
        HandlerUtil.runOnMainDelayed(new VideoPlaybackRunnable(this, 0), 500);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay, so nothing beneath it receives taps while
        // it is on screen.
        return true;
    }

    @OnClick({R.id.button_ok, R.id.rl_ch_mode, R.id.rl_en_mode, R.id.rl_server_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_ok:
                if (callback != null) {
                    int currentItem = viewPager.getCurrentItem();

                    // Requires the callback to be the screen's VideoQueryListener; any other OkCallback
                    // throws ClassCastException here.
                    VideoQueryListener enhanceVideoCallback = (VideoQueryListener) callback;
                    // These events describe the mode the activity had before this click;
                    // enhanceMode 0, 2 and 1 each send their own pair, and any other value sends
                    // only the first event.
                    Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start", "3.7");
                    int enhanceMode = enhanceVideoCallback.activity.enhanceMode;
                    if (enhanceMode == 0) {
                        Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start_basic", "3.9");
                        Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_superdemo\u95ee\u53f7", "5.2");
                    } else if (enhanceMode == 2) {
                        Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start_portrait", "4.6");
                        Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_portraitdemo\u95ee\u53f7", "5.2");
                    } else if (enhanceMode == 1) {
                        Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start_super", "3.9");
                        Analytics.sendEvent("\u89c6\u9891\u589e\u5f3a_basicdemo\u95ee\u53f7", "5.2");
                    }
                    // Page 0 sets mode 0, page 1 sets mode 2 and page 2 sets mode 1. Example:
                    // confirming while the pager shows page 2 sets enhanceMode to 1.
                    if (currentItem == 0) {
                        enhanceVideoCallback.activity.enhanceMode = 0;
                    } else if (currentItem == 1) {
                        if (enhanceVideoCallback.activity.isCreditsBlocked()) {
                            // break leaves the switch before the overlay is hidden or the mode
                            // changes, so the activity keeps its old mode and the overlay stays
                            // open.
                            break;
                        }
                        enhanceVideoCallback.activity.enhanceMode = 2;
                    } else if (currentItem == 2) {
                        enhanceVideoCallback.activity.enhanceMode = 1;
                    }
                    // Hides the dialog the activity holds in queryDialog, then applies the mode
                    // and refreshes the activity's screen, in that order.
                    enhanceVideoCallback.activity.queryDialog.hide();
                    EnhanceVideoActivity activity = enhanceVideoCallback.activity;
                    activity.selectMode(activity.enhanceMode);
                    enhanceVideoCallback.activity.updateUi();
                }
                break;
            case R.id.rl_ch_mode:
                // Each tile moves the pager and also calls setCurrent directly, so the title,
                // markers and front video follow the tile even if the pager was already on that
                // page.
                viewPager.setCurrentItem(1);
                setCurrent(1);
                break;
            case R.id.rl_en_mode:
                viewPager.setCurrentItem(0);
                setCurrent(0);
                break;
            case R.id.rl_server_mode:
                viewPager.setCurrentItem(2);
                setCurrent(2);
                break;
            default:
                break;
        }
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    public void setCurrent(int current) {
        // current must be below tutorials.size(), or get throws IndexOutOfBoundsException; only 0,
        // 1 and 2 pick a player and set the markers.
        TotalTutorial tutorial = tutorials.get(current);
        tvTitle.setText(tutorial.getTitle());

        // The outgoing player is remembered before currentVideoView is replaced, so it can be
        // paused and faded out below.
        this.lastVideoView = currentVideoView;

        if (current == 0) {
            currentVideoView = videoView;

            ivBasicSelect.setVisibility(View.VISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivServerSelect.setVisibility(View.INVISIBLE);

            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (current == 1) {
            currentVideoView = videoView2;

            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivPortraitSelect.setVisibility(View.VISIBLE);
            ivServerSelect.setVisibility(View.INVISIBLE);

            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (current == 2) {
            currentVideoView = videoView3;

            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivServerSelect.setVisibility(View.VISIBLE);

            ehLineBasic.setVisibility(View.INVISIBLE);
            // For page 2 the later pair takes effect: ehLineBasic ends visible and ehLinePortrait
            // invisible.
            ehLinePortrait.setVisibility(View.VISIBLE);
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        }
        if (lastVideoView != null) {
            // The outgoing video is paused and faded from 1 to 0 over 500 ms; it stays VISIBLE at
            // alpha 0.
            lastVideoView.pause();
            ObjectAnimator anim = ObjectAnimator.ofFloat(lastVideoView, "alpha", 1, 0);
            anim.setDuration(500);
            anim.start();
        }
        if (currentVideoView != null) {
            // The new player is raised above its siblings, set to alpha 0 and started, and then it
            // fades in over 500 ms, so its fade overlaps the old player's fade-out.
            currentVideoView.bringToFront();
            currentVideoView.setAlpha(0);
            currentVideoView.setVisibility(VISIBLE);
            currentVideoView.start();
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(currentVideoView, "alpha", 0, 1);
            anim2.setDuration(500);
            anim2.start();
        }
    }

    /**
     * Has no methods; button_ok only works when the object given to setCallback is also a
     * VideoQueryListener.
     */
    public interface OkCallback {
    }

    public void setDemoType(int demoTag) {
        // -1 restores the separator lines and dots and passes true to setScanScroll. Any other
        // value narrows rlBtn, hides the lines and dots and passes false. Values 0, 1 and 2 then
        // show only the matching mode tile, while -1 and any other value leave tile visibility as
        // it was.
        if (-1 != demoTag) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) rlBtn.getLayoutParams();
            // Example: on a 1080 px screen where dpToPx(80) returns 240, 840 px remain and rlBtn
            // gets 280 px; the integer division drops any remainder.
            int screenWidth = AppUtils.getScreenWidth() - AppUtils.dpToPx(80);
            int itemWidth = screenWidth / 3;
            lps.width = itemWidth;
            rlBtn.setLayoutParams(lps);

            ehLineBasic.setVisibility(View.GONE);
            ehLinePortrait.setVisibility(View.GONE);

            viewPager.setScanScroll(false);

            tabPointsView.setVisibility(GONE);
        } else {
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);

            viewPager.setScanScroll(true);

            tabPointsView.setVisibility(VISIBLE);

        }

        if (demoTag == 0) {
            rlEnMode.setVisibility(View.VISIBLE);
            rlChMode.setVisibility(View.GONE);
            rlServerMode.setVisibility(View.GONE);
        } else if (demoTag == 1) {
            rlEnMode.setVisibility(View.GONE);
            rlChMode.setVisibility(View.VISIBLE);
            rlServerMode.setVisibility(View.GONE);
        } else if (demoTag == 2) {
            rlEnMode.setVisibility(View.GONE);
            rlChMode.setVisibility(View.GONE);
            rlServerMode.setVisibility(View.VISIBLE);
        }
    }
}
