/*
 * Adapts a Kotlin one-argument function to an androidx LiveData Observer: each value delivered to
 * onChanged goes unchanged to the stored callback, null included. The index picks a switch case,
 * but every case, including the default, does the same two things: a null check on the callback
 * and one invoke. Instances with different indexes therefore behave alike. Most cases also copy a
 * static int from a settings, status or terminal fragment class into a local before forwarding,
 * and that read does not change what reaches the callback. The callback's return value is
 * discarded.
 */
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

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Passes every observed value on to the wrapped callback.
public final class ForwardingObserver implements Observer {
    /**
     * Chooses the switch branch in onChanged; values outside 0 to 28 fall to the default branch,
     * which forwards in the same way.
     */
    public final int index;
    /**
     * Set once in the constructor and may be null there, in which case onChanged throws from the
     * null check on its first value rather than at construction.
     */
    public final Function1 callback;

    /**
     * Stores both arguments without validation; nothing else writes them, so the case chosen stays
     * fixed for the observer's lifetime.
     */
    public ForwardingObserver(int i, Function1 callback) {
        this.index = i;
        this.callback = callback;
    }

    /**
     * Holds no state between calls, so the same instance can be registered on more than one
     * LiveData and forwards each value independently.
     */
    @Override
    public final void onChanged(Object any) {
        // Cases 0 to 28 each return directly and the default is the last statement, so exactly one
        // invoke happens per delivered value.
        switch(this.index) {
            case 0: {
                // Reads the field into a local first so the null check and the invoke use the same
                // reference.
                Function1 callback = this.callback;
                // Cases 0 to 4 read SettingHomeFragment.DEFAULT_POSITION, and the value is held
                // only in this local.
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                // Throws when the callback was constructed as null; the label names the captured
                // function, not the observed value, which is never checked.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // Passes the observed object uncast and ignores the function's result.
                callback.invoke(any);
                return;
            }
            case 1: {
                Function1 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                // Same check as case 0; a null callback fails here for any index, so no index
                // skips the check.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 2: {
                Function1 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 3: {
                Function1 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 4: {
                Function1 callback = this.callback;
                final int defaultPosition = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 5: {
                Function1 callback = this.callback;
                // Cases 5 to 9 read SettingsFragment.DEFAULT_REQUEST_CODE instead, with the same
                // forwarding after it.
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 6: {
                Function1 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 7: {
                Function1 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 8: {
                Function1 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 9: {
                Function1 callback = this.callback;
                final int defaultRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 10: {
                Function1 callback = this.callback;
                // Cases 10 and 11 pair with AlarmsNotificationFragment's constant and cases 12 and
                // 13 with AltitudeReferenceFragment's; the forwarding does not depend on which.
                final int defaultPosition = AlarmsNotificationFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 11: {
                Function1 callback = this.callback;
                final int defaultPosition = AlarmsNotificationFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 12: {
                Function1 callback = this.callback;
                final int defaultPosition = AltitudeReferenceFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 13: {
                Function1 callback = this.callback;
                final int defaultPosition = AltitudeReferenceFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 14: {
                Function1 callback = this.callback;
                // Case 14 reads the AtlasSubscriptionFragment constant and otherwise behaves like
                // every other case.
                final int defaultPosition = AtlasSubscriptionFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 15: {
                Function1 callback = this.callback;
                // Cases 15 and 16 share DatumFragment.DEFAULT_VALUE.
                final int defaultValue = DatumFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 16: {
                Function1 callback = this.callback;
                final int defaultValue = DatumFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 17: {
                Function1 callback = this.callback;
                // Cases 17, 18 and 19 each read one constant from their own settings fragment
                // class before the identical null check and invoke.
                final int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 18: {
                Function1 callback = this.callback;
                final int defaultIndex = ReceiverInfoFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 19: {
                Function1 callback = this.callback;
                final int defaultMode = TCPServersFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 20: {
                Function1 callback = this.callback;
                // Cases 20 to 22 skip the constant read and go straight to the null check.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 21: {
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 22: {
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 23: {
                Function1 callback = this.callback;
                // Cases 23 to 25 read a constant from a status screen: map status, position status
                // and RTK status.
                final int defaultIndex = MapStatusFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 24: {
                Function1 callback = this.callback;
                final int initialIndex = StatusPositionFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 25: {
                Function1 callback = this.callback;
                final int zeroIndex = RtkStatusFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 26: {
                Function1 callback = this.callback;
                // Cases 26 to 28 share TerminalFragment.DEFAULT_POSITION.
                final int defaultPosition = TerminalFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 27: {
                Function1 callback = this.callback;
                final int defaultPosition = TerminalFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            case 28: {
                Function1 callback = this.callback;
                final int defaultPosition = TerminalFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
                return;
            }
            // Catches every index not listed above, negatives included, and forwards exactly like
            // the numbered cases; it ends without return because it is the last statement.
            default: {
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(any);
            }
        }
    }
}
