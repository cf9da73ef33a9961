/*
 * Lists the two sources of magnetic declination and maps each one to a localized label through the
 * given Context.
 */
package com.belredor.eostoolspro.service.settings;

import android.content.Context;

import androidx.annotation.Keep;

import com.belredor.eostoolspro.R;

import kotlin.NoWhenBranchMatchedException;

@Keep
public enum MagneticDeclinationType {
    MANUAL,
    GNSS;

    /**
     * Maps each constant to its string resource by ordinal. The final branch cannot be reached
     * while there are two constants.
     */
    public final String toLabel(Context context) {
        int ordinal = ordinal();
        if (ordinal == 0) {
            return context.getString(R.string.manual_label);
        } else if (ordinal == 1) {
            return context.getString(R.string.gnss_receiver_label);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
