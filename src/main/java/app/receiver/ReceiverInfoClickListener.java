/*
 * Handles clicks on the receiver info screen, choosing the action by the int code given at
 * construction. Code 0 asks the host MainActivity to exit and then starts the connection wizard.
 * Any other code shows an AntennaHeightDialog titled with the enable-subscription label and
 * attaches a CopyValueLambda bound to the fragment as its value callback.
 */
package app.receiver;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog3.AntennaHeightDialog;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity;
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiverInfoClickListener implements View.OnClickListener {
    public final int type;
    public final ReceiverInfoFragment fragment;
    public ReceiverInfoClickListener(ReceiverInfoFragment f, int t) {
        this.type = t;
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch(this.type) {
            case 0: {
                // The exitApp call is skipped when the host is not a MainActivity, but the wizard
                // below is started either way.
                Fragment f = this.fragment;
                Intrinsics.checkNotNullParameter(f, "this$0");
                FragmentActivity activity = f.getActivity();
                MainActivity mainActivity = null;
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity)activity;
                }
                if (mainActivity != null) {
                    mainActivity.exitApp();
                }
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached, so exitApp must not detach it before this line runs.
                ConnectionWizardActivity.ConnectionWizardLauncher.start(f.requireActivity(), Boolean.FALSE, true);
                return;
            }
            // Every code other than 0 ends up here, not just one specific value.
            default: {
                ReceiverInfoFragment f = this.fragment;
                Intrinsics.checkNotNullParameter(f, "this$0");
                String label = f.getString(R.string.enable_receiver_subscription_label);
                Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.enabl\u2026eiver_subscription_label)");
                AntennaHeightDialog dialog = new AntennaHeightDialog();
                AntennaHeightDialog.AntennaHeightDialogLauncher.show(dialog, f, label);
                // The value callback is attached after the dialog is shown, so it must be in place
                // before the user can select a value.
                dialog.setOnValueSelected(new CopyValueLambda(f));
                return;
            }
        }
    }
}
