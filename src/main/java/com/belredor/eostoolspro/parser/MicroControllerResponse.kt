/*
 * Mutable holder for raw response text, null until it is set.
 */
package com.belredor.eostoolspro.parser

import androidx.annotation.Keep

@Keep
data class MicroControllerResponse(
    var messageResponse: String? = null
)
