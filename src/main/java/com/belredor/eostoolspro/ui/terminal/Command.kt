/*
 * Holds a terminal command with its timestamp and serializes it to JSON.
 */
package com.belredor.eostoolspro.ui.terminal

import androidx.annotation.Keep

import com.google.gson.Gson

/**
 * Keep stops shrinking from renaming the fields that Gson writes as keys.
 */
@Keep
data class Command (
    val timestamp: Long,
    val command: String,
) {
    fun toJson(): String = Gson().toJson(this)

    companion object {
    }
}
