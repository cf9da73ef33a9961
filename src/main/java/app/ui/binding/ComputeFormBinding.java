/*
 * Holds typed references to the nine EditText inputs of compute_form under a GridLayout root.
 * Latitude and longitude each have from, to, seconds and direction inputs, and there is one
 * altitude input. inflate creates the layout and passes it to bind. bind finds every input by id
 * and builds the binding only when all nine are present; otherwise it throws, naming the first
 * missing id.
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
 * Binding for compute_form: from/to coordinates, seconds, directions and altitude of the shift computation.
 */
public final class ComputeFormBinding implements ViewBinding {
    @NonNull
    private final GridLayout rootView;

    /**
     * The four latitude inputs, in the order bind looks them up.
     */
    @NonNull
    public final EditText latFromInput;

    @NonNull
    public final EditText latToInput;

    @NonNull
    public final EditText latSecondsInput;

    @NonNull
    public final EditText latDirectionInput;

    /**
     * The four longitude inputs, mirroring the latitude ones.
     */
    @NonNull
    public final EditText longFromInput;

    @NonNull
    public final EditText longToInput;

    @NonNull
    public final EditText longSecondsInput;

    @NonNull
    public final EditText longDirectionInput;

    @NonNull
    public final EditText altitudeInput;

    /**
     * Private, so instances come only from bind, which ensures each field holds a view found in
     * the layout.
     */
    private ComputeFormBinding(@NonNull GridLayout rootView, @NonNull EditText latFromInput, @NonNull EditText latToInput, @NonNull EditText latSecondsInput, @NonNull EditText latDirectionInput, @NonNull EditText longFromInput, @NonNull EditText longToInput, @NonNull EditText longSecondsInput, @NonNull EditText longDirectionInput, @NonNull EditText altitudeInput) {
        this.rootView = rootView;
        this.latFromInput = latFromInput;
        this.latToInput = latToInput;
        this.latSecondsInput = latSecondsInput;
        this.latDirectionInput = latDirectionInput;
        this.longFromInput = longFromInput;
        this.longToInput = longToInput;
        this.longSecondsInput = longSecondsInput;
        this.longDirectionInput = longDirectionInput;
        this.altitudeInput = altitudeInput;
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComputeFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent, so the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComputeFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here. Attaching is done separately by addView, so the same root
        // reaches bind in both cases.
        View root = inflater.inflate(R.layout.compute_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComputeFormBinding bind(@NonNull View rootView) {
        int id;
        // A labelled block: any lookup that returns null breaks out with id still set to that
        // view's id, skipping the construction below.
        missingId: {
            id = R.id.latFromInput;
            // Searches below the root for the id; null means the layout lacks it.
            EditText latFromInput = ViewBindings.findChildViewById(rootView, id);
            if (latFromInput == null) {
                break missingId;
            }

            id = R.id.latToInput;
            EditText latToInput = ViewBindings.findChildViewById(rootView, id);
            if (latToInput == null) {
                break missingId;
            }

            id = R.id.latSecondsInput;
            EditText latSecondsInput = ViewBindings.findChildViewById(rootView, id);
            if (latSecondsInput == null) {
                break missingId;
            }

            id = R.id.latDirectionInput;
            EditText latDirectionInput = ViewBindings.findChildViewById(rootView, id);
            if (latDirectionInput == null) {
                break missingId;
            }

            id = R.id.longFromInput;
            EditText longFromInput = ViewBindings.findChildViewById(rootView, id);
            if (longFromInput == null) {
                break missingId;
            }

            id = R.id.longToInput;
            EditText longToInput = ViewBindings.findChildViewById(rootView, id);
            if (longToInput == null) {
                break missingId;
            }

            id = R.id.longSecondsInput;
            EditText longSecondsInput = ViewBindings.findChildViewById(rootView, id);
            if (longSecondsInput == null) {
                break missingId;
            }

            id = R.id.longDirectionInput;
            EditText longDirectionInput = ViewBindings.findChildViewById(rootView, id);
            if (longDirectionInput == null) {
                break missingId;
            }

            id = R.id.altitudeInput;
            EditText altitudeInput = ViewBindings.findChildViewById(rootView, id);
            if (altitudeInput == null) {
                break missingId;
            }

            // The root must be a GridLayout, or this cast throws ClassCastException.
            return new ComputeFormBinding((GridLayout) rootView, latFromInput, latToInput, latSecondsInput, latDirectionInput, longFromInput, longToInput, longSecondsInput, longDirectionInput, altitudeInput);
        }
        // Example: if latSecondsInput is missing, the first two lookups pass and the message names
        // latSecondsInput's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
