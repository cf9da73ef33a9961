package app.helpers

import android.content.Context

/** Device and platform helpers handed to the laser offset view models. */
class PlatformUtil(val context: Context) {
    /** Opens the URI with the app that handles it (the GIS app for the offset hand-off). */
    fun openUri(uri: String) = UrlOpener(context).open(uri)

    fun launch(uri: String) = openUri(uri)
}
