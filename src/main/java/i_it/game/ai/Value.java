/*
 * Holds shared constants for the game AI: a 9 by 9 board size, cell markers, and weights for
 * scoring moves.
 */
package i_it.game.ai;

public class Value {
	public final static int ROW = 9;
	public final static int COLUMN = 9;
	/**
	 * OPP and ANDROID share the same value, as do HUMAN and ME, so a test against either name of a
	 * pair matches the same cells.
	 */
	public final static int OPP = 111;
	public final static int ANDROID = 111;
	public final static int HUMAN = 222;
	public final static int ME = 222;
	public final static int EMPTY = 333;
	public final static int DISABLE = 444;

	/**
	 * These weights are static but not final, so any code can reassign them at runtime and change
	 * how every later move is scored.
	 */
	public static int DEFENCE_MOVE = +3;
	public static int SELF_DEFENCE_MOVE = +2;
	public static int WILL_BEAT = -1;
	public static int BEAT_ME = -2;
	
	public static int SAFE_MOVE = +2;
	public static int BEAT_MOVE = -2;
	
	public static int SAFE_TRAP = -2;
	public static int BEAT_TRAP = -2;
	
	public static int MORE_BEAT = 6;
	public static int TWO_TWO_BEAT = 2;
	public static int TWO_ONE_BEAT = 4;
	public static int ONE_ONE_BEAT = 2;
	public static int ONE_ONE_DEFENCE_BEAT = 3;
	public static int SAFE_BEAT = 4;
	public static int SAFE_SELF_DEFENCE_MOVE = 4;
	public static int SAFE_DEFENCE_BEAT = 5;
	public static int SAFE_TWO_BEAT = 6;
}
