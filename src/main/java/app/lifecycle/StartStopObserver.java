/*
 * Sets the tracker's inForeground flag to true on ON_START and to false on ON_STOP. Every other
 * lifecycle event leaves it unchanged, so the flag shows whether the observed owner is between
 * start and stop.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import qb.Intrinsics;

/**
 * Keeps the owner's foreground flag in sync with the ON_START and ON_STOP lifecycle events.
 */
public final class StartStopObserver implements LifecycleEventObserver {

    public final ForegroundTracker owner;

    public StartStopObserver(ForegroundTracker value) {
        super();
        owner = value;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event value) {
        ForegroundTracker tracker = owner;
        Intrinsics.f("this$0", tracker);
        if (value == Lifecycle.Event.ON_START) {
            tracker.inForeground = true;
        } else if (value == Lifecycle.Event.ON_STOP) {
            tracker.inForeground = false;
        }
    }
}
