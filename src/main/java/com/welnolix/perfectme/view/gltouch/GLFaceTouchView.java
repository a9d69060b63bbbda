/*
 * Face touch view that adds nothing to its base: the constructor and onDraw only pass through to
 * BaseGLFaceTouchView.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GLFaceTouchView extends BaseGLFaceTouchView {
    public GLFaceTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
