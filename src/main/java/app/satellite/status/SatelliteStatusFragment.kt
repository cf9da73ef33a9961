/*
 * Shows a satellite status tab with two legend rows and one row per constellation. Each row shows
 * a used / in-view count and a horizontal quality list. onViewCreated sets up the legend rows and
 * draws every constellation row empty. It then observes the cache's position data through
 * SatelliteUpdateObserver, which gets this fragment, the view and the context.
 * populateSatelliteRow is the shared routine that fills one row: the first call with data creates
 * its adapter, and later calls refill that adapter in place.
 */
package app.satellite.status

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.indicator.satelliteColor
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import com.belredor.eostoolspro.parser.gsv.Satellites
import org.koin.androidx.viewmodel.ext.android.viewModel

class SatelliteStatusFragment : Fragment() {
    /**
     * Obtained through Koin, so the cache comes from the view model's constructor injection.
     */
    private val viewModel: SatelliteViewModel by viewModel()
    /**
     * Reset to 0 each time the view is created.
     */
    @JvmField var selectedIndex = DEFAULT_INDEX

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_status_satellites_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a context the method returns early, leaving the legend unset and nothing
        // observed.
        val context = context ?: return
        // The used and in-view legends share one layout that holds a label, a count and an
        // indicator, so the same ids are looked up under each container.
        view.findViewById<View>(R.id.usedView).findViewById<TextView>(R.id.label).text =
            getString(R.string.used_label)
        view.findViewById<View>(R.id.usedView).findViewById<TextView>(R.id.count)
            .setTextColor(ContextCompat.getColor(context, R.color.almost_black))
        view.findViewById<View>(R.id.usedView).findViewById<TextView>(R.id.label)
            .setTextColor(ContextCompat.getColor(context, R.color.gray_70))
        view.findViewById<View>(R.id.usedView).findViewById<ImageView>(R.id.indicator)
            .setImageResource(R.drawable.ic_used_dot)

        view.findViewById<View>(R.id.inViewView).findViewById<TextView>(R.id.label).text =
            getString(R.string.in_view_label)
        view.findViewById<View>(R.id.inViewView).findViewById<TextView>(R.id.count)
            .setTextColor(ContextCompat.getColor(context, R.color.almost_black))
        view.findViewById<View>(R.id.inViewView).findViewById<TextView>(R.id.label)
            .setTextColor(ContextCompat.getColor(context, R.color.gray_70))
        view.findViewById<View>(R.id.inViewView).findViewById<ImageView>(R.id.indicator)
            .setImageResource(R.drawable.ic_in_view_dot)

        // With no satellites passed, each row starts as "0 / 0", with the list invisible and the
        // divider shown.
        populateSatelliteRow(
            view.findViewById(R.id.sbasItem),
            getString(R.string.satellite_sbas_type),
            SatelliteType.SBAS.satelliteColor(context),
            SatelliteType.SBAS
        )
        populateSatelliteRow(
            view.findViewById(R.id.gpsItem),
            getString(R.string.satellite_gps_type),
            SatelliteType.GPS.satelliteColor(context),
            SatelliteType.GPS
        )
        populateSatelliteRow(
            view.findViewById(R.id.glonassItem),
            getString(R.string.satellite_glonass_type),
            SatelliteType.Glonass.satelliteColor(context),
            SatelliteType.Glonass
        )

        populateSatelliteRow(
            view.findViewById(R.id.galileoItem),
            getString(R.string.satellite_galileo_type),
            SatelliteType.Galileo.satelliteColor(context),
            SatelliteType.Galileo
        )
        populateSatelliteRow(
            view.findViewById(R.id.beiduoItem),
            getString(R.string.satellite_beidou_type),
            SatelliteType.Beidou.satelliteColor(context),
            SatelliteType.Beidou
        )
        populateSatelliteRow(
            view.findViewById(R.id.qzssItem),
            getString(R.string.satellite_qzss_type),
            SatelliteType.QZSS.satelliteColor(context),
            SatelliteType.QZSS
        )
        // The NavIC type is shown in the row whose string and id are named irnss.
        populateSatelliteRow(
            view.findViewById(R.id.irnssItem),
            getString(R.string.satellite_irnss_type),
            SatelliteType.NavIC.satelliteColor(context),
            SatelliteType.NavIC
        )

        selectedIndex = DEFAULT_INDEX
        // Observing with viewLifecycleOwner ties updates to the view's lifetime rather than the
        // fragment's.
        viewModel.dataMessageCache.positionLive.observe(viewLifecycleOwner, SatelliteUpdateObserver(this, view, context))
    }

    /**
     * Fills one constellation row. The first count is the size of getSatsInUse for the active map
     * and the second is inViewCount. For example, 5 used of 9 in view shows "5 / 9", and null
     * satellites shows "0 / 0".
     */
    @SuppressLint("SetTextI18n")
    fun populateSatelliteRow(
        view: View, name: String, @ColorInt color: Int, type: SatelliteType,
        satellites: Satellites? = null, activeSatellites: Map<Int, List<Int>> = emptyMap()
    ) {
        // The application context feeds the layout manager and the adapter; if the fragment is
        // detached, nothing is updated.
        val applicationContext = context?.applicationContext ?: return

        view.findViewById<TextView>(R.id.satelliteName).text = name
        view.findViewById<TextView>(R.id.satelliteName).setTextColor(color)
        val items = satellites?.getSatsInUse(activeSatellites)?.size ?: 0
        val tot = satellites?.inViewCount ?: 0
        view.findViewById<TextView>(R.id.satelliteVisibility).text = "$items / $tot"
        // INVISIBLE keeps the list's space in the layout while the divider fills the row.
        if (satellites == null) {
            view.findViewById<RecyclerView>(R.id.horizontalSatelliteQuality).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.horizontalSatelliteDivider).visibility = View.VISIBLE
        } else {
            view.findViewById<RecyclerView>(R.id.horizontalSatelliteQuality).visibility = View.VISIBLE
            view.findViewById<View>(R.id.horizontalSatelliteDivider).visibility = View.GONE
            // A layout manager is built on every call but attached only when the list has no
            // adapter yet.
            val layoutManager =
                LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
            val recyclerView = view.findViewById<RecyclerView>(R.id.horizontalSatelliteQuality)
            // The first call with data creates the adapter with stable ids based on PRN; the
            // colour and type passed here then stay fixed for that adapter.
            if (recyclerView.adapter == null) {
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = SatelliteQualityAdapter(applicationContext, color, type, satellites.satellites, activeSatellites).apply { setHasStableIds(true) }
            } else {
                (recyclerView.adapter as? SatelliteQualityAdapter)?.run {
                    satelliteList.clear()
                    satelliteList.addAll(satellites.satellites)
                    activeSatelliteMap.clear()
                    activeSatelliteMap.putAll(activeSatellites)
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
