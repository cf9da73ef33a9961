package callbacks;

/** Receives each value a LiveData observer is given. */
public interface ValueCallback {
    void onChanged(Object value);
}
