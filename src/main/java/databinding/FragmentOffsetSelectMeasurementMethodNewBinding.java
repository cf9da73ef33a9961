/*
 * Binds the measurement-method selection screen, where three method entries as TextViews and an
 * included toolbar are required and three information panels are optional. bind looks up the
 * required views under the root and throws with the first missing id. Once all are found, it
 * builds the object and only then searches for the optional panels. It stores their bindings, or
 * null, into non-final fields, which stay assignable afterwards, unlike the required ones.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarStatusAltBinding;
import com.belredor.eostoolspro.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout fragment_offset_select_measurement_method_new.xml. */
public final class FragmentOffsetSelectMeasurementMethodNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rangeBacksightOffsetMethodAction;

  @NonNull
  public final TextView rangeRangeIntersectOffsetMethodAction;

  @NonNull
  public final TextView standardOffsetMethodAction;

  /**
   * An included layout held as its binding; bind wraps the found view with
   * ToolbarStatusAltBinding.
   */
  @NonNull
  public final ToolbarStatusAltBinding toolbar;

  /** Optional panels: present only in layout variants that include them, null otherwise. */
  @Nullable
  public app.ui.binding.PositionInfoBinding infoPanel;

  /**
   * Written by bind after construction, like infoPanel above and detailsInfo below; null when the
   * layout has no such view.
   */
  @Nullable
  public app.ui.binding.BluetoothNameBinding bluetoothInfoContainer;

  @Nullable
  public app.ui.binding.BluetoothInfoBinding detailsInfo;

  /**
   * Takes only the required views; the optional panel fields stay null until bind assigns them.
   */
  public FragmentOffsetSelectMeasurementMethodNewBinding(@NonNull LinearLayout rootView, @NonNull TextView rangeBacksightOffsetMethodAction, @NonNull TextView rangeRangeIntersectOffsetMethodAction, @NonNull TextView standardOffsetMethodAction, @NonNull ToolbarStatusAltBinding toolbar) {
    this.rootView = rootView;
    this.rangeBacksightOffsetMethodAction = rangeBacksightOffsetMethodAction;
    this.rangeRangeIntersectOffsetMethodAction = rangeRangeIntersectOffsetMethodAction;
    this.standardOffsetMethodAction = standardOffsetMethodAction;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffsetSelectMeasurementMethodNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's own root comes back for bind. When
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentOffsetSelectMeasurementMethodNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_offset_select_measurement_method_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffsetSelectMeasurementMethodNewBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id first, so a break leaves id on the missing view; the order is
    // the three method entries, then the toolbar.
    missingId: {
      id = R.id.rangeBacksightOffsetMethodAction;
      TextView rangeBacksightOffsetMethodAction = ViewBindings.findChildViewById(rootView, id);
      if (rangeBacksightOffsetMethodAction == null) {
        break missingId;
      }

      id = R.id.rangeRangeIntersectOffsetMethodAction;
      TextView rangeRangeIntersectOffsetMethodAction = ViewBindings.findChildViewById(rootView, id);
      if (rangeRangeIntersectOffsetMethodAction == null) {
        break missingId;
      }

      id = R.id.standardOffsetMethodAction;
      TextView standardOffsetMethodAction = ViewBindings.findChildViewById(rootView, id);
      if (standardOffsetMethodAction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarStatusAltBinding binding_toolbar = ToolbarStatusAltBinding.bind(toolbar);

      // The instance is built before the optional lookups, so a missing optional panel can never
      // stop bind; none of those lookups change id.
      FragmentOffsetSelectMeasurementMethodNewBinding result = new FragmentOffsetSelectMeasurementMethodNewBinding((LinearLayout) rootView, rangeBacksightOffsetMethodAction, rangeRangeIntersectOffsetMethodAction, standardOffsetMethodAction, binding_toolbar);
      View infoPanel = ViewBindings.findChildViewById(rootView, R.id.infoPanel);
      result.infoPanel = infoPanel != null ? app.ui.binding.PositionInfoBinding.bind(infoPanel) : null;
      View bluetoothInfoContainer = ViewBindings.findChildViewById(rootView, R.id.bluetoothInfoContainer);
      result.bluetoothInfoContainer = bluetoothInfoContainer != null ? app.ui.binding.BluetoothNameBinding.bind(bluetoothInfoContainer) : null;
      // The id here is details_info, with an underscore, while the field it fills is detailsInfo.
      View detailsInfo = ViewBindings.findChildViewById(rootView, R.id.details_info);
      result.detailsInfo = detailsInfo != null ? app.ui.binding.BluetoothInfoBinding.bind(detailsInfo) : null;
      return result;
    }
    // Reached only through a break; for a missing toolbar the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
