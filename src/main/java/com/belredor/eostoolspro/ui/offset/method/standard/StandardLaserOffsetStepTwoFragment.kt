/*
 * Second and final step of the standard laser offset flow, where the calculated correction is
 * shown and can be sent. onViewCreated first builds the method selection dialog, then binds the
 * toolbar, details panels and step bar to the view model. It then wires screen-state and
 * laser-state observers and, last, seeds the view model with the control point and correction from
 * the repository. The screen-state observer drives the next button: Idle disables it and clears
 * the fire and point details, and CorrectionShown enables it for sending. A laser state update for
 * the Standard method clears the correction. The view model's isActive flag follows the
 * resume/pause window.
 */
package com.belredor.eostoolspro.ui.offset.method.standard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.gnss.view.ToolbarBinder
import app.gnss.view.LocationViewBinder
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.LaserOffsetGraphDirections
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import com.belredor.eostoolspro.ui.offset.traversal.LaserState
import app.ui.binding.FragmentLaserOffsetSendFireTargetBinding
import app.dialog3.SelectItemDialog2
import details.*
import app.helpers.AppHelpers
import app.helpers.AppUtils
import laser.LaserMethod
import laser.offset.LaserOffsetViewModel
import lasertraversal.CoordinateState
import offset.NumberOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.helpers.ListUtils
import app.gallenor.ClickActionListener
import app.ui.handlers.ClickDispatcher

class StandardLaserOffsetStepTwoFragment :
    BaseFragment<FragmentLaserOffsetSendFireTargetBinding>(),
    LifecycleEventObserver {
    val viewModel: LaserOffsetViewModel by viewModel()

    /**
     * Assigned at the start of onViewCreated; the click listeners that show it rely on that
     * ordering.
     */
    lateinit var selectionDialog: SelectItemDialog2

    init {
        lifecycle.addObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectionDialog = SelectItemDialog2().apply {
            // Only request code 1 is handled; value is the chosen index into LaserMethod.labels,
            // used both to set the method and to pick the destination fragment.
            selectionListener = { requestCode, value ->
                // Request code 1: laser method selection
                if (requestCode == 1) {
                    selectMethod(value)
                    AppUtils.navigateToDestination(
                        AppHelpers.laserOffsetFragmentId(value),
                        this
                    )
                }
            }
        }

        ToolbarBinder.bind(
            binding.toolbar,
            requireActivity(),
            viewLifecycleOwner,
            viewModel,
            this
        )
        binding.infoPanel?.let { infoPanel ->
            LocationViewBinder.bindDetailsContainer(
                infoPanel,
                viewLifecycleOwner,
                viewModel
            )
        }
        // Fire event details are labelled as a true north azimuth on this screen.
        binding.fireEventDetails.bindFireEventDetails(viewLifecycleOwner, viewModel, R.string.true_north_azimuth_label)
        binding.pointsDetails.bindPointsDetails(viewLifecycleOwner, viewModel)
        // These bindings run only when the nullable binding field is present and are skipped
        // otherwise.
        binding.bluetoothInfo?.let {
            AppHelpers.bindViewModelText(it, viewLifecycleOwner, viewModel)
        }
        binding.detailsInfo?.let { detailsInfo ->
            LocationViewBinder.bindLifecycle(
                detailsInfo,
                viewLifecycleOwner,
                viewModel
            )
        }

        binding.toolbar.measurementMethodLayout.setOnClickListener {
            SelectItemDialog2.Launcher.showExisting(
                selectionDialog,
                this@StandardLaserOffsetStepTwoFragment,
                1,
                getString(R.string.offset_select_method_label),
                LaserMethod.labels,
                viewModel.laserMethodLiveData.value?.index ?: -1
            )
        }
        viewModel.laserMethodLiveData.observe(viewLifecycleOwner) {
            binding.toolbar.fixStatus.text = it?.label
        }

        binding.stepProgressBar.setSteps(NumberOptions.optionsOneToTwo)
        // The bar shows two steps with this screen marked as step 2.
        binding.stepProgressBar.setCurrentStep(2)

        // Screen states other than Idle and CorrectionShown leave the button as it is.
        viewModel.screenStateLiveData.observe(viewLifecycleOwner) {
            if (it is FireAtTargetLaserOffsetViewModel.ScreenState.Idle) {
                binding.nextAction.setEnabled(false)
                binding.nextAction.text = getString(R.string.waiting_for_laser_measurements)
                binding.fireEventDetails.resetFireEventDetails()
                binding.pointsDetails.clearPointsDetails()
            } else if (it is FireAtTargetLaserOffsetViewModel.ScreenState.CorrectionShown) {
                binding.nextAction.setEnabled(true)
                binding.nextAction.text = getString(R.string.send_action)
            }
        }

        viewModel.laserTraversalSettingsManager.stateEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { state: LaserState ->
                if (state.laserMethod is LaserMethod.Standard && state.coordinateState == CoordinateState.UPDATED) {
                    viewModel.clearCorrectionValues()
                }
            }
        }

        binding.nextAction.setOnClickListener {
            // The click is forwarded with code 15 only when a correction exists and the method is
            // still Standard; otherwise tapping does nothing.
            if (viewModel.isCorrectionCalculated &&
                (viewModel.getMethod() is LaserMethod.Standard)
            ) {
                ClickActionListener(15, this@StandardLaserOffsetStepTwoFragment).onClick(it)
            }
        }

        binding.cancelAction.setOnClickListener(ClickDispatcher(15, this))

        // This second trigger opens the same dialog with the same request code as the toolbar's
        // method layout.
        binding.measurementMethodLayout.setOnClickListener {
            SelectItemDialog2.Launcher.showExisting(
                selectionDialog,
                this@StandardLaserOffsetStepTwoFragment,
                1,
                getString(R.string.offset_select_method_label),
                LaserMethod.labels,
                viewModel.laserMethodLiveData.value?.index ?: -1
            )
        }

        // This has the same Standard-data cast precondition as step one; setCorrection restores
        // the saved control point and correction after the observers are in place.
        val methodData = viewModel.offsetDataRepository.data as LaserOffsetMeasurementData.Standard
        viewModel.setCorrection(methodData.controlPoint, methodData.correction)
    }

    /**
     * The index selects from LaserMethod.values(), so it must match the order of
     * LaserMethod.labels; for example index 0 selects the first value, and an out-of-range index
     * throws.
     */
    private fun selectMethod(index: Int) {
        viewModel.laserTraversalSettingsManager.selectedMethod
            .value = LaserMethod.values()[index]
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isActive is true only between onResume and onPause.
        viewModel.isActive = true
    }

    override fun onPause() {
        super.onPause()
        viewModel.isActive = false
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLaserOffsetSendFireTargetBinding =
        FragmentLaserOffsetSendFireTargetBinding.inflate(inflater, container)

    companion object {
        const val DEFAULT_STEP = 0
        const val DEFAULT_INDEX = 0
    }
}
