package app.callback;

/**
 * Receives one formatted coordinate value.
 */
public interface ValueCallback {
    void accept(String value);
}
