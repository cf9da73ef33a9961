/*
 * Displays the alarm profile in use with its quality thresholds, keeps four switches in step with
 * the alarms manager, and opens the profile list when the selection changes. onCreateView must run
 * first, because binding is lateinit and every later step reads it. onViewCreated then reads the
 * arguments, syncs the main switch, attaches listeners and registers observers. From then on,
 * LiveData drives the screen: a config from the activity-scoped view model becomes the selected
 * profile, and each profiles update or profile event saves the alarm id and redraws through
 * bindProfile. All access to the profile view model goes through the private profileManager
 * property at the end of the file, which returns getProfileManager().
 */
package com.belredor.eostoolspro.ui.settings.alarmsandnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.belredor.eostoolspro.service.alarm.AlarmSetting
import app.alarm.ui.AlarmConfigViewModel
import app.alarm.ui.profileEvent
import app.alarm.ui.selectedProfile
import alarmprofiles.ProfileToggleListener
import app.alarm.ui2.AlarmConfigViewModel as AlarmSelectionViewModel
import app.alarm.ui2.AlarmSwitchBinder
import app.alarm.ui2.SwitchCheckedBinder
import app.alarm.ui2.SwitchStateBinder
import alarms.SwitchToggleListener
import databinding.FragmentAlarmsNotificationBinding
import zalbelor.ShiftToggleListener
import app.helpers.AppHelpers
import app.core.ServiceRegistry

import alarm.format.alarmValueText
import alarm.format.defaultProfiles

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew
import com.belredor.model.alarm.QualityType

/**
 * Specialises the generic profile fragment for AlarmConfigProfile, supplying the manager, the
 * default list, a custom profile and the navigation used when the selection changes.
 */
class AlarmsNotificationFragment : BaseProfileFragmentNew<AlarmConfigProfile>() {

    /**
     * Koin creates this view model for this fragment, so its state lasts only as long as the
     * fragment's view model store.
     */
    private val profileViewModel: AlarmConfigViewModel by viewModel()
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this type
     * shares one instance and its LiveData.
     */
    private val alarmsViewModel: AlarmSelectionViewModel by activityViewModels()

    override fun getProfileManager(): AlarmConfigViewModel = profileViewModel

    override fun getEmptyLabelText(): String = getString(R.string.alarm_profiles_label)

    /**
     * Uses the application context, so the default profiles do not keep a reference to this
     * fragment's context.
     */
    override fun getInitialProfiles(): List<AlarmConfigProfile> {
        return defaultProfiles(requireContext().applicationContext)
    }

    /**
     * The name is ignored: every call builds a new profile with the fixed id "CUSTOM_ID", the
     * current quality map and the alarms manager's enabled flag.
     */
    override fun findProfileByName(name: String?): BaseProfilesManager.Profile {
        val map = profileManager.buildQualityMap()
        return AlarmConfigProfile(
            "CUSTOM_ID",
            getString(R.string.custom_template_name),
            true,
            profileManager.alarmsManager.isEnabled,
            map
        )
    }

    /**
     * Reads the stored id and navigates to the profile list with its index. For example, a stored
     * "RTK_ID" gives 3, while no stored value gives "off", which matches no branch and so gives
     * -1.
     */
    override fun onSelectionChanged() {
        val selectedAlarm = ServiceRegistry.getAppPreferences(
            profileManager.settingsManager.settingsPreferences.context
        ).getString("alarm_id", null) ?: "off"

        // Position of the stored alarm profile; unknown ids map to -1
        val alarmId = when (selectedAlarm) {
            "Submeter_ID" -> 0
            "Forestry_ID" -> 1
            "Subfoot_ID" -> 2
            "RTK_ID" -> 3
            "Alarm_Off" -> 4
            else -> -1
        }

        // slidingOpen is nullable, so only a true value takes this branch, and null or false take
        // the other. Each action starts from a different destination. If the action does not match
        // the destination currently shown, NavController.navigate throws IllegalArgumentException.
        if (slidingOpen == true) {
            AppHelpers.findNavControllerForFragment(this)
                .navigate(R.id.action_settingHomeFragment_to_alarmsProfileFragment,
                    bundleOf("alarm_id" to alarmId), null)
        } else {
            AppHelpers.findNavControllerForFragment(this)
                .navigate(R.id.action_alarmsAndNotificationFragment_to_alarmsProfileFragment,
                    bundleOf("alarm_id" to alarmId), null)
        }
    }

    /**
     * Also runs after every profiles update, including one with no selected profile.
     */
    override fun onProfileRefresh() {
        profileManager.updateProfileState()
    }

    /**
     * The profile action container is the view the base class treats as this fragment's content.
     */
    override fun getContentView(): View? = binding.alarmProfileAction

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the arguments are missing, or lack the key, the value is false.
        slidingOpen = arguments?.getBoolean("slidingOpen") ?: false

        val enabled = profileManager.alarmsManager.isEnabled
        // The switch is set only when it differs, and before the listener is attached, so this
        // initial sync never reaches SwitchToggleListener.
        if (binding.gnssQualitySwitch.isChecked != enabled) {
            binding.gnssQualitySwitch.isChecked = enabled
        }
        // Skips the thumb animation, so the switch appears already in its final position.
        binding.gnssQualitySwitch.jumpDrawablesToCurrentState()

        binding.gnssQualitySwitch.setOnCheckedChangeListener(
            SwitchToggleListener(this, 1)
        )

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and are not stacked when the fragment returns from the back stack with a new view.
        profileManager.alarmsManager.lostConnectionLive().observe(
            viewLifecycleOwner,
            Observer(AlarmSwitchBinder(binding.lostConnectionSwitch))
        )

        profileManager.alarmsManager.continuousAlertLive().observe(
            viewLifecycleOwner,
            Observer(SwitchCheckedBinder(binding.continuousAlertSwitch))
        )

        profileManager.alarmsManager.localNotificationLive().observe(
            viewLifecycleOwner,
            Observer(SwitchStateBinder(binding.localNotificationSwitch))
        )

        binding.lostConnectionSwitch.setOnCheckedChangeListener(
            SwitchToggleListener(this, 0)
        )

        binding.continuousAlertSwitch.setOnCheckedChangeListener(
            ProfileToggleListener(this, 1)
        )

        binding.localNotificationSwitch.setOnCheckedChangeListener(
            ShiftToggleListener(this, 1)
        )

        // Null values are ignored, and any non-null config replaces the profile manager's selected
        // profile.
        alarmsViewModel.alarmConfigsLive.observe(viewLifecycleOwner) {
            it?.let { profileManager.selectedProfile = it }
        }

        profileManager.profiles.observe(viewLifecycleOwner) {
            val profiles = it
            // A selected profile of another type throws ClassCastException. A null list or
            // selection skips saving and binding, but onProfileRefresh still runs.
            val profile = profiles?.selectedProfile as AlarmConfigProfile?
            profile?.let { profileManager.saveAlarmId(it.alarmId) }
            profile?.let { bindProfile(this@AlarmsNotificationFragment, it) }
            onProfileRefresh()
        }

        // Events whose content is null are skipped. The enabled flag reaches the alarms manager
        // before updateProfileState runs, so the refreshed state sees the new flag; only then is
        // the profile saved and drawn.
        profileManager.profileEvent.observe(viewLifecycleOwner) {
            val profile = it.content
            profile?.let {
                profileManager.saveAlarmId(it.alarmId)
                val enabled = it.enabled
                profileManager.alarmsManager.setEnabled(enabled)
                profileManager.updateProfileState()
                profileManager.saveProfile(it)
                bindProfile(this, it)
            }
        }
    }

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException,
     * and after the view is destroyed it still points at the old view until the next onCreateView.
     */
    lateinit var binding: FragmentAlarmsNotificationBinding
    /**
     * Null until onViewCreated runs, and read only when the selection changes.
     */
    private var slidingOpen: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root gets no layout params from a container; the
        // fragment manager attaches it afterwards.
        val view = inflater.inflate(R.layout.fragment_alarms_notification, null, false)
        // Every view of the layout must be present; the binding keeps only the ones used here
        val alarmProfileAction = view.findViewById<ConstraintLayout>(
            R.id.alarms_and_notifications_fragment_container_alarm_profile_action) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_container_alarm_profile_action)
        ))
        // This lookup only checks that the view exists, and its result is discarded.
        view.findViewById<ConstraintLayout>(
            R.id.alarms_and_notifications_fragment_container_alarm_settings) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_container_alarm_settings)
        ))
        view.findViewById<ConstraintLayout>(
            R.id.alarms_and_notifications_fragment_container_gnss_quality) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_container_gnss_quality)
        ))
        val continuousAlertSwitch = view.findViewById<SwitchCompat>(
            R.id.alarms_and_notifications_fragment_switch_continuous_alert) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_switch_continuous_alert)
        ))
        val gnssQualitySwitch = view.findViewById<SwitchCompat>(
            R.id.alarms_and_notifications_fragment_switch_gnss_quality) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_switch_gnss_quality)
        ))
        val localNotificationSwitch = view.findViewById<SwitchCompat>(
            R.id.alarms_and_notifications_fragment_switch_local_notification) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_switch_local_notification)
        ))
        val lostConnectionSwitch = view.findViewById<SwitchCompat>(
            R.id.alarms_and_notifications_fragment_switch_lost_connection) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_switch_lost_connection)
        ))
        val threeDRmsLimitText = view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_3drms_limit) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_3drms_limit)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_3drms_limit_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_3drms_limit_label)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_alarm_profile_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_alarm_profile_label)
        ))
        val differentialText = view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_differential) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_differential)
        ))
        val differentialAgeText = view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_differential_age) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_differential_age)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_differential_age_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_differential_age_label)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_differential_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_differential_label)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_gnss_quality_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_gnss_quality_label)
        ))
        val hrmsLimitText = view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_hrms_limit) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_hrms_limit)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_hrms_limit_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_hrms_limit_label)
        ))
        val numberOfSatsText = view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_nombre_of_sats) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_nombre_of_sats)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_nombre_of_sats_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_nombre_of_sats_label)
        ))
        val pdopMaskText = view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_pdop_mask) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_pdop_mask)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.alarms_and_notifications_fragment_tv_pdop_mask_label) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.alarms_and_notifications_fragment_tv_pdop_mask_label)
        ))
        // The dividers and image are likewise checked only for presence, so removing one from the
        // layout makes inflation of this fragment fail with its resource name.
        view.findViewById<View>(
            R.id.divider10) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider10)
        ))
        view.findViewById<View>(
            R.id.divider11) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider11)
        ))
        view.findViewById<View>(
            R.id.divider12) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider12)
        ))
        view.findViewById<View>(
            R.id.divider6) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider6)
        ))
        view.findViewById<View>(
            R.id.divider7) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider7)
        ))
        view.findViewById<View>(
            R.id.divider8) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider8)
        ))
        view.findViewById<View>(
            R.id.divider9) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.divider9)
        ))
        view.findViewById<ImageView>(
            R.id.imageView3) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.imageView3)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.profile_name) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.profile_name)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.textView101) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.textView101)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.textView102) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.textView102)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.textView62) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.textView62)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.textView78) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.textView78)
        ))
        view.findViewById<AppCompatTextView>(
            R.id.textView98) ?: throw NullPointerException("Missing required view with ID: ".plus( view.resources.getResourceName(
            R.id.textView98)
        ))
        // The cast requires the layout root to be a ConstraintLayout, otherwise it throws
        // ClassCastException. Arguments are passed by position, so several views of the same type
        // must follow the binding's parameter order or their contents would be silently swapped.
        binding = FragmentAlarmsNotificationBinding(view as ConstraintLayout, alarmProfileAction,
            continuousAlertSwitch, gnssQualitySwitch, localNotificationSwitch, lostConnectionSwitch,
            threeDRmsLimitText, differentialText, differentialAgeText, hrmsLimitText,
            numberOfSatsText, pdopMaskText)
        // The returned root is the same view the binding wraps, so later binding access reaches
        // the views actually on screen.
        return binding.root
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_POSITION = 0

        /**
         * Takes the fragment explicitly, because it lives in the companion object. It must only be
         * called after onCreateView has set binding.
         */
        fun bindProfile(fragment: AlarmsNotificationFragment, profile: AlarmConfigProfile) {
            // Mirrors the profile's enabled flag on the main switch, with the animation skipped as
            // in onViewCreated.
            fragment.binding.gnssQualitySwitch.isChecked = profile.enabled
            fragment.binding.gnssQualitySwitch.jumpDrawablesToCurrentState()

            // When a quality type has no entry in the map, let is skipped and the text becomes
            // null, which shows an empty field; each field is filled independently of the others.
            fragment.binding.differentialText.text =
                profile.map[QualityType.DIFFERENTIAL]?.let { fragment.formatAlarmValue(
                    QualityType.DIFFERENTIAL, it) }

            fragment.binding.hrmsLimitText.text =
                profile.map[QualityType.H_RMS_LIMIT]?.let { fragment.formatAlarmValue(
                    QualityType.H_RMS_LIMIT, it) }

            fragment.binding.threeDRmsLimitText.text =
                profile.map[QualityType._3D_RMS_LIMIT]?.let { fragment.formatAlarmValue(
                    QualityType._3D_RMS_LIMIT, it) }

            fragment.binding.pdopMaskText.text =
                profile.map[QualityType.PDOP_MASK]?.let { fragment.formatAlarmValue(QualityType.PDOP_MASK,
                    it) }

            fragment.binding.numberOfSatsText.text =
                profile.map[QualityType.NUMBER_OF_SATS]?.let { fragment.formatAlarmValue(
                    QualityType.NUMBER_OF_SATS, it) }

            fragment.binding.differentialAgeText.text =
                profile.map[QualityType.DIFFERENTIAL_AGE]?.let { fragment.formatAlarmValue(
                    QualityType.DIFFERENTIAL_AGE, it) }
        }
    }

    /**
     * Formats one threshold with the unit type currently held by the profile manager.
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    fun formatAlarmValue(type: QualityType, setting: AlarmSetting): String {
        val unitType = profileManager.unitType
        return setting.alarmValueText(type, requireContext(), unitType)
    }
}

/**
 * Private to this file, so every use above gets the Koin-provided view model typed as
 * AlarmConfigViewModel rather than the base class's generic type.
 */
private val AlarmsNotificationFragment.profileManager: AlarmConfigViewModel
    get() = getProfileManager()
