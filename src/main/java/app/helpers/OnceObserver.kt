/*
 * Passes the first change to the wrapped observer, then removes itself from the LiveData so no
 * later change is delivered.
 */
package app.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class OnceObserver(private val liveData: LiveData<Any>, private val observer: Observer<Any>) :
    Observer<Any> {
    override fun onChanged(t: Any) {
        observer.onChanged(t)
        liveData.removeObserver(this)
    }
}
