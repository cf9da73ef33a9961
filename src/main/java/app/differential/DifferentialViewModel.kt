package app.differential

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.gnss.DifferentialManager
import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState

/** View model of the DIP and radio setup screens; connection is the differential manager. */
class DifferentialViewModel(val connection: DifferentialManager) : ViewModel() {

    val diffState: LiveData<DifferentialState> = connection.getServerStateLive(DifferentialServerType.DIP)

    fun getManager(): DifferentialManager = connection

    fun getRadioState(): LiveData<DifferentialState> = connection.getServerStateLive(DifferentialServerType.RADIO)

    fun connect(serverType: DifferentialServerType, bundle: Bundle, autoStart: Boolean) =
        connection.connectToServer(serverType, bundle, autoStart)

    /** Saves the stored DIP state as changed by update. */
    fun setDipState(update: (DifferentialState.DipDifferentialState) -> DifferentialState.DipDifferentialState) {
        val state = diffState.value as? DifferentialState.DipDifferentialState ?: DifferentialState.DipDifferentialState()
        connection.saveState(DifferentialServerType.DIP, update(state))
    }
}
