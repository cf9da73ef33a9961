/*
 * Lets the user pick an alarm profile or turn every alarm off. onViewCreated builds an
 * AlarmProfilesAdapter from defaultProfiles, the current unit type and the "alarm_id" argument as
 * the preselected row. The adapter's callback and the all-off button both write an
 * AlarmConfigProfile into alarmConfigsLive on the activity-scoped alarmViewModel. The choice
 * therefore outlives this fragment and is visible to other fragments of the same activity.
 * createBinding inflates the layout and collects the button and the list.
 */
package com.belredor.eostoolspro.ui.settings.alarmsandnotification

import profile.select.AlarmProfilesAdapter
import app.alarm.ui.AlarmConfigViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.AlarmsProfileBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.alarm.DifferentialAgeValueType
import com.belredor.eostoolspro.service.alarm.DifferentialAlarmValueType
import com.belredor.eostoolspro.service.alarm.HRmsLimitAlarmValueType
import com.belredor.eostoolspro.service.alarm.NumberOfSatsValueType
import com.belredor.eostoolspro.service.alarm.PdopMaskAlarmValueType
import com.belredor.eostoolspro.service.alarm._3dRmsLimitAlarmValueType
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import com.belredor.model.alarm.QualityType
import org.koin.androidx.viewmodel.ext.android.viewModel
import alarm.format.defaultProfiles
import app.settings.units.UnitSettingsViewModel
import com.belredor.model.settings.UnitType

class AlarmsProfileFragment : BaseFragment<AlarmsProfileBinding>() {

    lateinit var adapter: AlarmProfilesAdapter
    /**
     * unitViewModel is fragment-scoped through Koin. alarmViewModel is scoped to the activity,
     * which shares the selected profile beyond this screen.
     */
    val unitViewModel by viewModel<UnitSettingsViewModel>()
    val alarmViewModel by activityViewModels<app.alarm.ui2.AlarmConfigViewModel>()
    val alarmConfigViewModel by viewModel<app.alarm.ui.AlarmConfigViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires arguments to be set: a null Bundle makes the cast throw. A missing key yields
        // 0, the first row.
        val alarmId = arguments?.getInt("alarm_id") as Int
        val profileItems = defaultProfiles(requireContext())
        adapter = AlarmProfilesAdapter(
            context = requireContext(),
            profiles = profileItems,
            unitType = unitViewModel.getUnitType(),
            selectedPosition = alarmId,
            {
                // The profile from the tapped row replaces the shared selection.
                alarmViewModel.alarmConfigsLive.value = it
            },
        )

        val viewBinding: AlarmsProfileBinding = findBinding()

        viewBinding.profilesRecyclerView.apply {
            // The outer-scope qualifiers are needed because inside apply, context and adapter
            // would otherwise resolve to the RecyclerView's own properties.
            layoutManager = LinearLayoutManager(this@AlarmsProfileFragment.context)
            adapter = this@AlarmsProfileFragment.adapter
        }

        val offTemplateName = requireContext().getString(R.string.off_template_name)

        // This is the all-off profile: isCustom and enabled are false, and each of the six quality
        // types maps to its Off variant. One instance is built per view creation and posted on
        // every click.
        val off2 =
            AlarmConfigProfile(
                alarmId = "Alarm_Off",
                profileName = offTemplateName,
                isCustom = false,
                enabled = false,
                map = mapOf(
                    QualityType.DIFFERENTIAL to DifferentialAlarmValueType.Off,
                    QualityType.H_RMS_LIMIT to HRmsLimitAlarmValueType.Off,
                    QualityType._3D_RMS_LIMIT to _3dRmsLimitAlarmValueType.Off,
                    QualityType.PDOP_MASK to PdopMaskAlarmValueType.Off,
                    QualityType.NUMBER_OF_SATS to NumberOfSatsValueType.Off,
                    QualityType.DIFFERENTIAL_AGE to DifferentialAgeValueType.Off,
                ),
            )
        with(viewBinding) {
            // Replaces whatever profile was selected with the all-off profile.
            allOffButton.setOnClickListener {
                alarmViewModel.alarmConfigsLive.value = off2
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): AlarmsProfileBinding {
        val alarmsProfileFragmentRoot =
            inflater.inflate(R.layout.fragment_alarms_profile, parent, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun <T : View> requireChild(id: Int): T =
            alarmsProfileFragmentRoot.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + alarmsProfileFragmentRoot.resources.getResourceName(id)
                )

        val allOffButton = requireChild<AppCompatButton>(R.id.alarms_profile_fragment_btn_all_off)
        val profilesRecyclerView = requireChild<RecyclerView>(R.id.alarms_profile_fragment_rv_alarms_profile)
        // Checked only for presence; the binding does not keep it.
        requireChild<AppCompatTextView>(R.id.textView80)

        // The cast throws if the layout root is not a ConstraintLayout.
        return AlarmsProfileBinding(
            alarmsProfileFragmentRoot as ConstraintLayout,
            allOffButton,
            profilesRecyclerView,
        )
    }

    companion object {
        const val DEFAULT_PROFILE_INDEX = 0
    }
}

private fun AlarmsProfileFragment.findBinding(): AlarmsProfileBinding = binding

/**
 * Reads a single snapshot of the altitude-unit LiveData, falling back to METRIC while it holds no
 * value. The adapter does not follow later unit changes.
 */
private fun UnitSettingsViewModel.getUnitType(): UnitType =
    settingsManager.getAltitudeUnitsLive().value ?: UnitType.METRIC
