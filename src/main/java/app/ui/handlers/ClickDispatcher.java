/*
 * Routes a button click to one of many actions, chosen by an integer selector fixed at
 * construction, with each action working on the single target object stored alongside it. onClick
 * casts the target to whatever type the chosen case expects. The actions include dismissing
 * dialogs and snackbars, finishing the host activity, navigating, opening dialogs, copying text to
 * the clipboard, zooming a map, and pushing a fixed choice into both a fragment and its view
 * model. The two fields are the only state, so a selector paired with a target of the wrong type
 * fails with a ClassCastException only when the view is clicked.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.gallenor.LoadingFragment;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment;
import com.belredor.eostoolspro.ui.differential.radio.RadioSetupDifferentialFragment;
import com.belredor.eostoolspro.ui.home.HomeFragment;
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetFragment;
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment;
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepTwoFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment;
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment;
import com.belredor.eostoolspro.ui.settings.atlasubscription.AtlasSubscriptionFragment;
import com.belredor.eostoolspro.ui.settings.atlasubscription.ClipBoardModel;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment;
import com.belredor.eostoolspro.ui.settings.projection.ProjectionFragment;
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment;
import com.belredor.eostoolspro.ui.settings.unitsofmeasurement.UnitOfMeasurementFragment;
import com.belredor.model.altitude.AltitudeReferenceType;
import com.belredor.model.settings.CoordinateType;
import com.belredor.model.settings.UnitType;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.material.snackbar.Snackbar;

import app.gallenor.DevicesViewModel;
import app.gallenor.LocationDisclosureDialog;
import app.closeapp.CloseAppDialog;
import app.dialog2.GenericDialogFragment;
import app.dialog3.InputValueDialog;
import app.dialog3.SelectItemDialog;
import app.differential.ntrip.NtripExitConfirmationDialog;
import app.differential.ntrip.NtripStatusMountPointDialog;
import app.events.EventHelpers;
import app.gga.UseStaticGgaDialog;
import app.helpers.AppHelpers;
import app.mocklocation.MockLocationDialog;
import androidx.navigation.fragment.NavHostFragment;
import coordinates.CoordinateViewModel;
import app.settings.actions.ForwardingObserver;
import app.settings.actions.LiveDataObserverAdapter;
import app.settings.units.UnitSettingsViewModel;
import app.tcpserver.TcpServerState;
import app.ui.DifferentialConnectionView;
import app.ui.altitude.AltitudeTypeSelectionHandler;
import app.ui.binding.FragmentDatumShiftBinding;
import clipboard.subscription.AtlasSubscriptionViewModel;
import clipboard.subscription.ClipboardHelper;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One listener class serves many unrelated buttons, so each button gets its own instance carrying
 * the selector for its behaviour and the object that behaviour acts on.
 */
public final class ClickDispatcher implements View.OnClickListener {
  /**
   * Its runtime type must match the cast in the case picked by selector; a GoogleMap for 24, a
   * View for any unlisted selector, and so on.
   */
  public final Object target;
  /**
   * Values 0 through 24 pick a named case; any other value falls to the default branch, which
   * treats target as a View.
   */
  public final int selector;

  /**
   * Both values are stored as given and not checked, so a mismatched pair shows up only on the
   * first click.
   */
  public ClickDispatcher(int selector, Object target) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (selector) {
      case 0: {
        Snackbar snackbar = (Snackbar) target;
        snackbar.dismiss();
        break;
      }
      case 1: {
        LocationDisclosureDialog dialog = (LocationDisclosureDialog) target;
        // The dialog must sit under a LoadingFragment; if it does not, the error is logged and the
        // host activity is finished, and the dialog is not dismissed.
        LoadingFragment fragment = null;
        Fragment parent = dialog.getParentFragment();
        if (parent instanceof LoadingFragment) {
          fragment = (LoadingFragment) parent;
        }
        if (fragment == null) {
          Log.e("LocationDisclosure", "We should not be here. Check why parent is not a LoadingFragment");
          Fragment parentFragment = dialog.getParentFragment();
          if (parentFragment != null) {
            Activity activity = parentFragment.getActivity();
            if (activity != null) {
              activity.finish();
            }
          }
        } else {
          // Writes false under the disclosure key; apply() saves the edit asynchronously, so the
          // click does not wait for the disk write.
          AppHelpers.getSharedPreferences(
                  fragment.getConnectionViewModel().getSettingsManager().getSettingsPreferences().getContext())
              .edit()
              .putBoolean("show_location_disclosure", false).apply();
          // Observing the loading state needs the fragment's view; if the view is already gone,
          // the activity is finished instead.
          View fragmentView = fragment.getView();
          if (fragmentView != null) {
            fragment.observeLoadingState(fragmentView);
          } else {
            Activity activity = fragment.getActivity();
            if (activity != null) {
              activity.finish();
            }
          }
          // Dismissal happens only on the LoadingFragment path, after the flag is stored and the
          // view or activity is handled.
          dialog.dismiss();
        }
        break;
      }
      case 2: {
        GenericDialogFragment dialog = (GenericDialogFragment) target;
        // A null callback makes the click do nothing.
        Function1 callback = dialog.getGotoAction();
        if (callback != null) {
          callback.invoke(view);
        }
        break;
      }
      case 3: {
        // The dialog is dismissed before the activity finishes; getActivity() can return null once
        // the dialog is detached, and then only the dismissal happens.
        CloseAppDialog dialog = (CloseAppDialog) target;
        dialog.dismiss();
        Activity activity = dialog.getActivity();
        if (activity != null) {
          activity.finish();
        }
        break;
      }
      case 4: {
        MockLocationDialog dialog = (MockLocationDialog) target;
        // The callback field is read directly and may be null, in which case nothing runs.
        Function1 callback = dialog.onButtonClick;
        if (callback != null) {
          callback.invoke(view);
        }
        break;
      }
      case 5: {
        // Any DialogFragment subclass is accepted here, unlike cases 7 and 10, which cast to a
        // specific dialog type.
        DialogFragment dialog = (DialogFragment) target;
        dialog.dismiss();
        break;
      }
      case 6: {
        // Passes the same clicked view on to the listener kept in the control state; a null
        // listener ignores the click.
        View.OnClickListener listener = ((DifferentialConnectionView.ControlState) target).clickListener;
        if (listener != null) {
          listener.onClick(view);
        }
        break;
      }
      case 7: {
        DialogFragment dialog = (NtripExitConfirmationDialog) target;
        dialog.dismiss();
        break;
      }
      case 8: {
        NtripSetupDifferentialFragment fragment = (NtripSetupDifferentialFragment) target;
        // Hands the view model's setupState to EventHelpers.send; the fragment does nothing else
        // here.
        EventHelpers.send(fragment.getViewModel().setupState);
        break;
      }
      case 9: {
        Fragment fragment = (NtripStatusDifferentialFragment) target;
        // A new dialog is built on each click; with setCancelable(false), back presses and outside
        // touches do not close it.
        DialogFragment dialog = new NtripStatusMountPointDialog();
        dialog.setCancelable(false);
        dialog.show(fragment.getChildFragmentManager(), "NtripDialogFragmentStatus");
        break;
      }
      case 10: {
        DialogFragment dialog = (UseStaticGgaDialog) target;
        dialog.dismiss();
        break;
      }
      case 11: {
        Fragment fragment = (RadioSetupDifferentialFragment) target;
        // Opens the system Bluetooth settings screen through its intent action string.
        fragment.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        break;
      }
      case 12: {
        HomeFragment fragment = (HomeFragment) target;
        // Sets the reconnection count to 1 and clears the stored snackbar reference before the
        // reconnect policy changes.
        fragment.setReconnectionCount(1);
        fragment.setMReconnectSnackbar(null);
        // The period is set first and the policy restarted afterwards, so the restart runs with
        // the new period of 60000.
        fragment.getMainActivityViewModel().getDifferentialManager().getReconnectPolicy().setPeriod(60000L);
        fragment.getMainActivityViewModel().getDifferentialManager().getReconnectPolicy().restart();
        // Confirms the change with a snackbar anchored to the activity's content root;
        // requireActivity() throws if the fragment is detached.
        Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content),
            fragment.getString(R.string.differential_reconnect_to_background_message), 0).show();
        break;
      }
      case 13: {
        FireAtTargetLaserOffsetFragment fragment = (FireAtTargetLaserOffsetFragment) target;
        // Pops one destination off the navigation back stack.
        NavHostFragment.findNavController(fragment).navigateUp();
        break;
      }
      case 14: {
        LaserOffsetSelectMeasurementFragment fragment = (LaserOffsetSelectMeasurementFragment) target;
        // Any navigation exception is swallowed, for example when the current destination has no
        // such action, so a failed click has no visible effect.
        try {
          NavHostFragment.findNavController(fragment)
              .navigate(R.id.action_laserOffsetSelectMeasurementFragment_to_RRILaserOffsetStepOneFragment,
                  new Bundle(), null);
        } catch (Exception e) {
          // navigation failures are ignored
        }
        break;
      }
      case 15: {
        StandardLaserOffsetStepTwoFragment fragment = (StandardLaserOffsetStepTwoFragment) target;
        NavHostFragment.findNavController(fragment).navigateUp();
        break;
      }
      case 16: {
        BaseProfileFragment fragment = (BaseProfileFragment) target;
        // getValue() returns null before the LiveData holds a value; a null Profiles or a null
        // inner list counts as empty.
        BaseProfilesManager.Profiles profiles =
            (BaseProfilesManager.Profiles) fragment.getProfileManager().getProfiles().getValue();
        ArrayList list = new ArrayList<>();
        List profileList;
        List copy;
        if (profiles != null && (profileList = profiles.getProfiles()) != null) {
          copy = CollectionsKt.toList(profileList);
        } else {
          copy = EmptyList.INSTANCE;
        }
        // For example, two stored profiles give a non-empty list and onProfilesAvailable runs,
        // while a null value leads to onNoProfiles.
        list.addAll(copy);
        if (list.isEmpty()) {
          fragment.onNoProfiles();
        } else {
          fragment.onProfilesAvailable();
        }
        break;
      }
      case 17: {
        AltitudeReferenceFragment fragment = (AltitudeReferenceFragment) target;
        // Labels are built in enum declaration order, so a label's position equals its constant's
        // ordinal.
        AltitudeReferenceType[] types = AltitudeReferenceType.values();
        ArrayList labels = new ArrayList<>(types.length);
        for (int index = 0; index < types.length; index++) {
          labels.add(types[index].toLabel(fragment.requireContext()));
        }
        SelectItemDialog dialog = new SelectItemDialog();
        String title = fragment.getAltitudeReferenceLabel();
        // The preselected index comes from indexOf over the same values() array, so if the current
        // type is the third constant the dialog opens at index 2; a current type not in the array
        // gives -1.
        SelectItemDialog.SelectItemDialogLauncher.show(dialog, fragment, 3, title, labels,
            ArraysKt.indexOf(AltitudeReferenceType.values(),
                fragment.getViewModel().getAltitudeManager().getCurrentReferenceType()));
        // The selection handler is set on the dialog instance after the show call.
        dialog.onItemSelected = new AltitudeTypeSelectionHandler(fragment);
        break;
      }
      case 18: {
        AtlasSubscriptionFragment fragment = (AtlasSubscriptionFragment) target;
        AtlasSubscriptionViewModel viewModel = fragment.getViewModel();
        StringBuilder storedSubscriptionInfoBuilder = new StringBuilder();
        storedSubscriptionInfoBuilder.setLength(0);
        // Each model becomes one line of the form "key: value \n"; for example, key Plan and value
        // Pro give "Plan: Pro \n", and an empty model list copies an empty string.
        for (ClipBoardModel model : viewModel.getClipBoardModels()) {
          storedSubscriptionInfoBuilder.append(model.getKey() + ": " + model.getValue() + " \n");
        }
        ClipboardHelper clipboardHelper = viewModel.getClipBoardDelegate();
        String text = storedSubscriptionInfoBuilder.toString();
        ClipData data = ClipData.newPlainText("2131820617", text);
        // Replaces whatever is currently on the system clipboard; the toast then reports the copy.
        clipboardHelper.getClipboardManager().setPrimaryClip(data);
        Toast.makeText(fragment.requireContext(), R.string.atlas_subscription_info_copied, 0).show();
        break;
      }
      case 19: {
        DatumFragment fragment = (DatumFragment) target;
        FragmentDatumShiftBinding binding = fragment.binding;
        SwitchCompat zalbeLorSwitch = binding.switchZalbeLorEnabled;
        // The switch stops taking direct clicks, and its checked state is flipped in code, which
        // also fires any checked-change listener attached to it.
        zalbeLorSwitch.setClickable(false);
        zalbeLorSwitch.setChecked(!zalbeLorSwitch.isChecked());
        break;
      }
      case 20: {
        ZalbeLorComputeFragment fragment = (ZalbeLorComputeFragment) target;
        fragment.onApplyZalbeLor();
        break;
      }
      case 21: {
        ProjectionFragment fragment = (ProjectionFragment) target;
        // Always selects dd_mm_ss_sss, updating the fragment's on-screen choice first and then the
        // view model.
        CoordinateType type = CoordinateType.dd_mm_ss_sss;
        fragment.selectCoordinateType(type);
        fragment.getViewModel().setCoordinateType(type);
        break;
      }
      case 22: {
        TCPServersFragment fragment = (TCPServersFragment) target;
        // getValue() may be null; null is not a Disconnected instance, so that case shows the
        // warning branch.
        TcpServerState state = fragment.getViewModel().getTcpServerState().getValue();
        if (state instanceof TcpServerState.Disconnected) {
          InputValueDialog dialog = new InputValueDialog();
          String title = fragment.getString(R.string.tcp_port_label);
          // The current port is prefilled as decimal text in the input dialog.
          String value = String.valueOf(((TcpServerState.Disconnected) state).getPort());
          Bundle bundle = new Bundle();
          // The dialog reads its request id, title, prefilled value and input type from these
          // argument keys.
          bundle.putInt("REQUEST_ID_KEY", 1);
          bundle.putString("TITLE_KEY", title);
          bundle.putString("VALUE_KEY", value);
          bundle.putInt("INPUT_TYPE_KEY", 2);
          dialog.setArguments(bundle);
          dialog.show(fragment.getChildFragmentManager(), "DialogPortTCPServers");
        } else {
          // The warning is shown only when the host activity is a MainActivity; with any other
          // host or no host, the click does nothing.
          MainActivity activity = null;
          FragmentActivity host = fragment.getActivity();
          if (host instanceof MainActivity) {
            activity = (MainActivity) host;
          }
          if (activity != null) {
            String message = fragment.getString(R.string.active_tcp_server_warning_message);
            MainActivity.showSnackbar(activity, message, -1);
          }
        }
        break;
      }
      case 23: {
        UnitOfMeasurementFragment fragment = (UnitOfMeasurementFragment) target;
        // Same pattern as case 21: always METRIC, applied to the fragment's display and then to
        // the view model.
        UnitType type = UnitType.METRIC;
        fragment.setUnitType(type);
        UnitSettingsViewModel viewModel = fragment.getViewModel();
        viewModel.setCurrentUnitType(type);
        break;
      }
      case 24: {
        GoogleMap map = (GoogleMap) target;
        // A null map makes the click a no-op.
        if (map != null) {
          CameraUpdate update;
          // zoomOut() lowers the zoom level by one, and animateCamera moves there smoothly rather
          // than jumping.
          update = CameraUpdateFactory.zoomOut();
          map.animateCamera(update);
        }
        break;
      }
      default: {
        // Reached for any selector outside 0 through 24; it finds detailsTitle3 inside
        // detailsCell1 and fires its click listener, and throws if either view is missing.
        View root = (View) target;
        ((TextView) root.findViewById(R.id.detailsCell1).findViewById(R.id.detailsTitle3)).performClick();
        break;
      }
    }
  }
}
