package app.featureflags

import a2.StringFormatter
import a2.Strings
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager
import app.helpers.g_2
import na.d
import ra.h_2
import ra.l_2

class FirebaseRemoteConfigSource: RemoteConfigSource {
    /**
     * Repeats the whole setup from fetchConfig on every call, including applying the settings.
     */
    override fun isEnabled(flag: FeatureFlag): Boolean {
        val firebaseApp = w8.c_2.b()
        firebaseApp.a()
        val remoteConfig = (firebaseApp.d_4.a(l_2::class.java) as l_2).a("firebase")

        // Fetch timeout 20 s, minimum fetch interval 3000 s.
        val settingsBuilder = h_2.a_2()
        settingsBuilder.a(20L)
        settingsBuilder.b(3000L)
        val remoteConfigSettings = h_2(settingsBuilder)

        // Applies the 20 s timeout and 3000 s interval before any value is read.
        Tasks.b(remoteConfig.c, ra.a_2(remoteConfig, remoteConfigSettings))


        remoteConfig.d()

        // The flag's string value is the lookup key.
        return remoteConfig.h.e(flag.value).e()
    }

    override fun fetchConfig() {
        // Stopped in finally, so the trace ends even if setup throws.
        val trace = Trace("fetchConfig", d.K, g_2(), ea.a_2.a(), GaugeManager.getInstance())
        trace.start()

        try {
            val firebaseApp = w8.c_2.b()
            firebaseApp.a()
            val remoteConfig = (firebaseApp.d_4.a(l_2::class.java) as l_2).a("firebase")

            // Fetch timeout 20 s, minimum fetch interval 3000 s.
            val settingsBuilder = h_2.a_2()
            settingsBuilder.a(20L)
            settingsBuilder.b(3000L)
            val remoteConfigSettings = h_2(settingsBuilder)

            Tasks.b(remoteConfig.c, ra.a_2(remoteConfig, remoteConfigSettings))


            remoteConfig.d()

            remoteConfig.a().b { firebaseRemoteConfig ->
                firebaseRemoteConfig.a.values.forEach {
                    // Each config value's text is decoded in turn.
                    Strings().decodeStringThroughJson(it.text)
                }.apply {
                    // Runs once, after every value has been decoded.
                    StringFormatter().setStringsHashmap()
                }
            }.d { }
        } finally {
            trace.stop()
        }
    }
}
