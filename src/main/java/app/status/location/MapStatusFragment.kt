/*
 * Shows the device's latitude, longitude and altitude next to a Google map, and lets the user
 * change map type, zoom and jump to their position. Nearly all wiring waits for a granted event
 * from the permission repository: location text updates, a one-shot camera move, the asynchronous
 * map request and the map-type observer. onMapReady stores the map, applies any type chosen
 * earlier, and enables the location layer and zoom buttons only if a location permission is held.
 * selectedMapType bridges the map-type observer and onMapReady, since either may run first.
 */
package app.status.location

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.status.mapview.LocationViewModel
import com.belredor.model.settings.UnitType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import app.ui.binding.FragmentStatusMapViewTabBinding
import kotlinx.coroutines.launch
import androidx.lifecycle.asFlow
import app.gnss.model.GnssFormatUtils
import kotlinx.coroutines.flow.first
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapStatusFragment : Fragment(), OnMapReadyCallback {

    val viewModel by viewModel<LocationViewModel>()
    private lateinit var binding: FragmentStatusMapViewTabBinding
    /**
     * Null until onMapReady runs, so calls made through it before then do nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * Last map-type constant chosen by the observer; stays null until that observer first fires,
     * and onMapReady reads it.
     */
    private var selectedMapType: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new binding is made each time the view is recreated, which updatePosition relies on to
        // detect a stale view.
        binding = FragmentStatusMapViewTabBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel.locationRepository.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The setup inside this block runs only when a granted event arrives while the fragment is
        // attached to an activity.
        viewModel.permissionRepository.hasPermissionEvent.observe(viewLifecycleOwner) { isGranted ->
            if (isGranted && activity != null) {
                viewModel.locationValues.observe(viewLifecycleOwner) { location ->
                    binding.latitudeEosInfo.text = roundNumber(location.latitude, 8)
                    binding.longitudeEosInfo.text = roundNumber(location.longitude, 8)

                    // The unit setting is read once per location update rather than observed; if
                    // the value is null, the else branch leaves the altitude text unchanged.
                    val units = viewModel.settingsManager.getAltitudeUnitsLive().value
                    when (units) {
                        UnitType.METRIC -> {
                            binding.altitudeEosInfo.text =
                                context?.getString(R.string.short_metric_unit_type_format)
                                    ?.format(location.altitude?.let { roundNumber(it.altitude, 3) })
                        }

                        // 3.2808 feet per metre, so an altitude of 100 m shows as 328.080.
                        UnitType.IMPERIAL -> {
                            // metres to feet
                            binding.altitudeEosInfo.text =
                                context?.getString(R.string.short_feet_unit_type_format)
                                    ?.format(location.altitude?.let { roundNumber(it.altitude * 3.2808, 3) })
                        }

                        else -> {}
                    }
                }

                // The coroutine follows the fragment's lifecycle rather than the view's, which is
                // why updatePosition receives the binding it started with.
                lifecycleScope.launch {
                    updatePosition(binding)
                }

                binding.extrasAction.setOnClickListener {
                    viewModel.dispatchAction(PermissionAction())
                }

                binding.mapViewRoot.visibility = View.VISIBLE

                // The map is a nested SupportMapFragment; if it isn't found, onMapReady never runs
                // and zoom stays unwired.
                val fragment =
                    childFragmentManager.findFragmentById(binding.mapView.id) as? SupportMapFragment
                fragment?.getMapAsync(this)

                // Types not matched below fall back to MAP_TYPE_NONE. If this fires before
                // onMapReady, googleMap is null and onMapReady applies the type.
                viewModel.currentMapType.observe(viewLifecycleOwner) { type ->
                    var googleMapType = GoogleMap.MAP_TYPE_NONE
                    when (type) {
                        is MapType.GoogleNormal -> {
                            googleMapType = GoogleMap.MAP_TYPE_NORMAL
                        }

                        is MapType.GoogleHybrid -> {
                            googleMapType = GoogleMap.MAP_TYPE_HYBRID
                        }

                        is MapType.GoogleSatellite -> {
                            googleMapType = GoogleMap.MAP_TYPE_SATELLITE
                        }

                        is MapType.GoogleTerrain -> {
                            googleMapType = GoogleMap.MAP_TYPE_TERRAIN
                        }

                        else -> {}
                    }
                    // Stored even when the map is not ready yet, so the choice isn't lost.
                    selectedMapType = googleMapType
                    googleMap?.mapType = googleMapType
                }

                binding.showMyLocation.setOnClickListener {
                    navigateToMyLocation()
                }

                binding.changeMapView.setOnClickListener {
                    viewModel.dispatchAction(AlertDialogAction())
                }

            }
        }

        viewModel.showMyLocation.observe(viewLifecycleOwner) {
            binding.locationWarning.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        viewModel.mapActions.observe(viewLifecycleOwner) { action ->
            if (action is PermissionAction) MapExtrasDialogFragment().show(childFragmentManager, TAG)
        }

        // Called after every observer above is registered, so whatever state it publishes is not
        // missed.
        viewModel.permissionRepository.updatePermissionState()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The type the observer chose before the map was ready.
        selectedMapType?.let { map.mapType = it }
        // If neither fine nor coarse permission is granted, the method returns here, leaving the
        // location layer off and the zoom buttons without listeners.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        map.isMyLocationEnabled = true

        val mapFragment =
            childFragmentManager.findFragmentById(binding.mapView.id) as? SupportMapFragment
        // The SDK's own location button is found by its view tag and hidden, and also disabled in
        // the UI settings; showMyLocation takes its place.
        val googleMapView = mapFragment?.view?.findViewWithTag<View>("GoogleMapMyLocationButton")
        googleMapView?.visibility = View.GONE
        map.uiSettings?.isMyLocationButtonEnabled = false
        map.isBuildingsEnabled = true

        binding.zoomOutBtn.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomOut()) }
        binding.zoomInBtn.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomIn()) }
    }

    fun navigateToMyLocation() {
        // With no known location, both coordinates fall back to 0.0, so the camera moves to that
        // point at zoom 12.
        val latitude = viewModel.locationModelData.value?.latitude ?: 0.0
        val longitude = viewModel.locationModelData.value?.longitude ?: 0.0
        Log.d(TAG, "showNavigateToMyLocation. latitude:$latitude longitude:$longitude")
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 12f))
    }

    /**
     * Moves the camera to the device's first location once it is known, and keeps the location
     * observed for the view's lifetime so that navigateToMyLocation reads the latest one.
     */
    private suspend fun updatePosition(binding: FragmentStatusMapViewTabBinding) {
        // An empty observer keeps the LiveData active for the view's lifetime so its value stays
        // current for navigateToMyLocation.
        viewModel.locationModelData.observe(viewLifecycleOwner) {}
        // Suspends until the first location is emitted.
        viewModel.locationModelData.asFlow().first()
        // The identity check skips the camera move if the view was recreated while waiting.
        if (this.binding === binding) navigateToMyLocation()
    }

    /**
     * Formats with a fixed number of decimal places given by scale.
     */
    private fun roundNumber(value: Double, scale: Int) = GnssFormatUtils.formatFixed(value, scale)

    companion object {
        const val DEFAULT_INDEX = 0
        private const val TAG = "MapStatusFragment"
    }
}
