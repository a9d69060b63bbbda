/*
 * Puts a GLSurfaceView inside a FrameLayout and wires it to a new GPUImage when constructed, so
 * the filter, image and scale setters here just forward to that GPUImage, which renders into the
 * view only when asked.
 */
package com.velnoza.enhancefox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.filter.GPUImageFilter;

/**
 * A GLSurfaceView showing its GPUImage's image through the filter.
 */
public class GPUImageView extends FrameLayout {
    public GLSurfaceView surfaceView;
    public GPUImage gpuImage;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's attributes are passed on to the surface view as well.
        surfaceView = new GLSurfaceView(context, attrs);
        addView(surfaceView);
        gpuImage = new GPUImage(context);
        gpuImage.setGLSurfaceView(surfaceView);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void requestRender() {
        // Goes to the surface view directly, the same view GPUImage asks for frames.
        surfaceView.requestRender();
    }
}
