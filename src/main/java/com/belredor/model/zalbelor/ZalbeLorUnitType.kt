/*
 * Offers decimal-degree and seconds units, each with a localized display label.
 */
package com.belredor.model.zalbelor

import android.content.Context

import androidx.annotation.Keep

import com.belredor.eostoolspro.R

@Keep
enum class ZalbeLorUnitType {
    DD_dddddddd, SS_sss;

    /**
     * Looks up the label through the Context's string resources.
     */
    fun toLabel(context: Context): String = when (this) {
        DD_dddddddd -> context.getString(R.string.degrees_unit_type)
        SS_sss -> context.getString(R.string.seconds_unit_type)
    }
}
