package gnssview

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.belvino.LaserBelviNoViewModel
import app.gnss.view.GnssLocationBinder
import app.helpers.AppHelpers
import app.location.LocationValues
import app.ui.binding.BluetoothInfoBinding

/** Binds the info card to the laser settings view model: device name, and location through [GnssLocationBinder]. */
fun BluetoothInfoBinding.bind(owner: LifecycleOwner, viewModel: LaserBelviNoViewModel) {
    AppHelpers.bindViewModelText(bluetoothInfoContainer, owner, viewModel)
    val binder = GnssLocationBinder(this, viewModel)
    viewModel.location.observe(owner, Observer<LocationValues> { binder(it) })
}
