/*
 * Draws a single-player bead board against the phone on a SurfaceView, turns taps into placing,
 * selecting, moving and beating beads, and schedules the phone's reply. onTouchEvent changes the
 * board held in gameAI and redraws with callInvalidate. It then either opens a chain window on
 * timer, when the same bead can beat again, or checks for a finished game and calls
 * applyPhoneLogic. applyPhoneLogic posts the phone's beat, plot or random move on phoneMoves after
 * a delay and restarts rushCounter, which calls decreaseLife 20 seconds after its last start
 * unless cancelled or restarted. isMyTurn, playerSelectMoveStatus, the selected cell,
 * isNextBeatable and isTimerOn are shared by all of these. newGame must run before any drawing,
 * because onDraw needs the positions, bitmaps and design it builds.
 */
package i_it.game.gameboards.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import i_it.game.ai.single.ExtendedForAndroid;
import i_it.game.ai.single.GameAI;
import i_it.game.ai.two.ExtendedGameAI;
import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.GameSingle;
import i_it.game.bead32.R;
import i_it.game.dialogs.GameOverSingle;
import i_it.game.gameboards.Coordinate;
import i_it.game.gameboards.DesignMethods;
import i_it.game.gameboards.Properties;
import i_it.game.utils.Prefs;
import i_it.game.utils.Sound;

import java.util.List;
import java.util.Random;

public class GameBoard extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Holds the board: positionStatus per cell, the pixel centres positionX and positionY, and the
	 * beads each side still has in hand.
	 */
	public GameAI gameAI;
	public Coordinate coordinate;
	/**
	 * Set after one of my beats when the landing bead can beat again; while true, plain moves and
	 * plots are refused in the move branches. Cleared when the phone plays.
	 */
	private boolean isNextBeatable = false;
	/**
	 * Cell values in positionStatus; drawCircles and paintSelectedPlayer test cells against these
	 * two.
	 */
	public static final int OPP_PLAYER = 111;
	public static final int MY_PLAYER = 222;
	/**
	 * The two values of playerSelectMoveStatus: SELECT means the next tap plots or picks a bead,
	 * MOVE means a bead at playerSelectX/Y is picked and the next tap is its target.
	 */
	public static int PLAYER_MOVE = 2;
	public static int PLAYER_SELECT = 1;
	/**
	 * Scores in onDraw are MAX_PLAYER minus one side's beads in hand and on board; if it were 16,
	 * with 2 opponent beads in hand and 9 on board, my score would be 5.
	 */
	public int MAX_PLAYER = Properties.MAX_PLAYER;
	public int playerSelectMoveStatus = PLAYER_SELECT;
	public int screenWidth;
	public int screenHeight;
	public int screenCenterX;
	public int screenCenterY;
	public int headerHeight;
	public int actualHeight;
	public int bannerHeight;
	public boolean isMyTurn;
	public boolean isResume;
	public DesignMethods design;
	/**
	 * Which side opens: newGame picks it at random for a fresh game, and resetGame flips it, so
	 * the opener alternates between replays.
	 */
	private boolean IS_ME_ELECTED;
	public Paint timerPaint;
	public Paint scorePaint;
	public Paint linePaint;
	public Paint scoreMePaint;
	public Paint rectPaint;
	public Paint scoreOpponentPaint;
	public Paint circleMePaint;
	public Paint circleOpponentPaint;
	public Paint paintPlayerSelected;
	/**
	 * Cell of the selected bead; onTouchEvent reads it even in SELECT state, where it still holds
	 * the last selection (0,0 at start).
	 */
	public int playerSelectX;
	public int playerSelectY;

	// Timer
	private int timeCounter;
	public CountDownTimer timer;
	/**
	 * While true, onDraw rings the selected bead on every redraw.
	 */
	private boolean isTimerOn;
	public CountDownTimer rushCounter;
	public Paint myBeadRemainingPaint;
	/**
	 * Read once when rushCounter is built in the constructor, so changing it later does not change
	 * that timer.
	 */
	public int rushCounterDuration = 20000;
	public int circleRadius;
	public int selectedCircleRadius;
	public SurfaceHolder holder = getHolder();
	public Context context;
	public boolean isSound;
	public boolean isMultiBeat;
	public GameSingle myActivity;
	public Bitmap backgroundImage;
	public int beadSize;
	public boolean isMeKilledVibrate;
	public boolean isOpponentKilledVibrate;
	public Bitmap bmpHeader;
	Bitmap myBeadIcon;
	Bitmap oppBeadIcon;
	// Carries the phone's delayed moves, so surfaceDestroyed can drop those still pending.
	private final Handler phoneMoves = new Handler();
	
	/**
	 * The context is cast to GameSingle and to BaseActivity, so the board must be hosted by an
	 * activity that is both. Sound, multi-beat and vibration settings are read once here.
	 */
	public GameBoard(Context context) {
		super(context);
		holder.addCallback(this);
		this.context = context;
		coordinate = new Coordinate(getContext());
		gameAI = new GameAI(getContext());
		initPaints();
		setFocusable(true);
		requestFocus();

		// Chain window after a beat that can continue: each tick shows the remaining whole
		// seconds, and on finish my turn ends and the phone plays.
		timer = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {

			public void onTick(long millisUntilFinished) {
				// The cast binds to millisUntilFinished before the division, and integer division
				// truncates, so 4999 ms shows as 4.
				timeCounter = (int) millisUntilFinished / 1000;
				myActivity.updateKillCounter(timeCounter);
				callInvalidate();
			}

			public void onFinish() {
				isTimerOn = false;
				myActivity.hideKillCounter();
				callInvalidate();
				applyPhoneLogic();
			}
		};

		// Does nothing on ticks; only its finish matters, and it takes a life.
		rushCounter = new CountDownTimer(rushCounterDuration, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				myActivity.decreaseLife();
				rushCounter.cancel();
			}
		};

		circleRadius = Properties.getCircleRadius(context);
		selectedCircleRadius = Properties.getSelectedCircleRadius(context);
		myActivity = (GameSingle) context;
		BaseActivity baseActivity = (BaseActivity) context;
		isSound = baseActivity.getPreferenceBoolean(Prefs.IS_SOUND);
		isMultiBeat = baseActivity.getPreferenceBoolean(Prefs.IS_MULTI_BEAT);
		isMeKilledVibrate = baseActivity
				.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
		isOpponentKilledVibrate = baseActivity
				.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);

		// A transparent format and clear background, with the surface above the window, let pixels
		// left transparent show what lies beneath.
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * Places one of my beads from hand on an empty cell and counts it as a hit; callers then hand
	 * the turn to the phone.
	 */
	private void plotMyPlayer(int col, int row) {
		myActivity.incrementHitCounter();
		gameAI.addPlayerInBoard(MY_PLAYER, col, row);
		gameAI.decMyPlayerFromHand();
		callInvalidate();
		Sound.playSound(context, Sound.SOUND_SELECT, isSound);

	}

	/**
	 * Enters MOVE state on the given cell and draws its ring for one frame; the ring stays only
	 * until the next redraw, unless isTimerOn is set.
	 */
	private void selectPlayerAt(int col, int row, boolean withSound) {
		playerSelectMoveStatus = PLAYER_MOVE;
		playerSelectX = col;
		playerSelectY = row;
		drawSelectedPlayer(playerSelectX, playerSelectY);

		if (withSound)
			Sound.playSound(context, Sound.SOUND_SELECT, isSound);
	}

	/**
	 * Sums each side's beads on board and in hand. The opponent is tested first, so if both sides
	 * reach zero the result is "win".
	 */
	private String checkStatus() {
		int[] playerHandStatus = gameAI.getRemainBeadStatus();

		if ((playerHandStatus[1] + gameAI.getOppPlayerInHand()) == 0) {
			return "win";
		} else if ((playerHandStatus[0] + gameAI.getMyPlayerInHand()) == 0) {
			return "lose";
		} else {
			return "applyLogic";
		}
	}

	/**
	 * Ends the game if a side has no beads left; otherwise the phone takes its turn.
	 */
	public void checkForGameCompletionOrApplyGameLogic(String msg) {
		String result = checkStatus();
		if (result.equals("win") || result.equals("lose")) {
			showResult(result);
		} else {
			applyPhoneLogic();
		}
	}

	/**
	 * Same check as above, but never starts a phone turn; used after the phone's own beat.
	 */
	public void checkForGameCompletion(String msg) {
		String result = checkStatus();
		if (result.equals("win") || result.equals("lose")) {
			showResult(result);
		}
	}

	public void applyPhoneLogic() {
		// Closes any open chain window, so its timer cannot make the phone play a second time.
		timer.cancel();
		isTimerOn = false;
		// isMyTurn stays false until a posted move runs, so taps made while the phone is thinking
		// are ignored.
		isNextBeatable = false;
		myActivity.hideKillCounter();
		isMyTurn = false;
		playerSelectMoveStatus = PLAYER_SELECT;

		// Each path entry is one jump; drawPath turns it into four indices: from column and row,
		// then to column and row.
		final List<String> bestPath = ExtendedForAndroid
				.getBestPathToBeat(gameAI.getPositionStatus());

		if (bestPath.size() > 0) {
			// One jump waits 1000 ms and a chain waits 1500 ms, so the path drawn now stays
			// visible before the beat is applied.
			long delay = 1000;

			if (bestPath.size() > 1) {
				delay = 1500;
			}
			drawPath(bestPath);
			phoneMoves.postDelayed(new Runnable() {
				public void run() {
					gameAI.beatPath(bestPath);
					Sound.playSound(context, Sound.SOUND_BEAT, isSound);
					if (isMeKilledVibrate)
						myActivity.vibrate();

					callInvalidate();
					isMyTurn = true;
					startRush();
					checkForGameCompletion("checkForGameCompletion bestPath");
				}
			}, delay);
		} else {
			// With no beat possible, the phone plots while it has beads in hand and otherwise
			// moves at random.
			if (gameAI.getOppPlayerInHand() > 0) {
				phoneMoves.postDelayed(new Runnable() {
					public void run() {
						String best_plot_location = ExtendedForAndroid
								.getBestPlotLocation(gameAI.getPositionStatus());
						Log.e("plot apply", "P " + best_plot_location);
						// An empty location means the phone has nowhere to plot, and the game ends
						// as a draw.
						if (best_plot_location.equals("")) {
							showDrawResult();
						} else {
							gameAI.sleepNormal();
							gameAI.plotAndroidPlayer(best_plot_location);
							Sound.playSound(context, Sound.SOUND_DROP, isSound);
							callInvalidate();
							isMyTurn = true;
							startRush();
						}
					}
				}, 400);
			} else {
				phoneMoves.postDelayed(new Runnable() {
					public void run() {
						String random_move_location = gameAI
								.randomMoveFromAvailableMoveLocations();

						// An empty result means the phone has no move, and the human is declared
						// winner.
						if (random_move_location.equals("")) {
							showResult("win");
						} else {
							Sound.playSound(context, Sound.SOUND_DROP, isSound);
							callInvalidate();
							isMyTurn = true;
							startRush();
						}
					}
				}, 400);
			}
		}
	}

	/**
	 * Cancel before start restarts the full 20 seconds instead of letting an older countdown
	 * finish.
	 */
	private void startRush() {
		rushCounter.cancel();
		myActivity.startRushProgressbar();

		rushCounter.start();
	}

	// ========DRAW METHOD START=========== //
	public void callInvalidate() {
		Canvas c = holder.lockCanvas(null);
		onDraw(c);
		holder.unlockCanvasAndPost(c);
	}

	// Redraws the board and draws the beat path over it
	public void drawPath(List<String> path) {
		Canvas c = holder.lockCanvas(null);
		onDraw(c);
		Paint pathPaint = DesignMethods.getPathPaint();
		// Each step becomes a line from the pixel centre of its first cell to that of its second.
		for (String step : path) {
			int[] points = gameAI.stringToArrayInt(step);
			c.drawLine(gameAI.positionX[points[0]][points[1]],
					gameAI.positionY[points[0]][points[1]],
					gameAI.positionX[points[2]][points[3]],
					gameAI.positionY[points[2]][points[3]], pathPaint);
		}
		holder.unlockCanvasAndPost(c);
	}

	/**
	 * Overlays the selection ring on a fresh frame without setting isTimerOn, so the next plain
	 * redraw removes it.
	 */
	public void drawSelectedPlayer(int i, int j) {
		int x = gameAI.positionX[i][j];
		int y = gameAI.positionY[i][j];
		Canvas c = holder.lockCanvas(null);
		onDraw(c);
		c.drawCircle(x, y, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(c);
	}

	public void initPaints() {
		timerPaint = DesignMethods.getTimerPaint(context);
		scoreMePaint = DesignMethods.getMeScorePaint(context);
		scoreOpponentPaint = DesignMethods.getOpponentScorePaint(context);
		scorePaint = DesignMethods.getScorePaint(context);
		linePaint = DesignMethods.getLinePaint();
		circleMePaint = DesignMethods.getMyCirclePaint();
		circleOpponentPaint = DesignMethods.getOpponentCirclePaint();
		rectPaint = DesignMethods.getRectanglePaint();
		paintPlayerSelected = DesignMethods.getPaintSelectedPlayer();
		myBeadRemainingPaint = DesignMethods.getMyBeadRemainingPaint(context);
	}

	public void newGame() {
		// screenWidth and screenHeight must be set before this call, since the cell centres are
		// computed from them.
		coordinate.prepare(screenWidth, screenHeight);
		gameAI.positionX = coordinate.getPositionX();
		gameAI.positionY = coordinate.getPositionY();
		gameAI.initStatusArray();
		design = new DesignMethods(getContext());
		backgroundImage = DesignMethods.getBackgroundImage(getWidth(),
				getHeight(), actualHeight, headerHeight, bannerHeight);
		bmpHeader = design.getHeader(getWidth());
		myBeadIcon = design.getBeadIcon(context, R.drawable.ic_bead_1);
		oppBeadIcon = design.getBeadIcon(context, R.drawable.ic_bead_2);
		// Half the icon height, used by drawBead to centre the bitmap on a cell.
		beadSize = myBeadIcon.getHeight() / 2;

		// For a fresh game the opener is random; if the phone opens it plots one bead at random,
		// then it is my turn either way.
		if (!isResume) {
			IS_ME_ELECTED = new Random().nextBoolean();
			if (IS_ME_ELECTED) {
				GameAI.electedPlayer = MY_PLAYER;
				Toast.makeText(context, "Your turn.", Toast.LENGTH_LONG).show();
			} else {
				if (gameAI.getOppPlayerInHand() > 0) {
					gameAI.randomPlotAndroidPlayer();
				}
			}
			startRush();
		}

		if (isResume) {
			String resume_data = ((GameSingle) context)
					.getPreference(Prefs.RESUME_DATA_FOR_SINGLE_PLAYER);

			// Saved board: rows are split on '-' and cells on ',', so "0,222-111,0" gives row 0
			// the values 0 and 222, and row 1 the values 111 and 0.
			String[] row = resume_data.split("-");
			for (int i = 0; i < row.length; i++) {
				String[] col = row[i].split(",");
				for (int j = 0; j < col.length; j++) {
					gameAI.positionStatus[i][j] = Integer.parseInt(col[j]);
				}
			}
		}
		isMyTurn = true;
		callInvalidate();
	}

	public int[][] getPositionStatus() {
		return gameAI.positionStatus;
	}

	public int[] getBeadStatus() {
		return gameAI.getRemainBeadStatus();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Each frame starts from the background bitmap, which clears the last path or ring
		// overlay.
		canvas.drawBitmap(backgroundImage, 0, 0, null);

		if (isTimerOn)
			paintSelectedPlayer(canvas, playerSelectX, playerSelectY);

		// First argument counts opponent beads gone (index 1, as in checkStatus), second counts my
		// beads gone (index 0).
		myActivity.setScores(
				MAX_PLAYER - (gameAI.getOppPlayerInHand() + gameAI
						.getRemainBeadStatus()[1]),
				MAX_PLAYER - (gameAI.getMyPlayerInHand() + gameAI
						.getRemainBeadStatus()[0]));

		design.drawPlayGround(canvas, gameAI.positionX, gameAI.positionY);
		drawCircles(canvas);

		// Shows "mine : phone's" beads in hand near the top centre, only while either side still
		// has some.
		if (gameAI.getMyPlayerInHand() > 0 || gameAI.getOppPlayerInHand() > 0) {
			canvas.drawText(gameAI.getMyPlayerInHand() + " : "
					+ gameAI.getOppPlayerInHand(), (screenWidth / 2) - 40, 24,
					myBeadRemainingPaint);
		}
	}

	/**
	 * Both offsets use half the icon height, so the icon is centred on the point only when it is
	 * square.
	 */
	public void drawBead(Canvas c, Bitmap icon, int x, int y) {
		c.drawBitmap(icon, x - beadSize, y - beadSize, null);
	}

	/**
	 * Walks the 9 by 9 grid; cells holding neither player's value draw nothing.
	 */
	public void drawCircles(Canvas c) {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {

				if (gameAI.positionStatus[i][j] == OPP_PLAYER) {
					drawBead(c, oppBeadIcon, gameAI.positionX[i][j],
							gameAI.positionY[i][j]);
				} else if (gameAI.positionStatus[i][j] == MY_PLAYER) {
					drawBead(c, myBeadIcon, gameAI.positionX[i][j],
							gameAI.positionY[i][j]);
				}
			}
		}
	}

	/**
	 * Rings the cell only while it still holds a bead of either side, so an emptied cell shows no
	 * ring.
	 */
	public void paintSelectedPlayer(Canvas c, int i, int j) {

		int type = gameAI.positionStatus[i][j];
		int x = gameAI.positionX[i][j];
		int y = gameAI.positionY[i][j];

		if (type == MY_PLAYER || type == OPP_PLAYER) {
			c.drawCircle(x, y, selectedCircleRadius, paintPlayerSelected);
		}
	}

	/**
	 * Clears isResume so that a later newGame starts a fresh board instead of loading the saved
	 * one.
	 */
	public void replay() {
		isResume = false;
		resetGame();
	}

	/**
	 * The board and the beads in hand are reset before the opener is decided, so a phone opening
	 * through applyPhoneLogic sees an empty board.
	 */
	public void resetGame() {
		gameAI.initStatusArray();
		IS_ME_ELECTED = !IS_ME_ELECTED;
		myActivity.resetHitCounter();
		myActivity.restartClock();
		myActivity.resetLife();
		myActivity.showRushProgressbar();
		gameAI.resetPlayerInHand();

		if (IS_ME_ELECTED) {
			isMyTurn = true;
			startRush();
			Toast.makeText(context, "Your turn.", Toast.LENGTH_LONG).show();
		} else {
			applyPhoneLogic();
		}
		callInvalidate();
		myActivity.loadInterstitial();
	}

	/**
	 * Stops the rush countdown and the activity's clocks before the dialog, which cannot be
	 * dismissed with back, and then passes the result to the activity.
	 */
	public void showResult(String result) {
		rushCounter.cancel();
		myActivity.stopRushCounterDuration();
		myActivity.stopStopwatchTimer();
		myActivity.hideRushProgressbar();
		GameOverSingle dialog = new GameOverSingle(context, result);
		dialog.setCancelable(false);
		dialog.show();

		// Saving result
		myActivity.sendOrStoreResult(result);
		myActivity.showInterstitialAds();

	}

	/**
	 * Same shutdown as showResult, with the dialog built for a drawn game.
	 */
	public void showDrawResult() {
		rushCounter.cancel();
		myActivity.stopRushCounterDuration();
		myActivity.stopStopwatchTimer();
		myActivity.hideRushProgressbar();

		GameOverSingle dialog = new GameOverSingle(context, "drawn");
		dialog.setCancelable(false);
		dialog.show();
		myActivity.sendOrStoreResult("win");
		myActivity.showInterstitialAds();
	}

	// ========DRAW METHOD END=========== //

	// ========TOUCH METHOD START=========== //
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only a finger lift counts, so one tap acts once.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// All the checks below are computed on every lift, even when it is not my turn; they
			// are used only inside the isMyTurn branch.
			int[] position = gameAI.getTouchedArrayLocation(x, y);

			int player_type = gameAI.whichPlayer(position[0], position[1]);

			boolean isSameLoction = gameAI.isSameLocation(playerSelectX,
					playerSelectY, position[0], position[1]);

			boolean hasAnyBlankAroundMe = gameAI.isContainBlankAroundMe(
					position[0], position[1]);

			boolean isBeatable = gameAI.isBeatableFromLocation(position[0],
					position[1]);
			// Joins the selected and touched cells into one key; selection (2,3) and touch (4,5)
			// give "2345", one digit each on the 0 to 8 grid.
			final String beat_path_key = playerSelectX + "" + playerSelectY
					+ position[0] + "" + position[1];

			final List<String> beat_path = ExtendedGameAI
					.getMaxPathToBeat(gameAI.getPositionStatus(), beat_path_key);

			int myPlayerInHand = gameAI.getMyPlayerInHand();
			boolean isValidLocation = gameAI.isValidPlotLocation(position[0],
					position[1]);

			if (isMyTurn) {

				// Plot Option
				if (playerSelectMoveStatus == PLAYER_SELECT
						&& gameAI.isPlayerNotExist(position[0], position[1])
						&& myPlayerInHand > 0 && isValidLocation) {

					plotMyPlayer(position[0], position[1]);
					applyPhoneLogic();
				} else {

					// Too Much Beat Option
					if (beat_path.size() > 1 && isMultiBeat) {
						playerSelectMoveStatus = PLAYER_SELECT;
						drawPath(beat_path);
						gameAI.beatPath(beat_path);
						Sound.playSound(context, Sound.SOUND_BEAT, isSound);
						
						if(isOpponentKilledVibrate)
							myActivity.vibrate();
						
						callInvalidate();
						checkForGameCompletionOrApplyGameLogic("isMultiBeat");

					} else if (playerSelectMoveStatus == PLAYER_SELECT
							&& gameAI.isPlayerNotExist(position[0], position[1])
							&& myPlayerInHand > 0 && !isValidLocation) {
						Toast.makeText(context,
								"This position is not allowed to place a bead.",
								Toast.LENGTH_SHORT).show();
					} else if (playerSelectMoveStatus == PLAYER_MOVE
							&& gameAI.isPlayerNotExist(position[0], position[1])
							&& myPlayerInHand > 0 && isValidLocation
							&& !gameAI.isBeatable(playerSelectX, playerSelectY,
									position[0], position[1]) && !isNextBeatable) {

						plotMyPlayer(position[0], position[1]);
						applyPhoneLogic();

					} else if (playerSelectMoveStatus == PLAYER_MOVE
							&& gameAI.isPlayerNotExist(position[0], position[1])
							&& myPlayerInHand > 0
							&& !gameAI.isBeatable(playerSelectX, playerSelectY,
									position[0], position[1]) && !isNextBeatable) {

						Log.e("logic", "1");
					} else if (playerSelectMoveStatus == PLAYER_MOVE
							&& gameAI.isPlayerNotExist(position[0], position[1])
							&& !gameAI.isBeatable(playerSelectX, playerSelectY,
									position[0], position[1])
							&& myPlayerInHand > 0) {

						Log.e("logic", "2");
					} else if (playerSelectMoveStatus == PLAYER_MOVE
							&& gameAI.isHumanPlayer(playerSelectX,
									playerSelectY)
							&& gameAI.isAndroidPlayer(position[0], position[1])) {
						Log.e("logic", "3");
					}

					else if (playerSelectMoveStatus == PLAYER_MOVE
							&& gameAI.isHumanPlayer(playerSelectX,
									playerSelectY)
							&& gameAI.isHumanPlayer(position[0], position[1])
							&& !isBeatable && myPlayerInHand > 0) {
						Log.e("logic", "4");
					}

					else if (playerSelectMoveStatus == PLAYER_MOVE
							&& gameAI.isHumanPlayer(playerSelectX,
									playerSelectY)
							&& gameAI.isHumanPlayer(position[0], position[1])
							&& isBeatable) {
						selectPlayerAt(position[0], position[1], false);
						Log.e("logic", "5");
					} else if (playerSelectMoveStatus == PLAYER_SELECT
							&& myPlayerInHand > 0 && player_type == MY_PLAYER && isBeatable) {

						selectPlayerAt(position[0], position[1], true);
						Log.e("logic", "6");
					} else if (playerSelectMoveStatus == PLAYER_SELECT
							&& player_type == MY_PLAYER && hasAnyBlankAroundMe
							&& myPlayerInHand == 0) {
						selectPlayerAt(position[0], position[1], true);
						Log.e("logic", "7");
					} else if (!gameAI.isMovable(playerSelectX, playerSelectY,
							position[0], position[1])
							&& !gameAI.isBeatable(playerSelectX, playerSelectY,
									position[0], position[1])
							&& isSameLoction && myPlayerInHand == 0) {
						playerSelectMoveStatus = PLAYER_SELECT;
						callInvalidate();
						Log.e("logic", "8");
					} else if (gameAI.isHumanPlayer(playerSelectX,
							playerSelectY)
							&& gameAI.isHumanPlayer(position[0], position[1])
							&& myPlayerInHand == 0) {
						if (hasAnyBlankAroundMe) {
							selectPlayerAt(position[0], position[1], false);
						}
					} else if ((gameAI.isHumanPlayer(playerSelectX,
							playerSelectY) && gameAI.isAndroidPlayer(
							position[0], position[1])) && myPlayerInHand == 0) {

						return true;
					}

					else if (gameAI.isMovePossible(playerSelectX,
							playerSelectY, position[0], position[1]) || gameAI
							.isBeatable(playerSelectX, playerSelectY,
									position[0], position[1])
							|| myPlayerInHand != 0) {

						if (playerSelectMoveStatus == PLAYER_MOVE) {

							myActivity.incrementHitCounter();
							playerSelectMoveStatus = PLAYER_SELECT;

							if (gameAI.isMovable(playerSelectX,
									playerSelectY, position[0], position[1])
									&& !isNextBeatable) {
								Sound.playSound(context, Sound.SOUND_DROP, isSound);
								gameAI.movePlayer(playerSelectX,
										playerSelectY, position[0], position[1]);
							}

							if (gameAI.isBeatable(playerSelectX,
									playerSelectY, position[0], position[1])) {
								Sound.playSound(context, Sound.SOUND_BEAT, isSound);
								gameAI.makeBeat(playerSelectX, playerSelectY,
										position[0], position[1]);
								isNextBeatable = gameAI
										.isNextBeatPossibleByMe(position[0],
												position[1]);
							}
							callInvalidate();

							// With no further beat, the chain window closes. Tapping the selected
							// cell itself hands nothing to the phone, and the turn stays mine.
							if (!isNextBeatable) {

								isTimerOn = false;
								myActivity.hideKillCounter();
								timer.cancel();
								if (!isSameLoction) {
									checkForGameCompletionOrApplyGameLogic("move");
								}
							} else {
								// The window restarts from full time for each beat in a chain;
								// when it runs out, the phone plays.
								timer.cancel();
								isTimerOn = true;
								timer.start();
							}

						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Geometry is not recomputed here; it comes only from newGame.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface now exists, so newGame can build the bitmaps and draw its first frame.
		newGame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Everything that would still draw stops with the surface. The activity saved the game
		// on pause and builds a new board from it on resume; a board shown again gets newGame.
		timer.cancel();
		rushCounter.cancel();
		// A null token removes every pending runnable of this handler, so no queued phone move can
		// draw on a dead surface.
		phoneMoves.removeCallbacksAndMessages(null);
	}
}
