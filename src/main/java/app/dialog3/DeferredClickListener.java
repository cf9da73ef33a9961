/*
 * Sends a view click to one of two actions, chosen by the kind that each constructor fixes. Kind 0
 * confirms a choice in a SelectItemDialog. Kind 1 forwards a geoid model and its loading state to
 * the adapter's item click handler. The three Object fields hold different things for each kind
 * and are cast back on every click.
 */
package app.dialog3;

import android.view.View;

import app.altitude.AltitudeConfigViewModel.GeoidModelState;
import app.altitude.adapters.GeoidModelAdapter;

import com.belredor.model.altitude.GeoidModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for the item selection dialog and the geoid model list; {@code kind} selects the action.
 */
public final class DeferredClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onClick(View it) {
        switch(kind) {
            case 0:
                Integer selectedIndex = (Integer)this.first;
                SelectItemDialog dialog = (SelectItemDialog)this.second;
                Integer selectedPosition = (Integer)this.third;
                int defaultValue = SelectItemDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // With a null selectedIndex the click does nothing and the dialog stays open.
                if (selectedIndex != null) {
                    int currentItem = dialog.selectedItem;
                    // The listener fires only when no position was given or the dialog's
                    // selectedItem differs from it. For example, selectedPosition 2 with
                    // selectedItem 2 just dismisses, while selectedItem 3 first reports
                    // (selectedIndex, 3).
                    if (selectedPosition == null || currentItem != selectedPosition.intValue()) {
                        dialog.onItemSelected.invoke(selectedIndex, dialog.selectedItem);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
                break;
            default:
                GeoidModelAdapter geoidAdapter = (GeoidModelAdapter)this.first;
                GeoidModel model = (GeoidModel)this.third;
                GeoidModelState loadingStatus = (GeoidModelState)this.second;
                Intrinsics.checkNotNullParameter(geoidAdapter, "this$0");
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(loadingStatus, "$loadingStatus");
                geoidAdapter.onItemClick.invoke(model, loadingStatus);
        }

    }

    public DeferredClickListener(Integer selectedIndex, SelectItemDialog dialog, Integer selectedPosition) {
        kind = 0;
        this.first = selectedIndex;
        this.second = dialog;
        this.third = selectedPosition;
    }

    /**
     * Stores the state in second and the model in third, the reverse of the parameter order, to
     * match the casts in onClick.
     */
    public DeferredClickListener(GeoidModelAdapter geoidAdapter, GeoidModel model, GeoidModelState loadingStatus) {
        kind = 1;
        this.first = geoidAdapter;
        this.third = model;
        this.second = loadingStatus;
    }
}
