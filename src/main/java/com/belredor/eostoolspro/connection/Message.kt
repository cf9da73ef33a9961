/*
 * Holds one text message; @Keep stops code shrinking from removing or renaming it.
 */
package com.belredor.eostoolspro.connection

import androidx.annotation.Keep

@Keep
data class Message(
    val message: String,
)
