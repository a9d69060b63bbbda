/*
 * Hosts a SurfaceView whose drawing happens on its own Looper thread. The constructor starts that
 * thread, which builds a RenderHandler, and the surface callbacks post message codes to it. Code 0
 * creates the EGL window surface, 1 releases it, 3 redraws or rebuilds it after a change, 2
 * releases everything and ends the looper, 4 draws a given SurfaceTexture, and 5 runs one-time GL
 * setup for the attached VideoPlayerController and starts its playback. Each frame is drawn in two
 * passes: the decoded texture into the controller's frame buffer at video size, then that buffer
 * onto the window at view size.
 */
package app.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.velnoza.enhancefox.filter.FormatFilter;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.EglWindowSurface;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.GlConstants;

import util.thread.ThreadUtil;

import java.lang.ref.WeakReference;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public Renderer renderer;
    public RenderHandler handler;

    public VideoSurfaceView(Context context) {
        super(context, null, 0);
        this.getHolder().addCallback(this);
        // The render thread starts at construction, so handler may still be null when the first
        // surface callback arrives; such callbacks then send nothing.
        new Thread(this).start();
    }

    /**
     * Returns null until message 0 has run on the handler thread, and throws if handler itself is
     * not set yet.
     */
    public EglCore getGLCore() {
        return handler.glCore;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new RenderHandler(this);
        // loop() blocks until message 2 calls quit(); handler is cleared afterwards so callbacks
        // stop posting to the finished looper.
        Looper.loop();
        handler = null;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Has no methods; the drawing code casts renderer to VideoPlayerController, so any other
     * implementation fails with a ClassCastException in drawFrame and message 5.
     */
    public interface Renderer {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(0));
        Log.e("VideoSurfaceView", "surfaceCreated: " );

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(3));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("VideoSurfaceView", "surfaceDestroyed: " );
        if (handler != null) handler.sendMessage(handler.obtainMessage(1));
    }


    public static class RenderHandler extends Handler {
        /**
         * Weak so this handler does not hold the view; drawFrame and messages 0 and 3 check for a
         * cleared reference.
         */
        public WeakReference<VideoSurfaceView> surfaceRef;
        /**
         * Holds the first non-null texture passed to drawFrame; later calls with null reuse it.
         */
        public SurfaceTexture surfaceTexture;
        public EglCore glCore;
        public EglWindowSurface glContext;

        public RenderHandler(VideoSurfaceView surfaceView) {
            surfaceRef = new WeakReference<>(surfaceView);
        }

        /**
         * Needs a window surface and a texture, from either the argument or the cache; without a
         * renderer nothing is drawn or swapped.
         */
        public final void drawFrame(SurfaceTexture surfaceTexture) {
            if (glContext != null) {
                if (this.surfaceTexture != null || surfaceTexture != null) {
                    VideoSurfaceView surfaceView = this.surfaceRef.get();
                    if (surfaceView != null && surfaceView.renderer != null) {
                        if (this.surfaceTexture == null) this.surfaceTexture = surfaceTexture;
                        if (surfaceTexture == null) surfaceTexture = this.surfaceTexture;
                        // The EGL surface must be current on this thread before any GL call below.
                        glContext.makeCurrent();
                        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
                        VideoPlayerController videoPlayerController = ((VideoPlayerController) surfaceView.renderer);

                        try {
                            // Latches the newest decoded image and its transform matrix, which
                            // formatFilter uses; a RuntimeException here is ignored and drawing
                            // continues.
                            surfaceTexture.updateTexImage();
                            surfaceTexture.getTransformMatrix(videoPlayerController.frameMatrix);
                        } catch (RuntimeException re) {
                        }
                        surfaceTexture.getTimestamp();

                        int textureId = videoPlayerController.lastFrame;
                        int surfaceWidth = videoPlayerController.surfaceView.getWidth();
                        int surfaceHeight = videoPlayerController.surfaceView.getHeight();
                        Log.e("videopaly", "draw:" + textureId);

                        try {
                            if (videoPlayerController.frameBuffer != null) {
                                // Pass one renders at the video's size into the off-screen buffer,
                                // so the viewport is switched to that size.
                                videoPlayerController.frameBuffer.bindFrameBuffer(videoPlayerController.videoWidth, videoPlayerController.videoHeight);
                                GLES20.glViewport(0, 0, videoPlayerController.videoWidth, videoPlayerController.videoHeight);

                                videoPlayerController.formatFilter.draw(videoPlayerController.frameMatrix, GlConstants.IDENTITY_MATRIX, textureId);
                                videoPlayerController.frameBuffer.unBindFrameBuffer();
                                // Pass two goes to the window, so the viewport returns to the view
                                // size before the buffer's texture is drawn with the identity
                                // matrix.
                                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

                                videoPlayerController.drawer.draw(null, null, videoPlayerController.identityMatrix, videoPlayerController.frameBuffer.getAttachedTexture());
                            }
                        } catch (NullPointerException e) {
                        }
                        // Swaps even when a pass was skipped by the caught NullPointerException.
                        glContext.swapBuffers();
                    }
                }
            }
        }

        /**
         * Releases only the window surface; glCore is kept so message 0 or 3 can attach a new
         * surface to the same EGL core.
         */
        public final void releaseContext() {
            Log.e("VideoSurfaceView", "releaseContext: "  );

            if (glContext != null) {
                glContext.release();
                glContext = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    VideoSurfaceView video = this.surfaceRef.get();
                    if (video == null) {
                        ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", Toast.LENGTH_SHORT);
                        break;
                    }
                    // glCore is made once and kept across surface recreations; only message 2
                    // releases it.
                    if (glCore == null) glCore = new EglCore(null, 1);
                    try {
                        // If this throws, glContext keeps its earlier value and nothing is made
                        // current.
                        glContext = new EglWindowSurface(glCore, video.getHolder().getSurface(), false);
                    } catch (Exception e) {
                        break;
                    }
                    glContext.makeCurrent();
                    break;
                }
                case 1:
                    releaseContext();
                    break;
                case 2:
                    // Full teardown in order: window surface, then EGL core, then the looper,
                    // whose exit lets run() clear handler.
                    releaseContext();
                    if (glCore != null) {
                        glCore.release();
                        glCore = null;
                    }
                    Looper.myLooper().quit();
                    break;
                case 3: {
                    VideoSurfaceView surfaceView = this.surfaceRef.get();
                    if (surfaceView == null) {
                        ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", Toast.LENGTH_SHORT);
                    } else if (glContext != null && glContext.surface == surfaceView.getHolder().getSurface()) {
                        drawFrame(null);
                        drawFrame(null);
                    } else {
                        // The Surface object has changed, so the old window surface is dropped and
                        // the new one is bound before drawing.
                        if (glContext != null) {
                            glContext.release();
                            glContext = null;
                        }
                        try {
                            glContext = new EglWindowSurface(glCore, surfaceView.getHolder().getSurface(), false);
                        } catch (Exception e) {
                            // On failure glContext stays null, so later drawFrame calls do nothing
                            // until message 0 or 3 succeeds.
                            releaseContext();
                            break;
                        }
                        drawFrame(null);
                    }
                    break;
                }
                case 4: {
                    // msg.obj must be a SurfaceTexture or the cast throws.
                    SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;

                    drawFrame(surfaceTexture);
                    break;
                }
                case 5: {
                    VideoSurfaceView surfaceView = this.surfaceRef.get();
                    // Unlike the other messages, this one does not check the weak reference or the
                    // renderer type.
                    final VideoPlayerController renderer = (VideoPlayerController) surfaceView.renderer;
                    // drawer doubles as the set-up-once flag, so a second message 5 does nothing.
                    if (renderer.drawer == null) {
                        Log.e("VideoPlayerController", "onGLSurfaceCreated: " + 1);
                        renderer.drawer = new TextureDrawer();
                        float[] color = renderer.drawer.scratch;
                        // 255 / 255.0F is 1.0, so the first three scratch entries are set to 1.0.
                        float channel = 255 / 255.0F;
                        color[0] = channel;
                        color[1] = channel;
                        color[2] = channel;
                        renderer.formatFilter = new FormatFilter();
                        renderer.frameBuffer = new GLFrameBuffer();
                        // The external texture the decoder is prepared with; drawFrame reads it
                        // back as lastFrame.
                        renderer.lastFrame = GlConstants.createOesTexture();
                        try {
                            // Polls every 10 ms until duration is non-zero, blocking this render
                            // thread and its message queue meanwhile.
                            while (renderer.duration == 0) {
                                Thread.sleep(10);
                            }
                            renderer.videoDecoder.prepare(renderer.lastFrame, renderer);
                            SurfaceTexture surfaceTexture = renderer.videoDecoder.surfaceTexture;
                            Handler targetHandler = renderer.surfaceView.handler;
                            if (targetHandler != null)
                                targetHandler.sendMessage(targetHandler.obtainMessage(4, surfaceTexture));
                            ThreadUtil.executor.execute(renderer.playbackLoop);
                        } catch (Exception e) {
                            // Any setup failure, including an interrupted sleep, shows up only as
                            // two toasts; drawer is already set, so setup is not retried.
                            ToastUtil.showToastWithDuration(e.toString(), Toast.LENGTH_SHORT);
                            ToastUtil.showToastWithDuration("Can't find a decoder for this video", Toast.LENGTH_SHORT);
                        }
                    }
                    break;

                }

            }
        }
    }
}
