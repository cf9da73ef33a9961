/*
 * Groups dip, NTRIP and radio settings for export, and each list defaults to empty.
 */
package com.belredor.eostoolspro.data.mapper.differential

import androidx.annotation.Keep

@Keep
data class DifferentialExport(
    val dip: List<DipExport> = ArrayList(),
    val ntrip: List<NtripExport> = ArrayList(),
    val radio: List<RadioExport> = ArrayList(),
)
