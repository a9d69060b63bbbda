/*
 * Records the ViewPager2 scroll state. When a page is selected while the pager is settling, that
 * page is loaded on the shared executor.
 */
package app.album.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public class AlbumShowPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final AlbumShowActivity activity;
    /**
     * Holds the last state reported to onPageScrollStateChanged. It starts at 0, which is
     * SCROLL_STATE_IDLE.
     */
    public int scrollState;

    public AlbumShowPageChangeCallback(AlbumShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Selections reported in any other scroll state are ignored and load nothing.
        if (scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
            android.util.Log.e("AlbumShowActivity", "onPageSelected: " + position);
            HandlerUtil.executor.submit(new AlbumShowSelectRunnable(activity, position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int guideMode) {
        super.onPageScrolled(position, positionOffset, guideMode);
    }
}
