/*
 * Binds the toolbar layout. bind treats the given root as the Toolbar, looks up only the eosLogo
 * child, and throws a NullPointerException with that resource's name when the child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * Binding of toolbar.xml: the toolbar and its logo.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView eosLogo;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar, @NonNull ImageView eosLogo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.eosLogo = eosLogo;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a Toolbar throws ClassCastException
      // before any ID is checked. rootView and toolbar end up as the same object.
      Toolbar toolbar = (Toolbar) rootView;
      id = R.id.eosLogo;
      ImageView eosLogo = ViewBindings.findChildViewById(rootView, id);
      if (eosLogo == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, toolbar, eosLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
