/*
 * One dip entry by name and IP, where port and autoStart may be null.
 */
package com.belredor.eostoolspro.data.mapper.differential

import androidx.annotation.Keep

@Keep
data class DipExport(
    val name: String,
    val ip: String,
    val port: Int?,
    val autoStart: Boolean?,
)
