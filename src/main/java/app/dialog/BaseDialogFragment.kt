/*
 * Base for dialogs whose content comes from a layout resource and whose size follows a LayoutType.
 * The type travels in the arguments Bundle under "layout_type": setLayoutType writes it, and
 * onCreate reads it into layoutType and picks the fullscreen style. onCreateView inflates
 * getLayoutId into contentView_, and onResume resizes that view from the screen size. Subclasses
 * supply getLayoutId and may override onContentReady, which runs once the view exists.
 */
package app.dialog

import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.belredor.eostoolspro.R

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * onCreate overwrites this from the arguments, so set the type through setLayoutType instead.
     */
    @JvmField
    var layoutType: LayoutType = LayoutType.Wrap

    @Suppress("DEPRECATION")
    fun getScreenSize(): Point {
        // The size stays (0, 0) when the fragment has no activity, which makes the Wrap and Match
        // widths zero.
        val size = Point()
        val windowService = activity
        val windowManager = windowService?.windowManager
        val display: Display? = windowManager?.defaultDisplay
        display?.getSize(size)
        return size
    }

    fun setLayoutType(layoutType: LayoutType) {
        // Must run before onCreate to take effect; a missing Bundle is created so the value has
        // somewhere to go.
        if (arguments == null) arguments = Bundle()
        arguments?.putSerializable("layout_type", layoutType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val t = arguments?.getSerializable("layout_type")
        // A missing or wrongly typed value falls back to Wrap.
        var layoutType = t as? LayoutType
        layoutType = layoutType ?: LayoutType.Wrap
        this.layoutType = layoutType

        if (layoutType == LayoutType.FullScreen) {
            setStyle(STYLE_NORMAL, R.style.AlertDialogCustom_Fullscreen)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("AlertDialogFragment", "onCreateView")
        return if (getLayoutId() > 0) {
            contentView_ = inflater.inflate(getLayoutId(), container, false)
            contentView_
        } else {
            null
        }
    }

    var contentView_: View? = null

    final override fun onResume() {
        super.onResume()

        Log.d("AlertDialogFragment", "onResume")

        // Nothing is resized when getLayoutId gave no view or the view has no layout params yet.
        contentView_?.let {
            val params = it.layoutParams
            if (params != null) {
                when (layoutType) {
                    LayoutType.Wrap -> {
                        // For example, a 1080-pixel-wide screen gives a width of 972 pixels.
                        params.width = (getScreenSize().x * 0.9).toInt()
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT
                    }
                    LayoutType.Match -> {
                        params.width = (getScreenSize().x * 0.9).toInt()
                        params.height = (getScreenSize().y * 0.9).toInt()
                    }
                    LayoutType.FullScreen -> {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                contentView_?.layoutParams = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("AlertDialogFragment", "onViewCreated")
        onContentReady()
    }

    open fun onContentReady() {

    }

    // Layout resource for the dialog content; zero or less means no content view.
    abstract fun getLayoutId(): Int

    enum class LayoutType {
        Wrap,

        Match,

        FullScreen
    }
}
