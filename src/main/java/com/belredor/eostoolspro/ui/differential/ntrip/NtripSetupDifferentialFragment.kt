/*
 * Builds the NTRIP setup form, whose IP, port, login and password fields are written back to
 * NtripSetupViewModel as the user types and refilled from the view model's NTRIP state LiveData.
 * Whenever that state holds a non-blank mount point, the screen navigates to the status page.
 * Signals from the differential manager change the screen: a mount-point request hides the spinner
 * and opens a selection dialog, and lost connectivity shows a snackbar and resets the connection.
 * A private view cache keyed by id serves the HTTPS switch lookup and is cleared with the view.
 */
package com.belredor.eostoolspro.ui.differential.ntrip

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.R.id as ViewIds
import com.belredor.eostoolspro.ui.differential.DifferentialInputDataWatcher
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.MountPoint
import differential.state.DifferentialState.NtripDifferentialState
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.gallenor.ClickActionListener
import app.snackbar.ViewClickListener
import app.differential.ntrip.NtripObserver
import app.differential.ntrip.NtripSetupMountPointDialog
import app.differential.ntrip.NtripSetupViewModel
import app.gnss.DifferentialManager
import androidx.navigation.fragment.NavHostFragment
import app.helpers.AppUtils

class NtripSetupDifferentialFragment : Fragment() {
    val viewModel: NtripSetupViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_differential_ntrip_setup, container, false)
    }

    /**
     * Navigates with an empty bundle, so the mount point is only logged and never passed on. Any
     * exception from the nav controller is caught and dropped, for example when the action is not
     * valid from the current destination.
     */
    fun goToStatusPage(mountpoint: String?) {
        Log.d("NtripSetupDiffFragment", "goToStatusPage mountpoint: $mountpoint")
        try {
            NavHostFragment.findNavController(this)
                .navigate(
                    ViewIds.actionNtripConfigToNtripStatus,
                    Bundle(),
                    null
                )
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context, no listener or observer is attached at all.
        if (context == null) {
            return
        }
        view.setOnClickListener(ClickActionListener(9, this))
        // A null value is skipped and true does nothing. Only false shows the snackbar and resets
        // the connection.
        viewModel.networkConnectivity.observe(viewLifecycleOwner) { hasInternet ->
            if (hasInternet == null) return@observe
            if (hasInternet == true) {
            } else {
                Snackbar.make(
                    view,
                    getString(R.string.ntrip_setup_network_connection_disconnected),
                    Snackbar.LENGTH_LONG
                ).show()
                viewModel.differentialManager.resetConnection()
            }
        }

        // The callback matches the edited field by identity against a fresh lookup for each id,
        // and sends its text to the matching save method. Any other field is ignored.
        val editTextDataWatcher =
            DifferentialInputDataWatcher(lifecycle = viewLifecycleOwner.lifecycle) { editText, text ->
                when (editText) {
                    view.findViewById<TextInputEditText>(ViewIds.ipAddress) ->
                        viewModel.saveIpAddress(text)
                    view.findViewById<TextInputEditText>(ViewIds.port) ->
                        viewModel.savePort(text)
                    view.findViewById<TextInputEditText>(ViewIds.login) ->
                        viewModel.saveLogin(text)
                    view.findViewById<TextInputEditText>(ViewIds.password) ->
                        viewModel.savePassword(text)
                }
            }
        editTextDataWatcher.setEditTexts(
            listOf(
                view.findViewById(ViewIds.ipAddress),
                view.findViewById(ViewIds.port),
                view.findViewById(ViewIds.login),
                view.findViewById(ViewIds.password)
            )
        )

        view.findViewById<AppCompatButton>(ViewIds.connectAction)
            .setOnClickListener(ViewClickListener(view, 1, this))

        // The emitted value is not read. Each emission hides the spinner and opens a new dialog
        // that cannot be cancelled, so two emissions stack two dialogs.
        viewModel.differentialManager.mountPointsRequest.observe(viewLifecycleOwner) { shouldShowMountPointSelectionDialog ->
            Log.d("NtripSetupDiffFragment", "selectMountPointRequest")
            view.findViewById<ContentLoadingProgressBar>(ViewIds.contentLoadingProgressBar)
                .hide()

            NtripSetupMountPointDialog()
                .apply {
                    isCancelable = false
                    show(this@NtripSetupDifferentialFragment.childFragmentManager, "NtripDialogFragmentSetup")
                }
        }

        // The state is read once, at view creation. The cast throws if the value is null or is not
        // an NTRIP state.
        val serverState = viewModel.differentialManager
            .getServerStateLive(DifferentialServerType.NTRIP).value as NtripDifferentialState
        // This LiveData is local and set only here, so the switch shows the HTTPS flag as it was
        // at creation, with null shown as unchecked.
        val httpsLiveData = MutableLiveData<Boolean?>().apply{
            value = serverState.httpsEnabled
        }
        httpsLiveData.observe(viewLifecycleOwner) { isSecure: Boolean? ->
            findCachedViewById(ViewIds.httpsSwitch).let { switch ->
                (switch as SwitchCompat).isChecked = isSecure ?: false
            }
        }

        // The fields are refilled even after navigation has been started for a non-blank mount
        // point. Null strings become empty text.
        viewModel.ntripServerLiveData.observe(viewLifecycleOwner) { data ->
            data as NtripDifferentialState
            Log.d("NtripSetupDiffFragment", "screenContentDataLive map: $data")
            data.mountpoint.orEmpty().let { mountpoint ->
                if (mountpoint.isBlank().not()) {
                    goToStatusPage(mountpoint)
                }
            }

            //если в строке ничего нет - то нужно показать хинт иначе текст.
            AppUtils.setInputText(
                view.findViewById<TextInputEditText>(ViewIds.ipAddress),
                data.ip ?: ""
            )
            AppUtils.setInputText(
                view.findViewById<TextInputEditText>(ViewIds.port),
                data.port ?: ""
            )
            AppUtils.setInputText(
                view.findViewById<TextInputEditText>(ViewIds.login),
                data.login ?: ""
            )
            AppUtils.setInputText(
                view.findViewById<TextInputEditText>(ViewIds.password),
                data.password ?: ""
            )
        }

        viewModel.differentialManager.serviceState.observe(
            viewLifecycleOwner,
            NtripObserver(view, this)
        )
    }

    /**
     * Only non-null lookups are stored, so a view that is missing now is looked up again on the
     * next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Without this clear, a recreated view would get views from the destroyed hierarchy out of the
     * cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * A cached view is returned first. Otherwise, while the fragment has a view, the view is
     * looked up and cached if found. With no view, the result is null.
     */
    private fun Fragment.findCachedViewById(@IdRes id: Int): View? {
        val cache = viewCache
        var viewFromCache = cache[id]
        if (viewFromCache == null && view != null) {
            viewFromCache = requireView().findViewById(id)
            if (viewFromCache != null) {
                cache[id] = viewFromCache
            }
        }
        return viewFromCache
    }

    /**
     * The safe calls make this do nothing once the view is gone. The four fields, the connect
     * button and the HTTPS switch are always toggled together.
     */
    fun setInputsEnabled(isEnabled: Boolean) {
        view?.findViewById<TextInputEditText>(ViewIds.ipAddress)?.isEnabled = isEnabled
        view?.findViewById<TextInputEditText>(ViewIds.port)?.isEnabled = isEnabled
        view?.findViewById<TextInputEditText>(ViewIds.login)?.isEnabled = isEnabled
        view?.findViewById<TextInputEditText>(ViewIds.password)?.isEnabled = isEnabled
        view?.findViewById<AppCompatButton>(ViewIds.connectAction)?.isEnabled = isEnabled
        view?.findViewById<SwitchCompat>(ViewIds.httpsSwitch)?.isEnabled = isEnabled
    }

    /**
     * Stores the chosen mount point in the saved NTRIP state; nothing is saved without one.
     */
    fun selectMountPoint(mountPoint: MountPoint) {
        // Nothing is saved if the current value is missing or is not an NTRIP state.
        val state = viewModel.ntripServerLiveData.value as? NtripDifferentialState ?: return
        // The state is copied with only the mount point replaced by the chosen name, so the other
        // fields stay as saved.
        viewModel.differentialManager.saveState(DifferentialServerType.NTRIP, state.copy(mountpoint = mountPoint.name))
    }

    /** Enables or disables the setup form. */
    fun setFormEnabled(isEnabled: Boolean) = setInputsEnabled(isEnabled)

    /** Cached lookup of a view of this screen. */
    fun findCachedView(@IdRes id: Int): View? = findCachedViewById(id)

    companion object {
        const val UPDATE_INTERVAL_DEFAULT_ENABLED_INDEX = 0
        const val defaultIndex = 0
    }

}
