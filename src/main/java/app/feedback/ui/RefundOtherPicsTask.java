package app.feedback.ui;

import android.widget.LinearLayout;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.view.RefundImgCardView;

import java.util.Map;

/**
 * Lays out one tile per picture of the form's other pictures (otherImages), ahead of the add button; each tile's tag is
 * its key, and tapping it asks whether to delete it. Runs on the UI thread after the row is sized.
 */
public class RefundOtherPicsTask implements Runnable {
    public final RefundFormActivity activity;

    public RefundOtherPicsTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Tiles laid out before are dropped, so running again does not repeat them.
        for (int i = activity.otherImageLayout.getChildCount() - 1; i >= 0; i--) {
            if (activity.otherImageLayout.getChildAt(i) instanceof RefundImgCardView) {
                activity.otherImageLayout.removeViewAt(i);
            }
        }
        for (Map.Entry<Object, String> entry : activity.otherImages.entrySet()) {
            RefundImgCardView tile = new RefundImgCardView(activity);
            tile.setTag(entry.getKey());
            tile.setImgPath(entry.getValue());
            tile.setOnClickListener(new ConfirmDeleteImageListener(activity));
            int index = activity.otherImageLayout.indexOfChild(activity.otherAddButton);
            activity.otherImageLayout.addView(tile, index < 0 ? activity.otherImageLayout.getChildCount() : index,
                    new LinearLayout.LayoutParams(activity.otherImageSize, activity.otherImageSize));
        }
        activity.otherImageCountText.setText(activity.getString(R.string.img_dvi_num, activity.otherImages.size()));
    }
}
