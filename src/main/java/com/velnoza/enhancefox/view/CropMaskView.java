/*
 * ImageView subclass that, after drawing its image, draws one vertical line a third of the way
 * across its width.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("AppCompatCustomView")
public class CropMaskView extends AppCompatImageView {

    private final Paint paint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        requestLayout();
        // Integer division: a 1000px-wide view puts the line at x = 333. The default Paint draws
        // it black and one pixel wide.
        canvas.drawLine(getWidth() / 3, 0,
                getWidth() / 3, getHeight(), paint);
    }

    protected CropMaskView() {
        super(null);
    }

    public CropMaskView(Context context) {
        super(context);
    }

    public CropMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
