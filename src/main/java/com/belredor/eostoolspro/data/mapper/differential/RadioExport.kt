/*
 * Plain value holder for a named radio entry with optional device name, address and auto-start
 * flag.
 */
package com.belredor.eostoolspro.data.mapper.differential

import androidx.annotation.Keep

@Keep
data class RadioExport(
    val name: String,
    val deviceName: String?,
    val deviceAddress: String?,
    val autoStart: Boolean?
)
