/*
 * Navigates from the held fragment along the global action
 * R.id.action_global_laserBelviNoFragment, passing an empty Bundle and no NavOptions. Both switch
 * branches run the same code, so the result of a click does not depend on the variant.
 */
package app.gnss.view;

import android.os.Bundle;
import android.view.View;

import com.belredor.eostoolspro.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public final class NavigateToSettingsClickListener implements View.OnClickListener {
    // Identifies the call site; both variants open the laser offset settings.
    public final int variant;
    public final Fragment fragment;

    /**
     * The fragment is not checked here; a null one fails at the first click, in
     * checkNotNullParameter.
     */
    public NavigateToSettingsClickListener(int i, Fragment fragment) {
        this.variant = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "$fragment");
                try {
                    // findNavController throws IllegalStateException when the fragment is not
                    // inside a NavHostFragment, and navigate throws when the action cannot be
                    // resolved from the current destination.
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_laserBelviNoFragment, new Bundle(), null);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                Fragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "$fragment");
                try {
                    NavHostFragment.findNavController(fragment2).navigate(R.id.action_global_laserBelviNoFragment, new Bundle(), null);
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
