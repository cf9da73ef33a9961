/*
 * Forwards enabled, height, gnssAntennaHeight and measureDistance to the settings manager, but
 * keeps intensity only in a local state flow that starts at 1.
 */
package app.offset.laser3

import app.offset.settings.LaserBelviNoManager
import app.event.Event
import com.belredor.model.offset.Coordinate
import kotlinx.coroutines.flow.MutableStateFlow

class LaserOffsetControllerImpl(val settingsManager: LaserBelviNoManager) : LaserOffsetController {
    override val settingsLiveData = settingsManager.settingsLiveData
    val intensityState: MutableStateFlow<Int> = MutableStateFlow(1)
    override val intensityFlow = intensityState

    override var enabled: Boolean
        get() = settingsManager.enabled
        set(value) {
            // The flag is stored before the event is posted, so eventLiveData observers that read
            // enabled get the new value; postValue also allows this setter to run off the main
            // thread.
            settingsManager.enabled = value
            val event = Event(value)
            settingsManager.eventLiveData.postValue(event)
        }

    override val height: Float
        get() = settingsManager.height

    override fun measureDistance(coordinate: Coordinate?) = settingsManager.measureDistance(coordinate)

    override val gnssAntennaHeight: Float
        get() = settingsManager.gnssAntennaHeight

    override var intensity: Int
        get()= intensityState.value
        set(value) { intensityState.value = value }
}
