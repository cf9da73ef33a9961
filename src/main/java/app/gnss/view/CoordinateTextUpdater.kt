/*
 * Callback that takes a Double, rounds it with roundHalfEven to two places and shows the result as
 * plain text in magDecValue.
 */
package app.gnss.view

import app.gnss.model.GnssFormatUtils
import app.ui.binding.PositionInfoBinding

class CoordinateTextUpdater(private val binding: PositionInfoBinding) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as Double
        binding.magDecValue.text = GnssFormatUtils.roundHalfEven(it, 2).toString()
        return Unit
    }
}
