package app.zalbelor.ui

import app.core.ServiceRegistry
import app.zalbelor.ZalbeLorSettings
import app.profiles.ZalbeLorProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.differential.ProfileState
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType
import profiles.ProfilesViewModel

class ZalbeLorViewModel(
    private val zalbeLorManager: ZalbeLorSettings,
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
    private fun refreshState() {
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

}
