/*
 * A from/to pair of doubles, and either bound may be null.
 */
package com.belredor.eostoolspro.data.mapper.zalbelor

import androidx.annotation.Keep

@Keep
data class ZalbeLorCorrectionExport(
    val from: Double?,
    val to: Double?,
)
