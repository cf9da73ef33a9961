/*
 * Observer that passes each BoolFlag's enabled value to the activity's exit handler; null values,
 * values that are not FlagEvents, and FlagEvents that are not BoolFlags are ignored.
 */
package app.ui.handlers

import app.helpers.BoolFlag
import app.helpers.FlagEvent
import com.belredor.eostoolspro.ui.MainActivity
import kotlin.jvm.internal.Lambda

class EventForwardLambda(private val activity: MainActivity) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val event = value as? FlagEvent ?: return
        if (event is FlagEvent && event is BoolFlag) {
            val enabled = event is BoolFlag && event.enabled
            activity.exitHandler.invoke(enabled)
        }
    }
}
