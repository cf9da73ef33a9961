package app.gnss.view

import app.gnss.model.GnssFormatUtils
import app.ui.binding.PositionInfoBinding

/** Binds the view model's distance value to the details panel, as HrmsBinder does for the compact card. */
internal class ChoiceDialogFragment(
    private val views: PositionInfoBinding
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        views.magDecValue.text = GnssFormatUtils.roundHalfEven(value as Double, 2).toString()
    }
}
