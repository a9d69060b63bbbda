/*
 * Drives a YUV decoder to target timestamps and coordinates with the GL render thread that draws
 * each decoded frame. decodeNormal, decodePost and decodePre decode until the decoder call returns
 * 3. They then block on the decodeDone monitor until FrameSyncTask sets the flag and notifies; on
 * an exception or a result of 2 they return early. frameSlots starts with two permits and gets one
 * back on each early return and at the end of each FrameSyncTask run. ReleaseTask type 1 frees the
 * GL objects created in the constructor, and postToRender routes tasks onto the render thread.
 */
package video.render;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import app.state.RenderState;
import app.video3.FrameTimeListener;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import app.gl.EglCore;
import gl.RgbToGrayFilter;
import app.egl.RenderThread;
import shader.BlendProgram;
import shader.OpticalFlowProgram;
import shader.TextureProgram;
import video.decode.YuvDecoder;

import java.util.concurrent.Semaphore;

public class VideoDecoder {
    /**
     * Once set, the decode loops exit and skip the wait on decodeDone.
     */
    public volatile boolean stopped;
    public YuvDecoder decoder;
    public boolean seekPending;
    public int videoWidth;
    public int videoHeight;
    public EGLSurface eglSurface;
    public long lastRenderTime;
    public long targetTime;
    public boolean decodingActive;
    public long lastPts = -1L;
    public boolean flagUnused = false;
    public SeekCallback seekCallback;
    public FrameTimeListener listener;
    /**
     * FrameSyncTask handles 0 and 1 specially; the initial -1 matches neither.
     */
    public int rotation = -1;
    public final Semaphore frameSlots = new Semaphore(2);
    public final Semaphore decodeLock = new Semaphore(1);
    public volatile boolean ready = false;
    public volatile long pendingPts = -1;
    public volatile long lastSeenPts = -1;
    /**
     * A one-element array that serves both as the monitor and as the frame-drawn flag, so the flag
     * is read and written under the lock used for wait and notify.
     */
    public final boolean[] decodeDone = new boolean[]{false};
    /**
     * A 4x4 matrix filled by getTransformMatrix in FrameSyncTask.
     */
    public final float[] transformMatrix;
    public int textureId;
    public OpticalFlowObj opticalFlow;
    public final RenderState glState;
    public OpticalFlowProgram yTexture;
    public BlendProgram uvTexture;
    public TextureProgram wProgram;
    public RgbToGrayFilter frameTransfer;
    public TextureProgram yProgram;
    public EglCore eglCore;
    public final RenderThread renderThread;
    public RenderThread seekThread;

    /**
     * Needs a current GL context on the calling thread: the EglCore shares the current context,
     * and the texture calls below use it.
     */
    public VideoDecoder() {
        this.transformMatrix = new float[16];
        this.opticalFlow = new OpticalFlowObj();
        this.glState = new RenderState();
        this.yTexture = new OpticalFlowProgram();
        this.uvTexture = new BlendProgram();
        this.eglCore = new EglCore(EGL14.eglGetCurrentContext(), 1);
        this.renderThread = new RenderThread("render");
        // create the external OES texture the decoder renders into, retrying generation up to 10 times
        Log.e("GlUtil", "genTexture: true");
        Log.e("GlUtil", "createTextureObj: ");
        int[] textures = {-1};
        int tryCount = 0;
        // If generation keeps failing, tryCount reaches 10 after ten attempts and the next check
        // breaks with tryCount 11. A first-try success leaves tryCount at 1 and skips the log.
        while (textures[0] == -1) {
            if (tryCount++ >= 10) {
                break;
            }
            GLES20.glGenTextures(1, textures, 0);
        }
        if (tryCount > 1) {
            Log.e("GlUtil", "genTexture: " + textures[0] + "---------------------------- tryCount: " + tryCount);
        }
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.textureId = textures[0];
        this.seekThread = new RenderThread("Seeking");
        this.wProgram = new TextureProgram(1);
        this.frameTransfer = new RgbToGrayFilter();
        this.yProgram = new TextureProgram(0);
    }

    /**
     * Decodes toward time n while holding a decodeLock permit. A result of 3, or any result once
     * seekPending is set, reports the time and goes on to wait for the draw. A result of 2 returns
     * a frame slot and exits without waiting, 4 reports the time and keeps decoding, and other
     * values keep decoding. An exception returns both the lock permit and a frame slot.
     */
    public final void decodeNormal(long n) {
        this.decodingActive = true;
        this.seekPending = false;
        long n2 = n;
        Log.e("OfFrameVideoSynchronize", "ppppp:decodeTimeNormal: " + n2);
        while (!this.stopped) {
            // While ready is true, the loop spins here without decoding until ready clears or
            // stopped is set.
            if (this.ready) continue;
            try {
                this.decodeLock.acquire(1);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            int res = 0;
            Log.e("OfFrameVideoSynchronize", "ppppp: decodeNormal111: " + this.seekPending);
            try {
                res = this.decoder.decodeUntil(n2, this.seekPending);
            } catch (Exception exception) {
                Log.e("OfFrameVideoSynchronize", "decodeTimeNormal: ", exception);
                this.decodeLock.release(1);
                this.frameSlots.release(1);
                return;
            }
            if (res != 3 && !this.seekPending) {
                if (res == 2) {
                    this.frameSlots.release(1);
                    this.decodeLock.release(1);
                    if (this.listener != null) {
                        this.listener.onTime(this.decoder.presentationTime);
                    }
                    return;
                }
                if (res == 4 && this.listener != null) {
                    this.listener.onTime(this.decoder.presentationTime);
                }
                this.decodeLock.release(1);
                continue;
            }
            if (this.listener != null) {
                this.listener.onTime(this.decoder.presentationTime);
            }
            this.decodeLock.release(1);
            Log.e("OfFrameVideoSynchronize", "ppppp:: result: " + res + "  " + this.seekPending + "  " + this.decoder.presentationTime);
            break;
        }
        Log.e("OfFrameVideoSynchronize", "ppppp: decodeNormal7777: ");
        System.currentTimeMillis();
        // The flag is cleared after the wait, so the next call waits for its own frame.
        synchronized (this.decodeDone) {
            if (!this.stopped) {
                if (!this.decodeDone[0]) {
                    try {
                        this.decodeDone.wait();
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            }
            this.decodeDone[0] = false;
        }
    }

    /**
     * Decodes to time n with retry off, then waits for the draw. Targets past the duration return
     * a frame slot at once, as do non-zero forward targets (n greater than lastPts) that are
     * behind the decoder's position or come after end of stream.
     */
    public final void decodePost(long n) {
        int isForward = (n > this.lastPts ? 1 : 0);
        long lastTime = n;
        if (lastTime > this.decoder.durationUs) {
            this.frameSlots.release(1);
            return;
        }
        // Example: lastPts 100, n 200 and presentationTime 300 give a forward target that is
        // already passed, so the method returns.
        if (lastTime != 0L && (lastTime < this.decoder.presentationTime || decoder.endOfStream) && isForward != 0) {
            this.frameSlots.release(1);
            return;
        }
        // Ahead of the current position, it seeks only past the next sync time; with position 1000
        // and next sync 2000, a target of 1500 decodes on and 2500 seeks. Behind the position, it
        // always seeks.
        if (lastTime >= this.decoder.presentationTime) {
            long nextSyncTime = this.decoder.nextSyncTime;
            if (nextSyncTime != -1L && lastTime > nextSyncTime) {
                this.decoder.seekTo(lastTime);
            }
        } else {
            this.decoder.seekTo(lastTime);
        }
        this.decodingActive = false;
        while (!this.stopped) {
            int res = 0;
            try {
                res = this.decoder.decodePost(lastTime, false);
            } catch (Exception exception) {
                Log.e("OfFrameVideoSynchronize", "decodeTimePost: ", exception);
                this.frameSlots.release(1);
                return;
            }
            // A result of 3 goes to the wait, 2 returns a slot and exits, and anything else
            // decodes again.
            if (res == 3)
                break;
            if (res != 2)
                continue;

            this.frameSlots.release(1);
            return;
        }

        synchronized (this.decodeDone) {
            if (!this.stopped) {
                if (!this.decodeDone[0]) {
                    try {
                        this.decodeDone.wait();
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            }

            this.decodeDone[0] = false;
        }
    }

    /**
     * Like decodePost, but forward targets are skipped only at end of stream, the seek decision is
     * repeated on every pass, and the target backs off when the decoder overshoots.
     */
    public final void decodePre(long n) {
        int isForward = (n > this.lastPts ? 1 : 0);
        long lastTime = n;
        if (lastTime > this.decoder.durationUs) {
            this.frameSlots.release(1);
            return;
        }
        if (lastTime != 0L && this.decoder.endOfStream && isForward != 0) {
            this.frameSlots.release(1);
            return;
        }
        this.decodingActive = true;
        boolean retry = false;
        while (!this.stopped) {
            long oldTime = this.decoder.presentationTime;
            if (lastTime >= this.decoder.presentationTime) {
                long nextSyncTime = this.decoder.nextSyncTime;
                // Uses >= here, while decodePost seeks only when the target is strictly past the
                // next sync time.
                if (nextSyncTime != -1L && lastTime >= nextSyncTime) {
                    this.decoder.seekTo(lastTime);
                }
            } else {
                this.decoder.seekTo(lastTime);
            }

            int res = 0;
            try {
                res = this.decoder.decodePre(lastTime, retry);
            } catch (Exception exception) {
                Log.e("OfFrameVideoSynchronize", "decodeTimePre: ", exception);
                this.frameSlots.release(1);
                return;
            }
            if (res == 3)
                break;
            if (res == 2) {
                this.frameSlots.release(1);
                return;
            }

            // On overshoot, the target becomes the position before this pass, or the new position
            // if that was negative, and retry is set. Example: with target 1500, old 1400 and new
            // 1600, the target becomes 1400, and the next pass seeks back because 1400 < 1600.
            if (this.decoder.presentationTime > lastTime) {
                lastTime = oldTime < 0L ? this.decoder.presentationTime : oldTime;
                retry = true;
            }
        }

        synchronized (this.decodeDone) {
            if (!this.stopped) {
                if (!this.decodeDone[0]) {
                    try {
                        this.decodeDone.wait();
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            }
            this.decodeDone[0] = false;
        }
    }


    /**
     * FrameSyncTask and ReleaseTask draw only while this holds; it requires a decoder whose
     * released flag is set.
     */
    public final boolean isReady() {
        return !this.stopped
                && this.decoder != null
                && this.decoder.released;
    }

    /**
     * Runs the task inline when called on the render thread. Otherwise it removes pending handler
     * messages whose what equals n, then posts the task with n2. Without a render thread it does
     * nothing.
     */
    public final void postToRender(int n, int n2, @NonNull Runnable runnable) {
        RenderThread renderThread = this.renderThread;
        if (renderThread == null) {
            return;
        }
        if (renderThread == Thread.currentThread()) {
            runnable.run();
        } else {
            renderThread = this.renderThread;
            Handler handler = renderThread.handler;
            if (handler != null) {
                handler.removeMessages(n);
            }
            renderThread.post(n2, runnable);
        }
    }

    public interface SeekCallback {}
}
