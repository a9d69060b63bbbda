/*
 * Frame layout that, once given a positive width-to-height ratio, makes its measured height follow
 * its width. setAspectRatio stores the ratio and requests a new layout. onMeasure then rewrites
 * both measure specs as EXACTLY before handing them to FrameLayout.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectFrameLayout extends FrameLayout {
    /**
     * AspectFrameLayout的宽 / 高
     */
    public double aspectRatio = -1.0;

    public AspectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default of -1, and a ratio of 0 accepted by the setter, leave measuring unchanged.
        if (aspectRatio > 0) {
            int initialWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            final int horizontalPadding = getPaddingLeft() + getPaddingRight();
            final int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            // Works on the content box. With a content height of 0 the view ratio is infinite, the
            // difference is -1 and the height is recomputed.
            final double viewAspectRatio = (double) initialWidth / initialHeight;
            final double aspectDifference = aspectRatio / viewAspectRatio - 1.0;

            // 误差值大于1%时，按宽高比重新计算高度
            if (Math.abs(aspectDifference) >= 0.01) {
                //将高度值设置为宽度除以输出宽高比
                initialHeight = (int) (initialWidth / aspectRatio);
            }

            // Example: a 1000 by 800 content box with ratio 1.0 gives a view ratio of 1.25 and a
            // difference of -0.2, so the height becomes 1000 before padding is added back.
            initialWidth += horizontalPadding;
            initialHeight += verticalPadding;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(initialWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(initialHeight, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽高比
     *
     * @param aspectRatio 比率不能小于0
     */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0.0) {
            throw new IllegalArgumentException("ratio < 0");
        }
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
