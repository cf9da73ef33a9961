/*
 * Lists three differential server types and turns each into a display label taken from the app's
 * string resources through the given Context.
 */
package com.belredor.eostoolspro.ui.differential;

import android.content.Context;

import androidx.annotation.Keep;

import com.belredor.eostoolspro.R;

import kotlin.NoWhenBranchMatchedException;

@Keep
public enum DifferentialServerType {
    NTRIP,
    DIP,
    RADIO;

    public final String toString(Context context) {
        int serverType;

        switch (this) {
            case NTRIP:
                serverType = R.string.differentail_ntrip_type;
                break;
            case DIP:
                serverType = R.string.differentail_dip_type;
                break;
            case RADIO:
                serverType = R.string.differentail_radio_type;
                break;
            // This is not reached for the three constants. It only throws if a constant had no
            // label mapped.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return context.getString(serverType);
    }
}
