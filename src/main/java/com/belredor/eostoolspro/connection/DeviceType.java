package com.belredor.eostoolspro.connection;

import androidx.annotation.Keep;

import errors.UnmatchedCaseException;

import text.TextMatcher;

@Keep
public enum DeviceType {
    Arrow,
    Radio,
    TruPulse;
    /**
     * Arrow accepts names matching "arrow" and TruPulse defers to h_2.i. Radio accepts a name only
     * when both of those checks reject it.
     */
    public final boolean filter(String name) {
        int ordinal = ordinal();
        boolean matches = true;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal == 1) {
                    if (TextMatcher.matches(name, "arrow", true) || androidx.lifecycle.h_2.i(name)) {
                        matches = false;
                    }
                    return matches;
                }
                throw new UnmatchedCaseException(3);
            }
            return androidx.lifecycle.h_2.i(name);
        } else if (!TextMatcher.matches(name, "arrow", true)) {
            return false;
        }
        return true;
    }


}
