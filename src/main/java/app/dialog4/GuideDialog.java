/*
 * Shows a ViewPager of guide pages whose number is fixed by PAGE_COUNT and whose text is looked up
 * by name in the string resources at run time. setupContent needs the views found in
 * createContentView. It installs an adapter that inflates one page layout per position and keeps
 * currentPage in step with the page the user lands on, whether by swiping or by a button.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.cn.R;

/**
 * Three-page guide to the processing models of one screen (type). Page texts are the strings
 * guide_title_TYPE_PAGE and guide_content_TYPE_PAGE. Next advances and on the last page closes,
 * previous goes back, close closes (PagerNavClickListener).
 */
public class GuideDialog extends BaseDialog<GuideDialog> {
    public static final int PAGE_COUNT = 3;

    public final int type;
    public ViewPager viewPager;
    /**
     * Starts at 0, the first page; in this class it changes only in onPageSelected.
     */
    public int currentPage;
    public View nextButton;
    public View previousButton;
    public View closeButton;

    public GuideDialog(Context context, int type) {
        super(context);
        this.type = type;
        widthRatio = 0.85f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_model_guide, contentLayout, false);
        viewPager = view.findViewById(R.id.view_pager);
        nextButton = view.findViewById(R.id.tv_next);
        previousButton = view.findViewById(R.id.tv_previous);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so a plain identity
                // check matches a page to its view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching and added by hand below, because the adapter must
                // both add the page to the container and return it.
                View page = LayoutInflater.from(context).inflate(R.layout.item_model_guide, container, false);
                TextView titleText = page.findViewById(R.id.tv_title);
                TextView contentText = page.findViewById(R.id.tv_content);
                titleText.setText(guideText("guide_title_", position));
                contentText.setText(guideText("guide_content_", position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes instantiateItem: the key is the page view, so it is cast back and removed
                // from the pager.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
        nextButton.setOnClickListener(new PagerNavClickListener(this, 0));
        previousButton.setOnClickListener(new PagerNavClickListener(this, 1));
        closeButton.setOnClickListener(new PagerNavClickListener(this, 2));
    }

    private String guideText(String prefix, int page) {
        // The name is built from prefix, type and page, e.g. prefix guide_title_, type 2 and page
        // 1 give guide_title_2_1. getIdentifier returns 0 when no such string exists, and the page
        // then shows empty text instead of failing.
        int id = context.getResources().getIdentifier(prefix + type + "_" + page, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
