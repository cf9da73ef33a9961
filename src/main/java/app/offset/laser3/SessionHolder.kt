package app.offset.laser3

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import kotlinx.coroutines.flow.MutableStateFlow

abstract class SessionHolder<DATA : LaserOffsetMeasurementData>(data: DATA) {

    data class Session<out DATA : LaserOffsetMeasurementData>(val data: DATA)

    var session = Session(data)
    /**
     * Seeded with the first session; assigning session later does not touch this flow.
     */
    val sessionFlow: MutableStateFlow<Session<DATA>> = MutableStateFlow(this.session)
}
