/*
 * Shows an RTK status tab with one panel per satellite system (GPS, GLONASS, Galileo, BeiDou,
 * QZSS, NavIC), plus link-quality fields and a set of status-flag labels. onViewCreated first sets
 * each panel's name, colour and channel rows through bindChannelPanel and bindRtkStatusGroup. It
 * then observes two LiveData sources from the view model's dataMessageCache. Each
 * ChannelsSNRQuality update refills the text fields, the per-channel satellite counts and quality
 * bars through bindChannelSummary, and the flag colours through setFlagColor. Each Position update
 * refreshes only the HDOP field. The channel names passed when the panels are set up must match
 * the map keys read in the observer, except for the NavIC row.
 */
package app.data.viewmodel

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import app.gnss.model.ChannelsSNRQuality
import app.perflog.MiscUtils
import androidx.lifecycle.Observer
import app.ui.indicator.satelliteColor
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import com.belredor.eostoolspro.ui.view.SatelliteChannelsSNRQualityIndicator
import app.helpers.ListUtils

/**
 * The companion holds the binding helpers, so they work on any view passed in and keep no fragment
 * state. The only state the fragment itself holds is the lazily resolved view model.
 */
class RtkStatusFragment : Fragment() {

    /**
     * The factory block gives MiscUtils.createViewModel this fragment's viewModelStore and
     * defaultViewModelCreationExtras. Mode NONE means no locking, which suits a property read only
     * from the main thread in lifecycle callbacks.
     */
    private val viewModel: DataMessageCacheViewModel by ListUtils.createLazy(LazyThreadSafetyMode.NONE) {
        MiscUtils.createViewModel(
            DataMessageCacheViewModel::class,
            viewModelStore,
            defaultViewModelCreationExtras,
            ListUtils.scopeOf(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(
            R.layout.fragment_status_rtkstatus_tab,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Without a context the satellite colours cannot be resolved, so the whole setup and both
        // observers are skipped.
        val ctx = context ?: return

        // Each call fills a panel's name label, then rows rtkStatusGroup1 upward with the given
        // channel names; rows left without a name are hidden but keep their space.
        bindChannelPanelDefaults(
            UiUtils.satelliteColor(
                SatelliteType.GPS,
                ctx
            ),
            view.findViewById(R.id.gpsChannelPanel),
            getString(R.string.satellite_gps_type),
            "L1",
            "L2",
            "L2C",
            "L5"
        )
        bindChannelPanelDefaults(
            UiUtils.satelliteColor(
                SatelliteType.Glonass,
                ctx
            ),
            view.findViewById(R.id.glonassChannelPanel),
            getString(R.string.satellite_glonass_type),
            "G1",
            "G2"
        )
        bindChannelPanelDefaults(
            UiUtils.satelliteColor(
                SatelliteType.Galileo,
                ctx
            ),
            view.findViewById(R.id.galileoChannelPanel),
            getString(R.string.satellite_galileo_type),
            "E1B",
            "E5A",
            "E5B",
            "E5AB",
            "E6"
        )
        // BeiDou has seven channel rows, more than the five that bindChannelPanelDefaults accepts,
        // so it calls bindChannelPanel directly.
        bindChannelPanel(
            UiUtils.satelliteColor(
                SatelliteType.Beidou,
                ctx
            ),
            view.findViewById(R.id.beidouChannelPanel),
            getString(R.string.satellite_beidou_type),
            "B1",
            "B2",
            "B3",
            "B1C",
            "B2A",
            "B2B",
            "B2AB"
        )
        bindChannelPanelDefaults(
            UiUtils.satelliteColor(
                SatelliteType.QZSS,
                ctx
            ),
            view.findViewById(R.id.qzssChannelPanel),
            getString(R.string.satellite_qzss_type),
            "QL1",
            "QL2",
            "QL5"
        )
        // The NavIC panel uses the irnss view ids and shows its single channel as "L5".
        bindChannelPanelDefaults(
            UiUtils.satelliteColor(
                SatelliteType.NavIC,
                ctx
            ),
            view.findViewById(R.id.irnssChannelPanel),
            getString(R.string.satellite_irnss_type),
            "L5"
        )

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed even
        // if the fragment lives on. Each update goes through three blocks: text fields, channel
        // rows, then flag colours.
        viewModel.dataMessageCache.channelsSnrQualityData()
            .observe(
                viewLifecycleOwner, Observer<ChannelsSNRQuality> { value: ChannelsSNRQuality ->

                    this.view?.let { view ->
                        val ctx = context ?: return@let

                        view.findViewById<TextView>(R.id.receivingStatus).setText(value.type)

                        // Each numeric field is passed as the argument to a unit-specific format
                        // string resource; the distance is turned into a string before formatting.
                        view.findViewById<TextView>(R.id.baselineStatus).setText(
                            String.format(
                                getString(R.string._s_km),
                                value.distanceToBase.toString()
                            )
                        )
                        view.findViewById<TextView>(R.id.diffAgeStatus).setText(
                            String.format(
                                getString(R.string._s_sec),
                                value.diffAge
                            )
                        )
                        view.findViewById<TextView>(R.id.hrmsStatus).setText(
                            String.format(
                                getString(R.string._s_m),
                                value.hag
                            )
                        )
                        view.findViewById<TextView>(R.id.roverSlipStatus).setText(
                            value.rsf
                        )
                        // A slip or state value of exactly "0" is shown in the normal dark colour.
                        // Any other value, such as "3", is shown in red. The same rule is used for
                        // the base slip and ionosphere fields below.
                        if (value.rsf == "0") {
                            view.findViewById<TextView>(R.id.roverSlipStatus).setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.almost_black
                                )
                            )
                        } else {
                            view.findViewById<TextView>(R.id.roverSlipStatus).setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.red
                                )
                            )
                        }
                        view.findViewById<TextView>(R.id.baseSlipStatus).setText(
                            value.bsf
                        )
                        if (value.bsf == "0") {
                            view.findViewById<TextView>(R.id.baseSlipStatus).setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.almost_black
                                )
                            )
                        } else {
                            view.findViewById<TextView>(R.id.baseSlipStatus).setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.red
                                )
                            )
                        }
                        view.findViewById<TextView>(R.id.ionoStatus).setText(
                            value.snt
                        )
                        if (value.snt == "0") {
                            view.findViewById<TextView>(R.id.ionoStatus).setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.almost_black
                                )
                            )
                        } else {
                            view.findViewById<TextView>(R.id.ionoStatus).setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.red
                                )
                            )
                        }
                    }

                    // Each row is located inside its system's panel by the shared rtkStatusGroupN
                    // ids, so the group number here must match the order of names given in
                    // onViewCreated. A channel missing from the map passes null and keeps the
                    // row's previous contents.
                    this.view?.let { view ->
                        bindChannelSummary(
                            view.findViewById<View>(R.id.gpsChannelPanel)
                                .findViewById(R.id.rtkStatusGroup1),
                            "L1",
                            value.channels["L1"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.gpsChannelPanel)
                                .findViewById(R.id.rtkStatusGroup2),
                            "L2",
                            value.channels["L2"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.gpsChannelPanel)
                                .findViewById(R.id.rtkStatusGroup3),
                            "L2C",
                            value.channels["L2C"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.gpsChannelPanel)
                                .findViewById(R.id.rtkStatusGroup4),
                            "L5",
                            value.channels["L5"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.glonassChannelPanel)
                                .findViewById(R.id.rtkStatusGroup1),
                            "G1",
                            value.channels["G1"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.glonassChannelPanel)
                                .findViewById(R.id.rtkStatusGroup2),
                            "G2",
                            value.channels["G2"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.galileoChannelPanel)
                                .findViewById(R.id.rtkStatusGroup1),
                            "E1B",
                            value.channels["E1B"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.galileoChannelPanel)
                                .findViewById(R.id.rtkStatusGroup2),
                            "E5A",
                            value.channels["E5A"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.galileoChannelPanel)
                                .findViewById(R.id.rtkStatusGroup3),
                            "E5B",
                            value.channels["E5B"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.galileoChannelPanel)
                                .findViewById(R.id.rtkStatusGroup4),
                            "E5AB",
                            value.channels["E5AB"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.galileoChannelPanel)
                                .findViewById(R.id.rtkStatusGroup5),
                            "E6",
                            value.channels["E6"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup1),
                            "B1",
                            value.channels["B1"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup2),
                            "B2",
                            value.channels["B2"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup3),
                            "B3",
                            value.channels["B3"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup4),
                            "B1C",
                            value.channels["B1C"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup5),
                            "B2A",
                            value.channels["B2A"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup6),
                            "B2B",
                            value.channels["B2B"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.beidouChannelPanel)
                                .findViewById(R.id.rtkStatusGroup7),
                            "B2AB",
                            value.channels["B2AB"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.qzssChannelPanel)
                                .findViewById(R.id.rtkStatusGroup1),
                            "QL1",
                            value.channels["QL1"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.qzssChannelPanel)
                                .findViewById(R.id.rtkStatusGroup2),
                            "QL2",
                            value.channels["QL2"]
                        )
                        bindChannelSummary(
                            view.findViewById<View>(R.id.qzssChannelPanel)
                                .findViewById(R.id.rtkStatusGroup3),
                            "QL5",
                            value.channels["QL5"]
                        )
                        // The NavIC row is labelled "L5" but reads key "IL5", which keeps its data
                        // separate from the GPS "L5" entry in the same map.
                        bindChannelSummary(
                            view.findViewById<View>(R.id.irnssChannelPanel)
                                .findViewById(R.id.rtkStatusGroup1),
                            "L5",
                            value.channels["IL5"]
                        )
                    }

                    // Each label is tied to one hexadecimal bit mask, checked against the accuracy
                    // status value by setFlagColor.
                    this.view?.let { view ->
                        view.findViewById<TextView>(R.id.safeRtkActive)
                            .setFlagColor(value, "200")
                        view.findViewById<TextView>(R.id.noDifferentialOrAge)
                            .setFlagColor(value, "1")
                        view.findViewById<TextView>(R.id.problemsWithDifferentialMessages)
                            .setFlagColor(value, "2")
                        view.findViewById<TextView>(R.id.poorHRMS)
                            .setFlagColor(value, "4")
                        view.findViewById<TextView>(R.id.poorSatelliteGeometryHDOP)
                            .setFlagColor(value, "8")
                        view.findViewById<TextView>(R.id.fewerThan6l1SatsUsed)
                            .setFlagColor(value, "10")
                        view.findViewById<TextView>(R.id.poorL1Snrs)
                            .setFlagColor(value, "20")
                        view.findViewById<TextView>(R.id.notInRtkMode)
                            .setFlagColor(value, "40")
                        view.findViewById<TextView>(R.id.notInRtkOrRtkSolved10Secs)
                            .setFlagColor(value, "80")
                        view.findViewById<TextView>(R.id.rtkSolutionCompromised)
                            .setFlagColor(value, "100")
                    }

                })
        // This observer uses the view passed to onViewCreated and updates only the HDOP field from
        // each Position.
        viewModel.dataMessageCache.positionData()
            .observe(viewLifecycleOwner, Observer<Position> { value: Position? ->
                view.findViewById<TextView>(R.id.hdopStatus).setText(
                    value!!.hdop.toString()
                )
                Unit
            })
    }

    companion object {
        const val ZERO_INDEX = 0

        // Red when every bit of the hex mask is set in the status flags, gray otherwise.
        fun TextView.setFlagColor(
            value: ChannelsSNRQuality,
            s: String
        ) {
            val grayColor = ContextCompat.getColor(
                context,
                R.color.gray_40
            )
            val redColor = ContextCompat.getColor(
                context,
                R.color.red
            )
            // A missing status value greys every label. Otherwise the mask is parsed as base 16 on
            // each call. For example, with status 0x14 (20), mask "4" gives 20 and 4 = 4, which
            // matches, so the label is red. Mask "10" gives 16 and is red too. Mask "8" gives 0
            // and stays grey. For a multi-bit mask, every bit has to be set to turn the label red.
            when (val currentValue = value.accStatsValue) {
                null -> setTextColor(grayColor)
                else ->
                    setTextColor(
                        when (currentValue and s.toInt(16)) {
                            s.toInt(16) -> redColor
                            else -> grayColor
                        }
                    )
            }
        }

        /**
         * Called on each quality update for a row already named by bindRtkStatusGroup. It brings a
         * GONE row back to visible and rewrites the name label.
         */
        fun bindChannelSummary(
            view: View,
            channelName: String,
            pair: Pair<*, *>?
        ) {
            if (view.visibility == View.GONE)
                view.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.channelNameLabel).text =
                channelName

            // A null pair leaves the count and bar as they were: the "-" placeholder before the
            // first data, or the last received values afterwards.
            when (pair) {
                null -> Unit
                else -> {
                    // The first element must be a Number, and it is shown truncated to an Int. The
                    // second must be a String or null, or the casts throw. Grade "A" to "D" sets
                    // the bar level to 100, 75, 50 or 25, and anything else, including null, gives
                    // 0.
                    view.findViewById<TextView>(R.id.satsInChannelLabel).text =
                        (pair.first as Number).toInt().toString()
                    view.findViewById<SatelliteChannelsSNRQualityIndicator>(R.id.satelliteQualityView).level =
                        when (pair.second as String?) {
                            "A" -> 100
                            "B" -> 75
                            "C" -> 50
                            "D" -> 25
                            else -> 0
                        }
                }
            }
        }

        /**
         * Prepares one channel row once at setup. A null name hides its count, bar and label with
         * INVISIBLE rather than GONE, so the panel keeps its row layout.
         */
        fun bindRtkStatusGroup(
            view: View,
            channelName: String?,
            color: Int,
            inactiveColor: Int
        ) {
            when (channelName) {
                null -> {
                    view.findViewById<TextView>(R.id.satsInChannelLabel).visibility =
                        View.INVISIBLE
                    view.findViewById<SatelliteChannelsSNRQualityIndicator>(R.id.satelliteQualityView).visibility =
                        View.INVISIBLE
                    view.findViewById<TextView>(R.id.channelNameLabel).visibility =
                        View.INVISIBLE
                }
                else -> {
                    // "-" stands in for the satellite count until the first quality update
                    // supplies a number.
                    view.findViewById<TextView>(R.id.satsInChannelLabel).text =
                        "-"
                    with(
                        view.findViewById<SatelliteChannelsSNRQualityIndicator>(
                            R.id.satelliteQualityView
                        )
                    ) {
                        // Both colours are set before updateBarColors so the bars are recoloured
                        // from the new pair. invalidate then requests a redraw with those colours.
                        activeColor = color
                        this.inactiveColor = inactiveColor
                        updateBarColors()
                        invalidate()
                    }
                    view.findViewById<TextView>(R.id.channelNameLabel).text =
                        channelName
                    view.findViewById<TextView>(R.id.channelNameLabel).setTextColor(
                        color
                    )
                }
            }
        }

        /**
         * Accepts up to five channel names and passes null for rows 6 and 7, so those rows are
         * hidden in every panel set up this way.
         */
        fun bindChannelPanelDefaults(
            color: Int,
            view: View,
            satellites: String?,
            group1: String? = null,
            group2: String? = null,
            group3: String? = null,
            group4: String? = null,
            group5: String? = null
        ) {
            bindChannelPanel(
                color,
                view,
                satellites,
                group1,
                group2,
                group3,
                group4,
                group5,
                null,
                null
            )
        }

        fun bindChannelPanel(
            color: Int,
            view: View,
            satellites: String?,
            group1: String?,
            group2: String?,
            group3: String?,
            group4: String?,
            group5: String?,
            group6: String?,
            group7: String?
        ) {
            // The inactive bar colour keeps the system colour's RGB with alpha 20 out of 255,
            // about 8% opacity. For example, 0xFF3366CC becomes 0x143366CC.
            val color2 = Color.argb(
                20,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )

            // The panel title shows the system name in its full colour; rows 1 to 7 are then set
            // up in order with the same colour pair.
            view.findViewById<TextView>(R.id.name).text = satellites
            view.findViewById<TextView>(R.id.name).setTextColor(color)

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup1),
                group1,
                color,
                color2
            )

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup2),
                group2,
                color,
                color2
            )

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup3),
                group3,
                color,
                color2
            )

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup4),
                group4,
                color,
                color2
            )

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup5),
                group5,
                color,
                color2
            )

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup6),
                group6,
                color,
                color2
            )

            bindRtkStatusGroup(
                view.findViewById(R.id.rtkStatusGroup7),
                group7,
                color,
                color2
            )
        }
    }

}

/** Gives this file's calls the colours of app/ui/indicator/UiUtils.kt. */
private object UiUtils {
    /**
     * Hands off to the satelliteColor extension imported from app.ui.indicator, so the six panel
     * calls can use a UiUtils-qualified name.
     */
    fun satelliteColor(type: SatelliteType, context: android.content.Context) = type.satelliteColor(context)
}
