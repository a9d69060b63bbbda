/*
 * Renders video frames into a TextureView on its own looper thread, which owns the EGL context.
 * The view's surface callbacks, frame posts and detach become messages for RenderHandler;
 * callbacks that arrive before the thread has built its handler are queued in pendingTasks and run
 * once it exists. RenderHandler creates the EGL core and window surface and hands them to the
 * renderer, cast to VideoPlayer, for init, drawing and release. On MSG_UPDATE_TEXS it rebuilds the
 * player's filter chain, textures and mask-video decoders from the player's template, and
 * destroying the shared surface releases everything and quits the looper, ending the thread.
 */
package app.gl2;

import exportTexture.FilterChain;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.EglWindowSurface;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.GlConstants;

import app.billing.VideoExportManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.init.OutputListener;

import app.video.VideoDecoder;
import app.video.VideoPlayer;

import app.gpu.TextureLoader;

public class LooperVideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {
    /**
     * Declares no methods; every use in RenderHandler casts the renderer to VideoPlayer, so
     * setRenderer must be given a VideoPlayer or a ClassCastException is thrown on the render
     * thread.
     */
    public interface Renderer {

    }

    public Renderer renderer;
    /**
     * Created in onSurfaceTextureAvailable from the view's SurfaceTexture and read by the handler
     * through getSurface() to build the EGL window surface.
     */
    public Surface surface;

    /**
     * Runs on the looper prepared in run(), so all EGL and GLES calls happen on that one thread.
     * The view is held weakly, and each message fetches it again and returns early if it is gone.
     */
    public static class RenderHandler extends Handler {
        public EglCore glCore;
        public EglWindowSurface eglSurface;
        public WeakReference<LooperVideoTextureView> viewRef;
        /**
         * Set only after the window surface is current and the player has been initialised;
         * drawFrame does nothing until then, and releaseGl clears it.
         */
        public boolean glReady = false;
        /**
         * Caches the first SurfaceTexture posted with MSG_ON_DRAW_FRAME.
         */
        public SurfaceTexture surfaceTexture;

        public RenderHandler(LooperVideoTextureView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LooperVideoTextureView view;
            switch (msg.what) {
                case MSG_CREATE_WINDOW_SURFACE:
                    // A second create request while GL is live is ignored, so repeated
                    // availability callbacks do not rebuild the context.
                    if (glReady) {
                        return;
                    }
                    view = viewRef.get();
                    if (view == null || view.renderer == null) {
                        Log.e("VideoTextureView", "create gl context fail because surfaceView weak ref is null");
                        return;
                    }

                    //创建一个gl对象
                    if (glCore == null) {
                        glCore = new EglCore(null, 1);
                    }

                    // If the window surface cannot be built, the message returns with glReady
                    // still false, so a later create message can try again.
                    try {
                        eglSurface = new EglWindowSurface(glCore, view.getSurface(), false);
                    } catch (Exception e) {
                        return;
                    }
                    // The context must be current before init so the player's GL objects are
                    // created in this context.
                    eglSurface.makeCurrent();

                    //相当于回调onSurfaceCreated
                    ((VideoPlayer) view.renderer).init(glCore);
                    glReady = true;
                    break;
                case MSG_LINK_CPP_DRAW_FRAME:
                    ((VideoPlayer) viewRef.get().renderer).init(glCore);
                    Log.e("GlSurfaceCreate11111", "eglcreate: 444444");
                    break;
                case MSG_SIZE_CHANGED:
                    view = viewRef.get();
                    if (view == null) {
                        Log.e("VideoTextureView", "create gl context fail because surfaceView weak ref is null");
                        return;
                    }

                    //draw
                    if (eglSurface == null || eglSurface.surface != view.getSurface()) {
                        if (eglSurface != null) {
                            eglSurface.release();
                            eglSurface = null;
                        }

                        try {
                            eglSurface = new EglWindowSurface(glCore, view.getSurface(), false);
                        } catch (Exception e) {
                            // On failure releaseGl tears down the core and the player state as
                            // well, so rendering stays off until a new create message arrives.
                            releaseGl();
                            return;
                        }
                        drawFrame();
                    } else {
                        // With an unchanged surface two frames are drawn and swapped back to back.
                        drawFrame();
                        drawFrame();
                    }
                    break;
                case MSG_ON_DRAW_FRAME:
                    Object o = msg.obj;
                    // A null obj fails instanceof as well, so posts without a SurfaceTexture take
                    // the plain drawFrame path.
                    if (o instanceof SurfaceTexture) {
                        SurfaceTexture st = (SurfaceTexture) o;

                        if (eglSurface != null && (surfaceTexture != null || st != null)) {
                            view = viewRef.get();
                            if (view == null || view.renderer == null) {
                                return;
                            }
                            if(surfaceTexture == null){
                                surfaceTexture = st;
                            }
                            if(st == null){
                                st = surfaceTexture;
                            }

                            eglSurface.makeCurrent();
                            // The viewport follows the view's current size on every frame, so
                            // resizes need no extra GL state here.
                            GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());

                            VideoPlayer player = (VideoPlayer) view.renderer;
                            try {
                                // Latches the newest decoded frame into the texture bound to this
                                // SurfaceTexture before the player samples it; any failure is only
                                // logged and the buffer is still swapped.
                                st.updateTexImage();
                                // size values are not used here
                                player.view.getWidth();
                                player.view.getHeight();
                                player.renderFrame();
                            } catch (Exception e) {
                                Log.e("VideoPlayer", "onDrawFraHasVideo: " + e);
                            }

                            eglSurface.swapBuffers();
                        }
                    } else {
                        drawFrame();
                    }
                    break;
                case MSG_DESTROY_WINDOW_SURFACE:
                    releaseGl();
                    break;
                // Full shutdown: releaseGl frees the surface, the player and the core, then
                // quitting the looper lets run() return and clear the handler field.
                case MSG_DESTROY_GL_SHARED_SURFACE:
                    releaseGl();
                    if (glCore != null) {
                        glCore.release();
                        glCore = null;
                    }
                    Looper.myLooper().quit();
                    break;
                case MSG_UPDATE_TEXS:
                    VideoPlayer videoTemplatePlayer = (VideoPlayer) viewRef.get().renderer;
                    // Deletes each mask video's GL texture and marks it -1 before the list is
                    // replaced, so no texture from the previous template survives.
                    if (videoTemplatePlayer.videoConfigs != null) {
                        for (AnimationVideoConfig video : videoTemplatePlayer.videoConfigs) {
                            if (video.videoTextureId != -1) {
                                GLES20.glDeleteTextures(1, new int[]{video.videoTextureId}, 0);
                                video.videoTextureId = -1;
                            }
                        }
                        videoTemplatePlayer.videoConfigs = null;
                    }
                    // Mask configs are taken only from a non-empty video list; otherwise
                    // videoConfigs stays null and no decoders are created below.
                    if (videoTemplatePlayer.template.videos != null && videoTemplatePlayer.template.videos.size() > 0) {
                        videoTemplatePlayer.videoConfigs = videoTemplatePlayer.template.videos;
                    }

                    //创建背景图
                    if (videoTemplatePlayer.textureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{videoTemplatePlayer.textureId}, 0);
                        videoTemplatePlayer.textureId = -1;
                    }

                    //创建滤镜
                    if (videoTemplatePlayer.filterChain != null) {
                        videoTemplatePlayer.filterChain.release();
                    }
                    // Frame buffers are destroyed and the list cleared before rebuilding, so
                    // frameBuffers ends up with one entry per mask video.
                    for (GLFrameBuffer frameBuffer : videoTemplatePlayer.frameBuffers) {
                        frameBuffer.destroyFrameBuffer();
                    }
                    videoTemplatePlayer.frameBuffers.clear();

                    List<Shader> shaders;
                    if (videoTemplatePlayer.template != null && videoTemplatePlayer.template.shaders != null && videoTemplatePlayer.template.shaders.size() > 0) {
                        shaders = videoTemplatePlayer.template.shaders;
                        List<GlFilter> filters = new ArrayList<>();
                        for (int i = 0; i < shaders.size(); i++) {
                            Shader shader = shaders.get(i);
                            GlFilter glFilter;

                            // Enhance templates use a transform filter seeded from the
                            // VideoExportManager singleton's face angle, centre, scale and
                            // offsets.
                            if (videoTemplatePlayer.template.isEnhance) {
                                GlTransformFilter glTran = new GlTransformFilter(FileUtils.readText("video/shader/" + shader.name), videoTemplatePlayer.template.shaderMode);
                                glFilter = glTran;
                                glTran.angleEnabled = videoTemplatePlayer.template.isFaceRotate;
                                glTran.angle = VideoExportManager.getInstance().angle;
                                glTran.centerX = VideoExportManager.getInstance().faceX;
                                glTran.centerY = VideoExportManager.getInstance().faceY;
                                glTran.scale = VideoExportManager.getInstance().scale;
                                glTran.translationX = VideoExportManager.getInstance().offsetX;
                                glTran.translationY = VideoExportManager.getInstance().offsetY;
                            } else {
                                glFilter = new GlFilter(FileUtils.readText("video/shader/" + shader.name), videoTemplatePlayer.template.shaderMode);
                            }

                            // Filter time is the source duration divided by 1,000,000; for example
                            // 5,000,000 gives 5.0.
                            glFilter.time = videoTemplatePlayer.videoSource.getDuration() / 1000000f;

                            for (int j = 0; j < shader.textures.size(); j++) {
                                Texture shaderTexture = shader.textures.get(j);
                                // A texture counts as an image unless its image field is empty and
                                // its type is "video" (any case); only that combination takes the
                                // video branch.
                                if (!TextUtils.isEmpty(shaderTexture.image) || !"video".equalsIgnoreCase(shaderTexture.type)) {
                                    int texId;
                                    // The first texture of the first shader becomes the player's
                                    // background textureId on unit 0 with uniform index 1. Other
                                    // image textures go to slot j+1 for shader 0 and j+2 for later
                                    // shaders; for example shader 0, j=1 uses slot 2, and shader
                                    // 1, j=0 also uses slot 2.
                                    if (i == 0 && j == 0) {
                                        int index = j + 1;
                                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                        videoTemplatePlayer.textureId = TextureLoader.loadTexture(shaderTexture.bitmap, -1, false);
                                        glFilter.setUniformArray(shaderTexture.p, index);
                                    } else {
                                        if (i == 0) {
                                            texId = TextureLoader.loadTexture(shaderTexture.bitmap, -1, false);
                                            glFilter.setExtraTexture(texId, j + 1);
                                            float[] position = shaderTexture.p;
                                            glFilter.setUniformArray(position, j + 1);
                                        } else {
                                            texId = TextureLoader.loadTexture(shaderTexture.bitmap, -1, false);
                                            glFilter.setExtraTexture(texId, j + 2);
                                            float[] position = shaderTexture.p;
                                            glFilter.setUniformArray(position, j + 2);
                                        }
                                    }
                                } else {
                                    // Video inputs load no bitmap; they reserve the same j+1 or
                                    // j+2 slot and get a fixed five-value uniform array instead of
                                    // the texture's own p.
                                    glFilter.hasVideo = true;
                                    if (i == 0) {
                                        glFilter.addExtraTextureId(j + 1);
                                        glFilter.setUniformArray(new float[]{1f, 1f, 0.5f, 0.5f, 0}, j + 1);
                                    } else {
                                        glFilter.addExtraTextureId(j + 2);
                                        glFilter.setUniformArray(new float[]{1f, 1f, 0.5f, 0.5f, 0}, j + 2);
                                    }
                                }
                            }
                            filters.add(glFilter);
                        }
                        videoTemplatePlayer.filterChain = new FilterChain(filters, 3);
                        // The chain is sized to the player's view, so it is rebuilt at the current
                        // size on each texture update.
                        videoTemplatePlayer.filterChain.setSize(videoTemplatePlayer.view.getWidth(), videoTemplatePlayer.view.getHeight());

                        videoTemplatePlayer.maskVideos = new ArrayList<>();
                        // Starting value of 20,000 is lowered to the shortest mask frame duration
                        // below, so the player steps at the fastest mask rate or every 20,000
                        // units, whichever is shorter.
                        videoTemplatePlayer.frameDuration = 1000 * 20;
                        if (videoTemplatePlayer.videoConfigs != null && videoTemplatePlayer.videoConfigs.size() > 0) {
                            try {
                                for (int n = 0; n < videoTemplatePlayer.videoConfigs.size(); n++) {
                                    // Mask files are resolved under the app's external files
                                    // directory in video/mask_video/, by the name in each config.
                                    String videoPath = BaseApplication.appContext.getExternalFilesDir(null) + File.separator + "video/mask_video/" + videoTemplatePlayer.videoConfigs.get(n).video;
                                    videoTemplatePlayer.videoConfigs.get(n).videoTextureId = GlConstants.createTextureId();
                                    VideoDecoder videoDecoder = new VideoDecoder(videoPath, OutputListener.ALT_LISTENER);
                                    videoTemplatePlayer.maskVideos.add(videoDecoder);
                                    MediaFormat format = videoDecoder.source.format;
                                    // Falls back to 24 when the format has no frame rate;
                                    // 1,000,000 / 24 = 41,666, while 60 gives 16,666, which is
                                    // below 20,000 and becomes the new frameDuration.
                                    int frameRate = 24;
                                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                                    }
                                    videoTemplatePlayer.frameBuffers.add(new GLFrameBuffer());
                                    long frameDuration = 1000000 / frameRate;
                                    videoTemplatePlayer.frameDurations.add(frameDuration);
                                    if (frameDuration < videoTemplatePlayer.frameDuration) {
                                        videoTemplatePlayer.frameDuration = frameDuration;
                                    }
                                    // MediaFormat durations are in microseconds, matching the
                                    // 1,000,000-based frame durations.
                                    long duration = format.getLong(MediaFormat.KEY_DURATION);
                                    videoTemplatePlayer.durations.add(duration);
                                    // A failure to attach, seek or decode the first frame of one
                                    // mask is only printed; the decoder and its list entries stay
                                    // and the loop moves on.
                                    try {
                                        videoDecoder.attachSurface(videoTemplatePlayer.videoConfigs.get(n).videoTextureId, videoTemplatePlayer);
                                        videoDecoder.seekTo(0);
                                        videoDecoder.decodeNextFrame();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Reached only after every config has been set up; an exception in
                                // setup skips it and calls notifyRender instead, as does the case
                                // with no masks.
                                videoTemplatePlayer.createMaskTasks();
                            } catch (Exception e) {
                                e.printStackTrace();
                                videoTemplatePlayer.notifyRender();
                            }
                        } else {
                            videoTemplatePlayer.notifyRender();
                        }
                    }

                    // Set even when the template has no shaders and nothing was rebuilt.
                    videoTemplatePlayer.initialized = true;
                    Log.e("VideoTextureView", "handleMessage: update texs");
                    break;
            }
        }

        /**
         * Order matters: the window surface goes first, then the player frees its GL resources
         * with the core still valid, then the core itself.
         */
        public final void releaseGl() {
            if (eglSurface != null) {
                eglSurface.release();
                eglSurface = null;
            }

            LooperVideoTextureView textureView = viewRef.get();
            if (textureView != null && textureView.renderer != null) {
                ((VideoPlayer) textureView.renderer).release(glCore);
            }
            if (glCore != null) {
                glCore.release();
                glCore = null;
            }
            glReady = false;
        }

        /**
         * Skipped until MSG_CREATE_WINDOW_SURFACE has finished; each call makes the surface
         * current, sets the viewport to the view size, renders one frame and swaps.
         */
        public final void drawFrame() {
            if (glReady && eglSurface != null) {
                LooperVideoTextureView view = viewRef.get();
                if (view == null || view.renderer == null) {
                    return;
                }

                eglSurface.makeCurrent();
                GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());
                ((VideoPlayer) view.renderer).renderFrame();
                eglSurface.swapBuffers();
            }
        }
    }

    /**
     * Guards the handoff between the UI thread and the render thread; its lock is held both while
     * checking handler in the surface callbacks and while creating the handler and draining tasks,
     * so no callback is lost.
     */
    public final List<Runnable> pendingTasks;
    public RenderHandler handler;

    public LooperVideoTextureView(Context context) {
        super(context, null, 0);
        pendingTasks = new ArrayList<>();
        setSurfaceTextureListener(this);
        // The render thread starts at construction, so surface callbacks may arrive before or
        // after its handler exists.
        new Thread(this).start();
    }

    public void postFrame(SurfaceTexture surfaceTexture) {
        // Frames posted before the handler exists or after the looper has quit are dropped.
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_ON_DRAW_FRAME);
            msg.obj = surfaceTexture;
            handler.sendMessage(msg);
        }
    }

    public EglCore getGLCore() {
        return handler.glCore;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (handler != null) {
                // Drops any queued draws and updates so shutdown runs next and no work is done on
                // a view being torn down.
                handler.removeCallbacksAndMessages(null);
                Message msg = handler.obtainMessage(MSG_DESTROY_GL_SHARED_SURFACE);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);

        synchronized (pendingTasks) {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_CREATE_WINDOW_SURFACE);
                handler.sendMessage(msg);
            } else {
                // Queued for run() to execute once the handler has been created.
                pendingTasks.add(new HandlerMessageTask(this, 0));
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (pendingTasks) {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_SIZE_CHANGED);
                handler.sendMessage(msg);
            } else {
                pendingTasks.add(new HandlerMessageTask(this, 1));
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_DESTROY_WINDOW_SURFACE);
                handler.sendMessage(msg);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The Surface is released here on the UI thread right after the destroy message is posted,
        // not after the render thread handles it.
        if (surface != null) {
            surface.release();
        }
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created and queued tasks run while holding the lock, so a callback racing
        // with startup either sees the handler or gets its task drained here.
        synchronized (pendingTasks) {
            handler = new RenderHandler(this);
            Iterator<Runnable> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                Runnable task = iterator.next();
                task.run();
                iterator.remove();
            }
        }
        // Blocks until MSG_DESTROY_GL_SHARED_SURFACE quits the looper; clearing handler afterwards
        // makes later postFrame calls no-ops.
        Looper.loop();
        handler = null;
    }

    /**
     * Message codes for RenderHandler.handleMessage; 5 is the link message and 6 is the texture
     * update.
     */
    private static final int MSG_CREATE_WINDOW_SURFACE = 0;
    private static final int MSG_DESTROY_WINDOW_SURFACE = 1;
    private static final int MSG_DESTROY_GL_SHARED_SURFACE = 2;
    public static final int MSG_SIZE_CHANGED = 3;
    public static final int MSG_ON_DRAW_FRAME = 4;
    public static final int MSG_UPDATE_TEXS = 6;
    private static final int MSG_LINK_CPP_DRAW_FRAME = 5;

    /**
     * Must be called before the surface becomes available, since window-surface creation is
     * skipped while renderer is null.
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }
}
