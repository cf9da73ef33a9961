package app.ui.handlers

import app.data.DataMessagesCache
import app.helpers.LiveEvent
import app.reading.ReadingForwarder
import app.service.ReadingController
import app.service2.AppComponents
import device.connection.TruPulseConnection
import kotlinx.coroutines.Job
import offset.ToolbarViewModel

class MainActivityViewModel(
    readingService: ReadingController,
    truPulseDeviceConnection: TruPulseConnection,
    dataMessageCache: DataMessagesCache,
    connectionService: AppComponents,
    receiverCommandsManager: ReadingForwarder
) : ToolbarViewModel(readingService, truPulseDeviceConnection, dataMessageCache) {
    /**
     * Null until a job is assigned.
     */
    var job: Job? = null
    val dataMessageCache = dataMessageCache
    /**
     * connectionService and receiverCommandsManager are not passed to the base class, so these
     * properties are the only way to reach them.
     */
    val connectionService = connectionService
    val receiverCommandsManager = receiverCommandsManager
    val exitRequested = LiveEvent<Boolean>()
    /**
     * -1 until a press time is stored.
     */
    var lastPressTime: Long = -1
}
