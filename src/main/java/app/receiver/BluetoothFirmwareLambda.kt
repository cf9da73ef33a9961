/*
 * Callback that takes a ReceiverConfig and, when it reports a Bluetooth firmware string, makes the
 * fragment's firmware group and value visible and shows that string. When the firmware is null,
 * the views are left unchanged.
 */
package app.receiver

import android.view.View
import app.ui.binding.ReceiverInfoBinding
import com.belredor.eostoolspro.parser.ReceiverConfig
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment
import kotlin.jvm.internal.Lambda

class BluetoothFirmwareLambda(val fragment: ReceiverInfoFragment) : Lambda<Unit>(1), Function1<ReceiverConfig, Unit> {
    override fun invoke(receiverconfig: ReceiverConfig) {
        if (receiverconfig.getBluetoothFirmware() != null ) {
            // Throws if the fragment's binding is null or is not a ReceiverInfoBinding.
            val binding = fragment.binding!! as ReceiverInfoBinding

            binding.bluetoothFirmwareGroup.visibility = View.VISIBLE

            // Firmware
            binding.bluetoothFirmwareValue.visibility = View.VISIBLE
            binding.bluetoothFirmwareValue.text = receiverconfig.getBluetoothFirmware()
        }
    }
}
