package com.belredor.eostoolspro.parser.jk

import android.util.Log
import app.di2.DataModel
import app.parsing.Deviatable
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position

/**
 * The receiver's reply to `jk,show`: `>JK,<expiry date dd/MM/yyyy>,<subscription bits>`. The bits
 * (hexadecimal) are kept as the receiver options; the Atlas bits below give the subscription type,
 * the finest one set winning.
 */
class JkGeoInfo(override val geoType: GeoType, override val details: String) : GeoInfo(geoType, details), Deviatable {
    var expiryDate: String? = null
    var subscriptionBits: String? = null

    override fun personalize(): GeoInfo {
        Log.i("JkGeoInfo", "Message: $details")
        return personalize { fields ->
            JkGeoInfo(geoType, details).apply {
                expiryDate = fields[1].trim()
                subscriptionBits = fields[2].substringBefore("*").trim()
            }
        }
    }

    /** The Atlas type the bits hold, or null when none is set. */
    fun atlasSubscriptionType(): AtlasSubscriptionType? {
        val bits = subscriptionBits?.toLongOrNull(16) ?: return null
        return when {
            bits and ATLAS_H10 != 0L -> AtlasSubscriptionType.Atlas_10cm
            bits and ATLAS_H30 != 0L -> AtlasSubscriptionType.Atlas_30cm
            bits and ATLAS_H50 != 0L -> AtlasSubscriptionType.Atlas_50cm
            else -> null
        }
    }

    override fun applyData(dataModel: DataModel) {
        // Only Position models take the subscription. Other models are left untouched.
        val position = dataModel as? Position ?: return
        val type = atlasSubscriptionType()
        position.options = subscriptionBits
        position.isAtlasSubscriptionEnabled = type != null
        position.atlasSubscriptionType = type ?: AtlasSubscriptionType.Atlas_none
        position.atlasSubscriptionEndDate = if (type != null) expiryDate else null
    }

    companion object {
        const val ATLAS_H50 = 0x1L
        const val ATLAS_H30 = 0x2L
        const val ATLAS_H10 = 0x4L
    }
}
