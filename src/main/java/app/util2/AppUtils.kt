/*
 * Collects geometry helpers (rect fitting, distances, tolerance checks, lerp), tap-timing checks
 * backed by process-wide timestamps, splash setup keyed by integer types, a video export that
 * concatenates repeats before the album insert, and low-level coroutine resume helpers. The
 * suppression lets the code reach library-internal members: Result's boxed Failure and
 * constructor, DispatchedTask state access, the thread-context helpers and kotlin.jvm.internal.
 * resumeWithMode feeds resumeInternal, which boxes errors through toFailure, and throwIfFailure
 * unwraps that same boxed form. The timing helpers keep state in mutable fields, so their results
 * depend on earlier calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.util2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.Pair
import android.view.View
import com.velnoza.enhancefox.cn.R
import com.velnoza.enhancefox.model.ProjectFaceAnim
import com.velnoza.enhancefox.util.ToastUtil
import com.velnoza.enhancefox.util.FileUtils
import com.velnoza.enhancefox.util.MediaUtil
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView
import com.velnoza.enhancefox.view.contrast.SplashIntroView
import app.album.listener.TimestampUtil
import app.intent.IntentHelper
import app.task3.FaceAnimManager
import app.task4.Mp4Concat
import kotlin.reflect.KClass
import kotlinx.coroutines.DispatchedTask
import java.io.IOException
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.coroutines.Continuation

object AppUtils {
    /**
     * Time of the last call that passed isClickIntervalPassed. It starts at 0, so the first call
     * passes.
     */
    @JvmField
    var lastClickTime: Long = 0

    /**
     * Resizes the rect to the target's aspect ratio around its old centre, using the smaller ratio
     * so the result covers the original. For example, a rect at 0,0 sized 100×50 with target
     * 200×200 gives scale 2 and size 100×100, producing 0,-25,100,75. A non-positive or NaN size
     * leaves the rect untouched.
     */
    @JvmStatic
    fun fitInside(rectF: RectF, targetWidth: Float, targetHeight: Float) {
        val width = rectF.width()
        val height = rectF.height()
        if (!(width > 0.0f && height > 0.0f)) {
            return
        }
        val scale = Math.min(targetWidth / width, targetHeight / height)
        val newWidth = targetWidth / scale
        val newHeight = targetHeight / scale
        val left = (width - newWidth) * 0.5f + rectF.left
        rectF.left = left
        val top = (height - newHeight) * 0.5f + rectF.top
        rectF.top = top
        // Right and bottom are truncated toward zero while left and top stay fractional, so the
        // size can shrink by less than one unit.
        rectF.right = ((left + newWidth).toInt()).toFloat()
        rectF.bottom = ((top + newHeight).toInt()).toFloat()
    }

    @JvmStatic
    fun cropRectToFill(rect: Rect, targetWidth: Float, targetHeight: Float) {
        val rectF = RectF(rect)
        cropToFill(rectF, targetWidth, targetHeight)
        // The indexed assignment calls Rect.set(left, top, right, bottom), truncating each edge
        // toward zero.
        rect[rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt()] = rectF.bottom.toInt()
    }

    /**
     * Uses the same centring as fitInside but with the larger ratio, so the result fits inside the
     * original. For example, 100×50 at the origin with target 200×200 gives scale 4 and size
     * 50×50, producing 25,0,75,50.
     */
    @JvmStatic
    fun cropToFill(rectF: RectF, targetWidth: Float, targetHeight: Float) {
        val width = rectF.width()
        val height = rectF.height()
        if (!(width > 0.0f && height > 0.0f)) {
            return
        }
        val scale = Math.max(targetWidth / width, targetHeight / height)
        val newWidth = targetWidth / scale
        val newHeight = targetHeight / scale
        val left = (width - newWidth) * 0.5f + rectF.left
        rectF.left = left
        val top = (height - newHeight) * 0.5f + rectF.top
        rectF.top = top
        rectF.right = ((left + newWidth).toInt()).toFloat()
        rectF.bottom = ((top + newHeight).toInt()).toFloat()
    }

    /**
     * Passes only when more than 300 ms have elapsed since the last passing call. Rejected calls
     * do not move the stamp, so taps every 100 ms pass at 0 and 400 ms.
     */
    @JvmStatic
    fun isClickIntervalPassed(): Boolean {
        val passed = System.currentTimeMillis() - lastClickTime > 300L
        if (passed) {
            lastClickTime = System.currentTimeMillis()
        }
        return passed
    }

    @JvmField
    var enabledFlag: Boolean = false

    @JvmField
    var pendingFlag: Boolean = false

    /**
     * Returns Result's internal boxed failure as Any, the form Result stores for an exception.
     * resumeInternal wraps it back into a Result.
     */
    @JvmStatic
    fun toFailure(exception: Throwable): Any {
        return Result.Failure(exception)
    }

    /**
     * Mode 4 selects the undispatched path of resumeInternal; any other mode resumes the delegate
     * directly.
     */
    @JvmStatic
    fun <T : Any?> resumeWithMode(task: DispatchedTask<in T>, mode: Int) {
        resumeInternal(task, task.delegate, mode == 4)
    }

    /**
     * Euclidean distance computed in Double through pow; for example, (0,0) to (3,4) gives 5.
     */
    @JvmStatic
    fun pointDistancePow(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = (x1 - x2).toDouble().pow(2.0)
        return sqrt((y1 - y2).toDouble().pow(2.0) + dx).toFloat()
    }

    /**
     * The squares are summed in Float and widened to Double only for sqrt.
     */
    @JvmStatic
    fun pointDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    /**
     * The check is strictly below 1e-5. A difference of exactly 1e-5, or a NaN input, makes both
     * this and isNotNearlyEqual false.
     */
    @JvmStatic
    fun isNearlyEqual(first: Float, second: Float): Boolean {
        return abs(first - second) < 0.00001f
    }

    @JvmStatic
    fun isNotNearlyEqual(first: Float, second: Float): Boolean {
        return abs(first - second) > 0.00001f
    }

    /**
     * Same Float formula as pointDistance.
     */
    @JvmStatic
    fun coordDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    @JvmStatic
    fun pointsDistance(pointF: PointF, pointF2: PointF): Float {
        val dx = pointF.x - pointF2.x
        val dy = pointF.y - pointF2.y
        return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    // Returns the boxed wrapper class for primitive classes
    @JvmStatic
    fun <T : Any> javaClassOf(kClass: KClass<T>): Class<T> {
        // Casts to an internal Kotlin type. Any KClass implementation not of that type throws
        // ClassCastException here.
        val jClass: Class<T> = (kClass as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass as Class<T>
        if (!jClass.isPrimitive) {
            return jClass
        }
        val name = jClass.name
        // Matches on the primitive's Class name; for example, Int::class yields java.lang.Integer.
        // Any unmatched primitive is returned unchanged.
        val cls: Class<T> = when (name) {
            "boolean" -> java.lang.Boolean::class.java as Class<T>
            "char" -> Character::class.java as Class<T>
            "byte" -> java.lang.Byte::class.java as Class<T>
            "short" -> java.lang.Short::class.java as Class<T>
            "int" -> java.lang.Integer::class.java as Class<T>
            "float" -> java.lang.Float::class.java as Class<T>
            "long" -> java.lang.Long::class.java as Class<T>
            "double" -> java.lang.Double::class.java as Class<T>
            "void" -> java.lang.Void::class.java as Class<T>
            else -> jClass
        }
        return cls
    }

    /**
     * Type 5 sets the before image and the animate video. Type 7 hides the inner view's left image
     * and uses the scan video. Any other type returns before a video is set.
     */
    @JvmStatic
    fun setupSplashVideo(splashIntroVideoView: SplashIntroVideoView, type: Int) {
        var videoName: String
        if (type == 5) {
            splashIntroVideoView.setBeforeView(R.drawable.splash_animate_face_before2)
            videoName = "splash_animate_720_zh.mp4"
        } else if (type != 7) {
            return
        } else {
            splashIntroVideoView.csVideoView.ivLeft.visibility = View.GONE
            videoName = "splash_scan_720.mp4"
        }
        splashIntroVideoView.setVideoResource(videoName)
    }

    /**
     * Types 0, 1 and 4 each load a before/after drawable pair. Type 0 returns right after its own
     * load, and any other type changes nothing.
     */
    @JvmStatic
    fun setupSplashBackground(splashIntroView: SplashIntroView, type: Int) {
        val beforeRes: Int
        val afterRes: Int
        if (type == 0) {
            splashIntroView.loadImages(
                R.drawable.splash_enhance_bg_before,
                R.drawable.splash_enhance_bg_after
            )
            return
        }
        if (type == 1) {
            beforeRes = R.drawable.splash_colorize_bg_before
            afterRes = R.drawable.splash_colorize_bg_after
        } else if (type != 4) {
            return
        } else {
            beforeRes = R.drawable.splash_selfie_bg_before
            afterRes = R.drawable.splash_selfie_bg_after
        }
        splashIntroView.loadImages(beforeRes, afterRes)
    }

    @JvmStatic
    fun isActiveState(state: Int): Boolean {
        return state == 1 || state == 2
    }

    /**
     * Requires the points to be under 50 units apart, measured with pointDistancePow, and downTime
     * to be less than 200 ms ago.
     */
    @JvmStatic
    fun isDoubleTapCandidate(
        ax: Float,
        ay: Float,
        bx: Float,
        by: Float,
        downTime: Long
    ): Boolean {
        return pointDistancePow(ax, ay, bx, by) < 50.0f && System.currentTimeMillis() - downTime < 200L
    }

    /**
     * Timestamp of the last isQuickRepeat call that was not a repeat.
     */
    @JvmField
    var lastTapTime: Long = 0

    // True when called again within 250 ms; otherwise the call time is remembered
    @JvmStatic
    fun isQuickRepeat(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val elapsed = currentTimeMillis - lastTapTime
        // Repeats do not refresh the stamp, so calls 100 ms and then 300 ms after a stored call
        // give true, then false. An elapsed time of zero or less counts as not a repeat and resets
        // the stamp.
        val isRepeat = elapsed > 0L && elapsed < 250L
        if (!isRepeat) {
            lastTapTime = currentTimeMillis
        }
        return isRepeat
    }

    /**
     * The fraction is not clamped: 0 gives start, 1 gives end, and 1.5 on 0..10 gives 15.
     */
    @JvmStatic
    fun lerp(fraction: Float, start: Float, end: Float): Float {
        return (end - start) * fraction + start
    }

    // Resumes the delegate with the task's result, inside its thread context when undispatched
    @JvmStatic
    fun <T> resumeInternal(task: DispatchedTask<in T>, delegate: Continuation<in T>?, undispatched: Boolean) {
        // The task's state is taken once. An exceptional result is boxed by toFailure; otherwise
        // the successful value is used, and either one becomes the Result passed on.
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result = Result<T>(if (exception != null) toFailure(exception) else task.getSuccessfulResult<T>(state))
        if (undispatched) {
            // The undispatched path requires the delegate to be a DispatchedContinuation and
            // resumes its inner continuation with the context's thread elements installed.
            val dispatched = delegate as kotlinx.coroutines.internal.DispatchedContinuation<T>
            val context = dispatched.context
            val oldValue = kotlinx.coroutines.internal.updateThreadContext(context, dispatched.countOrElement)
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                // Running this in finally puts the thread's earlier context values back even when
                // resumeWith throws.
                kotlinx.coroutines.internal.restoreThreadContext(context, oldValue)
            }
        } else {
            // A null delegate throws NullPointerException here.
            delegate!!.resumeWith(result)
        }
    }

    @JvmStatic
    fun createBuilder(text: String): StringBuilder {
        return StringBuilder(text)
    }

    @JvmStatic
    fun putString(preferences: SharedPreferences, key: String?, value: String?) {
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        preferences.edit().putString(key, value).apply()
    }

    // Repeats the result video saveLoopTimes + 1 times before inserting it into the album
    @JvmStatic
    fun exportAnimVideo(context: Context, projectFaceAnim: ProjectFaceAnim): Pair<Uri, String> {
        val albumDir = MediaUtil.albumRelativePath
        val fileName = TimestampUtil.buildTimestampedText(StringBuilder(), "", ".mp4")
        // The returned path is built from the album path and file name alone, separately from
        // where the insert places the video.
        val exportNamePath = "/" + albumDir + "/" + fileName
        var multiVideo = projectFaceAnim.resultPath

        val loopTimes: Int = projectFaceAnim.faceAnim.saveLoopTimes

        // A loop count of 2 lists the result path three times. Zero or a negative count uses the
        // result file as it is.
        if (loopTimes > 0) {
            val paths = java.util.ArrayList<String>()
            var tempLoopTimes: Int = loopTimes + 1
            while (tempLoopTimes > 0) {
                paths.add(multiVideo)
                --tempLoopTimes
            }
            // If concatenation throws IOException, multiVideo keeps the original path, so the
            // unrepeated video is inserted.
            try {
                // Every export targets this same fixed file under the face-anim folder.
                val multiMp4 = FaceAnimManager.faceAnimDir + "/export/exportTemp.mp4"
                System.currentTimeMillis()
                Mp4Concat.concat(paths, multiMp4)
                System.currentTimeMillis()
                multiVideo = multiMp4
            } catch (e: IOException) {
            }
        }
        val uri = FileUtils.insertVideoUri(context, multiVideo, albumDir, fileName)
        return Pair(uri, exportNamePath)
    }

    /**
     * Returns a new rect scaled about the original centre, with height derived from the new width
     * and the aspect. For example, 0,0,100,50 with scale 2 gives -50,-25,150,75. The input rect is
     * not changed.
     */
    @JvmStatic
    fun scaleRectKeepAspect(rectF: RectF, scale: Float): RectF {
        val aspect = rectF.width() / rectF.height()
        val newWidth = rectF.width() * scale
        val newHeight = newWidth / aspect
        val centerX = rectF.centerX()
        val halfHeight = newHeight * 0.5f
        val left = centerX - newWidth * 0.5f
        val top = rectF.centerY() - halfHeight
        return RectF(left, top, newWidth + left, newHeight + top)
    }

    /**
     * Any exception while building or launching shows the error toast and returns false. True
     * means launch returned without throwing.
     */
    @JvmStatic
    fun openVideoIntent(activity: Activity, uri: Uri): Boolean {
        return try {
            val helper = IntentHelper(activity, 2)
            helper.uri = uri
            helper.mimeType = "video/*"
            helper.launch()
            true
        } catch (unused: Exception) {
            ToastUtil.showToastResource(R.string.error)
            false
        }
    }

    /**
     * Rethrows the exception held in a boxed failure such as toFailure produces. Any other value,
     * including null, returns normally.
     */
    @JvmStatic
    fun throwIfFailure(value: Any?) {
        if (value is Result.Failure) {
            throw value.exception
        }
    }

}
