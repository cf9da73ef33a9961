/*
 * Immutable Session whose two getters return the source and target given to the constructor. The
 * timestamp and options are kept only as public fields, and nothing here reads them.
 */
package app.net.session;

import source.Source;

public final class SessionImpl implements Session {

    public final long timestamp;

    public final SessionOptions options;

    public final Source source;

    public final SessionConfig target;

    public SessionImpl(long timestamp, SessionOptions options, Source source, SessionConfig target) {
        this.timestamp = timestamp;
        this.options = options;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Source getSource() {
        return this.source;
    }

    @Override
    public final SessionConfig getConfig() {
        return this.target;
    }

}
