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
     * Labels come from string resources, so they follow the app's language. A new constant without
     * a branch throws UnmatchedCaseException.
     */
    public final String toLabel(Context context) {
        int ordinal = ordinal();
        if (ordinal == 0) {
            String metricLabel = context.getString(R.string.metric_unit_type);
            return metricLabel;
        } else if (ordinal == 1) {
            String imperialLabel = context.getString(R.string.imperial_unit_type);
            return imperialLabel;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
