/*
 * Shows the original-image texture on a GL surface through a TextureRenderer, inside a viewport
 * inset by offsetX and offsetY. onRelease uploads the texture, creates faceFilter and draws once,
 * and onTransformChanged posts an ActionRunnable to the render thread. onInit uses faceFilter, so
 * it needs onRelease to have run first.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.widget.Toast;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;

import app.export.ActionRunnable;
import app.gl.GlUtils;
import app.gl.TextureRenderer;
import app.image.ImageCache;

public class FaceAnimTextureView extends BaseTextureView {

    public static final int NONE = 0;

    public final Paint paint = new Paint();


    public TextureRenderer faceFilter;

    public float strength = 1f;

    public FaceAnimTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    @Override
    public void onInit() {
        try {
            // Nothing is drawn before a surface exists, and any failure shows the error toast and
            // finishes the host Activity.
            if (eglSurface == null) return;
            loadTextureIfNeeded();
            clearSurface();
            GLES20.glViewport((int) offsetX,(int) offsetY, (int) (getWidth() - this.offsetX*2),
                    (int) (getHeight() - this.offsetY*2));
            // Only the original texture is drawn here; no edited texture is involved.
            int textureId = this.currentFaceIndex;
            faceFilter.drawTexture(textureId, true);
            glCore.swapBuffers(eglSurface);
        } catch (Throwable throwable) {
            ToastUtil.showToastWithDuration(((Activity) getContext()).getString(R.string.error), Toast.LENGTH_SHORT);
            ((Activity)getContext()).finish();
        }
    }

    @Override
    public void onTransformChanged() {
        postToRenderThread(new ActionRunnable(this));

    }

    @Override
    public void onRelease() {
        // The texture is uploaded before faceFilter is built and drawn.
        loadTextureIfNeeded();
        int program = GlUtils.createProgram(
                GlUtils.readShader(R.raw.format_vs),
                GlUtils.readShader(R.raw.format_fs2));
        GLES20.glGetAttribLocation(program, "position");
        GLES20.glGetAttribLocation(program, "texCoord");
        GLES20.glGetUniformLocation(program, "texMatrix");
        GLES20.glGetUniformLocation(program, "vertexMatrix");
        GLES20.glGetUniformLocation(program, "texture");
        GLES20.glDeleteProgram(program);
        faceFilter = new TextureRenderer(1);
        onInit();
    }

    public float getStrength() {
        return this.strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Treats both -1 and 0 as no texture and fills currentFaceIndex from the original bitmap.
     */
    public void loadTextureIfNeeded() {
        if (currentFaceIndex == -1 || currentFaceIndex == 0) {
            currentFaceIndex = GlUtils.loadTexture(ImageCache.getInstance().getOriginalBitmap());
        }
    }

}
