/*
 * Names a geoid model and its list of files, which may be null.
 */
package com.belredor.eostoolspro.service.altitude

import androidx.annotation.Keep

@Keep
data class GeoidModel(val name: String, val files: List<GeoidFile>?)
