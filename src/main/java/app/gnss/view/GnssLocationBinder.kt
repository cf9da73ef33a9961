/*
 * Forwards each LocationValues update to LocationViewBinder.bindLocation, taking the offset flag
 * from zalbeLorManager and the unit type from laserBelviNoManager's LiveData, and falling back to
 * METRIC while that LiveData holds null.
 */
package app.gnss.view

import app.location.LocationValues
import app.belvino.LaserBelviNoViewModel
import app.ui.binding.BluetoothInfoBinding
import com.belredor.model.settings.UnitType

internal class GnssLocationBinder(
    private val binding: BluetoothInfoBinding,
    private val viewModel: LaserBelviNoViewModel
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val location = value as LocationValues
        val offsetInUse = viewModel.zalbeLorManager.offsetInUse
        val unitType =
            viewModel.laserBelviNoManager.unitType.value ?: UnitType.METRIC
        LocationViewBinder.bindLocation(binding, location, offsetInUse, unitType)
    }
}
