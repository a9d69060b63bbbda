package app.feedback.ui;

import android.widget.LinearLayout;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.view.RefundImgCardView;

import java.util.Map;

/**
 * Lays out one tile per picture of the form's charge pictures (dealImages), ahead of the add button; each tile's tag is
 * its key, and tapping it asks whether to delete it. Runs on the UI thread after the row is sized.
 */
public class RefundDealPicsTask implements Runnable {
    public final RefundFormActivity activity;

    public RefundDealPicsTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Tiles laid out before are dropped, so running again does not repeat them.
        for (int i = activity.dealImageLayout.getChildCount() - 1; i >= 0; i--) {
            if (activity.dealImageLayout.getChildAt(i) instanceof RefundImgCardView) {
                activity.dealImageLayout.removeViewAt(i);
            }
        }
        for (Map.Entry<Object, String> entry : activity.dealImages.entrySet()) {
            RefundImgCardView tile = new RefundImgCardView(activity);
            tile.setTag(entry.getKey());
            tile.setImgPath(entry.getValue());
            tile.setOnClickListener(new DeleteImageClickListener(activity));
            int index = activity.dealImageLayout.indexOfChild(activity.dealAddButton);
            activity.dealImageLayout.addView(tile, index < 0 ? activity.dealImageLayout.getChildCount() : index,
                    new LinearLayout.LayoutParams(activity.dealImageSize, activity.dealImageSize));
        }
        activity.dealImageCountText.setText(activity.getString(R.string.img_dvi_num, activity.dealImages.size()));
    }
}
