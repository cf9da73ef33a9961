/*
 * Gathers unrelated helpers behind one class. An instance acts as an object factory that makes
 * empty insertion-ordered maps, and it writes tagged log lines after a level check. The companion
 * holds shared marker symbols, empty arrays, white points and static helpers. The helpers cover
 * span styling of text (color, size, locale), mapping points and rectangles through 4x4 matrices,
 * and copying collections into arrays even when the size changes during iteration. They also cover
 * binary searches over sorted primitive arrays, coroutine resumption, flow emission from a
 * channel, and a clickable Compose container. No helper keeps state between calls, and every span
 * helper writes through applySpan.
 */
package app.helpers

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import androidx.compose.animation.core.AnimationState
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.MutableRect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import app.text2.LocaleSpans
import com.belredor.eostoolspro.R
import app.helpers.ListUtils
import factory.ObjectFactory
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.Empty
import kotlinx.coroutines.IncompleteStateBox
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ThrowingCollector
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlin.coroutines.Continuation
import kotlin.math.roundToInt

class AppHelpersLibraryInternals() : ObjectFactory {

    constructor(context: Context) : this() {
        context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
    }

    constructor(endState: AnimationState<*, *>, endReason: Int) : this()

    /**
     * Each call returns a new empty LinkedHashMap, so iteration follows insertion order and no two
     * callers share a map.
     */
    override fun create(): Any = LinkedHashMap<Any, Any>()

    fun logVerbose(message: String) {
        if (canLog(2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

    fun logWarning(message: String, exception: Exception?) {
        if (canLog(5)) {
            Log.w("FirebaseCrashlytics", message, exception)
        }
    }

    /**
     * Levels of 4 and above pass without asking the platform, so logWarning (level 5) always
     * writes. logVerbose (2) and logDebug (3) write only when Log.isLoggable reports the tag
     * enabled at that level.
     */
    fun canLog(level: Int): Boolean {
        return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level)
    }

    fun logDebug(message: String) {
        if (canLog(3)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    companion object {
        /**
         * Marker symbols are compared by identity, and each carries its own name so it prints
         * readably.
         */
        val COMPLETING_ALREADY = Symbol("COMPLETING_ALREADY")
        val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")
        val COMPLETING_RETRY = Symbol("COMPLETING_RETRY")
        val TOO_LATE_TO_CANCEL = Symbol("TOO_LATE_TO_CANCEL")
        val SEALED = Symbol("SEALED")
        /**
         * These are shared empty states; the constructor flag is true for the active one and false
         * for the new one.
         */
        val EMPTY_NEW = Empty(false)
        val EMPTY_ACTIVE = Empty(true)
        val INSTANCE = AppHelpers()
        val DEFAULT = AppHelpers()
        val NO_DECISION = Symbol("NO_DECISION")
        val CONDITION_FALSE = Symbol("CONDITION_FALSE")
        /**
         * Zero-length arrays can be shared freely because nothing can be stored in them.
         * toObjectArray returns EMPTY_ARRAY for an empty collection.
         */
        val EMPTY_INTS: IntArray = IntArray(0)
        val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)
        val RECYCLER_VIEW_ATTRS: IntArray = intArrayOf(
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager,
            R.attr.reverseLayout,
            R.attr.spanCount,
            R.attr.stackFromEnd
        )
        val SHARED = AppHelpers()
        val EMPTY_INT_ARRAY: IntArray = IntArray(0)
        val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOfNulls(0)
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)
        val ILLUMINANT_C = WhitePoint(0.31006f, 0.31616f)
        val ILLUMINANT_D50 = WhitePoint(0.34567f, 0.3585f)
        val ILLUMINANT_D60 = WhitePoint(0.32168f, 0.33767f)
        val ILLUMINANT_D65 = WhitePoint(0.31271f, 0.32902f)
        val ILLUMINANT_D50_XYZ: FloatArray = floatArrayOf(0.964212f, 1.0f, 0.825188f)
        /**
         * Density and font scale are both 1, so dp and sp convert to pixels one to one.
         */
        val DEFAULT_DENSITY: Density = Density(1.0f, 1.0f)

        /**
         * Sp goes through the density, so font scale applies. Em is scaled by emBase, and any
         * other unit yields NaN. Example: 2 em with emBase 14 gives 28.
         */
        fun textUnitToPx(textUnit: TextUnit, emBase: Float, density: Density): Float {
            val type = textUnit.type
            return if (type == TextUnitType.Sp) {
                with(density) { textUnit.toPx() }
            } else if (type == TextUnitType.Em) {
                textUnit.value * emBase
            } else {
                Float.NaN
            }
        }

        /**
         * Every span helper goes through here, so all spans use the same flags value.
         */
        fun applySpan(spannable: Spannable, span: Any, start: Int, end: Int) {
            spannable.setSpan(span, start, end, 0x00000021)
        }

        // Maps a point through a 4x4 matrix, including the perspective divide.
        fun transformOffset(mat: FloatArray, point: Offset): Offset {
            val x: Float = point.x
            val y: Float = point.y
            // W comes from indices 3, 7 and 15, with z taken as 0. Indices 12 and 13 add
            // translation, as in a column-major layout. Example: with the identity matrix, (2, 3)
            // has w 1 and maps to (2, 3).
            var inverseW: Float = 1 / (mat[3] * x + mat[7] * y + mat[15])
            // A w of zero gives an infinite or NaN inverse. Clamping it to 0 maps the point to (0,
            // 0) rather than spreading infinities.
            if (inverseW.isInfinite() || inverseW.isNaN()) {
                inverseW = 0.0f
            }

            return Offset(
                (mat[0] * x + mat[4] * y + mat[12]) * inverseW,
                (mat[1] * x + mat[5] * y + mat[13]) * inverseW
            )
        }

        /**
         * All four corners are mapped and their bounding box is kept, because rotation, mirroring
         * or perspective can move any corner to any side. The rect is changed in place.
         */
        fun transformRect(matrix: FloatArray, rect: MutableRect) {
            val topLeft = transformOffset(matrix, Offset(rect.left, rect.top))
            val bottomLeft = transformOffset(matrix, Offset(rect.left, rect.bottom))
            val topRight = transformOffset(matrix, Offset(rect.right, rect.top))
            val bottomRight = transformOffset(matrix, Offset(rect.right, rect.bottom))
            rect.left = Math.min(topLeft.x,
                Math.min(bottomLeft.x, Math.min(topRight.x, bottomRight.x))
            )
            rect.top = Math.min(topLeft.y,
                Math.min(bottomLeft.y, Math.min(topRight.y, bottomRight.y))
            )
            rect.right = Math.max(topLeft.x,
                Math.max(bottomLeft.x, Math.max(topRight.x, bottomRight.x))
            )
            rect.bottom = Math.max(topLeft.y,
                Math.max(bottomLeft.y, Math.max(topRight.y, bottomRight.y))
            )
        }

        /**
         * Builds the column-major identity with ones at indices 0, 5, 10 and 15; transformOffset
         * maps every point through it to itself.
         */
        fun identityMatrix4(): FloatArray {
            val matrix = FloatArray(16)
            matrix[0] = 1.0f
            matrix[5] = 1.0f
            matrix[10] = 1.0f
            matrix[15] = 1.0f
            return matrix
        }

        fun <T> resumeCoroutine(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
            // takeState reads the task's completion state, and getExceptionalResult returns its
            // exception or null. The two cases become a failed or a successful Result.
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result = if (exception != null) {
                Result.failure(exception)
            } else {
                Result.success(task.getSuccessfulResult<T>(state))
            }

            // Undispatched resumption runs the inner continuation on the current thread, so the
            // thread-context elements of its coroutine context are installed first. The cast
            // requires delegate to be a DispatchedContinuation.
            if (undispatched) {
                val dispatched = delegate as DispatchedContinuation<T>
                val continuation = dispatched.continuation
                val countOrElement = dispatched.countOrElement

                val context = continuation.context
                val oldValue = updateThreadContext(context, countOrElement)
                // NO_THREAD_ELEMENTS means nothing was installed, so there is no completion to
                // track.
                val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                    continuation.updateUndispatchedCompletion(
                        context,
                        oldValue
                    )
                } else {
                    null
                }

                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    // The previous thread context is restored unless a tracked undispatched
                    // completion reports that it must stay. Doing this in finally restores it even
                    // when resumeWith throws.
                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                        restoreThreadContext(context, oldValue)
                    }
                }
                return
            }
            // Otherwise the delegate resumes through its own dispatch.
            delegate.resumeWith(result)
        }

        fun applyForegroundColor(str: SpannableString, color: Color, startIndex: Int, endIndex: Int) {
            // Color.Unspecified adds no span, leaving the text's existing color; the same holds in
            // applyBackgroundColor.
            if (color != Color.Unspecified) {
                applySpan(str, ForegroundColorSpan(color.toArgb()), startIndex, endIndex)
            }
        }

        fun applyBackgroundColor(str: SpannableString, color: Color, startIndex: Int, endIndex: Int) {
            if (color != Color.Unspecified) {
                applySpan(str, BackgroundColorSpan(color.toArgb()), startIndex, endIndex)
            }
        }

        fun applyTextSize(str: SpannableString, textUnit: TextUnit, density: Density, startIndex: Int, endIndex: Int) {
            val type = textUnit.type
            // Sp becomes an absolute size in pixels rounded to the nearest integer; false marks
            // the value as pixels, not dip. Em becomes a size relative to the surrounding text,
            // and any other unit adds no span.
            if (type == TextUnitType.Sp) {
                applySpan(
                    str,
                    AbsoluteSizeSpan(with(density) { textUnit.toPx() }.roundToInt(), false),
                    startIndex,
                    endIndex
                )
                return
            }
            if (type == TextUnitType.Em) {
                applySpan(str, RelativeSizeSpan(textUnit.value), startIndex, endIndex)
            }
        }

        fun applyLocale(str: SpannableString, localeList: LocaleList?, startIndex: Int, endIndex: Int) {
            // A null list adds no span.
            val locales = localeList ?: return
            // Before API 24 a LocaleSpan holds one locale, so only the first entry is used, or the
            // current locale when the list is empty. From API 24 the whole list is converted.
            val span = if (Build.VERSION.SDK_INT < 24) {
                LocaleSpan(
                    ListUtils.toJavaLocale(if (locales.isEmpty())
                        Locale.current
                    else
                        locales[0]
                    )
                )
            } else
                LocaleSpans.toLocaleSpan(locales)

            applySpan(str, span, startIndex, endIndex)
        }

        /**
         * Rethrows the exception carried by a failed result; any other value, including null,
         * passes.
         */
        fun throwOnFailure(result: Any?) {
            if (result is Result.Failure) {
                throw result.exception
            }
        }

        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            // The reported size is only a hint: the iterator may yield fewer or more elements, and
            // the loop copes with both.
            if (size == 0) return EMPTY_ARRAY
            val it = collection.iterator()
            if (!it.hasNext()) return EMPTY_ARRAY
            var result = arrayOfNulls<Any?>(size)

            var i = 0
            while (true) {
                result[i++] = it.next()
                // The array is full, so it returns if the iterator is done and grows otherwise.
                // Example: size reports 4 but iteration yields 6. At i = 4 the capacity becomes (4
                // * 3 + 1) ushr 1 = 6, and the last two elements fit exactly.
                if (i >= result.size) {
                    if (!it.hasNext()) return result

                    // Grow to ~1.5x capacity
                    var newCap = (i * 3 + 1) ushr 1
                    // When i * 3 + 1 overflows, newCap drops to i or below. Capacity is then
                    // pinned at 2147483645, and growing past that throws OutOfMemoryError.
                    if (newCap <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newCap = 2147483645
                    }
                    result = result.copyOf(newCap)
                    continue
                }
                // Fewer elements than the size promised trims the array to those read. Example: a
                // size of 4 with 2 elements returns a copy of length 2.
                if (!it.hasNext()) {
                    return result.copyOf(i)
                }
            }
        }

        fun toTypedArray(collection: Collection<*>, prototype: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // An empty collection sets the prototype's first slot to null, which marks where
                // the data ends for callers that read up to a null.
                if (prototype.isNotEmpty()) {
                    prototype[0] = null
                }
                return prototype
            }

            val it = collection.iterator()
            if (!it.hasNext()) {
                if (prototype.isNotEmpty()) {
                    prototype[0] = null
                }
                return prototype
            }

            // The prototype is reused when it is large enough. Otherwise an array of the same
            // component type is allocated, so the result's runtime type matches the prototype's.
            var dst: Array<Any?> = if (size <= prototype.size) {
                prototype
            } else {
                java.lang.reflect.Array.newInstance(prototype.javaClass.componentType, size) as Array<Any?>
            }

            var i = 0
            while (true) {
                dst[i++] = it.next()
                if (i < dst.size) {
                    if (!it.hasNext()) {
                        // When the prototype is larger than the data, the slot after the last
                        // element marks the end. When an array was allocated, a trimmed copy is
                        // returned instead.
                        if (dst === prototype) {
                            dst[i] = null // nullify tail
                            return prototype
                        }
                        return dst.copyOf(i)
                    }
                    continue
                }
                if (!it.hasNext()) {
                    return dst
                }
                // Growth uses the same 1.5x step and cap as toObjectArray.
                var newCap = ((i * 3) + 1).ushr(1)
                if (newCap <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newCap = 2147483645
                }
                dst = dst.copyOf(newCap)
            }
        }

        /**
         * A boxed incomplete state is unwrapped to the state it carries. A box holding a null
         * state, or any other value, comes back unchanged.
         */
        fun unwrapCompletion(completion: Any?): Any? {
            if (completion is IncompleteStateBox) {
                val state = completion.state
                if (state != null) {
                    return state
                }
            }
            return completion
        }

        @Composable
        fun clickableContainer(
            onClick: () -> Unit,
            modifier: Modifier = Modifier,
            enabled: Boolean = true,
            shape: Shape = RectangleShape,
            color: Color = MaterialTheme.colors.surface,
            contentColor: Color = contentColorFor(color),
            elevation: Dp = 0.dp,
            interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
            content: @Composable () -> Unit
        ) {
            // Adds this container's elevation to the elevation already provided by enclosing
            // containers, so nested content sees the total.
            val absoluteElevation = LocalAbsoluteElevation.current + elevation
            CompositionLocalProvider(
                LocalContentColor provides contentColor,
                LocalAbsoluteElevation provides absoluteElevation
            ) {
                // Modifier order matters here. The shadow is drawn before clipping (clip = false),
                // so it falls outside the shape, while the click indication comes after clip and
                // stays inside it. propagateMinConstraints passes the box's minimum size on to
                // content.
                Box(
                    modifier
                        .shadow(elevation, shape, clip = false)
                        .background(color, shape)
                        .clip(shape)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = LocalIndication.current,
                            enabled = enabled,
                            onClick = onClick
                        ),
                    propagateMinConstraints = true
                ) {
                    content()
                }
            }
        }

        /**
         * Searches the first size entries, which must be in ascending order. It returns the index
         * of an equal entry, or the inverse of the insertion point when there is none. Example:
         * [1, 3, 5] with value 4 ends at low 2 and returns -3.
         */
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var low = 0
            var high = size - 1
            while (low <= high) {
                // ushr keeps the midpoint right even when low + high overflows Int.
                val mid = (low + high).ushr(1)
                val midVal = array[mid]
                if (midVal < value) {
                    low = mid + 1
                } else {
                    if (midVal <= value) {
                        return mid
                    }
                    high = mid - 1
                }
            }
            return low.inv()
        }

        /**
         * Uses the same contract for longs: only the first size entries are searched, and they
         * must be in ascending order.
         */
        fun binarySearchLongs(array: LongArray, size: Int, key: Long): Int {
            var low = 0
            var high = size - 1

            while (low <= high) {
                val mid = (low + high) ushr 1
                val midVal = array[mid]

                if (midVal < key) {
                    low = mid + 1
                } else if (midVal > key) {
                    high = mid - 1
                } else {
                    return mid
                }
            }
            return low.inv()
        }

        /**
         * Uses the same search and result as binarySearchInts, with the array passed last.
         */
        fun binarySearchIntsOrNear(size: Int, value: Int, map: IntArray): Int {
            var low = 0
            var high = size - 1
            while (low <= high) {
                val mid = (low + high).ushr(1)
                val midVal = map[mid]
                if (midVal < value) {
                    low = mid + 1
                } else {
                    if (midVal <= value) {
                        return mid
                    }
                    high = mid - 1
                }
            }
            return low.inv()
        }

        /**
         * Throws a bare IllegalArgumentException when the condition is false.
         */
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Throws with a fixed message when value is null and otherwise does nothing.
         */
        fun checkNotNullReturn(value: Any?) {
            if (value == null)
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }

        /**
         * Wraps the exception in the failed-result form that throwOnFailure recognizes.
         */
        fun toFailure(exception: Throwable): Any = Result.Failure(exception)

        suspend fun <T> emitAllImpl(collector: FlowCollector<T>, channel: ReceiveChannel<T>, consume: Boolean) {
            // A ThrowingCollector carries an earlier failure, so that failure is rethrown before
            // anything is read from the channel.
            if (collector is ThrowingCollector) {
                throw collector.e
            }
            var cause: Throwable? = null
            try {
                for (element in channel) {
                    collector.emit(element)
                }
            } catch (e: Throwable) {
                // Keeps the failure as the cancellation cause before rethrowing.
                cause = e
                throw e
            } finally {
                // When consume is set, the channel is cancelled after a normal end (cause null)
                // and after a failure alike.
                if (consume) {
                    ListUtils.cancelConsumed(channel, cause)
                }
            }
        }

        /**
         * Builds the performance console address from the project number and the app id, with the
         * app id placed after android:.
         */
        fun firebaseConsoleUrl(
            projectNumber: String,
            mobileSdkAppId: String,
        ): String = String.format(
            "%s/project/%s/performance/app/android:%s",
            "https://console.firebase.google.com",
            projectNumber,
            mobileSdkAppId
        )

        /**
         * Returns the key's value, or null when the configuration does not hold the key.
         */
        fun <T> getKeyedValue(configuration: SemanticsConfiguration, key: SemanticsPropertyKey<T>): T? =
            configuration.getOrNull(key)

    }
}
