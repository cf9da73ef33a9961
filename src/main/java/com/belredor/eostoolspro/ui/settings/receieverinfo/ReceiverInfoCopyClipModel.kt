/*
 * Holds six nullable receiver-info fields whose defaults are label texts; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.belredor.eostoolspro.ui.settings.receieverinfo

import androidx.annotation.Keep

@Keep
data class ReceiverInfoCopyClipModel(
    val modelName: String?="Model Name",
    val serialNumber: String?="Serial Number",
    val options: String?= "Options",
    val atlasSubscription: String?= "Atlas Subscription",
    val receiverFirmware: String?= "Receiver Firmware",
    val bluetoothFirmware: String?= "Bluetooth Firmware",)
