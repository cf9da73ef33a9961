/*
 * Binds the views of the Atlas subscription layout to typed final fields. The layout has a
 * ScrollView root holding a title, a details container with enabled and expiry labels, a
 * no-subscription label and two buttons. inflate builds the view tree and hands it to bind. bind
 * looks up every required child by ID and calls the private constructor only once all of them are
 * found, so a binding never holds a null view. Callers either inflate a new tree or bind a tree
 * inflated elsewhere.
 */
package com.belredor.eostoolspro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * View binding over fragment_atlas_subscription.xml.
 */
public final class FragmentAtlasSubscriptionBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it typed as ScrollView, so bind requires the view
   * passed in to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView atlasFragmentTvViewTitleLabel;

  @NonNull
  public final ConstraintLayout atlasFragmentContainerSubscriptionDetails;

  @NonNull
  public final TextView atlasFragmentTvSubsEnabledLabel;

  @NonNull
  public final TextView atlasFragmentTvSubsEnabled;

  @NonNull
  public final TextView atlasFragmentTvExpiryDate;

  @NonNull
  public final TextView atlasFragmentTvNoSubscriptionLabel;

  @NonNull
  public final AppCompatButton atlasFragmentBtnSendSubscription;

  @NonNull
  public final AppCompatButton atlasFragmentBtnCopyReveiverInfo;

  /**
   * Private: instances come only from bind, after every child lookup has succeeded.
   */
  private FragmentAtlasSubscriptionBinding(@NonNull ScrollView rootView, @NonNull TextView atlasFragmentTvViewTitleLabel, @NonNull ConstraintLayout atlasFragmentContainerSubscriptionDetails, @NonNull TextView atlasFragmentTvSubsEnabledLabel, @NonNull TextView atlasFragmentTvSubsEnabled, @NonNull TextView atlasFragmentTvExpiryDate, @NonNull TextView atlasFragmentTvNoSubscriptionLabel, @NonNull AppCompatButton atlasFragmentBtnSendSubscription, @NonNull AppCompatButton atlasFragmentBtnCopyReveiverInfo) {
    this.rootView = rootView;
    this.atlasFragmentTvViewTitleLabel = atlasFragmentTvViewTitleLabel;
    this.atlasFragmentContainerSubscriptionDetails = atlasFragmentContainerSubscriptionDetails;
    this.atlasFragmentTvSubsEnabledLabel = atlasFragmentTvSubsEnabledLabel;
    this.atlasFragmentTvSubsEnabled = atlasFragmentTvSubsEnabled;
    this.atlasFragmentTvExpiryDate = atlasFragmentTvExpiryDate;
    this.atlasFragmentTvNoSubscriptionLabel = atlasFragmentTvNoSubscriptionLabel;
    this.atlasFragmentBtnSendSubscription = atlasFragmentBtnSendSubscription;
    this.atlasFragmentBtnCopyReveiverInfo = atlasFragmentBtnCopyReveiverInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static FragmentAtlasSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true needs a non-null parent, because the root is then added to it with
   * addView.
   */
  @NonNull
  public static FragmentAtlasSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than parent.
    // parent still supplies the root's layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_atlas_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child throws NullPointerException naming that child's resource ID.
   */
  @NonNull
  public static FragmentAtlasSubscriptionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each step sets it before searching, so a break
    // leaves it naming the first missing child.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw after it. Control cannot
    // fall through the end, because the block ends in a return.
    missingId: {
      id = R.id.atlasFragmentTvViewTitleLabel;
      TextView atlasFragmentTvViewTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentTvViewTitleLabel == null) {
        break missingId;
      }

      id = R.id.atlasFragmentContainerSubscriptionDetails;
      ConstraintLayout atlasFragmentContainerSubscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentContainerSubscriptionDetails == null) {
        break missingId;
      }

      id = R.id.atlasFragmentTvSubsEnabledLabel;
      TextView atlasFragmentTvSubsEnabledLabel = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentTvSubsEnabledLabel == null) {
        break missingId;
      }

      id = R.id.atlasFragmentTvSubsEnabled;
      TextView atlasFragmentTvSubsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentTvSubsEnabled == null) {
        break missingId;
      }

      id = R.id.atlasFragmentTvExpiryDate;
      TextView atlasFragmentTvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentTvExpiryDate == null) {
        break missingId;
      }

      id = R.id.atlasFragmentTvNoSubscriptionLabel;
      TextView atlasFragmentTvNoSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentTvNoSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.atlasFragmentBtnSendSubscription;
      AppCompatButton atlasFragmentBtnSendSubscription = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentBtnSendSubscription == null) {
        break missingId;
      }

      id = R.id.atlasFragmentBtnCopyReveiverInfo;
      AppCompatButton atlasFragmentBtnCopyReveiverInfo = ViewBindings.findChildViewById(rootView, id);
      if (atlasFragmentBtnCopyReveiverInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ScrollView, even though every
      // child was found.
      return new FragmentAtlasSubscriptionBinding((ScrollView) rootView, atlasFragmentTvViewTitleLabel, atlasFragmentContainerSubscriptionDetails, atlasFragmentTvSubsEnabledLabel, atlasFragmentTvSubsEnabled, atlasFragmentTvExpiryDate, atlasFragmentTvNoSubscriptionLabel, atlasFragmentBtnSendSubscription, atlasFragmentBtnCopyReveiverInfo);
    }
    // getResourceName yields the full package:type/entry name, so the message names the missing
    // view, for example the entry atlasFragmentTvExpiryDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
