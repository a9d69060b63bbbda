package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public class VideoDemoPageListener implements
        ViewPager.OnPageChangeListener {

    public VideoDemoPageListener(QueryModelVideoDemoDialogView queryModelVideoDemoDialogView) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }
}
