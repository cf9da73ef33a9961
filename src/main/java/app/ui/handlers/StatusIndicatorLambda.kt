/*
 * Observer that flashes the status bar RX or TX indicator through the activity's
 * readingDataIndicator, matching the Direction it receives.
 */
package app.ui.handlers

import android.widget.TextView
import app.ui.indicator.SelectionFlasher
import com.belredor.eostoolspro.ui.MainActivity
import kotlin.jvm.internal.Lambda

class StatusIndicatorLambda(private val activity: MainActivity) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // The safe cast turns any value that is not a Direction into null, so that value, null and
        // any other Direction fall to the empty else branch rather than throwing.
        when (value as? SelectionFlasher.Direction?) {
            SelectionFlasher.Direction.RX -> {
                val rxView: TextView = activity.binding.statusBar.rxIndicator
                activity.readingDataIndicator.flash(
                    SelectionFlasher.Direction.RX,
                    rxView
                )
            }
            SelectionFlasher.Direction.TX -> {
                val txView: TextView = activity.binding.statusBar.txIndicator

                activity.readingDataIndicator.flash(
                    SelectionFlasher.Direction.TX,
                    txView
                )
            }
            else -> { }
        }
    }
}
