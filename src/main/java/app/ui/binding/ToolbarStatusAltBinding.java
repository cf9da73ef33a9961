/*
 * Binds the status toolbar layout. bind looks up five children of the root in a fixed order and,
 * only if all are found, casts the root to Toolbar and builds the binding. Each field is set once
 * in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.view.BatteryIndicatorView;

/**
 * Binding of toolbar_status_alt.xml: exit and settings actions, battery and RX/TX labels.
 */
public final class ToolbarStatusAltBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final BatteryIndicatorView batteryIndicator;

  @NonNull
  public final ConstraintLayout exitAction;

  @NonNull
  public final TextView rxLabel;

  @NonNull
  public final ConstraintLayout settingsAction;

  @NonNull
  public final TextView txLabel;

  private ToolbarStatusAltBinding(@NonNull Toolbar rootView, @NonNull BatteryIndicatorView batteryIndicator, @NonNull ConstraintLayout exitAction, @NonNull TextView rxLabel, @NonNull ConstraintLayout settingsAction, @NonNull TextView txLabel) {
    this.rootView = rootView;
    this.batteryIndicator = batteryIndicator;
    this.exitAction = exitAction;
    this.rxLabel = rxLabel;
    this.settingsAction = settingsAction;
    this.txLabel = txLabel;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarStatusAltBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding that lookup's ID,
    // so the code after the block names the first view not found and skips the remaining lookups.
    // For example, if exitAction is absent, id is R.id.exitAction and the batteryIndicator already
    // found is discarded.
    missingId: {
      id = R.id.batteryIndicator;
      BatteryIndicatorView batteryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (batteryIndicator == null) {
        break missingId;
      }
      id = R.id.exitAction;
      ConstraintLayout exitAction = ViewBindings.findChildViewById(rootView, id);
      if (exitAction == null) {
        break missingId;
      }
      id = R.id.rxLabel;
      TextView rxLabel = ViewBindings.findChildViewById(rootView, id);
      if (rxLabel == null) {
        break missingId;
      }
      id = R.id.settingsAction;
      ConstraintLayout settingsAction = ViewBindings.findChildViewById(rootView, id);
      if (settingsAction == null) {
        break missingId;
      }
      id = R.id.txLabel;
      TextView txLabel = ViewBindings.findChildViewById(rootView, id);
      if (txLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type that has all
      // five children throws ClassCastException here.
      return new ToolbarStatusAltBinding((Toolbar) rootView, batteryIndicator, exitAction, rxLabel, settingsAction, txLabel);
    }
    // Reached only through a break; getResourceName gives the full resource name of id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
