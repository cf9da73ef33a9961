/*
 * An options type with no state: both constructors store nothing, so the int argument has no
 * effect.
 */
package app.net.session;

public final class SessionOptions {

    public SessionOptions() {}

    public SessionOptions(int value) {}

}
