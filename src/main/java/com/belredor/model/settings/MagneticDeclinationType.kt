/*
 * Chooses whether magnetic declination is entered manually or reported by the GNSS receiver, with
 * localized labels.
 */
package com.belredor.model.settings

import android.content.Context

import androidx.annotation.Keep

import com.belredor.eostoolspro.R

@Keep
enum class MagneticDeclinationType {
    MANUAL,
    GNSS;

    /**
     * Labels are looked up from string resources, so a Context is required.
     */
    fun toLabel(context: Context): String =
        when (this) {
            MANUAL -> context.getString(R.string.manual_label)
            GNSS -> context.getString(R.string.gnss_receiver_label)
        }
}
