package app.gnss.view

import app.gnss.model.GnssFormatUtils
import app.ui.binding.PositionInfoBinding

class CoordinateTextUpdater(private val binding: PositionInfoBinding) : qb.j_2(1), pb.l_2 {
    override fun H(p0: Any?): Any {
        val it = p0 as Double
        // Rounds the magnetic declination half-even to two places before display.
        binding.magDecValue.text = GnssFormatUtils.roundHalfEven(it, 2).toString()
        return eb.m_2.a
    }
}
