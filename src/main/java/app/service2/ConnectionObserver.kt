package app.service2

import androidx.lifecycle.Observer

/** Passes each observed value to the handler. */
class ConnectionObserver<T>(private val handler: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = handler(value)
}
