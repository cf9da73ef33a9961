/*
 * Binds the laser offset fire-at-target layout, which has a ConstraintLayout root, to typed
 * fields, and wraps included sub-layouts in their own bindings. inflate creates the tree and
 * passes it to bind, which looks each child up by ID in declaration order. Three children,
 * bluetoothInfoContainer, details_info and infoPanel, may be absent and become null fields. Every
 * other child is required, and the first missing one aborts binding with a NullPointerException.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.BluetoothInfoBinding;
import app.ui.binding.BluetoothNameBinding;
import app.ui.binding.FireEventDetailsBinding;
import app.ui.binding.PositionInfoBinding;
import app.ui.binding.ToolbarStatusBinding;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.offset.LaserStepView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout fragment_laser_offset_fire_at_target_new_ui.xml. */
public final class FireAtTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the layout has no bluetoothInfoContainer view, so callers must check before use.
   * detailsInfo and infoPanel follow the same rule.
   */
  @Nullable
  public final BluetoothNameBinding bluetoothInfoContainer;

  @NonNull
  public final TextView cancelAction;

  @Nullable
  public final BluetoothInfoBinding detailsInfo;

  /**
   * Binding of an included layout rather than a plain view. Its own bind call checks that layout's
   * children.
   */
  @NonNull
  public final FireEventDetailsBinding fireEventDetails;

  @NonNull
  public final TextView fireFromToTitle;

  @Nullable
  public final PositionInfoBinding infoPanel;

  @NonNull
  public final AppCompatButton nextAction;

  @NonNull
  public final TextView stepDescriptionLabel;

  /**
   * Custom step bar. The layout must declare this element as LaserStepView, or the typed lookup in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final LaserStepView stepProgressBar;

  @NonNull
  public final ToolbarStatusBinding toolbar;

  /**
   * Public, unlike the constructor of FragmentAtlasSubscriptionBinding, so a binding can also be
   * built directly from views without the checks in bind.
   */
  public FireAtTargetBinding(@NonNull ConstraintLayout rootView, @Nullable BluetoothNameBinding bluetoothInfoContainer, @NonNull TextView cancelAction, @Nullable BluetoothInfoBinding detailsInfo, @NonNull FireEventDetailsBinding fireEventDetails, @NonNull TextView fireFromToTitle, @Nullable PositionInfoBinding infoPanel, @NonNull AppCompatButton nextAction, @NonNull TextView stepDescriptionLabel, @NonNull LaserStepView stepProgressBar, @NonNull ToolbarStatusBinding toolbar) {
    this.rootView = rootView;
    this.bluetoothInfoContainer = bluetoothInfoContainer;
    this.cancelAction = cancelAction;
    this.detailsInfo = detailsInfo;
    this.fireEventDetails = fireEventDetails;
    this.fireFromToTitle = fireFromToTitle;
    this.infoPanel = infoPanel;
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
  public static FireAtTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FireAtTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root, not parent, reaches bind. parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_laser_offset_fire_at_target_new_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FireAtTargetBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first required view that was
    // missing.
    int id;
    missingId: {
      id = R.id.bluetoothInfoContainer;
      View bluetoothInfoContainerView = ViewBindings.findChildViewById(rootView, id);
      // Optional child: a missing view yields a null binding instead of a break, and the next
      // lookup simply overwrites id.
      BluetoothNameBinding binding_bluetoothInfoContainer = bluetoothInfoContainerView != null ? BluetoothNameBinding.bind(bluetoothInfoContainerView) : null;

      id = R.id.cancelAction;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.details_info;
      View detailsInfoView = ViewBindings.findChildViewById(rootView, id);
      BluetoothInfoBinding binding_detailsInfo = detailsInfoView != null ? BluetoothInfoBinding.bind(detailsInfoView) : null;

      id = R.id.fireEventDetails;
      View fireEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (fireEventDetails == null) {
        break missingId;
      }
      // The included layout is bound only after the null check, so FireEventDetailsBinding.bind
      // never receives null. A missing child inside it throws from that inner bind, not from this
      // method's block.
      FireEventDetailsBinding binding_fireEventDetails = FireEventDetailsBinding.bind(fireEventDetails);

      id = R.id.fireFromToTitle;
      TextView fireFromToTitle = ViewBindings.findChildViewById(rootView, id);
      if (fireFromToTitle == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      View infoPanelView = ViewBindings.findChildViewById(rootView, id);
      PositionInfoBinding binding_infoPanel = infoPanelView != null ? PositionInfoBinding.bind(infoPanelView) : null;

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

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new FireAtTargetBinding((ConstraintLayout) rootView, binding_bluetoothInfoContainer, cancelAction, binding_detailsInfo, binding_fireEventDetails, fireFromToTitle, binding_infoPanel, nextAction, stepDescriptionLabel, stepProgressBar, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
