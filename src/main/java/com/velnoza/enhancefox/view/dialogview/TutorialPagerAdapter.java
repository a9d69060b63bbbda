/*
 * Supplies tutorial pages to a ViewPager from state held by a QueryModelDialogView: the page
 * count, the tutorial list, the mode flags and the callback. Each page is a new TutorialView that
 * is added to both the container and dialogView.tutorialViews. When the pager destroys a page, it
 * is removed from both, so the list tracks the pages that are currently attached.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;

public class TutorialPagerAdapter extends PagerAdapter {
    public final QueryModelDialogView dialogView;

    public TutorialPagerAdapter(QueryModelDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public int getCount() {
        return dialogView.pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page is its own key object, so the view returned by instantiateItem is matched by
        // identity.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View contentView = (View) object;
        container.removeView(contentView);

        if (contentView instanceof TutorialView) {
            dialogView.tutorialViews.remove(contentView);
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The list is indexed by pager position first, so tutorials needs at least getCount()
        // entries even when the branch below replaces the choice.
        TotalTutorial totalTutorial = dialogView.tutorials.get(position);

        // In model mode 0 every page shows the same tutorial: index 2 when useChinese is set,
        // otherwise index 1. For example, position 0 with useChinese false yields
        // tutorials.get(1).
        if (dialogView.isModel && dialogView.mode == 0) {
            if (dialogView.useChinese) {
                totalTutorial = dialogView.tutorials.get(2);
            } else {
                totalTutorial = dialogView.tutorials.get(1);
            }
        }

        TutorialView pageView = new TutorialView(dialogView.context, totalTutorial, dialogView.mode);

        pageView.setCallback(dialogView.callback);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(pageView, layoutParams);

        dialogView.tutorialViews.add(pageView);

        return pageView;
    }
}
