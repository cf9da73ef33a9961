package app.dispatch

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Passes the exception to the platform's uncaught exception pre-handler on API 26 and 27.
 */
class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    // Holds this instance until the pre-handler has been looked up, then the found method or null
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Acts only on API 26 and 27. On other versions this handler does nothing with the
        // exception.
        if (Build.VERSION.SDK_INT in 26..27) {
            val current = _preHandler
            val m = if (current !== this) {
                current as Method?
            } else {
                // The lookup runs once. A failure, or a method that is not public and static,
                // caches null so later calls skip reflection.
                val method = try {
                    Thread::class
                        .java
                        .getDeclaredMethod("getUncaughtExceptionPreHandler")
                        .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
                } catch (it: Throwable) {
                    null
                }
                // Replaces the sentinel so the next call takes the cached branch.
                method.also { it ->
                    _preHandler = it
                }
            }
            (m?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
