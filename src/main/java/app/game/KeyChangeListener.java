package app.game;

/**
 * Receives the changes of the game-pad key state.
 */
public interface KeyChangeListener {

    /**
     * Called when the key state of the game pad has changed.
     */
    void onGameKeyChanged();
}
