/*
 * Groups latitude, longitude and altitude values as separate lists of strings.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
data class ComputeShiftLocationValues(
    val latValues: List<String>,
    val longValues: List<String>,
    val altValues: List<String>
)
