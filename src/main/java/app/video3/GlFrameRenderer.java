/*
 * Draws the current frame of a background video player into a RenderInput target through an
 * ExternalOesFilter. The player, a VideoGlRenderer, is created lazily by ensureRenderer on the
 * first renderFrame or setTargetTime call, and is torn down by releaseRenderer, which draw calls.
 * setTargetTime records a seek time on the player, queues a seek message on its play thread and
 * sets hasTarget, after which renderFrame blocks until the decoded frame reaches that time.
 * setSize turns a size level into a pixel budget capped at the source resolution and forwards
 * changes to the player's threads; name and layer are inherited from FrameTask.
 */
package app.video3;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import app.dialog.DispatchRunnable;
import app.media.metadata.MediaMetadata;
import util.ExportLimits;
import frame.FrameSource;
import geom.SurfaceSize;
import geometry.TransformParams;
import gl.matrix.MatrixBuffer;
import gl.OesTexture;
import glcore.RenderInput;
import gl.filter.ExternalOesFilter;
import gl.pool.FilterContext;
import scene.LayerGroup;
import preview.SizeLevels;
import util.ThumbSizes;
import scene.LayerParent;

import java.util.concurrent.CountDownLatch;

public class GlFrameRenderer extends FrameTask {
    public final ExternalOesFilter glRenderer;
    /**
     * Reset on every renderFrame to the display size with zero offset and rotation; scaleX and
     * scaleY are not set here, so they keep whatever values they already hold.
     */
    public final TransformParams transform;
    public final MediaMetadata config;
    /**
     * Pixel-count budget handed to the player; derived in setSize and never larger than
     * config.width * config.height.
     */
    public int frameSize;
    public PositionListener listener;
    public boolean autoPlay;
    public FrameSource videoRenderer;
    /**
     * Last size level given to setSize, so repeated calls with the same level return early; it
     * starts at 0, so a constructor size of 0 leaves frameSize at 0.
     */
    public int mappedSize;
    /**
     * Set by setTargetTime and never cleared in this class; once true, renderFrame waits for the
     * seek target instead of drawing whatever frame is present.
     */
    public boolean hasTarget;
    public int colorFormat;
    public boolean flipped;
    public String rendererName;
    public int rotationSteps;

    public GlFrameRenderer(@NonNull MediaMetadata config, int size) {
        this.glRenderer = new ExternalOesFilter();
        new Matrix();
        this.transform = new TransformParams();
        this.colorFormat = 3;
        this.flipped = false;
        this.rotationSteps = 0;
        this.config = config;
        this.setSize(size);
    }

    @Override
    public void draw(@NonNull FilterContext glContext) {
        long time = System.currentTimeMillis();
        this.releaseRenderer();
        Log.e(this.name, "release: " + (System.currentTimeMillis() - time));
    }

    @Override
    public void renderFrame(@NonNull FilterContext glContext, @NonNull RenderInput texture, boolean flipVertical, boolean flipHorizontal, float alpha) {
        // With no player available, the target is still bound, cleared through
        // ExportLimits.clearFrame(0) and unbound, so it receives output this frame.
        if (!this.ensureRenderer()) {
            texture.bind();
            ExportLimits.clearFrame(0);
            texture.unbind();
        } else {
            this.glRenderer.ensureInitialized();
            GLES20.glUseProgram(this.glRenderer.programId);
            // The filter's viewport follows the target texture's size.
            this.glRenderer.onOutputSizeChanged(0, 0, texture.getWidth(), texture.getHeight());
            // The vertex matrix is rebuilt from identity each call, so flips requested for one
            // frame do not carry over to the next.
            this.glRenderer.vertexMatrixBuf.setIdentity();
            if (flipVertical) {
                this.glRenderer.vertexMatrixBuf.flipVertical();
            }

            if (flipHorizontal) {
                this.glRenderer.vertexMatrixBuf.flipHorizontal();
            }

            this.glRenderer.opacity = alpha;
            this.transform.width = this.config.getDisplayWidth();
            this.transform.height = this.config.getDisplayHeight();
            this.transform.offsetX = 0.0f;
            this.transform.offsetY = 0.0f;
            this.transform.rotation = 0.0f;
            this.glRenderer.attribBuffer.setTransform(this.config.getDisplayWidth(), this.config.getDisplayHeight(), this.transform.offsetX, this.transform.offsetY, this.transform.width, this.transform.height, this.transform.rotation, this.transform.scaleX, this.transform.scaleY);
            long now = System.currentTimeMillis();
            VideoGlRenderer player1 = (VideoGlRenderer) this.videoRenderer;
            player1.checkAbandoned();
            OesTexture frameTexture;
            long timeoutMs;
            // With hasTarget the wait is unbounded (-1); otherwise 0 means take the current
            // texture without waiting.
            if (this.hasTarget) {
                timeoutMs = -1L;
            } else {
                timeoutMs = 0L;
            }

            if (timeoutMs == 0L) {
                // Locking and at once unlocking renderLock makes this thread wait until any
                // current holder lets go, without keeping the lock during the draw.
                player1.renderLock.lock();
                player1.renderLock.unlock();
                frameTexture = player1.textureHolder;
            } else {
                synchronized (player1.frameMonitor) {
                    now = System.currentTimeMillis();
                    boolean limited;
                    // -1 becomes Long.MAX_VALUE, and because timeoutMs is never reduced inside the
                    // loop, this path leaves the loop only once isReached reports true.
                    if (timeoutMs == -1L) {
                        timeoutMs = Long.MAX_VALUE;
                    }

                    // Wait until the decoded frame has reached the seek target.
                    while (true) {
                        boolean ready = ThumbSizes.FrameTimes.isReached(player1.seekTime, player1.frameTimeNs);
                        if (ready) {
                            break;
                        }

                        limited = 0L < timeoutMs;
                        if (!limited) {
                            break;
                        }

                        try {
                            // Waking every 100 ms, or on notify of frameMonitor, the thread
                            // re-checks the frame time; an interrupt is printed and the wait
                            // resumes.
                            player1.frameMonitor.wait(100L);
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }

                player1.renderLock.lock();
                player1.renderLock.unlock();
                frameTexture = player1.textureHolder;
            }

            // The texture matrix starts from identity and then loads the values held in the
            // player's frameBuffer.
            this.glRenderer.textureMatrixBuf.setIdentity();
            MatrixBuffer textureMatrix = this.glRenderer.textureMatrixBuf;
            // The player is checked again because releaseRenderer may have marked it abandoned
            // during the wait; in that case checkAbandoned throws IllegalStateException.
            player1 = (VideoGlRenderer) this.videoRenderer;
            player1.checkAbandoned();
            textureMatrix.load(player1.frameBuffer.values);
            this.glRenderer.setTexture("inputImageTexture", frameTexture);
            this.glRenderer.drawTo(texture);

            // Unbinds the program so later GL work does not run with this filter's shader.
            GLES20.glUseProgram(0);
        }
    }

    /**
     * Returns true at once when a player exists. If the GL filter fails to initialise, everything
     * is released and false is returned; a failure while building the player is logged and also
     * yields false. Two listeners are attached: type 0 as callback, which notifyListener reads,
     * and type 1 as frameListener, also posted to the play thread.
     */
    public boolean ensureRenderer() {
        if (this.videoRenderer != null) {
            return true;
        } else if (!this.glRenderer.initGl()) {
            this.releaseRenderer();
            return false;
        } else {
            try {
                this.videoRenderer = new VideoGlRenderer(this.config, this.frameSize, this.colorFormat, this.flipped, this.rendererName);
                FrameSource base = this.videoRenderer;
                ((VideoGlRenderer) base).setUseOf(this.autoPlay);
                FrameTimeListener positionCallback = new FrameTimeListener(this, 0);
                VideoGlRenderer player1 = (VideoGlRenderer) base;
                player1.callback = positionCallback;
                FrameTimeListener timeListener = new FrameTimeListener(this, 1);
                player1 = (VideoGlRenderer) base;
                player1.frameListener = timeListener;
                player1.playHandler.post(new DispatchRunnable(player1, timeListener));
                return true;
            } catch (Exception e) {
                Log.e(this.name, "doInit: ", e);
                return false;
            }
        }
    }

    /**
     * The GL filter is released on every call; the player is torn down only while it is not yet
     * abandoned, and videoRenderer is cleared so the next ensureRenderer builds a new one.
     */
    public void releaseRenderer() {
        this.glRenderer.release();

        FrameSource base = this.videoRenderer;
        VideoGlRenderer player1;
        if (base != null) {
            player1 = (VideoGlRenderer) base;
            // Marking abandoned first makes any later renderFrame, setSize or setTargetTime use of
            // this player throw, and dropping queued seek messages 1000 and 1001 keeps them from
            // running during teardown.
            if (!player1.abandoned) {
                player1.abandoned = true;
                player1.playHandler.removeMessages(1000);
                player1.playHandler.removeMessages(1001);
                // The caller blocks until the play thread has run the release task; an interrupt
                // here is rethrown as RuntimeException.
                CountDownLatch latch = new CountDownLatch(1);
                player1.playHandler.post(new SurfaceReleaseTask(player1, latch, 0));

                try {
                    latch.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                if (player1.playThread != null) {
                    player1.playThread.quitSafely();
                    player1.playThread = null;
                }

                if (player1.surface != null) {
                    player1.surface.release();
                    player1.surface = null;
                }

                // The frame thread gets the same blocking release task, but an interrupt while
                // waiting is ignored and the thread is quit regardless.
                if (player1.frameThread != null) {
                    latch = new CountDownLatch(1);
                    player1.frameHandler.post(new SurfaceReleaseTask(player1, latch, 1));

                    try {
                        latch.await();
                    } catch (InterruptedException ignored) {
                    }

                    player1.frameThread.quitSafely();
                    player1.frameThread = null;
                }

                // The OES texture is released last, after both player threads have been stopped.
                player1.textureHolder.release();
            }

            this.videoRenderer = null;
        }
    }

    /**
     * Example: if SizeLevels.toPixelCount returns 2,073,600 for the level and the source is
     * 1280x720, frameSize becomes min(2,073,600, 921,600) = 921,600.
     */
    public void setSize(int size) {
        if (this.mappedSize == size) {
            return;
        }
        this.mappedSize = size;
        int pixelCount = this.frameSize = SizeLevels.toPixelCount(size);
        this.frameSize = Math.min(pixelCount, this.config.width * this.config.height);
        // A live player is updated only when its targetSize differs; the new SurfaceSize from
        // ThumbSizes.computeSize is posted to both the frame thread (kind 0) and the play thread
        // (kind 1).
        if (this.videoRenderer != null && ((VideoGlRenderer) this.videoRenderer).targetSize != this.frameSize) {
            VideoGlRenderer player1 = (VideoGlRenderer) this.videoRenderer;
            int newTargetSize = this.frameSize;
            player1.checkAbandoned();
            if (player1.targetSize != newTargetSize) {
                player1.targetSize = newTargetSize;
                SurfaceSize surfaceSize = ThumbSizes.computeSize(newTargetSize, player1.source.getDisplayAspectRatio());
                player1.frameHandler.post(new SizeUpdateTask(player1, surfaceSize, 0));
                player1.playHandler.post(new SizeUpdateTask(player1, surfaceSize, 1));
            }

            // Assumes the parent layer is a LayerGroup and clears its prepared flag so the group
            // prepares again.
            LayerParent host = this.layer;
            if (host != null) {
                ((LayerGroup) host).prepared = false;
            }
        }
    }

    public void setTargetTime(long deSeek, boolean seekStraight) {
        this.hasTarget = true;
        if (Double.isNaN(deSeek)) {
            Log.e(this.name, "setTargetTimeS: NAN");
        } else if (this.ensureRenderer()) {
            // The target is capped at config.durationUs, e.g. a request of 6,000,000 with a
            // duration of 5,000,000 becomes 5,000,000; values below the duration pass through
            // unchanged.
            long seekTime = Math.min(this.config.durationUs, deSeek);
            VideoGlRenderer player1 = (VideoGlRenderer) this.videoRenderer;
            player1.checkAbandoned();
            // seekTime is stored before the message is queued, so a renderFrame wait compares
            // against the new target straight away.
            player1.seekTime = seekTime;
            Message message;
            // Seeks with seekStraight use message 1001, others 1000; pending messages of the same
            // code are removed first, so only the newest seek of each kind stays queued.
            if (seekStraight) {
                player1.playHandler.removeMessages(1001);
                message = player1.playHandler.obtainMessage(1001);
            } else {
                player1.playHandler.removeMessages(1000);
                message = player1.playHandler.obtainMessage(1000);
            }
            message.obj = new SeekTask(player1, seekTime, seekStraight);
            player1.playHandler.sendMessage(message);

            LayerParent host = this.layer;
            if (host != null) {
                ((LayerGroup) host).prepared = false;
            }

        }
    }

    /**
     * colorFormat is first set to 3 and then overwritten; setSize comes last because it reads
     * config.
     */
    public GlFrameRenderer(@NonNull MediaMetadata config, int size, int colorFormat, String rendererName) {
        this.glRenderer = new ExternalOesFilter();
        new Matrix();
        this.transform = new TransformParams();
        this.colorFormat = 3;
        this.flipped = false;
        this.rotationSteps = 0;
        this.config = config;
        this.colorFormat = colorFormat;
        this.rendererName = rendererName;
        this.setSize(size);
    }

    public GlFrameRenderer(@NonNull MediaMetadata config, int size, int colorFormat, boolean flipped, String rendererName) {
        this.glRenderer = new ExternalOesFilter();
        new Matrix();
        this.transform = new TransformParams();
        this.colorFormat = 3;
        this.flipped = false;
        this.rotationSteps = 0;
        this.config = config;
        this.colorFormat = colorFormat;
        this.flipped = flipped;
        this.rendererName = rendererName;
        this.setSize(size);
    }


    /**
     * Receives VideoGlRenderer.position through notifyListener.
     */
    public interface PositionListener {
        void onPosition(int i);
    }
}
