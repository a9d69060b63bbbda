/*
 * Feeds a ViewPager in QueryModelVideoDemoDialogView with one TutorialView per tutorial entry. The
 * number of pages is taken from the dialog's tutorialCount, which must not exceed the size of its
 * tutorials list. Each page is added to the dialog's tutorialViews list when created and removed
 * when the pager destroys it.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public class VideoDemoTutorialAdapter extends PagerAdapter {

    public final QueryModelVideoDemoDialogView view;

    public VideoDemoTutorialAdapter(QueryModelVideoDemoDialogView queryModelVideoDemoDialogView) {
        this.view = queryModelVideoDemoDialogView;
    }

    @Override
    public int getCount() {
        return view.tutorialCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View pageView, @NonNull Object object) {
        // Each page object is its view, so identity comparison identifies it.
        return pageView == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TotalTutorial videoDemoTutorial = view.tutorials.get(position);
        TutorialView tutorialView = new TutorialView(view.context, videoDemoTutorial, 8);
        // Each page fills the pager.
        container.addView(tutorialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Paired with destroyItem, so tutorialViews lists only the pages the pager holds right
        // now.
        view.tutorialViews.add(tutorialView);
        return tutorialView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) object;
        container.removeView(page);

        if (page instanceof TutorialView) {
            view.tutorialViews.remove(page);
        }
    }
}
