/*
 * Converts a Compose locale list into the platform LocaleList, keeping its order, either as a
 * LocaleSpan or set on a paint. The API-level lint check is suppressed, so callers must already
 * run where LocaleList exists.
 */
package app.text2

import android.os.LocaleList
import android.text.style.LocaleSpan
import androidx.compose.ui.text.intl.LocaleList as TextLocaleList
import android.text.TextPaint as AndroidTextPaint

object LocaleSpans {

    fun toLocaleSpan(localeList: TextLocaleList): Any {
        val locales = localeList.map { it.platformLocale }.toTypedArray()
        @Suppress("NewApi")
        return LocaleSpan(LocaleList(*locales))
    }

    fun applyLocales(textPaint: AndroidTextPaint, localeList: TextLocaleList) {
        val locales = localeList.map { it.platformLocale }.toTypedArray()
        @Suppress("NewApi")
        textPaint.textLocales = LocaleList(*locales)
    }
}
