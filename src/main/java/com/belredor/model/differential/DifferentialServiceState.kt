/*
 * Models the differential service's connection lifecycle as a closed set of states, where only
 * Disconnected carries data, an integer reason.
 */
package com.belredor.model.differential

import androidx.annotation.Keep

@Keep
sealed class DifferentialServiceState {
    /**
     * True for Disconnected with any reason, so Idle still counts as not stopped.
     */
    val isServiceStopped: Boolean
        get() = this is Disconnected

    object Idle : DifferentialServiceState()

    object Searching : DifferentialServiceState()

    data class Disconnected(val reason: Int) : DifferentialServiceState()

    object Connecting : DifferentialServiceState()

    object Connected : DifferentialServiceState()
}
