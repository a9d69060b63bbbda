/*
 * Implements ViewPager's page-change callbacks for the video demo dialog with empty bodies, so
 * scrolling and selecting pages trigger nothing here; the constructor takes the dialog view but
 * keeps no reference to it.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public class VideoDemoPageListener implements
        ViewPager.OnPageChangeListener {

    public VideoDemoPageListener(QueryModelVideoDemoDialogView queryModelVideoDemoDialogView) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
