/*
 * Writes through the ServiceRegistry preferences. saveProfileValue prefixes keys with "profile_",
 * but getString and putString use keys unchanged, so profile values are read back only with the
 * prefix.
 */
package app.settings

import android.content.Context
import app.core.ServiceRegistry
import app.core.ServiceRegistry.getPreferences

class ProfilePreferences(val context: Context) {

    fun saveProfileValue(key: String, value: String?) {
        ServiceRegistry.getPreferences(context).edit().putString("profile_" + key, value).apply()
    }

    fun getString(key: String): String? = getPreferences(context).getString(key, null)

    fun putString(key: String, value: String?) {
        getPreferences(context).edit().putString(key, value).apply()
    }
}
