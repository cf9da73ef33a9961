/*
 * Handles a tap on a terminal command entry. It copies the command's text into the write field,
 * puts the caret at the end of the text and focuses the field. It then opens the soft keyboard,
 * unless the view model's request state reports that a request was already made.
 */
package app.terminal.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belredor.eostoolspro.ui.terminal.TerminalFragment;
import com.belredor.eostoolspro.ui.terminal.Command;

import kotlin.jvm.internal.Intrinsics;

public final class CommandClickListener implements View.OnClickListener {
    public final Command command;
    public final EditText editText;
    public final TerminalFragment fragment;

    public CommandClickListener(EditText editText, Command command, TerminalFragment terminalFragment) {
        this.editText = editText;
        this.command = command;
        this.fragment = terminalFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText editText = this.editText;
        Command command = this.command;
        TerminalFragment terminalFragment = this.fragment;
        int i = TerminalFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(editText, "$terminalWriteCommand");
        Intrinsics.checkNotNullParameter(command, "$command");
        Intrinsics.checkNotNullParameter(terminalFragment, "this$0");
        editText.setText(command.getCommand());
        // Passing the length puts the caret after the last character; for a five-character command
        // the caret goes to index 5.
        editText.setSelection(command.getCommand().length());
        editText.requestFocus();
        // When requested is true the method stops here, leaving the field filled and focused but
        // the keyboard not toggled.
        if (terminalFragment.getViewModel().getRequestState().getRequested()) {
            return;
        }
        TerminalViewModel viewModel = terminalFragment.getViewModel();
        Context context = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(context, "getApplication()");
        // The service is looked up through the view model's application context; if the result is
        // missing or not an InputMethodManager, manager stays null and the toggle is skipped.
        Object systemService = context.getSystemService("input_method");
        InputMethodManager manager;
        if (systemService instanceof InputMethodManager) {
            manager = (InputMethodManager) systemService;
        } else {
            manager = null;
        }
        if (manager != null) {
            // 2 is InputMethodManager.SHOW_FORCED
            manager.toggleSoftInput(2, 0);
        }
    }
}
