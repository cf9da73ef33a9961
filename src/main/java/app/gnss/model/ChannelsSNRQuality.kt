/*
 * Mutable DataModel holder whose fields all have defaults: an empty channel map, null strings and
 * accStatsValue, and zero for diffAge and distanceToBase.
 */
package app.gnss.model

import app.di2.DataModel

data class ChannelsSNRQuality(
    var channels: MutableMap<String, Pair<Int, String?>?> = mutableMapOf(),
    var mode: String? = null,
    var type: String? = null,
    var diffAge: Int = 0,
    var subscribedOptions: String? = null,
    var distanceToBase: Float = 0f,
    var accStatsValue: Int? = null,
    var hag: String? = null,
    var rsf: String? = null,
    var bsf: String? = null,
    var snt: String? = null
) : DataModel
