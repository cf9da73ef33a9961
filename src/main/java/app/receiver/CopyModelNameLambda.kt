/*
 * Callback that stores the captured model's name, paired with the device name from a connection
 * state, in the view model's clipboard list.
 */
package app.receiver

import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoCopyClipModel
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment
import ntrip.ConnectionState
import kotlin.jvm.internal.Lambda

class CopyModelNameLambda(val fragment: ReceiverInfoFragment,val model: ReceiverInfoCopyClipModel) : Lambda<Unit>(1), Function1<ConnectionState, Unit> {
    override fun invoke(state: ConnectionState) {
        // Any state other than OffsetMeasurementValue gives the literal string "null" as the
        // value.
        val model2 = (state as? ConnectionState.OffsetMeasurementValue)?.deviceName.toString()
        fragment.receiverInfoViewModel.addModel(model.modelName.toString(), model2)
    }
}
