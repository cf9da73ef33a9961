/*
 * Web server URL; timestamp defaults to creation time in epoch milliseconds.
 */
package com.belredor.eostoolspro.service.web

import androidx.annotation.Keep

@Keep
data class WebServerConfig(
    var url : String,
    var timestamp : Long = System.currentTimeMillis()
)
