/*
 * Shows a before/after comparison as two stacked images, with the right image clipped from a split
 * point and a divider view placed on that point. prepareClip builds clipRect once the view has
 * been laid out, starting as a zero-width strip at the right edge; setSplitPosition then moves the
 * strip's left edge to a fraction of the width and applies it as ivRight's clip bounds. Images
 * load through Glide from resource ids, bitmaps, strings or URIs, and every child is reached
 * through the ScanContrastViewBinding object.
 */
package com.velnoza.enhancefox.view.contrast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ScanContrastViewBinding;

import app.contrast.RequestHelper;
import app.contrast.TaskRunnable;

public class ScanContrastView extends FrameLayout {

    public static final int INITIAL_FLAG = 0;

    public ScanContrastViewBinding binding;
    public Context context;
    public Rect clipRect;
    public boolean rectReady;
    /** The result being compared while ContrastTimer sweeps the split; cleared after collecting. */
    public Bitmap contrastBitmap;
    public boolean contrasting;

    public ScanContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with attachToRoot false and then added explicitly, so the binding below is
        // built on that inflated root view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.scan_contrast_view, this, false);
        super.addView(contentView);
        binding = ScanContrastViewBinding.bind(contentView);
        // Queued on the UI thread, so it runs after the constructor has returned.
        post(new TaskRunnable(this));
    }

    public void clearImages() {
        Glide.with(context).clear(binding.ivLeft);
        Glide.with(context).clear(binding.ivRight);
    }

    public final void prepareClip() {
        // Nothing is built while the view has not been laid out (bottom 0), already has its rect,
        // or has no context; rectReady makes this a one-time step.
        if (getBottom() == 0 || rectReady || getContext() == null) {
            return;
        }
        // An Activity context that is finishing or destroyed also stops the setup and leaves
        // rectReady false, so a later call can try again.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        clipRect = new Rect(getWidth(), 0, getWidth(), getBottom());
        int middleImageWidth = binding.ivSubLine.getWidth();
        rectReady = true;
        invalidate();
    }

    /**
     * Gives both images the width and height from this view's own layout params, which may be
     * exact pixel sizes or MATCH_PARENT and WRAP_CONTENT constants.
     */
    public void syncLayoutParams() {
        if (binding != null) {
            ViewGroup.LayoutParams leftLayoutParams = binding.ivLeft.getLayoutParams();
            leftLayoutParams.width = getLayoutParams().width;
            leftLayoutParams.height = getLayoutParams().height;
            binding.ivLeft.setLayoutParams(leftLayoutParams);
            binding.ivLeft.requestLayout();

            ViewGroup.LayoutParams rightLayoutParams = binding.ivRight.getLayoutParams();
            rightLayoutParams.width = getLayoutParams().width;
            rightLayoutParams.height = getLayoutParams().height;
            binding.ivRight.setLayoutParams(rightLayoutParams);
            binding.ivRight.requestLayout();
        }
    }

    public void setSubLineVisibility(int visibility) {
        // Parks the divider at the right edge, where the initial clipRect starts.
        binding.ivSubLine.setX(getWidth());
        binding.ivSubLine.setVisibility(visibility);
    }

    public void setSplitPosition(float ratio) {
        if (!rectReady) {
            prepareClip();
        }
        if (clipRect != null) {
            // Clip the right image from the split point and center the divider on it.
            clipRect.left = (int) (getWidth() * ratio);
            float pos = clipRect.left - binding.ivSubLine.getWidth() / 2f;
            binding.ivSubLine.setX(pos);
            binding.ivRight.setClipBounds(clipRect);
        }
    }

    public void setIvLeft(int res) {
        // The request for a resource id comes from RequestHelper.buildRequest; the other overloads
        // load with centerCrop directly.
        RequestBuilder<?> requestBuilder = (RequestBuilder<?>) RequestHelper.buildRequest(res, Glide.with(context));
        requestBuilder.into(binding.ivLeft);
    }

    public void setIvRight(int res) {
        RequestBuilder<?> requestBuilder = (RequestBuilder<?>) RequestHelper.buildRequest(res, Glide.with(context));
        requestBuilder.into(binding.ivRight);
    }

    public void setIvLeft(Bitmap bitmap) {
        Glide.with(context).load(bitmap).centerCrop().into(binding.ivLeft);
    }

    public void setIvRight(Bitmap bitmap) {
        Glide.with(context).load(bitmap).centerCrop().into(binding.ivRight);
    }

    public void setIvLeft(String res) {
        Glide.with(context).asDrawable().load(res).centerCrop().into(binding.ivLeft);
    }

    public void setIvRight(String res) {
        Glide.with(context).asDrawable().load(res).centerCrop().into(binding.ivRight);
    }

    public void setIvLeft(Uri uri) {
        Glide.with(context).asDrawable().load(uri).centerCrop().into(binding.ivLeft);
    }

    public void setIvRight(Uri uri) {
        Glide.with(context).asDrawable().load(uri).centerCrop().into(binding.ivRight);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
