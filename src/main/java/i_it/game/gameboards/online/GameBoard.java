/*
 * Draws the 9×9 board of an online two-player bead game on a SurfaceView and turns the local
 * player's taps into placements, selections, moves, single beats and beat chains. Each of these is
 * applied to GameAI and sent to the opponent as a short text through GameOnline.send. Texts from
 * the opponent come back through takeAction, which maps each digit d to 8 - d, mirroring rows and
 * columns between the two phones, and applies the same actions for the other side. Three
 * CountDownTimers pace play: rushCounter limits each turn, timer holds my window for a follow-up
 * beat, and opponentBeatCounter holds the opponent's. newGame must run before any drawing or tap,
 * since it builds gameAI, design, the background and the icon buttons that everything else reads.
 */
package i_it.game.gameboards.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import i_it.game.ai.two.ExtendedGameAI;
import i_it.game.ai.two.GameAI;
import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.GameOnline;
import i_it.game.bead32.R;
import i_it.game.gameboards.Coordinate;
import i_it.game.gameboards.DesignMethods;
import i_it.game.gameboards.Properties;
import i_it.game.ui.EmoButton;
import i_it.game.utils.Prefs;
import i_it.game.utils.Sound;

import java.util.ArrayList;
import java.util.List;

public class GameBoard extends SurfaceView implements SurfaceHolder.Callback {
	public SurfaceHolder holder;
	public Context context;
	public Coordinate coordinate;
	public GameAI gameAI;
	public DesignMethods design;

	public int screenWidth, screenHeight, screenCenterX, actualHeight, headerHeight, bannerHeight;
	public boolean isMyTurn = true, isResume, isHostPhone;
	private boolean isOpponentBeating, isTimerOn;
	/**
	 * Starting bead count per side, read once from Properties; scores and in-hand counts are
	 * measured against it.
	 */
	private int MAX_PLAYER = Properties.MAX_PLAYER;
	// Beads each side still has to place; kept by the board, not in GameAI's shared static counts.
	private int myInHand = MAX_PLAYER, oppInHand = MAX_PLAYER;

	/**
	 * Cell values in gameAI.positionStatus: drawCircles paints cells holding 111 or 222 and skips
	 * every other value.
	 */
	public static final int OPP_PLAYER = 111;
	public static final int MY_PLAYER = 222;
	/**
	 * Static, so shared by every board instance. It is set when my follow-up beat window ends and
	 * read by the tap guard, which refuses a target cell holding a bead of this side.
	 */
	public static int electedPlayer = OPP_PLAYER;
	/**
	 * Two-tap state: PLAYER_SELECT waits for a bead to be picked, PLAYER_MOVE keeps the pick in
	 * playerSelectX/Y until a target is tapped.
	 */
	public static int PLAYER_SELECT = 1, PLAYER_MOVE = 2;
	public int playerSelectMoveStatus = PLAYER_SELECT, playerSelectX, playerSelectY, meKilled = 0, oppKilled = 0;

	/**
	 * Row and column of the last tapped cell, kept after the tap because timer.onFinish reads it
	 * to decide electedPlayer.
	 */
	public static final int[] location = new int[2];
	/**
	 * True after my last tap ended in a beat; with a further beat possible from the landing cell
	 * it keeps my turn open.
	 */
	public static boolean isPreviouslyBeated;

	public Paint scoreMePaint, scoreOpponentPaint,
			scorePaint, timerPaint, linePaint, rectPaint,
			circleMePaint, circleOpponentPaint, circleSelectedPaint, paintPlayerSelected, myBeadRemainingPaint;
	public int circleRadius, selectedCircleRadius;

	public CountDownTimer timer, opponentBeatCounter, rushCounter;
	private int timeCounter;

	public boolean isMultiBeat, isSound, isMeKilledVibrate, isOpponentKilledVibrate;
	public int rushCounterDuration;

	/**
	 * The hosting context, cast once in the constructor; every score, counter, life and network
	 * call goes through it.
	 */
	private GameOnline myActivity;

	//icons
	private Bitmap bmpEmoticon, bmpChatIcon;
	EmoButton emoticonButton, chatButton;
	private int emoPositionX, chatPositionX, iconPositionY;

	private Bitmap backgroundImage;

	/**
	 * The context must be both a GameOnline and a BaseActivity, since it is cast to each.
	 * timerSeconds is handed to CountDownTimer, which takes its length in milliseconds.
	 * Registering the holder callback is what later makes surfaceCreated call newGame.
	 */
	@SuppressLint("NewApi")
	public GameBoard(Context context, int timerSeconds) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);

		this.context = context;
		rushCounterDuration = timerSeconds;

		setFocusable(true);
		requestFocus();

		circleRadius = Properties.getCircleRadius(context);
		selectedCircleRadius = Properties.getSelectedCircleRadius(context);

		// My window for another beat after a beat that can be continued. Each tick shows the whole
		// seconds left; on finish, electedPlayer becomes the side opposite the bead on the last
		// tapped cell and the turn passes to the opponent on a fresh rush clock.
		timer = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {
			@Override
			public void onTick(long milliSec) {
				// The cast binds before the division, so 4999 ms shows as 4.
				timeCounter = (int) milliSec / 1000;
				myActivity.updateKillCounter(timeCounter);
				callInvalidate();
			}

			@Override
			public void onFinish() {
				electedPlayer = gameAI.whichPlayer(location[0], location[1]) == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
				turnMyRushCounter(false);
				myActivity.hideKillCounter();
				callInvalidate();
			}
		};
		// The opponent's window for another beat. When it runs out, the turn comes to me and
		// isOpponentBeating is cleared, so my taps on the board count again.
		opponentBeatCounter = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {
			@Override
			public void onTick(long milliSec) {
				timeCounter = (int) milliSec / 1000;
				myActivity.updateKillCounter(timeCounter);
				callInvalidate();
			}

			@Override
			public void onFinish() {
				turnMyRushCounter(true);
				isOpponentBeating = false;
				myActivity.hideKillCounter();
				callInvalidate();
			}
		};
		// Per-turn clock, restarted whenever the turn changes; ticks report whose turn it is and
		// the seconds left.
		rushCounter = new CountDownTimer(rushCounterDuration, 1000) {
			@Override
			public void onTick(long milliSec) {
				int playerTurn = isMyTurn ? MY_PLAYER : OPP_PLAYER;
				myActivity.updateRushCounterInfo(playerTurn, (int) milliSec / 1000);
			}

			@Override
			public void onFinish() {
				// Running out on my turn hands the turn over and costs me a life; running out on
				// the opponent's turn is left to the activity's mediator counter.
				if (isMyTurn) {
					isMyTurn = false;
					// Restarted first, so the cancel in decreaseLife on the last life stops it.
					rushCounter.cancel();
					rushCounter.start();
					myActivity.decreaseLife(MY_PLAYER);
				} else {
					myActivity.startMediatorCounter();
				}
			}
		};
		myActivity = (GameOnline) context;
		BaseActivity baseActivity = (BaseActivity) context;
		this.isSound = baseActivity.getPreferenceBoolean(Prefs.IS_SOUND);
		this.isMultiBeat = baseActivity.getPreferenceBoolean(Prefs.IS_MULTI_BEAT);

		this.isMeKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
		this.isOpponentKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);

		// The surface sits above the window with an alpha-capable format, so pixels left
		// transparent by the background bitmap show what lies behind.
		setBackgroundColor(Color.TRANSPARENT);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * Runs on the first surfaceCreated and on a "newgame" message. The board is rebuilt from the
	 * current screen size, and a saved position is restored only when isResume is set.
	 */
	public void newGame() {
		// Reads screenWidth and screenHeight, so the owner must set them before the first surface
		// or "newgame" message.
		coordinate = new Coordinate(getContext());
		coordinate.prepare(screenWidth, screenHeight);

		gameAI = new GameAI(getContext());
		// The pixel arrays go to gameAI before the status array is filled; drawing and hit testing
		// both read them from there.
		gameAI.positionX = coordinate.getPositionX();
		gameAI.positionY = coordinate.getPositionY();
		if (isResume)
			restoreBeads();
		else
			gameAI.initStatusArray();

		// isHostPhone must already be set here, as it decides which side gets which paints.
		initPaints();

		design = new DesignMethods(getContext());
		// The background is sized from the view's own width and height, while the grid uses
		// screenWidth and screenHeight.
		backgroundImage = DesignMethods.getBackgroundImage(getWidth(), getHeight(), actualHeight, headerHeight, bannerHeight);

		bmpEmoticon = DesignMethods.getIcon(R.drawable.emo);
		bmpChatIcon = DesignMethods.getIcon(R.drawable.ic_chat);
		// Needs both gameAI's pixel arrays and the loaded bitmaps, so it cannot move above either.
		getIconPosition();
		emoticonButton = new EmoButton(bmpEmoticon.getWidth(), bmpEmoticon);
		chatButton = new EmoButton(bmpChatIcon.getWidth(), bmpChatIcon);
		emoticonButton.setPosition(emoPositionX, iconPositionY);
		chatButton.setPosition(chatPositionX, iconPositionY);
		callInvalidate();
	}

	public void initPaints() {
		timerPaint = DesignMethods.getTimerPaint(context);
		scorePaint = DesignMethods.getScorePaint(context);
		linePaint = DesignMethods.getLinePaint();
		rectPaint = DesignMethods.getRectanglePaint();
		paintPlayerSelected = DesignMethods.getPaintSelectedPlayer();
		myBeadRemainingPaint = DesignMethods.getMyBeadRemainingPaint(context);
		// On the guest phone the two sides' paints are swapped, so the host's beads are drawn with
		// the "my" paints on both phones.
		if (isHostPhone) {
			scoreMePaint = DesignMethods.getMeScorePaint(context);
			scoreOpponentPaint = DesignMethods.getOpponentScorePaint(context);
			circleMePaint = DesignMethods.getMyCirclePaint();
			circleOpponentPaint = DesignMethods.getOpponentCirclePaint();
		} else {
			scoreMePaint = DesignMethods.getOpponentScorePaint(context);
			scoreOpponentPaint = DesignMethods.getMeScorePaint(context);
			circleMePaint = DesignMethods.getOpponentCirclePaint();
			circleOpponentPaint = DesignMethods.getMyCirclePaint();
		}
		circleSelectedPaint = new Paint();
		circleSelectedPaint.setAntiAlias(true);
	}

	/**
	 * A SurfaceView does not redraw itself, so each frame is drawn by hand between lock and
	 * unlock. The lint check for calling onDraw directly is suppressed for this reason. Without a
	 * surface (the app in the background) there is no canvas and nothing is drawn; the game goes
	 * on with the opponent, and surfaceCreated draws the board again.
	 */
	@SuppressLint("WrongCall")
	public void callInvalidate() {
		Canvas canvas = holder.lockCanvas(null);
		if (canvas == null)
			return;
		onDraw(canvas);
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Size changes are ignored; the layout built in newGame stays as it is.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface made again (back from the background) shows the game in play, with the
		// opponent's moves that came meanwhile.
		if (gameAI == null) newGame();
		else callInvalidate();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Layer order is background, icons, selection ring, board lines, then beads, so the ring
		// sits beneath the lines and beads.
		canvas.drawBitmap(backgroundImage, 0, 0, null);
		emoticonButton.draw(canvas);
		chatButton.draw(canvas);
		if (isTimerOn)
			paintSelectedPlayer(canvas, playerSelectX, playerSelectY);
		design.drawPlayGround(canvas, gameAI.positionX, gameAI.positionY);
		drawCircles(canvas);

		// Each score is the other side's loss: MAX_PLAYER minus what that side still has. If the
		// opponent holds 3 fewer than MAX_PLAYER, the first score is 3.
		myActivity.setScores(MAX_PLAYER - getBeadStatus()[1], MAX_PLAYER - getBeadStatus()[0]);
		// The in-hand count, mine then the opponent's, such as "3 : 4", shows only while either
		// side still has a bead to place.
		if (myInHand > 0 || oppInHand > 0)
			canvas.drawText(myInHand + " : " + oppInHand, (screenWidth / 2) - 40, 24, myBeadRemainingPaint);
	}

	public void drawCircles(Canvas canvas) {
		// Walks the whole 9×9 grid; i and j index rows and columns of the status and pixel arrays
		// alike.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (gameAI.positionStatus[i][j] == OPP_PLAYER)
					drawPlayer(canvas, gameAI.positionX[i][j], gameAI.positionY[i][j], circleOpponentPaint);
				else if (gameAI.positionStatus[i][j] == MY_PLAYER)
					drawPlayer(canvas, gameAI.positionX[i][j], gameAI.positionY[i][j], circleMePaint);
			}
		}
	}

	public void drawPlayer(Canvas canvas, int x, int y, Paint paint) {
		canvas.drawCircle(x, y, circleRadius, paint);
	}

	// Draw circle for selected positions
	public void drawSelectedPlayer(int x, int y) {
		// x and y are grid indices, not pixels. The whole frame is redrawn and the ring laid over
		// it, so any earlier ring disappears.
		int startX = gameAI.positionX[x][y];
		int startY = gameAI.positionY[x][y];
		Canvas canvas = holder.lockCanvas(null);
		onDraw(canvas);
		canvas.drawCircle(startX, startY, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(canvas);
	}

	public void drawSelectedPlayer(String beatLocation) {
		// The first two digits of the received text give row and column, already flipped to this
		// phone's view.
		int[] pointToBeat = gameAI.stringToArrayInt(beatLocation);
		int startX = gameAI.positionX[pointToBeat[0]][pointToBeat[1]];
		int startY = gameAI.positionY[pointToBeat[0]][pointToBeat[1]];
		Canvas canvas = holder.lockCanvas(null);
		if (canvas == null)
			return;
		onDraw(canvas);
		canvas.drawCircle(startX, startY, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(canvas);
	}

	// Paint selected positions
	public void paintSelectedPlayer(Canvas canvas, int x, int y) {
		int status = gameAI.positionStatus[x][y];
		int startX = gameAI.positionX[x][y];
		int startY = gameAI.positionY[x][y];
		// Only a cell holding a bead gets a ring, so a selection left on an empty cell shows
		// nothing.
		if (status == MY_PLAYER || status == OPP_PLAYER)
			canvas.drawCircle(startX, startY, selectedCircleRadius, paintPlayerSelected);

	}

	// Draw a line for every step of the beat path
	@SuppressLint("WrongCall")
	public void drawPath(List<String> beatPath) {
		Canvas canvas = holder.lockCanvas(null);
		int x, y, x1, y1;
		if (canvas == null)
			return;
		onDraw(canvas);

		Paint paintPath = DesignMethods.getPathPaint();
		// Each step draws a line from the cell in its first two digits to the cell in its next
		// two; further digits are not drawn. For "234567" the line runs from (2,3) to (4,5).
		for (String beatLocation : beatPath) {
			int[] pointToBeat = gameAI.stringToArrayInt(beatLocation);
			x = gameAI.positionX[pointToBeat[0]][pointToBeat[1]];
			y = gameAI.positionY[pointToBeat[0]][pointToBeat[1]];

			x1 = gameAI.positionX[pointToBeat[2]][pointToBeat[3]];
			y1 = gameAI.positionY[pointToBeat[2]][pointToBeat[3]];

			canvas.drawLine(x, y, x1, y1, paintPath);
		}
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift acts, and every event returns true, so the view keeps receiving the
		// whole gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			int[] touchedLocation = gameAI.getTouchedArrayLocation(touchX, touchY);
			location[0] = touchedLocation[0];
			location[1] = touchedLocation[1];

			int whichPlayer = gameAI.whichPlayer(location[0], location[1]);
			boolean isSameLocation = gameAI.isSameLocation(playerSelectX, playerSelectY, location[0], location[1]);
			boolean isContainBlankAroundPlayer = gameAI.isContainBlankAroundPlayer(location[0], location[1]);

			/* Ready Beat Path */
			List<String> pathToBeat = ExtendedGameAI.getMaxPathToBeat(gameAI.getPositionStatus(),
					"" + playerSelectX + playerSelectY + location[0] + location[1]);

			// Icon taps are checked first and leave the board state untouched.
			if (emoticonButton.btn_rect.contains(touchX, touchY)) {
				myActivity.showEmoticonPanel();
			} else if (chatButton.btn_rect.contains(touchX, touchY)) {
				myActivity.showChatPanel();
			} else {
				// While the opponent's beat window is open, every board tap is ignored.
				if (!isOpponentBeating) {
					// While beads are in hand, a free point that takes one gets a bead, unless the
					// selected bead beats there; the turn then passes, as on the Bluetooth board.
					if (isMyTurn && myInHand > 0 && gameAI.isPlayerNotExist(location[0], location[1])
							&& gameAI.isValidPlotLocation(location[0], location[1])
							&& (playerSelectMoveStatus == PLAYER_SELECT || !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])
							&& !(pathToBeat.size() > 1 && isMultiBeat))) {
						// Placing ends any selection, passes the turn and restarts the clock for
						// the opponent.
						playerSelectMoveStatus = PLAYER_SELECT;
						gameAI.addPlayerInBoard(MY_PLAYER, location[0], location[1]);
						myInHand--;
						isMyTurn = false;
						rushCounter.cancel();
						rushCounter.start();
						myActivity.incrementHitCounter();
						Sound.playSound(context, Sound.SOUND_DROP);
						callInvalidate();
						// Sent as "plot_" plus row and column: (3,5) gives "plot_35", which the
						// receiver flips to (5,3).
						myActivity.send("plot_" + location[0] + location[1]);
						return true;
					}

					// A first tap on my own bead with a free neighbour selects it; the opponent
					// gets the two digits so it can ring the same bead.
					if (playerSelectMoveStatus == PLAYER_SELECT && whichPlayer == MY_PLAYER && isContainBlankAroundPlayer && isMyTurn) {
						playerSelectMoveStatus = PLAYER_MOVE;
						Sound.playSound(context, Sound.SOUND_SELECT);
						playerSelectX = location[0];
						playerSelectY = location[1];
						drawSelectedPlayer(playerSelectX, playerSelectY);
						myActivity.send("" + playerSelectX + playerSelectY);
						return true;
					}

					/*  multi beating in one shot */
					if (pathToBeat.size() > 1 && isMultiBeat) {
						isMyTurn = false;
						playerSelectMoveStatus = PLAYER_SELECT;
						drawPath(pathToBeat);
						gameAI.beatPath(pathToBeat);
						Sound.playSound(context, Sound.SOUND_BEAT);

						if (isOpponentKilledVibrate) {
							myActivity.vibrate();
						}
						// The chain ends here, so its window closes, as after a single last beat.
						timer.cancel();
						isTimerOn = false;
						myActivity.hideKillCounter();

						callInvalidate();
						// The whole chain goes as "morebeat" followed by each step after an
						// underscore.
						String beatPathText = "morebeat";
						for (String s : pathToBeat)
							beatPathText += "_" + s;

						myActivity.incrementHitCounter();
						myActivity.send(beatPathText);
					} else {
						// Tapping the selected bead itself, where it can neither move nor beat,
						// drops the selection.
						if (!gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1])
								&& !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && isSameLocation) {
							playerSelectMoveStatus = PLAYER_SELECT;
							callInvalidate();
							return true;
						}

						/* Another bead of the same side re-selects it */
						if (((gameAI.isHumanPlayer(playerSelectX, playerSelectY)
								&& gameAI.isHumanPlayer(location[0], location[1]))
								|| (gameAI.isAndroidPlayer(playerSelectX, playerSelectY)
								&& gameAI.isAndroidPlayer(location[0], location[1])))
								&& whichPlayer == MY_PLAYER
								&& isMyTurn) {
							// A boxed-in bead of the same side leaves the earlier selection in
							// place, but the tap is still consumed.
							if (isContainBlankAroundPlayer) {
								playerSelectMoveStatus = PLAYER_MOVE;
								playerSelectX = location[0];
								playerSelectY = location[1];
								callInvalidate();
								drawSelectedPlayer(playerSelectX, playerSelectY);
								myActivity.send("" + playerSelectX + playerSelectY);
							}
							return true;
						}

						// The tap is refused unless a bead is selected and the step is either a
						// beat or, with all my beads placed, a legal move. It is also refused when
						// the target holds a bead of electedPlayer's side or when the two cells
						// hold beads of opposite sides.
						if (!((myInHand == 0 && gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1])
								|| gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]))
								&& (electedPlayer != MY_PLAYER || whichPlayer != MY_PLAYER)
								&& (electedPlayer != OPP_PLAYER || whichPlayer != OPP_PLAYER)
								&& !(gameAI.isHumanPlayer(playerSelectX, playerSelectY)
								&& gameAI.isAndroidPlayer(location[0], location[1]))
								&& !(gameAI.isAndroidPlayer(playerSelectX, playerSelectY)
								&& gameAI.isHumanPlayer(location[0], location[1])))
								|| playerSelectMoveStatus != PLAYER_MOVE) {
							return true;
						}

						// Past the guard, the tap is a move or a beat and counts as a hit; the
						// selection is cleared either way.
						myActivity.incrementHitCounter();
						playerSelectMoveStatus = PLAYER_SELECT;

						/* Check Movement */
						boolean isMovable = false;
						// A move needs an empty target.
						if (gameAI.isPlayerNotExist(location[0], location[1])) {
							isMovable = gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1]);
						}
						/* Move or not */
						if (isMovable) {
							isMyTurn = false;

							rushCounter.cancel();
							rushCounter.start();

							Sound.playSound(context, Sound.SOUND_DROP);
							gameAI.movePlayer(playerSelectX, playerSelectY, location[0], location[1]);
							isPreviouslyBeated = false;
							// The move goes as four digits, from then to: (2,3) to (3,3) is
							// "2333".
							myActivity.send("" + playerSelectX + playerSelectY + location[0] + location[1]);
						}

						/* Beating check with latest movement */
						if (gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])) {
							String beatInfo = gameAI.makeBeat(playerSelectX, playerSelectY, location[0], location[1]);

							// meKilled and oppKilled count beats by the side of the bead now on
							// the landing cell.
							if (gameAI.whichPlayer(location[0], location[1]) == MY_PLAYER) {
								meKilled++;
							} else if (gameAI.whichPlayer(location[0], location[1]) == OPP_PLAYER) {
								oppKilled++;
							}

							isPreviouslyBeated = true;
							Sound.playSound(context, Sound.SOUND_BEAT);
							if (isOpponentKilledVibrate) {
								myActivity.vibrate();
							}
							myActivity.send(beatInfo);
						} else {
							isPreviouslyBeated = false;
						}

						/* Beating check from latest locaton */
						if (gameAI.isBeatableFromLocation(location[0], location[1]) && isPreviouslyBeated) {
							if (gameAI.isBeatableFromLocation(location[0], location[1]) && isPreviouslyBeated) {
								timer.cancel();
								isTimerOn = true;
								timer.start();
							}
						} else {
							isMyTurn = false;
							rushCounter.cancel();
							rushCounter.start();
							isTimerOn = false;
							myActivity.hideKillCounter();
							timer.cancel();
						}
						callInvalidate();
					}
					// Checked after every chain and after each tap that passed the guard.
					checkForGameCompletion();
				}
			}
		}
		return true;
	}

	/**
	 * Maps each digit d to 8 - d and skips hyphens, so "2345" becomes "6543". A non-digit or a 9
	 * throws, which shows the version dialog and returns only the digits flipped before it, so
	 * "23x" gives "65".
	 */
	private String flipPosition(String beatLocation) {
		String flippedBeatLocation = "";
		try {
			for (int i = 0, j = 0; i < beatLocation.length(); i++) {
				if (beatLocation.charAt(i) != '-') {
					int index = Integer.parseInt("" + beatLocation.charAt(i));
					if (index < 0 || index > 8) {
						throw new NumberFormatException("Position out of board: " + index);
					}
					if (j % 2 == 0) {
						flippedBeatLocation += (8 - index);
					} else {
						flippedBeatLocation += (8 - index);
					}
					j++;
				}
			}
		} catch (Exception e) {
			showVersionIncompatibleDialog();
		}
		return flippedBeatLocation;
	}

	/**
	 * Messages are told apart by form. Letters only means a control word. "morebeat" means a chain
	 * of beats and "plot_rc" a placed bead. Otherwise the digit count after flipping decides: 2 is
	 * a selection, 4 is a move, 6 is a beat.
	 */
	public void takeAction(String inputMsg) {
		String flippedBeatLocation;
		// Letters-only texts are control words, so a bare "morebeat" with no steps lands here and
		// is taken as an unknown word.
		if (inputMsg.matches("[a-zA-Z]+")) {
			if (inputMsg.equals("newgame"))
				newGame();
			else if (inputMsg.equals("exit"))
				((Activity) context).finish();
			else if (inputMsg.equals("opponentincompatible")) {
				Toast.makeText(context, "Your opponent player is using an older version of this app. \n" +
						"Leaving online game.", Toast.LENGTH_LONG).show();
			} else {
				// Any other word is taken as a feature this version lacks.
				updateApp("Incompatible version", "Some features are missing. \nPlease update the app");
			}

		} else if (inputMsg.contains("morebeat")) {
			// Steps are flipped one by one; each must come out as six digits, and the chain is
			// applied only if all of them do.
			inputMsg = inputMsg.replace("morebeat_", "");
			String[] beatingMoves = inputMsg.split("_");
			List<String> pathToBeat = new ArrayList<>();
			for (String s : beatingMoves) {
				flippedBeatLocation = flipPosition(s);
				// Any step that is not a six-digit beat drops the whole chain before the board changes.
				if (flippedBeatLocation.length() != 6) {
					return;
				}
				pathToBeat.add(flippedBeatLocation);
			}
			// The opponent's chain ends here, so the window its first beat opened closes.
			isTimerOn = false;
			myActivity.hideKillCounter();
			opponentBeatCounter.cancel();
			isOpponentBeating = false;
			// Once the chain is applied, my turn starts with a full clock.
			isMyTurn = true;
			rushCounter.cancel();
			rushCounter.start();
			myActivity.incrementHitCounter();
			drawPath(pathToBeat);
			gameAI.makeBeatPath(pathToBeat);
			Sound.playSound(context, Sound.SOUND_LOST);

			if (isMeKilledVibrate) {
				myActivity.vibrate();
			}
			callInvalidate();
			checkForGameCompletion();
		} else if (inputMsg.startsWith("plot_")) {
			// "plot_35" flips to "53" and places an opponent bead at (5,3).
			int[] opponentPlot = gameAI.stringToArrayInt(flipPosition(inputMsg.replace("plot_", "")));
			// A cell that failed to read is not placed.
			if (opponentPlot.length < 2) return;
			gameAI.addPlayerInBoard(OPP_PLAYER, opponentPlot[0], opponentPlot[1]);
			// The opponent's in-hand count falls only here, so it follows the placements received.
			oppInHand--;
			turnMyRushCounter(true);
			myActivity.incrementHitCounter();
			Sound.playSound(context, Sound.SOUND_DROP);
			callInvalidate();
		} else {
			// The remaining texts are told apart by flipped length; any other length is dropped
			// without effect.
			flippedBeatLocation = flipPosition(inputMsg);
			if (flippedBeatLocation.length() == 2) {
				drawSelectedPlayer(flippedBeatLocation);
			} else if (flippedBeatLocation.length() == 4) {
				// An opponent move gives the turn to me.
				isMyTurn = true;
				rushCounter.cancel();
				rushCounter.start();
				myActivity.incrementHitCounter();
				Sound.playSound(context, Sound.SOUND_DROP);
				gameAI.movePlayer(flippedBeatLocation);
				callInvalidate();
			} else if (flippedBeatLocation.length() == 6) {
				myActivity.incrementHitCounter();
				Sound.playSound(context, Sound.SOUND_LOST);

				if (isMeKilledVibrate) {
					myActivity.vibrate();
				}

				gameAI.makeBeat(flippedBeatLocation);
				callInvalidate();
				// Digits three and four are the landing cell of the beating bead. If another beat
				// is possible from there, the opponent gets opponentBeatCounter's window, and
				// isOpponentBeating blocks my taps meanwhile.
				int[] newLocation = gameAI.stringToArrayInt(flippedBeatLocation);
				if (gameAI.isBeatableFromLocation(newLocation[2], newLocation[3])) {
					isOpponentBeating = true;
					opponentBeatCounter.cancel();
					isTimerOn = true;
					opponentBeatCounter.start();
				} else {
					isTimerOn = false;
					myActivity.hideKillCounter();
					opponentBeatCounter.cancel();
					isOpponentBeating = false;
					turnMyRushCounter(true);
				}
				checkForGameCompletion();
			}
		}
	}

	/**
	 * Cancel then start gives the new side a full clock; the flag is set in between, so ticks
	 * after the restart already report the new side.
	 */
	private void turnMyRushCounter(boolean isMyTurnInput) {
		rushCounter.cancel();
		isMyTurn = isMyTurnInput;
		rushCounter.start();
	}

	public void checkForGameCompletion() {
		int[] remainBeadStatus = getBeadStatus();
		// The opponent's count is checked first, so if both sides reach zero together the result
		// is a win.
		if (remainBeadStatus[1] == 0) {
			myActivity.switchToGameOverScreen("win");
		} else if (remainBeadStatus[0] == 0) {
			myActivity.switchToGameOverScreen("lose");
		} else {
			return;
		}
		// The clocks stop only once the game has ended.
		rushCounter.cancel();
		myActivity.stopStopwatchTimer();
	}

	/**
	 * Beads still in play per side, on the board and in hand: index 0 is mine, index 1 the
	 * opponent's.
	 */
	public int[] getBeadStatus() {
		int[] beads = gameAI.getRemainBeadStatus();
		// Board counts from gameAI plus beads still in hand: 5 on the board and 3 in hand give 8.
		beads[0] += myInHand;
		beads[1] += oppInHand;
		return beads;
	}

	public int[][] getPositionStatus() {
		return gameAI.positionStatus;
	}

	public void restoreBeads() {
		String beadsStatus = ((GameOnline) context).getPreference(Prefs.RESUME_DATA_FOR_ONLINE_PLAYER);
		// Saved rows are split on "-" and cells on ","; text row i fills positionStatus[i] from
		// column 0, so "0,222-111" sets (0,1) to 222 and (1,0) to 111.
		String[] lines = beadsStatus.split("-");
		for (int i = 0; i < lines.length; i++) {
			String[] beads = lines[i].split(",");
			for (int j = 0; j < beads.length; j++) {
				gameAI.positionStatus[i][j] = Integer.parseInt(beads[j]);
			}
		}
	}

	/**
	 * Code for location information
	 */
	private void getIconPosition() {
		// The emoticon icon is centred between columns 3 and 4 of row 4: with those at 300 and 400
		// px and a 60 px icon, x is 350 - 30 = 320. The chat icon uses columns 0 and 1, and both
		// take y from row 4, column 2 plus half the emoticon's height.
		emoPositionX = (gameAI.positionX[4][3] + gameAI.positionX[4][4]) / 2 - bmpEmoticon.getWidth() / 2;
		chatPositionX = (gameAI.positionX[4][0] + gameAI.positionX[4][1]) / 2 - bmpChatIcon.getWidth() / 2;
		iconPositionY = gameAI.positionY[4][2] + bmpEmoticon.getHeight() / 2;
	}


	private void showVersionIncompatibleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Incompatible Version.");
		builder.setMessage("You are using an older version of this app. You need to update this app from Google Play.");

		// Both buttons tell the opponent, whose takeAction then shows a notice, and close this
		// game; "Update" also calls rate first.
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("opponentincompatible");
				dialog.dismiss();
				myActivity.rate();
				((Activity) context).finish();
			}
		});
		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("opponentincompatible");
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		builder.show();
	}

	/**
	 * Prompt the user to update the app
	 */
	private void updateApp(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// An empty title or message is left unset.
		if (title.length() > 0) {
			builder.setTitle(title);
		}

		if (message.length() > 0) {
			builder.setMessage(message);
		}

		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myActivity.rate();
				dialog.dismiss();
				((Activity) context).finish();
			}
		});

		// Either choice closes the game.
		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		builder.show();
	}
}
