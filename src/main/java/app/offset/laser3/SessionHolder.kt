package app.offset.laser3

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import dc.h0_2
import app.helpers.g_2

abstract class SessionHolder<DATA : LaserOffsetMeasurementData>(data: DATA) {

    data class Session<out DATA : LaserOffsetMeasurementData>(val data: DATA)

    var session = Session(data)
    /**
     * Seeded with the first session; assigning session later does not touch this flow.
     */
    val sessionFlow: h0_2<Session<DATA>> = g_2.j(this.session)
}
