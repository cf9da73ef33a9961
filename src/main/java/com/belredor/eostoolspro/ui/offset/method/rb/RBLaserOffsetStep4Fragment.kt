/*
 * Runs the fourth and last step of the range-and-backsight laser offset flow. It wires the
 * toolbar, the detail panels and the step bar to LaserOffsetViewModel, and it seeds the model with
 * the control point and correction. As screenState changes, the send button switches between
 * waiting and ready. The fragment also takes method picks from SelectItemDialog2: each pick stores
 * the method and navigates to that method's screen. It observes its own lifecycle so that the
 * stored TruPulse data is cleared when the fragment is destroyed.
 */
package com.belredor.eostoolspro.ui.offset.method.rb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.gnss.view.ToolbarBinder
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData.RangeBacksight
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import app.ui.binding.FragmentLaserOffsetSendFireTargetBinding
import app.gnss.view.bindDetailsContainer
import app.gnss.view.bindLifecycle
import app.dialog3.SelectItemDialog2
import app.helpers.bindViewModelText
import app.helpers.AppHelpers.Companion.laserOffsetFragmentId
import app.helpers.navigateTo
import details.bindFireEventDetails
import details.resetFireEventDetails
import laser.LaserMethod
import offset.NumberOptions
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import details.bindPointsDetails
import details.clearPointsDetails
import app.laser.offset2.LaserOffsetViewModel
import app.laser.offset2.StepFourClickListener

/**
 * Step #4 of Range and Backsight Laser Offset calibration
 * In this screen, the user fires at the target and sends the result once the laser measurements arrive.
 */
class RBLaserOffsetStep4Fragment: BaseFragment<FragmentLaserOffsetSendFireTargetBinding>(), LifecycleEventObserver, SelectItemDialog2.SelectionListener {

    /**
     * This Koin view model is shared by every binding in onViewCreated and by the dialog and
     * lifecycle callbacks.
     */
    val viewModel: LaserOffsetViewModel by viewModel()

    init {
        // Registering in init, before any lifecycle event fires, lets onStateChanged receive
        // ON_DESTROY for the fragment itself rather than for its view.
        lifecycle.addObserver(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.isResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.measurementMethodLayout.setOnClickListener {
            // Request code 1 routes the pick back to onItemSelected. The current method's index
            // preselects an entry, or -1 is passed when none is selected.
            SelectItemDialog2.show(this, 1, getString(R.string.offset_select_method_label), LaserMethod.labels, viewModel.selectedMethod.value?.index ?: -1)
        }
        // The toolbar status follows the selected method's label and is set to null when the
        // method is null.
        viewModel.selectedMethod.observe(viewLifecycleOwner) { binding.toolbar.fixStatus.text = it?.label() }

        binding.stepDescriptionLabel.text = getString(R.string.fire_at_target_label)
        ToolbarBinder.bind(binding.toolbar, requireActivity(), viewLifecycleOwner, viewModel, this)
        // The optional views, which may be absent from a given layout, are bound only when
        // present.
        binding.infoPanel?.bindDetailsContainer(viewLifecycleOwner, viewModel)
        binding.fireEventDetails.bindFireEventDetails(viewLifecycleOwner, viewModel, R.string.true_north_azimuth_label)
        binding.pointsDetails.bindPointsDetails(viewLifecycleOwner, viewModel)
        binding.detailsInfo?.bindLifecycle(viewLifecycleOwner, viewModel)
        binding.bluetoothInfo?.bindViewModelText(viewLifecycleOwner, viewModel)

        binding.stepProgressBar.setSteps(NumberOptions.optionsOneToFour)
        binding.stepProgressBar.setCurrentStep(4)

        // Only CorrectionShown and Idle change the button; any other state leaves the button and
        // the details as they are. Idle also clears the fire event and points details, so results
        // from a previous shot are not shown while waiting.
        viewModel.screenState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FireAtTargetLaserOffsetViewModel.ScreenState.CorrectionShown -> {
                    binding.nextAction.isEnabled = state.enabled
                    binding.nextAction.text = getString(R.string.send_action)
                }
                is FireAtTargetLaserOffsetViewModel.ScreenState.Idle -> {
                    binding.nextAction.isEnabled = false
                    binding.nextAction.text = getString(R.string.waiting_for_laser_measurements)
                    binding.fireEventDetails.resetFireEventDetails()
                    binding.pointsDetails.clearPointsDetails()
                }
                else -> {
                    // no-op
                }
            }
        }

        binding.nextAction.setOnClickListener(StepFourClickListener(this, 1))
        // Cancel goes through the activity's back handling instead of navigating to a fixed
        // destination.
        binding.cancelAction.setOnClickListener { requireActivity().onBackPressed() }

        val viewModel = viewModel
        // As in step 3, the offset data must be the RangeBacksight variant or the cast throws.
        // Here the control point and its correction seed the model, not the backsight values.
        val controlBacksight = viewModel.offsetData.data as RangeBacksight
        viewModel.setCorrection(controlBacksight.controlPoint, controlBacksight.correction)
    }

    override fun onItemSelected(requestCode: Int, selectedIndex: Int) {
        when (requestCode) {
            1 -> {
                // selectedIndex is used both as a position in LaserMethod.values() and as the key
                // for laserOffsetFragmentId, so it must be a valid index into that enum. The
                // method is stored before navigating.
                viewModel.selectMethod(LaserMethod.values()[selectedIndex])
                navigateTo(laserOffsetFragmentId(selectedIndex))
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Only ON_DESTROY acts; it clears the TruPulse data held in the view model when this
            // fragment is destroyed.
            Lifecycle.Event.ON_DESTROY -> viewModel.clearTruPulseData()
            else -> {
                // no-op
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLaserOffsetSendFireTargetBinding {
        return FragmentLaserOffsetSendFireTargetBinding.inflate(inflater, container)
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
