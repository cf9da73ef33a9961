package app.gnss.view

import android.content.Context
import app.gnss.model.GnssFormatUtils
import app.ui.binding.SlopeMeasurementBinding
import com.belredor.eostoolspro.R

class AzimuthTextUpdaterAlt(
    private val binding: SlopeMeasurementBinding,
    private val context: Context
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    /**
     * Writes into the editable azimuth field. A null or non-Double value throws on the cast.
     */
    override fun invoke(p0: Any?): Any {
        val it = p0 as Double
        binding.azimuthEdit.text = context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(it, 2))
        return Unit
    }
}
