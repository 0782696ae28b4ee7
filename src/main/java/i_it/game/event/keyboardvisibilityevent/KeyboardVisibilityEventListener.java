package i_it.game.event.keyboardvisibilityevent;

/**
 * Interface definition for a callback to be invoked when the keyboard visibility is changed.
 */
public interface KeyboardVisibilityEventListener {

    /**
     * Called when the keyboard visibility state is changed.
     *
     * @param visible True if keyboard became visible, false otherwise.
     */
    void onVisibilityChanged(boolean visible);
}
