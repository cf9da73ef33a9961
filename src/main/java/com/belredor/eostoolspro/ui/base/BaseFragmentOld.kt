package com.belredor.eostoolspro.ui.base

import androidx.fragment.app.q_2
import androidx.lifecycle.z_2
import app.dialog.Dismissible

/**
 * Fragments of this type always report that they are not dismissible.
 */
abstract class BaseFragmentOld(layout: Int = 0) : q_2(layout), Dismissible, z_2 {
    init {
        initializeFragment(this)
    }

    override fun isDismissible(): Boolean = false
}
