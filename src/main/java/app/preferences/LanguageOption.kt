package app.preferences

import android.content.Context
import java.util.Locale

/**
 * App languages, stored by name under "language_prefs", each with the locale its screens show.
 */
enum class LanguageOption(private val title: String, code: String) {
    ENGLISH("English", "en"),
    FRENCH("Français", "fr"),
    SPANISH("Español", "es");

    /** The locale the app's screens show this language in. */
    val locale: Locale = Locale(code)

    @JvmName("getDisplayName")
    fun displayName(context: Context): String = title
}
