package location

import androidx.lifecycle.j0_2
import com.belredor.model.connection.Device
import com.belredor.model.settings.CoordinateType
import com.belredor.model.settings.MagneticDeclinationType
import com.belredor.model.settings.UnitType
import esri.MapApp
import app.helpers.MutableLiveData
import preferences.AlarmPreferences
import preferences.LanguageOption
import preferences.UserPrefsKey
import app.core.ServiceRegistry
import app.rating.AppStatusSource

/**
 * Holds the settings as live values. Each setter also writes the matching app preference, under
 * the same key that init or the getters read.
 */
class SettingsViewModel constructor(
    val settingsPreferences: AlarmPreferences,
    private val offsetPreferences: UserPrefsKey,
    val locationRepository: AppStatusSource
) {

    private var altitudeUnitsLive: j0_2<UnitType>? = null
    private var coordinateTypeLive: j0_2<CoordinateType>? = null

    private var autoLaunchEsri: j0_2<Boolean>? = null
    private var esriApp: j0_2<MapApp>? = null

    val connectedDevices = ArrayList<Device>()

    private var antennaHeightLive = j0_2<Float>()
    val antennaHeightView = antennaHeightLive
    private var antennaHeight = 0f

    private var laserAntennaHeightLive = j0_2<Float>()
    private var laserAntennaHeight = 0f

    private val mockLocationLive = j0_2<Boolean>()
    val mockLocationView = mockLocationLive
    private var mockLocationEnabled: Boolean = false

    private val magneticDeclinationLive = j0_2<MagneticDeclinationType>()
    val magneticDeclinationView = magneticDeclinationLive

    private var settingsEvent = MutableLiveData<Boolean>()
    val settingsEventView = settingsEvent

    private val displayFormatLive = j0_2<LanguageOption>()
    val displayFormatView = displayFormatLive

    private var laserConnectedLive: j0_2<Boolean>? = null

    init {
        // Defaults to false when the key "enablemocklocation" has never been written.
        mockLocationEnabled = ServiceRegistry.getAppPreferences(settingsPreferences.context)
            .getBoolean("enablemocklocation", false)

        // A stored mock location setting is switched off when the location repository does not allow it.
        if (mockLocationEnabled && !locationRepository.isEnabled()) {
            mockLocationEnabled = false
            settingsPreferences.setMockLocationEnabled(false)
        }

        // Runs even when the stored value is kept, so the live value is published and the
        // preference is written again.
        setMockLocationEnabled(mockLocationEnabled)

        val specializedPrefs = ServiceRegistry.getAppPreferences(settingsPreferences.context)

        val savedAntennaHeight = specializedPrefs.getFloat("antenna_height", 0f)

        // The setter writes the height straight back under "antenna_height". A missing value is
        // therefore stored as 0.
        setAntennaHeight(savedAntennaHeight)

        val laserPrefs = ServiceRegistry.getAppPreferences(offsetPreferences.context)

        val savedLaserAntennaHeight = laserPrefs.getFloat("key.laser_antenna_height", 0f)

        // The laser height uses the offsetPreferences context and its own key, kept apart from the
        // antenna height.
        setLaserAntennaHeight(savedLaserAntennaHeight)

        magneticDeclinationLive.k(offsetPreferences.getMagneticDeclinationType())

        val indexOfDisplayFormat = settingsPreferences.getLanguageOption()

        displayFormatLive.k(indexOfDisplayFormat)
    }

    fun getLaserConnectedLive(): j0_2<Boolean>? {
        return laserConnectedLive
    }

    /**
     * Created on first call and reused afterwards. The initial value comes from "autolaunchesri"
     * and defaults to false.
     */
    fun getAutoLaunchEsriLive(): j0_2<Boolean> {
        if (autoLaunchEsri == null) {
            autoLaunchEsri = j0_2<Boolean>()

            autoLaunchEsri?.k(
                ServiceRegistry.getAppPreferences(settingsPreferences.context)
                    .getBoolean("autolaunchesri", false)
            )
        }
        return autoLaunchEsri!!
    }

    /**
     * Created on first call. The stored string must match a CoordinateType constant name exactly,
     * and an empty string falls back like any unknown name.
     */
    fun getCoordinateTypeLive(): j0_2<CoordinateType> {
        if (coordinateTypeLive == null) {
            coordinateTypeLive = j0_2<CoordinateType>()
            val defaultType =
                ServiceRegistry.getAppPreferences(settingsPreferences.context).getString(
                    "coordinate_type",
                    ""
                )
            try {
                // a missing or invalid value makes valueOf throw
                coordinateTypeLive!!.k(
                    CoordinateType.valueOf(defaultType ?: "")
                )
            } catch (e: IllegalArgumentException) {
                // if we encounter an invalid or unknown selection we set the default back
                coordinateTypeLive!!.k(CoordinateType.dd_dddddddd)
            }
        }
        return coordinateTypeLive!!
    }

    /**
     * Created on first call. An empty or unknown stored name falls back to FIELD_MAPS.
     */
    fun getEsriAppTypeLive(): j0_2<MapApp> {
        if (esriApp == null) {
            esriApp = j0_2<MapApp>()
            val app =
                ServiceRegistry.getAppPreferences(settingsPreferences.context).getString(
                    "esri_app_type", ""
                )
            try {
                // if a valid application is identified we can set this here
                esriApp!!.k(
                    MapApp.valueOf(app ?: "")
                )
            } catch (e: IllegalArgumentException) {
                // if we encounter an invalid or unknown selection we set the default back
                esriApp!!.k(MapApp.FIELD_MAPS)
            }
        }
        return esriApp!!
    }

    /**
     * The stored name is uppercased first, so "metric" matches METRIC. setAltitudeUnits stores
     * units.name.
     */
    fun getAltitudeUnitsLive(): j0_2<UnitType> {
        if (altitudeUnitsLive == null) {
            altitudeUnitsLive = j0_2()
            val defaultUnits = ServiceRegistry.getAppPreferences(settingsPreferences.context)
                .getString("settings_altitudeunits", "")
            try {
                altitudeUnitsLive!!.k(
                    UnitType.valueOf(
                        (defaultUnits ?: "").uppercase()
                    )
                )
            } catch (e: IllegalArgumentException) {
                // If we encounter an invalid or unknown selection we set the default back
                altitudeUnitsLive!!.k(UnitType.METRIC)
            }
        }
        return altitudeUnitsLive!!
    }

    /**
     * Checks the repository again, because it can stop allowing mock location after init. Returns
     * the effective setting.
     */
    fun checkMockLocation(): Boolean {
        if (mockLocationEnabled && !locationRepository.isEnabled()) {
            mockLocationEnabled = false
            settingsPreferences.setMockLocationEnabled(false)
            mockLocationLive.i(mockLocationEnabled)
        }

        return mockLocationEnabled
    }

    /**
     * The live value changes before the preference is written.
     */
    fun setAutoLaunchEsri(value: Boolean) {
        getAutoLaunchEsriLive().i(value)
        ServiceRegistry.getAppPreferences(settingsPreferences.context)
            .edit()
            .putBoolean("autolaunchesri", value)
            .apply()
    }

    fun setAntennaHeight(value: Float) {
        antennaHeight = value

        ServiceRegistry.getAppPreferences(settingsPreferences.context)
            .edit()
            .putFloat("antenna_height", antennaHeight)
            .apply()

        antennaHeightLive.i(antennaHeight)
    }

    fun setLaserAntennaHeight(value: Float) {
        laserAntennaHeight = value

        ServiceRegistry.getAppPreferences(offsetPreferences.context)
            .edit()
            .putFloat("key.laser_antenna_height", laserAntennaHeight)
            .apply()

        laserAntennaHeightLive.i(laserAntennaHeight)
    }

    /**
     * The field keeps the requested value even when the repository does not allow it. Only the
     * stored and published values are combined with the repository check.
     */
    fun setMockLocationEnabled(value: Boolean) {
        mockLocationEnabled = value

        val isSuccessful = locationRepository.isEnabled()

        // Mock location is only stored as enabled when the location repository allows it.
        settingsPreferences.setMockLocationEnabled(mockLocationEnabled && isSuccessful)

        // Update the view model to reflect the changes
        mockLocationLive.i(mockLocationEnabled && isSuccessful)
    }

    fun setAltitudeUnits(units: UnitType) {
        // Calling the getter first loads the stored units, so an equal value causes no write and
        // no update.
        if (getAltitudeUnitsLive().d() != units) {
            ServiceRegistry.getAppPreferences(settingsPreferences.context)
                .edit()
                .putString("settings_altitudeunits", units.name)
                .apply()
            getAltitudeUnitsLive().i(units)
        }
    }
}
