/*
 * Timer task that stops data reading with UNKNOWN_STATE when the NTRIP state still has no
 * mount-point list after the delay set by onCorrectionStarted.
 */
package app.gnss

import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState
import java.util.TimerTask

class MountPointCheckTask(private val manager: DifferentialManager) : TimerTask() {
    override fun run() {
        manager.getServerStateLive(DifferentialServerType.NTRIP).value?.let { state ->
            if ((state as DifferentialState.NtripDifferentialState).listOfMountPoints == null) {
                manager.stopDataReading(StopReason.UNKNOWN_STATE)
            }
        }
    }
}
