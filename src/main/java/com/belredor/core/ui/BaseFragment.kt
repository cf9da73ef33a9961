package com.belredor.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.z_2
import w3.a_2

abstract class BaseFragment<V : a_2>(save_state: Boolean = true) : Fragment(), z_2 {
    var binding: V? = null

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    init {
        i0.a(this)
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): V

    /**
     * Final so subclasses supply only createBinding; binding is assigned before its root is
     * returned.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater, container)
        return this.binding!!.root
    }

    final override fun onDestroyView() {
        // Binding is null outside onCreateView..onDestroyView, so read it only while the view
        // exists.
        binding = null
        super.onDestroyView()
    }
}
