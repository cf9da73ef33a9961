/*
 * Exposes a DataMessagesCache, passed in at construction, through an Android ViewModel.
 */
package app.data.viewmodel

import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache

class DataMessageCacheViewModel(val dataMessageCache: DataMessagesCache) : ViewModel()
