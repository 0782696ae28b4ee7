/*
 * Renders and drives one side of a two-phone bead game on a SurfaceView. Taps on this phone pass
 * through onTouchEvent, change the board held in gameAI and go to the peer as short text commands
 * through myActivity.send. Commands from the peer arrive in takeAction, are mirrored by
 * flipPosition and applied to the same board. Both paths share the turn flag, the picked cell, the
 * chain flags and two countdowns: timer bounds the window for a further beat, and rushCounter
 * bounds each turn. newGame, run from surfaceCreated, must finish before onDraw, which needs the
 * bitmaps and design that newGame sets.
 */
package i_it.game.gameboards.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import i_it.game.ai.two.ExtendedGameAI;
import i_it.game.ai.two.GameAI;
import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.GameBluetooth;
import i_it.game.bead32.R;
import i_it.game.dialogs.GameOverBluetooth;
import i_it.game.gameboards.Coordinate;
import i_it.game.gameboards.DesignMethods;
import i_it.game.gameboards.Properties;
import i_it.game.utils.Prefs;
import i_it.game.utils.Sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no board of its own: gameAI holds the cell grid, pixel positions and bead counts, and this
 * view reads them to draw and calls gameAI to change them.
 */
public class GameBoard extends SurfaceView implements SurfaceHolder.Callback {

	public int screenCenterX;
	public int screenCenterY;

	public Bitmap backgroundImage;
	public Bitmap bmpHeader;
	
	public Paint paintPlayerSelected;
	public Paint myBeadRemainingPaint;
	/**
	 * Header, banner and visible heights are only passed to DesignMethods.getBackgroundImage in
	 * newGame, so they must be set before the surface is created.
	 */
	public int actualHeight;
	public int headerHeight;
	public int bannerHeight;
	
	public MediaPlayer mp;

	public SurfaceHolder holder;
	/**
	 * Starting bead count per side; onDraw subtracts what each side still has in hand and on the
	 * board from it to get the beads each side has lost.
	 */
	public int MAX_PLAYER = Properties.MAX_PLAYER;
	public int circleRadius;
	/**
	 * Half the bead icon height, set in newGame; drawBead subtracts it from the cell centre so
	 * that a square icon sits centred on the cell.
	 */
	public int beadSize;
	public int selectedCircleRadius;
	public int screenWidth;
	public int screenHeight;

	public Context context;
	public Coordinate coordinate;
	public GameAI gameAI;

	public GameBluetooth myActivity;

	public static boolean isPreviouslyBeated;
	
	/**
	 * True while this phone may act; onTouchEvent ignores taps while it is false, and it changes
	 * with each command sent or received.
	 */
	public boolean isMyTurn;
	public boolean isResume;
	public boolean isHostPhone;
	/**
	 * Whole seconds left in the chain window, passed to the activity's kill counter on each tick.
	 */
	private int timeCounter;
	
	/**
	 * Grid indices of the bead picked for a move or a chain; they stay set after the pick ends, so
	 * checks such as isSameLocation compare against the last pick.
	 */
	public int playerSelectX;
	public int playerSelectY;
	/**
	 * PLAYER_SELECT while waiting for a bead to be picked or placed; PLAYER_MOVE once a bead is
	 * picked and the next tap names its target.
	 */
	public int playerSelectMoveStatus = PLAYER_SELECT;
	public CountDownTimer timer;
	
	/**
	 * Per-turn limit, built in the constructor from rushCounterDuration; field initialisers run
	 * before the constructor body, so it gets 50000 ms, and changing the field later does not
	 * change the timer.
	 */
	public CountDownTimer rushCounter;
	public int rushCounterDuration = 50000;
	GameOverBluetooth gameOverDialog;
	
	public static int PLAYER_SELECT = 1;
	public static int PLAYER_MOVE = 2;
	
	public DesignMethods design;
	Bitmap opponentBeadIcon, myBeadIcon;
	
	/**
	 * True while the bead that just beat can beat again; this keeps the turn open and blocks plain
	 * moves and placements.
	 */
	private boolean isNextBeatable = false;
	/**
	 * True while the chain window runs; onDraw then marks the bead at the picked cell.
	 */
	private boolean isTimerOn;
	
	// Global change variable
	public int electedPlayer = OPP_PLAYER;
	/**
	 * Side the rush bar goes to when the chain window runs out; both chain paths set it before
	 * starting timer.
	 */
	private int NEXT_PLAYER;
	/**
	 * Side that opened the current game; resetGame flips it so that the opening alternates between
	 * games.
	 */
	public int firstSelectedPlayer;
	/**
	 * These serve both as side identifiers and as cell markers in gameAI.positionStatus, and
	 * resume data is parsed into the same int values.
	 */
	public static final int OPP_PLAYER = 111;
	public static final int MY_PLAYER = 222;
	
	/**
	 * Shared scratch array for the touched cell, reused on every tap; because it is static, every
	 * GameBoard instance writes to the same two slots.
	 */
	public static final int[] location = new int[2];

	//sound and vibration
	public boolean isSound;
	/**
	 * When true, a tap that yields more than one beat path runs the whole chain at once.
	 */
	public boolean isMultiBeat;
	public boolean isMeKilledVibrate;
	public boolean isOpponentKilledVibrate;
	
	/**
	 * The context must be both a GameBluetooth and a BaseActivity; the casts below throw
	 * ClassCastException otherwise.
	 */
	public GameBoard(Context context) {
		super(context);

		holder = getHolder();
		holder.addCallback(this);
		this.context = context;
		coordinate = new Coordinate(getContext());
		gameAI = new GameAI(getContext());

		initPaints();
		
		setFocusable(true);
		requestFocus();
		
		// Chain window: it ticks each second and, if no further beat is made in time, hands the
		// turn over.
		timer = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// The cast binds before the division, so 4300 ms left becomes 4300 / 1000 = 4
				// seconds.
				timeCounter = (int) millisUntilFinished / 1000;
				myActivity.updateKillCounter(timeCounter);
				callInvalidate();
			}
			
			@Override
			public void onFinish() {
				// Flips the turn rather than setting it: during my chain isMyTurn is still true
				// and becomes false; during the opponent's chain it is still false and becomes
				// true.
				isMyTurn  = !isMyTurn;
				electedPlayer = isMyTurn ? MY_PLAYER : OPP_PLAYER;
				isTimerOn = false;
				isNextBeatable = false;
				myActivity.hideKillCounter();
				// No hit is counted here, because the beat that opened the window did not call
				// startRush.
				switchToPlayerWithoutIncrement(NEXT_PLAYER);
				callInvalidate();
			}
			
		};
		
		// Turn limit: nothing happens on each tick, and when it runs out the side to move loses a
		// life through the activity.
		rushCounter = new CountDownTimer(rushCounterDuration, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				//the player whose turn it is loses a life
				int player = isMyTurn ? MY_PLAYER : OPP_PLAYER;
				myActivity.decreaseLife(player);
			}
		};

		//get the bead ratio from preferences
		circleRadius = Properties.getCircleRadius(context);
		selectedCircleRadius = Properties.getSelectedCircleRadius(context);
		
		
		// The timers above only reach myActivity from their callbacks, which run after start, so
		// assigning it here is early enough.
		myActivity = (GameBluetooth) context;
		BaseActivity baseActivity = (BaseActivity) context;
		
		//sound
		isSound = baseActivity.getPreferenceBoolean(Prefs.IS_SOUND);
		isMultiBeat = baseActivity.getPreferenceBoolean(Prefs.IS_MULTI_BEAT);
		isMeKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
		isOpponentKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);
		
		// A transparent surface on top lets the views behind show through where nothing is drawn;
		// onDraw still paints the background bitmap first.
		setBackgroundColor(Color.TRANSPARENT);
		setZOrderOnTop(true);    
		getHolder().setFormat(PixelFormat.TRANSPARENT);

	}
	
	//check which one player between me and opponent wins and returns either win or lose
	private String checkStatus() {

		// Index 1 counts the opponent's beads on the board and index 0 mine, as onDraw uses them;
		// a side with none on the board and none in hand has lost.
		int[] remainBeadStatus = gameAI.getRemainBeadStatus();

		if(remainBeadStatus[1]+gameAI.getOppPlayerInHand() == 0) {
			return "win";
		} else if(remainBeadStatus[0]+gameAI.getMyPlayerInHand() == 0) {
			return "lose";
		} else {
			// Any other value means play goes on; callers only act on "win" and "lose".
			return "applyLogic";
		}
	}

	//if game is over show you result
	public void checkForGameCompletion() {
		String result = checkStatus();
		if(result.equals("win") || result.equals("lose")) {
			showResult(result);
		}
	}
	
	//mirror every digit of the opponent's position (8 - digit), skipping '-'
	private String flipPosition(String position) {
		// Digits index a 9 by 9 grid, so 8 - d mirrors each index into this phone's view: "26"
		// becomes "62", and "3-5" becomes "53" because the separator is dropped.
		String flippedPosition = "";
		try {
			for(int i=0, j = 0; i<position.length(); i++) {

				if(position.charAt(i) != '-') {
					if(j%2 == 0) {
						// Both branches compute the same value, so row and column digits are
						// mirrored alike.
						flippedPosition += (8 - Integer.parseInt(""+position.charAt(i)));
					} else {
						flippedPosition += ( 8- Integer.parseInt(""+position.charAt(i)));
					}

					j++;

				}
			}
		} catch(Exception e) {
			// Any character other than a digit or '-' throws here; the empty result tells callers
			// the command could not be read, and the dialog then ends the game on this side.
			flippedPosition = "";
			showVersionIncompatibleDialog();
		}

		return flippedPosition;
	}

	
	//plot the player in the position (x,y)
	private void plotMyPlayer(int x, int y) {
		
		// Places the bead on the board, lowers my hand count, then redraws so the new bead and the
		// new count show.
		gameAI.addPlayerInBoard(MY_PLAYER, x, y);
		gameAI.decMyPlayerFromHand();
		
		callInvalidate();
		Sound.playSound(context, Sound.SOUND_SELECT);
	}

	/**
	 * Places a bead for either side and hands electedPlayer to the other side; unlike plotMyPlayer
	 * it does not redraw, so the caller must.
	 */
	private void plotPlayer(int whichPlayer, int x, int y) {
		
		gameAI.addPlayerInBoard(whichPlayer, x, y);
		gameAI.decPlayerFromHand(whichPlayer);
		electedPlayer = whichPlayer == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
		Sound.playSound(context, Sound.SOUND_DROP);
	}


	/**
	 * Marks a bead as picked so that the next tap is read as its target, and draws its highlight
	 * at once.
	 */
	private void selectPlayerAt(int x, int y, boolean isSelectSound) {

		
		playerSelectMoveStatus = PLAYER_MOVE;
		playerSelectX = x;
		playerSelectY = y;

		drawSelectedPlayer(playerSelectX, playerSelectY);
		
		if(isSelectSound) Sound.playSound(context, Sound.SOUND_SELECT);
	}

	/**
	 * Draws straight to the surface, so it draws only between surfaceCreated and
	 * surfaceDestroyed; lockCanvas returns null outside that span and nothing is drawn.
	 */
	public void callInvalidate() {
		Canvas c = holder.lockCanvas(null);
		if(c == null) return;
		onDraw(c);
		holder.unlockCanvasAndPost(c);
	}

	public void drawBead(Canvas canvas, Bitmap beadIcon, int x, int y) {
		canvas.drawBitmap(beadIcon, (float)(x-beadSize), (float)(y-beadSize), null);
	}

	
	/**
	 * Scans all 81 cells and draws the icon that matches each occupied cell; empty cells draw
	 * nothing.
	 */
	public void drawCircles(Canvas canvas) {

		for(int i=0; i<9; i++) {
			for(int j=0; j<9; j++) {
				int x,y;
				
				if(gameAI.positionStatus[i][j] == OPP_PLAYER) {
					
					x = gameAI.positionX[i][j];
					y = gameAI.positionY[i][j];
					drawBead(canvas, opponentBeadIcon, x, y);
					
				} else if(gameAI.positionStatus[i][j] == MY_PLAYER) {
					
					x = gameAI.positionX[i][j];
					y = gameAI.positionY[i][j];
					
					drawBead(canvas, myBeadIcon, x, y);
				}
			}
		}
	}

	/**
	 * Draws a whole frame, then each chain step on top of it as one line from its first cell to
	 * its second, and posts the result as a single frame.
	 */
	public void drawPath(List<String> paths) {

		Canvas canvas = holder.lockCanvas(null);
		if(canvas == null) return;
		onDraw(canvas);
		
		Paint paint = DesignMethods.getPathPaint();
		
		for(String path: paths) {
			// Each step decodes to four indices, the start cell and then the end cell, two indices
			// each; this local shadows the static location field.
			int[] location = gameAI.stringToArrayInt(path);
			float startX = gameAI.positionX[location[0]][location[1]];
			float startY = gameAI.positionY[location[0]][location[1]];

			float stopX = gameAI.positionX[location[2]][location[3]];
			float stopY = gameAI.positionY[location[2]][location[3]];
			
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		}
		
		holder.unlockCanvasAndPost(canvas);
	}
	
	public void drawPlayer(Canvas cv, int x , int y , Paint paint) {
		cv.drawCircle(x, y, circleRadius, paint);

	}

	/**
	 * Takes grid indices, looks up their pixel centre and redraws the frame with the selection
	 * circle over that centre.
	 */
	public void drawSelectedPlayer(int x, int y) {
		int arrayX = gameAI.positionX[x][y];
		int arrayY = gameAI.positionY[x][y];
		
		Canvas canvas = holder.lockCanvas(null);
		onDraw(canvas);
		
		canvas.drawCircle(arrayX, arrayY, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(canvas);
	}
	
	/**
	 * Same as above, but reads the cell from a two-digit string such as the peer's mirrored
	 * selection.
	 */
	public void drawSelectedPlayer(String position) {
		int[] location = gameAI.stringToArrayInt(position);
		int arrayX = gameAI.positionX[location[0]][location[1]];
		int arrayY = gameAI.positionY[location[0]][location[1]];
		
		Canvas canvas = holder.lockCanvas(null);
		if(canvas == null) return;
		onDraw(canvas);
		
		canvas.drawCircle(arrayX, arrayY, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(canvas);
	}

	public int[] getBeadStatus() {
		return gameAI.getRemainBeadStatus();
	}

	/**
	 * Returns gameAI's own array, so a caller's changes reach the board.
	 */
	public int[][] getPositionStatus() {
		return gameAI.positionStatus;
	}

	public void initPaints() {
		//bead radius configuration
		circleRadius = Properties.getCircleRadius(context);
		selectedCircleRadius = Properties.getSelectedCircleRadius(context);
		paintPlayerSelected = DesignMethods.getPaintSelectedPlayer();
		myBeadRemainingPaint = DesignMethods.getMyBeadRemainingPaint(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The background goes first so that each frame starts from a full fill.
		canvas.drawBitmap(backgroundImage, 0, 0, null);
		
		// The chain highlight is drawn before the board and beads, so they paint over its centre.
		if(isTimerOn) {
			paintSelectedPlayer(canvas, playerSelectX, playerSelectY);
		}

		// Each score is the beads a side has lost: if MAX_PLAYER were 16 and the opponent had 3 in
		// hand and 10 on the board, it has lost 16 - 13 = 3. The first argument is the opponent's
		// loss, the second mine.
		myActivity.setScores(MAX_PLAYER-(gameAI.getOppPlayerInHand()+gameAI.getRemainBeadStatus()[1]), MAX_PLAYER-(gameAI.getMyPlayerInHand()+gameAI.getRemainBeadStatus()[0]));
		
		design.drawPlayGround(canvas, gameAI.positionX, gameAI.positionY);
		drawCircles(canvas);
		
		// Hand counts show, mine first, only while either side still has beads to place.
		if(gameAI.getMyPlayerInHand() > 0 || gameAI.getOppPlayerInHand() > 0) {
			canvas.drawText(gameAI.getMyPlayerInHand()+" : "+ gameAI.getOppPlayerInHand(), (screenWidth/2)-40, 24, myBeadRemainingPaint);
		}
	}

	public void newGame() {
		
		//initialize coordinate
		coordinate.prepare(screenWidth, screenHeight);
		
		// Cell pixel centres come from the surface size, so they are recomputed each time the
		// surface is created.
		gameAI.positionX = coordinate.getPositionX();
		gameAI.positionY = coordinate.getPositionY();
		
		// Clears the board before any resume data is laid over it.
		gameAI.initStatusArray();
		design = new DesignMethods(getContext());
		backgroundImage = DesignMethods.getBackgroundImage(getWidth(), getHeight(), actualHeight, headerHeight, bannerHeight);
		bmpHeader = DesignMethods.getHeader(getWidth());
		// The host uses ic_bead_1 for its own beads and the other phone uses it for the opponent,
		// so both screens show the same icon for the same side.
		myBeadIcon = myActivity.isHostPhone ? DesignMethods.getBeadIcon(context, R.drawable.ic_bead_1) : DesignMethods.getBeadIcon(context, R.drawable.ic_bead_2);
		opponentBeadIcon = myActivity.isHostPhone ? DesignMethods.getBeadIcon(context, R.drawable.ic_bead_2) : DesignMethods.getBeadIcon(context, R.drawable.ic_bead_1);
		beadSize = myBeadIcon.getHeight()/2;
		
		//get preference data
		if(myActivity.isOnGame) {
			// Resume data lists rows split by '-' and cells split by ','; "0,111-222,0" fills row
			// 0 with 0 and 111 and row 1 with 222 and 0. A cell that is not a number throws
			// NumberFormatException.
			String playData = ((GameBluetooth) context).getPreference(Prefs.RESUME_DATA_FOR_BLUETOOTH_PLAYER);

			String[] resume = playData.split("-");
			for(int i=0; i<resume.length; i++) {
				String[] row_data = resume[i].split(",");
				for(int j=0; j<row_data.length; j++) {
					gameAI.positionStatus[i][j] = Integer.parseInt(row_data[j]);
				}
			}
		}
		
		// From now on a recreated surface restores from the saved data instead of starting empty.
		myActivity.isOnGame = true;
		
		// Records who opened this game so that resetGame can give the opening to the other side.
		firstSelectedPlayer = electedPlayer;
		
		callInvalidate();
		
		//load interstitial ads
		myActivity.loadInterstitial();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Setup runs here because cell positions depend on the surface size and drawing needs a
		// live surface.
		newGame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only finger-up events act, so one tap causes one action; every event is reported as
		// handled.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(!isMyTurn) return true;
			
			int touchedX, touchedY;
			touchedX = (int) event.getX();
			touchedY = (int) event.getY();
			
			// Maps the touched pixels to grid indices, which are then copied into the shared
			// location array.
			int[] touchedLocation = gameAI.getTouchedArrayLocation(touchedX, touchedY);
			location[0] = touchedLocation[0];
			location[1] = touchedLocation[1];
			
			int whichPlayer = gameAI.whichPlayer(location[0], location[1]);
			boolean isSameLocation = gameAI.isSameLocation(playerSelectX, playerSelectY, location[0], location[1]);
			boolean isContainBlankAroundPlayer = gameAI.isContainBlankAroundPlayer(location[0], location[1]);
			boolean isBeatableFromLocation = gameAI.isBeatableFromLocation(location[0], location[1]);
			// The key is the picked cell and the touched cell as four digits, so a pick at 2,3 and
			// a touch at 4,5 give "2345"; more than one path means a multi-step chain.
			List<String> beatPaths = ExtendedGameAI.getMaxPathToBeat(gameAI.getPositionStatus(),""+playerSelectX+playerSelectY+location[0]+location[1]);
			
			int playerHand = gameAI.getMyPlayerInHand();
			boolean validPlotLocation = gameAI.isValidPlotLocation(location[0], location[1]);
			
			// Branches are tried in order and only the first match runs; several later ones only
			// log and leave the state as it is, absorbing taps that make no move.
			if(isMyTurn) {
				//add player into board
				if(playerSelectMoveStatus == PLAYER_SELECT && gameAI.isPlayerNotExist(location[0], location[1]) && playerHand > 0 && validPlotLocation) {
					plotMyPlayer(location[0], location[1]);
					myActivity.send("plot_"+location[0]+location[1]);
					isMyTurn = false;
					startRush(OPP_PLAYER);
					Log.e("logic", "1");
				}
				
				//add code when there is multiple way to beat for me
				else if(beatPaths.size()>1 && isMultiBeat) {
					
					playerSelectMoveStatus = PLAYER_SELECT;
					drawPath(beatPaths);
					gameAI.beatPath(beatPaths);
					Sound.playSound(context, Sound.SOUND_BEAT);
					if(isOpponentKilledVibrate) myActivity.vibrate();
					// The chain ends here, so its window closes, as after a single last beat.
					closeChainWindow();
					
					callInvalidate();
					String actionData = "morebeat";
					for(String data: beatPaths) {
						actionData+="_"+data;
					}
					
					isMyTurn = false;
					startRush(OPP_PLAYER);
					myActivity.send(actionData);
					checkForGameCompletion();
					Log.e("logic", "2");
				} 

				else if(playerSelectMoveStatus == PLAYER_SELECT && gameAI.isPlayerNotExist(location[0], location[1]) && playerHand > 0 && !validPlotLocation){
					Toast.makeText(context, "This position is not allowed to place a bead.", Toast.LENGTH_SHORT).show();
					return true;
				}
				
				else if(playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && playerHand > 0 && validPlotLocation && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
					plotMyPlayer(location[0], location[1]);
					isMyTurn = false;
					startRush(OPP_PLAYER);
					myActivity.send("plot_"+location[0]+location[1]);
					Log.e("logic", "3");
				}
				
				else if(playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && playerHand > 0 && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
					Log.e("logic", "4");
				} else if(playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && playerHand > 0) {
					Log.e("logic", "5");
				} else if(playerSelectMoveStatus == PLAYER_MOVE && gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isAndroidPlayer(location[0], location[1])) {
					Log.e("logic", "6");
				} else if(playerSelectMoveStatus == PLAYER_MOVE && gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isHumanPlayer(location[0], location[1]) && !isBeatableFromLocation && playerHand > 0) {
					Log.e("logic", "7");
				} else if(playerSelectMoveStatus == PLAYER_MOVE && gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isHumanPlayer(location[0], location[1]) && isBeatableFromLocation) {
					selectPlayerAt(location[0], location[1], false);
					myActivity.send(""+location[0]+location[1]);
					Log.e("logic", "8");
				} else if(playerSelectMoveStatus == PLAYER_SELECT && playerHand > 0 && whichPlayer == MY_PLAYER && isBeatableFromLocation) {
					selectPlayerAt(location[0], location[1], true);
					myActivity.send(""+location[0]+location[1]);
					Log.e("logic", "9");
				} else if(playerSelectMoveStatus == PLAYER_SELECT && whichPlayer == MY_PLAYER && isContainBlankAroundPlayer && playerHand == 0) {
					selectPlayerAt(location[0], location[1], true);
					myActivity.send(""+location[0]+location[1]);
					Log.e("logic", "10");
				} else if(!gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && isSameLocation && playerHand == 0) {
					playerSelectMoveStatus = PLAYER_SELECT;
					callInvalidate();
					Log.e("logic", "11");
				} else if(gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isHumanPlayer(location[0], location[1]) && playerHand == 0) {
					if(isContainBlankAroundPlayer) {
						selectPlayerAt(location[0], location[1], false);
						myActivity.send(""+location[0]+location[1]);
						Log.e("logic", "12");
					}
				} else if(gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isAndroidPlayer(location[0], location[1]) && playerHand == 0) {
					Log.e("logic", "13");
				} else if(!gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1]) && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && playerHand == 0) {
					Log.e("logic", "14");
				} else if(playerSelectMoveStatus == PLAYER_MOVE) {
					playerSelectMoveStatus = PLAYER_SELECT;

					// A plain move is refused while a chain is open, so the chain can only go on
					// by beating.
					if(gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
						Sound.playSound(context, Sound.SOUND_DROP);
						gameAI.movePlayer(playerSelectX, playerSelectY, location[0], location[1]);
						isMyTurn = false;
						Sound.playSound(context, Sound.SOUND_DROP);
						// The move command is the four digits of the from and to cells; the peer
						// mirrors them with flipPosition.
						myActivity.send((""+playerSelectX+playerSelectY+location[0]+location[1]));
						switchToPlayerWithoutIncrement(OPP_PLAYER);
						Log.e("logic", "15");
					}
					
					if(gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])) {
						Sound.playSound(context, Sound.SOUND_BEAT);
						
						// makeBeat returns the command to send; whether the landing cell allows
						// another beat decides if the turn stays open.
						String beatCommand = gameAI.makeBeat(playerSelectX, playerSelectY, location[0], location[1]);
						isNextBeatable = gameAI.isNextBeatPossibleByMe(location[0], location[1]);
						//send beatcommand myActivity
						
						myActivity.send(beatCommand);
						Log.e("logic", "16");
					}
					
					callInvalidate();
					
					// No further beat: close the window and pass the turn; the end of the game is
					// only checked when the target differs from the picked cell.
					if(!isNextBeatable) {
						isTimerOn = false;
						myActivity.hideKillCounter();
						timer.cancel();
						isMyTurn = false;
						startRush(OPP_PLAYER);
						if(!isSameLocation) checkForGameCompletion();
						
						Log.e("logic", "17");
					} else {
						
						// A further beat is possible, so the turn stays with me and the window
						// restarts from its full length; if it runs out, onFinish gives the turn
						// to OPP_PLAYER.
						NEXT_PLAYER = OPP_PLAYER;
						timer.cancel();
						isTimerOn = true;
						timer.start();
						Log.e("logic", "18");
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * Draws the selection mark only if the cell still holds a bead, so nothing is drawn for a cell
	 * that has been cleared.
	 */
	public void paintSelectedPlayer(Canvas canvas, int gridX, int gridY) {

		int gridStatus = gameAI.positionStatus[gridX][gridY];
		int arrX = gameAI.positionX[gridX][gridY];
		int arrY = gameAI.positionY[gridX][gridY];

		if(gridStatus == MY_PLAYER || gridStatus == OPP_PLAYER) {
			canvas.drawCircle(arrX, arrY, selectedCircleRadius, paintPlayerSelected);
		}

	}
	
	/**
	 * Tells the peer first so that both phones reset; the peer runs the same resetGame through
	 * takeAction.
	 */
	public void replay() {
		isResume = false;
		myActivity.send("newgame");
		resetGame();
	}

	public void resetGame() {
		
		gameAI.initStatusArray();
		gameAI.resetPlayerInHand();
		// Alternates the opening side: a game opened by MY_PLAYER is followed by one opened by
		// OPP_PLAYER, and the other way round.
		firstSelectedPlayer = firstSelectedPlayer == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
		electedPlayer = firstSelectedPlayer;
		
		myActivity.resetHitCounter();
		myActivity.restartClock();
		myActivity.resetLife();
		myActivity.startRushProgressbar(electedPlayer);
		// Starts the turn limit for the new opening side.
		rushCounter.start();
		callInvalidate();
		
		myActivity.loadInterstitial();
	}

	public void showResult(String whichPlayer) {
		// Both clocks stop so that no life is lost while the result shows; the dialog cannot be
		// closed with back.
		rushCounter.cancel();
		myActivity.stopRushCounterProgressbar();
		myActivity.stopStopwatchTimer();
		
		gameOverDialog = new GameOverBluetooth(context, whichPlayer);
		gameOverDialog.setCancelable(false);
		gameOverDialog.show();
		
		//show interstitial ads
		myActivity.showInterstitialAds();
	}
	
	/**
	 * Decodes one command from the peer: strings made only of letters are control words, and
	 * anything else is a move whose cells are mirrored before use.
	 */
	public void takeAction(String whatDo) {
		if(whatDo.matches("[a-zA-Z]+")) {
			if(whatDo.equals("newgame")) {
				myActivity.isGameOver = false;
				myActivity.blinkPlayerRemove();
				resetGame();
				gameOverDialog.dismiss();
			} else if(whatDo.equals("exit")) {
				rushCounter.cancel();
				myActivity.stopRushCounterProgressbar();
				myActivity.stopStopwatchTimer();
				((Activity)context).finish();
				
			} else if(whatDo.equals("pause")) {
				myActivity.pauseGame(isMyTurn);
				
			} else if(whatDo.equals("resume")) {
				myActivity.resumeGame();
				
			} else if(whatDo.equals("opponentincompatible")) {
				Toast.makeText(context, "Your opponent player is using an older version of this app. \nLeaving bluetooth game.", Toast.LENGTH_LONG).show();
				((Activity)context).finish();
			}
			else {
				// The peer sent a word this side does not handle, so the user is asked to update,
				// and the game ends whichever button is chosen.
				updateApp("Incompatible version","Some features are missing. \nPlease update the app");
			}
		} else {
			if(whatDo.contains("morebeat")) {
				// Each step between '_' separators is mirrored, then the chain is drawn and
				// replayed on the board, and the turn comes to me.
				String[] split = whatDo.replace("morebeat_", "").split("_");
				List<String> data = new ArrayList<String>();
				for(String beatstep: split) {
					String path = flipPosition(beatstep);
					// A step that failed to read drops the whole chain before the board changes.
					if(path.isEmpty()) return;
					data.add(path);
				}
				
				// The opponent's chain ends here, so the window its first beat opened closes.
				closeChainWindow();
				isMyTurn = true;
				startRush(MY_PLAYER);
				drawPath(data);
				gameAI.makeBeatPath(data);
				Sound.playSound(context, Sound.SOUND_LOST);
				if(isMeKilledVibrate) myActivity.vibrate();
				callInvalidate();
				checkForGameCompletion();
				
			} else if(whatDo.contains("plot")) {
				isMyTurn = true;
				startRush(MY_PLAYER);
				Sound.playSound(context, Sound.SOUND_DROP);
				// For "plot_26" the cell is mirrored to "62" and the opponent's bead is placed at
				// indices 6 and 2.
				String[] splitData = whatDo.split("_");
				int opponentMove[] = gameAI.stringToArrayInt(flipPosition(splitData[1]));
				// A cell that failed to read is not placed.
				if(opponentMove.length < 2) return;
				plotPlayer(OPP_PLAYER, opponentMove[0], opponentMove[1]);
				callInvalidate();
			} else {
				
				// After mirroring, the length tells the command apart: 2 digits select, 4 move and
				// 6 beat; a command of any other length is ignored.
				String flipedData = flipPosition(whatDo);
			
			
				if(flipedData.length() == 2) {
					//select opponent's player
					drawSelectedPlayer(flipedData);
				} else if(flipedData.length() == 4) {
					//move opponent's player
					isMyTurn = true;
					startRush(MY_PLAYER);
					Sound.playSound(context, Sound.SOUND_DROP);
					gameAI.movePlayer(flipedData);
					callInvalidate();
				} else if(flipedData.length() == 6) {
					//beat my player
					Sound.playSound(context, Sound.SOUND_LOST);
					if(isMeKilledVibrate) myActivity.vibrate();
					gameAI.makeBeat(flipedData);
					
					// If no beat is possible from the cell at digits 2 and 3, the turn comes to
					// me; otherwise the window starts with isMyTurn still false, and onFinish
					// flips it to true when time runs out.
					if(!gameAI.isBeatableFromLocation(flipedData.substring(2, 4))) {
						NEXT_PLAYER = MY_PLAYER;
						myActivity.hideKillCounter();
						isTimerOn = false;
						timer.cancel();
						isMyTurn = true;
						startRush(MY_PLAYER);
					} else {
						NEXT_PLAYER = MY_PLAYER;
						timer.cancel();
						isTimerOn = true;
						timer.start();
						Log.e("next beat", "next beat");
					}
					
					callInvalidate();
					checkForGameCompletion();
				}
			}
		}
	}

	/**
	 * Both buttons close the activity, and Update calls myActivity.rate first; an empty title or
	 * message is left unset.
	 */
	private void updateApp(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(title.length()>0)
			builder.setTitle(title);

		if(msg.length()>0)
			builder.setMessage(msg);

		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				myActivity.rate();
				arg0.dismiss();
				((Activity)context).finish();
			}
		});
		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				((Activity)context).finish();
			}
		});

		builder.show();

	}
	
	/** Ends a beat chain's window: its countdown, its flags and the kill counter. */
	private void closeChainWindow() {
		timer.cancel();
		isTimerOn = false;
		isNextBeatable = false;
		myActivity.hideKillCounter();
	}

	/**
	 * Counts a hit, then cancels and restarts the turn limit so it runs from its full length for
	 * the given side.
	 */
	private void startRush(int player) {
		myActivity.incrementHitCounter();
		//update rush counter
		rushCounter.cancel();
		myActivity.startRushProgressbar(player);
		rushCounter.start();
	}
	
	/**
	 * Both buttons send "opponentincompatible" before closing, so the peer shows its own message
	 * and leaves as well.
	 */
	private void showVersionIncompatibleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle("Incompatible Version.")
		.setMessage("You are using an older version of this app. You need to update this app from Google Play.");
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("opponentincompatible");
				dialog.dismiss();
				myActivity.rate();
				
				((Activity)context).finish();
			}
		});
		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("opponentincompatible");
				dialog.dismiss();
				((Activity)context).finish();
			}
		});
		
		builder.show();
	}
	
	/**
	 * Does the same as startRush: counts a hit and restarts the turn limit for the given side.
	 */
	private void switchToPlayer(int player) {
		//update hit counter
		myActivity.incrementHitCounter();
		
		//update rush counter
		rushCounter.cancel();
		myActivity.startRushProgressbar(player);
		rushCounter.start();
	}
	
	/**
	 * Same as startRush but without counting a hit; used when a turn passes by timeout, and by a
	 * plain move, whose hit the end of the turn below it counts.
	 */
	private void switchToPlayerWithoutIncrement(int player) {
		
		rushCounter.cancel();
		rushCounter.start();
		myActivity.startRushProgressbar(player);
	}
}
