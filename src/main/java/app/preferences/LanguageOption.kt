package app.preferences

import android.content.Context

/**
 * App languages, stored by name under "language_prefs"; the ordinal picks the locale (en, fr, es).
 */
enum class LanguageOption(private val title: String) {
    ENGLISH("English"),
    FRENCH("Français"),
    SPANISH("Español");

    @JvmName("getDisplayName")
    fun displayName(context: Context): String = title
}
