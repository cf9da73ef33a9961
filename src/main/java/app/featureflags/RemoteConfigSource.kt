/*
 * Source of feature flag states, with a call to refresh them.
 */
package app.featureflags

interface RemoteConfigSource {

    fun isEnabled(flag: FeatureFlag): Boolean

    fun fetchConfig()
}
