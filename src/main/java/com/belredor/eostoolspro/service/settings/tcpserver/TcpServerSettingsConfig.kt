/*
 * Immutable TCP server settings: enabled flag, IP address and port.
 */
package com.belredor.eostoolspro.service.settings.tcpserver

import androidx.annotation.Keep

@Keep
data class TcpServerSettingsConfig(
    val enable: Boolean,
    val ipAddress: String,
    val port: Int
)
