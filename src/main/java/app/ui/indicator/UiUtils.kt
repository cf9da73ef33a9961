package app.ui.indicator

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.gsv.SatelliteType

/**
 * Uses the system display density, not a Context's. For example, 4 dp at density 2.0 gives 8.0 px.
 */
fun dpToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density

/**
 * Maps each constellation to its colour resource. NavIC uses the irnss colour, and any other type
 * falls back to black.
 */
fun SatelliteType.satelliteColor(context: Context) = when (this) {
    SatelliteType.SBAS -> ContextCompat.getColor(context, R.color.satellite_sbas)
    SatelliteType.GPS -> ContextCompat.getColor(context, R.color.satellite_gps)
    SatelliteType.Glonass -> ContextCompat.getColor(context, R.color.satellite_glonass)
    SatelliteType.Galileo -> ContextCompat.getColor(context, R.color.satellite_galileo)
    SatelliteType.Beidou -> ContextCompat.getColor(context, R.color.satellite_beidou)
    SatelliteType.QZSS -> ContextCompat.getColor(context, R.color.satellite_qzss)
    SatelliteType.NavIC -> ContextCompat.getColor(context, R.color.satellite_irnss)
    else -> ContextCompat.getColor(context, android.R.color.black)
}
