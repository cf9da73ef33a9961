/*
 * Builds one step of a fire-at-target laser offset screen and connects it to the view model that a
 * subclass supplies. createBinding looks up each view of the layout by id and throws, naming the
 * first required view it cannot find. onViewCreated fills the titles and step progress, binds the
 * toolbar, location, Bluetooth and fire-event panels, and observes the view model's laser method,
 * screen state and laser state events. The next button and the toolbar's measurement method area
 * call the two abstract callbacks, so subclasses decide what those taps do.
 */
package com.belredor.eostoolspro.ui.offset.method

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.gnss.view.ToolbarBinder
import androidx.viewbinding.ViewBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.LaserStepView
import com.belredor.eostoolspro.ui.offset.traversal.LaserState
import app.ui.binding.BluetoothInfoBinding
import app.ui.binding.BluetoothNameBinding
import databinding.FireAtTargetBinding
import app.ui.binding.FireEventDetailsBinding
import app.ui.binding.PositionInfoBinding
import app.ui.binding.ToolbarStatusBinding
import details.bindFireEventDetails
import details.resetFireEventDetails
import app.dialog3.SelectItemDialog2
import app.helpers.AppHelpers
import app.helpers.AppUtils as ViewHelpers
import laser.LaserMethod
import lasertraversal.CoordinateState
import app.gnss.view.LocationViewBinder

/**
 * currentStep is the step this screen stands for. The laser state observer compares it with 2 and
 * 4 to decide whether an updated control point coordinate clears the correction values.
 */
abstract class FireAtTargetLaserOffsetFragment(
	@StringRes val titleResId: Int,
	@StringRes val subtitleResId: Int,
	val stepTitles: List<String>,
	val currentStep: Int,
) : BaseFragment<FireAtTargetBinding>() {

	/**
	 * Runs when the next action button is tapped.
	 */
	abstract fun observeScreenState()
	/**
	 * Runs when the toolbar's measurement method layout is tapped.
	 */
	abstract fun observeLaserState()
	abstract val viewModel: FireAtTargetLaserOffsetViewModel


	/**
	 * Assigned in onViewCreated, so reading dialog before then throws through the non-null
	 * assertion.
	 */
	var selectionCallback: SelectItemDialog2? = null
	val dialog get() = selectionCallback!!

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val dialog = SelectItemDialog2()
		// For dialog id 1, the same selectionIndex picks the LaserMethod.values() entry and the
		// destination fragment id. Index 0 selects the first enum value and navigates to
		// laserOffsetFragmentId(0), so the two lists line up only if they share one order.
		dialog.selectionListener = { dialogId: Int, selectionIndex: Int ->
			// dialog id 1 is the laser method selection
			if (dialogId == 1) {
				val methods = LaserMethod.values()
				viewModel.selectLaserMethod(methods[selectionIndex])
				ViewHelpers.navigateTo(AppHelpers.laserOffsetFragmentId(selectionIndex), dialog)
			}
		}
		selectionCallback = dialog

		binding.stepDescriptionLabel.text = getString(titleResId)
		binding.fireFromToTitle.text = getString(subtitleResId)

		ToolbarBinder.bind(binding.toolbar, requireActivity(), viewLifecycleOwner, viewModel, this)

		// The info panel, the details info and the Bluetooth container are nullable in the
		// binding, and each is bound only when the layout contains it.
		binding.infoPanel?.let {
			LocationViewBinder.bindDetailsContainer(it, viewLifecycleOwner, viewModel)
		}

		binding.fireEventDetails.bindFireEventDetails(viewLifecycleOwner, viewModel)

		binding.detailsInfo?.let {
			LocationViewBinder.bindLifecycle(it, viewLifecycleOwner, viewModel)
		}

		binding.bluetoothInfoContainer?.let {
			AppHelpers.bindViewModelText(it, viewLifecycleOwner, viewModel)
		}

		binding.stepProgressBar.setSteps(stepTitles)
		binding.stepProgressBar.setCurrentStep(currentStep)

		viewModel.laserMethod.observe(viewLifecycleOwner) {
			binding.toolbar.fixStatus.text = it?.label()
		}

		// CorrectionShown sets whether next is enabled. Idle always disables next, shows the
		// waiting text and clears the fire event details.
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
				}
			}
		}

		viewModel.laserTraversalSettingsManager.laserStateEvent.observe(viewLifecycleOwner) {
			val laserState = it.getContentIfNotHandled()
			// A null or already handled laser state is ignored.
			if (laserState != null) {
				// an updated coordinate for the target of this step clears the correction values
				if (laserState.laserMethod is LaserMethod.ControlPoint.First &&
					laserState.coordinateState == CoordinateState.UPDATED
				) {
					// Step 2 reacts only to the first control point and step 4 only to the second.
					// On any other step, or with any other coordinate state, the event has no
					// effect.
					if (currentStep == 2) {
						viewModel.clearCorrectionValues()
					}
				} else if (laserState.laserMethod is LaserMethod.ControlPoint.Second &&
					laserState.coordinateState == CoordinateState.UPDATED
				) {
					if (currentStep == 4) {
						viewModel.clearCorrectionValues()
					}
				}
			}
		}

		binding.nextAction.setOnClickListener { observeScreenState() }
		binding.cancelAction.setOnClickListener { ViewHelpers.navigateBack(this) }
		binding.toolbar.measurementMethodLayout.setOnClickListener { observeLaserState() }
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FireAtTargetBinding {
		// The view is inflated with attachToRoot false, so the container only supplies layout
		// parameters.
		val rootView = inflater.inflate(R.layout.fragment_laser_offset_fire_at_target_new_ui, container, false)
		val bluetoothInfoView = ViewHelpers.findChildViewById<View>(rootView, R.id.bluetoothInfoContainer)
		// Optional views like this one become null when absent, and their absence never triggers
		// the exception below.
		val bluetoothInfoContainer = if (bluetoothInfoView != null) BluetoothNameBinding.bind(bluetoothInfoView) else null
		// id of the first required view that is missing
		var missingId = R.id.cancelAction
		val cancelAction = ViewHelpers.findChildViewById<TextView>(rootView, R.id.cancelAction)
		if (cancelAction != null) {
			val detailsInfoView = ViewHelpers.findChildViewById<View>(rootView, R.id.details_info)
			val detailsInfo = if (detailsInfoView != null) BluetoothInfoBinding.bind(detailsInfoView) else null
			missingId = R.id.fireEventDetails
			val fireEventDetailsView = ViewHelpers.findChildViewById<View>(rootView, R.id.fireEventDetails)
			if (fireEventDetailsView != null) {
				val fireEventDetails = FireEventDetailsBinding.bind(fireEventDetailsView)
				missingId = R.id.fireFromToTitle
				val fireFromToTitle = ViewHelpers.findChildViewById<TextView>(rootView, R.id.fireFromToTitle)
				if (fireFromToTitle != null) {
					val gnssInfoLabel = ViewHelpers.findChildViewById<TextView>(rootView, R.id.gnssInfoLabel)
					val infoPanelView = ViewHelpers.findChildViewById<View>(rootView, R.id.infoPanel)
					val infoPanel = if (infoPanelView != null) PositionInfoBinding.bind(infoPanelView) else null
					val locationHorizontalGuideline =
						ViewHelpers.findChildViewById<Guideline>(rootView, R.id.locationHorizontalGuideline)
					missingId = R.id.nextAction
					val nextAction = ViewHelpers.findChildViewById<AppCompatButton>(rootView, R.id.nextAction)
					if (nextAction != null) {
						missingId = R.id.stepDescriptionLabel
						val stepDescriptionLabel =
							ViewHelpers.findChildViewById<TextView>(rootView, R.id.stepDescriptionLabel)
						if (stepDescriptionLabel != null) {
							missingId = R.id.stepProgressBar
							val stepProgressBar =
								ViewHelpers.findChildViewById<LaserStepView>(rootView, R.id.stepProgressBar)
							if (stepProgressBar != null) {
								missingId = R.id.toolbar
								val toolbarView = ViewHelpers.findChildViewById<View>(rootView, R.id.toolbar)
								if (toolbarView != null) {
									val toolbar = ToolbarStatusBinding.bind(toolbarView)
									// The root is cast to ConstraintLayout, so a layout with a
									// different root type throws ClassCastException here.
									return FireAtTargetBinding(
										rootView as ConstraintLayout,
										bluetoothInfoContainer,
										cancelAction,
										detailsInfo,
										fireEventDetails,
										fireFromToTitle,
										infoPanel,
										nextAction,
										stepDescriptionLabel,
										stepProgressBar,
										toolbar
									)
								}
							}
						}
					}
				}
			}
		}
		// missingId holds the id of the last required check reached. For example, if cancelAction
		// exists but fireEventDetails does not, the message names fireEventDetails.
		val resourceName = rootView.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
