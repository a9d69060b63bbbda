/*
 * Supplies a fixed set of seven full-size banner images to a pager on the promotion purchase
 * screen. Each page is a bare ImageView that is created on demand, added to the container and
 * returned as the page key. This lets the pager match and remove pages directly by the view.
 */
package app.callback3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.cn.R;

public class PromotionBannerAdapter extends PagerAdapter {
    private final PromotionPurchaseActivity activity;

    public PromotionBannerAdapter(PromotionPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed at 7, and positions 0 to 6 each map to a drawable in instantiateItem.
        return 7;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // A plain identity check works because instantiateItem returns the view itself as the key.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        container.removeView((ImageView) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //背景图片
        if (position == 0 || position == 5) {
            // Positions 0 and 5 use this banner, and 1 and 6 share the next one; 2, 3 and 4 each
            // have their own.
            imageView.setImageResource(R.drawable.purchase_banner5);
        } else if (position == 1 || position == 6) {
            imageView.setImageResource(R.drawable.purchase_banner6_cn);
        } else if (position == 2) {
            imageView.setImageResource(R.drawable.purchase_banner5_cn);
        } else if (position == 3) {
            imageView.setImageResource(R.drawable.purchase_banner3_cn);
        } else if (position == 4) {
            imageView.setImageResource(R.drawable.purchase_banner4_cn);
        }

        container.addView(imageView);
        return imageView;
    }
}
