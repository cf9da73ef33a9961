/*
 * Builds Handler instances for a given looper using reflection. On API 28 and above it calls
 * Handler.createAsync. Below that it tries a non-public three-argument constructor, and falls back
 * to a plain Handler if that constructor is missing.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainThreadHandler {

    const val ZERO = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // The dispatcher for the main looper is created here but not stored
        val mainDispatcher: HandlerDispatcher? =
            runCatching { HandlerContext(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        var constructor: Constructor<Handler>
        try {
            // Looks up the constructor that takes a looper, a callback and a boolean; if it is
            // absent, the catch returns an ordinary Handler on the same looper.
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (t: NoSuchMethodException) {
            // Fallback to the default implementation
            return Handler(looper)
        }
        // Passes no callback and true for the boolean argument.
        return constructor.newInstance(looper, null, true)
    }
}
