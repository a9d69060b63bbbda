/*
 * Gathers static rendering helpers. evaluateArgb uses the sRGB/linear conversions to blend colours
 * in linear light. The OpenGL ES helpers create textures and shaders and report failures through
 * checkGlError. Other helpers map a point between two views of one hierarchy, unpack
 * face-detection float arrays into rects and landmarks, and build resource URLs and debug strings.
 * Most methods keep no state, but convertPointFromViewToView reuses the static inverseMatrix
 * between calls, and the GL methods need a current GL context on the calling thread.
 */
package app.gfx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velnoza.enhancefox.activity.PrivacyDetailActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuation;
import app.facedetect.ContextHolder;
import app.failure.FailureFactory;
import app.resource.ResourceManager;
import app.result.ResultHelper;

public class RenderUtils {
    /**
     * Scratch matrix created lazily by convertPointFromViewToView and overwritten on every
     * inversion, so its content only matters within one call.
     */
    public static Matrix inverseMatrix;
    public static Uri uri;
    public static String text;
    public static Context appContext;
    /**
     * Where MediaUtil saved the last photo: its file path and content uri.
     */
    public static String basePath;
    public static Uri contentUri;

    /**
     * Uses a linear segment up to 0.04045 and the 2.4 power curve above it; 0.5 maps to about
     * 0.214.
     */
    public static float srgbToLinear(float value) {
        return value <= 0.04045f ? value / 12.92f : (float) Math.pow((value + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * Inverse of srgbToLinear, with exponent 1/2.4: 0.214 maps back to about 0.5, and values up to
     * 0.0031308 are only scaled by 12.92.
     */
    public static float linearToSrgb(float value) {
        return value <= 0.0031308f ? value * 12.92f
                : (float) ((Math.pow(value, 0.4166666567325592d) * 1.0549999475479126d) - 0.054999999701976776d);
    }

    /**
     * Reads one pending error flag, logs it and throws, so a call placed after a GL step turns a
     * silent failure into a RuntimeException naming the operation.
     */
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("ShaderUtils", operation + ": glError " + error);
            throw new RuntimeException(operation + ": glError " + error);
        }
    }

    /**
     * Closes the resource after a block ends. With no earlier failure, a close error propagates.
     * With one, the close error is added to cause as suppressed and dropped, and the caller must
     * rethrow cause. A null closeable does nothing.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    cause.addSuppressed(closeError);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from close are rethrown unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps point in place from fromView's local coordinates into toView's. It climbs to the lowest
     * shared ancestor and then descends, applying each view's matrix, its left/top offset and its
     * parent's scroll.
     */
    public static void convertPointFromViewToView(float[] point, View fromView, View toView) {
        ArrayList fromPath = new ArrayList();
        fromPath.add(fromView);
        View current = fromView;
        while (current.getParent() != null && (current.getParent() instanceof View)) {
            View parent = (View) current.getParent();
            fromPath.add(parent);
            current = parent;
        }
        ArrayList toPath = new ArrayList();
        toPath.add(toView);
        View target = toView;
        while (target.getParent() != null && (target.getParent() instanceof View)) {
            ViewGroup parentGroup = (ViewGroup) target.getParent();
            toPath.add(parentGroup);
            target = parentGroup;
        }
        // Counts the ancestors both chains share, comparing from the roots downward: fromPath [A,
        // P, R] and toPath [B, R] share only R, so common is 1.
        int fromSize = fromPath.size();
        int toSize = toPath.size();
        int min = Math.min(fromSize, toSize);
        int common = 0;
        while (true) {
            if (common >= min) {
                break;
            } else if (fromPath.get(fromSize - common - 1) != toPath.get(toSize - common - 1)) {
                break;
            } else {
                common++;
            }
        }
        // With different roots the point is left unchanged and only the log is written.
        if (common == 0) {
            Log.e("TAG", "convertPointFromViewToView: not in a same view tree");
            return;
        }
        // Walk up from the source view to the shared ancestor
        for (int index = 0; index < fromSize - common; index++) {
            View child = (View) fromPath.get(index);
            View parent = (View) fromPath.get(index + 1);
            // The child's matrix is applied before the offset because it works in the child's own
            // coordinates; the shift then adds the child's left/top and removes the parent's
            // scroll.
            Matrix matrix = child.getMatrix();
            if (!matrix.isIdentity()) {
                matrix.mapPoints(point);
            }
            point[0] = point[0] - (parent.getScrollX() - child.getLeft());
            point[1] = point[1] - (parent.getScrollY() - child.getTop());
        }
        // Walk down from the shared ancestor to the target view
        int step = 0;
        // index starts at the shared ancestor, toSize - common, and moves down to 1, so each step
        // goes from a parent into its child; in the example above the single step maps from R into
        // B.
        while (step < toSize - common) {
            int index = (toSize - common) - step;
            View parent = (View) toPath.get(index);
            View child = (View) toPath.get(index - 1);
            // Reverses the upward step in the opposite order: first the offset, then the inverse
            // matrix; a matrix that cannot be inverted is skipped and leaves the point as is.
            point[0] = point[0] + (parent.getScrollX() - child.getLeft());
            point[1] = point[1] + (parent.getScrollY() - child.getTop());
            Matrix matrix = child.getMatrix();
            if (!matrix.isIdentity()) {
                if (inverseMatrix == null) {
                    inverseMatrix = new Matrix();
                }
                Matrix inverse = inverseMatrix;
                if (matrix.invert(inverse)) {
                    inverse.mapPoints(point);
                }
            }
            step++;
        }
    }

    /**
     * Returns 0 for a null or recycled bitmap. Otherwise it returns the new texture name, left
     * bound to GL_TEXTURE_2D with linear filtering, edge clamping and the bitmap uploaded as level
     * 0.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        if (bitmap != null && !bitmap.isRecycled()) {
            GLES20.glGenTextures(1, textures, 0);
            // Throws if glGenTextures raised a GL error, so nothing is bound or uploaded in that
            // case.
            checkGlError("glGenTexture");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            return textures[0];
        }
        return 0;
    }

    /**
     * Eases out along a quarter sine: fraction 0 gives start, 1 gives end, and 0.5 gives about
     * 70.7% of the way, e.g. 7.07 from 0 to 10.
     */
    public static float sineInterpolate(float start, float end, float fraction) {
        float eased = (float) Math.sin(fraction * Math.PI / 2.0d);
        return end * eased + (1.0f - eased) * start;
    }

    // Blends two ARGB colors in linear color space
    public static int evaluateArgb(float fraction, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        float startAlpha = (startColor >> 24 & 0xff) / 255.0f;
        float startRed = srgbToLinear((startColor >> 16 & 0xff) / 255.0f);
        float startGreen = srgbToLinear((startColor >> 8 & 0xff) / 255.0f);
        float startBlue = srgbToLinear((startColor & 0xff) / 255.0f);
        float endRed = srgbToLinear((endColor >> 16 & 0xff) / 255.0f);
        float endGreen = srgbToLinear((endColor >> 8 & 0xff) / 255.0f);
        float endBlue = srgbToLinear((endColor & 0xff) / 255.0f);
        // Alpha is blended directly; only the three colour channels go through linear space.
        float alpha = ((endColor >> 24 & 0xff) / 255.0f - startAlpha) * fraction + startAlpha;
        float red = (endRed - startRed) * fraction + startRed;
        float green = (endGreen - startGreen) * fraction + startGreen;
        float blue = (endBlue - startBlue) * fraction + startBlue;
        float redValue = linearToSrgb(red) * 255.0f;
        float greenValue = linearToSrgb(green) * 255.0f;
        float blueValue = linearToSrgb(blue) * 255.0f;
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        // Black to white at 0.5 gives each linear channel 0.5, which encodes to about 0.735, i.e.
        // 188, so the result is 0xFFBCBCBC. Alpha 255 shifted by 24 becomes a negative int with
        // the intended bits.
        int colorBits = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
        return Math.round(blueValue) | colorBits;
    }

    // Each face record spans 216 floats; its bounds follow the leading value
    public static RectF[] getFaceRects(float[] data) {
        // Returns null, not an empty array, for null input or fewer than 216 floats; a trailing
        // partial record is ignored.
        if (data == null) {
            return null;
        }
        int count = data.length / 216;
        if (count == 0) {
            return null;
        }
        RectF[] rects = new RectF[count];
        for (int i = 0; i < count; i++) {
            int offset = (i * 216) + 1;
            // Maps coordinates from -1..1 to 0..1 with y flipped: raw bounds (-0.5, 0.5, 0.5,
            // -0.5) become left 0.25, top 0.25, right 0.75, bottom 0.75.
            float left = (data[offset + 0] * 0.5f) + 0.5f;
            float top = 1.0f - ((data[offset + 1] * 0.5f) + 0.5f);
            float right = (data[offset + 2] * 0.5f) + 0.5f;
            float bottom = 1.0f - ((data[offset + 3] * 0.5f) + 0.5f);
            // Raises the top by 20% of the box height and clamps it at 0, so the example's top
            // becomes 0.15.
            rects[i] = new RectF(left, Math.max(0.0f, top - (0.2f * (bottom - top))), right, bottom);
        }
        return rects;
    }

    /**
     * Copies record index into bounds (4 floats) and landmarks (212 floats), which must be at
     * least that long. Returns false for a negative index or a record that would run past the end
     * of data.
     */
    public static boolean getFaceData(float[] data, int index, float[] landmarks, float[] bounds) {
        int offset = (index * 216) + 1;
        if (index < 0) {
            return false;
        }
        if (offset + 216 > data.length) {
            return false;
        }
        System.arraycopy(data, offset, bounds, 0, 4);
        System.arraycopy(data, offset + 4, landmarks, 0, 212);
        return true;
    }

    public static final String getClassSimpleName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    /**
     * Hex of the identity hash, unaffected by any hashCode override; an identity hash of 255 gives
     * "ff".
     */
    public static final String getHexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Starts PrivacyDetailActivity with the isPrivacy extra set to true.
     */
    public static void openPrivacyDetail(Context context) {
        Intent intent = new Intent(context, PrivacyDetailActivity.class);
        intent.putExtra("isPrivacy", true);
        context.startActivity(intent);
    }

    /**
     * Builds baseUrl + resourceDir + "/" + path + "?v=" + the current time in milliseconds, so
     * calls in different milliseconds give different URLs. A blank path yields null, and a null
     * path throws on trim.
     */
    public static String getVersionedUrl(String path) {
        ResourceManager manager = ResourceManager.getInstance();
        // Throws NullPointerException at once if no ResourceManager instance is available.
        Objects.requireNonNull(manager);
        path = path.trim();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return String.format("%s%s%s", new Object[]{manager.getServerConfig().baseUrl + manager.resourceDir + "/" + path, "?v=", Long.valueOf(System.currentTimeMillis())});
    }

    public static String getResourceUrl(String path) {
        // Delegates to ResourceManager.getUrl with its first argument fixed to true.
        return ResourceManager.getInstance().getUrl(true, path);
    }

    /**
     * Returns the compiled shader handle, or 0 when creation or compilation fails. On a compile
     * failure the info log is written and the shader deleted, so no handle is left behind.
     */
    public static int loadShader(int type, String source) {
        int glCreateShader = GLES20.glCreateShader(type);
        if (glCreateShader != 0) {
            GLES20.glShaderSource(glCreateShader, source);
            GLES20.glCompileShader(glCreateShader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                Log.e("ShaderUtils", "Could not compile shader " + type + ":");
                Log.e("ShaderUtils", GLES20.glGetShaderInfoLog(glCreateShader));
                GLES20.glDeleteShader(glCreateShader);
                glCreateShader = 0;
            }
        }
        return glCreateShader;
    }

    // Converts normalized device coordinates to pixel coordinates in place
    public static void toPixelCoordinates(float[] points, int width, int height) {
        // Treats the array as (x, y) pairs and leaves an odd trailing value untouched. With width
        // 100, x -1, 0 and 1 become 0, 50 and 100; y 1 maps to 0 and y -1 maps to height.
        for (int i = 0; i < points.length / 2; i++) {
            int xIndex = i * 2;
            points[xIndex] = (points[xIndex] + 1.0f) / 2.0f * width;
            int yIndex = xIndex + 1;
            points[yIndex] = (1.0f - (points[yIndex] + 1.0f) / 2.0f) * height;
        }
    }

    /**
     * A DispatchedContinuation supplies its own text; any other continuation is shown as its
     * toString, "@", and its identity hash in hex.
     */
    public static final String toDebugString(Continuation<?> continuation) {
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        Object result;
        try {
            result = ResultHelper.constructor_impl(continuation + "@" + getHexAddress(continuation));
        } catch (Throwable error) {
            result = ResultHelper.constructor_impl(FailureFactory.createFailure(error));
        }
        // If building that string threw, the fallback uses the class name in place of toString.
        if (ResultHelper.exceptionOrNull_impl(result) != null) {
            result = continuation.getClass().getName() + '@' + getHexAddress(continuation);
        }
        return (String) result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
