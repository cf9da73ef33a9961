/*
 * Handles a dialog click in one of three ways chosen by kind. Kind 0 records the clicked position
 * as the SelectItemDialog2's selectedIndex. Kind 1 passes the dialog and the position to a
 * two-argument function. Any other value runs a no-argument function and then dismisses the
 * dialog. target must have the type its kind expects, or the cast throws.
 */
package app.dialog3;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button listener; {@code kind} selects which action runs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0:
                SelectItemDialog2 selectDialog = (SelectItemDialog2)target;
                int defaultValue = SelectItemDialog2.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(selectDialog, "this$0");
                selectDialog.selectedIndex = which;
                break;
            case 1:
                Function2 handler = (Function2)target;
                Intrinsics.checkNotNullParameter(handler, "$tmp0");
                handler.invoke(dialog, which);
                break;
            default:
                Function0 rejected = (Function0)target;
                Intrinsics.checkNotNullParameter(rejected, "$rejected");
                rejected.invoke();
                dialog.dismiss();
        }

    }
}
