/*
 * Base for parsed receiver sentences: each carries a GeoType and a comma-separated details string,
 * and subclasses write their values into a DataModel through applyData. personalize lets a caller
 * turn the raw fields into a more specific subclass.
 */
package com.belredor.eostoolspro.parser

import androidx.annotation.Keep
import app.di2.DataModel

@Keep
abstract class GeoInfo(open val geoType: GeoType, open val details: String) {
    companion object {
        const val NO_DATA_FLOAT = 0F
        const val NO_DATA_DOUBLE = 0.0
        const val NO_DATA_INT = 0
        const val NO_DATA_LONG = 0L
    }

    var globalFirmwareNumber: String? = null
    abstract fun applyData(dataModel: DataModel)

    /**
     * Recomputed on every access, so callers that read it repeatedly split the string again each
     * time.
     */
    val splittedDetails get() = details.split(",")

    // Falls back to this instance when the details cannot be parsed
    fun <PERSONALIZED_OBJECT : GeoInfo> personalize(create: (List<String>) -> PERSONALIZED_OBJECT): GeoInfo {
        return try {
            // create receives the split fields; any exception it throws, such as a bad index or
            // number format, is printed and swallowed.
            create(splittedDetails)
        } catch (e: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            this
        }
    }
}
