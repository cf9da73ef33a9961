/*
 * Selects metric or imperial units and gives each a localized label from string resources.
 */
package com.belredor.model.settings

import android.content.Context

import androidx.annotation.Keep

import com.belredor.eostoolspro.R

@Keep
enum class UnitType {
    METRIC,
    IMPERIAL;

    /**
     * The exhaustive when forces any new unit to get a label before it compiles.
     */
    fun toLabel(context: Context): String =
        when (this) {
            METRIC -> context.getString(R.string.metric_unit_type)
            IMPERIAL -> context.getString(R.string.imperial_unit_type)
        }
}
