/*
 * Forwards each LocationValues update to LocationViewBinder.bindLocation, with the offset flag and
 * unit type read from LocationViewModel2 at that moment.
 */
package app.gnss.view

import app.location.LocationValues
import app.ui.binding.BluetoothInfoBinding

internal class LocationBinder(
    private val binding: BluetoothInfoBinding,
    private val viewModel: LocationViewModel2
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val location = value as LocationValues
        LocationViewBinder.bindLocation(
            binding, location, viewModel.isOffsetInUse(), viewModel.getUnitType()
        )
    }
}
