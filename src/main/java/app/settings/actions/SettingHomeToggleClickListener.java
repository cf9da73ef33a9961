/*
 * Handles taps on settings home rows that either open the alarms, about or subscription pages or
 * flip a boolean setting, chosen by the action number set at construction. Action 2 toggles mock
 * location, or shows a dialog to turn it on when the location repository is not enabled. Action 4
 * toggles GNSS auto start, and any higher or negative number toggles auto start together with the
 * chosen map app.
 */
package app.settings.actions;

import android.view.View;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;
import com.belredor.eostoolspro.ui.settings.about.AboutFragment;
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsNotificationFragment;
import com.belredor.eostoolspro.ui.settings.atlasubscription.AtlasSubscriptionFragment;

import app.esri.MapApp;
import app.mocklocation.MockLocationDialog;
import kotlin.jvm.internal.Intrinsics;

public final class SettingHomeToggleClickListener implements View.OnClickListener {
    public final int action;
    public final SettingHomeFragment fragment;

    public SettingHomeToggleClickListener(SettingHomeFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Actions 0, 1 and 3 only open a detail page through openSettingDetail.
        if (i == 0) {
            int position = SettingHomeFragment.DEFAULT_POSITION;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            fragment.openSettingDetail(R.id.action_settingHomeFragment_to_alarmsAndNotificationFragment, new AlarmsNotificationFragment());
            return;
        } else if (i == 1) {
            int position = SettingHomeFragment.DEFAULT_POSITION;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            fragment.openSettingDetail(R.id.action_settingHomeFragment_to_aboutFragment, new AboutFragment());
            return;
        } else if (i == 2) {
            int position = SettingHomeFragment.DEFAULT_POSITION;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // The repository's enabled state decides between toggling the flag and prompting the
            // user.
            boolean mockLocationAllowed = fragment.getHomeViewModel().locationRepository.isEnabled();
            SettingHomeFragment settingHomeFragment = this.fragment;
            if (mockLocationAllowed) {
                boolean booleanValue = fragment.getHomeViewModel().settingsManager.checkMockLocation();
                // Writes the inverse of the current mock-location flag, so each tap flips it.
                this.fragment.getHomeViewModel().settingsManager.setMockLocationEnabled(!booleanValue);
                return;
            }
            // Mock locations are not available yet, so ask the user to enable them.
            (settingHomeFragment.enableMockLocationDialog = new MockLocationDialog()).show(settingHomeFragment.getChildFragmentManager(), "MockLocationDialog");
            // Reads back the dialog just stored; the null branch throws before any handler is
            // attached.
            MockLocationDialog dialog = settingHomeFragment.enableMockLocationDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("enableMockLocationDialog");
                throw null;
            }
            // Handlers are attached after show, one for dismiss and one for opening settings.
            dialog.onDismissAction = new DismissMockLocationDialogAction(settingHomeFragment);
            dialog.onOpenSettingsAction = new OpenSettingsIntentAction(settingHomeFragment);
            return;
        } else if (i == 3) {
            int position = SettingHomeFragment.DEFAULT_POSITION;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            fragment.openSettingDetail(R.id.action_settingHomeFragment_to_atlasSubscriptionFragment, new AtlasSubscriptionFragment());
            return;
        } else if (i == 4) {
            int position = SettingHomeFragment.DEFAULT_POSITION;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Boolean autoStart = (Boolean) fragment.getHomeViewModel().getAutoStartLiveData().getValue();
            // An unset auto-start value counts as off, so the first tap turns auto start on.
            if (autoStart == null) {
                autoStart=false;
            }
            // Writes the negation of the value read, so a stored true becomes false.
            fragment.getHomeViewModel().setAutoStartGnss(!autoStart);
            return;
        } else {
            int position = SettingHomeFragment.DEFAULT_POSITION;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Boolean autoStartWithApp = (Boolean) fragment.getHomeViewModel().settingsManager.getAutoLaunchEsriLive().getValue();
            SettingsViewModel homeViewModel = fragment.getHomeViewModel();
            Boolean bool;
            // Here an unset value counts as on, so a first tap writes false, the reverse of action
            // 4.
            if (autoStartWithApp == null) {
                bool = true;
            } else {
                bool = autoStartWithApp.booleanValue();
            }
            MapApp mapApp = (MapApp) fragment.getHomeViewModel().getCoordinateTypeLiveData().getValue();
            // Without a chosen map app, FIELD_MAPS is passed along with the new flag.
            if (mapApp == null) {
                mapApp = MapApp.FIELD_MAPS;
            }
            homeViewModel.setAutoStartGnssWithApp(!bool, mapApp);
            return;
        }
    }
}
