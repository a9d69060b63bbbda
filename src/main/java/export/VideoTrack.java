/*
 * Render host that draws the source video through a GlFrameRenderer wrapped in a LayerGroup.
 * prepare builds both at the clip's display size and must come before seekTo and drawFrame. flush
 * calls drawAll and drops both, after which isReady is false. drawFrame sets the renderer's target
 * time, sizes the transform to the RenderTarget and, with fitAspect, fits the clip to it.
 */
package export;

import app.media.metadata.MediaMetadata;
import app.preview.PreviewController;
import app.video3.GlFrameRenderer;
import app.gl.EglCore;
import geometry.AspectTransform;
import gl.pool.FilterContext;
import glcore.RenderInput;
import render.RenderTarget;
import scene.LayerGroup;

public class VideoTrack implements PreviewController.RenderHost {

    private final MediaMetadata metadata;
    public GlFrameRenderer renderer;
    private final boolean fitAspect;
    public final AspectTransform transform;

    public LayerGroup encoder;

    public VideoTrack(MediaMetadata metadata, boolean fitAspect){
        this.metadata = metadata;
        this.fitAspect = fitAspect;
        transform = new AspectTransform();
    }

    @Override
    public void seekTo(long timestamp) {
        renderer.setTargetTime(timestamp, true);
    }

    @Override
    public boolean isReady() {
        return encoder != null;
    }

    @Override
    public void prepare(EglCore eglCore, FilterContext filterContext){
        renderer = new GlFrameRenderer(metadata, metadata.getDisplayWidth() * metadata.getDisplayHeight(), 1, "");
        encoder = new LayerGroup(filterContext, renderer);
        encoder.setSize(metadata.getDisplayWidth(), metadata.getDisplayHeight());
    }

    @Override
    public void flush(EglCore eglCore, FilterContext filterContext) {
        if (encoder != null){
            encoder.drawAll();
            encoder = null;
            renderer = null;
        }
    }

    @Override
    public void drawFrame(EglCore eglCore, FilterContext filterContext, RenderInput queue, long targetTime, boolean setTime) {
        renderer.setTargetTime(targetTime, false);
        RenderTarget target = (RenderTarget) queue;
        transform.setContainerSize(target.width, target.height);
        if (fitAspect){
            // 按素材宽高比在容器内居中适配
            float containerW = target.width;
            float containerH = target.height;
            double aspect = metadata.getDisplayWidth() * 1.0f / metadata.getDisplayHeight();
            // Zero display dimensions make aspect NaN or 0, and a zero-sized container cannot be
            // fitted; both cases throw with the values.
            if (containerW <= 0.0f || containerH <= 0.0f || Double.isNaN(aspect) || aspect <= 0.0) {
                throw new RuntimeException("containerW->" + containerW + ", containerH->" + containerH + " a->" + aspect);
            }
            // Cover fit: a clip wider than the container fills its height and overflows sideways,
            // centred. For example, a 1920x1080 clip in a 1080x1920 target gets a width of about
            // 3413 and an x of about -1167. Otherwise the clip fills the width and is centred
            // vertically.
            if (aspect > 1.0 * containerW / containerH) {
                transform.y = 0.0f;
                transform.height = containerH;
                transform.width = (float) (containerH * aspect);
                transform.x = (containerW - transform.width) / 2.0f;
            } else {
                transform.x = 0.0f;
                transform.width = containerW;
                transform.height = (float) (containerW / aspect);
                transform.y = (containerH - transform.height) / 2.0f;
            }
            // Recomputes the transform after its fields change.
            transform.update();
        }
        encoder.draw(queue, transform);
    }


}
