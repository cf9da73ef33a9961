/*
 * Wraps a microcontroller response and reads single fields from its comma-separated text by
 * position, returning defaults instead of throwing.
 */
package com.belredor.eostoolspro.parser

import androidx.annotation.Keep
import app.di2.DataModel
import app.helpers.ListUtils

@Keep
data class ReceiverConfig(
    internal val message: MicroControllerResponse? = null,
    ): DataModel {

    fun getBattery(): Int {
        return try {
            message?.messageResponse?.split(",")?.let {
                // Reads the field at index 5 with -1 as the default; -1 is also returned when
                // message or its text is null, or when anything throws.
                ListUtils.getIntOrDefault(5, -1, it)
            } ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun getBluetoothFirmware(): String? {
        return try {
            message?.messageResponse?.split(",")?.let {
                // Reads the fourth field (index 3); "a,b,c" has only three fields and gives null.
                it.getOrNull(3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
