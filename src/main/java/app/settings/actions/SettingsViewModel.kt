/*
 * Holds the settings screen state. It exposes live values from the settings manager and geoid
 * settings, and each setter writes a choice to preferences and then updates the matching live
 * data. It decides whether auto launch of a map app can be stored or whether an install prompt is
 * raised. Auto start state is created lazily on first get and kept in step by its setter. On
 * creation it sends two receiver commands one second apart.
 */
package app.settings.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixtatro.GeoidSettings
import app.core.ServiceRegistry
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.esri.MapApp
import app.featureflags.RemoteConfigSource
import app.helpers.SingleLiveEvent
import app.preferences.LanguageOption
import app.rating.AppStatusSource
import app.rating.StoreLauncher
import app.reading.ReadingForwarder
import app.service.ReadingController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsViewModel(val readingService: ReadingController,
                        @JvmField
                        val settingsManager: location.SettingsViewModel,
                        val dataMessageCache: DataMessagesCache,
                        val receiverCommandManager: ReadingForwarder,
                        @JvmField
                        val locationRepository: AppStatusSource,
                        val phoneSettingsRepository: StoreLauncher,
                        val zalbeLorManager: ZalbeLorSettings,
                        val altitudeManager: GeoidSettings,
                        @JvmField
                        val featureManager: RemoteConfigSource) : ViewModel() {

    val altitudeLiveData         = altitudeManager.selectedModelData

    val unitsLiveData            = settingsManager.displayFormatView

    val settingsFlow             = settingsManager.settingsEventView

    /** The chosen app language. */
    @JvmField
    val language: MutableLiveData<LanguageOption> = settingsManager.displayFormatView

    /**
     * Null until getAutoStartGnss first runs. Until then setAutoStartGnss only writes the
     * preference.
     */
    var autoStartLiveData : MutableLiveData<Boolean>? = null

    /**
     * Creates the auto start live data on first use, seeded from the stored preference.
     */
    fun getAutoStartGnss(): MutableLiveData<Boolean> {
        // Copying into a local lets the compiler smart-cast after the null check, which it cannot
        // do on a mutable property.
        var liveData = autoStartLiveData
        if (liveData == null) {
            liveData = MutableLiveData<Boolean>()
            autoStartLiveData = liveData
            val preferences = ServiceRegistry.getPreferences(settingsManager.settingsPreferences.context)
            // An absent key reads as false, so auto start starts switched off.
            liveData.value = preferences.getBoolean("auto_start_gnss", false)
        }
        return liveData
    }

    /**
     * The getter asks the manager on each access instead of caching, so it returns whatever live
     * data the manager currently holds.
     */
    val coordinateTypeLiveData
        get() = settingsManager.getEsriAppTypeLive()

    /** The chosen Esri app, the same live value as [coordinateTypeLiveData]. */
    val mapApp
        get() = settingsManager.getEsriAppTypeLive()

    /**
     * Set to true when auto launch is requested for an app whose package is not installed, so the
     * screen can offer the store page.
     */
    var launchPrompt: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * The coroutine runs in viewModelScope, so clearing the view model cancels it. The delay
     * spaces the two sends one second apart.
     */
    init {
        // query the receiver's settings information, one command per second
        viewModelScope.launch {
            receiverCommandManager.send("ji")

            delay(1000)

            receiverCommandManager.send("jk,show")

            delay(1000)
        }
    }

    /**
     * Turning auto launch on is stored only when the chosen app's package is installed; otherwise
     * launchPrompt is set and the stored setting is left unchanged. For example, SURVEY123 with no
     * "com.esri.survey123" package only raises the prompt. Turning it off is always stored.
     */
    fun setAutoStartGnssWithApp(isChecked: Boolean, type: MapApp) {
        if (isChecked) {
            when (type) {
                MapApp.FIELD_MAPS -> {
                    if (phoneSettingsRepository.isInstalled("com.esri.fieldmaps")) {
                        settingsManager.setAutoLaunchEsri(isChecked)
                    } else {
                        launchPrompt.value = true
                    }
                }
                MapApp.QUICK_CAPTURE -> {
                    if (phoneSettingsRepository.isInstalled("com.esri.arcgisquickcapture")) {
                        settingsManager.setAutoLaunchEsri(isChecked)
                    } else {
                        launchPrompt.value = true
                    }
                }
                MapApp.SURVEY123 -> {
                    if (phoneSettingsRepository.isInstalled("com.esri.survey123")) {
                        settingsManager.setAutoLaunchEsri(isChecked)
                    } else {
                        launchPrompt.value = true
                    }
                }
                MapApp.COLLECTOR -> {
                    if (phoneSettingsRepository.isInstalled("com.esri.collector")) {
                        settingsManager.setAutoLaunchEsri(isChecked)
                    } else {
                        launchPrompt.value = true
                    }
                }
            }
        } else {
            settingsManager.setAutoLaunchEsri(isChecked)
        }
    }

    /**
     * The live value changes only if it has been created. The preference is written either way.
     */
    fun setAutoStartGnss(isChecked: Boolean) {
        autoStartLiveData?.value = isChecked
        val preferences = ServiceRegistry.getPreferences(settingsManager.settingsPreferences.context)
        // The inner apply is Kotlin's scope function that adds the entry. The trailing apply() is
        // the editor's, which saves the change asynchronously.
        preferences.edit().apply {
            putBoolean("auto_start_gnss", isChecked)
        }.apply()
    }

    /**
     * The preference holds type.name, so the stored value is tied to the constant names. The live
     * value is updated after the write is queued.
     */
    fun setCoordinateType(type: MapApp) {
        ServiceRegistry.getPreferences(settingsManager.settingsPreferences.context).edit().apply {
            putString("esri_app_type", type.name)
        }.apply()

        settingsManager.getEsriAppTypeLive().value = type
    }

    /**
     * Opens the store page for the chosen app, using the same package names that
     * setAutoStartGnssWithApp checks for installation.
     */
    fun launchEsriApp(type: MapApp) {
        when (type ) {
            MapApp.FIELD_MAPS -> {
                phoneSettingsRepository.openStore("com.esri.fieldmaps")
            }
            MapApp.QUICK_CAPTURE -> {
                phoneSettingsRepository.openStore("com.esri.arcgisquickcapture")
            }
            MapApp.SURVEY123 -> {
                phoneSettingsRepository.openStore("com.esri.survey123")
            }
            MapApp.COLLECTOR -> {
                phoneSettingsRepository.openStore("com.esri.collector")
            }
        }
    }

    /**
     * Does nothing when the value equals the current language. Otherwise it saves the name,
     * publishes the value, and then raises the settings event.
     */
    fun setLanguage(value: LanguageOption) {
        val settings = settingsManager.settingsPreferences

        if (settings.language != value) {

            val preferences = ServiceRegistry.getPreferences(settings.context).edit().apply {
                putString("language_prefs", value.name)
            }

            preferences.apply()

            settingsManager.displayFormatView.value = value
            // Raised after the value is published, so observers of settingsFlow see the new
            // language when they react.
            settingsManager.settingsEventView.value = true
        }
    }
}
