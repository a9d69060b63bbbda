/*
 * Text view whose onDraw skips the superclass drawing and paints a bitmap at the origin and fixed
 * text at y 50; both of its setters store nothing.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

public class LabelView extends AppCompatTextView {

    @Override
    public void onDraw(Canvas canvas) {

        Bitmap img= null;
        canvas.drawBitmap(img,0f,0f,null);
        String text="hello";
        canvas.drawText(text,0f,50f,null);

    }

    public void setShowDirection(boolean showDirection) {

    }

    public void setDividingLine(float x) {

    }

    protected LabelView() {
        super(null);
    }
}
