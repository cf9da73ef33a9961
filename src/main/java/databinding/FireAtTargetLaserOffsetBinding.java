/*
 * Wraps an inflated laser-offset screen layout in one object whose fields hold its views and its
 * included sub-layouts. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each view by id under that root and wraps each included layout in its own binding type.
 * It then either builds the object or throws, naming the first required id it could not find.
 * Three panels are optional and come back null when the layout lacks them; every other field is
 * non-null after bind returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.BluetoothInfoBinding;
import app.ui.binding.BluetoothNameBinding;
import app.ui.binding.DegreeBinding;
import app.ui.binding.FireEventDetailsBinding;
import app.ui.binding.PositionInfoBinding;
import app.ui.binding.ToolbarStatusBinding;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.offset.LaserStepView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout fire_at_target_laser_offset.xml. */
public final class FireAtTargetLaserOffsetBinding implements ViewBinding {
  /**
   * getRoot returns this root. bind casts the inflated root to ConstraintLayout, so a layout with
   * a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelAction;

  /**
   * Null when the layout has no bluetoothInfoContainer view, because bind never rejects its
   * absence; callers must check before use, and the same holds for detailsInfo and infoPanel
   * below.
   */
  @Nullable
  public final BluetoothNameBinding bluetoothInfoContainer;

  @Nullable
  public final BluetoothInfoBinding detailsInfo;

  @Nullable
  public final PositionInfoBinding infoPanel;

  /**
   * The fields typed as bindings hold included layouts, not views; their widgets are reached
   * through the binding's own fields and their root through its getRoot.
   */
  @NonNull
  public final FireEventDetailsBinding fireEventDetails;

  @NonNull
  public final DegreeBinding fireEventDetails2;

  @NonNull
  public final TextView fireFromToTitle;

  @NonNull
  public final AppCompatButton nextAction;

  @NonNull
  public final TextView stepDescriptionLabel;

  @NonNull
  public final LaserStepView stepProgressBar;

  @NonNull
  public final ToolbarStatusBinding toolbar;

  /**
   * The parameter order differs from the field order: bluetoothInfoContainer comes before
   * cancelAction, and fireEventDetails before infoPanel. A direct caller must follow this
   * signature, not the field list, and nothing here checks for null.
   */
  public FireAtTargetLaserOffsetBinding(@NonNull ConstraintLayout rootView, @Nullable BluetoothNameBinding bluetoothInfoContainer, @NonNull TextView cancelAction, @Nullable BluetoothInfoBinding detailsInfo, @NonNull FireEventDetailsBinding fireEventDetails, @Nullable PositionInfoBinding infoPanel, @NonNull DegreeBinding fireEventDetails2, @NonNull TextView fireFromToTitle, @NonNull AppCompatButton nextAction, @NonNull TextView stepDescriptionLabel, @NonNull LaserStepView stepProgressBar, @NonNull ToolbarStatusBinding toolbar) {
    this.rootView = rootView;
    this.bluetoothInfoContainer = bluetoothInfoContainer;
    this.cancelAction = cancelAction;
    this.detailsInfo = detailsInfo;
    this.fireEventDetails = fireEventDetails;
    this.infoPanel = infoPanel;
    this.fireEventDetails2 = fireEventDetails2;
    this.fireFromToTitle = fireFromToTitle;
    this.nextAction = nextAction;
    this.stepDescriptionLabel = stepDescriptionLabel;
    this.stepProgressBar = stepProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FireAtTargetLaserOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent and a true flag also attaches the inflated root; when attachToParent is true,
   * parent must not be null or addView throws a NullPointerException.
   */
  @NonNull
  public static FireAtTargetLaserOffsetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs, while
    // parent still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.fire_at_target_laser_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FireAtTargetLaserOffsetBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: any missing required view breaks out to the throw below, with id still
    // holding the id that failed.
    missingId: {
      // The two optional lookups run first and leave id untouched, so their absence can never
      // reach the throw.
      View bluetoothInfoView = ViewBindings.findChildViewById(rootView, R.id.bluetoothInfoContainer);
      BluetoothNameBinding binding_bluetoothInfoContainer = bluetoothInfoView != null ? BluetoothNameBinding.bind(bluetoothInfoView) : null;
      View infoPanelView = ViewBindings.findChildViewById(rootView, R.id.infoPanel);
      PositionInfoBinding binding_infoPanel = infoPanelView != null ? PositionInfoBinding.bind(infoPanelView) : null;

      id = R.id.cancelAction;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      // id is set here but no break follows, so a missing details_info only yields a null field,
      // and the next required lookup overwrites id.
      id = R.id.details_info;
      View detailsInfoView = ViewBindings.findChildViewById(rootView, id);
      BluetoothInfoBinding binding_detailsInfo = detailsInfoView != null ? BluetoothInfoBinding.bind(detailsInfoView) : null;

      id = R.id.fireEventDetails;
      View fireEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (fireEventDetails == null) {
        break missingId;
      }
      // Included layouts are found as plain views and handed to their own binding class, which
      // checks the children inside them.
      FireEventDetailsBinding binding_fireEventDetails = FireEventDetailsBinding.bind(fireEventDetails);

      id = R.id.fireEventDetails2;
      View fireEventDetails2 = ViewBindings.findChildViewById(rootView, id);
      if (fireEventDetails2 == null) {
        break missingId;
      }
      DegreeBinding binding_fireEventDetails2 = DegreeBinding.bind(fireEventDetails2);

      id = R.id.fireFromToTitle;
      TextView fireFromToTitle = ViewBindings.findChildViewById(rootView, id);
      if (fireFromToTitle == null) {
        break missingId;
      }

      id = R.id.nextAction;
      AppCompatButton nextAction = ViewBindings.findChildViewById(rootView, id);
      if (nextAction == null) {
        break missingId;
      }

      id = R.id.stepDescriptionLabel;
      TextView stepDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (stepDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.stepProgressBar;
      LaserStepView stepProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stepProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarStatusBinding binding_toolbar = ToolbarStatusBinding.bind(toolbar);

      // Reaching this line means every required view was found; the arguments follow the
      // constructor's order, not the field order.
      return new FireAtTargetLaserOffsetBinding((ConstraintLayout) rootView, binding_bluetoothInfoContainer, cancelAction, binding_detailsInfo, binding_fireEventDetails, binding_infoPanel, binding_fireEventDetails2, fireFromToTitle, nextAction, stepDescriptionLabel, stepProgressBar, binding_toolbar);
    }
    // Runs only after a break. getResourceName turns the integer id into its full resource name,
    // so for a missing stepProgressBar the message ends in id/stepProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
