/*
 * Holds typed references to the views of the fragment_datum_shift layout, so callers reach them as
 * fields instead of repeating ID lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind resolves the twenty required children in a fixed order and stops at the first one that is
 * absent, throwing with that child's resource name. Otherwise it builds the holder, whose root
 * must itself be a ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for fragment_datum_shift: enable switch, profile, unit, shift values and the apply/compute buttons of DatumFragment.
 */
public final class FragmentDatumShiftBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ScrollView; it is the layout root itself, not one of
     * the children looked up by ID.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final AppCompatButton btnSaveAsNewProfile;

    @NonNull
    public final ConstraintLayout containerUnitSelectionAction;

    @NonNull
    public final ConstraintLayout containerZalbeLorEnabledAction;

    @NonNull
    public final ConstraintLayout containerZalbeLorProfileAction;

    /**
     * These three TextInputEditText shift fields are different views from the etAltitude,
     * etLatitude and etLongitude EditText fields below; each is resolved by its own ID, so code
     * that reads or writes a value must pick the right one of each pair.
     */
    @NonNull
    public final TextInputEditText editTextAltitudeShiftValue;

    @NonNull
    public final TextInputEditText editTextLatitudeShiftValue;

    @NonNull
    public final TextInputEditText editTextLongitudeShiftValue;

    @NonNull
    public final EditText etAltitude;

    @NonNull
    public final EditText etLatitude;

    @NonNull
    public final EditText etLongitude;

    @NonNull
    public final AppCompatTextView profileName;

    @NonNull
    public final SwitchCompat switchZalbeLorEnabled;

    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final AppCompatButton zalbeLorFragmentBtnApplyShift;

    @NonNull
    public final AppCompatButton zalbeLorFragmentBtnComputeShift;

    @NonNull
    public final TextView zalbeLorOffsetInUseLabel;

    @NonNull
    public final TextView hintLabel;

    /**
     * ipLayout, portLayout and nameLayout are required like every other field here: if the layout
     * lacks any of them, bind throws rather than leaving the field null.
     */
    @NonNull
    public final TextInputLayout ipLayout;

    @NonNull
    public final TextInputLayout portLayout;

    @NonNull
    public final TextInputLayout nameLayout;

    /**
     * Private, so instances come only from bind, after every child has been found; the constructor
     * just stores the references and does no checks of its own.
     */
    private FragmentDatumShiftBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnSaveAsNewProfile, @NonNull ConstraintLayout containerUnitSelectionAction, @NonNull ConstraintLayout containerZalbeLorEnabledAction, @NonNull ConstraintLayout containerZalbeLorProfileAction, @NonNull TextInputEditText editTextAltitudeShiftValue, @NonNull TextInputEditText editTextLatitudeShiftValue, @NonNull TextInputEditText editTextLongitudeShiftValue, @NonNull EditText etAltitude, @NonNull EditText etLatitude, @NonNull EditText etLongitude, @NonNull AppCompatTextView profileName, @NonNull SwitchCompat switchZalbeLorEnabled, @NonNull TextView tvUnit, @NonNull AppCompatButton zalbeLorFragmentBtnApplyShift, @NonNull AppCompatButton zalbeLorFragmentBtnComputeShift, @NonNull TextView zalbeLorOffsetInUseLabel, @NonNull TextView hintLabel, @NonNull TextInputLayout ipLayout, @NonNull TextInputLayout portLayout, @NonNull TextInputLayout nameLayout) {
        this.rootView = rootView;
        this.btnSaveAsNewProfile = btnSaveAsNewProfile;
        this.containerUnitSelectionAction = containerUnitSelectionAction;
        this.containerZalbeLorEnabledAction = containerZalbeLorEnabledAction;
        this.containerZalbeLorProfileAction = containerZalbeLorProfileAction;
        this.editTextAltitudeShiftValue = editTextAltitudeShiftValue;
        this.editTextLatitudeShiftValue = editTextLatitudeShiftValue;
        this.editTextLongitudeShiftValue = editTextLongitudeShiftValue;
        this.etAltitude = etAltitude;
        this.etLatitude = etLatitude;
        this.etLongitude = etLongitude;
        this.profileName = profileName;
        this.switchZalbeLorEnabled = switchZalbeLorEnabled;
        this.tvUnit = tvUnit;
        this.zalbeLorFragmentBtnApplyShift = zalbeLorFragmentBtnApplyShift;
        this.zalbeLorFragmentBtnComputeShift = zalbeLorFragmentBtnComputeShift;
        this.zalbeLorOffsetInUseLabel = zalbeLorOffsetInUseLabel;
        this.hintLabel = hintLabel;
        this.ipLayout = ipLayout;
        this.portLayout = portLayout;
        this.nameLayout = nameLayout;
    }

    /**
     * Returns the same root view that bind received, typed as ScrollView.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no layout parameters from a parent are applied and the root is
     * not attached anywhere.
     */
    @NonNull
    public static FragmentDatumShiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDatumShiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment off even when attachToParent is true, because inflate would
        // otherwise return the parent rather than the layout root, and bind needs the root. When
        // parent is given, it still supplies the layout parameters, and the root is added to it by
        // hand below.
        View root = inflater.inflate(R.layout.fragment_datum_shift, parent, false);
        // A true attachToParent requires a non-null parent, since parent is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDatumShiftBinding bind(@NonNull View rootView) {
        // id always holds the resource ID of the child being looked up, so after a break it names
        // exactly the child that was missing.
        int id;
        // Each lookup that returns null leaves this labeled block early, skipping the construction
        // at its end and falling through to the throw below. The first missing child in this order
        // is the one reported, even if later ones are missing too.
        missingId: {
            id = R.id.btnSaveAsNewProfile;
            // findChildViewById searches the descendants of rootView by ID and returns null when
            // none matches. The assignment also casts to the declared type, so a child of another
            // class fails with ClassCastException instead of the missing-view error.
            AppCompatButton btnSaveAsNewProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveAsNewProfile == null) {
                break missingId;
            }

            id = R.id.containerUnitSelectionAction;
            ConstraintLayout containerUnitSelectionAction = ViewBindings.findChildViewById(rootView, id);
            if (containerUnitSelectionAction == null) {
                break missingId;
            }

            id = R.id.containerZalbeLorEnabledAction;
            ConstraintLayout containerZalbeLorEnabledAction = ViewBindings.findChildViewById(rootView, id);
            if (containerZalbeLorEnabledAction == null) {
                break missingId;
            }

            id = R.id.containerZalbeLorProfileAction;
            ConstraintLayout containerZalbeLorProfileAction = ViewBindings.findChildViewById(rootView, id);
            if (containerZalbeLorProfileAction == null) {
                break missingId;
            }

            id = R.id.editTextAltitudeShiftValue;
            TextInputEditText editTextAltitudeShiftValue = ViewBindings.findChildViewById(rootView, id);
            if (editTextAltitudeShiftValue == null) {
                break missingId;
            }

            id = R.id.editTextLatitudeShiftValue;
            TextInputEditText editTextLatitudeShiftValue = ViewBindings.findChildViewById(rootView, id);
            if (editTextLatitudeShiftValue == null) {
                break missingId;
            }

            id = R.id.editTextLongitudeShiftValue;
            TextInputEditText editTextLongitudeShiftValue = ViewBindings.findChildViewById(rootView, id);
            if (editTextLongitudeShiftValue == null) {
                break missingId;
            }

            id = R.id.etAltitude;
            EditText etAltitude = ViewBindings.findChildViewById(rootView, id);
            if (etAltitude == null) {
                break missingId;
            }

            id = R.id.etLatitude;
            EditText etLatitude = ViewBindings.findChildViewById(rootView, id);
            if (etLatitude == null) {
                break missingId;
            }

            id = R.id.etLongitude;
            EditText etLongitude = ViewBindings.findChildViewById(rootView, id);
            if (etLongitude == null) {
                break missingId;
            }

            // The resource ID here is profile_name, with an underscore, while the field is
            // profileName; the lookup depends only on the ID.
            id = R.id.profile_name;
            AppCompatTextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.switchZalbeLorEnabled;
            SwitchCompat switchZalbeLorEnabled = ViewBindings.findChildViewById(rootView, id);
            if (switchZalbeLorEnabled == null) {
                break missingId;
            }

            id = R.id.tvUnit;
            TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            id = R.id.zalbeLorFragmentBtnApplyShift;
            AppCompatButton zalbeLorFragmentBtnApplyShift = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorFragmentBtnApplyShift == null) {
                break missingId;
            }

            id = R.id.zalbeLorFragmentBtnComputeShift;
            AppCompatButton zalbeLorFragmentBtnComputeShift = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorFragmentBtnComputeShift == null) {
                break missingId;
            }

            id = R.id.zalbeLorOffsetInUseLabel;
            TextView zalbeLorOffsetInUseLabel = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorOffsetInUseLabel == null) {
                break missingId;
            }

            id = R.id.hintLabel;
            TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
            if (hintLabel == null) {
                break missingId;
            }

            id = R.id.ipLayout;
            TextInputLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
            if (ipLayout == null) {
                break missingId;
            }

            id = R.id.portLayout;
            TextInputLayout portLayout = ViewBindings.findChildViewById(rootView, id);
            if (portLayout == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The cast throws ClassCastException
            // if bind was handed a root that is not a ScrollView.
            return new FragmentDatumShiftBinding((ScrollView) rootView, btnSaveAsNewProfile, containerUnitSelectionAction, containerZalbeLorEnabledAction, containerZalbeLorProfileAction, editTextAltitudeShiftValue, editTextLatitudeShiftValue, editTextLongitudeShiftValue, etAltitude, etLatitude, etLongitude, profileName, switchZalbeLorEnabled, tvUnit, zalbeLorFragmentBtnApplyShift, zalbeLorFragmentBtnComputeShift, zalbeLorOffsetInUseLabel, hintLabel, ipLayout, portLayout, nameLayout);
        }
        // Turns the numeric ID into its full resource name, of the form package:id/name, so the
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
