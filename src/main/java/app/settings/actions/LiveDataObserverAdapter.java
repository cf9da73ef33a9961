/*
 * Adapts a Kotlin Function1 into a lifecycle Observer, so that each value the observed source
 * emits is passed to that function. The constructor wraps the function in a ValueCallback once.
 * onChanged then branches on the index given at construction, and each branch, the default
 * included, forwards the emitted object unchanged to that same callback. The index therefore picks
 * a branch paired with a particular fragment class but never changes what is delivered.
 */
package app.settings.actions;

import androidx.lifecycle.Observer;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsNotificationFragment;
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment;
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment;
import com.belredor.eostoolspro.ui.settings.projection.ProjectionFragment;
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoFragment;
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment;
import com.belredor.eostoolspro.ui.status.StatusFragment;
import com.belredor.eostoolspro.ui.terminal.TerminalFragment;
import com.belredor.eostoolspro.ui.web.WebFragment;
import app.status.location.MapExtrasDialogFragment;
import app.status.location.MapStatusFragment;
import app.position.ui.StatusPositionFragment;
import app.data.viewmodel.RtkStatusFragment;
import callbacks.ValueCallback;
import kotlin.jvm.functions.Function1;

public final class LiveDataObserverAdapter implements Observer {

    /**
     * Branch key for onChanged. Values 0 to 24 have their own case, and any other value, negative
     * ones included, uses the default branch.
     */
    public final int index;
    /**
     * Built once in the constructor and shared by every branch, so all notifications reach the
     * same wrapped function.
     */
    public final ValueCallback handler;

    /**
     * handler must not be null by the time a value arrives, because the lambda calls it without a
     * check.
     */
    public LiveDataObserverAdapter(int index, Function1 handler) {
        this.index = index;
        // The lambda captures the Function1 and discards whatever invoke returns, so only the
        // function's side effects matter to the observer.
        this.handler = value -> handler.invoke(value);
    }

    @Override
    public final void onChanged(Object o) {
        // Most cases read a constant of the fragment class they are paired with before forwarding.
        // The value passed on is always o itself, and a null o is forwarded as null.
        switch (index) {
            case 0: {
                ValueCallback callback = this.handler;
                int defaultValue = SettingsFragment.DEFAULT_REQUEST_CODE;
                callback.onChanged(o);return;
            }
            // Indices 1 and 2 share AlarmsNotificationFragment's constant and behave identically,
            // as do the other pairs and triples that name the same class.
            case 1: {
                ValueCallback callback = this.handler;
                int defaultValue = AlarmsNotificationFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 2: {
                ValueCallback callback = this.handler;
                int defaultValue = AlarmsNotificationFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 3: {
                ValueCallback callback = this.handler;
                int defaultValue = AltitudeReferenceFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 4: {
                ValueCallback callback = this.handler;
                int defaultValue = AltitudeReferenceFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            // Indices 5, 17 and 18 read no constant and only forward the value.
            case 5: {
                ValueCallback callback = this.handler;
                callback.onChanged(o);return;
            }
            case 6: {
                ValueCallback callback = this.handler;
                int defaultValue = DatumFragment.DEFAULT_VALUE;
                callback.onChanged(o);return;
            }
            // Indices 7 to 9 all use ZalbeLorComputeFragment's constant, and their behaviour is
            // identical.
            case 7: {
                ValueCallback callback = this.handler;
                int defaultValue = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                callback.onChanged(o);return;
            }
            case 8: {
                ValueCallback callback = this.handler;
                int defaultValue = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                callback.onChanged(o);return;
            }
            case 9: {
                ValueCallback callback = this.handler;
                int defaultValue = ZalbeLorComputeFragment.DEFAULT_SELECTION;
                callback.onChanged(o);return;
            }
            case 10: {
                ValueCallback callback = this.handler;
                int defaultValue = ProjectionFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 11: {
                ValueCallback callback = this.handler;
                int defaultValue = ReceiverInfoFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 12: {
                ValueCallback callback = this.handler;
                int defaultValue = ReceiverInfoFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 13: {
                ValueCallback callback = this.handler;
                int defaultValue = TCPServersFragment.DEFAULT_MODE;
                callback.onChanged(o);return;
            }
            case 14: {
                ValueCallback callback = this.handler;
                int defaultValue = TCPServersFragment.DEFAULT_MODE;
                callback.onChanged(o);return;
            }
            case 15: {
                ValueCallback callback = this.handler;
                int defaultValue = StatusFragment.defaultPage;
                callback.onChanged(o);return;
            }
            case 16: {
                ValueCallback callback = this.handler;
                int defaultValue = MapExtrasDialogFragment.DEFAULT_FLAG;
                callback.onChanged(o);return;
            }
            case 17: {
                ValueCallback callback = this.handler;
                callback.onChanged(o);return;
            }

            case 18: {
                ValueCallback callback = this.handler;
                callback.onChanged(o);return;
            }

            case 19: {
                ValueCallback callback = this.handler;
                int defaultValue = MapStatusFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 20: {
                ValueCallback callback = this.handler;
                int defaultValue = MapStatusFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 21: {
                ValueCallback callback = this.handler;
                int defaultValue = StatusPositionFragment.INITIAL_INDEX;
                callback.onChanged(o);return;
            }
            case 22: {
                ValueCallback callback = this.handler;
                int defaultValue = RtkStatusFragment.ZERO_INDEX;
                callback.onChanged(o);return;
            }
            case 23: {
                ValueCallback callback = this.handler;
                int defaultValue = TerminalFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            case 24: {
                ValueCallback callback = this.handler;
                int defaultValue = TerminalFragment.DEFAULT_INDEX;
                callback.onChanged(o);return;
            }
            // Reached for any index outside 0 to 24. It is paired with WebFragment but forwards o
            // exactly like the numbered cases.
            default: {

                ValueCallback callback = this.handler;
                int defaultValue = WebFragment.NO_ARG;
                callback.onChanged(o);return;
            }
        }
    }
}
