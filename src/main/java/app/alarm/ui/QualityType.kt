/*
 * Maps each quality type to its label string resource and resolves it with the given context. The
 * when has no else branch, so as an expression it must name every constant, and a new type needs a
 * label here.
 */
package app.alarm.ui

import android.content.Context
import com.belredor.eostoolspro.R
import com.belredor.model.alarm.QualityType

fun QualityType.labelFor(context: Context): String = context.getString(
    when (this) {
        QualityType.DIFFERENTIAL -> R.string.alarm_differential
        QualityType.H_RMS_LIMIT -> R.string.alarm_h_rms_limit
        QualityType._3D_RMS_LIMIT -> R.string.alarm_3d_rms_limit
        QualityType.PDOP_MASK -> R.string.alarm_pdop_mask
        QualityType.NUMBER_OF_SATS -> R.string.alarm_number_of_sats
        QualityType.DIFFERENTIAL_AGE -> R.string.alarm_differential_age
    }
)
