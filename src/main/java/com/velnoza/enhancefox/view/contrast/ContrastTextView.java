/*
 * Stacks two labels and splits them at a vertical line: the after label shows left of the split
 * and the before label right of it, each trimmed by its own clip Rect. applyClipBounds creates
 * both clips once the view has a nonzero bottom edge. setSplitPosition then moves the shared edge
 * as a fraction of the width.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;

import app.task3.TaskDispatcher;

public class ContrastTextView extends FrameLayout {
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    public boolean laidOut;
    public Rect afterClip;
    public Rect beforeClip;
    public final static int NONE = 0;

    public ContrastTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.contrast_text_view, this);
        ButterKnife.bind(this);
        tvAfter.setVisibility(INVISIBLE);
        post(new TaskDispatcher(this));
    }

    /**
     * Runs at most once, since laidOut latches true. Both clips start zero-width, after at the
     * left edge and before at the right edge, so neither label shows until setSplitPosition widens
     * them.
     */
    public final void applyClipBounds() {
        if (getBottom() != NONE && !laidOut) {
            afterClip = new Rect(NONE, NONE, NONE, getBottom());
            beforeClip = new Rect(getWidth(), NONE, getWidth(), getBottom());

            tvAfter.setVisibility(VISIBLE);
            tvAfter.setClipBounds(afterClip);
            tvBefore.setClipBounds(beforeClip);
            laidOut = true;
            invalidate();
        }
    }

    /**
     * If layout has not happened yet, the clips stay null and the call changes nothing. Example:
     * with width 400 and percent 0.25, the edge lands at 100, so after shows 0–100 and before
     * shows 100–400.
     */
    public void setSplitPosition(float percent) {
        if (!laidOut) {
            applyClipBounds();
        }
        if (afterClip != null) {
            afterClip.right = (int) (getWidth() * percent);
            tvAfter.setClipBounds(afterClip);
        }

        if (beforeClip != null) {
            beforeClip.left = (int) (getWidth() * percent);
            tvBefore.setClipBounds(beforeClip);
        }
    }
}
