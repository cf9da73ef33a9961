// Stand-in (service): Firebase Performance, which is not on the class path here. Hands out traces that only
// keep their own start and stop times; nothing is sent anywhere. Not part of the app.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {
    fun newTrace(name: String): Trace = Trace(name)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
