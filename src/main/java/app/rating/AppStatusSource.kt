package app.rating

import androidx.lifecycle.LiveData

interface AppStatusSource {
    /**
     * Returns a reading on demand, separate from the observable value returned by getStatus.
     */
    fun isEnabled(): Boolean
    fun refresh()
    fun getStatus(): LiveData<Boolean>

    /** Nothing to release: the status LiveData stops together with its observers. */
    fun unregister() {}
}
