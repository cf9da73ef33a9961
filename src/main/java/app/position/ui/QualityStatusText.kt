/*
 * Maps each fix quality to the label shown for it. Only Invalid, Rtk and ManualInput are read from
 * string resources when a context is given; the other values always get fixed English text. text,
 * format and getText all delegate to textFor and return the same string.
 */
package app.position.ui

import android.content.Context
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position.QualityStatus

/** The text shown for a fix quality; without a context the untranslated labels are used. */
object QualityStatusText {
    /**
     * The expression body makes this when exhaustive, so a new QualityStatus value needs its own
     * branch before this compiles.
     */
    fun textFor(qualityStatus: QualityStatus, context: Context?): String =
        when (qualityStatus) {
            // With a null context, the safe call yields null and the elvis operator falls back to
            // the literal label.
            QualityStatus.Invalid -> context?.getString(R.string.invalid) ?: "Invalid"
            QualityStatus.GpsFix -> "GPS"
            QualityStatus.DgpsFix -> "DGPS"
            QualityStatus.PpsFix -> "PPS"
            QualityStatus.Rtk -> context?.getString(R.string.rtk_fixed_alarm_value) ?: "RTK Fixed"
            QualityStatus.FloatRtk -> "RTK Float"
            QualityStatus.Estimated -> "Estimated"
            QualityStatus.ManualInput -> context?.getString(R.string.manual_label) ?: "Manual"
            QualityStatus.Simulation -> "Simulation"
        }

    fun text(qualityStatus: QualityStatus, context: Context?) = textFor(qualityStatus, context)

    fun format(qualityStatus: QualityStatus, context: Context?) = textFor(qualityStatus, context)

    fun getText(qualityStatus: QualityStatus, context: Context?) = textFor(qualityStatus, context)
}
