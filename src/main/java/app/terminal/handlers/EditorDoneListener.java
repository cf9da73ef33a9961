/*
 * Runs a callback when the keyboard's Done action fires in a text field. It reports the event as
 * handled only in that case; any other action id returns false, so the TextView applies its
 * default handling.
 */
package app.terminal.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belredor.eostoolspro.ui.terminal.TerminalFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final Function0<Boolean> callback;

    public EditorDoneListener(Function0<Boolean> doneCallback) {
        this.callback = doneCallback;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Function0<Boolean> lazyValue = this.callback;
        int i2 = TerminalFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(lazyValue, "$callback");
        // 6 is EditorInfo.IME_ACTION_DONE
        if (i != 6) {
            return false;
        }
        // The Boolean returned by the callback is discarded; the listener returns true whatever
        // the callback yields.
        lazyValue.invoke();
        return true;
    }
}
