/*
 * Each of the six quality containers has a child with the same seekBar id. The binder therefore
 * finds each container first and then the seek bar inside it, because searching the root for
 * seekBar alone would reach only one of them.
 */
package app.alarm.ui

import android.view.View
import android.widget.SeekBar
import com.belredor.eostoolspro.R

/**
 * Enables or disables the seek bars of all quality alarms.
 * @param root The fragment root view
 */
class DifferentialSeekBarsBinder(private val root: View) : (Boolean) -> Unit {
    override fun invoke(activate: Boolean) {
        // The views are looked up again on every call. If a container is missing, findViewById
        // returns null and the chained lookup throws.
        listOf(
            root.findViewById<View>(R.id.differentialContainer).findViewById<SeekBar>(
                R.id.seekBar
            ),
            root.findViewById<View>(R.id.hrmsLimitContainer).findViewById<SeekBar>(
                R.id.seekBar
            ),
            root.findViewById<View>(R.id.threeDrmsLimitContainer).findViewById<SeekBar>(
                R.id.seekBar
            ),
            root.findViewById<View>(R.id.pdopMaskContainer).findViewById<SeekBar>(
                R.id.seekBar
            ),
            root.findViewById<View>(R.id.numberOfSatsContainer).findViewById<SeekBar>(
                R.id.seekBar
            ),
            root.findViewById<View>(R.id.differentialAgeContainer).findViewById<SeekBar>(
                R.id.seekBar
            )
        ).forEach { it.isEnabled = activate }
    }
}
