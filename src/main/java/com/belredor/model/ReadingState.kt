/*
 * Mutable holder for the current reading format, which defaults to NMEA.
 */
package com.belredor.model

import androidx.annotation.Keep
import app.nmea2.DataFormat

@Keep
data class ReadingState(
    var readingType: DataFormat? = DataFormat.NMEA,
)
