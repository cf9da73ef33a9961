package app.data.viewmodel

import androidx.lifecycle.y0_2
import app.data.DataMessagesCache

/**
 * Exposes the given DataMessagesCache to whatever obtains this view model.
 */
class DataMessageCacheViewModel(val dataMessageCache: DataMessagesCache) : y0_2()
