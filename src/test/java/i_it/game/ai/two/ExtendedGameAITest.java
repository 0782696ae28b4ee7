package i_it.game.ai.two;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExtendedGameAITest {

    @Test
    public void multiBeatFindsTheChainToTheTappedPoint() {
        // The player's bead at 00 jumps 11 to 22; taking 23 goes on over 33 to 42, while taking 33
        // at once ends the chain on 44.
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++) {
                String cell = "" + i + j;
                board.append("11 23 33".contains(cell) ? 111 : cell.equals("00") ? 222 : 333)
                        .append(j < 8 ? "," : i < 8 ? "-" : "");
            }
        // The second argument is the start cell followed by the tapped cell; only the chain that
        // takes 23 first ends on 42.
        assertEquals(Arrays.asList("0022-11", "2224-23", "2442-33"),
                ExtendedGameAI.getMaxPathToBeat(board.toString(), "0042"));
    }

    @Test
    public void lastMovedBeadThreatensTheNeighbouringPhoneBead() {
        // The player's bead last moved to 00; the phone's bead on 11 has 22 empty beyond it.
        GameAI gameAI = new GameAI(null);
        gameAI.initStatusArray();
        gameAI.addPlayerInBoard(222, 0, 0);
        gameAI.addPlayerInBoard(111, 1, 1);
        gameAI.setPlayersRecentMovePosition(0, 0);
        assertTrue(gameAI.willPlayerBeatPhone());
        // The danger is written like a beat, from, to and taken: 00 over 11 to 22.
        assertEquals(Arrays.asList("0022-11"), gameAI.myDangerLocation);
    }
}
