/*
 * Abstract base screen for one step of a laser offset workflow, where subclasses supply the label
 * resources, the step list and position, the view model and the next-step action. On view creation
 * it wires the toolbar, the detail panels and the step progress bar, and offers a dialog for
 * switching laser method. It mirrors the view model's screen state onto the next button. Each
 * fire-at-target reading with an updated coordinate clears the stored correction and restarts the
 * offset calculation.
 */
package com.belredor.eostoolspro.ui.offset.method

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.gnss.view.ToolbarBinder
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import lasertraversal.CoordinateState
import databinding.FireAtTargetLaserOffsetBinding
import details.bindFireEventDetails
import details.resetFireEventDetails
import app.dialog3.SelectItemDialog2
import kotlinx.coroutines.launch
import laser.LaserMethod
import app.gnss.view.bindDetailsContainer
import app.gnss.view.bindLifecycle
import app.helpers.AppHelpers
import app.helpers.AppUtils

abstract class FireAtTargetLaserOffsetFragment2(
    val firstLabelResId: Int,
    val secondLabelResId: Int,
    val steps: List<String>,
    val currentStepIndex: Int,
) : BaseFragment<FireAtTargetLaserOffsetBinding>() {

    /**
     * Stays null until onViewCreated builds it, which is why the toolbar click handler reaches it
     * with a safe call.
     */
    var methodPicker: SelectItemDialog2? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        methodPicker = SelectItemDialog2().apply {
            // Only request id 1 triggers a method switch; selections under any other id are
            // ignored.
            selectionListener = { requestId, selectedIndex ->
                if (requestId == 1) {
                    // The same selectedIndex picks both the method in LaserMethod.values() and the
                    // destination fragment, so the two must stay in the same order.
                    viewModel.laserTraversalSettingsManager.selectMethod(LaserMethod.values()[selectedIndex])
                    AppUtils.navigateTo(AppHelpers.laserOffsetFragmentId(selectedIndex), this)
                }
            }
        }

        viewModel.selectedMethod.observe(viewLifecycleOwner) {
            binding.toolbar.fixStatus.text = it?.label
        }
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // the activity.
        binding.toolbar.measurementMethodLayout.setOnClickListener { methodPicker?.show(childFragmentManager, null) }
        binding.stepDescriptionLabel.text = getString(firstLabelResId)
        binding.fireFromToTitle.text = getString(secondLabelResId)

        ToolbarBinder.bind(binding.toolbar, requireActivity(), viewLifecycleOwner, viewModel, this)
        binding.infoPanel?.bindDetailsContainer(viewLifecycleOwner, viewModel)
        binding.fireEventDetails.bindFireEventDetails(viewLifecycleOwner, viewModel)
        binding.detailsInfo?.bindLifecycle(viewLifecycleOwner, viewModel)
        binding.bluetoothInfoContainer?.let { AppHelpers.bindViewModelText(it, viewLifecycleOwner, viewModel) }

        binding.stepProgressBar.setSteps(steps)
        binding.stepProgressBar.setCurrentStep(currentStepIndex)

        // CorrectionShown enables the next button according to its flag, Idle disables it and
        // blanks the details, and any other state leaves the views as they are.
        viewModel.screenState.observe(viewLifecycleOwner) {
            when (it) {
                is FireAtTargetLaserOffsetViewModel.ScreenState.CorrectionShown -> {
                    binding.nextAction.isEnabled = it.enabled
                    binding.nextAction.text = getString(R.string.next_action)
                }

                is FireAtTargetLaserOffsetViewModel.ScreenState.Idle -> {
                    binding.nextAction.isEnabled = false
                    binding.nextAction.text = getString(R.string.waiting_for_laser_measurements)
                    binding.fireEventDetails.resetFireEventDetails()
                    val fireEventDetails2 = binding.fireEventDetails2
                    // The second details panel is nullable, so in a layout without it every safe
                    // call below does nothing.
                    val textForZeroValue = fireEventDetails2?.root?.context?.getText(R.string.zero)
                    fireEventDetails2?.trueAzimuthValue?.text = textForZeroValue
                    fireEventDetails2?.correctedAzimuthValue?.text = textForZeroValue
                }

                else -> {}
            }
        }

        viewModel.laserTraversalSettingsManager.laserState.observe(viewLifecycleOwner) {
            // The content is taken only if not yet handled; a null result skips the reset, so an
            // already-handled reading does not start the recalculation again.
            val laserState = it.getContentIfNotHandled()
            // Only a fire-at-target measurement with a freshly updated coordinate resets the correction
            if (laserState != null &&
                laserState.laserMethod is LaserMethod.Rb &&
                laserState.coordinateState == CoordinateState.UPDATED
            ) {
                // Clearing comes before the launch, so the old correction is gone while the new
                // offset is still being computed.
                viewModel.clearCorrectionValues()
                val model = viewModel
                // Runs in viewModelScope rather than the view lifecycle, so recalculation
                // continues even if this view is destroyed first.
                model.viewModelScope.launch {
                    model.recalculateOffset()
                }
            }
        }

        binding.nextAction.setOnClickListener { onNextStep() }
        binding.cancelAction.setOnClickListener { onPreviousStep() }
    }

    /**
     * Final, so every subclass inflates the same layout and the bindings used above always exist.
     */
    final override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FireAtTargetLaserOffsetBinding =
        FireAtTargetLaserOffsetBinding.inflate(inflater, container, false)

    fun onPreviousStep() = AppUtils.navigateBack(this)
    abstract fun onNextStep()

    abstract val viewModel: FireAtTargetLaserOffsetViewModel

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
