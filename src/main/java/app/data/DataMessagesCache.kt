/*
 * Declares a cache of parsed device messages. Suspend methods take in GeoInfo and reset state.
 * LiveData and a SharedFlow publish the latest position, SNR quality, receiver config, raw bytes
 * and derived location values to observers. The three default functions return the matching
 * properties.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.ReceiverConfig
import com.belredor.eostoolspro.parser.TruPulseDataHolder
import app.gnss.model.ChannelsSNRQuality
import app.location.LocationValues
import kotlinx.coroutines.flow.SharedFlow

/**
 * Holds the latest parsed messages and the location values derived from them.
 */
interface DataMessagesCache {
    val dataFlow: SharedFlow<TruPulseDataHolder>
    val altitudeDataLive: LiveData<ChannelsSNRQuality>
    val positionLive: LiveData<Position>
    val rawMessageLive: LiveData<ByteArray>
    val latestGeoInfoLive: LiveData<GeoInfo?>
    val receiverConfigLive: LiveData<ReceiverConfig>

    /**
     * Typed as MediatorLiveData rather than LiveData, so holders of this interface can attach
     * further sources to the derived location stream.
     */
    val modelSource: MediatorLiveData<LocationValues>
    val model: LocationValues
    val position: Position

    fun positionData(): LiveData<Position> = positionLive

    fun positionLiveData(): LiveData<LocationValues> = modelSource

    fun channelsSnrQualityData(): LiveData<ChannelsSNRQuality> = altitudeDataLive

    suspend fun addGeoInfo(geoInfo: GeoInfo)

    suspend fun emitTruPulseData()

    fun addRawMessage(message: ByteArray)

    suspend fun reset()
}
