/*
 * Immutable holder of server connection settings: host, mount point, path, protocol, a timeout and
 * two pairs of credential strings. The constructor sets every field once, and callers read them
 * directly as public final fields.
 */
package app.net.session;

import server.ServerProtocol;
import server.ServerProtocolType;

public final class ServerInfo {

    public final String host;

    public final String mountPoint;

    public final String username;

    public final String password;

    public final ServerProtocolType protocol;

    public final String path;

    public final String userName;

    public final String secret;

    /**
     * The timeout is in seconds and is stored unchecked, so zero or negative values are kept as
     * given.
     */
    public final int timeoutSeconds;

    public ServerInfo(String host, String mountPoint, String username, String password, ServerProtocol protocol, String path, String userName, String secret, int timeoutSeconds) {
        this.host = host;
        this.mountPoint = mountPoint;
        this.username = username;
        this.password = password;
        this.protocol = protocol;
        this.path = path;
        this.userName = userName;
        this.secret = secret;
        this.timeoutSeconds = timeoutSeconds;
    }

}
