package app.terminal.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belredor.eostoolspro.ui.terminal.TerminalFragment;
import com.belredor.eostoolspro.ui.terminal.TerminalFragment$DoneCallback;

import pb.a_2;

import qb.Intrinsics;

/**
 * Runs the callback only for the Done editor action and reports it as handled.
 */
public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final a_2 callback;

    public EditorDoneListener(TerminalFragment$DoneCallback doneCallback) {
        this.callback = doneCallback;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        a_2 lazyValue = this.callback;
        int i2 = TerminalFragment.DEFAULT_INDEX;
        Intrinsics.f("$callback", lazyValue);
        // 6 is EditorInfo.IME_ACTION_DONE
        if (i != 6) {
            // Other actions, including a hardware Enter that arrives as action 0, return false so
            // the TextView keeps its default handling.
            return false;
        }
        lazyValue.m();
        return true;
    }
}
