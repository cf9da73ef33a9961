/*
 * Callback that takes a nullable Direction and, through SelectionFlasher, flashes rxLabel for RX
 * or txLabel for TX on the toolbar status view.
 */
package app.gnss.view

import app.ui.binding.ToolbarStatusBinding
import app.ui.indicator.SelectionFlasher

class TxRxFocusHandlerAlt(
    private val binding: ToolbarStatusBinding,
    private val focusListener: SelectionFlasher
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as SelectionFlasher.Direction?

        when(it) {
            SelectionFlasher.Direction.RX -> focusListener.flash(SelectionFlasher.Direction.RX, binding.rxLabel)
            SelectionFlasher.Direction.TX -> focusListener.flash(SelectionFlasher.Direction.TX, binding.txLabel)
            else -> {}
        }
        return Unit
    }
}
