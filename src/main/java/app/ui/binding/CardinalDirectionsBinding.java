/*
 * Wraps an inflated layout whose root is a LinearLayout holding two direction TextViews, giving
 * typed access to them. The static bind method finds both children under the given root, builds
 * the binding only when both exist, and otherwise throws naming the first absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.helpers.AppUtils;

import com.belredor.eostoolspro.R;

/**
 * Binding for compass orientation labels (N/W and S/E).
 */
public final class CardinalDirectionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardinalNorthOrWest;

  @NonNull
  public final TextView cardinalSouthOrEast;

  public CardinalDirectionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardinalNorthOrWest, @NonNull TextView cardinalSouthOrEast) {
    this.rootView = rootView;
    this.cardinalNorthOrWest = cardinalNorthOrWest;
    this.cardinalSouthOrEast = cardinalSouthOrEast;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root itself must be a LinearLayout; the cast in the return throws ClassCastException
   * otherwise, even after both children were found.
   */
  @NonNull
  public static CardinalDirectionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cardinal_north_or_west;
      TextView cardinalNorthOrWest = AppUtils.findView(rootView, id);
      if (cardinalNorthOrWest == null) {
        break missingId;
      }

      id = R.id.cardinal_south_or_east;
      TextView cardinalSouthOrEast = AppUtils.findView(rootView, id);
      if (cardinalSouthOrEast == null) {
        break missingId;
      }

      return new CardinalDirectionsBinding((LinearLayout) rootView, cardinalNorthOrWest,
          cardinalSouthOrEast);
    }
    // id still holds the value set just before the failing break, so getResourceName yields that
    // child's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
