/*
 * On a confirm click, passes the stored selection and the dialog's current selectedIndex first to
 * the dialog's own selectionListener and then to the optional callback. selectedIndex is read at
 * click time, so it holds whatever earlier list clicks stored in the dialog.
 */
package app.dialog3;

import android.content.DialogInterface;

/**
 * Reports the confirmed selection to the dialog's listener and to the optional callback.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final SelectItemDialog2 owner;
    public final Integer selection;
    public final SelectItemDialog2.SelectionListener callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SelectItemDialog2 selectDialog = owner;
        Integer selectedItem = selection;
        SelectItemDialog2.SelectionListener selectionCallback = callback;
        int defaultValue = SelectItemDialog2.DEFAULT_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectDialog, "this$0");
        selectDialog.selectionListener.invoke(selectedItem, selectDialog.selectedIndex);
        // The callback may be null, and then only the dialog's own listener is told.
        if (selectionCallback != null) {
            selectionCallback.onItemSelected(selectedItem, selectDialog.selectedIndex);
        }

    }

    public ConfirmClickListener(SelectItemDialog2 owner, Integer selection, SelectItemDialog2.SelectionListener callback) {
        this.owner = owner;
        this.selection = selection;
        this.callback = callback;
    }
}
