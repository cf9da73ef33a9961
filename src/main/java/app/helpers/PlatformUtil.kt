package app.helpers

import android.content.Context

/** Device and platform helpers handed to the laser offset view models. */
class PlatformUtil(val context: Context)
