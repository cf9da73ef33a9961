/*
 * Routes a click to one of five behaviours chosen by the type code, casting owner and argument to
 * the types that behaviour expects. Code 0 checks a password typed into a permission dialog, 1
 * reports a selected mount point, 2 saves a new profile, and 3 turns alarms off and applies a
 * given profile. Any other code leaves the altitude reference screen unless its view model reports
 * modifications. The caller must pair each type with matching owner and argument objects, because
 * a mismatch fails with ClassCastException at click time. Each branch rejects null objects through
 * Kotlin's parameter checks.
 */
package app.gallenor;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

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
    /**
     * Selects the branch in onClick; negative values and values above 3 all take the default
     * branch.
     */
    public final int type;
    /**
     * The object whose state the branch reads or changes, which is a dialog, listener or fragment
     * depending on type.
     */
    public final Object owner;
    /**
     * Extra value the branch needs: the dialog's root view for 0 and 2, the chosen MountPoint for
     * 1, the profile to apply for 3, and the MainActivity for the default.
     */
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
                // checkNotNullParameter throws NullPointerException, naming the given label, when
                // the value is null, so a null owner or view stops the click here.
                Intrinsics.checkNotNullParameter(backDoorPermissionDialog, "this$0");
                Intrinsics.checkNotNullParameter(view2, "$view");
                Fragment parent = backDoorPermissionDialog.getParentFragment();
                // A parent that does not implement Callback is treated the same as no parent,
                // leaving callback null.
                if (parent instanceof BackDoorPermissionDialog.Callback) {
                    callback = (BackDoorPermissionDialog.Callback) parent;
                } else {
                    callback = null;
                }
                // With no callback there is nothing to confirm to, so the error is logged and the
                // hosting activity is finished. If the parent fragment or its activity is missing,
                // the click does nothing.
                if (callback == null) {
                    Log.e("BackDoorModePermission", "We should not be here. Check why parent is not a BackDoorModePermissionDelegate");
                    Fragment parentFragment = backDoorPermissionDialog.getParentFragment();
                    if (parentFragment != null) {
                        Activity activity = parentFragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // The typed text must match the fixed string exactly, including case. On a match
                // the callback is told first and the dialog is dismissed afterwards. A wrong entry
                // is cleared and an error is set on the same field, so the dialog stays open for
                // another try.
                if (Intrinsics.areEqual(((EditText) view2.findViewById(R.id.backDoorPermissionPassword)).getText().toString(), "showetp")) {
                    callback.onConfirm();
                    backDoorPermissionDialog.dismiss();
                    return;
                } else {
                    ((EditText) view2.findViewById(R.id.backDoorPermissionPassword)).getText().clear();
                    ((EditText) view2.findViewById(R.id.backDoorPermissionPassword)).setError(backDoorPermissionDialog.getString(R.string.password_is_incorrect_label));
                    return;
                }
            case 1:
                NtripMountPointDialog.OnMountPointClickListener onMountPointClickListener = (NtripMountPointDialog.OnMountPointClickListener) this.owner;
                MountPoint mountPoint = (MountPoint) this.argument;
                int i2 = MountPointViewHolder.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(onMountPointClickListener, "$onItemClickedListener");
                Intrinsics.checkNotNullParameter(mountPoint, "$mountpoint");
                // Forwards the mount point unchanged; type 1 does no other work.
                onMountPointClickListener.onMountPointSelected(mountPoint);
                return;
            case 2:
                View view3 = (View) this.argument;
                CreateProfileDialog createProfileDialog = (CreateProfileDialog) this.owner;
                int i3 = CreateProfileDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view3, "$view");
                Intrinsics.checkNotNullParameter(createProfileDialog, "this$0");
                ((TextInputEditText) view3.findViewById(R.id.templateName)).clearFocus();
                // Focus is cleared and the keyboard hidden on the name field before the dialog is
                // dismissed.
                TextInputEditText textInputEditText = (TextInputEditText) view3.findViewById(R.id.templateName);
                Intrinsics.checkNotNullExpressionValue(textInputEditText, "view.templateName");
                ListUtils.hideKeyboard(textInputEditText);
                createProfileDialog.dismiss();
                // The profile is saved only after dismissal and only when a name has been set; a
                // null name closes the dialog without saving.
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
                Intrinsics.checkNotNullParameter(alarmsProfileFragment, "this$0");
                Intrinsics.checkNotNullParameter(alarmConfigProfile, "$alarmOff");
                AlarmProfilesAdapter alarmProfilesAdapter = alarmsProfileFragment.adapter;
                // An adapter that has not yet been assigned raises Kotlin's uninitialized-property
                // exception rather than a plain NullPointerException.
                if (alarmProfilesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Position -1 matches no row, so after the full refresh no profile shows as
                // selected.
                alarmProfilesAdapter.selectedPosition = -1;
                alarmProfilesAdapter.notifyDataSetChanged();
                AlarmConfigViewModel alarmConfigViewModel = alarmsProfileFragment.getAlarmConfigViewModel();
                // Alarms are switched off and the profile state refreshed before the given profile
                // is published; the screen then pops itself off the back stack.
                alarmConfigViewModel.getAlarmsManager().setAlarmActive(false);
                alarmConfigViewModel.updateProfileState();
                alarmsProfileFragment.getAlarmViewModel().getAlarmConfigsLive().setValue(alarmConfigProfile);
                AppHelpers.findNavControllerForFragment(alarmsProfileFragment).popBackStack();
                return;
            default:
                AltitudeReferenceFragment altitudeReferenceFragment = (AltitudeReferenceFragment) this.owner;
                MainActivity mainActivity = (MainActivity) this.argument;
                                Intrinsics.checkNotNullParameter(altitudeReferenceFragment, "this$0");
                Intrinsics.checkNotNullParameter(mainActivity, "$activity");
                // With pending modifications the user gets a snackbar and stays on the screen;
                // only an unmodified screen navigates back.
                if (altitudeReferenceFragment.getViewModel().isModified) {
                    String message = altitudeReferenceFragment.getString(R.string.altitude_reference_backpress_title);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.altit\u2026eference_backpress_title)");
                    MainActivity.showSnackbar(mainActivity, message, -1);
                    return;
                } else {
                    AppUtils.navigateBack(altitudeReferenceFragment);
                    return;
                }
        }
    }

    /**
     * Shortcut constructor for the create-profile case, which fixes type at 2 with the view as
     * argument and the dialog as owner.
     */
    public ClickListener(View view, CreateProfileDialog createProfileDialog) {
        this.type = 2;
        this.argument = view;
        this.owner = createProfileDialog;
    }
}
