/*
 * Flips two boolean settings on click: action 0 toggles GNSS auto-start, and any other code
 * toggles auto-start together with the chosen map app.
 */
package app.settings.actions;

import android.view.View;

import com.belredor.eostoolspro.ui.settings.SettingsFragment;

import app.esri.MapApp;

public final class SettingsToggleClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public final int action;

    public SettingsToggleClickListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                Boolean it = (Boolean) settingsFragment.getSettingsViewModel().getAutoStartLiveData().getValue();
                // A missing value counts as false, so the first click on an unset flag enables
                // auto-start.
                if (it == null) {
                    it = Boolean.FALSE;
                }
                settingsFragment.getSettingsViewModel().setAutoStartGnss(!it.booleanValue());
                return;
            default:
                SettingsFragment settingsFragment2 = this.fragment;
                Boolean autoStartGnssLiveData = (Boolean) settingsFragment2.getSettingsViewModel().settingsManager.getAutoLaunchEsriLive().getValue();
                MapApp mapApp = (MapApp) settingsFragment2.getSettingsViewModel().getMapApp().getValue();
                // The new flag is true only when the current value is a non-null false; null and
                // true both give false. A missing map app falls back to FIELD_MAPS.
                settingsFragment2.getSettingsViewModel().setAutoStartGnssWithApp(!(autoStartGnssLiveData == null || autoStartGnssLiveData.booleanValue()), mapApp == null ? MapApp.FIELD_MAPS : mapApp);
                return;
        }
    }
}
