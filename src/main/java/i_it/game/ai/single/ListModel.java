/*
 * Node of the capture-chain tree built by Hard.getMoreBeat. It pairs a beat string with the board
 * after that beat, its own index in the flat node list, and its parent's index, where -1 marks a
 * root. getMoreBeat walks parent indexes back from the last node to rebuild a chain.
 */
package i_it.game.ai.single;

public class ListModel {
    private String expression;
    /**
     * -1 means no parent; getMoreBeat stops walking up a chain when it reaches it.
     */
    private int parentID = -1;
    private int ID;
    /**
     * Replaced by the array passed to a constructor or to setStatus. The reference is stored as
     * given, so later writes to that array show up here.
     */
    public int[][] status = new int[9][9];
    private boolean marked = false;

    public ListModel(String data) {
        expression = data;
        parentID = -1;
        marked = false;
    }

    public ListModel(String data, int[][] status) {
        expression = data;
        parentID = -1;
        marked = false;
        this.status = status;

    }

    /**
     * Child-node constructor; marked keeps its default of false.
     */
    public ListModel(String data, int[][] status, int ID, int parentID) {
        expression = data;
        this.ID = ID;
        this.parentID = parentID;
        this.status = status;
    }

    /**
     * Root-node constructor, used for the first capture of a chain.
     */
    public ListModel(String data, int[][] status, int ID) {
        expression = data;
        this.ID = ID;
        parentID = -1;
        marked = false;
        this.status = status;
    }

    /**
     * Takes no board, so status keeps a fresh 9x9 array of zeros and ID stays 0.
     */
    public ListModel(String data, int parentID, boolean isMarked) {
        expression = data;
        this.parentID = parentID;
        this.marked = isMarked;
    }

    public ListModel(String data, int parentID) {
        expression = data;
        this.parentID = parentID;
    }

    public String getExpression() {
        return this.expression;
    }

    public int getID() { return this.ID; }

    public int getParentID() {
        return this.parentID;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public int[][] getStatus() {
        return this.status;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setStatus(int[][] status) {
        this.status = status;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
