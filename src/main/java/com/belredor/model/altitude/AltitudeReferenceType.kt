/*
 * Names three altitude references, each mapped to a localized label.
 */
package com.belredor.model.altitude

import android.content.Context
import androidx.annotation.Keep
import com.belredor.eostoolspro.R

@Keep
enum class AltitudeReferenceType {
    ELLIPSOIDAL,
    RECEIVER_MSL,
    ORTHOMETRIC;

    /**
     * The when has no else branch, so adding a constant forces a new label here.
     */
    fun toLabel(context: Context): String = when (this) {
        ELLIPSOIDAL -> context.getString(R.string.ellipsoidal)
        RECEIVER_MSL -> context.getString(R.string.receiverMSL)
        ORTHOMETRIC -> context.getString(R.string.orthometrix)
    }

}
