/*
 * Describes a device by name, address and DeviceType and converts it to and from JSON with Gson;
 * toString returns that JSON, which deviceId then reuses.
 */
package com.belredor.eostoolspro.connection

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
data class Device(val name: String, val address: String, val deviceType: DeviceType) {
    // The JSON form of the device serves as its identifier
    val deviceId: String
        get() = this.toString()

    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    companion object DeviceJsonParser {
        /**
         * Returns null instead of throwing when Gson cannot parse the text into a Device.
         */
        fun fromJson(json: String): Device? {
            return try {
                val gson = Gson()
                gson.fromJson(json, Device::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
