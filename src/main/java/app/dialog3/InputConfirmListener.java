/*
 * On a click, reads the text of the editText field inside the given view. A non-empty value clears
 * any error on textInputContainer, goes to the callback with the stored index, and closes the
 * dialog. An empty value keeps the dialog open and shows the empty-input string as the field's
 * error.
 */
package app.dialog3;

import android.view.View;

import com.belredor.eostoolspro.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirms the entered value, or shows an error on the input field when it is empty.
 */
public final class InputConfirmListener implements View.OnClickListener {
    public final View view;
    public final InputValueDialog.InputValueCallback listener;
    public final Integer selectedIndex;
    public final InputValueDialog owner;

    @Override
    public final void onClick(View it) {
        View rootView = view;
        InputValueDialog.InputValueCallback callback = listener;
        Integer index = selectedIndex;
        InputValueDialog dialog = owner;
        int defaultValue = InputValueDialog.DEFAULT_VALUE;
        // Both the view and the dialog must be non-null, or checkNotNullParameter throws before
        // any field is read.
        Intrinsics.checkNotNullParameter(rootView, "$view");
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        String enteredValue = String.valueOf(((TextInputEditText)rootView.findViewById(R.id.editText)).getText());
        if (enteredValue.length() > 0) {
            ((TextInputLayout)rootView.findViewById(R.id.textInputContainer)).setError(null);
            // The index captured at construction is passed back unchanged and may be null.
            callback.onValueConfirmed(enteredValue, index);
            dialog.dismiss();
        } else {
            CharSequence errorMessage = dialog.getText(R.string.empty_input_text);
            ((TextInputLayout)rootView.findViewById(R.id.textInputContainer)).setError(errorMessage);
        }
    }

    public InputConfirmListener(View view, InputValueDialog.InputValueCallback listener, Integer selectedIndex, InputValueDialog owner) {
        this.view = view;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.owner = owner;
    }
}
