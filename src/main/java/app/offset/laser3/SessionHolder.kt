/*
 * Keeps the current measurement session and mirrors it in sessionFlow; updateSession swaps in a
 * new Session built from transformed data, so collectors see each replacement.
 */
package app.offset.laser3

import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import kotlinx.coroutines.flow.MutableStateFlow

abstract class SessionHolder<DATA : LaserOffsetMeasurementData>(data: DATA) {

    data class Session<out DATA : LaserOffsetMeasurementData>(val data: DATA)

    var session = Session(data)
    val sessionFlow: MutableStateFlow<Session<DATA>> = MutableStateFlow(this.session)

    val data get() = session.data

    /** Replaces the session with one holding the transformed data and publishes it. */
    fun updateSession(transform: (DATA) -> DATA) {
        session = Session(transform(session.data))
        // StateFlow skips a value equal to its current one, so a transform that returns equal data
        // emits nothing.
        sessionFlow.value = session
    }
}
