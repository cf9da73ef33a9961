package app.permissions

import android.content.Context
import androidx.lifecycle.MutableLiveData

/** Gives view models the context they check runtime permissions against. */
class PermissionProvider(val context: Context) {
    /** Whether location permission was found granted; unset until first checked. */
    val locationPermissionGranted = MutableLiveData<Boolean>()
}
