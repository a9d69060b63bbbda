package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("AppCompatCustomView")
public class CropMaskView extends AppCompatImageView {

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cast assumes the parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        requestLayout();
        // Integer division: a 300px width starts the line at x=100.
        canvas.drawLine(params.width / 3, 0,
                params.height / 3, params.height, null);
    }

    protected CropMaskView() {
        super(null);
    }
}
