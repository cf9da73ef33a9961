package helpers

import androidx.lifecycle.LifecycleOwner
import app.gnss.view.BluetoothStatusSource
import app.helpers.AppHelpers
import app.ui.binding.BluetoothNameBinding

/** [AppHelpers.bindViewModelText] on this card. */
fun BluetoothNameBinding.bindText(owner: LifecycleOwner, viewModel: BluetoothStatusSource) =
    AppHelpers.bindViewModelText(this, owner, viewModel)
