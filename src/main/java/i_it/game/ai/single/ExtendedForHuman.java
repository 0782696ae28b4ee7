package i_it.game.ai.single;

import i_it.game.ai.Data;
import i_it.game.ai.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The Class ExtendedForHuman.
 */
public class ExtendedForHuman {
	
	/** The Constant OPP_PLAYER. Represents Android player */
	private final static int OPP_PLAYER = 111;
	
	/** The Constant MY_PLAYER. Represents Human player */
	private final static int MY_PLAYER = 222;
	
	/** The Constant NOT_PLAYER. Represents an empty cell that belongs to neither player. */
	private final static int NOT_PLAYER = 333;
	
	/** The status string data on the players and piece positions */
	private static String positionStatusData;
	
/** The status. Represents the status of the achieved result */
public static int   [][] status=new int [9][9];
	
	/**
	 * Beat player.
	 *
	 * @param locationState the location state
	 * @return the int[][] status after the piece on location beats the piece at the point 
	 */
	private static int[][] beatPlayer(String locationState) {
		// A location string holds one digit per character, laid out as source row, source col,
		// target row, target col, '-', beaten row, beaten col. For example, "1335-24" gives
		// [1,3,3,5,0,2,4].
		int[] locationStateInts = stringToArrayInt(locationState);
		
		movePlayer(
						locationStateInts[0],
						locationStateInts[1],
						locationStateInts[2],
						locationStateInts[3]
				);
		// Empties the cell of the jumped piece at indexes 5 and 6.
		status[locationStateInts[5]][locationStateInts[6]] = NOT_PLAYER;
		
		return status;
	}
	
	/**
	 * Android chooses a good option to beat players pice
	 *
	 * @param allBeatLocation the locationState data on the all beat locations on the status
	 * @return the string
	 */
	private static String bestBeatSelection(String[] allBeatLocation) {
		List<String> locationList = new ArrayList<String>();
		
		for(String loc: allBeatLocation) {
			// Keeps only the beats whose landing cell cannot be taken back at once.
			if(!isNotSafeToBeatForPhone(loc))
				locationList.add(loc);
		}
		
		// If every beat is unsafe, a random one is chosen from all of them, so a beat is still
		// returned when the input is non-empty. An empty input makes nextInt throw.
		if(locationList.size() == 0) {
			//all location makes forced move for human
			locationList = Arrays.asList(allBeatLocation);
		}
		
		int rndIndx = new Random().nextInt(locationList.size());
		return locationList.get(rndIndx);
	}
	
	/**
	 * All locations where Android player can beat one location state from Human player in next move.
	 *
	 * @return the all beat locations on the status, randomly sorted
	 */
	private static String[] getAllBeatLocation() {
		List<String> locationList = new ArrayList<String>();
		
		for(String validLoc: Data.validBeatPosition) {
			if(isBeatable(validLoc))
				locationList.add(validLoc);
		}
		
		// Shuffling makes ties between equal candidates be chosen at random.
		Collections.shuffle(locationList);
		
		return locationList.toArray(new String[0]);
	}
	
	/**
	 * Finding locations where Human will beat android player
	 * @param locationState the location state applied before searching
	 * @return the randomly sorted beat locations whose target is the emptied start of locationState
	 */
	private static List<String> getAllBeatableFromEmptyLocation(String locationState){
		List<String> locationList = new ArrayList<String>();
		
		// Starts again from the stored board text, because earlier calls leave the shared status
		// changed.
		status = getPositionStatus(positionStatusData);
		beatPlayer(locationState);
		
		for(String validLoc: Data.validBeatPosition) {
			// Keeps the human beats whose landing cell is the cell just emptied by the given move.
			if(locationState.substring(0, 2).equals(validLoc.substring(2, 4)) && isBeatableByHuman(validLoc))
				locationList.add(validLoc);
		}
		
		Collections.shuffle(locationList);
		
		return locationList;
	}
	
	/**
	 * All locations where Human player can beat one location state from Android player in next move.
	 *
	 * @param locationState the location state applied before searching
	 * @return the all beatable to location, randomly sorted
	 */
	private static String[] getAllBeatableToLocation(String locationState) {
		List<String> locationList = new ArrayList<String>();
		
		status = getPositionStatus(positionStatusData);
		beatPlayer(locationState);
		
		for(String validLoc: Data.validBeatPosition) {
			// Keeps the human beats whose jumped piece is the one that has just landed at the
			// target.
			if(locationState.substring(2, 4).equals(validLoc.split("-")[1]) && isBeatableByHuman(validLoc))
				locationList.add(validLoc);
		}
		
		Collections.shuffle(locationList);
		
		return locationList.toArray(new String[0]);
	}
	
	/**
	* Gets the max path.
	*
	* @param locationState the location state
	* @param positionStatusData the string data on the players and piece positions
	* @return the max path of maximum possible moves after a beat move for human player
	*/
	public static List<String> getMaxPath(final String locationState, final String positionStatusData){
		
		// The board text is kept in a static field so the helper searches can rebuild the starting
		// board after each trial move.
		ExtendedForHuman.positionStatusData = positionStatusData;
		status = getPositionStatus(positionStatusData);		
		List<String> optimalPath = new ArrayList<String>();
		
		List<ListModel> nodes = new ArrayList<ListModel>();
		
		// Applies the given beat before searching, so that every reply is looked for on the board
		// after that beat.
		beatPlayer(locationState);
		String [] beatableLocations = getAllBeatableToLocation(locationState);
		
		int i = 0;
		for(String location:beatableLocations) {
			// This local shadows the field. beatPlayer returns the shared array, and reassigning
			// the field on line 160 leaves this node holding its own snapshot.
			int[][] status = beatPlayer(location);
			ListModel vm = new ListModel(location, status, i++);
			nodes.add(vm);
			
			// Rebuilds the board and repeats the starting beat, so that each sibling branch starts
			// from the same position.
			ExtendedForHuman.status = getPositionStatus(positionStatusData);
			beatPlayer(locationState);
			
		}
				
		// The list grows while it is walked, which makes this a breadth-first expansion. Every
		// appended node is one beat deeper than its parent, so depths never decrease along the
		// list.
		for(int j = 0; j < nodes.size(); j++) {
			ListModel t =nodes.get(j);
			String location = t.getExpression();
			status = Utilities.copyBoard(t.getStatus());
			int index = t.getID();
			beatableLocations = getNextAvailableBeatLocation(location);
			for(String locationToBeat: beatableLocations) {
				int[][] s = beatPlayer(locationToBeat);
				
				// The new node's id is its index in the list. The parent id links it back so the
				// chain can be rebuilt.
				ListModel vm = new ListModel(locationToBeat, s, nodes.size(), index);
				nodes.add(vm);
				
				status = Utilities.copyBoard(t.getStatus());
			}
		}
		// No reply beat exists, so the empty path is returned.
		if(nodes.size() == 0)
			return optimalPath;
		
		//getting a complete tree path for the maximum possible points for the most optimal path for human player 
		ListModel pathTree = nodes.get(nodes.size()-1);
		int index = pathTree.getParentID();
		optimalPath.add(pathTree.getExpression());
		while(index != -1) {
			pathTree = nodes.get(index);
			optimalPath.add(0, pathTree.getExpression());
			index = pathTree.getParentID();
		}
			
		return optimalPath;
	}
	
	/**
	 * Next available beat location. Checks the next locations to beat android player when Human player is at the locationState
	 *
	 * @param locationState the locationState data on a string representing one location state on the status
	 * @return the next available beat locationState on the status
	 */
	private static String[] getNextAvailableBeatLocation(String locationState) {
		List<String> locations = new ArrayList<String>();
		
		for(String loc: Data.validBeatPosition) {
			// Chained beats continue from the cell where the previous beat landed.
			if(locationState.substring(2, 4).equals(loc.substring(0, 2)) && isBeatableByHuman(loc))
				locations.add(loc);
		}
		
		Collections.shuffle(locations);
		
		return locations.toArray(new String[0]);
		
	}
	
	/**
	 * Gets the position status.
	 *
	 * @param gameStatus The string on an organized 2 dimentional game status of players and pieces positions 
	 * @return the 2 dimentional game status of players and pieces positions data type
	 */
	private static int[][] getPositionStatus(String gameStatus){
		int[][] result = new int[9][9];
		
		// Rows are split on '-' and cells on ','. Cells that are not given stay 0, which matches
		// none of the player constants.
		String[] rows = gameStatus.split("-");
		for(int i = 0; i < rows.length; i++)
		{
			String[] cells = rows[i].split(",");
			for(int j = 0; j < cells.length; j++)
			{
				result[i][j] = Integer.parseInt(cells[j]);
			}
		}
		
		return result;
	}
	
	/**
	 * Checks whether a location for specified coordinates is Android player.
	 *
	 * @param row the row corrdinate
	 * @param col the colum coordinate
	 * @return true, if it is Android player piece
	 */
	public static boolean isAndroidPlayer(int row, int col) {
		// Reads the shared status, so the answer depends on whichever board was last built or
		// changed.
		return status[row][col] == OPP_PLAYER;
	}
	
	/**
	 * Checks whether the Android player piece can beat a Human player piece.
	 *
	 * @param locationState the locationState data on a string representing one locationState state on the status
	 * @return true, if the Human player piece is beatable by the Android player
	 */
	private static boolean isBeatable(String locationState) {
		int[] locationStateInts = stringToArrayInt(locationState);		
		
		return ExtendedForHuman.isAndroidPlayer(locationStateInts[0],locationStateInts[1]) &&
				ExtendedForHuman.isPlayerNotExist(locationStateInts[2], locationStateInts[3]) &&
				ExtendedForHuman.isHumanPlayer(locationStateInts[5], locationStateInts[6]);
	}
	
	/**
	 * Checks whether the Android player piece is beatable by human player.
	 *
	 * @param locationState the locationState data on a string representing one locationState state on the status
	 * @return true, if is AndroidPlayer locach is beatable
	 */
	private static boolean isBeatableByHuman(String locationState) {
		int[] locationStateInts = stringToArrayInt(locationState);
		
		return ExtendedForHuman.isHumanPlayer(locationStateInts[0],locationStateInts[1]) &&
			   ExtendedForHuman.isPlayerNotExist(locationStateInts[2], locationStateInts[3]) &&
			   ExtendedForHuman.isAndroidPlayer(locationStateInts[5], locationStateInts[6]);
	}
	
	/**
	 * Checks if Human player piece can beat the Android player after it occupies the empty location.
	 *
	 * @param locationState the locationState data on a string representing one location state on the status
	 * @param gameSatatus the string data on the players and piece positions
	 * @return true, if the human player piece beated by Android player at empty locationState and chain of beats is possible
	 */
	public static boolean isDoubleBatedFromLocation(String locationState, final String gameSatatus) {
		
		ExtendedForHuman.positionStatusData = gameSatatus;
		// Resets the shared board and applies the given move before the search.
		List<String> allPossiblePieces = getAllBeatableFromEmptyLocation(locationState);
		if(allPossiblePieces.size() > 0) {
			
			// Only the first shuffled candidate is checked for a following beat.
			String nextLocation = allPossiblePieces.get(0);
			beatPlayer(nextLocation);
			for(String loc: Data.validBeatPosition) {
				if(nextLocation.substring(2, 4).equals(loc.substring(0, 2)) && isBeatableByHuman(loc)) {
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Checks whether a location for specified coordinates is Human player.
	 *
	 * @param row the row coordinate
	 * @param col the col colum coordinate
	 * @return true, if it is Human player piece
	 */
	public static boolean isHumanPlayer(int row, int col) {
		return status[row][col] == MY_PLAYER;
	}
	
	/**
	 * Checks if the location can be Safely occupied by Android player after the beat
	 *
	 * @param locationState the locationState data on the location locationState state on the status
	 * @return true, if the Human player can beat the Android player piece after it occupies the location 
	 */
	private static boolean isNotSafeToBeatForPhone(String locationState) {
		// Rebuilds the board so that trial moves from earlier candidates do not carry over.
		status = getPositionStatus(positionStatusData);
		beatPlayer(locationState);
		
		boolean isUnsafe = false;
		for(String location: Data.validBeatPosition) {
			// The flag is true when the piece that has just landed can be beaten, which means the
			// beat is unsafe.
			if(locationState.substring(2, 4).equals(location.split("-")[1]) && isBeatableByHuman(location)) {
				isUnsafe = true;
				break;
			}
		}
		
		return isUnsafe;
	}
	
	/**
	 * Checks if the move is Safe
	 *
	 * @param location location data on a string representing one move
	 * @return true, if not safe to move
	 */
	private static boolean isNotSafeToMove(String location) {
		status = getPositionStatus(positionStatusData);
		movePlayer(location);
		
		boolean isUnsafe = false;
		for(String loc: Data.validBeatPosition) {
			// A move counts as unsafe if the moved piece can be taken, or if a human beat can land
			// on the cell it left.
			if((location.substring(2, 4).equals(loc.split("-")[1]) && isBeatableByHuman(loc)) ||
					(location.substring(0, 2).equals(loc.substring(2, 4)) && isBeatableByHuman(loc))
					) {
					isUnsafe = true;
					break;
					}
		}
		
		return isUnsafe;
	}
	
	/**
	 * Gets a value that represents a location for specified coordinates is empty.
	 *
	 * @param row the row coordinate
	 * @param col the col coordinate
	 * @return true, if a location for specified coordinates is empty and no players exists.
	 */
	public static boolean isPlayerNotExist(int row, int col) {
		return status[row][col] == NOT_PLAYER;
	}
	
	/**
	 * Move player.
	 *
	 * @param x the source row
	 * @param y the source column
	 * @param x1 the target row
	 * @param y1 the target column
	 */
	public static void movePlayer(final int x, final int y, final int x1, final int y1) {
		int source = status[x][y];
		// Clears the source before writing the target, so a move onto the same cell keeps the
		// piece.
		status[x][y] = NOT_PLAYER;
		status[x1][y1] = source;
	}
	
	/**
	 * Move player.
	 *
	 * @param move the move data whose first four digits are source and target coordinates
	 */
	public static void movePlayer(String move) {
		int[] moveInt = stringToArrayInt(move);
		movePlayer(moveInt[0], moveInt[1], moveInt[2], moveInt[3]);
	}
	
	/**
	 * String to array int.
	 *
	 * @param expression the expression
	 * @return the int[]
	 */
	public static int[] stringToArrayInt(String expression) {
		int[] result= new int[expression.length()];
		for(int i=0 ; i<expression.length(); i++) {
			// A '-' leaves 0 at its index, so later digits keep their positions. Any other
			// non-digit character makes parseInt throw.
			if(!(""+expression.charAt(i)).equals("-"))
				 result[i] = Integer.parseInt(""+expression.charAt(i));
		}
		return result;
	}

}
