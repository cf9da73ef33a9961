/*
 * Gives a geoid file's URL, with optional coverage boundaries.
 */
package com.belredor.model.altitude

import androidx.annotation.Keep

@Keep
data class GeoidFile(
    val boundaries: Boundaries?,
    val url: String
)
