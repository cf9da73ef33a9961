package app.ui.altitude

import android.view.View
import android.view.ViewGroup

/**
 * Sizes the country dialog to the given width and keeps the list within half of the screen height;
 * the list's first layout params are kept in layoutParams.
 */
class CountryListLayoutListener(
    private val layoutParams: ArrayList<ViewGroup.LayoutParams?>,
    private val screenHeight: Int,
    private val dialog: CountryListDialog,
    private val width: Int
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (layoutParams.isEmpty()) layoutParams.add(v.layoutParams)
        if (v.height > screenHeight / 2) {
            v.layoutParams = v.layoutParams.apply { height = screenHeight / 2 }
        }
        dialog.dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
