package component.event;

/**
 * An app-wide event: an int type (also read as code or id) and an optional payload.
 */
public class Event<T> {

    private final int type;
    private final T data;

    public Event(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getId() {
        return type;
    }

    public T getData() {
        return data;
    }
}
