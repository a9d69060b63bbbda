/*
 * Manages an offscreen framebuffer with a color texture and an optional 16-bit depth renderbuffer,
 * using GLES20 calls when glVersion is 0 and GLES30 calls otherwise. bindFrameBuffer creates the
 * GL objects on first use or after a size change, and otherwise rebinds the existing ones. Each
 * bind that changes the binding saves the framebuffer bound before it, so unbind can restore it.
 * destroy deletes all GL objects and clears storage, so the next bind recreates them. grow instead
 * treats storage as an Object array used as a ring.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

import static android.opengl.GLES20.*;

public class FrameBuffer {
    /**
     * 0 selects GLES20 calls and any other value selects GLES30 calls; 2 also starts storage as a
     * 16-slot Object array.
     */
    public final int glVersion;
    // int[4] {framebuffer, texture, renderbuffer, previously bound framebuffer}, or Object[] in mode 2
    public Object storage;
    /**
     * For the framebuffer these hold the size its objects were made at, starting at 0; grow reuses
     * width as the ring's start index and height as its count.
     */
    public int width;
    public int height;

    public FrameBuffer(int glVersion) {
        this.glVersion = glVersion;
        switch (glVersion) {
            case 1:
                break;
            case 2:
                storage = new Object[16];
                break;
            default:
                break;
        }
    }
    /**
     * Never requests a depth renderbuffer; both branches make the same call.
     */
    public int bind(int width, int height) {
        switch (glVersion) {
            case 1:
                return this.bindFrameBuffer(width, height, false);
            default:
                return bindFrameBuffer(width, height, false);
        }
    }

    /**
     * A new size destroys the old objects first, which nulls storage so a fresh set is created.
     * For example, a buffer bound at 1280x720 and then asked for 1920x1080 is rebuilt, while a
     * repeat at 1280x720 only rebinds.
     */
    public int bindFrameBuffer(int width, int height, boolean depth) {
        switch (glVersion) {
            case 0:
                if (this.width != width || this.height != height) {
                    destroy();
                    this.width = width;
                    this.height = height;
                }
                return (int[]) storage == null ? createFrameBuffer(depth, width, height
                        , GLES20.GL_TEXTURE_2D
                        , GLES20.GL_RGBA
                        , GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
                        : bindExisting();
            default:
                // Same as the version-0 path, except a size change is also logged as an error,
                // since each change deletes and reallocates the GL objects.
                if (this.width != width || this.height != height) {
                    Log.e("GLFrameBuffer",
                            this + "\tbindFrameBuffer: [" + this.width + " != " + width + " || " + this.height + " != " + height
                            + " warning: do not frequently reconstruct frame buffer!!!!!!!!!!!!!!!!!!!!!!!!");
                    destroy();
                    this.width = width;
                    this.height = height;
                }
                return (int[]) storage == null ? createFrameBuffer(depth, width, height
                        , GLES20.GL_TEXTURE_2D
                        , GLES20.GL_RGBA
                        , GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
                        : bindExisting();
        }
    }

    /**
     * Returns the GL error code after binding, or -1 when there is no storage.
     */
    public int bindExisting() {
        int result = -1;

        switch (glVersion) {
            case 0:
                if ((int[]) storage != null) {
                    final int[] original = {-1};
                    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, original, 0);
                    // When this framebuffer is already bound, the method returns without writing
                    // slot 3. Otherwise slot 3 would get this framebuffer's own ID, and unbind
                    // would no longer restore the earlier binding.
                    if (original[0] == ((int[]) storage)[0]) {
                        return GLES20.glGetError();
                    }
                    ((int[]) storage)[3] = original[0];
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) storage)[0]);
                    result = GLES20.glGetError();
                }
                break;
            default:
                if ((int[]) storage != null) {
                    final int[] original = {-1};
                    GLES30.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, original, 0);
                    if (original[0] == ((int[]) storage)[0]) {
                        return GLES30.glGetError();
                    }
                    ((int[]) storage)[3] = original[0];
                    GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) storage)[0]);
                    result = GLES30.glGetError();
                }
                break;
        }
        return result;
    }

    /**
     * Returns Integer.MIN_VALUE and allocates nothing when either size is 0. Otherwise it returns
     * glGetError, leaving this framebuffer bound and the texture bound to texTarget.
     */
    public int createFrameBuffer(boolean depth, int width, int height
            , int texTarget, int texFmt
            , int minFilter, int magFilter, int wrapS, int wrapT) {
        switch (glVersion) {
            case 0: {
                if (width == 0 || height == 0) {
                    Log.e("GLFrameBuffer",
                            "createFrameBuffer:" + this + "\twidth " + width + " height " + height
                            + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    return Integer.MIN_VALUE;
                }
                // Slot 2 starts at 0 and only receives a renderbuffer ID when depth is true, which
                // is how destroy decides whether to delete one.
                storage = new int[4];
                glGenFramebuffers(1, (int[]) storage, 0);
                final int[] textureIds = {-1};
                int tryCount = 0;
                // generate the texture, giving up after 10 attempts
                while (textureIds[0] == -1) {
                    if (tryCount++ >= 10) {
                        break;
                    }
                    glGenTextures(1, textureIds, 0);
                    ((int[]) storage)[1] = textureIds[0];
                }
                // tryCount is 1 when the first call gave an ID, so only retries are logged. After
                // 10 failed calls it is 11 and slot 1 still holds -1.
                if (tryCount > 1) {
                    Log.e("GLFrameBuffer",
                            "createFrameBuffer: " + Arrays.toString((int[]) storage)
                            + "-------------------------------------------------------------------------- tryCount: "
                            + tryCount);
                }
                glBindTexture(texTarget, ((int[]) storage)[1]);
                // Null data allocates width by height texels without uploading pixels; this
                // texture becomes the color attachment that drawing fills.
                glTexImage2D(texTarget, 0, texFmt, width, height
                        , 0, texFmt, GL_UNSIGNED_BYTE, null);
                glTexParameteri(texTarget, GL_TEXTURE_MIN_FILTER, minFilter);
                glTexParameteri(texTarget, GL_TEXTURE_MAG_FILTER, magFilter);
                glTexParameteri(texTarget, GL_TEXTURE_WRAP_S, wrapS);
                glTexParameteri(texTarget, GL_TEXTURE_WRAP_T, wrapT);

                // The current binding is stored in slot 3 before this framebuffer is bound, so
                // unbind can return to it.
                glGetIntegerv(GL_FRAMEBUFFER_BINDING, (int[]) storage, 3);
                glBindFramebuffer(GL_FRAMEBUFFER, ((int[]) storage)[0]);
                glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0
                        , texTarget, ((int[]) storage)[1], 0);
                if (depth) {
                    glGenRenderbuffers(1, (int[]) storage, 2);
                    glBindRenderbuffer(GL_RENDERBUFFER, ((int[]) storage)[2]);
                    glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16
                            , width, height);
                    glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT
                            , GL_RENDERBUFFER, ((int[]) storage)[2]);
                }
                return GLES20.glGetError();
            }
            default: {
                if (width == 0 || height == 0) {
                    Log.e("GLFrameBuffer",
                            "createFrameBuffer:" + this + "\twidth " + width + " height " + height
                            + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    return Integer.MIN_VALUE;
                }
                // Mirrors the version-0 branch with GLES30 calls; the slot layout and return
                // values are the same.
                storage = new int[4];
                GLES30.glGenFramebuffers(1, (int[]) storage, 0);
                final int[] textureIds = {-1};
                int tryCount = 0;
                // generate the texture, giving up after 10 attempts
                while (textureIds[0] == -1) {
                    if (tryCount++ >= 10) {
                        break;
                    }
                    GLES30.glGenTextures(1, textureIds, 0);
                    ((int[]) storage)[1] = textureIds[0];
                }
                if (tryCount > 1) {
                    Log.e("GLFrameBuffer",
                            "createFrameBuffer: " + Arrays.toString((int[]) storage)
                            + "-------------------------------------------------------------------------- tryCount: "
                            + tryCount);
                }
                GLES30.glBindTexture(texTarget, ((int[]) storage)[1]);
                GLES30.glTexImage2D(texTarget, 0, texFmt, width, height
                        , 0, texFmt, GL_UNSIGNED_BYTE, null);
                GLES30.glTexParameteri(texTarget, GL_TEXTURE_MIN_FILTER, minFilter);
                GLES30.glTexParameteri(texTarget, GL_TEXTURE_MAG_FILTER, magFilter);
                GLES30.glTexParameteri(texTarget, GL_TEXTURE_WRAP_S, wrapS);
                GLES30.glTexParameteri(texTarget, GL_TEXTURE_WRAP_T, wrapT);

                GLES30.glGetIntegerv(GL_FRAMEBUFFER_BINDING, (int[]) storage, 3);
                GLES30.glBindFramebuffer(GL_FRAMEBUFFER, ((int[]) storage)[0]);
                GLES30.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0
                        , texTarget, ((int[]) storage)[1], 0);
                if (depth) {
                    GLES30.glGenRenderbuffers(1, (int[]) storage, 2);
                    GLES30.glBindRenderbuffer(GL_RENDERBUFFER, ((int[]) storage)[2]);
                    GLES30.glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16
                            , width, height);
                    GLES30.glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT
                            , GL_RENDERBUFFER, ((int[]) storage)[2]);
                }
                return GLES30.glGetError();
            }
        }
    }

    /**
     * Rebinds the framebuffer saved in slot 3 and does nothing when there is no storage.
     */
    public void unbind() {
        switch (glVersion) {
            case 0:
                if ((int[]) storage != null) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) storage)[3]);
                }
                break;
            default:
                if ((int[]) storage != null) {
                    GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) storage)[3]);
                }
                break;
        }
    }

    /**
     * Returns the color texture ID from slot 1, or -1 before creation or after destroy.
     */
    public int getTexture() {
        int result = -1;
        switch (glVersion) {
            case 0:
                result = (int[]) storage != null ? ((int[]) storage)[1] : -1;
                break;
            default:
                result = (int[]) storage != null ? ((int[]) storage)[1] : -1;
                break;
        }
        return result;
    }

    /**
     * Deletes the depth renderbuffer only when slot 2 holds a positive ID. Clearing storage makes
     * the next bind recreate everything and turns unbind and getTexture into no-ops.
     */
    public void destroy() {
        switch (glVersion) {
            case 0:
                if ((int[]) storage != null) {
                    glDeleteTextures(1, (int[]) storage, 1);
                    glDeleteFramebuffers(1, (int[]) storage, 0);
                    if (((int[]) storage)[2] > 0) {
                        glDeleteRenderbuffers(1, (int[]) storage, 2);
                    }
                    storage = null;
                }
                break;
            default:
                if ((int[]) storage != null) {
                    GLES30.glDeleteFramebuffers(1, (int[]) storage, 0);
                    GLES30.glDeleteTextures(1, (int[]) storage, 1);
                    if (((int[]) storage)[2] > 0) {
                        GLES30.glDeleteRenderbuffers(1, (int[]) storage, 2);
                    }
                    storage = null;
                }
                break;
        }
    }

    /**
     * Doubles the Object array and unrolls the ring so its start index lands at 0. For length 16
     * and width 5, old slots 5..15 move to 0..10 and slots 0..4 move to 11..15; width then becomes
     * 0 and height becomes 16.
     */
    public void grow() {
        final int oldLength = ((Object[]) storage).length;
        final Object[] newArray = new Object[oldLength << 1];
        ArraysKt.copyInto((Object[]) storage, newArray, 0, width, ((Object[]) storage).length);
        ArraysKt.copyInto((Object[]) storage, newArray, ((Object[]) storage).length - width, 0, width);
        storage = newArray;
        width = 0;
        height = oldLength;
    }
}
