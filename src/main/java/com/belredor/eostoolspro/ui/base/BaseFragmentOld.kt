package com.belredor.eostoolspro.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import app.dialog.Dismissible

/**
 * Fragments of this type always report that they are not dismissible.
 */
abstract class BaseFragmentOld(layout: Int = 0) : Fragment(layout), Dismissible, LifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    override fun isDismissible(): Boolean = false

    /** True when the back press was consumed. */
    open fun onBackPressed(): Boolean = false

    /** Requests [permissions]; the answer comes to onRequestPermissionsResult with [requestCode]. */
    @Suppress("DEPRECATION")
    fun askForPermissions(requestCode: Int, permissions: Array<String>) {
        requestPermissions(permissions, requestCode)
    }
}
