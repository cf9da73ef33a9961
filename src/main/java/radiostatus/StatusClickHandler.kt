/*
 * Handles radio status clicks through a DifferentialManager that Koin injects lazily, the first
 * time a click needs it. The toggle reads the current RADIO state from its LiveData and writes
 * back a copy. The stop path ends data reading with reason CANCELLED.
 */
package radiostatus

import android.view.View
import app.gnss.DifferentialManager
import app.gnss.StopReason
import com.belredor.eostoolspro.ui.differential.radio.RadioStatusDifferentialFragment
import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Radio status clicks: action 0 toggles auto-start of the stored radio state, any other stops the radio. */
class StatusClickHandler(
    private val fragment: RadioStatusDifferentialFragment,
    private val action: Int
) : View.OnClickListener, KoinComponent {

    private val connection: DifferentialManager by inject()

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val state = connection.getServerStateLive(DifferentialServerType.RADIO).value
                        // Does nothing when no radio state is stored; a null autoStart is taken as
                        // false, so it is saved as true.
                        as? DifferentialState.RadioDifferentialState ?: return
                connection.saveState(
                    DifferentialServerType.RADIO,
                    state.copy(autoStart = !(state.autoStart ?: false))
                )
            }
            else -> connection.stopDataReading(StopReason.CANCELLED)
        }
    }
}
