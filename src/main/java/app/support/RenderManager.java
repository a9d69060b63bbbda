/*
 * Shared render state for an editing session: source and preview paths, bitmaps, GL texture ids,
 * and undo and redo stacks of FrameInfo. The constructor picks maxConcurrent from device memory.
 * releaseAll, releaseFrame and flushStacks free textures and framebuffers held in frames, so they
 * need the GL context's thread. getDecodedBitmap cooperates with SaveTask mode 0, which sets
 * loadLatch while writing the bitmap to sourcePath. flushStacks reports undo and redo availability
 * to stateListener.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import app.callback3.RetouchCallback;
import app.render.FrameInfo;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;

import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RenderManager {
    public static RenderManager shared = new RenderManager();

    public static int frameLimit = 30;
    public static int uploadCount = 0;
    public static int saveCount = 0;
    public static int quickRepairCount = 0;

    public volatile String sourcePath;
    public volatile String previewPath;

    public volatile Bitmap decodedBitmap;
    public volatile Bitmap previewBitmap;
    public Bitmap snapshot;

    /**
     * Texture ids use -1 for none; releaseFrame and flushStacks leave the ids in activeTexture and
     * reserveTexture undeleted.
     */
    public int primaryTexture = -1;
    public int activeTexture = -1;
    public int reserveTexture = -1;
    public int spareTexture = -1;
    public GLFrameBuffer frameBuffer = null;

    public Project project;
    /**
     * Created by SaveTask mode 0 before it writes sourcePath and counted down once the write ends.
     */
    public CountDownLatch loadLatch;
    public Stack<FrameInfo> undoStack = new Stack<>();
    public Stack<FrameInfo> redoStack = new Stack<>();

    public StateListener stateListener;
    public FrameCallback primaryCallback;
    public FrameCallback secondaryCallback;
    public int maxConcurrent = 10;

    /**
     * Tiers by total memory in GB: unknown (0 or less) or below 2.2 gives 3, below 4.2 gives 4,
     * below 6.3 gives 5, and anything higher gives 8. For example, 3.8 GB gives 4. Every branch
     * assigns a value, so the field default of 10 is always replaced.
     */
    public RenderManager() {
        float totalMemoryGb = BitmapUtil.getTotalMemoryGb();
        if (totalMemoryGb <= 0) {
            maxConcurrent = 3;
        } else if (totalMemoryGb < 2.2F) {
            maxConcurrent = 3;
        } else if (totalMemoryGb < 4.2F) {
            maxConcurrent = 4;
        } else if (totalMemoryGb < 6.3F) {
            maxConcurrent = 5;
        } else {
            maxConcurrent = 8;
        }
    }

    public final String joinResStrings(int firstRes, int secondRes) {
        return BaseApplication.appContext.getString(firstRes) + ": " + BaseApplication.appContext.getString(secondRes);
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * With all set, the preview, snapshot and decoded bitmaps are also recycled and cleared. Both
     * stacks are then always drained.
     */
    public void releaseAll(boolean all) {
        if (all) {
            recycleBitmap(previewBitmap);
            previewBitmap = null;
            recycleBitmap(snapshot);
            snapshot = null;
            recycleBitmap(decodedBitmap);
            decodedBitmap = null;
        }

        // For each frame, both framebuffers are destroyed, and the sourceId, targetId, width and
        // height values other than -1 are passed to glDeleteTextures as texture names.
        while (!redoStack.isEmpty()) {
            FrameInfo info = redoStack.pop();
            if (info == null) continue;
            if (info.outputBuffer != null) {
                info.outputBuffer.destroyFrameBuffer();
                info.outputBuffer = null;
            }
            if (info.sourceId != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.sourceId}, 0);
            }
            if (info.inputBuffer != null) {
                info.inputBuffer.destroyFrameBuffer();
                info.inputBuffer = null;
            }
            if (info.targetId != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.targetId}, 0);
            }
            if (info.width != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.width}, 0);
            }
            if (info.height != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.height}, 0);
            }
        }

        while (!undoStack.isEmpty()) {
            FrameInfo info = undoStack.pop();
            if (info == null) continue;
            if (info.outputBuffer != null) {
                info.outputBuffer.destroyFrameBuffer();
                info.outputBuffer = null;
            }
            if (info.sourceId != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.sourceId}, 0);
            }
            if (info.inputBuffer != null) {
                info.inputBuffer.destroyFrameBuffer();
                info.inputBuffer = null;
            }
            if (info.targetId != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.targetId}, 0);
            }
            if (info.width != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.width}, 0);
            }
            if (info.height != -1) {
                GLES20.glDeleteTextures(1, new int[]{info.height}, 0);
            }
        }
        // Only the active and reserve ids are reset; primaryTexture and spareTexture keep their
        // values.
        activeTexture = -1;
        reserveTexture = -1;
    }

    /**
     * The frame's target texture and input framebuffer are freed only when that texture is neither
     * activeTexture nor reserveTexture, so the two textures the manager still points to survive.
     */
    public final void releaseFrame(FrameInfo frame) {
        if (frame.targetId != activeTexture && frame.targetId != reserveTexture) {
            GLES20.glDeleteTextures(1, new int[]{frame.targetId}, 0);
            if (frame.inputBuffer != null) {
                frame.inputBuffer.destroyFrameBuffer();
                frame.inputBuffer = null;
            }
        }
    }

    /**
     * Only the redo stack is drained; undo frames are kept. A frame's source texture and output
     * framebuffer are freed unless the source is -1, reserveTexture or activeTexture.
     */
    public final void flushStacks() {
        if (redoStack == null) return;
        while (!redoStack.isEmpty()) {
            FrameInfo info = redoStack.pop();
            if (info == null) continue;
            if (info.sourceId != -1 && info.sourceId != reserveTexture && info.sourceId != activeTexture) {
                GLES20.glDeleteTextures(1, new int[]{info.sourceId}, 0);
                if (info.outputBuffer != null) {
                    info.outputBuffer.destroyFrameBuffer();
                }
            }
        }
        // Each flag is true when its stack is null or empty, or holds one frame whose index is 7;
        // for example, an undo stack with a single index-7 frame sends true to notifyDisabled. Any
        // exception while checking sends true to both methods.
        if (stateListener != null) {
            boolean disabled = false;
            try {
                disabled = undoStack == null || undoStack.empty() ||
                        (undoStack.size() == 1 &&
                                RenderManager.shared.undoStack.peek().index == 7);
                ((RetouchCallback) stateListener).notifyDisabled(disabled);
                disabled = redoStack == null || redoStack.empty() ||
                        (redoStack.size() == 1 &&
                                RenderManager.shared.redoStack.peek().index == 7);
                ((RetouchCallback) stateListener).notifyEnabled(disabled);
            } catch (Exception e) {
                ((RetouchCallback) stateListener).notifyDisabled(true);
                ((RetouchCallback) stateListener).notifyEnabled(true);
            }
        }
    }

    /**
     * Returns the cached bitmap while it is usable. Otherwise it decodes sourcePath again, but
     * only while a save is pending.
     */
    public Bitmap getDecodedBitmap() {
        if (decodedBitmap == null || decodedBitmap.isRecycled()) {
            // With no latch or an already released one, nothing is decoded and the null or
            // recycled field is returned as is. After waiting at most 2 seconds, the file is
            // decoded even if the save has not finished or the wait was interrupted.
            if (loadLatch != null && loadLatch.getCount() > 0) {
                try {
                    loadLatch.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                decodedBitmap = BitmapUtil.decodeRotatedFile(sourcePath);
            }
        }
        return decodedBitmap;
    }

    // Replaces the snapshot with an all-black bitmap of the given bitmap's size
    public void resetSnapshot(Bitmap bitmap) {
        // The previous snapshot is recycled first, so its pixel memory is freed before the new one
        // is allocated.
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1000 × 800 bitmap needs about 3.2 MB.
        snapshot = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(snapshot);
        c.drawColor(Color.BLACK);
    }

    /**
     * Receives a FrameInfo for undo and redo steps.
     */
    public interface FrameCallback {
        void undo(FrameInfo frameInfo);

        void redo(FrameInfo frameInfo);
    }

    public interface StateListener {
        void notifyEnabled(boolean enable);

        void notifyDisabled(boolean enable);
    }
}
