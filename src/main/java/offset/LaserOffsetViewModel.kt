package offset

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache
import kotlinx.coroutines.launch
import app.service.ReadingController
import app.offset.rb.RbOffsetRepository
import device.connection.TruPulseConnection

class LaserOffsetViewModel internal constructor(
    val readingService: ReadingController,
    val truPulseDeviceConnection: TruPulseConnection,
    val dataMessagesCache: DataMessagesCache,
    val laserTraversalSettingsManager: RbOffsetRepository
) : ViewModel() {
    /**
     * Launched in viewModelScope, so it returns at once and the work stops when that scope is
     * cancelled.
     */
    val deviceTraversalData get() = laserTraversalSettingsManager
    val laserConnection get() = truPulseDeviceConnection
    val offsetData get() = laserTraversalSettingsManager
    val connection get() = truPulseDeviceConnection

    suspend fun clearTruPulseDataJob() = dataMessagesCache.emitTruPulseData()

    fun clearTruPulseData() {
        viewModelScope.launch {
            dataMessagesCache.emitTruPulseData()
        }
    }
}
