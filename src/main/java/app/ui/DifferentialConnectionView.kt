/*
 * Shows or hides the auto start streaming and static GGA rows inside a given view and passes their
 * clicks on to listeners supplied by the caller. bind must run first because it stores the view
 * that setControlsClickable and setAutoStartChecked look up afterwards.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import com.belredor.eostoolspro.R
import com.belredor.model.differential.DifferentialServerType

import org.koin.core.component.KoinComponent

class DifferentialConnectionView(
    serverType: DifferentialServerType
) : KoinComponent {

            var rootView: View? = null

    class ControlState(val visible: Boolean, @JvmField val clickListener: View.OnClickListener?)

    fun setControlsClickable(clickable: Boolean) {
        rootView?.findViewById<LinearLayout>(R.id.autoStartStreaming)?.isClickable = clickable
        rootView?.findViewById<LinearLayout>(R.id.useStaticGga)?.isClickable = clickable
    }

    /**
     * @param v the containing view
     * @param autoStart the state of the auto start streaming control
     * @param useStaticGga the state of the static GGA control, hidden when null
     *
     */
    fun bind(
        parentFragment: FragmentManager,
        v: View,
        autoStart: ControlState,
        useStaticGga: ControlState?
    ) {
        // Kept so that later calls can find the rows again; until bind sets it,
        // setControlsClickable and setAutoStartChecked do nothing because of their safe calls.
        rootView = v
        v.findViewById<LinearLayout>(R.id.autoStartStreaming).isVisible = autoStart.visible
        if (autoStart.visible) {
            v.findViewById<LinearLayout>(R.id.autoStartStreaming).setOnClickListener {
                autoStart.clickListener?.onClick(it)
            }
        }
        // A null useStaticGga hides the static GGA row, and that row gets a listener only when its
        // state is present and visible.
        v.findViewById<LinearLayout>(R.id.useStaticGga).isVisible =
            useStaticGga?.visible ?: false
        if (useStaticGga != null && useStaticGga.visible) {
            v.findViewById<LinearLayout>(R.id.useStaticGga).setOnClickListener {
                useStaticGga.clickListener?.onClick(it)
            }
        }
    }

    fun setAutoStartChecked(checked: Boolean) {
        rootView?.findViewById<SwitchCompat>(R.id.autoStartStreamingSwitch)?.isChecked =
            checked
    }
}
