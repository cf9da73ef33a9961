package radiostatus

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.gnss.DifferentialManager
import com.belredor.model.differential.DifferentialServerType
import differential.state.DifferentialState

/** View model of the radio status screen; connection is the differential manager. */
class RadioStatusViewModel(val connection: DifferentialManager) : ViewModel() {

    val connectionStateLiveData: LiveData<DifferentialState> =
        connection.getServerStateLive(DifferentialServerType.RADIO)
}
