/*
 * Turns a coordinate and attribute data into an arcgis-fieldmaps link: Gson writes the data as
 * JSON, which is URI-encoded and passed as featureAttributes.
 */
package com.belredor.eostoolspro.service.offset

import android.net.Uri

import androidx.annotation.Keep

import com.belredor.model.offset.Coordinate

import com.google.gson.Gson

@Keep
class LaserOffsetEsriIntent() {
    fun generate(coordinate: Coordinate, data: LaserOffsetEsriIntentData): String {
        val json = Gson().toJson(data)
        val encoded = Uri.encode(json)
        // The geometry values go in without encoding.
        return "arcgis-fieldmaps://?referenceContext=AddVertex&geometry=${coordinate.latitude},${coordinate.longitude},${coordinate.altitude}&featureAttributes=${encoded}"
    }
}
