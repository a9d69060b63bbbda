/*
 * A TextureView that renders with EGL on its own HandlerThread. Surface lifecycle callbacks and
 * the public request methods run on the caller's thread and only queue messages. RenderHandler
 * handles them on the GL thread, keeping the EglCore and window surfaces and calling the Renderer.
 * When a surface becomes available, context creation is queued before surface recreation, so the
 * context exists first. Draw requests are coalesced so only the latest is pending. MSG_QUIT
 * releases the surface and core and stops the thread, and nothing queued after it is handled.
 */
package com.velnoza.enhancefox.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import app.gl.EglCore;
import com.velnoza.enhancefox.util.ToastUtil;

import java.lang.ref.WeakReference;


/**
 * 在独立的 GL 线程中通过 GLCore 进行渲染的 TextureView
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Message codes that handleMessage switches on, so each value must stay distinct.
     */
    private static final int MSG_CREATE_GL_CONTEXT = 0;
    private static final int MSG_RELEASE_GL_CONTEXT = 1;
    private static final int MSG_QUIT = 2;
    private static final int MSG_RECREATE_GL_SURFACE = 3;
    private static final int MSG_DRAW_TEXTURE = 4;// 执行渲染
    private static final int MSG_ATTACH_SURFACE = 5;
    private static final int MSG_REQUEST_RENDER = 6;// 在附加的 surface 上渲染一帧

    private static final int MSG_POST_RUNNABLE = 7;// 在 GL 线程执行 msg.obj 中的 Runnable

    ///>>运行在 GlThread 上的消息处理 Handler
    public RenderHandler renderHandler;
    public Surface surface;

    public Renderer renderer;
    /**
     * Volatile because the setter writes it on the caller's thread while renderTexture reads and
     * clears it on the GL thread. Setting it skips exactly one swap.
     */
    public volatile boolean stopSwapBuffer = false;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The thread starts here, so renderHandler is usable from construction on, and its looper
        // stops only when MSG_QUIT is handled.
        HandlerThread glThread = new HandlerThread("GlThread");
        glThread.start();
        renderHandler = new RenderHandler(glThread.getLooper(), this);

        // TextureView 设为非不透明
        setOpaque(false);

        // 监听 SurfaceTexture 的生命周期回调
        setSurfaceTextureListener(this);
    }

    /**
     * 退出GLThread 工作
     */
    public void quitRenderThread() {
        // Queued behind any pending messages, so earlier requests still run before teardown.
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_QUIT));
        }
    }

    /**
     * 在 GLThread 中执行一次渲染工作
     */
    public void requestRender() {
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_REQUEST_RENDER));
        }
    }

    /**
     * 在 GL 线程中绘制一次 SurfaceTexture 的内容
     */
    public void updateTexture(SurfaceTexture surfaceTexture) {
        if (renderHandler != null) {
            // 先移除尚未处理的绘制消息
            renderHandler.removeMessages(MSG_DRAW_TEXTURE);

            // 再发送带有 surfaceTexture 的新绘制消息
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_DRAW_TEXTURE, surfaceTexture));
        }
    }

    public void postOnGlThread(Runnable runnable, long delayed) {
        // A negative delay becomes 1 ms, while zero is passed through unchanged.
        if (delayed < 0) {
            delayed = 1;
        }

        if (renderHandler != null) {
            renderHandler.postDelayed(runnable, delayed);
        }
    }

    public EglCore getGLCore() {
        // Read from another thread, this is null before MSG_CREATE_GL_CONTEXT is handled and after
        // MSG_QUIT.
        return renderHandler.glCore;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureAvailable: " + width + "," + height);
        // The GL thread later reads this Surface through getSurface to build the window surface.
        surface = new Surface(surfaceTexture);
        if (renderHandler != null) {
            /// 创建 GLContext，并在 GLHandler 的线程中执行
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_CREATE_GL_CONTEXT));
        }
        // createGlContext already builds a window surface for this same Surface, so
        // recreateGlSurface then takes its same-surface branch and only swaps and redraws.
        if (renderHandler != null) {
            /// 重新创建 GL Surface
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_RECREATE_GL_SURFACE));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureSizeChanged: " + width + "," + height);

        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_RECREATE_GL_SURFACE));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // 在 GL 线程释放窗口 surface
        if (renderHandler != null) {
            // Releases the Surface and window surface but keeps glCore, so a later
            // onSurfaceTextureAvailable reuses the existing context.
            renderHandler.sendMessage(renderHandler.obtainMessage(MSG_RELEASE_GL_CONTEXT));
        }
        Log.e("VideoTextureView", "onSurfaceTextureDestroyed: ");
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Read on the GL thread. A renderer set after the context was created misses onContextCreated.
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setStopSwapBuffer(boolean stopSwapBuffer) {
        this.stopSwapBuffer = stopSwapBuffer;
    }

    /**
     * Holds the view through a WeakReference so the thread does not keep it alive. Each method
     * returns early once the view is gone.
     */
    public static class RenderHandler extends Handler {
        public EglCore glCore;

        /// 绑定到 TextureView 的 Surface 的窗口 surface
        public EglWindowSurface eglWindowSurface;
        /// 通过 MSG_ATTACH_SURFACE 附加的窗口 surface
        public EglWindowSurface pendingEglSurface;

        /**
         * Remembers the first non-null texture, and later draws passed null reuse it.
         */
        public SurfaceTexture surfaceTexture;

        public WeakReference<VideoTextureView> viewRef;

        public RenderHandler(Looper looper, VideoTextureView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        public final void createGlContext() {
            VideoTextureView textureView = viewRef.get();
            if (textureView == null) {
                ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", Toast.LENGTH_SHORT);
                return;
            }

            if (glCore == null) {
                // Created once and reused across surface recreations until MSG_QUIT clears it.
                glCore = new EglCore(null, 1);
            }


            if (eglWindowSurface == null) {
                try {
                    //创建 TextureView 的 Surface 对应的 EglWindowSurface
                    eglWindowSurface = new EglWindowSurface(glCore, textureView.getSurface(), false);
                } catch (Exception e) {
                    Log.e("VideoTextureView", "createContext: ", e);
                    return;
                }
                // Made current before onContextCreated, so the renderer's GL setup runs against
                // this context.
                eglWindowSurface.makeCurrent();
            }

            if (textureView.renderer != null) {
                textureView.renderer.onContextCreated(glCore);
            }
        }

        // 为传入的 Surface 创建附加的窗口 surface
        public final void attachSurface(Surface eglSurface) {
            // Only one attached surface is kept, and any older one is released first. If glCore is
            // still null, none is created.
            if (pendingEglSurface != null) {
                pendingEglSurface.release();
                pendingEglSurface = null;
            }
            if (glCore != null) {
                try {
                    //为传入的 Surface 创建 EglWindowSurface
                    pendingEglSurface = new EglWindowSurface(glCore, eglSurface, false);
                } catch (Exception e) {
                    Log.e("VideoTextureView", "createContext: ", e);
                    return;
                }
            }
        }

        // 发起 SurfaceTexture 绘制
        public final void renderTexture(SurfaceTexture surfaceTexture) {
            // With no window surface, or no texture ever supplied, nothing is drawn. If a window
            // surface exists, its buffers are still swapped.
            if (eglWindowSurface == null || (this.surfaceTexture == null && surfaceTexture == null)) {
                if (eglWindowSurface != null) {
                    eglWindowSurface.swapBuffers();
                }
                return;
            }

            VideoTextureView textureView = viewRef.get();
            if (textureView == null || textureView.renderer == null) {
                return;
            }

            // For example, a first draw with texture T stores T, and a later renderTexture(null)
            // draws T again.
            if (this.surfaceTexture == null) {
                this.surfaceTexture = surfaceTexture;
            }
            // 未传入时使用已保存的 SurfaceTexture
            if (surfaceTexture == null) {
                surfaceTexture = this.surfaceTexture;
            }

            //画面渲染
            EglWindowSurface eglWindowSurface = this.eglWindowSurface;
            // Needed because renderPendingSurface may have left the attached surface current.
            eglWindowSurface.makeCurrent();
            //视口设置
            GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
            //调用 renderer 绘制画面
            textureView.renderer.drawTexture(surfaceTexture);
            //双缓冲区交换数据
            if (textureView.stopSwapBuffer) {
                // Clearing the flag here makes it one-shot, so the next draw swaps again.
                textureView.stopSwapBuffer = false;
            } else {
                eglWindowSurface.swapBuffers();
            }
        }

        // 在附加的 surface 上绘制一帧
        public final void renderPendingSurface() {
            if (pendingEglSurface == null) {
                if (pendingEglSurface != null) {
                    pendingEglSurface.swapBuffers();
                }
                return;
            }

            VideoTextureView textureView = viewRef.get();
            if (textureView == null || textureView.renderer == null) {
                return;
            }

            // Leaves the attached surface current until the next renderTexture switches back.
            pendingEglSurface.makeCurrent();
            textureView.renderer.onDrawFrame();
            pendingEglSurface.swapBuffers();
        }

        /**
         * Surface 或尺寸变化时重新创建窗口 surface
         */
        public final void recreateGlSurface() {
            VideoTextureView textureView = viewRef.get();
            if (textureView == null) {
                ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", Toast.LENGTH_SHORT);
                return;
            }

            if (textureView.renderer != null) {
                // The renderer hears the new size before either branch below, even when the
                // Surface is unchanged.
                textureView.renderer.onSurfaceSizeChanged(textureView.getWidth(), textureView.getHeight());
            }

            // Same Surface means only the size changed, so the existing window surface is kept and
            // redrawn with the stored texture.
            if (eglWindowSurface != null && eglWindowSurface.surface == textureView.getSurface()) {
                eglWindowSurface.swapBuffers();
                renderTexture(null);
                renderTexture(null);
                return;
            }
            if (eglWindowSurface != null) {
                // A different Surface, or none yet, makes the old window surface stale, so it is
                // released before a new one is built. If building fails, eglWindowSurface stays
                // null and later draws only return.
                eglWindowSurface.release();
                eglWindowSurface = null;
            }
            try {
                eglWindowSurface = new EglWindowSurface(glCore, textureView.getSurface(), false);
            } catch (Exception e) {
                Log.e("VideoTextureView", "recreateGLSurface: ", e);
                return;
            }
            renderTexture(null);
        }

        public final void releaseGlSurface() {
            VideoTextureView textureView = viewRef.get();
            if (textureView != null && textureView.getSurface() != null) {
                // The surface field is not cleared here; the next onSurfaceTextureAvailable
                // replaces it.
                textureView.getSurface().release();
            }

            if (eglWindowSurface != null) {
                eglWindowSurface.release();
                eglWindowSurface = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Catching both Exception and Error keeps one failing message from ending the GL
            // thread's loop.
            try {
                switch (msg.what) {
                    case MSG_CREATE_GL_CONTEXT: {
                        createGlContext();
                        break;
                    }
                    case MSG_RECREATE_GL_SURFACE: {
                        recreateGlSurface();
                        break;
                    }
                    case MSG_DRAW_TEXTURE: {
                        SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                        renderTexture(surfaceTexture);
                        break;
                    }
                    case MSG_ATTACH_SURFACE: {
                        Surface eglSurface = (Surface) msg.obj;
                        attachSurface(eglSurface);
                        break;
                    }
                    case MSG_POST_RUNNABLE: {
                        Runnable runnable = (Runnable) msg.obj;
                        runnable.run();
                        break;
                    }
                    case MSG_RELEASE_GL_CONTEXT: {
                        releaseGlSurface();
                        break;
                    }
                    case MSG_REQUEST_RENDER: {
                        renderPendingSurface();
                        break;
                    }
                    case MSG_QUIT: {
                        // Surfaces are released before the core, and the looper stops last,
                        // because the core must still exist when they are released.
                        releaseGlSurface();
                        if (glCore != null) {
                            glCore.release();
                            glCore = null;
                        }
                        Looper.myLooper().quit();
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("OPENGL-EXP", "handleMessage: " + e.getMessage());
            } catch (Error e) {
                Log.e("OPENGL-ERR", "handleMessage: " + e.getMessage());
            }
        }
    }


    /**
     * Every callback runs on the GL thread. onContextCreated runs once the window surface is
     * current, onSurfaceSizeChanged on each surface recreation, drawTexture for texture draws and
     * onDrawFrame for attached-surface renders.
     */
    public interface Renderer {
        void onContextCreated(EglCore core);
        void onSurfaceSizeChanged(int width, int height);
        void onDrawFrame();
        void drawTexture(SurfaceTexture surfaceTexture);
    }

}
