package preferences

import android.content.Context
import app.core.ServiceRegistry
import app.preferences.LanguageOption

/**
 * App settings kept in the shared preferences file: mock location flag and app language.
 */
class AlarmPreferences(val context: Context) {

    /**
     * Stored by name under "language_prefs"; a missing or unknown name gives ENGLISH.
     */
    val language: LanguageOption
        get() = try {
            LanguageOption.valueOf(
                ServiceRegistry.getPreferences(context).getString("language_prefs", null) ?: ""
            )
        } catch (e: IllegalArgumentException) {
            LanguageOption.ENGLISH
        }

    fun language(): LanguageOption = language

    fun getLanguageOption(): LanguageOption = language

    fun getMockLocationEnabled(): Boolean =
        ServiceRegistry.getPreferences(context).getBoolean("enablemocklocation", false)

    fun setMockLocationEnabled(value: Boolean) {
        ServiceRegistry.getPreferences(context).edit().putBoolean("enablemocklocation", value).apply()
    }
}
