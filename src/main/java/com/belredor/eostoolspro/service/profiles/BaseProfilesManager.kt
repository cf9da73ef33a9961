/*
 * Persists a list of named profiles as one JSON string under a preference key and mirrors every
 * change into a LiveData. Each change reloads the stored list, edits it, writes it back with Gson,
 * then pushes the result to currentProfiles and the LiveData, so storage stays the source of
 * truth. Reading uses the concrete subclass's second type argument so Gson can rebuild the right
 * Profiles type, with a custom adapter for AlarmSetting values. Export and import go through the
 * optional ProfileCodec; without one, export returns null and import does nothing.
 */
package com.belredor.eostoolspro.service.profiles

import com.belredor.eostoolspro.service.alarm.AlarmSetting
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import codec.ProfileCodec
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType
import java.util.UUID
import app.settings.ProfilePreferences
import app.profiles.AlarmValueRestorer
import app.profiles.ProfileManager

abstract class BaseProfilesManager<U : BaseProfilesManager.Profile, T : BaseProfilesManager.Profiles<U>>(
    val preferenceKey: String,
    val profilePreferences: ProfilePreferences,
    private val profileCodec: ProfileCodec?
) : ProfileManager<U, T> {

    /**
     * Created lazily by ensureProfilesLiveData and null until first requested.
     */
    private var profilesLiveData: MutableLiveData<T>? = null
    var currentProfiles: T? = null

    override fun serializeProfiles(list: List<Profile>): String? =
        profileCodec?.encode(list)

    override fun getResultLiveData(): MutableLiveData<T> = ensureProfilesLiveData()

    override fun deleteProfile(id: String) {
        Log.d("ProfilesManager", "Delete profile. -> $id")
        var profiles: Profiles<U>? = loadProfiles()
        if (profiles == null) profiles = Profiles(profiles = ArrayList())
        val profileList = profiles.profiles ?: return
        val selectedProfile = profiles.selectedProfile?.name
        // Every profile with a matching id is removed; an unknown id leaves the list unchanged,
        // but it is still written back and republished.
        profileList.removeAll { it.id == id }
        // Keep the previously selected profile selected, if it still exists
        val index =
            if (profileList.isEmpty()) Profiles.NO_SELECTED else profileList.indexOfFirst {
                it.name == selectedProfile
            }
        // Example: with [A, B, C] and C selected, deleting B leaves [A, C] and C is found at index
        // 1; if no name matches, indexOfFirst returns -1, the same value as NO_SELECTED.
        profiles.selected = if (index != Profiles.NO_SELECTED) index else Profiles.NO_SELECTED
        val json = Gson().toJson(profiles)
        profilePreferences.putString(preferenceKey, json)
        currentProfiles = profiles as T
        ensureProfilesLiveData().value = currentProfiles
    }

    override fun import(content: String) {
        val profileList = profileCodec?.decode(content)
        // Each decoded profile is stored separately without override, so every profile triggers a
        // full reload and rewrite, and the last one decoded ends up first and selected.
        profileList?.forEach { p -> storeProfile(p as U, false) }
    }

    /**
     * The first call creates the LiveData and seeds it from storage; later calls return the same
     * instance without reloading.
     */
    fun ensureProfilesLiveData(): MutableLiveData<T> {
        if (profilesLiveData == null) {
            profilesLiveData = MutableLiveData()
            currentProfiles = loadProfiles()
            profilesLiveData?.value = currentProfiles
        }
        return profilesLiveData!!
    }

    fun loadProfiles(): T? {
        val pref = profilePreferences.getString(preferenceKey)
        return if (!pref.isNullOrBlank()) {
            // The stored type is the second type argument of the concrete manager
            val pt = javaClass.genericSuperclass
            // Requires the runtime class to extend BaseProfilesManager directly with concrete type
            // arguments, otherwise the cast or the type lookup fails.
            val vt = (pt as ParameterizedType).actualTypeArguments[1]
            val gb = GsonBuilder()
            // AlarmSetting values are rebuilt through AlarmValueRestorer instead of Gson's default
            // reflection.
            gb.registerTypeAdapter(AlarmSetting::class.java, AlarmValueRestorer())
            gb.create().fromJson<T>(pref, vt)
        } else null
    }

    fun storeProfile(profile: U, override: Boolean) {
        Log.d("ProfilesManager", "Store profile. -> $profile")
        var profiles: Profiles<U>? = loadProfiles()
        if (profiles == null) profiles = Profiles(profiles = ArrayList())
        if (profiles.profiles == null) profiles.profiles = ArrayList()
        // With override, any stored profile of the same name is replaced; without it, profiles
        // with the same name can pile up.
        if (override && profile.name != null) {
            profiles.profiles?.removeAll { it.name == profile.name }
        }
        // The new profile always goes to the front and becomes the selected one.
        profiles.profiles?.add(0, profile)
        profiles.selected = 0
        val json = Gson().toJson(profiles)
        profilePreferences.putString(preferenceKey, json)
        currentProfiles = profiles as T
        ensureProfilesLiveData().value = currentProfiles
    }

    @Keep
    data class Profiles<T : Profile>(
        var selected: Int = NO_SELECTED,
        var profiles: MutableList<T>?
    ) {
        companion object {
            const val NO_SELECTED = -1
        }

        val selectedProfile: T?
            get() {
                val profiles = this.profiles
                // A null or empty list, or a selection of -1, yields null.
                return if (selected != NO_SELECTED && !profiles.isNullOrEmpty()) profiles[selected] else null
            }
    }

    @Keep
    abstract class Profile(
        var name: String? = null,
        var id: String = UUID.randomUUID().toString()
    )
}
