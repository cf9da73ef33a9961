package app.helpers

import android.content.Context

/** Whether this app is the selected mock location app. */
val Context.mockLocationEnabled: Boolean get() = AppUtils.readAppStatus(this)
