package i_it.game.ai.pojo;

/**
 * A board cell as a column (x) and row (y) pair.
 */
public class XY {

    /**
     * Set only by the constructor; there are no setters.
     */
    private int x;
    private int y;

    public XY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
