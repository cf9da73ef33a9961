/*
 * Holds the twelve views of an alarms and notification settings screen in public final fields,
 * filled through the constructor and exposed through getRoot. It has no lookup of its own, so
 * whoever builds it supplies every view.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for fragment_alarms_notification; AlarmsNotificationFragment looks the views up itself.
 */
public final class FragmentAlarmsNotificationBinding implements ViewBinding {
    /**
     * root is the layout's root, and alarmProfileAction is a separate ConstraintLayout inside it.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout alarmProfileAction;
    public final SwitchCompat continuousAlertSwitch;
    public final SwitchCompat gnssQualitySwitch;
    public final SwitchCompat localNotificationSwitch;
    public final SwitchCompat lostConnectionSwitch;
    public final AppCompatTextView threeDRmsLimitText;
    public final AppCompatTextView differentialText;
    public final AppCompatTextView differentialAgeText;
    public final AppCompatTextView hrmsLimitText;
    public final AppCompatTextView numberOfSatsText;
    public final AppCompatTextView pdopMaskText;

    /**
     * Arguments are positional and come in same-typed runs of four SwitchCompat and then six
     * AppCompatTextView. Swapping two arguments within a run still compiles but binds the wrong
     * view, and nothing here is checked for null.
     */
    public FragmentAlarmsNotificationBinding(ConstraintLayout root, ConstraintLayout alarmProfileAction,
            SwitchCompat continuousAlertSwitch, SwitchCompat gnssQualitySwitch, SwitchCompat localNotificationSwitch,
            SwitchCompat lostConnectionSwitch, AppCompatTextView threeDRmsLimitText, AppCompatTextView differentialText,
            AppCompatTextView differentialAgeText, AppCompatTextView hrmsLimitText, AppCompatTextView numberOfSatsText,
            AppCompatTextView pdopMaskText) {
        this.root = root;
        this.alarmProfileAction = alarmProfileAction;
        this.continuousAlertSwitch = continuousAlertSwitch;
        this.gnssQualitySwitch = gnssQualitySwitch;
        this.localNotificationSwitch = localNotificationSwitch;
        this.lostConnectionSwitch = lostConnectionSwitch;
        this.threeDRmsLimitText = threeDRmsLimitText;
        this.differentialText = differentialText;
        this.differentialAgeText = differentialAgeText;
        this.hrmsLimitText = hrmsLimitText;
        this.numberOfSatsText = numberOfSatsText;
        this.pdopMaskText = pdopMaskText;
    }

    /**
     * Returns the root ConstraintLayout typed only as View; callers needing the layout type read
     * the root field instead.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
