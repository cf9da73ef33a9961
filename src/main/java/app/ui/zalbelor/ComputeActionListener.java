/*
 * Dispatches a click to one of three actions on the compute screen, chosen by the mode fixed at
 * construction. Mode 0 requests a location capture for the From fields, mode 1 opens a dialog to
 * pick the shift unit, and any other mode recomputes whether the compute action is enabled. Every
 * branch goes through the fragment's view model, either setting a value on it or reading the
 * current unit from it.
 */
package app.ui.zalbelor;

import android.view.View;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment;
import com.belredor.model.zalbelor.CaptureLocationRequestType;
import com.belredor.model.zalbelor.ComputeShiftUnit;
import com.belredor.model.zalbelor.EditTextFieldsCategories;

import java.util.ArrayList;

import app.dialog3.SelectItemDialog;
import app.helpers.ZalbeLorChecks;
import kotlin.jvm.internal.Intrinsics;

public final class ComputeActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 and 1 are matched explicitly, so any other value falls
     * to the enable check.
     */
    public final int mode;
    public final ZalbeLorComputeFragment fragment;

    public ComputeActionListener(ZalbeLorComputeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ZalbeLorComputeFragment fragment = this.fragment;
                int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ZalbeLorViewModel viewModel = fragment.getViewModel();
                CaptureLocationRequestType requestType = new CaptureLocationRequestType(true, EditTextFieldsCategories.From);
                // Setting captureRequest hands the request, flagged true and tagged From, to
                // whatever reads that value instead of capturing anything here.
                viewModel.captureRequest.setValue(requestType);
                return;
            }
            case 1: {
                ZalbeLorComputeFragment fragment = this.fragment;
                int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SelectItemDialog dialog = new SelectItemDialog();
                // The chosen entry comes back through ComputeUnitChangeHandler, which is given the
                // fragment.
                dialog.onItemSelected = new ComputeUnitChangeHandler(fragment);
                ComputeShiftUnit[] units = ComputeShiftUnit.values();
                // Labels are added in enum declaration order, so a label's position in items
                // equals that unit's ordinal, which is what lets the ordinal below serve as the
                // preselected index.
                ArrayList items = new ArrayList<>(units.length);
                int length = units.length;
                for (int i = 0; i < length; i++) {
                    items.add(units[i].toLabel(fragment.requireContext()));
                }

                int defaultValue = SelectItemDialog.DEFAULT_VALUE;
                String label = fragment.getString(R.string.units);
                Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.units)");
                ComputeShiftUnit currentUnit = (ComputeShiftUnit) fragment.getViewModel().zalbeLorUnit.getValue();
                // With no unit set the dialog gets -1 as its selected index; a current unit with
                // ordinal 1 preselects the second label.
                SelectItemDialog.SelectItemDialogLauncher.show(dialog, fragment, 19, label, items, currentUnit != null ? currentUnit.ordinal() : -1);
                return;
            }
            default: {
                ZalbeLorComputeFragment fragment = this.fragment;
                int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The action is enabled exactly when ZalbeLorChecks reports that a shift is needed
                // for the current location values and unit; a null unit is passed to that check
                // unchanged.
                if (ZalbeLorChecks.isShiftUnneeded(fragment.readLocationValues(), (ComputeShiftUnit) fragment.getViewModel().zalbeLorUnit.getValue())) {
                    fragment.getViewModel().setActionState(false);
                } else {
                    fragment.getViewModel().setActionState(true);
                }
                return;
            }
        }
    }
}
