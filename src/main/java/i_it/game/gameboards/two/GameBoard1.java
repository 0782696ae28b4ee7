/*
 * Draws a two-player bead board on a transparent SurfaceView and turns each finger-up tap into a
 * placement, a selection, a move or a beat, all applied to the grids held by GameAI. When the
 * surface is created, newGame lays out cell coordinates and icons, can restore a saved grid, and
 * paints the first frame. Taps dispatch on three shared values: the select/move state, the side
 * holding the turn (electedPlayer) and the beads each side still has in hand. One countdown gives
 * a player a window to chain another beat, and a 20-second rush countdown costs the turn holder a
 * life through the owning GameTwo activity. Every redraw locks the surface canvas, runs onDraw and
 * posts the frame immediately.
 */
package i_it.game.gameboards.two;

import android.app.Dialog;
import android.content.Context;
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
import i_it.game.bead32.GameTwo;
import i_it.game.bead32.R;
import i_it.game.dialogs.GameOverTwo;
import i_it.game.gameboards.Coordinate;
import i_it.game.gameboards.DesignMethods;
import i_it.game.gameboards.Properties;
import i_it.game.utils.Prefs;
import i_it.game.utils.Sound;

import java.util.List;

/**
 * The Context passed in must be a GameTwo, which is also a BaseActivity, because the constructor
 * casts it to both.
 */
public class GameBoard1 extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Cell codes stored in gameAI.positionStatus; drawCircles and paintSelectedPlayer compare
     * cells against these two values.
     */
    public static final int MY_PLAYER = 222;
    public static final int OPP_PLAYER = 111;

    /**
     * The two values playerSelectMoveStatus takes: SELECT while no bead is picked, MOVE after a
     * bead has been picked and the next tap chooses its target.
     */
    public static int PLAYER_SELECT = 1;
    public static int PLAYER_MOVE = 2;

    /**
     * Grid row and column of the most recent tap, written by onTouchEvent and read by normalCheck;
     * being static, it is shared by every instance.
     */
    public static final int[] location = new int[2];
    Bitmap myBeadIcon, oppBeadIcon;
    public SurfaceHolder holder;
    public int MAX_PLAYER = Properties.MAX_PLAYER;
    public int headerHeight;
    public Bitmap bmpHeader;
    public Bitmap backgroundImage;
    public int screenWidth;
    public int screenHeight;
    public int beadSize;
    public int screenCenterX;
    public int screenCenterY;
    public boolean isResume;
    public int actualHeight;
    public int playerSelectX;
    public int playerSelectY;
    /**
     * Every tap starts with no bead picked up.
     */
    public int playerSelectMoveStatus = PLAYER_SELECT;
    public boolean isSound, isMultiBeat;
    public boolean isMeKilledVibrate, isOpponentKilledVibrate;
    public GameTwo myActivity;
    /**
     * Read only once, when the constructor builds rushCounter, so changing it later does not
     * change that countdown.
     */
    public int rushCounterDuration = 20000;
    public CountDownTimer timer, rushCounter;
    public int footerBeadReaming;
    public int footerHeight;
    public Paint beadRemainingPaint;
    public DesignMethods design;
    public int circleRadius;
    public int selectedCircleRadius;
    public Paint paintPlayerSelected;
    /**
     * Side whose turn it is; it starts as OPP_PLAYER, so the opponent moves first in the first
     * game.
     */
    public int electedPlayer = OPP_PLAYER;
    public Coordinate coordinate;
    public Context context;
    public GameAI gameAI;
    /**
     * Compared in the in-hand move branch of onTouchEvent but never set to true in this class.
     */
    private boolean isNextBeatable = false;
    /**
     * True while a chained-beat window is running; onDraw uses it to keep the chaining bead
     * highlighted.
     */
    private boolean isTimerOn;
    private int timeCounter;
    public int firstSelectedPlayer;
    public MediaPlayer mp;

    /**
     * Records whether the last completed move step captured a bead, so a further beat from the
     * landing cell can keep the turn.
     */
    public static boolean isPreviouslyBeated;


    /**
     * context is assigned before initPaints because getMyBeadRemainingPaint reads it. myActivity
     * is assigned later, which works because the timers only call into it once they are started.
     */
    public GameBoard1(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        this.context = context;
        coordinate = new Coordinate(getContext());
        gameAI = new GameAI(getContext());
        initPaints();
        setFocusable(true);
        requestFocus();
        // This countdown is the chain window after a beat. onTick reports the whole seconds left,
        // and onFinish hands the turn to the other side.
        timer = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 4999 ms becomes 4999 / 1000 = 4
                // seconds.
                timeCounter = (int) millisUntilFinished / 1000;
                myActivity.updateKillCounter(timeCounter);
                callInvalidate();

            }

            @Override
            public void onFinish() {
                isTimerOn = false;
                myActivity.hideKillCounter();
                // The window ran out without a further beat, so the side that was chaining loses
                // the turn.
                electedPlayer = (electedPlayer == MY_PLAYER) ? OPP_PLAYER : MY_PLAYER;
                callInvalidate();

            }
        };

        // The rush countdown ticks every second but does nothing on a tick; only its expiry
        // matters.
        rushCounter = new CountDownTimer(rushCounterDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Uses electedPlayer at the moment of expiry, so the life is taken from whoever
                // holds the turn then.
                myActivity.decreaseLife(electedPlayer);
            }
        };

        circleRadius = Properties.getCircleRadius(context);
        selectedCircleRadius = Properties.getSelectedCircleRadius(context);
        myActivity = (GameTwo) context;
        isSound = ((BaseActivity) context).getPreferenceBoolean(Prefs.IS_SOUND);
        isMultiBeat = ((BaseActivity) context).getPreferenceBoolean(Prefs.IS_MULTI_BEAT);
        isMeKilledVibrate = ((BaseActivity) context).getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
        isOpponentKilledVibrate = ((BaseActivity) context).getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);

        setBackgroundColor(Color.TRANSPARENT);
        // Puts the surface above the window and makes its pixels transparent, so areas left
        // undrawn show what lies underneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Each side's total is its beads on the board plus its beads in hand; the code pairs index 1
     * with the opponent's hand and index 0 with the player's. The win test runs first, so if both
     * totals are zero the result is "win". Any other case returns an empty string.
     */
    private String checkStatus() {
        int[] beadStatus = gameAI.getRemainBeadStatus();
        if ((beadStatus[1] + gameAI.getOppPlayerInHand()) == 0) {
            return "win";
        } else if ((beadStatus[0] + gameAI.getMyPlayerInHand()) == 0) {
            return "lose";
        }
        return "";
    }

    /**
     * Called only while nothing is selected and the side to move has no beads left in hand. player
     * is the code found at location, and the two flags were computed for that same cell.
     */
    private void normalCheck(int player, boolean blankAroundExist, boolean isSamePlayerSelected) {
        // Picking up a bead needs it to belong to the side to move and to have at least one empty
        // neighbour; otherwise the tap is not a pick-up.
        if (playerSelectMoveStatus == PLAYER_SELECT &&
                player == electedPlayer && blankAroundExist) {
            playerSelectMoveStatus = PLAYER_MOVE;
            playerSelectX = location[0];
            playerSelectY = location[1];
            Sound.playSound(context, Sound.SOUND_SELECT);
            drawSelectedPlayer(playerSelectX, playerSelectY);
            Log.e("logic", "1 normal select");
            return;
        } else if (!(gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) ||
                gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])) && isSamePlayerSelected) {
            // Re-tapping the selected cell when it can neither move nor beat there clears the
            // selection and redraws without the highlight ring.
            playerSelectMoveStatus = PLAYER_SELECT;
            callInvalidate();
            Log.e("logic", "2 not movable and beatable");
            return;
        } else if (!(gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1]) ||
                gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]))) {
            // Neither a move nor a beat from the selected cell to the tapped one is possible, so
            // the tap is ignored.
            Log.e("logic", "3 not move possible and beatable");
            return;
        }
        // The remaining branches only log which pairing of sides was tapped; they change no state.
        if (electedPlayer == MY_PLAYER && player == MY_PLAYER) {
            Log.e("logic", "4");
        } else if (electedPlayer == OPP_PLAYER && player == OPP_PLAYER) {
            Log.e("logic", "5");
        } else if (gameAI.isMyPlayer(playerSelectX, playerSelectY) && gameAI.isOppositePlayer(location[0], location[1])) {
            Log.e("logic", "6");
        } else if (gameAI.isOppositePlayer(playerSelectX, playerSelectY) && gameAI.isMyPlayer(location[0], location[1])) {
            Log.e("logic", "7");
        }
    }

    /**
     * Places a bead from hand, drops any selection, then passes the turn and restarts the turn
     * timer for the other side. This order lets the rush start with the new electedPlayer.
     */
    private void plotPlayer(int player, int arrayLocationX, int arrayLocationY) {
        playerSelectMoveStatus = PLAYER_SELECT;
        gameAI.addPlayerInBoard(player, arrayLocationX, arrayLocationY);
        gameAI.decPlayerFromHand(player);
        electedPlayer = (player == MY_PLAYER) ? OPP_PLAYER : MY_PLAYER;
        Sound.playSound(context, Sound.SOUND_DROP);
        callInvalidate();
        myActivity.incrementHitCounter();
        startRush(electedPlayer);
    }

    /**
     * Cancelling first leaves only one rush countdown pending, and each call restarts it from the
     * full duration. The activity's progress bar restarts for the given side.
     */
    private void startRush(int receivedPlayer) {
        rushCounter.cancel();
        myActivity.startRushProgressbar(receivedPlayer);
        rushCounter.start();
    }

    /**
     * Draws immediately through the holder instead of going through invalidate. It needs a created
     * surface, and its first call comes from newGame inside surfaceCreated.
     */
    public void callInvalidate() {
        Canvas canvas = holder.lockCanvas(null);
        onDraw(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Counts the action as a hit before judging the result. If neither side has run out, no dialog
     * is shown.
     */
    public void checkForGameCompletion() {
        myActivity.incrementHitCounter();
        String status = checkStatus();
        // "win" means the opponent has no beads left on the board or in hand, so the dialog is
        // opened with isLose set to false.
        if (status.equals("win")) {
            showResult(false);
        } else if (status.equals("lose")) {
            showResult(true);
        }
    }

    /**
     * Centres the icon on the cell point, using half the icon height for both offsets; with
     * beadSize 20 and point (100, 200), the bitmap's top-left corner is (80, 180).
     */
    public void drawBead(Canvas canvas, Bitmap beadIcon, int cx, int cy) {
        canvas.drawBitmap(beadIcon, cx - beadSize, cy - beadSize, null);
    }

    public void drawCircles(Canvas canvas) {
        Bitmap beadIcon;
        int cx, cy;
        // Walks the fixed 9 by 9 grid and draws only the cells holding one of the two side codes;
        // every other value is skipped.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (gameAI.positionStatus[i][j] == OPP_PLAYER) { // 111
                    beadIcon = oppBeadIcon;
                    cx = gameAI.positionX[i][j];
                    cy = gameAI.positionY[i][j];
                } else if (gameAI.positionStatus[i][j] == MY_PLAYER) { // 222
                    beadIcon = myBeadIcon;
                    cx = gameAI.positionX[i][j];
                    cy = gameAI.positionY[i][j];
                } else {
                    continue;
                }
                drawBead(canvas, beadIcon, cx, cy);
            }
        }
    }

    /**
     * Each string decodes through stringToArrayInt into four indices: start row, start column, end
     * row, end column. A line joins those two cell centres on top of a fresh board frame.
     */
    public void drawPath(List<String> pathList) {
        Canvas canvas = holder.lockCanvas(null);
        onDraw(canvas);
        int[] indexArray;
        Paint paint = DesignMethods.getPathPaint();
        for (String path : pathList) {
            indexArray = gameAI.stringToArrayInt(path);
            canvas.drawLine(gameAI.positionX[indexArray[0]][indexArray[1]],
                    gameAI.positionY[indexArray[0]][indexArray[1]],
                    gameAI.positionX[indexArray[2]][indexArray[3]],
                    gameAI.positionY[indexArray[2]][indexArray[3]], paint);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * The ring is drawn onto a single frame and is gone at the next callInvalidate, unless
     * isTimerOn makes onDraw repaint it.
     */
    public void drawSelectedPlayer(int arrX, int arrY) {
        int cx = gameAI.positionX[arrX][arrY];
        int cy = gameAI.positionY[arrX][arrY];
        Canvas canvas = holder.lockCanvas(null);
        onDraw(canvas);
        canvas.drawCircle(cx, cy, selectedCircleRadius, paintPlayerSelected);
        holder.unlockCanvasAndPost(canvas);
    }

    public int[] getBeadStatus() {
        return gameAI.getRemainBeadStatus();
    }

    /**
     * Hands out the grid array held by gameAI itself, so writes by the caller change the live
     * board.
     */
    public int[][] getPositionStatus() {
        return gameAI.positionStatus;
    }

    public void initPaints() {
        paintPlayerSelected = DesignMethods.getPaintSelectedPlayer();
        beadRemainingPaint = DesignMethods.getMyBeadRemainingPaint(context);
    }

    /**
     * The steps run in order: coordinates come from screenWidth and screenHeight, the cell
     * position arrays are handed to gameAI, then icons are loaded. beadSize must be set before the
     * first draw.
     */
    public void newGame() {
        coordinate.prepare(screenWidth, screenHeight);
        gameAI.positionX = coordinate.getPositionX();
        gameAI.positionY = coordinate.getPositionY();
        gameAI.initStatusArray();
        design = new DesignMethods(getContext());
        backgroundImage = DesignMethods.getBackgroundImage(getWidth(), getHeight(),
                actualHeight, headerHeight, footerHeight);
        bmpHeader = design.getHeader(getWidth());
        myBeadIcon = design.getBeadIcon(context, R.drawable.ic_bead_1);
        oppBeadIcon = design.getBeadIcon(context, R.drawable.ic_bead_2);

        // Half the icon height, used by drawBead to centre each bead.
        beadSize = myBeadIcon.getHeight() / 2;

        // Only the grid codes are restored; hand counts and the side to move keep the values
        // already set.
        if (this.isResume) {
            String data = ((GameTwo) context).getPreference(Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER);
            // Rows are separated by "-" and cells by ","; for example "0,111-222,0" gives row 0 as
            // [0, 111] and row 1 as [222, 0].
            String[] rows = data.split("-");
            int i, j;
            for (i = 0; i < rows.length; i++) {
                String[] columns = rows[i].split(",");
                for (j = 0; j < columns.length; j++) {
                    gameAI.positionStatus[i][j] = Integer.parseInt(columns[j]);
                }
            }
        }

        // Remembers who started, so resetGame can give the first move to the other side.
        firstSelectedPlayer = electedPlayer;
        callInvalidate();
        myActivity.loadInterstitial();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The highlight ring is drawn right after the background, so the board and beads drawn
        // afterwards appear on top of it.
        canvas.drawBitmap(backgroundImage, 0, 0, null);
        if (isTimerOn) {
            paintSelectedPlayer(canvas, playerSelectX, playerSelectY);
        }
        // Each score is the number of beads the other side has lost, for example 16 - (3 in hand +
        // 10 on board) = 3.
        myActivity.setScores(MAX_PLAYER - (gameAI.getOppPlayerInHand() + gameAI.getRemainBeadStatus()[1]), MAX_PLAYER - (gameAI.getMyPlayerInHand() + gameAI.getRemainBeadStatus()[0]));
        design.drawPlayGround(canvas, gameAI.positionX, gameAI.positionY);
        drawCircles(canvas);
        // The in-hand counters are shown only while either side still has beads to place.
        if (gameAI.getMyPlayerInHand() > 0 || gameAI.getOppPlayerInHand() > 0) {
            canvas.drawText(gameAI.getMyPlayerInHand() + " : " + gameAI.getOppPlayerInHand(), screenCenterX - 30, 24, beadRemainingPaint);
            canvas.save();
            // The second copy is rotated 180 degrees about the footer point and swaps the order,
            // so a player facing the far end reads it upright with their own count first; save and
            // restore keep the rotation off later drawing.
            canvas.rotate(180, screenWidth / 2, footerBeadReaming);
            canvas.drawText(gameAI.getOppPlayerInHand() + " : " + gameAI.getMyPlayerInHand(), screenWidth / 2 - 30, footerBeadReaming, beadRemainingPaint);
            super.onDraw(canvas);
            canvas.restore();
        }
    }


    /**
     * Returns true for every event, including ACTION_DOWN, which keeps the gesture's later events
     * coming; only ACTION_UP is acted on. The branches are checked in order and the first match
     * wins.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int arrayLocation[];
        boolean isPlayerNotExist;
        boolean isValidPlotLocation;
        boolean isSamePlayerSelected, isBeatableFromLocation, isBlankAroundExist;
        int physicalPlayerAtLocation;
        int oppPlayerInHand, myPlayerInHand;

        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            arrayLocation = gameAI.getTouchedArrayLocation(x, y);
            location[0] = arrayLocation[0];
            location[1] = arrayLocation[1];
            // Everything about the tapped cell is read before any branch runs, so the branches see
            // the board as it was before this tap.
            physicalPlayerAtLocation = gameAI.whichPlayer(arrayLocation[0], arrayLocation[1]);
            isPlayerNotExist = gameAI.isPlayerNotExist(arrayLocation[0], arrayLocation[1]);
            isValidPlotLocation = gameAI.isValidPlotLocation(arrayLocation[0], arrayLocation[1]);
            isSamePlayerSelected = gameAI.isSameLocation(playerSelectX, playerSelectY, arrayLocation[0], arrayLocation[1]);
            isBlankAroundExist = gameAI.isContainBlankAroundPlayer(arrayLocation[0], arrayLocation[1]);
            isBeatableFromLocation = gameAI.isBeatableFromLocation(arrayLocation[0], arrayLocation[1]);
            ExtendedGameAI.getMaxPathToBeat(gameAI.getPositionStatus(), "" + playerSelectX + playerSelectY + arrayLocation[0] + arrayLocation[1]);
            myPlayerInHand = gameAI.getMyPlayerInHand();
            oppPlayerInHand = gameAI.getOppPlayerInHand();
            if (playerSelectMoveStatus == PLAYER_SELECT && isPlayerNotExist && electedPlayer == MY_PLAYER
                    && myPlayerInHand > 0 && isValidPlotLocation) {
                // A side that still has beads in hand places one on a valid empty cell, and the
                // turn passes.
                plotPlayer(MY_PLAYER, arrayLocation[0], arrayLocation[1]);
            } else if (playerSelectMoveStatus == PLAYER_SELECT && isPlayerNotExist && electedPlayer == OPP_PLAYER
                    && oppPlayerInHand > 0 && isValidPlotLocation) {
                plotPlayer(OPP_PLAYER, arrayLocation[0], arrayLocation[1]);
            } else if (playerSelectMoveStatus == PLAYER_MOVE && isPlayerNotExist && electedPlayer == MY_PLAYER
                    && myPlayerInHand > 0 && isValidPlotLocation && !gameAI.isBeatable(playerSelectX, playerSelectY, arrayLocation[0], arrayLocation[1])
                    && !isNextBeatable) {
                // While a bead is selected, tapping a valid empty cell the bead cannot beat onto
                // still places a bead from hand instead of moving.
                plotPlayer(MY_PLAYER, arrayLocation[0], arrayLocation[1]);

            } else if (playerSelectMoveStatus == PLAYER_SELECT && physicalPlayerAtLocation == electedPlayer
                    && myPlayerInHand > 0 && isBeatableFromLocation) {
                // A bead that can beat may be picked up even while beads remain in hand; this
                // check and the next test either hand count, not only the hand of the side to
                // move.
                playerSelectMoveStatus = PLAYER_MOVE;
                playerSelectX = arrayLocation[0];
                playerSelectY = arrayLocation[1];
                Sound.playSound(context, Sound.SOUND_SELECT);
                drawSelectedPlayer(playerSelectX, playerSelectY);
                Log.e("3", "beat opposite player while remaining bead in hand.");
            } else if (playerSelectMoveStatus == PLAYER_SELECT && physicalPlayerAtLocation == electedPlayer
                    && oppPlayerInHand > 0 && isBeatableFromLocation) {
                playerSelectMoveStatus = PLAYER_MOVE;
                playerSelectX = arrayLocation[0];
                playerSelectY = arrayLocation[1];
                Sound.playSound(context, Sound.SOUND_SELECT);
                drawSelectedPlayer(playerSelectX, playerSelectY);
                Log.e("4", "beat my player while remaining bead in hand.");
            } else if (playerSelectMoveStatus == PLAYER_SELECT && isPlayerNotExist && myPlayerInHand > 0 && !isValidPlotLocation
                    || (playerSelectMoveStatus == PLAYER_SELECT && isPlayerNotExist && oppPlayerInHand > 0 && !isValidPlotLocation)) {
                // An empty cell outside the allowed placement cells is rejected while beads remain
                // in hand, and the tap ends here without a redraw.
                Toast.makeText(context, "This position is not allowed to place a bead.", Toast.LENGTH_SHORT).show();
                return true;
            } else if (playerSelectMoveStatus == PLAYER_SELECT && myPlayerInHand == 0 && electedPlayer == MY_PLAYER) {
                Log.e("", "normalCheck for my player");
                // With the mover's hand empty, selection follows the normal pick-up rules.
                normalCheck(physicalPlayerAtLocation, isBlankAroundExist, isSamePlayerSelected);

            } else if (playerSelectMoveStatus == PLAYER_SELECT && oppPlayerInHand == 0 && electedPlayer == OPP_PLAYER) {

                Log.e("", "normalCheck opp player");
                normalCheck(physicalPlayerAtLocation, isBlankAroundExist, isSamePlayerSelected);

            } else if (playerSelectMoveStatus == PLAYER_MOVE) {
                // The state goes back to SELECT at once, so even a failed move drops the
                // selection.
                playerSelectMoveStatus = PLAYER_SELECT;
                if (gameAI.isPlayerNotExist(arrayLocation[0], arrayLocation[1]) &&
                        gameAI.isMovePossible(playerSelectX, playerSelectY, arrayLocation[0], arrayLocation[1])) {
                    // A plain step onto an empty, reachable cell moves the bead and records that
                    // no bead was captured.
                    gameAI.movePlayer(playerSelectX, playerSelectY, arrayLocation[0], arrayLocation[1]);
                    isPreviouslyBeated = false;
                    Sound.playSound(context, Sound.SOUND_DROP);
                }
                // The beat test runs on the same origin and target even after a plain move.
                // Whether a bead is captured here decides between a chained beat and passing the
                // turn.
                if (gameAI.isBeatable(playerSelectX, playerSelectY, arrayLocation[0], arrayLocation[1])) {
                    gameAI.makeBeat(playerSelectX, playerSelectY, arrayLocation[0], arrayLocation[1]);
                    Sound.playSound(context, Sound.SOUND_BEAT);
                    isPreviouslyBeated = true;
                } else {
                    isPreviouslyBeated = false;
                }
                physicalPlayerAtLocation = gameAI.whichPlayer(arrayLocation[0], arrayLocation[1]);
                // After a capture, if the landing cell can beat again, the selection moves there
                // and the chain window restarts. The turn is kept; it passes only if the window
                // expires.
                if (gameAI.isBeatableFromLocation(arrayLocation[0], arrayLocation[1]) && isPreviouslyBeated) {
                    if (gameAI.isBeatableFromLocation(arrayLocation[0], arrayLocation[1]) && isPreviouslyBeated) {
                        playerSelectX = arrayLocation[0];
                        playerSelectY = arrayLocation[1];
                        timer.cancel();
                        isTimerOn = true;
                        timer.start();
                    }
                } else {
                    // The turn passes only when the selected bead left its cell, so re-tapping it or
                    // tapping another own bead keeps the turn.
                    if (physicalPlayerAtLocation == OPP_PLAYER && gameAI.isPlayerNotExist(playerSelectX, playerSelectY)) {
                        Log.e("move", "alter to my player");
                        electedPlayer = MY_PLAYER;
                    } else if (physicalPlayerAtLocation == MY_PLAYER && gameAI.isPlayerNotExist(playerSelectX, playerSelectY)) {
                        electedPlayer = OPP_PLAYER;
                        Log.e("move", "alter to op player");
                    }
                    // Ends any chain window, then restarts the rush countdown for whoever holds
                    // the turn after this step.
                    isTimerOn = false;
                    timer.cancel();
                    startRush(electedPlayer);
                }
                callInvalidate();
                // Runs after the redraw, so the final board is on screen behind any result dialog.
                checkForGameCompletion();

            }

        }
        return true;
    }

    /**
     * Draws the ring only when the cell still holds a bead, so a selection left on an emptied cell
     * shows nothing.
     */
    public void paintSelectedPlayer(Canvas canvas, int arrayLocationX, int arrayLocationY) {
        int player = gameAI.positionStatus[arrayLocationX][arrayLocationY];
        int cx = gameAI.positionX[arrayLocationX][arrayLocationY];
        int cy = gameAI.positionY[arrayLocationX][arrayLocationY];
        if (player == MY_PLAYER || player == OPP_PLAYER) {
            canvas.drawCircle(cx, cy, selectedCircleRadius, paintPlayerSelected);
        }
    }

    /**
     * Clearing isResume means a later newGame, for example when the surface is created again, does
     * not reload the saved grid.
     */
    public void replay() {
        isResume = false;
        resetGame();
    }

    public void resetGame() {
        gameAI.initStatusArray();
        // The starting side alternates on each reset: after a first game where the opponent
        // started, the player starts.
        firstSelectedPlayer = (firstSelectedPlayer == MY_PLAYER) ? OPP_PLAYER : MY_PLAYER;
        electedPlayer = firstSelectedPlayer;
        myActivity.resetHitCounter();
        myActivity.restartClock();
        myActivity.resetLife();
        myActivity.startRushProgressbar(electedPlayer);
        // Starts the rush countdown without cancelling it first, unlike startRush.
        rushCounter.start();
        callInvalidate();
        myActivity.loadInterstitial();
    }

    public void showResult(boolean isLose) {

        // Stops the rush countdown so no life is lost while the result dialog is open.
        rushCounter.cancel();

        myActivity.stopRushCounterProgressbar();
        myActivity.stopStopwatchTimer();
        Dialog gameOverDialog = new GameOverTwo(context, isLose);
        // The dialog cannot be dismissed with the back button.
        gameOverDialog.setCancelable(false);
        gameOverDialog.show();

        myActivity.showInterstitialAds();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        newGame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
