/*
 * Builds a full-screen tutorial dialog that plays demo videos in a ViewPager. The constructor
 * reads a list of TotalTutorial entries from a bundled JSON asset, inflates the layout and binds
 * its views with ButterKnife. It then posts a runnable for each video path, prepares the fade and
 * scale animations, and attaches a pager adapter and page listener that both receive this view.
 * hideWithAnimation runs the hide animation and, 500 ms later, the same runnable class used at
 * setup with a different argument. The OK button does nothing unless callback has been set.
 */
package com.velnoza.enhancefox.view.dialogview;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.prilaren.utils.FileUtil;

import tutorial.TutorialListToken;
import app.billing.TutorialManager;

import app.callback3.EnhanceVideoDemoListener;
import app.callback3.PreparedListener;
import app.callback3.VideoErrorListener;
import app.callback3.VideoLoopListener;

import app.dialog.AnimationHelper;
import app.dialog.DispatchRunnable;
import app.dialog.VideoDemoPageListener;
import app.dialog.VideoDemoRunnable;
import app.dialog.VideoDemoTutorialAdapter;

import app.dialog4.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryModelVideoDemoDialogView extends FrameLayout {

    /**
     * Page the pager opens on; 0 is the first tutorial.
     */
    public static final int DEFAULT_INDEX = 0;

    public OkCallback callback;

    @BindView(R.id.video_view)
    public MutableVideoView videoView;
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(R.id.rl_eh_cs)
    public View cardView;
    @BindView(R.id.button_ok)
    public View btOk;

    public View cancelView;
    public Context context;
    public boolean isShowing;
    public boolean isDismissing;
    /**
     * Passing true makes the child animations in each set share one interpolator.
     */
    public AnimationSet showAnimation = new AnimationSet(true);
    public AnimationSet hideAnimation = new AnimationSet(true);
    public View rootView;
    public ViewPager viewPager;

    public List<TotalTutorial> tutorials;
    /**
     * Starts at 1 and is replaced only by the size of a non-empty list, so it never drops below 1.
     */
    public int tutorialCount = 1;
    public List<TutorialView> tutorialViews = new ArrayList<>();

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.button_ok})
    public void onViewClicked(View view) {
        // Only button_ok is handled; the cast means callback must be an EnhanceVideoDemoListener,
        // or the click throws ClassCastException.
        switch (view.getId()) {
            case R.id.button_ok:
                if (this.callback != null) {
                    ((EnhanceVideoDemoListener) this.callback).activity.onDemoOkClicked();
                }
            default:
                break;
        }

    }

    /**
     * Declares no methods; onViewClicked casts it to its concrete listener type to reach the
     * activity.
     */
    public interface OkCallback {
    }

    public QueryModelVideoDemoDialogView(@NonNull Context context) {
        super(context);
        this.context = context;
        TutorialManager tutorialManager = TutorialManager.getInstance();
        List list = new ArrayList<>();
        // A missing asset or bad JSON is logged and leaves the empty list, so the dialog still
        // builds with no tutorials.
        try {
            String json = FileUtil.readString(BaseApplication.context.getAssets()
                    .open("tutorials/config/enhance_video_demo.json"));
            list = (List) tutorialManager.jsonParser.fromJson(json, new TutorialListToken(tutorialManager).type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result from the parser is replaced as well, so tutorials is never null below.
        if (list == null) {
            list = new ArrayList<>();
        }
        tutorials = list;
        if (tutorials.size() > 0) {
            tutorialCount = tutorials.size();
        }
        this.rootView = LayoutInflater.from(context).inflate(R.layout.query_model_video_demo_dialog, this);
        // Binding must follow inflation, because it looks up ids inside the views just added to
        // this layout.
        ButterKnife.bind(this);
        viewPager = rootView.findViewById(R.id.view_pager);
        cancelView = rootView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new ClickHandler(this));
        // post defers the runnable until the view is attached and the UI thread's queue reaches
        // it.
        cardView.post(new VideoDemoRunnable(this, 1));
        // Each tutorial posts its own asset path under tutorials/video; with an empty list nothing
        // is posted and the video view gets no prepared, completion or error listeners.
        for (TotalTutorial tutorial : tutorials) {
            String videoPath = "tutorials/video/" + tutorial.video;
            videoView.post(new DispatchRunnable(this,videoPath));
            videoView.setOnPreparedListener(new PreparedListener(this));
            videoView.setOnCompletionListener(new VideoLoopListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
        }

        AlphaAnimation alphaAnimation;
        ScaleAnimation scaleAnimation;
        {
            alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(500L);
            // The 0.5 pivots scale about the view's centre, starting from 30% size.
            scaleAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleAnimation.setDuration(500L);
            // Only the fade is added to the show set here; scaleAnimation is passed to the helper
            // below instead.
            showAnimation.addAnimation(alphaAnimation);
        }

        AlphaAnimation hideAlphaAnimation;
        {
            // The helper is handed the show set and the show scale along with the 1 to 0 range,
            // and returns the fade used for hiding.
            hideAlphaAnimation = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation, 1.0F, 0.0F);
            hideAlphaAnimation.setDuration(500L);
            // Shrinks about the centre from full size to nothing over the same 500 ms as the fade.
            ScaleAnimation hideScaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            hideScaleAnimation.setDuration(500L);
            hideAnimation.addAnimation(hideAlphaAnimation);
            hideAnimation.addAnimation(hideScaleAnimation);
        }

        tutorialViews.clear();
        viewPager.setAdapter(new VideoDemoTutorialAdapter(this));
        viewPager.addOnPageChangeListener(new VideoDemoPageListener(this));
        // Keeps up to tutorialCount pages on each side of the current one alive, so with 3
        // tutorials all three pages stay created while swiping.
        viewPager.setOffscreenPageLimit(tutorialCount);
        viewPager.setCurrentItem(DEFAULT_INDEX);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps from reaching views behind the dialog.
        return true;
    }

    public void hideWithAnimation() {
        // Returns at once unless isShowing is true, and clears that flag on the way in, so
        // repeated calls start the hide only once.
        if (!isShowing) {
            return;
        }

        this.isDismissing = false;
        this.isShowing = false;
        Log.e("QueryModelDialogView", "initView: button clicked");
        videoView.pause();
        // Clearing first restarts the hide from its beginning even if another animation is still
        // running.
        this.rootView.findViewById(R.id.rl_query).clearAnimation();
        this.rootView.findViewById(R.id.rl_query).startAnimation(hideAnimation);
        // The 500 ms delay matches the hide animations, so the follow-up runs once they have
        // finished.
        HandlerUtil.runOnMainDelayed(new VideoDemoRunnable(this,0),500L);
    }
}
