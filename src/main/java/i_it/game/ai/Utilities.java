package i_it.game.ai;

import java.util.Random;

public class Utilities {
	/**
	 * Returns true or false with equal odds, using a new Random on each call.
	 */
	public static boolean toss() {
		return new Random().nextBoolean();
	}

	/**
	 * Returns a copy of a 9 by 9 board, so a search can change it without touching the original.
	 */
	public static int[][] copyBoard(int[][] board) {
		int[][] result = new int[9][9];
		for (int i = 0; i < 9; i++)
			result[i] = board[i].clone();
		return result;
	}
}
