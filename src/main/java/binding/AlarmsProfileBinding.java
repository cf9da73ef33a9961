/*
 * Holds the alarms profile screen's root layout, its all-off button and its profiles list exactly
 * as passed to the constructor, with no lookup or null check.
 */
package binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for fragment_alarms_profile; AlarmsProfileFragment looks the views up itself.
 */
public final class AlarmsProfileBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton allOffButton;
    public final RecyclerView profilesRecyclerView;

    public AlarmsProfileBinding(ConstraintLayout root, AppCompatButton allOffButton, RecyclerView profilesRecyclerView) {
        this.root = root;
        this.allOffButton = allOffButton;
        this.profilesRecyclerView = profilesRecyclerView;
    }

    /**
     * Returns the public root field typed as View, as ViewBinding requires.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
