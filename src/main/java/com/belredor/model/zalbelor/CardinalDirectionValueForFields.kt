/*
 * Names the four latitude and longitude from and to input values.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
enum class CardinalDirectionValueForFields {
    Lat_From, Lat_to, Long_From, Long_To
}
