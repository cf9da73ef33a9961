/*
 * Describes a device by name, address and type; its Gson JSON text serves as both toString and
 * deviceId.
 */
package com.belredor.model.connection

import androidx.annotation.Keep

import com.google.gson.Gson

@Keep
data class Device(val name: String, val address: String, val deviceType: DeviceType) {

    val deviceId: String
        get() = toString()

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        fun fromJson(json: String?): Device? {
            return try {
                Gson().fromJson(json, Device::class.java)
            } catch (ignore: Exception) {
                null
            }
        }
    }
}
