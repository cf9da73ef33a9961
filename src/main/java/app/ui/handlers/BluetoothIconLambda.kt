/*
 * Observer that swaps the status bar Bluetooth icon: true shows the blue drawable and false the
 * gray one. A value that is not a Boolean throws ClassCastException.
 */
package app.ui.handlers

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import kotlin.jvm.internal.Lambda

class BluetoothIconLambda(private val activity: MainActivity) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val connected = value as Boolean
        val resId = if (connected) {
            R.drawable.ic_bluetooth_blue
        } else {
            R.drawable.ic_bluetooth_gray
        }
        activity.binding.statusBar.bluetoothIcon.setImageResource(resId)
    }
}
