/*
 * Lets the user choose how altitude is referenced and, for orthometric heights, which country and
 * geoid model to use, by binding two spinners and a model list to AltitudeConfigViewModel. User
 * choices travel from the spinner listeners and the list's per-item callback into the view model.
 * LiveData and an event flow carry the results back to update selections, panel visibility,
 * progress and toasts. The countryRequired flag is written by the reference-type and
 * selected-country observers and read by the back-press callback to decide whether leaving is
 * allowed. All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.belredor.eostoolspro.ui.config.altitude

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.altitude.AltitudeConfigViewModel
import app.altitude.AltitudeToastHandler
import app.altitude.adapters.AltitudeReferenceTypeAdapter
import app.altitude.adapters.GeoidCountryAdapter
import app.altitude.adapters.GeoidModelAdapter
import app.dialog2.GenericDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.altitude.GeoidModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AltitudeConfigFragment : Fragment(R.layout.fragment_config_altitude) {

    companion object {

        const val DEFAULT_INDEX = 0
    }

    val viewModel: AltitudeConfigViewModel by viewModel()

    // When true, back navigation is blocked and a hint is shown instead
    private var countryRequired: Boolean = false

    /**
     * Routes a remove request. A model that is not in use goes straight to the plain delete
     * confirmation. An in-use model first gets a warning dialog whose confirm action deletes it
     * through the view model with true as the second argument, without passing through
     * onRemoveRequested.
     */
    private val onShowInUse: (Boolean, GeoidModel) -> Unit = { showDialog: Boolean, geoidModel: GeoidModel ->
        if (!showDialog) {
            onRemoveRequested(geoidModel)
        } else {
            GenericDialogFragment().also {
                val title = getString(R.string.confirm_delete)
                val description = getString(R.string.altitude_delete_dialog_description)
                it.setTitleAndDescription(title, description)
                it.show(childFragmentManager, "CloseApplicationDialog")
                // The close action ignores its argument and only dismisses the dialog, so
                // cancelling leaves the model untouched.
                it.closeAction = { _ ->
                    it.dismiss()
                }
                // The delete runs in the fragment's lifecycleScope, so it is cancelled if the
                // fragment is destroyed first.
                it.gotoAction = {
                    println("#geo onShowInUse.removeGeoidModel")
                    lifecycleScope.launch { viewModel.deleteGeoidModel(geoidModel, true) }
                }
            }
        }
    }

    /** Asks to confirm the removal of a model once its in-use warning was accepted. */
    val inUseModelHandler = InUseModelHandler { model -> onRemoveRequested(model) }

    /**
     * Shows the standard delete confirmation, and its confirm action is a ConfirmDeleteAction
     * built from this fragment, the dialog and the model; both dialogs in this class use the same
     * fragment tag.
     */
    private val onRemoveRequested: (GeoidModel) -> Unit = { model: GeoidModel ->
        GenericDialogFragment().also {
            val title = getString(R.string.confirm_delete)
            val description = getString(R.string.dialog_altitude_description)
            it.setTitleAndDescription(title, description)
            it.show(childFragmentManager, "CloseApplicationDialog")
            it.closeAction = { _ ->
                it.dismiss()
            }
            it.gotoAction = ConfirmDeleteAction(this@AltitudeConfigFragment, it, model)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (countryRequired) {
                    Toast.makeText(
                        context,
                        getString(R.string.altitude_config_backpresss_title),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Disabling this callback before re-dispatching is required; otherwise
                    // onBackPressed would route the press back here again.
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment is no longer attached, no views are bound and no observers are
        // registered.
        val context = this.context ?: return

        with(view.findViewById<Spinner>(R.id.altitudeReferenceType)) {
            adapter = AltitudeReferenceTypeAdapter(context)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    itemView: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The position indexes the adapter's altitudeReferenceTypes list; the spinner
                    // is looked up again from the root view instead of using parent.
                    val selectedItem =
                        ((view.findViewById<Spinner>(R.id.altitudeReferenceType).adapter as AltitudeReferenceTypeAdapter)).altitudeReferenceTypes[position]
                    // This feeds referenceTypeLive, whose observer below moves the spinner only
                    // when its position differs, so a selection does not echo back into another
                    // selection.
                    viewModel.altitudeManager.setReferenceType(selectedItem)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        with(view.findViewById<Spinner>(R.id.countryType)) {
            adapter = GeoidCountryAdapter(context)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    itemView: View?,
                    position: Int,
                    id: Long,
                ) {
                    Log.d("AltitudeConfigFragment", "countryType onItemSelected $position")

                    // If the adapter is not a GeoidCountryAdapter, the chain yields null and no
                    // country is selected.
                    val validGeoidCountry = (view.findViewById<Spinner>(R.id.countryType).adapter as? GeoidCountryAdapter)
                        ?.geoidCountries
                        ?.get(position)

                    if (validGeoidCountry != null) {
                        viewModel.selectCountry(position, validGeoidCountry)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        with(view.findViewById<RecyclerView>(R.id.geoidModels)) {
            // Removing the item animator makes the list's full refreshes and progress updates
            // appear without change animations.
            this?.itemAnimator = null
        }

        view.findViewById<RecyclerView>(R.id.geoidModels)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Each item state maps to one action. Tapping during a download stops it, a cancelled
            // item restarts its download, a finished one is loaded, and a remove request goes to
            // onShowInUse with the in-use flag. Other states do nothing.
            val geoidModelAdapter = GeoidModelAdapter(context, viewModel) { model, state ->
                when (state) {
                    is AltitudeConfigViewModel.GeoidModelState.DownloadProgressState -> {
                        viewModel.stopDownloadingGeoidModel(model)
                    }

                    is AltitudeConfigViewModel.GeoidModelState.CancelledState -> {
                        viewModel.downloadGeoidModel(model)
                    }

                    is AltitudeConfigViewModel.GeoidModelState.DoneState -> {
                        viewModel.loadGeoidModel(model)
                    }

                    is AltitudeConfigViewModel.GeoidModelState.RemoveGeoidModelState -> {
                        onShowInUse.invoke(state.isInUse, model)
                    }

                    else -> {}
                }
            }
            // Stable ids must be enabled before the adapter is attached, because RecyclerView
            // rejects the change once the adapter has observers.
            geoidModelAdapter.setHasStableIds(true)
            adapter = geoidModelAdapter
        }

        with(viewModel) {
            altitudeManager.referenceTypeLive.observe(viewLifecycleOwner) { referenceType ->
                val index = AltitudeReferenceType.values().indexOf(referenceType)
                view.findViewById<Spinner>(R.id.altitudeReferenceType)
                    .takeIf { it.selectedItemPosition != index }
                    ?.setSelection(index, false)
                // Ellipsoidal and receiver MSL heights never need a country. Orthometric heights
                // block leaving only while selectedGeoidFile has no first element.
                when (referenceType) {
                    AltitudeReferenceType.ELLIPSOIDAL -> {
                        countryRequired = false
                    }

                    AltitudeReferenceType.RECEIVER_MSL -> {
                        countryRequired = false
                    }

                    AltitudeReferenceType.ORTHOMETRIC -> {
                        countryRequired = viewModel.selectedGeoidFile?.first == null
                    }

                    else -> {}
                }
            }

            // One flag shows or hides the label, spinner, underline and model list together; GONE
            // also removes them from the layout.
            altitudeManager.countryPanelVisible.observe(viewLifecycleOwner) { showGeoidSelectionPanel ->

                arrayOf<View>(
                    view.findViewById(R.id.countryLabel),
                    view.findViewById(R.id.countryType),
                    view.findViewById(R.id.countryTypeUnderline),
                    view.findViewById(R.id.geoidModels)
                ).forEach { it.visibility = if (showGeoidSelectionPanel) View.VISIBLE else View.GONE }
            }

            // The value is a pair of the selected index and the country list. A null pair empties
            // the spinner and skips selection. For (2, list), the list is replaced and the spinner
            // moves to position 2; an index of -1 leaves the position as it is.
            getCountries().observe(viewLifecycleOwner) {
                (view.findViewById<Spinner>(R.id.countryType).adapter as? GeoidCountryAdapter)
                    ?.apply {
                        geoidCountries.clear()
                        geoidCountries.addAll(it?.second ?: emptyList())
                        notifyDataSetChanged()
                    }
                val selectedIndex = it?.first ?: -1
                if (selectedIndex >= 0) {
                    view.findViewById<Spinner>(R.id.countryType)
                        .setSelection(selectedIndex, false)
                }
            }

            // The model list is replaced wholesale and fully redrawn; there is no per-item
            // diffing.
            altitudeManager.geoidModelsLive.observe(viewLifecycleOwner) { models ->
                (view.findViewById<RecyclerView>(R.id.geoidModels).adapter as? GeoidModelAdapter)
                    ?.apply {
                        this.models.clear()
                        this.models.addAll(models)
                        notifyDataSetChanged()
                    }
            }

            downloadProgressData.observe(viewLifecycleOwner) { state ->
                (view.findViewById<RecyclerView>(R.id.geoidModels).adapter as? GeoidModelAdapter)
                    ?.updateLoadingStates(state)
            }

            // ContentLoadingProgressBar applies its own delays to show and hide, so a very short
            // load may never display the bar.
            isLoadingCountries.observe(viewLifecycleOwner) { loading ->
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar)
                    .apply {
                        if (loading) {
                            show()
                        } else {
                            hide()
                        }
                    }
            }

            altitudeManager.selectedCountry.observe(viewLifecycleOwner) {

                val adapter = (view.findViewById<RecyclerView>(R.id.geoidModels).adapter as? GeoidModelAdapter)
                // This also writes countryRequired, and whichever observer fires last wins. A null
                // selection (or no model in it) blocks back navigation for orthometric heights only.
                countryRequired = altitudeManager.referenceTypeLive.value == AltitudeReferenceType.ORTHOMETRIC &&
                    it?.first == null
                // Passes the first element of the selection, which may be null, so the list can
                // mark the chosen model.
                adapter?.apply {
                    updateSelection(it?.first)
                }
            }

            // Collection runs only while the view is started. collectLatest drops the handling of
            // an older event when a newer one arrives. True means a delete succeeded, giving a
            // long toast and a list refresh; false gives a short toast.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                eventFlow.collectLatest {
                    if (it) {
                        Toast.makeText(context,
                            getString(R.string.altitude_config_success_delete_geoId_model),
                            Toast.LENGTH_LONG)
                            .show()

                        (view.findViewById<RecyclerView>(R.id.geoidModels).adapter as? GeoidModelAdapter)
                            ?.apply {
                                notifyDataSetChanged()
                            }
                    } else {
                        Toast.makeText(context,
                            getString(R.string.altitude_config_delete_geoId_model),
                            Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            // Errors from the altitude manager are shown by an AltitudeToastHandler bound to this
            // fragment.
            altitudeManager.errorLiveData.observe(viewLifecycleOwner, AltitudeToastHandler(this@AltitudeConfigFragment))
        }
    }
}
