/*
 * One View.OnClickListener that dispatches on an integer mode to one of six click actions, casting
 * receiver and extra to the types that action expects. Modes 0 to 4 forward a snackbar action
 * click, validate the NTRIP form and start a connection, store a static GGA position, close the
 * profile dialog, and report the chosen country. Every other mode sends a terminal command. The
 * caller must pair each mode with receiver and extra of the matching types, or the casts in
 * onClick throw ClassCastException on the first click.
 */
package app.snackbar;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.ui.altitude.CountryListAdapter;
import app.ui.altitude.CountryListDialog;
import app.ui.altitude.CountrySelectionCallback;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment;
import com.belredor.eostoolspro.ui.terminal.TerminalFragment;
import com.belredor.model.differential.DifferentialServerType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import ntrip.ConnectionState;

import kotlin.Pair;

import app.gga.UseStaticGgaDialog;

import java.util.List;

import app.differential.ntrip.NtripSetupViewModel;

import app.profile.CreateProfileDialog;

import kotlin.jvm.internal.Intrinsics;

import app.helpers.ListUtils;

import kotlin.text.StringsKt;

public final class ViewClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int mode;

    /**
     * The second argument of the chosen action; its runtime type depends on mode, such as a
     * snackbar, fragment, view or dialog.
     */
    public final Object extra;

    /**
     * The first argument of the chosen action; like extra, it is cast according to mode, so a
     * mismatched pair fails only when clicked.
     */
    public final Object receiver;

    /**
     * Stores the three values unchanged; nothing is validated until a click arrives.
     */
    public ViewClickListener(Object receiver, int mode, Object extra) {
        this.mode = mode;
        this.receiver = receiver;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Mode 0 relays the click to the wrapped listener, passing the snackbar's action
                // view rather than the view that was clicked.
                View.OnClickListener listener = (View.OnClickListener) receiver;
                CustomSnackbar customSnackbar = (CustomSnackbar) extra;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(customSnackbar, "$this_run");
                listener.onClick(customSnackbar.getActionView());
                return;
            }
            case 1: {
                // Mode 1: receiver is the setup form view and extra is the fragment that owns the
                // view model and the HTTPS switch.
                View view2 = (View) receiver;
                NtripSetupDifferentialFragment ntripSetupDifferentialFragment = (NtripSetupDifferentialFragment) extra;
                int defaultIndex = NtripSetupDifferentialFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(view2, "");
                Intrinsics.checkNotNullParameter(ntripSetupDifferentialFragment, "");
                String ipAddress = String.valueOf(((TextInputEditText) view2.findViewById(R.id.ipAddress)).getText());
                String port = String.valueOf(((TextInputEditText) view2.findViewById(R.id.port)).getText());
                String login = String.valueOf(((TextInputEditText) view2.findViewById(R.id.login)).getText());
                String password = String.valueOf(((TextInputEditText) view2.findViewById(R.id.password)).getText());
                // Address and port are both checked before returning, so when both are blank both
                // fields show the required error at once; login and password may be blank.
                if (StringsKt.isBlank(ipAddress) || StringsKt.isBlank(port)) {
                    if (StringsKt.isBlank(ipAddress)) {
                        ((TextInputEditText) view2.findViewById(R.id.ipAddress)).setError(ntripSetupDifferentialFragment.getString(R.string.this_field_is_required));
                    }
                    if (StringsKt.isBlank(port)) {
                        ((TextInputEditText) view2.findViewById(R.id.port)).setError(ntripSetupDifferentialFragment.getString(R.string.this_field_is_required));
                        return;
                    }
                    return;
                }
                // Two parameter bundles are built up front that differ only in the final flag; the
                // switch check below picks which one is sent.
                Bundle httpsBundlePatched = ListUtils.prepareNTRIPConnectionParams(ipAddress, port, login, password, null, true);
                Bundle httpBundlePatched = ListUtils.prepareNTRIPConnectionParams(ipAddress, port, login, password, null, false);
                Boolean connected = ntripSetupDifferentialFragment.getViewModel().networkConnectivity.getValue();
                // While networkConnectivity holds no value yet, the click does nothing and shows
                // no message.
                if (connected == null) {
                    return;
                }
                if (!connected.booleanValue()) {
                    // Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(view2, ntripSetupDifferentialFragment.getString(R.string.ntrip_setup_network_connection_disconnected), 0).show();
                    return;
                }
                if (((SwitchCompat) ntripSetupDifferentialFragment.findCachedView(R.id.httpsSwitch)).isChecked()) {
                    if (!StringsKt.startsWith(ipAddress, "https", false)) {
                        Snackbar.make(view2, ntripSetupDifferentialFragment.getString(R.string.ntrip_ip_input_https_alert), 0).show();
                        return;
                    }
                    // Auto-connect is set to true only on this path and to false on the plain
                    // path, and both paths set it before calling connect.
                    ntripSetupDifferentialFragment.getViewModel().setAutoConnect(true);
                    NtripSetupViewModel ntripSetupViewModel = ntripSetupDifferentialFragment.getViewModel();
                    DifferentialServerType ntrip = DifferentialServerType.NTRIP;
                    ntripSetupViewModel.getClass();
                    Intrinsics.checkNotNullParameter(ntrip, "type");
                    // This uses the bundle built with true; the plain path below uses the one
                    // built with false.
                    ntripSetupViewModel.differentialManager.connect(ntrip, httpsBundlePatched, false);
                    return;
                }
                ntripSetupDifferentialFragment.getViewModel().setAutoConnect(false);
                NtripSetupViewModel ntripSetupViewModel2 = ntripSetupDifferentialFragment.getViewModel();
                DifferentialServerType ntrip2 = DifferentialServerType.NTRIP;
                ntripSetupViewModel2.getClass();
                Intrinsics.checkNotNullParameter(ntrip2, "type");
                ntripSetupViewModel2.differentialManager.connect(ntrip2, httpBundlePatched, false);
                return;
            }
            case 2: {
                // Mode 2: receiver is the dialog and extra is its content view.
                UseStaticGgaDialog useStaticGgaDialog = (UseStaticGgaDialog) receiver;
                View view3 = (View) extra;
                int defaultMode = UseStaticGgaDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(useStaticGgaDialog, "");
                Intrinsics.checkNotNullParameter(view3, "");
                // The dialog is dismissed first, so it closes even when no position ends up
                // stored.
                useStaticGgaDialog.dismiss();
                Fragment parent = useStaticGgaDialog.getParentFragment();
                // Only a NtripStatusDifferentialFragment parent can take the position; any other
                // parent, or none, logs an error and the position is dropped.
                NtripStatusDifferentialFragment parentFragment = parent instanceof NtripStatusDifferentialFragment ? (NtripStatusDifferentialFragment) parent : null;
                if (parentFragment == null) {
                    Log.e("UseStaticGGADialog", "Can not store static gga location. Parent fragment should be " + NtripStatusDifferentialFragment.class);
                    return;
                } else {
                    CharSequence latitudeText = ((TextInputEditText) view3.findViewById(R.id.latitudeInputEditText)).getText();
                    // Both text fields must be non-empty, yet the stored coordinates come from the
                    // dialog's getLatitude and getLongitude, not from parsing these texts here.
                    if (latitudeText != null && latitudeText.length() != 0) {
                        CharSequence longitudeText = ((TextInputEditText) view3.findViewById(R.id.longitudeInputEditText)).getText();
                        if (longitudeText != null && longitudeText.length() != 0) {
                            parentFragment.getViewModel().updatePosition(new LatLng(useStaticGgaDialog.getLatitude(), useStaticGgaDialog.getLongitude()));
                        }
                    }
                    return;
                }
            }
            case 3: {
                // Mode 3: receiver is the dialog view and extra is the profile dialog; the name
                // field loses focus and the keyboard is hidden before the dialog closes.
                View view4 = (View) receiver;
                CreateProfileDialog createProfileDialog = (CreateProfileDialog) extra;
                int defaultMode2 = CreateProfileDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(view4, "");
                Intrinsics.checkNotNullParameter(createProfileDialog, "");
                ((TextInputEditText) view4.findViewById(R.id.templateName)).clearFocus();
                TextInputEditText textInputEditText = (TextInputEditText) view4.findViewById(R.id.templateName);
                Intrinsics.checkNotNullExpressionValue(textInputEditText, "view.templateName");
                ListUtils.hideKeyboard(textInputEditText);
                // The callback receives false and runs before dismiss.
                createProfileDialog.getOnCheckedChange().invoke(false);
                createProfileDialog.dismiss();
                return;
            }
            case 4: {
                // Mode 4: receiver is the list adapter and extra is the country dialog.
                CountryListAdapter countryListAdapter = (CountryListAdapter) receiver;
                CountryListDialog countryListDialog = (CountryListDialog) extra;
                Intrinsics.checkNotNullParameter(countryListAdapter, "$countryListAdapter");
                Intrinsics.checkNotNullParameter(countryListDialog, "");
                // A selectedPosition of -1 means nothing is chosen and maps to (-1, ""); otherwise
                // the pair is the index and its country, e.g. position 2 gives (2,
                // countries.get(2)).
                Pair<Integer, String> pair = countryListAdapter.selectedPosition != -1 ? new Pair<>(countryListAdapter.selectedPosition, countryListAdapter.countries.get(countryListAdapter.selectedPosition)) : new Pair<>(-1, "");
                if (pair.getFirst().intValue() != -1) {
                    int id = pair.getFirst().intValue();
                    String name = pair.getSecond();
                    CountrySelectionCallback selectionListener = countryListDialog.getSelectionListener();
                    if (selectionListener != null) {
                        // Only a real selection reaches the listener, and onSelected takes the
                        // name first, then the index.
                        selectionListener.onSelected(name, id);
                    }
                }
                // The dialog closes whether or not a country was chosen or a listener was set.
                Dialog dialog = countryListDialog.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                // Every mode other than 0 to 4 lands here: receiver is the command input and extra
                // is the terminal fragment.
                EditText editText = (EditText) receiver;
                TerminalFragment terminalFragment = (TerminalFragment) extra;
                int defaultMode4 = TerminalFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editText, "$terminalWriteCommand");
                Intrinsics.checkNotNullParameter(terminalFragment, "");
                // Whitespace-only input is ignored and left in the field; otherwise the full text,
                // spaces included, is sent as a command and the field is cleared, e.g. "  " stays
                // while " AT" is sent as " AT".
                if (!StringsKt.isBlank(editText.getText().toString())) {
                    terminalFragment.getTerminalViewModel().createCommand(editText.getText().toString());
                    editText.setText("");
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
