/*
 * Base for fragments whose view binding lives only between onCreateView and onDestroyView.
 * Subclasses supply createBinding, onCreateView stores its result and returns its root, and
 * onDestroyView drops it before calling the superclass.
 */
package com.belredor.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<V : ViewBinding>(save_state: Boolean = true) : Fragment(), LifecycleObserver {
    private var viewBinding: V? = null

    /** The view's binding; read it only while the view exists. */
    val binding: V get() = viewBinding!!

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    init {
        // The fragment registers itself with its own lifecycle when constructed.
        lifecycle.addObserver(this)
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): V

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = createBinding(inflater, container)
        return this.binding!!.root
    }

    final override fun onDestroyView() {
        // After this, reading binding throws a NullPointerException until a new view is created.
        viewBinding = null
        super.onDestroyView()
    }
}
