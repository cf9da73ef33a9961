/*
 * An observer for location updates: it converts each one to a Coordinate, asks the offset
 * repository for the distance and writes the result into a Double LiveData.
 */
package app.offset.laser

import androidx.lifecycle.MutableLiveData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import com.belredor.model.offset.Coordinate
import app.location.LocationValues

internal class CoordinateObserver(
    private val coordinateData: MutableLiveData<Double>,
    private val viewModel: FireAtTargetLaserOffsetViewModel
) : (LocationValues) -> Unit {

    override fun invoke(location: LocationValues) {
        // The value setter of LiveData must be called on the main thread.
        coordinateData.value =
            viewModel.offsetRepository.measureDistance(Coordinate.fromLocation(location))
    }

}
