/*
 * Implements ExportRenderer for one video. prepare builds a frame-buffer pool, a GlFrameRenderer
 * source and a LayerGroup ending in an AdjustFilter; render places the source at startTime plus
 * the logical time and draws the group; release tears both down. Calls must go prepare, then
 * render, then release, since render dereferences fields that prepare creates. Tone values are
 * read from adjustments only inside prepare, so that field must be set before prepare for them to
 * apply.
 */
package app.video;

import android.util.Log;

import app.gl.EglCore;
import app.export2.ExportRenderer;
import app.filter.adjust.AdjustFilter;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import app.model.ToneSettings;
import glcore.RenderInput;
import app.transform.RenderTransform;
import app.video3.GlFrameRenderer;
import app.video3.VideoGlRenderer;
import com.prilaren.vavcomposition.export.ExportConfig;
import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;
import scene.LayerGroup;

/**
 * 导出视频时逐帧渲染，并应用色调调节
 */
public class VideoExportRenderer implements ExportRenderer {

    // 视频源
    public final MediaMetadata media;
    /**
     * Offset into the source, in microseconds, at which export time zero begins.
     */
    public final long startTime;
    /**
     * Passed to GlFrameRenderer in prepare; the constructor always replaces this default of 3.
     */
    public int quality = 3;

    // 滤镜
    public ToneSettings adjustments;

    public FilterContext pool;
    public GlFrameRenderer source;
    public LayerGroup effectPipeline;
    public AdjustFilter effectChain;

    public final RenderTransform transform = new RenderTransform();

    /**
     * Copied into source.autoPlay in prepare, and from there to the VideoGlRenderer's setUseOf.
     */
    public boolean mirror;

    public VideoExportRenderer(MediaMetadata mmd, long startTime, int quality, boolean mirror) {
        // Only video metadata is accepted; anything else throws IllegalArgumentException carrying
        // the metadata's string form.
        if (mmd.mediaType != MediaElementType.VIDEO) {
            throw new IllegalArgumentException("mmd->" + mmd);
        }
        this.media = mmd;
        this.startTime = startTime;
        this.quality = quality;
        this.mirror = mirror;
    }

    /**
     * For example, startTime 2,000,000 and logicTimeUs 500,000 put the source at 2,500,000
     * microseconds. The transform is sized to the input on each call.
     */
    @Override
    public void render(ExportConfig config, RenderInput input, long logicTimeUs) {
        // 定位到目标时间的帧
        source.setTargetTime(startTime + logicTimeUs, false);
        // 设置绘制尺寸
        transform.setSize(input.getWidth(), input.getHeight());
        // 绘制效果管线
        effectPipeline.draw(input, transform);
        Log.e("EnhanceVRender", "render: ");
    }

    @Override
    public void prepare(EglCore core, ExportConfig config, int viewWidth,
                        int viewHeight) {
        // 滤镜缓冲池
        pool = new FrameBufferPool();
        ((FrameBufferPool) pool).init(100 * 1024 * 1024);

        // 视频源解码器
        source = new GlFrameRenderer(media, media.getDisplayWidth() * media
                .getDisplayHeight(), quality, false, "");
        source.autoPlay = mirror;

        // The flag reaches the video renderer only when one exists; with a null videoRenderer,
        // setUseOf is skipped.
        if(source.videoRenderer != null){
            ((VideoGlRenderer)source.videoRenderer).setUseOf(source.autoPlay);
        }

        // 效果管线
        effectPipeline = new LayerGroup(pool, source);
        // The group is sized to the export config's dimensions, while the source's pixel count
        // comes from the media's display size.
        effectPipeline.setSize(config.width, config.height);
        // 基础调整
        effectChain = new AdjustFilter();
        effectPipeline.addEffect(effectPipeline.effects.size(), effectChain);
        // These values are applied once, not per frame as in the preview. The field pairings
        // mirror ColorEffectPlayer's drawFrame and must stay in step with it.
        if (adjustments != null) {
            effectChain.setAmbiance(ColorEffectPlayer.normalizeParam("ambiance", adjustments.warmth));
            effectChain.setSharpness(ColorEffectPlayer.normalizeParam("sharpeness", adjustments.contrast));
            effectChain.setContrast(ColorEffectPlayer.normalizeParam("contrast", adjustments.saturation));
            effectChain.setSaturation(ColorEffectPlayer.normalizeParam("saturation", adjustments.vignette));
            effectChain.setExposure(ColorEffectPlayer.normalizeParam("exposure", adjustments.tint));
            effectChain.setTemperature(ColorEffectPlayer.normalizeParam("temperature", adjustments.grain));
            effectChain.setToneCurve(ColorEffectPlayer.normalizeParam("vibrance", adjustments.sharpness));
            effectChain.setStructure(ColorEffectPlayer.normalizeParam("structure", adjustments.shadows));
            effectChain.setClarity(ColorEffectPlayer.normalizeParam("clarity", adjustments.highlights));
        }
        // The source is positioned at startTime, with the second flag true, before the first
        // render call.
        source.setTargetTime(startTime, true);
    }

    @Override
    public void release() {
        // drawAll runs on the pipeline before the references are dropped. The null checks make a
        // repeated release, or a release without prepare, do nothing.
        if (effectPipeline != null) {
            effectPipeline.drawAll();
            effectPipeline = null;
            source = null;
        }

        if (pool != null) {
            ((FrameBufferPool) pool).release();
            pool = null;
        }
    }
}
