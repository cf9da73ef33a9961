package app.text2

import ac.j_2
import android.os.LocaleList
import android.text.style.LocaleSpan
import locale.TextLocaleList
import paint.AndroidTextPaint

/**
 * Converts each entry in list order, so the first locale remains primary.
 */
object LocaleSpans {

    fun toLocaleSpan(localeList: TextLocaleList): Any {
        val locales = localeList.map { j_2.V0(it) }.toTypedArray()
        @Suppress("NewApi")
        return LocaleSpan(LocaleList(*locales))
    }

    /**
     * Same conversion as toLocaleSpan, applied to the paint.
     */
    fun applyLocales(textPaint: AndroidTextPaint, localeList: TextLocaleList) {
        val locales = localeList.map { j_2.V0(it) }.toTypedArray()
        @Suppress("NewApi")
        textPaint.textLocales = LocaleList(*locales)
    }
}
