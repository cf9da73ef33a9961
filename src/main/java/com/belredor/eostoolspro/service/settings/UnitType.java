/*
 * Lists the metric and imperial unit systems and maps each one to a localized label through the
 * given Context.
 */
package com.belredor.eostoolspro.service.settings;

import android.content.Context;

import androidx.annotation.Keep;

import com.belredor.eostoolspro.R;

import kotlin.NoWhenBranchMatchedException;

@Keep
public enum UnitType {
    METRIC,
    IMPERIAL;

    /**
     * Maps each constant to its string resource by ordinal. The final branch cannot be reached
     * while there are two constants.
     */
    public final String toLabel(Context context) {
        int ordinal = ordinal();
        if (ordinal == 0) {
            return context.getString(R.string.metric_unit_type);
        } else if (ordinal == 1) {
            return context.getString(R.string.imperial_unit_type);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
