package app.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TabSelectionViewModel : ViewModel() {
    val mutableTab = MutableLiveData<Int>()
    val tab: LiveData<Int> = mutableTab
    /**
     * Starts with tab 0 as its only entry.
     */
    var tabList = arrayListOf(0)
}
