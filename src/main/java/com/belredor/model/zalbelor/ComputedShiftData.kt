/*
 * Immutable snapshot of from and to coordinates, their shifts and whether an update is requested,
 * all kept as text.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
data class ComputedShiftData(
    val isUpdateRequested: Boolean,

    val latFrom: String,
    val longFrom: String,
    val altFrom: String,

    val latTo: String,
    val longTo: String,
    val altTo: String,

    val latShift: String,
    val longShift: String,
    val altShift: String,
)
