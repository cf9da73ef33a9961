package app.gnss.view

import androidx.lifecycle.LiveData

/** A view model whose Bluetooth connection state and device label the bluetooth name bar shows. */
interface BluetoothStatusSource {
    val connectionState: LiveData<Boolean?>

    fun getLabel(): String
}
