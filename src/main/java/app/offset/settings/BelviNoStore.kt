package app.offset.settings

import android.content.Context
import app.core.ServiceRegistry
import com.belredor.model.settings.MagneticDeclinationType
import com.belredor.model.settings.UnitType

/** The laser offset settings kept in the app preferences. */
class BelviNoStore(context: Context) : LaserBelviNoManager(context) {

    private val preferences get() = ServiceRegistry.getPreferences(context)

    override var antennaHeight: Float
        get() = preferences.getFloat("antenna_height", 0f)
        set(value) = preferences.edit().putFloat("antenna_height", value).apply()

    override var laserAntennaHeight: Float
        get() = preferences.getFloat("key.laser_antenna_height", 0f)
        set(value) = preferences.edit().putFloat("key.laser_antenna_height", value).apply()

    override var declination: Float
        get() = preferences.getFloat("key.magnetic_declination", 0f)
        set(value) = preferences.edit().putFloat("key.magnetic_declination", value).apply()

    override var autoStart: Boolean
        get() = preferences.getBoolean("auto_start_laser", false)
        set(value) = preferences.edit().putBoolean("auto_start_laser", value).apply()

    override var storedUnitType: UnitType
        get() = UnitType.entries.firstOrNull { it.name == preferences.getString("settings_altitudeunits", "") }
            ?: UnitType.METRIC
        set(value) = preferences.edit().putString("settings_altitudeunits", value.name).apply()

    override var storedDeclinationType: MagneticDeclinationType
        get() = MagneticDeclinationType.entries.firstOrNull {
            it.name == preferences.getString("key.magnetic_declination_type", "")
        } ?: MagneticDeclinationType.MANUAL
        set(value) = preferences.edit().putString("key.magnetic_declination_type", value.name).apply()

    override var enabled: Boolean
        get() = preferences.getBoolean("key.laser_details_expanded", false)
        set(value) = preferences.edit().putBoolean("key.laser_details_expanded", value).apply()
}
