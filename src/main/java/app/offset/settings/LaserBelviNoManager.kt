package app.offset.settings

import android.content.Context
import android.hardware.GeomagneticField
import androidx.lifecycle.MutableLiveData
import app.event.Event
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.MagneticDeclinationType
import com.belredor.model.settings.UnitType

/**
 * Laser offset settings as the offset screens use them: units, GNSS antenna and laser heights,
 * magnetic declination, laser auto start and the expanded state of the details panel.
 */
abstract class LaserBelviNoManager(val context: Context) {

    abstract var antennaHeight: Float
    abstract var laserAntennaHeight: Float
    abstract var declination: Float
    abstract var autoStart: Boolean
    abstract var storedUnitType: UnitType
    abstract var storedDeclinationType: MagneticDeclinationType
    abstract var enabled: Boolean

    val unitType: MutableLiveData<UnitType> by lazy { MutableLiveData(storedUnitType) }
    val unitTypeLiveData get() = unitType
    val unitTypeLive get() = unitType
    val offsetUnitLiveData get() = unitType

    val magneticDeclinationType: MutableLiveData<MagneticDeclinationType> by lazy {
        MutableLiveData(storedDeclinationType)
    }

    var expanded: Boolean
        get() = enabled
        set(value) { enabled = value }
    val expandedEvent = MutableLiveData<Event<Boolean>>()
    val enabledLiveData get() = expandedEvent
    val eventLiveData get() = expandedEvent
    val settingsLiveData get() = expandedEvent

    /** Height of the laser above the ground point. */
    val height: Float get() = laserAntennaHeight
    /** Height of the GNSS antenna above the ground point. */
    val gnssAntennaHeight: Float get() = antennaHeight

    /** Callers reach [context] through these names. */
    val store get() = this
    val provider get() = this
    val settingsViewModel get() = this
    val offsetPreferences get() = this
    val settingsPreferences get() = this

    fun setAntennaHeightValue(value: Float) { antennaHeight = value }

    fun setLaserAntennaHeightValue(value: Float) { laserAntennaHeight = value }

    fun isAutoStartLaser() = autoStart

    fun setAutoStartLaser(value: Boolean) { autoStart = value }

    fun saveUnitType(type: UnitType) {
        storedUnitType = type
        unitType.value = type
    }

    fun saveDeclinationType(type: MagneticDeclinationType) {
        storedDeclinationType = type
        magneticDeclinationType.value = type
    }

    /**
     * Magnetic declination in degrees at the coordinate: from the field model when GNSS is the
     * declination type and a coordinate is known, otherwise the stored value.
     */
    fun measureDistance(coordinate: Coordinate?): Double =
        if (coordinate != null && storedDeclinationType == MagneticDeclinationType.GNSS)
            GeomagneticField(
                coordinate.latitude.toFloat(), coordinate.longitude.toFloat(),
                coordinate.altitude.toFloat(), System.currentTimeMillis()
            ).declination.toDouble()
        else declination.toDouble()

    fun toDistance(coordinate: Coordinate?) = measureDistance(coordinate)
}
