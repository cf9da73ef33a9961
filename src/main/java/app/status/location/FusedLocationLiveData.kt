/*
 * Wraps the Play services fused location provider as a `LiveData` of `LocationModel`. While there
 * are active observers, it first emits the last known location, if there is one, and then
 * high-accuracy updates about once a second. It stops updates when the last observer goes
 * inactive. The fused and GPS callbacks both funnel into `setLocationData`, which converts each
 * `Location` to longitude, latitude and altitude.
 */
package app.status.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import com.belredor.eostoolspro.ui.status.mapview.LocationModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationLiveData(context: Context) : LiveData<LocationModel>() {
    /**
     * Created once per instance from the given context and reused across each active/inactive
     * cycle.
     */
    private var locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            if (locationResult == null) return
            // A result can hold a batch of locations; each is set in turn, so observers end with
            // the newest one as the current value.
            locationResult.locations.forEach {
                setLocationData(it)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance, so changing it changes the request for all of them.
         */
        val request = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 1000
            fastestInterval = 1000
            // Asks the provider to hold back the first update until a high-accuracy fix is
            // available.
            setWaitForAccurateLocation(true)
        }
    }

    private fun setLocationData(location: Location) {
        Log.d("FusedLocationLiveData", "setLocationData location: $location")
        // Uses `setValue`, so it must run on the main thread; updates are delivered on the looper
        // of the thread that called `onActive`.
        value = LocationModel(location.longitude, location.latitude, location.altitude)
    }

    /**
     * Location permission must already be granted before this `LiveData` gains an observer,
     * because the lint check is suppressed rather than handled here.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        Log.d("FusedLocationLiveData", "onActive")
        // The last known location is null when the device has no cached fix; in that case only the
        // live updates supply values.
        locationClient.lastLocation.addOnSuccessListener { location: Location? ->
            location?.let {
                setLocationData(it)
            }
        }

        // A null looper delivers callbacks on the calling thread's looper, which is the main
        // thread for `LiveData` lifecycle calls.
        locationClient.requestLocationUpdates(
            request,
            locationCallback,
            null
        )
    }

    override fun onInactive() {
        Log.d("FusedLocationLiveData", "onInactive")
        locationClient.removeLocationUpdates(locationCallback)
    }
}
