/*
 * Serves the position tab's data as LiveData, grouped into three nested holders built once from
 * the injected sources. The holders only re-expose the sources' existing LiveData references and
 * do not transform them. The only state kept here is the view mode, which starts at RMS3D and is
 * flipped by toggleMode.
 */
package app.position.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import alarm.format.AlarmSettings
import app.data.DataMessagesCache
import app.gnss.model.ChannelsSNRQuality
import app.location.LocationValues
import app.zalbelor.ZalbeLorSettings
import com.belredor.eostoolspro.parser.Position
import com.belredor.model.settings.CoordinateType
import com.belredor.model.settings.UnitType
import location.SettingsViewModel

/** Feeds the position tab: latest position, alarm limits, display settings and the RMS mode. */
class StatusViewModel(
    val alertStates: AlarmSettings,
    messagesCache: DataMessagesCache,
    settingsManager: SettingsViewModel,
    zalbeLorManager: ZalbeLorSettings
) : ViewModel() {
    val positionData = PositionData(messagesCache)
    val settings = Settings(settingsManager)
    val offset = Offset(zalbeLorManager)

    /**
     * Starts at RMS3D, so the first toggle shows VRMS and the second toggle returns to RMS3D.
     */
    val mutableMode = MutableLiveData(ViewMode.RMS3D)
    val mode: LiveData<ViewMode> = mutableMode

    /** Switches the third RMS cell between 3D RMS and VRMS. */
    fun toggleMode() {
        // Assigning value requires the main thread. Any value other than RMS3D, including null,
        // switches the mode back to RMS3D.
        mutableMode.value = if (mutableMode.value == ViewMode.RMS3D) ViewMode.VRMS else ViewMode.RMS3D
    }

    /**
     * Observers of these fields share the cache's own LiveData objects, so they see each update
     * the cache posts.
     */
    class PositionData(messagesCache: DataMessagesCache) {
        val locationValues: LiveData<LocationValues> = messagesCache.modelSource
        val position: LiveData<Position> = messagesCache.positionLive
        val channels: LiveData<ChannelsSNRQuality> = messagesCache.altitudeDataLive
    }

    class Settings(settingsManager: SettingsViewModel) {
        val coordinateType: LiveData<CoordinateType> = settingsManager.getCoordinateTypeLive()
        val unitType: LiveData<UnitType> = settingsManager.getAltitudeUnitsLive()
    }

    /** Whether datum shift offsets are applied. */
    class Offset(zalbeLorManager: ZalbeLorSettings) {
        val inUse: LiveData<Boolean> = zalbeLorManager.useOffsetsLiveData
    }
}
