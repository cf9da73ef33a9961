package app.permissions

import android.content.Context

/** Gives view models the context they check runtime permissions against. */
class PermissionProvider(val context: Context)
