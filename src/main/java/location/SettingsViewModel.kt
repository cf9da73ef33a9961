/*
 * Keeps the app's settings for a settings screen. Each value is read from the preferences store
 * that ServiceRegistry.getPreferences returns, exposed as MutableLiveData, and written back to
 * both by its setter. Mock location, both antenna heights, magnetic declination and display format
 * are loaded in init. Altitude units, coordinate type and the ESRI options load on the first call
 * to their getter, with a fixed default when the stored name matches no enum constant. Mock
 * location stays off in storage while locationRepository.isEnabled() is false.
 */
package location

import androidx.lifecycle.MutableLiveData
import com.belredor.model.connection.Device
import com.belredor.model.settings.CoordinateType
import com.belredor.model.settings.MagneticDeclinationType
import com.belredor.model.settings.UnitType
import app.esri.MapApp
import preferences.AlarmPreferences
import app.preferences.LanguageOption
import preferences.UserPrefsKey
import app.core.ServiceRegistry
import app.helpers.SingleLiveEvent
import app.rating.AppStatusSource

class SettingsViewModel constructor(
    val settingsPreferences: AlarmPreferences,
    private val offsetPreferences: UserPrefsKey,
    val locationRepository: AppStatusSource
) {

    /**
     * These four stay null until their getter first runs; after that the same instance is returned
     * on every call.
     */
    private var altitudeUnitsLive: MutableLiveData<UnitType>? = null
    private var coordinateTypeLive: MutableLiveData<CoordinateType>? = null

    private var autoLaunchEsri: MutableLiveData<Boolean>? = null
    private var esriApp: MutableLiveData<MapApp>? = null

    val connectedDevices = ArrayList<Device>()

    private var antennaHeightLive = MutableLiveData<Float>()
    /**
     * This is the same object as antennaHeightLive, not a read-only copy, so observers can also
     * write to it.
     */
    val antennaHeightView = antennaHeightLive
    /**
     * Changed only through setAntennaHeight, which keeps this field, the stored value and
     * antennaHeightLive in step.
     */
    var antennaHeight = 0f
        private set

    private var laserAntennaHeightLive = MutableLiveData<Float>()
    /**
     * Stored through offsetPreferences' context under "key.laser_antenna_height", while
     * antenna_height uses settingsPreferences' context.
     */
    private var laserAntennaHeight = 0f

    private val mockLocationLive = MutableLiveData<Boolean>()
    val mockLocationView = mockLocationLive
    val mockLocationLiveData: MutableLiveData<Boolean>
        get() = mockLocationLive
    /**
     * This is the requested state. It can stay true while storage and mockLocationLive hold false,
     * until checkMockLocation clears it.
     */
    private var mockLocationEnabled: Boolean = false

    private val magneticDeclinationLive = MutableLiveData<MagneticDeclinationType>()
    val magneticDeclinationView = magneticDeclinationLive

    private var settingsEvent = SingleLiveEvent<Boolean>()
    val settingsEventView = settingsEvent

    private val displayFormatLive = MutableLiveData<LanguageOption>()
    val displayFormatView = displayFormatLive

    private var laserConnectedLive: MutableLiveData<Boolean>? = null

    init {
        mockLocationEnabled = ServiceRegistry.getPreferences(settingsPreferences.context)
            .getBoolean("enablemocklocation", false)

        // A stored mock location setting is switched off when the location repository does not allow it.
        if (mockLocationEnabled && !locationRepository.isEnabled()) {
            mockLocationEnabled = false
            settingsPreferences.setMockLocationEnabled(false)
        }

        // This also posts the starting value to mockLocationLive. Because postValue is delivered
        // later on the main thread, the live value can still be unset right after construction.
        setMockLocationEnabled(mockLocationEnabled)

        val specializedPrefs = ServiceRegistry.getPreferences(settingsPreferences.context)

        val savedAntennaHeight = specializedPrefs.getFloat("antenna_height", 0f)

        // The loaded value is written straight back and posted. antennaHeight is set at once, so a
        // stored 1.5 gives antennaHeight 1.5 before antennaHeightLive is updated.
        setAntennaHeight(savedAntennaHeight)

        val laserPrefs = ServiceRegistry.getPreferences(offsetPreferences.context)

        val savedLaserAntennaHeight = laserPrefs.getFloat("key.laser_antenna_height", 0f)

        setLaserAntennaHeight(savedLaserAntennaHeight)

        // Unlike the postValue calls above, setValue updates at once and must run on the main
        // thread, so the view model has to be built there.
        magneticDeclinationLive.setValue(offsetPreferences.getMagneticDeclinationType())

        val indexOfDisplayFormat = settingsPreferences.getLanguageOption()

        displayFormatLive.setValue(indexOfDisplayFormat)
    }

    /**
     * The device last connected to, kept as its JSON under "last_connected_device"; null removes it.
     */
    var lastConnectedDevice: Device?
        get() = Device.fromJson(
            ServiceRegistry.getPreferences(settingsPreferences.context).getString("last_connected_device", null)
        )
        set(value) {
            val editor = ServiceRegistry.getPreferences(settingsPreferences.context).edit()
            if (value == null) editor.remove("last_connected_device") else editor.putString("last_connected_device", value.toString())
            editor.apply()
        }

    /** Whether the receiver is connected on start, as stored under "auto_start_gnss". */
    val autoStartMode: Boolean
        get() = ServiceRegistry.getPreferences(settingsPreferences.context).getBoolean("auto_start_gnss", false)

    /** True until the location disclosure has been accepted ("show_location_disclosure"). */
    val showLocationDisclosureDialog: Boolean
        get() = ServiceRegistry.getPreferences(settingsPreferences.context).getBoolean("show_location_disclosure", true)

    fun getLaserConnectedLive(): MutableLiveData<Boolean>? {
        return laserConnectedLive
    }

    fun getAutoLaunchEsriLive(): MutableLiveData<Boolean> {
        if (autoLaunchEsri == null) {
            autoLaunchEsri = MutableLiveData<Boolean>()

            autoLaunchEsri?.setValue(
                ServiceRegistry.getPreferences(settingsPreferences.context)
                    .getBoolean("autolaunchesri", false)
            )
        }
        // The field was assigned just above when it was null and is never set back to null, so !!
        // does not throw.
        return autoLaunchEsri!!
    }

    fun getCoordinateTypeLive(): MutableLiveData<CoordinateType> {
        if (coordinateTypeLive == null) {
            coordinateTypeLive = MutableLiveData<CoordinateType>()
            // The empty default matches no constant, so a first run falls back below. Names are
            // matched case-sensitively, unlike the altitude units.
            val defaultType =
                ServiceRegistry.getPreferences(settingsPreferences.context).getString(
                    "coordinate_type",
                    ""
                )
            try {
                // a missing or invalid value makes valueOf throw
                coordinateTypeLive!!.setValue(
                    CoordinateType.valueOf(defaultType ?: "")
                )
            } catch (e: IllegalArgumentException) {
                // if we encounter an invalid or unknown selection we set the default back
                coordinateTypeLive!!.setValue(CoordinateType.dd_dddddddd)
            }
        }
        return coordinateTypeLive!!
    }

    fun getEsriAppTypeLive(): MutableLiveData<MapApp> {
        if (esriApp == null) {
            esriApp = MutableLiveData<MapApp>()
            // This follows the same pattern as the coordinate type: a stored constant name such as
            // "FIELD_MAPS" is used as is, and anything else gives FIELD_MAPS.
            val app =
                ServiceRegistry.getPreferences(settingsPreferences.context).getString(
                    "esri_app_type", ""
                )
            try {
                // if a valid application is identified we can set this here
                esriApp!!.setValue(
                    MapApp.valueOf(app ?: "")
                )
            } catch (e: IllegalArgumentException) {
                // if we encounter an invalid or unknown selection we set the default back
                esriApp!!.setValue(MapApp.FIELD_MAPS)
            }
        }
        return esriApp!!
    }

    fun getAltitudeUnitsLive(): MutableLiveData<UnitType> {
        if (altitudeUnitsLive == null) {
            altitudeUnitsLive = MutableLiveData()
            val defaultUnits = ServiceRegistry.getPreferences(settingsPreferences.context)
                .getString("settings_altitudeunits", "")
            try {
                // Upper-casing lets a stored "metric" still map to METRIC. setAltitudeUnits stores
                // units.name, which reads back unchanged.
                altitudeUnitsLive!!.setValue(
                    UnitType.valueOf(
                        (defaultUnits ?: "").uppercase()
                    )
                )
            } catch (e: IllegalArgumentException) {
                // If we encounter an invalid or unknown selection we set the default back
                altitudeUnitsLive!!.setValue(UnitType.METRIC)
            }
        }
        return altitudeUnitsLive!!
    }

    fun checkMockLocation(): Boolean {
        // Only an enabled flag can change here, and only to false. Storage is rewritten and false
        // is posted, then the result is returned.
        if (mockLocationEnabled && !locationRepository.isEnabled()) {
            mockLocationEnabled = false
            settingsPreferences.setMockLocationEnabled(false)
            mockLocationLive.postValue(mockLocationEnabled)
        }

        return mockLocationEnabled
    }

    fun setAutoLaunchEsri(value: Boolean) {
        // Calling the getter first creates and seeds the live data if needed, so the posted value
        // lands on the same instance that observers get.
        getAutoLaunchEsriLive().postValue(value)
        ServiceRegistry.getPreferences(settingsPreferences.context)
            .edit()
            .putBoolean("autolaunchesri", value)
            .apply()
    }

    fun setAntennaHeight(value: Float) {
        antennaHeight = value

        ServiceRegistry.getPreferences(settingsPreferences.context)
            .edit()
            .putFloat("antenna_height", antennaHeight)
            .apply()

        antennaHeightLive.postValue(antennaHeight)
    }

    fun setLaserAntennaHeight(value: Float) {
        laserAntennaHeight = value

        ServiceRegistry.getPreferences(offsetPreferences.context)
            .edit()
            .putFloat("key.laser_antenna_height", laserAntennaHeight)
            .apply()

        laserAntennaHeightLive.postValue(laserAntennaHeight)
    }

    fun setMockLocationEnabled(value: Boolean) {
        mockLocationEnabled = value

        // For example, a request for true while isEnabled() is false leaves this field true but
        // stores and posts false. The next checkMockLocation then clears the field, writes false
        // again and returns false.
        val isSuccessful = locationRepository.isEnabled()

        // Mock location is only stored as enabled when the location repository allows it.
        settingsPreferences.setMockLocationEnabled(mockLocationEnabled && isSuccessful)

        // Update the view model to reflect the changes
        mockLocationLive.postValue(mockLocationEnabled && isSuccessful)
    }

    fun setAltitudeUnits(units: UnitType) {
        // The choice is compared with the current live value, so an unchanged choice writes
        // nothing. A call made before an earlier postValue is delivered still sees the old value.
        if (getAltitudeUnitsLive().value != units) {
            ServiceRegistry.getPreferences(settingsPreferences.context)
                .edit()
                .putString("settings_altitudeunits", units.name)
                .apply()
            getAltitudeUnitsLive().postValue(units)
        }
    }
}
