/*
 * Holds a form row's views as fields: the root ConstraintLayout returned by getRoot, an EditText
 * for input and a TextView exposed as label. The constructor takes views already resolved and does
 * no lookup or null check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EditFieldBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final EditText editText;
    public final TextView label;

    public EditFieldBinding(ConstraintLayout root, EditText editText, AppCompatButton qualityIndicator, ComposeView helpIcon, TextView separatorLine) {
        this.root = root;
        this.editText = editText;
        this.label = separatorLine;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
