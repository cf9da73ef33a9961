/*
 * Keeps the latest device state in memory and republishes it through LiveData and a SharedFlow.
 * addGeoInfo routes each message by runtime type to the receiver config, the SNR quality holder,
 * the TruPulse holder or the position. It writes into that object in place and pushes the same
 * reference out again. The model mediator rebuilds LocationValues whenever the position LiveData
 * changes, applying optional offsets, wrapping coordinates and converting altitude to the selected
 * reference. LiveData values are set directly, so callers must be on the main thread.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.ixtatro.GeoidSettings
import app.zalbelor.ZalbeLorSettings
import app.perflog.MiscUtils
import app.geo6.TruPulseGeoInfo
import app.gnss.model.ChannelsSNRQuality
import app.location.Altitude
import app.location.LocationValues
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.MicroControllerResponse
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.ReceiverConfig
import com.belredor.eostoolspro.parser.TruPulseDataHolder
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.zalbelor.CorrectionType
import kotlinx.coroutines.flow.MutableSharedFlow
import location.SettingsViewModel

class InMemoryDataMessagesCache(private val zalbeLorManager: ZalbeLorSettings,
                                private val altitudeManager: GeoidSettings,
                                private val settingsManager: SettingsViewModel
) :
    DataMessagesCache {
    /**
     * Rolling history of received GeoInfo; the cap in addGeoInfo keeps it at no more than 101
     * entries.
     */
    private val geoInfoList = MutableLiveData<List<GeoInfo>>()
    private val latestGeoInfo = MutableLiveData<GeoInfo?>()
    private val rawMessages = MutableLiveData<MutableList<ByteArray>>()

    private val _rawMessageLive = MutableLiveData<ByteArray>()
    override val rawMessageLive: LiveData<ByteArray> = _rawMessageLive

    /**
     * A single mutable instance that handleGeoInfo writes into and then re-posts, so observers
     * receive the same object with updated fields.
     */
    private var _position: Position = Position()
    private val _positionLive: MutableLiveData<Position> = MutableLiveData<Position>(_position)
    override val positionLive: LiveData<Position> = _positionLive

    private val modelLive: MediatorLiveData<LocationValues> = MediatorLiveData<LocationValues>()
    override val modelSource: MediatorLiveData<LocationValues> = modelLive

    private var _altitudeData: ChannelsSNRQuality = ChannelsSNRQuality()
    private val _altitudeDataLive = MutableLiveData(_altitudeData)
    override val altitudeDataLive = _altitudeDataLive
    private var _truPulseData = TruPulseDataHolder()
    private val mutableDataFlow: MutableSharedFlow<TruPulseDataHolder> = MutableSharedFlow()
    override val dataFlow = mutableDataFlow

    private var _receiverConfig: ReceiverConfig = ReceiverConfig(message = MicroControllerResponse())
    private val _receiverConfigLive = MutableLiveData<ReceiverConfig>()
    override val receiverConfigLive = _receiverConfigLive

    init {
        // Settings are read only when a rebuild runs, so a settings change shows up in the live
        // model on the next position update.
        modelLive.addSource(_positionLive) { modelLive.value = buildModel(it, zalbeLorManager, altitudeManager, settingsManager) }

    }



    override fun addRawMessage(message: ByteArray) {

        try {
            // Copying into a new list gives observers of rawMessages a distinct list instance on
            // every update.
            val messages = rawMessages.value?.toMutableList() ?: mutableListOf()
            // Checked before adding: at 101 entries the oldest is dropped and the new one added,
            // so the size stays at 101.
            if (messages.size > 100) {
                messages.removeAt(0)
            }
            _rawMessageLive.value = message
            messages.add(message)
            rawMessages.value = messages
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each held object is replaced with a fresh instance rather than cleared, so later
     * handleGeoInfo calls write into the new objects.
     */
    override suspend fun reset() {
        latestGeoInfo.value = null
        geoInfoList.value = listOf()
        _position = Position()
        _positionLive.value = _position
        _altitudeData = ChannelsSNRQuality()
        _altitudeDataLive.value = _altitudeData
        modelLive.value = buildModel(_position, zalbeLorManager, altitudeManager, settingsManager)
        _receiverConfig = ReceiverConfig(message = MicroControllerResponse())
        _receiverConfigLive.value = _receiverConfig
        // Also resets and emits the TruPulse holder, so flow collectors see the cleared state.
        emitTruPulseData()
    }

    override suspend fun addGeoInfo(geoInfo: GeoInfo) {
        try {
            val list = geoInfoList.value?.toMutableList() ?: mutableListOf()
            if (list.size > 100) {
                list.removeAt(0)
            }
            // Runs before latestGeoInfo is set, so the target model is updated before the message
            // is published; if it throws, the message is neither published nor stored in the
            // history.
            handleGeoInfo(geoInfo)
            latestGeoInfo.value = geoInfo
            list.add(geoInfo)
            geoInfoList.value = list
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val latestGeoInfoLive = latestGeoInfo

    override val position: Position
        get() = _position

    /**
     * Recomputed on each read, so it reflects current settings even when the position has not
     * changed.
     */
    override val model: LocationValues
        get() = buildModel(_position, zalbeLorManager, altitudeManager, settingsManager)

    override suspend fun emitTruPulseData() {
        // Replacing the holder makes later TruPulseGeoInfo messages fill a new instance rather
        // than the one already emitted.
        _truPulseData = TruPulseDataHolder()
        // With no replay or buffer, emit suspends until every current collector has received the
        // value; with no collectors it returns at once and the value is dropped.
        mutableDataFlow.emit(_truPulseData)
    }

    private suspend fun handleGeoInfo(geoInfo: GeoInfo) {
        // The two PersonalizedGeoInfo classes are told apart only by package; the specific types
        // are checked first, and any other GeoInfo falls through to the position branch.
        if (geoInfo is geoinfo.PersonalizedGeoInfo) {
            geoInfo.applyData(_receiverConfig)
            _receiverConfigLive.value = _receiverConfig
        } else if (geoInfo is app.geo5.PersonalizedGeoInfo) {
            geoInfo.applyData(_altitudeData)
            _altitudeDataLive.value = _altitudeData

        } else if (geoInfo is TruPulseGeoInfo) {
            geoInfo.applyData(_truPulseData)
            // Emits the same holder reference each time, after applyData has changed its fields.
            mutableDataFlow.emit(_truPulseData)
        } else {
            geoInfo.applyData(_position)
            _positionLive.value = _position
        }

    }

    companion object {
        /**
         * Builds LocationValues from a position. It adds any configured offsets, wraps the
         * coordinates, converts altitude to the selected reference and removes the antenna height.
         */
        private fun buildModel(position: Position,
                               zalbeLorManager: ZalbeLorSettings,
                               altitudeManager: GeoidSettings,
                               settingsManager: SettingsViewModel
        ): LocationValues {

            var latitude = position.latitude
            // A missing correction entry counts as 0, so enabling offsets without a latitude
            // correction leaves latitude unchanged.
            if (zalbeLorManager.useOffsets) {
                latitude += zalbeLorManager.corrections[CorrectionType.LATITUDE]?.value ?: 0f
            }
            var longitude = position.longitude
            if (zalbeLorManager.useOffsets) {
                longitude += zalbeLorManager.corrections[CorrectionType.LONGITUDE]?.value ?: 0f
            }

            // Wrap latitude and longitude back into their valid ranges

            latitude %= 180
            // After % 180 the value lies in (-180, 180); values past a pole are reflected, e.g. 95
            // becomes 85 and -100 becomes -80.
            if (latitude > 90) {
                latitude = 180 - latitude
            } else if (latitude < -90) {
                latitude = -180 - latitude
            }
            longitude %= 360
            // Values past the antimeridian wrap around, e.g. 190 becomes -170 and -200 becomes
            // 160.
            if (longitude > 180) {
                longitude = -360 + longitude
            } else if (longitude < -180) {
                longitude = 360 + longitude
            }

            var altitude = position.altitude
            if (zalbeLorManager.useOffsets) {
                altitude += zalbeLorManager.corrections[CorrectionType.ALTITUDE]?.value ?: 0f
            }

            // Apply altitude correction

            var offset = 0.0
            var externalKey: String? = null
            // Example: altitude 100 and geoid height 30 give 130 for ELLIPSOIDAL; RECEIVER_MSL
            // keeps 100; ORTHOMETRIC with a model offset of 28 gives 100 + 30 - 28 = 102.
            altitude = when (altitudeManager.currentReferenceType) {
                AltitudeReferenceType.ELLIPSOIDAL -> {
                    altitude + position.heightOfGeoidAboveEllipsoid
                }

                AltitudeReferenceType.RECEIVER_MSL -> {
                    altitude
                }

                AltitudeReferenceType.ORTHOMETRIC -> {
                    try {
                        // If no model data is selected, the offset stays 0. If interpolation
                        // throws, NO_DATA_FILE_FOUND is emitted and the offset also falls back to
                        // 0.
                        val dat = altitudeManager.selectedModelLive.value?.second?.let {
                            try {
                                MiscUtils.interpolateBicubic(latitude, longitude, it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                altitudeManager.emitError(GeoidSettings.GeoidError.NO_DATA_FILE_FOUND)
                                null
                            }
                        }
                        offset = dat ?: 0.0
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }
                    // The key is taken from selectedGeoidModel, not from the live value used for
                    // interpolation, and may be null.
                    externalKey = altitudeManager.selectedGeoidModel?.first
                    altitude + position.heightOfGeoidAboveEllipsoid - offset.toFloat()
                }
            }
            // Despite the name, this holds the altitude in the selected reference, minus the
            // antenna height in every mode, e.g. 102 - 2 = 100.
            val altitudeAboveEllipsoidWithRemovedAntennaHeight =  (altitude - settingsManager.antennaHeight).toDouble()
            val altitudeValue = when (altitudeManager.currentReferenceType){
                AltitudeReferenceType.ELLIPSOIDAL -> Altitude.Ellipsoidal(altitudeAboveEllipsoidWithRemovedAntennaHeight)
                AltitudeReferenceType.RECEIVER_MSL -> Altitude.ReceiverMsl(altitudeAboveEllipsoidWithRemovedAntennaHeight)
                AltitudeReferenceType.ORTHOMETRIC -> Altitude.Orthometric(altitudeAboveEllipsoidWithRemovedAntennaHeight,
                                                                          externalKey,
                                                                          offset)
            }
            // The raw position is passed along with the corrected coordinates, so consumers can
            // see both.
            return LocationValues(position, latitude, longitude, altitudeValue)
        }
    }
}
