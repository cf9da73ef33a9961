package app.gnss.view

import androidx.lifecycle.LifecycleOwner
import app.ui.binding.BluetoothInfoBinding
import app.ui.binding.PositionInfoBinding

/** [LocationViewBinder.bindDetailsContainer] on this panel. */
fun PositionInfoBinding.bindDetailsContainer(owner: LifecycleOwner, viewModel: LocationViewModel2) =
    LocationViewBinder.bindDetailsContainer(this, owner, viewModel)

/** [LocationViewBinder.bindLifecycle] on this card. */
fun BluetoothInfoBinding.bindLifecycle(owner: LifecycleOwner, viewModel: LocationViewModel2) =
    LocationViewBinder.bindLifecycle(this, owner, viewModel)
