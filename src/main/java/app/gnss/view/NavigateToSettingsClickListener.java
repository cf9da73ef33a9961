package app.gnss.view;

import android.os.Bundle;
import android.view.View;

import com.belredor.eostoolspro.R;

import qb.Intrinsics;

import app.helpers.AppHelpers;

/**
 * Both variants run identical code: fetch the fragment's nav controller and pass it the global
 * laser offset settings action.
 */
public final class NavigateToSettingsClickListener implements View.OnClickListener {
    // Identifies the call site; both variants open the laser offset settings.
    public final int variant;
    public final androidx.fragment.app.q_2 fragment;

    public NavigateToSettingsClickListener(int i, androidx.fragment.app.q_2 fragment) {
        this.variant = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                androidx.fragment.app.q_2 fragment = this.fragment;
                Intrinsics.f("$fragment", fragment);
                // Any exception from finding the controller, or from the call on it, is dropped.
                // The click then does nothing instead of crashing the app.
                try {
                    AppHelpers.findNavControllerForFragment(fragment).f(R.id.action_global_laserBelviNoFragment, new Bundle(), null);
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Every non-zero variant comes here and behaves exactly like case 0.
            default:
                androidx.fragment.app.q_2 fragment2 = this.fragment;
                Intrinsics.f("$fragment", fragment2);
                try {
                    AppHelpers.findNavControllerForFragment(fragment2).f(R.id.action_global_laserBelviNoFragment, new Bundle(), null);
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
