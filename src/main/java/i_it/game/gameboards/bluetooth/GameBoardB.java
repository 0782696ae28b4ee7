/*
 * Drives one phone's side of a two-phone board game played over Bluetooth. It draws the grid and
 * beads held in a GameAI, and turns touches into selections, moves and captures through a
 * select-then-move state machine. Each local action is applied to gameAI and sent to the peer as a
 * string through the GameBluetooth activity; takeAction replays the peer's strings after
 * flipPosition mirrors them to the local view. isMyTurn gates local play: a local move or the end
 * of a capture sequence clears it, and a received move or capture sets it. gameAI, design, the
 * paints and the bitmaps are created in newGame, which surfaceCreated calls first, so drawing and
 * touch handling depend on it having run.
 */
package i_it.game.gameboards.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import i_it.game.ai.two.ExtendedGameAI;
import i_it.game.ai.two.GameAI;
import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.GameBluetooth;
import i_it.game.bead32.R;
import i_it.game.gameboards.Coordinate;
import i_it.game.gameboards.DesignMethods;
import i_it.game.gameboards.Properties;
import i_it.game.utils.Constants;
import i_it.game.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

public class GameBoardB extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Every draw method locks this holder's canvas, paints onDraw's base frame, then adds its own
	 * overlay before posting.
	 */
	public SurfaceHolder holder;

	public DesignMethods design;
	public Context context;
	public Coordinate coordinate;
	/* -------------------------Game Ai-------------------- */
	public GameAI gameAI;
	/* ----------------------------Game ---------------------------- */
	public static final int[] location = new int[2];
	/**
	 * Passed to Coordinate.prepare in newGame; screenWidth also places the opponent score 92 px
	 * from the right edge.
	 */
	public int screenHeight, screenWidth;
	public int rectWidth, rectHeight;
	public int marginX, marginY;
	/**
	 * circleRadius sizes every bead; selectedCircleRadius sizes the ring drawn around a selected
	 * bead.
	 */
	public int circleRadius, selectedCircleRadius;
	/**
	 * Derived in initVariables: offsetX equals marginX, and offsetY is marginY plus half a
	 * rectangle height.
	 */
	public int offsetX, offsetY;
	/**
	 * Markers stored in gameAI.positionStatus for each side's beads; drawCircles draws only cells
	 * holding one of these two values.
	 */
	public final static int OPP_PLAYER = 111, MY_PLAYER = 222;
	/**
	 * Set when the capture timer expires; onTouchEvent then ignores touches on a bead of this
	 * side. Being static, it is shared by every instance.
	 */
	public static int electedPlayer = OPP_PLAYER;

	/**
	 * True when the last local move captured; together with isBeatableFromLocation it decides
	 * whether the capture window opens.
	 */
	public static boolean isPreviouslyBeated;
	public boolean isMyTurn = true;
	/**
	 * Starting bead count per side; each score is this minus the beads the other side still has.
	 */
	private int MAX_PLAYER = Properties.MAX_PLAYER;

	/**
	 * Two-phase touch state: the first touch picks a bead, the next one tries to move or capture
	 * with it.
	 */
	public static int PLAYER_SELECT = 1, PLAYER_MOVE = 2;
	/**
	 * Grid cell of the selected bead and the source of every move or capture the next touch
	 * attempts.
	 */
	public int playerSelectX, playerSelectY;
	public int playerSelectMoveStatus = PLAYER_SELECT;

	public int screenCenterX, screenCenterY;
	private int SOUND_SELECT = 1, SOUND_DROP = 2, SOUND_BEAT = 3, SOUND_LOST = 4;
	/**
	 * Incremented in onTouchEvent when a local capture lands on a cell of the matching side.
	 */
	public int meKilled = 0, oppKilled = 0;
	private MediaPlayer mp;

	private Bitmap backgroundImage, bmpHeader;

	/* ----------------------Paints------------------- */

	public Paint linePaint;
	public Paint rectPaint;
	public Paint paintPlayerSelected;

	public Paint circleOpponentPaint;
	public Paint circleSelectedPaint;

	public Paint circleMePaint;

	/* ---------------------preferences------------------- */
	public boolean isSound, isMultiBeat, isMeKilledVibrate, isOpponentKilledVibrate;
	/**
	 * True while the extra-capture window runs; onDraw then rings the selected bead and shows
	 * timeCounter.
	 */
	private boolean isTimerOn;
	/**
	 * Whole seconds left in the window, refreshed on each tick.
	 */
	private int timeCounter;
	private CountDownTimer timer;

	public Paint scorePaint;
	public Paint timerPaint;
	/**
	 * Same object as context; used to send every message to the peer, to vibrate and to open
	 * rate().
	 */
	private GameBluetooth myActivity;

	/* ---------------Bluetooth----------------- */

	private int NUMBER_OF_HIT;
	/**
	 * Counts calls to countHit.
	 */
	private int HIT_COUNTER = 0;

	public Paint scoreOpponentPaint;

	public Paint scoreMePaint;
	/**
	 * Kept so that a received "newgame" can dismiss the local win dialog.
	 */
	AlertDialog winDialog;

	/**
	 * Chooses in initPaints which colour set marks local beads and scores; the non-host phone gets
	 * the two sets swapped.
	 */
	public boolean isHostPhone;

	/**
	 * The context is cast to both GameBluetooth and BaseActivity, so the view must be hosted by an
	 * activity of both types or the casts throw.
	 */
	public GameBoardB(Context context) {
		super(context);

		/* ----------------------------SurfaceView setup--------------- */
		holder = getHolder();
		holder.addCallback(this);
		this.context = context;
		setFocusable(true);
		requestFocus();
		/* ------------------------------------------------------- */

		circleRadius = Properties.getCircleRadius(context);
		selectedCircleRadius = Properties.getSelectedCircleRadius(context);

		// Runs Properties.NEXT_BEAT_TIMEOUT milliseconds with one-second ticks, redrawing the
		// countdown on each tick.
		timer = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {

			@Override
			public void onFinish() {
				// When the extra-capture window expires, my turn ends and the elected side becomes the
				// opposite of whoever stands on the last touched square. Because location is static,
				// that square is whatever was touched most recently.
				electedPlayer = gameAI.whichPlayer(location[0], location[1]) == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
				isMyTurn = false;
				isTimerOn = false;
				callInvalidate();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// The cast applies before the division, so 2999 ms left gives 2.
				timeCounter = (int) millisUntilFinished / 1000;
				callInvalidate();
			}
		};
		NUMBER_OF_HIT = Properties.getNumberOfHitDouble();
		myActivity = (GameBluetooth) context;
		BaseActivity baseActivity = (BaseActivity) context;
		isSound = baseActivity.getPreferenceBoolean(Prefs.IS_SOUND);
		isMultiBeat = baseActivity.getPreferenceBoolean(Prefs.IS_MULTI_BEAT);

		isMeKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
		isOpponentKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);
	}

	/* mirrors every board digit (8 - d) to the local point of view, skipping '-' separators */
	private String flipPosition(String message) {
		// Example: "3456" becomes "5432", and "34-56" also becomes "5432" because separators are
		// dropped and j counts digits only.
		String result = "";
		try {
			for (int i = 0, j = 0; i < message.length(); i++) {
				if (message.charAt(i) != '-') {
					if (j++ % 2 == 0)
						result += 8 - Integer.parseInt("" + message.charAt(i));
					else
						result += 8 - Integer.parseInt("" + message.charAt(i));
				}
			}
		} catch (Exception e) {
			// Any non-digit makes parseInt throw; the empty result is what callers read as
			// unreadable input.
			result = "";
			showVersionIncompatibleDialog();
		}
		return result;
	}

	/**
	 * Creates a new MediaPlayer for each sound; nothing plays when the sound preference is off.
	 */
	private void playSound(int sound) {
		if (isSound) {
			if (sound == SOUND_BEAT) {
				mp = MediaPlayer.create(context, R.raw.beat);
			} else if (sound == SOUND_SELECT) {
				mp = MediaPlayer.create(context, R.raw.select);
			} else if (sound == SOUND_DROP) {
				mp = MediaPlayer.create(context, R.raw.drop);
			} else if (sound == SOUND_LOST) {
				mp = MediaPlayer.create(context, R.raw.lost);
			}

			// Each player releases itself once playback completes, so overlapping sounds each free
			// their own player.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * This only counts hits.
	 */
	private void countHit() {
		HIT_COUNTER++;
	}

	/**
	 * Empty title or message is left unset; pressing OK closes the whole activity.
	 */
	private void showMessage(String title, String message) {

		// Instantiate the dialog box
		AlertDialog.Builder dialogBox = new AlertDialog.Builder(context);

		if (title.length() > 0)
			dialogBox.setTitle(title);
		if (message.length() > 0)
			dialogBox.setMessage(message);

		dialogBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		});

		dialogBox.show();
	}

	/**
	 * Both buttons send "opponentincompatible", which makes the peer show a toast and finish, and
	 * then close this activity too; only Update opens rate().
	 */
	private void showVersionIncompatibleDialog() {
		// Instantiate the dialog box
		AlertDialog.Builder dialogBox = new AlertDialog.Builder(context);

		dialogBox.setTitle("Incompatible Version.");
		dialogBox.setMessage("You are using an older version of this app. You need to update this app from Google Play.");

		dialogBox.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("opponentincompatible");
				dialog.dismiss();
				myActivity.rate();
				((Activity) context).finish();
			}
		});

		dialogBox.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("opponentincompatible");
				dialog.dismiss();
				((Activity) context).finish();
			}
		});

		dialogBox.show();
	}

	/**
	 * Shown for an unrecognised letters-only message from the peer; unlike the version dialog,
	 * neither button notifies the peer.
	 */
	private void updateApp(String title, String message) {

		// Instantiate the dialog box
		AlertDialog.Builder dialogBox = new AlertDialog.Builder(context);

		if (title.length() > 0)
			dialogBox.setTitle(title);
		if (message.length() > 0)
			dialogBox.setMessage(message);

		dialogBox.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myActivity.rate();
				dialog.dismiss();
				((Activity) context).finish();
			}
		});

		dialogBox.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		});

		dialogBox.show();
	}

	/**
	 * A SurfaceView repaints by locking its own canvas, not through invalidate(). Without a surface
	 * (before surfaceCreated or after surfaceDestroyed) lockCanvas returns null and nothing is drawn.
	 */
	public void callInvalidate() {
		Canvas c = holder.lockCanvas(null);
		if (c == null) return;
		onDraw(c);
		holder.unlockCanvasAndPost(c);
	}

	/**
	 * remainPlayerStatus[1] is the opponent's remaining count and [0] the local one. The win test
	 * comes first, so if both reach zero the game counts as won.
	 */
	public void checkForGameCompletion() {
		String message = "";
		int remainPlayerStatus[] = gameAI.getRemainBeadStatus();
		if (remainPlayerStatus[1] == 0) {
			message = "Congratulation's! You have won the game.";
		} else if (remainPlayerStatus[0] == 0) {
			message = "Bad Luck! Try next time.";
		} else {
			return;
		}
		showWiningDialog(message);
	}

	/**
	 * Walks the full 9x9 grid and paints a bead in its side's colour on each occupied cell.
	 */
	public void drawCircles(Canvas canv) {
		/* draw player */
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++) {
				if (gameAI.positionStatus[i][j] == OPP_PLAYER) {
					drawPlayer(canv, gameAI.positionX[i][j], gameAI.positionY[i][j], circleOpponentPaint);
				} else if (gameAI.positionStatus[i][j] == MY_PLAYER) {
					drawPlayer(canv, gameAI.positionX[i][j], gameAI.positionY[i][j], circleMePaint);
				}

			}

	}

	/**
	 * Each step string yields four indices: loc[0],loc[1] is the start cell and loc[2],loc[3] the
	 * end cell. A line is drawn between their screen positions on top of the base frame.
	 */
	public void drawPath(List<String> beatPaths) {
		Canvas c = holder.lockCanvas(null);
		if (c == null) return;
		onDraw(c);

		// draw a line for every step of the path
		int[] loc;
		Paint pathPaint = DesignMethods.getPathPaint();
		for (String moveString : beatPaths) {
			loc = gameAI.stringToArrayInt(moveString);
			c.drawLine(gameAI.positionX[loc[0]][loc[1]], gameAI.positionY[loc[0]][loc[1]],
					gameAI.positionX[loc[2]][loc[3]], gameAI.positionY[loc[2]][loc[3]], pathPaint);

		}
		holder.unlockCanvasAndPost(c);
	}

	public void drawPlayer(Canvas c, int x, int y, Paint paint) {
		c.drawCircle(x, y, circleRadius, paint);
	}

	/**
	 * Rings the bead at grid cell (i, j) on a freshly drawn frame; it stays until the next redraw.
	 */
	public void drawSelectedPlayer(int i, int j) {
		int x = gameAI.positionX[i][j];
		int y = gameAI.positionY[i][j];
		Canvas c = holder.lockCanvas(null);
		onDraw(c);
		c.drawCircle(x, y, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(c);
	}

	/**
	 * Used for the peer's selection, which takeAction has already flipped to two local digits.
	 */
	public void drawSelectedPlayer(String position) {

		int[] loc = gameAI.stringToArrayInt(position);

		int x = gameAI.positionX[loc[0]][loc[1]];
		int y = gameAI.positionY[loc[0]][loc[1]];
		Canvas c = holder.lockCanvas(null);
		if (c == null) return;
		onDraw(c);
		c.drawCircle(x, y, selectedCircleRadius, paintPlayerSelected);
		holder.unlockCanvasAndPost(c);
	}

	/**
	 * Returns gameAI's own array, so edits through it change the live board.
	 */
	public int[][] getPositionStatus() {
		return gameAI.positionStatus;
	}

	/**
	 * Reads isHostPhone, so that flag must be set before newGame runs.
	 */
	public void initPaints() {
		timerPaint = DesignMethods.getTimerPaint(context);
		scorePaint = DesignMethods.getScorePaint(context);
		linePaint = DesignMethods.getLinePaint();
		rectPaint = DesignMethods.getRectanglePaint();
		paintPlayerSelected = DesignMethods.getPaintSelectedPlayer();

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

	public void initVariables() {
		offsetX = marginX;
		offsetY = marginY + rectHeight / 2;
	}

	/**
	 * The ad is shown as soon as it loads; a load failure is ignored.
	 */
	public void loadInterstitial() {
		String adId = Constants.GOOGLE_INTERSTITIAL;
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Create an ad.
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adId);

		// Set the AdListener: show the ad as soon as it is loaded.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

	}

	/**
	 * Coordinate must be prepared before its positions are handed to gameAI, and initStatusArray
	 * resets the board. The background and header are sized from the view's current width and
	 * height.
	 */
	public void newGame() {
		coordinate = new Coordinate(getContext());
		coordinate.prepare(screenWidth, screenHeight);
		gameAI = new GameAI(getContext());
		gameAI.marginX = marginX;
		gameAI.marginY = marginY;
		gameAI.rectWidth = rectWidth;
		gameAI.rectHeight = rectHeight;

		gameAI.positionX = coordinate.getPositionX();
		gameAI.positionY = coordinate.getPositionY();

		gameAI.initStatusArray();
		initPaints();
		initVariables();
		design = new DesignMethods(getContext());

		backgroundImage = DesignMethods.getBackgroundImage(getWidth(), getHeight());
		bmpHeader = DesignMethods.getHeader(getWidth());

		callInvalidate();
	}

	/**
	 * Order matters: background, then the timer ring and count, grid lines, header, beads and
	 * finally scores, so later layers cover earlier ones. For a start count of 16 with 12 opponent
	 * beads left, it shows "Me: 4".
	 */
	@Override
	protected void onDraw(Canvas canv) {
		canv.drawBitmap(backgroundImage, 0, 0, null);
		if (isTimerOn) {
			paintSelectedPlayer(canv, playerSelectX, playerSelectY);
			canv.drawText("" + timeCounter, screenCenterX, 32, timerPaint);
		}
		design.drawPlayGround(canv, gameAI.positionX, gameAI.positionY);
		canv.drawBitmap(bmpHeader, 0, 0, null);
		drawCircles(canv);
		canv.drawText("Me: " + (MAX_PLAYER - gameAI.getRemainBeadStatus()[1]), marginX, 32, scoreMePaint);
		canv.drawText("Op: " + (MAX_PLAYER - gameAI.getRemainBeadStatus()[0]), (screenWidth - 92), 32, scoreOpponentPaint);
	}

	/**
	 * Acts only on ACTION_UP and always returns true, so the view consumes every touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int touchedX = (int) event.getX();
			int touchedY = (int) event.getY();

			int[] loc = gameAI.getTouchedArrayLocation(touchedX, touchedY);
			location[0] = loc[0];
			location[1] = loc[1];

			int player = gameAI.whichPlayer(location[0], location[1]);
			boolean isSameClick = gameAI.isSameLocation(playerSelectX, playerSelectY, location[0], location[1]);
			boolean isContainBlankAroundPlayer = gameAI.isContainBlankAroundPlayer(location[0], location[1]);
			// Built on every touch from the selected cell and the touched cell, e.g. selected
			// (2,3) and touched (4,5) give "2345".
			String path = "" + playerSelectX + playerSelectY + location[0] + location[1];
			List<String> beatPaths = ExtendedGameAI.getMaxPathToBeat(gameAI.getPositionStatus(), path);

			// Picks up a local bead that has a free neighbour, on the local turn, and sends the
			// two-digit cell to the peer.
			if (playerSelectMoveStatus == PLAYER_SELECT && player == MY_PLAYER && isContainBlankAroundPlayer && isMyTurn) {
				playSound(SOUND_SELECT);

				playerSelectMoveStatus = PLAYER_MOVE;
				playerSelectX = location[0];
				playerSelectY = location[1];
				/* indicate a selected location */
				drawSelectedPlayer(playerSelectX, playerSelectY);
				myActivity.send("" + playerSelectX + playerSelectY);
			} else if (beatPaths.size() > 1 && isMultiBeat) {
				isMyTurn = false;
				// The chain ends here, so its window closes, as after a single last beat.
				isTimerOn = false;
				timer.cancel();
				playerSelectMoveStatus = PLAYER_SELECT;

				drawPath(beatPaths);
				gameAI.beatPath(beatPaths);

				playSound(SOUND_BEAT);
				if (isOpponentKilledVibrate) {
					myActivity.vibrate();
				}

				/* update screen */
				callInvalidate();
				// Message format is "morebeat" followed by "_step" for each step, e.g.
				// "morebeat_2345_4567".
				String pathString = "morebeat";
				for (String s : beatPaths) {
					pathString += "_" + s;
				}
				myActivity.send(pathString);

				checkForGameCompletion();
			} else if (gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) || gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) || !isSameClick) {

				// Touching another bead of the same side moves the selection to it, provided it
				// has a free neighbour.
				if ((gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isHumanPlayer(location[0], location[1]))
						|| (gameAI.isAndroidPlayer(playerSelectX, playerSelectY) && gameAI.isAndroidPlayer(location[0], location[1]))) {
					/* a player of the same side was touched: select it instead */
					if (isContainBlankAroundPlayer) {
						playerSelectMoveStatus = PLAYER_MOVE;
						playerSelectX = location[0];
						playerSelectY = location[1];
						callInvalidate();
						drawSelectedPlayer(playerSelectX, playerSelectY);
						myActivity.send("" + playerSelectX + playerSelectY);
					}
				} else if (!gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1])
						&& !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])) {
					return true;
				} else if ((electedPlayer == MY_PLAYER && player == MY_PLAYER) || (electedPlayer == OPP_PLAYER && player == OPP_PLAYER)) {
					return true;
				} else if (gameAI.isHumanPlayer(playerSelectX, playerSelectY) && gameAI.isAndroidPlayer(location[0], location[1]) || (gameAI.isAndroidPlayer(playerSelectX, playerSelectY) && gameAI.isHumanPlayer(location[0], location[1]))) {
					/* two player not possible to move to each with different player type return */
				} else if (playerSelectMoveStatus == PLAYER_MOVE) {
					// Returns to the select phase whether or not the move or capture below
					// succeeds.
					playerSelectMoveStatus = PLAYER_SELECT;

					/* ------------------------Move---------------------- */
					boolean ismovePossible = gameAI.isPlayerNotExist(location[0], location[1]) && gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1]) ? true : false;

					if (ismovePossible) {
						isMyTurn = false;
						playSound(SOUND_DROP);
						gameAI.movePlayer(playerSelectX, playerSelectY, location[0], location[1]);
						isPreviouslyBeated = false;
						myActivity.send("" + playerSelectX + playerSelectY + location[0] + location[1]);
					}

					/* --------------beat---------------- */

					boolean isBeatable = gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]);
					/* --------------If beatable----------------*/
					if (isBeatable) {
						// The returned string is sent unchanged; the peer's takeAction reads a
						// six-digit message as a capture.
						String msg = gameAI.makeBeat(playerSelectX, playerSelectY, location[0], location[1]);

						// Counts by whichever side now stands on the target cell.
						int currentPlayer = gameAI.whichPlayer(location[0], location[1]);
						if (currentPlayer == MY_PLAYER) {
							meKilled++;
						} else if (gameAI.whichPlayer(location[0], location[1]) == OPP_PLAYER) {
							oppKilled++;
						}
						isPreviouslyBeated = true;
						playSound(SOUND_BEAT);
						if (isOpponentKilledVibrate) {
							myActivity.vibrate();
						}
						myActivity.send(msg);
					} else {
						isPreviouslyBeated = false;
					}

					/* ------------remaining beat check------------ */
					if (gameAI.isBeatableFromLocation(location[0], location[1]) && isPreviouslyBeated && gameAI.isBeatableFromLocation(location[0], location[1]) && isPreviouslyBeated) {
						timer.cancel();
						isTimerOn = true;
						timer.start();
					} else {
						/* no more beat: the turn passes */
						isMyTurn = false;
						isTimerOn = false;
						timer.cancel();
					}

					callInvalidate();
					checkForGameCompletion();

				}

			} else {
				/* touched the selected player again: deselect it */
				playerSelectMoveStatus = PLAYER_SELECT;
				callInvalidate();
			}

		}
		return true;
	}

	/**
	 * Draws the ring only when the cell holds a bead; onDraw calls it while the capture window
	 * runs.
	 */
	public void paintSelectedPlayer(Canvas c, int i, int j) {
		int playerType = gameAI.positionStatus[i][j];
		int x = gameAI.positionX[i][j];
		int y = gameAI.positionY[i][j];
		if (playerType == MY_PLAYER || playerType == OPP_PLAYER) {
			c.drawCircle(x, y, selectedCircleRadius, paintPlayerSelected);
		}
	}

	/**
	 * "New Game" resets locally and sends "newgame", so the peer resets and dismisses its own
	 * dialog; "Exit" sends "exit" so the peer closes too.
	 */
	public void showWiningDialog(String message) {

		// Instantiate the dialog box
		AlertDialog.Builder dialogBox = new AlertDialog.Builder(context);

		dialogBox.setTitle(message);

		dialogBox.setPositiveButton("New Game", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				newGame();
				myActivity.send("newgame");
			}
		});

		dialogBox.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myActivity.send("exit");
				((Activity) context).finish();
			}
		});
		winDialog = dialogBox.show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface made again (back from the background) shows the game in play, as the peer has it.
		if (gameAI == null) newGame();
		else callInvalidate();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Dispatches peer messages. Letters-only strings are control words; "morebeat" strings are
	 * capture chains; anything else is flipped and read by length: 2 digits a selection, 4 a move,
	 * 6 a capture. Other lengths, including the empty result of a failed flip, are ignored.
	 */
	public void takeAction(String message) {
		if (message.matches("[a-zA-Z]+")) {
			if (message.equals("newgame")) {
				newGame();
				winDialog.dismiss();
			} else if (message.equals("exit")) {
				((Activity) context).finish();
			} else {
				if (message.equals("opponentincompatible")) {
					Toast.makeText(context, "Your opponent player is using an older version of this app. \nLeaving bluetooth game.", Toast.LENGTH_LONG).show();
					((Activity) context).finish();
				} else {
					// Any other control word means the peer sent something this build does not
					// know.
					updateApp("Incompatible version", "Some features are missing. \nPlease update the app");
				}
			}
		} else if (message.contains("morebeat")) {
			isMyTurn = true;
			// After the prefix is removed, each step is flipped, e.g. "morebeat_2345_4567" gives
			// "6543" and "4321".
			message = message.replace("morebeat_", "");
			List<String> beatPaths = new ArrayList<String>();
			for (String s : message.split("_")) {
				beatPaths.add(flipPosition(s));
			}
			// A step that failed to read drops the whole chain before the board changes.
			if (beatPaths.contains("")) return;
			drawPath(beatPaths);
			gameAI.makeBeatPath(beatPaths);
			/* update screen */
			playSound(SOUND_LOST);
			if (isMeKilledVibrate) {
				myActivity.vibrate();
			}
			callInvalidate();
			checkForGameCompletion();
		} else {
			String position = flipPosition(message);
			if (position.length() == 2) {
				drawSelectedPlayer(position);
			} else if (position.length() == 4) {
				// A received move hands the turn to this phone.
				isMyTurn = true;
				playSound(SOUND_DROP);
				gameAI.movePlayer(position);
				callInvalidate();
			} else if (position.length() == 6) {
				isMyTurn = true;
				playSound(SOUND_LOST);
				if (isMeKilledVibrate) {
					myActivity.vibrate();
				}
				// A received capture removes a local bead and hands the turn back, then checks for
				// the end of the game.
				gameAI.makeBeat(position);
				callInvalidate();
				checkForGameCompletion();
			}
		}

	}
}
