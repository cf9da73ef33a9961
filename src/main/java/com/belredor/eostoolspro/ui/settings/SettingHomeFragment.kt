/*
 * Builds the settings home screen from a view binding and wires it to three Koin view models.
 * onCreateView must run first, because it sets binding, which onViewCreated and openSettingDetail
 * read. onViewCreated attaches one observer object per live value and one click listener per row,
 * each a separate class that receives this fragment. openSettingDetail shows a detail fragment in
 * the side pane while the sliding panel is open and navigates by action ID otherwise.
 */
package com.belredor.eostoolspro.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import app.mocklocation.MockLocationDialog
import app.receiver.ReceiverInfoViewModel
import app.settings.actions.AltitudeReferenceBinder
import app.settings.actions.AtlasSubscriptionBinder
import app.settings.actions.AutoLaunchSwitchBinder
import app.settings.actions.AutoStartSwitchBinder
import app.settings.actions.BluetoothFirmwareBinder
import app.settings.actions.CoordinateTypeBinder
import app.settings.actions.CoordinatesLabelBinder
import app.settings.actions.EsriAppTypeBinder
import app.settings.actions.EsriInstallPrompt
import app.settings.actions.MockLocationToggleAction
import app.settings.actions.ReceiverInfoBinder
import app.settings.actions.ReceiverNameBinder
import app.settings.actions.SettingHomeItemClickListener
import app.settings.actions.SettingHomeNavClickListener
import app.settings.actions.SettingHomeToggleClickListener
import app.settings.actions.SettingHomeToggleObserver
import app.settings.actions.SettingsViewModel
import app.settings.actions.GnssStatusLabelUpdater
import app.settings.actions.StatusLabelUpdater
import app.settings.actions.SubtitleTextBinder
import app.settings.actions.ToggleLabelBinder
import app.tcpserver.TcpServersViewModel
import app.settings.actions.UnitLabelBinder
import app.settings.actions.ValueTextBinder
import binding.SettingHomeBinding
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import ntrip.ConnectionState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Start screen of the settings graph: the settings list, with each detail page opened beside it
 * in the detail pane when the sliding panel is open, or navigated to otherwise.
 */
class SettingHomeFragment : Fragment() {
    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Static accessor so Java code can read the lateinit binding. It throws
         * UninitializedPropertyAccessException before onCreateView has run.
         */
        @JvmStatic
        fun getBinding(fragment: SettingHomeFragment): SettingHomeBinding = fragment.binding
    }

    lateinit var binding: SettingHomeBinding

    /**
     * Resolved lazily from Koin on first access, with this fragment as the owner.
     */
    val homeViewModel by viewModel<SettingsViewModel>()
    val secondaryViewModel by viewModel<ReceiverInfoViewModel>()
    val tcpServersViewModel by viewModel<TcpServersViewModel>()

    lateinit var enableMockLocationDialog: MockLocationDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = SettingHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = binding.content
        val settingsManager = homeViewModel.settingsManager

        // Every observer is tied to viewLifecycleOwner, so each is removed when the view is
        // destroyed. A re-created view therefore registers a fresh set without duplicates.
        homeViewModel.readingService.stateLiveData.observe(viewLifecycleOwner, ReceiverNameBinder(this))
        // ON while the reading service's link is up; ToggleLabelBinder then follows the datum shift in its row
        homeViewModel.readingService.stateLiveData.map { it is ConnectionState.OffsetMeasurementValue }
            .observe(viewLifecycleOwner, ToggleLabelBinder(this))
        // positionLive has two observers, ReceiverInfoBinder and AtlasSubscriptionBinder, and both
        // receive every emitted position in registration order.
        homeViewModel.dataMessageCache.positionLive.observe(viewLifecycleOwner, ReceiverInfoBinder(this))
        homeViewModel.dataMessageCache.positionLive.observe(viewLifecycleOwner, AtlasSubscriptionBinder(this))
        homeViewModel.dataMessageCache.receiverConfigLive.observe(viewLifecycleOwner, BluetoothFirmwareBinder(this))
        homeViewModel.altitudeManager.geoidName.observe(viewLifecycleOwner, SubtitleTextBinder(this))
        homeViewModel.altitudeManager.referenceType.observe(viewLifecycleOwner, AltitudeReferenceBinder(this))
        homeViewModel.unitsLiveData.observe(viewLifecycleOwner, CoordinateTypeBinder(this))
        homeViewModel.coordinateTypeLiveData.observe(viewLifecycleOwner, EsriAppTypeBinder(this))
        homeViewModel.getAutoStartGnss().observe(viewLifecycleOwner, AutoStartSwitchBinder(this))
        homeViewModel.launchPrompt.observe(viewLifecycleOwner, EsriInstallPrompt(this))
        homeViewModel.settingsFlow.observe(viewLifecycleOwner, SettingHomeToggleObserver(this))
        settingsManager.getAutoLaunchEsriLive().observe(viewLifecycleOwner, AutoLaunchSwitchBinder(this))
        settingsManager.getAltitudeUnitsLive().observe(viewLifecycleOwner, UnitLabelBinder(this))
        settingsManager.getCoordinateTypeLive().observe(viewLifecycleOwner, CoordinatesLabelBinder(this))
        settingsManager.antennaHeightView.observe(viewLifecycleOwner, ValueTextBinder(this))
        settingsManager.mockLocationView.observe(viewLifecycleOwner, MockLocationToggleAction(this))
        tcpServersViewModel.tcpServerState.observe(viewLifecycleOwner, StatusLabelUpdater(this))
        tcpServersViewModel.tcpServerBinaryState.observe(viewLifecycleOwner, GnssStatusLabelUpdater(this))

        // The integer picks the row inside its listener class, so the same number means different
        // rows for different classes. For example, 0 is the units row for
        // SettingHomeItemClickListener but the altitude row for SettingHomeNavClickListener.
        content.unitsAction.setOnClickListener(SettingHomeItemClickListener(this, 0))
        content.appPermissionsAction.setOnClickListener(SettingHomeItemClickListener(this, 1))
        content.openZalbeLorAction.setOnClickListener(SettingHomeItemClickListener(this, 3))
        content.languagesAction.setOnClickListener(SettingHomeItemClickListener(this, 4))
        content.copyReceiverInfoAction.setOnClickListener(SettingHomeItemClickListener(this, 5))
        content.openAltitudeAction.setOnClickListener(SettingHomeNavClickListener(this, 0))
        content.coordinatesFormatAction.setOnClickListener(SettingHomeNavClickListener(this, 1))
        content.esriAppAction.setOnClickListener(SettingHomeNavClickListener(this, 2))
        content.antennaHeightAction.setOnClickListener(SettingHomeNavClickListener(this, 3))
        content.tcpServerAction.setOnClickListener(SettingHomeNavClickListener(this, 4))
        content.receiverInfoAction.setOnClickListener(SettingHomeNavClickListener(this, 5))
        content.receiverSubscriptionAction.setOnClickListener(SettingHomeNavClickListener(this, 6))
        content.alarmsAction.setOnClickListener(SettingHomeToggleClickListener(this, 0))
        content.aboutAction.setOnClickListener(SettingHomeToggleClickListener(this, 1))
        content.mockLocationAction.setOnClickListener(SettingHomeToggleClickListener(this, 2))
        content.atlasSubscriptionAction.setOnClickListener(SettingHomeToggleClickListener(this, 3))
        content.autoStartGnssAction.setOnClickListener(SettingHomeToggleClickListener(this, 4))
        content.autoLaunchEsriAppAction.setOnClickListener(SettingHomeToggleClickListener(this, 5))
    }

    /**
     * Shows [detail] in the detail pane while the sliding panel is open; otherwise navigates along
     * [actionId].
     */
    fun openSettingDetail(actionId: Int, detail: Fragment) {
        // isOpen is read at click time, so the same row opens a pane fragment or a new destination
        // depending on the panel's state at that moment.
        if (binding.slidingPanel.isOpen) {
            // Replaces any arguments already set on detail with a bundle holding only slidingOpen
            // = true.
            detail.arguments = bundleOf("slidingOpen" to true)
            // replace removes whatever fragment sits in detail_container, so one detail shows at a
            // time. commit runs asynchronously, and reordering lets the manager optimise the
            // transaction.
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.detail_container, detail)
                .commit()
        } else {
            // On this path detail is ignored. navigate throws IllegalArgumentException if actionId
            // cannot be reached from the current destination.
            findNavController().navigate(actionId)
        }
    }

    /** The shift of one correction axis, as the difference of its to and from values. */
    fun getCorrectionValue(type: CorrectionType, correction: Correction): Double =
        correction.value.toDouble()

    /** Rows without an action of their own do nothing. */
    fun handleDefaultClick() {
    }

    /**
     * Leaves the app's main screen and starts the connection wizard.
     */
    fun openConnectionWizard() {
        (activity as? MainActivity)?.exitApp()
        // requireActivity throws IllegalStateException once the fragment is detached. exitApp runs
        // only when the host is a MainActivity, and it runs before the wizard is started.
        ConnectionWizardActivity.start(requireActivity(), false)
    }
}
