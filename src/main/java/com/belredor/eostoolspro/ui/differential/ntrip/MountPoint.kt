/*
 * Serializable NTRIP mount point: name, country and latitude/longitude as doubles.
 */
package com.belredor.eostoolspro.ui.differential.ntrip

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MountPoint(
    val name: String,
    val country: String,
    val latitude: Double,
    val longitude: Double
) : Serializable
