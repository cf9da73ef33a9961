/*
 * Drives one step of a laser offset workflow, in which a control point is either averaged from
 * fresh GNSS positions or reloaded from a coordinate stored as JSON in preferences, and is then
 * shown as latitude, longitude and ellipsoidal height. onViewCreated builds a SelectItemDialog2
 * whose listener writes the chosen laser method or traverse selection into the view model's
 * repository. The resulting status comes back through traversalStatusLiveData, whose observer
 * either starts a new point or loads a saved coordinate. uiStateLiveData then decides which of the
 * start, next, repeat and averaging controls are visible, and re-anchors the cancel button beneath
 * whichever one is shown. Subclasses supply the view model and the four step callbacks, and
 * createBinding assembles the view binding by hand from the inflated layout.
 */
package com.belredor.eostoolspro.ui.offset.method

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.gnss.view.ToolbarBinder
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.TraversingSelectionAzimuth
import com.belredor.eostoolspro.service.offset.TraversingSelectionRB
import com.belredor.eostoolspro.service.offset.TraversingSelectionRRI
import com.belredor.eostoolspro.ui.offset.LaserStepView
import com.belredor.model.offset.Coordinate
import com.belredor.model.settings.UnitType
import databinding.AveragingGnssPointBinding
import app.ui.binding.BluetoothInfoBinding
import databinding.InfoPanelBinding
import app.ui.binding.LaserOffsetPanelBinding
import app.ui.binding.ToolbarStatusBinding
import app.dialog3.AntennaHeightDialog
import app.dialog3.SelectItemDialog2
import app.gnss.view.LocationViewBinder
import json.JsonParser
import app.offset.laser.ControlPointLaserOffsetViewModel
import app.gallenor.ClickActionListener
import laser.LaserMethod
import selection.TraversingSelection
import numbers.NumberUtils
import preferences.PreferenceUtils
import app.helpers.AppHelpers
import app.helpers.AppUtils

/**
 * Constructor values fix one step. titleResId becomes the step label, and steps with stepIndex
 * feed the progress bar. laserMethod is pushed into the repository on view creation and decides
 * which enabled flag drives the traverse selector. traversingSelection is the fallback initial
 * selection and also picks which mapping menu group 4 uses.
 */
abstract class GetControlPointLaserOffsetFragment(
    private val titleResId: Int,
    private val steps: List<String>,
    private val stepIndex: Int,
    private val laserMethod: LaserMethod,
    private val traversingSelection: TraversingSelection
) : BaseFragment<LaserOffsetPanelBinding>() {

    /**
     * Subclasses supply the view model and the four step callbacks. One is the toolbar's
     * measurement method layout, Two is the averaging button, Three is Next and Four is the traverse selection.
     */
    abstract val viewModel: ControlPointLaserOffsetViewModel
    abstract fun onStepOneSelected()
    abstract fun onStepTwoSelected()
    abstract fun onStepThreeSelected()
    abstract fun onStepFourSelected()

    /**
     * Assigned at the start of onViewCreated; reading it, or selectItemDialog, before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dialog: SelectItemDialog2
    /**
     * Read-only alias so subclasses can reach the dialog without being able to replace it.
     */
    protected val selectItemDialog get() = dialog

    /**
     * Order matters here: the dialog is built first, the repository is seeded second, and the
     * observers are attached after that. LiveData hands a newly attached observer its current
     * value once the lifecycle is started, so the seeded status is still delivered to the status
     * observer below.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener receives a menu group number and the zero-based row index within that
        // group; each group maps rows to a different type.
        dialog = SelectItemDialog2().apply {
            selectionListener = { menuGroup, item ->
                when (menuGroup) {
                    // Group 1 switches laser method. The method is written to the repository
                    // before the navigation call, so it is already in place when navigation runs.
                    1 -> {
                        // Item indexes LaserMethod.values() directly, so the menu rows must list
                        // methods in the same order; an item past the end throws.
                        val method = LaserMethod.values()[item]
                        viewModel.repository.laserMethodLiveData.value = method
                        // The destination id comes from the same row index, and the dialog itself
                        // (this@apply) is passed as the navigation source rather than the
                        // fragment.
                        AppUtils.navigateToDestination(AppHelpers.laserOffsetFragmentId(item), this@apply)
                    }

                    // Group 2 indexes TraversingSelectionAzimuth.values() by position, so menu row
                    // order must follow the enum's declaration order.
                    2 -> {
                        viewModel.repository.setSelection(
                            TraversingSelectionAzimuth.values()[item]
                        )
                    }

                    // Group 3 is the RRI counterpart and relies on the same row-to-ordinal
                    // correspondence.
                    3 -> {
                        viewModel.repository.setSelection(
                            TraversingSelectionRRI.values()[item]
                        )
                    }

                    // Group 4 maps rows explicitly instead of by ordinal. Row 0 means "new" of
                    // whatever kind this fragment was built with, and rows 1 to 3 are shared. For
                    // example, row 2 yields USE_LAST_CONTROL_POINT in both cases. When
                    // traversingSelection is neither NEW_BACK_SIGHT nor NEW_CONTROL_POINT, group 4
                    // does nothing.
                    4 -> {
                        if (traversingSelection == TraversingSelectionRB.NEW_BACK_SIGHT) {
                            val result = when (item) {
                                0 -> TraversingSelectionRB.NEW_BACK_SIGHT
                                1 -> TraversingSelectionRB.USE_LAST_BACK_SIGHT
                                2 -> TraversingSelectionRB.USE_LAST_CONTROL_POINT
                                3 -> TraversingSelectionRB.USE_LAST_TARGET
                                else -> null
                            }
                            viewModel.repository.setSelection(result as TraversingSelectionRB)
                        }
                        // A separate if rather than else-if is harmless, because
                        // traversingSelection can equal only one of the two values.
                        if (traversingSelection == TraversingSelectionRB.NEW_CONTROL_POINT) {
                            val result = when (item) {
                                0 -> TraversingSelectionRB.NEW_CONTROL_POINT
                                1 -> TraversingSelectionRB.USE_LAST_BACK_SIGHT
                                2 -> TraversingSelectionRB.USE_LAST_CONTROL_POINT
                                3 -> TraversingSelectionRB.USE_LAST_TARGET
                                else -> null
                            }
                            viewModel.repository.setSelection(result as TraversingSelectionRB)
                        }
                    }
                }
            }
        }

        // Overwrites any method left in the shared repository by an earlier screen with the one
        // this fragment was built for.
        viewModel.repository.laserMethodLiveData.value = laserMethod
        // Reuse a previously stored point when one exists for the chosen method.
        val repository = viewModel.repository
        // Each branch needs both a stored point and a matching method. An Rri fragment with
        // hasLastRriPoint true starts at USE_LAST_CONTROL_POINT_ONE; with it false, it falls
        // through to the constructor's traversingSelection.
        if (repository.hasLastAzimuthPoint.value && laserMethod is LaserMethod.Azimuth) {
            repository.setSelection(TraversingSelectionAzimuth.USE_LAST_CONTROL_POINT)
        } else if (repository.hasLastRriPoint.value && laserMethod is LaserMethod.Rri) {
            repository.setSelection(TraversingSelectionRRI.USE_LAST_CONTROL_POINT_ONE)
        } else if (repository.hasLastRbBackSight.value && laserMethod is LaserMethod.Rb) {
            // For Rb the reused item is the last back sight, not a control point.
            repository.setSelection(TraversingSelectionRB.USE_LAST_BACK_SIGHT)
        } else {
            repository.setSelection(traversingSelection)
        }

        // A null state sets null text, which leaves the fix status blank.
        viewModel.traversalStateLiveData.observe(viewLifecycleOwner) { method ->
            binding.toolbar.fixStatus.text = method?.label
        }

        // Reacts to each traverse selection. The title shows the selection's typeName, and the
        // matching branch either starts a fresh point or restores a stored coordinate.
        viewModel.traversalStatusLiveData.observe(viewLifecycleOwner) { status ->
            binding.traverseSelectionTitle.text = status?.typeName
            when (status) {
                is TraversingSelectionAzimuth -> {
                    // `!= false` lets a null flag, not yet set, count as enabled. Only an explicit
                    // false skips the action.
                    if (viewModel.azimuthEnabled.value != false) {
                        when (status) {
                            TraversingSelectionAzimuth.NEW_CONTROL_POINT -> {
                                viewModel.startNewControlPoint()
                            }

                            // Loads the stored JSON coordinate. A parse failure is caught and
                            // printed and leaves coordinate null. updateControlPoint is called
                            // even with null, onControlPointLoaded only with a real coordinate,
                            // and the ReuseControlPoint flag is read from model.coordinate after
                            // that update.
                            TraversingSelectionAzimuth.USE_LAST_CONTROL_POINT -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("standard.key.last_control_point", "")
                                var coordinate: Coordinate? = null
                                // SharedPreferences returns the supplied default when the key is
                                // absent, so this null check guards only the platform-typed
                                // result.
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                            }

                            // Same restore path as above but from the stored target key. It then
                            // opens the laser height dialog, whose answer shifts the altitude of
                            // the coordinate just loaded.
                            TraversingSelectionAzimuth.USE_LAST_TARGET -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("standard.key.last_target_control_point", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                                // Runs after setUiState, so the reuse layout is already showing
                                // when the dialog appears.
                                showAntennaHeightDialog()
                            }

                            else -> {}
                        }
                    }
                }

                is TraversingSelectionRRI -> {
                    // The RRI branch mirrors the azimuth one, but with two stored control points
                    // and its own preference keys.
                    if (viewModel.rriEnabled.value != false) {
                        when (status) {
                            TraversingSelectionRRI.NEW_CONTROL_POINT -> {
                                viewModel.startNewControlPoint()
                            }

                            // Restores the first of the two RRI control points.
                            TraversingSelectionRRI.USE_LAST_CONTROL_POINT_ONE -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("rri.key.last_control_point_one", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                            }

                            // Restores the second RRI control point, using the same steps under a
                            // different key.
                            TraversingSelectionRRI.USE_LAST_CONTROL_POINT_TWO -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("rri.key.last_control_point_two", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                            }

                            // The RRI target restore, which also prompts for the laser height.
                            TraversingSelectionRRI.USE_LAST_TARGET -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("rri.key.last_target_control_point", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                                showAntennaHeightDialog()
                            }

                            else -> {}
                        }
                    }
                }

                is TraversingSelectionRB -> {
                    // The RB branch starts a fresh point for both "new" selections, so they differ
                    // only in label and menu mapping here.
                    if (viewModel.rbEnabled.value != false) {
                        when (status) {
                            TraversingSelectionRB.NEW_BACK_SIGHT -> {
                                viewModel.startNewControlPoint()
                            }

                            TraversingSelectionRB.NEW_CONTROL_POINT -> {
                                viewModel.startNewControlPoint()
                            }

                            // Restores the last RB back sight from its own key.
                            TraversingSelectionRB.USE_LAST_BACK_SIGHT -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("rb.key.last_back_sight", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                            }

                            // Restores the last RB control point.
                            TraversingSelectionRB.USE_LAST_CONTROL_POINT -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("rb.key.last_control_point", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                            }

                            // The RB target restore, which again ends with the laser height
                            // prompt.
                            TraversingSelectionRB.USE_LAST_TARGET -> {
                                val model = viewModel
                                val json = PreferenceUtils.getPreferences(model.repository.dataSource.settings.context)
                                    .getString("rb.key.last_target_control_point", "")
                                var coordinate: Coordinate? = null
                                if (json != null) {
                                    try {
                                        coordinate = JsonParser().fromJson(Coordinate::class.java, json)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                model.updateControlPoint(coordinate)
                                if (coordinate != null) {
                                    model.onControlPointLoaded(coordinate)
                                }
                                model.setUiState(
                                    ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint(model.coordinate != null)
                                )
                                showAntennaHeightDialog()
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // These three observers each touch the selector only when laserMethod matches their
        // family. Here null disables the selector (enabled == true), unlike the status handler
        // above, where null counts as enabled.
        viewModel.azimuthEnabled.observe(viewLifecycleOwner) { enabled ->
            if (laserMethod is LaserMethod.Azimuth) {
                binding.traverseSelectionContainer.isEnabled = enabled == true
            }
        }

        viewModel.rriEnabled.observe(viewLifecycleOwner) { enabled ->
            if (laserMethod is LaserMethod.Rri) {
                binding.traverseSelectionContainer.isEnabled = enabled == true
            }
        }

        viewModel.rbEnabled.observe(viewLifecycleOwner) { enabled ->
            if (laserMethod is LaserMethod.Rb) {
                binding.traverseSelectionContainer.isEnabled = enabled == true
            }
        }

        // Tapping the traverse selector hands off to the subclass's step four.
        binding.traverseSelectionContainer.setOnClickListener {
            onStepFourSelected()
        }

        // Static setup: the title and toolbar binding are applied once per view creation.
        binding.stepDescriptionLabel.text = getString(titleResId)
        ToolbarBinder.bind(binding.toolbar, requireActivity(), viewLifecycleOwner, viewModel, this)
        // details_info is optional in the layout, so it is bound only when the binding found it.
        binding.detailsInfo?.let { LocationViewBinder.bindLifecycle(it, viewLifecycleOwner, viewModel) }
        // The step list is set before the current index, so the index refers to the list just
        // supplied.
        binding.stepProgressBar.setSteps(steps)
        binding.stepProgressBar.setCurrentStep(stepIndex)

        // The toolbar's measurement method area hands off to step one.
        binding.toolbar.measurementMethodLayout.setOnClickListener {
            onStepOneSelected()
        }
        // The info panel and Bluetooth container are likewise optional and bound only when
        // present.
        binding.infoPanel?.let { LocationViewBinder.bindDetailsContainer(it, viewLifecycleOwner, viewModel) }
        binding.bluetoothInfoContainer?.let { AppHelpers.bindViewModelText(it.bluetoothInfoContainer, viewLifecycleOwner, viewModel) }

        // Renders the control point. Latitude and longitude use 8 fixed decimals and show a dash
        // when the point is null. Height uses 3 decimals in the current unit and shows a dash when
        // the point or its altitude is missing.
        viewModel.controlPointLiveData.observe(viewLifecycleOwner) { controlPoint ->
            binding.controlPointLatitudeValue.text =
                controlPoint?.let { NumberUtils.formatFixed(it.latitude, 8) }
                    ?: getString(R.string.dash_label)
            binding.controlPointLongitudeValue.text =
                controlPoint?.let { NumberUtils.formatFixed(it.longitude, 8) }
                    ?: getString(R.string.dash_label)
            // The unit type is read on each emission, so a settings change shows up on the next
            // control point update.
            when (viewModel.getUnitType()) {
                UnitType.METRIC -> {
                    if (controlPoint?.altitude != null) {
                        binding.controlPointEllipHeightValue.apply {
                            val str = getString(R.string.short_metric_unit_type_format)
                            val arg = NumberUtils.formatFixed(controlPoint.altitude, 3)
                            text = str.format(arg)
                        }
                    } else {
                        binding.controlPointEllipHeightValue.text =
                            getString(R.string.dash_label)
                    }
                }

                // Altitude is held in meters and converted only for display. For example, 100.0 m
                // becomes about 328.084 in the feet format.
                UnitType.IMPERIAL -> {
                    if (controlPoint?.altitude != null) {
                        binding.controlPointEllipHeightValue.apply {
                            val str = getString(R.string.short_feet_unit_type_format)
                            val arg = NumberUtils.formatFixed(
                                NumberUtils.metersToFeet(
                                    controlPoint.altitude
                                ), 3
                            )
                            text = str.format(arg)
                        }
                    } else {
                        binding.controlPointEllipHeightValue.text =
                            getString(R.string.dash_label)
                    }
                }

                else -> {}
            }
        }

        // Mirrors the view model's count of positions to average into the label next to the seek
        // bar.
        viewModel.pointToAverageLiveData.observe(viewLifecycleOwner) { point ->
            binding.numberOfPositionsToAverageValue.text = point.toString()
        }

        // Three UI states drive which action buttons are visible. The cancel button is re-anchored
        // each time so it sits under whichever control remains visible.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ControlPointLaserOffsetViewModel.UiState.ProcessingPoints -> {
                    // While averaging, the running count is shown and the seek bar is locked, so
                    // the target count cannot change mid-run. Start, next and repeat are all
                    // hidden.
                    binding.averagingGnssPointContainer.titleView.text = state.countOfPositions.toString()
                    binding.numberOfPositionsToAverageSeekBar.isEnabled = false
                    binding.averagingGnssPointContainer.container.visibility = View.VISIBLE
                    binding.repeatControlAction.visibility = View.GONE
                    binding.nextAction.visibility = View.GONE
                    binding.startAction.visibility = View.GONE
                    anchorBelow(
                        binding.cancelAction,
                        binding.averagingGnssPointContainer.container
                    )
                }

                is ControlPointLaserOffsetViewModel.UiState.ControlPoint -> {
                    // Leaving processing re-enables the seek bar. showNextAction decides between
                    // the "result ready" layout (next and repeat) and the "ready to start" layout
                    // (start only).
                    binding.numberOfPositionsToAverageSeekBar.isEnabled = true
                    if (state.showNextAction) {
                        binding.nextAction.visibility = View.VISIBLE
                        binding.repeatControlAction.visibility = View.VISIBLE
                        binding.averagingGnssPointContainer.container.visibility = View.GONE
                        binding.startAction.visibility = View.GONE
                        anchorBelow(
                            binding.cancelAction,
                            binding.nextAction
                        )
                    } else {
                        binding.startAction.visibility = View.VISIBLE
                        binding.nextAction.visibility = View.GONE
                        binding.repeatControlAction.visibility = View.GONE
                        binding.averagingGnssPointContainer.container.visibility = View.GONE
                        anchorBelow(
                            binding.cancelAction,
                            binding.startAction
                        )
                    }
                }
                is ControlPointLaserOffsetViewModel.UiState.ReuseControlPoint -> {
                    // A reused point gets the same layout as a ControlPoint with showNextAction
                    // true, but the seek bar's enabled state is left as it was.
                    binding.nextAction.visibility = View.VISIBLE
                    binding.repeatControlAction.visibility = View.VISIBLE
                    binding.averagingGnssPointContainer.container.visibility = View.GONE
                    binding.startAction.visibility = View.GONE
                    anchorBelow(
                        binding.cancelAction,
                        binding.nextAction
                    )
                }
            }
        }

        // The averaging panel's button hands off to step two.
        binding.averagingGnssPointContainer.button.setOnClickListener {
            onStepTwoSelected()
        }

        // Repeat discards the current point the same way the "new" selections do, through
        // startNewControlPoint.
        binding.repeatControlAction.setOnClickListener {
            viewModel.startNewControlPoint()
        }

        // Starts the GNSS manager at one position, which matches seek bar progress 0 under the
        // progress + 1 mapping below.
        viewModel.gnssManager.positionsCount(1)

        binding.numberOfPositionsToAverageSeekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Progress is zero-based, so progress 0 asks for 1 position and progress 9
                    // asks for 10. fromUser is ignored, so programmatic progress changes are
                    // forwarded too.
                    viewModel.gnssManager.positionsCount(progress + 1)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
            }
        )

        binding.startAction.setOnClickListener {
            // Start delegates to a ClickActionListener built with the fixed argument 13 and this
            // fragment, passing on the clicked view.
            ClickActionListener(13, this@GetControlPointLaserOffsetFragment).onClick(it)
        }

        // Next hands off to step three.
        binding.nextAction.setOnClickListener {
            onStepThreeSelected()
        }

        binding.cancelAction.setOnClickListener {
            // Cancel goes through the activity's back handling rather than popping a destination
            // directly.
            requireActivity().onBackPressed()
        }
    }

    // Constrains the top of the given view to the bottom of the anchor.
    private fun anchorBelow(view: TextView, anchor: View) {
        // The cast throws ClassCastException if the view's parent is not a ConstraintLayout.
        val layoutParams = view.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).topToBottom = anchor.id
        // The params are changed in place, which does not trigger a pass by itself, so a relayout
        // is requested explicitly.
        view.requestLayout()
    }

    /**
     * Asks for the laser height and folds it into the loaded coordinate's altitude. The title
     * names the unit, the field starts at "0.0" and accepts signed decimals. Nothing changes if no
     * coordinate is loaded when the answer arrives.
     */
    private fun showAntennaHeightDialog() {
        val dialogTitle = if (viewModel.getUnitType() == UnitType.METRIC) {
            getString(R.string.dialog_laser_height_title).format(getString(R.string.decimal_meter_label))
        } else {
            getString(R.string.dialog_laser_height_title).format(getString(R.string.decimal_feet_label))
        }

        AntennaHeightDialog().apply {
            val arg = Bundle()
            arg.putString("TITLE_KEY", dialogTitle)
            arg.putString("VALUE_KEY", 0.0.toString())
            arg.putInt("INPUT_TYPE_KEY", InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            arguments = arg
            show(parentFragmentManager, "DialogAntennaHeight")

            onValueSelected = { value ->
                val model = viewModel
                var laserHeight = value.toDouble()
                if (model.getUnitType() == UnitType.IMPERIAL) {
                    // Feet are converted to meters (3.2808 ft per m) and rounded to 3 decimals, so
                    // that all arithmetic below is in meters.
                    laserHeight = NumberUtils.round(laserHeight / 3.2808, 3)
                }
                val coordinate = model.coordinate
                if (coordinate != null) {
                    // Shift the altitude by the antenna height minus its offset and the laser height.
                    val heightDifference =
                        model.gnssManager.antennaHeight() - model.gnssManager.antennaOffset() - laserHeight
                    // For example, with antenna height 2.0, offset 0.1 and 5 ft entered (1.524 m),
                    // the difference is 0.376, so an altitude of 100.0 becomes 100.376. Each
                    // confirmed dialog applies another shift to the current coordinate.
                    model.updateControlPoint(coordinate.copy(altitude = coordinate.altitude + heightDifference))
                }
            }
        }
    }

    /**
     * Builds the binding by hand. It is inflated without attaching to the container. Required
     * views throw NullPointerException naming the missing resource; bluetoothInfoContainer,
     * details_info and infoPanel may be absent and become null fields.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LaserOffsetPanelBinding {
        val view = inflater.inflate(R.layout.fragment_get_control_point_laser_offset_new_ui, container, false)

        // Returns rather than throws the exception, so each call site can use it after the elvis
        // operator with throw.
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val averagingView = ViewBindings.findChildViewById<View>(view, R.id.averagingGnssPointContainer)
            ?: throw missingView(view, R.id.averagingGnssPointContainer)
        val averagingAction =
            ViewBindings.findChildViewById<AppCompatButton>(averagingView, R.id.averagingGnssPointAction)
                ?: throw missingView(averagingView, R.id.averagingGnssPointAction)
        val averagingLabel =
            ViewBindings.findChildViewById<AppCompatTextView>(averagingView, R.id.averagingGnssPointLabel)
                ?: throw missingView(averagingView, R.id.averagingGnssPointLabel)
        val averagingNumberValue =
            ViewBindings.findChildViewById<AppCompatTextView>(averagingView, R.id.averagingGnssPointNumberValue)
                ?: throw missingView(averagingView, R.id.averagingGnssPointNumberValue)
        val averagingLayout = averagingView as ConstraintLayout
        // averagingLayout fills two constructor slots, since the container view serves as both of
        // them.
        val averagingBinding = AveragingGnssPointBinding(
            averagingLayout, averagingAction, averagingLabel, averagingNumberValue, averagingLayout, 1
        )

        val bluetoothView = ViewBindings.findChildViewById<View>(view, R.id.bluetoothInfoContainer)
        val bluetoothInfo = if (bluetoothView != null) BluetoothInfoBinding.bind(bluetoothView) else null
        val cancelAction = ViewBindings.findChildViewById<TextView>(view, R.id.cancelAction)
            ?: throw missingView(view, R.id.cancelAction)
        // Several lookups only check that a view exists and discard it. Removing such a view from
        // the layout still fails here, even though no field holds it.
        ViewBindings.findChildViewById<TextView>(view, R.id.controlPointCoordinatesLabelDesc)
            ?: throw missingView(view, R.id.controlPointCoordinatesLabelDesc)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.controlPointCoordinatesValues)
            ?: throw missingView(view, R.id.controlPointCoordinatesValues)
        ViewBindings.findChildViewById<TextView>(view, R.id.controlPointEllipHeightLabel)
            ?: throw missingView(view, R.id.controlPointEllipHeightLabel)
        val ellipHeightValue = ViewBindings.findChildViewById<TextView>(view, R.id.controlPointEllipHeightValue)
            ?: throw missingView(view, R.id.controlPointEllipHeightValue)
        ViewBindings.findChildViewById<TextView>(view, R.id.controlPointLatitudeLabel)
            ?: throw missingView(view, R.id.controlPointLatitudeLabel)
        val latitudeValue = ViewBindings.findChildViewById<TextView>(view, R.id.controlPointLatitudeValue)
            ?: throw missingView(view, R.id.controlPointLatitudeValue)
        ViewBindings.findChildViewById<TextView>(view, R.id.controlPointLongitudeLabel)
            ?: throw missingView(view, R.id.controlPointLongitudeLabel)
        val longitudeValue = ViewBindings.findChildViewById<TextView>(view, R.id.controlPointLongitudeValue)
            ?: throw missingView(view, R.id.controlPointLongitudeValue)
        val detailsView = ViewBindings.findChildViewById<View>(view, R.id.details_info)
        // details_info is bound with BluetoothInfoBinding, the same binding type used for the
        // Bluetooth container.
        val detailsInfo = if (detailsView != null) BluetoothInfoBinding.bind(detailsView) else null
        // These lookups have no throw, so gnssInfoLabel and the guideline may be missing without
        // failing.
        ViewBindings.findChildViewById<TextView>(view, R.id.gnssInfoLabel)
        val infoPanelView = ViewBindings.findChildViewById<View>(view, R.id.infoPanel)
        val infoPanel = if (infoPanelView != null) InfoPanelBinding.bind(infoPanelView) else null
        ViewBindings.findChildViewById<Guideline>(view, R.id.locationHorizontalGuideline)
        val nextAction = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.nextAction)
            ?: throw missingView(view, R.id.nextAction)
        ViewBindings.findChildViewById<TextView>(view, R.id.numberOfPositionsToAverageLabel)
            ?: throw missingView(view, R.id.numberOfPositionsToAverageLabel)
        val seekBar = ViewBindings.findChildViewById<AppCompatSeekBar>(view, R.id.numberOfPositionsToAverageSeekBar)
            ?: throw missingView(view, R.id.numberOfPositionsToAverageSeekBar)
        val positionsValue = ViewBindings.findChildViewById<TextView>(view, R.id.numberOfPositionsToAverageValue)
            ?: throw missingView(view, R.id.numberOfPositionsToAverageValue)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.pointToAverageContainer)
            ?: throw missingView(view, R.id.pointToAverageContainer)
        ViewBindings.findChildViewById<TextView>(view, R.id.pointToAverageFromCountLabel)
            ?: throw missingView(view, R.id.pointToAverageFromCountLabel)
        ViewBindings.findChildViewById<TextView>(view, R.id.pointToAverageToCountLabel)
            ?: throw missingView(view, R.id.pointToAverageToCountLabel)
        val repeatControlAction = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.repeatControlAction)
            ?: throw missingView(view, R.id.repeatControlAction)
        val startAction = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.startAction)
            ?: throw missingView(view, R.id.startAction)
        val stepDescriptionLabel = ViewBindings.findChildViewById<TextView>(view, R.id.stepDescriptionLabel)
            ?: throw missingView(view, R.id.stepDescriptionLabel)
        val stepProgressBar = ViewBindings.findChildViewById<LaserStepView>(view, R.id.stepProgressBar)
            ?: throw missingView(view, R.id.stepProgressBar)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            ?: throw missingView(view, R.id.toolbar)
        // The toolbar is a nested layout bound through its own binding class, which supplies
        // fixStatus and measurementMethodLayout.
        val toolbar = ToolbarStatusBinding.bind(toolbarView)
        val traverseSelectionContainer =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.traverseSelectionContainer)
                ?: throw missingView(view, R.id.traverseSelectionContainer)
        ViewBindings.findChildViewById<ImageView>(view, R.id.traverseSelectionOptions)
            ?: throw missingView(view, R.id.traverseSelectionOptions)
        val traverseSelectionTitle =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.traverseSelectionTitle)
                ?: throw missingView(view, R.id.traverseSelectionTitle)

        // The arguments are positional and must follow LaserOffsetPanelBinding's parameter order.
        // The root cast throws if the layout's root is not a ConstraintLayout.
        return LaserOffsetPanelBinding(
            view as ConstraintLayout, averagingBinding, bluetoothInfo,
            cancelAction, ellipHeightValue, latitudeValue, longitudeValue, detailsInfo, infoPanel,
            nextAction, seekBar, positionsValue, repeatControlAction, startAction,
            stepDescriptionLabel, stepProgressBar, toolbar, traverseSelectionContainer, traverseSelectionTitle
        )
    }
}
