/*
 * Renders export frames on a dedicated looper thread and feeds them to a video encoder. A
 * decoder's SurfaceTexture calls onFrameAvailable, which latches the new image and posts a draw;
 * LockedDrawTask draws with no decoded input. Both take the one-permit drawSemaphore, call
 * drawFrame and count down a latch so the producer can wait. drawFrame picks the active animation
 * configs, renders each into an offscreen buffer, composes them with the renderer and, once no
 * decoder is pending, stamps curTime and swaps to the encoder. notifyResult ends the export once,
 * stopping the encoders, posting a TaskDispatcher and reporting to the listener.
 */
package video.export;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.FormatFilter;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.EglWindowSurface;
import com.prilaren.utils.FileUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.exporter.ExportResultHandler;
import app.looper.LooperThread;
import app.task3.TaskDispatcher;

import exportTexture.FilterChain;

import media.encoder.DecoderTrack;
import media.encoder.MuxerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public class MediaExporter implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "MediaHasVideoExporter";

    public VideoTemplate template;
    public MediaExporterListener listener;
    public AudioMixer audioMixer;
    public List<DecoderTrack> effectList = new ArrayList<>();
    public MuxerWrapper muxer;
    public String outputPath;

    /**
     * Template length in microseconds, seconds times 1,000,000.
     */
    public long durationUs;
    public int trackCount;
    public LooperThread mainHandlerHolder;
    public FilterChain renderer;
    public FormatFilter formatFilter;

    public EglWindowSurface encoderSurface;//最终绘制和编码使用
    public EglCore glCore;
    public int rotation;
    public int frameRate;
    public int bitRate;
    public int stride;

    public List<AnimationVideoConfig> animationConfigs;

    public List<GLFrameBuffer> frameBuffers = new ArrayList<>(); //用于中间结果的绘制缓存
    public int outputTexture;

    public List<Long> frameTimes = new ArrayList<>();
    /**
     * Presentation time of the last frame sent to the encoder, so one curTime is never encoded
     * twice.
     */
    public long lastPresentationTime;

    public int viewWidth;
    public int viewHeight;

    public boolean released = false;

    // requested encoder size and the size retried when the encoder refuses it
    public int width;
    public int height;
    public int fallbackWidth;
    public int fallbackHeight;
    public boolean decodeError;

    public long startTimeUs;
    /**
     * In microseconds: drawFrame divides it by 1,000,000 for the renderer and multiplies it by
     * 1000 for the EGL presentation time in nanoseconds.
     */
    public long curTime;//当前处理时间
    /**
     * drawFrame presents a frame only when this is zero or less; LockedDrawTask sets it to 0.
     */
    public volatile int remainingDecoders;//待解码个数

    /**
     * Counted down after each draw posted from onFrameAvailable.
     */
    public CountDownLatch frameLatch;
    public CountDownLatch drawLatch; //无解码的主动绘制的同步锁

    public boolean cancelled = false;
    public final Object stateLock = new Object(); //最终状态锁,确保只执行一次
    public boolean finished;
    public final Object drawLock = new Object();
    /**
     * One permit, taken by both draw paths around drawFrame.
     */
    public Semaphore drawSemaphore;

    /**
     * The LooperThread created here runs every posted draw and the release task; its handler is
     * checked for null before each post.
     */
    public MediaExporter(VideoTemplate template, AudioMixer audioMixer, MediaExporterListener listener) {
        this.template = template;
        this.audioMixer = null;
        durationUs = (long) (template.duration * 1000000F);
        mainHandlerHolder = new LooperThread();
        drawSemaphore = new Semaphore(1);
        this.listener = listener;
    }

    /**
     * Everything runs under drawLock. encoderSurface, formatFilter, renderer, outputTexture, muxer
     * and at least as many frameBuffers as selected configs must be set up before the first call.
     */
    public static void drawFrame(MediaExporter exporter, SurfaceTexture surfaceTexture) {
        synchronized (exporter.drawLock) {
            Log.e(TAG, "onDraw: globalTime:" + exporter.curTime);
            final List<Integer> textures = new ArrayList<>();
            List<AnimationVideoConfig> targets = new ArrayList<>();
            // keep one config per shader and texture slot, the latest one that has started
            for (AnimationVideoConfig config : exporter.animationConfigs) { // draw 动画视频
                // Example: configs A (start 0 s) and B (start 2 s) share shader and slot; A is
                // added first, and B replaces it only once curTime >= 2,000,000, so at 1.5 s A is
                // drawn and at 2.5 s B.
                boolean contains = false;
                AnimationVideoConfig target = null;
                int clashIndex = -1;
                for (AnimationVideoConfig e : targets) {
                    if (e.shader == config.shader && e.videoTexIndex == config.videoTexIndex) {
                        contains = true;
                        clashIndex = targets.indexOf(e);
                        if (exporter.curTime >= config.start * 1000000F) {
                            target = config;
                        }
                    }
                }
                if (!contains) {  //默认为false
                    targets.add(config);
                } else {
                    if (target != null) {
                        targets.set(clashIndex, target);
                    }
                }
            }
            // Makes the encoder's EGL surface current before any GL call, so the offscreen passes
            // and the final composite use its context.
            exporter.encoderSurface.makeCurrent();
            for (int i = 0; i < targets.size(); i++) {
                // Buffer i goes with target i; each is cleared to transparent black at view size
                // before that target's video texture is drawn through formatFilter.
                GLFrameBuffer fb = exporter.frameBuffers.get(i);
                fb.bindFrameBuffer(exporter.viewWidth, exporter.viewHeight);
                GLES20.glViewport(0, 0, exporter.viewWidth, exporter.viewHeight);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                exporter.formatFilter.draw(null, null, targets.get(i).videoTextureId);
                fb.unBindFrameBuffer();
                textures.add(fb.getAttachedTexture());
                Log.e(TAG, "draw: frameBuffer id : ");
            }

            //add texture list renderer
            exporter.renderer.setTime(exporter.curTime / 1000000F);
            // Passes outputTexture and the offscreen textures, in target order, to drawWithMasks
            // after setting the time in seconds.
            exporter.renderer.drawWithMasks(exporter.outputTexture, textures);


            if (exporter.remainingDecoders <= 0) {
                // Presentation time is in nanoseconds, so curTime 33333 gives 33,333,000;
                // swapBuffers then pushes the frame to the encoder surface and signalInput tells
                // the encoder input has arrived.
                if (exporter.lastPresentationTime != exporter.curTime) {
                    exporter.encoderSurface.glCore.setPresentationTime(exporter.encoderSurface.eglSurface, exporter.curTime * 1000);
                    exporter.lastPresentationTime = exporter.curTime;
                    exporter.encoderSurface.swapBuffers();
                    exporter.muxer.videoEncoder.signalInput();
                }
            }

        }

    }

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        Log.e(TAG, "=====onFrameAvailable");

        // Latches the newest decoded image into its texture before the draw is posted.
        surfaceTexture.updateTexImage();
        Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("----------", "绘制：请求锁");
                    drawSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e("----------", "绘制：获得锁");
                // A draw failure is recorded in decodeError instead of being thrown, so the permit
                // is still released and frameLatch still counted down.
                try {
                    drawFrame(MediaExporter.this, surfaceTexture);
                }catch (Exception e){
                    Log.e("----------", "绘制：失败", e);
                    decodeError = true;
                }
                Log.e("----------", "绘制：释放锁");
                drawSemaphore.release();
                if (frameLatch != null) {
                    frameLatch.countDown();
                }
            }
        };
        Handler handler = mainHandlerHolder.handler;
        if (handler != null) {
            handler.post(drawTask);
        }
    }

    /**
     * cancelCode 0 and 2 delete the output file; the finished flag under stateLock makes this run
     * once, so later calls, whatever their code, return at once. Encoders stop first, then a
     * TaskDispatcher for this exporter is posted to the looper, then the listener, which must be
     * an ExportResultHandler, gets the code.
     */
    public final void notifyResult(int cancelCode, Object result) {

        synchronized (stateLock) {
            if (finished) return;
            finished = true;

            if (muxer != null) {
                muxer.stopEncoders(true);
                muxer = null;
            }

            TaskDispatcher releaseTask = new TaskDispatcher(this);
            Handler handler = mainHandlerHolder.handler;
            if (handler != null) {
                handler.post(releaseTask);
            }

            if (cancelCode == 2 || cancelCode == 0) {
                FileUtil.deleteFile(outputPath);
            }

            if (listener != null) {
                ((ExportResultHandler) listener).onExportFinished(cancelCode, result);
            }
        }
    }


    /**
     * Marker type; notifyResult casts it to ExportResultHandler.
     */
    public interface MediaExporterListener {
    }

}
