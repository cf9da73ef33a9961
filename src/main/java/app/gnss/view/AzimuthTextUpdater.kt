/*
 * Callback that takes a Double azimuth, formats it to two fixed places with formatFixed, wraps it
 * in the degree format string and puts it into azimuthValue of the fire event details.
 */
package app.gnss.view

import android.content.Context
import app.gnss.model.GnssFormatUtils
import app.ui.binding.FireEventDetailsBinding
import com.belredor.eostoolspro.R

class AzimuthTextUpdater(
    val binding: FireEventDetailsBinding,
    val context: Context
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as Double
        binding.azimuthValue.setText(context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(it, 2)))
        return Unit
    }
}
