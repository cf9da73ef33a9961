/*
 * Binds the settings home layout, whose root is a SlidingPaneLayout that holds a scrolling
 * settings list and a fragment container for the detail pane. inflate inflates the layout and
 * passes its root to bind. bind casts the root and fills both the binding and its nested Content
 * holder with findViewById lookups on that root. Content groups the list's rows, texts and
 * switches, while the binding itself keeps only the pane, the Content holder and the detail
 * container. Every reference is set once at construction.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentContainerView
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.viewbinding.ViewBinding
import com.belredor.eostoolspro.R

/**
 * Binding for fragment_setting_home: the settings list ([content]) beside the detail pane.
 */
class SettingHomeBinding(
    root: SlidingPaneLayout,
    val slidingPanel: SlidingPaneLayout,
    val content: Content,
    val detailContainer: FragmentContainerView
) : ViewBinding {
    /**
     * When the binding is built through bind, this is the same object as slidingPanel, because
     * bind passes the cast root for both.
     */
    private val rootView: SlidingPaneLayout = root

    /**
     * The return type is narrowed to SlidingPaneLayout, so Kotlin callers get pane methods without
     * casting.
     */
    override fun getRoot(): SlidingPaneLayout = rootView

    /** Views of the settings list inside the content scroll view. */
    class Content(
        val root: ScrollView,
        val receiverInfoAction: LinearLayout,
        val receiverNameText: TextView,
        val connectionStatusText: TextView,
        val serialNumberText: TextView,
        val optionsText: TextView,
        val firmwareText: TextView,
        val bluetoothFirmwareLabel: TextView,
        val bluetoothFirmwareText: TextView,
        val atlasSubscriptionText: TextView,
        val copyReceiverInfoAction: TextView,
        val correctionStatusText: TextView,
        val atlasSubscriptionAction: LinearLayout,
        val atlasSubscriptionDescription: TextView,
        val atlasEndDateDescription: TextView,
        val receiverSubscriptionAction: TextView,
        val unitsAction: LinearLayout,
        val unitsDescription: TextView,
        val coordinatesFormatAction: LinearLayout,
        val coordinatesFormatText: TextView,
        val openAltitudeAction: LinearLayout,
        val altitudeDescription: TextView,
        val orthometricSettings: TextView,
        val openZalbeLorAction: LinearLayout,
        val zalbeLorDescription: TextView,
        val antennaHeightAction: LinearLayout,
        val antennaHeightDescription: TextView,
        val esriAppAction: LinearLayout,
        val esriAppDescription: TextView,
        val autoLaunchEsriAppAction: LinearLayout,
        val autoLaunchEsriSwitch: SwitchCompat,
        val autoStartGnssAction: LinearLayout,
        val autoStartGnssSwitch: SwitchCompat,
        val mockLocationAction: LinearLayout,
        val mockLocationDescription: TextView,
        val mockLocationSwitch: SwitchCompat,
        val tcpServerAction: LinearLayout,
        val statusLabel: TextView,
        val gnssStatusLabel: TextView,
        val extraText: TextView,
        val languagesAction: LinearLayout,
        val languageDescription: TextView,
        val alarmsAction: TextView,
        val appPermissionsAction: TextView,
        val aboutAction: TextView
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingHomeBinding {
            // The inflater uses parent only for layout params and never attaches the root;
            // attaching is done below, so bind runs on the same root either way.
            val root = inflater.inflate(R.layout.fragment_setting_home, parent, false)
            // parent is nullable here. With a null parent and attachToParent true, the safe call
            // skips addView, so the root is returned unattached without an error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        // findViewById matches the root itself or any descendant with the ID. The view type each
        // call returns is inferred from the Content or constructor parameter it fills.
        @JvmStatic
        fun bind(rootView: View): SettingHomeBinding {
            // A root that is not a SlidingPaneLayout throws ClassCastException here, before any
            // lookup.
            val root = rootView as SlidingPaneLayout
            // Arguments are positional and must follow Content's parameter order. Many neighbours
            // share a type, such as receiverNameText and connectionStatusText, which are both
            // TextView, so swapping two IDs still compiles and binds each field to the other view.
            // R.id.content fills Content.root. R.id.detail_container is looked up on the pane root
            // rather than inside content and fills detailContainer.
            return SettingHomeBinding(
                root,
                root,
                Content(
                    root.findViewById(R.id.content),
                    root.findViewById(R.id.receiverInfoAction),
                    root.findViewById(R.id.receiverNameText),
                    root.findViewById(R.id.connectionStatusText),
                    root.findViewById(R.id.serialNumberText),
                    root.findViewById(R.id.optionsText),
                    root.findViewById(R.id.firmwareText),
                    root.findViewById(R.id.bluetoothFirmwareLabel),
                    root.findViewById(R.id.bluetoothFirmwareText),
                    root.findViewById(R.id.atlasSubscriptionText),
                    root.findViewById(R.id.copyReceiverInfoAction),
                    root.findViewById(R.id.correctionStatusText),
                    root.findViewById(R.id.atlasSubscriptionAction),
                    root.findViewById(R.id.atlasSubscriptionDescription),
                    root.findViewById(R.id.atlasEndDateDescription),
                    root.findViewById(R.id.receiverSubscriptionAction),
                    root.findViewById(R.id.unitsAction),
                    root.findViewById(R.id.unitsDescription),
                    root.findViewById(R.id.coordinatesFormatAction),
                    root.findViewById(R.id.coordinatesFormatText),
                    root.findViewById(R.id.openAltitudeAction),
                    root.findViewById(R.id.altitudeDescription),
                    root.findViewById(R.id.orthometricSettings),
                    root.findViewById(R.id.openZalbeLorAction),
                    root.findViewById(R.id.zalbeLorDescription),
                    root.findViewById(R.id.antennaHeightAction),
                    root.findViewById(R.id.antennaHeightDescription),
                    root.findViewById(R.id.esriAppAction),
                    root.findViewById(R.id.esriAppDescription),
                    root.findViewById(R.id.autoLaunchEsriAppAction),
                    root.findViewById(R.id.autoLaunchEsriSwitch),
                    root.findViewById(R.id.autoStartGnssAction),
                    root.findViewById(R.id.autoStartGnssSwitch),
                    root.findViewById(R.id.mockLocationAction),
                    root.findViewById(R.id.mockLocationDescription),
                    root.findViewById(R.id.mockLocationSwitch),
                    root.findViewById(R.id.tcpServerAction),
                    root.findViewById(R.id.statusLabel),
                    root.findViewById(R.id.gnssStatusLabel),
                    root.findViewById(R.id.extraText),
                    root.findViewById(R.id.languagesAction),
                    root.findViewById(R.id.languageDescription),
                    root.findViewById(R.id.alarmsAction),
                    root.findViewById(R.id.appPermissionsAction),
                    root.findViewById(R.id.aboutAction)
                ),
                root.findViewById(R.id.detail_container)
            )
        }
    }
}
