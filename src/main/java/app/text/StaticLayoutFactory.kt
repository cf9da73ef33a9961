/*
 * Builds StaticLayout instances, preferring a 13-argument constructor found by reflection that
 * also takes text direction and a max line count. The constructor is looked up once and cached in
 * the companion object. If finding or invoking it fails, the cache is left null, and from then on
 * every call uses the 11-argument public constructor.
 */
package app.text

import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class StaticLayoutFactory : LayoutFactory {

    override fun create(params: StaticLayoutParams): android.text.StaticLayout {
        var constructor: Constructor<out android.text.StaticLayout>? = null
        // reflectionReady is set before the lookup and never reset. A failed lookup is therefore
        // not retried, and later calls read whatever staticLayoutCtor holds, which may be null.
        if (reflectionReady) {
            constructor = staticLayoutCtor
        } else {
            reflectionReady = true
            try {
                constructor = android.text.StaticLayout::class.java.getConstructor(
                    CharSequence::class.java,
                    Integer.TYPE,
                    Integer.TYPE,
                    TextPaint::class.java,
                    Integer.TYPE,
                    Layout.Alignment::class.java,
                    TextDirectionHeuristic::class.java,
                    java.lang.Float.TYPE,
                    java.lang.Float.TYPE,
                    java.lang.Boolean.TYPE,
                    TextUtils.TruncateAt::class.java,
                    Integer.TYPE,
                    Integer.TYPE
                )

                staticLayoutCtor = constructor

            } catch (e: NoSuchMethodException) {
                constructor = null
                staticLayoutCtor = constructor
                Log.e("StaticLayoutFactory", "unable to collect necessary constructor.")
            }
        }
        // When the constructor is null, or invoking it throws one of the caught exceptions,
        // control falls through to the public constructor. That constructor drops params.textDir
        // and params.maxLines.
        if (constructor != null) {
            try {
                // Arguments follow the order of the reflected parameter types; for example,
                // params.textDir sits between alignment and spacingMult.
                return constructor.newInstance(
                    params.text, params.start, params.end, params.paint, params.width,
                    params.alignment, params.textDir, params.spacingMult, params.spacingAdd,
                    params.includePad, params.ellipsize, params.ellipsizedWidth, params.maxLines
                )
            } catch (e: IllegalAccessException) {
                // Clearing the cache makes every later call skip reflection and go straight to the
                // fallback.
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to call constructor")
                // continue and use the public constructor if we ran into a problem
            } catch (e: InstantiationException) {
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to call constructor")
            } catch (e: InvocationTargetException) {
                staticLayoutCtor = null
                Log.e("StaticLayoutFactory", "unable to call constructor")
            }
        }
        // fall back to the public constructor
        return android.text.StaticLayout(
            params.text, params.start, params.end, params.paint, params.width,
            params.alignment, params.spacingMult, params.spacingAdd, params.includePad,
            params.ellipsize, params.ellipsizedWidth
        )
    }

    companion object {
        var staticLayoutCtor: Constructor<out android.text.StaticLayout>? = null
        var reflectionReady: Boolean = false
    }
}
