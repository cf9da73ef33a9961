/*
 * Names the three axes a correction can apply to.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
enum class CorrectionType {
    LATITUDE, LONGITUDE, ALTITUDE
}
