package app.snackbar;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import altitude.CountryListAdapter;
import app.ui.altitude.CountryListDialog;
import altitude.SelectionListener;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment;
import com.belredor.eostoolspro.ui.terminal.TerminalFragment;
import com.belredor.model.differential.DifferentialServerType;
import com.belredor.model.terminal.Command;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import ntrip.ConnectionState;

import eb.g_2;

import app.gga.UseStaticGgaDialog;

import java.util.List;

import app.differential.ntrip.NtripSetupViewModel;

import app.profile.CreateProfileDialog;

import qb.i_2;

import service.CommandSender;

import terminal.TerminalHandler;

import app.helpers.ListUtils;

import yb.n_2;

public final class ViewClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int mode;

    public final Object extra;

    public final Object receiver;

    public ViewClickListener(Object receiver, int mode, Object extra) {
        this.mode = mode;
        this.receiver = receiver;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                View.OnClickListener listener = (View.OnClickListener) receiver;
                CustomSnackbar customSnackbar = (CustomSnackbar) extra;
                i_2.f("$listener", listener);
                i_2.f("$this_run", customSnackbar);
                listener.onClick(customSnackbar.actionView);
                return;
            }
            case 1: {
                View view2 = (View) receiver;
                NtripSetupDifferentialFragment ntripSetupDifferentialFragment = (NtripSetupDifferentialFragment) extra;
                int defaultIndex = NtripSetupDifferentialFragment.defaultIndex;
                i_2.f("", view2);
                i_2.f("", ntripSetupDifferentialFragment);
                String ipAddress = String.valueOf(((TextInputEditText) view2.findViewById(R.id.ipAddress)).getText());
                String port = String.valueOf(((TextInputEditText) view2.findViewById(R.id.port)).getText());
                String login = String.valueOf(((TextInputEditText) view2.findViewById(R.id.login)).getText());
                String password = String.valueOf(((TextInputEditText) view2.findViewById(R.id.password)).getText());
                if (yb.i_2.e0(ipAddress) || yb.i_2.e0(port)) {
                    if (yb.i_2.e0(ipAddress)) {
                        ((TextInputEditText) view2.findViewById(R.id.ipAddress)).setError(ntripSetupDifferentialFragment.H(R.string.this_field_is_required));
                    }
                    if (yb.i_2.e0(port)) {
                        ((TextInputEditText) view2.findViewById(R.id.port)).setError(ntripSetupDifferentialFragment.H(R.string.this_field_is_required));
                        return;
                    }
                    return;
                }
                Bundle httpsBundlePatched = ListUtils.buildNtripBundle(ipAddress, port, login, password, null, true, 16);
                Bundle httpBundlePatched = ListUtils.buildNtripBundle(ipAddress, port, login, password, null, false, 48);
                Boolean connected = ntripSetupDifferentialFragment.getViewModel().networkConnectivity.d();
                if (connected == null) {
                    return;
                }
                if (!connected.booleanValue()) {
                    Snackbar.make(view2, ntripSetupDifferentialFragment.H(R.string.ntrip_setup_network_connection_disconnected), 0).f();
                    return;
                }
                if (((SwitchCompat) ntripSetupDifferentialFragment.findCachedView(R.id.httpsSwitch)).isChecked()) {
                    if (!yb.i_2.h0(ipAddress, "https")) {
                        Snackbar.make(view2, ntripSetupDifferentialFragment.H(R.string.ntrip_ip_input_https_alert), 0).f();
                        return;
                    }
                    ntripSetupDifferentialFragment.getViewModel().setAutoConnect(true);
                    NtripSetupViewModel ntripSetupViewModel = ntripSetupDifferentialFragment.getViewModel();
                    DifferentialServerType ntrip = DifferentialServerType.NTRIP;
                    ntripSetupViewModel.getClass();
                    i_2.f("type", ntrip);
                    ntripSetupViewModel.differentialManager.connect(ntrip, httpsBundlePatched, false);
                    return;
                }
                ntripSetupDifferentialFragment.getViewModel().setAutoConnect(false);
                NtripSetupViewModel ntripSetupViewModel2 = ntripSetupDifferentialFragment.getViewModel();
                DifferentialServerType ntrip2 = DifferentialServerType.NTRIP;
                ntripSetupViewModel2.getClass();
                i_2.f("type", ntrip2);
                ntripSetupViewModel2.differentialManager.connect(ntrip2, httpBundlePatched, false);
                return;
            }
            case 2: {
                UseStaticGgaDialog useStaticGgaDialog = (UseStaticGgaDialog) receiver;
                View view3 = (View) extra;
                int defaultMode = UseStaticGgaDialog.DEFAULT_MODE;
                i_2.f("", useStaticGgaDialog);
                i_2.f("", view3);
                useStaticGgaDialog.y0(false, false);
                Fragment parent = useStaticGgaDialog.N;
                NtripStatusDifferentialFragment parentFragment = parent instanceof NtripStatusDifferentialFragment ? (NtripStatusDifferentialFragment) parent : null;
                if (parentFragment == null) {
                    Log.e("UseStaticGGADialog", "Can not store static gga location. Parent fragment should be " + NtripStatusDifferentialFragment.class);
                    return;
                } else {
                    CharSequence latitudeText = ((TextInputEditText) view3.findViewById(R.id.latitudeInputEditText)).getText();
                    if (latitudeText != null && latitudeText.length() != 0) {
                        CharSequence longitudeText = ((TextInputEditText) view3.findViewById(R.id.longitudeInputEditText)).getText();
                        if (longitudeText != null && longitudeText.length() != 0) {
                            parentFragment.getViewModel().setStaticGgaLocation(new LatLng(useStaticGgaDialog.latitude, useStaticGgaDialog.longitude));
                        }
                    }
                    return;
                }
            }
            case 3: {
                View view4 = (View) receiver;
                CreateProfileDialog createProfileDialog = (CreateProfileDialog) extra;
                int defaultMode2 = CreateProfileDialog.DEFAULT_MODE;
                i_2.f("", view4);
                i_2.f("", createProfileDialog);
                ((TextInputEditText) view4.findViewById(R.id.templateName)).clearFocus();
                TextInputEditText textInputEditText = (TextInputEditText) view4.findViewById(R.id.templateName);
                i_2.e("view.templateName", textInputEditText);
                ListUtils.hideKeyboard(textInputEditText);
                createProfileDialog.onCheckedChange.H(false);
                createProfileDialog.y0(false, false);
                return;
            }
            case 4: {
                CountryListAdapter countryListAdapter = (CountryListAdapter) receiver;
                CountryListDialog countryListDialog = (CountryListDialog) extra;
                int defaultMode3 = CountryListDialog.DEFAULT_MODE;
                i_2.f("$countryListAdapter", countryListAdapter);
                i_2.f("", countryListDialog);
                g_2<Integer, String> pair = countryListAdapter.selectedPosition != -1 ? new g_2<>(countryListAdapter.selectedPosition, countryListAdapter.countries.get(countryListAdapter.selectedPosition)) : new g_2<>(-1, "");
                if (pair.s.intValue() != -1) {
                    int id = pair.s.intValue();
                    String name = pair.t;
                    SelectionListener selectionListener = countryListDialog.selectionListener;
                    if (selectionListener != null) {
                        selectionListener.onSelected(name, id);
                    }
                }
                Dialog dialog = countryListDialog.C0;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                EditText editText = (EditText) receiver;
                TerminalFragment terminalFragment = (TerminalFragment) extra;
                int defaultMode4 = TerminalFragment.DEFAULT_MODE;
                i_2.f("$terminalWriteCommand", editText);
                i_2.f("", terminalFragment);
                if (!yb.i_2.e0(editText.getText().toString())) {
                    TerminalHandler handler = terminalFragment.getTerminalHandler();
                    String commandText = editText.getText().toString();
                    handler.getClass();
                    i_2.f("command", commandText);
                    Command command = new Command(System.currentTimeMillis(), commandText);
                    handler.commandHistory.add(command, 5);
                    ConnectionState state = handler.readingController.stateLiveData.d();
                    if (state == null || !(state instanceof ConnectionState.OffsetMeasurementValue)) {
                        handler.messages.k(R.string.service_is_not_started);
                    }
                    TerminalHandler.Prefixes.PsatPrefix psatPrefix = TerminalHandler.Prefixes.PSAT;
                    if (n_2.i0(commandText, psatPrefix.getPrefix(), false)) {
                        handler.prefixFlags.put(psatPrefix.getPrefix(), Boolean.TRUE);
                    } else {
                        TerminalHandler.Prefixes.JiPrefix jiPrefix = TerminalHandler.Prefixes.JI;
                        if (n_2.i0(commandText, jiPrefix.getPrefix(), false)) {
                            handler.prefixFlags.put(jiPrefix.getPrefix(), Boolean.TRUE);
                        } else {
                            TerminalHandler.Prefixes.JkPrefix jkPrefix = TerminalHandler.Prefixes.JK;
                            if (n_2.i0(commandText, jkPrefix.getPrefix(), false)) {
                                handler.prefixFlags.put(jkPrefix.getPrefix(), Boolean.TRUE);
                            }
                        }
                    }
                    CommandSender.send(handler.readingController, commandText);
                    List<Command> commands = handler.commandHistory.getAll();
                    if (!i_2.a(commands, handler.commandsLiveData.d())) {
                        handler.commandsLiveData.i(commands);
                    }
                    if (i_2.a(handler.sendEnabled.d(), false)) {
                        boolean z = !handler.commandHistory.getAll().isEmpty();
                        handler.sendEnabled.i(z);
                    }
                    editText.setText("");
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
