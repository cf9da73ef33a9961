/*
 * A read-only view of a session that exposes its source and its configuration.
 */
package app.net.session;

import source.Source;

public interface Session {

    Source getSource();

    SessionConfig getConfig();

}
