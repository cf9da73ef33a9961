/*
 * Drives the NTRIP setup screen from the differential service state that the fragment observes.
 * Each emitted state switches the form, the progress bar and the connect button on or off.
 * Connecting does the most work. It reads the profile mount point and the received mount point
 * list from the view model, and writes that list back into the manager's saved NTRIP state. If the
 * profile's mount point is in the list, it opens the status page. Otherwise it starts NTRIP
 * authorization on the IO dispatcher and restarts a one-shot mount point check timer. Searching
 * with a mount point set goes straight to the status page. Idle re-arms the connect button.
 */
package app.differential.ntrip;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;

import app.ui.handlers.ClickDispatcher;
import app.gnss.DifferentialManager;
import app.gnss.GnssBaseService;
import app.gnss.MountPointCheckTask;

import kotlin.collections.EmptyList;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService;
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment;
import com.belredor.model.differential.DifferentialServerType;
import com.belredor.model.differential.DifferentialServiceState;
import com.belredor.model.differential.MountPoint;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import differential.state.DifferentialState;

import ntrip.NtripAuthorizeRoutine;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Holds the fragment and its root view; each onChanged call reads the current view model values
 * afresh rather than caching them.
 */
public final class NtripObserver implements Observer {
    public final NtripSetupDifferentialFragment fragment;
    public final View view;

    public NtripObserver(final View view, final NtripSetupDifferentialFragment f) {
        this.fragment = f;
        this.view = view;
    }

    @Override
    public final void onChanged(final Object o) {
        final NtripSetupDifferentialFragment this$0 = this.fragment;
        final View $view = this.view;
        final DifferentialServiceState differentialServiceState = (DifferentialServiceState) o;
        final int default_ENABLED_INDEX = NtripSetupDifferentialFragment.UPDATE_INTERVAL_DEFAULT_ENABLED_INDEX;
        // Kotlin null checks; they throw at once if the observer was built with a null fragment or
        // view.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($view, "$view");
        Log.d("NtripSetupDiffFragment", "differentialServiceState. observe: " + differentialServiceState + " " + this$0);
        // Disconnected is matched by type, so any instance of it counts; the other states are
        // compared against their singleton INSTANCE, and a state matching none of the branches
        // changes nothing.
        if (differentialServiceState instanceof DifferentialServiceState.Disconnected) {
            ((ContentLoadingProgressBar)$view.findViewById(R.id.contentLoadingProgressBar)).hide();
            this$0.setFormEnabled(true);
        }
        else if (Intrinsics.areEqual(differentialServiceState, DifferentialServiceState.Connected.INSTANCE)) {
            this$0.setFormEnabled(false);
            ((ContentLoadingProgressBar)$view.findViewById(R.id.contentLoadingProgressBar)).show();
        }
        else if (Intrinsics.areEqual(differentialServiceState, DifferentialServiceState.Connecting.INSTANCE)) {
            this$0.setFormEnabled(false);
            // A server state that is not an NtripDifferentialState, or one whose mount point is
            // null, leaves the mount point as "", which sends Connecting down the authorization
            // path.
            final Object serverState = this$0.getViewModel().ntripServerLiveData.getValue();
            final DifferentialState.NtripDifferentialState ntripDifferentialState;
            if (serverState instanceof DifferentialState.NtripDifferentialState) {
                ntripDifferentialState = (DifferentialState.NtripDifferentialState)serverState;
            }
            else {
                ntripDifferentialState = null;
            }
            String mountpoint = "";
            if (ntripDifferentialState != null) {
                final String profileMountpoint = ntripDifferentialState.getMountpoint();
                if (profileMountpoint != null) {
                    mountpoint = profileMountpoint;
                }
            }
            // A blank value such as "" or "   " skips the list search entirely, so no saved state
            // is written and the flow goes straight to authorization.
            if (!StringsKt.isBlank(mountpoint)) {
                final Object currentState = this$0.getViewModel().ntripServerLiveData.getValue();
                final DifferentialState.NtripDifferentialState currentNtripState;
                if (currentState instanceof DifferentialState.NtripDifferentialState) {
                    currentNtripState = (DifferentialState.NtripDifferentialState)currentState;
                }
                else {
                    currentNtripState = null;
                }
                List mountPoints;
                // A missing state or a null list becomes an empty list, so the size log reports 0
                // and the search below finds nothing.
                if (currentNtripState == null || (mountPoints = currentNtripState.getListOfMountPoints()) == null) {
                    mountPoints = EmptyList.INSTANCE;
                }
                Log.d("NtripSetupDiffFragment", "selectMountPointRequest. profile mount point: " + mountpoint + ". Received mount points size: " + mountPoints.size());
                final NtripSetupViewModel viewModel = this$0.getViewModel();
                final DifferentialManager differentialManager = viewModel.differentialManager;
                final DifferentialServerType ntrip = DifferentialServerType.NTRIP;
                final DifferentialState differentialState = (DifferentialState)differentialManager.getServerStateLive(ntrip).getValue();
                if (differentialState != null) {
                    // The NTRIP entry is cast without a type check, so it must hold an
                    // NtripDifferentialState; a null entry skips the save but not the search.
                    final DifferentialState.NtripDifferentialState savedNtripState = (DifferentialState.NtripDifferentialState)differentialState;
                    // Every field that is read is passed back unchanged, and the received mount
                    // point list goes in as the last argument, so only that list is updated in the
                    // saved state.
                    viewModel.differentialManager.saveState(ntrip, savedNtripState.copy(savedNtripState.getIp(), savedNtripState.getPort(), savedNtripState.getLogin(), savedNtripState.getPassword(), savedNtripState.getMountpoint(), savedNtripState.getAutoStart(), savedNtripState.getUseStaticGga(), savedNtripState.getHttpsEnabled(), mountPoints));
                }
                // Go to the status page if the profile's mount point is among the received ones.
                boolean found = false;
                if (!mountPoints.isEmpty()) {
                    final Iterator iterator = mountPoints.iterator();
                    while (iterator.hasNext()) {
                        // Names are compared with equals, so case matters: with profile "RTCM3"
                        // and received names ["CMR", "RTCM3"], the second item matches, but
                        // "rtcm3" would not.
                        if (Intrinsics.areEqual(((MountPoint)iterator.next()).getName(), mountpoint)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    ((ContentLoadingProgressBar)$view.findViewById(R.id.contentLoadingProgressBar)).hide();
                    // Returning here skips authorization and the timer restart, since the mount
                    // point is already confirmed.
                    this$0.goToStatusPage(mountpoint);
                    return;
                }
            }
            ((ContentLoadingProgressBar)$view.findViewById(R.id.contentLoadingProgressBar)).show();
            final DifferentialManager differentialManager = this$0.getViewModel().differentialManager;
            final GnssBaseService activeService = differentialManager.getService();
            final NtripDipDifferentialConnectionService service;
            // If the active service is of another type, no authorization is launched, but the
            // timer below is still restarted.
            if (activeService instanceof NtripDipDifferentialConnectionService) {
                service = (NtripDipDifferentialConnectionService)activeService;
            }
            else {
                service = null;
            }
            if (service != null) {
                // The service itself is used as the coroutine scope, so the routine's lifetime is
                // tied to that service rather than to the fragment.
                BuildersKt.launch(service, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new NtripAuthorizeRoutine(service).invoke(continuation));
            }
            // Restart the mount point check timer.
            final Timer timer = differentialManager.mountPointTimer;
            // The old timer is cancelled first so that repeated Connecting emissions leave only
            // one pending check.
            if (timer != null) {
                timer.cancel();
            }
            final Timer newTimer = new Timer();
            // This runs once, 30000 ms (30 s) after scheduling; it does not repeat.
            newTimer.schedule(new MountPointCheckTask(differentialManager), 30000L);
            differentialManager.mountPointTimer = newTimer;
        }
        else if (Intrinsics.areEqual(differentialServiceState, DifferentialServiceState.Searching.INSTANCE)) {
            // Unlike Connecting, no list check is done here; a non-blank profile mount point alone
            // is enough to open the status page.
            this$0.setFormEnabled(false);
            final Object serverState = this$0.getViewModel().ntripServerLiveData.getValue();
            DifferentialState.NtripDifferentialState ntripDifferentialState = null;
            if (serverState instanceof DifferentialState.NtripDifferentialState) {
                ntripDifferentialState = (DifferentialState.NtripDifferentialState)serverState;
            }
            String mountpoint = "";
            if (ntripDifferentialState != null) {
                final String profileMountpoint = ntripDifferentialState.getMountpoint();
                if (profileMountpoint != null) {
                    mountpoint = profileMountpoint;
                }
            }
            if (!StringsKt.isBlank(mountpoint)) {
                ((ContentLoadingProgressBar)$view.findViewById(R.id.contentLoadingProgressBar)).hide();
                Log.d("NtripSetupDiffFragment", "Correction is started. Go to status page.");
                this$0.goToStatusPage(mountpoint);
            }
        }
        else if (Intrinsics.areEqual(differentialServiceState, DifferentialServiceState.Idle.INSTANCE)) {
            // Each Idle emission sets a new ClickDispatcher with code 8 on the button, replacing
            // the previous listener; the cast below assumes the view exists even though this line
            // allows null.
            final View viewById = $view.findViewById(R.id.connectAction);
            if (viewById != null) {
                viewById.setEnabled(true);
            }
            ((AppCompatButton)$view.findViewById(R.id.connectAction)).setOnClickListener((View.OnClickListener)new ClickDispatcher(8, this$0));
        }
    }
}
