package app.offset.laser3

import androidx.lifecycle.j0_2
import com.belredor.model.offset.Coordinate
import dc.h0_2

interface LaserOffsetController {

    val settingsLiveData: j0_2<*>
    val intensityFlow : h0_2<Int>

    var enabled: Boolean
    val height: Float

    fun measureDistance(coordinate: Coordinate): Double
    val scale: Float
    /**
     * intensity can be written here, while intensityFlow only lets observers read.
     */
    var intensity: Int
}
