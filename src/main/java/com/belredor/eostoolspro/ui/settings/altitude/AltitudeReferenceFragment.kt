/*
 * The fragment shows the altitude reference settings. It builds its binding by hand from the
 * inflated layout and observes the view model's LiveData for altitude type, countries, geoid
 * models, search query, selected model, download progress and selected country, writing each into
 * its views or into handler objects built around this fragment. Rows of the geoid model list
 * report actions back through onModelAction, which turns the row's state into a stop, download,
 * load or delete request. A delete passes through one or two GenericDialogFragment confirmations
 * before the view model is called from lifecycleScope.
 */
package com.belredor.eostoolspro.ui.settings.altitude

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.altitude.adapters.GeoidModelAdapter
import binding.AltitudeReferenceBinding
import app.ui.altitude.CountrySelectionCallback
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.altitude.GeoidCountry
import com.belredor.model.altitude.GeoidModel
import com.google.android.material.snackbar.Snackbar
import app.dialog2.GenericDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.altitude.AltitudeConfigViewModel
import app.ui.altitude.CountryListUpdateHandler
import app.ui.altitude.GeoidCountriesUpdateHandler
import app.ui.altitude.SearchQueryHandler
import app.ui.altitude.ToastErrorHandler
import app.ui.handlers.ClickDispatcher

/**
 * Implements CountrySelectionCallback so the country list can hand back the picked name together
 * with its index in the view model's country list.
 */
class AltitudeReferenceFragment : BaseFragment<AltitudeReferenceBinding>(), CountrySelectionCallback {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): AltitudeReferenceBinding {
        // The root is later cast to ScrollView, so the layout's top element must be a ScrollView
        // or binding creation throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_altitude_reference, parent, false)

        // id holds the last looked-up view so that a missing one can be reported
        var id = R.id.altitude_ref_fragment_container_altitude_ref_choice
        // Each view is looked up in turn and the chain stops at the first null, leaving id on that
        // view so the exception below can name it.
        val altitudeChoice = view.findViewById<ConstraintLayout>(id)
        if (altitudeChoice != null) {
            id = R.id.altitude_ref_fragment_container_country_choice
            val countryChoice = view.findViewById<ConstraintLayout>(id)
            if (countryChoice != null) {
                id = R.id.altitude_ref_fragment_rv_geo_id_list
                val rvGeoIdList = view.findViewById<RecyclerView>(id)
                if (rvGeoIdList != null) {
                    id = R.id.altitude_ref_fragment_tv_altitude_ref
                    val altitudeRef = view.findViewById<AppCompatTextView>(id)
                    if (altitudeRef != null) {
                        id = R.id.altitude_ref_fragment_tv_altitude_ref_label
                        // The label and title views are only checked for presence; they are not
                        // kept in the binding.
                        if (view.findViewById<AppCompatTextView>(id) != null) {
                            id = R.id.altitude_ref_fragment_tv_country
                            val tvCountry = view.findViewById<AppCompatTextView>(id)
                            if (tvCountry != null) {
                                id = R.id.altitude_ref_fragment_tv_country_label
                                if (view.findViewById<AppCompatTextView>(id) != null) {
                                    id = R.id.altitude_ref_fragment_tv_view_title
                                    if (view.findViewById<AppCompatTextView>(id) != null) {
                                        return AltitudeReferenceBinding(
                                            root = view as ScrollView,
                                            altitudeChoice = altitudeChoice,
                                            countryChoice = countryChoice,
                                            rvGeoIdList = rvGeoIdList,
                                            altitudeRef = altitudeRef,
                                            tvCountry = tvCountry
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:id/name" form, so the message names the first
        // missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Koin resolves this lazily on first access, scoped to this fragment.
     */
    val viewModel: AltitudeConfigViewModel by viewModel()
    /**
     * Computed on first access, which must happen while the fragment is attached, since getString
     * needs a context.
     */
    val altitudeReferenceLabel: String by lazy {
        getString(R.string.altitude_reference_label)
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Created enabled, so from attach onward this callback takes back presses ahead of earlier
        // registered ones.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While Orthometric has no model yet, back is consumed and only a snackbar is shown, so
                // the user stays on this screen.
                if (viewModel.isModelAvailable) {
                    val mainActivity = activity as? MainActivity
                    mainActivity?.let {
                        MainActivity.showSnackbar(
                            it,
                            getString(R.string.altitude_reference_backpress_title),
                            Snackbar.LENGTH_SHORT
                        )
                    }
                } else {
                    // The callback is disabled before forwarding so the dispatcher skips it and
                    // the press reaches the next handler instead of coming straight back here.
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        }
        // Passing the fragment as lifecycle owner ties the callback to it, so the dispatcher drops
        // it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

    /**
     * Returns the same Koin-provided instance held in viewModel.
     */
    fun getAltitudeViewModel(): AltitudeConfigViewModel = viewModel

    /** For a model row's action: stop, restart or load the download, or ask before removing. */
    private fun onModelAction(model: GeoidModel, state: AltitudeConfigViewModel.GeoidModelState) {
        when (state) {
            is AltitudeConfigViewModel.GeoidModelState.DownloadProgressState -> viewModel.stopDownloadingGeoidModel(model)
            is AltitudeConfigViewModel.GeoidModelState.CancelledState -> viewModel.downloadGeoidModel(model)
            is AltitudeConfigViewModel.GeoidModelState.DoneState -> viewModel.loadGeoidModel(model)
            is AltitudeConfigViewModel.GeoidModelState.RemoveGeoidModelState -> handleInUseModel(state.isInUse, model)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed and
        // never write into a binding whose view is gone.
        viewModel.altitudeManager.altitudeType.observe(viewLifecycleOwner) {
            onAltitudeTypeChange(it)
        }
        viewModel.getCountries().observe(viewLifecycleOwner) {
            onGeoidCountrySelection(it)
        }
        viewModel.altitudeManager.getGeoidModels().observe(viewLifecycleOwner) {
            updateCountryList(it)
        }
        viewModel.altitudeManager.query.observe(viewLifecycleOwner) {
            onQueryChange(it)
        }
        viewModel.altitudeManager.selectedModelData.observe(viewLifecycleOwner) {
            // The cast checks only that the value is a Pair or null; element types are not checked
            // here and fail only when the handler reads them.
            @Suppress("UNCHECKED_CAST")
            SearchQueryHandler(this).invoke(it as Pair<String?, List<Any>>?)
        }
        viewModel.downloadProgressData.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            GeoidCountriesUpdateHandler(this).invoke(it as Map<Any, Any>)
        }
        viewModel.selectedCountry.observe(viewLifecycleOwner) {
            ToastErrorHandler(this).invoke(it)
        }
        // launchWhenStarted suspends the block while the fragment is below STARTED, and
        // lifecycleScope cancels it when the fragment is destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.observeAltitudeState()
        }
        // Unchecked cast: a host other than MainActivity throws ClassCastException here.
        val mainActivity = activity as MainActivity

        // The listener is set on each view creation and replaces any one set before.
        val eosLogo: ImageView = mainActivity.getToolbar().findViewById(R.id.eosLogo)
        eosLogo.setOnClickListener {
            backToAltitudeFragment()
        }

        binding.rvGeoIdList.apply {
            // With no item animator, notifyDataSetChanged and progress updates redraw rows without
            // change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = GeoidModelAdapter(
                context,
                viewModel,
                { model, state -> onModelAction(model, state) }
            ).also {
                it.notifyDataSetChanged()
            }
        }

        binding.countryChoice.setOnClickListener {
            navToCntryListAltitude()
        }

        binding.altitudeChoice.setOnClickListener {
            navToAltitudeTypeChoice()
        }
    }

    /**
     * The index serves both as the stored selection and as the list position, so it must lie
     * inside the country list.
     */
    override fun onCountrySelected(countryName: String, index: Int) {
        binding.tvCountry.text = countryName
        binding.rvGeoIdList.visibility = View.VISIBLE
        viewModel.selectedCountryIndex.value = index
        // With no countries published yet the list is empty, and countries[index] then throws
        // IndexOutOfBoundsException for any index.
        val countries: List<GeoidCountry> = viewModel.getCountries().value?.second ?: emptyList()
        viewModel.selectCountry(index, countries[index])
    }

    // A model in use is confirmed once more before the delete dialog is shown
    private val handleInUseModel: (Boolean, GeoidModel) -> Unit =
        { isModelInUse: Boolean, model: GeoidModel ->
            if (isModelInUse) {
                // First of two dialogs: confirming here opens the regular delete dialog, so a
                // model in use needs two confirmations.
                val confirmGenericDialogFragment = GenericDialogFragment()
                confirmGenericDialogFragment.setTitleAndDescription(
                    getString(R.string.confirm_delete),
                    getString(R.string.altitude_delete_dialog_description)
                )
                confirmGenericDialogFragment.show(
                    parentFragmentManager, "CloseApplicationDialog"
                )
                // Closing only dismisses; nothing is deleted.
                confirmGenericDialogFragment.closeAction = {
                    confirmGenericDialogFragment.dismiss()
                }

                confirmGenericDialogFragment.gotoAction = {
                    lifecycleScope.launchWhenStarted {
                        // Runs once the fragment is started, so the second dialog is not shown
                        // while it is stopped.
                        handleDeleteModel(model, isModelInUse)
                    }
                    confirmGenericDialogFragment.dismiss()
                }
            } else {
                handleDeleteModel(model, isModelInUse)
            }
        }

    /**
     * Referenced from handleInUseModel's body, which is read only when that lambda runs, so
     * declaring it later does not leave it null.
     */
    private val handleDeleteModel: (GeoidModel, Boolean) -> Unit =
        { model: GeoidModel, isModelInUse: Boolean ->

            val confirmGenericDialogFragment = GenericDialogFragment()
            confirmGenericDialogFragment.setTitleAndDescription(
                getString(R.string.confirm_delete),
                getString(R.string.dialog_altitude_description)
            )
            confirmGenericDialogFragment.show(
                parentFragmentManager, "CloseApplicationDialog"
            )
            confirmGenericDialogFragment.closeAction = {
                confirmGenericDialogFragment.dismiss()
            }

            confirmGenericDialogFragment.gotoAction = {
                lifecycleScope.launchWhenStarted {
                    // isModelInUse is passed through unchanged from the row's
                    // RemoveGeoidModelState.
                    viewModel.deleteGeoidModel(model, isModelInUse)
                }
                confirmGenericDialogFragment.dismiss()
            }
        }

    private fun backToAltitudeFragment() {
        // Navigates by destination id through this fragment's NavController.
        findNavController().navigate(R.id.navigation_altitude)
    }

    // Publish the current selected altitude type name in its related value at altitude choice
    private fun onAltitudeTypeChange(alType: AltitudeReferenceType) {
            // Shows the altitude and country rows, then the label of the new type.
            binding.altitudeChoice.visibility = View.VISIBLE
            binding.countryChoice.visibility = View.VISIBLE
            binding.tvCountry.visibility = View.VISIBLE
            binding.altitudeRef.text = alType.toLabel(requireContext())
            viewModel.getCountries().value?.let { countryList ->
                val selectedCountry = countryList.second.getOrNull(countryList.first)
                binding.tvCountry.text =
                    selectedCountry?.name ?: countryList.second[DEFAULT_INDEX].name
            }
    }

    // Opens the country list with the current country name
    private fun navToCntryListAltitude() {
        // Nothing is launched until the countries LiveData holds a value; the name passed uses the
        // same fallback to DEFAULT_INDEX.
        viewModel.getCountries().value?.let { countryList ->
            LaunchCountryList.launchCountriesList(
                this, countryList.second.getOrNull(countryList.first)?.name
                    ?: countryList.second[DEFAULT_INDEX].name
            )
        }
    }

    // Navigates to the altitude type screen
    private fun navToAltitudeTypeChoice() {
        // The type is picked in a dialog; its answer comes back under request 3.
        ClickDispatcher(17, this).onClick(binding.altitudeChoice)
    }

    // Shows the selected country name
    private fun onGeoidCountrySelection(countryItem: Pair<Int, List<GeoidCountry>>?) {
        // A null pair is ignored and the views keep their current state.
        countryItem ?: return
        with(binding) {
                binding.altitudeChoice.visibility = View.VISIBLE
                binding.countryChoice.visibility = View.VISIBLE
                binding.tvCountry.visibility = View.VISIBLE
                tvCountry.text = countryItem.second.getOrNull(countryItem.first)?.name
                    ?: countryItem.second[DEFAULT_INDEX].name
        }
    }

    private fun onGeoidCountriesUpdate(geoIdModel: Result<GeoidModel>) {
        // A failed Result leaves the let block without selecting anything.
        viewModel.getCountries().value?.let {
            val model = geoIdModel.getOrNull() ?: return@let
            val countries = it.second
            // The country is matched by name against the model's country name; with no match
            // indexOfFirst gives -1 and the selection is left as it is.
            val index = countries.indexOfFirst { country ->
                country.name == viewModel.getCountryNameForModel(model)
            }

            if (index >= 0) {
                viewModel.selectCountry(index, countries[index])
            }
        }
    }

    private fun updateCountryList(countryList: List<*>) {
        // Unchecked cast: the adapter must be the GeoidModelAdapter set in onViewCreated.
        val adapter = binding.rvGeoIdList.adapter as GeoidModelAdapter

        // The handler gets the list without nulls, but the scroll loop below walks the full list,
        // so its positions still count null entries.
        CountryListUpdateHandler(this).invoke(countryList.filterNotNull())
        adapter.notifyDataSetChanged()

        // Starts at -1 because it is incremented before the test, so the first item is position 0.
        var entry = -1
        countryList.forEach {
            entry ++
            if ((it as? GeoidModel)?.name == viewModel.altitudeManager.selectedModelData.value?.first) {
                binding.rvGeoIdList.scrollToPosition(entry)
                // Returns from updateCountryList at the first match, so only one scroll happens.
                return
            }
        }
    }

    /**
     * A successful Result shows nothing; a failure shows unknown when its exception has no cause
     * and the load error text otherwise.
     */
    private fun onRetrieveError(result: Result<GeoidModel>) {
        if (result.isFailure) {
            val cause = result.exceptionOrNull()?.cause
            val id = if (cause == null) {
                R.string.unknown
            } else {
                R.string.error_cant_load_geoid_model
            }
            Toast.makeText(
                requireContext(),
                id,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sends the current index and country to selectCountry again when the query changes; nothing
     * happens if no index is stored or it lies outside the list.
     */
    private fun onQueryChange(query: String) {
        viewModel.selectedCountryIndex.value?.let { index ->
            viewModel.getCountries().value?.second?.getOrNull(index)?.let { country ->
                viewModel.selectCountry(index, country)
            }
        }
    }

    companion object {
        // Index of the country shown when none is selected
        const val DEFAULT_INDEX = 0
        const val DEFAULT_POSITION = 0
        /**
         * Lets code outside the class read a fragment's binding through the companion.
         */
        fun bindingOf(fragment: AltitudeReferenceFragment): AltitudeReferenceBinding = fragment.binding
    }
}
