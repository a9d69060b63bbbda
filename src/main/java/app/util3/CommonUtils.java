/*
 * Static helpers that the rest of the app calls directly, with no shared instance state apart from
 * the volatile appContext field. They cover 2D point math for touch and drawing code, reading
 * system properties with decimal parsing and range checks, locale-aware formatting, bitmap sizing,
 * GL texture and error-code helpers, integer range and modulo arithmetic, coroutine exception
 * dispatch, stream reading, and launching the purchase screen. getIntProperty and
 * getLongPropertyWithDefaults adjust their bounds and then delegate to getLongProperty, which
 * reads the value through getSystemProperty. normalizedDirection builds on pointDistance,
 * getTouchSpan on distance, and alignToStep on positiveMod. The SIM and locale checks read
 * RenderUtils.appContext, so that context must be set before either is called.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import app.billing.PromotionManager;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;
import app.gfx.RenderUtils;
import app.gl.GlUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.internal.SystemPropsKt;

import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.cn.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import kotlinx.coroutines.CoroutineExceptionHandler;

public class CommonUtils {

    /**
     * 两点之间的插值点
     */
    public static PointF lerpPoint(PointF from, PointF to, float t) {
        // Linear interpolation: t = 0 gives from, t = 1 gives to, and values outside 0..1
        // extrapolate along the same line; e.g. from (0,0) to (10,20) with t = 0.25 gives (2.5,
        // 5).
        PointF pointF = new PointF();
        pointF.x = (to.x - from.x) * t + from.x;
        pointF.y = (to.y - from.y) * t + from.y;
        return pointF;
    }


    /**
     * 两点之间的插值点
     */
    public static PointF lerpPointSecond(PointF from, PointF to, float t) {
        // Same formula as lerpPoint, so both return identical points for identical inputs.
        PointF pointF = new PointF();
        pointF.x = (to.x - from.x) * t + from.x;
        pointF.y = (to.y - from.y) * t + from.y;
        return pointF;
    }

    public static PointF offsetAlongVector(PointF to, float[] from, float t) {
        // The array is treated as a direction vector (at least two elements) scaled by t and added
        // to the point, so with a unit vector from normalizedDirection t is a distance in pixels;
        // e.g. point (1,1), vector {0.6, 0.8}, t = 5 gives (4, 5).
        float px = from[0] * t + to.x;
        float py = t * from[1] + to.y;
        return new PointF(px, py);
    }

    /**
     * 从起点沿指定角度偏移指定距离
     */
    public static PointF offsetPolar(PointF start, float angle, float radiusInPixels) {
        PointF out = new PointF();
        // The angle is in radians from the +x axis; e.g. start (10,10), angle 0, radius 5 gives
        // (15,10).
        out.x = (float)(Math.cos(angle) * radiusInPixels + start.x);
        out.y = (float)(Math.sin(angle) * radiusInPixels + start.y);
        return out;
    }

    /**
     * 将点绕中心点旋转指定弧度
     */
    public static PointF rotatePoint(PointF point, PointF center, float angle) {
        PointF pointF = new PointF();
        // Rotates the offset from the center with the standard 2D rotation matrix and then
        // translates back; e.g. point (2,1) around (1,1) by π/2 gives offset (1,0) turned to
        // (0,1), so the result is (1,2) up to float rounding.
        double x = (point.x - center.x) * Math.cos(angle) -
                (point.y - center.y) * Math.sin(angle);
        float w = (float)(x + center.x);
        double y = (point.x - center.x) * Math.sin(angle) +
                (point.y - center.y) * Math.cos(angle);
        float h = (float)(y + center.y);
        pointF.set(w, h);
        return pointF;
    }


    public static float pointDistance(PointF left, PointF right) {
        // Euclidean distance, computed in float before the square root; the result is non-negative
        // and does not depend on argument order.
        float w = left.x - right.x;
        float h = left.y - right.y;
        return (float)Math.sqrt(w * w + h * h);
    }

    public static float pointDistanceSecond(PointF left, PointF right) {
        // Identical computation to pointDistance.
        float w = left.x - right.x;
        float h = left.y - right.y;
        return (float)Math.sqrt(w * w + h * h);
    }


    public static PointF subtractPoints(PointF a, PointF b) {
        // Component-wise a minus b, i.e. the vector pointing from b to a.
        PointF pointF = new PointF();
        pointF.x = a.x - b.x;
        pointF.y = a.y - b.y;
        return pointF;
    }

    public static final String getSystemProperty(String propertyName) {
        int availableProcessors = SystemPropsKt.getAVAILABLE_PROCESSORS();
        String value = null;
        try {
            // A SecurityException is swallowed, so callers get null and handle an unreadable
            // property the same way as an unset one.
            value = System.getProperty(propertyName);
        } catch (SecurityException ignored) {
        }
        return value;
    }

    public static final long getLongProperty(String name, long defaultValue, long min, long max) {
        // Returns defaultValue unchanged when the property is absent, without checking it against
        // min..max; a present value must parse and fall in range or an IllegalStateException is
        // thrown.
        long result = defaultValue;
        String value = getSystemProperty(name);
        if (value != null) {
            checkRadix(10);
            // 按十进制解析为 long，无法解析时为 null
            Long parsed = null;
            // An empty string skips the parse block and leaves parsed null, which leads to the
            // unrecognized-value exception.
            int length = value.length();
            parse:
            if (length != 0) {
                boolean isNegative = false;
                char firstChar = value.charAt(0);
                // Digits are accumulated as a negative number so that Long.MIN_VALUE, whose
                // magnitude exceeds Long.MAX_VALUE, can be reached; limit is the lowest allowed
                // accumulated value, -Long.MAX_VALUE for unsigned or '+' input and Long.MIN_VALUE
                // for '-'.
                long limit = -Long.MAX_VALUE;
                int start = 1;
                // A first character below '0' can only be a sign: a lone sign, or any character
                // other than '-' or '+', fails. Otherwise digits start at index 0, and any
                // non-digit fails inside the loop.
                if (Intrinsics.compare(firstChar, 48) < 0) {
                    if (length == 1) {
                        break parse;
                    }
                    if (firstChar == '-') {
                        limit = Long.MIN_VALUE;
                        isNegative = true;
                    } else if (firstChar != '+') {
                        break parse;
                    }
                } else {
                    start = 0;
                }
                long accumulated = 0L;
                // Long.MIN_VALUE / 36
                long limitBeforeMul = -256204778801521550L;
                for (int i = start; i < length; i++) {
                    int digit = Character.digit((int) value.charAt(i), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    // Before multiplying by 10: the first time the value drops below the initial
                    // bound, the bound is tightened to limit / 10; if the value is still below it,
                    // or the bound was already tightened, the multiplication would overflow and
                    // parsing fails.
                    if (accumulated < limitBeforeMul) {
                        if (limitBeforeMul != -256204778801521550L) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (accumulated < limitBeforeMul) {
                            break parse;
                        }
                    }
                    accumulated *= 10;
                    // Comparing with limit + digit instead of subtracting first avoids overflow;
                    // e.g. "9223372036854775808" reaches -9223372036854775800 with digit 8, below
                    // -9223372036854775799, so it fails, while "-9223372036854775808" has limit +
                    // 8 = -9223372036854775800 and yields Long.MIN_VALUE.
                    if (accumulated < limit + digit) {
                        break parse;
                    }
                    accumulated -= digit;
                }
                // Negative input is already correctly signed; positive input is negated back.
                parsed = isNegative ? accumulated : -accumulated;
            }
            if (parsed == null) {
                throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + '\'');
            }
            result = parsed;
            // Both bounds are inclusive; e.g. with range 1..100 the value "0" throws.
            if (!(min <= result && result <= max)) {
                StringBuilder sb = new StringBuilder();
                sb.append("System property '");
                sb.append(name);
                sb.append("' should be in range ");
                sb.append(min);
                sb.append("..");
                sb.append(max);
                sb.append(", but is '");
                sb.append(result);
                sb.append('\'');
                throw new IllegalStateException(sb.toString().toString());
            }
        }
        return result;
    }

    public static int getIntProperty(String systemPropertyName, int defValue, int min, int max, int mask, Object o) {
        // Mask bit 4 replaces min with 1 and bit 8 replaces max with Integer.MAX_VALUE; the
        // trailing Object argument is not read. Because both bounds are ints, a parsed value that
        // passes the range check fits in an int for the cast.
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        return (int)getLongProperty(systemPropertyName, defValue, min, max);
    }

    public static long getLongPropertyWithDefaults(String systemPropertyName, long defValue, long min, long max, int mask, Object o) {
        // Same bit-mask convention as getIntProperty, with the upper bound widened to
        // Long.MAX_VALUE.
        if ((mask & 4) != 0) {
            min = 1L;
        }
        if ((mask & 8) != 0) {
            max = Long.MAX_VALUE;
        }
        return getLongProperty(systemPropertyName, defValue, min, max);
    }

    public static void deleteTexture(int textureId) {
        // Deletes exactly one texture name; like any GL call it needs a current GL context on the
        // calling thread.
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
    }

    /**
     * 屏幕坐标规范向量
     */
    public static float[] normalizedDirection(PointF from, PointF to) {
        // Returns a unit vector from `from` toward `to`; if the points coincide, dis is 0 and both
        // components become NaN.
        float dis = pointDistance(from, to);
        float dx = (to.x - from.x) / dis;
        float dy = (to.y - from.y) / dis;
        float[] d = new float[] { dx, dy };
        return d;
    }


    //************************************************************************************//
    //************************ 自定义方法 ************************************************//
    //************************************************************************************//

    public static SimpleDateFormat createDateFormat(String pattern) {
        // Locale.US keeps digits and month names fixed whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String formatUs(String pattern, Object... args) {
        // Formats with Locale.US so numbers never use locale-specific digits or separators.
        return String.format(Locale.US, pattern, args);
    }

    public static boolean isRtlLayout() {
        // Decided from the default locale's language, not from any view's resolved layout
        // direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 显示百分比
     */
    public static String formatPercent(int value) {
        // 判断是否为 rtl 布局
        if (CommonUtils.isRtlLayout()) {
            // E.g. 42 gives "% 42" in right-to-left locales and "42 %" otherwise.
            return "% " + value;
        }
        return value + " %";
    }


    /**
     * 计算图片进行缩放的数值
     * 结果取不超过该值的 2 的幂
     *
     */
    public static int calculateInSampleSize(
            int srcWidth, int srcHeight, int dstWidth, int dstHeight) {

        // Each axis ratio uses integer division and the smaller one is taken, so neither decoded
        // side drops below its target; a zero target dimension throws ArithmeticException.
        int sampleSize = Math.min(srcHeight / dstHeight, srcWidth / dstWidth);
        // E.g. source 4000x3000 with target 1000x1000 gives min(3, 4) = 3, rounded down to the
        // power of two 2; a source smaller than the target gives 0, and Math.max turns that into
        // 1.
        int result = Math.max(1, sampleSize == 0 ? 0 : Integer.highestOneBit(sampleSize));

        if (Log.isLoggable("Utils", Log.VERBOSE) && result > 1) {
            Log.v("Utils", "Downsampling WEBP, sampleSize: " + result +
                    ", target dimens: [" + dstWidth + "x" + dstHeight + "]"
                    + ", actual dimens: [" + srcWidth + "x" + srcHeight + "]");
        }

        return result;
    }

    /**
     * 按宽高比将尺寸限制在长边、短边的最大值之内
     */
    public static Size fitSize(int width, int height, int maxLongSide, int maxShortSide) {
        // A ratio above 1 (landscape) applies the long-side limit to width; square and portrait
        // images apply it to height.
        float ratio = width * 1.0f / height;
        int maxWidth = maxLongSide;
        int maxHeight = maxShortSide;
        if (!(ratio > 1.0f)) {
            maxWidth = maxShortSide;
            maxHeight = maxLongSide;
        }
        // Width is clamped first and height second; the second step only shrinks width further, so
        // both limits hold. E.g. 4000x2000 with limits 2000/1500 becomes 2000x1000.
        if (width > maxWidth) {
            height = Math.round(maxWidth / ratio);
            width = maxWidth;
        }
        if (height > maxHeight) {
            width = Math.round(maxHeight * ratio);
            height = maxHeight;
        }
        return new Size(width, height);
    }


    public static int recycleAndGetSize(Bitmap bitmap) {
        // A null or already recycled bitmap returns -1 without touching GL.
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        // Returns whatever GlUtils.loadTexture gives back. The bitmap is recycled afterwards, so
        // callers must not use it again; the extra isRecycled check skips a second recycle if the
        // load already did it.
        int size = GlUtils.loadTexture(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return size;
    }

    public static float getTouchSpan(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * 计算两点之间的距离
     */
    public static float distance(float fx, float fy, float sx, float sy) {
        // Same Euclidean distance as pointDistance, computed in double from raw coordinates.
        double x = Math.pow(fx - sx, 2);
        double y = Math.pow(fy - sy, 2);
        return (float) Math.sqrt(y + x);
    }

    public static boolean isChinaSimOperator() {
        // Any exception from the telephony service is swallowed, leaving operator null and the
        // result false.
        TelephonyManager telephonyManager = (TelephonyManager)
                RenderUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = null;
        try {
            if (telephonyManager != null) {
                operator = telephonyManager.getSimOperator();
            }
        } catch (Exception ignored) {
        }
        // True only for a non-empty operator code that does not contain the text "null" and starts
        // with "460".
        return !(operator == null || operator.equals("") ||
                operator.toLowerCase(Locale.US).contains("null")) &&
                operator.startsWith("460");
    }

    public static void startPurchaseActivity(Activity activity, String engine) {
        // The promotion screen replaces the default purchase screen whenever PromotionManager
        // reports it active. The "isFrom" extra is added only for a non-null source.
        Intent intent = new Intent(activity, PurchaseBActivity.class);
        if (PromotionManager.getInstance().isActive()) {
            intent = new Intent(activity, PromotionPurchaseActivity.class);
        }
        if (engine != null) {
            intent.putExtra("isFrom", engine);
        }
        activity.startActivity(intent);
       // Must run right after startActivity so the custom enter and exit animations apply to this
       // transition.
       activity.overridePendingTransition(R.anim.translate_right_to_left_in,
               R.anim.no_anim_400);
    }


    /**
     * 将 glError 值转换为可读值
     */
    public static String glErrorToString(int error) {
        // EGL and GL codes share one switch, which compiles only because all the case constants
        // are distinct; any unlisted value falls through to hex, e.g. 0x1234 gives "0x1234".
        switch (error) {
            case EGL14.EGL_SUCCESS:
                return "EGL_SUCCESS";
            case EGL14.EGL_NOT_INITIALIZED:
                return "EGL_NOT_INITIALIZED";
            case EGL14.EGL_BAD_ACCESS:
                return "EGL_BAD_ACCESS";
            case EGL14.EGL_BAD_ALLOC:
                return "EGL_BAD_ALLOC";
            case EGL14.EGL_BAD_ATTRIBUTE:
                return "EGL_BAD_ATTRIBUTE";
            case EGL14.EGL_BAD_CONTEXT:
                return "EGL_BAD_CONTEXT";
            case EGL14.EGL_BAD_CONFIG:
                return "EGL_BAD_CONFIG";
            case EGL14.EGL_BAD_CURRENT_SURFACE:
                return "EGL_BAD_CURRENT_SURFACE";
            case EGL14.EGL_BAD_DISPLAY:
                return "EGL_BAD_DISPLAY";
            case EGL14.EGL_BAD_SURFACE:
                return "EGL_BAD_SURFACE";
            case EGL14.EGL_BAD_MATCH:
                return "EGL_BAD_MATCH";
            case EGL14.EGL_BAD_PARAMETER:
                return "EGL_BAD_PARAMETER";
            case EGL14.EGL_BAD_NATIVE_PIXMAP:
                return "EGL_BAD_NATIVE_PIXMAP";
            case EGL14.EGL_BAD_NATIVE_WINDOW:
                return "EGL_BAD_NATIVE_WINDOW";
            case EGL14.EGL_CONTEXT_LOST:
                return "EGL_CONTEXT_LOST";
            case GLES30.GL_INVALID_ENUM:
                return "GL_INVALID_ENUM";
            case GLES30.GL_INVALID_VALUE:
                return "GL_INVALID_VALUE";
            case GLES30.GL_INVALID_OPERATION:
                return "GL_INVALID_OPERATION";
            case 0x0503:
                return "GL_STACK_OVERFLOW";
            case 0x0504:
                return "GL_STACK_UNDERFLOW";
            case GLES30.GL_OUT_OF_MEMORY:
                return "GL_OUT_OF_MEMORY";
            case GLES31.GL_INVALID_FRAMEBUFFER_OPERATION:
                return "GL_INVALID_FRAMEBUFFER_OPERATION";
            default:
                return "0x" + Integer.toHexString(error);
        }
    }


    public static final void checkToIndex(int toIndex, int size) {
        // Only the upper bound is checked, and toIndex equal to size is allowed as an exclusive
        // end.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    @SuppressWarnings("unchecked")
    public static final <T extends Comparable<?>> int compareNullableComparables(T a, T b) {
        // The same reference, including two nulls, gives 0, and null orders before any non-null
        // value. Non-null values must be mutually comparable, or compareTo throws
        // ClassCastException.
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        } else {
            return ((Comparable<Object>) a).compareTo(b);
        }
    }

    public static final int coerceIntIn(int value, int minimum, int maximum) {
        // Bounds are inclusive; e.g. (15, 0, 10) gives 10. An inverted range throws instead of
        // picking a bound.
        if (minimum <= maximum) {
            if (value < minimum) {
                return minimum;
            }
            return value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
    }

    public static final IntRange intRangeUntil(int start, int endExclusive) {
        // The end is exclusive; with Integer.MIN_VALUE, endExclusive - 1 would wrap around, so the empty
        // range is returned instead.
        if (endExclusive > Integer.MIN_VALUE) {
            // E.g. (0, 3) gives 0..2.
            return new IntRange(start, endExclusive - 1);
        }
        IntRange.Companion companion = IntRange.Companion;
        return companion.getEMPTY();
    }
    public static final int checkRadix(int radix) {
        // Accepts 2..36 inclusive and returns the radix unchanged.
        if (2 <= radix && radix < 37) {
            return radix;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("radix ");
        sb.append(radix);
        sb.append(" was not in valid range ");
        sb.append(new IntRange(2, 36));
        throw new IllegalArgumentException(sb.toString().toString());
    }

    /**
     * 计算从 value 起按 step 步进、不越过 end 的最后一个元素
     */
    public static final int alignToStep(int value, int end, int step) {
        // Returns end when value is already at or past end. The outer positiveMod is needed
        // because the difference of the two residues can be negative.
        if (step > 0) {
            if (value < end) {
                // E.g. value 0, end 10, step 3 walks 0,3,6,9: 10 mod 3 = 1, 0 mod 3 = 0, so the
                // result is 10 - 1 = 9.
                return end - positiveMod(positiveMod(end, step) - positiveMod(value, step), step);
            }
        } else if (step < 0) {
            if (value > end) {
                // E.g. value 10, end 0, step -3 walks 10,7,4,1: 10 mod 3 = 1, 0 mod 3 = 0, so the
                // result is 0 + 1 = 1.
                return end + positiveMod(positiveMod(value, -step) - positiveMod(end, -step), -step);
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return end;
    }

    public static final long positiveModLong(long value, long divisor) {
        // Java's % keeps the dividend's sign, so a negative remainder is shifted up by the
        // divisor; e.g. -7 mod 3 is -1 + 3 = 2.
        long mod = value % divisor;
        return mod >= 0 ? mod : mod + divisor;
    }

    public static final int positiveMod(int value, int divisor) {
        int mod = value % divisor;
        // Int version of positiveModLong, with the same sign handling.
        return mod >= 0 ? mod : mod + divisor;
    }

    /**
     * 按 0.75 的负载因子计算哈希表容量
     */
    public static final int growCapacity(int expectedSize) {
        // Sizes below 3 get +1, sizes from 2^30 up cap at Integer.MAX_VALUE, and negatives pass
        // through unchanged; e.g. 12 gives 12 / 0.75 + 1 = 17.
        if (expectedSize >= 0) {
            return expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int)((expectedSize / 0.75f) + 1.0f) : Integer.MAX_VALUE;
        }
        return expectedSize;
    }

    public static final boolean equalsCharIgnoreCase(char char1, char char2, boolean ignoreCase) {
        if (char1 == char2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // The second comparison lowers both upper-case forms, which matches characters whose
        // upper-case forms differ but whose lower-case forms of those forms agree.
        char charUpper1 = Character.toUpperCase(char1);
        char charUpper2 = Character.toUpperCase(char2);
        if (charUpper1 == charUpper2 || Character.toLowerCase(charUpper1) == Character.toLowerCase(charUpper2)) {
            return true;
        }
        return false;
    }
    public static final void handleCoroutineException(CoroutineContext context, Throwable throwable) {
        try {
            // A handler in the context consumes the exception. With no handler, or if the handler
            // throws, the exception goes to the global uncaught-coroutine path.
            CoroutineExceptionHandler coroutineExceptionHandler =
                    context.get(CoroutineExceptionHandler.Key);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(context, throwable);
                return;
            }
        } catch (Throwable th) {
            // The identity check is needed because Throwable.addSuppressed rejects suppressing an
            // exception into itself.
            if (throwable != th) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th);
                runtimeException.addSuppressed(throwable);
                throwable = runtimeException;
            }
            CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, throwable);
            return;
        }
        CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, throwable);
    }

    public static final IntProgression withStep(IntProgression progression, int step) {
        if (!(step > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        // Keeps first and last and applies the magnitude of the new step in the original
        // progression's direction.
        int first = progression.getFirst();
        int last = progression.getLast();
        if (progression.getStep() <= 0) {
            step = -step;
        }
        return new IntProgression(first, last, step);
    }

    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
        // Uses the first entry the iterator returns and ignores any others; an empty map throws
        // NoSuchElementException. The result is an immutable single-entry map.
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), (V)entry.getValue());
        return singletonMap;
    }

    public static final IntProgression intRangeDownTo(int from, int to) {
        // Counts down from from to to inclusive with step -1, and is empty when from < to.
        return new IntProgression(from, to, -1);
    }

    public static final boolean isWhitespaceOrSpace(char c) {
        // Character.isSpaceChar adds Unicode space characters, such as non-breaking spaces, that
        // isWhitespace rejects.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * 判断是否为 0xFFC0~0xFFCF 中除 C4、C8、CC 以外的标记
     */
    public static final boolean isValidLeadByte(short markerByte) {
        // Compared as signed values, so 0xC0..0xCF become -64..-49 and the excluded C4, C8 and CC
        // become -60, -56 and -52.
        return markerByte >= -64 && markerByte <= -49 && markerByte != -60 && markerByte != -56 && markerByte != -52;
    }

    public static final byte[] readStreamBytes(InputStream inputStream) {
        // Reads in 16 KB chunks until end of stream; the stream is not closed here, so the caller
        // keeps ownership of it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        try {
            while ((read = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.flush();
        } catch (IOException e) {
            if (Log.isLoggable("Utils", Log.WARN)) {
                Log.w("Utils", "Error reading data from stream", e);
            }
            // On an IOException, any partially read bytes are discarded and null is returned.
            return null;
        }
        return baos.toByteArray();
    }


    /**
     * volatile makes a context written by one thread visible to reads from other threads.
     */
    public static volatile Context appContext;

    private final static int BUFFER_SIZE = 16384;


    /**
     * 是不是中国区的
     */
    public static boolean isLocaleChina() {
        // Reads RenderUtils.appContext, not this class's field, so that context must be
        // initialized first.
        Configuration configuration = RenderUtils.appContext.getResources().getConfiguration();
        Locale locale = configuration.locale;
        String country = locale.getCountry();
        // A missing country code gives false; otherwise the check passes when the upper-cased code
        // contains "CN".
        return !TextUtils.isEmpty(country)
                && country.toUpperCase(Locale.US).contains("CN");
    }
}
