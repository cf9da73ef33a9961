package app.ui.zalbelor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.ui.settings.zalbelor.ComputeShiftCalculationsRoutine
import com.belredor.model.zalbelor.ComputeShiftUnit
import com.belredor.model.zalbelor.ComputedShiftData
import kotlin.math.abs
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import com.belredor.model.zalbelor.CaptureLocationRequestType
import com.belredor.model.zalbelor.CardinalDirectionValueForFields

/**
 * Holds the direction choices for the four bound fields, the latest data message and the shift
 * unit.
 */
class ZalbeLorViewModel internal constructor(
    private val dataMessageCache: DataMessagesCache,
    private val zalbeLorManager: ZalbeLorSettings
): ViewModel(){

    private val _currentFieldValues =
        MutableLiveData<MutableMap<CardinalDirectionValueForFields, Int>>().apply {
            // All four direction fields start at 1.
            value = mutableMapOf(
                CardinalDirectionValueForFields.Lat_From to 1,
                CardinalDirectionValueForFields.Lat_to to 1,
                CardinalDirectionValueForFields.Long_From to 1,
                CardinalDirectionValueForFields.Long_To to 1
            )

        }

    /**
     * Changes the stored map in place and sets it again so observers are notified; must run on the
     * main thread.
     */
    fun updateFieldValue(field: CardinalDirectionValueForFields, value: Int) {
        val currentValues = _currentFieldValues.value
        currentValues?.put(field, value)
        // Never null here, since the map is set at creation and only replaced with itself.
        _currentFieldValues.value = currentValues!!
    }

    val latestMessage = dataMessageCache.modelSource

    val currentFieldValues: LiveData<MutableMap<CardinalDirectionValueForFields, Int>>
        get() = _currentFieldValues


    val currentZalbeLorUnit = zalbeLorManager.unitTypeDataPublic

    private val _captureRequest = MutableLiveData<CaptureLocationRequestType>()
    @JvmField
    val captureRequest: MutableLiveData<CaptureLocationRequestType> = _captureRequest

    sealed class ActionState {
        object Confirmed : ActionState()
        object Dismissed : ActionState()
    }

    val actionState = MutableLiveData<ActionState>()

    /**
     * Posted rather than set, so this may be called from any thread.
     */
    fun setActionState(confirmed: Boolean){
        if(confirmed){
            actionState.postValue(ActionState.Confirmed)
        }else{
            actionState.postValue(ActionState.Dismissed)
        }
    }

    /** The unit the compute screen's coordinates are typed in. */
    @JvmField
    val zalbeLorUnit: MutableLiveData<ComputeShiftUnit> = currentZalbeLorUnit

    fun updateZalbeLorUnit(unit: ComputeShiftUnit) {
        zalbeLorUnit.value = unit
    }

    fun selectComputeShiftUnit(unit: ComputeShiftUnit) = updateZalbeLorUnit(unit)

    /** Whether a capture of the current position was asked for. */
    val zalbeLorCaptureRequest: LiveData<Boolean> = captureRequest.map { it.isCaptureLocationRequested }

    val captureRequestView: LiveData<CaptureLocationRequestType>
        get() = captureRequest

    fun resetCaptureToggle() {
        captureRequest.value?.let { captureRequest.value = it.copy(isCaptureLocationRequested = false) }
    }

    /**
     * The receiver's latitude in the field format of the current unit, without hemisphere;
     * [raw] reads the receiver's own position, otherwise the position as shown (datum shift
     * applied). Null without a position.
     */
    fun getLatitude(raw: Boolean): String? {
        val values = latestMessage.value ?: return null
        return formatCoordinate(if (raw) values.gpsPosition.latitude else values.latitude, false)
    }

    fun getLongitude(raw: Boolean): String? {
        val values = latestMessage.value ?: return null
        return formatCoordinate(if (raw) values.gpsPosition.longitude else values.longitude, true)
    }

    /** The altitude in metres with 3 decimals; [raw] as for [getLatitude]. */
    fun getAltitude(raw: Boolean): String? {
        val values = latestMessage.value ?: return null
        return GnssFormatUtils.formatFixed(
            if (raw) values.gpsPosition.altitude.toDouble() else values.altitude.altitude, 3
        )
    }

    /** Degrees take two digits for a latitude and three for a longitude, as the field masks do. */
    private fun formatCoordinate(value: Double, isLongitude: Boolean): String? {
        val degrees = GnssFormatUtils.formatFixed(abs(value), 8) ?: return null
        return when (zalbeLorUnit.value ?: ComputeShiftUnit.DD_dddddddd) {
            ComputeShiftUnit.DD_dddddddd -> degrees.padStart(if (isLongitude) 12 else 11, '0')
            ComputeShiftUnit.DD_mm_ss_sss -> formatShift(degrees, ComputeShiftUnit.DD_mm_ss_sss, isLongitude)
        }
    }

    /**
     * Turns the typed [from, to] texts into the computed shift: latitudes and longitudes in signed
     * decimal degrees (sign from the hemisphere switches), altitudes in metres; the latitude and
     * longitude shifts (to - from) in arc seconds, the altitude shift in metres. Empty fields count
     * as zero.
     */
    fun formatShiftValues(
        latValues: List<String>,
        longValues: List<String>,
        altValues: List<String>
    ): ComputedShiftData {
        val signs = currentFieldValues.value ?: mutableMapOf()
        val unit = zalbeLorUnit.value ?: ComputeShiftUnit.DD_dddddddd
        val latFrom = toDegrees(latValues[0], unit) * (signs[CardinalDirectionValueForFields.Lat_From] ?: 1)
        val latTo = toDegrees(latValues[1], unit) * (signs[CardinalDirectionValueForFields.Lat_to] ?: 1)
        val longFrom = toDegrees(longValues[0], unit) * (signs[CardinalDirectionValueForFields.Long_From] ?: 1)
        val longTo = toDegrees(longValues[1], unit) * (signs[CardinalDirectionValueForFields.Long_To] ?: 1)
        val altFrom = altValues[0].toDoubleOrNull() ?: 0.0
        val altTo = altValues[1].toDoubleOrNull() ?: 0.0
        return ComputedShiftData(
            true,
            latFrom.toString(),
            longFrom.toString(),
            altFrom.toString(),
            latTo.toString(),
            longTo.toString(),
            altTo.toString(),
            ((latTo - latFrom) * 3600).toString(),
            ((longTo - longFrom) * 3600).toString(),
            (altTo - altFrom).toString()
        )
    }

    private fun toDegrees(text: String, unit: ComputeShiftUnit): Double =
        ComputeShiftCalculationsRoutine.toDecimalDegrees(text, unit) / 3600

    /** Hands the computed shift to the datum shift screen. */
    fun transmit(data: ComputedShiftData) {
        zalbeLorManager.computedShiftData.value = data
    }

    fun setComputedShiftData(data: ComputedShiftData) = transmit(data)
}
