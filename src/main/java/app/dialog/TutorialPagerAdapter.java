/*
 * ViewPager adapter that builds one TutorialView page per tutorial held by a
 * QueryModelVideoDialogView and keeps the dialog's tutorialViews list in step with the pages the
 * pager holds.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public class TutorialPagerAdapter extends PagerAdapter {

    public final  QueryModelVideoDialogView view;

    // MARK: - Init Methods
    public TutorialPagerAdapter(QueryModelVideoDialogView dialog) {
        view = dialog;
    }

    @Override
    public int getCount(){
        // Positions run from 0 to tutorialCount - 1, and instantiateItem reads tutorials at each,
        // so every such index must have an entry.
        return view.tutorialCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o){
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        if (object instanceof TutorialView) {
            // Only TutorialView pages were added to the list, so only those are removed.
            view.tutorialViews.remove(object);
        }

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TotalTutorial total = view.tutorials.get(position);
        TutorialView view1 = new TutorialView(view.context, total,8);
        // Each page fills the pager.
        container.addView(view1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.tutorialViews.add(view1);
        return view1;
    }
}
