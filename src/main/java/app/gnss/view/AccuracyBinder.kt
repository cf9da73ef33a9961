/*
 * Writes each incoming value, cast to Double and passed through GnssFormatUtils.roundHalfEven at
 * scale 2, into the accuracy cell.
 */
package app.gnss.view

import app.gnss.model.GnssFormatUtils
import app.ui.binding.BluetoothInfoBinding

internal class AccuracyBinder(
    private val binding: BluetoothInfoBinding
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        binding.detailsCell2.accuracyValue.text = GnssFormatUtils.roundHalfEven(value as Double, 2).toString()
    }
}
