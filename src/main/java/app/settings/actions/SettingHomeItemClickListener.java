package app.settings.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorFragment;
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.eostoolspro.ui.settings.unitsofmeasurement.UnitOfMeasurementFragment;

import app.dialog3.SelectItemDialog;
import app.featureflags.FeatureFlag;
import app.preferences.LanguageOption;
import app.ui.binding.SlidingBinding;

import java.util.ArrayList;

/**
 * One listener class serves several settings rows. The action index passed in at construction
 * picks which branch onClick runs.
 */
public final class SettingHomeItemClickListener implements View.OnClickListener {
    public final int action;
    public final SettingHomeFragment fragment;

    public SettingHomeItemClickListener(SettingHomeFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Each case is expected to end in return. Actions outside 0 to 5 fall through to the
        // default branch.
        switch (i) {
            case 0: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                fragment.openSettingDetail(R.id.action_settingHomeFragment_to_unitOfMeasurementFragment, new UnitOfMeasurementFragment());
                return;
            }
            case 1: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI names this app, so the system opens this app's own details
                // page and not the general settings list.
                intent.setData(Uri.parse("package:" + fragment.o0().getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                k8.j_2.q(fragment).h();
                return;
            }
            case 3: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                // With the sliding panel open the page goes into the detail container, otherwise it is navigated to.
                if (fragment.getHomeViewModel().featureManager.isEnabled(FeatureFlag.DATUM_SHIFT)) {
                    Fragment fragment = new DatumFragment();
                    w3.a_2 binding = this.fragment.binding;
                    qb.i_2.c(binding);
                    // The panel state is read at click time, so the same row can open in either
                    // place depending on the layout at that moment.
                    if (((SlidingBinding) binding).slidingPanel.c()) {
                        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
                        qb.i_2.e("childFragmentManager", fragmentManager);
                        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
                        fragmentTransaction.p = true;
                        // The "slidingOpen" argument tells the page how it was opened. It is TRUE
                        // when placed in the detail container and FALSE when navigated to, and
                        // both branches must keep this pairing.
                        fragment.u0(ac.j_2.w(new eb.g_2<>("slidingOpen", Boolean.TRUE)));
                        fragmentTransaction.d(R.id.detail_container, fragment);
                        fragmentTransaction.f();
                    }else{
                        k8.j_2.q(this.fragment)
                                .f(R.id.action_settingHomeFragment_to_datumFragment,
                                        ac.j_2.w(new eb.g_2<>("slidingOpen", Boolean.FALSE)), null);
                    }
                } else {
                    // Used when the DATUM_SHIFT flag is off. It follows the same
                    // container-or-navigate rule as the branch above.
                    Fragment fragment = new ZalbeLorFragment();
                    w3.a_2 binding = this.fragment.binding;
                    qb.i_2.c(binding);
                    if (((SlidingBinding) binding).slidingPanel.c()) {
                        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
                        qb.i_2.e("childFragmentManager", fragmentManager);
                        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
                        fragmentTransaction.p = true;
                        fragment.u0(ac.j_2.w(new eb.g_2<>("slidingOpen", Boolean.TRUE)));
                        fragmentTransaction.d(R.id.detail_container, fragment);
                        fragmentTransaction.f();
                    }else{
                        k8.j_2.q(this.fragment)
                                .f(R.id.action_settingHomeFragment_to_zalbeLorFragment,
                                        ac.j_2.w(new eb.g_2<>("slidingOpen", Boolean.FALSE)), null);
                    }
                }
                return;
            }
            case 4: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                String title = fragment.getString(R.string.language_label);
                qb.i_2.e("getString(R.string.language_label)", title);
                // List rows follow LanguageOption.values() order, so a row index equals the
                // option's ordinal. The preselected position below depends on this.
                LanguageOption[] values = LanguageOption.values();
                ArrayList arrayList = new ArrayList(values.length);
                for (LanguageOption languageOption : values) {
                    arrayList.add(languageOption.getDisplayName(fragment.p0()));
                }
                LanguageOption selectedLanguage = (LanguageOption) fragment.getHomeViewModel().language.d();
                Integer selectedOrdinal = selectedLanguage == null ? null : Integer.valueOf(selectedLanguage.ordinal());
                // -1 stands for no current language, for example before the live value has been
                // set.
                int selectedPosition = selectedOrdinal == null ? -1 : selectedOrdinal.intValue();
                SelectItemDialog selectItemDialog = new SelectItemDialog();
                SelectItemDialog.SelectItemDialogLauncher.show(selectItemDialog, fragment, 5, title, arrayList, selectedPosition);
                // The selection handler is attached right after show() within the same click.
                selectItemDialog.onItemSelected = new LanguageHandler(fragment);
                return;
            }
            case 5: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                fragment.getSecondaryViewModel().copyReceiverInfo();
                FragmentActivity activity = fragment.x();
                // The snackbar is shown only when the host activity is a MainActivity. If the host
                // is null or of another type, the copy still happens without a message.
                MainActivity act = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (act != null) {
                    MainActivity.showSnackbar(act, "Receiver info copied to Clipboard", 0);
                }
                return;
            }
            default: {
                int position = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("this$0", fragment);
                fragment.handleDefaultClick();
                return;
            }
        }
    }
}
