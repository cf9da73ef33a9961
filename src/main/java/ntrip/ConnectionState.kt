/*
 * Models connection states as a sealed hierarchy, so a when over them can be exhaustive: stateless
 * phases are singletons, while the others carry a device id or name, the causing exception, an
 * availability flag or whether stopping was manual.
 */
package ntrip

import android.app.Service

sealed class ConnectionState {
    object Idle : ConnectionState()

    data class Disconnected(val exception: Exception) : ConnectionState()

    data class Available(val available: Boolean) : ConnectionState()

    data class Connecting(val deviceId: String?) : ConnectionState()

    data class Reconnecting(val deviceId: String?) : ConnectionState()

    object Searching : ConnectionState()

    data class Connected(@JvmField val deviceName: String?) : ConnectionState()

    data class OffsetMeasurementValue(
        @JvmField val deviceId: String?,
        @JvmField val deviceName: String?,
        @JvmField val service: Service?
    ) : ConnectionState() {
        val label get() = deviceName
    }

    data class Stopped(val manual: Boolean) : ConnectionState()
}
