package com.belredor.eostoolspro.connection;

import androidx.annotation.Keep;

import kotlin.NoWhenBranchMatchedException;

import kotlin.text.StringsKt;

@Keep
public enum DeviceType {
    Arrow,
    Radio,
    TruPulse;
    /**
     * Arrow accepts names matching "arrow" and TruPulse defers to the TruPulse name check. Radio accepts a name only
     * when both of those checks reject it.
     */
    public final boolean filter(String name) {
        int ordinal = ordinal();
        boolean matches = true;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal == 1) {
                    if (StringsKt.startsWith(name, "arrow", true) || com.belredor.model.connection.DeviceType.TruPulse.filter(name)) {
                        matches = false;
                    }
                    return matches;
                }
                throw new NoWhenBranchMatchedException();
            }
            return com.belredor.model.connection.DeviceType.TruPulse.filter(name);
        } else if (!StringsKt.startsWith(name, "arrow", true)) {
            return false;
        }
        return true;
    }


}
