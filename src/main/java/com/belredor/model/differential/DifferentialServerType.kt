/*
 * Lists the kinds of differential correction source and gives each a localized display name.
 */
package com.belredor.model.differential

import android.content.Context

import androidx.annotation.Keep

import com.belredor.eostoolspro.R

@Keep
enum class DifferentialServerType {
    NTRIP,
    DIP,
    RADIO;

    /**
     * A Context is needed because names come from string resources, and the exhaustive when stops
     * a new constant compiling without one.
     */
    fun toString(context: Context): String =
        when (this) {
            NTRIP -> context.getString(R.string.differentail_ntrip_type)
            DIP -> context.getString(R.string.differentail_dip_type)
            RADIO -> context.getString(R.string.differentail_radio_type)
        }
}
