/*
 * Binds a slope measurement panel whose root is a ConstraintLayout, keeping the azimuth input and
 * the inclination and slope distance values. bind checks six child IDs in order under the given
 * view, three of them label views that must exist as well. It throws naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.helpers.AppUtils;

import com.belredor.eostoolspro.R;
import com.google.android.material.textfield.TextInputEditText;

public final class SlopeMeasurementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * An editable Material text field, unlike the two value TextViews beside it.
   */
  @NonNull
  public final TextInputEditText azimuthEdit;

  @NonNull
  public final TextView inclinationValue;

  @NonNull
  public final TextView slopeDistanceValue;

  public SlopeMeasurementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText azimuthEdit, @NonNull TextView inclinationValue,
      @NonNull TextView slopeDistanceValue) {
    this.rootView = rootView;
    this.azimuthEdit = azimuthEdit;
    this.inclinationValue = inclinationValue;
    this.slopeDistanceValue = slopeDistanceValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run under rootView; the root must be a ConstraintLayout, or the final cast throws
   * ClassCastException after all six checks pass.
   */
  @NonNull
  public static SlopeMeasurementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.azimuthEdit;
      TextInputEditText azimuthEdit = AppUtils.findView(rootView, id);
      if (azimuthEdit == null) {
        break missingId;
      }

      // Labels are required too: a panel lacking azimuthLabel fails here even though azimuthEdit
      // was found.
      id = R.id.azimuthLabel;
      TextView azimuthLabel = AppUtils.findView(rootView, id);
      if (azimuthLabel == null) {
        break missingId;
      }

      id = R.id.inclinationLabel;
      TextView inclinationLabel = AppUtils.findView(rootView, id);
      if (inclinationLabel == null) {
        break missingId;
      }

      id = R.id.inclinationValue;
      TextView inclinationValue = AppUtils.findView(rootView, id);
      if (inclinationValue == null) {
        break missingId;
      }

      id = R.id.slopeDistanceLabel;
      TextView slopeDistanceLabel = AppUtils.findView(rootView, id);
      if (slopeDistanceLabel == null) {
        break missingId;
      }

      id = R.id.slopeDistanceValue;
      TextView slopeDistanceValue = AppUtils.findView(rootView, id);
      if (slopeDistanceValue == null) {
        break missingId;
      }

      return new SlopeMeasurementBinding((ConstraintLayout) rootView, azimuthEdit,
          inclinationValue, slopeDistanceValue);
    }
    // id names the check that broke; for example, slopeDistanceValue when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
