package i_it.game.interfaces;

/**
 * Told when the single player page of the game-mode carousel is clicked.
 */
public interface GameSingleCallback {
    /**
     * Takes no arguments; the click carries no other data.
     */
    void onGameSingleClicked();
}
