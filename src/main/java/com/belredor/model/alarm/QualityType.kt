/*
 * Lists six quality criteria, from differential status to differential age.
 */
package com.belredor.model.alarm

import androidx.annotation.Keep

@Keep
enum class QualityType {
    DIFFERENTIAL,
    H_RMS_LIMIT,
    _3D_RMS_LIMIT,
    PDOP_MASK,
    NUMBER_OF_SATS,
    DIFFERENTIAL_AGE
}
