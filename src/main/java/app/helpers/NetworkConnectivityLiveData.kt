/*
 * Reports whether a network is available, but only while observed: onActive seeds the value from
 * the current active network and registers a default-network callback, and onInactive unregisters
 * it, so the two calls always stay paired.
 */
package app.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/** Holds whether a network is available, kept up to date by a ConnectivityManager callback while observed. */
class NetworkConnectivityLiveData(context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Callbacks arrive off the main thread, so values are posted rather than set.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(true)
        }

        override fun onLost(network: Network) {
            postValue(false)
        }
    }

    override fun onActive() {
        super.onActive()
        // With no default network the callback never fires, so this seed is what makes observers
        // see false.
        postValue(connectivityManager.activeNetwork != null)
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        // The same callback object is registered again on the next onActive, which needs it
        // unregistered here first.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
