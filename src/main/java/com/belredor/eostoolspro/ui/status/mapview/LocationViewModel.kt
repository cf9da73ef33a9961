/*
 * Combines settings, a status source and cached data messages into LiveData for the map tab. The
 * init block wires three MediatorLiveData objects: a warning flag built from the mock-location
 * setting and the status source, a location stream switched between GPS and fused sources by that
 * same setting, and a height correction built from each cached data model under the current
 * altitude reference. Each mediator delivers its result with postValue, so observers receive it on
 * the main thread. dispatchAction cycles mapMode on AlertDialogAction and passes every other
 * action to a single-shot event for the fragment.
 */
package com.belredor.eostoolspro.ui.status.mapview

import androidx.annotation.Keep
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.helpers.SingleLiveEvent
import app.location.LocationValues
import app.status.location.AlertDialogAction
import app.status.location.MapAction
import app.status.location.MapType

import app.ixtatro.GeoidSettings
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import app.location.Altitude
import app.rating.AppStatusSource
import app.service.ReadingController
import app.status.location.FusedLocationLiveData
import app.status.location.GpsLocationLiveData
import com.belredor.model.altitude.AltitudeReferenceType
import location.SettingsViewModel
import app.permissions.PermissionProvider

class LocationViewModel(
    val permissionRepository: PermissionProvider,
    private val dataMessagesCache: DataMessagesCache,
    private val zalbeLorManager: ZalbeLorSettings,
    private val altitudeManager: GeoidSettings,
    val settingsManager: SettingsViewModel,
    private val readingService: ReadingController,
    val locationRepository: AppStatusSource,
    private val gpsLocationLiveData: GpsLocationLiveData,
    private val fusedLocationLiveData: FusedLocationLiveData
) : ViewModel() {

    @Keep
    data class LocationCorrection(
        val latitude: Float,
        val longitude: Float,
        val altitude: Float
    )

    /**
     * Pairs a height with the undulation that goes with it, and type tells which reference the
     * undulation belongs to.
     */
    @Keep
    data class HeightCorrection(
        val type: Type,
        val height: Double,
        val undulation: Double
    ) {

        @Keep
        enum class Type {
            MSL_HEIGHT,
            ORTHOMETRIC_HEIGHT
        }
    }

    /**
     * Volatile so that the write made in onCleared is seen by other threads.
     */
    @Volatile
    private var running: Boolean = false

    /**
     * Receives positions from whichever location source the mock-location setting currently
     * selects.
     */
    val locationModelData = MediatorLiveData<LocationModel>()

    private val mockLocationEnabledData = MediatorLiveData<Boolean>()
    /**
     * This is the same MediatorLiveData instance as the private field, so callers see a mutable
     * type.
     */
    val mockLocationEnabledView = mockLocationEnabledData

    /**
     * Starts at 1, which is the first entry of the cycle in dispatchAction.
     */
    val mapMode = MutableLiveData<Int>().apply { value = 1 }

    private val heightCorrectionData = MediatorLiveData<HeightCorrection>()
    val heightCorrectionView = heightCorrectionData

    init {
        // With the setting off, the flag copies the status source's current value and is true only
        // when that value is exactly true. With the setting on, the flag is false.
        mockLocationEnabledView.addSource(settingsManager.mockLocationView) {
            val enabled = if (!it) locationRepository.getStatus().value == true else false
            mockLocationEnabledData.postValue(enabled)
        }

        mockLocationEnabledView.addSource(locationRepository.getStatus()) { isMockLocationEnabled ->
            val enabled = !settingsManager.checkMockLocation() && isMockLocationEnabled
            mockLocationEnabledData.postValue(enabled)
        }

        // Feed the location model from either the GPS or the fused source, depending on the setting
        locationModelData.addSource(settingsManager.mockLocationView) { shouldReplace ->
            if (shouldReplace) {
                // Removes the other source first so that only one stream feeds locationModelData.
                // True selects GPS and false selects fused.
                locationModelData.removeSource(fusedLocationLiveData)
                locationModelData.addSource(gpsLocationLiveData) { loc ->
                    locationModelData.postValue(loc)
                }
            } else {
                locationModelData.removeSource(gpsLocationLiveData)
                locationModelData.addSource(fusedLocationLiveData) { loc ->
                    locationModelData.postValue(loc)
                }
            }
        }

        heightCorrectionData.addSource(dataMessagesCache.modelSource) { model ->
            val heightCorr = when (altitudeManager.referenceType.value ?: AltitudeReferenceType.ELLIPSOIDAL) {
                AltitudeReferenceType.ELLIPSOIDAL, AltitudeReferenceType.RECEIVER_MSL -> {
                    HeightCorrection(
                        HeightCorrection.Type.MSL_HEIGHT,
                        model.altitude.altitude, model.gpsPosition.heightOfGeoidAboveEllipsoid.toDouble()
                    )
                }

                AltitudeReferenceType.ORTHOMETRIC -> {
                    // An altitude that is not Altitude.Orthometric gives a correction of 0.0.
                    val correction = ((model.altitude as? Altitude.Orthometric)?.offset ?: 0.0)
                    HeightCorrection(
                        HeightCorrection.Type.ORTHOMETRIC_HEIGHT,
                        model.altitude.altitude, correction
                    )
                }
            }
            // postValue is asynchronous, so when several posts arrive before the main thread runs,
            // only the last one reaches observers.
            heightCorrectionData.postValue(heightCorr)
        }
    }

    /** The receiver's position as shown in the map tab's info rows. */
    val locationValues: LiveData<LocationValues> = dataMessagesCache.modelSource

    /** Source of the positions the extras dialog shows. */
    val positionProvider: DataMessagesCache get() = dataMessagesCache

    val heightCorrection: LiveData<HeightCorrection> = heightCorrectionView

    val antennaSettings: SettingsViewModel get() = settingsManager

    val receiverConnection: ReadingController get() = readingService

    val zalbeLor: ZalbeLorSettings get() = zalbeLorManager

    /** mapMode as a map type; MAP_TYPE_NONE and unknown values give null. */
    val currentMapType: LiveData<MapType?> = mapMode.map { MapType.of(it) }

    /** True while the location warning is to be shown. */
    val showMyLocation: LiveData<Boolean> = mockLocationEnabledView

    /** Actions the fragment carries out itself, such as opening the extras dialog. */
    val mapActions = SingleLiveEvent<MapAction>()

    /**
     * AlertDialogAction moves to the next map type (normal, satellite, hybrid, then normal again;
     * any other type goes back to normal); other actions go to [mapActions].
     */
    fun dispatchAction(action: MapAction) {
        when (action) {
            is AlertDialogAction -> {
                val mapModes = listOf(1, 2, 4)
                val index = mapModes.indexOf(mapMode.value ?: 1)
                // Finds the index of the current mode and steps to the next entry. For 2, the
                // index is 1, so the result is 4. For 4, the index is 2, outside 0 until 2, so it
                // wraps to 1. An unlisted value such as 3 gives index -1 and also resets to 1.
                mapMode.value = if (index in 0 until mapModes.size - 1) mapModes[index + 1] else mapModes.first()
            }
            else -> mapActions.value = action
        }
    }

    /**
     * Clears the running flag when the ViewModel is destroyed. The mediators' sources are not
     * removed here.
     */
    override fun onCleared() {
        this.running = false
    }
}
