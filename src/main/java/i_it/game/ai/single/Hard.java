/*
 * Chooses the next step for the Android side (cells holding 111) on a 9x9 board kept in the static
 * status array, where 222 marks the human side and 333 an empty cell. getDecision parses the board
 * text and first asks getMoreBeat for a capture chain. If that chain has two or more beats it is
 * returned whole; otherwise every move and beat of the Android side is scored by the measure
 * methods, and the highest-scoring step is returned. Steps are strings: a 4-character move "xyXY",
 * or a 7-character beat "xyXY-ab" that captures the piece on ab. All state is static and shared,
 * and the safety checks play a step on status and then undo it or re-parse the saved text, so
 * calls must not overlap.
 */
package i_it.game.ai.single;

import android.util.Log;

import i_it.game.ai.Data;
import i_it.game.ai.Utilities;
import i_it.game.ai.Value;
import i_it.game.ai.pojo.Choice;
import i_it.game.ai.pojo.XY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Hard {
    /**
     * Cell value for the human side's pieces, tested by isHumanPlayer.
     */
    private static final int MY_PLAYER = 222;

    private static final int OPP_PLAYER = 111;
    /**
     * Cell value for an empty cell; isEmpty and isPlayerNotExist both test for it.
     */
    private static final int NOT_PLAYER = 333;
    /**
     * Shared board indexed [x][y]. Every check and simulation reads and writes this one array, and
     * it is replaced wholesale whenever getPositionStatus re-parses text.
     */
    public static int[][] status = new int[9][9];
    /**
     * Board text that isNotSafeToBeatForPhone and isNotSafeToMove(String) reset status from;
     * getDecision sets it to the same text as currentStatus.
     */
    private static String positionStatusData;
    private static String currentStatus;
    /**
     * Cell where the most recently applied beat landed; getMoreBeat keeps extending a chain from
     * here.
     */
    private static int beatLandingX;
    private static int beatLandingY;
    /**
     * Copy of the last chain built by getMoreBeat, cleared and refilled on every call.
     */
    private static List<String> MORE = new ArrayList<>();

    /**
     * Only loads the board into status and the saved text, without choosing a step.
     */
    public static void Test(String bead_status) {
        positionStatusData = bead_status;
        status = getPositionStatus(bead_status);

    }

    /**
     * Picks at random one Android beat that starts at (x,y), applies it to status and returns it.
     * x and y are single digits, so "" + x + y gives the two-character origin; for example, 4 and
     * 2 give "42". When no such beat exists, the result is the empty string and the landing cell
     * becomes 0,0 from the zero-filled mov array. getMoreBeat only calls this after
     * isNextBeatPossibleByAndroid has returned true.
     */
    public static String applyBeatPossibleByPhone(int x, int y) {
        List<String> moves = new ArrayList<>();
        int mov[] = new int[8];
        String move = "";
        for (String data : Data.validBeatPosition) {
            if ((data.substring(0, 2)).equals("" + x + y)) {
                if (isBeatableByAndroid(data)) {
                    moves.add(data);
                }
            }
        }
        String[] s = moves.toArray(new String[0]);
        if (s.length > 0) {
            move = s[new Random().nextInt(s.length)];
            mov = stringToArrayInt(move);
            Hard.movePlayer(mov[0], mov[1], mov[2], mov[3]);
            status[mov[5]][mov[6]] = NOT_PLAYER;
        }
        beatLandingX = mov[2];
        beatLandingY = mov[3];
        return move;
    }

    /**
     * Plays a beat on status: moves the piece from xy to XY and empties the captured cell ab. It
     * returns status itself, so a caller that keeps the result must replace status before the next
     * simulation.
     */
    private static int[][] beatPlayer(String position) {
        int positions[] = stringToArrayInt(position);
        Hard.movePlayer(positions[0], positions[1], positions[2], positions[3]);
        status[positions[5]][positions[6]] = NOT_PLAYER;
        return status;
    }

    /**
     * Undoes beatPlayer: moves the piece back and puts a piece of the other side on the captured
     * cell, chosen from the owner of the landing cell. For example, a 111 piece on XY restores 222
     * on ab. This must run while the piece still sits on XY.
     */
    private static void beatReversePlayer(String position) {
        int pos[] = stringToArrayInt(position);
        int currentPlayer = whichPlayer(pos[2], pos[3]);
        Hard.movePlayer(pos[2], pos[3], pos[0], pos[1]);
        if (currentPlayer == OPP_PLAYER) {
            status[pos[5]][pos[6]] = MY_PLAYER;
        } else {
            status[pos[5]][pos[6]] = OPP_PLAYER;
        }
    }

    /**
     * Collects every move and beat available to the given cells and shuffles them. Because the
     * later sort is stable, the shuffle decides which of several equally weighted steps comes
     * first.
     */
    private static List<String> getAllSteps(List<XY> cells) {
        List<String> moves = getAvailableMoveLocations(cells);
        List<String> beats = getAvailableBeatLocations(cells);

        List<String> steps = new ArrayList<>();
        steps.addAll(moves);
        steps.addAll(beats);
        Collections.shuffle(steps);
        return steps;
    }

    /**
     * Scans all 81 cells in row order and lists those holding Android pieces.
     */
    private static List<XY> getAndroidLocations() {


        List<XY> data = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (status[i][j] == OPP_PLAYER) {
                    data.add(new XY(i, j));
                }
            }
        }
        return data;
    }

    /**
     * Keeps the beats from Data.getBeat that isBeatable accepts. isBeatable allows either side, so
     * which side's beats come back depends on the cells passed in.
     */
    public static List<String> getAvailableBeatLocations(List<XY> array) {
        List<String> beats = new ArrayList<>();
        for (XY s : array) {
            for (String move : Data.getBeat(s.getX(), s.getY()))
                if (isBeatable(move))
                    beats.add(move);
        }
        return beats;
    }

    /**
     * Scans the whole validBeatPosition table for beats playable by turn (111 or 222) and returns
     * them in random order.
     */
    private static String[] getAvailableBeatLocations(int turn) {
        List<String> beatables = new ArrayList<>();
        for (String move : Data.validBeatPosition) {
            if (isBeatable(move, turn))
                beatables.add(move);

        }
        Collections.shuffle(beatables);
        return beatables.toArray(new String[0]);
    }

    /**
     * isMovable only needs a piece on the origin and an empty target, so the side is set by the
     * cells passed in.
     */
    public static List<String> getAvailableMoveLocations(List<XY> array) {
        List<String> moves = new ArrayList<>();
        for (XY s : array) {
            for (String move : Data.getMove(s.getX(), s.getY()))
                if (isMovable(move))
                    moves.add(move);
        }
        return moves;
    }

    /**
     * Scans the whole validMovingPath table and keeps moves whose origin holds exactly the turn
     * value; the order follows the table.
     */
    public static String[] getAvailableMoveLocations(int turn) {
        List<String> moves = new ArrayList<>();
        for (String move : Data.validMovingPath) {
            if (isMovable(move, turn))
                moves.add(move);
        }
        return moves.toArray(new String[0]);
    }

    public static List<String> getDecision(String bead_status) {
        List<String> steps = new ArrayList<>();
        // Both saved texts are set, so safety checks that re-parse the board start from this
        // position.
        positionStatusData = bead_status;
        currentStatus = bead_status;
        status = getPositionStatus(currentStatus);

        // A chain of two or more beats is returned whole. A single beat, or none, falls through to
        // scoring.
        List<String> chain = getMoreBeat(currentStatus);
        if (chain.size() > 1 ) {
            return chain;
        }

        List<Choice> choices = measureStepsWeight(getAllSteps(getAndroidLocations()));     //计算分数
        sortByWeight(choices);
        for (Choice c : choices) {
            Log.e(c.getExpression(), "" + c.getWeight());
        }
        // Choices are sorted highest weight first, so index 0 is the best step. If the Android
        // side has no step at all, get(0) throws IndexOutOfBoundsException.
        steps.add(choices.get(0).getExpression());

        return steps;
    }

    /**
     * Same scan as getAndroidLocations, but for the human side's 222 cells.
     */
    private static List<XY> getHumanLocations() {


        List<XY> data = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (status[i][j] == MY_PLAYER) {
                    data.add(new XY(i, j));
                }
            }
        }
        return data;
    }

    /**
     * Builds a tree of Android capture chains and returns one of the longest as a list of beat
     * strings. Nodes live in a flat list; each stores its beat, the board after that beat, its own
     * index as ID and its parent's index. status is restored from text, or from the parent's
     * board, after each trial, and from text again before returning, so on exit status matches
     * text.
     */
    public static List<String> getMoreBeat(String text) {
        status = getPositionStatus(text);
        List<String> chain = new ArrayList<>();
        List<ListModel> list = new ArrayList<>();
        List<String> movesList = getAvailableBeatLocations(getAndroidLocations());
        String[] moves = movesList.toArray(new String[0]);
        int id = 0;
        // Roots are the beats available now, each stored with the board after playing it. status
        // is re-parsed after each root so the next one starts from the original position.
        for (String move : moves) {
            list.add(new ListModel(move, beatPlayer(move), id));
            status = getPositionStatus(text);
            id++;
        }
        // The loop reads list.size() on every pass, so children appended below are expanded in
        // turn, breadth first. Each capture empties a human cell, and a beat needs a human piece
        // to capture, so chains end and the loop stops.
        for (int i = 0; i < list.size(); i++) {
            ListModel temp = list.get(i);
            String move = temp.getExpression();
            status = Utilities.copyBoard(temp.getStatus());
            int position = temp.getID();
            // Follow-up beats must start where this beat landed, at characters 2 and 3.
            String[] nextPositionList = (getNextAvailableBeatLocationForAndroid(move));
            for (String s : nextPositionList) {
                list.add(new ListModel(s, beatPlayer(s), list.size(), position));
                status = Utilities.copyBoard(temp.getStatus());
            }
        }
        // No beat is available at all, so the chain is empty.
        if (list.size() == 0) {
            return chain;
        }
        // The last node added comes from the deepest expansion level. Walking parent IDs back from
        // it to a root (parent -1), and inserting each at index 0, builds a longest chain front
        // first.
        ListModel stepModel = list.get(list.size() - 1);
        int index = stepModel.getParentID();
        chain.add(stepModel.getExpression());
        while (index != -1) {
            ListModel node = list.get(index);
            chain.add(0, node.getExpression());
            index = node.getParentID();
        }
        // A real chain is replayed on a fresh board, then extended greedily with random further
        // beats from each landing cell until none remain.
        if (chain.size() > 1) {
            status = getPositionStatus(text);
            for (String s : chain) {
                beatPlayer(s);
            }
            int[] lastBeat = stringToArrayInt(chain.get(chain.size() - 1));
            beatLandingX = lastBeat[2];
            beatLandingY = lastBeat[3];
            while (isNextBeatPossibleByAndroid(beatLandingX, beatLandingY)) {
                chain.add(applyBeatPossibleByPhone(beatLandingX, beatLandingY));
            }

        }
        status = getPositionStatus(text);
        MORE.clear();
        MORE.addAll(chain);
        return chain;
    }

    /**
     * Lists Android beats that start on the landing cell of move, shuffled so the chain chosen
     * among equals can differ from call to call.
     */
    private static String[] getNextAvailableBeatLocationForAndroid(String move) {
        List<String> nextMoves = new ArrayList<>();
        for (String s1 : Data.validBeatPosition) {
            if (move.substring(2, 4).equals(s1.substring(0, 2))) {
                if (isBeatableByAndroid(s1)) {
                    nextMoves.add(s1);
                }
            }
        }
        Collections.shuffle(nextMoves);
        return nextMoves.toArray(new String[0]);
    }

    /**
     * Parses board text: rows are split on '-' and the cells within a row on ','. For example,
     * "333,111-222,333" sets [0][0]=333, [0][1]=111, [1][0]=222 and [1][1]=333. Cells the text
     * leaves out stay 0. More than 9 rows or cells throws ArrayIndexOutOfBoundsException, and a
     * non-number throws NumberFormatException.
     */
    private static int[][] getPositionStatus(String bead_status) {
        int horizonSize = 9;
        int verticalSize = 9;
        int[][] position = new int[horizonSize][verticalSize];
        String[] statusHorizon = bead_status.split("-");
        for (int i = 0; i < statusHorizon.length; i++) {
            String[] statusVertical = statusHorizon[i].split(",");
            for (int j = 0; j < statusVertical.length; j++) {
                position[i][j] = Integer.parseInt(statusVertical[j]);
            }
        }
        return position;
    }

    /**
     * Counts the pieces left on status: index 0 for the human side (222) and index 1 for the
     * Android side (111).
     */
    public static int[] getRemainBeadStatus() {
        int remain[] = new int[2];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (Hard.status[i][j] == MY_PLAYER) {
                    remain[0]++;
                } else if (Hard.status[i][j] == OPP_PLAYER) {
                    remain[1]++;
                }
            }
        }
        return remain;
    }

    /**
     * Scores a step by its length: 4 characters is a move and 7 is a beat; any other length gets
     * -10.
     */
    private static int getWeight(String step) {
        if (step.length() == 4) {
            return measureMove(step);
        } else if (step.length() == 7) {
            return measureBeat(step);
        }
        return -10;
    }

    public static boolean isAndroidPlayer(int x, int y) {
        return (status[x][y] == OPP_PLAYER);
    }

    public static boolean isAndroidPlayer(String move) {
        int[] moves = stringToArrayInt(move);
        return (status[moves[0]][moves[1]] == OPP_PLAYER);
    }

    /**
     * True when either side can play this beat now: the mover's piece is on xy, XY is empty and an
     * opposing piece sits on ab.
     */
    private static boolean isBeatable(String positions) {
        int pos[] = stringToArrayInt(positions);
        if ((isAndroidPlayer(pos[0], pos[1])
                && isEmpty(pos[2], pos[3])
                && isHumanPlayer(pos[5], pos[6]))) {
            return true;
        }
        return (isHumanPlayer(pos[0], pos[1])
                && isEmpty(pos[2], pos[3])
                && isAndroidPlayer(pos[5], pos[6]));
    }

    /**
     * Dispatches on the side value; any other value gives false.
     */
    private static boolean isBeatable(String step, int numOfPlayer) {
        if (numOfPlayer == OPP_PLAYER) {
            return isBeatableByAndroid(step);
        } else if (numOfPlayer == MY_PLAYER) {
            return isBeatableByHuman(step);
        }
        return false;
    }

    /**
     * The '-' at index 4 is skipped by stringToArrayInt, so indexes 5 and 6 hold the captured
     * cell.
     */
    private static boolean isBeatableByAndroid(String step) {
        int[] position = stringToArrayInt(step);
        return (isAndroidPlayer(position[0], position[1])
                && isEmpty(position[2], position[3])
                && isHumanPlayer(position[5], position[6]));
    }

    private static boolean isBeatableByHuman(String step) {
        int[] position = stringToArrayInt(step);
        return (isHumanPlayer(position[0], position[1])
                && isEmpty(position[2], position[3])
                && isAndroidPlayer(position[5], position[6]));
    }

    /**
     * With player 111, reports whether the human side has a beat landing on the same cell this
     * step lands on; the scan stops at the first one found.
     */
    private static boolean isDefencedMove(String step, int player) {


        for (String s1 : Data.validBeatPosition) {
            if (step.substring(2, 4).equals(s1.substring(2, 4))
                    && player == OPP_PLAYER) {
                if (isBeatableByHuman(s1)) {
                    return true;
                }
                if ((player == MY_PLAYER)
                        && (isBeatableByAndroid(s1))) {
                    return true;
                }
            }

        }


        return false;
    }

    public static boolean isEmpty(int x, int y) {
        return (status[x][y] == NOT_PLAYER);
    }

    public static boolean isHumanPlayer(int x, int y) {
        return (status[x][y] == MY_PLAYER);
    }

    public static boolean isHumanPlayer(String move) {
        int[] moves = stringToArrayInt(move);
        return (status[moves[0]][moves[1]] == MY_PLAYER);
    }

    /**
     * Any cell value below 333 counts as a piece, so moves of either side pass.
     */
    private static boolean isMovable(String position) {
        int pos[] = stringToArrayInt(position);
        return (status[pos[0]][pos[1]] < NOT_PLAYER
                && isEmpty(pos[2], pos[3]));
    }

    private static boolean isMovable(String position, int player) {
        int pos[] = stringToArrayInt(position);
        return (status[pos[0]][pos[1]] == player
                && isEmpty(pos[2], pos[3]));
    }

    /**
     * True if the Android side has at least one beat starting at (x,y); it scans the whole table
     * rather than stopping early.
     */
    private static boolean isNextBeatPossibleByAndroid(int x, int y) {
        boolean isContinue = false;
        for (String data : Data.validBeatPosition) {
            if ((data.substring(0, 2)).equals("" + x + y)) {
                if (isBeatableByAndroid(data)) {
                    isContinue = true;
                }
            }
        }
        return isContinue;
    }

    /**
     * Re-parses currentStatus and plays the beat. It then reports whether the opposing side could
     * capture the piece on its landing cell or land a beat on the cell it left. status is left
     * with the beat applied, so later code must re-parse it.
     */
    private static boolean isNotSafeToBeat(String beatPosition, int beatingPlayer) {

        status = getPositionStatus(currentStatus);
        Hard.beatPlayer(beatPosition);

        boolean isUnsafe = false;
        for (String s1 : Data.validBeatPosition) { //check if the beaded piece can be taken by others

            if (beatingPlayer == OPP_PLAYER
                    && (beatPosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByHuman(s1))) {
                isUnsafe = true;
                break;
            }
            if (beatingPlayer == OPP_PLAYER
                    && (beatPosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByHuman(s1))) {
                isUnsafe = true;
                break;
            }
            if (beatingPlayer == MY_PLAYER
                    && (beatPosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByAndroid(s1))) {
                isUnsafe = true;
                break;
            }
            if (beatingPlayer == MY_PLAYER
                    && (beatPosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByAndroid(s1))) {
                isUnsafe = true;
                break;
            }

        }

        return isUnsafe;

    }

    /**
     * Same check for an Android beat only, but starting from positionStatusData; status is
     * likewise left changed.
     */
    private static boolean isNotSafeToBeatForPhone(String beatPosition, int beatingPlayer) {
        boolean isUnsafe = false;
        status = getPositionStatus(positionStatusData);
        Hard.beatPlayer(beatPosition);

        for (String s1 : Data.validBeatPosition) { //check if the beaded piece can be taken by others


            if (beatPosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByHuman(s1)) {
                isUnsafe = true;
                break;
            }

            if (beatPosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByHuman(s1)) {
                isUnsafe = true;
                break;
            }
        }

        return isUnsafe;

    }

    /**
     * Plays the move on a board parsed from positionStatusData and reports whether a human beat
     * could then take the moved piece or land on the vacated cell. status stays moved afterwards.
     */
    private static boolean isNotSafeToMove(String moveablePosition) {
        boolean isUnsafe = false;

        status = getPositionStatus(positionStatusData);
        Hard.movePlayer(moveablePosition);

        for (String s1 : Data.validBeatPosition) {

            if (moveablePosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByHuman(s1)) {

                isUnsafe = true;
                break;
            }
            if (moveablePosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByHuman(s1)) {

                isUnsafe = true;
                break;
            }

        }
        return isUnsafe;
    }

    /**
     * Same test on the current status for either side, chosen by turn. The move is undone before
     * returning, so status must already hold the piece on the origin.
     */
    private static boolean isNotSafeToMove(String moveablePosition, int turn) {
        boolean isUnsafe = false;


        Hard.movePlayer(moveablePosition);

        for (String s1 : Data.validBeatPosition) {
            if (turn == OPP_PLAYER
                    && (moveablePosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByHuman(s1))) {
                isUnsafe = true;
                break;
            }
            if ((turn == OPP_PLAYER)
                    && (moveablePosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByHuman(s1))) {
                isUnsafe = true;
                break;
            }
            if ((turn == MY_PLAYER)
                    && (moveablePosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByAndroid(s1))) {
                isUnsafe = true;
                break;
            }
            if ((turn == MY_PLAYER)
                    && (moveablePosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByAndroid(s1))) {
                isUnsafe = true;
                break;
            }

        }
        moveReversePlayer(moveablePosition);
        return isUnsafe;
    }

    public static boolean isPlayerNotExist(int x, int y) {
        return (status[x][y] == NOT_PLAYER);
    }

    /**
     * Plays the beat, then looks for any beat by either side that would land on the vacated origin
     * or capture the piece on its landing cell. The beat is undone before every return, so status
     * is unchanged afterwards.
     */
    private static boolean isSafeBeat(String beatPosition) {
        beatPlayer(beatPosition);
        for (String s1 : Data.validBeatPosition) {
            if (beatPosition.substring(0, 2).equals(s1.substring(2, 4)))

                if (isBeatable(s1)) {
                    beatReversePlayer(beatPosition);
                    return false;
                }
            if (beatPosition.substring(2, 4).equals(s1.split("-")[1]))

                if (isBeatable(s1)) {
                    beatReversePlayer(beatPosition);
                    return false;
                }
        }
        beatReversePlayer(beatPosition);
        return true;
    }

    /**
     * Runs after isSafeBeat has restored status, and returns true if some beat playable on the
     * unchanged board also lands on this beat's landing cell. For example, for "2042-31" any
     * playable beat "xy42-.." counts.
     */
    private static boolean isSafeDefencedBeat(String beatPosition) {
        if (isSafeBeat(beatPosition)) {
            for (String s1 : Data.validBeatPosition) {
                if (beatPosition.substring(2, 4).equals(s1.substring(2, 4))

                )

                    if (isBeatable(s1)) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Repeats the isNotSafeToBeat test: resets from currentStatus, plays the beat and returns true
     * when the landed piece or the vacated cell is exposed. status is left changed.
     */
    private static boolean isSafeDefencedBeat(String beatPosition, int turn) {
        boolean isUnsafe = false;
        status = getPositionStatus(currentStatus);
        Hard.beatPlayer(beatPosition);

        for (String s1 : Data.validBeatPosition) { //check if the beaded piece can be taken by others

            if (turn == OPP_PLAYER
                    && (beatPosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByHuman(s1))) {
                isUnsafe = true;
                break;
            }
            if (turn == OPP_PLAYER
                    && (beatPosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByHuman(s1))) {
                isUnsafe = true;
                break;
            }
            if (turn == MY_PLAYER
                    && (beatPosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatableByAndroid(s1))) {
                isUnsafe = true;
                break;
            }
            if (turn == MY_PLAYER
                    && (beatPosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatableByAndroid(s1))) {
                isUnsafe = true;
                break;
            }

        }
        return isUnsafe;


    }

    /**
     * Plays the move and marks it unsafe if any playable beat would then land on the vacated
     * origin or capture the moved piece, then undoes the move. Every table entry is checked,
     * though the first hit already settles the result.
     */
    private static boolean isSafeMove(String moveablePosition) {
        boolean isOk = true;

        Hard.movePlayer(moveablePosition);

        for (String s1 : Data.validBeatPosition) {

            if (moveablePosition.substring(0, 2).equals(s1.substring(2, 4))
                    && isBeatable(s1)) {

                isOk = false;
            }
            if (moveablePosition.substring(2, 4).equals(s1.split("-")[1])
                    && isBeatable(s1)) {

                isOk = false;
            }

        }
        moveReversePlayer(moveablePosition);
        return isOk;
    }

    /**
     * Only matters when the piece on the origin is under attack now. For each such threatening
     * beat, the move is tried and undone, and the result becomes false if the piece could still be
     * captured on its target. A piece that is not under attack gives true.
     */
    private static boolean isSelfDefencedMove(String positions) { //check if it can move into beatable position or not
        boolean isSafety = true;

        for (String s : Data.validBeatPosition) { //if yes, return only safe and should be considered.


            if (positions.substring(0, 2).equals(s.split("-")[1])
                    && isBeatable(s)) {
                Hard.movePlayer(positions);
                for (String s1 : Data.validBeatPosition) {

                    if (positions.substring(2, 4).equals(s1.split("-")[1])
                            && isBeatable(s1)) {
                        isSafety = false;

                    }
                }

                moveReversePlayer(positions);

            }

        }
        return isSafety;
    }
    /**
     * With turn 111, true when the human side can capture the piece on the origin right now; the
     * scan stops at the first such beat.
     */
    private static boolean isSelfDefencedMove(String positions, int turn) {
        boolean isSafety = false;

        for (String s : Data.validBeatPosition) { //if yes, return only safe and should be considered.


            if (positions.substring(0, 2).equals(s.split("-")[1])
                    && turn == OPP_PLAYER) {
                if ((isBeatableByHuman(s))) {
                    isSafety = true;
                    break;
                }
                if ((turn == MY_PLAYER)
                        && (isBeatableByAndroid(s))) {
                    isSafety = true;
                    break;
                }
            }
        }
        return isSafety;
    }

    /**
     * Beat score: a safe or one-for-one base from isSafeBeat, a bonus when getMoreBeat finds a
     * chain, and a bonus when isSafeDefencedBeat holds.
     */
    private static int measureBeat(String beat_command) {
        int weight = 0;
        boolean isSafeBeat = isSafeBeat(beat_command);
        // getMoreBeat re-parses currentStatus, so its chain starts from the position before
        // beat_command. It also refills MORE and resets status to that text.
        List<String> chain = getMoreBeat(currentStatus);

        if (chain.size() > 1) {
            weight += Value.MORE_BEAT;
            for (String s : chain) {
                Log.e("more", s);
            }
        }

        weight += (isSafeBeat ? Value.SAFE_BEAT : Value.ONE_ONE_BEAT);
        if (isSafeDefencedBeat(beat_command)) {
            weight += Value.SAFE_DEFENCE_BEAT;
        }
        return weight;


    }

    /**
     * Move score: a safe or exposed base from isSafeMove, plus a bonus when isSelfDefencedMove
     * holds.
     */
    private static int measureMove(String move_command) {
        int weight = 0;
        weight += (Hard.isSafeMove(move_command) ? Value.SAFE_MOVE : Value.BEAT_MOVE);
        weight += (isSelfDefencedMove(move_command) ? Value.SAFE_SELF_DEFENCE_MOVE : 0);
        return weight;
    }

    private static List<Choice> measureStepsWeight(List<String> steps) {
        List<Choice> choices = new ArrayList<>();
        for (String step : steps) {
            choices.add(new Choice(step, getWeight(step)));
        }
        return choices;
    }

    /**
     * Sums scores for a sequence of moves by the side that owns the first step's origin. An empty
     * list scores 0, and 7-character beats add nothing.
     */
    private static int measureWeight(List<String> step) {
        int score = 0;
        boolean isBeatMove;
        if (step.size() == 0) {
            return 0;
        }
        int turn = whichPlayer((step.get(0)).substring(0, 2));
        for (String s : step) {
            if (s.length() == 4) {
                isBeatMove = isNotSafeToMove(s, turn);
                if (!isBeatMove) {
                    score += Value.SAFE_MOVE;
                } else if (isBeatMove) {
                    score += Value.BEAT_MOVE;
                } else if (isDefencedMove(s, turn)) {
                    score += Value.DEFENCE_MOVE;
                }
            } else if (s.length() == 7) {

            }
        }

        return score;
    }

    /**
     * Copies whatever is on the origin to the target and empties the origin. It does not check
     * that the target was empty, so callers test isMovable or isBeatable first.
     */
    public static void movePlayer(int oldX, int oldY, int newX, int newY) {
        status[newX][newY] = status[oldX][oldY];
        status[oldX][oldY] = NOT_PLAYER;
    }

    public static void movePlayer(String move) {
        int moves[] = stringToArrayInt(move);
        movePlayer(moves[0], moves[1], moves[2], moves[3]);
    }

    /**
     * Undoes movePlayer(String) by moving the piece from XY back to xy.
     */
    public static void moveReversePlayer(String move) {
        int moves[] = stringToArrayInt(move);
        movePlayer(moves[2], moves[3], moves[0], moves[1]);
    }

    //Comparator
    private static List<Choice> sortByWeight(List<Choice> choices) {
        // Orders by weight, highest first; for example, weights 3, 7, 5 become 7, 5, 3.
        // Collections.sort is stable, so equal weights keep the shuffled order from getAllSteps.
        Collections.sort(choices, new Comparator<Choice>() {
            @Override
            public int compare(Choice a, Choice b) {
                int result = 1;
                if (a.getWeight() < b.getWeight()) {
                    result = 1;
                } else if (a.getWeight() == b.getWeight()) {
                    result = 0;
                } else {
                    result = -1;
                }
                return result;
            }
        });
        return choices;
    }

    /**
     * Turns each character into a digit at the same index, leaving 0 where a '-' stands. For
     * example, "2042-31" gives [2,0,4,2,0,3,1]. Any other non-digit throws NumberFormatException.
     */
    public static int[] stringToArrayInt(String str) {
        int array[] = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            String temp = "" + str.charAt(i);
            if (!temp.equals("-")) {
                array[i] = Integer.parseInt("" + str.charAt(i));
            }
        }
        return array;
    }

    /**
     * Returns the raw cell value: 111, 222, 333 or whatever number the board text held.
     */
    public static int whichPlayer(int x, int y) {
        return status[x][y];
    }

    public static int whichPlayer(String move) {
        int[] moves = stringToArrayInt(move);

        return status[moves[0]][moves[1]];
    }


}
