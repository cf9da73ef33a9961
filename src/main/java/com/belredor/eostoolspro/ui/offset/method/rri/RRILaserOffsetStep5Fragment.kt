/*
 * Shows step five of the range-range laser offset flow: the coordinates of two measured points,
 * and a map with control points, measured points and correction circles. The fragment draws
 * everything from view-model LiveData. screenStateLive updates labels and colors, mapPoints adds
 * markers, and mapEvent moves the camera. Location permission gates the map: onViewCreated
 * requests it, onRequestPermissionsResult pushes the new state into the repository, and that
 * observer reveals the map and calls getMapAsync. onMapReady stores googleMap before asking for
 * points, because the marker and circle code returns early while googleMap is null.
 */
package com.belredor.eostoolspro.ui.offset.method.rri

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.gnss.view.ToolbarBinder
import app.dialog3.SelectItemDialog2
import app.event.Event
import app.gnss.model.fixed
import app.gnss.view.bindDetailsContainer
import app.gnss.view.bindLifecycle
import app.helpers.PointMarkerView
import app.helpers.bindViewModelText
import app.helpers.findChildViewById
import app.helpers.laserOffsetFragmentId
import app.helpers.navigate
import app.helpers.permissionState
import app.helpers.showToast
import laser.LaserMethod
import app.offset.laser2.LaserOffsetViewModel
import app.offset.laser2.LaserOffsetViewModel.BufferType
import app.offset.laser2.MapZoomListener
import app.offset.laser2.RRIOffsetClickListener
import app.offset.laser2.RRIStepClickListener
import app.ui.binding.BluetoothInfoBinding
import app.ui.binding.BluetoothNameBinding
import app.ui.binding.PositionInfoBinding
import app.ui.binding.RangeRangeStep5Binding
import app.ui.binding.ToolbarStatusBinding
import app.ui.handlers.ClickActionListener
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.ui.offset.LaserStepView
import com.belredor.model.offset.Coordinate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.cos

/**
 * Also acts as the map-ready callback and as the listener for the selection dialog, so the class
 * handles its own map setup and method changes.
 */
class RRILaserOffsetStep5Fragment : BaseFragment<RangeRangeStep5Binding>(), OnMapReadyCallback,
    SelectItemDialog2.SelectionListener {

    // Iterates up to and including childCount; getChildAt returns null past the last child
    private fun ConstraintLayout.tintTextViews(color: Int) {
        (0..childCount).forEach { index ->
            val child = getChildAt(index)
            // Only direct TextView children are recolored; views nested inside child layouts keep
            // their color.
            if (child is TextView) {
                child.setTextColor(color)
            }
        }
    }

    /**
     * Resolved through Koin's viewModel delegate; every observer and click handler here reads the
     * same instance.
     */
    val viewModel by viewModel<LaserOffsetViewModel>()

    /**
     * The two point markers are kept so the screenState observer can swap their icons when the
     * active point changes; control-point markers are not kept.
     */
    private var pt2Marker: Marker? = null
    private var pt1Marker: Marker? = null
    /**
     * These views are never attached to the screen; they are only rendered to bitmaps for marker
     * icons, so changing their color has no visible effect until the icon is re-rendered.
     */
    private var pt1Circle: PointMarkerView? = null
    private var pt2Circle: PointMarkerView? = null
    /**
     * Stays null until onMapReady runs; the mapPoints observer and drawCorrectionCircle do nothing
     * while it is null.
     */
    var googleMap: GoogleMap? = null
    /**
     * Starts at 30 and is replaced by the zoom reached after a Center animation, so later Point
     * events keep that zoom.
     */
    private var mapZoomLevel = 30f

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 1 matches the requestPermissions call at the end of onViewCreated.
        if (requestCode == 1) {
            // If grantResults is empty, as when the request is interrupted, any returns false, so
            // the else branch runs and the permission state is re-read.
            val hasNotAllGranted = grantResults.withIndex().any { it.value != PackageManager.PERMISSION_GRANTED }
            if (hasNotAllGranted) {
                activity?.showToast(getString(R.string.grant_location_permission))
            } else {
                if (activity != null) {
                    val permissionRepository = viewModel.permissionRepository
                    // Writing the re-checked state into the LiveData triggers the observer in
                    // onViewCreated that reveals and loads the map.
                    permissionRepository.hasAnyLocationPermission.value =
                        permissionState(permissionRepository.context)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Five steps with the fifth current, so this screen shows the progress bar as complete.
        binding.stepProgressBar.setSteps(NumberOptions.optionsOneToFive)
        binding.stepProgressBar.setCurrentStep(5)
        binding.toolbar.measurementMethodLayout.setOnClickListener(RRIOffsetClickListener(this, 0))
        viewModel.selectedMethod.observe(viewLifecycleOwner) { method ->
            binding.toolbar.fixStatus.text = method?.displayName
        }
        val toolbar = binding.toolbar
        ToolbarBinder.bind(toolbar, requireActivity(), viewLifecycleOwner, viewModel, this)
        val infoPanel = binding.infoPanel
        infoPanel?.bindDetailsContainer(viewLifecycleOwner, viewModel)
        binding.detailsInfo?.bindLifecycle(viewLifecycleOwner, viewModel)
        binding.bluetoothInfoContainer?.bindViewModelText(viewLifecycleOwner, viewModel)
        viewModel.screenStateLive.observe(viewLifecycleOwner) { screenState ->
            val binding1 = binding
            val activeColor = ResourcesCompat.getColor(resources, R.color.dark_green, null)
            val inactiveColor = Color.RED

            // Neither POINT1 nor POINT2 leaves the marker icons as they were, while the code below
            // still tints both containers with the inactive red.
            when (screenState.ptActive) {
                BufferType.POINT1 -> {
                    pt1Circle?.color = activeColor
                    pt2Circle?.color = inactiveColor
                    // A marker icon is a static bitmap, so after recoloring the view it must be
                    // rendered again and set; before mapPoints has run, the markers are null and
                    // these calls do nothing.
                    pt1Marker?.setIcon(BitmapDescriptorFactory.fromBitmap(renderToBitmap(pt1Circle)))
                    pt2Marker?.setIcon(BitmapDescriptorFactory.fromBitmap(renderToBitmap(pt2Circle)))
                }

                BufferType.POINT2 -> {
                    pt2Circle?.color = activeColor
                    pt1Circle?.color = inactiveColor
                    pt1Marker?.setIcon(BitmapDescriptorFactory.fromBitmap(renderToBitmap(pt1Circle)))
                    pt2Marker?.setIcon(BitmapDescriptorFactory.fromBitmap(renderToBitmap(pt2Circle)))
                }

                else -> {}
            }
            // Example: with POINT2 active, pt1 text turns red and pt2 text turns dark green.
            val pt1Color = if (screenState.ptActive == BufferType.POINT1) activeColor else inactiveColor
            val pt2Color = if (screenState.ptActive == BufferType.POINT2) activeColor else inactiveColor
            binding1.pt1Container.tintTextViews(pt1Color)
            binding1.pt2Container.tintTextViews(pt2Color)
            binding1.pt1LatitudeLabel.text = screenState.pt1.latitude.fixed(8)
            binding1.pt1LongitudeLabel.text = screenState.pt1.longitude.fixed(8)
            binding1.pt1EllipHeightLabel.text = screenState.pt1.altitude.fixed(3)
            binding1.pt2LatitudeLabel.text = screenState.pt2.latitude.fixed(8)
            binding1.pt2LongitudeLabel.text = screenState.pt2.longitude.fixed(8)
            binding1.pt2EllipHeightLabel.text = screenState.pt2.altitude.fixed(3)
        }
        // Each emission builds fresh marker views. Control points are blue, pt1 starts green and
        // pt2 starts red, matching a POINT1-active state until screenState recolors them.
        viewModel.mapPoints.observe(viewLifecycleOwner) { mapPoints ->
            val googleMap = googleMap ?: return@observe
            val size = resources.getDimensionPixelSize(R.dimen.offset_map_marker_size)
            val greenColor = ResourcesCompat.getColor(resources, R.color.green, null)
            val cp1View = PointMarkerView(Color.BLUE, size, requireContext(), getString(R.string.cp1_label))
            val cp2View = PointMarkerView(Color.BLUE, size, requireContext(), getString(R.string.cp2_label))
            pt1Circle = PointMarkerView(greenColor, size, requireContext(), getString(R.string.pt1_label))
            pt2Circle = PointMarkerView(Color.RED, size, requireContext(), getString(R.string.pt2_label))
            mapPoints.controlPoint1?.let { googleMap.addCoordinateMarker(it, cp1View) }
            mapPoints.controlPoint2?.let { googleMap.addCoordinateMarker(it, cp2View) }
            // Only the point markers are stored, because they are the only ones re-iconed later.
            mapPoints.point1?.let { coordinate -> pt1Marker = googleMap.addCoordinateMarker(coordinate, pt1Circle) }
            mapPoints.point2?.let { coordinate -> pt2Marker = googleMap.addCoordinateMarker(coordinate, pt2Circle) }
            drawCorrectionCircle(mapPoints.controlPoint1, mapPoints.correction1)
            drawCorrectionCircle(mapPoints.controlPoint2, mapPoints.correction2)
        }
        viewModel.mapEvent.observe(viewLifecycleOwner) { event: Event<LaserOffsetViewModel.MapEvent> ->
            val data = event.contentIfNotHandled ?: return@observe
            when (data) {
                is LaserOffsetViewModel.MapEvent.Center -> {
                    val mapScale = data.mapScale
                    // Fits the southwest/northeast box with zero padding; the callback stores the
                    // zoom the camera ends on.
                    googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            LatLngBounds(mapScale.southwest, mapScale.northeast),
                            0
                        ),
                        object : GoogleMap.CancelableCallback {
                            override fun onFinish() {
                                googleMap?.cameraPosition?.let { mapZoomLevel = it.zoom }
                            }

                            override fun onCancel() {}
                        }
                    )
                }

                is LaserOffsetViewModel.MapEvent.Point -> {
                    val point = data.coordinate
                    // Jumps without animation, reusing the zoom saved after the last Center event,
                    // or 30 if none has finished.
                    googleMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(point.latitude, point.longitude),
                            mapZoomLevel
                        )
                    )
                }

                else -> {}
            }
        }
        // The map view, its async load, the map-type observer and the two map buttons are set up
        // only on a true value; false leaves the map hidden.
        viewModel.permissionRepository.hasAnyLocationPermission.observe(viewLifecycleOwner) { hasPermissions ->
            if (hasPermissions) {
                binding.mapIsNotAvailableLabel.visibility = View.INVISIBLE
                binding.mapViewRoot.visibility = View.VISIBLE
                val supportMapFragment = childFragmentManager.findFragmentById(R.id.mapView) as? SupportMapFragment
                supportMapFragment?.getMapAsync(this)
                val mapZoomListener = MapZoomListener(this)
                viewModel.mapType.observe(viewLifecycleOwner, mapZoomListener)
                binding.showMyLocation.setOnClickListener(RRIStepClickListener(this, 1))

                binding.changeMapView.setOnClickListener(RRIOffsetClickListener(this, 3))
            }
        }

        binding.pt1Container.setOnClickListener(RRIOffsetClickListener(this, 1))
        binding.pt2Container.setOnClickListener(ClickActionListener(12, this))
        binding.cancelAction.setOnClickListener(RRIStepClickListener(this, 0))
        // The next button is relabelled as a send action on this step and gets its own handler.
        binding.nextAction.setText(R.string.send_action)
        binding.nextAction.setOnClickListener(RRIOffsetClickListener(this, 2))
        // An unset value counts as not granted, so the request is made whenever the state is
        // unknown.
        val hasPermissions = viewModel.permissionRepository.hasAnyLocationPermission.value ?: false
        if (!hasPermissions) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                1
            )
        }
    }

    override fun onItemSelected(dialogIdentifier: Int, itemIndex: Int) {
        when (dialogIdentifier) {
            1 -> {
                // The same itemIndex picks both the LaserMethod and the navigation target, so both
                // must follow the same order; an index outside values() throws.
                val method = LaserMethod.values()[itemIndex]
                viewModel.setMethod(method)
                navigate(itemIndex.laserOffsetFragmentId(), this)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first so the observers can draw, even if the permission check below returns
        // early.
        this.googleMap = googleMap
        val context = requireContext()
        val fineLocationPermission: Int =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocationPermission: Int =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The method returns only when both permissions are denied; one granted permission is
        // enough. Enabling the location layer without either would throw a SecurityException in
        // the Maps SDK.
        if (fineLocationPermission == PackageManager.PERMISSION_DENIED && coarseLocationPermission == PackageManager.PERMISSION_DENIED) return
        googleMap.isMyLocationEnabled = true
        googleMap.uiSettings?.isZoomControlsEnabled = true
        googleMap.uiSettings?.isCompassEnabled = true
        googleMap.uiSettings?.isMapToolbarEnabled = true
        val supportMapFragment: SupportMapFragment? = childFragmentManager.findFragmentById(R.id.mapView) as? SupportMapFragment
        // Hides the map's built-in my-location button, found by its tag; the layout has its own
        // showMyLocation button for that action.
        val findViewWithTag: View? = supportMapFragment?.view?.findViewWithTag("GoogleMapMyLocationButton")
        if (findViewWithTag != null) {
            findViewWithTag.visibility = View.GONE
        }
        // Points are requested only after googleMap is set, so the mapPoints observer can add
        // markers. The Center event is posted only when a map scale is available.
        viewModel.createMapPoints()
        viewModel.getMapScale()
            ?.let { mapScale -> viewModel.postMapEvent(LaserOffsetViewModel.MapEvent.Center(mapScale)) }
    }

    /**
     * Builds the binding by hand: required views go through bindView, which throws with the
     * resource name if one is missing; optional ones come back nullable.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RangeRangeStep5Binding {
        val inflated = inflater.inflate(R.layout.fragment_range_range_step_5_new_ui, container, false)

        // Used for views the layout must contain; a missing id fails here at inflation rather than
        // later in onViewCreated.
        fun bindView(id: Int): View =
            findChildViewById(inflated, id) ?:
                throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(id)}")

        val bluetoothInfo = findChildViewById(inflated, R.id.bluetoothInfoContainer)?.let(BluetoothNameBinding::bind)
        val cancelAction = bindView(R.id.cancelAction) as TextView
        val changeMapView = bindView(R.id.changeMapView) as FloatingActionButton
        val detailsInfo = findChildViewById(inflated, R.id.details_info)?.let(BluetoothInfoBinding::bind)
        // Several lookups are not kept. They only confirm that the view exists and has the
        // expected type: a missing required view throws, and a wrong type throws
        // ClassCastException.
        bindView(R.id.ellipHeightLabel) as TextView
        findChildViewById(inflated, R.id.gnssInfoLabel) as TextView?
        val infoPanel = findChildViewById(inflated, R.id.infoPanel)?.let(PositionInfoBinding::bind)
        bindView(R.id.latitudeLabel) as TextView
        findChildViewById(inflated, R.id.locationHorizontalGuideline) as Guideline?
        bindView(R.id.longitudeLabel) as TextView
        val mapIsNotAvailableLabel = bindView(R.id.mapIsNotAvailableLabel) as TextView
        val mapViewRoot = bindView(R.id.mapViewRoot) as ConstraintLayout
        val nextAction = bindView(R.id.nextAction) as AppCompatButton
        val pt1Container = bindView(R.id.pt1Container) as ConstraintLayout
        val pt1EllipHeightLabel = bindView(R.id.pt1EllipHeightLabel) as TextView
        bindView(R.id.pt1Label) as TextView
        val pt1LatitudeLabel = bindView(R.id.pt1LatitudeLabel) as TextView
        val pt1LongitudeLabel = bindView(R.id.pt1LongitudeLabel) as TextView
        val pt2Container = bindView(R.id.pt2Container) as ConstraintLayout
        val pt2EllipHeightLabel = bindView(R.id.pt2EllipHeightLabel) as TextView
        bindView(R.id.pt2Label) as TextView
        val pt2LatitudeLabel = bindView(R.id.pt2LatitudeLabel) as TextView
        val pt2LongitudeLabel = bindView(R.id.pt2LongitudeLabel) as TextView
        bindView(R.id.ptLabelsContainer) as ConstraintLayout
        val showMyLocation = bindView(R.id.showMyLocation) as FloatingActionButton
        bindView(R.id.stepDescriptionLabel) as TextView
        val stepProgressBar = bindView(R.id.stepProgressBar) as LaserStepView
        findChildViewById(inflated, R.id.tipInfoAction) as ImageView?
        val toolbar = ToolbarStatusBinding.bind(bindView(R.id.toolbar))

        // Arguments are positional, so this order must match the RangeRangeStep5Binding
        // constructor.
        return RangeRangeStep5Binding(
            inflated as ConstraintLayout,
            bluetoothInfo,
            cancelAction,
            changeMapView,
            detailsInfo,
            infoPanel,
            mapIsNotAvailableLabel,
            mapViewRoot,
            nextAction,
            pt1Container,
            pt1EllipHeightLabel,
            pt1LatitudeLabel,
            pt1LongitudeLabel,
            pt2Container,
            pt2EllipHeightLabel,
            pt2LatitudeLabel,
            pt2LongitudeLabel,
            showMyLocation,
            stepProgressBar,
            toolbar
        )
    }


    companion object {
        /** Read (and unused) by the click handlers. */
        @JvmField
        val DEFAULT_INDEX = 0

        /** Read (and unused) by CallbackObserver case 6. */
        @JvmField
        val classInitTrigger = 0
    }

    private fun drawCorrectionCircle(reference: Coordinate?, correction: Correction?) {
        // Returns without drawing when there is no correction or the map is not ready yet.
        correction ?: return
        val map = googleMap ?: return
        val circleOptions = CircleOptions()
        val center = reference?.let { LatLng(it.latitude, it.longitude) }
        circleOptions.center(center as LatLng)
        // Projects the slope distance onto the horizontal plane, with inclination in degrees.
        // Example: slopeDistance 10 and inclination 60 give 10 × cos 60° = 5, a circle of radius 5
        // metres around the control point.
        val radius = correction.slopeDistance * cos(Math.toRadians(correction.inclination))
        circleOptions.radius(radius)
        circleOptions.strokeColor(Color.BLUE)
        circleOptions.fillColor(Color.TRANSPARENT)
        circleOptions.strokeWidth(2f)
        // Circles are added, never removed here, so each call leaves a new circle on the map.
        map.addCircle(circleOptions)
    }

    /**
     * Renders the view to a bitmap and returns the new marker, so the caller can keep it and
     * change its icon later.
     */
    private fun GoogleMap.addCoordinateMarker(coordinate: Coordinate, view: PointMarkerView?): Marker? {
        val bitmap = renderToBitmap(view)
        return this.addMarker(
            MarkerOptions()
                .position(LatLng(coordinate.latitude, coordinate.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
    }

    private fun renderToBitmap(view: PointMarkerView?): Bitmap {
        val size = resources.getDimensionPixelSize(R.dimen.offset_map_marker_size)
        // Every icon is a square of the marker-size dimension; a freshly created ARGB_8888 bitmap
        // is transparent.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A null view gives a blank transparent bitmap, so a marker can still be placed.
        val currentView = view ?: return bitmap
        // Lays the view out with its own current bounds before drawing it onto the bitmap canvas.
        currentView.layout(view.left, view.top, view.right, view.bottom)
        currentView.draw(canvas)
        return bitmap
    }
}
