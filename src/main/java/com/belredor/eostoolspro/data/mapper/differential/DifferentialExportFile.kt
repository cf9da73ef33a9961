/*
 * Top-level export wrapper that nests all settings under one differential field.
 */
package com.belredor.eostoolspro.data.mapper.differential

import androidx.annotation.Keep

@Keep
data class DifferentialExportFile(
    val differential: DifferentialExport,
)
