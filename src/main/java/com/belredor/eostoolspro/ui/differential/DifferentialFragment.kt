/*
 * Hosts the differential correction screen: a server type spinner in the header panel, a nested
 * navigation host that shows one configuration screen per server type, and profile dialogs
 * inherited from the profile base fragment. Every change goes through the OffsetViewModel returned
 * by getProfileManager and its differentialManager. Choosing a saved profile stops the service,
 * saves that profile's client state, sets the server type, moves the spinner and navigates to the
 * matching screen. LiveData observers keep the spinner, the navigation and the template container
 * in step with the view model. Saving works the other way, building a DifferentialProfile from the
 * current server state.
 */
package com.belredor.eostoolspro.ui.differential

import app.ui.differential.DifferentialServerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import app.dialog.BaseDialogFragment
import app.ui.OffsetViewModel
import app.event.Event
import app.differential.ui.DifferentialSelectFragment
import differential.state.DifferentialState
import app.helpers.AppUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.select.SelectProfileDialog

class DifferentialFragment : BaseProfileFragment<DifferentialProfile>() {

    /**
     * Set only in onViewCreated, and read by both navigating observers; until then it is
     * uninitialized.
     */
    lateinit var navHostFragment: NavHostFragment

    /**
     * Resolved lazily through Koin, and used by every method here through getProfileManager.
     */
    private val viewModel: OffsetViewModel by viewModel()

    /**
     * Get text for empty label.
     */
    override fun getEmptyLabelText(): String {
        // The same string also serves as the title of both profile dialogs.
        return getString(R.string.differential_profiles_label)
    }

    /**
     * Show manage profiles dialog.
     */
    override fun onProfilesAvailable() {
        val listTitle = getString(R.string.differential_profiles_label)

        // Opened as a full-screen dialog in the child fragment manager, with the same item layout
        // and holder that the select dialog uses.
        DifferentialSelectFragment()
            .apply {
                setTitle(listTitle)
                setLayoutType(BaseDialogFragment.LayoutType.FullScreen)
                setLayoutAndHolder(
                    R.layout.item_differential_profile,
                    DifferentialSelectTemplateHolder::class.java
                )
            }
            .show(childFragmentManager, "DifferentialManageProfilesDialog")
    }

    /**
     * Show select profile dialog.
     */
    override fun onSelectionChanged() {
        // Unlike the manage dialog, this one uses the Match layout type and offers a switch to
        // profile management.
        SelectProfileDialog<DifferentialProfile, DifferentialSelectTemplateHolder>()
            .apply {
                // Qualified because inside apply the receiver is the dialog being built, so the
                // string is resolved through this fragment instead.
                val title = this@DifferentialFragment.getString(R.string.differential_profiles_label)

                setLayoutType(BaseDialogFragment.LayoutType.Match)
                setTitle(title)

                setLayout(R.layout.item_differential_profile, DifferentialSelectTemplateHolder::class.java)

                setManageProfiles(true)
            }
            .show(childFragmentManager, "SelectProfileDialog")
    }

    /**
     * On profile refresh.
     */
    override fun onProfileRefresh() {
        // Refresh profile state.
        getProfileManager().updateProfileState()
    }

    /**
     * Get profile manager.
     */
    override fun getProfileManager(): OffsetViewModel {
        // Every observer, the spinner listener and findProfileByName reach the differential
        // manager through this single view model.
        return viewModel
    }

    /**
     * Create view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        return inflater.inflate(R.layout.fragment_differential, container, false)
    }

    /**
     * On view created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no activity, setup stops here: navHostFragment stays unassigned and no spinner or
        // observers are set up.
        val context = activity ?: return

        // Navigation host controller to handle differential navigations.
        navHostFragment = childFragmentManager.findFragmentById(
            R.id.differentialNavHost
        ) as NavHostFragment

        // Server type spinner setup.
        val viewPanel = view.findViewById<View>(R.id.headerPanel)
        // The safe call skips the spinner setup when the header panel has no spinner.
        viewPanel.findViewById<Spinner>(R.id.serverTypeSpinner)?.apply {
            // Set adapter.
            adapter = DifferentialServerAdapter(context)

            // Select default server type.
            setSelection(DEFAULT_POSITION, false)

            // Initialize listener.
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // No selection needs no action; the manager keeps its previous server type.
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                // The listener is attached after the default selection is applied, so that initial
                // selection happens before a listener exists; from then on, each user pick sets
                // the manager's server type from the adapter's list at the chosen index.
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    itemPosition: Int,
                    itemId: Long
                ) {
                    // Get server type from spinner list.
                    val serverType = (adapter as DifferentialServerAdapter).serverTypes[itemPosition]

                    // Set server type to differential manager.
                    getProfileManager().differentialManager.setServerType(serverType)
                }
            }
        }

        // Fires when a profile is chosen; if getContentIfNotHandled yields null, the observer
        // returns without doing anything.
        getProfileManager().selectedTemplate.observe(viewLifecycleOwner, Observer { event ->
            val selectedProfile = event.getContentIfNotHandled() ?: return@Observer

            // The event content must be a DifferentialProfile; any other type makes this cast
            // throw ClassCastException.
            val profile = selectedProfile as DifferentialProfile

            // Try to stop service.
            getProfileManager().differentialManager.tryInternalStopService(true)

            // Set client state.
            getProfileManager().differentialManager.saveState(
                profile.serverType,
                // Set new client state.
                when (profile.serverType) {
                    // NTRIP gets the full profile fields, and a null mount point list becomes an
                    // empty list.
                    DifferentialServerType.NTRIP -> {
                        DifferentialState.NtripDifferentialState(
                            profile.ip,
                            profile.port,
                            profile.login,
                            profile.password,
                            profile.mountpoint,
                            profile.autoStart,
                            profile.useStaticGga,
                            profile.enableHttps,
                            profile.listOfMountPoints ?: emptyList()
                        )
                    }
                    // DIP keeps only address, port and auto start.
                    DifferentialServerType.DIP -> {
                        DifferentialState.DipDifferentialState(profile.ip, profile.port, profile.autoStart)
                    }
                    // RADIO keeps the Bluetooth device name and address plus auto start.
                    DifferentialServerType.RADIO -> {
                        DifferentialState.RadioDifferentialState(profile.bluetoothDeviceName, profile.bluetoothDeviceAddress, profile.autoStart)
                    }
                }
            )

            // Set new differential client server type.
            getProfileManager().differentialManager.setServerType(profile.serverType)

            // Get server position from enum.
            val serverTypePosition = (this@DifferentialFragment.view
                ?.findViewById<View>(R.id.headerPanel)
                ?.findViewById<Spinner>(R.id.serverTypeSpinner)
                ?.adapter as? DifferentialServerAdapter)
                ?.serverTypes
                ?.indexOf(profile.serverType) ?: DEFAULT_POSITION

            // The position comes from indexOf, so a type absent from the adapter's list gives -1.
            // DEFAULT_POSITION is used only when the view, spinner or adapter is missing.
            this@DifferentialFragment.view
                ?.findViewById<View>(R.id.headerPanel)
                ?.findViewById<Spinner>(R.id.serverTypeSpinner)
                ?.setSelection(serverTypePosition, false)

            // Get destination id from enum.
            AppUtils.navigate(
                navHostFragment,
                when (profile.serverType) {
                    // Each server type maps to its own configuration destination in the nested
                    // navigation graph.
                    DifferentialServerType.NTRIP -> R.id.configNtrip
                    DifferentialServerType.DIP -> R.id.configDip
                    DifferentialServerType.RADIO -> R.id.configRadio
                }
            )
        })

        // Get current state source to change profile state and spinner state.
        getProfileManager().stateSource.observe(viewLifecycleOwner, Observer<DifferentialServerType> { value ->
            // Get position of selected server type.
            val position = (view.findViewById<View>(R.id.headerPanel)
                .findViewById<Spinner>(R.id.serverTypeSpinner)
                .adapter as? DifferentialServerAdapter)?.serverTypes?.indexOf(
                value
            ) ?: DEFAULT_POSITION

            // Set spinner position.
            view.findViewById<View>(R.id.headerPanel)
                .findViewById<Spinner>(R.id.serverTypeSpinner)
                .setSelection(position, false)

            // Set destination tag to navigation.
            AppUtils.navigate(
                navHostFragment,
                when (value) {
                    // A null server type falls back to the NTRIP screen, which matches the null
                    // fallback to position 0 when no index can be found.
                    DifferentialServerType.NTRIP, null -> R.id.configNtrip
                    DifferentialServerType.DIP -> R.id.configDip
                    DifferentialServerType.RADIO -> R.id.configRadio
                }
            )
        })

        // On connect ready to use.
        getProfileManager().connectReady.observe(viewLifecycleOwner, Observer<Boolean> {
            // The emitted Boolean is ignored; every emission, true or false, refreshes the profile
            // state.
            getProfileManager().updateProfileState()
        })

        // Track state of service to block spinner when service is active.
        getProfileManager().serverTypeState.observe(viewLifecycleOwner, Observer<DifferentialServiceState> { state ->
            // Block/unblock access to spinner.
            view.findViewById<View>(R.id.headerPanel)
                .findViewById<Spinner>(R.id.serverTypeSpinner).isEnabled = state.isServiceStopped

            // Change templateContainer appearance and behaviour.
            if (state == DifferentialServiceState.Searching) {

                // While the state is Searching, the template container is disabled and shows a
                // grey arrow, so profiles cannot be opened.
                view.findViewById<View>(R.id.headerPanel)
                    .findViewById<View>(R.id.templateContainer)
                    .isEnabled = false

                view.findViewById<View>(R.id.headerPanel)
                    .findViewById<View>(R.id.templateContainer)
                    .findViewById<ImageView>(R.id.openArrowIcon)
                    .setImageResource(R.drawable.ic_arrow_right_grey)

            } else {
                // Any state other than Searching enables the container again and restores the
                // normal arrow.
                view.findViewById<View>(R.id.headerPanel)
                    .findViewById<View>(R.id.templateContainer)
                    .isEnabled = true

                view.findViewById<View>(R.id.headerPanel)
                    .findViewById<View>(R.id.templateContainer)
                    .findViewById<ImageView>(R.id.openArrowIcon)
                    .setImageResource(R.drawable.ic_arrow_right)
            }
        })
    }

    /**
     * Create profile from the current differential state.
     *
     * @param profileName name of the new profile
     *
     * @return Profile object.
     */
    override fun findProfileByName(profileName: String?): BaseProfilesManager.Profile {
        // Get current differential state and create new one with profile object.
        return getProfileManager().run {
            // Get values from current server type configuration to store new profile.
            val currentServerType = differentialManager.currentServerType.value
                ?: throw RuntimeException("Can not store profile")

            // A missing state gives null here, and the cast inside the matching branch below then
            // throws.
            val clientState = differentialManager.getServerStateLive(currentServerType).value as DifferentialState?

            // Initialize new profile.
            DifferentialProfile().apply {
                // Set values.
                name = profileName ?: ""
                // The type comes from currentServerType and drives the branch below, so only that
                // type's fields are filled and the other fields keep their defaults.
                serverType = currentServerType

                // Exhaustive over the three server types, and each branch casts the state to its
                // own subclass; a state of another subclass throws ClassCastException.
                when (currentServerType) {
                    DifferentialServerType.NTRIP -> {
                        val state = clientState as DifferentialState.NtripDifferentialState

                        ip = state.ip
                        port = state.port
                        login = state.login
                        password = state.password
                        mountpoint = state.mountpoint
                        // A null auto start value is stored as false.
                        autoStart = state.autoStart ?: false
                        useStaticGga = state.useStaticGga
                        // A null HTTPS flag is stored as false, while useStaticGga is copied as it
                        // stands.
                        enableHttps = state.httpsEnabled ?: false
                        listOfMountPoints = state.listOfMountPoints
                    }
                    DifferentialServerType.DIP -> {
                        val state = clientState as DifferentialState.DipDifferentialState

                        ip = state.ip
                        port = state.port
                        // Same null-to-false rule as in the NTRIP branch.
                        autoStart = state.autoStart ?: false
                    }
                    DifferentialServerType.RADIO -> {
                        val state = clientState as DifferentialState.RadioDifferentialState

                        bluetoothDeviceAddress = state.deviceAddress
                        bluetoothDeviceName = state.deviceName
                        // Same null-to-false rule as in the other branches.
                        autoStart = state.autoStart ?: false
                    }
                }

            }
        }
    }

    /**
     * Get template container view of the header panel.
     *
     * @return View
     */
    override fun getContentView(): View? {
        // Returns null before the view is created or after it is destroyed.
        return view
            ?.findViewById<View>(R.id.headerPanel)
            ?.findViewById(R.id.templateContainer)
    }

    companion object {
        /**
         * Index 0 is the initial spinner selection and the fallback whenever the adapter cannot be
         * reached.
         */
        const val DEFAULT_POSITION = 0
    }
}
