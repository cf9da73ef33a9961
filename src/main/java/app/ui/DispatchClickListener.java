/*
 * Routes every click to one of five actions chosen by the integer kind, with the captured objects
 * in target and extra cast to different types per kind. Kind 0 forwards a service state to a
 * listener, kind 1 toggles a details panel, kind 2 checks and saves a profile name, kind 3 moves a
 * list selection, and any other kind writes datum shift values. Each branch casts its objects and
 * rejects null ones before acting, so a listener must be built with the types its kind expects or
 * the casts throw ClassCastException.
 */
package app.ui;

import app.helpers.ListUtils;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.gnss.view.LocationViewBinder;
import app.gnss.view.LocationViewModel2;
import app.profile.CreateProfileDialog;
import app.ui.altitude.CountryListAdapter;
import app.ui.binding.FragmentDatumShiftBinding;
import app.ui.zalbelor.DmsFormatKt;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.model.zalbelor.ComputedShiftData;
import com.belredor.model.zalbelor.ZalbeLorUnitType;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Read according to kind; for kind 3, for example, target is the adapter and extra the clicked
     * view holder.
     */
    public final Object extra;
    public final Object target;
    /**
     * Selects the branch in onClick: 0 to 3 have their own actions and every other value falls
     * through to the datum shift branch.
     */
    public final int kind;

    public DispatchClickListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        if (i == 0) {
            DifferentialServiceView.StateListener stateListener = (DifferentialServiceView.StateListener) this.target;
            DifferentialServiceView differentialServiceView = (DifferentialServiceView) this.extra;
            // Kotlin's check throws if either captured object is null, so the listener is never
            // called with a missing argument.
            Intrinsics.checkNotNullParameter(stateListener, "$clickListener");
            Intrinsics.checkNotNullParameter(differentialServiceView, "this$0");
            stateListener.onStateChanged(differentialServiceView.getServiceState());
        } else if (i == 1) {
            LocationViewModel2 locationViewModel2 = (LocationViewModel2) this.target;
            ConstraintLayout constraintLayout = (ConstraintLayout) this.extra;
            SimpleDateFormat simpleDateFormat = LocationViewBinder.timeFormat;
            Intrinsics.checkNotNullParameter(locationViewModel2, "$viewModel");
            Intrinsics.checkNotNullParameter(constraintLayout, "$detailsContainer");
            // Visibility 0 is View.VISIBLE, so the flag is the inverse of the current state: a
            // shown container collapses, a GONE or INVISIBLE one expands.
            locationViewModel2.setDetailsExpanded(!(constraintLayout.getVisibility() == 0));
        } else if (i == 2) {
            CreateProfileDialog createProfileDialog = (CreateProfileDialog) this.extra;
            int i2 = CreateProfileDialog.DEFAULT_MODE;
            Intrinsics.checkNotNullParameter((View) this.target, "$view");
            Intrinsics.checkNotNullParameter(createProfileDialog, "this$0");
            // The name is read once up front; the following lines clear focus and any earlier
            // error and hide the keyboard whatever the outcome.
            String valueOf = String.valueOf(((TextInputEditText) ((View) this.target).findViewById(R.id.templateName)).getText());
            ((TextInputEditText) ((View) this.target).findViewById(R.id.templateName)).clearFocus();
            ((TextInputEditText) ((View) this.target).findViewById(R.id.templateName)).setError(null);
            TextInputEditText textInputEditText = (TextInputEditText) ((View) this.target).findViewById(R.id.templateName);
            Intrinsics.checkNotNullExpressionValue(textInputEditText, "view.templateName");
            ListUtils.hideKeyboard(textInputEditText);
            // An empty name keeps the dialog open with an error on the field; otherwise the dialog
            // is dismissed, the profile saved under that name and the callback told TRUE.
            if (valueOf.length() == 0) {
                ((TextInputEditText) ((View) this.target).findViewById(R.id.templateName)).setError(createProfileDialog.getString(R.string.write_profile_name));
            } else {
                createProfileDialog.dismiss();
                createProfileDialog.saveProfileWithName(valueOf);
                createProfileDialog.getOnCheckedChange().invoke(Boolean.TRUE);
            }
        } else if (i == 3) {
            CountryListAdapter textInputDialogFragment = (CountryListAdapter) this.target;
            RecyclerView.ViewHolder holder = (CountryListAdapter.CountryViewHolder) this.extra;
            Intrinsics.checkNotNullParameter(textInputDialogFragment, "this$0");
            Intrinsics.checkNotNullParameter(holder, "$holder");
            // Only a click on a different row changes state: with the selection at 2, clicking row
            // 5 stores 5 and notifies rows 2 and 5, so both redraw.
            if (textInputDialogFragment.selectedPosition != holder.getAdapterPosition()) {
                int i3 = textInputDialogFragment.selectedPosition;
                textInputDialogFragment.selectedPosition = holder.getAdapterPosition();
                textInputDialogFragment.notifyItemChanged(i3);
                textInputDialogFragment.notifyItemChanged(textInputDialogFragment.selectedPosition);
            }
        } else {
            DatumFragment datumFragment = (DatumFragment) this.target;
            FragmentDatumShiftBinding settingsFormBinding = (FragmentDatumShiftBinding) this.extra;
            int i4 = DatumFragment.DEFAULT_VALUE;
            Intrinsics.checkNotNullParameter(datumFragment, "this$0");
            Intrinsics.checkNotNullParameter(settingsFormBinding, "$this_with");
            ComputedShiftData computedShiftData = (ComputedShiftData) datumFragment.getProfileManager().getComputedShift().getValue();
            // A missing computed shift counts as no update requested.
            boolean isUpdateRequested = computedShiftData == null ? false : computedShiftData.isUpdateRequested();
            Boolean bool = (Boolean) datumFragment.getProfileManager().getShiftState().getEditable().getValue();
            // A missing editable flag defaults to true, which sends the click down the
            // field-reading path.
            boolean booleanValue = bool == null ? true : bool.booleanValue();
            ZalbeLorUnitType zalbeLorUnitType = (ZalbeLorUnitType) datumFragment.getProfileManager().getShiftState().getUnitType().getValue();
            // Maps the unit type to 1 for its first constant, 2 for its second and -1 for null;
            // any other result leaves the click without effect.
            int i5 = zalbeLorUnitType == null ? -1 : zalbeLorUnitType.ordinal() + 1;
            if (i5 != 1) {
                if (i5 == 2) {
                    // Fields are read when no update is requested or the form is editable; only a
                    // requested update on a locked form uses the stored computed shift.
                    if (!isUpdateRequested || booleanValue) {
                        // In this unit, latitude and longitude text go through
                        // DmsFormatKt.secondsToDegrees, while height is parsed as a plain number
                        // with 0.0 as fallback.
                        double latitude = DmsFormatKt.secondsToDegrees(String.valueOf(settingsFormBinding.editTextLatitudeShiftValue.getText()));
                        double longitude = DmsFormatKt.secondsToDegrees(String.valueOf(settingsFormBinding.editTextLongitudeShiftValue.getText()));
                        Double height = StringsKt.toDoubleOrNull(String.valueOf(settingsFormBinding.editTextAltitudeShiftValue.getText()));
                        datumFragment.setShiftValues(latitude, longitude, height == null ? 0.0d : height.doubleValue());
                    } else if (computedShiftData != null) {
                        datumFragment.applyComputedShift(computedShiftData);
                    }
                    // Apply is enabled after either path.
                    datumFragment.setApplyEnabled(true);
                }
            } else {
                if (!isUpdateRequested || booleanValue) {
                    // Each field is parsed as a plain decimal; empty or unparseable text becomes
                    // 0.0, so "abc" in latitude sends 0.0.
                    Double latitude = StringsKt.toDoubleOrNull(String.valueOf(settingsFormBinding.editTextLatitudeShiftValue.getText()));
                    Double longitude = StringsKt.toDoubleOrNull(String.valueOf(settingsFormBinding.editTextLongitudeShiftValue.getText()));
                    Double height = StringsKt.toDoubleOrNull(String.valueOf(settingsFormBinding.editTextAltitudeShiftValue.getText()));
                    datumFragment.setShiftValues(latitude == null ? 0.0d : latitude.doubleValue(), longitude == null ? 0.0d : longitude.doubleValue(), height == null ? 0.0d : height.doubleValue());
                } else if (computedShiftData != null) {
                    datumFragment.applyComputedShift(computedShiftData);
                }
                datumFragment.setApplyEnabled(true);
            }
        }
    }
}
