/*
 * Names the three kinds of differential correction source and turns each into its localized
 * display label through string resources.
 */
package com.belredor.eostoolspro.service.differential

import android.content.Context
import androidx.annotation.Keep
import com.belredor.eostoolspro.R

@Keep
enum class DifferentialServerType {
    NTRIP, DIP, RADIO;

    fun toString(context: Context): String = context.getString(
        when(this) {
            NTRIP -> R.string.differentail_ntrip_type
            DIP -> R.string.differentail_dip_type
            RADIO -> R.string.differentail_radio_type
        }
    )
}
