package app.alarm.ui2

import androidx.appcompat.widget.SwitchCompat

/**
 * Binds a [Boolean] observable value to a [SwitchCompat] by applying the observed value only when it
 * actually differs from the current checked state.
 *
 * @param switch The [SwitchCompat] instance that should reflect the observable boolean value.
 */
class SwitchStateBinder(
    private val switch: SwitchCompat
) : (Boolean) -> Unit {

    /**
     * Updates the switch only if the new value is different from the current UI state.
     *
     * @param value The new state that the switch should reflect.
     */
    override fun invoke(value: Boolean) {
        // Same guard as AlarmSwitchBinder and SwitchCheckedBinder; the three binders behave
        // identically.
        if (switch.isChecked != value) {
            switch.isChecked = value
        }
    }
}
