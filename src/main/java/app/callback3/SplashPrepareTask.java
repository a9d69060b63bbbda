/*
 * Prepares the splash screen in two steps. Kind 0 copies the bundled model file to the asset pack
 * model path and then posts the next step to the main thread. Every other kind either builds the
 * intro pager with its page indicators or, when no intro is to be shown, goes straight to the main
 * screen and closes the splash.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.beauty3.CallbackDispatcher;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.adapter.IntroAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SplashPrepareTask implements Runnable {
    private final SplashPageActivity activity;
    private final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SplashPageActivity activity = this.activity;
                Objects.requireNonNull(activity);
                // The intro step is queued only after copyAsset returns.
                FileUtils.copyAsset("remini/remini_4.bin", AssetPackManager.modelPath);
                HandlerUtil.runOnMainDelayed(new SplashPrepareTask(activity, 1), 0L);
                return;
            }
            default: {
                SplashPageActivity activity = this.activity;
                Objects.requireNonNull(activity);
                if (BaseApplication.showIntro) {
                    activity.introAdapter = new IntroAdapter(activity,
                            new SplashIntroListener(activity));
                    activity.vp2_intro.setAdapter(activity.introAdapter);
                    activity.vp2_intro.setOffscreenPageLimit(3);
                    activity.vp2_intro.addOnPageChangeListener(new SplashPageChangeListener(activity));
                    IntroAdapter adapter = activity.introAdapter;
                    // One dispatcher goes both to the adapter and to each view already cached in
                    // it, so pages the adapter had already built get it too.
                    CallbackDispatcher dispatcher = new CallbackDispatcher(activity);
                    adapter.callback = dispatcher;
                    for (SplashIntroView view : adapter.viewCache.values()) {
                        view.setCallback(dispatcher);
                    }
                    // Without the extra intro page the count drops by one; a count of 4, for
                    // example, gives 3 pages and 3 indicator dots.
                    if (!BaseApplication.showExtraIntroPage) {
                        activity.pageCount--;
                    }
                    activity.indicatorViews = new ArrayList<>(activity.pageCount);
                    // Each dot is 5 dp square with 5 dp margins on both sides, so one dot takes 15
                    // dp of row width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            AppUtils.dpToPx(5), AppUtils.dpToPx(5));
                    params.leftMargin = AppUtils.dpToPx(5);
                    params.rightMargin = AppUtils.dpToPx(5);
                    // One ImageView per page is stored in indicatorViews and added to the dot row
                    // in the same order, so indicator i sits at position i in the row.
                    for (int i = 0; i < activity.pageCount; i++) {
                        List<ImageView> imageList = activity.indicatorViews;
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageResource(R.drawable.selector_page_indicator_blue);
                        imageList.add(imageView);
                        activity.tabPointsView.addView(activity.indicatorViews.get(i), params);
                    }
                    activity.vp2_intro.setVisibility(View.VISIBLE);
                    activity.tabPointsView.setVisibility(View.VISIBLE);
                    activity.introAdapter.resumePlay();
                    // Starts on the first page only after the views are shown and playback has
                    // resumed.
                    activity.selectPage(0);
                    return;
                } else {
                    // With no intro, the flag is cleared, the main screen opens and the splash
                    // finishes.
                    activity.isShowingIntro = false;
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    public SplashPrepareTask(SplashPageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
