/*
 * Image view that logs and swallows any exception thrown while drawing, and shows no image in
 * place of a null or recycled bitmap.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e("MyImageView", "onDraw: 发生了绘制throw" + e.getMessage());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A recycled bitmap is replaced by null, since drawing a recycled bitmap throws during
        // onDraw.
        if (bm != null && !bm.isRecycled()) {
            super.setImageBitmap(bm);
        } else {
            super.setImageBitmap(null);
        }
    }
}
