package component.event;

/**
 * Receives the events of the types it was registered for.
 */
public interface EventListener {

    void onEvent(Event event);
}
