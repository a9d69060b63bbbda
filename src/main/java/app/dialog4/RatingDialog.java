/*
 * Builds the rating prompt from five filled and five outline star views, starts it at no rating,
 * then posts five timed steps. Both star views at each position share one value, and setRating is
 * the single place that keeps the rating field, star visibility, the rate button's text and its
 * enabled state in step.
 */
package app.dialog4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Star rating prompt. Once shown, the stars fill one by one up to five; a tap on a star sets
 * that rating. The rate button and the close button are handled by RatingClickListener.
 */
public class RatingDialog extends BaseDialog<RatingDialog> {
    /**
     * Step n, from 0 to 4, is posted at STEP_DELAY_MS * (n + 1), so the steps run at 200, 400,
     * 600, 800 and 1000 ms after setup.
     */
    public static final long STEP_DELAY_MS = 200L;

    public RatingCallback callback;
    public int rating;
    public List<ImageView> stars;
    public List<ImageView> starsOutline;
    public TextView rateButton;
    public View closeButton;

    public RatingDialog(Context context, RatingCallback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.rating_dialog, contentLayout, false);
        // The same index in stars and starsOutline must be the same position. setRating walks
        // stars by its size and reads starsOutline at that index.
        stars = new ArrayList<>(5);
        stars.add(view.findViewById(R.id.iv_star_1));
        stars.add(view.findViewById(R.id.iv_star_2));
        stars.add(view.findViewById(R.id.iv_star_3));
        stars.add(view.findViewById(R.id.iv_star_4));
        stars.add(view.findViewById(R.id.iv_star_5));
        starsOutline = new ArrayList<>(5);
        starsOutline.add(view.findViewById(R.id.iv_star_outline_1));
        starsOutline.add(view.findViewById(R.id.iv_star_outline_2));
        starsOutline.add(view.findViewById(R.id.iv_star_outline_3));
        starsOutline.add(view.findViewById(R.id.iv_star_outline_4));
        starsOutline.add(view.findViewById(R.id.iv_star_outline_5));
        rateButton = view.findViewById(R.id.tv_rate);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        rateButton.setOnClickListener(new RatingClickListener(this, 0));
        closeButton.setOnClickListener(new RatingClickListener(this, 1));
        for (int i = 0; i < 5; i++) {
            // A fresh final copy is made on each pass because the lambda needs an effectively
            // final value. Index i sets rating i + 1.
            final int value = i + 1;
            starsOutline.get(i).setOnClickListener(v -> setRating(value));
            stars.get(i).setOnClickListener(v -> setRating(value));
        }
        // Starts at 0, so every star shows as an outline and the rate button stays disabled until
        // a star is tapped or set.
        setRating(0);
        Handler handler = new Handler(Looper.getMainLooper());
        for (int step = 0; step < 5; step++) {
            handler.postDelayed(new RatingStepRunnable(this, step), STEP_DELAY_MS * (step + 1));
        }
    }

    /**
     * Shows stars 1..value filled and the others as outlines; 4 or more offers the store.
     */
    public void setRating(int value) {
        rating = value;
        for (int i = 0; i < stars.size(); i++) {
            // For value 3, indices 0 to 2 show the filled star and 3 and 4 show the outline. The
            // button shows the plain rate text and is enabled.
            boolean filled = i < value;
            stars.get(i).setVisibility(filled ? View.VISIBLE : View.GONE);
            stars.get(i).setSelected(filled);
            starsOutline.get(i).setVisibility(filled ? View.GONE : View.VISIBLE);
        }
        rateButton.setText(rating >= 4 ? getContext().getString(R.string.rate_play_store) : getContext().getString(R.string.rate));
        rateButton.setEnabled(rating != 0);
    }

    /** The owner of the prompt; RatingClickListener reads it as a RatingListener. */
    public interface RatingCallback {
    }
}
