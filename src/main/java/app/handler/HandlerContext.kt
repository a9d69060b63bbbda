/*
 * Adapts an Android Handler into a coroutine main dispatcher: dispatch posts each block to the
 * handler. The immediate variant runs blocks in place when the caller is already on the handler's
 * looper. Each instance holds an immediate twin that shares its handler and name.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

class HandlerContext(
    @JvmField val handler: Handler,
    @JvmField val name: String?,
    @JvmField val invokeImmediately: Boolean
) : HandlerDispatcher() {

    @Volatile
    @JvmField
    var _immediate: HandlerContext? = if (invokeImmediately) this else null

    /**
     * For a non-immediate instance, this builds the twin once during construction and caches it in
     * _immediate. An immediate instance returns itself.
     */
    override val immediate: HandlerContext = _immediate ?: HandlerContext(handler, name, true).also { _immediate = it }

    override fun equals(other: Any?): Boolean {
        // Equality depends only on handler identity, so a context and its immediate twin are
        // equal; hashCode matches this by using the handler's identity hash.
        return other is HandlerContext && other.handler === handler
    }

    override fun hashCode(): Int {
        return System.identityHashCode(handler)
    }

    override fun toString(): String { val text = toStringInternalImpl()
        if (text != null) return text
        val s = name ?: handler.toString()
        return if (!invokeImmediately) s else "$s.immediate"
    }

    override fun dispatch(context: CoroutineContext, runnable: Runnable) {
        handler.post(runnable)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // A non-immediate context always dispatches. An immediate one dispatches only when called
        // from a thread whose looper differs from the handler's.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }
}
