/*
 * Pairs a file url with boundaries, which may be null.
 */
package com.belredor.eostoolspro.service.altitude

import androidx.annotation.Keep

@Keep
data class GeoidFile(val boundaries: Boundaries?, val url: String)
