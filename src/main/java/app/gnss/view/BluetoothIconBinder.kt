/*
 * Switches the Bluetooth icon and label color on each Boolean connection update: a blue icon and
 * blue text when true, a gray icon and almost-black text when false.
 */
package app.gnss.view

import app.ui.binding.BluetoothNameBinding
import com.belredor.eostoolspro.R

/** Toggles bluetooth icon and label color when connection state changes. */
internal class BluetoothIconBinder(
    private val views: BluetoothNameBinding
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null or non-Boolean value fails this cast and throws.
        val connected = value as Boolean
        if (connected) {
            views.iconView.setImageResource(R.drawable.ic_bluetooth_blue)
            views.labelView.setTextColor(views.root.context.resources.getColor(R.color.blue))
        } else {
            views.iconView.setImageResource(R.drawable.ic_bluetooth_gray)
            views.labelView.setTextColor(views.root.context.resources.getColor(R.color.almost_black))
        }
    }
}
