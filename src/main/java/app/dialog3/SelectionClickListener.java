/*
 * When an item in the selection dialog's list is clicked, stores its position in the dialog's
 * selectedItem, which the confirm click later compares. No callback runs and the dialog stays
 * open.
 */
package app.dialog3;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Remembers the item picked in the selection dialog.
 */
public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final SelectItemDialog owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SelectItemDialog selectDialog = owner;
        int defaultValue = SelectItemDialog.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(selectDialog, "this$0");
        selectDialog.selectedItem = which;
    }

    public SelectionClickListener(SelectItemDialog owner) {
        this.owner = owner;
    }
}
