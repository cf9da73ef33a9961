/*
 * Exposes the differential manager's service state and current server type to the UI and works out
 * what the profile controls may offer. connectReady merges the current server type with the NTRIP,
 * DIP and RADIO server states. updateProfileState compares the live state of the current server
 * type with the selected profile and posts the result to the inherited profileState.
 */
package app.ui

import androidx.lifecycle.MediatorLiveData

import app.gnss.DifferentialManager
import app.profiles.DifferentialProfilesManager
import profiles.ProfilesViewModel

import com.belredor.eostoolspro.ui.differential.ProfileState
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import com.belredor.model.differential.DifferentialServerType

import differential.state.DifferentialState

class OffsetViewModel(
    val differentialManager: DifferentialManager,
    val profilesManager4: DifferentialProfilesManager
) : ProfilesViewModel<DifferentialProfile>(profilesManager4, true) {

    /**
     * Only ever receives true, so it signals that something relevant changed rather than holding a
     * flag that can turn false.
     */
    val connectReady = MediatorLiveData<Boolean>()

    val serverTypeState = differentialManager.serviceState
    val stateSource = differentialManager.currentServerType

    init {
        connectReady.addSource(stateSource) {
            connectReady.postValue(true)
        }
        val ntripState =
            differentialManager.getServerStateLive(DifferentialServerType.NTRIP)
        // A change to a server state other than the current type's is dropped.
        connectReady.addSource(ntripState) {
            if (differentialManager.currentServerType
                    .value === DifferentialServerType.NTRIP
            ) {
                connectReady.postValue(true)
            }
        }
        val dipState = differentialManager.getServerStateLive(DifferentialServerType.DIP)
        connectReady.addSource(dipState) {
            if (differentialManager.currentServerType
                    .value === DifferentialServerType.DIP
            ) {
                connectReady.postValue(true)
            }
        }
        val radioState =
            differentialManager.getServerStateLive(DifferentialServerType.RADIO)
        connectReady.addSource(radioState) {
            if (differentialManager.currentServerType
                    .value === DifferentialServerType.RADIO
            ) {
                connectReady.postValue(true)
            }
        }
    }

    fun updateProfileState() {
        // Does nothing while no server type is selected, and profileState keeps its old value.
        val serverType = differentialManager.currentServerType.value ?: return
        val state = differentialManager
            .getServerStateLive(serverType)
            .value
        val newProfileState: ProfileState
        // No state gives NOTHING. With no selected profile the result is CAN_SAVE if any field is
        // filled, else NOTHING. A profile of the same type gives OPEN_ACTIVE when every compared
        // field matches, else CAN_SAVE. A profile of another type gives CAN_SAVE if any field is
        // filled, else OPEN.
        if (state == null) {
            newProfileState = ProfileState.NOTHING
        } else {
            val profile = profilesManager4
                .currentProfiles
                ?.selectedProfile as DifferentialProfile?
            if (profile == null) {
                newProfileState = if (state.hasAnyValue()) {
                    ProfileState.CAN_SAVE
                } else {
                    ProfileState.NOTHING
                }
            } else if (serverType === profile.serverType) {
                // The state is cast to the subtype for the profile's type, which requires
                // getServerStateLive for that type to hold that type's state class; otherwise the
                // cast throws ClassCastException.
                val matchesCurrent = when (profile.serverType) {
                    DifferentialServerType.NTRIP -> {
                        val ntripState = state as DifferentialState.NtripDifferentialState
                        profile.ip == ntripState.ip
                                && profile.port == ntripState.port
                                && profile.login == ntripState.login
                                && profile.password == ntripState.password
                                && profile.mountpoint == ntripState.mountpoint
                                && profile.autoStart == ntripState.autoStart
                                && profile.useStaticGga == ntripState.useStaticGga
                                && profile.enableHttps == ntripState.httpsEnabled
                    }

                    DifferentialServerType.DIP -> {
                        val dipState = state as DifferentialState.DipDifferentialState
                        profile.ip == dipState.ip
                                && profile.port == dipState.port
                                && profile.autoStart == dipState.autoStart
                    }

                    DifferentialServerType.RADIO -> {
                        val radioState = state as DifferentialState.RadioDifferentialState
                        profile.bluetoothDeviceAddress == radioState.deviceAddress
                                && profile.bluetoothDeviceName == radioState.deviceName
                                && profile.autoStart == radioState.autoStart
                    }
                }
                // An NTRIP profile that matches in every field except useStaticGga (true in the
                // profile, false in the state) gives CAN_SAVE.
                newProfileState = if (matchesCurrent) ProfileState.OPEN_ACTIVE else ProfileState.CAN_SAVE
            } else {
                newProfileState = if (state.hasAnyValue()) {
                    ProfileState.CAN_SAVE
                } else {
                    ProfileState.OPEN
                }
            }
        }
        profileState.postValue(newProfileState)
    }

}
