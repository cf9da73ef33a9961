/*
 * Click listener that, for index 6, flips the autoStart flag of the stored NTRIP server state and
 * saves the copy. Any other index does nothing.
 */
package listeners

import android.view.View
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState

/** Click listener whose index picks the action; 6 toggles auto-start of the NTRIP status screen's stored state. */
class IndexedClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            6 -> {
                val manager = (target as NtripStatusDifferentialFragment).viewModel.differentialManager
                val state = manager.getServerStateLive(DifferentialServerType.NTRIP).value
                        // Returns without saving when no state is stored or it is not an NTRIP
                        // state; a null autoStart counts as false, so it is saved as true.
                        as? DifferentialState.NtripDifferentialState ?: return
                manager.saveState(DifferentialServerType.NTRIP, state.copy(autoStart = !(state.autoStart ?: false)))
            }
        }
    }
}
