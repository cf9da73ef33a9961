/*
 * Returns a context whose configuration uses the given locale. The configuration is the resources'
 * own object and is changed in place. On API 24 and up the process-wide default LocaleList is also
 * set. API 25 and up build a new configuration context, while older versions update the existing
 * resources directly.
 */
package app.helpers

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

fun Context.wrapContext(locale: Locale): ContextWrapper {
    var wrappedContext = this
    val resources = this.resources
    val configuration = resources.configuration

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val locales = LocaleList(locale)
        LocaleList.setDefault(locales)
        configuration.setLocales(locales)
    } else {
        configuration.locale = locale
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        wrappedContext = createConfigurationContext(configuration)
    } else {
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    return ContextWrapper(wrappedContext)
}
