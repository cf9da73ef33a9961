/*
 * Routes clicks on settings rows to the matching action, chosen by the action code fixed at
 * construction and run against the owning SettingsFragment. Picker rows build a label list from an
 * enum, read the current value from the fragment's view models and open SelectItemDialog2 with a
 * request id. Port rows open an InputValueDialog whose arguments travel in a Bundle, and other
 * rows start an activity or toggle a stored setting. The request ids are 3 for coordinates, 2 for
 * units, and 5 and 1 for the two TCP ports, so whatever handles the dialog results must keep these
 * numbers in step.
 */
package app.settings.actions;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.settings.SettingsConfigContainerActivity;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;
import com.belredor.model.settings.CoordinateType;
import com.belredor.model.settings.UnitType;

import coordinates.CoordinateViewModel;
import app.core.ServiceRegistry;
import app.dialog3.InputValueDialog;
import app.dialog3.SelectItemDialog2;
import app.mocklocation.MockLocationDialog;
import preferences.AlarmPreferences;
import app.tcpserver.TcpServerState;
import app.settings.units.UnitSettingsViewModel;

import java.util.ArrayList;

public final class SettingsDialogClickListener implements View.OnClickListener {

    /**
     * Fragment whose view models, strings, activity and child fragment manager every branch uses.
     * The listener keeps it reachable for as long as the view keeps the listener.
     */
    public final SettingsFragment fragment;

    /**
     * Action code selecting the branch in onClick. Codes 0 to 4 have their own branches, and every
     * other value falls to the default branch, which edits the TCP server port.
     */
    public final int action;

    public SettingsDialogClickListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                CoordinateType[] coordinateTypes = CoordinateType.values();
                // Labels are added in values() order, so a list index equals the enum ordinal,
                // which lets the ordinal below mark the selected row. For example, the third
                // constant sits at index 2.
                ArrayList arrayList = new ArrayList(coordinateTypes.length);
                for (CoordinateType coordinateType : coordinateTypes) {
                    arrayList.add(coordinateType.toLabel());
                }
                String string = settingsFragment.getString(R.string.coordinates_label);
                CoordinateType type = (CoordinateType) settingsFragment.getCoordinateViewModel().getSettingsManager().getCoordinateTypeLive().getValue();
                // When the LiveData holds no value yet, -1 is passed instead of an ordinal, so no
                // row is preselected by index.
                SelectItemDialog2.Companion.show(settingsFragment, 3, string, arrayList, type != null ? type.ordinal() : -1);
                return;
            case 1:
                SettingsFragment settingsFragment2 = this.fragment;
                Activity activity = settingsFragment2.getActivity();
                // getActivity returns null while the fragment is detached, and in that case the
                // click does nothing.
                if (activity != null) {
                    Intent intent = new Intent(activity, (Class<?>) SettingsConfigContainerActivity.class);
                    intent.putExtra("mode", "DATUM_SHIFT");
                    activity.startActivity(intent);
                }
                return;
            case 2:
                SettingsFragment settingsFragment3 = this.fragment;
                SettingsViewModel settingsViewModel = settingsFragment3.getSettingsViewModel();
                // With the location repository enabled, the click flips the mock-location flag and
                // mirrors the new value into app preferences. Otherwise the dialog path runs and
                // the flag stays unchanged.
                if (settingsViewModel.locationRepository.isEnabled()) {
                    boolean mockLocationEnabled = settingsViewModel.settingsManager.checkMockLocation();
                    boolean z = !mockLocationEnabled;
                    settingsViewModel.settingsManager.setMockLocationEnabled(z);
                    AlarmPreferences settingsPreferences = settingsViewModel.settingsManager.getSettingsPreferences();
                    SharedPreferences.Editor editor = ServiceRegistry.getAppPreferences(settingsPreferences.getContext()).edit();
                    editor.putBoolean("replace_device_dialog_dismiss", z).apply();
                    editor.apply();
                } else {
                    MockLocationDialog mockLocationDialog = new MockLocationDialog();
                    mockLocationDialog.show(settingsFragment3.getChildFragmentManager(), "MockLocationDialog");
                    // The dismiss action receives the dialog itself and the open-settings action
                    // receives the fragment, so the two callbacks act on different objects.
                    mockLocationDialog.onDismissAction = new DismissDialogAction(mockLocationDialog);
                    mockLocationDialog.onOpenSettingsAction = new OpenSettingsAction(settingsFragment3);
                }
                return;
            case 3:
                SettingsFragment settingsFragment4 = this.fragment;
                TcpServerState d = settingsFragment4.getGnssViewModel().getTcpServerBinaryState().getValue();
                // The port can only be edited while the binary server reports Disconnected,
                // because that state carries the current port used as the dialog's starting text.
                // Any other state, including null, leads to the warning instead.
                if (d instanceof TcpServerState.Disconnected) {
                    String string2 = settingsFragment4.getString(R.string.tcp_port_label);
                    String value = String.valueOf(((TcpServerState.Disconnected) d).getPort());
                    InputValueDialog inputValueDialog = new InputValueDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("REQUEST_ID_KEY", 5);
                    bundle.putString("TITLE_KEY", string2);
                    bundle.putString("VALUE_KEY", value);
                    // number class input
                    bundle.putInt("INPUT_TYPE_KEY", 2);
                    inputValueDialog.setArguments(bundle);
                    inputValueDialog.show(settingsFragment4.getChildFragmentManager(), "InputValueDialog");
                } else {
                    FragmentActivity activity2 = settingsFragment4.getActivity();
                    // The warning is shown only when the host is a MainActivity; in any other
                    // host, or when detached, the click is silently ignored.
                    MainActivity mainActivity = activity2 instanceof MainActivity ? (MainActivity) activity2 : null;
                    if (mainActivity != null) {
                        String string3 = settingsFragment4.getString(R.string.active_tcp_server_warning_message);
                        MainActivity.showSnackbar(mainActivity, string3, -1);
                    }
                }
                return;
            case 4:
                SettingsFragment settingsFragment5 = this.fragment;
                UnitType[] values = UnitType.values();
                ArrayList arrayList2 = new ArrayList(values.length);
                for (UnitType unitType : values) {
                    arrayList2.add(unitType.toLabel(settingsFragment5.requireContext()));
                }
                String string4 = settingsFragment5.getString(R.string.units_label);
                UnitType type2 = (UnitType) settingsFragment5.getUnitViewModel().getSettingsManager().getAltitudeUnitsLive().getValue();
                SelectItemDialog2.Companion.show(settingsFragment5, 2, string4, arrayList2, type2 != null ? type2.ordinal() : -1);
                return;
            default:
                SettingsFragment settingsFragment6 = this.fragment;
                // Same flow as the binary-server branch, but it reads getTcpServerState and tags
                // the dialog with request id 1, so the result handler can tell the two port edits
                // apart.
                TcpServerState d2 = settingsFragment6.getGnssViewModel().getTcpServerState().getValue();
                if (d2 instanceof TcpServerState.Disconnected) {
                    String string5 = settingsFragment6.getString(R.string.tcp_port_label);
                    String value2 = String.valueOf(((TcpServerState.Disconnected) d2).getPort());
                    InputValueDialog inputValueDialog2 = new InputValueDialog();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("REQUEST_ID_KEY", 1);
                    bundle2.putString("TITLE_KEY", string5);
                    bundle2.putString("VALUE_KEY", value2);
                    // number class input
                    bundle2.putInt("INPUT_TYPE_KEY", 2);
                    inputValueDialog2.setArguments(bundle2);
                    inputValueDialog2.show(settingsFragment6.getChildFragmentManager(), "InputValueDialog");
                } else {
                    FragmentActivity activity3 = settingsFragment6.getActivity();
                    MainActivity mainActivity2 = activity3 instanceof MainActivity ? (MainActivity) activity3 : null;
                    if (mainActivity2 != null) {
                        String string6 = settingsFragment6.getString(R.string.active_tcp_server_warning_message);
                        MainActivity.showSnackbar(mainActivity2, string6, -1);
                    }
                }
                return;
        }
    }
}
