/*
 * Holds typed references to six EditTexts of compute_shift under a GridLayout root. There are
 * three fields and three texts, one of each for latitude, longitude and altitude. inflate creates
 * the layout and hands it to bind. bind finds the six views by id in a fixed order and either
 * returns a complete binding or throws, naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * Binding for compute_shift: the captured position fields and the computed shift fields.
 */
public final class ComputeShiftBinding implements ViewBinding {
    @NonNull
    private final GridLayout rootView;

    /**
     * Fields and texts are separate views with separate ids; the fields are looked up first.
     */
    @NonNull
    public final EditText latitudeField;

    @NonNull
    public final EditText longitudeField;

    @NonNull
    public final EditText altitudeField;

    @NonNull
    public final EditText latitudeText;

    @NonNull
    public final EditText longitudeText;

    @NonNull
    public final EditText altitudeText;

    /**
     * Private, so every instance comes from bind with all six views present.
     */
    private ComputeShiftBinding(@NonNull GridLayout rootView, @NonNull EditText latitudeField, @NonNull EditText longitudeField, @NonNull EditText altitudeField, @NonNull EditText latitudeText, @NonNull EditText longitudeText, @NonNull EditText altitudeText) {
        this.rootView = rootView;
        this.latitudeField = latitudeField;
        this.longitudeField = longitudeField;
        this.altitudeField = altitudeField;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.altitudeText = altitudeText;
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComputeShiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComputeShiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; addView attaches it afterwards when attachToParent is set.
        View root = inflater.inflate(R.layout.compute_shift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComputeShiftBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so breaking out leaves it pointing at the view that
        // was null.
        missingId: {
            id = R.id.latitudeField;
            EditText latitudeField = ViewBindings.findChildViewById(rootView, id);
            if (latitudeField == null) {
                break missingId;
            }

            id = R.id.longitudeField;
            EditText longitudeField = ViewBindings.findChildViewById(rootView, id);
            if (longitudeField == null) {
                break missingId;
            }

            id = R.id.altitudeField;
            EditText altitudeField = ViewBindings.findChildViewById(rootView, id);
            if (altitudeField == null) {
                break missingId;
            }

            id = R.id.latitudeText;
            EditText latitudeText = ViewBindings.findChildViewById(rootView, id);
            if (latitudeText == null) {
                break missingId;
            }

            id = R.id.longitudeText;
            EditText longitudeText = ViewBindings.findChildViewById(rootView, id);
            if (longitudeText == null) {
                break missingId;
            }

            id = R.id.altitudeText;
            EditText altitudeText = ViewBindings.findChildViewById(rootView, id);
            if (altitudeText == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed. A root that is not a GridLayout makes
            // the cast throw.
            return new ComputeShiftBinding((GridLayout) rootView, latitudeField, longitudeField, altitudeField, latitudeText, longitudeText, altitudeText);
        }
        // Example: with altitudeText absent, the five earlier lookups succeed and the exception
        // names altitudeText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
