/*
 * Runs one blur render pass for a BlurActivity, with the pass picked by action. Action 0 runs a
 * chain of filter passes through three scratch framebuffers, tempBufferA to tempBufferC. Every
 * other action runs a single radial blur into maskFrameBuffer. Each finished pass sets the result
 * texture as normalTexture and calls surfaceView.updateTexture so the view draws it. The GLES20
 * calls need a current GL context, so this must run on the thread that owns that context.
 */
package app.callback3;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl4.GlFilter;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.filter.Rotation;

public final class BlurRenderRunnable implements Runnable {
    public final BlurActivity activity;
    public final int progress;
    public final int action;

    public BlurRenderRunnable(final BlurActivity activity, final int progress, final int action) {
        this.action = action;
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                final BlurActivity activity = this.activity;
                final int progress = this.progress;
                // Without a radial blur filter nothing is drawn and normalTexture keeps its old
                // value.
                if (activity.radiusBlurFilter != null) {
                    // The project's blur center is converted to texture coordinates and also kept
                    // in touchCenter for later use by the activity.
                    final PointF center = activity.touchCenter = activity.convertToTexCoord(activity.project.projectBlur.getCenter());
                    activity.radiusBlurFilter.setCenter(center);
                    // The radius is 40% of progress, truncated: progress 50 gives 20 and progress
                    // 100 gives 40.
                    activity.radiusBlurFilter.radius = (int)(progress * 0.4);
                }
                else {
                    break;
                }
                // When needReadPixels is set, the target is the bitmap's size and not the view's;
                // action 0 makes the same choice.
                if (activity.needReadPixels) {
                    activity.maskFrameBuffer.bindFrameBuffer(activity.renderBitmap.getWidth(), activity.renderBitmap.getHeight());
                    GLES20.glViewport(0, 0, activity.renderBitmap.getWidth(), activity.renderBitmap.getHeight());
                }
                else {
                    activity.maskFrameBuffer.bindFrameBuffer(activity.surfaceView.getWidth(), activity.surfaceView.getHeight());
                    GLES20.glViewport(0, 0, activity.surfaceView.getWidth(), activity.surfaceView.getHeight());
                }
                activity.radiusBlurFilter.draw(activity.pressedTexture);
                // The attached texture is read while the buffer is still bound, and then the
                // buffer is unbound before the view is told to redraw.
                final int attachedTexture = activity.maskFrameBuffer.getAttachedTexture();
                activity.maskFrameBuffer.unBindFrameBuffer();
                activity.normalTexture = attachedTexture;
                activity.surfaceView.updateTexture(activity.surfaceTexture);
                break;
            }
            case 0: {
                final BlurActivity activity2 = this.activity;
                final int progress2 = this.progress;
                // Nothing renders once the activity is finishing or destroyed, or before
                // tempBufferA exists.
                if (!activity2.isDestroyed() && !activity2.isFinishing() && activity2.tempBufferA != null) {
                    int width = activity2.surfaceView.getWidth();
                    int height = activity2.surfaceView.getHeight();
                    if (activity2.needReadPixels) {
                        width = activity2.renderBitmap.getWidth();
                        height = activity2.renderBitmap.getHeight();
                    }
                    // The strength is the larger side divided by 100, capped at 20, then scaled by
                    // progress. For 1080x1920 at progress 50: 1920/100 = 19.2, and 19.2 * 0.5 =
                    // 9.6. For a 4000-pixel side at progress 100 the cap gives 20.
                    final float intensity = Math.min(20.0f, Math.max(width, height) / 100.0f) * (progress2 / 100.0f);
                    final boolean shapeMode = activity2.isShapeMode();
                    // The shape guide is drawn only in preview, not while reading pixels or saving
                    final boolean showDebug = shapeMode && activity2.isBlurVisible && !activity2.needReadPixels && !activity2.saveAfterRender;
                    activity2.tempBufferA.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    activity2.blurFilter.setTexture(0, activity2.pressedTexture);
                    activity2.blurFilter.setFloatVec2("uSize", new float[] { (float)width, (float)height });
                    activity2.blurFilter.setFloat("uIndensity", intensity);
                    activity2.blurFilter.setFloat("uSmooth", activity2.smooth / 100.0f);
                    // The shape and reverse settings are reloaded from projectBlur on every pass,
                    // so changes to the project show on the next render.
                    activity2.shapeInfo = activity2.project.projectBlur.getShapeInfo();
                    activity2.reverse = activity2.project.projectBlur.isReverse();
                    if (shapeMode && activity2.shapeInfo != null && activity2.shapeInfo.position != null) {
                        // The center is scaled by the surface view's size even when the target is
                        // the bitmap's size. y is flipped because GL texture y grows upward:
                        // position (540, 480) on a 1080x1920 view gives (0.5, 0.75).
                        activity2.blurFilter.setFloatVec2("uCenter", new float[] { activity2.shapeInfo.position.x / activity2.surfaceView.getWidth(), 1.0f - activity2.shapeInfo.position.y / activity2.surfaceView.getHeight() });
                    }
                    // Scale and rotation fall back to 0 outside shape mode or when there is no
                    // shape info.
                    activity2.blurFilter.setFloat("uScaleX", (shapeMode && activity2.shapeInfo != null) ? activity2.shapeInfo.scale : 0.0f);
                    activity2.blurFilter.setFloat("uScaleY", (shapeMode && activity2.shapeInfo != null) ? activity2.shapeInfo.scale : 0.0f);
                    // Degrees map to a 0 to 1 range centered on 0.5: 0° gives 0.5, 180° gives 1.0
                    // and -180° gives 0.0.
                    activity2.blurFilter.setFloat("uRotate", (shapeMode && activity2.shapeInfo != null) ? (0.5f + activity2.shapeInfo.rotate / 360.0f) : 0.0f);
                    activity2.blurFilter.setFloat("uDebug", showDebug ? 1.0f : 0.0f);
                    GlFilter blurFilter;
                    float reverse;
                    // Both branches pick the same filter; only the reverse value differs, and
                    // reverse takes effect only in shape mode.
                    if (activity2.isShapeMode()) {
                        blurFilter = activity2.blurFilter;
                        reverse = (activity2.reverse ? 1 : 0);
                    }
                    else {
                        blurFilter = activity2.blurFilter;
                        reverse = 0.0f;
                    }
                    blurFilter.setFloat("uReverse", reverse);
                    // guideType 0 sends uType 0, and any other guide type sends 1.
                    activity2.blurFilter.setFloat("uType", activity2.guideType == 0 ? 0.0f : 1.0f);
                    // Pass 1 blurs pressedTexture into tempBufferA.
                    activity2.blurFilter.onDraw(true, false);
                    activity2.tempBufferA.unBindFrameBuffer();
                    activity2.tempBufferB.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    // Pass 2 smooths tempBufferA into tempBufferB.
                    activity2.smoothFilter.setTexture(0, activity2.tempBufferA.getAttachedTexture());
                    activity2.smoothFilter.setFloatVec2("uSize", new float[] { (float)width, (float)height });
                    activity2.smoothFilter.setFloat("uIndensity", intensity);
                    activity2.smoothFilter.setFloat("uAngle", 0.0f);
                    activity2.smoothFilter.onDraw(true, false);
                    activity2.tempBufferB.unBindFrameBuffer();
                    activity2.tempBufferC.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    // Pass 3 combines B and A into tempBufferC. It must run before pass 4, because
                    // pass 4 overwrites A.
                    activity2.roundMaskFilter.setTexture(0, activity2.tempBufferB.getAttachedTexture());
                    activity2.roundMaskFilter.setTexture(1, activity2.tempBufferA.getAttachedTexture());
                    activity2.roundMaskFilter.setFloatVec2("uSize", new float[] { (float)width, (float)height });
                    activity2.roundMaskFilter.setFloat("uIndensity", intensity);
                    activity2.roundMaskFilter.setFloat("uAngle", 0.0f);
                    activity2.roundMaskFilter.onDraw(true, false);
                    activity2.tempBufferC.unBindFrameBuffer();
                    // Pass 4 mixes the original texture with B and C back into tempBufferA. It
                    // does not read A, so reusing A as the target is fine.
                    activity2.tempBufferA.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    activity2.lineMaskFilter.setTexture(0, activity2.pressedTexture);
                    activity2.lineMaskFilter.setTexture(1, activity2.tempBufferB.getAttachedTexture());
                    activity2.lineMaskFilter.setTexture(2, activity2.tempBufferC.getAttachedTexture());
                    activity2.lineMaskFilter.setFloatVec2("uSize", new float[] { (float)width, (float)height });
                    activity2.lineMaskFilter.setFloat("uIndensity", intensity);
                    activity2.lineMaskFilter.setFloat("uAngle", 0.0f);
                    activity2.lineMaskFilter.setRotation(Rotation.NORMAL, false, showDebug);
                    activity2.lineMaskFilter.onDraw(true, false);
                    activity2.tempBufferA.unBindFrameBuffer();
                    // The optional pass 5 draws A into tempBufferB with the shape guide
                    // parameters. B is free to reuse because pass 4 was its last reader.
                    if (showDebug) {
                        activity2.tempBufferB.bindFrameBuffer(width, height);
                        GLES20.glViewport(0, 0, width, height);
                        activity2.grainFilter.setTexture(0, activity2.tempBufferA.getAttachedTexture());
                        activity2.grainFilter.setFloatVec2("uSize", new float[] { (float)width, (float)height });
                        activity2.grainFilter.setFloat("uIndensity", intensity);
                        activity2.grainFilter.setFloat("uSmooth", activity2.smooth / 100.0f);
                        // uCenter is set only when a position exists, so with no position the
                        // grain filter keeps whatever center it last had.
                        if (activity2.shapeInfo != null && activity2.shapeInfo.position != null) {
                            activity2.grainFilter.setFloatVec2("uCenter", new float[] { activity2.shapeInfo.position.x / activity2.surfaceView.getWidth(), 1.0f - activity2.shapeInfo.position.y / activity2.surfaceView.getHeight() });
                        }
                        activity2.grainFilter.setFloat("uScaleX", (activity2.shapeInfo == null) ? 0.0f : activity2.shapeInfo.scale);
                        activity2.grainFilter.setFloat("uScaleY", (activity2.shapeInfo == null) ? 0.0f : activity2.shapeInfo.scale);
                        activity2.grainFilter.setFloat("uRotate", (activity2.shapeInfo == null) ? 0.0f : (0.5f + activity2.shapeInfo.rotate / 360.0f));
                        activity2.grainFilter.setFloat("uType", activity2.guideType == 0 ? 0.0f : 1.0f);
                        activity2.grainFilter.setRotation(Rotation.NORMAL, false, false);
                        activity2.grainFilter.onDraw(true, false);
                        activity2.tempBufferB.unBindFrameBuffer();
                    }
                    // The final image is B when the guide pass ran, and A otherwise.
                    activity2.normalTexture = ((showDebug ? activity2.tempBufferB : activity2.tempBufferA).getAttachedTexture());
                    activity2.surfaceView.updateTexture(activity2.surfaceTexture);
                    break;
                }
            }
        }
    }
}
