/*
 * Defines what the laser offset screen needs: the enabled flag, antenna heights, distance
 * measurement and the averaged-position count. Defaults make offsetsFlow the same flow as
 * intensityFlow, distanceTo call measureDistance and positionsCount set intensity.
 */
package app.offset.laser3

import androidx.lifecycle.MutableLiveData
import app.event.Event
import com.belredor.model.offset.Coordinate
import kotlinx.coroutines.flow.MutableStateFlow

interface LaserOffsetController {

    val settingsLiveData: MutableLiveData<Event<Boolean>>
    val intensityFlow : MutableStateFlow<Int>
    val offsetsFlow: MutableStateFlow<Int> get() = intensityFlow

    var enabled: Boolean
    val height: Float

    fun measureDistance(coordinate: Coordinate?): Double

    fun distanceTo(coordinate: Coordinate?) = measureDistance(coordinate)
    val gnssAntennaHeight: Float
    var intensity: Int

    /** Number of positions averaged for a control point. */
    fun positionsCount(count: Int) { intensity = count }
    fun antennaHeight() = height
    fun antennaOffset() = gnssAntennaHeight
}
