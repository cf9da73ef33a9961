/*
 * A dialog where the user types a latitude and a longitude and sees them as a marker on an
 * embedded Google map. Each text watcher parses its field into a shared field, then calls
 * updateMarker with both current values. updateMarker redraws a single marker and moves the camera
 * to it. The map arrives asynchronously through onMapReady, and until then marker updates do
 * nothing because map is null. Cancel dismisses the dialog, and save hands the root view to
 * ViewClickListener with code 2.
 */
package app.gga

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText

import app.dialog.BaseDialogFragment
import app.helpers.AppUtils
import app.snackbar.ViewClickListener

class UseStaticGgaDialog : BaseDialogFragment(), OnMapReadyCallback {
    /**
     * Stays null until onMapReady, so every map call in updateMarker is skipped before that.
     */
    var map: GoogleMap? = null
    /**
     * The one marker currently drawn; updateMarker removes it before adding the next.
     */
    var marker: Marker? = null
    /**
     * Last parsed field values, each reset to 0.0 when its text does not parse.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun getLayoutId(): Int = R.layout.dialog_use_static_gga

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set during attach, so it is in place before the view is created.
        setLayoutType(BaseDialogFragment.LayoutType.Match)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context nothing below runs: no watchers, no map and no button handlers.
        val context = this.context ?: return

        // These watchers are detached again in onDestroyView.
        view.findViewById<TextInputEditText>(R.id.latitudeInputEditText).addTextChangedListener(latitudeWatcher)
        view.findViewById<TextInputEditText>(R.id.longitudeInputEditText).addTextChangedListener(longitudeWatcher)

        if (AppUtils.isMapAvailable(context)) {
            // The map fragment is embedded only once
            if (childFragmentManager.findFragmentByTag("mapFragment") == null) {
                val mapFragment = SupportMapFragment()
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.mapViewContainer,
                        mapFragment,
                        "mapFragment"
                    ).commit()
                // Runs the add at once rather than later on the main thread, so the fragment is
                // attached before getMapAsync is called on it.
                childFragmentManager.executePendingTransactions()
                mapFragment.getMapAsync(this)
            } else {
                (childFragmentManager.findFragmentByTag("mapFragment") as? SupportMapFragment)?.getMapAsync(this)
            }
        } else {
            // INVISIBLE keeps the container's space in the layout, unlike GONE, and the label is
            // shown in its place.
            view.findViewById<FrameLayout>(R.id.mapViewContainer).setVisibility(View.INVISIBLE)
            view.findViewById<TextView>(R.id.mapIsNotAvailableLabel).setVisibility(View.VISIBLE)
        }

        view.findViewById<TextView>(R.id.cancelAction).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.use_static_gga_saveAction).setOnClickListener {
            handleSaveAction(view)
        }
    }

    /**
     * Closes the dialog and, when both fields are filled, stores the point as the static GGA
     * position of the hosting NTRIP status screen.
     */
    private fun handleSaveAction(view: View) = ViewClickListener(this, 2, view).onClick(view)

    /**
     * Values typed before this point are not drawn until the next edit triggers updateMarker.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ?. calls skip removal when the view or a field cannot be found.
        view?.findViewById<TextInputEditText>(R.id.latitudeInputEditText)?.removeTextChangedListener(latitudeWatcher)
        view?.findViewById<TextInputEditText>(R.id.longitudeInputEditText)?.removeTextChangedListener(longitudeWatcher)
    }

    val latitudeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // toBigDecimal throws on empty or partial text such as "", "-" or "53,9", so those
            // give 0.0. For example, clearing the field moves the marker to latitude 0.
            latitude = try {
                (s.toString().toBigDecimal()).toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
            // Passes the other coordinate's last parsed value as well, so an edit to either field
            // redraws the full point.
            updateMarker(latitude, longitude)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    val longitudeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            longitude = try {
                (s.toString().toBigDecimal()).toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
            updateMarker(latitude, longitude)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * With lat 10.5 and lng 20.25, the old marker is removed, a new one is placed at (10.5,
     * 20.25), and the camera jumps there at zoom 8. If map is null, marker becomes null and
     * nothing is drawn.
     */
    fun updateMarker(lat: Double, lng: Double) {
        marker?.remove()
        marker = map?.addMarker(
            MarkerOptions().position(LatLng(lat, lng))
        )

        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 8f))
    }
}
