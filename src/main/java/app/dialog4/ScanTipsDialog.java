/*
 * Builds the scan help dialog in code: a fixed-height box holding an RtlViewPager, with a dot row
 * laid over its bottom edge. setupContent adds one dot per example, attaches TipsAdapter and keeps
 * the selected dot in step with the page. The adapter builds each page with createPage and posts a
 * TaskRunnable for it through HandlerUtil. The page count, the dot count and the image lookups all
 * come from the BEFORE and AFTER arrays.
 */
package app.dialog4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ScanTipsDialogBinding;
import com.velnoza.enhancefox.databinding.ScanTipsItemSingleBinding;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.album.listener.TaskRunnable;

/**
 * The scan screen's help: pages of before/after examples with a dot per page. Each page's text
 * column is aligned to the top of the dialog's content once laid out (album TaskRunnable kind 29).
 */
public class ScanTipsDialog extends BaseDialog<ScanTipsDialog> {
    /**
     * BEFORE and AFTER are paired by index and must have the same length. The page count comes
     * from BEFORE, so a shorter AFTER would throw when its page is built.
     */
    public static final int[] BEFORE = {R.drawable.scan_enhance_before1, R.drawable.scan_enhance_before2, R.drawable.scan_enhance_before3};
    public static final int[] AFTER = {R.drawable.scan_enhance_after1, R.drawable.scan_enhance_after2, R.drawable.scan_enhance_after3};

    public ScanTipsDialogBinding binding;

    public ScanTipsDialog(Context context) {
        super(context);
        widthRatio = 0.9f;
        canceledOnTouchOutside = true;
    }

    @Override
    public View createContentView() {
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout content = new RelativeLayout(context);
        // The content box is fixed at 360 dp and the pager fills it. The 24 dp dot row is aligned
        // to its bottom and drawn over the pager because it is added later.
        root.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)));
        RtlViewPager pager = new RtlViewPager(context);
        content.addView(pager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(indicator, lp);
        binding = new ScanTipsDialogBinding(root, content, indicator, pager);
        return root;
    }

    @Override
    public void setupContent() {
        // There is one dot per entry in BEFORE, matching getCount, so the dot index in selectDot
        // lines up with the page position.
        for (int i = 0; i < BEFORE.length; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.scan_tips_dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            binding.indicatorLayout.addView(dot, lp);
        }
        binding.viewPager.setAdapter(new TipsAdapter());
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // ViewPager does not report its first page through onPageSelected, so the first dot is
        // selected by hand.
        selectDot(0);
    }

    public void selectDot(int position) {
        // Only the dot at position is selected. How selected and unselected dots look comes from
        // the dot drawable.
        for (int i = 0; i < binding.indicatorLayout.getChildCount(); i++) {
            binding.indicatorLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /** One page: the before and after images side by side, a caption under each. */
    public ScanTipsItemSingleBinding createPage(ViewGroup parent, int position) {
        RelativeLayout root = new RelativeLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView cover = new ImageView(context);
        cover.setImageResource(BEFORE[position]);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CardView card = new CardView(context);
        ImageView mask = new ImageView(context);
        mask.setImageResource(AFTER[position]);
        mask.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(mask);
        RelativeLayout right = new RelativeLayout(context);
        LinearLayout images = new LinearLayout(context);
        // Zero width with equal weights splits the 240 dp row in half: before on the left, after
        // inside the card on the right.
        images.addView(cover, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        images.addView(card, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        right.addView(images, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));
        column.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout captions = new LinearLayout(context);
        TextView left = caption(R.string.scan_tips_before);
        TextView after = caption(R.string.scan_tips_after);
        captions.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        captions.addView(after, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        column.addView(captions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ScanTipsItemSingleBinding(root, cover, card, mask, right, left, after);
    }

    private TextView caption(int resId) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(resId);
        return text;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. At density 2.75, 6 dp gives 6 * 2.75 + 0.5 = 17.0, so 17
        // px; 360 dp gives 990.5, cut to 990.
        return (int) (value * metrics.density + 0.5f);
    }

    public final class TipsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return BEFORE.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page's root view as its key, so a page matches only when
            // it is that same view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ScanTipsItemSingleBinding page = createPage(container, position);
            container.addView(page.getRoot());
            // Posted with no delay rather than run at once, so it runs on a later turn of the
            // handler, after the page has been added to the pager.
            HandlerUtil.runOnMainDelayed(new TaskRunnable(ScanTipsDialog.this, page), 0L);
            return page.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same root view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
