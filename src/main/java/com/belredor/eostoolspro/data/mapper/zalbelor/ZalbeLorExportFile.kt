/*
 * Top-level export wrapper holding a list of zalbeLor entries, which may be null.
 */
package com.belredor.eostoolspro.data.mapper.zalbelor

import androidx.annotation.Keep

@Keep
data class ZalbeLorExportFile(
    val zalbeLor: List<ZalbeLorExport>?,
)
