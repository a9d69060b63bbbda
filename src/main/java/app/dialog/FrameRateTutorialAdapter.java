/*
 * Supplies ViewPager pages for QueryFrameRateDialogView: one TutorialView per entry of the
 * dialog's tutorials list. The page count is taken from the dialog's pageCount, so pageCount must
 * not exceed the list size. The dialog's tutorialViews list gains each page when it is created and
 * loses it when the pager destroys it.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;

/**
 * Adapter to manage tutorial view pages inside QueryFrameRateDialogView.
 */
public class FrameRateTutorialAdapter extends PagerAdapter {

    public final QueryFrameRateDialogView view;

    public FrameRateTutorialAdapter(QueryFrameRateDialogView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TotalTutorial tutorial = view.tutorials.get(position);
        TutorialView tutorialView = new TutorialView(view.context, tutorial, 8);
        // Each page fills the pager.
        container.addView(tutorialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Paired with the removal in destroyItem, so the list holds only the pages the pager
        // currently keeps.
        view.tutorialViews.add(tutorialView);
        return tutorialView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View)object;
        container.removeView(page);
        if (page instanceof TutorialView) {
            this.view.tutorialViews.remove(page);
        }
    }
}
