/*
 * Runs a two-player game on one device, with the board in the middle and a status strip for each
 * player: the header at the top, and the footer at the bottom turned 180 degrees so the player
 * across the device can read it. Both strips mirror the same state: scores, clock, hit count, kill
 * progress bar, life icons and rush progress rings. onCreate calls setRequestForGameBoard, which
 * builds the GameBoard view and both strips, fills them through prepareBoardInfo, and then runs a
 * three-second turn dialog before the rush counter and stopwatch start. onPause writes the board,
 * lives, hit count, next player, beads in hand and clock to preferences, and onResume rebuilds
 * everything from them. The public methods update the top and bottom widgets together, so both
 * players always see the same values.
 */
package i_it.game.bead32;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.ShaderImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import i_it.game.dialogs.YourTurn;
import i_it.game.gameboards.two.GameBoard;
import i_it.game.ui.AnimatingProgressBar;
import i_it.game.utils.Constants;
import i_it.game.utils.Prefs;
import i_it.game.utils.Screen;
import i_it.game.utils.Sound;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Preference reads and writes (savePreference, getPreferenceInt, getPreferenceLong, saveBoard) and
 * the avatar and screen-on helpers are inherited, not defined in this class.
 */
public class GameTwo extends BaseActivity {

    /**
     * Replaced with a new instance on every setRequestForGameBoard call. Its electedPlayer,
     * rushCounter and gameAI are read and written directly from this activity.
     */
    private GameBoard gameBoard;

    /**
     * Root view, rebuilt by setRequestForGameBoard and installed with setContentView in place of
     * R.layout.board.
     */
    private RelativeLayout gameLayout;

    private Screen screen;
    /**
     * Copied from Screen by setScreenResolution. Every view size and margin below is a multiple of
     * these units, so they must be filled before any layout is built.
     */
    private int screenWidth, screenHeight;
    private float unitWidth, unitHeight;
    private float unitWidth8, unitHeight8;
    private int unitHeight16;

    /**
     * saveForResume parses txtClockTop to save the elapsed time, so its text must stay in HH:mm:ss
     * form.
     */
    private TextView txtClockTop, txtHitTop;
    private TextView txtClockBottom, txtHitBottom;
    /**
     * Null until the first startStopwatch call. Each call makes a new Timer, and only the latest
     * one is kept here.
     */
    private Timer stopwatchTimer;
    /**
     * Both kill bars have a maximum of 5 and stay hidden until updateKillCounter is called.
     */
    private AnimatingProgressBar killProgressTimerTop;
    private AnimatingProgressBar killProgressTimerBottom;
    private TextView txtMyScoreTop,txtOppScoreTop;
    private TextView txtMyScoreBottom,txtOppScoreBottom;
    private int hitCounter;
    private RelativeLayout footer;
    /**
     * Lives count down from 2. Each value is also the index of the highest life icon still shown,
     * so 2 means all three icons are visible.
     */
    private int oppLife, meLife;
    /**
     * leftTopLife and rightBottomLife show MY_PLAYER's lives, and rightTopLife and leftBottomLife
     * show OPP_PLAYER's, as decreaseLife and resetLife pair them.
     */
    private ImageView[] leftTopLife = new ImageView[3];
    private ImageView[] rightTopLife = new ImageView[3];
    /**
     * LeftTop and RightBottom animate on MY_PLAYER's turn, and RightTop and LeftBottom on
     * OPP_PLAYER's turn, one ring in each strip.
     */
    private CircleProgressbar rushProgressbarLeftTop, rushProgressbarRightTop;
    private CircleProgressbar rushProgressbarLeftBottom, rushProgressbarRightBottom;
    private ImageView[] leftBottomLife = new ImageView[3];
    private ImageView[] rightBottomLife = new ImageView[3];
    /**
     * True only when onResume rebuilds an unfinished game after a pause. setRequestForGameBoard
     * and prepareBoardInfo then read saved preferences instead of starting fresh.
     */
    private boolean isResumed=false;
    /**
     * isStop is set in onPause so that onResume can tell a return from the first start.
     * isFinishedGame is set by showInterstitialAds and cleared by replay, and it blocks that
     * rebuild.
     */
    private boolean isStop, isFinishedGame;
    private boolean isScreenOn;
    /**
     * Starts as the Facebook network and is replaced in onCreate by the saved interstitial network
     * name.
     */
    private String NetworkNameInterstitial = Prefs.ADS_NETWORK_FACEBOOK;
    private InterstitialAd facebookInterstitialAds;
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAds;
    private AdView facebookBannerAds;
    /**
     * The rush ring animation length in milliseconds: the board's rushCounterDuration plus 3000.
     */
    public int rushCounterDuration;
    /**
     * Set by exitBoard so that the onPause that follows finish() does not save the game again
     * after its resume data has been cleared.
     */
    private boolean isFromExitBoard;
    /**
     * Both are created in showTurnDialog during onCreate, so they exist when onPause cancels and
     * dismisses them.
     */
    private CountDownTimer turnCountdown;
    private YourTurn yourTurnDialog;
    /**
     * Player codes: 111 and 222. elected keeps 111 unless a new game randomly picks 222, and
     * showTurnDialog rotates its dialog for 111.
     */
    private int elected = GameBoard.OPP_PLAYER;
    /**
     * Wall-clock origin of the stopwatch, moved back by SavedTimestamp so a resumed clock
     * continues from the saved elapsed time.
     */
    public long startTime = 0L;
    /**
     * Elapsed milliseconds restored from preferences on resume. It stays 0 for a fresh game.
     */
    public long SavedTimestamp = 0L;

    String clockText="00:00";

    /**
     * Order matters: Screen must exist before setScreenResolution, and the units must be set
     * before setRequestForGameBoard sizes the views. The board layout set here is replaced at the
     * end of setRequestForGameBoard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new Screen(this);
        screen.setFullScreen();
        setContentView(R.layout.board);
        setScreenResolution();
        isResumed = false;
        setRequestForGameBoard();
        // The flag is read once here, and onDestroy uses the same value to undo keepScreenOn.
        isScreenOn = getPreferenceBoolean(Prefs.IS_SCREEN_ON);
        if (isScreenOn) {
            keepScreenOn();
        }
        // Until this call the interstitial network is the Facebook default.
        getNetworkNames();
    }

    private void getNetworkNames() {
        NetworkNameInterstitial = getAdsNetworkName(Prefs.NETWORK_NAME_INTERSTITIAL);
    }

    /**
     * Releases the screen-on flag and the Facebook interstitial. The Google interstitial is not
     * touched here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isScreenOn)
            stopKeepingScreenOn();
        destroyInterstitial();
    }

    /**
     * Acts only when the Facebook network is chosen and an ad object was created by
     * loadFacebookInterstitialAds.
     */
    private void destroyInterstitial() {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK)) {
            if (facebookInterstitialAds != null) {
                facebookInterstitialAds.destroy();
            }
        }
    }

    /**
     * Cancelling the countdown keeps its onFinish from starting the rush counter and stopwatch
     * while the activity is paused. onResume then rebuilds the board and runs a fresh countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
        if (!isFromExitBoard)
            saveForResume();
        turnCountdown.cancel();
        yourTurnDialog.dismiss();
    }

    /**
     * The first onResume after onCreate finds isStop false and does nothing, because onCreate
     * already built the board. After a pause, an unfinished game is rebuilt in full from the saved
     * preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isStop) {
            if (!isFinishedGame) {
                isResumed = true;
                setRequestForGameBoard();
            }
        }
    }

    /**
     * Timers stop first so the saved clock and rush state do not move on after saving. The next
     * player is taken from gameBoard.electedPlayer, which decreaseLife updates, so a resumed game
     * keeps the player whose turn it was.
     */
    private void saveForResume() {
        stopStopwatchTimer();
        stopRushCounter();
        saveBoard(gameBoard.getPositionStatus(), Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER);
        savePreference(Prefs.DOUBLE_PLAYER_LIFE_ME, meLife);
        savePreference(Prefs.DOUBLE_PLAYER_LIFE_OPP, oppLife);
        savePreference(Prefs.DOUBLE_PLAYER_HIT_COUNTER, hitCounter);
        savePreference(Prefs.DOUBLE_PLAYER_NEXT_PLAYER, gameBoard.electedPlayer);

        // The beads still in hand for each side, read back by prepareBoardInfo through
        // setMyPlayerInHand and setOppPlayerInHand.
        int inHand = gameBoard.gameAI.getMyPlayerInHand();
        savePreference(Prefs.DOUBLE_PLAYER_REMAINING_BEAD_ME, inHand);

        int oppPlayerInHand = gameBoard.gameAI.getOppPlayerInHand();
        savePreference(Prefs.DOUBLE_PLAYER_REMAINING_BEAD_OPP, oppPlayerInHand);

        // Parsing the shown HH:mm:ss text in GMT gives milliseconds since the epoch equal to the
        // elapsed time. For example, "00:01:05" becomes 65000. If parsing fails, 0 is saved and
        // the resumed clock starts from zero.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = dateFormat.parse(txtClockTop.getText().toString());
            savePreference(Prefs.DOUBLE_PLAYER_TIMESTAMP, date.getTime());
        } catch (ParseException e) {
            savePreference(Prefs.DOUBLE_PLAYER_TIMESTAMP, 0L);
        }
    }

    /**
     * Caches the Screen measurements in fields so the layout builders do not query Screen for each
     * view.
     */
    private void setScreenResolution() {
        screenWidth = screen.getScreenWidth();
        screenHeight = screen.getScreenHeight();
        unitWidth = screen.getUnitWidth();
        unitHeight = screen.getUnitHeight();
        unitWidth8 = screen.getUnitWidth8();
        unitHeight8 = screen.getUnitHeight8();
        unitHeight16 = screen.getUnitHeight16();
    }

    /**
     * exitBoard clears the saved resume data and stops the timers, so leaving with the back button
     * starts the next game fresh.
     */
    @Override
    public void onBackPressed() {
        exitBoard();
        finish();
    }

    /**
     * Builds the whole game screen and is run again by onResume. On a resume, the saved next
     * player moves first. Otherwise a coin flip either makes MY_PLAYER move first or leaves
     * elected unchanged. Lives and hit count are reset here and then replaced by the saved values
     * in prepareBoardInfo when resuming.
     */
    public void setRequestForGameBoard() {

        if (isResumed) {
            elected = getPreferenceInt(Prefs.DOUBLE_PLAYER_NEXT_PLAYER);
        } else {
            boolean isUserFirst = new Random().nextBoolean();
            if (isUserFirst)
                elected = GameBoard.MY_PLAYER;
        }
        meLife = 2;
        oppLife = 2;
        hitCounter = 0;
        clockText = "00:00:00";
        gameLayout = new RelativeLayout(this);
        gameLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gameLayout.setBackgroundResource(R.drawable.background);

        // One height serves both strips. For example, with unitHeight 1.0 and screenHeight 1920,
        // the header is 110, the board height is 1920 - 220 = 1700 and footerBeadReaming is 1920 -
        // 220 - 24 = 1676.
        final int HEADER_HEIGHT = (int) (unitHeight * 110);
        gameBoard = new GameBoard(this);
        gameBoard.electedPlayer = elected;
        gameBoard.isResume = isResumed;
        gameBoard.screenCenterX = screenWidth / 2;
        gameBoard.screenCenterY = screenHeight / 2;
        gameBoard.screenWidth = screenWidth;
        gameBoard.actualHeight = screenHeight;
        gameBoard.footerHeight = HEADER_HEIGHT;
        gameBoard.headerHeight = HEADER_HEIGHT;
        gameBoard.screenHeight = screenHeight - ((int) (unitHeight * 220));
        gameBoard.footerBeadReaming = screenHeight - (HEADER_HEIGHT * 2) - 24;

        final RelativeLayout.LayoutParams boardLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The board sits between the strips, with a top margin of HEADER_HEIGHT - 1 and a bottom
        // margin of HEADER_HEIGHT.
        boardLayoutParams.setMargins(0, HEADER_HEIGHT - 1, 0, HEADER_HEIGHT);
        // Read after the GameBoard constructor so the board's own duration is set. For example, a
        // board duration of 10000 ms makes the rings animate over 13000 ms.
        rushCounterDuration = (gameBoard.rushCounterDuration + 3000);
        gameLayout.addView(gameBoard, boardLayoutParams);

        // The strips must be built before prepareBoardInfo, which writes to their score and hit
        // text views and life icons.
        header(gameLayout);
        footer(gameLayout);

        prepareBoardInfo();
        setContentView(gameLayout);
        // Runs last, so the rush counter and stopwatch start only when the three-second countdown
        // finishes.
        showTurnDialog();
    }

    /**
     * The top strip is not rotated, so it faces the player at the top edge of the layout.
     */
    private void header(RelativeLayout gameLayout) {
        scoreBoardTop(gameLayout);
        playerLeftTop(gameLayout);
        playerRightTop(gameLayout);
    }

    /**
     * Same 110-unit height as the header. Rotating 180 degrees about the footer's own centre (half
     * the screen width, half its height) keeps it in the same place but turns it upside down for
     * the player at the other end.
     */
    private void footer(RelativeLayout gameLayout) {
        int height = (int) (unitHeight * 110);
        final RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        footer = new RelativeLayout(this);
        footer.setLayoutParams(footerParams);
        footer.setPivotX(screenWidth / 2);
        footer.setPivotY(height / 2);
        footer.setRotation(180);
        scoreBoardBottom(footer);
        playerLeftBottom(footer);
        playerRightBottom(footer);

        gameLayout.addView(footer, footerParams);
    }

    /**
     * Builds one player panel of width 31 unitWidth8. It holds a rush ring, a circular avatar in
     * the same spot and a label strip to its right, whose width is the panel width minus the
     * avatar size. Below it sit three life icons.
     */
    private void playerLeftTop(final RelativeLayout headerLayout) {
        final RelativeLayout leftDeviceHeader = new RelativeLayout(this);
        leftDeviceHeader.setId(R.id.panel_left_device);
        final int avatarSize = (int) (unitHeight * 94);
        final RelativeLayout.LayoutParams defaultLayoutParams = new RelativeLayout.LayoutParams((int) (unitWidth8 * 31), avatarSize);
        defaultLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        defaultLayoutParams.setMargins(unitHeight16, unitHeight16, 0, 0);

        final RelativeLayout.LayoutParams rushLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        rushLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rushProgressbarLeftTop = new CircleProgressbar(this);
        // The ring's id only needs to be unique inside this panel, because RIGHT_OF resolves
        // against siblings. The other panels and scoreboards reuse R.id.colon in their own
        // parents.
        rushProgressbarLeftTop.setId(R.id.colon);
        rushProgressbarLeftTop.setForegroundProgressColor(Color.WHITE);
        rushProgressbarLeftTop.setBackgroundProgressColor(Color.parseColor("#ff8fc5"));
        rushProgressbarLeftTop.setBackgroundProgressWidth(3);
        rushProgressbarLeftTop.setForegroundProgressWidth(4);
        rushProgressbarLeftTop.enabledTouch(true);
        rushProgressbarLeftTop.setRoundedCorner(true);
        rushProgressbarLeftTop.setClockwise(false);
        rushProgressbarLeftTop.setProgress(100);

        final ShaderImageView imgPlayer = new CircularImageView(this);//Circular
        imgPlayer.setBorderColor(Color.WHITE);
        imgPlayer.setBorderWidth(3);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarSize - 2, avatarSize - 2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Any exception from getAvatar falls back to the bundled ic_avatar bitmap.
        try {
            imgPlayer.setImageBitmap(getAvatar());
        } catch (Exception e) {
            imgPlayer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar));
        }

        TextView textView = new TextView(this);
        textView.setText("ME");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.ic_single_left_player);
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setPadding(unitHeight16, 0, (int) unitHeight8, 0);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int) ((unitWidth8 * 31) - avatarSize), (int) (unitHeight8 * 6));
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, rushProgressbarLeftTop.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The -6 px left margin tucks the label under the ring's edge so the two look joined.
        textLayoutParams.setMargins(-6, 0, 0, 0);

        leftDeviceHeader.addView(textView, textLayoutParams);
        leftDeviceHeader.addView(imgPlayer, lp);
        // Added after the avatar, so the ring is drawn over it. The avatar is 2 px smaller and
        // centred in the same place, leaving the ring visible around it.
        leftDeviceHeader.addView(rushProgressbarLeftTop, rushLayoutParams);
        headerLayout.addView(leftDeviceHeader, defaultLayoutParams);

        // Icons are unitHeight16 square and sit unitHeight16 above the panel bottom. Their left
        // margins of 15, 39 and 63 units space them 24 units apart.
        final int lifeWithMargins = unitHeight16;
        leftTopLife[0]= new ImageView(this);
        leftTopLife[0].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams1 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams1.setMargins((int)(unitHeight*15), 0, 0, lifeWithMargins);
        leftDeviceHeader.addView(leftTopLife[0],lifeLayoutParams1);

        leftTopLife[1]= new ImageView(this);
        leftTopLife[1].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams2 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams2.setMargins((int)(unitHeight*39), 0, 0, lifeWithMargins);
        leftDeviceHeader.addView(leftTopLife[1], lifeLayoutParams2);

        leftTopLife[2]= new ImageView(this);
        leftTopLife[2].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams3 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams3.setMargins((int)(unitHeight*63), 0, 0, lifeWithMargins);
        leftDeviceHeader.addView(leftTopLife[2],lifeLayoutParams3);
    }

    /**
     * Same panel as playerLeftTop, but placed in the rotated footer. Its rush ring and life icons
     * belong to OPP_PLAYER, while playerLeftTop's belong to MY_PLAYER.
     */
    private void playerLeftBottom(final RelativeLayout bottomLayout) {
        final RelativeLayout leftDeviceBottom = new RelativeLayout(this);
        leftDeviceBottom.setId(R.id.panel_left_device);
        final int avatarSize = (int) (unitHeight * 94);
        final RelativeLayout.LayoutParams defaultLayoutParams = new RelativeLayout.LayoutParams((int) (unitWidth8 * 31), avatarSize);
        defaultLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        defaultLayoutParams.setMargins(unitHeight16, unitHeight16, 0, 0);

        final RelativeLayout.LayoutParams rushLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        rushLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rushProgressbarLeftBottom = new CircleProgressbar(this);
        rushProgressbarLeftBottom.setId(R.id.colon);
        rushProgressbarLeftBottom.setForegroundProgressColor(Color.WHITE);
        rushProgressbarLeftBottom.setBackgroundProgressColor(Color.parseColor("#ff8fc5"));
        rushProgressbarLeftBottom.setBackgroundProgressWidth(3);
        rushProgressbarLeftBottom.setForegroundProgressWidth(4);
        rushProgressbarLeftBottom.enabledTouch(true);
        rushProgressbarLeftBottom.setRoundedCorner(true);
        rushProgressbarLeftBottom.setClockwise(false);
        rushProgressbarLeftBottom.setProgress(100);

        final ShaderImageView imgPlayer = new CircularImageView(this);//Circular
        imgPlayer.setBorderColor(Color.WHITE);
        imgPlayer.setBorderWidth(3);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarSize - 2, avatarSize - 2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        try {
            imgPlayer.setImageBitmap(getAvatar());
        } catch (Exception e) {
            imgPlayer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar));
        }


        TextView textView = new TextView(this);
        textView.setText("ME");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.ic_single_left_player);
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setPadding(unitHeight16, 0, (int) unitHeight8, 0);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int) ((unitWidth8 * 31) - avatarSize), (int) (unitHeight8 * 6));
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, rushProgressbarLeftBottom.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutParams.setMargins(-6, 0, 0, 0);

        leftDeviceBottom.addView(textView, textLayoutParams);
        leftDeviceBottom.addView(imgPlayer, lp);
        leftDeviceBottom.addView(rushProgressbarLeftBottom, rushLayoutParams);
        bottomLayout.addView(leftDeviceBottom, defaultLayoutParams);

        final int lifeWithMargins = unitHeight16;
        leftBottomLife[0]= new ImageView(this);
        leftBottomLife[0].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams1 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams1.setMargins((int)(unitHeight*15), 0, 0, lifeWithMargins);
        leftDeviceBottom.addView(leftBottomLife[0],lifeLayoutParams1);

        leftBottomLife[1]= new ImageView(this);
        leftBottomLife[1].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams2 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams2.setMargins((int)(unitHeight*39), 0, 0, lifeWithMargins);
        leftDeviceBottom.addView(leftBottomLife[1], lifeLayoutParams2);

        leftBottomLife[2]= new ImageView(this);
        leftBottomLife[2].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams3 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams3.setMargins((int)(unitHeight*63), 0, 0, lifeWithMargins);
        leftDeviceBottom.addView(leftBottomLife[2],lifeLayoutParams3);
    }

    /**
     * Mirror of the left panel, anchored to the right edge. It always shows the bundled avatar and
     * puts the label to the left of the ring.
     */
    private void playerRightTop(final RelativeLayout headerLayout) {
        final RelativeLayout rightDeviceHeader = new RelativeLayout(this);
        rightDeviceHeader.setId(R.id.panel_left_device);
        final int avatarSize = (int) (unitHeight * 94);
        final RelativeLayout.LayoutParams defaultLayoutParams = new RelativeLayout.LayoutParams((int) (unitWidth8 * 31), avatarSize);
        defaultLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        defaultLayoutParams.setMargins(0, unitHeight16, unitHeight16, 0);

        final RelativeLayout.LayoutParams rushLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        rushLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rushProgressbarRightTop = new CircleProgressbar(this);
        rushProgressbarRightTop.setId(R.id.colon);
        rushProgressbarRightTop.setForegroundProgressColor(Color.WHITE);
        rushProgressbarRightTop.setBackgroundProgressColor(Color.parseColor("#ff8fc5"));
        rushProgressbarRightTop.setBackgroundProgressWidth(3);
        rushProgressbarRightTop.setForegroundProgressWidth(4);
        rushProgressbarRightTop.enabledTouch(true);
        rushProgressbarRightTop.setRoundedCorner(true);
        rushProgressbarRightTop.setClockwise(false);
        rushProgressbarRightTop.setProgress(100);

        final ShaderImageView imgPlayer = new CircularImageView(this);//Circular
        imgPlayer.setBorderColor(Color.WHITE);
        imgPlayer.setBorderWidth(3);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarSize - 2, avatarSize - 2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgPlayer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar));


        TextView textView = new TextView(this);
        textView.setText("YOU");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.ic_single_right_player);
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setPadding(0, 0, unitHeight16, 0);
        // This second setGravity call replaces the one above, so the label text is right-aligned
        // and vertically centred.
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int) ((unitWidth8 * 31) - avatarSize), (int) (unitHeight8 * 6));
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, rushProgressbarRightTop.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The -6 px right margin overlaps the label with the ring, as the left panel does on its
        // other side.
        textLayoutParams.setMargins(0, 0, -6, 0);


        rightDeviceHeader.addView(textView, textLayoutParams);
        rightDeviceHeader.addView(imgPlayer, lp);
        rightDeviceHeader.addView(rushProgressbarRightTop, rushLayoutParams);
        headerLayout.addView(rightDeviceHeader, defaultLayoutParams);

        // Index 0 gets the largest right margin (63 units) and index 2 the smallest (15), so the
        // icon hidden first, at index 2, is the one nearest the right edge.
        final int lifeWithMargins = unitHeight16;
        rightTopLife[0]= new ImageView(this);
        rightTopLife[0].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams3 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams3.setMargins(0, 0, (int)(unitHeight*63), lifeWithMargins);
        rightDeviceHeader.addView(rightTopLife[0],lifeLayoutParams3);

        rightTopLife[1]= new ImageView(this);
        rightTopLife[1].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams2 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams2.setMargins(0, 0, (int)(unitHeight*39), lifeWithMargins);
        rightDeviceHeader.addView(rightTopLife[1], lifeLayoutParams2);

        rightTopLife[2]= new ImageView(this);
        rightTopLife[2].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams1 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams1.setMargins(0, 0, (int)(unitHeight*15), lifeWithMargins);
        rightDeviceHeader.addView(rightTopLife[2],lifeLayoutParams1);
    }

    /**
     * Same panel as playerRightTop, placed in the rotated footer. Its rush ring and life icons
     * belong to MY_PLAYER.
     */
    private void playerRightBottom(final RelativeLayout bottomLayout) {
        final RelativeLayout rightDeviceBottom = new RelativeLayout(this);
        rightDeviceBottom.setId(R.id.panel_left_device);
        final int avatarSize = (int) (unitHeight * 94);
        final RelativeLayout.LayoutParams defaultLayoutParams = new RelativeLayout.LayoutParams((int) (unitWidth8 * 31), avatarSize);
        defaultLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        defaultLayoutParams.setMargins(0, unitHeight16, unitHeight16, 0);

        final RelativeLayout.LayoutParams rushLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        rushLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rushProgressbarRightBottom = new CircleProgressbar(this);
        rushProgressbarRightBottom.setId(R.id.colon);
        rushProgressbarRightBottom.setForegroundProgressColor(Color.WHITE);
        rushProgressbarRightBottom.setBackgroundProgressColor(Color.parseColor("#ff8fc5"));
        rushProgressbarRightBottom.setBackgroundProgressWidth(3);
        rushProgressbarRightBottom.setForegroundProgressWidth(4);
        rushProgressbarRightBottom.enabledTouch(true);
        rushProgressbarRightBottom.setRoundedCorner(true);
        rushProgressbarRightBottom.setClockwise(false);
        rushProgressbarRightBottom.setProgress(100);

        final ShaderImageView imgPlayer = new CircularImageView(this);//Circular
        imgPlayer.setBorderColor(Color.WHITE);
        imgPlayer.setBorderWidth(3);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarSize - 2, avatarSize - 2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgPlayer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar));

        TextView textView = new TextView(this);
        textView.setText("YOU");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.ic_single_right_player);
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setPadding(0, 0, unitHeight16, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int) ((unitWidth8 * 31) - avatarSize), (int) (unitHeight8 * 6));
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, rushProgressbarRightBottom.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutParams.setMargins(0, 0, -6, 0);

        rightDeviceBottom.addView(textView, textLayoutParams);
        rightDeviceBottom.addView(imgPlayer, lp);
        rightDeviceBottom.addView(rushProgressbarRightBottom, rushLayoutParams);
        bottomLayout.addView(rightDeviceBottom, defaultLayoutParams);

        final int lifeWithMargins = unitHeight16;
        rightBottomLife[0]= new ImageView(this);
        rightBottomLife[0].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams3 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams3.setMargins(0, 0, (int)(unitHeight*63), lifeWithMargins);
        rightDeviceBottom.addView(rightBottomLife[0],lifeLayoutParams3);

        rightBottomLife[1]= new ImageView(this);
        rightBottomLife[1].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams2 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams2.setMargins(0, 0, (int)(unitHeight*39), lifeWithMargins);
        rightDeviceBottom.addView(rightBottomLife[1], lifeLayoutParams2);

        rightBottomLife[2]= new ImageView(this);
        rightBottomLife[2].setBackgroundResource(R.drawable.life);
        final RelativeLayout.LayoutParams lifeLayoutParams1 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams1.setMargins(0, 0, (int)(unitHeight*15), lifeWithMargins);
        rightDeviceBottom.addView(rightBottomLife[2],lifeLayoutParams1);
    }

    /**
     * Centred scoreboard, 20 unitWidth8 wide and 102 units tall. The colon is centred, MY score
     * sits to its left and OPP score to its right, the hit count is along the top, and the clock
     * and kill bar are along the bottom.
     */
    private void scoreBoardTop(RelativeLayout gameLayout) {
        int topMargin= (int) (unitHeight*30);

        RelativeLayout scoreBoardLayout=new RelativeLayout(this);
        scoreBoardLayout.setBackgroundResource(R.drawable.bg_scoreboard_single);
        final RelativeLayout.LayoutParams scoreBoardParams = new RelativeLayout.LayoutParams((int) (unitWidth8 * 20),
                (int) (unitHeight * 102));
        scoreBoardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scoreBoardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreBoardParams.setMargins(0, (int)unitHeight8, 0, 0);

        TextView colon=new TextView(this);
        colon.setText(":");
        colon.setId(R.id.colon);
        colon.setTextSize(22);
        colon.setTextColor(Color.WHITE);
        colon.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams colonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        colonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        colonLayoutParams.setMargins(0, topMargin, 0, 0);

        txtMyScoreTop =new TextView(this);
        // The starting "10" and "13" are overwritten by setScores(0, 0) in prepareBoardInfo before
        // the layout is shown.
        txtMyScoreTop.setText("10");
        txtMyScoreTop.setTextSize(22);
        txtMyScoreTop.setTextColor(Color.WHITE);
        txtMyScoreTop.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams txtMyScoreTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtMyScoreTopParams.addRule(RelativeLayout.LEFT_OF,colon.getId());
        txtMyScoreTopParams.setMargins(0, topMargin, 10, 0);

        txtOppScoreTop =new TextView(this);
        txtOppScoreTop.setText("13");
        txtOppScoreTop.setTextSize(22);
        txtOppScoreTop.setTextColor(Color.WHITE);
        txtOppScoreTop.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams txtOppScoreTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtOppScoreTopParams.addRule(RelativeLayout.RIGHT_OF,colon.getId());
        txtOppScoreTopParams.setMargins(10, topMargin, 0, 0);

        txtClockTop = new TextView(this);
        txtClockTop.setText("00:00:00");
        txtClockTop.setTextSize(8);
        txtClockTop.setTextColor(Color.WHITE);
        txtClockTop.setTypeface(Typeface.DEFAULT_BOLD);
        txtClockTop.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams txtClockTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtClockTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtClockTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtClockTopParams.setMargins(0,0,0, (int)unitHeight8);

        txtHitTop = new TextView(this);
        txtHitTop.setText("0");
        txtHitTop.setTextSize(8);
        txtHitTop.setTextColor(Color.WHITE);
        txtHitTop.setTypeface(Typeface.DEFAULT_BOLD);
        txtHitTop.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams txtHitTopParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtHitTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtHitTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        txtHitTopParams.setMargins(0, (int)unitHeight8, 0, 0);

        // The bar is turned 180 degrees, so its fill runs from the right end. It is inset 32
        // unitWidth on each side.
        killProgressTimerTop = new AnimatingProgressBar(GameTwo.this, null,
                android.R.attr.progressBarStyleHorizontal);
        killProgressTimerTop.setMax(5);
        killProgressTimerTop.setProgress(5);
        killProgressTimerTop.setRotation(180);
        killProgressTimerTop.setVisibility(View.INVISIBLE);
        final RelativeLayout.LayoutParams killProgressTimerTopParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (screen.PXtoDP(8)));
        killProgressTimerTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        killProgressTimerTopParams.setMargins((int) (unitWidth * 32), 0, (int) (unitWidth * 32), 0);

        RelativeLayout.LayoutParams sideLayout=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        sideLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sideLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sideLayout.setMargins(0,0,(int)unitHeight8,0);


        scoreBoardLayout.addView(colon, colonLayoutParams);
        scoreBoardLayout.addView(txtMyScoreTop, txtMyScoreTopParams);
        scoreBoardLayout.addView(txtOppScoreTop, txtOppScoreTopParams);
        scoreBoardLayout.addView(txtClockTop, txtClockTopParams);
        scoreBoardLayout.addView(txtHitTop, txtHitTopParams);
        scoreBoardLayout.addView(killProgressTimerTop, killProgressTimerTopParams);

        gameLayout.addView(scoreBoardLayout, scoreBoardParams);
    }

    /**
     * Same scoreboard as scoreBoardTop, but OPP score is placed left of the colon and MY score
     * right of it. Inside the rotated footer, local left appears on the right of the screen, so MY
     * score shows on the same screen side as in the top board.
     */
    private void scoreBoardBottom(RelativeLayout gameLayout) {
        int topMargin= (int) (unitHeight*30);

        RelativeLayout scoreBoardLayout=new RelativeLayout(this);
        scoreBoardLayout.setBackgroundResource(R.drawable.bg_scoreboard_single);
        final RelativeLayout.LayoutParams scoreBoardParams = new RelativeLayout.LayoutParams((int) (unitWidth8 * 20),
                (int) (unitHeight * 102));
        scoreBoardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scoreBoardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreBoardParams.setMargins(0, (int)unitHeight8, 0, 0);

        TextView colon=new TextView(this);
        colon.setText(":");
        colon.setId(R.id.colon);
        colon.setTextSize(22);
        colon.setTextColor(Color.WHITE);
        colon.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams colonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        colonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        colonLayoutParams.setMargins(0, topMargin, 0, 0);

        txtOppScoreBottom =new TextView(this);
        txtOppScoreBottom.setText("13");
        txtOppScoreBottom.setTextSize(22);
        txtOppScoreBottom.setTextColor(Color.WHITE);
        txtOppScoreBottom.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams txtOppScoreBottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtOppScoreBottomParams.addRule(RelativeLayout.LEFT_OF,colon.getId());
        txtOppScoreBottomParams.setMargins(0, topMargin, 10, 0);

        txtMyScoreBottom =new TextView(this);
        txtMyScoreBottom.setText("10");
        txtMyScoreBottom.setTextSize(22);
        txtMyScoreBottom.setTextColor(Color.WHITE);
        txtMyScoreBottom.setTypeface(Typeface.DEFAULT_BOLD);
        final RelativeLayout.LayoutParams txtMyScoreBottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtMyScoreBottomParams.addRule(RelativeLayout.RIGHT_OF,colon.getId());
        txtMyScoreBottomParams.setMargins(10, topMargin, 0, 0);

        txtClockBottom = new TextView(this);
        txtClockBottom.setText("00:00:00");
        txtClockBottom.setTextSize(8);
        txtClockBottom.setTextColor(Color.WHITE);
        txtClockBottom.setTypeface(Typeface.DEFAULT_BOLD);
        txtClockBottom.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams txtClockBottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtClockBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtClockBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtClockBottomParams.setMargins(0,0,0, (int)unitHeight8);

        txtHitBottom = new TextView(this);
        txtHitBottom.setText("0");
        txtHitBottom.setTextSize(8);
        txtHitBottom.setTextColor(Color.WHITE);
        txtHitBottom.setTypeface(Typeface.DEFAULT_BOLD);
        txtHitBottom.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams txtHitBottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtHitBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtHitBottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        txtHitBottomParams.setMargins(0,(int)unitHeight8,0,0);

        killProgressTimerBottom = new AnimatingProgressBar(GameTwo.this, null,
                android.R.attr.progressBarStyleHorizontal);
        killProgressTimerBottom.setMax(5);
        killProgressTimerBottom.setProgress(5);
        killProgressTimerBottom.setRotation(180);
        killProgressTimerBottom.setVisibility(View.INVISIBLE);
        final RelativeLayout.LayoutParams killProgressTimerBottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (screen.PXtoDP(8)));
        killProgressTimerBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        killProgressTimerBottomParams.setMargins((int) (unitWidth * 32), 0, (int) (unitWidth * 32), 0);

        RelativeLayout.LayoutParams sideLayout=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        sideLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sideLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sideLayout.setMargins(0,0,(int)unitHeight8,0);


        scoreBoardLayout.addView(colon, colonLayoutParams);
        scoreBoardLayout.addView(txtMyScoreBottom, txtMyScoreBottomParams);
        scoreBoardLayout.addView(txtOppScoreBottom, txtOppScoreBottomParams);
        scoreBoardLayout.addView(txtClockBottom, txtClockBottomParams);
        scoreBoardLayout.addView(txtHitBottom, txtHitBottomParams);
        scoreBoardLayout.addView(killProgressTimerBottom, killProgressTimerBottomParams);

        gameLayout.addView(scoreBoardLayout, scoreBoardParams);
    }

    /**
     * Any network name other than the Google or Facebook one loads no interstitial.
     */
    public void loadInterstitial() {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE)) {
            loadGoogleInterstitialAds();
        } else if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK)) {
            loadFacebookInterstitialAds();
        }
    }

    /**
     * The Google branch needs loadInterstitial to have created googleInterstitialAds first. In
     * both branches an ad is shown only once it has loaded.
     */
    public void showInterstitialAds() {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE)) {
            if (googleInterstitialAds.isLoaded()) {
                googleInterstitialAds.show();
            }
        } else if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK)) {
            if (facebookInterstitialAds != null && facebookInterstitialAds.isAdLoaded()) {
                facebookInterstitialAds.show();
            }
        }
        // Set even when no ad was shown. This stops onResume from rebuilding the board when the
        // activity comes back, for example after the ad closes.
        isFinishedGame = true;
    }

    /**
     * playerTurn identifies the side taking the loss. 222 costs meLife, and any other value costs
     * oppLife. With life at 0, the next loss ends the game.
     */
    public void decreaseLife(int playerTurn) {
        if (GameBoard.MY_PLAYER == playerTurn) {
            if (meLife != 0) {

                // The icon at index meLife is hidden before the decrement. Starting from 2, the
                // first loss hides icon 2 and the second hides icon 1. A third loss, with meLife
                // at 0, ends the game while icon 0 is still shown.
                leftTopLife[meLife].setVisibility(View.INVISIBLE);
                rightBottomLife[meLife].setVisibility(View.INVISIBLE);
                Sound.playSound(this, Sound.SOUND_DANGER);
                // The board's rush counter restarts for the other player, who also gets the turn
                // and the rush ring animation.
                gameBoard.rushCounter.cancel();
                gameBoard.rushCounter.start();
                meLife--;
                gameBoard.electedPlayer = GameBoard.OPP_PLAYER;
                startRushProgressbar(GameBoard.OPP_PLAYER);
            } else {
                // Game over: the timers stop and the result is shown, with true for this side and
                // false in the matching branch below.
                stopStopwatchTimer();
                stopRushCounter();
                Sound.playSound(this, Sound.SOUND_NOTIFICATION);
                gameBoard.showResult(true);
            }
        } else {
            if (oppLife != 0) {
                // OPP_PLAYER's icons are hidden in the same index order as above, on the top-right
                // and bottom-left panels.
                rightTopLife[oppLife].setVisibility(View.INVISIBLE);
                leftBottomLife[oppLife].setVisibility(View.INVISIBLE);

                Sound.playSound(this, Sound.SOUND_DANGER);
                gameBoard.rushCounter.cancel();
                gameBoard.rushCounter.start();
                oppLife--;
                gameBoard.electedPlayer = GameBoard.MY_PLAYER;
                startRushProgressbar(GameBoard.MY_PLAYER);
            } else {
                stopStopwatchTimer();
                stopRushCounter();
                Sound.playSound(this, Sound.SOUND_NOTIFICATION);
                gameBoard.showResult(false);
            }
        }
    }

    /**
     * setCancelable(false) keeps a back press from closing the dialog while the countdown is
     * running.
     */
    private void showTurnDialog() {
        boolean isRotate = elected == GameBoard.OPP_PLAYER;
        yourTurnDialog = new YourTurn(this, isRotate);
        yourTurnDialog.setCancelable(false);

        // A 3000 ms countdown with 1000 ms ticks. The first tick, with about 3000 ms left, shows
        // the dialog and sets the title. A later tick below 1999 ms changes the content to "Go!",
        // but only if the dialog is still showing.
        turnCountdown = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 2000) {
                    yourTurnDialog.show();
                    yourTurnDialog.setTitle("Your Turn!");
                } else if (millisUntilFinished < 1999) {
                    if (yourTurnDialog.isShowing()) {
                        yourTurnDialog.setContent("Go!");
                    }
                }
            }

            // When the countdown ends, the elected player's rush ring, the board's rush counter
            // and the stopwatch all start together.
            @Override
            public void onFinish() {
                yourTurnDialog.dismiss();
                startRushProgressbar(elected);
                startRushCounter();
                startStopwatch();
            }
        }.start();
    }

    /**
     * Shows both kill bars at the same value on a 0 to 5 scale. For example, a progress of 3 fills
     * three fifths of each bar.
     */
    public void updateKillCounter(int progress) {
        killProgressTimerTop.setProgress(progress);
        killProgressTimerTop.setVisibility(View.VISIBLE);
        killProgressTimerBottom.setProgress(progress);
        killProgressTimerBottom.setVisibility(View.VISIBLE);
    }

    public void hideKillCounter() {
        killProgressTimerTop.setVisibility(View.INVISIBLE);
        killProgressTimerBottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Thin wrappers around the board's rush counter, used by the turn countdown, pause saving and
     * exitBoard.
     */
    private void startRushCounter() {
        gameBoard.rushCounter.start();
    }
    private void stopRushCounter() {
        gameBoard.rushCounter.cancel();
    }

    /**
     * Hides all four rush rings. startRushProgressbar makes a pair visible again.
     */
    public void stopRushCounterProgressbar() {
        rushProgressbarRightTop.setVisibility(View.INVISIBLE);
        rushProgressbarLeftBottom.setVisibility(View.INVISIBLE);
        rushProgressbarLeftTop.setVisibility(View.INVISIBLE);
        rushProgressbarRightBottom.setVisibility(View.INVISIBLE);
    }

    /**
     * The timer runs off the UI thread every 100 ms, so the text updates are posted with
     * runOnUiThread. With SavedTimestamp at 65000, the first tick already shows 00:01:05.
     */
    public void startStopwatch() {
        stopwatchTimer = new Timer();
        startTime = System.currentTimeMillis() - SavedTimestamp;
        stopwatchTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String clockText = stopwatch();
                        txtClockTop.setText(clockText);
                        txtClockBottom.setText(clockText);
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Formats elapsed milliseconds as a GMT time so the local zone offset is not added. For
     * example, 65000 gives "00:01:05". HH wraps after 24 hours, so 90000000 ms (25 h) shows
     * "01:00:00".
     */
    public String stopwatch() {
        final long current = System.currentTimeMillis() - startTime;
        final Date d = new Date(current);
        SimpleDateFormat timeWithTimeZone = new SimpleDateFormat("HH:mm:ss", Locale.US);
        timeWithTimeZone.setTimeZone(TimeZone.getTimeZone("GMT"));

        return timeWithTimeZone.format(d);
    }

    /**
     * Before startStopwatch has created the timer (during the three-second turn dialog) there is
     * nothing to stop.
     */
    public void stopStopwatchTimer() {
        if (stopwatchTimer != null)
            stopwatchTimer.cancel();
    }

    /**
     * The count is shown in both scoreboards and saved by saveForResume.
     */
    public void incrementHitCounter() {
        ++hitCounter;
        txtHitTop.setText(hitCounter + "");
        txtHitBottom.setText(hitCounter + "");
    }

    /**
     * Clears the field and both displayed hit counts.
     */
    public void resetHitCounter() {
        txtHitTop.setText("0");
        txtHitBottom.setText("0");
        hitCounter = 0;
    }

    /**
     * Must run after both strips exist. On a resume it restores lives, hit count, the clock offset
     * and beads in hand from preferences, and shows life icons up to each saved life index. A
     * fresh game only resets the beads in hand.
     */
    public void prepareBoardInfo() {

        setScores(0, 0);

        if(isResumed) {
            meLife = getSavedLife(GameBoard.MY_PLAYER);
            oppLife = getSavedLife(GameBoard.OPP_PLAYER);
            hitCounter = getPreferenceInt(Prefs.DOUBLE_PLAYER_HIT_COUNTER);
            txtHitTop.setText(hitCounter + "");
            txtHitBottom.setText(hitCounter + "");
            resetLife(GameBoard.MY_PLAYER, meLife);
            resetLife(GameBoard.OPP_PLAYER, oppLife);
            SavedTimestamp = getPreferenceLong(Prefs.DOUBLE_PLAYER_TIMESTAMP);
            gameBoard.gameAI.setMyPlayerInHand(getPreferenceInt(Prefs.DOUBLE_PLAYER_REMAINING_BEAD_ME));
            gameBoard.gameAI.setOppPlayerInHand(getPreferenceInt(Prefs.DOUBLE_PLAYER_REMAINING_BEAD_OPP));
        } else {
            gameBoard.gameAI.resetPlayerInHand();
        }
    }

    /**
     * Writes both scores to both scoreboards, keeping them in step.
     */
    public void setScores(int myScore,int oppScore){
        txtMyScoreTop.setText(""+myScore);
        txtOppScoreTop.setText(""+oppScore);
        txtMyScoreBottom.setText(""+myScore);
        txtOppScoreBottom.setText(""+oppScore);

    }

    /**
     * Clearing isFinishedGame lets a later pause and resume rebuild the board again, and clearing
     * gameBoard.isResume makes the board start fresh.
     */
    public void replay() {
        gameBoard.isResume=false;
        isFinishedGame =false;
        gameBoard.replay();
    }

    /**
     * MY_PLAYER shows the LeftTop and RightBottom rings. Any other value shows RightTop and
     * LeftBottom. Each visible ring restarts from 0 and animates to 100 over rushCounterDuration.
     */
    public void startRushProgressbar(int playerType) {
       if(playerType==GameBoard.MY_PLAYER) {
           rushProgressbarRightTop.setVisibility(View.INVISIBLE);
           rushProgressbarLeftBottom.setVisibility(View.INVISIBLE);
           rushProgressbarLeftTop.setVisibility(View.VISIBLE);
           rushProgressbarRightBottom.setVisibility(View.VISIBLE);
           rushProgressbarLeftTop.setProgress(0);
           rushProgressbarLeftTop.setProgressWithAnimation(100, rushCounterDuration);
           rushProgressbarRightBottom.setProgress(0);
           rushProgressbarRightBottom.setProgressWithAnimation(100, rushCounterDuration);
       }else{
           rushProgressbarLeftTop.setVisibility(View.INVISIBLE);
           rushProgressbarRightBottom.setVisibility(View.INVISIBLE);
           rushProgressbarRightTop.setVisibility(View.VISIBLE);
           rushProgressbarLeftBottom.setVisibility(View.VISIBLE);
           rushProgressbarRightTop.setProgress(0);
           rushProgressbarRightTop.setProgressWithAnimation(100, rushCounterDuration);
           rushProgressbarLeftBottom.setProgress(0);
           rushProgressbarLeftBottom.setProgressWithAnimation(100, rushCounterDuration);
       }
    }

    /**
     * Sets both lives back to 2 and makes all twelve icons visible again (three in each of the
     * four arrays).
     */
    public void resetLife () {
        meLife = 2;
        oppLife = 2;
        for(int i=0;i<leftTopLife.length;i++) {
            leftTopLife[i].setVisibility(View.VISIBLE);
            rightTopLife[i].setVisibility(View.VISIBLE);
            leftBottomLife[i].setVisibility(View.VISIBLE);
            rightBottomLife[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the icons with index up to and including order and hides the rest. For example, order
     * 1 shows icons 0 and 1 and hides icon 2, matching the icons left after one loss in
     * decreaseLife. Any player code other than the two constants changes nothing.
     */
    public void resetLife(int playerType, int order) {
        if (playerType == GameBoard.MY_PLAYER) {
            for (int i = 0; i < leftTopLife.length; i++) {
                if (i <= order) {
                    leftTopLife[i].setVisibility(View.VISIBLE);
                    rightBottomLife[i].setVisibility(View.VISIBLE);
                } else {
                    leftTopLife[i].setVisibility(View.INVISIBLE);
                    rightBottomLife[i].setVisibility(View.INVISIBLE);
                }
            }
        } else if (playerType == GameBoard.OPP_PLAYER) {
            for (int i = 0; i < rightTopLife.length; i++) {
                if (i <= order) {
                    rightTopLife[i].setVisibility(View.VISIBLE);
                    leftBottomLife[i].setVisibility(View.VISIBLE);
                } else {
                    rightTopLife[i].setVisibility(View.INVISIBLE);
                    leftBottomLife[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The flag is set before finish(), because the onPause that follows checks it to skip saving.
     * Storing Prefs.EMPTY as the resume data means the game is not continued later.
     */
    public void exitBoard(){
        isFromExitBoard=true;
        stopRushCounter();
        stopStopwatchTimer();
        gameBoard.gameAI.resetPlayerInHand();
        savePreference(Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER, Prefs.EMPTY);
        finish();
    }
    /**
     * With SavedTimestamp at zero, startStopwatch sets startTime to now, so the clock restarts at
     * 00:00:00. The zeroing of startTime is overwritten there.
     */
    public void restartClock(){
        startTime=0;
        SavedTimestamp=0;
        startStopwatch();
    }

    /**
     * Creates a new Google interstitial on each call and requests an ad. The request registers the
     * two test devices from Constants, and the listener callbacks do nothing.
     */
    private void loadGoogleInterstitialAds() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON)
                .build();

        googleInterstitialAds = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitialAds.setAdUnitId(Constants.GOOGLE_INTERSTITIAL);
        googleInterstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        googleInterstitialAds.loadAd(adRequest);
    }

    /**
     * Creates a new Facebook interstitial on each call and starts loading it. All of its listener
     * callbacks are empty.
     */
    private void loadFacebookInterstitialAds() {
        facebookInterstitialAds = new InterstitialAd(this, Constants.FACEBOOK_INTERSTITIAL);
        facebookInterstitialAds.loadAd();
        facebookInterstitialAds.setAdListener(new InterstitialAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
    }

    /**
     * Adds a Google smart banner, centred at the bottom of the given layout, using the same
     * test-device request as the interstitial.
     */
    private void googleBanner(RelativeLayout gameLayout) {
        final com.google.android.gms.ads.AdView googleBannerAds = new com.google.android.gms.ads.AdView(this);
        googleBannerAds.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        googleBannerAds.setAdUnitId(Constants.GOOGLE_BANNER);
        googleBannerAds.setBackgroundColor(Color.TRANSPARENT);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON)
                .build();
        googleBannerAds.loadAd(adRequest);
        RelativeLayout.LayoutParams googleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        googleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        googleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gameLayout.addView(googleBannerAds, googleParams);
    }

    /**
     * Adds a 320x50 Facebook banner across the bottom of the given layout and starts loading it.
     */
    private void facebookBanner(RelativeLayout gameLayout) {
        AdView facebookBannerAd= new AdView(this, Constants.FACEBOOK_BANNER, AdSize.BANNER_320_50);
        RelativeLayout.LayoutParams facebookViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        facebookViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        facebookViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        facebookBannerAd.loadAd();
        gameLayout.addView(facebookBannerAd, facebookViewParams);
    }
}
