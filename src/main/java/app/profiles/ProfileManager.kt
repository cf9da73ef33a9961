/*
 * Contract for a profile store: it serializes and imports profile lists as strings, deletes
 * profiles by id, publishes the current set as LiveData and names export files.
 */
package app.profiles

import androidx.lifecycle.LiveData
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager

interface ProfileManager<PROFILE : BaseProfilesManager.Profile, PROFILES : BaseProfilesManager.Profiles<PROFILE>> {

    fun serializeProfiles(profiles: List<BaseProfilesManager.Profile>): String?

    fun deleteProfile(id: String)

    fun getResultLiveData(): LiveData<PROFILES>

    fun import(content: String)

    fun createFileName(): String
}
