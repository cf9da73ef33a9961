/*
 * Holds one differential-correction connection profile as a mutable data class built on
 * BaseProfilesManager.Profile. Every property has a default, so the server type starts as NTRIP,
 * both flags start off and the other settings start empty or null.
 */
package com.belredor.eostoolspro.ui.differential.profile

import androidx.annotation.Keep
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.MountPoint
import com.google.android.gms.maps.model.LatLng

/**
 * Keep stops code shrinking from removing or renaming this class and its properties, so their
 * names stay exactly as written.
 */
@Keep
data class DifferentialProfile(
    var serverType: DifferentialServerType = DifferentialServerType.NTRIP,
    var ip: String? = null,
    var port: String? = null,
    var login: String? = null,
    var password: String? = null,
    var mountpoint: String? = null,
    var listOfMountPoints: List<MountPoint>? = emptyList(),
    var bluetoothDeviceName: String? = null,
    var bluetoothDeviceAddress: String? = null,
    var autoStart: Boolean = false,
    var useStaticGga: LatLng? = null,
    var enableHttps: Boolean = false
) : BaseProfilesManager.Profile()
