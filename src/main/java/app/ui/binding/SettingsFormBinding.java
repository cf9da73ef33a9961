/*
 * Holds a settings form's views as final fields: three buttons, three section layouts, name, ip
 * and port inputs with their TextInputLayouts, a switch, a status label and a hint. The
 * constructor stores each of its sixteen arguments in the matching field, and getRoot returns the
 * root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsFormBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final TextView statusLabel;
    public final TextInputEditText nameInput;
    public final TextInputEditText ipInput;
    public final TextInputEditText portInput;
    public final TextInputLayout nameLayout;
    public final TextInputLayout ipLayout;


    /**
     * Parameter order differs from field order: the three sections come right after firstButton,
     * ahead of the other two buttons. Callers must pass arguments in this order, or views of the
     * same type land in the wrong fields without any error.
     */
    public SettingsFormBinding(ConstraintLayout root, AppCompatButton firstButton, ConstraintLayout firstSection, ConstraintLayout secondSection,
            ConstraintLayout thirdSection, AppCompatButton secondButton, AppCompatButton thirdButton, TextView statusLabel, TextInputEditText nameInput,
            TextInputEditText ipInput, TextInputEditText portInput, TextInputLayout nameLayout, TextInputLayout ipLayout, TextInputLayout portLayout,
            SwitchCompat enableSwitch, AppCompatTextView hintLabel) {
        this.root = root;
        this.firstButton = firstButton;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.statusLabel = statusLabel;
        this.nameInput = nameInput;
        this.ipInput = ipInput;
        this.portInput = portInput;
        this.nameLayout = nameLayout;
        this.ipLayout = ipLayout;
        this.portLayout = portLayout;
        this.enableSwitch = enableSwitch;
        this.hintLabel = hintLabel;
    }

    @Override
    public final View getRoot() {
        return root;
    }
    /**
     * These fields are declared after getRoot but are still final and set once in the constructor,
     * like those above.
     */
    public final ConstraintLayout firstSection;
    public final ConstraintLayout secondSection;
    public final ConstraintLayout thirdSection;
    public final TextInputLayout portLayout;
    public final SwitchCompat enableSwitch;
    public final AppCompatTextView hintLabel;
}
