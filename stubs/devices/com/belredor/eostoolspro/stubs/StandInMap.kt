// Stand-in (map SDK): under Robolectric the map SDK never hands over a map. This shadow answers
// SupportMapFragment.getMapAsync with a GoogleMap whose renderer is a plain recorder: it keeps the
// map type, the camera moves (as the CameraUpdateFactory call that made them), the markers, the circles
// and the my-location layer, and draws nothing. Beside it, the phone's mock location: a location the app
// gives a test provider reaches that provider's listeners (Robolectric drops it). Not part of the app.
package com.belredor.eostoolspro.stubs

import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MarkerOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

object StandInMap {
    /** A camera update as made: the factory method's name and its arguments, e.g. newLatLngZoom [LatLng, 12.0]. */
    data class CameraMove(val method: String, val args: List<Any?>)

    @Volatile var mapType = GoogleMap.MAP_TYPE_NORMAL
    @Volatile var myLocationEnabled = false
    val cameraMoves: MutableList<CameraMove> = CopyOnWriteArrayList()
    val markers: MutableList<MarkerOptions> = CopyOnWriteArrayList()
    val circles: MutableList<CircleOptions> = CopyOnWriteArrayList()

    fun reset() {
        mapType = GoogleMap.MAP_TYPE_NORMAL
        myLocationEnabled = false
        cameraMoves.clear()
        markers.clear()
        circles.clear()
    }

    /** A map as the SDK hands it over; camera updates made from now on are recorded. */
    fun newMap(): GoogleMap {
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate::class.java) { method, args ->
            ObjectWrapper.wrap(CameraMove(method.name, args.toList()))
        })
        // marker icons (BitmapDescriptorFactory.fromBitmap and the like) wrap what they were made from
        BitmapDescriptorFactory.zza(recorder(zzi::class.java) { _, args -> ObjectWrapper.wrap(args.firstOrNull() ?: Unit) })
        return GoogleMap(recorder(IGoogleMapDelegate::class.java) { method, args ->
            when (method.name) {
                "setMapType" -> mapType = args[0] as Int
                "setMyLocationEnabled" -> myLocationEnabled = args[0] as Boolean
                "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
                    cameraMoves += ObjectWrapper.unwrap(args[0] as IObjectWrapper) as CameraMove
                "addMarker" -> markers += args[0] as MarkerOptions
                "addCircle" -> {
                    circles += args[0] as CircleOptions
                    return@recorder recorder(method.returnType) { m, _ -> nothing(m) }
                }
                "getUiSettings" -> return@recorder recorder(IUiSettingsDelegate::class.java) { m, _ -> nothing(m) }
            }
            nothing(method)
        })
    }

    private fun nothing(method: Method): Any? = when (method.returnType) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Long.TYPE -> 0L
        else -> null
    }

    private fun <T> recorder(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method, args ?: arrayOf()) })
}

/** Hands the stand-in map to the fragment's callback on the main thread, as the SDK does once the map is ready. */
@Implements(SupportMapFragment::class)
class ShadowStandInMapFragment {
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(StandInMap.newMap()) }
    }
}

/** The phone's mock location: what a test provider is given reaches that provider's listeners, as on Android. */
@Implements(LocationManager::class)
class ShadowMockLocationManager : ShadowLocationManager() {
    @Implementation
    fun setTestProviderLocation(provider: String, location: Location) = simulateLocation(provider, location)
}
