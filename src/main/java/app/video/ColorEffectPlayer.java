/*
 * Previews one video with tone adjustments by giving PreviewController two anonymous objects. The
 * first is a RenderHost that decodes frames into a LayerGroup ending in an AdjustFilter; the
 * second is an AudioSink that mixes the source file's audio. prepare builds the render chain,
 * drawFrame seeks, re-applies the adjustments and draws, and flush tears the chain down, so
 * isReady is true only between prepare and flush. normalizeParam converts integer slider values
 * into per-effect bounds, and VideoExportRenderer uses it too.
 */
package app.video;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.gl.EglCore;
import app.filter.adjust.AdjustFilter;
import util.ThumbSizes;
import app.media.metadata.MediaMetadata;
import app.model.ToneSettings;
import app.preview.ControllerTask;
import app.preview.PreviewController;
import glcore.RenderInput;
import render.RenderTarget;
import app.transform.RenderTransform;
import app.video3.GlFrameRenderer;
import gl.pool.FilterContext;
import scene.LayerGroup;

public class ColorEffectPlayer extends PreviewController {

    /**
     * Divides param by 100 and passes it to ThumbSizes.mapRange with the lower and upper bounds
     * chosen by name. For example, temperature with param 50 passes 0.5 with bounds 4000 and 7000,
     * and hue with param 100 passes 1.0 with bounds 0 and 6.2831855. The name must match one of
     * these literals exactly; an unknown name throws RuntimeException and a null name throws
     * NullPointerException from the string switch.
     */
    public static float normalizeParam(String name, int param) {
        float result;
        switch (name) {
            case "exposure":
                result = ThumbSizes.mapRange(param / 100f, -0.5f, 0.5f);
                break;
            case "ambiance":
                result = ThumbSizes.mapRange(param / 100f, -0.2f, 0.2f);
                break;
            case "sharpeness":
                result = ThumbSizes.mapRange(param / 100f, -1f, 2f);
                break;
            case "shadow":
                result = ThumbSizes.mapRange(param / 100f, -0.5f, 0.5f);
                break;
            case "highlight":
                result = ThumbSizes.mapRange(param / 100f, -1f, 1f);
                break;
            case "contrast":
                result = ThumbSizes.mapRange(param / 100f, 0.7f, 1.7f);
                break;
            case "saturation":
                result = ThumbSizes.mapRange(param / 100f, 0f, 2f);
                break;
            case "hue":
                result = ThumbSizes.mapRange(param / 100f, 0f, 6.2831855f);
                break;
            case "blur":
                result = ThumbSizes.mapRange(param / 100f, 0f, 1f);
                break;
            case "fade":
                result = ThumbSizes.mapRange(param / 100f, 0f, 1f);
                break;
            case "grain":
                result = ThumbSizes.mapRange(param / 100f, 0f, 20f);
                break;
            case "structure":
                result = ThumbSizes.mapRange(param / 100f, -1.5f, 1.5f);
                break;
            case "temperature":
                result = ThumbSizes.mapRange(param / 100f, 4000f, 7000f);
                break;
            case "brightness":
                result = ThumbSizes.mapRange(param / 100f, -1f, 1f);
                break;
            case "clarity":
                result = ThumbSizes.mapRange(param / 100f, 0f, 0.8f);
                break;
            case "vibrance":
                result = ThumbSizes.mapRange(param / 100f, -1f, 1f);
                break;
            case "vignette":
                result = ThumbSizes.mapRange(param / 100f, 0f, 1f);
                break;
            default:
                throw new RuntimeException("???");
        }

        return result;
    }

    public ToneSettings colorParams = new ToneSettings(true);
    public ToneSettings filterParams = new ToneSettings();

    /**
     * Holds the last value given to setFilter, possibly null. filterParams receives its values
     * through copyTo only when this is non-null.
     */
    public ToneSettings filter;

    public ColorEffectPlayer(MediaMetadata media, ToneSettings settings) {
        // Both anonymous objects capture media and settings from the constructor arguments. When
        // settings is null, frames draw with whatever values the AdjustFilter already holds.
        super(new RenderHost() {

            public LayerGroup group;
            public GlFrameRenderer renderer;
            public AdjustFilter adjust;
            public final RenderTransform transform = new RenderTransform();

            @Override
            public void seekTo(long timeUs) {
                // Seeks pass true as the second argument, while drawFrame passes false on every
                // frame.
                renderer.setTargetTime(timeUs, true);
            }

            @Override
            public boolean isReady() {
                // group is set in prepare and cleared in flush, so readiness follows that pair of
                // calls.
                return group != null;
            }

            @Override
            public void prepare(EglCore eglCore, FilterContext filterContext) {

                // The second argument is the display pixel count, for example 1920 * 1080 =
                // 2,073,600.
                renderer = new GlFrameRenderer(media, media.getDisplayWidth() * media.getDisplayHeight(), 1, "");

                group = new LayerGroup(filterContext, renderer);
                group.setSize(media.getDisplayWidth(), media.getDisplayHeight());
                adjust = new AdjustFilter();
                // Inserting at effects.size() places the adjustment after any effects the group
                // already holds.
                group.addEffect(group.effects.size(), adjust);
            }

            @Override
            public void flush(EglCore eglCore, FilterContext filterContext) {
                // drawAll runs on the group before both references are dropped; a second flush
                // finds group null and does nothing.
                if (group != null) {
                    group.drawAll();
                    group = null;
                    renderer = null;
                }
            }

            @Override
            public void drawFrame(EglCore eglCore, FilterContext filterContext, RenderInput input,
                                  long timeUs, boolean previewing) {
                renderer.setTargetTime(timeUs, false);
                // prepare must have run first, because renderer, group and adjust are null before
                // it. The input is cast to RenderTarget for its size, so any other RenderInput
                // type throws ClassCastException.
                transform.setSize(((RenderTarget) input).width, ((RenderTarget) input).height);
                // Values are re-applied on every frame from the constructor's settings, so changes
                // to that object appear on the next frame. Each setter gets the range named by the
                // string, applied to the field passed beside it. VideoExportRenderer.prepare
                // repeats the same nine pairs, so any change here must be made there too for
                // export to match preview.
                if (settings != null) {
                    adjust.setAmbiance(normalizeParam("ambiance", settings.warmth));
                    adjust.setSharpness(normalizeParam("sharpeness", settings.contrast));
                    adjust.setContrast(normalizeParam("contrast", settings.saturation));
                    adjust.setSaturation(normalizeParam("saturation", settings.vignette));
                    adjust.setExposure(normalizeParam("exposure", settings.tint));
                    adjust.setTemperature(normalizeParam("temperature", settings.grain));
                    adjust.setToneCurve(normalizeParam("vibrance", settings.sharpness));
                    adjust.setStructure(normalizeParam("structure", settings.shadows));
                    adjust.setClarity(normalizeParam("clarity", settings.highlights));
                }
                group.draw(input, transform);
            }
        }, new AudioSink() {

            public AudioMixer mixer;

            @Override
            public void seekTo(long timeUs) {
                mixer.seekTo(timeUs);
            }

            @Override
            public boolean isInitialized() {
                return mixer != null;
            }

            @Override
            public AudioFormat init() {
                // init must run before seekTo or writeSamples, which dereference mixer;
                // isInitialized reports whether it has run.
                mixer = new AudioMixer();
                // The sound is added from media.filePath and spans 0 to media.durationUs.
                mixer.addSound(0, media.filePath, 0,
                        0, media.durationUs, 1f, 1f, null, null, true);
                return AudioMixer.DEFAULT_FORMAT;
            }

            @Override
            public void writeSamples(AudioFormat audioFormat, byte[][] buffer,
                                     long currentTimeUs) {
                // Only the first slot of buffer is filled, with one frame read from the mixer at
                // currentTimeUs; the audioFormat argument is not consulted.
                buffer[0] = mixer.readFrame(currentTimeUs);
            }

            @Override
            public void release() {
                // mixer is nulled after release, so a later release does nothing and isInitialized
                // turns false.
                if (mixer != null) {
                    mixer.release();
                    mixer = null;
                }
            }
        });

    }

    /**
     * ControllerTask kind 5 is scheduled even when filter is null, so clearing the filter also
     * triggers it.
     */
    public void setFilter(ToneSettings filter) {
        this.filter = filter;
        if(filter != null) {
            filter.copyTo(filterParams);
        }
        scheduler.execute(new ControllerTask(this, 5));
    }
}
