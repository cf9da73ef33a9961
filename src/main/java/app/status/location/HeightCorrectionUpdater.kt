/*
 * Observer that writes a height correction into the map extras dialog. It shows the MSL height
 * with a metric unit suffix and the undulation, both to three decimals. It does nothing while the
 * fragment has no view.
 */
package app.status.location

import android.widget.TextView
import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.status.mapview.LocationViewModel

class HeightCorrectionUpdater constructor(
    private val fragment: MapExtrasDialogFragment
) : (LocationViewModel.HeightCorrection) -> Unit {
    override fun invoke(value: LocationViewModel.HeightCorrection) {
        fragment.view?.let { view ->
            val context = fragment.context
            // The unit falls back to empty when the fragment is detached, leaving only the number.
            val unit = context?.getString(R.string.extras_dialog_short_metric_unit_type) ?: ""
            val height = value.height
            view.findViewById<TextView>(R.id.mslHeightContent).text =
                "${GnssFormatUtils.formatFixed(height, 3)} $unit"
            view.findViewById<TextView>(R.id.undulationContent).text =
                GnssFormatUtils.formatFixed(value.undulation, 3)
        }
    }
}
