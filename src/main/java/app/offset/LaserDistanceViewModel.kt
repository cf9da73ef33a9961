/*
 * Backs the laser distance screen. Each new reading from the inherited latestReading goes through
 * LaserBelviNoManager.toDistance into distanceLiveData, which is exposed through getHrms. Unit
 * type, expanded state and offset use are read from or written to the settings objects.
 * showWarning reports which of the two heights are zero, and refresh recomputes it each time it
 * gains an active observer.
 */
package app.offset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.event.Event
import app.gnss.view.LocationViewModel2
import app.location.LocationValues
import androidx.lifecycle.Observer
import app.offset.settings.LaserBelviNoManager
import app.service.ReadingController
import app.offset.rb.RbOffsetRepository
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import device.connection.TruPulseConnection
import offset.ToolbarViewModel

class LaserDistanceViewModel(
    readingService: ReadingController,
    dataMessagesCache: DataMessagesCache,
    private val zalbeLorManager: ZalbeLorSettings,
    truPulseDeviceConnection: TruPulseConnection,
    private val laserBelviNoManager: LaserBelviNoManager,
    @Suppress("unused")
    private val laserTraversalSettingsManager: RbOffsetRepository,
) : ToolbarViewModel(readingService, truPulseDeviceConnection, dataMessagesCache), LocationViewModel2 {

    /**
     * Kept to read the connected device id for the label.
     */
    private val connection = truPulseDeviceConnection
    private val enabledLiveData: LiveData<Event<Boolean>> = laserBelviNoManager.enabledLiveData
    /**
     * As a MediatorLiveData it observes latestReading only while it has an active observer of its
     * own.
     */
    private val distanceLiveData = MediatorLiveData<Double>()

    init {
        distanceLiveData.addSource(
            latestReading,
            Observer({ location: LocationValues ->
                distanceLiveData.setValue(laserBelviNoManager.toDistance(Coordinate.fromLocation(location)))
            })
        )
    }

    /**
     * Falls back to METRIC while the unit type LiveData has no value yet.
     */
    override fun getUnitType() = laserBelviNoManager.unitType.value ?: UnitType.METRIC

    override fun setDetailsExpanded(expanded: Boolean) {
        laserBelviNoManager.expanded = expanded
        // The flag is set synchronously, so isExpanded reflects it at once; postValue delivers the
        // event later on the main thread.
        laserBelviNoManager.expandedEvent.postValue(Event(expanded))
    }

    override fun isExpanded() = laserBelviNoManager.expanded

    override fun getExpandedEvent() = enabledLiveData

    override fun isOffsetInUse() = zalbeLorManager.useOffsets

    override fun getHrms() = distanceLiveData

    /**
     * The label is empty when no device is connected.
     */
    override fun getLabel() = connection.connectedDeviceId ?: ""

    /**
     * Which of the laser device height and the GNSS antenna height are set; zero counts as not set.
     * Checked again each time the screen starts observing, so a return from the settings sees the new heights.
     */
    val showWarning = object : androidx.lifecycle.MutableLiveData<LaserHeightAvailability>() {
        override fun onActive() = refresh()
    }
    val laserHeightCheck get() = this
    val traversalSettingsManager get() = laserTraversalSettingsManager

    fun refresh() {
        // Example: laserAntennaHeight 0f and antennaHeight 1.8f give
        // LaserDeviceHeightNotAvailable.
        val laserHeight = laserBelviNoManager.laserAntennaHeight != 0f
        val gnssHeight = laserBelviNoManager.antennaHeight != 0f
        // The both-missing case must come first, or a single-height branch would hide it. setValue
        // is used here, so refresh must run on the main thread.
        showWarning.value = when {
            !laserHeight && !gnssHeight -> LaserHeightAvailability.LaserDeviceHeightLaserGnssHeightNotAvailable
            !laserHeight -> LaserHeightAvailability.LaserDeviceHeightNotAvailable
            !gnssHeight -> LaserHeightAvailability.LaserGnssHeightNotAvailable
            else -> LaserHeightAvailability.LaserHeightsAvailable
        }
    }
}
