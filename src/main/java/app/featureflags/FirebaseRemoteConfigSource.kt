/*
 * Reads feature flags from Firebase Remote Config and starts fetches of new values. Both methods
 * first set a 20 s fetch timeout and a 3000 s minimum fetch interval, then activate whatever was
 * last fetched.
 */
package app.featureflags

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FirebaseRemoteConfigSource: RemoteConfigSource {
    override fun isEnabled(flag: FeatureFlag): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Fetch timeout 20 s, minimum fetch interval 3000 s.
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        settingsBuilder.setFetchTimeoutInSeconds(20L)
        settingsBuilder.setMinimumFetchIntervalInSeconds(3000L)
        val remoteConfigSettings = settingsBuilder.build()

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)


        remoteConfig.activate()

        // Returns the value active at this point; a key with no fetched value and no default reads
        // as false.
        return remoteConfig.getBoolean(flag.value)
    }

    override fun fetchConfig() {
        val trace = FirebasePerformance.getInstance().newTrace("fetchConfig")
        trace.start()

        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()

            // Fetch timeout 20 s, minimum fetch interval 3000 s.
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            settingsBuilder.setFetchTimeoutInSeconds(20L)
            settingsBuilder.setMinimumFetchIntervalInSeconds(3000L)
            val remoteConfigSettings = settingsBuilder.build()

            remoteConfig.setConfigSettingsAsync(remoteConfigSettings)


            remoteConfig.activate()

            // The fetch runs asynchronously and is not awaited, so the trace stopped in finally
            // covers only the setup and the request, and new values reach isEnabled only after the
            // fetch completes.
            remoteConfig.fetchAndActivate().addOnSuccessListener { }.addOnFailureListener { }
        } finally {
            trace.stop()
        }
    }
}
