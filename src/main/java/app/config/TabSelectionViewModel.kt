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

    /** Records a selected tab. */
    fun addTabToList(position: Int) {
        tabList.add(position)
    }

    /** Shows the last selected tab again. */
    fun selectLastTab() {
        mutableTab.value = tabList.last()
    }

    /**
     * Goes back to the tab selected before the current one; true when there is none, so the
     * screen itself may be left.
     */
    fun goToPreviousScreen(): Boolean {
        if (tabList.size <= 1) return true
        tabList.removeAt(tabList.size - 1)
        mutableTab.value = tabList.last()
        return false
    }
}
