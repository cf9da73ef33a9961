package app.permissions

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.helpers.AppUtils

/** Gives view models the context they check runtime permissions against. */
class PermissionProvider(val context: Context) {
    /** Whether location permission was found granted; unset until first checked. */
    val locationPermissionGranted = MutableLiveData<Boolean>()

    val hasPermissionEvent: LiveData<Boolean> = locationPermissionGranted
    val hasAnyLocationPermission get() = locationPermissionGranted

    /** Checks location permission again and posts the result. */
    fun updatePermissionState() {
        locationPermissionGranted.postValue(AppUtils.isLocationPermissionGranted(context))
    }
}
