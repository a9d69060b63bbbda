/*
 * Shows a video trim bar: a strip of thumbnail frames under a crop window, dimmed side masks and a
 * movable progress line. onMeasure records the container size, and setupCrop then uses it to turn
 * microsecond crop bounds into pixel margins and to create the frame ImageViews. updateFrameImages
 * fills those frames from a thumbnail list, setVideoProgress moves the line on the same pixel
 * scale, and resetMasks resizes the side masks to the current margins. Drags go to
 * CropTouchListener instances on the two crop buttons and the line.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import app.gfx.MathUtils;
import app.media.metadata.MediaMetadata;
import app.thumb.Thumb;
import app.ui2.CropTouchListener;
import app.util3.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoCropProgressView extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.rl_edit_area)
    public RelativeLayout rlEditArea;
    @BindView(R.id.btn_crop_left)
    public RelativeLayout btnCropLeft;
    @BindView(R.id.btn_crop_right)
    public RelativeLayout btnCropRight;
    @BindView(R.id.line_view)
    public View lineView;
    @BindView(R.id.rl_mask)
    public RelativeLayout rlMask;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_total_time)
    public TextView tvTotalTime;
    @BindView(R.id.mask_left_view)
    public View maskLeftView;
    @BindView(R.id.mask_right_view)
    public View maskRightView;
    public PointF touchPoint = new PointF();
    public LayoutParams maskLayoutParams;
    public LayoutParams lineLayoutParams;
    public LayoutParams maskLeftLayoutParams;
    public LayoutParams maskRightLayoutParams;
    /**
     * Pixel distances of the crop window from the left and right ends of the track; setupCrop sets
     * both and setVideoProgress subtracts leftOffset.
     */
    public int leftOffset = 0;
    public int rightOffset = 0;
    /**
     * Pixels per second of video, computed in setupCrop.
     */
    public int progressPx = 0;
    public int cropRightOffsetUnused;
    public int cropLeftOffsetUnused;
    public int cropUnused;
    public List<ImageView> frameViews = new ArrayList<>();
    /**
     * Video length in microseconds, copied from the metadata in setupCrop; zero until then.
     */
    public long duration;
    /**
     * Track width in pixels that maps onto the whole duration: container width minus line width.
     */
    public int cropWidth = 0;
    /**
     * Taken on the first onMeasure where it is still zero and kept after that.
     */
    public int lineWidth;
    public int containerWidth;
    public int containerHeight;
    public VideoCropMoveListener moveCallback;
    @BindView(R.id.mask_whole_view)
    public View maskWholeView;

    /**
     * The three touch targets share one listener class, told apart by 0, 1 and 2. Side masks start
     * at zero width, so nothing is dimmed before setupCrop runs.
     */
    public VideoCropProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_crop_progress_view, this);
        ButterKnife.bind(this);
        maskLayoutParams = (LayoutParams) this.rlMask.getLayoutParams();
        lineLayoutParams = (LayoutParams) this.lineView.getLayoutParams();
        this.maskLeftLayoutParams = (LayoutParams) this.maskLeftView.getLayoutParams();
        this.maskLeftLayoutParams.width = 0;
        this.maskLeftView.setLayoutParams(this.maskLeftLayoutParams);
        this.maskRightLayoutParams = (LayoutParams) this.maskRightView.getLayoutParams();
        this.maskRightLayoutParams.width = 0;
        this.maskRightView.setLayoutParams(this.maskRightLayoutParams);
        this.btnCropLeft.setOnTouchListener(new CropTouchListener(this, 0));
        this.btnCropRight.setOnTouchListener(new CropTouchListener(this, 1));
        this.lineView.setOnTouchListener(new CropTouchListener(this, 2));
    }

    /**
     * Samples frame i at i times interval, where interval is duration split evenly over the
     * frames; setupCrop must have created the frames first.
     */
    public void updateFrameImages(List<Thumb> thumbs, long duration) {
        int count = this.frameViews.size();
        long interval = duration / (long) count;
        int carry = 0;
        while (carry < count) {
            long time = carry * interval;
            Thumb target = null;

            // first thumb later than this frame's time, else the last one
            if (!thumbs.isEmpty()) {
                for (int i = 0; i < thumbs.size(); i++) {
                    if (i >= thumbs.size()) {
                        target = thumbs.get(thumbs.size() - 1);
                        break;
                    }
                    // Example: thumbs at 0, 500 and 1000 with time 200 stop at 500; with time 600
                    // neither of the first two is later, so the last, at 1000, is used.
                    if (i + 1 >= thumbs.size()) {
                        target = thumbs.get(i);
                        break;
                    }
                    target = thumbs.get(i);
                    if (target.realTime > time) {
                        break;
                    }
                }
            }
            if (target != null) {
                Matrix matrix = new Matrix();
                // Zero ratio shows the bitmap as is; otherwise ratio is used as a rotation angle
                // in degrees and a rotated copy is shown.
                if (target.ratio == 0) {
                    frameViews.get(carry).setImageBitmap(target.getBitmap());
                } else {
                    matrix.setRotate(target.ratio);
                    Bitmap bitmap = Bitmap.createBitmap(target.getBitmap(), 0, 0, target.getBitmap().getWidth(), target.getBitmap().getHeight(), matrix, false);
                    frameViews.get(carry).setImageBitmap(bitmap);
                }
            }
            ++carry;
        }
        invalidate();
    }

    /**
     * Formats a millisecond value with the mm:ss pattern, so hours are not shown.
     */
    public final String formatTime(long duration) {
        return CommonUtils.createDateFormat("mm:ss").format(new Date(duration));
    }

    public void showWholeMask() {
        maskWholeView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads containerWidth, containerHeight and lineWidth, so it must run after measurement.
     * Bounds are divided by 1000 for the millisecond labels; returns the number of frame views
     * added.
     */
    public int setupCrop(MediaMetadata info, Context context, long leftUs, long rightUs) {
        duration = info.durationUs;
        tvEndTime.setText(formatTime(rightUs / 1000));
        tvStartTime.setText(formatTime(leftUs / 1000));
        cropWidth = containerWidth - lineWidth;
        float progressSecond = ((float) duration * 1.0f) / 1000000.0f;
        // Example: cropWidth 1000 px over a 20 s video gives 50 px per second.
        progressPx = (int) ((1.0f * cropWidth) / progressSecond);
        // Whole seconds, truncated: a 7,900,000 µs span shows as 7s.
        tvTotalTime.setText("" + ((rightUs - leftUs) / 1000000) + "s");

        // Share of the video after rightUs: 20 s duration, rightUs at 15 s and cropWidth 1000 give
        // 250 px.
        maskLayoutParams.rightMargin =
                rightOffset =
                        (int) ((float) (duration - rightUs) * 1.0F / (float) duration * (float) cropWidth);

        maskLayoutParams.leftMargin =
                leftOffset = (int) MathUtils.scaleValue(leftUs, 1.0f, (float) duration, (float) cropWidth);
        rlMask.setLayoutParams(maskLayoutParams);
        // Side masks cover exactly the margins, dimming what lies outside the crop window.
        this.maskLeftLayoutParams.width = this.maskLayoutParams.leftMargin;
        this.maskLeftView.setLayoutParams(this.maskLeftLayoutParams);
        this.maskRightLayoutParams.width = this.maskLayoutParams.rightMargin;
        this.maskRightView.setLayoutParams(this.maskRightLayoutParams);

        float ratio = info.getDisplayWidth() * 1.0f / info.getDisplayHeight();
        float imageWidth = ratio * this.containerHeight;
        // Example: width 1000, height 100 and 16:9 give 177.8 px per frame, so ceil(5.6) = 6
        // frames of 166 px each.
        int childCount = (int) Math.ceil(this.containerWidth / imageWidth);
        int childWidth;
        // Zero happens when containerWidth is 0, as before the view is measured.
        if (childCount == 0) {
            // fall back to a single frame as wide as the screen minus 50dp
            childCount = 1;
            childWidth = AppUtils.dpToPx(50.0f);
            childWidth = AppUtils.getScreenWidth() - childWidth;
        } else {
            childWidth = this.containerWidth / childCount;
        }
        // Views are appended to frameViews and llContainer.
        for (int i = 0; i < childCount; ++i) {
            ImageView view = new ImageView(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.frameViews.add(view);
            this.llContainer.addView(view);
        }
        return childCount;
    }

    /**
     * INVISIBLE keeps the whole mask's layout space; side masks take the mask's current margins.
     */
    public void resetMasks() {
        maskWholeView.setVisibility(View.INVISIBLE);
        this.maskLeftLayoutParams.width = this.maskLayoutParams.leftMargin;
        this.maskLeftView.setLayoutParams(this.maskLeftLayoutParams);
        this.maskRightLayoutParams.width = this.maskLayoutParams.rightMargin;
        this.maskRightView.setLayoutParams(this.maskRightLayoutParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.containerWidth = this.llContainer.getMeasuredWidth();
        this.containerHeight = this.llContainer.getMeasuredHeight();
        if (this.lineWidth == 0) this.lineWidth = this.lineView.getMeasuredWidth();
    }

    public void setMoveCallBack(VideoCropMoveListener listener) {
        this.moveCallback = listener;
    }

    /**
     * Puts the line at progress/duration of the usable width, then shifts it left by leftOffset;
     * progress uses duration's microsecond unit. Example: 10 s of 20 s, width 1000, leftOffset 200
     * give a 300 px margin.
     */
    public void setVideoProgress(long progress) {
        lineLayoutParams.setMarginStart((int) (1.0f * (float) progress / (float) duration * (float) (containerWidth - lineWidth) - (float) leftOffset));
        lineView.setLayoutParams(lineLayoutParams);
    }

    public interface VideoCropMoveListener {
        void onLeftChanged(long time);

        void onRightChanged(long time);

        void onTouchEnd();

        void onPositionChanged(long time);
    }
}
