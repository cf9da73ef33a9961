// Stand-in (service): a Firebase Performance trace (see ../FirebasePerformance.kt). Not part of the app.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    var startNanos = 0L
        private set
    var stopNanos = 0L
        private set

    fun start() {
        startNanos = System.nanoTime()
    }

    fun stop() {
        stopNanos = System.nanoTime()
    }
}
