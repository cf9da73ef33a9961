package app.nullhandler;

import app.events.Event;
import app.events.EventHandler;

// Accepts no event: every call ends in a NullPointerException.
public final class NullEventHandler implements EventHandler {
    /**
     * Shared instance. The class keeps no state, so one serves all callers.
     */
    public static final NullEventHandler INSTANCE = new NullEventHandler();

    @Override // app.events.EventHandler
    public final void handle(Event event) {
        throw null;
    }
}
