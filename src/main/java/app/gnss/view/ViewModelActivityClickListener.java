package app.gnss.view;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import offset.ToolbarViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener that hands a wizard finisher to EmptyValue.X. Both finisher classes are built
 * from the same activity and view model; only the variant picks which one.
 */
public final class ViewModelActivityClickListener implements View.OnClickListener {
    // Selects which finisher the click runs.
    public final int variant;
    public final Activity activity;
    public final Refreshable viewModel;

    /**
     * The view model is kept only through its Refreshable type, so nothing
     * ToolbarViewModel-specific is reachable from onClick.
     */
    public ViewModelActivityClickListener(FragmentActivity fragmentActivity, ToolbarViewModel toolbarViewModel, int i) {
        this.variant = i;
        this.activity = fragmentActivity;
        this.viewModel = toolbarViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Zero builds ConnectionWizardFinisherAlt. Every other value, negatives included, builds
        // ConnectionWizardFinisher.
        switch (this.variant) {
            case 0:
                Activity activity = this.activity;
                Refreshable refreshable = this.viewModel;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(refreshable, "$viewModel");
                new ConnectionWizardFinisherAlt(refreshable, activity).invoke();
                return;
            default:
                Activity activity2 = this.activity;
                Refreshable refreshable2 = this.viewModel;
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                Intrinsics.checkNotNullParameter(refreshable2, "$viewModel");
                new ConnectionWizardFinisher(refreshable2, activity2).invoke();
                return;
        }
    }
}
