/*
 * Callback that takes fire-at-target content and writes its trueNorthAzimuth into degreeValue,
 * formatted to two fixed places through the degree format string.
 */
package app.gnss.view

import android.content.Context
import app.gnss.model.GnssFormatUtils
import app.ui.binding.DegreeBinding
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel

class DegreeTextUpdater(
    private val binding: DegreeBinding,
    private val context: Context
) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as FireAtTargetLaserOffsetViewModel.FireAtTargetContent

        // When degreeValue is null, the ?. skips the assignment and no text is set.
        binding.degreeValue?.text = context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(it.trueNorthAzimuth, 2))
        return Unit
    }
}
