/*
 * Holds typed references to the views of fragment_range_range_step_5_new_ui so the screen can read
 * and update them without its own lookups. These include pt1 and pt2 groups of latitude, longitude
 * and ellipHeight labels, a map container with its buttons, navigation actions, a step progress
 * view and several included sub-layouts. bind walks the tree once, in field order, resolving each
 * ID, and wraps included layouts in their own binding classes: three are optional and the toolbar
 * is required. Any required view that is absent stops the walk, and bind throws with that view's
 * resource name. A second constructor takes part of the views and fills the rest with findViewById
 * under the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.offset.LaserStepView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout fragment_range_range_step_5_new_ui.xml. */
public final class RangeRangeStep5Binding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the received view to ConstraintLayout, so the layout's
   * root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because bind wraps this include only when its view is found, so code using it must
   * handle null. detailsInfo and infoPanel follow the same rule.
   */
  @Nullable
  public final BluetoothNameBinding bluetoothInfoContainer;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final FloatingActionButton changeMapView;

  @Nullable
  public final BluetoothInfoBinding detailsInfo;

  @NonNull
  public final TextView ellipHeightLabel;

  @NonNull
  public final TextView gnssInfoLabel;

  @Nullable
  public final PositionInfoBinding infoPanel;

  @NonNull
  public final TextView latitudeLabel;

  /**
   * A Guideline is a layout helper that draws nothing, yet bind still treats it as required.
   */
  @NonNull
  public final Guideline locationHorizontalGuideline;

  @NonNull
  public final TextView longitudeLabel;

  @NonNull
  public final TextView mapIsNotAvailableLabel;

  /**
   * FragmentContainerView hosts a fragment. The binding references only the container, not the
   * fragment placed in it.
   */
  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final ConstraintLayout mapViewRoot;

  @NonNull
  public final AppCompatButton nextAction;

  @NonNull
  public final ConstraintLayout pt1Container;

  @NonNull
  public final TextView pt1EllipHeightLabel;

  @NonNull
  public final TextView pt1Label;

  @NonNull
  public final TextView pt1LatitudeLabel;

  @NonNull
  public final TextView pt1LongitudeLabel;

  @NonNull
  public final ConstraintLayout pt2Container;

  @NonNull
  public final TextView pt2EllipHeightLabel;

  @NonNull
  public final TextView pt2Label;

  @NonNull
  public final TextView pt2LatitudeLabel;

  @NonNull
  public final TextView pt2LongitudeLabel;

  @NonNull
  public final ConstraintLayout ptLabelsContainer;

  @NonNull
  public final FloatingActionButton showMyLocation;

  @NonNull
  public final TextView stepDescriptionLabel;

  /**
   * Custom step view that bind requires like the plain widgets. Its class must match the layout,
   * or the implicit cast of the lookup result fails.
   */
  @NonNull
  public final LaserStepView stepProgressBar;

  @NonNull
  public final ImageView tipInfoAction;

  /**
   * Required, unlike the other three includes: bind fails if its view is absent, then wraps the
   * view with ToolbarStatusBinding.bind.
   */
  @NonNull
  public final ToolbarStatusBinding toolbar;

  /**
   * Main constructor. It only stores the arguments, so their order must match the fields exactly;
   * both bind and the shorter constructor go through it.
   */
  public RangeRangeStep5Binding(@NonNull ConstraintLayout rootView, @Nullable BluetoothNameBinding bluetoothInfoContainer, @NonNull TextView cancelAction, @NonNull FloatingActionButton changeMapView, @Nullable BluetoothInfoBinding detailsInfo, @NonNull TextView ellipHeightLabel, @NonNull TextView gnssInfoLabel, @Nullable PositionInfoBinding infoPanel, @NonNull TextView latitudeLabel, @NonNull Guideline locationHorizontalGuideline, @NonNull TextView longitudeLabel, @NonNull TextView mapIsNotAvailableLabel, @NonNull FragmentContainerView mapView, @NonNull ConstraintLayout mapViewRoot, @NonNull AppCompatButton nextAction, @NonNull ConstraintLayout pt1Container, @NonNull TextView pt1EllipHeightLabel, @NonNull TextView pt1Label, @NonNull TextView pt1LatitudeLabel, @NonNull TextView pt1LongitudeLabel, @NonNull ConstraintLayout pt2Container, @NonNull TextView pt2EllipHeightLabel, @NonNull TextView pt2Label, @NonNull TextView pt2LatitudeLabel, @NonNull TextView pt2LongitudeLabel, @NonNull ConstraintLayout ptLabelsContainer, @NonNull FloatingActionButton showMyLocation, @NonNull TextView stepDescriptionLabel, @NonNull LaserStepView stepProgressBar, @NonNull ImageView tipInfoAction, @NonNull ToolbarStatusBinding toolbar) {
    this.rootView = rootView;
    this.bluetoothInfoContainer = bluetoothInfoContainer;
    this.cancelAction = cancelAction;
    this.changeMapView = changeMapView;
    this.detailsInfo = detailsInfo;
    this.ellipHeightLabel = ellipHeightLabel;
    this.gnssInfoLabel = gnssInfoLabel;
    this.infoPanel = infoPanel;
    this.latitudeLabel = latitudeLabel;
    this.locationHorizontalGuideline = locationHorizontalGuideline;
    this.longitudeLabel = longitudeLabel;
    this.mapIsNotAvailableLabel = mapIsNotAvailableLabel;
    this.mapView = mapView;
    this.mapViewRoot = mapViewRoot;
    this.nextAction = nextAction;
    this.pt1Container = pt1Container;
    this.pt1EllipHeightLabel = pt1EllipHeightLabel;
    this.pt1Label = pt1Label;
    this.pt1LatitudeLabel = pt1LatitudeLabel;
    this.pt1LongitudeLabel = pt1LongitudeLabel;
    this.pt2Container = pt2Container;
    this.pt2EllipHeightLabel = pt2EllipHeightLabel;
    this.pt2Label = pt2Label;
    this.pt2LatitudeLabel = pt2LatitudeLabel;
    this.pt2LongitudeLabel = pt2LongitudeLabel;
    this.ptLabelsContainer = ptLabelsContainer;
    this.showMyLocation = showMyLocation;
    this.stepDescriptionLabel = stepDescriptionLabel;
    this.stepProgressBar = stepProgressBar;
    this.tipInfoAction = tipInfoAction;
    this.toolbar = toolbar;
  }

  /** Binding from the views the step 5 screen looks up itself; the rest are found under rootView. */
  public RangeRangeStep5Binding(@NonNull ConstraintLayout rootView, @Nullable BluetoothNameBinding bluetoothInfoContainer, @NonNull TextView cancelAction, @NonNull FloatingActionButton changeMapView, @Nullable BluetoothInfoBinding detailsInfo, @Nullable PositionInfoBinding infoPanel, @NonNull TextView mapIsNotAvailableLabel, @NonNull ConstraintLayout mapViewRoot, @NonNull AppCompatButton nextAction, @NonNull ConstraintLayout pt1Container, @NonNull TextView pt1EllipHeightLabel, @NonNull TextView pt1LatitudeLabel, @NonNull TextView pt1LongitudeLabel, @NonNull ConstraintLayout pt2Container, @NonNull TextView pt2EllipHeightLabel, @NonNull TextView pt2LatitudeLabel, @NonNull TextView pt2LongitudeLabel, @NonNull FloatingActionButton showMyLocation, @NonNull LaserStepView stepProgressBar, @NonNull ToolbarStatusBinding toolbar) {
    // findViewById searches rootView and all its descendants and returns the first match. Its
    // generic result is cast to each parameter's type at this call, so a view of the wrong class
    // fails here with ClassCastException. These lookups must sit at the positions the main
    // constructor's parameter order expects among the passed-in views.
    this(rootView, bluetoothInfoContainer, cancelAction, changeMapView, detailsInfo, rootView.findViewById(R.id.ellipHeightLabel), rootView.findViewById(R.id.gnssInfoLabel), infoPanel, rootView.findViewById(R.id.latitudeLabel), rootView.findViewById(R.id.locationHorizontalGuideline), rootView.findViewById(R.id.longitudeLabel), mapIsNotAvailableLabel, rootView.findViewById(R.id.mapView), mapViewRoot, nextAction, pt1Container, pt1EllipHeightLabel, rootView.findViewById(R.id.pt1Label), pt1LatitudeLabel, pt1LongitudeLabel, pt2Container, pt2EllipHeightLabel, rootView.findViewById(R.id.pt2Label), pt2LatitudeLabel, pt2LongitudeLabel, rootView.findViewById(R.id.ptLabelsContainer), showMyLocation, rootView.findViewById(R.id.stepDescriptionLabel), stepProgressBar, rootView.findViewById(R.id.tipInfoAction), toolbar);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RangeRangeStep5Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container and
    // nothing is attached, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RangeRangeStep5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated view instead of parent.
    // Attaching by hand afterwards gives the same tree while bind still receives the new root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_range_range_step_5_new_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RangeRangeStep5Binding bind(@NonNull View rootView) {
    // id is assigned before each lookup and left unchanged on success, so after a break it names
    // the view that was missing.
    int id;
    // Each break jumps past the end of this labeled block to the throw. The label and the later
    // String local share a name, which Java allows because labels live in their own namespace.
    missingId: {
      id = R.id.bluetoothInfoContainer;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when none has the ID. For this optional include, a
      // null result is kept rather than treated as an error.
      View bluetoothInfoContainerView = ViewBindings.findChildViewById(rootView, id);
      BluetoothNameBinding binding_bluetoothInfoContainer = bluetoothInfoContainerView != null ? BluetoothNameBinding.bind(bluetoothInfoContainerView) : null;

      id = R.id.cancelAction;
      // From here on, each required view is checked right after its lookup. The first absent one
      // in this order is the one reported, even if later ones are also absent.
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.changeMapView;
      FloatingActionButton changeMapView = ViewBindings.findChildViewById(rootView, id);
      if (changeMapView == null) {
        break missingId;
      }

      id = R.id.details_info;
      // The ID is spelled details_info while the field is detailsInfo; the lookup must use the
      // layout's spelling of the ID.
      View detailsInfoView = ViewBindings.findChildViewById(rootView, id);
      BluetoothInfoBinding binding_detailsInfo = detailsInfoView != null ? BluetoothInfoBinding.bind(detailsInfoView) : null;

      id = R.id.ellipHeightLabel;
      TextView ellipHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (ellipHeightLabel == null) {
        break missingId;
      }

      id = R.id.gnssInfoLabel;
      TextView gnssInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (gnssInfoLabel == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      View infoPanelView = ViewBindings.findChildViewById(rootView, id);
      // Same optional pattern as bluetoothInfoContainer: a missing infoPanel leaves the field null
      // instead of throwing.
      PositionInfoBinding binding_infoPanel = infoPanelView != null ? PositionInfoBinding.bind(infoPanelView) : null;

      id = R.id.latitudeLabel;
      TextView latitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (latitudeLabel == null) {
        break missingId;
      }

      id = R.id.locationHorizontalGuideline;
      Guideline locationHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (locationHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.longitudeLabel;
      TextView longitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (longitudeLabel == null) {
        break missingId;
      }

      id = R.id.mapIsNotAvailableLabel;
      TextView mapIsNotAvailableLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapIsNotAvailableLabel == null) {
        break missingId;
      }

      id = R.id.mapView;
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapViewRoot;
      ConstraintLayout mapViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (mapViewRoot == null) {
        break missingId;
      }

      id = R.id.nextAction;
      AppCompatButton nextAction = ViewBindings.findChildViewById(rootView, id);
      if (nextAction == null) {
        break missingId;
      }

      id = R.id.pt1Container;
      ConstraintLayout pt1Container = ViewBindings.findChildViewById(rootView, id);
      if (pt1Container == null) {
        break missingId;
      }

      id = R.id.pt1EllipHeightLabel;
      TextView pt1EllipHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (pt1EllipHeightLabel == null) {
        break missingId;
      }

      id = R.id.pt1Label;
      TextView pt1Label = ViewBindings.findChildViewById(rootView, id);
      if (pt1Label == null) {
        break missingId;
      }

      id = R.id.pt1LatitudeLabel;
      TextView pt1LatitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pt1LatitudeLabel == null) {
        break missingId;
      }

      id = R.id.pt1LongitudeLabel;
      TextView pt1LongitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pt1LongitudeLabel == null) {
        break missingId;
      }

      id = R.id.pt2Container;
      ConstraintLayout pt2Container = ViewBindings.findChildViewById(rootView, id);
      if (pt2Container == null) {
        break missingId;
      }

      id = R.id.pt2EllipHeightLabel;
      TextView pt2EllipHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (pt2EllipHeightLabel == null) {
        break missingId;
      }

      id = R.id.pt2Label;
      TextView pt2Label = ViewBindings.findChildViewById(rootView, id);
      if (pt2Label == null) {
        break missingId;
      }

      id = R.id.pt2LatitudeLabel;
      TextView pt2LatitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pt2LatitudeLabel == null) {
        break missingId;
      }

      id = R.id.pt2LongitudeLabel;
      TextView pt2LongitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pt2LongitudeLabel == null) {
        break missingId;
      }

      id = R.id.ptLabelsContainer;
      ConstraintLayout ptLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ptLabelsContainer == null) {
        break missingId;
      }

      id = R.id.showMyLocation;
      FloatingActionButton showMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (showMyLocation == null) {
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

      id = R.id.tipInfoAction;
      ImageView tipInfoAction = ViewBindings.findChildViewById(rootView, id);
      if (tipInfoAction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar include is found as a plain View and wrapped only after the null check, so the
      // nested bind never receives null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any unchecked exception thrown by ToolbarStatusBinding.bind propagates out of this method
      // unchanged.
      ToolbarStatusBinding binding_toolbar = ToolbarStatusBinding.bind(toolbar);

      // Reached only after every required lookup succeeded. The three optional bindings may still
      // be null here, and the cast requires the layout's root to be a ConstraintLayout.
      return new RangeRangeStep5Binding((ConstraintLayout) rootView, binding_bluetoothInfoContainer, cancelAction, changeMapView, binding_detailsInfo, ellipHeightLabel, gnssInfoLabel, binding_infoPanel, latitudeLabel, locationHorizontalGuideline, longitudeLabel, mapIsNotAvailableLabel, mapView, mapViewRoot, nextAction, pt1Container, pt1EllipHeightLabel, pt1Label, pt1LatitudeLabel, pt1LongitudeLabel, pt2Container, pt2EllipHeightLabel, pt2Label, pt2LatitudeLabel, pt2LongitudeLabel, ptLabelsContainer, showMyLocation, stepDescriptionLabel, stepProgressBar, tipInfoAction, binding_toolbar);
    }
    // getResourceName yields the package:type/entry form of the ID in id, for example the mapView
    // entry if that was the first view missing. It throws Resources.NotFoundException for an ID
    // these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
