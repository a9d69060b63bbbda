/*
 * PagerAdapter for PurchaseBActivity that builds a fresh, full-size, center-cropped ImageView for
 * each page and adds it to the container, then removes it in destroyItem. The page count is fixed
 * at seven, and each page's view doubles as its key object.
 */
package app.callback3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.cn.R;

public class PurchaseBannerAdapter extends PagerAdapter {
    public final PurchaseBActivity activity;

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object passed here is the ImageView that instantiateItem returned, which is why the
        // cast holds.
        container.removeView(((ImageView) object));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Positions 5 and 6 reuse the images of 0 and 1, so the seven pages show five distinct
        // banners.
        if (position == 0 || position == 5) {
            imageView.setImageResource(R.drawable.purchase_banner5);
        } else if (position == 1 || position == 6) {
            imageView.setImageResource(R.drawable.purchase_banner1_cn);
        } else if (position == 2) {
            imageView.setImageResource(R.drawable.purchase_banner2_cn);
        } else if (position == 3) {
            imageView.setImageResource(R.drawable.purchase_banner3_cn);
        } else if (position == 4) {
            imageView.setImageResource(R.drawable.purchase_banner4_cn);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // Fixed at 7, matching positions 0 to 6 handled in instantiateItem.
        return 7;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so a plain identity check is enough
        // to match them.
        return view == object;
    }

    public PurchaseBannerAdapter(PurchaseBActivity activity) {
        super();
        this.activity = activity;
    }
}
