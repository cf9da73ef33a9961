/*
 * Holds typed references to the views of activity_main, found by id under a LinearLayout root.
 * inflate creates the layout and hands it to bind. bind looks up each view in a fixed order and
 * wraps the included sections in their own bindings. A single missing id fails the whole bind
 * rather than leaving a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * Binding of activity_main.xml, the MainActivity content view.
 */
public final class ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PipContainerBinding clsPipContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PipContentBinding content;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final StatusBarBinding statusBar;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityBinding(@NonNull LinearLayout rootView, @NonNull PipContainerBinding clsPipContainer, @NonNull FrameLayout container, @NonNull PipContentBinding content, @NonNull FragmentContainerView navHostFragment, @NonNull StatusBarBinding statusBar, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.clsPipContainer = clsPipContainer;
    this.container = container;
    this.content = content;
    this.navHostFragment = navHostFragment;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout params. The view is
    // added afterwards when asked, and bind then works the same either way.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first view not
    // found. Lookups run in declaration order.
    missingId: {
      id = R.id.clsPipContainer;
      View clsPipContainerView = ViewBindings.findChildViewById(rootView, id);
      if (clsPipContainerView == null) {
        break missingId;
      }
      // The included sections are looked up as plain views and then bound by their own binding
      // classes, which may throw for ids inside them.
      PipContainerBinding clsPipContainer = PipContainerBinding.bind(clsPipContainerView);
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      PipContentBinding content = PipContentBinding.bind(contentView);
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }
      id = R.id.statusBar;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      StatusBarBinding statusBar = StatusBarBinding.bind(statusBarView);
      id = R.id.toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      // Reached only when all six lookups succeeded. The root must be a LinearLayout, or the cast
      // throws.
      return new ActivityBinding((LinearLayout) rootView, clsPipContainer, container, content, navHostFragment, statusBar, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
