package helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.helpers.OnceObserver

/** Delivers the next value to [observer] once, then stops observing. */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<in T>) {
    val liveData = this as LiveData<Any>
    liveData.observe(owner, OnceObserver(liveData, observer as Observer<Any>))
}
