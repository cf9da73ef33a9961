package app.zalbelor.ui

import app.core.ServiceRegistry
import app.event.Event
import app.zalbelor.ZalbeLorSettings
import app.profiles.ZalbeLorProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.differential.ProfileState
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType
import profiles.ProfilesViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.helpers.SingleLiveEvent
import com.belredor.model.zalbelor.ComputedShiftData

class ZalbeLorViewModel(
    val zalbeLorManager: ZalbeLorSettings,
    profilesManager: ZalbeLorProfilesManager

) : ProfilesViewModel<ZalbeLorProfile>(profilesManager, true) {

    // Observables for ViewBindings.
    val unitTypes = zalbeLorManager.progressDataPublic

    // Sets the unit type of the Datum Shift data.
    fun setUnitType(unitType: ZalbeLorUnitType) {
        // Save the unit type to the device.
        ServiceRegistry.getPreferences(zalbeLorManager.preferences.context).edit()
            .putString("datum_shift_unit_type", unitType.name)
            .apply()
        // The unit type is saved to preferences before observers are notified.
        zalbeLorManager.unitType?.value = unitType
    }

    // Loads a saved profile.
    fun loadProfile(profile: ZalbeLorProfile) {
        zalbeLorManager.setCorrections(profile.corrections)
        shiftState.setEnabled(profile.isCorrectionEnabled)
        // Recomputes whether the loaded state matches the selected profile.
        refreshState()
    }

    fun updateCorrection(type: CorrectionType, offset: Double, value: Double) {
        // Works on a copy: only the entry for type is replaced and the other types are kept.
        zalbeLorManager.setCorrections(zalbeLorManager.corrections.toMutableMap().also {
            // Both numbers are stored as strings, e.g. 0.5 becomes "0.5".
            it.put(type, Correction(offset.toString(), value.toString()))
        })
        refreshState()
    }

    /**
     * With no selected profile the state is always CAN_SAVE.
     */
    fun refreshState() {
        val profile =
            profilesManager.currentProfiles?.selectedProfile

        profileState.setValue(
            if (profile == null) {
                ProfileState.CAN_SAVE
            } else {
                val newCorrectionEnabledValue =
                    zalbeLorManager.useOffsets
                val newParameterValue =
                    zalbeLorManager.corrections

                // OPEN_ACTIVE only when both the corrections and useOffsets match the selected
                // profile; any difference allows saving.
                if (profile.corrections == newParameterValue &&
                    profile.isCorrectionEnabled == newCorrectionEnabledValue
                )
                    ProfileState.OPEN_ACTIVE
                else ProfileState.CAN_SAVE
            }
        )
    }

    /** The datum shift settings as the datum screen shows and changes them. */
    val shiftState = ShiftState(zalbeLorManager)

    /** The shift computed on the compute screen, handed once to the datum screen. */
    val computedShift: LiveData<ComputedShiftData>
        get() = shiftState.computedShift

    /** The current values may be saved as a new profile. */
    val canApply: LiveData<Boolean> = profileState.map { it == ProfileState.CAN_SAVE }

    /** Set when the user asks to compute the shift from two points. */
    val computeRequest = SingleLiveEvent<Boolean>()

    /** The corrections and the shift unit, as the datum screen's field handlers read them. */
    val captureRequest: ShiftState
        get() = shiftState
    val captureRequestView: ShiftState
        get() = shiftState
    val unitTypeSetting: ShiftState
        get() = shiftState

    /** Whether the datum shift offsets are applied to positions. */
    val offsetInUse: LiveData<Boolean>
        get() = shiftState.enabled

    /** The selected profile, to load into the screen. */
    @Suppress("UNCHECKED_CAST")
    val profileEvents: LiveData<Event<ZalbeLorProfile>>
        get() = selectedTemplate as LiveData<Event<ZalbeLorProfile>>

    fun computeShift() {
        computeRequest.value = true
    }

    /** Steps to the next shift unit, after the last back to the first. */
    fun selectNextUnit() {
        val units = ZalbeLorUnitType.values()
        val current = shiftState.unitType.value?.ordinal ?: -1
        setUnitType(units[(current + 1) % units.size])
    }

    /**
     * Stores the correction of [type] going from [from] to [to], given in the shift unit: seconds
     * of latitude and longitude become degrees; altitude is in metres in every unit.
     */
    fun setCorrection(type: CorrectionType, from: Double, to: Double) {
        if (type != CorrectionType.ALTITUDE && shiftState.unitType.value == ZalbeLorUnitType.SS_sss) {
            updateCorrection(type, from / 3600, to / 3600)
        } else {
            updateCorrection(type, from, to)
        }
    }

    fun setEnabled(enabled: Boolean) {
        shiftState.setEnabled(enabled)
        refreshState()
    }

    /** Stores [profile] and selects it. */
    fun saveProfile(profile: ZalbeLorProfile) {
        profilesManager.storeProfile(profile, true)
        refreshState()
    }

}
