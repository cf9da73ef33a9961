/*
 * Groups whether the TCP server is enabled with its IP address and port.
 */
package com.belredor.model.tcpserver

import androidx.annotation.Keep

@Keep
data class TcpServerSettingsConfig(
    val enable: Boolean,
    val ipAddress: String,
    val port: Int,
)
