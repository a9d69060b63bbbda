package source;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.gl.EglCore;
import app.init.CrashCallback;
import app.media.metadata.MediaMetadata;
import app.preview.PreviewController;
import app.transform.RenderTransform;
import app.video.VideoExportRenderer;
import app.video3.GlFrameRenderer;
import gl.pool.FilterContext;
import glcore.RenderInput;
import render.RenderTarget;
import scene.LayerGroup;

/**
 * The video side of a preview or an export: the media's video track from startTime on, drawn as
 * VideoExportRenderer draws it. Preview time 0 is startTime in the media. The exporter is handed it
 * with setSources next to the audio source; PreviewController(VideoSource) plays it.
 */
public class VideoSource extends VideoExportRenderer {
    /** Names the screen the source was made on, for logs. */
    public String name;
    public boolean enabled;
    /** Frame rate conversion: 1 blends neighbouring frames, 0 interpolates them. */
    public int frameMode;

    public VideoSource(MediaMetadata metadata, long startUs, int quality, boolean mirror, int frameMode) {
        super(metadata, startUs, quality, mirror);
        this.frameMode = frameMode;
    }

    public VideoSource(MediaMetadata metadata, long startUs, int quality, boolean mirror) {
        this(metadata, startUs, quality, mirror, 0);
    }

    public VideoSource(MediaMetadata metadata, long startUs, String name, int quality) {
        this(metadata, startUs, quality, false, 0);
        this.name = name;
    }

    public VideoSource(MediaMetadata metadata, long startUs, int quality, String name) {
        this(metadata, startUs, name, quality);
    }

    /** Draws the media's frames, startTime on, through a layer group sized to its display size. */
    public PreviewController.RenderHost createRenderHost() {
        return new PreviewController.RenderHost() {
            public final RenderTransform transform = new RenderTransform();
            public GlFrameRenderer renderer;
            public LayerGroup group;

            @Override
            public void seekTo(long timeUs) {
                renderer.setTargetTime(startTime + timeUs, true);
            }

            @Override
            public boolean isReady() {
                return group != null;
            }

            @Override
            public void prepare(EglCore eglCore, FilterContext filterContext) {
                renderer = new GlFrameRenderer(media, media.getDisplayWidth() * media.getDisplayHeight(), quality, false, "");
                // The player mode that came up is posted (IntCarrier) for the screens that wait for it.
                renderer.listener = CrashCallback.EVENT_HANDLER;
                group = new LayerGroup(filterContext, renderer);
                group.setSize(media.getDisplayWidth(), media.getDisplayHeight());
            }

            @Override
            public void flush(EglCore eglCore, FilterContext filterContext) {
                if (group != null) {
                    group.drawAll();
                    group = null;
                    renderer = null;
                }
            }

            @Override
            public void drawFrame(EglCore eglCore, FilterContext filterContext, RenderInput input, long timeUs,
                                  boolean previewing) {
                renderer.setTargetTime(startTime + timeUs, false);
                transform.setSize(((RenderTarget) input).width, ((RenderTarget) input).height);
                group.draw(input, transform);
            }
        };
    }

    /** Plays the media's own audio, startTime on. */
    public PreviewController.AudioSink createAudioSink() {
        return new PreviewController.AudioSink() {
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
                mixer = new AudioMixer();
                mixer.addSound(0, media.filePath, 0, startTime, media.durationUs - startTime, 1f, 1f,
                        null, null, true);
                return AudioMixer.DEFAULT_FORMAT;
            }

            @Override
            public void writeSamples(AudioFormat format, byte[][] buffers, long timeUs) {
                buffers[0] = mixer.readFrame(timeUs);
            }

            @Override
            public void release() {
                if (mixer != null) {
                    mixer.release();
                    mixer = null;
                }
            }
        };
    }
}
