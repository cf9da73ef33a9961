/*
 * Holds typed references to three TextViews of degree.xml under a ConstraintLayout root. Only bind
 * is offered, so the caller inflates or includes the layout and passes its root. bind finds each
 * value view by id and throws, naming the first one missing.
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
 * Binding of degree.xml: true azimuth, corrected azimuth and degree values.
 */
public final class DegreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correctedAzimuthValue;

  @NonNull
  public final TextView degreeValue;

  @NonNull
  public final TextView trueAzimuthValue;

  private DegreeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView correctedAzimuthValue, @NonNull TextView degreeValue, @NonNull TextView trueAzimuthValue) {
    this.rootView = rootView;
    this.correctedAzimuthValue = correctedAzimuthValue;
    this.degreeValue = degreeValue;
    this.trueAzimuthValue = trueAzimuthValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DegreeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run corrected azimuth, then degree, then true azimuth. When the block is left, id
    // keeps the one that failed.
    missingId: {
      id = R.id.correctedAzimuthValue;
      TextView correctedAzimuthValue = ViewBindings.findChildViewById(rootView, id);
      if (correctedAzimuthValue == null) {
        break missingId;
      }
      id = R.id.degreeValue;
      TextView degreeValue = ViewBindings.findChildViewById(rootView, id);
      if (degreeValue == null) {
        break missingId;
      }
      id = R.id.trueAzimuthValue;
      TextView trueAzimuthValue = ViewBindings.findChildViewById(rootView, id);
      if (trueAzimuthValue == null) {
        break missingId;
      }

      // The root must itself be the ConstraintLayout; any other root type makes this cast throw.
      return new DegreeBinding((ConstraintLayout) rootView, correctedAzimuthValue, degreeValue, trueAzimuthValue);
    }
    // The resource name of the failed id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
