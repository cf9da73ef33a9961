/*
 * The three parts of a degree-minute-second value, kept by @Keep.
 */
package com.belredor.eostoolspro.ui.settings.zalbelor

import androidx.annotation.Keep

@Keep
enum class ProjectionDDMMSS {
    Degree, Minute, Second
}
