package app.gallenor;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.q_2;

import app.alarm.profile.AlarmProfileViewModel;
import app.alarm.ui.AlarmConfigViewModel;
import app.differential.ntrip.MountPointViewHolder;
import app.differential.ntrip.NtripMountPointDialog;
import app.helpers.AppHelpers;
import app.helpers.AppUtils;
import app.profile.CreateProfileDialog;
import profile.select.AlarmProfilesAdapter;
import app.helpers.ListUtils;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile;
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsProfileFragment;
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment;
import com.belredor.model.differential.MountPoint;
import com.google.android.material.textfield.TextInputEditText;

public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object argument;

    public ClickListener(Object owner, int type, Object argument) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {
        BackDoorPermissionDialog.Callback callback;
        switch (this.type) {
            case 0:
                BackDoorPermissionDialog backDoorPermissionDialog = (BackDoorPermissionDialog) this.owner;
                View view2 = (View) this.argument;
                int i = BackDoorPermissionDialog.DEFAULT_CODE;
                qb.i_2.f("this$0", backDoorPermissionDialog);
                qb.i_2.f("$view", view2);
                q_2 parent = backDoorPermissionDialog.N;
                if (parent instanceof BackDoorPermissionDialog.Callback) {
                    callback = (BackDoorPermissionDialog.Callback) parent;
                } else {
                    callback = null;
                }
                if (callback == null) {
                    Log.e("BackDoorModePermission", "We should not be here. Check why parent is not a BackDoorModePermissionDelegate");
                    q_2 parentFragment = backDoorPermissionDialog.N;
                    if (parentFragment != null) {
                        Activity activity = parentFragment.x();
                        if (activity != null) {
                            activity.finish();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (qb.i_2.a(((EditText) view2.findViewById(R.id.backDoorPermissionPassword)).getText().toString(), "showetp")) {
                    callback.onConfirm();
                    backDoorPermissionDialog.y0(false, false);
                    return;
                } else {
                    ((EditText) view2.findViewById(R.id.backDoorPermissionPassword)).getText().clear();
                    ((EditText) view2.findViewById(R.id.backDoorPermissionPassword)).setError(backDoorPermissionDialog.H(R.string.password_is_incorrect_label));
                    return;
                }
            case 1:
                NtripMountPointDialog.OnMountPointClickListener onMountPointClickListener = (NtripMountPointDialog.OnMountPointClickListener) this.owner;
                MountPoint mountPoint = (MountPoint) this.argument;
                int i2 = MountPointViewHolder.DEFAULT_VALUE;
                qb.i_2.f("$onItemClickedListener", onMountPointClickListener);
                qb.i_2.f("$mountpoint", mountPoint);
                onMountPointClickListener.onMountPointSelected(mountPoint);
                return;
            case 2:
                View view3 = (View) this.argument;
                CreateProfileDialog createProfileDialog = (CreateProfileDialog) this.owner;
                int i3 = CreateProfileDialog.DEFAULT_MODE;
                qb.i_2.f("$view", view3);
                qb.i_2.f("this$0", createProfileDialog);
                ((TextInputEditText) view3.findViewById(R.id.templateName)).clearFocus();
                TextInputEditText textInputEditText = (TextInputEditText) view3.findViewById(R.id.templateName);
                qb.i_2.e("view.templateName", textInputEditText);
                ListUtils.hideKeyboard(textInputEditText);
                createProfileDialog.y0(false, false);
                String str = createProfileDialog.profileName;
                if (str != null) {
                    createProfileDialog.saveProfileWithName(str);
                    return;
                }
                return;
            case 3:
                AlarmsProfileFragment alarmsProfileFragment = (AlarmsProfileFragment) this.owner;
                AlarmConfigProfile alarmConfigProfile = (AlarmConfigProfile) this.argument;
                int i4 = AlarmsProfileFragment.DEFAULT_PROFILE_INDEX;
                qb.i_2.f("this$0", alarmsProfileFragment);
                qb.i_2.f("$alarmOff", alarmConfigProfile);
                AlarmProfilesAdapter alarmProfilesAdapter = alarmsProfileFragment.adapter;
                if (alarmProfilesAdapter == null) {
                    qb.i_2.l("adapter");
                    throw null;
                }
                alarmProfilesAdapter.selectedPosition = -1;
                alarmProfilesAdapter.f();
                AlarmConfigViewModel alarmConfigViewModel = (AlarmConfigViewModel) alarmsProfileFragment.unitViewModel.getValue();
                alarmConfigViewModel.alarmsManager.f(false);
                alarmConfigViewModel.updateProfileState();
                ((AlarmProfileViewModel) alarmsProfileFragment.alarmViewModel.getValue()).alarmConfigs.i(alarmConfigProfile);
                AppHelpers.findNavControllerForFragment(alarmsProfileFragment).h();
                return;
            default:
                AltitudeReferenceFragment altitudeReferenceFragment = (AltitudeReferenceFragment) this.owner;
                MainActivity mainActivity = (MainActivity) this.argument;
                int i5 = AltitudeReferenceFragment.DEFAULT_INDEX;
                qb.i_2.f("this$0", altitudeReferenceFragment);
                qb.i_2.f("$activity", mainActivity);
                if (altitudeReferenceFragment.getViewModel().isModified) {
                    String message = altitudeReferenceFragment.H(R.string.altitude_reference_backpress_title);
                    qb.i_2.e("getString(R.string.altit\u2026eference_backpress_title)", message);
                    MainActivity.showSnackbar(mainActivity, message, -1);
                    return;
                } else {
                    AppUtils.navigateBack(altitudeReferenceFragment);
                    return;
                }
        }
    }

    public ClickListener(View view, CreateProfileDialog createProfileDialog) {
        this.type = 2;
        this.argument = view;
        this.owner = createProfileDialog;
    }
}
