/*
 * Binds one row per satellite in a horizontal list for a single constellation, drawing each
 * satellite's PRN and a coloured signal bar. The fragment creates the adapter once and later
 * refills its list and in-use map in place before calling notifyDataSetChanged. Each bind checks
 * whether the satellite is in use, which sets the bar's opacity. It then places the bar vertically
 * by its SNR through a ConstraintSet, or hides it when the SNR is -1.
 */
package app.satellite.status

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.parser.gsv.Satellite as SatelliteInfo
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The colour and type are fixed when the adapter is built; later refills from the fragment replace
 * only the list and the map.
 */
internal class SatelliteQualityAdapter(
    context: Context,
    @ColorInt val indicatorColor: Int,
    val satelliteType: SatelliteType,
    satellites: List<SatelliteInfo>,
    val activeSatellites: Map<Int, List<Int>>
) : RecyclerView.Adapter<SatelliteQualityViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Copied from the constructor list, so later changes go through clear and addAll on this list.
     */
    val satelliteList = CopyOnWriteArrayList<SatelliteInfo>()
    /**
     * Maps keys to lists of PRNs; a satellite counts as in use if any list holds its PRN, whatever
     * the key.
     */
    val activeSatelliteMap = mutableMapOf<Int, List<Int>>()

    init {
        satelliteList.addAll(satellites)
        activeSatelliteMap.putAll(activeSatellites)
    }

    /**
     * The stable ID is the raw PRN, so each entry in the list is expected to carry a distinct PRN.
     */
    override fun getItemId(position: Int): Long = satelliteList[position].prnNumber.toLong()

    override fun getItemCount(): Int = satelliteList.size

    override fun onBindViewHolder(viewHolder: SatelliteQualityViewHolder, position: Int) {
        viewHolder.run {
            val item = satelliteList[position]
            val isInUse = activeSatelliteMap.any { it.value.contains(item.prnNumber) }

            // The label uses the type-specific PRN from getPrnForType, while the ID and the in-use
            // check use the raw prnNumber.
            rowView.findViewById<TextView>(R.id.number).text = item.getPrnForType(satelliteType).toString()
             // In-use satellites get a fully opaque bar; satellites that are only in view get
             // alpha 100 of 255.
             val alpha = if (isInUse) 255 else 100
            rowView.findViewById<View>(R.id.satelliteQualityIndicator).setBackgroundColor(ColorUtils.setAlphaComponent(
                indicatorColor, alpha))

            // An SNR of -1 takes the else branch, which greys the number and removes the bar from
            // layout.
            if (item.snr != -1) {
                rowView.findViewById<TextView>(R.id.number).setTextColor(
                    ContextCompat.getColor(
                        rowView.context,
                        R.color.almost_black
                    )
                )

                rowView.findViewById<View>(R.id.satelliteQualityIndicator).visibility = View.VISIBLE

                run {
                    var snr = item.snr
                    val viewId = rowView.findViewById<View>(R.id.satelliteQualityIndicator)
                    // Clamping to 0..100 ensures one of the three ranges below always matches.
                    if (snr > 100) snr = 100
                    if (snr < 0) snr = 0

                    var snrPercentage = snr.toFloat()

                    // Map the SNR piecewise onto the indicator's vertical bias (0..1)
                    if (snr in 0..25) {
                        // Worked examples: SNR 20 gives 20/100*2 = 0.4, SNR 40 gives (40+25)/100 =
                        // 0.65, and SNR 80 gives ((80-50)/2+75)/100 = 0.9. The low range spans 0
                        // to 0.5, the middle 0.51 to 0.75 and the top 0.755 to 1.0.
                        snrPercentage /= 100.0f
                        snrPercentage *= 2.0f
                    } else if (snr in 26..50) {
                        snrPercentage += 25.0f
                        snrPercentage /= 100.0f
                    } else if (snr in 51..100) {
                        snrPercentage -= 50.0f
                        snrPercentage /= 2.0f
                        snrPercentage += 75.0f
                        snrPercentage /= 100.0f
                    }

                    // The bar's direct parent must be a ConstraintLayout, or this cast throws.
                    val layoutId = viewId.parent as ConstraintLayout

                    // The bias is cloned, changed and applied again on every bind, so a recycled
                    // row never keeps the previous satellite's bar position.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layoutId)
                    constraintSet.getConstraint(viewId.id).layout.verticalBias = snrPercentage
                    constraintSet.applyTo(layoutId)
                }
            } else {
                rowView.findViewById<TextView>(R.id.number).setTextColor(
                    ContextCompat.getColor(
                        rowView.context,
                        android.R.color.darker_gray
                    )
                )
                rowView.findViewById<View>(R.id.satelliteQualityIndicator).visibility = View.GONE
            }
        }
        }


    /**
     * The view type is ignored, because every row uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SatelliteQualityViewHolder {
        val view = inflater.inflate(R.layout.item_satellite_quality, viewGroup, false)
        return SatelliteQualityViewHolder(view)
    }
}
