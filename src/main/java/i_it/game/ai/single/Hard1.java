/*
 * Chooses moves for the OPP_PLAYER side on a 9x9 board, where a piece either steps to an empty
 * cell or captures by jumping an opposing piece. The board arrives as a text grid and is parsed
 * into the shared static status array. Every helper reads that array, and many of them change it
 * while they try out a move or capture. getBestMovePathForAndroid, getBestPathToBeat and
 * getDecision first store the text and reparse it, and the safety checks later reparse that same
 * stored text to get a fresh board. Moves are four-digit strings (from cell, then to cell), and
 * captures add a dash and the jumped cell, so a helper must be called only after one of those
 * entry points has stored the text it rebuilds from.
 */
package i_it.game.ai.single;

import android.util.Log;

import i_it.game.ai.Data;
import i_it.game.ai.Utilities;
import i_it.game.ai.Value;
import i_it.game.ai.pojo.Choice;
import i_it.game.ai.pojo.XY;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Hard1 {
    /**
     * Cell codes kept in status: OPP_PLAYER cells are the ones the ...Android methods act for,
     * MY_PLAYER cells are the ones the ...Human methods test, and NOT_PLAYER marks an empty cell.
     */
    private static final int MY_PLAYER   = 222;
    private static final int OPP_PLAYER  = 111;
    private static final int NOT_PLAYER  = 333;
    /**
     * Shared scratch board, indexed [x][y]; most methods read or overwrite it, so its contents
     * depend on which method ran last.
     */
    public static int[][] status         = new int[9][9];
    /**
     * Landing cell of the most recent capture applied by applyBeatPossibleByPhone or by the replay
     * in getBestPathToBeat; the follow-up capture loop reads it to find its next start cell.
     */
    private static int  beatLandingX = 0;
    private static int  beatLandingY = 0;
    /**
     * Last board text given to an entry point; isNotSafeToMove, isNotSafeToBeatForPhone and
     * getDefencedMoveLocation rebuild status from it before each trial.
     */
    private static String positionStatusData;
    /**
     * Set only by getDecision; isNotSafeToBeat and isSafeDefencedBeat reset status from it, so
     * they expect getDecision to have run first.
     */
    private static String currentStatus;

    /**
     * Loads a board without choosing a move, so the helpers can then be called directly against
     * it.
     */
    public static void Test(String data) {
        positionStatusData = data;
        status = getPositionStatus(data);
    }
    /**
     * @param x ==> Cells X Location
     * @param y ==> Cells Y Location
     *
     * @return {return next beat(Shell) expression for player}
     * */
    public static String applyBeatPossibleByPhone(int x, int y) {
        // Collects every OPP_PLAYER capture in Data.validBeatPosition that starts at (x, y), then
        // applies one of them at random to status.
        List<String> beats = new ArrayList<String>();
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            String temp = Data.validBeatPosition[i];
            // The start cell is matched as text, so x=3, y=4 compares the first two characters
            // with "34"; this works only for single-digit coordinates.
            if (temp.substring(0, 2).equals("" + x + y))
                if (isBeatableByAndroid(temp))
                    beats.add(temp);
        }
        String[] beatsArray = beats.toArray(new String[0]);
        int[]    res        = new int[8];
        String   beat       = "";
        if (beatsArray.length > 0) {
            beat = beatsArray[new Random().nextInt(beatsArray.length)];
            res  = stringToArrayInt(beat);
            movePlayer(res[0], res[1], res[2], res[3]);
            status[res[5]][res[6]] = NOT_PLAYER;
        }
        // When no capture exists, res is still all zeros, so the landing is set to (0, 0) and an
        // empty string comes back; callers check isNextBeatPossibleByAndroid first to avoid this.
        beatLandingX = res[2];
        beatLandingY = res[3];
        return beat;
    }
    /**
     * Applies a capture to status in place and returns that same array, not a copy, so a caller
     * that keeps it must replace status before the next change.
     */
    private static int[][] beatPlayer(String exp) {
        int[] beat = stringToArrayInt(exp);
        movePlayer(beat[0], beat[1], beat[2], beat[3]);
        status[beat[5]][beat[6]] = NOT_PLAYER;
        return status;
    }
    /**
     * Undoes a capture by moving the piece back from the landing cell and refilling the jumped
     * cell with the opposite side of the piece that moved, for example an OPP_PLAYER mover gets a
     * MY_PLAYER piece put back.
     */
    private static void beatReversePlayer(String exp) {
        int[] beat          = stringToArrayInt(exp);
        int   beatingPlayer = whichPlayer(beat[2], beat[3]);
        movePlayer(beat[2], beat[3], beat[0], beat[1]);
        if (beatingPlayer == OPP_PLAYER) {
            status[beat[5]][beat[6]] = MY_PLAYER;
        } else {
            status[beat[5]][beat[6]] = OPP_PLAYER;
        }
    }
    /**
     * Arrays.asList is backed by the array, so the shuffle also reorders the caller's array. The
     * first entry is accepted only when ExtendedForHuman.getMaxPath gives at most one element for
     * it and isDoubleBatedFromLocation is false; otherwise the result is empty.
     */
    private static String bestSingle(String[] all) {
        String location = "";
        List<String> temp = Arrays.asList(all);
        Collections.shuffle(temp);
        if (temp.size() > 0)
            if (ExtendedForHuman.getMaxPath(temp.get(0), positionStatusData).size() <= 1 &&
                    !ExtendedForHuman.isDoubleBatedFromLocation(temp.get(0), positionStatusData))
                location = temp.get(0);
        return location;
    }
    /**
     * Each isNotSafeToBeatForPhone call rebuilds status and applies one capture, so after the loop
     * status holds the board after the last capture tested.
     */
    private static String bestSingleBeatSelection(String[] beats) {
        String selected = "";
        Random rand = new Random();
        List<String> safeBeats = new ArrayList<>();
        for (String s : beats)
            if (!isNotSafeToBeatForPhone(s)) safeBeats.add(s);
        if (safeBeats.size() == 0) {
            // getRemainBeadStatus reads that changed board, so the MY_PLAYER count is taken after
            // the last tested capture. With more than 11 such pieces bestSingle is tried at once;
            // otherwise a toss decides between bestSingle and returning empty.
            if(getRemainBeadStatus()[0] > 11)
                return bestSingle(beats);
            if(Utilities.toss())
                return bestSingle(beats);
        }else  selected = safeBeats.get(rand.nextInt(safeBeats.size()));
        return selected;
    }
    private static void calculateWeight() {
        List<XY> androidLocations = getAndroidLocations();
        int weight = getPositionWeightAndroid(3, 1);
        for (XY androidLocation : androidLocations) {
        }
    }
    /**
     * Shuffled so that getBestPathToBeat builds its tree in a random order, and the deepest chain
     * it keeps varies when several are equally long.
     */
    private static String[] getAllBeatLocationForAndroid() {
        List<String> androidBeat = new ArrayList<String>();
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            String exp = Data.validBeatPosition[i];
            if (isBeatableByAndroid(exp)) androidBeat.add(exp);
        }
        Collections.shuffle(androidBeat);
        return androidBeat.toArray(new String[0]);
    }
    /**
     * Moves come first and captures after, which is the order measureWeight walks through.
     */
    private static List<String> getAllSteps(List<XY> cells) {
        List<String> moves = getAvailableMoveLocations(cells);
        List<String> beats = getAvailableBeatLocations(cells);
        List<String> steps = new ArrayList<>();
        steps.addAll(moves);
        steps.addAll(beats);
        return steps;
    }
    /**
     * Scans the whole grid row by row, so the list is ordered by x and then y.
     */
    private static List<XY> getAndroidLocations() {
        List<XY> androidLocations = new ArrayList<XY>();
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                if (status[i][j] == OPP_PLAYER)
                    androidLocations.add(new XY(i, j));
        return androidLocations;
    }
    /**
     * Uses isBeatable, which accepts captures by either side, so the result depends only on which
     * cells are listed in Xy.
     */
    public static List<String> getAvailableBeatLocations(List<XY> Xy) {
        List<String> beat = new ArrayList<String>();
        for (XY i : Xy) {
            List<String> beatLoc = Arrays.asList(Data.getBeat(i.getX(), i.getY()));
            for (String exp : beatLoc)
                if (isBeatable(exp)) beat.add(exp);
        }
        return beat;
    }
    /**
     * Lets the caller choose the side: OPP_PLAYER and MY_PLAYER go to their own capture test, and
     * any other code gives an empty array.
     */
    private static String[] getAvailableBeatLocations(int player) {
        List<String> beat = new ArrayList<String>();
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            String exp = Data.validBeatPosition[i];
            if (isBeatable(exp, player)) beat.add(exp);
        }
        Collections.shuffle(beat);
        return beat.toArray(new String[0]);
    }
    /**
     * Uses isMovable, which accepts any source cell coded below NOT_PLAYER, so pieces of both
     * sides count when they are listed.
     */
    public static List<String> getAvailableMoveLocations(List<XY> Xy) {
        List<String> move = new ArrayList<String>();
        for (XY i : Xy) {
            List<String> moveLoc = Arrays.asList(Data.getMove(i.getX(), i.getY()));
            for (String exp : moveLoc)
                if (isMovable(exp)) move.add(exp);
        }
        return move;
    }
    /**
     * Scans every path in Data.validMovingPath and keeps the steps from an OPP_PLAYER cell onto an
     * empty cell.
     */
    public static String[] getAvailableMoveLocations() {
        List<String> availableLocations = new ArrayList<String>();
        for (String movingPath : Data.validMovingPath) if (isMovableByAndroid(movingPath)) availableLocations.add(movingPath);
        return availableLocations.toArray(new String[0]);
    }
    public static String[] getAvailableMoveLocations(int player) {
        List<String> availableLocations = new ArrayList<String>();
        for (String movingPath : Data.validMovingPath) if (isMovable(movingPath, player)) availableLocations.add(movingPath);
        return availableLocations.toArray(new String[0]);
    }
    /**
     * Moves are split into safe ones and unsafe ones (those isNotSafeToMove flags), and
     * getDefencedMoveLocation gets the first chance to choose. A random pick is made only when it
     * returns empty.
     */
    public static String getBestMovePathForAndroid(String data) {
        positionStatusData = data;
        String bestPath, against = "";
        List<String> safeLoc = new ArrayList<String>();
        status = getPositionStatus(data);
        String[] moves = getAvailableMoveLocations();
        for (String exp : moves)
            if(!isNotSafeToMove(exp))
                safeLoc.add(exp);
        // beatLoc ends up holding the moves that failed the safety test.
        List<String> beatLoc = new ArrayList<String>();
        beatLoc.addAll(Arrays.asList(moves));
        beatLoc.removeAll(safeLoc);
        against = getDefencedMoveLocation(safeLoc, beatLoc);
        if (!against.equals("")) return against;
        else {
            // getDefencedMoveLocation clears and refills the same safeLoc list, and it returns
            // empty only when safeLoc began empty. So here the list holds the candidates from its
            // second pass, and all moves are used when that pass found none.
            if (safeLoc.size() == 0) safeLoc = Arrays.asList(moves);
            if (safeLoc.size() == 0 ) return "";
            Collections.shuffle(safeLoc);
            bestPath = safeLoc.get(new Random().nextInt(safeLoc.size()));
        }
        return bestPath;
    }
    /**
     * Builds a breadth-first tree of capture chains, where each node keeps its capture, a snapshot
     * of the board after it, its own id and its parent's id. The chain ending at the node added
     * last is returned, extended greedily, or replaced by one chosen single capture.
     */
    public static List<String> getBestPathToBeat(String data) {
        positionStatusData = data;
        status             = getPositionStatus(data);
        List<String>    longestPath  = new ArrayList<String>();
        List<ListModel> nodes        = new ArrayList<ListModel>();
        String[] beats = getAllBeatLocationForAndroid();
        int j = 0;
        for (String s : beats) {
            nodes.add(new ListModel(s, beatPlayer(s), j));
            // Reparsing gives a new array, so the snapshot just stored in the root node is not
            // changed by the next root's capture.
            status = getPositionStatus(data);
            j++;
        }
        // nodes grows inside this loop, so children added here are expanded in turn; the loop
        // stops when a level adds nothing.
        for (int i = 0; i < nodes.size(); i++) {
            ListModel   node     = nodes.get(i);
            String      extend   = node.getExpression();
            // A copy is used so that the child's beatPlayer changes a separate array, not the
            // parent's stored snapshot.
            status = Utilities.copyBoard(node.getStatus());
            int         index    = node.getID();
            for (String extended : getNextAvailableBeatLocationForAndroid(extend)) {
                nodes.add(new ListModel(extended, beatPlayer(extended), nodes.size(), index));
                // status is replaced again right after beatPlayer, which leaves the array just
                // stored in the child untouched, and each sibling starts from the parent's board.
                status = Utilities.copyBoard(node.getStatus());
            }
        }
        // With no OPP_PLAYER capture on the board, an empty list comes back.
        if(nodes.size() == 0 ) return longestPath;
        // Because children are added in breadth-first order, the last node sits at the greatest
        // depth. Its chain is rebuilt by following parent ids to the front until getParentID gives
        // -1.
        ListModel node = nodes.get(nodes.size() - 1);
        int index = node.getParentID();
        longestPath.add(nodes.get(nodes.size() - 1).getExpression());
        while (index != -1) {
            node = nodes.get(index);
            index = node.getParentID();
            longestPath.add(0, node.getExpression());
        }
        // A chain of two or more captures is replayed on a fresh board, so status and the landing
        // cell match its end before more follow-up captures are added one at a time.
        if(longestPath.size() > 1){
            status = getPositionStatus(data);
            for (String exp : longestPath) beatPlayer(exp);
            int[] loc = stringToArrayInt(longestPath.get(longestPath.size() - 1));
            beatLandingX = loc[2];
            beatLandingY = loc[3];
            // applyBeatPossibleByPhone moves beatLandingX/Y to each new landing cell, which moves
            // this loop forward.
            while (isNextBeatPossibleByAndroid(beatLandingX,beatLandingY))
                longestPath.add(applyBeatPossibleByPhone(beatLandingX, beatLandingY));
        }
        // A single capture is swapped for bestSingleBeatSelection's choice over all captures, and
        // the list becomes empty if that choice is empty.
        if(longestPath.size() == 1){
            String beat = bestSingleBeatSelection(beats);
            longestPath.clear();
            if(!beat.equals(""))
                longestPath.add(beat);
        }
        return longestPath;
    }
    /**
     * Scores one candidate by applying it, subtracting the MY_PLAYER step score from the
     * OPP_PLAYER step score, and undoing it. A four-character string is treated as a move and
     * anything else as a capture.
     */
    private static int  getBoardWeight(String exp) {
        /*Do Operation */
        if(exp.length() == 4)
            movePlayer(exp);
        else beatPlayer(exp);

        int androidWeight = measureWeight(getAllSteps(getAndroidLocations()));
        int humanWeight   = measureWeight(getAllSteps(getHumanLocations()));
        /*Reverse the Operation*/
        if(exp.length() == 4)
            moveReversePlayer(exp);
        else beatReversePlayer(exp);
        // Positive values mean the OPP_PLAYER side scores higher after the candidate than
        // MY_PLAYER does.
        return androidWeight - humanWeight;
    }
    /**
     * Ranks the OPP_PLAYER step moves by getBoardWeight and returns the best one; currentStatus is
     * set here for the capture-safety checks.
     */
    public static String getDecision(String data) {
        positionStatusData = data;
        currentStatus = data;
        status = getPositionStatus(data);
        List<XY> humans = getHumanLocations();
        List<XY> androids = getAndroidLocations();
        List<String> possibleMoves = getAvailableMoveLocations(androids);
        List<String> possibleBeats = getAvailableBeatLocations(androids);
        List<Choice> choices = new ArrayList<Choice>();
        for (String move : possibleMoves) {
            int weight = getBoardWeight(move);
            choices.add(new Choice(move, weight));
        }
        Collections.sort(choices, new Comparator<Choice>() {
            @Override
            public int compare(Choice o1, Choice o2) {
                // Highest weight first; tied weights keep their order.
                if(o1.getWeight() < o2.getWeight())
                    return 1;
                else return o1.getWeight() == o2.getWeight() ? 0 : -1;
            }
        });
        /*Log*/
        for(Choice choice: choices){
            Log.e(choice.getExpression(),""+choice.getWeight());
        }
        // With no legal move, choices is empty and get(0) throws IndexOutOfBoundsException.
        return choices.get(0).getExpression();
    }
    /**
     * Picks a move in three tiers from the original board. First it takes a safe move that lands
     * where MY_PLAYER could land a capture now. Next it takes an unsafe move of that kind whose
     * vacated cell cannot then be landed on. Last it takes a random safe move.
     */
    private static String getDefencedMoveLocation(List<String> defCanidates, List<String> beatLocations) {
        String movable = "";
        status = getPositionStatus(positionStatusData);
        List<String> canidates = new ArrayList<String>();
        // Copied before the shuffle and before the clear below, so the last-tier random pick still
        // sees the original safe moves.
        String[] defCan = defCanidates.toArray(new String[0]);
        Collections.shuffle(defCanidates);
        // isBeatableByHuman only reads status, so every check in this loop runs against the
        // unchanged original board.
        for (int i = 0; i < defCanidates.size(); i++) {
            String        loc    = defCanidates.get(i);
            for (String j : Data.validBeatPosition)
                if (loc.substring(2, 4).equals(j.substring(2, 4)))
                    if (isBeatableByHuman(j))
                        return loc;
        }
        defCanidates.clear();
        // A move is added once for each matching capture, so duplicates can appear; they only
        // raise that move's chance after the shuffle.
        for (int i = 0; i < beatLocations.size(); i++) {
            String loc = beatLocations.get(i);
            for (String j : Data.validBeatPosition)
                if (loc.substring(2, 4).equals(j.substring(2, 4)))
                    if (isBeatableByHuman(j))
                        defCanidates.add(loc);
        }
        Collections.shuffle(defCanidates);
        for (String j : defCanidates) {
            status = getPositionStatus(positionStatusData);
            // Each candidate is tried on a freshly parsed board. When one is returned, status is
            // left with that move applied.
            movePlayer(j);
            boolean safe = true;
            // The move counts as safe when no MY_PLAYER capture can land on the cell it just left.
            for (String s : Data.validBeatPosition)
                if (j.substring(0, 2).equals(s.substring(2, 4)))
                    if (isBeatableByHuman(s))
                        safe = false;
            if (safe) return j;
        }
        if (defCan.length > 0) {
            Random        rand               = new Random();
            List<String>  randomCanidateList = Arrays.asList(defCan);
            movable = randomCanidateList.get(rand.nextInt(randomCanidateList.size()));
        }
        return movable;
    }
    /**
     * Same scan as getAndroidLocations, but for MY_PLAYER cells.
     */
    private static List<XY> getHumanLocations() {
        List<XY> humanLocations = new ArrayList<XY>();
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                if (status[i][j] == MY_PLAYER)
                    humanLocations.add(new XY(i, j));
        return humanLocations;
    }
    /**
     * Keeps the OPP_PLAYER captures whose start cell is the landing cell of beatLoc, that is, the
     * next links of a chain.
     */
    private static String[] getNextAvailableBeatLocationForAndroid(String beatLoc) {
        List<String> beats = new ArrayList<String>();
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            String exp = Data.validBeatPosition[i];
            if (beatLoc.substring(2, 4).equals(exp.substring(0, 2)) && isBeatableByAndroid(exp))
                beats.add(exp);
        }
        Collections.shuffle(beats);
        return beats.toArray(new String[0]);
    }
    /**
     * Parses rows split by "-" and cells split by ","; for example "111,333-222,333" sets
     * [0][0]=111, [0][1]=333 and [1][0]=222. Cells not given stay 0, and more than nine rows or
     * cells throws ArrayIndexOutOfBoundsException.
     */
    private static int[][] getPositionStatus(String data) {
        int[][] result = new int[9][9];
        String[] row = data.split("-");
        for (int i = 0; i < row.length; i++) {
            String[] col = row[i].split(",");
            for (int j = 0; j < col.length; j++) {
                result[i][j] = Integer.parseInt(col[j]);
            }
        }
        return result;
    }
    private static int getPositionWeightAndroid(int x, int y) {
        String[] availableMoves = Data.getMove(x, y);
        String[] availableBeats = Data.getBeat(x, y);
        for (String availableMove : availableMoves) {

        }
        return 0;
    }
    /**
     * Index 0 counts MY_PLAYER cells and index 1 counts OPP_PLAYER cells on whatever status holds
     * at the moment.
     */
    public static int[] getRemainBeadStatus() {
        int[] player = new int[2];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (status[i][j] == MY_PLAYER) {
                    player[0] = player[0] + 1;
                } else if (status[i][j] == OPP_PLAYER) {
                    player[1] = player[1] + 1;
                }
            }
        }
        return player;
    }
    public static boolean isAndroidPlayer(int x, int y) {
        return status[x][y] == OPP_PLAYER;
    }
    public static boolean isAndroidPlayer(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return status[metrix[0]][metrix[1]] == OPP_PLAYER;
    }
    /**
     * True when a capture by either side fits the board: the mover and the jumped piece are
     * opposite sides and the landing cell is empty.
     */
    private static boolean isBeatable(String exp) {
        int[] metrix = stringToArrayInt(exp);
        if (isAndroidPlayer(metrix[0], metrix[1]) && isEmpty(metrix[2], metrix[3]) && isHumanPlayer(metrix[5], metrix[6]))
            return true;
        if (isHumanPlayer(metrix[0], metrix[1]) && isEmpty(metrix[2], metrix[3]) && isAndroidPlayer(metrix[5], metrix[6]))
            return true;
        return false;
    }
    private static boolean isBeatable(String exp, int player) {
        if (player == OPP_PLAYER) return isBeatableByAndroid(exp);
        else if (player == MY_PLAYER) return isBeatableByHuman(exp);
        else return false;
    }
    /**
     * Indices 0-1, 2-3 and 5-6 are the start, landing and jumped cells; index 4 is the dash.
     */
    private static boolean isBeatableByAndroid(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return isAndroidPlayer(metrix[0], metrix[1]) && isPlayerNotExist(metrix[2], metrix[3]) && isHumanPlayer(metrix[5], metrix[6]);
    }
    private static boolean isBeatableByHuman(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return isHumanPlayer(metrix[0], metrix[1]) && isPlayerNotExist(metrix[2], metrix[3]) && isAndroidPlayer(metrix[5], metrix[6]);
    }
    /**
     * For OPP_PLAYER, true when some MY_PLAYER capture can land on exp's destination cell on the
     * current board.
     */
    private static boolean isDefencedMove(String exp, int player) {
        for (String locations : Data.validBeatPosition) {
            if (exp.substring(2, 4).equals(locations.substring(2, 4)) && player == OPP_PLAYER) {
                if (isBeatableByHuman(locations)) return true;
                if (player == MY_PLAYER && isBeatableByAndroid(locations)) return true;
            }
        }
        return false;
    }
    public static boolean isEmpty(int x, int y) {
        return status[x][y] == NOT_PLAYER;
    }
    public static boolean isHumanPlayer(int x, int y) {
        return status[x][y] == MY_PLAYER;
    }
    public static boolean isHumanPlayer(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return status[metrix[0]][metrix[1]] == MY_PLAYER;
    }
    /**
     * Only the source cell's code is compared with NOT_PLAYER, so either side's piece passes as
     * long as the destination is empty.
     */
    private static boolean isMovable(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return status[metrix[0]][metrix[1]] < NOT_PLAYER && isEmpty(metrix[2], metrix[3]);
    }
    private static boolean isMovable(String exp, int player) {
        int[] metrix = stringToArrayInt(exp);
        return status[metrix[0]][metrix[1]] == player && isEmpty(metrix[2], metrix[3]);
    }
    private static boolean isMovableByAndroid(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return isAndroidPlayer(metrix[0], metrix[1]) && isPlayerNotExist(metrix[2], metrix[3]);
    }
    /**
     * Scans every capture without stopping early, and reports whether any OPP_PLAYER capture
     * starts at (x, y).
     */
    private static boolean isNextBeatPossibleByAndroid(int x, int y) {
        boolean res = false;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            String temp = Data.validBeatPosition[i];
            if (temp.substring(0, 2).equals("" + x + y))
                if (isBeatableByAndroid(temp))
                    res = true;
        }
        return res;
    }
    /**
     * Reparses currentStatus, applies beatExp and leaves it applied. It then reports whether the
     * other side can capture the piece that just landed, or can land a capture on the cell it
     * left.
     */
    private static boolean isNotSafeToBeat(String beatExp, int player) {
        boolean canBeat = false;
        status = getPositionStatus(currentStatus);
        beatPlayer(beatExp);
        for (String beat : Data.validBeatPosition) {
            if (player == OPP_PLAYER) {
                if (beatExp.substring(2, 4).equals(beat.split("-")[1]) && isBeatableByHuman(beat)) {
                    canBeat = true;
                    break;
                }
                if (beatExp.substring(0, 2).equals(beat.substring(2, 4)) && isBeatableByHuman(beat)) {
                    canBeat = true;
                    break;
                }
            } else if (player == MY_PLAYER) {
                if (beatExp.substring(2, 4).equals(beat.split("-")[1]) && isBeatableByAndroid(beat)) {
                    canBeat = true;
                    break;
                } else if (beatExp.substring(0, 2).equals(beat.substring(2, 4)) && isBeatableByAndroid(beat)) {
                    canBeat = true;
                    break;
                }
            }
        }
        return canBeat;
    }
    /**
     * Rebuilds from positionStatusData and leaves the capture applied; for example, after
     * "3452-43" it is unsafe if a MY_PLAYER capture jumps 52 or lands on 34.
     */
    private static boolean isNotSafeToBeatForPhone(String exp) {
        boolean canBeat;
        status = getPositionStatus(positionStatusData);
        beatPlayer(exp);
        canBeat = false;
        for (String arr : Data.validBeatPosition) {
            if (exp.substring(2, 4).equals(arr.split("-")[1]) && isBeatableByHuman(arr)) {
                canBeat = true;
                break;
            }
            if (exp.substring(0, 2).equals(arr.substring(2, 4)) && isBeatableByHuman(arr)) {
                canBeat = true;
                break;
            }
        }
        return canBeat;
    }
    private static boolean isNotSafeToBeatForPhone(String exp, int player) {
        boolean canBeat = false;
        status = getPositionStatus(positionStatusData);
        beatPlayer(exp);
        canBeat = false;
        for (String arr : Data.validBeatPosition) {
            if (exp.substring(2, 4).equals(arr.split("-")[1]) && isBeatableByHuman(arr)) {
                canBeat = true;
                break;
            }
            if (exp.substring(0, 2).equals(arr.substring(2, 4)) && isBeatableByHuman(arr)) {
                canBeat = true;
                break;
            }
        }
        return canBeat;
    }
    /**
     * Rebuilds the board, applies the move and leaves it applied, then checks the two threats in
     * turn.
     */
    private static boolean isNotSafeToMove(String exp) {
        boolean unSafe;
        status = getPositionStatus(positionStatusData);
        movePlayer(exp);
        unSafe = false;
        for (String arr : Data.validBeatPosition) {
            // The first test finds a MY_PLAYER capture that jumps the moved piece; the second
            // finds one that lands on the cell the piece left.
            if (exp.substring(2, 4).equals(arr.split("-")[1]) && isBeatableByHuman(arr)) {
                unSafe = true;
                break;
            }
            if (exp.substring(0, 2).equals(arr.substring(2, 4)) && isBeatableByHuman(arr)) {
                unSafe = true;
                break;
            }
        }
        return unSafe;
    }
    /**
     * Unlike the one-argument form, this works on the current status and undoes the move at the
     * end, so getBoardWeight can call it between its own apply and undo.
     */
    private static boolean isNotSafeToMove(String exp, int player) {
        boolean unSafe;
        movePlayer(exp);
        unSafe = false;
        for (String arr : Data.validBeatPosition) {
            if (player == OPP_PLAYER) {
                isBeatable(arr);
                if (exp.substring(2, 4).equals(arr.split("-")[1]) && isBeatableByHuman(arr)) {
                    unSafe = true;
                    break;
                }
                if (exp.substring(0, 2).equals(arr.substring(2, 4)) && isBeatableByHuman(arr)) {
                    unSafe = true;
                    break;
                }
            } else if (player == MY_PLAYER) {
                if (exp.substring(2, 4).equals(arr.split("-")[1]) && isBeatableByAndroid(arr)) {
                    unSafe = true;
                    break;
                } else if (exp.substring(0, 2).equals(arr.substring(2, 4)) && isBeatableByAndroid(arr)) {
                    unSafe = true;
                    break;
                }
            }
        }
        moveReversePlayer(exp);
        return unSafe;
    }
    public static boolean isPlayerNotExist(int x, int y) {
        return status[x][y] == NOT_PLAYER;
    }
    private static boolean isSafeDefencedBeat(String beatExp, int player) {
        boolean canBeat = false;
        status = getPositionStatus(currentStatus);
        beatPlayer(beatExp);
        for (String beat : Data.validBeatPosition) {
            if (player == OPP_PLAYER) {
                if (beatExp.substring(2, 4).equals(beat.split("-")[1]) && isBeatableByHuman(beat)) {
                    canBeat = true;
                    break;
                }
                if (beatExp.substring(0, 2).equals(beat.substring(2, 4)) && isBeatableByHuman(beat)) {
                    canBeat = true;
                    break;
                }
            } else if (player == MY_PLAYER) {
                if (beatExp.substring(2, 4).equals(beat.split("-")[1]) && isBeatableByAndroid(beat)) {
                    canBeat = true;
                    break;
                } else if (beatExp.substring(0, 2).equals(beat.substring(2, 4)) && isBeatableByAndroid(beat)) {
                    canBeat = true;
                    break;
                }
            }
        }
        return canBeat;
    }
    private static boolean isSafeMoveS(String exp) {
        boolean notSafe = false;
        if (isMovable(exp)) {
            Log.e("movable", exp);
            movePlayer(exp);
            int[] move = stringToArrayInt(exp);
            boolean isEmpty = isEmpty(move[0], move[1]);
            int player = whichPlayer(move[2], move[3]);
            String what = exp.substring(0, 2) + "-" + exp.substring(2, 4);
            Log.e("Search", what);
            for (int i = 0; i < Data.BEAT.length; i++) {
                String[] location = Data.BEAT[i];
                for (int j = 0; j < location.length; j++) {
                    String arr = location[j];
                    if (arr.contains(what)) {
                        Log.e("search", arr);
                        break;
                    }
                }
            }
            moveReversePlayer(exp);
        }
        return notSafe;
    }
    /**
     * For OPP_PLAYER, true when some MY_PLAYER capture on the current board jumps exp's source
     * cell.
     */
    private static boolean isSelfDefencedMove(String exp, int player) {
        for (String locations : Data.validBeatPosition) {
            if (exp.substring(0, 2).equals(locations.split("-")[1]) && player == OPP_PLAYER) {
                if (isBeatableByHuman(locations)) return true;
                if (player == MY_PLAYER && isBeatableByAndroid(locations)) return true;
            }
        }
        return false;
    }
    /**
     * The side is read from the source cell of the first entry. Each four-character move adds
     * SAFE_MOVE when isNotSafeToMove clears it and BEAT_MOVE otherwise.
     */
    private static int  measureWeight(List<String> path) {
        int weight = 0;
        if(path.size() == 0) return weight;
        int player = whichPlayer(path.get(0).substring(0, 2));
        for (String exp : path) {
            boolean finalRes = false;
            // Captures in the list are written with seven characters, so this branch and the next
            // do not match them.
            if (exp.length() == 4) {
                finalRes = isNotSafeToMove(exp,player);
                if (!finalRes)
                    weight += Value.SAFE_MOVE;
                else if (finalRes)
                    weight += Value.BEAT_MOVE;
                else if (isDefencedMove(exp,player))
                    weight += Value.DEFENCE_MOVE;
                else if (isSelfDefencedMove(exp, player))
                    weight += Value.SELF_DEFENCE_MOVE;
                else if (isSafeDefencedBeat(exp, player))
                    weight += Value.SAFE_DEFENCE_BEAT;
            } else if (exp.length() == 5) {
            }
        }
        return weight;
    }
    /**
     * The source is read before it is cleared, so a move onto its own cell keeps the piece.
     */
    public static void movePlayer(int fx, int fy, int tx, int ty) {
        int move  = status[fx][fy];
        status[fx][fy] = NOT_PLAYER;
        status[tx][ty] = move;
    }
    public static void movePlayer(String exp) {
        int[] move = stringToArrayInt(exp);
        movePlayer(move[0], move[1], move[2], move[3]);
    }
    /**
     * Undoes a step by moving the piece from the destination back to the source, which is valid
     * only while the source is still empty.
     */
    public static void moveReversePlayer(String exp) {
        int[] move = stringToArrayInt(exp);
        movePlayer(move[2], move[3], move[0], move[1]);
    }
    // Each digit keeps its character index; '-' separators are left as 0.
    public static int[] stringToArrayInt(String location) {
        // "3443" gives {3,4,4,3} and "3452-43" gives {3,4,5,2,0,4,3}; any other non-digit
        // character throws NumberFormatException.
        int digits[] = new int[location.length()];
        for (int k = 0; k < location.length(); k++) {
            if (!("" + location.charAt(k)).equals("-"))
                digits[k] = Integer.parseInt("" + location.charAt(k));
        }
        return digits;
    }
    /**
     * Returns the raw cell code, so callers compare it with OPP_PLAYER, MY_PLAYER or NOT_PLAYER.
     */
    public static int whichPlayer(int x, int y) {
        return status[x][y];
    }
    public static int whichPlayer(String exp) {
        int[] metrix = stringToArrayInt(exp);
        return status[metrix[0]][metrix[1]];
    }
}
