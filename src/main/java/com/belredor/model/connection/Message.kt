/*
 * Wraps a single text message as an immutable value.
 */
package com.belredor.model.connection

import androidx.annotation.Keep

@Keep
data class Message(val message: String)
