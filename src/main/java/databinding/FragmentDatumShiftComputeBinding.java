/*
 * Binds the views of a datum-shift form under one ScrollView: coordinate inputs for a from point
 * and a to point, four cardinal-direction switches, a unit selector and three shift fields. The
 * inflate overloads produce the layout root and hand it to bind. bind is the only way to get an
 * instance, because the constructor is private. It looks up all eighteen child views in a fixed
 * order and fails on the first missing one. There are no optional views, so every field of a
 * returned binding is non-null, and the four switch entries are included layouts stored as their
 * own bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.CardinalDirectionsBinding;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.components.config.zalbelor.maskara.widget.MaskEditText;

/**
 * Binding for fragment_datum_shift_compute: from/to coordinate inputs, their cardinal switches, unit selection and the computed shift.
 */
public final class FragmentDatumShiftComputeBinding implements ViewBinding {
    /**
     * getRoot returns this as a ScrollView. bind casts the root to that type, so a layout with
     * another root type throws a ClassCastException before the constructor runs.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each of the four switch fields is a binding of an included layout, not a view; reach its
     * widgets through its own fields and its root through its getRoot.
     */
    @NonNull
    public final CardinalDirectionsBinding customSwitchLatFrom;

    @NonNull
    public final CardinalDirectionsBinding customSwitchLatTo;

    @NonNull
    public final CardinalDirectionsBinding customSwitchLongFrom;

    @NonNull
    public final CardinalDirectionsBinding customSwitchLongTo;

    /**
     * The three shift fields are plain EditText, unlike the six from/to coordinate fields below,
     * which are MaskEditText. Code that reads or casts them must use the matching type.
     */
    @NonNull
    public final EditText zalbeLorComputeEditTextAltShift;

    @NonNull
    public final EditText zalbeLorComputeEditTextLatShift;

    @NonNull
    public final EditText zalbeLorComputeEditTextLongShift;

    /**
     * The single button of the form, found by id like every other field and required by bind.
     */
    @NonNull
    public final AppCompatButton zalbeLorComputeFragmentBtnUpdateShift;

    /**
     * The three containers are ConstraintLayouts found directly by id under the ScrollView root;
     * they are not the root itself.
     */
    @NonNull
    public final ConstraintLayout zalbeLorComputeFragmentContainerFromAction;

    @NonNull
    public final ConstraintLayout zalbeLorComputeFragmentContainerToAction;

    @NonNull
    public final ConstraintLayout zalbeLorComputeFragmentContainerUnitSelection;

    /**
     * The altitude, latitude and longitude inputs for both points are MaskEditText; each from/to
     * pair differs only by id.
     */
    @NonNull
    public final MaskEditText zalbeLorComputeFragmentEditTextAltitudeFrom;

    @NonNull
    public final MaskEditText zalbeLorComputeFragmentEditTextAltitudeTo;

    @NonNull
    public final MaskEditText zalbeLorComputeFragmentEditTextLatitudeFrom;

    @NonNull
    public final MaskEditText zalbeLorComputeFragmentEditTextLatitudeTo;

    @NonNull
    public final MaskEditText zalbeLorComputeFragmentEditTextLongitudeFrom;

    @NonNull
    public final MaskEditText zalbeLorComputeFragmentEditTextLongitudeTo;

    /**
     * The unit label is the last view bind looks up, so it is reported only when every earlier
     * view is present.
     */
    @NonNull
    public final TextView zalbeLorComputeFragmentTvSelectedUnit;

    /**
     * Private, so bind is the single place where instances are made and where the non-null rule on
     * every field is enforced. The nineteen parameters follow the field order, with the root
     * first.
     */
    private FragmentDatumShiftComputeBinding(@NonNull ScrollView rootView, @NonNull CardinalDirectionsBinding customSwitchLatFrom, @NonNull CardinalDirectionsBinding customSwitchLatTo, @NonNull CardinalDirectionsBinding customSwitchLongFrom, @NonNull CardinalDirectionsBinding customSwitchLongTo, @NonNull EditText zalbeLorComputeEditTextAltShift, @NonNull EditText zalbeLorComputeEditTextLatShift, @NonNull EditText zalbeLorComputeEditTextLongShift, @NonNull AppCompatButton zalbeLorComputeFragmentBtnUpdateShift, @NonNull ConstraintLayout zalbeLorComputeFragmentContainerFromAction, @NonNull ConstraintLayout zalbeLorComputeFragmentContainerToAction, @NonNull ConstraintLayout zalbeLorComputeFragmentContainerUnitSelection, @NonNull MaskEditText zalbeLorComputeFragmentEditTextAltitudeFrom, @NonNull MaskEditText zalbeLorComputeFragmentEditTextAltitudeTo, @NonNull MaskEditText zalbeLorComputeFragmentEditTextLatitudeFrom, @NonNull MaskEditText zalbeLorComputeFragmentEditTextLatitudeTo, @NonNull MaskEditText zalbeLorComputeFragmentEditTextLongitudeFrom, @NonNull MaskEditText zalbeLorComputeFragmentEditTextLongitudeTo, @NonNull TextView zalbeLorComputeFragmentTvSelectedUnit) {
        this.rootView = rootView;
        this.customSwitchLatFrom = customSwitchLatFrom;
        this.customSwitchLatTo = customSwitchLatTo;
        this.customSwitchLongFrom = customSwitchLongFrom;
        this.customSwitchLongTo = customSwitchLongTo;
        this.zalbeLorComputeEditTextAltShift = zalbeLorComputeEditTextAltShift;
        this.zalbeLorComputeEditTextLatShift = zalbeLorComputeEditTextLatShift;
        this.zalbeLorComputeEditTextLongShift = zalbeLorComputeEditTextLongShift;
        this.zalbeLorComputeFragmentBtnUpdateShift = zalbeLorComputeFragmentBtnUpdateShift;
        this.zalbeLorComputeFragmentContainerFromAction = zalbeLorComputeFragmentContainerFromAction;
        this.zalbeLorComputeFragmentContainerToAction = zalbeLorComputeFragmentContainerToAction;
        this.zalbeLorComputeFragmentContainerUnitSelection = zalbeLorComputeFragmentContainerUnitSelection;
        this.zalbeLorComputeFragmentEditTextAltitudeFrom = zalbeLorComputeFragmentEditTextAltitudeFrom;
        this.zalbeLorComputeFragmentEditTextAltitudeTo = zalbeLorComputeFragmentEditTextAltitudeTo;
        this.zalbeLorComputeFragmentEditTextLatitudeFrom = zalbeLorComputeFragmentEditTextLatitudeFrom;
        this.zalbeLorComputeFragmentEditTextLatitudeTo = zalbeLorComputeFragmentEditTextLatitudeTo;
        this.zalbeLorComputeFragmentEditTextLongitudeFrom = zalbeLorComputeFragmentEditTextLongitudeFrom;
        this.zalbeLorComputeFragmentEditTextLongitudeTo = zalbeLorComputeFragmentEditTextLongitudeTo;
        this.zalbeLorComputeFragmentTvSelectedUnit = zalbeLorComputeFragmentTvSelectedUnit;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent, so the inflated root gets no layout parameters from a parent and is
     * never attached.
     */
    @NonNull
    public static FragmentDatumShiftComputeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDatumShiftComputeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root, which bind needs,
        // while parent still resolves the root's layout parameters.
        View root = inflater.inflate(R.layout.fragment_datum_shift_compute, parent, false);
        // Attaching is done by hand after inflation; a true flag with a null parent fails here
        // with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDatumShiftComputeBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup below sets id before searching, so a break leaves id naming exactly the
        // absent view. Lookups run in field order and only the first missing view is reported. For
        // example, with both customSwitchLatTo and zalbeLorComputeFragmentTvSelectedUnit absent,
        // the message names customSwitchLatTo.
        missingId: {
            id = R.id.customSwitchLatFrom;
            View customSwitchLatFromView = ViewBindings.findChildViewById(rootView, id);
            if (customSwitchLatFromView == null) {
                break missingId;
            }
            // The found view is passed to CardinalDirectionsBinding.bind, which checks the
            // children of the included layout in turn.
            CardinalDirectionsBinding customSwitchLatFrom = CardinalDirectionsBinding.bind(customSwitchLatFromView);

            id = R.id.customSwitchLatTo;
            View customSwitchLatToView = ViewBindings.findChildViewById(rootView, id);
            if (customSwitchLatToView == null) {
                break missingId;
            }
            CardinalDirectionsBinding customSwitchLatTo = CardinalDirectionsBinding.bind(customSwitchLatToView);

            id = R.id.customSwitchLongFrom;
            View customSwitchLongFromView = ViewBindings.findChildViewById(rootView, id);
            if (customSwitchLongFromView == null) {
                break missingId;
            }
            CardinalDirectionsBinding customSwitchLongFrom = CardinalDirectionsBinding.bind(customSwitchLongFromView);

            id = R.id.customSwitchLongTo;
            View customSwitchLongToView = ViewBindings.findChildViewById(rootView, id);
            if (customSwitchLongToView == null) {
                break missingId;
            }
            CardinalDirectionsBinding customSwitchLongTo = CardinalDirectionsBinding.bind(customSwitchLongToView);

            // The generic result is assigned to an EditText variable. A layout element of another
            // type with this id therefore throws a ClassCastException here instead of being
            // reported as missing.
            id = R.id.zalbeLorComputeEditTextAltShift;
            EditText zalbeLorComputeEditTextAltShift = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeEditTextAltShift == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeEditTextLatShift;
            EditText zalbeLorComputeEditTextLatShift = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeEditTextLatShift == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeEditTextLongShift;
            EditText zalbeLorComputeEditTextLongShift = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeEditTextLongShift == null) {
                break missingId;
            }

            // Then come the button, the three containers, the six masked inputs and the unit
            // label, each with the same check-and-break step in field order.
            id = R.id.zalbeLorComputeFragmentBtnUpdateShift;
            AppCompatButton zalbeLorComputeFragmentBtnUpdateShift = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentBtnUpdateShift == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentContainerFromAction;
            ConstraintLayout zalbeLorComputeFragmentContainerFromAction = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentContainerFromAction == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentContainerToAction;
            ConstraintLayout zalbeLorComputeFragmentContainerToAction = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentContainerToAction == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentContainerUnitSelection;
            ConstraintLayout zalbeLorComputeFragmentContainerUnitSelection = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentContainerUnitSelection == null) {
                break missingId;
            }

            // The masked inputs are looked up from-then-to for altitude, then latitude, then
            // longitude, matching the constructor's parameter order.
            id = R.id.zalbeLorComputeFragmentEditTextAltitudeFrom;
            MaskEditText zalbeLorComputeFragmentEditTextAltitudeFrom = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentEditTextAltitudeFrom == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentEditTextAltitudeTo;
            MaskEditText zalbeLorComputeFragmentEditTextAltitudeTo = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentEditTextAltitudeTo == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentEditTextLatitudeFrom;
            MaskEditText zalbeLorComputeFragmentEditTextLatitudeFrom = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentEditTextLatitudeFrom == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentEditTextLatitudeTo;
            MaskEditText zalbeLorComputeFragmentEditTextLatitudeTo = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentEditTextLatitudeTo == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentEditTextLongitudeFrom;
            MaskEditText zalbeLorComputeFragmentEditTextLongitudeFrom = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentEditTextLongitudeFrom == null) {
                break missingId;
            }

            id = R.id.zalbeLorComputeFragmentEditTextLongitudeTo;
            MaskEditText zalbeLorComputeFragmentEditTextLongitudeTo = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentEditTextLongitudeTo == null) {
                break missingId;
            }

            // Last required lookup; passing this check means all eighteen views were found.
            id = R.id.zalbeLorComputeFragmentTvSelectedUnit;
            TextView zalbeLorComputeFragmentTvSelectedUnit = ViewBindings.findChildViewById(rootView, id);
            if (zalbeLorComputeFragmentTvSelectedUnit == null) {
                break missingId;
            }

            // Arguments match the private constructor's order exactly, with the root first.
            return new FragmentDatumShiftComputeBinding((ScrollView) rootView, customSwitchLatFrom, customSwitchLatTo, customSwitchLongFrom, customSwitchLongTo, zalbeLorComputeEditTextAltShift, zalbeLorComputeEditTextLatShift, zalbeLorComputeEditTextLongShift, zalbeLorComputeFragmentBtnUpdateShift, zalbeLorComputeFragmentContainerFromAction, zalbeLorComputeFragmentContainerToAction, zalbeLorComputeFragmentContainerUnitSelection, zalbeLorComputeFragmentEditTextAltitudeFrom, zalbeLorComputeFragmentEditTextAltitudeTo, zalbeLorComputeFragmentEditTextLatitudeFrom, zalbeLorComputeFragmentEditTextLatitudeTo, zalbeLorComputeFragmentEditTextLongitudeFrom, zalbeLorComputeFragmentEditTextLongitudeTo, zalbeLorComputeFragmentTvSelectedUnit);
        }
        // Runs only after a break. getResourceName turns the integer id into its full resource
        // name, so for a missing zalbeLorComputeEditTextLatShift the message ends in
        // id/zalbeLorComputeEditTextLatShift.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException, so callers that handle this case must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
