package i_it.game.ai.single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The capture-chain searches: on each board the first jump lands on 22, from where taking 23 goes
 * on over 33 to 42, while taking 33 at once ends the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainSearchTest {

    /**
     * Builds the 81-cell board string: phone cells 111, human cells 222, the rest 333. A comma
     * separates cells within a row and a dash separates rows, with nothing after the last. Each
     * cell is its row digit then its column digit. Cells must be space-separated so that no
     * two-digit match spans two cells. A cell in both lists counts as the phone's.
     */
    static String board(String phone, String human) {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++) {
                String cell = "" + i + j;
                board.append(phone.contains(cell) ? 111 : human.contains(cell) ? 222 : 333)
                        .append(j < 8 ? "," : i < 8 ? "-" : "");
            }
        return board.toString();
    }

    @Test
    public void phoneTakesTheLongestChain() {
        // The branches from 22 are tried in a shuffled order, so the search runs several times.
        for (int run = 0; run < 20; run++)
            assertEquals(Arrays.asList("0022-11", "2224-23", "2442-33"),
                    ExtendedForAndroid.getBestPathToBeat(board("00", "11 23 33")));
    }

    @Test
    public void hardSearchTakesTheLongestChain() {
        for (int run = 0; run < 20; run++)
            assertEquals(Arrays.asList("0022-11", "2224-23", "2442-33"),
                    Hard.getMoreBeat(board("00", "11 23 33")));
    }

    @Test
    public void hard1SearchTakesTheLongestChain() {
        for (int run = 0; run < 20; run++)
            assertEquals(Arrays.asList("0022-11", "2224-23", "2442-33"),
                    Hard1.getBestPathToBeat(board("00", "11 23 33")));
    }

    @Test
    public void weighingAnUnsafeBeatLeavesTheBoardAsItWas() {
        // Taking 42 lands on 41, where 51 takes back; moving 43 to 44 is the only safe step. The
        // steps are weighed in a shuffled order, so the choice runs several times.
        for (int run = 0; run < 50; run++)
            assertEquals(Arrays.asList("4344"), Hard.getDecision(board("43", "42 51")));
    }

    @Test
    public void blockingMoveIsNotTakenWhenTheHumanCanJumpIntoTheCellItLeaves() {
        // Moving 15 to 24 blocks 05's jump over 15, but then 33 jumps over 24 into 15; 15 to 14
        // is the safe move.
        for (int run = 0; run < 20; run++)
            assertEquals("1514", ExtendedForAndroid.getBestMovePathForAndroid(board("15", "05 33")));
    }

    @Test
    public void hard1BlockingMoveIsNotTakenWhenTheHumanCanJumpIntoTheCellItLeaves() {
        for (int run = 0; run < 20; run++)
            assertEquals("1514", Hard1.getBestMovePathForAndroid(board("15", "05 33")));
    }

    @Test
    public void hard1DecisionSortsManyMovesOfEqualWeight() {
        assertEquals("2526", Hard1.getDecision(board("00 22 25 28 31 37 41 46 48 54 73 74 76 77 83",
                "06 11 30 40 43 44 61 80")));
    }

    @Test
    public void boardOffsetShiftsTouchesOnBothAxes() {
        GameAI gameAI = new GameAI(null);
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++) {
                gameAI.positionX[i][j] = 100 * j;
                gameAI.positionY[i][j] = 100 * i;
            }
        // Minus the offset, the touch at 310,700 sits at 300,500, which is column 3 and row 5; the
        // result gives the row first. The two offsets differ, so applying them to the wrong axes
        // would miss that cell.
        gameAI.updatePosition(10, 200);
        assertArrayEquals(new int[]{5, 3}, gameAI.getTouchedArrayLocation(310, 700));
    }

    /**
     * The board is given as before the beat: 21 still full, 11 still the player's and 12 empty.
     * Only the beat string puts the phone's bead on 12, where 02 can take it.
     */
    @Test
    public void playersLongestReplyFollowsThePhonesBeat() {
        // The phone's bead jumps from 21 over 11 to 12, where the player's bead at 02 takes it.
        assertEquals(Arrays.asList("0222-12", "2224-23", "2442-33"),
                ExtendedForHuman.getMaxPath("2112-11", board("21 23 33", "02 11")));
    }
}
