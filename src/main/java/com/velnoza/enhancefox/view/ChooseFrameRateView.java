/*
 * Frame-rate picker built around a seek bar. The rates and their track positions come from
 * FrameRateConfig, one label and one dot are created per rate, and a separate image marks the
 * clip's original rate. updateFrameRate snaps a raw seek bar progress to the nearest rate and
 * reports a changed choice to the hosting FrameRateActivity. setOriginalFrameRate places the
 * original-rate marker through updateIndicatorPosition and toProgressFraction. Positions are
 * fractions of the track; progressPositions stay in config order, while seekPositions are mirrored
 * under right-to-left layouts.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.TypefaceCompat;
import androidx.viewbinding.ViewBindings;

import app.callback3.ViewAnimationTask;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ViewChooseFrameRateBinding;
import app.util3.CommonUtils;
import config.FrameRateConfig;
import util.thread.DensityUtil;
import app.norvorix.support.FrameRateChooserListener;
import app.ui2.FrameRateSeekBarListener;
import app.task3.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ChooseFrameRateView extends RelativeLayout {
    /**
     * 0 doubles as "no rate matched" in updateFrameRate, so a selection of 0 is never reported.
     */
    public static final int DEFAULT_VALUE = 0;

    public ViewChooseFrameRateBinding binding;
    public List<Integer> frameRates = new ArrayList<>();
    /**
     * Config positions as fractions of the track, read by updateFrameRate to turn progress into a
     * rate.
     */
    public float[] progressPositions;
    /**
     * The same positions measured from the left edge, reversed under RTL, and used only to place
     * the original-rate marker.
     */
    public float[] seekPositions;

    public List<TextView> frameRateLabels;
    public List<ImageView> frameRateMarkers;

    public Context context;
    /**
     * originalFrameRate is the clip's rate. presentFrameRate is the last rate selected, which
     * updateFrameRate compares against so that only changes are reported.
     */
    public float originalFrameRate = 0;
    public float presentFrameRate = 0;

    public FrameRateChangeListener formatRateListener;

    public ChooseFrameRateView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_choose_frame_rate, this, false);
        addView(view);
        RelativeLayout rootLayout = (RelativeLayout) view;
        // missingId tracks the id being checked, so the exception at the end names the first view
        // not found.
        int missingId = R.id.chooseFrameRateSB;
        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, R.id.chooseFrameRateSB);
        if (seekBar != null) {
            missingId = R.id.imageOriginalFrameRateIV;
            ImageView originalFrameRateImage = (ImageView) ViewBindings.findChildViewById(view, R.id.imageOriginalFrameRateIV);
            if (originalFrameRateImage != null) {
                // The root layout serves both as binding root and as sliderLayout, so labels and
                // dots are added straight to this root.
                binding = new ViewChooseFrameRateBinding(rootLayout, rootLayout, seekBar, originalFrameRateImage);

                frameRates.addAll(FrameRateConfig.getInstance().frameRates);
                progressPositions = FrameRateConfig.getInstance().positions;
                if (CommonUtils.isRtlLayout()) {
                    // 反转数组
                    float[] reverseFrom = FrameRateConfig.getInstance().positions;
                    // Example: positions 0, 0.3, 1 become 1, 0.3, 0.
                    float[] reverseTo = new float[reverseFrom.length];
                    for (int i = 0; i < reverseFrom.length; i++) {
                        reverseTo[i] = reverseFrom[reverseFrom.length - i - 1];
                    }
                    seekPositions = reverseTo;
                } else {
                    seekPositions = FrameRateConfig.getInstance().positions;
                }

                frameRateLabels = new ArrayList<>();
                frameRateMarkers = new ArrayList<>();

                // Each label and dot is only created and added here; this method sets no positions
                // for them.
                for (int i = 0; i < frameRates.size(); ++i) {
                    TextView textView = new TextView(context);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    Typeface typeface = TypefaceCompat.createFromResourcesFontFile(context, context.getResources(), R.font.mavenpro_medium, "", Typeface.NORMAL);
                    textView.setTypeface(typeface);
                    textView.setTextColor(0xFF777B8C);
                    textView.setTextSize(13);
                    textView.setText(frameRates.get(i) + "");
                    frameRateLabels.add(textView);
                    binding.sliderLayout.addView(textView);

                    ImageView imageView = new ImageView(context);
                    LayoutParams imageLayoutParams = new LayoutParams(DensityUtil.dpToPx(6.0F), DensityUtil.dpToPx(6.0F));
                    imageView.setLayoutParams(imageLayoutParams);
                    imageView.setImageResource(R.drawable.shape_circle_gray);
                    frameRateMarkers.add(imageView);
                    binding.sliderLayout.addView(imageView);
                    // Raised on every pass so the marker and the seek bar stay above the views
                    // just added.
                    binding.imageOriginalFrameRateIV.bringToFront();
                    binding.chooseFrameRateSB.bringToFront();
                }
                post(new TaskDispatcher(this));
                binding.chooseFrameRateSB.setOnSeekBarChangeListener(new FrameRateSeekBarListener(this));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public interface FrameRateChangeListener {
    }

    public final void updateIndicatorPosition() {
        // The fraction is from the left like seekPositions; under RTL the seek bar's progress runs from the right.
        float fraction = toProgressFraction(originalFrameRate);
        binding.chooseFrameRateSB.setProgress((int) ((CommonUtils.isRtlLayout() ? 1 - fraction : fraction) * binding.chooseFrameRateSB.getMax()));

        //获取Slider X轴的起始位置
        float startPos = binding.chooseFrameRateSB.getX() + ((binding.chooseFrameRateSB.getWidth() - binding.chooseFrameRateSB.getProgressDrawable().getBounds().width()) * 0.5f);
        // The progress drawable is centred in the seek bar, so the track starts half the width
        // difference in from the bar's X. Example: a bar at x 20, 300 wide, with a 260-wide
        // drawable starts the track at 40, and a fraction of 0.5 gives 170.
        float sliderWidth = binding.chooseFrameRateSB.getProgressDrawable().getBounds().width();
        float sliderX = startPos + (fraction * sliderWidth);
        // 指示器的Y坐标：进度条中线下方，减去指示器自身高度
        float labelTop = binding.chooseFrameRateSB.getY() + (binding.chooseFrameRateSB.getHeight() * 0.5f) +
                (binding.chooseFrameRateSB.getProgressDrawable().getBounds().height() * 1.5f) -
                binding.imageOriginalFrameRateIV.getHeight();
        // 指示器水平居中于原始帧率所在位置
        binding.imageOriginalFrameRateIV.setX(sliderX - (binding.imageOriginalFrameRateIV.getWidth() * 0.5f));
        // Before layout all sizes are 0, so the marker lands at the bar's own X.
        binding.imageOriginalFrameRateIV.setY(labelTop);
    }

    /**
     * Piecewise-linear map from rate to track fraction, which requires the rates to be ascending.
     * Example: rates 24 and 30 at 0.25 and 0.5 map 27 to 0.375. Rates below the first or above the
     * last give 0, and exactly the last gives its position (1, or 0 under RTL). An empty list throws.
     */
    public final float toProgressFraction(float frameRate) {
        for (int i = 0; i < frameRates.size() - 1; ++i) {
            if (frameRates.get(i) <= frameRate && frameRate < frameRates.get(i + 1)) {
                float nextPos = seekPositions[i + 1];
                float lastPos = seekPositions[i];
                float dPos = nextPos - lastPos;
                float lastFrameRate = frameRates.get(i);
                float nextFrameRate = frameRates.get(i + 1);
                float dFrameRate = nextFrameRate - lastFrameRate;
                return ((frameRate - lastFrameRate) * dPos / dFrameRate) + seekPositions[i];
            }
        }
        return frameRate == frameRates.get(frameRates.size() - 1) ? seekPositions[frameRates.size() - 1] : 0;
    }

    public void updateFrameRate(float progress, boolean isSeekbar) {
        if (isSeekbar) {
            // The animation task is posted with the raw progress, before the snapping below.
            post(new ViewAnimationTask(this, progress));
        }
        // Bands split at the midpoints between neighbouring positions. Example: positions 0, 0.5,
        // 1 with max 100 give bands [0,25), [25,75) and [75,100]; progress 60 selects the middle
        // rate and snaps the bar to 50.
        float max = binding.chooseFrameRateSB.getMax();
        int selectFrameRate = DEFAULT_VALUE;
        // Progress below the first position times max matches no band and leaves the selection at
        // DEFAULT_VALUE.
        if (progressPositions[0] * max <= progress && progress < (progressPositions[0] + progressPositions[1]) * max / 2.0F) {
            selectFrameRate = frameRates.get(0);
            binding.chooseFrameRateSB.setProgress((int) (progressPositions[0] * max));
        }

        // Covers only the inner rates; the first and last rates have their own checks above and
        // below.
        for (int i = 1; i < frameRates.size() - 1; i++) {
            if ((progressPositions[i - 1] + progressPositions[i]) * max / 2.0F <= progress && progress <
                    (progressPositions[i] + progressPositions[i + 1]) * max / 2.0F) {
                selectFrameRate = frameRates.get(i);
                binding.chooseFrameRateSB.setProgress((int) (progressPositions[i] * max));
            }
        }

        // Needs at least two rates, since it indexes size - 2. A match snaps to max itself, not to
        // the last position times max.
        if ((progressPositions[frameRates.size() - 2] + progressPositions[frameRates.size() - 1]) * max / 2.0F <= progress && progress <= max) {
            selectFrameRate = frameRates.get(frameRates.size() - 1);
            binding.chooseFrameRateSB.setProgress((int) max);
        }
        // The int is widened and compared with the float, so a rate equal to presentFrameRate,
        // including the original set by setOriginalFrameRate, is not reported again.
        if (selectFrameRate != DEFAULT_VALUE && presentFrameRate != selectFrameRate) {
            presentFrameRate = selectFrameRate;
            if (null != formatRateListener) {
                // The listener must be a FrameRateChooserListener, or this cast throws.
                FrameRateActivity activity = ((FrameRateChooserListener) formatRateListener).activity;
                activity.selectFrameRate(selectFrameRate);
            }
        }
    }

    public float getPresentFrameRate() {
        return presentFrameRate;
    }

    public void setFormatRateListener(FrameRateChangeListener formatRateListener) {
        this.formatRateListener = formatRateListener;
    }

    public void setOriginalFrameRate(float originalFrameRate) {
        this.originalFrameRate = originalFrameRate;
        // Resetting presentFrameRate means that choosing the original rate later sends no
        // notification.
        this.presentFrameRate = originalFrameRate;
        // Reads the seek bar's laid-out sizes, so calling this before layout places the marker
        // from zero sizes.
        updateIndicatorPosition();
    }
}
