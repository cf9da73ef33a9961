/*
 * Lists the coordinate display formats and gives each one a fixed, untranslated label.
 */
package com.belredor.eostoolspro.service.settings;

import androidx.annotation.Keep;

import kotlin.NoWhenBranchMatchedException;

@Keep
public enum CoordinateType {
    dd_dddddddd,
    dd_mm_ss_sss,
    dd_mm_mmmmm,
    utm;


    /**
     * The labels are literal strings chosen by ordinal. The final branch cannot be reached while
     * there are four constants.
     */
    public final String toLabel() {
        int ordinal = ordinal();
        if (ordinal == 0 ) {
            return "dd.dddddddd°";
        } else if (ordinal == 1) {
            return "dd.mm'.ss.sss\"";
        } else if (ordinal == 2) {
            return "dd°.mm.mmmmm'";
        } else if (ordinal == 3) {
            return "UTM";
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

}
