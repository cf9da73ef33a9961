/*
 * Handles taps on the settings home screen, with the action number fixed at construction deciding
 * what a tap does. Actions 0 and 3 open a detail page, 1 leaves the app for the system app-details
 * screen, 2 navigates back, 4 opens a language picker and 5 copies receiver info to the clipboard.
 * Any other number calls the fragment's default handler. For action 3, the page is shown either
 * inside the fragment's own detail container or through the navigation graph, depending on whether
 * the sliding panel is open.
 */
package app.settings.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorFragment;
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.eostoolspro.ui.settings.unitsofmeasurement.UnitOfMeasurementFragment;

import app.dialog3.SelectItemDialog;
import app.featureflags.FeatureFlag;
import app.preferences.LanguageOption;
import binding.SettingHomeBinding;

import java.util.ArrayList;

public final class SettingHomeItemClickListener implements View.OnClickListener {
    /**
     * Read on every click, so the listener can be built once and attached to a view; values above
     * 5 or below 0 all land in the default branch.
     */
    public final int action;
    public final SettingHomeFragment fragment;

    public SettingHomeItemClickListener(SettingHomeFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        switch (i) {
            case 0: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                // Throws if the listener was built with a null fragment; every branch repeats this
                // check before touching it.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // openSettingDetail takes both a navigation action id and a new page instance; a
                // new instance is made on every tap.
                fragment.openSettingDetail(R.id.action_settingHomeFragment_to_unitOfMeasurementFragment, new UnitOfMeasurementFragment());
                return;
            }
            case 1: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a package: URI from the running app's own package name so the system
                // screen opens for this app; requireContext throws if the fragment is detached.
                intent.setData(Uri.parse("package:" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Moves up one level in the navigation graph that hosts the fragment.
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
            case 3: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // With the sliding panel open the page goes into the detail container, otherwise it is navigated to.
                if (fragment.getHomeViewModel().featureManager.isEnabled(FeatureFlag.DATUM_SHIFT)) {
                    Fragment fragment = new DatumFragment();
                    ViewBinding binding = this.fragment.binding;
                    // Fails fast when the binding is null rather than reaching the panel check.
                    Intrinsics.checkNotNull(binding);
                    if (((SettingHomeBinding) binding).getSlidingPanel().isOpen()) {
                        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Allows the fragment manager to optimise the replace together with other
                        // pending operations.
                        fragmentTransaction.setReorderingAllowed(true);
                        // The slidingOpen argument tells the page how it was shown: true here, and
                        // false when it is reached through navigation.
                        fragment.setArguments(BundleKt.bundleOf(new Pair<>("slidingOpen", Boolean.TRUE)));
                        fragmentTransaction.replace(R.id.detail_container, fragment);
                        // commit schedules the replace rather than running it at once.
                        fragmentTransaction.commit();
                    }else{
                        NavHostFragment.findNavController(this.fragment)
                                .navigate(R.id.action_settingHomeFragment_to_datumFragment,
                                        BundleKt.bundleOf(new Pair<>("slidingOpen", Boolean.FALSE)), null);
                    }
                } else {
                    Fragment fragment = new ZalbeLorFragment();
                    ViewBinding binding = this.fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    if (((SettingHomeBinding) binding).getSlidingPanel().isOpen()) {
                        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setReorderingAllowed(true);
                        fragment.setArguments(BundleKt.bundleOf(new Pair<>("slidingOpen", Boolean.TRUE)));
                        fragmentTransaction.replace(R.id.detail_container, fragment);
                        fragmentTransaction.commit();
                    }else{
                        NavHostFragment.findNavController(this.fragment)
                                .navigate(R.id.action_settingHomeFragment_to_zalbeLorFragment,
                                        BundleKt.bundleOf(new Pair<>("slidingOpen", Boolean.FALSE)), null);
                    }
                }
                return;
            }
            case 4: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String title = fragment.getString(R.string.language_label);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.language_label)");
                LanguageOption[] values = LanguageOption.values();
                // Names are added in enum declaration order, so each list index equals the
                // matching LanguageOption ordinal, which the selected position below relies on.
                ArrayList arrayList = new ArrayList(values.length);
                for (LanguageOption languageOption : values) {
                    arrayList.add(languageOption.getDisplayName(fragment.requireContext()));
                }
                LanguageOption selectedLanguage = (LanguageOption) fragment.getHomeViewModel().language.getValue();
                Integer selectedOrdinal = selectedLanguage == null ? null : Integer.valueOf(selectedLanguage.ordinal());
                // Example: if the current language is the third LanguageOption, its ordinal 2
                // marks the third row; with no value yet, -1 is passed.
                int selectedPosition = selectedOrdinal == null ? -1 : selectedOrdinal.intValue();
                SelectItemDialog selectItemDialog = new SelectItemDialog();
                SelectItemDialog.SelectItemDialogLauncher.show(selectItemDialog, fragment, 5, title, arrayList, selectedPosition);
                // The language handler receives the picked row from the dialog and is attached
                // after show is called.
                selectItemDialog.onItemSelected = new LanguageHandler(fragment);
                return;
            }
            case 5: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getSecondaryViewModel().copyAllToClipboard();
                FragmentActivity activity = fragment.getActivity();
                // The snackbar appears only when the hosting activity is MainActivity; otherwise
                // the copy still happens but no message is shown.
                MainActivity act = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (act != null) {
                    MainActivity.showSnackbar(act, "Receiver info copied to Clipboard", 0);
                }
                return;
            }
            default: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.handleDefaultClick();
                return;
            }
        }
    }
}
