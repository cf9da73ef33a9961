/*
 * Handles clicks on general settings rows, with the action code picking one of six branches that
 * act through the held SettingsFragment. Two branches open SelectItemDialog2 pickers built from
 * enum labels, with the current value's ordinal preselected. One opens an InputValueDialog for
 * antenna height. The rest start activities: the settings container in ALTITUDE mode, the
 * connection wizard, or the system details page for this app.
 */
package app.settings.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity;
import com.belredor.eostoolspro.ui.settings.SettingsConfigContainerActivity;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;

import app.dialog3.InputValueDialog;
import app.dialog3.SelectItemDialog2;
import app.esri.MapApp;
import app.preferences.LanguageOption;

import java.util.ArrayList;

public final class SettingsItemClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    /**
     * Action code for onClick. Codes 0 to 4 have their own branches, and every other value edits
     * the antenna height.
     */
    public final int action;

    public SettingsItemClickListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                MapApp[] values = MapApp.values();
                ArrayList arrayList = new ArrayList(values.length);
                for (MapApp mapApp : values) {
                    arrayList.add(mapApp.getDisplayName());
                }
                String string = settingsFragment.getString(R.string.esri_app_label);
                MapApp selectedApp = (MapApp) settingsFragment.getSettingsViewModel().getMapApp().getValue();
                // Request id 4 marks the result as the map-app choice. A null current value passes
                // -1, as with the other pickers.
                SelectItemDialog2.Companion.show(settingsFragment, 4, string, arrayList, selectedApp != null ? selectedApp.ordinal() : -1);
                return;
            case 1:
                SettingsFragment settingsFragment2 = this.fragment;
                Activity activity = settingsFragment2.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, (Class<?>) SettingsConfigContainerActivity.class);
                    intent.putExtra("mode", "ALTITUDE");
                    activity.startActivity(intent);
                }
                return;
            case 2:
                SettingsFragment settingsFragment3 = this.fragment;
                FragmentActivity activity2 = settingsFragment3.getActivity();
                MainActivity mainActivity = activity2 instanceof MainActivity ? (MainActivity) activity2 : null;
                // exitApp runs before the wizard is started, and only when the host is a
                // MainActivity. The wizard launch itself happens whatever the host type.
                if (mainActivity != null) {
                    mainActivity.exitApp();
                }
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached, unlike the getActivity null checks in the other branches.
                ConnectionWizardActivity.ConnectionWizardLauncher.start(settingsFragment3.requireActivity(), Boolean.FALSE, true);
                return;
            case 3:
                SettingsFragment settingsFragment4 = this.fragment;
                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI is "package:" followed by this app's package name, which tells the
                // details screen which app to show.
                intent2.setData(Uri.parse("package:" + settingsFragment4.requireContext().getPackageName()));
                settingsFragment4.startActivity(intent2);
                return;
            case 4:
                SettingsFragment settingsFragment5 = this.fragment;
                LanguageOption[] values2 = LanguageOption.values();
                ArrayList arrayList2 = new ArrayList(values2.length);
                for (LanguageOption languageOption : values2) {
                    arrayList2.add(languageOption.getDisplayName(settingsFragment5.requireContext()));
                }
                String string2 = settingsFragment5.getString(R.string.language_label);
                LanguageOption selectedLanguage = (LanguageOption) settingsFragment5.getSettingsViewModel().language.getValue();
                // Request id 5 here belongs to SelectItemDialog2 and identifies the language
                // choice, separate from the InputValueDialog request ids.
                SelectItemDialog2.Companion.show(settingsFragment5, 5, string2, arrayList2, selectedLanguage != null ? selectedLanguage.ordinal() : -1);
                return;
            default:
                SettingsFragment settingsFragment6 = this.fragment;
                String string3 = settingsFragment6.getString(R.string.antenna_height_label);
                Float f = (Float) settingsFragment6.getSettingsViewModel().settingsManager.getAntennaHeightView().getValue();
                // A missing height is shown as "0.0", and a stored 1.5f becomes "1.5" through
                // String.valueOf.
                String value = String.valueOf(f == null ? 0.0f : f.floatValue());
                InputValueDialog inputValueDialog = new InputValueDialog();
                Bundle bundle = new Bundle();
                // Request id 0 tags the dialog result as the antenna height.
                bundle.putInt("REQUEST_ID_KEY", 0);
                bundle.putString("TITLE_KEY", string3);
                bundle.putString("VALUE_KEY", value);
                // signed and decimal number flags
                bundle.putInt("INPUT_TYPE_KEY", 12288);
                inputValueDialog.setArguments(bundle);
                inputValueDialog.show(settingsFragment6.getChildFragmentManager(), "InputValueDialog");
                return;
        }
    }
}
