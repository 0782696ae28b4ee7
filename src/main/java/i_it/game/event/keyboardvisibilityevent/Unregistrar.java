package i_it.game.event.keyboardvisibilityevent;

/**
 * Unregistrar from keyboard visibility events.
 */
public interface Unregistrar {

    /**
     * Unregister from events.
     */
    void unregister();
}
