/*
 * Holds typed references to the views of fire_event_details under a ConstraintLayout root: an
 * azimuth input and four TextViews. Only bind is offered; it finds the five views by id and
 * throws, naming the first missing one. Two extra fields are set from the same constructor
 * parameters as azimuthEdit and trueAzimuthValue, so each pair always refers to one view object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding of fire_event_details.xml: azimuth input, inclination, slope distance and true azimuth.
 */
public final class FireEventDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText azimuthEdit;

  @NonNull
  public final TextView inclinationValue;

  @NonNull
  public final TextView slopeDistanceValue;

  @NonNull
  public final TextView trueAzimuthLabel;

  @NonNull
  public final TextView trueAzimuthValue;

  /** The same views under the names the fire-at-target screens use. */
  @NonNull
  public final TextInputEditText azimuthValue;

  @NonNull
  public final TextView trueNorthAzimuthValue;

  /**
   * Public, unlike the other bindings' constructors, so a binding can also be built from views the
   * caller supplies. The aliases follow whatever views are passed.
   */
  public FireEventDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText azimuthEdit, @NonNull TextView inclinationValue, @NonNull TextView slopeDistanceValue, @NonNull TextView trueAzimuthLabel, @NonNull TextView trueAzimuthValue) {
    this.rootView = rootView;
    this.azimuthEdit = azimuthEdit;
    this.inclinationValue = inclinationValue;
    this.slopeDistanceValue = slopeDistanceValue;
    this.trueAzimuthLabel = trueAzimuthLabel;
    this.trueAzimuthValue = trueAzimuthValue;
    // Example: setting text on azimuthValue changes azimuthEdit too, since both fields hold the
    // same reference.
    this.azimuthValue = azimuthEdit;
    this.trueNorthAzimuthValue = trueAzimuthValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FireEventDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, azimuth input first. When the block is left, id keeps the one
    // that failed.
    missingId: {
      id = R.id.azimuthEdit;
      TextInputEditText azimuthEdit = ViewBindings.findChildViewById(rootView, id);
      if (azimuthEdit == null) {
        break missingId;
      }
      id = R.id.inclinationValue;
      TextView inclinationValue = ViewBindings.findChildViewById(rootView, id);
      if (inclinationValue == null) {
        break missingId;
      }
      id = R.id.slopeDistanceValue;
      TextView slopeDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (slopeDistanceValue == null) {
        break missingId;
      }
      id = R.id.trueAzimuthLabel;
      TextView trueAzimuthLabel = ViewBindings.findChildViewById(rootView, id);
      if (trueAzimuthLabel == null) {
        break missingId;
      }
      id = R.id.trueAzimuthValue;
      TextView trueAzimuthValue = ViewBindings.findChildViewById(rootView, id);
      if (trueAzimuthValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw.
      return new FireEventDetailsBinding((ConstraintLayout) rootView, azimuthEdit, inclinationValue, slopeDistanceValue, trueAzimuthLabel, trueAzimuthValue);
    }
    // The failed id's resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
