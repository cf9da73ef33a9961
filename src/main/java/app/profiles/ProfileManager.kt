package app.profiles

import androidx.lifecycle.LiveData
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager

/**
 * Contract for managers that serialize, load, save and name exported profile files.
 */
interface ProfileManager<PROFILE : BaseProfilesManager.Profile, PROFILES : BaseProfilesManager.Profiles<PROFILE>> {

    fun serializeProfiles(profiles: ArrayList<PROFILE>): String

    /**
     * The profile string may be null.
     */
    fun loadProfiles(profile: String?)

    fun getResultLiveData(): LiveData<*>

    fun saveProfiles(json: String)

    fun createFileName(): String
}
