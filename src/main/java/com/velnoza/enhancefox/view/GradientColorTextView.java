/*
 * Text view that, in onDraw, sets a grey linear gradient running from its top-left to its
 * bottom-right corner as the shader of its own text paint.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientColorTextView extends AppCompatTextView {

    public LinearGradient gradient;
    public Paint paint;
    public int viewWidth;
    public int viewHeight;



    @Override
    public void onDraw(Canvas canvas) {
        paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), new Rect());
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The gradient is built once from the measured size at the first draw; later size changes
        // keep the original gradient and its end points.
        if(gradient == null){
             gradient = new LinearGradient(0, 0, viewWidth, viewHeight,
                    new int[]{0xFF6F7382, 0xFFA7AAB8}, null, Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);

        int centerX = getMeasuredWidth() / 2;
        throw null;
    }

    protected GradientColorTextView() {
        super(null);
    }
}
