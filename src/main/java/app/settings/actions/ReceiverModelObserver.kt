/*
 * Updates the model-name clipboard entry in the secondary view model from each connection state.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoCopyClipModel
import ntrip.ConnectionState

class ReceiverModelObserver(
    private val fragment: SettingHomeFragment,
    private val receiverInfoCopyClipModel: ReceiverInfoCopyClipModel
) : (ConnectionState) -> Unit {
    override fun invoke(connectionState: ConnectionState) {
        val info = connectionState as? ConnectionState.OffsetMeasurementValue
        // Any state other than OffsetMeasurementValue, or a null device name, stores the text
        // "null", because toString is applied to a nullable value.
        val value = info?.deviceName.toString()
        fragment.secondaryViewModel.addModel(receiverInfoCopyClipModel.modelName.toString(), value)
    }
}
