/*
 * Applies a boolean to the wrapped switch, writing isChecked only when it differs from the current
 * state.
 */
package app.alarm.ui2

import androidx.appcompat.widget.SwitchCompat

class AlarmSwitchBinder(
    private val switch: SwitchCompat
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (switch.isChecked != value) {
            switch.isChecked = value
        }
    }
}
