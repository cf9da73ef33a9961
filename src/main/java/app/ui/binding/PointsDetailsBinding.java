/*
 * Binds a ConstraintLayout with six TextViews: latitude, longitude and ellipsoidal height, once
 * for a control point and once for a target. bind looks up each one and throws a
 * NullPointerException naming the first missing ID. Six accessors at the end expose the same views
 * under primary and secondary names: the control point is primary and the target is secondary.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * Binding of points_details.xml: control point and target latitude, longitude and ellipsoidal height.
 */
public final class PointsDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView controlPointEllipHeightValue;

  @NonNull
  public final TextView controlPointLatitudeValue;

  @NonNull
  public final TextView controlPointLongitudeValue;

  @NonNull
  public final TextView targetEllipHeightValue;

  @NonNull
  public final TextView targetLatitudeValue;

  @NonNull
  public final TextView targetLongitudeValue;

  /**
   * Public and free of checks; bind is the path that guarantees every view was found.
   */
  public PointsDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView controlPointEllipHeightValue, @NonNull TextView controlPointLatitudeValue, @NonNull TextView controlPointLongitudeValue, @NonNull TextView targetEllipHeightValue, @NonNull TextView targetLatitudeValue, @NonNull TextView targetLongitudeValue) {
    this.rootView = rootView;
    this.controlPointEllipHeightValue = controlPointEllipHeightValue;
    this.controlPointLatitudeValue = controlPointLatitudeValue;
    this.controlPointLongitudeValue = controlPointLongitudeValue;
    this.targetEllipHeightValue = targetEllipHeightValue;
    this.targetLatitudeValue = targetLatitudeValue;
    this.targetLongitudeValue = targetLongitudeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There are no inflate methods, so this is used with a root that was inflated or included
   * elsewhere.
   */
  @NonNull
  public static PointsDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, with the height first within each point's group.
      id = R.id.controlPointEllipHeightValue;
      TextView controlPointEllipHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (controlPointEllipHeightValue == null) {
        break missingId;
      }
      id = R.id.controlPointLatitudeValue;
      TextView controlPointLatitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (controlPointLatitudeValue == null) {
        break missingId;
      }
      id = R.id.controlPointLongitudeValue;
      TextView controlPointLongitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (controlPointLongitudeValue == null) {
        break missingId;
      }
      id = R.id.targetEllipHeightValue;
      TextView targetEllipHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (targetEllipHeightValue == null) {
        break missingId;
      }
      id = R.id.targetLatitudeValue;
      TextView targetLatitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (targetLatitudeValue == null) {
        break missingId;
      }
      id = R.id.targetLongitudeValue;
      TextView targetLongitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (targetLongitudeValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a root of another type throws
      // ClassCastException.
      return new PointsDetailsBinding((ConstraintLayout) rootView, controlPointEllipHeightValue, controlPointLatitudeValue, controlPointLongitudeValue, targetEllipHeightValue, targetLatitudeValue, targetLongitudeValue);
    }
    // Only the first missing ID is named; later views that are also absent are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Control point (primary) and target (secondary) values under the names the point binders use. */
  @NonNull
  public TextView getPrimaryLatitudeValue() {
    return controlPointLatitudeValue;
  }

  @NonNull
  public TextView getPrimaryLongitudeValue() {
    return controlPointLongitudeValue;
  }

  /**
   * Altitude here is the ellipsoidal height view. The getter returns that same TextView, with no
   * conversion of its text.
   */
  @NonNull
  public TextView getPrimaryAltitudeValue() {
    return controlPointEllipHeightValue;
  }

  @NonNull
  public TextView getSecondaryLatitudeValue() {
    // Each secondary getter returns the stored target field itself, so text set through either
    // name shows in the same view.
    return targetLatitudeValue;
  }

  @NonNull
  public TextView getSecondaryLongitudeValue() {
    return targetLongitudeValue;
  }

  @NonNull
  public TextView getSecondaryAltitudeValue() {
    return targetEllipHeightValue;
  }
}
