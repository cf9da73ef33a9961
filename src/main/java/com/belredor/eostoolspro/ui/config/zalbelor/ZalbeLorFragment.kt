/*
 * Shows three correction cells (latitude, longitude, altitude), each with a value, a "from" and a
 * "to" field, and keeps them in step with ZalbeLorViewModel, which also serves as this screen's
 * profile manager. Each cell is bound to a ZalbeLorCalculationRoutine that reports edits to the
 * view model's updateCorrection. The view model's corrections LiveData writes values back into the
 * cells, skipping any field that has focus. Profile events first clear focus in every cell and
 * then load the profile, so the write-back can reach all fields. A switch and the enabled LiveData
 * keep the on/off state and the editability of every field in step.
 */
package com.belredor.eostoolspro.ui.config.zalbelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfileHolder
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.google.android.material.textfield.TextInputEditText
import app.dialog.BaseDialogFragment
import app.gnss.model.GnssFormatUtils
import java.math.BigDecimal
import ui.profile.manage.ManageProfilesDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.select.SelectProfileDialog
import app.helpers.ListUtils.Companion.hideKeyboard
import app.zalbelor.ui.ZalbeLorViewModel
import app.config.zalbelor.ZalbeLorFragment2

/**
 * The view model comes from Koin and is returned by getProfileManager, so every profile hook below
 * works through it.
 */
class ZalbeLorFragment : BaseProfileFragment<ZalbeLorProfile>() {

    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * Each cell repeats the same field ids, so the lookups are scoped to the given cell root;
         * the fragment argument is not read.
         */
        private fun clearFocusFields(root: View, fragment: ZalbeLorFragment) {
            val fields = listOf<TextInputEditText>(
                root.findViewById(R.id.value),
                root.findViewById(R.id.fromField),
                root.findViewById(R.id.toField)
            )
            // Focus has to be dropped before a profile loads, because updateCorrectionFields
            // leaves focused fields alone and would otherwise keep their old text.
            for (field in fields) {
                if (field.hasFocus()) {
                    field.clearFocus()
                    hideKeyboard(field)
                }
            }
        }

        /**
         * Fills one cell from a Correction whose from and to are strings; from and to are shown
         * through toPlainString2 when they parse as doubles, else "0.0", and value shows to minus
         * from computed exactly with BigDecimal, with unparseable sides counted as zero, e.g. from
         * "1.5", to "2.25" gives "0.75", and from "1.5", to "x" gives "-1.5".
         */
        private fun updateCorrectionFields(fragment: ZalbeLorFragment, root: View, correction: Correction) {
            with(root.findViewById<TextInputEditText>(R.id.fromField)) {
                // A focused field keeps the user's text; only unfocused fields take the stored
                // value.
                if (!this.hasFocus()) this.setText(correction.from.toDoubleOrNull()?.let { GnssFormatUtils.toPlainString2(it) } ?: "0.0")
            }
            with(root.findViewById<TextInputEditText>(R.id.toField)) {
                if (!this.hasFocus()) this.setText(correction.to.toDoubleOrNull()?.let { GnssFormatUtils.toPlainString2(it) } ?: "0.0")
            }
            with(root.findViewById<TextInputEditText>(R.id.value)) {
                // Unlike from and to, the difference is not passed through toPlainString2, so it
                // keeps BigDecimal's scale, e.g. "2.00" minus "0.50" shows "1.50".
                val diff = (correction.to.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    .subtract(correction.from.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                if (!this.hasFocus()) this.setText(diff.toPlainString())
            }
        }
    }

    private val viewModel: ZalbeLorViewModel by viewModel()

    override fun getProfileManager(): ZalbeLorViewModel = viewModel

    /**
     * The same string resource serves as the empty label and as the title of both dialogs below.
     */
    override fun getEmptyLabelText(): String = getString(R.string.datum_profile_label)

    /**
     * Opens the full-screen ZalbeLorFragment2 with the profile item layout and
     * ZalbeLorProfileHolder, attached to the child fragment manager.
     */
    override fun onProfilesAvailable() {
        val title = getString(R.string.datum_profile_label)
        val dialog = ZalbeLorFragment2()
        dialog.setTitle(title)
        dialog.setLayoutType(BaseDialogFragment.LayoutType.FullScreen)
        dialog.setLayoutAndHolder(R.layout.item_datum_shift_profile, ZalbeLorProfileHolder::class.java)
        dialog.show(childFragmentManager, "ZalbeLorManageProfilesDialog")
    }

    override fun onProfileRefresh() {
        getProfileManager().refreshState()
    }

    /**
     * No stored profile is looked up: a new ZalbeLorProfile is built from the manager's current
     * corrections under the given name, with null turned into an empty name and the boolean
     * argument always true.
     */
    override fun findProfileByName(name: String?): BaseProfilesManager.Profile {
        val values = getProfileManager().zalbeLorManager.corrections
        return ZalbeLorProfile(name ?: "", true, values)
    }

    /**
     * The selection dialog is set up through its arguments bundle under the keys title, layout_id,
     * holder_class and show_manage_profiles.
     */
    override fun onSelectionChanged() {
        val dialog = SelectProfileDialog<ZalbeLorProfile, ZalbeLorProfileHolder>()
        val title = getString(R.string.datum_profile_label)
        val displayMode = BaseDialogFragment.LayoutType.Match
        val manager = childFragmentManager
        // The puts below use safe calls, so without this bundle they would store nothing.
        if (dialog.arguments == null) {
            dialog.arguments = Bundle()
        }
        dialog.setLayoutType(displayMode)
        dialog.arguments?.putString("title", title)
        dialog.arguments?.putInt("layout_id", R.layout.item_datum_shift_profile)
        dialog.arguments?.putSerializable("holder_class", ZalbeLorProfileHolder::class.java)
        dialog.arguments?.putBoolean("show_manage_profiles", true)
        dialog.show(manager, "SelectProfileDialog")
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_config_datum_shift, container, false)

    /**
     * Returns null whenever the fragment has no view.
     */
    override fun getContentView(): View? = view?.findViewById(R.id.profileHeader)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {

            // Each cell sets its label and then gets its own calculation routine, bound to the
            // same view lifecycle.
            findViewById<View>(R.id.latitudeCell).findViewById<TextView>(R.id.label)
                .setText(getString(R.string.latitude_header))
            bindCorrectionCell(
                findViewById<View>(R.id.latitudeCell),
                CorrectionType.LATITUDE
            )

            findViewById<View>(R.id.longitudeCell).findViewById<TextView>(R.id.label)
                .setText(getString(R.string.longitude_header))
            bindCorrectionCell(
                findViewById<View>(R.id.longitudeCell),
                CorrectionType.LONGITUDE
            )

            findViewById<View>(R.id.altitudeCell).findViewById<TextView>(R.id.label)
                .setText(getString(R.string.altitude_header))
            bindCorrectionCell(
                findViewById<View>(R.id.altitudeCell),
                CorrectionType.ALTITUDE
            )

            // User toggles go straight to the view model's setEnabled.
            findViewById<SwitchCompat>(R.id.zalbeLorSwitch)
                .setOnCheckedChangeListener { _, isChecked -> getProfileManager().setEnabled(isChecked) }

            // Collect profile changes
            getProfileManager().profileEvents.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.let { profile ->
                clearFocusFields(findViewById(R.id.latitudeCell), this@ZalbeLorFragment)
                // The profile is acted on only when getContentIfNotHandled returns it.
                clearFocusFields(findViewById(R.id.longitudeCell), this@ZalbeLorFragment)
                clearFocusFields(findViewById(R.id.altitudeCell), this@ZalbeLorFragment)
                // Loading runs after focus is cleared in all three cells, so the corrections it
                // produces can overwrite every field.
                getProfileManager().loadProfile(profile)
            } }

            // A type missing from the map leaves its cell unchanged.
            getProfileManager().zalbeLorManager.correctionsLiveData.observe(viewLifecycleOwner) { corrections ->
                corrections[CorrectionType.LATITUDE]?.let {
                    updateCorrectionFields(this@ZalbeLorFragment, findViewById(R.id.latitudeCell), it)
                }
                corrections[CorrectionType.LONGITUDE]?.let {
                    updateCorrectionFields(this@ZalbeLorFragment, findViewById(R.id.longitudeCell), it)
                }
                corrections[CorrectionType.ALTITUDE]?.let {
                    updateCorrectionFields(this@ZalbeLorFragment, findViewById(R.id.altitudeCell), it)
                }
            }

            // Update UI when enabled state changes
            getProfileManager().zalbeLorManager.enabledLiveData.observe(viewLifecycleOwner) { isEnabled ->

                // Update switch if needed
                findViewById<SwitchCompat>(R.id.zalbeLorSwitch).apply {
                    // The switch listener calls setEnabled, so when this write changes the state
                    // it goes back to the view model with the same value.
                    if (isChecked != isEnabled) isChecked = isEnabled
                }

                // The label and all three inputs of every cell follow the enabled state together.
                listOf<View>(
                    findViewById(R.id.latitudeCell),
                    findViewById(R.id.longitudeCell),
                    findViewById(R.id.altitudeCell)
                ).forEach { cell ->
                    with(cell) {
                        findViewById<TextView>(R.id.label).isEnabled = isEnabled
                        findViewById<TextInputEditText>(R.id.value).isEnabled = isEnabled
                        findViewById<TextInputEditText>(R.id.fromField).isEnabled = isEnabled
                        findViewById<TextInputEditText>(R.id.toField).isEnabled = isEnabled
                    }
                }
            }
        }

    }

    /**
     * Called once per cell from onViewCreated; the routine ties that cell's value, from and to
     * fields to one CorrectionType.
     */
    private fun bindCorrectionCell(
        root: View,
        correctionType: CorrectionType
    ) {
        with(root) {
            // The routine is not kept in a field. It gets the view lifecycle and one cell's
            // three fields, and reports each edit of that cell through the callback to
            // updateCorrection.
            ZalbeLorCalculationRoutine(
                lifecycle = this@ZalbeLorFragment.viewLifecycleOwner.lifecycle,
                type = correctionType,
                inputField = findViewById(R.id.value),
                offsetField = findViewById(R.id.fromField),
                resultField = findViewById(R.id.toField),
                { type, fromValue, toValue -> getProfileManager().updateCorrection(type, fromValue, toValue) }
            )
        }
    }

}
