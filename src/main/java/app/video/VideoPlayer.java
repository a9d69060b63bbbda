/*
 * Plays a preview of a video template. The constructor sets up an AudioTrack, an audio executor
 * and a looper time thread. init, run with the GL context, builds a FilterChain from the
 * template's shaders; for animation templates it also builds one decoder, frame buffer and
 * SeekLoop per mask video. seek starts a PlaybackLoopTask that moves the shared volatile position,
 * render requests go as messages to the LooperVideoTextureView's handler, and renderFrame and
 * drawMaskAnimations draw the filter chain at that position. release tears everything down, and
 * reloadTemplate drops the mask state before a rebuild.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.util.GlConstants;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.billing.VideoExportManager;
import app.dispatch3.LooperThread;
import exportTexture.FilterChain;
import app.gfx.RenderUtils;
import app.gl.TextureRenderer;
import app.gl2.GlFilter;
import app.gl2.GlTransformFilter;
import app.gl2.LooperVideoTextureView;
import app.gpu.TextureLoader;
import app.init.MultiCallback;
import video.export.ExportSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * VideoPlayer 视频播放类
 */
public class VideoPlayer extends BasePlayer implements LooperVideoTextureView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Null when the AudioTrack constructor rejects its arguments, in which case AudioPlayTask does
     * nothing.
     */
    public AudioTrack audioTrack;//音频
    /**
     * Set true in the constructor; AudioPlayTask plays only while it is true.
     */
    public boolean ready;
    public AudioManager audioManager;
    //模板
    public VideoTemplate template;
    /**
     * Single-thread pool that runs AudioPlayTask; release shuts it down and nulls it.
     */
    public ExecutorService executor;
    //音频混合器
    public AudioMixer audioMixer;
    public ExportSource videoSource; //视频源
    public TextureRenderer shaderRenderer;
    /**
     * Looper thread that runs the PlaybackLoopTask posted by seek.
     */
    public LooperThread timeThread;
    /**
     * Microseconds per frame for the playback tick; init sets it from the last mask video's frame
     * rate, and mode 0 of PlaybackLoopTask overwrites it with 16000.
     */
    public long frameDuration;
    /**
     * Current playback time in microseconds, written by the time thread and read when drawing.
     */
    public volatile long position;
    /**
     * Cleared to end both the audio loop and the playback loop; seek starts a new run only while
     * it is false.
     */
    public volatile boolean playing;
    /**
     * Reset to false at the start of a mode-1 run; drawMaskAnimations skips drawing while it is
     * true.
     */
    public volatile boolean released;
    /**
     * GL texture of the first shader's first image, used as the filter chain's input; -1 means
     * none.
     */
    public int textureId;
    public View view;
    //动画视频配置
    public List<AnimationVideoConfig> videoConfigs;
    /**
     * maskVideos, maskTasks, frameDurations, frameBuffers and durations are filled in step with
     * videoConfigs, so index i of each refers to the same mask video.
     */
    public List<VideoDecoder> maskVideos;
    public List<SeekLoop> maskTasks;
    public List<Long> frameDurations;
    public List<GLFrameBuffer> frameBuffers;
    public List<Long> durations;
    public PlayListener listener;
    /**
     * Guards drawMaskAnimations so that only one draw runs at a time.
     */
    public Object lock;
    /**
     * Set at the end of init and cleared by release and reloadTemplate; drawMaskAnimations draws
     * only while it is true.
     */
    public boolean initialized;
    public FilterChain filterChain;
    public LooperVideoTextureView renderer;
    /**
     * Created and counted down by each AudioPlayTask run; seek waits up to 300 ms on it.
     */
    public CountDownLatch finishLatch;

    public VideoPlayer(ExportSource videoSource) {
        frameDuration = 16L;
        position = 0L;
        playing = false;
        released = false;
        textureId = -1;
        maskVideos = new ArrayList<>();
        maskTasks = new ArrayList<>();
        frameDurations = new ArrayList<>();
        frameBuffers = new ArrayList<>();
        durations = new ArrayList<>();
        ready = true;
        lock = new Object();
        initialized = false;
        audioManager = (AudioManager) RenderUtils.appContext.getSystemService(android.content.Context.AUDIO_SERVICE);
        this.template = videoSource.getTemplate();
        this.videoSource = videoSource;
        this.audioMixer = videoSource.getAudioMixer();
        // Stereo 16-bit PCM at 44100 Hz, which matches the 4-byte frames and the 44100 rate that
        // AudioPlayTask assumes for its timing.
        int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            audioTrack.setVolume(1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            audioTrack = null;
        }
        // A single thread, so audio runs execute one after another.
        executor = Executors.newSingleThreadExecutor(NamedThreadFactory.playbackThreadFactory);
        timeThread = new LooperThread("VP: 播放时间戳更新线程");
        timeThread.start();
        // videoConfigs stays null for templates without animation videos.
        if (template.videos != null && template.videos.size() > 0) {
            videoConfigs = template.videos;

        }

    }


    /**
     * Callbacks from the playback loop: onProgress receives the position in microseconds on each
     * tick, and onFinish fires once when the position reaches the stop time.
     */
    public interface PlayListener {
        void onProgress(long position);

        void onFinish();
    }

    /**
     * 动画视频: 先把各轨道的遮罩视频画到帧缓冲, 再绘制滤镜链
     */
    public final void drawMaskAnimations() {
        synchronized (lock) {
            if (!initialized || released) {
                return;
            }

            // Read once so the filter chain uses one time even if the loop advances position
            // meanwhile.
            long ts = position;
            List<Integer> textureList = new ArrayList<>();
            List<AnimationVideoConfig> selected = new ArrayList<>();
            for (AnimationVideoConfig item : videoConfigs) {

                AnimationVideoConfig lastSeconds = null;
                int clashIndex = -1;
                boolean conflict = false;

                // 判断轨道冲突
                for (AnimationVideoConfig sel : selected) {

                    // Two configs clash when they share a shader and a video texture index.
                    if (sel.shader == item.shader && sel.videoTexIndex == item.videoTexIndex) {


                        // start is in seconds. For example, with configs A (start 0) and B (start
                        // 5) on the same track, B replaces A at position 6000000 µs, and B is
                        // dropped at 3000000.
                        if (position >= item.start * 1000000f) {
                            lastSeconds = item;
                        }

                        clashIndex = selected.indexOf(sel);
                        conflict = true;

                    }
                }

                // A config with no clash is added. On a clash past its start, it replaces the
                // clashing entry in selected. Otherwise it is dropped.
                if (!conflict) {
                    selected.add(item);
                } else if (lastSeconds != null) {
                    // 覆盖该轨道
                    selected.set(clashIndex, lastSeconds);
                }

            }

            for (int i = 0; i < selected.size(); i++) {
                // Frame buffers are taken by position in selected, not by config index.
                GLFrameBuffer frameBuffer = frameBuffers.get(i);
                // Drawing happens only when bindFrameBuffer returns 0; otherwise this mask adds no
                // texture.
                if (frameBuffer.bindFrameBuffer(view.getWidth(), view.getHeight()) == 0) {

                    GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // Renders the mask video's texture into the bound frame buffer at the view's
                    // size.
                    shaderRenderer.renderTexture(null, null, selected.get(i).videoTextureId);
                    frameBuffer.unBindFrameBuffer();

                    textureList.add(frameBuffer.getAttachedTexture());

                    Log.e("VideoPlayer", "play: " + selected.get(i).video + " " + position);

                }
            }


            if (filterChain != null) {
                // Time and duration are given to the chain in seconds, so 2500000 µs becomes 2.5.
                filterChain.setTime(ts / 1000000f);
                filterChain.setDuration(videoSource.getDuration() / 1000000f);
                filterChain.setKeyframes(videoSource.getKeyframes());
                filterChain.drawWithMasks(textureId, textureList);
            }
        }
    }


    // 动画视频解码任务
    public void createMaskTasks() {
        this.maskTasks = new ArrayList<>();

        for (int i = 0; i < this.maskVideos.size(); ++i) {
            // Each task gets the decoder, frame duration and duration at index i, plus the
            // config's start converted from seconds to microseconds; init must have filled those
            // lists first.
            SeekLoop maskTask = new SeekLoop(this.maskVideos.get(i), renderer, frameDurations.get(i), durations.get(i), (long) (videoConfigs.get(i).start * 1000000f), videoConfigs.get(i).video);
            this.maskTasks.add(maskTask);

            // Submitted to HandlerUtil.threadPool; release and reloadTemplate stop these tasks.
            HandlerUtil.threadPool.submit(maskTask);
        }

    }

    /**
     * 绘制不含遮罩视频的滤镜链
     */
    public void renderFrame() {
        // The viewport uses the view's current size, so view must be set; drawing errors are only
        // logged.
        int widthPixels = view.getWidth();
        int heightPixels = view.getHeight();
        try {
            long ts = position;
            GLES20.glViewport(0, 0, widthPixels, heightPixels);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (!(filterChain == null)) {
                filterChain.setTime(ts / 1000000f);
                filterChain.setDuration(videoSource.getDuration() / 1000000f);
                filterChain.setKeyframes(videoSource.getKeyframes());
                filterChain.draw(textureId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void init(EglCore glCore) {

        // Created before the shaders are read, because drawMaskAnimations uses it to copy mask
        // textures.
        shaderRenderer = new TextureRenderer(2);
        if (template != null && !(template.shaders == null) && template.shaders.size() > 0) {
            List<Shader> shaders = template.shaders;
            List<GlFilter> filters = new ArrayList<>();
            for (int i = 0, ni = shaders.size(); i < ni; i++) {
                Shader shaderinfo = shaders.get(i);

                GlFilter filter;

                //人脸是否调整
                if (template.isEnhance) {
                    // Enhance templates use GlTransformFilter, which takes the face angle, centre,
                    // scale and offset from VideoExportManager at build time.
                    filter = new GlTransformFilter(FileUtils.readAssetString("video/shader/" + shaderinfo.name), template.shaderMode);
                    ((GlTransformFilter) filter).angleEnabled = template.isFaceRotate;
                    ((GlTransformFilter) filter).angle = VideoExportManager.getInstance().angle;
                    ((GlTransformFilter) filter).centerX = VideoExportManager.getInstance().faceX;
                    ((GlTransformFilter) filter).centerY = VideoExportManager.getInstance().faceY;
                    ((GlTransformFilter) filter).scale = VideoExportManager.getInstance().scale;
                    ((GlTransformFilter) filter).translationX = VideoExportManager.getInstance().offsetX;
                    ((GlTransformFilter) filter).translationY = VideoExportManager.getInstance().offsetY;

                } else {
                    filter = new GlFilter(FileUtils.readAssetString("video/shader/" + shaderinfo.name), template.shaderMode);

                }

                filter.totalTime = videoSource.getDuration() / 1000000f;

                for (int j = 0, nj = shaderinfo.textures.size(); j < nj; j++) {
                    Texture textureinfo = shaderinfo.textures.get(j);
                    // A video-type texture with no image only reserves a slot and gets the default
                    // uniform array. Slots are j+1 in the first shader and j+2 in later ones, so
                    // texture 0 of shader 1 uses slot 2.
                    if (TextUtils.isEmpty(textureinfo.image) && "video".equalsIgnoreCase(textureinfo.type)) {
                        filter.initialized = true;
                        if (i == 0) {
                            filter.addExtraTextureId(j + 1);
                            filter.setUniformArray(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, j + 1);
                        } else {
                            filter.addExtraTextureId(j + 2);
                            filter.setUniformArray(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, j + 2);
                        }

                    } else if (i == 0 && j == 0) {
                        // The first shader's first texture is loaded on unit 0 and becomes
                        // textureId, the chain's main input.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        textureId = TextureLoader.loadTexture(textureinfo.bitmap, -1, false);

                        filter.setUniformArray(textureinfo.p, j + 1);
                    } else if (i == 0) {
                        int extraTextureId = TextureLoader.loadTexture(textureinfo.bitmap, -1, false);
                        filter.setExtraTexture(extraTextureId, j + 1);
                        filter.setUniformArray(textureinfo.p, j + 1);
                    } else {
                        int extraTextureId = TextureLoader.loadTexture(textureinfo.bitmap, -1, false);
                        filter.setExtraTexture(extraTextureId, j + 2);
                        filter.setUniformArray(textureinfo.p, j + 2);
                    }
                }

                filters.add(filter);
            }

            this.filterChain = new FilterChain(filters, 3);
            // The chain is sized to the view, so view must be set before init.
            this.filterChain.setSize(this.view.getWidth(), this.view.getHeight());
            maskVideos = new ArrayList<>();

            if (videoConfigs != null && videoConfigs.size() > 0) {
                try {
                    for (int i = 0; i < videoConfigs.size(); i++) {
                        String dir = BaseApplication.appContext.getExternalFilesDir(null)
                                + File.separator + "video/mask_video/";
                        String maskVideo = dir + videoConfigs.get(i).video;
                        videoConfigs.get(i).videoTextureId = GlConstants.createTextureId();
                        VideoDecoder maskVideoDecoder = new VideoDecoder(maskVideo, MultiCallback.SPLASH_CONTRAST);
                        maskVideos.add(maskVideoDecoder);
                        MediaFormat format = maskVideoDecoder.source.format;
                        // Falls back to 24 fps when the format gives no rate, which yields
                        // 1000000/24 = 41666 µs per frame.
                        int frameRate = 24;//默认帧率
                        long duration;
                        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                            frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        }
                        GLFrameBuffer frameBuffer = new GLFrameBuffer();
                        frameBuffers.add(frameBuffer);
                        // Each mask video's frame duration also overwrites frameDuration, so the
                        // last one wins.
                        frameDurations.add(frameDuration = 1000000L / (long) frameRate);
                        duration = format.getLong(MediaFormat.KEY_DURATION);
                        durations.add(duration);


                        try {
                            // This player is the frame listener, so each decoded mask frame
                            // triggers onFrameAvailable; seeking to 0 and decoding one frame puts
                            // a first frame on the texture before playback.
                            maskVideoDecoder.attachSurface(videoConfigs.get(i).videoTextureId, this);
                            maskVideoDecoder.seekTo(0L);
                            maskVideoDecoder.decodeNextFrame();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs only after every list above holds an entry for each config.
                    createMaskTasks();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the masks still requests a render.
                    notifyRender();
                }
            } else {
                notifyRender();
            }

        }

        // Set even when the template has no shaders, in which case no filter chain is built.
        initialized = true;

    }

    /**
     * The GL deletes below act on the EGL context that is current on the calling thread.
     */
    public void release(EglCore glCore) {
        // Cleared first so the audio and playback loops exit on their next check.
        playing = false;
        if (executor != null) {
            // Interrupts a running audio task and drops any queued ones.
            executor.shutdownNow();
            executor = null;
        }
        if (timeThread != null) {
            timeThread.quitHandler();
            timeThread = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
        }

        if (filterChain != null) {
            filterChain.release();
        }
        if (shaderRenderer != null) {
            shaderRenderer.release();
            shaderRenderer = null;
        }

        if (maskTasks != null && maskTasks.size() > 0) {
            for (SeekLoop task : maskTasks) {
                task.stop();
            }
            maskTasks = null;
        }

        if (videoConfigs != null) {
            // Each mask texture is deleted and marked -1, so a second release skips it.
            for (AnimationVideoConfig item : videoConfigs) {
                if (item.videoTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{item.videoTextureId}, 0);
                    item.videoTextureId = -1;
                }
            }
        }

        if (maskVideos != null) {
            maskVideos = null;
        }

        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }

        initialized = false;
    }

    public void seek(long time, long start) {

        // 运行maskTasks
        if (template.videos != null && template.videos.size() > 0) {
            if (!playing) {

                try {

                    if (finishLatch != null) {
                        // Gives the previous audio run up to 300 ms to stop its track before the
                        // new run starts.
                        finishLatch.await(300, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (maskTasks != null) {
                    for (SeekLoop maskTask : maskTasks) {
                        if (maskTask != null && maskTask.decoder != null) {
                            // Clamped to 0..duration; for example, time 2000000 with debug 3000000
                            // gives -1000000, so the decoder seeks to 0.
                            long seekTarget = time - maskTask.debug;
                            if (seekTarget <= 0L) {
                                maskTask.decoder.seekTo(0L);
                            } else if (seekTarget > maskTask.duration) {
                                maskTask.decoder.seekTo(maskTask.duration);
                            } else {
                                maskTask.decoder.seekTo(seekTarget);
                            }
                        }
                    }
                    if (timeThread != null) {
                        // start becomes the loop's stop time and time its starting position; mode
                        // 1 also steps the mask decoders.
                        timeThread.postRunnable(new PlaybackLoopTask(this,
                                start, time, 1));
                    }
                }

            }
        } else {

            if (!playing) {
                try {

                    if (finishLatch != null) {
                        finishLatch.await(300, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (timeThread != null) {
                    // Mode 0 only advances position and requests renders.
                    timeThread.postRunnable(new PlaybackLoopTask(this,
                            start, time, 0));
                }

            }

        }
    }

    public void notifyRender() {
        if (renderer != null && renderer.handler != null) {
            // Sends message code 4 to the renderer's handler, the same code onFrameAvailable uses,
            // but with no texture attached.
            renderer.handler.sendMessage(renderer.handler.obtainMessage(4));
        }
    }

    public void reloadTemplate() {
        Log.e("VideoPlayer", "updateTex: " + initialized);
        // Cleared first so drawMaskAnimations stops drawing while the mask state is rebuilt.
        initialized = false;
        this.template = videoSource.getTemplate();

        if (this.maskTasks != null && this.maskTasks.size() > 0) {
            for (SeekLoop item : maskTasks) {
                item.stop();
            }
            // Stopped tasks are removed, and the duration lists and maskVideos are emptied to
            // match.
            this.maskTasks.clear();
        }
        durations.clear();
        frameDurations.clear();
        if (maskVideos != null) {
            maskVideos.clear();
        }

        if (renderer != null && renderer.handler != null) {
            // Message code 6 goes to the renderer's handler after the mask state is cleared.
            renderer.handler.sendMessage(renderer.handler.obtainMessage(6));
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.e("============", "onFrameAvailable: " + "11111111111111");

        // Called when a mask decoder's SurfaceTexture receives a new frame; the texture is
        // forwarded with code 4 to the renderer's handler.
        if (renderer != null && renderer.handler != null) {
            renderer.handler.sendMessage(renderer.handler.obtainMessage(4, surfaceTexture));
        }
    }


}
