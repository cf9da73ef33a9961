/*
 * Settings screen for a datum shift, made of latitude, longitude and altitude corrections held in
 * ZalbeLorViewModel, which also serves as the profile manager for the base profile fragment. User
 * actions flow into the view model: the switch toggles shiftState.enabled, Apply parses the three
 * fields into setShiftValues, and Compute calls computeShift. Results come back through LiveData
 * observers registered in onViewCreated, which update the views, load computed profiles or
 * navigate. binding must be inflated in onCreateView before any member that touches it runs.
 */
package com.belredor.eostoolspro.ui.settings.zalbelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfileHolder
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew
import com.belredor.model.zalbelor.ComputedShiftData
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import app.ui.binding.FragmentDatumShiftBinding
import app.dialog.BaseDialogFragment
import ui.profile.manage.ManageProfilesDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.select.SelectProfileDialogNew
import app.zalbelor.ui.ZalbeLorViewModel
import app.config.zalbelor.ZalbeLorFragment2
import app.helpers.AppHelpers
import app.ui.zalbelor.CaptureLocationObserver
import app.ui.zalbelor.DatumProfileLoader
import app.ui.zalbelor.OffsetLabelVisibilityHandler
import app.ui.zalbelor.UnitSuffixUpdater
import app.ui.zalbelor.CorrectionsMapHandler

class DatumFragment : BaseProfileFragmentNew<ZalbeLorProfile>() {

    /**
     * Koin view model scoped to this fragment; it is returned both as the profile manager and
     * through profileManager.
     */
    val viewModel: ZalbeLorViewModel by viewModel()

    /**
     * Assigned in onCreateView; saveProfileButton, contentView and setApplyEnabled throw
     * UninitializedPropertyAccessException if used earlier.
     */
    lateinit var binding: FragmentDatumShiftBinding

    /**
     * Stays null until onViewCreated reads the "slidingOpen" argument; the computeRequest observer
     * uses it to pick the navigation action.
     */
    var slidingOpen: Boolean? = null

    /**
     * Enabled from construction; registered in onCreate with this fragment as owner, so it only
     * intercepts back presses while the fragment is at least started. It navigates up first and
     * then sets navigatedBack to true.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
                profileManager.shiftState.navigatedBack.value = true
            }
        }

    override fun getProfileManager(): ZalbeLorViewModel = viewModel

    override fun getSaveButton(): View = saveProfileButton

    override fun getContentView(): View = contentView

    override fun getEmptyLabelText(): String = getString(R.string.select_datum_profile_label)

    /**
     * The JvmName avoids a JVM signature clash with the getProfileManager() override; contentView
     * below is renamed for the same reason.
     */
    @get:JvmName("profileManagerOf") val profileManager: ZalbeLorViewModel
        get() = viewModel

    val saveProfileButton: View
        get() = binding.btnSaveAsNewProfile

    @get:JvmName("contentViewOf") val contentView: View
        get() = binding.containerZalbeLorProfileAction

    /**
     * Looks nothing up: it builds a new enabled profile from the current corrections, and a null
     * name becomes an empty name.
     */
    override fun findProfileByName(name: String?): BaseProfilesManager.Profile =
        ZalbeLorProfile(
            name ?: "",
            true,
            profileManager.shiftState.corrections
        )

    /**
     * Shows the manage dialog full screen with the datum item layout and holder class.
     */
    override fun onProfilesAvailable() {
        val title = getString(R.string.datum_profile_label)
        ZalbeLorFragment2().apply {
            setTitle(title)
            setLayoutType(BaseDialogFragment.LayoutType.FullScreen)
            setLayoutAndHolder(
                R.layout.item_datum_shift_profile,
                ZalbeLorProfileHolder::class.java
            )
        }.show(childFragmentManager, "ZalbeLorManageProfilesDialog")
    }

    override fun onSelectionChanged() {
        val profileDialog = SelectProfileDialogNew<ZalbeLorProfile>()
        val title = getString(R.string.datum_profile_label)
        val scope = BaseDialogFragment.LayoutType.Match
        val fragmentManager = childFragmentManager
        // Creating the Bundle first keeps the safe-call puts below from being skipped on a fresh
        // dialog.
        if (profileDialog.arguments == null) {
            profileDialog.arguments = Bundle()
        }
        profileDialog.setLayoutType(scope)
        profileDialog.arguments?.putString("title", title)
        profileDialog.arguments?.putInt("layout_id", R.layout.item_datum_shift_profile)
        profileDialog.arguments?.putSerializable("holder_class", ZalbeLorProfileHolder::class.java)
        profileDialog.arguments?.putBoolean("show_manage_profiles", true)
        profileDialog.show(fragmentManager, "SelectProfileDialog")
    }

    override fun onProfileRefresh() {
        profileManager.refreshState()
    }

    fun applyComputedShift(data: ComputedShiftData) {
        val corrections = mapOf(
            CorrectionType.LATITUDE to Correction(
                data.latFrom.toDouble().toString(),
                data.latTo.toDouble().toString()
            ),
            CorrectionType.LONGITUDE to Correction(
                data.longFrom.toDouble().toString(),
                data.longTo.toDouble().toString()
            ),
            CorrectionType.ALTITUDE to Correction(
                data.altFrom.toDouble().toString(),
                data.altTo.toDouble().toString()
            )
        )
        // The computed profile takes the "select datum profile" label as its name, not a
        // user-chosen name.
        val profile = ZalbeLorProfile(
            getString(R.string.select_datum_profile_label),
            true,
            corrections
        )
        // The profile is loaded first, then the shift is enabled and the state refreshed, so the
        // refresh sees both changes.
        profileManager.loadProfile(profile)
        val manager = profileManager
        manager.shiftState.setEnabled(true)
        manager.refreshState()
    }

    /**
     * Each correction runs from 0.0 to the given value; latitude 0.5 becomes a 0.0 → 0.5
     * correction. The shift is enabled and refreshed before the three corrections are set.
     */
    fun setShiftValues(latitude: Double, longitude: Double, altitude: Double) {
        val manager = profileManager
        manager.shiftState.setEnabled(true)
        manager.refreshState()
        profileManager.setCorrection(CorrectionType.LATITUDE, 0.0, latitude)
        profileManager.setCorrection(CorrectionType.LONGITUDE, 0.0, longitude)
        profileManager.setCorrection(CorrectionType.ALTITUDE, 0.0, altitude)
    }

    // Enables the "save as new profile" button and tints its text accordingly.
    fun setApplyEnabled(enabled: Boolean) {
        val context = requireContext()
        // Blue when enabled, gray when disabled.
        val enabledColor = ContextCompat.getColor(context, R.color.blue_medium)
        val disabledColor = ContextCompat.getColor(context, R.color.gray_20)
        val button = binding.btnSaveAsNewProfile
        button.isEnabled = enabled
        button.setTextColor(if (!enabled) disabledColor else enabledColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the container is attached by the fragment framework.
        binding = FragmentDatumShiftBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBoolean yields false for a missing key, and the elvis covers absent arguments.
        slidingOpen = arguments?.getBoolean("slidingOpen") ?: false
        // The save button starts disabled until canApply emits.
        setApplyEnabled(false)

        // Tapping the row toggles the switch, which reaches the view model through the checked
        // listener below.
        binding.containerZalbeLorEnabledAction.setOnClickListener {
            binding.switchZalbeLorEnabled.toggle()
        }

        // CompoundButton only reports real changes, so the enabled observer writing the same value
        // back does not call setEnabled again.
        binding.switchZalbeLorEnabled.setOnCheckedChangeListener { _, isChecked ->
            profileManager.shiftState.setEnabled(isChecked)
        }

        binding.containerUnitSelectionAction.setOnClickListener {
            profileManager.selectNextUnit()
        }

        // Blank or unparseable fields count as 0.0.
        binding.zalbeLorFragmentBtnApplyShift.setOnClickListener {
            setShiftValues(
                binding.editTextLatitudeShiftValue.text.toString().toDoubleOrNull() ?: 0.0,
                binding.editTextLongitudeShiftValue.text.toString().toDoubleOrNull() ?: 0.0,
                binding.editTextAltitudeShiftValue.text.toString().toDoubleOrNull() ?: 0.0
            )
        }

        // The fragment reacts to the result only through the LiveData observers registered below.
        binding.zalbeLorFragmentBtnComputeShift.setOnClickListener {
            profileManager.computeShift()
        }

        profileManager.shiftState.enabled.observe(viewLifecycleOwner) { enabled ->
            binding.switchZalbeLorEnabled.isChecked = enabled
        }
        // The label shows the raw enum constant name.
        profileManager.shiftState.unitType.observe(viewLifecycleOwner) { unitType ->
            binding.tvUnit.text = unitType.name
        }
        // Every emission replaces the corrections with a freshly built profile through
        // applyComputedShift.
        profileManager.computedShift.observe(viewLifecycleOwner) { computed ->
            applyComputedShift(computed)
        }
        profileManager.canApply.observe(viewLifecycleOwner) { canApply ->
            setApplyEnabled(canApply)
        }
        // Only the three coordinate edit texts follow editable; the shift value fields are
        // unaffected.
        profileManager.shiftState.editable.observe(viewLifecycleOwner) { editable ->
            binding.etLatitude.isEnabled = editable
            binding.etLongitude.isEnabled = editable
            binding.etAltitude.isEnabled = editable
        }
        // The stored corrections fill the shift fields in the current unit.
        CaptureLocationObserver(this).invoke(true)
        profileManager.offsetInUse.observe(viewLifecycleOwner, OffsetLabelVisibilityHandler(this))
        // A second observer on unitType; both run on each change, updating the suffix and then the
        // shift fields.
        profileManager.shiftState.unitType.observe(viewLifecycleOwner) { unitType ->
            UnitSuffixUpdater(this).invoke(unitType)
            // The shift fields show the stored corrections in the new unit.
            CorrectionsMapHandler(this).invoke(profileManager.shiftState.corrections.toMutableMap())
        }
        // Profile events are handled by a separate loader that receives this fragment.
        profileManager.profileEvents.observe(viewLifecycleOwner, DatumProfileLoader(this))
        profileManager.computeRequest.observe(viewLifecycleOwner) {
            // From the two-pane settings screen the route starts at the settings home.
            AppHelpers.findNavControllerForFragment(this).navigate(
                if (slidingOpen == true) R.id.action_settingHomeFragment_to_zalbeLorComputeFragment
                else R.id.action_datumFragment_to_zalbeLorComputeFragment
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
