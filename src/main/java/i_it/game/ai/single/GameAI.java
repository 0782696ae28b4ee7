/*
 * Keeps the state of a 9x9 board for a two-side capture game and applies placements, moves and
 * captures to it. Each cell in positionStatus holds a code for empty, human bead, phone bead or
 * disabled. Moves and captures are checked against string tables in Data: a move is four digits
 * (source first and second index, then target), and a capture adds a dash and the two digits of
 * the jumped cell. On a phone turn the board is serialized by getPositionStatus and passed to
 * ExtendedForAndroid, its choice is applied with movePlayer or beatPlayer, and Thread.sleep adds a
 * pause. positionX and positionY hold a screen point per cell so touches can be mapped back to
 * cells.
 */
package i_it.game.ai.single;

import android.content.Context;

import i_it.game.ai.Data;
import i_it.game.gameboards.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GameAI {

	/**
	 * Distinct cell codes kept in positionStatus: MY_PLAYER is the human side (isHumanPlayer) and
	 * OPP_PLAYER the phone side (isAndroidPlayer).
	 */
	private static final int NOT_PLAYER = 333, MY_PLAYER = 222, OPP_PLAYER = 111,
			DISABLE = 444;
	public static int electedPlayer;
	public int[][] positionX = new int[9][9];
	public int[][] positionY = new int[9][9];
	public int[][] positionStatus = new int[9][9];
	/**
	 * Static and not final, read from Properties once when the class loads; both in-hand counts
	 * start from it and resetPlayerInHand restores it.
	 */
	public static int MAX_PLAYER = Properties.MAX_PLAYER;
	public int MY_PLAYER_IN_HAND = MAX_PLAYER;
	public int OPP_PLAYER_IN_HAND = MAX_PLAYER;
	Context context;
	private int beatLandingX;
	/**
	 * Cell where the latest phone capture landed; canPhoneBeat keeps chaining captures from here.
	 */
	private int beatLandingY;

	public GameAI(Context context) {
		this.context = context;
	}

	private String chooseRandomly(String[] strArrayToChoose) {
		Random r = new Random();
		// nextInt throws IllegalArgumentException when the array is empty, so callers must pass at
		// least one choice.
		int elected = r.nextInt(strArrayToChoose.length);
		return strArrayToChoose[elected];
	}

	private String[] getAvailableBeatLocationByMe() {
		List<String> beatLocations = new ArrayList<String>();
		for (int i = 0; i < Data.validBeatPosition.length; i++) {
			String locBeat = Data.validBeatPosition[i];
			if (isBeatableByMe(locBeat)) {
				beatLocations.add(locBeat);
			}
		}
		return beatLocations.toArray(new String[0]);
	}

	private String[] getAvailableBeatLocationByPhone() {
		List<String> beatLocations = new ArrayList<String>();
		for (int i = 0; i < Data.validBeatPosition.length; i++) {
			String locBeat = Data.validBeatPosition[i];
			if (isBeatableByPhone(locBeat)) {
				beatLocations.add(locBeat);
			}
		}
		return beatLocations.toArray(new String[0]);
	}

	/**
	 * Requires at least one capture open to the human, since nextInt(0) on an empty list throws
	 * IllegalArgumentException.
	 */
	private String getDangerLocationForPhone() {
		List<String> beatLocationsByHuman = new ArrayList<String>();
		for (int i = 0; i < Data.validBeatPosition.length; i++) {
			String locBeat = Data.validBeatPosition[i];
			if (isBeatableByMe(locBeat)) {
				beatLocationsByHuman.add(locBeat);
			}
		}
		Random random = new Random();
		int elected = random.nextInt(beatLocationsByHuman.size());
		return beatLocationsByHuman.get(elected);

	}

	private boolean isBeatableByMe(String beat) {
		// Entries parse through stringToArrayInt, so 0-1 is the source, 2-3 the landing, 4 the
		// dash (left as 0) and 5-6 the jumped cell.
		int[] locations = stringToArrayInt(beat);

		boolean isFrom = isHumanPlayer(locations[0], locations[1]);
		boolean isTo = isPlayerNotExist(locations[2], locations[3]);
		boolean isBetween = isAndroidPlayer(locations[5], locations[6]);

		return isFrom && isTo && isBetween;

	}

	private boolean isBeatableByPhone(String beat) {
		int[] locations = stringToArrayInt(beat);

		return isAndroidPlayer(locations[0], locations[1])
				&& isPlayerNotExist(locations[2], locations[3])
				&& isHumanPlayer(locations[5], locations[6]);

	}

	private boolean isMovableByPhone(String move) {
		int[] locations = stringToArrayInt(move);

		return isAndroidPlayer(locations[0], locations[1])
				&& isPlayerNotExist(locations[2], locations[3]);

	}

	/**
	 * Checks every capture entry whose first two digits match the cell, without stopping at the
	 * first hit.
	 */
	private boolean isNextBeatPossibleByPhone(int i, int j) {
		boolean flag = false;
		for (int k = 0; k < Data.validBeatPosition.length; k++) {
			String locBeat = Data.validBeatPosition[k];
			if (locBeat.substring(0, 2).equals("" + i + j)) {
				if (isBeatableByPhone(locBeat)) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public void addPlayerInBoard(int forWhichPlayer, int i, int j) {
		this.positionStatus[i][j] = forWhichPlayer;
	}

	/**
	 * Collects the phone captures starting at (i,j), picks one uniformly, moves the bead, clears
	 * the jumped cell and records the landing. The return value says whether any capture existed.
	 */
	public boolean applyBeatPossibleByPhone(int i, int j) {
		List<String> nextBeatLocation = new ArrayList<String>();
		boolean flag = false;
		for (int k = 0; k < Data.validBeatPosition.length; k++) {
			String str = Data.validBeatPosition[k];
			if (str.substring(0, 2).equals("" + i + j)) {
				if (isBeatableByPhone(str)) {
					nextBeatLocation.add(str);
					flag = true;
				}
			}
		}
		String[] nextBeatLocationStringArray = nextBeatLocation
				.toArray(new String[0]);
		int[] tempIntArray = new int[8];
		if (nextBeatLocationStringArray.length > 0) {
			Random random = new Random();
			int elected = random.nextInt(nextBeatLocationStringArray.length);
			tempIntArray = stringToArrayInt(nextBeatLocationStringArray[elected]);
			movePlayer(tempIntArray[0], tempIntArray[1], tempIntArray[2],
					tempIntArray[3]);
			positionStatus[tempIntArray[5]][tempIntArray[6]] = GameAI.NOT_PLAYER;
		}
		this.beatLandingX = tempIntArray[2];
		this.beatLandingY = tempIntArray[3];
		return flag;
	}

	/**
	 * Applies the given captures in list order without checking them; the pause only follows
	 * chains of two or more.
	 */
	public void beatPath(List<String> beatPositions) {
		for (String beatPosition : beatPositions) {
			beatPlayer(beatPosition);
		}
		if(beatPositions.size()>1){
			sleep();
		}
	}
	
	public void beatPlayer(String beatPosition) {
		int[] locOfString = stringToArrayInt(beatPosition);
		movePlayer(locOfString[0], locOfString[1], locOfString[2],
				locOfString[3]);
		positionStatus[locOfString[5]][locOfString[6]] = NOT_PLAYER;
	}

	/**
	 * Applies the capture path chosen by ExtendedForAndroid and then keeps jumping from the last
	 * landing cell with random captures. The loop ends because every capture clears one human
	 * bead. It returns false and leaves the board untouched when no path is offered.
	 */
	public boolean canPhoneBeat() {
		List<String> listOfPossiblePositions = ExtendedForAndroid
				.getBestPathToBeat(getPositionStatus());
		if(listOfPossiblePositions.size() > 0){
			for (String beatPosition : listOfPossiblePositions) {
				beatPlayer(beatPosition);
			}
			// The last entry's landing digits, indices 2 and 3, are where further chaining starts.
			int[] lastBeat = stringToArrayInt(listOfPossiblePositions.get(listOfPossiblePositions.size() - 1));
			this.beatLandingX = lastBeat[2];
			this.beatLandingY = lastBeat[3];
			while (isNextBeatPossibleByPhone(beatLandingX, beatLandingY)) {
				applyBeatPossibleByPhone(beatLandingX, beatLandingY);
			}
			sleep();
			return true;
		}
		return false;
	}

	public int decMyPlayerFromHand() {
		// Pre-decrement returns the new count; nothing keeps it from going below zero.
		return --MY_PLAYER_IN_HAND;
	}

	public int decOppPlayerFromHand() {
		return --OPP_PLAYER_IN_HAND;
	}

	public int getMyPlayerInHand() {
		return MY_PLAYER_IN_HAND;
	}

	public int getOppPlayerInHand() {
		return OPP_PLAYER_IN_HAND;
	}

	public int getOpponentCount() {
		return getRemainBeadStatus()[1];
	}

	/**
	 * Rows are joined by "-" and cells by ","; each inner loop leaves a trailing comma that is cut
	 * before the dash, and the final dash is cut last. For example, a row whose cells are all
	 * empty serializes as nine "333" values separated by commas.
	 */
	public String getPositionStatus() {
		String originalString = "";
		for (int a = 0; a < 9; a++) {
			for (int b = 0; b < 9; b++) {
				originalString += positionStatus[a][b] + ",";
			}
			originalString = originalString.substring(0, originalString
					.length() - 1);
			originalString += "-";
		}
		originalString = originalString.substring(0, originalString.length() - 1);
		return originalString;

	}

	/**
	 * Index 0 counts human beads and index 1 counts phone beads; empty and disabled cells are
	 * ignored.
	 */
	public int[] getRemainBeadStatus() {

		int[] remain = new int[2];
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (positionStatus[i][j] == GameAI.MY_PLAYER) {
					remain[0]++;
					continue;
				}
				if (positionStatus[i][j] == GameAI.OPP_PLAYER) {
					remain[1]++;
				}
			}
		}
		return remain;
	}

	/**
	 * Picks a cell only when both its x and y distances to the touch are no larger than the best
	 * so far. This is not a true nearest-point search: a cell that is closer on one axis but
	 * farther on the other never replaces the current choice.
	 */
	public int[] getTouchedArrayLocation(int eventX, int eventY) {
		int[] returnArray = new int[2];
		int chosenX = 0;
		int chosenY = 0;
		int diffX = 32768;
		int diffY = 32768;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				int a = Math.abs((positionX[i][j]) - eventX);
				int b = Math.abs((positionY[i][j]) - eventY);
				// Using >= lets a later cell in row-major order win a tie.
				if (diffX >= a && diffY >= b) {
					diffX = a;
					diffY = b;
					chosenX = i;
					chosenY = j;
				}
			}
		}
		returnArray[0] = chosenX;
		returnArray[1] = chosenY;

		return returnArray;
	}

	public void initStatusArray() {
		for (int a = 0; a < 9; a++) {
			for (int b = 0; b < 9; b++) {
				positionStatus[a][b] = NOT_PLAYER;
			}
		}
		// The eight disabled cells are the ones next to each corner along both edges, mirrored
		// across both axes.
		positionStatus[0][1] = GameAI.DISABLE;
		positionStatus[1][0] = GameAI.DISABLE;
		positionStatus[0][7] = GameAI.DISABLE;
		positionStatus[1][8] = GameAI.DISABLE;
		positionStatus[7][0] = GameAI.DISABLE;
		positionStatus[8][1] = GameAI.DISABLE;
		positionStatus[7][8] = GameAI.DISABLE;
		positionStatus[8][7] = GameAI.DISABLE;
	}

	public boolean isAndroidPlayer(int x, int y) {
		return positionStatus[x][y] == OPP_PLAYER;
	}

	/**
	 * Matches the exact source and landing pair, then requires an empty landing and a jumped cell
	 * that is occupied and differs in code from the source cell. Every matching entry is checked,
	 * so one valid entry is enough.
	 */
	public boolean isBeatable(int locFromX, int locFromY, int locToX, int locToY) {
		String movingString = "" + locFromX + locFromY + locToX + locToY;
		boolean isReturn = false;
		for (int i = 0; i < Data.validBeatPosition.length; i++) {
			String move = Data.validBeatPosition[i];
			if (move.split("-")[0].equals(movingString)) {
				String tempString = move.split("-")[1];
				int tempX = Integer.parseInt("" + tempString.charAt(0));
				int tempY = Integer.parseInt("" + tempString.charAt(1));
				boolean isTo = isPlayerNotExist(locToX, locToY);
				int fromPlayer = whichPlayer(locFromX, locFromY);
				int beadInBetween = whichPlayer(tempX, tempY);

				if (isTo && fromPlayer != beadInBetween && beadInBetween != GameAI.NOT_PLAYER) {
					isReturn = true;
				}
			}
		}
		return isReturn;

	}

	/**
	 * True as soon as any capture from this cell has mover and jumped bead on opposite sides and
	 * an empty landing.
	 */
	public boolean isBeatableFromLocation(int iFrom, int jFrom) {
		String fromString = "" + iFrom + jFrom;
		for (int k = 0; k < Data.validBeatPosition.length; k++) {
			String locBeat = Data.validBeatPosition[k];
			if (locBeat.substring(0, 2).equals(fromString)) {
				int[] tempIntArray = stringToArrayInt(locBeat);
				int fromPlayer = whichPlayer(iFrom, jFrom);
				int beadInBetween = whichPlayer(tempIntArray[5],
						tempIntArray[6]);
				boolean toIsVacant = isPlayerNotExist(tempIntArray[2],tempIntArray[3]);
				if ((fromPlayer == GameAI.MY_PLAYER
						&& beadInBetween == GameAI.OPP_PLAYER && toIsVacant)
						|| (fromPlayer == GameAI.OPP_PLAYER
								&& beadInBetween == GameAI.MY_PLAYER && toIsVacant)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true at once if any adjacent cell from validMovingPath is empty. Otherwise it
	 * reports whether a neighbouring phone bead can be jumped from this cell into an empty
	 * landing.
	 */
	public boolean isContainBlankAroundMe(int iFrom, int jFrom) {
		String fromString = "" + iFrom + jFrom;
		boolean flag = false;
		for (int k = 0; k < Data.validMovingPath.length; k++) {
			String movingPath = Data.validMovingPath[k];
			if (movingPath.substring(0, 2).equals(fromString)) {
				int i = Integer.parseInt("" + movingPath.charAt(2));
				int j = Integer.parseInt("" + movingPath.charAt(3));
				if (isPlayerNotExist(i, j)) {
					return true;
				} else {
					if (isAndroidPlayer(i, j)) {
						for (int l = 0; l < Data.validBeatPosition.length; l++) {
							String locBeat = Data.validBeatPosition[l];
							int[] item = stringToArrayInt(locBeat);
							if (iFrom == item[0] && jFrom == item[1]) {
								if (i == item[5] && j == item[6]) {
									if (isPlayerNotExist(item[2], item[3])) {
										flag = true;
									}
								}
							}
						}
					}
				}
			}
		}
		return flag;
	}

	public boolean isHumanPlayer(int x, int y) {
		return positionStatus[x][y] == MY_PLAYER;
	}

	/**
	 * Needs both a listed path and an empty target; isMovePossible below checks only the path.
	 */
	public boolean isMovable(int locFromX, int locFromY, int locToX, int locToY) {
		String movingString = "" + locFromX + locFromY + locToX + locToY;
		List<String> listValidMovingPath = Arrays
				.asList(Data.validMovingPath);
		boolean isValidPath = listValidMovingPath
				.contains(movingString);
		boolean isToEmpty = isPlayerNotExist(locToX, locToY);
		return isValidPath && isToEmpty;
	}

	public boolean isMovePossible(int locFromX, int locFromY, int locToX,
			int locToY) {
		String movingString = "" + locFromX + locFromY + locToX + locToY;
		List<String> listValidMovingPath = Arrays
				.asList(Data.validMovingPath);
		return listValidMovingPath
				.contains(movingString);
	}

	public boolean isNextBeatPossibleByMe(int i, int j) {
		boolean flag = false;
		for (int k = 0; k < Data.validBeatPosition.length; k++) {
			String locBeat = Data.validBeatPosition[k];
			if (locBeat.substring(0, 2).equals("" + i + j)) {
				if (isBeatableByMe(locBeat)) {
					return true;
				}
			}
		}
		return flag;
	}

	public boolean isPlayerNotExist(int x, int y) {
		return positionStatus[x][y] == NOT_PLAYER;

	}

	public boolean isSameLocation(int locFromX, int locFromY, int locToX,
			int locToY) {
		return locFromX == locToX && locFromY == locToY;
	}

	/**
	 * A cell is plottable unless its two-digit string appears in Data.invalidPlotLocation.
	 */
	public boolean isValidPlotLocation(int x, int y) {
		String locStatus = "" + x + y;
		List<String> listInvalidPLotLocation = Arrays
				.asList(Data.invalidPlotLocation);
		boolean isInvalid = listInvalidPLotLocation.contains(locStatus);
		return !isInvalid;
	}

	/**
	 * Checks no occupancy, so the capture should be validated first, for example with isBeatable.
	 */
	public void makeBeat(int locFromX, int locFromY, int locToX, int locToY) {
		String movingString = "" + locFromX + locFromY + locToX + locToY;
		for (int i = 0; i < Data.validBeatPosition.length; i++) {
			String move = Data.validBeatPosition[i];
			// Uses contains rather than equals on the move part of each entry.
			if (move.split("-")[0].contains(movingString)) {
				String tempString = move.split("-")[1];
				int tempX = Integer.parseInt("" + tempString.charAt(0));
				int tempY = Integer.parseInt("" + tempString.charAt(1));
				movePlayer(locFromX, locFromY, locToX, locToY);
				positionStatus[tempX][tempY] = GameAI.NOT_PLAYER;
			}
		}
	}

	public void movePlayer(int locFromX, int locFromY, int locToX, int locToY) {
		// Reading the source code before clearing it means a move onto the same cell leaves that
		// cell unchanged.
		int tempStatus = positionStatus[locFromX][locFromY];
		positionStatus[locFromX][locFromY] = NOT_PLAYER;
		positionStatus[locToX][locToY] = tempStatus;
	}

	public void movePlayer(String movingString) {
		int[] locations = stringToArrayInt(movingString);
		movePlayer(locations[0], locations[1], locations[2], locations[3]);
	}

	/**
	 * Only the first two digits of the string are used as the cell, and the phone's in-hand count
	 * drops by one.
	 */
	public void plotAndroidPlayer(String move) {

		int[] locations = stringToArrayInt(move);
		int i = locations[0];
		int j = locations[1];
		addPlayerInBoard(OPP_PLAYER, i, j);
		decOppPlayerFromHand();

	}

	/**
	 * Pauses 400 ms before asking for a move; an empty result leaves the board as is and is
	 * returned unchanged.
	 */
	public String randomMoveFromAvailableMoveLocations() {
		sleep();
		String chosen = ExtendedForAndroid.getBestMovePathForAndroid(this
				.getPositionStatus());

		if (!chosen.equals("")) {
			movePlayer(chosen);
		}
		return chosen;

	}

	public void randomPlotAndroidPlayer() {

		String randomLocation = ExtendedForAndroid
				.getBestPlotLocation(getPositionStatus());
		plotAndroidPlayer(randomLocation);

	}

	public void resetPlayerInHand() {
		MY_PLAYER_IN_HAND = MAX_PLAYER;
		OPP_PLAYER_IN_HAND = MAX_PLAYER;
	}

	public void setMyPlayerInHand(int myPlayerInHand) {
		MY_PLAYER_IN_HAND = myPlayerInHand;
	}

	public void setOppPlayerInHand(int oppPlayerInHand) {
		OPP_PLAYER_IN_HAND = oppPlayerInHand;
	}

	/**
	 * Blocks the calling thread; an interrupt only ends the wait early and is otherwise ignored.
	 */
	public void sleep() {
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {

		}
	}

	public void sleepBeat() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {

		}
	}
	
	public void sleepNormal() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {

		}
	}

	// Converts each digit to an int; dash positions are left as 0.
	public int[] stringToArrayInt(String oriString) {
		// The output has one slot per character, so indices match string positions; for "1234-56"
		// it gives 1,2,3,4,0,5,6. Any other non-digit throws NumberFormatException.
		int[] returnIntegerArray = new int[oriString.length()];
		for (int i = 0; i < oriString.length(); i++) {
			String dashOrNot = "" + oriString.charAt(i);
			if (!dashOrNot.equals("-")) {
				returnIntegerArray[i] = Integer.parseInt(""
						+ oriString.charAt(i));
			}
		}
		return returnIntegerArray;
	}

	/**
	 * Shifts every cell's screen point by the same offset, keeping touch mapping aligned after the
	 * board moves.
	 */
	public void updatePosition(int diffX, int diffY) {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				positionX[i][j] += diffX;
				positionY[i][j] += diffY;
			}
		}
	}

	/**
	 * Returns the raw cell code, which can also be the empty or disabled code.
	 */
	public int whichPlayer(int x, int y) {
		return positionStatus[x][y];
	}

}
