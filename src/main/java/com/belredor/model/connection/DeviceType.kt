package com.belredor.model.connection

import androidx.annotation.Keep

import yb.n_2

@Keep
enum class DeviceType {
    Arrow, Radio, TruPulse;

    fun filter(name: String): Boolean {
        return when (this) {
            // Radio accepts a name exactly when Arrow and TruPulse both reject it.
            Radio -> !n_2.i0(name, "arrow", true)
                    && !n_2.i0(name, "tp200x", true)
                    && !n_2.i0(name, "tp360", true)
            Arrow -> n_2.i0(name, "arrow", true)
            TruPulse -> n_2.i0(name, "tp200x", true)
                    || n_2.i0(name, "tp360", true)
        }
    }
}
