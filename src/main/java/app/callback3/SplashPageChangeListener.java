/*
 * Keeps the splash intro pages in ViewPager vp2_intro playing only on the visible page. Page
 * selection is sent straight to SplashPageActivity.onPageChanged. When scrolling stops on a page
 * other than lastPosition, the previous page's cached view is paused and the current one is
 * restarted. Video pages use their PlayerSurfaceView, and other pages use SplashIntroView play
 * state. lastPosition is then updated. Each scroll state change is also logged with the current
 * and last positions.
 */
package app.callback3;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import app.video4.PlayerSurfaceView;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

public class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SplashPageActivity activity;

    public SplashPageChangeListener(SplashPageActivity splashPageActivity) {
        this.activity = splashPageActivity;
    }

    /**
     * Scroll offsets are ignored. Pause and resume wait for the idle state instead.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Logs the state along with the current and last positions on every change, including the
        // intermediate ones.
        StringBuilder sb = new StringBuilder();
        sb.append("onPageScrollStateChanged: ");
        sb.append(state);
        sb.append(" ");
        sb.append(activity.vp2_intro.getCurrentItem());
        sb.append(" ");
        sb.append(activity.lastPosition);

        Log.e("SplashActivity", sb.toString());

        // Acts only once scrolling settles on a different page, so a drag that snaps back does
        // nothing.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            if(activity.vp2_intro.getCurrentItem() != activity.lastPosition) {
                // The previous page's view may be missing from the adapter cache, in which case
                // nothing is paused.
                Object v = activity.introAdapter.viewCache.get(activity.lastPosition);
                if(v != null) {
                    if(v instanceof SplashIntroVideoView) {
                        SplashIntroVideoView siv = (SplashIntroVideoView) v;
                        if(siv.csVideoView != null) {
                            PlayerSurfaceView videoPlayer = siv.csVideoView.videoPlayer;
                            if(videoPlayer != null) {
                                videoPlayer.pausePlayer();
                            }
                        }
                    } else {
                        // Any cached view that is not a video page is cast to SplashIntroView.
                        // Other types would throw ClassCastException.
                        SplashIntroView siv = (SplashIntroView) v;
                        siv.setPlaying(false);
                    }
                }

                //resume current play and set init state
                Object v2 = activity.introAdapter.viewCache.get(activity.vp2_intro.getCurrentItem());
                Log.e("IntroAdapter", "resumePlay: " + v2);
                if(v2 != null) {
                    if(v2 instanceof SplashIntroVideoView) {
                        SplashIntroVideoView siv2 = (SplashIntroVideoView) v2;
                        if(siv2.csVideoView != null) {
                            PlayerSurfaceView videoPlayer2 = siv2.csVideoView.videoPlayer;
                            if(videoPlayer2 != null) {
                                // A video page restarts from the beginning rather than resuming
                                // where it paused.
                                videoPlayer2.rewind();
                            }
                        }
                    } else {
                        SplashIntroView siv2 = (SplashIntroView) v2;
                        siv2.play();
                    }
                }
                // Only a settle on a new page updates lastPosition, so the next idle state
                // compares against the page now showing.
                activity.lastPosition = activity.vp2_intro.getCurrentItem();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Forwards the selection right away, before scrolling settles and before the pause and
        // resume logic runs.
        activity.onPageChanged(position);
    }
}
