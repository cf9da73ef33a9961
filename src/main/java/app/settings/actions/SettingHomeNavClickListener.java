/*
 * Handles taps on further rows of the settings home screen, with the action number chosen at
 * construction selecting the branch. Actions 0, 1, 4 and 5 hand a navigation id and a new page to
 * the fragment's openSettingDetail. Action 2 opens a list picker of Esri map apps, action 3 an
 * antenna height input, and any other number a subscription input. Each of these three wires a
 * handler that receives the user's answer.
 */
package app.settings.actions;

import android.os.Bundle;
import android.view.View;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment;
import com.belredor.eostoolspro.ui.settings.projection.ProjectionFragment;
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment;
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment;

import app.dialog3.AntennaHeightDialog;
import app.dialog3.SelectItemDialog;
import app.esri.MapApp;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SettingHomeNavClickListener implements View.OnClickListener {
    /**
     * Values outside 0 to 5 reach the default branch, which opens the subscription input.
     */
    public final int action;
    public final SettingHomeFragment fragment;

    public SettingHomeNavClickListener(SettingHomeFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.openSettingDetail(R.id.action_settingHomeFragment_to_altitudeReferenceFragment, new AltitudeReferenceFragment());
                break;
            }
            case 1: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.openSettingDetail(R.id.action_settingHomeFragment_to_projectionFragment, new ProjectionFragment());
                break;
            }
            case 2: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                final SettingHomeFragment fragment = this.fragment;
                final String selectItemDialogTitle = "Esri App to Launch";
                final MapApp[] mapApps = MapApp.values();
                // Display names are listed in MapApp declaration order, so a row index equals a
                // MapApp ordinal.
                final List<String> mapAppItems = new ArrayList<String>(mapApps.length);
                for (final MapApp mapApp : mapApps) {
                    mapAppItems.add(mapApp.getDisplayName());
                }
                // The current choice is read from the live data named for coordinate type and cast
                // to MapApp; a value of another type would throw ClassCastException here.
                final MapApp selectedMapApp = (MapApp) this.fragment.getHomeViewModel().getCoordinateTypeLiveData().getValue();
                final Integer selectedMapAppPosition = selectedMapApp != null ? selectedMapApp.ordinal() : null;
                final Object o = selectedMapAppPosition;
                final SelectItemDialog selectItemDialog = new SelectItemDialog();
                // Example: a current app declared second gives ordinal 1 and so row 1, while a
                // null value gives -1.
                final int defaultSelection = (o != null) ? ((int)o) : -1;
                final String title = selectItemDialogTitle;
                // Request number 4 identifies this picker, whereas the language picker passes 5.
                SelectItemDialog.SelectItemDialogLauncher.show(selectItemDialog, fragment, 4, title, mapAppItems, defaultSelection);
                final SelectItemDialog selectItemDialog2 = selectItemDialog;
                // CoordinateTypeHandler receives the chosen row from the dialog.
                selectItemDialog2.onItemSelected = new CoordinateTypeHandler(fragment);
                break;
            }
            case 3: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                final SettingHomeFragment fragment2 = this.fragment;
                // The title comes from resources, so it follows the app's current language.
                final String title2 = fragment2.getString(R.string.antenna_height_label);
                Intrinsics.checkNotNullExpressionValue(title2, "getString(R.string.antenna_height_label)");
                final AntennaHeightDialog dialog = new AntennaHeightDialog();
                final Float antennaHeight = (Float) fragment2.getHomeViewModel().settingsManager.getAntennaHeightView().getValue();
                // An unset height is shown as 0.0; String.valueOf renders 1.5f as "1.5" and 2f as
                // "2.0", which becomes the dialog's starting text.
                final float n = (antennaHeight == null) ? 0.0f : antennaHeight;
                final String formattedDefaultValue = String.valueOf(n);
                final Bundle arguments = new Bundle();
                // Arguments are set before show, because setArguments throws once the fragment is
                // added and its state is saved.
                arguments.putString("TITLE_KEY", title2);
                arguments.putString("VALUE_KEY", formattedDefaultValue);
                arguments.putInt("INPUT_TYPE_KEY", 12288);
                dialog.setArguments(arguments);
                dialog.show(fragment2.getChildFragmentManager(), "DialogAntennaHeight");
                // AntennaHeightInputHandler gets the entered value back.
                dialog.setOnValueSelected(new AntennaHeightInputHandler(fragment2));
                break;
            }
            case 4: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.openSettingDetail(R.id.action_settingHomeFragment2_to_TCPServersFragment, new TCPServersFragment());
                break;
            }
            case 5: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.openSettingDetail(R.id.action_settingHomeFragment_to_receiverInfoFragment, new ReceiverInfoFragment());
                break;
            }
            default: {
                final int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                final SettingHomeFragment fragment3 = this.fragment;
                final String s = fragment3.getString(R.string.enable_receiver_subscription_label);
                Intrinsics.checkNotNullExpressionValue(s, "getString(R.string.enabl\u2026eiver_subscription_label)");
                final AntennaHeightDialog dialog2 = new AntennaHeightDialog();
                // The same dialog class is reused for the subscription text, launched through its
                // helper with only a title.
                AntennaHeightDialog.AntennaHeightDialogLauncher.show(dialog2, fragment3, s);
                final AntennaHeightDialog fragment4 = dialog2;
                // SaveStringSettingAction receives the entered text.
                fragment4.setOnValueSelected(new SaveStringSettingAction(this.fragment));
                break;
            }
        }
    }
}
