package app.zalbelor.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.zalbelor.ZalbeLorSettings
import com.belredor.model.zalbelor.ComputedShiftData
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType

/** The datum shift settings (enabled, unit, corrections, computed shift) read by the datum screen. */
class ShiftState(private val settings: ZalbeLorSettings) {

    /** Set when the datum screen was left through back navigation. */
    val navigatedBack = MutableLiveData<Boolean>()

    val corrections: Map<CorrectionType, Correction>
        get() = settings.corrections

    val enabled: LiveData<Boolean>
        get() = settings.useOffsetsLiveData

    /** The shift values can be edited while the shift is enabled. */
    val editable: LiveData<Boolean>
        get() = settings.useOffsetsLiveData

    val unitType: LiveData<ZalbeLorUnitType>
        get() = settings.unitType!!

    val computedShift: LiveData<ComputedShiftData>
        get() = settings.computedShiftData

    /** The stored corrections, as a map the handlers that fill the shift fields may change. */
    val location: LiveData<MutableMap<CorrectionType, Correction>> =
        settings.correctionsLiveData.map { it.toMutableMap() }

    val unitTypeForShift: LiveData<ZalbeLorUnitType>
        get() = unitType

    val liveData: LiveData<ZalbeLorUnitType>
        get() = unitType

    fun liveData(): LiveData<ZalbeLorUnitType> = unitType

    fun setEnabled(enabled: Boolean) {
        settings.useOffsets = enabled
    }
}
