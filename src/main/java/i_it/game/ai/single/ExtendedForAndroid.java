/*
 * Chooses the computer side's next action on a 9x9 grid of player codes: where to place a new
 * piece, which single-step move to make, or which chain of capture jumps to play. Each public
 * getBest entry stores the board text it is given, parses it into the shared static status array,
 * and then simulates candidates on that array. Helpers undo a simulation by re-parsing the stored
 * text, so they are only meaningful after a getBest entry has set it. Candidates come from Data's
 * move and beat tables, and random choice breaks ties, so repeated calls on one board can differ.
 */
package i_it.game.ai.single;

import i_it.game.ai.Data;
import i_it.game.ai.Utilities;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ExtendedForAndroid {
    /**
     * Cell codes: OPP_PLAYER marks the pieces this class plays (isAndroidPlayer), MY_PLAYER the
     * opponent's (isHumanPlayer), NOT_PLAYER an empty cell; cells absent from the board text stay
     * 0 and match none of them.
     */
    private static final int OPP_PLAYER = 111;
    private static final int MY_PLAYER = 222;
    private static final int NOT_PLAYER = 333;
    /**
     * Board snapshot kept as text so any helper can rebuild a fresh status from it after mutating
     * the shared array.
     */
    private static String positionStatusData;
    private static int beatLandingX;
    private static int beatLandingY;

    /**
     * Indexed [row][col]; coordinates are single digits because path strings encode each one as
     * one character.
     */
    public static int[][] status = new int[9][9];

    /**
     * Picks a random legal beat starting at the given cell and applies it to status. It returns ""
     * when none exists, and then beatLandingX/Y are set to 0 from the empty pos array.
     */
    public static String applyBeatPossibleByPhone(int row, int column) {

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            if (Data.validBeatPosition[i].substring(0, 2).equals(row + "" + column) && isBeatableByAndroid(Data.validBeatPosition[i])) {
                list.add(Data.validBeatPosition[i]);
            }
        }
        String[] position = list.toArray(new String[0]);
        String optimumPosition;
        int[] pos = new int[8];
        if (position.length > 0) {
            optimumPosition = position[new Random().nextInt(position.length)];
            pos = stringToArrayInt(optimumPosition);
            movePlayer(pos[0], pos[1], pos[2], pos[3]);
            status[pos[5]][pos[6]] = NOT_PLAYER;
        } else {
            optimumPosition = "";
        }
        beatLandingX = pos[2];
        beatLandingY = pos[3];
        return optimumPosition;
    }

    /**
     * Moves the piece from (pos[0],pos[1]) to the landing cell (pos[2],pos[3]) and empties the
     * jumped cell (pos[5],pos[6]); it returns the shared array itself, so a caller that keeps the
     * result must point status at a new array before simulating again.
     */
    private static int[][] beatPlayer(String optimumPosition) {

        int[] pos = stringToArrayInt(optimumPosition);
        movePlayer(pos[0], pos[1], pos[2], pos[3]);
        status[pos[5]][pos[6]] = NOT_PLAYER;
        return status;
    }

    /**
     * Arrays.asList is a view of the caller's array, so the shuffle reorders that array too; only
     * the first shuffled candidate is checked, and "" comes back for an empty array or when either
     * ExtendedForHuman check rejects it.
     */
    private static String bestSingle(String[] position) {
        List<String> list = Arrays.asList(position);
        Collections.shuffle(list);
        String optimumPosition = "";
        if (list.size() > 0) {
            optimumPosition = list.get(0);
            if (ExtendedForHuman.getMaxPath(optimumPosition, positionStatusData).size() <= 1 && !ExtendedForHuman.isDoubleBatedFromLocation(optimumPosition, positionStatusData)) {
                return optimumPosition;
            }
        }

        return "";
    }

    /**
     * Picks at random among the beats that leave nothing exposed; when every beat is exposed it
     * falls back to bestSingle, always if more than 11 MY_PLAYER pieces remain and otherwise only
     * on a winning toss, or returns "".
     */
    private static String bestSingleBeatSelection(String[] position) {
        Random rd = new Random();
        List<String> list = new ArrayList<String>();
        for (String s : position) {
            if (!isNotSafeToBeatForPhone(s)) {
                list.add(s);
            }
        }
        String optimumPosition = "";
        if (list.size() == 0) {
            if (getRemainBeadStatus()[0] > 11) {
                return bestSingle(position);
            } else {
                if (!Utilities.toss()) {
                    optimumPosition = "";
                } else {
                    return bestSingle(position);
                }
            }
        } else {
            optimumPosition = list.get(rd.nextInt(list.size()));
        }

        return optimumPosition;
    }

    /**
     * Replays the beat on a freshly parsed board and reports true when some opponent beat then
     * jumps the landing cell (the beat's jumped part equals our landing) or lands in the start
     * cell we just vacated.
     */
    private static boolean isNotSafeToBeatForPhone(String position) {

        status = getPositionStatus(positionStatusData);
        beatPlayer(position);
        boolean doublebeatFlag = false;

        for (String validBeatPosition : Data.validBeatPosition) {
            String s = validBeatPosition.split("-")[1];

            if ((position.substring(2, 4).equals(s) && isBeatableByHuman(validBeatPosition))) {
                doublebeatFlag = true;
                break;
            }
            if ((position.substring(0, 2).equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition))) {
                doublebeatFlag = true;
                break;
            }
        }

        return doublebeatFlag;
    }

    /**
     * Every beat currently open to this side, shuffled so the later search explores roots in
     * random order.
     */
    private static String[] getAllBeatLocationForAndroid() {
        List<String> list = new ArrayList<String>();
        for (String validBeatPosition : Data.validBeatPosition) {
            if (isBeatableByAndroid(validBeatPosition)) {
                list.add(validBeatPosition);
            }
        }
        Collections.shuffle(list);
        return list.toArray(new String[0]);
    }

    public static String[] getAvailableMoveLocations() {
        List<String> list = new ArrayList<String>();
        for (String s : Data.validMovingPath) {
            if (isMovableByAndroid(s)) {
                list.add(s);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Only rows and columns 2 to 6 are candidates, minus the centre (4,4), so at most 24 cells are
     * returned, each as a two-digit string such as "23".
     */
    private static List<String> getAvailablePlotLocations() {

        List<String> result = new ArrayList<String>();

        for (int i = 2; i < 7; i++) {

            for (int j = 2; j < 7; j++) {
                if (isPlayerNotExist(i, j) && !isCenter(i, j)) {
                    result.add(i + "" + j);
                }
            }

        }
        return result;
    }

    /**
     * Splits movable paths into safe and exposed, prefers a defending move, then a random safe
     * move, then any move, and returns "" only when no piece can move.
     */
    public static String getBestMovePathForAndroid(String positionStatusData) {

        ExtendedForAndroid.positionStatusData = positionStatusData;
        List<String> safeMovelist = new ArrayList<String>();
        status = getPositionStatus(positionStatusData);
        String[] moveList = getAvailableMoveLocations();
        for (String s : moveList) {
            if (!isNotSafeToMove(s)) {
                safeMovelist.add(s);
            }
        }
        List<String> unSafeMoveList = new ArrayList<String>();
        unSafeMoveList.addAll(Arrays.asList(moveList));
        unSafeMoveList.removeAll(safeMovelist);
        // getDefencedMoveLocation returns a non-empty path whenever the safe list was non-empty,
        // so the random selection below runs only when there were no safe moves.
        String defenceMove = getDefencedMoveLocation(safeMovelist, unSafeMoveList);
        if (!defenceMove.equals("")) {
            return defenceMove;
        }

        if (safeMovelist.size() == 0) {
            safeMovelist = Arrays.asList(moveList);
        }
        if (safeMovelist.size() == 0) {
            return "";
        }
        Collections.shuffle(safeMovelist);
        int x = new Random().nextInt(safeMovelist.size());

        return safeMovelist.get(x);

    }

    /**
     * Same exposure test as for beats, but for a plain move: true when the moved piece can be
     * jumped at its destination or an opponent beat lands in the vacated start cell.
     */
    private static boolean isNotSafeToMove(String position) {
        status = getPositionStatus(positionStatusData);
        movePlayer(position);
        boolean doubleBeatenFlag = false;

        for (String validBeatPosition : Data.validBeatPosition) {
            String s = validBeatPosition.split("-")[1];

            if ((position.substring(2, 4).equals(s) && isBeatableByHuman(validBeatPosition))) {
                doubleBeatenFlag = true;
                break;
            }
            if ((position.substring(0, 2).equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition))) {
                doubleBeatenFlag = true;
                break;
            }
        }

        return doubleBeatenFlag;
    }

    /**
     * Grows a breadth-first tree of capture chains, follows the deepest one back to its root, and
     * returns the chain as an ordered list of beat strings, empty when no beat exists.
     */
    public static List<String> getBestPathToBeat(String positionStatusData) {

        ExtendedForAndroid.positionStatusData = positionStatusData;
        status = getPositionStatus(positionStatusData);
        List<String> beatingSteps = new ArrayList<String>();
        List<ListModel> list = new ArrayList<ListModel>();
        String[] nextPosition = getAllBeatLocationForAndroid();
        int ID = 0;
        for (String s : nextPosition) {
            // beatPlayer returns the shared array, so status is re-parsed after each root to give
            // the next root its own board.
            list.add(new ListModel(s, beatPlayer(s), ID));
            status = getPositionStatus(positionStatusData);
            ID++;
        }

        // The list grows while it is iterated, so every new child is expanded in turn; each node's
        // ID equals its index, which lets list.get(parentID) find the parent.
        for (int i = 0; i < list.size(); i++) {
            ListModel temp = list.get(i);
            String lastMove = temp.getExpression();
            status = Utilities.copyBoard(temp.getStatus());
            int parentID = temp.getID();
            for (String s : getNextAvailableBeatLocationForAndroid(lastMove)) {
                list.add(new ListModel(s, beatPlayer(s), list.size(), parentID));
                // Restores a copy of the parent's board before simulating the next sibling, because
                // beatPlayer mutates the array it is given and the child keeps it.
                status = Utilities.copyBoard(temp.getStatus());

            }
        }

        if (list.size() == 0) {
            return beatingSteps;
        }
        // Nodes are appended level by level, so the last one ends a chain of greatest depth; the
        // walk stops at parent ID -1.
        ListModel lastElement = list.get(list.size() - 1);
        int parentID = lastElement.getParentID();
        beatingSteps.add(lastElement.getExpression());
        while (parentID != -1) {
            ListModel temp = list.get(parentID);
            beatingSteps.add(0, temp.getExpression());
            parentID = temp.getParentID();
        }
        if (beatingSteps.size() > 1) {
            // Replays the chosen chain on a fresh board so the landing cell and the pieces reflect
            // every jump in it.
            status = getPositionStatus(positionStatusData);
            for (String s : beatingSteps) {
                beatPlayer(s);
            }
            int pos[] = stringToArrayInt(beatingSteps.get(beatingSteps.size() - 1));
            beatLandingX = pos[2];
            beatLandingY = pos[3];

            // Stops once no beat starts at the stored cell, since each applied beat updates
            // beatLandingX/Y.
            while (isNextBeatPossibleByAndroid(beatLandingX, beatLandingY)) {
                beatingSteps.add(applyBeatPossibleByPhone(beatLandingX, beatLandingY));
            }
        }
        // A chain of one beat is replaced by the safety-filtered choice, which may be "", leaving
        // the list empty.
        if (beatingSteps.size() == 1) {
            String selectedPath = bestSingleBeatSelection(nextPosition);
            beatingSteps.clear();
            if (!selectedPath.equals("")) beatingSteps.add(selectedPath);
        }
        return beatingSteps;
    }

    /**
     * Tries safe cells first, then a defending placement, then any free cell; returns "" only when
     * no cell in the central area is free.
     */
    public static String getBestPlotLocation(String positionStatusData) {

        ExtendedForAndroid.positionStatusData = positionStatusData;
        status = getPositionStatus(ExtendedForAndroid.positionStatusData);
        List<String> plotLocationList = new ArrayList<String>();
        List<String> availablePlotLocations = getAvailablePlotLocations();
        for (String s : availablePlotLocations) {
            if (isSafeToPlot(s)) {
                plotLocationList.add(s);
            }
        }
        List<String> unsafePlotLocationList = new ArrayList<String>();
        // Unsafe cells are all free cells minus the safe ones.
        unsafePlotLocationList.addAll(availablePlotLocations);
        unsafePlotLocationList.removeAll(plotLocationList);
        // getDefencedPlotLocation returns "" only when both lists are empty, so the fallbacks
        // below are reached only when there is no free cell.
        String defencedPlotLocation = getDefencedPlotLocation(plotLocationList, unsafePlotLocationList);
        if (!defencedPlotLocation.equals("")) {
            return defencedPlotLocation;
        }
        if (plotLocationList.size() == 0) {
            plotLocationList = availablePlotLocations;
        }
        if (plotLocationList.size() == 0) {
            return "";
        }

        int x = new Random().nextInt(plotLocationList.size());

        return plotLocationList.get(x);
    }

    /**
     * Places a piece on a fresh board and rejects the cell if any opponent beat could then jump
     * it.
     */
    private static boolean isSafeToPlot(String position) {

        status = getPositionStatus(positionStatusData);
        plotAndroidPlayer(position);

        for (String validBeatPosition : Data.validBeatPosition) {
            String s = validBeatPosition.split("-")[1];
            if (position.equals(s) && isBeatableByHuman(validBeatPosition)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a safe cell that is the landing cell of an opponent beat currently possible, which
     * blocks that capture; otherwise a random safe cell, then a random exposed cell, then "".
     */
    private static String getDefencedPlotLocation(List<String> list, List<String> unsList) {
        status = getPositionStatus(positionStatusData);
        List<String> defencedList = new ArrayList<String>();
        // Copied before the shuffle and clear below, because both act on the caller's list in
        // place.
        String[] positionList = list.toArray(new String[0]);
        Collections.shuffle(list);

        for (String s : list) {
            for (String validBeatPosition : Data.validBeatPosition) {
                if (s.equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition)) {
                    return s;
                }
            }
        }
        list.clear();

        for (String s : unsList) {
            for (String validBeatPosition : Data.validBeatPosition) {
                if (s.equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition)) {
                    list.add(s);
                }
            }
        }
        String selectedPlotMove;
        if (positionList.length > 0) {
            selectedPlotMove = Arrays.asList(positionList).get(new Random().nextInt(Arrays.asList(positionList).size()));
        } else if (unsList.size() > 0) {
            selectedPlotMove = unsList.get(new Random().nextInt(unsList.size()));
        } else {
            return "";
        }
        return selectedPlotMove;
    }

    /**
     * Prefers a safe move ending on a landing cell of a currently possible opponent beat; failing
     * that, a blocking move that was marked exposed but opens no beat into its vacated start cell;
     * otherwise a random safe move, or "" when there is none. The caller's safe list is shuffled,
     * cleared and refilled here.
     */
    private static String getDefencedMoveLocation(List<String> safeMoveList, List<String> unsafeMoveList) {
        status = getPositionStatus(positionStatusData);
        List<String> defencedList = new ArrayList<String>();
        String[] positionList = safeMoveList.toArray(new String[0]);
        Collections.shuffle(safeMoveList);

        for (int i = 0; i < safeMoveList.size(); i++) {

            String s = safeMoveList.get(i);
            for (String validBeatPosition : Data.validBeatPosition) {
                if (s.substring(2, 4).equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition)) {
                    return s;
                }
            }
        }
        safeMoveList.clear();

        for (int i = 0; i < unsafeMoveList.size(); i++) {

            String s = unsafeMoveList.get(i);
            for (String validBeatPosition : Data.validBeatPosition) {
                if (s.substring(2, 4).equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition)) {
                    safeMoveList.add(s);
                }
            }
        }
        String selectedMove;
        Collections.shuffle(safeMoveList);

        for (String safeMove : safeMoveList) {

            // Each candidate is tested on its own fresh board so the previous candidate's
            // simulated move does not carry over.
            status = getPositionStatus(positionStatusData);
            movePlayer(safeMove);
            boolean safe = true;

            for (String validBeatPosition : Data.validBeatPosition) {

                if (safeMove.substring(0, 2).equals(validBeatPosition.substring(2, 4)) && isBeatableByHuman(validBeatPosition)) {
                    safe = false;
                }

            }
            if (safe) {
                return safeMove;
            }

        }
        if (positionList.length > 0) {
            int x = new Random().nextInt(Arrays.asList(positionList).size());
            selectedMove = Arrays.asList(positionList).get(x);
        } else {
            selectedMove = "";
        }

        return selectedMove;
    }

    /**
     * Counts on the current status, not the stored snapshot: index 0 holds MY_PLAYER pieces and
     * index 1 OPP_PLAYER pieces.
     */
    public static int[] getRemainBeadStatus() {
        int[] result = new int[2];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (status[i][j] == MY_PLAYER) {
                    result[0]++;
                } else if (status[i][j] == OPP_PLAYER) {
                    result[1]++;
                }
            }
        }
        return result;
    }

    private static String[] getNextAvailableBeatLocationForAndroid(String lastPosition) {
        List<String> list = new ArrayList<String>();
        for (String validBeatPosition : Data.validBeatPosition) {
            if (lastPosition.substring(2, 4).equals(validBeatPosition.substring(0, 2)) && isBeatableByAndroid(validBeatPosition)) {
                list.add(validBeatPosition);
            }
        }
        Collections.shuffle(list);
        return list.toArray(new String[0]);
    }

    /**
     * Rows are separated by "-" and cells by ","; for example "333,111-222" fills row 0 with
     * 333,111 and row 1 with 222, and every other cell stays 0.
     */
    private static int[][] getPositionStatus(String positionStatusData) {
        int result[][] = new int[9][9];
        String[] row = positionStatusData.split("-");
        for (int i = 0; i < row.length; i++) {
            String[] col = row[i].split(",");
            for (int j = 0; j < col.length; j++) {
                result[i][j] = Integer.parseInt(col[j]);
            }
        }
        return result;
    }

    public static boolean isAndroidPlayer(int row, int col) {

        return status[row][col] == OPP_PLAYER;

    }

    public static boolean isHumanPlayer(int row, int col) {
        return status[row][col] == MY_PLAYER;
    }

    public static boolean isPlayerNotExist(int row, int col) {
        return status[row][col] == NOT_PLAYER;
    }

    /**
     * A beat is open to this side when its start cell holds our piece, its landing cell is empty
     * and its jumped cell holds an opponent piece; isBeatableByHuman is the mirror test.
     */
    private static boolean isBeatableByAndroid(String part) {
        int pos[] = stringToArrayInt(part);
        return isAndroidPlayer(pos[0], pos[1]) && isPlayerNotExist(pos[2], pos[3]) && isHumanPlayer(pos[5], pos[6]);
    }

    private static boolean isBeatableByHuman(String part) {
        int pos[] = stringToArrayInt(part);
        return isHumanPlayer(pos[0], pos[1]) && isPlayerNotExist(pos[2], pos[3]) && isAndroidPlayer(pos[5], pos[6]);
    }

    private static boolean isMovableByAndroid(String part) {
        int[] pos = stringToArrayInt(part);
        return isAndroidPlayer(pos[0], pos[1]) && isPlayerNotExist(pos[2], pos[3]);
    }

    /**
     * Builds the start key by concatenation, for example (3,5) gives "35", and scans the whole
     * table.
     */
    private static boolean isNextBeatPossibleByAndroid(int row, int col) {
        boolean result = false;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            if (Data.validBeatPosition[i].substring(0, 2).equals(row + "" + col) && isBeatableByAndroid(Data.validBeatPosition[i])) {
                result = true;
            }
        }
        return result;
    }

    private static boolean isCenter(int row, int col) {
        return row == 4 && col == 4;
    }

    public static void movePlayer(int fromRow, int fromCol, int toRow, int toCol) {
        int temp = status[fromRow][fromCol];
        status[fromRow][fromCol] = NOT_PLAYER;
        status[toRow][toCol] = temp;
    }

    public static void movePlayer(String part) {
        int loc[] = stringToArrayInt(part);
        movePlayer(loc[0], loc[1], loc[2], loc[3]);
    }

    public static void plotAndroidPlayer(int row, int col) {
        status[row][col] = OPP_PLAYER;
    }

    public static void plotAndroidPlayer(String loc) {
        int[] pos = stringToArrayInt(loc);
        status[pos[0]][pos[1]] = OPP_PLAYER;
    }

    /**
     * Returns one int per character with "-" left as 0, so "2224-23" gives [2,2,2,4,0,2,3]; any
     * other non-digit makes Integer.parseInt throw NumberFormatException.
     */
    public static int[] stringToArrayInt(String part) {
        int[] pos = new int[part.length()];
        for (int i = 0; i < part.length(); i++) {
            if (!(part.charAt(i) + "").equals("-"))
                pos[i] = Integer.parseInt(part.charAt(i) + "");
        }
        return pos;
    }
}
