package status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.permissions.PermissionProvider

/** Keeps the pages visited on the status screen, so back returns to the previous one. */
class StatusViewModel(val permissionProvider: PermissionProvider) : ViewModel() {
    private val mutablePage = MutableLiveData<Int>()
    val pageLiveData: LiveData<Int> = mutablePage

    private val pages = arrayListOf(0)

    fun setCurrentPage(page: Int) {
        if (pages.last() != page) pages.add(page)
    }

    /** Re-posts the last page visited. */
    fun restore() {
        mutablePage.value = pages.last()
    }

    /** Shows the previous page; true when there is none and the screen may be left. */
    fun goBack(): Boolean {
        if (pages.size <= 1) return true
        pages.removeAt(pages.lastIndex)
        mutablePage.value = pages.last()
        return false
    }
}
