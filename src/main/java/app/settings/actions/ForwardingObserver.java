package app.settings.actions;

import androidx.lifecycle.Observer;

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsNotificationFragment;
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment;
import com.belredor.eostoolspro.ui.settings.atlasubscription.AtlasSubscriptionFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment;
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment;
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment;
import com.belredor.eostoolspro.ui.terminal.TerminalFragment;

import app.status.location.MapStatusFragment;
import app.position.ui.StatusPositionFragment;
import app.data.viewmodel.RtkStatusFragment;

// Passes every observed value on to the wrapped callback.
public final class ForwardingObserver implements Observer {
    /**
     * The index only picks a switch case. Every case, including the default, forwards the value
     * the same way, so any index gives the same result.
     */
    public final int index;
    /**
     * The callback receives each observed value exactly as it arrives, null included. No case
     * filters, converts or drops a value.
     */
    public final pb.l_2 callback;

    public ForwardingObserver(int i, pb.l_2 callback) {
        this.index = i;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object any) {
        // The cases are grouped by the class whose constant they read. Cases 0 to 4 read
        // SettingHomeFragment, 5 to 9 read SettingsFragment, 10 and 11 read
        // AlarmsNotificationFragment, and 12 and 13 read AltitudeReferenceFragment.
        switch(this.index) {
            case 0: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                // When registered with LiveData, onChanged runs on the main thread, so the
                // callback also runs there and must not block.
                callback.H(any);
                return;
            }
            case 1: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 2: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 3: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 4: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 5: {
                pb.l_2 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 6: {
                pb.l_2 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 7: {
                pb.l_2 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 8: {
                pb.l_2 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 9: {
                pb.l_2 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 10: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = AlarmsNotificationFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 11: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = AlarmsNotificationFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 12: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = AltitudeReferenceFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 13: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = AltitudeReferenceFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            // Cases 14 to 19 each read a constant from another settings screen: subscription,
            // datum, datum shift compute, receiver info and TCP servers. Forwarding is unchanged.
            case 14: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = AtlasSubscriptionFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 15: {
                pb.l_2 callback = this.callback;
                final int defaultValue = DatumFragment.DEFAULT_VALUE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 16: {
                pb.l_2 callback = this.callback;
                final int defaultValue = DatumFragment.DEFAULT_VALUE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 17: {
                pb.l_2 callback = this.callback;
                final int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 18: {
                pb.l_2 callback = this.callback;
                final int defaultIndex = ReceiverInfoFragment.DEFAULT_INDEX;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 19: {
                pb.l_2 callback = this.callback;
                final int defaultMode = TCPServersFragment.DEFAULT_MODE;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            // Cases 20 to 22 read no constant and only forward the value.
            case 20: {
                pb.l_2 callback = this.callback;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 21: {
                pb.l_2 callback = this.callback;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 22: {
                pb.l_2 callback = this.callback;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            // Cases 23 to 25 read constants from status screens, and 26 to 28 from the terminal
            // screen. Each one forwards exactly like case 0.
            case 23: {
                pb.l_2 callback = this.callback;
                final int defaultIndex = MapStatusFragment.DEFAULT_INDEX;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 24: {
                pb.l_2 callback = this.callback;
                final int initialIndex = StatusPositionFragment.INITIAL_INDEX;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 25: {
                pb.l_2 callback = this.callback;
                final int zeroIndex = RtkStatusFragment.ZERO_INDEX;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 26: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = TerminalFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 27: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = TerminalFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            case 28: {
                pb.l_2 callback = this.callback;
                final int defaultPosition = TerminalFragment.DEFAULT_POSITION;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
                return;
            }
            // Indices outside 0 to 28, negatives included, end up here and forward the value just
            // like the numbered cases.
            default: {
                pb.l_2 callback = this.callback;
                qb.i_2.f("$tmp0", callback);
                callback.H(any);
            }
        }
    }
}
