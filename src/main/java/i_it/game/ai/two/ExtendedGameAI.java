/*
 * Finds a chain of captures ("beats") on a 9x9 board for a checkers-style game. The board arrives
 * as a string and is parsed into the shared static status grid. Each move is encoded as digits
 * "xyXY-ab": a piece moves from (x,y) to (X,Y) and the piece at (a,b) is removed. The search
 * applies each legal beat to status, records the resulting board in a ListModel tree, and then
 * reads back one root-to-leaf path.
 */
package i_it.game.ai.two;

import i_it.game.ai.Data;
import i_it.game.ai.Utilities;
import i_it.game.ai.single.ListModel;

import java.util.ArrayList;
import java.util.List;

public class ExtendedGameAI
{	
	/**
	 * Cell codes stored in status for each side and for an empty square.
	 */
	private static final int OPP_PLAYER = 111;
	private static final int MY_PLAYER = 222;
	private static final int NOT_PLAYER = 333;
	
	public static int[][] status = new int[9][9];
	private static String positionStatusData;
	private static int beatLandingX;
	private static int beatLandingY;
	
	/**
	 * Mutates status in place and returns that same array. For example, "0022-11" moves the piece
	 * at (0,0) to (2,2) and empties (1,1).
	 */
	private static int[][] beatPlayer(String expression)
	{
		int[] numberList = stringToArrayInt(expression);
		movePlayer(numberList[0], numberList[1], numberList[2], numberList[3]);
		status[numberList[5]][numberList[6]] = NOT_PLAYER;
		return status;
	}
	
	/**
	 * Filters Data.getBeat's candidates for the start square down to those isBeatable accepts
	 * against the current status.
	 */
	private static List<String> getAvailableBeatLocations(String expression)
	{
		List<String> locations = new ArrayList<String>();
		int[] numberList = stringToArrayInt(expression);
		for (String i : Data.getBeat(numberList[0], numberList[1]))
			if (isBeatable(i))
				locations.add(i);
		return locations;
	}
	
	// Builds the chain of beats starting at the first two characters of the expression
	// and ending at the position given by characters 2..4
	public static List<String> getMaxPathToBeat(String PositionStatusData, String expression)
	{
		positionStatusData = PositionStatusData;
		// Everything below reads and writes the shared status, so it is reset from the input
		// string first.
		status = getPositionStatus(PositionStatusData);
		String targetEndPoint = expression.substring(2,4);
		List<String> path = new ArrayList<String>();
		List<ListModel> models = new ArrayList<ListModel>();
		List<String> beatLocations;
		
		beatLocations = new ArrayList<String>();
		beatLocations.addAll(getAvailableBeatLocations(expression.substring(0,2)));
		if (beatLocations.size() == 0) return new ArrayList<String>();
		int counter = 0;
		for (String i : beatLocations)
		{
			// Each first-level beat is a root whose ID is its list index, and status is re-parsed
			// so sibling beats start from the same board.
			models.add(new ListModel(i, beatPlayer(i), counter));
			status = getPositionStatus(PositionStatusData);
			counter += 1;
		}
		// models grows while it is being iterated, so children are appended after their parents
		// and the tree is explored breadth-first.
		for (int i = 0; i < models.size(); i++){
			ListModel model = models.get(i);
			String modelExpression = model.getExpression();
			// Continues from the board after this model's beat, and status is restored after each
			// child so siblings do not see each other's moves.
			status = Utilities.copyBoard(model.getStatus());
			int id = model.getID();
			beatLocations = new ArrayList<String>();
			beatLocations.addAll(getAvailableBeatLocations(modelExpression.substring(2,4)));
			for (String j : beatLocations)
			{
				models.add(new ListModel(j, beatPlayer(j), models.size(), id));
				status = Utilities.copyBoard(model.getStatus());
			}
		}
		if (models.size() == 0) return path;
		int index = models.size();
		// Scans from the end, so the last-added model that lands on the target is chosen; later
		// models sit at equal or greater depth.
		for (int j = models.size()-1; j >= 0; j--)
			if (models.get(j).getExpression().substring(2,4).equals(targetEndPoint))
			{
				index = j;
				break;
			}
		// With no landing match, the path falls back to the first root beat.
		if (index == models.size()) index = 0;
		ListModel model = models.get(index);
		index = model.getParentID();
		path.add(model.getExpression());
		// Walks parent IDs upward and prepends each expression, so the returned list runs from the
		// first beat to the last.
		while (index != -1){
			model = models.get(index);
			path.add(0,model.getExpression());
			index = model.getParentID();
		}
		return path;
	}
	
	private static int[][] getPositionStatus(String expression)
	{
		int[][] result = new int[9][9];
		// Rows are separated by '-' and cells by ',', giving at most 9 rows of 9 integer codes.
		String[] numberLists = expression.split("-");
		for (int i = 0; i < numberLists.length; i++){
			String[] numberList = numberLists[i].split(",");
			for (int j = 0; j < numberList.length; j++)
				result[i][j] = Integer.parseInt(numberList[j]);
		}
		return result;
	}
	
	public static boolean isAndroidPlayer(int x, int y)
	{
		return status[x][y] == OPP_PLAYER ? true : false;
	}
	
	private static boolean isBeatable(String expression)
	{
		int[] numberList = stringToArrayInt(expression);
		
		// The jumping piece may belong to either side, but the landing must be empty and the
		// jumped piece must belong to the other side.
		if (isAndroidPlayer(numberList[0], numberList[1]) && 
			isEmpty(numberList[2], numberList[3]) && 
			isHumanPlayer(numberList[5], numberList[6]));
		else if (isHumanPlayer(numberList[0], numberList[1]) && 
			isEmpty(numberList[2], numberList[3]) && 
			isAndroidPlayer(numberList[5], numberList[6]));
		else 
			return false;
		
		return true;
	}
	
	public static boolean isEmpty(int x, int y)
	{
		return status[x][y] == NOT_PLAYER ? true : false;
	}

	public static boolean isHumanPlayer(int x, int y)
	{
		return status[x][y] == MY_PLAYER ? true : false;
	}
	
	public static void movePlayer(int x, int y, int x1, int y1)
	{
		int tmp = status[x][y];
		status[x][y] = NOT_PLAYER;
		status[x1][y1] = tmp;
	}
	
	public static void movePlayer(String expression)
	{
		int[] numberList = stringToArrayInt(expression);
		movePlayer(numberList[0], numberList[1], numberList[2], numberList[3]);
	}
	
	public static int[] stringToArrayInt(String expression)
	{
		// Each character is a one-digit number, and a '-' position is left as 0.
		int[] numberList = new int[expression.length()];
		for (int i = 0; i < expression.length(); i++){
			if (!(expression.charAt(i) + "").equals("-"))
				numberList[i] = Integer.parseInt(expression.charAt(i) + "");
		}
		return numberList;
	}

}
