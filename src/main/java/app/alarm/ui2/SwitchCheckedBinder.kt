/*
 * Pushes a boolean into the switch and skips the write when isChecked already equals it.
 */
package app.alarm.ui2

import androidx.appcompat.widget.SwitchCompat

internal class SwitchCheckedBinder(
    private val switch: SwitchCompat
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (switch.isChecked != checked) {
            switch.isChecked = checked
        }
    }
}
