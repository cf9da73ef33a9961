package app.gnss.view

import app.gnss.model.GnssFormatUtils
import app.ui.binding.BluetoothInfoBinding

/** Binds a new HRMS value to the accuracy details cell. */
internal class HrmsBinder(
    private val binding: BluetoothInfoBinding
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a non-null Double. It is shown to 2 decimals, while the detail rows
        // use 3.
        binding.detailsCell2.accuracyValue.text =
            GnssFormatUtils.roundHalfEven(value as Double, 2).toString()
    }
}
