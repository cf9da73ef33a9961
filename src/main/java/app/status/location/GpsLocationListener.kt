/*
 * Receives platform location fixes for `GpsLocationLiveData` and writes each one into it as a
 * `LocationModel`. Network-provider fixes are dropped while the owner's `allowNetworkLocation` is
 * false. The provider and status callbacks only log.
 */
package app.status.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import com.belredor.eostoolspro.ui.status.mapview.LocationModel

class GpsLocationListener(private val owner: GpsLocationLiveData) : LocationListener {
    override fun onLocationChanged(location: Location) {
        // For example, a fix from `NETWORK_PROVIDER` with the flag false is logged and discarded;
        // a GPS fix always passes.
        if (location.provider == LocationManager.NETWORK_PROVIDER && !owner.allowNetworkLocation) {
            Log.i("GpsLocationLiveData", "LocationListener skip network location: $location")
            return
        }
        Log.d("GpsLocationLiveData", "LocationListener location: $location")
        // Writes through the owner's `setValue`, so delivery must be on the main thread, which
        // holds when updates are requested from `onActive`.
        owner.value = LocationModel(
            location.longitude,
            location.latitude,
            location.altitude
        )
    }

    /**
     * The provider callbacks do not change the owner's value; the last fix stays published.
     */
    override fun onProviderDisabled(provider: String) {
        Log.d("GpsLocationLiveData", "LocationListener onProviderDisabled: $provider")
    }

    override fun onProviderEnabled(provider: String) {
        Log.d("GpsLocationLiveData", "LocationListener onProviderEnabled: $provider")
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        Log.d("GpsLocationLiveData", "LocationListener onStatusChanged: $provider $status")
    }
}
