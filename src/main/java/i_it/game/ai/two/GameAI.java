/*
 * Holds the state and rules of a two-side game on a 9×9 grid and picks moves for the phone side.
 * positionStatus stores a code for each cell (human 222, phone 111, empty 333, disabled 444).
 * positionX/Y hold each cell's screen point for touch lookup, and static counters track the pieces
 * each side still has in hand. Legal steps and captures come from the string tables in Data: a
 * step is four digits x1y1x2y2, and a capture adds a dash and the captured cell, which
 * stringToArrayInt parses. Call initStatusArray before placing pieces; the move, capture and scan
 * methods then read and rewrite positionStatus in place.
 */
package i_it.game.ai.two;

import android.content.Context;
import android.widget.Toast;

import i_it.game.ai.Data;
import i_it.game.gameboards.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GameAI {

    /**
     * Capture strings the phone can make now. scanForDangerLocation refills it with all of them,
     * while willPlayerBeatPhone keeps only the last capture it finds from the human's last move.
     */
    public List<String> myDangerLocation = new ArrayList<>();
    Context context;
    /**
     * Copied from Properties when the class loads, so later changes to Properties.MAX_PLAYER are
     * not seen here.
     */
    public static int MAX_PLAYER = Properties.MAX_PLAYER;

    public GameAI(Context context) {
        this.context = context;
    }

    /**
     * Cell codes stored in positionStatus. DISABLE marks cells that are neither empty nor owned,
     * so every empty-cell test through isPlayerNotExist rejects them.
     */
    private final static int MY_PLAYER = 222, OPP_PLAYER = 111, NOT_PLAYER = 333, DISABLE = 444;

    public static int electedPlayer;

    /**
     * These counters are static, so every instance shares them; resetting or decrementing them on
     * one instance affects all of them.
     */
    public static int MY_PLAYER_IN_HAND = MAX_PLAYER, OPP_PLAYER_IN_HAND = MAX_PLAYER;

    /**
     * Screen point of each cell, indexed [x][y] like positionStatus; the caller fills them and
     * updatePosition shifts them.
     */
    public int[][] positionX = new int[9][9];
    public int[][] positionY = new int[9][9];
    public int[][] positionStatus = new int[9][9];

    public volatile int[][] backupPositionStatus = new int[9][9];

    public int marginX, marginY, rectWidth, rectHeight;

    private int beatLandingX, beatLandingY;

    public int[] getTouchedArrayLocation(int x, int y) {

        int tempAbsX, tempAbsY;
        // 32768 starts the best distance above normal screen offsets, so the first cell normally
        // wins the first comparison.
        int selectedX = 0, selectedY = 0, absSelectedX = 32768, absSelectedY = 32768;

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {

                tempAbsX = Math.abs((positionX[i][j] - x));
                tempAbsY = Math.abs((positionY[i][j] - y));

                // A cell replaces the best only when both its x and y distances are no larger, and
                // >= lets a later cell win ties. Example: with a best of (10, 10), a cell at
                // distance (4, 12) is skipped even though it is closer in x. If no cell is ever
                // taken, (0, 0) is returned.
                if ((absSelectedX >= tempAbsX) && (absSelectedY >= tempAbsY)) {
                    selectedX = i;
                    selectedY = j;
                    absSelectedX = tempAbsX;
                    absSelectedY = tempAbsY;
                }

            }
        }

        return new int[]{selectedX, selectedY};
    }

    public int getOppPlayerInHand() {
        return OPP_PLAYER_IN_HAND;
    }

    public int getMyPlayerInHand() {
        return MY_PLAYER_IN_HAND;

    }

    public void resetPlayerInHand() {
        OPP_PLAYER_IN_HAND = MY_PLAYER_IN_HAND = MAX_PLAYER;
    }

    public int decOppPlayerFromHand() {
        OPP_PLAYER_IN_HAND--;
        return OPP_PLAYER_IN_HAND;
    }

    public int decMyPlayerFromHand() {
        MY_PLAYER_IN_HAND--;
        return MY_PLAYER_IN_HAND;
    }

    /**
     * Only the MY_PLAYER and OPP_PLAYER codes count; any other value changes nothing.
     */
    public void decPlayerFromHand(int player) {
        if (player == MY_PLAYER) {
            MY_PLAYER_IN_HAND--;
        } else if (player == OPP_PLAYER) {
            OPP_PLAYER_IN_HAND--;
        }

    }

    public void setOppPlayerInHand(int value) {
        OPP_PLAYER_IN_HAND = value;
    }

    public void setMyPlayerInHand(int value) {
        MY_PLAYER_IN_HAND = value;
    }

    public boolean isMovePossible(int x1, int y1, int x2, int y2) {
        // Coordinates are concatenated as single digits, so (1,2)->(3,4) becomes "1234" to match
        // entries in the step table.
        String loc = x1 + "" + y1 + "" + x2 + "" +
                y2;
        return (Arrays.asList(Data.validMovingPath).contains(loc));
    }

    public boolean isMovable(int x1, int y1, int x2, int y2) {
        String loc = x1 + "" + y1 + "" + x2 + "" +
                y2;

        // Unlike isMovePossible, this also requires the target cell to be empty, so disabled or
        // occupied targets fail.
        return (Arrays.asList(Data.validMovingPath).contains(loc)
                &&
                isPlayerNotExist(x2, y2));
    }

    public void movePlayer(String a) {
        int l[] = stringToArrayInt(a);
        movePlayer(l[0], l[1], l[2], l[3]);
    }

    /**
     * Moves whatever code sits at the source, even NOT_PLAYER, and overwrites the target without
     * checking it, so callers must test that the target is empty first.
     */
    public void movePlayer(int x1, int y1, int x2, int y2) {
        int p = positionStatus[x1][y1];
        positionStatus[x1][y1] = NOT_PLAYER;
        positionStatus[x2][y2] = p;
    }

    public boolean isBeatable(int x1, int y1, int x2, int y2) {
        boolean b = false;
        String loc = x1 + "" + y1 + "" + x2 + "" +
                y2;

        int locX, locY;
        String temp;

        // Every table entry whose step part equals loc is checked; any one that passes sets the
        // result, and the loop does not stop early.
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            temp = Data.validBeatPosition[i];
            if (temp.split("-")[0].equals(loc)) {

                String s = temp.split("-")[1];
                locX = Integer.parseInt(s.charAt(0) + "");
                locY = Integer.parseInt(s.charAt(1) + "");

                // The captured cell must hold a piece whose code differs from the mover's, and the
                // landing cell must be empty.
                if (
                        isPlayerNotExist(x2, y2) &&
                                (whichPlayer(x1, y1) != whichPlayer(locX, locY)) &&
                                (whichPlayer(locX, locY) != NOT_PLAYER)
                )
                    b = true;

            }
        }
        return b;
    }

    public String makeBeat(int x1, int y1, int x2, int y2) {
        String loc = x1 + "" + y1 + "" + x2 + "" +
                y2;
        // If no entry matches, the board is left unchanged and loc plus "-00" is returned.
        String temp, toBeat = "00";
        int ta, tb;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            temp = Data.validBeatPosition[i];
            // Only the first matching entry is applied and returned: the piece moves and the
            // captured cell is emptied.
            if (temp.split("-")[0].contains(loc)) {
                toBeat = temp.split("-")[1];
                ta = Integer.parseInt("" + toBeat.charAt(0));
                tb = Integer.parseInt("" + toBeat.charAt(1));
                movePlayer(x1, y1, x2, y2);
                positionStatus[ta][tb] = NOT_PLAYER;
                return temp;
            }
        }
        return loc + "-" + toBeat;
    }

    public void makeBeat(String s) {
        int l[] = stringToArrayInt(s);
        makeBeat(l[0], l[1], l[2], l[3]);
    }

    /**
     * Unlike makeBeat(String), this takes the captured cell straight from characters 5 and 6 of s
     * with no table lookup, so s must be a full capture entry.
     */
    public void beatPlayer(String s) {
        int l[] = stringToArrayInt(s);
        movePlayer(l[0], l[1], l[2], l[3]);
        positionStatus[l[5]][l[6]] = NOT_PLAYER;
    }

    /**
     * Makes a random legal phone capture starting at (x1, y1) and returns whether one existed. The
     * landing cell is saved in beatLandingX/Y; when no capture exists they are set to 0, 0 from
     * the empty tp array.
     */
    public boolean applyBeatPossibleByPhone(int x1, int y1) {
        String loc = x1 + "" + y1;
        boolean b = false;
        String temp;

        List<String> items = new ArrayList<>();

        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            temp = Data.validBeatPosition[i];
            // Keeps only entries that start at (x1, y1) and in which a phone piece takes a human
            // piece into an empty cell.
            if (temp.substring(0, 2).equals(loc) &&
                    isBeatableByPhone(temp)) {
                items.add(temp);
                b = true;
            }
        }

        String beats[] = items.toArray(new String[0]);
        // Stays all zeros when no capture exists, which produces the 0, 0 landing described above.
        int tp[] = new int[8];

        if (beats.length > 0) {
            Random rand = new Random();
            tp = stringToArrayInt(beats[
                    rand.nextInt(beats.length)
                    ]);

            movePlayer(tp[0], tp[1], tp[2], tp[3]);
            positionStatus[tp[5]][tp[6]] = NOT_PLAYER;
        }

        beatLandingX = tp[2];
        beatLandingY = tp[3];

        return b;
    }

    public boolean isValidPlotLocation(int x, int y) {
        String s = x + "" +
                y;
        // True for every cell not listed in Data.invalidPlotLocation; whether the cell is occupied
        // is not checked.
        return !Arrays.asList(Data.invalidPlotLocation).contains(s);
    }

    /**
     * @param player = 222 : Human Manual input
     *               = 111 : Android input
     */
    public void addPlayerInBoard(int player, int x, int y) {
        positionStatus[x][y] = player;
    }

    /**
     * Shifts the screen coordinates by x and y.
     */
    public void updatePosition(int x, int y) {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                positionX[i][j] += x;
                positionY[i][j] += y;
            }
        }
    }

    public boolean isHumanPlayer(int x, int y) {
        return positionStatus[x][y] == MY_PLAYER;
    }

    public boolean isAndroidPlayer(int x, int y) {
        return positionStatus[x][y] == OPP_PLAYER;
    }

    public int[] getSelectMoveBeatPosition(String p) {
        // Reads a capture entry by position and skips the separator at index 4. It returns the
        // from, to and captured cells as six ints.
        int p1x = Integer.parseInt("" + p.charAt(0));
        int p1y = Integer.parseInt("" + p.charAt(1));
        int p2x = Integer.parseInt("" + p.charAt(2));
        int p2y = Integer.parseInt("" + p.charAt(3));
        int p3x = Integer.parseInt("" + p.charAt(5));
        int p3y = Integer.parseInt("" + p.charAt(6));
        return new int[]{p1x, p1y, p2x, p2y, p3x, p3y};
    }

    public boolean isSameLocation(int x1, int y1, int x2, int y2) {
        return (x1 == x2 && y1 == y2);
    }

    public int whichPlayer(int p1x, int p1y) {
        return positionStatus[p1x][p1y];
    }

    /**
     * Sets every cell empty, then marks eight cells next to the four corners as DISABLE so they
     * never count as empty.
     */
    public void initStatusArray() {

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                positionStatus[i][j] = NOT_PLAYER;
            }
        }

        positionStatus[0][1] = DISABLE;
        positionStatus[1][0] = DISABLE;

        positionStatus[0][7] = DISABLE;
        positionStatus[1][8] = DISABLE;

        positionStatus[7][0] = DISABLE;
        positionStatus[8][1] = DISABLE;

        positionStatus[7][8] = DISABLE;
        positionStatus[8][7] = DISABLE;
    }

    /**
     * Each pause blocks the calling thread; an interrupt just ends the pause early.
     */
    public void sleep() {
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
        }
    }

    public void sleepNormal() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
    }

    public void sleepBeat() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Lists every step whose source holds a phone piece and whose target is empty. Results are
     * ordered by source cell row by row, then by table order, and each of the 81 cells is checked
     * against the whole step table.
     */
    public String[] scanForAvailableMoveLocations() {
        String temp, sx, comp;
        List<String> moves = new ArrayList<String>();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                comp = i + "" + j;
                for (int k = 0; k < Data.validMovingPath.length; k++) {
                    temp = Data.validMovingPath[k];
                    sx = temp.charAt(0) + "" + temp.charAt(1);
                    if (
                            isAndroidPlayer(i, j) &&
                                    comp.equals(sx) &&
                                    isPlayerNotExist(Integer.parseInt("" + temp.charAt(2)),
                                            Integer.parseInt("" + temp.charAt(3)))
                    ) {
                        moves.add(temp);
                    }
                }
            }
        }
        return moves.toArray(new String[0]);
    }


    /**
     * Returns the same captures that scanForDangerLocation collects, but as a new array instead of
     * filling myDangerLocation.
     */
    private String[] getAvailableBeatLocationByPhone() {
        String temp;
        List<String> beats = new ArrayList<>();
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            temp = Data.validBeatPosition[i];
            if (isBeatableByPhone(temp)) {
                beats.add(temp);
            }
        }
        return beats.toArray(new String[0]);
    }

    private boolean isBeatableByPhone(String beat) {
        boolean res = false;

        int l[] = stringToArrayInt(beat);

        // Index 4 of l is the separator slot and stays 0; indices 5 and 6 hold the captured cell.
        boolean fromIsPhone = isAndroidPlayer(l[0], l[1]),
                toIsVacant = isPlayerNotExist(l[2], l[3]),
                beadIsHuman = isHumanPlayer(l[5], l[6]);

        if (fromIsPhone &&
                toIsVacant &&
                beadIsHuman) {
            res = true;
        }

        return res;
    }

    /**
     * True if the phone piece at (x, y) has at least one capture of a human piece into an empty
     * cell.
     */
    public boolean isNextBeatPossibleByOpponent(int x, int y) {
        String s = x + "" + y;
        boolean r = false;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            if (Data.validBeatPosition[i].substring(0, 2).equals(s)) {
                if (isBeatableByPhone(Data.validBeatPosition[i])) {
                    r = true;
                }
            }
        }
        return r;
    }

    /**
     * True if the piece at (x, y) has an empty neighbour along a step path, or can jump a
     * neighbour with a different code into an empty landing cell.
     */
    public boolean isContainBlankAroundPlayer(int x, int y) {
        String loc = x + "" + y;
        boolean result = false;
        int lx, ly;
        String temp;
        for (int i = 0; i < Data.validMovingPath.length; i++) {
            temp = Data.validMovingPath[i];

            String s1 = temp.substring(0, 2);
            if (s1.equals(loc)) {
                lx = Integer.parseInt("" + temp.charAt(2));
                ly = Integer.parseInt("" + temp.charAt(3));

                // An empty neighbour settles the answer, so the loop stops here.
                if (isPlayerNotExist(lx, ly)) {
                    result = true;
                    break;
                } else if (whichPlayer(x, y) != whichPlayer(lx, ly)) {

                    int t[];

                    for (int j = 0; j < Data.validBeatPosition.length; j++) {

                        t = stringToArrayInt(Data.validBeatPosition[j]);

                        if (
                                x == t[0] && y == t[1] &&
                                        lx == t[5] && ly == t[6] &&
                                        isPlayerNotExist(t[2], t[3])
                        ) {
                            result = true;
                        }
                    }
                }

            }

        }
        return result;
    }

    /**
     * Keeps only the moves after which no human piece can capture the moved phone piece straight
     * away.
     */
    private String[] filterAvailableMoveLocation(String[] moves) {
        int l1, l2, l3, l4;
        String move;
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < moves.length; i++) {

            move = moves[i];

            l1 = Integer.parseInt("" + move.charAt(0));
            l2 = Integer.parseInt("" + move.charAt(1));
            l3 = Integer.parseInt("" + move.charAt(2));
            l4 = Integer.parseInt("" + move.charAt(3));

            // Applies the move to the live board so that isBeatableByMe sees the new position.
            movePlayer(l1, l2, l3, l4);

            String currentLocation = "" + l3 + l4;
            boolean canBeatByMe = false;

            for (int j = 0; j < Data.validBeatPosition.length; j++) {
                String tempBeat = Data.validBeatPosition[j];
                String tempBeatLoc = tempBeat.split("-")[1];

                // Only captures whose captured cell is the landing cell are tested.
                if (currentLocation.equals(tempBeatLoc)
                        &&
                        isBeatableByMe(tempBeat)) {
                    canBeatByMe = true;
                    break;
                }
            }

            // Undoes the trial move. Scanned targets were empty, so this restores the board
            // exactly before the next move is tried.
            movePlayer(l3, l4, l1, l2);

            if (!canBeatByMe) {
                arrayList.add(move);
            }
        }
        return arrayList.toArray(new String[0]);
    }

    private boolean isBeatableByMe(String tempBeat) {
        int l[] = stringToArrayInt(tempBeat);

        return
                isHumanPlayer(l[0], l[1])
                        &&
                        isPlayerNotExist(l[2], l[3])
                        &&
                        isAndroidPlayer(l[5], l[6]);

    }

    /**
     * Moves a random phone piece, preferring moves that cannot be beaten right away.
     */
    public void randomMoveFromAvailableMoveLocations() {
        String[] arrayLocation;
        // The filter and the scan each run twice; the second call returns the same list because
        // the board is unchanged in between. When every move can be captured, this falls back to
        // any legal move.
        if (filterAvailableMoveLocation(scanForAvailableMoveLocations()).length > 0) {
            arrayLocation = filterAvailableMoveLocation(scanForAvailableMoveLocations());
        } else {
            arrayLocation = scanForAvailableMoveLocations();
        }
        if (arrayLocation.length > 0) {
            int locInt[] = stringToArrayInt(chooseRandomly(arrayLocation));
            // Waits 400 ms before the board changes.
            sleep();
            movePlayer(locInt[0], locInt[1], locInt[2], locInt[3]);
        }
    }


    private String chooseRandomly(String[] loc) {
        Random rand = new Random();
        return loc[rand.nextInt(loc.length)];
    }


    /**
     * True if the piece at (x, y) can capture an enemy piece in either direction; returns at the
     * first such path.
     */
    public boolean isBeatableFromLocation(int x, int y) {
        String loc = x + "" +
                y;

        boolean res = false;
        int cells[];
        String beat;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            beat = Data.validBeatPosition[i];
            if (beat.substring(0, 2).equals(loc)) {
                cells = stringToArrayInt(beat);
                int fromPlayer = whichPlayer(x, y);
                int beadInBetween = whichPlayer(cells[5], cells[6]);
                boolean toIsVacant = isPlayerNotExist(cells[2], cells[3]);
                if (
                        (fromPlayer == MY_PLAYER &&
                                beadInBetween == OPP_PLAYER &&
                                toIsVacant)
                                ||
                                (
                                        fromPlayer == OPP_PLAYER &&
                                                beadInBetween == MY_PLAYER &&
                                                toIsVacant
                                )
                ) {
                    res = true;
                    return res;
                }

            }
        }
        return res;
    }

    /**
     * Uses the first two digits of s1 as the cell and ignores the rest.
     */
    public boolean isBeatableFromLocation(String s1) {
        int r[];
        r = stringToArrayInt(s1);
        int x = r[0], y = r[1];
        return isBeatableFromLocation(x, y);
    }

    public void scanForSecureMoveLocations() {
        int[][] status = positionStatus;
    }

    /**
     * Rebuilds myDangerLocation from scratch with every capture the phone can make now.
     */
    public void scanForDangerLocation() {
        myDangerLocation.clear();
        String beat;
        int cells[];
        for (int i = 0; i < Data.validBeatPosition.length; i++) {

            beat = Data.validBeatPosition[i];

            cells = stringToArrayInt(beat);

            int fromX = cells[0], fromY = cells[1],
                    toX = cells[2], toY = cells[3],
                    beatX = cells[5], beatY = cells[6];

            if (
                    isAndroidPlayer(fromX, fromY)
                            &&
                            isHumanPlayer(beatX, beatY)
                            &&
                            isPlayerNotExist(toX, toY)) {
                myDangerLocation.add(beat);
            }
        }
    }

    /**
     * Waits 200 ms, rescans, and shows the number of phone captures in a Toast. Android needs a
     * toast to be shown from a thread with a Looper, usually the UI thread.
     */
    public void applyPhonesDecision() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        scanForDangerLocation();
        Toast.makeText(context, "" + myDangerLocation.size(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps each character to one digit and leaves the '-' slot as 0, so "1234-56" gives
     * [1,2,3,4,0,5,6]. Coordinates must be single digits, and any other non-digit character throws
     * NumberFormatException.
     */
    public int[] stringToArrayInt(String a) {

        int l[] = new int[a.length()];
        for (int i = 0; i < a.length(); i++) {
            if (!("" + a.charAt(i)).equals("-")) {
                l[i] = Integer.parseInt("" + a.charAt(i));
            }
        }
        return l;
    }

    /**
     * Applies each capture in order through the table lookup in makeBeat, then pauses 2 s once for
     * the whole chain.
     */
    public void makeBeatPath(List<String> data) {
        for (String s1 : data) {
            makeBeat(s1);
        }
        sleepBeat();
    }

    /**
     * Same as makeBeatPath, but beatPlayer applies each string directly.
     */
    public void beatPath(List<String> data) {
        for (String s1 : data) {
            beatPlayer(s1);
        }
        sleepBeat();
    }

    public void setPlayersRecentMovePosition(int x, int y) {
        PLAYER_RECENT_MOVE_X = x;
        PLAYER_RECENT_MOVE_Y = y;
    }

    /**
     * The last cell the human moved to. While it is -1, willPlayerBeatPhone builds the key "-1-1",
     * which no entry starting with a digit matches.
     */
    public int PLAYER_RECENT_MOVE_X = -1, PLAYER_RECENT_MOVE_Y = -1;

    public boolean isPlayerNotExist(int x1, int y1) {
        return positionStatus[x1][y1] == NOT_PLAYER;
    }

    /**
     * Same test as isHumanPlayer.
     */
    public boolean isMyPlayer(int x1, int y1) {
        return (positionStatus[x1][y1] == MY_PLAYER);
    }

    /**
     * Same test as isAndroidPlayer.
     */
    public boolean isOppositePlayer(int x1, int y1) {
        return (positionStatus[x1][y1] == OPP_PLAYER);
    }


    /**
     * True if the human piece at (x, y) has at least one capture of a phone piece into an empty
     * cell.
     */
    public boolean isNextBeatPossibleByMe(int x, int y) {
        String s = x + "" + y;
        boolean r = false;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            if (Data.validBeatPosition[i].substring(0, 2).equals(s)) {
                if (isBeatableByMe(Data.validBeatPosition[i])) {
                    r = true;
                }
            }
        }
        return r;
    }

    /**
     * Serialises the board row by row: each row is nine codes joined by commas, and rows are
     * joined by dashes. The two substring calls cut off the last comma of each row and the final
     * dash.
     */
    public String getPositionStatus() {
        String r = "";
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                r += positionStatus[i][j] + ",";
            }
            r = r.substring(0, r.length() - 1) + "-";
        }
        r = r.substring(0, r.length() - 1);
        return r;
    }

    /**
     * Returns {human pieces, phone pieces} on the board; empty and disabled cells are not counted.
     */
    public int[] getRemainBeadStatus() {
        int r[] = new int[2];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (positionStatus[i][j] == MY_PLAYER)
                    r[0]++;
                else if (positionStatus[i][j] == OPP_PLAYER)
                    r[1]++;
            }
        }
        return r;
    }

    /**
     * Checks whether the piece at the last human move can capture a phone piece into an empty
     * cell. Whose piece sits at the start is not checked. Each match clears myDangerLocation
     * first, so only the last match is kept.
     */
    public boolean willPlayerBeatPhone() {
        String x = "" + PLAYER_RECENT_MOVE_X + PLAYER_RECENT_MOVE_Y;

        boolean b = false;
        String temp;
        for (int i = 0; i < Data.validBeatPosition.length; i++) {
            temp = Data.validBeatPosition[i];

            // startsWith matches the two-digit key against the entry's source cell.
            if (temp.startsWith(x)) {
                int h_x1 = Integer.parseInt("" + temp.charAt(0)),
                        h_y1 = Integer.parseInt("" + temp.charAt(1));

                // In this code, h_ names the mover's start and landing cells and p_ names the
                // captured phone cell.
                int p_x1 = Integer.parseInt("" + temp.charAt(5)),
                        p_y1 = Integer.parseInt("" + temp.charAt(6)),
                        h_x2 = Integer.parseInt("" + temp.charAt(2)),
                        h_y2 = Integer.parseInt("" + temp.charAt(3));

                if (isAndroidPlayer(p_x1, p_y1) &&
                        isPlayerNotExist(h_x2, h_y2)) {
                    myDangerLocation.clear();
                    myDangerLocation.add(temp);

                    b = true;
                }

            }

        }
        return b;
    }
}
