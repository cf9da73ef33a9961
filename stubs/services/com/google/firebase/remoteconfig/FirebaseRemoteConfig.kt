// Stand-in (service): Firebase Remote Config, which the package registry does not serve. It keeps the fetch
// settings it is given and answers from defaults that only a test's call (setDefaultsAsync) sets: nothing is
// fetched, no value is built in, and a key it does not hold reads false. Not part of the app; only the
// members the app calls, plus setDefaultsAsync for tests.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    @Volatile
    var configSettings: FirebaseRemoteConfigSettings? = null
        private set
    private val defaults = ConcurrentHashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Replaces the defaults, as the real call does; values are read as their text. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Nothing was fetched, so nothing is activated. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getBoolean(key: String): Boolean = defaults[key]?.let { TRUE_VALUE.matches(it) } ?: false

    companion object {
        private val TRUE_VALUE = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
