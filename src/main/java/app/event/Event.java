package app.event;

/**
 * Wraps a value sent through LiveData so that it is handled only once; peekContent and getValue
 * read it without marking it handled.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /** Same as {@link #getContentIfNotHandled()}. */
    public T consume() {
        return getContentIfNotHandled();
    }

    public T peekContent() {
        return content;
    }

    public T getValue() {
        return content;
    }

    public T getContent() {
        return content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }
}
