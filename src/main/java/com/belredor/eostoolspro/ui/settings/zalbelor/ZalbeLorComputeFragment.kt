/*
 * Collects a from and to value for latitude, longitude and altitude, lets the user pick a
 * hemisphere for each coordinate through paired switch labels, and shows the per-axis shifts
 * produced by three ComputeShiftCalculationsRoutine instances. Shared state lives in
 * ZalbeLorViewModel: the selected unit, the sign of each coordinate field, the latest message, the
 * capture request and the action state. Clicks write into it, and LiveData observers registered in
 * onViewCreated react to it. A unit change re-masks and reformats the latitude and longitude
 * fields. Applying formats the six field texts, hands them to transmit and navigates up. The
 * back-press callback is registered in onCreate and enabled only while the action state is
 * Confirmed.
 */
package com.belredor.eostoolspro.ui.settings.zalbelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.components.config.zalbelor.maskara.widget.MaskEditText
import com.belredor.model.zalbelor.CardinalDirectionValueForFields
import com.belredor.model.zalbelor.ComputeShiftLocationValues
import com.belredor.model.zalbelor.ComputeShiftUnit
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.FieldsType
import databinding.FragmentDatumShiftComputeBinding
import app.ui.zalbelor.CorrectionValueObserver
import app.ui.zalbelor.ZalbeLorViewModel
import app.ui.zalbelor.ShiftFieldErrorClearer
import app.ui.zalbelor.formatShift
import helpers.observeOnce
import app.helpers.isShiftUnneeded
import androidx.navigation.fragment.NavHostFragment
import mask.Mask
import mask.MaskTextWatcher
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZalbeLorComputeFragment() : BaseFragment<FragmentDatumShiftComputeBinding>() {

    /**
     * Koin resolves the view model lazily on first access; the JvmName gives the property getter a
     * different JVM name from the explicit getViewModel() below.
     */
    @get:JvmName("viewModelOf") private val viewModel: ZalbeLorViewModel by viewModel()

    /**
     * Gives outside code the same view model instance this fragment uses.
     */
    fun getViewModel(): ZalbeLorViewModel = viewModel

    // Delivers the correction of the given type from the next latest message, once
    fun observeCorrection(correction: CorrectionType, callback: (String) -> Unit) {
        // Must be called only while the view exists, because viewLifecycleOwner throws when there
        // is no view.
        viewModel.latestMessage.observeOnce(viewLifecycleOwner, CorrectionValueObserver(this, correction, callback))
    }

    /**
     * Returns the raw texts without parsing them, each axis in from, to order; an empty field
     * yields an empty string.
     */
    fun readLocationValues(): ComputeShiftLocationValues {
        return ComputeShiftLocationValues(
            latValues = arrayListOf(
                binding.zalbeLorComputeFragmentEditTextLatitudeFrom.text.toString(),
                binding.zalbeLorComputeFragmentEditTextLatitudeTo.text.toString()
            ),
            longValues = arrayListOf(
                binding.zalbeLorComputeFragmentEditTextLongitudeFrom.text.toString(),
                binding.zalbeLorComputeFragmentEditTextLongitudeTo.text.toString()
            ),
            altValues = arrayListOf(
                binding.zalbeLorComputeFragmentEditTextAltitudeFrom.text.toString(),
                binding.zalbeLorComputeFragmentEditTextAltitudeTo.text.toString()
            )
        )
    }

    /**
     * Runs on every unit change from the unit observer; the altitude fields never get a mask.
     */
    private fun applyInputMasks(unit: ComputeShiftUnit) {
        binding.zalbeLorComputeFragmentEditTextLatitudeFrom.apply { applyMaskToField(this, unit, false) }
        binding.zalbeLorComputeFragmentEditTextLongitudeFrom.apply { applyMaskToField(this, unit, true) }
        binding.zalbeLorComputeFragmentEditTextLatitudeTo.apply { applyMaskToField(this, unit, false) }
        binding.zalbeLorComputeFragmentEditTextLongitudeTo.apply { applyMaskToField(this, unit, true) }
    }

    /**
     * The order of the arguments decides the result: the first view gets the selected (white)
     * background and the second the plain switch background.
     */
    fun updateSwitchBackground(leftTextView: TextView, rightTextView: TextView) {
        leftTextView.background =
            ResourcesCompat.getDrawable(resources, R.drawable.switch_text_background_white, null)
        rightTextView.background =
            ResourcesCompat.getDrawable(resources, R.drawable.switch_background, null)
    }

    /**
     * The callback is created enabled, but the actionState observer sets isEnabled once the view
     * exists. While enabled, it does not pop the screen itself; it only records in the view model
     * whether a shift is needed for the current field values and unit.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isShiftUnneeded(readLocationValues(), viewModel.zalbeLorUnit.value)) {
                viewModel.setActionState(false)
            } else {
                viewModel.setActionState(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed; it is added in onCreate, before any view exists.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editText1 = binding.zalbeLorComputeFragmentEditTextLatitudeFrom
        val editText2 = binding.zalbeLorComputeFragmentEditTextLatitudeTo
        val editText3 = binding.zalbeLorComputeFragmentEditTextLongitudeFrom
        val editText4 = binding.zalbeLorComputeFragmentEditTextLongitudeTo
        val editText5 = binding.zalbeLorComputeFragmentEditTextAltitudeFrom
        val editText6 = binding.zalbeLorComputeFragmentEditTextAltitudeTo

        val allEditTexts = listOf(
            editText1, editText2, editText3, editText4, editText5,
            editText6
        )
        // Each of the six fields gets its own ShiftFieldErrorClearer bound to that field and this
        // fragment.
        allEditTexts.forEach { editText ->
            editText.addTextChangedListener(
                ShiftFieldErrorClearer(
                    editText,
                    this
                )
            )
        }

        // Each custom switch exposes two text views; the NorthOrWest side takes the even slot and
        // the SouthOrEast side the odd slot in cardinalTextViews below.
        val latFromNorth = binding.let { btn -> btn.customSwitchLatFrom.cardinalNorthOrWest }
        val latFromSouth = binding.let { btn -> btn.customSwitchLatFrom.cardinalSouthOrEast }

        val longFromWest = binding.let { btn -> btn.customSwitchLongFrom.cardinalNorthOrWest }
        val longFromEast = binding.let { btn -> btn.customSwitchLongFrom.cardinalSouthOrEast }

        val latToNorth = binding.let { btn -> btn.customSwitchLatTo.cardinalNorthOrWest }
        val latToSouth = binding.let { btn -> btn.customSwitchLatTo.cardinalSouthOrEast }

        val longToWest = binding.let { btn -> btn.customSwitchLongTo.cardinalNorthOrWest }
        val longToEast = binding.let { btn -> btn.customSwitchLongTo.cardinalSouthOrEast }

        // Both sides of each switch, in pairs
        val cardinalTextViews = listOf(
            latFromNorth, latFromSouth, longFromWest, longFromEast,
            latToNorth, latToSouth, longToWest, longToEast
        )

        // The labels are set in code, and the from and to switches of an axis share the same
        // strings.
        latFromNorth.text = getString(R.string.north_coordinate_label)
        latFromSouth.text = getString(R.string.south_coordinate_label)
        longFromWest.text = getString(R.string.west_coordinate_label)
        longFromEast.text = getString(R.string.east_coordinate_label)
        latToNorth.text = getString(R.string.north_coordinate_label)
        latToSouth.text = getString(R.string.south_coordinate_label)
        longToWest.text = getString(R.string.west_coordinate_label)
        longToEast.text = getString(R.string.east_coordinate_label)

        // Position in cardinalTextViews carries the meaning: index / 2 picks the switch (Lat_From,
        // Long_From, Lat_to, Long_To), and index % 2 picks the side.
        cardinalTextViews.forEachIndexed { index, textView ->
            // Set OnClickListener for each TextView; selecting one side deselects its counterpart
            textView.setOnClickListener {
                // Flipping the lowest bit gives the other side of the same pair, e.g. index 5
                // (latToSouth) xor 1 = 4 (latToNorth), and index 2 xor 1 = 3.
                val counterpart = cardinalTextViews[index xor 1]
                updateSwitchBackground(textView, counterpart)
                val field = when (index / 2) {
                    0 -> CardinalDirectionValueForFields.Lat_From
                    1 -> CardinalDirectionValueForFields.Long_From
                    2 -> CardinalDirectionValueForFields.Lat_to
                    else -> CardinalDirectionValueForFields.Long_To
                }
                // Pairs 0 and 2 are latitude. For example, index 5 gives pair 2, so isLatitude is
                // true; 5 % 2 is 1, not 0, so positive is false and Lat_to gets -1. Index 3 gives
                // pair 1 (longitude); 3 % 2 == 1, so Long_From gets +1.
                val isLatitude = (index / 2) % 2 == 0
                // North and east count as positive
                val positive = if (isLatitude) index % 2 == 0 else index % 2 == 1
                // The view model stores only a sign per field, +1 or -1; the digits stay in the
                // text fields.
                viewModel.updateFieldValue(field, if (positive) 1 else -1)
            }
        }

        // The initial hemispheres come from the last received GPS position; with no message yet,
        // the switches keep their layout backgrounds and no sign is stored.
        val latest = viewModel.latestMessage.value

        if (latest != null) {
            // Only a strictly positive latitude counts as north; exactly 0.0 falls into the south
            // branch and stores -1.
            if (latest.gpsPosition.latitude > 0.0) {
                updateSwitchBackground(latFromNorth, latFromSouth)
                updateSwitchBackground(latToNorth, latToSouth)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Lat_From, 1)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Lat_to, 1)
            } else {
                updateSwitchBackground(latFromSouth, latFromNorth)
                updateSwitchBackground(latToSouth, latToNorth)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Lat_From, -1)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Lat_to, -1)
            }

            // Likewise, a longitude of exactly 0.0 is treated as west and stores -1 for both
            // longitude fields.
            if (latest.gpsPosition.longitude > 0.0) {
                updateSwitchBackground(longFromEast, longFromWest)
                updateSwitchBackground(longToEast, longToWest)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Long_From, 1)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Long_To, 1)
            } else {
                updateSwitchBackground(longFromWest, longFromEast)
                updateSwitchBackground(longToWest, longToEast)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Long_From, -1)
                viewModel.updateFieldValue(CardinalDirectionValueForFields.Long_To, -1)
            }
        }

        binding.zalbeLorComputeFragmentBtnUpdateShift.let { it.setOnClickListener { onApplyZalbeLor() } }

        // The cast assumes the host is MainActivity and throws ClassCastException otherwise. Any
        // unit value other than DD_dddddddd, including null, switches to DD_dddddddd; this toggle
        // does not change the unit label text.
        val toolbar = (activity as MainActivity).binding.toolbar
        toolbar.eosLogo.setOnClickListener {
            if (viewModel.zalbeLorUnit.value == ComputeShiftUnit.DD_dddddddd)
                viewModel.updateZalbeLorUnit(ComputeShiftUnit.DD_mm_ss_sss)
            else
                viewModel.updateZalbeLorUnit(ComputeShiftUnit.DD_dddddddd)
        }

        // Unlike the logo toggle, this one updates the label before changing the unit in the view
        // model.
        binding.zalbeLorComputeFragmentContainerUnitSelection.setOnClickListener {
            if (viewModel.zalbeLorUnit.value == ComputeShiftUnit.DD_dddddddd) {
                binding.zalbeLorComputeFragmentTvSelectedUnit.text = "DD mm' ss.sss'\" \u200B"
                viewModel.updateZalbeLorUnit(ComputeShiftUnit.DD_mm_ss_sss)
            } else {
                binding.zalbeLorComputeFragmentTvSelectedUnit.text = "DD.dddddddd"
                viewModel.updateZalbeLorUnit(ComputeShiftUnit.DD_dddddddd)
            }
        }
        binding.zalbeLorComputeFragmentContainerFromAction.setOnClickListener {
            // The argument true asks the view model for the "from" readings; a null result clears
            // the field, because TextView.setText(null) shows empty text. The from action leaves
            // the altitude-from field untouched.
            val readableLatitude: String? = viewModel.getLatitude(true)
            val readableLongitude: String? = viewModel.getLongitude(true)
            binding.zalbeLorComputeFragmentEditTextLatitudeFrom.setText(readableLatitude)
            binding.zalbeLorComputeFragmentEditTextLongitudeFrom.setText(readableLongitude)
        }

        binding.zalbeLorComputeFragmentContainerToAction.setOnClickListener {
            // The "to" action also fills altitude, unlike the from action.
            val readableLatitude: String? = viewModel.getLatitude(false)
            val readableLongitude: String? = viewModel.getLongitude(false)
            val readableAltitude: String? = viewModel.getAltitude(false)
            binding.zalbeLorComputeFragmentEditTextLatitudeTo.setText(readableLatitude)
            binding.zalbeLorComputeFragmentEditTextLongitudeTo.setText(readableLongitude)
            binding.zalbeLorComputeFragmentEditTextAltitudeTo.setText(readableAltitude)
        }

        // There is one routine per axis. Latitude and longitude pass their fields in the first
        // pair of slots and null for the second pair; altitude does the reverse. Each lambda
        // writes the shift's toString() into that axis's result field.
        ComputeShiftCalculationsRoutine(
            lifecycle,
            viewModel,
            this,
            FieldsType.Latitude,
            binding.zalbeLorComputeFragmentEditTextLatitudeFrom,
            binding.zalbeLorComputeFragmentEditTextLatitudeTo,
            null,
            null
        ) { shift -> binding.zalbeLorComputeEditTextLatShift.setText(shift.toString()) }

        ComputeShiftCalculationsRoutine(
            lifecycle,
            viewModel,
            this,
            FieldsType.Longitude,
            binding.zalbeLorComputeFragmentEditTextLongitudeFrom,
            binding.zalbeLorComputeFragmentEditTextLongitudeTo,
            null,
            null
        ) { shift -> binding.zalbeLorComputeEditTextLongShift.setText(shift.toString()) }

        ComputeShiftCalculationsRoutine(
            lifecycle,
            viewModel,
            this,
            FieldsType.Altitude,
            null,
            null,
            binding.zalbeLorComputeFragmentEditTextAltitudeFrom,
            binding.zalbeLorComputeFragmentEditTextAltitudeTo
        ) { shift -> binding.zalbeLorComputeEditTextAltShift.setText(shift.toString()) }

        // LiveData delivers the current value when the view lifecycle becomes active, so masks and
        // formatting apply on first display as well as on every later change. Each delivery adds
        // new mask watchers.
        viewModel.zalbeLorUnit.observe(viewLifecycleOwner) { newUnit ->
            applyInputMasks(newUnit)
            val latEditTexts = listOf(
                binding.zalbeLorComputeFragmentEditTextLatitudeFrom,
                binding.zalbeLorComputeFragmentEditTextLatitudeTo
            )
            val longEditTexts = listOf(
                binding.zalbeLorComputeFragmentEditTextLongitudeFrom,
                binding.zalbeLorComputeFragmentEditTextLongitudeTo
            )

            when (newUnit) {
                ComputeShiftUnit.DD_dddddddd -> {
                    // Both branches differ only in the unit passed; latitude fields go in list1
                    // and longitude fields in list2.
                    reformatFields(
                        unit = ComputeShiftUnit.DD_dddddddd,
                        list1 = latEditTexts,
                        list2 = longEditTexts
                    )
                }

                ComputeShiftUnit.DD_mm_ss_sss -> {
                    reformatFields(
                        unit = ComputeShiftUnit.DD_mm_ss_sss,
                        list1 = latEditTexts,
                        list2 = longEditTexts
                    )
                }

                else -> {}
            }
        }

        // Acts only on a true request. The toggle is reset after the new observer is attached.
        viewModel.zalbeLorCaptureRequest.observe(viewLifecycleOwner) { state ->
            if (state) {
                // The observer of an earlier request is removed first, so only one stays attached.
                viewModel.captureRequestView.removeObservers(viewLifecycleOwner)
                viewModel.captureRequestView.observe(
                    viewLifecycleOwner,
                    CaptureRequestObserver(requireActivity())
                )
                viewModel.resetCaptureToggle()
            }
        }

        // Any state other than Confirmed disables the callback, so back presses go to the
        // dispatcher's next callback or its default handling.
        viewModel.actionState.observe(viewLifecycleOwner) { activate ->
            if (activate == ZalbeLorViewModel.ActionState.Confirmed) {
                backPressedCallback.isEnabled = true
            } else {
                backPressedCallback.isEnabled = false
            }
        }
    }

    /**
     * Inflates through the fragment's own layoutInflater without attaching the view to a parent.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDatumShiftComputeBinding =
        FragmentDatumShiftComputeBinding.inflate(layoutInflater)

    /**
     * formatShiftValues receives latitude, longitude and altitude lists in that order, each as
     * from then to. Its result is passed to transmit before navigating up.
     */
    fun onApplyZalbeLor() {
        viewModel.transmit(
            viewModel.formatShiftValues(
                arrayListOf(
                    binding.zalbeLorComputeFragmentEditTextLatitudeFrom.text.toString(),
                    binding.zalbeLorComputeFragmentEditTextLatitudeTo.text.toString()
                ),
                arrayListOf(
                    binding.zalbeLorComputeFragmentEditTextLongitudeFrom.text.toString(),
                    binding.zalbeLorComputeFragmentEditTextLongitudeTo.text.toString()
                ),
                arrayListOf(
                    binding.zalbeLorComputeFragmentEditTextAltitudeFrom.text.toString(),
                    binding.zalbeLorComputeFragmentEditTextAltitudeTo.text.toString()
                )
            )
        )
        // The computed shift now waits for the datum shift screen.
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Each branch builds both watchers but attaches only one: the pattern with three degree digits
     * (watcherSouth) goes to longitude fields, and the two-digit one (watcherNorth) goes to
     * latitude fields.
     */
    private fun applyMaskToField(editText: MaskEditText, unit: ComputeShiftUnit, isLongitude: Boolean) {
        when (unit) {
            ComputeShiftUnit.DD_dddddddd -> {
                val maskNorth = Mask("00.00000000°", '0', 3)
                val maskSouth = Mask("000.00000000°", '0', 3)
                val watcherNorth = MaskTextWatcher(maskNorth)
                val watcherSouth = MaskTextWatcher(maskSouth)
                if (isLongitude) editText.addTextChangedListener(watcherSouth)
                else editText.addTextChangedListener(watcherNorth)
            }

            ComputeShiftUnit.DD_mm_ss_sss -> {
                val maskNorth = Mask("00° 00' 00.00000\"", '0', 3)
                val maskSouth = Mask("000° 00' 00.00000\"", '0', 3)
                val watcherNorth = MaskTextWatcher(maskNorth)
                val watcherSouth = MaskTextWatcher(maskSouth)
                if (isLongitude) editText.addTextChangedListener(watcherSouth)
                else editText.addTextChangedListener(watcherNorth)
            }

            else -> {}
        }
    }

    companion object {
        const val DEFAULT_SELECTION = 0

        /** Shows the chosen unit's label. */
        fun onUnitChanged(fragment: ZalbeLorComputeFragment, unit: ComputeShiftUnit) {
            // This when has no else branch, so it must cover every ComputeShiftUnit value to
            // compile; a new unit forces a label to be added here.
            fragment.binding.zalbeLorComputeFragmentTvSelectedUnit.text = when (unit) {
                ComputeShiftUnit.DD_dddddddd -> "DD.dddddddd"
                ComputeShiftUnit.DD_mm_ss_sss -> "DD mm' ss.sss'\" \u200B"
            }
        }

        /**
         * Rewrites every non-empty field through formatShift for the target unit; null or empty
         * fields are skipped so blanks stay blank. The isLatitude flag is fixed per list, not per
         * field.
         */
        fun reformatFields(
            unit: ComputeShiftUnit,
            list1: List<MaskEditText>,
            list2: List<MaskEditText>
        ) {
            for (editText in list1) {
                if (!editText.text.isNullOrEmpty()) {
                    val latitude = formatShift(
                        editText.text.toString(),
                        unit,
                        isLatitude = false,
                    )
                    // setText fires the field's text watchers, so the mask watchers and
                    // ShiftFieldErrorClearer also see the reformatted text.
                    editText.setText(latitude)
                }
            }
            for (editText in list2) {
                if (!editText.text.isNullOrEmpty()) {
                    val longitude = formatShift(
                        editText.text.toString(),
                        unit,
                        isLatitude = true,
                    )
                    editText.setText(longitude)
                }
            }

        }
    }
}
