/*
 * One NTRIP entry with address, login and password, where port, mountpoint, autoStart, the
 * staticGga position and enableHttps may be null.
 */
package com.belredor.eostoolspro.data.mapper.differential

import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng

@Keep
data class NtripExport(
    val name: String,
    val ip: String,
    val login: String,
    val password: String,
    val port: Int?,
    val mountpoint: String?,
    val autoStart: Boolean?,
    val staticGga: LatLng?,
    val enableHttps: Boolean?,
)
