/*
 * Holds a row's root ConstraintLayout and a button as fields; getRoot returns the stored layout to
 * ViewBinding callers, and the constructor does no lookup or null check.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonRowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button;

    public ButtonRowBinding(ConstraintLayout root, AppCompatButton button, AppCompatButton secondButton) {
        this.root = root;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
