/*
 * Shares profile handling across screens for one profile type, reading and writing everything
 * through profilesManager. storeProfiles and setActiveProfile share one write path: load the
 * stored set, change it, serialize it with Gson into profilePreferences under preferenceKey, then
 * replace currentProfiles and post it to the profiles LiveData. The remaining members post
 * LiveData values for the screen to observe.
 */
package profiles

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.differential.ProfileState
import com.google.gson.Gson
import app.event.Event
import app.helpers.SingleLiveEvent
import app.profiles.ProfileNameMatcher

abstract class ProfilesViewModel<PROFILE : BaseProfilesManager.Profile>(
    val profilesManager: BaseProfilesManager<PROFILE, BaseProfilesManager.Profiles<PROFILE>>,
    private val selectionEnabled: Boolean,
) : ViewModel() {

    val profiles: LiveData<BaseProfilesManager.Profiles<PROFILE>?>
        get() = profilesManager.ensureProfilesLiveData()

    open val selectionState = SingleLiveEvent<Pair<Boolean, String?>>()
    open val profileState = MutableLiveData<ProfileState>()
    open val selectedTemplate = MutableLiveData<Event<PROFILE?>>()
    open val activated = SingleLiveEvent<Boolean>()

    open val message = SingleLiveEvent<String>()

    /** Asks the screen to offer the stored profiles; see the message observer of the profile fragments. */
    fun onSelectionAction() {
        message.postValue("")
    }

    /** Asks the screen to offer the stored profiles for managing. */
    fun showProfiles() = onSelectionAction()

    fun publishSelection() {
        if (selectionEnabled) {
            val profile = profilesManager.currentProfiles?.selectedProfile
            // The selected profile may be null, so the pair can carry true together with a null
            // name.
            selectionState.postValue(true to profile?.name)
        } else {
            selectionState.postValue(false to null)
        }
    }

    fun storeProfiles(newProfiles: List<PROFILE>) {
        Log.d("ProfilesManager", "Store profiles. -> $newProfiles")
        // With nothing stored, start from an empty list and selected = -1, which getOrNull below
        // turns into no selected name.
        val profiles = profilesManager.loadProfiles() ?: BaseProfilesManager.Profiles<PROFILE>(
            -1,
            ArrayList()
        )
        if (profiles.profiles == null) {
            profiles.profiles = ArrayList()
        }
        // Remember the selection by name because replacing entries moves them: stored [A, B] with
        // selected 1, plus a new A, gives [B, A], and the lookup below moves selected to 0.
        val selectedName = profiles.profiles?.getOrNull(profiles.selected)?.name
        for (profile in newProfiles) {
            // Profiles without a name are neither stored nor used to replace anything.
            if (profile.name == null) {
                continue
            }
            // Replace any stored profile that has the same name
            profiles.profiles?.removeAll(ProfileNameMatcher(profile))
            profiles.profiles?.add(profile)
        }
        if (selectedName != null) {
            profiles.selected = profiles.profiles?.indexOfFirst { it.name == selectedName } ?: -1
        }
        val gson = Gson()
        // Persist first, then refresh the in-memory copy and observers so both match what was
        // written.
        profilesManager.profilePreferences.putString(profilesManager.preferenceKey, gson.toJson(profiles))
        profilesManager.currentProfiles = profiles
        profilesManager.ensureProfilesLiveData().postValue(profiles)
    }

    fun setActiveProfile(profile: PROFILE) {
        val name = profile.name
        if (name != null) {
            Log.d("ProfilesManager", "setActiveTemplate. $name")
            val profiles = profilesManager.loadProfiles()
            if (profiles != null) {
                // A name that is not in the stored list sets selected to -1.
                profiles.selected = profiles.profiles?.indexOfFirst { it.name == name } ?: -1
                val gson = Gson()
                profilesManager.profilePreferences.putString(
                    profilesManager.preferenceKey,
                    gson.toJson(profiles)
                )
                profilesManager.currentProfiles = profiles
                profilesManager.ensureProfilesLiveData().postValue(profiles)
            }
        }
        // These events fire even when the name is null or nothing was stored, so the screen still
        // receives the profile.
        selectedTemplate.postValue(Event(profile))
        activated.postValue(true)
    }
}
