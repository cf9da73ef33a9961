/*
 * Holds a radio option's root layout, its RadioButton and its text label as final fields. The
 * constructor stores the views it is given without checks, and getRoot returns the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RadioItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RadioButton radioButton;
    public final TextView label;

    public RadioItemBinding(ConstraintLayout root, RadioButton radioButton, TextView label) {
        this.root = root;
        this.radioButton = radioButton;
        this.label = label;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
