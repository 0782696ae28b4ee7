package i_it.game.ai.single;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The capture-chain searches: on each board the first jump lands on 22, from where taking 23 goes
 * on over 33 to 42, while taking 33 at once ends the chain.
 */
public class ChainSearchTest {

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
    public void playersLongestReplyFollowsThePhonesBeat() {
        // The phone's bead jumps from 21 over 11 to 12, where the player's bead at 02 takes it.
        assertEquals(Arrays.asList("0222-12", "2224-23", "2442-33"),
                ExtendedForHuman.getMaxPath("2112-11", board("21 23 33", "02 11")));
    }
}
