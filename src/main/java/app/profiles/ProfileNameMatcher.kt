/*
 * Predicate that matches profiles by name alone, so distinct profiles that share a name also
 * match.
 */
package app.profiles

import com.belredor.eostoolspro.service.profiles.BaseProfilesManager

class ProfileNameMatcher(private val profile: BaseProfilesManager.Profile) : (BaseProfilesManager.Profile) -> Boolean {

    override fun invoke(it: BaseProfilesManager.Profile): Boolean {
        return it.name == profile.name
    }
}
