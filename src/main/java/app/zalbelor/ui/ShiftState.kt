package app.zalbelor.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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

    /** The stored corrections, for the handlers that fill the shift fields. */
    val location: LiveData<Map<CorrectionType, Correction>>
        get() = settings.correctionsLiveData

    val unitTypeForShift: LiveData<ZalbeLorUnitType>
        get() = unitType

    val liveData: LiveData<ZalbeLorUnitType>
        get() = unitType

    fun setEnabled(enabled: Boolean) {
        settings.useOffsets = enabled
    }
}
