package com.belredor.eostoolspro.ui.home

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Reports the soft keyboard as shown when it covers more than a quarter of the fragment's view.
 */
class LayoutChangeListener(private val fragment: HomeFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val root = fragment.view?.rootView ?: return
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val shown = root.height - visible.bottom > root.height / 4
        val state = fragment.getMainActivityViewModel().keyboardViewStateRepository.stateLiveData
        if (state.value != shown) state.value = shown
    }
}
