package i_it.game.ai;

import java.util.Random;

public class Utilities {
	/**
	 * Returns true or false with equal odds, using a new Random on each call.
	 */
	public static boolean toss() {
		boolean t = new Random().nextBoolean();
		return t;
	}
}
