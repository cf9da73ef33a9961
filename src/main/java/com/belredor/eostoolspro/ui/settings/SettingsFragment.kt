/*
 * Builds the main settings screen. onViewCreated fills the static labels and attaches LiveData
 * observers from four view models to keep each row up to date. It also wires each row's click to a
 * listener object built from this fragment and an integer code. The fragment also serves as
 * InputValueDialog.InputValueCallback and SelectItemDialog2.SelectionListener, and in those
 * callbacks an integer whatChanged picks the action: save a setting, update a port label, or
 * choose input filters. Views are found through an id-keyed cache that onViewCreated clears for
 * each new view hierarchy.
 */
package com.belredor.eostoolspro.ui.settings

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.settings.CoordinateType
import com.belredor.model.settings.UnitType
import coordinates.CoordinateViewModel
import app.dialog3.InputValueDialog
import app.dialog3.SelectItemDialog2
import filters.NumericInputFilter
import app.preferences.LanguageOption
import app.esri.MapApp
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings.actions.AntennaHeightViewBinder
import app.settings.actions.AutoLaunchSwitchViewBinder
import app.settings.actions.AutoStartSwitchViewBinder
import app.settings.actions.BinaryRawDataCommandsResultAction
import app.settings.actions.BtDeviceNameBinder
import app.settings.actions.ConnectionWizardLauncher
import app.settings.actions.CoordinatesFormatBinder
import app.settings.actions.EsriAppBinder
import app.settings.actions.EsriInstallPrompt2
import app.settings.actions.LanguageDescriptionBinder
import app.settings.actions.PositionInfoBinder
import app.settings.actions.RawDataTcpServerBinder
import app.settings.actions.ReplaceDeviceLocationSwitchUpdater
import app.settings.actions.SettingsItemClickListener as SettingsClickListener
import app.settings.actions.SettingsDialogClickListener
import app.settings.actions.SettingsClickListener as SettingsItemClickListener
import preferences.SettingsResultCallback
import app.settings.actions.SettingsToggleClickListener
import app.settings.actions.SettingsViewModel
import app.settings.actions.TcpServerStatusUpdater
import app.settings.actions.UnitsLabelUpdater
import app.tcpserver.TcpServersViewModel
import app.settings.units.UnitSettingsViewModel
import java.util.Calendar

/**
 * The integer codes passed to the click listeners and received as whatChanged are plain literals,
 * so a code must match in both places to reach the intended branch.
 */
class SettingsFragment : Fragment(), InputValueDialog.InputValueCallback, SelectItemDialog2.SelectionListener {
    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * Holds only views of the current view hierarchy. A view from an earlier hierarchy would be a
     * detached stale widget, which is why onViewCreated clears this map.
     */
    private val cachedViews: MutableMap<Int, View> = linkedMapOf()

    /**
     * The Koin viewModel delegates create each view model on first access and scope it to this
     * fragment.
     */
    val settingsViewModel by viewModel<SettingsViewModel>()
    val unitViewModel by viewModel<UnitSettingsViewModel>()
    val gnssViewModel by viewModel<TcpServersViewModel>()
    val coordinateViewModel by viewModel<CoordinateViewModel>()

    /**
     * Activity result launcher, registered while the fragment is constructed.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultCallback(0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_settings, container, false)

    /**
     * Only code 0 saves a setting. Codes 1 and 5 just show the confirmed text in a port row's
     * description, and any other code is ignored.
     */
    override fun onValueConfirmed(value: String, whatChanged: Int) {
        when (whatChanged) {
            // Input that does not parse falls back to zero. For example, "1.8" stores 1.8f, while
            // "" or "abc" stores 0f.
            0 -> settingsViewModel.settingsManager.setAntennaHeight(
                value.toFloatOrNull() ?: 0f
            )
            // The !! throws if the fragment has no view yet or the layout lacks this row.
            1 -> getCachedView(R.id.tcpServerPort)!!
                .findViewById<TextView>(R.id.actionDescription)
                .text = value
            5 -> getCachedView(
                R.id.rawDataTcpServerPort
            )!!
                .findViewById<TextView>(R.id.actionDescription)
                .text = value
        }
    }

    /**
     * Codes 1 and 5, the two port rows, get a NumericInputFilter. Every other code gets an empty
     * array, which applies no filtering.
     */
    override fun createFilters(whatChanged: Int): Array<InputFilter> = when (whatChanged) {
        1 -> arrayOf(
            NumericInputFilter()
        )
        5 -> arrayOf(
            NumericInputFilter()
        )
        else -> arrayOf()
    }

    /**
     * In picture-in-picture mode, both the scrolling content and the host toolbar are hidden and
     * then restored afterwards. The cast assumes the host is MainActivity, and any other host
     * throws ClassCastException.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) = when (isInPictureInPictureMode) {
        true -> {
            val toolbar = (activity as MainActivity).getToolbar()
            (getCachedView(R.id.contentScroll) as ScrollView).visibility = View.GONE
            toolbar.visibility = View.GONE
        }
        else -> {
            val toolbar = (activity as MainActivity).getToolbar()
            (getCachedView(R.id.contentScroll) as ScrollView).visibility = View.VISIBLE
            toolbar.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clearing first makes getCachedView look up views in this newly created hierarchy.
        cachedViews.clear()
        // The version text is a fixed literal and is not read from the package.
        view.findViewById<TextView>(R.id.appNameAndVersion).text = resources.getString(
            R.string.app_name_and_version_template,
            getString(R.string.app_name),
            "2.0.0(2393)"
        )
        // The imports swap the aliases, so SettingsItemClickListener here is
        // app.settings.actions.SettingsClickListener and SettingsClickListener is
        // SettingsItemClickListener. Both names are used below with different argument lists.
        view.findViewById<TextView>(R.id.eosUrl).setOnClickListener(SettingsItemClickListener(view, this))
        // Every observer is tied to viewLifecycleOwner, so it stops when this view is destroyed
        // and does not pile up across view recreations.
        settingsViewModel.readingService.stateLiveData.observe(
            viewLifecycleOwner,
            BtDeviceNameBinder(view)
        )
        settingsViewModel.dataMessageCache.positionData().observe(
            viewLifecycleOwner,
            PositionInfoBinder(view)
        )
        view.findViewById<TextView>(R.id.btDeviceChangeButton).setOnClickListener(
            SettingsClickListener(this, 2)
        )
        view.findViewById<TextView>(R.id.openZalbeLorAction)
            .setOnClickListener(SettingsDialogClickListener(this, 1))
        view.findViewById<TextView>(R.id.openAltitudeAction)
            .setOnClickListener(SettingsClickListener(this, 1))
        settingsViewModel.getAutoStartGnss().observe(
            viewLifecycleOwner,
            AutoStartSwitchViewBinder(view)
        )
        view.findViewById<LinearLayout>(R.id.autoStartGnssAction)
            .setOnClickListener(SettingsToggleClickListener(this, 0))

        settingsViewModel.settingsManager.mockLocationView.observe(
            viewLifecycleOwner,
            ReplaceDeviceLocationSwitchUpdater(view)
        )
        view.findViewById<ConstraintLayout>(R.id.replaceDeviceLocationAction)
            .setOnClickListener(
                SettingsDialogClickListener(this, 2)
            )
        unitViewModel.settingsManager.getAltitudeUnitsLive().observe(
            viewLifecycleOwner,
            UnitsLabelUpdater(view, this)
        )
        view.findViewById<LinearLayout>(R.id.unitsAction)
            .setOnClickListener(SettingsDialogClickListener(this, 4))
        settingsViewModel.settingsManager.antennaHeightView.observe(
            viewLifecycleOwner,
            AntennaHeightViewBinder(view)
        )
        view.findViewById<LinearLayout>(R.id.antennaHeightAction)
            .setOnClickListener(SettingsClickListener(this, 5))

        coordinateViewModel.settingsManager.getCoordinateTypeLive().observe(
            viewLifecycleOwner,
            CoordinatesFormatBinder(view)
        )
        view.findViewById<LinearLayout>(R.id.coordinatesFormatAction)
            .setOnClickListener(SettingsDialogClickListener(this, 0))
        // The hostname and port rows share a layout that has actionTitle and actionDescription
        // children. Here only the titles are set, while onValueConfirmed and the state observers
        // fill in the descriptions.
        view.findViewById<View>(R.id.tcpServerHostname).findViewById<TextView>(
            R.id.actionTitle
        ).text = view.context.getString(R.string.hostname_label)
        view.findViewById<View>(R.id.tcpServerPort).findViewById<TextView>(
            R.id.actionTitle
        ).text = view.context.getString(R.string.tcp_port_label)
        // This listener gets both this fragment and the root view, while the raw-data server row
        // below uses the same listener with code 0 instead of 1.
        gnssViewModel.tcpServerState.observe(viewLifecycleOwner, TcpServerStatusUpdater(view, this))
        view.findViewById<LinearLayout>(R.id.tcpServerAction).setOnClickListener(
            SettingsItemClickListener(this, view, 1)
        )
        view.findViewById<View>(R.id.tcpServerPort)
            .setOnClickListener(SettingsDialogClickListener(this, 5))
        view.findViewById<View>(R.id.rawDataTcpServerHostname).findViewById<TextView>(
            R.id.actionTitle
        ).text = view.context.getString(R.string.hostname_label)
        view.findViewById<View>(R.id.rawDataTcpServerPort).findViewById<TextView>(
            R.id.actionTitle
        ).text = view.context.getString(R.string.tcp_port_label)
        gnssViewModel.tcpServerBinaryState.observe(
            viewLifecycleOwner,
            RawDataTcpServerBinder(view, this)
        )
        view.findViewById<LinearLayout>(R.id.rawDataTcpServerAction).setOnClickListener(
            SettingsItemClickListener(this, view, 0)
        )
        view.findViewById<View>(R.id.rawDataTcpServerPort).setOnClickListener(
            SettingsDialogClickListener(
                this,
                3
            )
        )

        // Results of sending commands are reported through this fragment, not through a single row
        // view.
        gnssViewModel.sendingResult.observe(
            viewLifecycleOwner,
            BinaryRawDataCommandsResultAction(this)
        )

        settingsViewModel.coordinateTypeLiveData.observe(
            viewLifecycleOwner,
            EsriAppBinder(view)
        )
        view.findViewById<LinearLayout>(R.id.esriAppAction)
            .setOnClickListener(SettingsClickListener(this, 0))

        settingsViewModel.settingsManager.getAutoLaunchEsriLive().observe(
            viewLifecycleOwner,
            AutoLaunchSwitchViewBinder(view)
        )
        view.findViewById<LinearLayout>(R.id.autoLaunchEsriAppAction).setOnClickListener(
            SettingsToggleClickListener(this, 1)
        )
        settingsViewModel.launchPrompt.observe(viewLifecycleOwner, EsriInstallPrompt2(this))
        (getCachedView(R.id.setting_pip) as ConstraintLayout).setOnClickListener(
            SettingsClickListener(this, 3)
        )
        (getCachedView(R.id.copyrightMessage) as TextView).text = String.format(
            getString(
                R.string.copyright_message,
            ),
            Calendar.getInstance().get(Calendar.YEAR)
        )
        settingsViewModel.unitsLiveData.observe(viewLifecycleOwner, LanguageDescriptionBinder(this))
        (getCachedView(R.id.languagesAction) as LinearLayout).setOnClickListener(
            SettingsClickListener(this, 4)
        )

        // This observer gets the fragment itself, so it can start screens or dialogs outside this
        // view.
        settingsViewModel.settingsFlow.observe(viewLifecycleOwner, ConnectionWizardLauncher(this))
    }

    /**
     * arrayPos indexes the enum's values() array in declaration order, so the list shown to the
     * user must have the same order. For example, code 2 with arrayPos 1 picks the second declared
     * UnitType. A position past the end throws ArrayIndexOutOfBoundsException.
     */
    override fun onItemSelected(whatChanged: Int, arrayPos: Int) = when (whatChanged) {
        2 -> unitViewModel.settingsManager.setAltitudeUnits(UnitType.values()[arrayPos])
        3 -> coordinateViewModel.setCoordinateType(CoordinateType.values()[arrayPos])
        4 -> settingsViewModel.setCoordinateType(MapApp.values()[arrayPos])
        5 -> settingsViewModel.setLanguage(LanguageOption.values()[arrayPos])
        else -> {
        }
    }

    /**
     * Returns null before onCreateView has run or after the view is destroyed. Null results are
     * not cached, so a later call looks the view up again.
     */
    private fun getCachedView(resId: Int): View? = cachedViews[resId]
        ?: view?.findViewById<View?>(resId)?.also { cachedViews[resId] = it }

}
