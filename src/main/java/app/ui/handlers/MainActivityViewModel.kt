/*
 * Holds the main activity's back-press and exit state on top of ToolbarViewModel, which receives
 * three of the five injected services; the other two are kept as public properties.
 */
package app.ui.handlers

import app.data.DataMessagesCache
import androidx.lifecycle.MutableLiveData
import app.helpers.FlagEvent
import app.helpers.SingleLiveEvent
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
    var exitJob: Job? = null
    val connectionService = connectionService
    val receiverCommandsManager = receiverCommandsManager
    /**
     * Set to true by BackPressedSuspend.
     */
    val exitRequested = SingleLiveEvent<Boolean>()
    /** BoolFlag(true) asks for the exit confirmation, BoolFlag(false) for ordinary back navigation. */
    val backPressEvents = MutableLiveData<FlagEvent>()
    /**
     * Starts at -1 until a back-press time has been recorded.
     */
    var lastBackPressTime: Long = -1
}
