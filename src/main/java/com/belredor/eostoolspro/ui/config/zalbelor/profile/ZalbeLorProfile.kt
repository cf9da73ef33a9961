/*
 * Holds a saved profile's name, a flag for whether correction is on, and a correction per
 * correction type, passing the name to the base profile.
 */
package com.belredor.eostoolspro.ui.config.zalbelor.profile

import androidx.annotation.Keep
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType

@Keep
data class ZalbeLorProfile(
    val profileName: String,
    val isCorrectionEnabled: Boolean,
    val corrections: Map<CorrectionType, Correction>,
) : BaseProfilesManager.Profile(profileName)
