/*
 * Creates Android Handlers whose messages are marked asynchronous, picking the creation path by
 * platform version. A non-async request gets a plain Handler on the given looper. On first use of
 * the companion, it also wraps a main-looper async handler in a non-immediate HandlerContext.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

class MainHandlerProvider {

    companion object {

        // Prefers an async handler, falling back to a plain one when the async variants are unavailable
        @VisibleForTesting
        @JvmStatic
        fun createMainHandler(looper: Looper, async: Boolean): Handler {
            return if (async) {
                // On P and later, the static factory is looked up reflectively. A missing method
                // or a failed invoke propagates here, because only the older path catches
                // NoSuchMethodException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val method = Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                    )
                    method.invoke(null, looper) as Handler
                } else {
                    try {
                        val constructor =
                            Handler::class.java.getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                        // The arguments match the three parameter types looked up above: the
                        // looper, no callback, and the async flag set to true.
                        constructor.newInstance(looper, null, true)
                    } catch (ignored: NoSuchMethodException) {
                        Handler(looper)
                    }
                }

            } else {
                Handler(looper)
            }
        }

        init {
            // Any exception from the reflective handler creation becomes null instead of escaping
            // the companion initializer.
            kotlin.runCatching<HandlerDispatcher> {
                HandlerContext(
                    createMainHandler(
                        Looper.getMainLooper(),
                        true
                    ),
                    null,
                    false
                )
            }.getOrNull()
        }
    }
}
