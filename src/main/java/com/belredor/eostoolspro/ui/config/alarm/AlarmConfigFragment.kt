/*
 * Screen for editing GNSS quality alarms. It inflates the alarm layout and wires the master
 * switch, six quality sliders and three option switches to the view model's alarms manager. It
 * observes that manager's LiveData so the widgets follow the stored values. Master switch and
 * slider edits go to the manager and then call updateProfileState. Profile selection opens a
 * SelectProfileDialog configured through its argument Bundle. findProfileByName turns the current
 * settings into a custom profile.
 */
package com.belredor.eostoolspro.ui.config.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.alarm.ui.AlarmConfigViewModel
import app.alarm.ui.AlarmProfileBinder
import app.alarm.ui.ContinuousAlertsSwitchBinder
import app.alarm.ui.DifferentialSeekBarsBinder
import app.alarm.ui.LocalNotificationsSwitchBinder
import app.alarm.ui.LostBtConnectionSwitchBinder
import app.alarm.ui.labelFor
import alarm.format.alarmValueText
import alarm.format.defaultProfiles
import com.belredor.eostoolspro.service.alarm.AlarmSetting
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment
import com.belredor.model.alarm.QualityType
import profile.select.SelectProfileDialog

class AlarmConfigFragment : BaseProfileFragment<AlarmConfigProfile>() {

    private val viewModel: AlarmConfigViewModel by viewModel()
    /**
     * The view model doubles as the profile manager handed to the base class.
     */
    override fun getProfileManager() = viewModel

    /**
     * On a profile refresh the view model recomputes the profile state from the current settings.
     */
    override fun onProfileRefresh() {
        viewModel.updateProfileState()
    }

    override fun onSelectionChanged() {
        // The generic arguments fix the profile type and the row holder, and the holder class is
        // also passed by class object in the arguments below.
        val dialog = SelectProfileDialog<AlarmConfigProfile, AlarmConfigProfileItemHolder>()
        val title = getString(R.string.alarm_profiles_label)
        // the dialog reads its configuration from its arguments
        if (dialog.arguments == null) {
            // Without a Bundle the ?. puts below would do nothing, and the dialog would open with
            // none of this configuration.
            dialog.arguments = Bundle()
        }
        dialog.setLayoutType(BaseDialogFragment.LayoutType.Match)
        dialog.arguments?.putString("title", title)
        dialog.arguments?.putInt("layout_id", R.layout.item_alarm_config_profile)
        dialog.arguments?.putSerializable("holder_class", AlarmConfigProfileItemHolder::class.java)
        dialog.arguments?.putBoolean("show_manage_profiles", false)
        dialog.show(childFragmentManager, "SelectProfileDialog")
    }

    override fun getEmptyLabelText() = getString(R.string.alarm_profiles_label)

    override fun getInitialProfiles(): List<AlarmConfigProfile> {
        // Default profiles are built from the application context rather than from this fragment's
        // activity.
        return defaultProfiles(requireContext().applicationContext)
    }

    /**
     * The name argument is not read. The result is always a fresh custom profile holding the
     * manager's current active flag and the view model's quality map, with the same literal id as
     * AlarmConfigProfile.CUSTOM_ID.
     */
    override fun findProfileByName(name: String?): BaseProfilesManager.Profile {
        return AlarmConfigProfile(
            alarmId = "CUSTOM_ID",
            profileName = getString(R.string.custom_template_name),
            isCustom = true,
            enabled = viewModel.alarmsManager.alarmActive,
            map = viewModel.buildQualityMap()
        )
    }

    override fun getContentView(): View? {
        // This returns null before the view exists or after it is destroyed, because view is then
        // null.
        return view?.findViewById(R.id.profilePanel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config_alarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // main switch
        view.findViewById<SwitchCompat>(R.id.gnssQualitySwitch).isChecked = viewModel.alarmsManager.alarmActive
        // This skips the toggle animation for the initial state. isChecked is set before the
        // listener is attached, so the starting value is not written back to the manager.
        view.findViewById<SwitchCompat>(R.id.gnssQualitySwitch).jumpDrawablesToCurrentState()
        view.findViewById<SwitchCompat>(R.id.gnssQualitySwitch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.alarmsManager.setAlarmActive(isChecked)
            // Turning alarms on or off changes the enabled flag that a profile snapshot carries,
            // so the profile state is recomputed.
            viewModel.updateProfileState()
        }

        // GNSS quality preferences
        bindQualitySlider(view.findViewById(R.id.differentialContainer), QualityType.DIFFERENTIAL)
        bindQualitySlider(view.findViewById(R.id.hrmsLimitContainer), QualityType.H_RMS_LIMIT)
        bindQualitySlider(view.findViewById(R.id.threeDrmsLimitContainer), QualityType._3D_RMS_LIMIT)
        bindQualitySlider(view.findViewById(R.id.pdopMaskContainer), QualityType.PDOP_MASK)
        bindQualitySlider(view.findViewById(R.id.numberOfSatsContainer), QualityType.NUMBER_OF_SATS)
        bindQualitySlider(view.findViewById(R.id.differentialAgeContainer), QualityType.DIFFERENTIAL_AGE)

        viewModel.selectedTemplate.observe(viewLifecycleOwner, AlarmProfileBinder(view, this))

        // bind alarm states
        viewModel.alarmsManager.alarmStatus.observe(viewLifecycleOwner, DifferentialSeekBarsBinder(view))

        viewModel.alarmsManager.getLostBtConnection().observe(
            viewLifecycleOwner,
            LostBtConnectionSwitchBinder(view)
        )
        viewModel.alarmsManager.getContinuousAlert().observe(
            viewLifecycleOwner,
            ContinuousAlertsSwitchBinder(view)
        )
        viewModel.alarmsManager.getLocalNotifications().observe(
            viewLifecycleOwner,
            LocalNotificationsSwitchBinder(view)
        )

        // selection listeners
        view.findViewById<SwitchCompat>(R.id.lostBluetoothConnectionSwitch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.alarmsManager.setLostBtConnection(isChecked)
        }
        view.findViewById<SwitchCompat>(R.id.continuousAlertsSwitch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.alarmsManager.setContinuousAlert(isChecked)
        }
        view.findViewById<SwitchCompat>(R.id.localNotificationsSwitch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.alarmsManager.setLocalNotifications(isChecked)
        }
    }

    private fun bindQualitySlider(view: View, type: QualityType) {
        val label: TextView = view.findViewById(R.id.label)
        label.text = type.labelFor(requireContext())

        val values = viewModel.alarmsManager.getAlarmValues(type)
        // Progress is an index into values. With five values, max is 4 and progress 0..4 maps to
        // values[0]..values[4].
        view.findViewById<SeekBar>(R.id.seekBar).max = values.size - 1

        // The unit type is read once at bind time, and every value text below is formatted with
        // this captured value.
        val units = viewModel.getUnitType()

        val liveData = viewModel.alarmsManager.observeAlarmValue(type)
        // Each emission carries a setting and its slider position, and the value text is refreshed
        // every time.
        liveData.observe(viewLifecycleOwner, Observer {
            val value: AlarmSetting = it.value
            val text = alarmValueText(value, type, view.context, units)
            view.findViewById<TextView>(R.id.value).text = text
            val seekBar = view.findViewById<SeekBar>(R.id.seekBar)
            // The bar only moves when the position differs. A programmatic change reports fromUser
            // as false, so the listener below does not send it back to the view model.
            if (seekBar.progress != it.position) {
                seekBar.progress = it.position
            }
        })

        view.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // A user drag stores the setting at the dragged index and then refreshes the
                // profile state.
                if (fromUser) {
                    viewModel.setAlarmValue(type, values[progress])
                    viewModel.updateProfileState()
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                // nothing
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                // nothing
            }
        })
    }

}
