/*
 * Describes one mount point by name, country and latitude/longitude, and can be Java-serialized.
 */
package com.belredor.model.differential

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class MountPoint(
    val name: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
) : Serializable
