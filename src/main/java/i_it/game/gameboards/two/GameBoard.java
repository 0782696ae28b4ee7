/*
 * Draws a two-player bead board on a SurfaceView and turns each ACTION_UP tap into a placement,
 * selection, move or beat for the side that holds the turn. Board state and rules live in GameAI.
 * This class reads positionStatus, positionX and positionY to draw, and calls GameAI's tests to
 * pick one branch in onTouchEvent. Two CountDownTimers share state with the touch handler: timer
 * runs the window in which a beat chain may go on (isTimerOn, isNextBeatable), and rushCounter is
 * the per-turn clock whose finish costs the current side a life. newGame, started from
 * surfaceCreated, must run before any drawing, because it builds the coordinates, bitmaps and
 * design that onDraw uses.
 */
package i_it.game.gameboards.two;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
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

public class GameBoard extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * These are the two cell values stored in gameAI.positionStatus; drawCircles and
     * paintSelectedPlayer treat any other value as an empty cell.
     */
    public static final int MY_PLAYER = 222;
    public static final int OPP_PLAYER = 111;

    /**
     * These are the two values of playerSelectMoveStatus. SELECT means no bead is picked; MOVE
     * means playerSelectX/Y holds the picked bead and the next tap names its target.
     */
    public static int PLAYER_SELECT = 1;
    public static int PLAYER_MOVE = 2;

    public int actualHeight;
    /**
     * onDraw derives each score from this: a side's score is MAX_PLAYER minus the opponent's beads
     * in hand and on board. For example, with 3 in hand and 5 on board, the score is MAX_PLAYER
     * minus 8.
     */
    public int MAX_PLAYER = Properties.MAX_PLAYER;
    public int headerHeight;
    public int footerHeight;
    /**
     * onDraw rotates the canvas 180 degrees about (screenWidth / 2, this y), so the player on the
     * far side of the device reads the hand count upright.
     */
    public int footerBeadReaming;
    public int circleRadius;
    public int selectedCircleRadius;
    public DesignMethods design;
    public Paint beadRemainingPaint;
    public GameAI gameAI;
    /**
     * These hold the cell of the last picked bead. They are read even in SELECT state (the path
     * string, isSamePosition, branches 12 to 15), so they keep the previous pick until a new one
     * is made.
     */
    public int playerSelectX;
    public int playerSelectY;
    public int playerSelectMoveStatus = PLAYER_SELECT;
    /**
     * When true, newGame overwrites the fresh board with the saved string; replay clears it.
     */
    public boolean isResume;
    /**
     * This is the side that started the current round. resetGame flips it, so rounds alternate
     * their starting side.
     */
    public int firstSelectedPlayer;
    /**
     * This is read only when rushCounter is built in the constructor, so changing it afterwards
     * does not change the running clock.
     */
    public int rushCounterDuration = 20 * 1000; // 20 seconds

    Bitmap myBeadBitmap;
    Bitmap oppBeadBitmap;
    public int screenWidth;
    public int screenHeight;
    public int screenCenterX;
    public int screenCenterY;
    /**
     * Board cell of the last ACTION_UP, set in onTouchEvent.
     */
    public int[] location = new int[2];
    public Paint paintPlayerSelected;
    /**
     * Starts as OPP_PLAYER, so the opponent moves first; newGame copies it into
     * firstSelectedPlayer.
     */
    public int electedPlayer = OPP_PLAYER;
    public GameTwo myActivity;
    /**
     * Whole seconds left in the chain window, pushed to the activity on each tick.
     */
    private int timeCounter;
    public CountDownTimer timer;
    /**
     * True while the chain window runs; onDraw then rings the bead at playerSelectX/Y.
     */
    private boolean isTimerOn;
    /**
     * Set after a beat when the landing bead can beat again. While it is true, placements
     * (branches 1 and 3) and plain moves are refused and the turn stays with the same side.
     */
    private boolean isNextBeatable = false;
    public SurfaceHolder holder;
    public Context context;
    /**
     * Half the bead bitmap height, set in newGame. drawBead subtracts it so the bitmap is centred
     * on the cell point.
     */
    public int beadSize;
    public CountDownTimer rushCounter;
    // sound
    public boolean isSound;
    /**
     * When true, a tap that finds more than one chained beat path removes them all at once (branch
     * 2 in onTouchEvent).
     */
    public boolean isMultiBeat;
    public boolean isMeKilledVibrate;
    public boolean isOpponentKilledVibrate;
    public Bitmap bmpHeader;
    public Bitmap backgroundImage;
    public Coordinate coordinate;

    /**
     * The context must be a GameTwo and a BaseActivity, because both casts below are unchecked.
     * The timers are built before myActivity is assigned, which works because they only touch it
     * when they fire.
     */
    public GameBoard(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        requestFocus();
        // initializing all variable
        this.context = context;
        coordinate = new Coordinate(getContext());
        gameAI = new GameAI(getContext());


        initPaints();


        // Ticks once a second for NEXT_BEAT_TIMEOUT ms while a beat chain may continue.
        timer = new CountDownTimer(Properties.NEXT_BEAT_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so this is integer division: 4999 ms left
                // shows as 4.
                timeCounter = (int) millisUntilFinished / 1000;
                myActivity.updateKillCounter(timeCounter);
                callInvalidate();
            }

            // The chain window ran out without another beat: the flags are cleared, the turn goes
            // to the other side, and the new side must select afresh with its own rush clock
            // running.
            @Override
            public void onFinish() {
                isTimerOn = false;
                isNextBeatable = false;
                myActivity.hideKillCounter();
                //when time finish change player: the turn passes from the side whose chain ran out
                electedPlayer = electedPlayer == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
                callInvalidate();
                playerSelectMoveStatus = PLAYER_SELECT;
                startRush(electedPlayer);
            }
        };

        // Only its finish matters; the ticks do nothing.
        rushCounter = new CountDownTimer(rushCounterDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // decreaseLife gets the side that was on turn. This handler drops the selection
                // but leaves electedPlayer as it is.
                setSelectMoveStatus(PLAYER_SELECT);
                myActivity.decreaseLife(electedPlayer); // decrease life
                callInvalidate();

            }
        };


        circleRadius = Properties.getCircleRadius(context);
        selectedCircleRadius = Properties.getSelectedCircleRadius(context);
        myActivity = (GameTwo) context;
        BaseActivity baseActivity = (BaseActivity) context;
        // get sound
        isSound = baseActivity.getPreferenceBoolean(Prefs.IS_SOUND);
        isMultiBeat = baseActivity.getPreferenceBoolean(Prefs.IS_MULTI_BEAT);
        isMeKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
        isOpponentKilledVibrate = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);


        // transparent surfaceview
        setBackgroundColor(Color.TRANSPARENT);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Returns "win" when the opponent has no beads in hand or on board, "lose" when MY_PLAYER has
     * none, otherwise "". Win is tested first, so if both sides are at zero the result is "win".
     * Index 1 of getRemainBeadStatus is read as the opponent's board count and index 0 as ours.
     */
    private String checkStatus() {
        String status = "";
        int[] remains = gameAI.getRemainBeadStatus();
        if (remains[1] + gameAI.getOppPlayerInHand() == 0) {
            status = "win";
        } else if (remains[0] + gameAI.getMyPlayerInHand() == 0) {
            status = "lose";
        }
        return status;
    }


    /**
     * Traces which branch of the opponent half of onTouchEvent handled a tap; the "-" prefix tells
     * it apart from logic's numbers under the same tag.
     */
    private void log(int x) {
        Log.e("logic", "-" + x);
    }

    /**
     * Traces the branch number taken in the MY_PLAYER half of onTouchEvent.
     */
    private void logic(int x) {
        Log.e("logic", "" + x);
    }

    /**
     * Places a bead from the hand, drops any selection, then passes the turn and restarts the move
     * clock for the other side.
     */
    private void plotPlayer(int p, int x, int y) {
        // The status is reset first so any picked bead is dropped. The bead is then added to the
        // board and taken from the hand, and the turn passes.
        playerSelectMoveStatus = PLAYER_SELECT;
        gameAI.addPlayerInBoard(p, x, y);
        gameAI.decPlayerFromHand(p);
        electedPlayer = p == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
        Sound.playSound(context, Sound.SOUND_DROP);
        callInvalidate();
        myActivity.incrementHitCounter();
        startRush(electedPlayer);
    }

    /**
     * drop only decides whether the select sound plays. The ring is drawn at once, but the next
     * callInvalidate wipes it unless isTimerOn is set.
     */
    private void selectPlayerAt(int x, int y, boolean drop) {
        playerSelectMoveStatus = PLAYER_MOVE;
        playerSelectX = x;
        playerSelectY = y;
        drawSelectedPlayer(playerSelectX, playerSelectY);
        if (drop)
            Sound.playSound(context, Sound.SOUND_SELECT);
    }

    /** Ends a beat chain's window: its countdown, its flags and the kill counter. */
    private void closeChainWindow() {
        // cancel stops any pending tick or finish, so onFinish cannot pass the turn after the
        // chain has already ended here.
        timer.cancel();
        isTimerOn = false;
        isNextBeatable = false;
        myActivity.hideKillCounter();
    }

    /**
     * Cancelling first keeps two countdowns from overlapping; start then runs the full
     * rushCounterDuration again.
     */
    private void startRush(int electedPlayer) {
        rushCounter.cancel();
        myActivity.startRushProgressbar(electedPlayer);
        rushCounter.start();
    }

    /**
     * Draws synchronously on the calling thread instead of going through View.invalidate. It must
     * therefore run only while the surface exists, so that lockCanvas can return a canvas.
     */
    public void callInvalidate() {
        Canvas canvas = holder.lockCanvas(null);
        onDraw(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * A "win" status means MY_PLAYER won, so showResult receives isLose=false; an empty status
     * does nothing beyond the counter increment.
     */
    public void checkForGameCompletion() {
        myActivity.incrementHitCounter();
        String status = checkStatus();
        if (status.equals("win")) {
            showResult(false);
        } else if (status.equals("lose")) {
            showResult(true);
        }
    }

    // draw bead on board
    public void drawBead(Canvas canvas, Bitmap bitmap, int x, int y) {
        // x and y are the cell centre taken from positionX/positionY.
        canvas.drawBitmap(bitmap, x - beadSize, y - beadSize, null);
    }

    /**
     * Walks the 9x9 grid and draws a bitmap only for cells holding MY_PLAYER or OPP_PLAYER.
     */
    public void drawCircles(Canvas canvas) {

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                Bitmap playerBitmap;
                int posX = 0;
                int posY = 0;

                if (gameAI.positionStatus[x][y] == OPP_PLAYER) {
                    playerBitmap = oppBeadBitmap;
                    posX = gameAI.positionX[x][y];
                    posY = gameAI.positionY[x][y];

                } else if (gameAI.positionStatus[x][y] == MY_PLAYER) {
                    playerBitmap = myBeadBitmap;
                    posX = gameAI.positionX[x][y];
                    posY = gameAI.positionY[x][y];
                } else {
                    continue;
                }

                drawBead(canvas, playerBitmap, posX, posY);
            }
        }

    }

    /**
     * Elements 0 to 3 of each decoded string are from-x, from-y, to-x and to-y; for example,
     * "1335" would draw a line from cell (1,3) to (3,5). The lines are posted with a freshly drawn
     * board, so the next redraw erases them.
     */
    public void drawPath(List<String> paths) {
        Canvas canvas = holder.lockCanvas(null);
        onDraw(canvas);
        Paint p = DesignMethods.getPathPaint();
        for (String s : paths) {
            int[] loc = gameAI.stringToArrayInt(s);
            int startX = gameAI.positionX[loc[0]][loc[1]];
            int startY = gameAI.positionY[loc[0]][loc[1]];
            int stopX = gameAI.positionX[loc[2]][loc[3]];
            int stopY = gameAI.positionY[loc[2]][loc[3]];
            canvas.drawLine(startX, startY, stopX, stopY, p);
        }
        holder.unlockCanvasAndPost(canvas);

    }

    // draw border around player
    public void drawSelectedPlayer(int x, int y) {
        //move selection
        int px = gameAI.positionX[x][y];
        // The ring is painted on a new frame; later redraws lose it unless onDraw repaints it
        // through isTimerOn.
        int py = gameAI.positionY[x][y];
        Canvas c = holder.lockCanvas(null);
        onDraw(c);
        c.drawCircle(px, py, selectedCircleRadius, paintPlayerSelected);
        holder.unlockCanvasAndPost(c);
    }

    /**
     * Returns the live array, so a caller that writes to it changes the board.
     */
    public int[][] getPositionStatus() {
        return gameAI.positionStatus;
    }

    // initializing paints variable
    public void initPaints() {
        paintPlayerSelected = DesignMethods.getPaintSelectedPlayer();
        beadRemainingPaint = DesignMethods.getMyBeadRemainingPaint(context);
    }

    /**
     * coordinate.prepare must run before its arrays are copied into gameAI, and initStatusArray
     * before a resumed board is written over it.
     */
    public void newGame() {
        coordinate.prepare(screenWidth, screenHeight);
        gameAI.positionX = coordinate.getPositionX();
        gameAI.positionY = coordinate.getPositionY();
        gameAI.initStatusArray();
        design = new DesignMethods(getContext());
        backgroundImage = DesignMethods.getBackgroundImage(getWidth(), getHeight(), actualHeight, headerHeight, footerHeight);
        bmpHeader = design.getHeader(getWidth());
        // get bead image
        myBeadBitmap = design.getBeadIcon(context, R.drawable.ic_bead_1);
        oppBeadBitmap = design.getBeadIcon(context, R.drawable.ic_bead_2);
        // beadSize depends on the bitmap just loaded, so it is set only after getBeadIcon.
        beadSize = myBeadBitmap.getHeight() / 2;
        // The saved board separates rows with "-" and cells with ","; row index is x and cell
        // index is y. For example, "0,0,222-111,0,0" sets [0][2]=222 and [1][0]=111.
        if (isResume) {
            String data = ((GameTwo) context).getPreference(Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER);
            String[] rows = data.split("-");
            for (int x = 0; x < rows.length; x++) {
                String[] columns = rows[x].split(",");
                for (int y = 0; y < columns.length; y++) {
                    gameAI.positionStatus[x][y] = Integer.parseInt(columns[y]);
                }
            }
        }

        // Records who opens this round; resetGame flips it for the next one.
        firstSelectedPlayer = electedPlayer;
        callInvalidate();
        myActivity.loadInterstitial();
    }

    /**
     * Repaints the whole frame in layers: background, optional selection ring, board lines, beads
     * and hand counts. It also pushes both scores to the activity on every draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(backgroundImage, 0, 0, null);

        // highlight selected bead while the next-beat timer runs
        if (isTimerOn) {
            // Drawn before the board and beads, so they paint over its centre.
            paintSelectedPlayer(canvas, playerSelectX, playerSelectY);
        }

        // set score
        myActivity.setScores(MAX_PLAYER - (gameAI.getOppPlayerInHand() + gameAI.getRemainBeadStatus()[1]),
                MAX_PLAYER - (gameAI.getMyPlayerInHand() + gameAI.getRemainBeadStatus()[0]));
        // design canvas board
        design.drawPlayGround(canvas, gameAI.positionX, gameAI.positionY);
        drawCircles(canvas);


        //draw remaining bead count
        if (gameAI.getMyPlayerInHand() > 0 || gameAI.getOppPlayerInHand() > 0) {
            canvas.drawText(gameAI.getMyPlayerInHand() + " : " + gameAI.getOppPlayerInHand(), screenCenterX - 40,
                    24, beadRemainingPaint);

            canvas.save();
            canvas.rotate(180, (screenWidth / 2), footerBeadReaming);

            canvas.drawText(gameAI.getOppPlayerInHand() + " : " + gameAI.getMyPlayerInHand() + "", (screenWidth / 2) - 40,
                    footerBeadReaming, beadRemainingPaint);
            super.onDraw(canvas);
            canvas.restore();
        }

    }

    /**
     * Only ACTION_UP acts. Every event returns true, so the view keeps the gesture after
     * ACTION_DOWN and receives the matching ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int touchedPointX = (int) event.getX();
            int touchedPointY = (int) event.getY();
            //get the array location from touched point
            location = gameAI.getTouchedArrayLocation(touchedPointX, touchedPointY);
            //get players from location
            int onWhichPlayer = gameAI.whichPlayer(location[0], location[1]);
            boolean isSamePosition = gameAI.isSameLocation(playerSelectX, playerSelectY, location[0], location[1]);
            boolean hasBlankNearBy = gameAI.isContainBlankAroundPlayer(location[0], location[1]);
            boolean canNextBeat = gameAI.isBeatableFromLocation(location[0], location[1]);
            // Four concatenated cell digits, from the selected cell to the tapped cell; for
            // example, selected (2,4) and tapped (4,6) give "2446". It is built on every tap, even
            // with nothing selected.
            String path = "" + playerSelectX + playerSelectY + location[0] + location[1]; // selectedXY : new pointXY
            // This is computed from the board as it was before this tap changes anything.
            List<String> availableNextBeats = ExtendedGameAI.getMaxPathToBeat(gameAI.getPositionStatus(), path);
            int myPlayerInHand = gameAI.getMyPlayerInHand();
            int oppPlayerInHand = gameAI.getOppPlayerInHand();
            // The same placement check is used for both sides.
            boolean isValidPlotLocation = gameAI.isValidPlotLocation(location[0], location[1]);

            // my turn
            if (electedPlayer == MY_PLAYER) {
                // [1] plot on board
                if (playerSelectMoveStatus == PLAYER_SELECT && gameAI.isPlayerNotExist(location[0], location[1]) && myPlayerInHand > 0 && isValidPlotLocation && !isNextBeatable) {
                    plotPlayer(MY_PLAYER, location[0], location[1]);
                    logic(1);
                    return true;
                }
                // [1] plot on board
                if (playerSelectMoveStatus == PLAYER_SELECT && gameAI.isPlayerNotExist(location[0], location[1]) && myPlayerInHand > 0 && !isValidPlotLocation) {
                    Toast.makeText(context, "This position is not allowed to place a bead.", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // [2] hit automatic multiple player
                // if multi beat is ON
                if (playerSelectMoveStatus == PLAYER_MOVE && availableNextBeats.size() > 1 && isMultiBeat) {
                    //at first update the status
                    playerSelectMoveStatus = PLAYER_SELECT;
                    //draw multi hit path
                    drawPath(availableNextBeats);
                    //refresh the board
                    gameAI.beatPath(availableNextBeats); // remove hit players
                    Sound.playSound(context, Sound.SOUND_BEAT);
                    // vibrate when opponent player killed
                    if (isOpponentKilledVibrate)
                        myActivity.vibrate();

                    // The chain ends here, so its window closes, as after a single last beat.
                    closeChainWindow();
                    callInvalidate();
                    electedPlayer = OPP_PLAYER;


                    // checkStatus is read here so that the rush clock restarts only while the game
                    // goes on; otherwise checkForGameCompletion shows the result.
                    String status = checkStatus();
                    // game continue
                    if (status.equals("")) {
                        myActivity.incrementHitCounter();
                        //start iter count down
                        myActivity.startRushProgressbar(electedPlayer);
                        rushCounter.cancel();
                        rushCounter.start();
                    } else {
                        checkForGameCompletion();
                    }
                    return true;
                }

                // [3] plot on board while a bead is selected
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && myPlayerInHand > 0
                        && isValidPlotLocation
                        && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
                    plotPlayer(MY_PLAYER, location[0], location[1]);
                    logic(2);
                    return true;
                }

                // [4] ignore
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && myPlayerInHand > 0
                        && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
                    logic(3);
                    return true;
                }
                // [5] ignore
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) &&
                        !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && myPlayerInHand > 0) {
                    logic(4);
                    return true;
                }
                // [6] ignore tap on opponent player
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isMyPlayer(playerSelectX, playerSelectY) && gameAI.isOppositePlayer(location[0], location[1])) {
                    logic(5);
                    return true;
                }
                // [7] ignore tap on my player that cannot beat
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isMyPlayer(playerSelectX, playerSelectY) && gameAI.isMyPlayer(location[0], location[1]) && !canNextBeat && myPlayerInHand > 0) {
                    logic(6);
                    return true;
                }
                // [8] select another player
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isMyPlayer(playerSelectX, playerSelectY)
                        && gameAI.isMyPlayer(location[0], location[1]) && canNextBeat) {
                    selectPlayerAt(location[0], location[1], false);
                    logic(7);
                    return true;
                }
                // [9] select player
                if (playerSelectMoveStatus == PLAYER_SELECT && myPlayerInHand > 0 && canNextBeat
                        && gameAI.isMyPlayer(location[0], location[1])) {
                    selectPlayerAt(location[0], location[1], true);
                    logic(8);
                    return true;
                }
                // [10] select player
                if (playerSelectMoveStatus == PLAYER_SELECT && onWhichPlayer == MY_PLAYER && hasBlankNearBy && myPlayerInHand == 0) {
                    selectPlayerAt(location[0], location[1], true);
                    logic(9);
                    return true;
                }

                // [12] if same position selected or clicked[SELECT ANOTHER]
                if (!gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])
                        && isSamePosition && myPlayerInHand == 0) {
                    playerSelectMoveStatus = PLAYER_SELECT;
                    callInvalidate();
                    logic(10);
                    return true;
                }
                // [13]
                if (gameAI.isMyPlayer(playerSelectX, playerSelectY) && gameAI.isMyPlayer(location[0], location[1]) && myPlayerInHand == 0) {
                    if (hasBlankNearBy) {
                        selectPlayerAt(location[0], location[1], false);
                        logic(11);
                        return true;
                    }
                    logic(11);
                    return true;
                }

                // [14]
                if (gameAI.isMyPlayer(playerSelectX, playerSelectY) && gameAI.isOppositePlayer(location[0], location[1]) && myPlayerInHand == 0) {
                    logic(12);
                    return true;
                }
                // [15]
                if (!gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1])
                        && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])
                        && myPlayerInHand == 0) {
                    logic(13);
                    return true;
                }

                // [17]
                // next move selected or pressed a position

                if (playerSelectMoveStatus == PLAYER_MOVE) {

                    myActivity.incrementHitCounter();

                    playerSelectMoveStatus = PLAYER_SELECT;
                    if (gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
                        Sound.playSound(context, Sound.SOUND_DROP);
                        gameAI.movePlayer(playerSelectX, playerSelectY, location[0], location[1]);
                        logic(14);
                    }
                    if (gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])) {
                        Sound.playSound(context, Sound.SOUND_BEAT);
                        gameAI.makeBeat(playerSelectX, playerSelectY, location[0], location[1]);
                        // Recomputed from the landing cell: true keeps the turn and opens the
                        // chain window.
                        isNextBeatable = gameAI.isNextBeatPossibleByMe(location[0], location[1]);
                        logic(15);
                    }

                    callInvalidate();

                    // check game completion
                    if (!isNextBeatable) {
                        isTimerOn = false;
                        myActivity.hideKillCounter();
                        timer.cancel();

                        if (!isSamePosition) {
                            //check for game completion
                            checkForGameCompletion();
                        }
                        electedPlayer = OPP_PLAYER;

                        // reset progress bar, unless the game just ended
                        if (checkStatus().equals(""))
                            startRush(electedPlayer);


                        logic(16);
                    } else {
                        timer.cancel();
                        isTimerOn = true;
                        timer.start();
                        logic(17);
                        return true;
                    }
                }

            } else if (electedPlayer == OPP_PLAYER) {
                // [1] plot on board
                if (playerSelectMoveStatus == PLAYER_SELECT && gameAI.isPlayerNotExist(location[0], location[1]) && oppPlayerInHand > 0 && isValidPlotLocation && !isNextBeatable) {
                    plotPlayer(OPP_PLAYER, location[0], location[1]);
                    log(1);
                    return true;
                }
                // [1] plot on board
                if (playerSelectMoveStatus == PLAYER_SELECT && gameAI.isPlayerNotExist(location[0], location[1]) && oppPlayerInHand > 0 && !isValidPlotLocation) {
                    Toast.makeText(context, "This position is not allowed to place a bead.", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // [2] hit automatic multiple player
                // if multi beat is ON
                if (playerSelectMoveStatus == PLAYER_MOVE && availableNextBeats.size() > 1 && isMultiBeat) {
                    //at first update the status
                    playerSelectMoveStatus = PLAYER_SELECT;
                    //draw multi hit path
                    drawPath(availableNextBeats);
                    //refresh the board
                    gameAI.beatPath(availableNextBeats); // remove hit players
                    Sound.playSound(context, Sound.SOUND_BEAT);
                    // vibrate when my player killed
                    if (isMeKilledVibrate)
                        myActivity.vibrate();

                    // The chain ends here, so its window closes, as after a single last beat.
                    closeChainWindow();
                    callInvalidate();
                    // The multi-beat chain ends the opponent's turn outright.
                    electedPlayer = MY_PLAYER;


                    String status = checkStatus();
                    // game continue
                    if (status.equals("")) {
                        myActivity.incrementHitCounter();
                        //start iter count down
                        myActivity.startRushProgressbar(electedPlayer);
                        rushCounter.cancel();
                        rushCounter.start();
                    } else {
                        checkForGameCompletion();
                    }
                    return true;
                }

                // [3] plot on board while a bead is selected
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && oppPlayerInHand > 0
                        && isValidPlotLocation
                        && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {

                    plotPlayer(OPP_PLAYER, location[0], location[1]);
                    log(2);

                    return true;
                }

                // [4] ignore
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) && oppPlayerInHand > 0
                        && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {

                    log(3);

                    return true;
                }
                // [5] ignore
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isPlayerNotExist(location[0], location[1]) &&
                        !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1]) && oppPlayerInHand > 0) {

                    log(4);

                    return true;
                }
                // [6] ignore tap on my player
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isOppositePlayer(playerSelectX, playerSelectY) && gameAI.isMyPlayer(location[0], location[1])) {

                    log(5);

                    return true;
                }
                // [7] ignore tap on opponent player that cannot beat
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isOppositePlayer(playerSelectX, playerSelectY) && gameAI.isOppositePlayer(location[0], location[1]) && !canNextBeat && oppPlayerInHand > 0) {

                    log(6);

                    return true;
                }
                // [8] select another player
                if (playerSelectMoveStatus == PLAYER_MOVE && gameAI.isOppositePlayer(playerSelectX, playerSelectY)
                        && gameAI.isOppositePlayer(location[0], location[1]) && canNextBeat) {

                    selectPlayerAt(location[0], location[1], false);
                    log(7);

                    return true;
                }
                // [9] select player
                if (playerSelectMoveStatus == PLAYER_SELECT && oppPlayerInHand > 0 && canNextBeat
                        && gameAI.isOppositePlayer(location[0], location[1])) {

                    selectPlayerAt(location[0], location[1], true);
                    log(8);

                    return true;
                }
                // [10] select player
                if (playerSelectMoveStatus == PLAYER_SELECT && onWhichPlayer == OPP_PLAYER && hasBlankNearBy && oppPlayerInHand == 0) {

                    selectPlayerAt(location[0], location[1], true);
                    log(9);

                    return true;
                }

                // [12] if same position selected or clicked[SELECT ANOTHER]
                if (!gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])
                        && isSamePosition && oppPlayerInHand == 0) {
                    playerSelectMoveStatus = PLAYER_SELECT;
                    callInvalidate();

                    log(10);

                    return true;
                }
                // [13]
                if (gameAI.isOppositePlayer(playerSelectX, playerSelectY) && gameAI.isOppositePlayer(location[0], location[1]) && oppPlayerInHand == 0) {
                    if (hasBlankNearBy) {
                        selectPlayerAt(location[0], location[1], false);
                        log(11);

                        return true;
                    }
                    log(11);

                    return true;
                }

                // [14]
                if (gameAI.isOppositePlayer(playerSelectX, playerSelectY) && gameAI.isMyPlayer(location[0], location[1]) && oppPlayerInHand == 0) {

                    log(12);
                    return true;
                }
                // [15]
                if (!gameAI.isMovePossible(playerSelectX, playerSelectY, location[0], location[1])
                        && !gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])
                        && oppPlayerInHand == 0) {

                    log(13);
                    return true;
                }

                // [17]
                // next move selected or pressed a position

                if (playerSelectMoveStatus == PLAYER_MOVE) {

                    myActivity.incrementHitCounter();

                    playerSelectMoveStatus = PLAYER_SELECT;
                    if (gameAI.isMovable(playerSelectX, playerSelectY, location[0], location[1]) && !isNextBeatable) {
                        Sound.playSound(context, Sound.SOUND_DROP);
                        gameAI.movePlayer(playerSelectX, playerSelectY, location[0], location[1]);
                        log(14);
                    }
                    if (gameAI.isBeatable(playerSelectX, playerSelectY, location[0], location[1])) {
                        Sound.playSound(context, Sound.SOUND_BEAT);
                        gameAI.makeBeat(playerSelectX, playerSelectY, location[0], location[1]);
                        // A further beat from the landing cell keeps the turn with the opponent.
                        isNextBeatable = gameAI.isNextBeatPossibleByOpponent(location[0], location[1]);
                        log(15);
                    }

                    callInvalidate();

                    // check game completion
                    if (!isNextBeatable) {
                        isTimerOn = false;
                        myActivity.hideKillCounter();
                        timer.cancel();

                        if (!isSamePosition) {
                            //check for game completion
                            checkForGameCompletion();
                        }
                        // The turn returns to MY_PLAYER only once the chain has ended.
                        electedPlayer = MY_PLAYER;

                        // reset progress bar, unless the game just ended
                        if (checkStatus().equals(""))
                            startRush(electedPlayer);


                        log(16);
                    } else {
                        timer.cancel();
                        isTimerOn = true;
                        timer.start();
                        log(17);
                        return true;
                    }
                }


            }
            // Taps that match no branch, or that end in branch 17, are still consumed.
            return true;


        }
        return true;
    }

    /**
     * Rings the cell only while it holds a bead, so no ring appears on a cell that a beat has
     * emptied.
     */
    public void paintSelectedPlayer(Canvas canvas, int x, int y) {
        int playerType = gameAI.positionStatus[x][y];

        int px = gameAI.positionX[x][y];
        int py = gameAI.positionY[x][y];

        //if there is any player in that point
        if (playerType == MY_PLAYER || playerType == OPP_PLAYER) {
            canvas.drawCircle(px, py, selectedCircleRadius, paintPlayerSelected);
        }

    }

    /**
     * Clearing isResume first matters if newGame runs again later, since it would otherwise reload
     * the saved board.
     */
    public void replay() {
        isResume = false;
        resetGame();
    }

    // reset game
    public void resetGame() {
        // Order of a fresh round: clear the board, flip the starting side, reset the activity's
        // counters, refill both hands, close any chain, start the rush clock, then redraw.
        gameAI.initStatusArray();

        // The starter alternates: a round opened by OPP_PLAYER is followed by one opened by
        // MY_PLAYER.
        firstSelectedPlayer = firstSelectedPlayer == MY_PLAYER ? OPP_PLAYER : MY_PLAYER;
        electedPlayer = firstSelectedPlayer;
        myActivity.resetHitCounter();
        myActivity.restartClock();
        myActivity.resetLife();
        gameAI.resetPlayerInHand();
        // A chain left from the last round ends with it.
        closeChainWindow();
        //start iter count down
        myActivity.startRushProgressbar(electedPlayer);
        // Cancel before start, as in startRush, so a clock still running is not stacked.
        rushCounter.cancel();
        rushCounter.start();

        callInvalidate();
        myActivity.loadInterstitial();
    }

    public void setSelectMoveStatus(int status) {
        this.playerSelectMoveStatus = status;
    }

    /**
     * Both clocks stop first, so neither onFinish can change the turn or cost a life behind the
     * dialog. The dialog cannot be cancelled, so only its own controls dismiss it.
     */
    public void showResult(boolean isLose) {
        rushCounter.cancel();
        timer.cancel();
        myActivity.stopRushCounterProgressbar();
        myActivity.stopStopwatchTimer();
        // notify the player for Game Over
        Dialog dialog = new GameOverTwo(context, isLose);
        dialog.setCancelable(false);
        dialog.show();
        // show InterstitialAd
        myActivity.showInterstitialAds();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        newGame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Its ticks draw; a board shown again gets newGame from surfaceCreated.
        timer.cancel();
    }
}
