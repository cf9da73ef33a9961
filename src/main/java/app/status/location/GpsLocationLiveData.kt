/*
 * Requests GPS-provider updates from the platform `LocationManager` while the `LiveData` has
 * active observers, and removes them when it has none. `GpsLocationListener` publishes the fixes
 * into this object. A non-null `locationManager` marks an active registration.
 */
package app.status.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import com.belredor.eostoolspro.ui.status.mapview.LocationModel

class GpsLocationLiveData(private val context: Context) : MediatorLiveData<LocationModel>() {
    private var locationManager: LocationManager? = null
    /**
     * Read by the listener on every fix to decide whether network-provider fixes are accepted.
     */
    var allowNetworkLocation: Boolean = true
    private val locationListener: GpsLocationListener = GpsLocationListener(this)

    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()
        Log.d("GpsLocationLiveData", "onActive")
        // Guards against registering the same listener twice; `onInactive` resets the field so the
        // next activation registers again.
        if (locationManager != null) {
            Log.e("GpsLocationLiveData", "already initialized.")
            return
        }
        // The safe cast yields null if the service is unavailable. Then no updates are requested,
        // and the next `onActive` tries again.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Uses a 1000 ms minimum interval and a 0 m minimum distance, so fixes arrive about once a
        // second even when the device is stationary.
        locationManager?.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            1000,
            0.0f,
            locationListener
        )
    }

    override fun onInactive() {
        super.onInactive()
        Log.d("GpsLocationLiveData", "onInactive")
        locationManager?.removeUpdates(locationListener)
        locationManager = null
    }
}
