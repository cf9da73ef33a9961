/*
 * Keeps receiver records in two maps, one keyed by receiver object and one by string, plus a queue
 * of pending broadcasts. A Handler on the context's main looper drains that queue. The pending
 * list is read and cleared only while holding the mReceivers monitor, so any code that adds to the
 * queue must lock the same object for the hand-off to stay consistent.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import mainui.PictureInPictureActivity.ExitReceiver;

public final class BroadcastManager {
    public static BroadcastManager instance;
    public static final Object lock = new Object();
    /**
     * A list per key lets one receiver hold several records, each with its own filter.
     */
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();
    public final ArrayList<PendingBroadcast> mPendingBroadcasts = new ArrayList<>();

    public static final class PendingBroadcast {
    }

    public BroadcastManager(Context context) {
        super();
        // Drains the queued broadcasts on the main thread.
        new Handler(context.getMainLooper()) {
            @Override // android.os.Handler
            public final void handleMessage(Message msg) {
                // Only message code 1 starts a drain; any other code falls through to the default
                // Handler behaviour.
                if (msg.what == 1) {
                    BroadcastManager manager = BroadcastManager.this;
                    int size;
                    PendingBroadcast[] broadcasts;
                    do {
                        synchronized (manager.mReceivers) {
                            size = manager.mPendingBroadcasts.size();
                            // An empty queue ends the message with nothing to deliver.
                            if (size <= 0) {
                                return;
                            }
                            // Copying to an array and clearing inside the lock hands off the whole
                            // batch in one step, so broadcasts queued after this point land in the
                            // emptied list for the next drain.
                            broadcasts = new PendingBroadcast[size];
                            manager.mPendingBroadcasts.toArray(broadcasts);
                            manager.mPendingBroadcasts.clear();
                        }
                    } while (size <= 0);
                    PendingBroadcast broadcast = broadcasts[0];
                    throw null;
                }
                super.handleMessage(msg);
            }
        };
    }

    public static final class ReceiverRecord {
        /**
         * When true, toString appends DEAD after the filter.
         */
        public boolean dead;
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        public ReceiverRecord(ExitReceiver receiver, IntentFilter intentFilter) {
            this.filter = intentFilter;
            this.receiver = receiver;
        }

        @Override
        public final String toString() {
            // A live record prints as Receiver{<receiver> filter=<filter>}, and a dead one adds "
            // DEAD" before the closing brace.
            StringBuilder sb = new StringBuilder(128);
            sb.append("Receiver{");
            sb.append(this.receiver);
            sb.append(" filter=");
            sb.append(this.filter);
            if (this.dead) {
                sb.append(" DEAD");
            }
            sb.append("}");
            return sb.toString();
        }
    }
}
