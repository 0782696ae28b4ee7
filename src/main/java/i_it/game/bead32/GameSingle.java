/*
 * Runs a single-player game screen: it builds the whole layout in code (a GameBoard view, a
 * scoreboard, two player panels and a banner), runs a stopwatch, and tracks hits and lives through
 * public methods that update those views. setScreenResolution must fill the size units before any
 * layout is built, and setRequestForSingleGameBoard then builds everything, restores saved state
 * through prepareBoardInfo, and starts the clock. Pausing saves the board, lives, hits, beads in
 * hand and clock to preferences, and a later resume rebuilds the screen from them. Finished
 * results are added to local totals, then posted to the server when a profile ID and a connection
 * exist, or else added to temporary totals. Those temporary totals are posted on a later launch,
 * and the server's reply can replace the local totals.
 */
package i_it.game.bead32;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import i_it.game.gameboards.Properties;
import i_it.game.gameboards.single.GameBoard;
import i_it.game.ui.AnimatingProgressBar;
import i_it.game.utils.Constants;
import i_it.game.utils.JSONBody;
import i_it.game.utils.Prefs;
import i_it.game.utils.Screen;
import i_it.game.utils.Sound;
import i_it.game.utils.URLs;
import i_it.game.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSingle extends BaseActivity {

    private RequestQueue requestQueue;
    /**
     * Reset to "00:00:00" on each layout build; within this activity it is only written, and the
     * shown clock text lives in txtClock.
     */
    String clockText = "00:00";
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAds;
    private com.facebook.ads.InterstitialAd facebookInterstitialAds;
    private com.facebook.ads.AdView facebookBannerAds;

    /**
     * Layout units copied from Screen by setScreenResolution; every size and margin below is a
     * multiple of these, so they must be set before any view is built.
     */
    private int            unitHeight16;
    private int            hitCounter;
    /**
     * Lives left, counted from 2 down to 0, and also used as the index of the next life icon in
     * leftLife to hide.
     */
    private int            meLife;
    private int            screenWidth;
    private int            screenHeight;
    /**
     * Rush ring animation length in milliseconds: the board's rushCounterDuration plus 3000, set
     * on each layout build.
     */
    private int              rushCounterDuration;

    private float          unitWidth;
    private float          unitHeight;
    private float          unitWidth8;
    private float          unitHeight8;

    /**
     * Set by onPause, so that onResume rebuilds the screen only after a real pause and not on the
     * first resume that follows onCreate.
     */
    private boolean isStop;
    private boolean isScreenOn;
    /**
     * Set by exitBoard so that the onPause triggered by finish() does not write resume data again
     * after it has been cleared.
     */
    private boolean isFromExitBoard;
    /**
     * True from showInterstitialAds until replay; while true, onResume does not rebuild the board.
     */
    private boolean isFinishedGame;
    /**
     * When true, prepareBoardInfo and the GameBoard restore the saved game instead of starting
     * fresh; it comes from the launch intent or is forced on by onResume.
     */
    private boolean isResumed;

    /**
     * Which ad network serves each slot; both default to Google here and are replaced from
     * preferences by getNetworkNames in onCreate.
     */
    private String NetworkNameBanner;
    private String NetworkNameInterstitial;

    private GameBoard gameBoard;


    private CircleProgressbar rushProgressbar;
    private CircularImageView playerImage;
    private RelativeLayout gameLayout;
    private RelativeLayout panelLeftDevice;
    private RelativeLayout panelRightDevice;
    private TextView txtHit;
    private TextView txtClock;
    private TextView txtMyScore;
    private TextView txtOppScore;
    private TextView txtPlayerLeft;
    private TextView txtPlayerRight;
    private AnimatingProgressBar killProgressTimer;
    private Timer stopwatchTimer;
    private Screen screen;


    /**
     * Three life icons, index 0 on the left; visible icons are indexes 0 through meLife.
     */
    private ImageView[] leftLife = new ImageView[3];
    /**
     * Wall-clock millisecond value that stopwatch() subtracts from the current time; it is set
     * back by SavedTimestamp so a restored clock continues rather than restarting.
     */
    public long startTime = 0;
    /**
     * Elapsed milliseconds restored from preferences on resume; 0 for a new game.
     */
    public long SavedTimestamp = 0;


    public GameSingle() {
        this.NetworkNameBanner =  Prefs.ADS_NETWORK_GOOGLE;
        this.NetworkNameInterstitial = Prefs.ADS_NETWORK_GOOGLE;
    }

    /**
     * Any network name other than the Facebook one, including Google or an unknown value, gets the
     * Google banner; only an exact Facebook match takes the other branch.
     */
    private void addBanner(RelativeLayout gameLayout) {
        if (NetworkNameBanner.equals(Prefs.ADS_NETWORK_GOOGLE) || !NetworkNameBanner.equals(Prefs.ADS_NETWORK_FACEBOOK)) {
            googleBanner(gameLayout);
        } else {
            facebookBanner(gameLayout);
        }
    }

    /**
     * The Facebook interstitial is destroyed only when that network was chosen, but the Facebook
     * banner is destroyed whenever one was created, whichever network is set.
     */
    private void destroyInterstitial() {
        if(NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK)){
            if(facebookInterstitialAds!=null)
                facebookInterstitialAds.destroy();
        }

        if(facebookBannerAds!=null)
            facebookBannerAds.destroy();
    }

    private void facebookBanner(RelativeLayout gameLayout) {
        // Fixed 320x50 banner docked to the bottom centre of the game layout.
        facebookBannerAds = new AdView(this, Constants.FACEBOOK_BANNER, AdSize.BANNER_320_50);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The ad load starts before the view is attached; the result is shown whenever it arrives.
        facebookBannerAds.loadAd();
        gameLayout.addView(facebookBannerAds, params);
    }

    private void getNetworkNames() {
        this.NetworkNameBanner = getAdsNetworkName(Prefs.NETWORK_NAME_BANNER);
        this.NetworkNameInterstitial = getAdsNetworkName(Prefs.NETWORK_NAME_INTERSTITIAL);
    }

    /**
     * Builds a Google smart banner with a transparent background, requests an ad that treats two
     * listed devices as test devices, and docks it to the bottom centre.
     */
    private void googleBanner(RelativeLayout gameLayout) {
        AdRequest adReq;
        com.google.android.gms.ads.AdView googleAds;

        googleAds = new com.google.android.gms.ads.AdView(this);
        googleAds.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        googleAds.setAdUnitId(Constants.GOOGLE_BANNER);
        googleAds.setBackgroundColor(Color.TRANSPARENT);

        adReq = new AdRequest
                .Builder()
                .addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON)
                .build();

        googleAds.loadAd(adReq);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gameLayout.addView(googleAds, params);
    }

    private void loadFacebookInterstitialAds() {
        // Creates and starts loading the Facebook interstitial; every listener callback is empty,
        // so load errors are ignored and showInterstitialAds shows it only if it has finished
        // loading.
        facebookInterstitialAds= new com.facebook.ads.InterstitialAd(this, Constants.FACEBOOK_INTERSTITIAL);
        facebookInterstitialAds.loadAd();
        facebookInterstitialAds.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * The Google interstitial is loaded once per activity creation; its listener does nothing, so
     * a failed load just leaves isLoaded() false.
     */
    private void loadGoogleInterstitialAds() {
        AdRequest adReq = new AdRequest
                .Builder()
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

        googleInterstitialAds.loadAd(adReq);
    }

    /**
     * Builds the left panel for the human player: a rush progress ring with the avatar drawn
     * inside it, the player name to its right, and three life icons along the bottom.
     */
    private void playerOne(RelativeLayout gameLayout) {
        this.panelLeftDevice = new RelativeLayout(this);
        this.panelLeftDevice.setId(R.id.panel_left_device);
        // Panel height and the ring's diameter: 94 height units; the panel is 31 eighth-width
        // units wide.
        int size = (int) (this.unitHeight * 94f);
        RelativeLayout.LayoutParams panel = new RelativeLayout.LayoutParams((int) (this.unitWidth8 * 31f), size);
        panel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        panel.setMargins(unitHeight16, unitHeight16, 0, 0);

        RelativeLayout.LayoutParams rushParams = new RelativeLayout.LayoutParams(size, size);
        rushParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        rushProgressbar = new CircleProgressbar(this);
        // R.id.colon is reused as the id of a view in each panel and on the scoreboard;
        // RelativeLayout rules resolve ids among siblings only, so each parent finds its own view.
        rushProgressbar.setId(R.id.colon);
        rushProgressbar.setForegroundProgressColor(Color.WHITE);
        rushProgressbar.setBackgroundProgressColor(Color.parseColor("#ff8fc5"));
        rushProgressbar.setBackgroundProgressWidth(3);
        rushProgressbar.setForegroundProgressWidth(4);
        rushProgressbar.enabledTouch(true);
        rushProgressbar.setRoundedCorner(true);
        rushProgressbar.setClockwise(false);
        // The ring starts filling at once, from 0 to 100 over rushCounterDuration milliseconds;
        // startRushProgressbar restarts it later.
        rushProgressbar.setProgressWithAnimation(100f, rushCounterDuration);

        this.playerImage = new CircularImageView(this);
        // The avatar border starts invisible while the ring is showing; hideRushProgressbar turns
        // it fully opaque when the ring is hidden.
        playerImage.setBorderAlpha(0.0f);
        playerImage.setBorderColor(Color.WHITE);
        playerImage.setBorderWidth(3);

        RelativeLayout.LayoutParams cirleImageParams = new RelativeLayout.LayoutParams(size-2, size-2);
        cirleImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cirleImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Any failure while loading the player's avatar, of any exception type, falls back to the
        // bundled default avatar.
        try
        {
            playerImage.setImageBitmap(getAvatar());
        }
        catch (Exception e)
        {
            playerImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_avatar));
        }


        String deviceName = getPreference(Prefs.PLAYER_NAME);

        // With no saved player name, the stored device ID is shown instead.
        if (deviceName.equals(Prefs.EMPTY))
            deviceName = getPreference(Prefs.DEVICE_ID);

        this.txtPlayerLeft = new TextView(this);
        txtPlayerLeft.setText(deviceName);
        txtPlayerLeft.setGravity(Gravity.CENTER_VERTICAL);
        txtPlayerLeft.setBackgroundResource(R.drawable.ic_single_left_player);
        txtPlayerLeft.setTextSize(10);
        txtPlayerLeft.setSingleLine(true);
        txtPlayerLeft.setPadding(unitHeight16, 0, (int) unitHeight8, 0);

        txtPlayerLeft.setTextColor(Color.WHITE);
        txtPlayerLeft.setTypeface(Typeface.DEFAULT_BOLD);


        // The name strip fills the width the ring leaves: the panel width minus the ring diameter,
        // 6 eighth-height units tall, drawn 5 pixels under the ring's edge.
        RelativeLayout.LayoutParams playerNameParams = new RelativeLayout.LayoutParams((int) (this.unitWidth8 * 31f - size), (int) (this.unitHeight8 * 6f));
        playerNameParams.addRule(RelativeLayout.RIGHT_OF, rushProgressbar.getId());
        playerNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        playerNameParams.setMargins(-5, 0, 0, 0);


        // The name is added first and the ring last, so the ring and avatar are drawn over the
        // overlapping edge of the name strip.
        panelLeftDevice.addView(this.txtPlayerLeft, playerNameParams);
        panelLeftDevice.addView(this.playerImage, cirleImageParams);
        panelLeftDevice.addView(rushProgressbar, rushParams);

        gameLayout.addView(this.panelLeftDevice, panel);

        // Life icons are square, one sixteenth-height unit, set 24 height units apart (at 15, 39
        // and 63) along the panel's bottom edge.
        int lifeMargin = unitHeight16;

        // life one
        leftLife[0] = new ImageView(this);
        leftLife[0].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams viewParams;
        viewParams = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewParams.setMargins((int) (15f * this.unitHeight), 0, 0, lifeMargin);
        this.panelLeftDevice.addView(leftLife[0], viewParams);

        // life two
        leftLife[1] = new ImageView(this);
        leftLife[1].setBackgroundResource(R.drawable.life);
        viewParams = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewParams.setMargins((int) (39f * this.unitHeight), 0, 0, lifeMargin);
        this.panelLeftDevice.addView(leftLife[1], viewParams);

        // life three
        leftLife[2] = new ImageView(this);
        leftLife[2].setBackgroundResource(R.drawable.life);
        viewParams = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewParams.setMargins((int) (63f * this.unitHeight), 0, 0, lifeMargin);
        this.panelLeftDevice.addView(leftLife[2], viewParams);
    }

    /**
     * Mirrors playerOne for the device opponent: a fixed image and the label "Android" on the
     * right, with no ring and no life icons.
     */
    private void playerTwo(RelativeLayout gameLayout) {
        this.panelRightDevice = new RelativeLayout(this);
        int size = (int) (this.unitHeight * 94f);
        RelativeLayout.LayoutParams panel = new RelativeLayout.LayoutParams((int) (this.unitWidth8 * 31f), size);
        panel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        panel.setMargins(0, unitHeight16, unitHeight16, 0);

        CircularImageView cpRightImage = new CircularImageView(this);

        cpRightImage.setId(R.id.colon);
        cpRightImage.setBorderColor(Color.WHITE);
        cpRightImage.setBorderWidth(4);

        cpRightImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_player_right));

        RelativeLayout.LayoutParams cirleImageParams = new RelativeLayout.LayoutParams(size-2, size-2);
        cirleImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

        cirleImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        this.txtPlayerRight = new TextView(this);
        txtPlayerRight.setText("Android");
        txtPlayerRight.setGravity(Gravity.CENTER_VERTICAL);
        txtPlayerRight.setBackgroundResource(R.drawable.ic_single_right_player);
        txtPlayerRight.setTextSize(10);
        txtPlayerRight.setSingleLine(true);
        // Right-aligned text with padding only on the right, so the label ends beside the image.
        txtPlayerRight.setPadding(0, 0, unitHeight16, 0);
        txtPlayerRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        txtPlayerRight.setTextColor(Color.WHITE);
        txtPlayerRight.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams playerNameParams = new RelativeLayout.LayoutParams((int) (this.unitWidth8 * 31f - size), (int) (this.unitHeight8 * 6f));
        playerNameParams.addRule(RelativeLayout.LEFT_OF, cpRightImage.getId());
        playerNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        playerNameParams.setMargins(0, 0, -5, 0);


        panelRightDevice.addView(this.txtPlayerRight, playerNameParams);
        panelRightDevice.addView(cpRightImage, cirleImageParams);

        gameLayout.addView(this.panelRightDevice, panel);
    }

    /**
     * Server totals replace every local total only when the server's total duration is larger;
     * e.g. server 500 against local 320 overwrites everything, while 320 against 320 keeps the
     * local data.
     */
    private void restoreFromServer(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // All numbers arrive as JSON strings and are parsed with Integer.parseInt.
            int serverTimeDuration = Integer.parseInt(jsonObject.getString("duration"));
            int localTimeDuration = getPreferenceIntZero(Prefs.SINGLE_PLAYER_DURATION);

            if (serverTimeDuration > localTimeDuration) {
                int serverTotalPoints = Integer.parseInt(jsonObject.getString("points"));
                savePreference(Prefs.SINGLE_PLAYER_TOTAL_POINTS,serverTotalPoints);
                int serverWinCounter = Integer.parseInt(jsonObject.getString("win"));
                savePreference(Prefs.SINGLE_PLAYER_WIN,serverWinCounter);
                int serverLoseCounter = Integer.parseInt(jsonObject.getString("lose"));
                savePreference(Prefs.SINGLE_PLAYER_LOSE, serverLoseCounter);
                int serverDuration = Integer.parseInt(jsonObject.getString("duration"));
                savePreference(Prefs.SINGLE_PLAYER_DURATION, serverDuration);
                int serverMinDuration = Integer.parseInt(jsonObject.getString("min_duration"));
                savePreference(Prefs.SINGLE_PLAYER_MIN_DURATION, serverMinDuration);

                int serverHitCounter = Integer.parseInt(jsonObject.getString("hit"));
                savePreference(Prefs.SINGLE_PLAYER_HIT_COUNTER, serverHitCounter);
                int serverMinHitCounter = Integer.parseInt(jsonObject.getString("min_hit"));
                savePreference(Prefs.SINGLE_PLAYER_MIN_HIT_COUNTER, serverMinHitCounter);

                int serverBeadObtained = Integer.parseInt(jsonObject.getString("bead_obtained"));
                savePreference(Prefs.SINGLE_PLAYER_BEAD_OBTAINED, serverBeadObtained);
                int serverBeadLost = Integer.parseInt(jsonObject.getString("bead_lost"));
                savePreference(Prefs.SINGLE_PLAYER_BEAD_LOST, serverBeadLost);

                // The register date is saved as the raw string from the server.
                String serverRegisterDate = jsonObject.getString("register_date");
                savePreference(Prefs.SINGLE_PLAYER_REGISTER_DATE, serverRegisterDate);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Stores everything needed to rebuild a paused game, after stopping both timers so the clock
     * text no longer changes before it is read.
     */
    private void saveForResume() {
        stopStopwatchTimer();
        stopRushCounter();
        saveBoard(this.gameBoard.getPositionStatus(), Prefs.RESUME_DATA_FOR_SINGLE_PLAYER);
        savePreference(Prefs.SINGLE_PLAYER_LIFE_ME, this.meLife);
        savePreference(Prefs.SINGLE_PLAYER_PLAY_HIT_COUNTER, this.hitCounter);

        // Beads each side still holds, read from the board's AI and written back by
        // prepareBoardInfo.
        int myPlayerInHand = this.gameBoard.gameAI.getMyPlayerInHand();
        savePreference(Prefs.SINGLE_PLAYER_REMAINING_BEAD_ME, myPlayerInHand);

        int oppPlayerInHand = this.gameBoard.gameAI.getOppPlayerInHand();
        savePreference(Prefs.SINGLE_PLAYER_REMAINING_BEAD_OPP, oppPlayerInHand);

        // The clock text is parsed in GMT so the Date's millisecond value equals the elapsed time:
        // "00:01:23" gives 83000. The tenths that stopwatch() drops are lost, and text that does
        // not parse saves 0 so the clock restarts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date;
        try {
            date = simpleDateFormat.parse(this.txtClock.getText().toString());
            savePreference(Prefs.SINGLE_PLAYER_TIMESTAMP, date.getTime());
        } catch (ParseException e) {
            savePreference(Prefs.SINGLE_PLAYER_TIMESTAMP, 0L);
        }
    }

    /**
     * Builds the centred top scoreboard: the two scores around a colon, the hit counter above, the
     * clock at the bottom, and a hidden kill countdown bar.
     */
    private void scoreBoard(RelativeLayout gameLayout) {

        RelativeLayout scoreBoard = new RelativeLayout(this);
        scoreBoard.setBackgroundResource(R.drawable.bg_scoreboard_single);

        // Board size: 20 eighth-width units wide and 102 height units tall, one eighth-height unit
        // from the top.
        RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams((int) (this.unitWidth8 * 20), (int) (this.unitHeight *102f));
        boardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        boardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        boardParams.setMargins(0, (int) this.unitHeight8, 0, 0);

        TextView txtScoreColon = new TextView(this);
        txtScoreColon.setText(":");
        txtScoreColon.setId(R.id.colon);
        txtScoreColon.setTextSize(22);
        txtScoreColon.setTextColor(Color.WHITE);
        txtScoreColon.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams scoreColonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scoreColonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreColonParams.setMargins(0, (int) (30f * this.unitHeight), 0, 0);

        this.txtMyScore = new TextView(this);
        // Placeholder scores; prepareBoardInfo sets both to "0" before the screen is shown.
        this.txtMyScore.setText("10");
        this.txtMyScore.setTextSize(22);
        this.txtMyScore.setTextColor(Color.WHITE);
        this.txtMyScore.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams myScoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each score is placed beside the colon so the pair stays centred on it.
        myScoreParams.addRule(RelativeLayout.LEFT_OF, txtScoreColon.getId());
        myScoreParams.setMargins(0, (int) (30f * this.unitHeight), 10, 0);

        this.txtOppScore = new TextView(this);
        this.txtOppScore.setText("13");
        this.txtOppScore.setTextSize(22);
        this.txtOppScore.setTextColor(Color.WHITE);
        this.txtOppScore.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams oppScoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        oppScoreParams.addRule(RelativeLayout.RIGHT_OF, txtScoreColon.getId());
        oppScoreParams.setMargins(10, (int) (30f * this.unitHeight), 0, 0);

        this.txtClock = new TextView(this);
        this.txtClock.setText("00:00:00");
        this.txtClock.setTextSize(8);
        this.txtClock.setTextColor(Color.WHITE);
        this.txtClock.setTypeface(Typeface.DEFAULT_BOLD);
        this.txtClock.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams clockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clockParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clockParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        clockParams.setMargins(0, 0, 0, (int) this.unitHeight8);

        this.txtHit = new TextView(this);
        this.txtHit.setText("0");
        this.txtHit.setTextSize(8);
        this.txtHit.setTextColor(Color.WHITE);
        this.txtHit.setTypeface(Typeface.DEFAULT_BOLD);
        this.txtHit.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams hitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        hitParams.setMargins(0, (int) this.unitHeight8, 0, 0);

        this.killProgressTimer = new AnimatingProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Kill countdown runs on a 0–5 scale and starts full; updateKillCounter sets its progress
        // and shows it.
        this.killProgressTimer.setMax(5);
        this.killProgressTimer.setProgress(5);
        // Turned 180 degrees so the bar fills, and empties, from the other side.
        this.killProgressTimer.setRotation(180);
        this.killProgressTimer.setVisibility(View.INVISIBLE);

        // Bar height is screen.PXtoDP(8); it is inset 32 width units on each side along the
        // board's bottom.
        RelativeLayout.LayoutParams progressTimerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screen.PXtoDP(8));
        progressTimerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressTimerParams.setMargins((int) (32f * this.unitWidth), 0, (int) (32f * this.unitWidth), 0);

        RelativeLayout.LayoutParams txtSpareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtSpareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txtSpareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtSpareParams.setMargins(0, 0, (int) this.unitHeight8, 0);

        scoreBoard.addView(txtScoreColon, scoreColonParams);
        scoreBoard.addView(this.txtMyScore, myScoreParams);
        scoreBoard.addView(this.txtOppScore, oppScoreParams);
        scoreBoard.addView(this.txtClock, clockParams);
        scoreBoard.addView(this.txtHit, hitParams);
        scoreBoard.addView(this.killProgressTimer, progressTimerParams);
        gameLayout.addView(scoreBoard, boardParams);
    }

    /**
     * Must run before any layout method, since they all size views from these fields.
     */
    private void setScreenResolution() {
        this.screenWidth = screen.getScreenWidth();
        this.screenHeight = screen.getScreenHeight();
        this.unitWidth = screen.getUnitWidth();
        this.unitHeight = screen.getUnitHeight();
        this.unitWidth8 = screen.getUnitWidth8();
        this.unitHeight8 = screen.getUnitHeight8();
        this.unitHeight16 = screen.getUnitHeight16();
    }

    private void stopRushCounter() {
        // Cancels the board's rush counter; it relies on a GameBoard having been built.
        this.gameBoard.rushCounter.cancel();
    }

    /**
     * Zeros every temporary total, run after the server accepts them so they are not sent twice.
     */
    public void clearTemp() {
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_DURATION, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_HIT_COUNTER, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_HIT_COUNTER, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_WIN, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_LOSE, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_OBTAINED, 0);
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_LOST, 0);
    }

    /**
     * With meLife at 0 the game is lost: both timers stop and the board shows the lose result.
     * Otherwise the icon at index meLife is hidden, meLife drops by one, and the board continues.
     * Starting from 2 this hides icon 2, then icon 1, and the third call ends the game, so icon 0
     * never gets hidden.
     */
    public void decreaseLife() {
        if (this.meLife == 0) {
            stopStopwatchTimer();
            stopRushCounter();
            Sound.playSound(this, Sound.SOUND_NOTIFICATION, this.gameBoard.isSound);

            this.gameBoard.showResult("lose");

        } else {
            this.leftLife[this.meLife].setVisibility(View.INVISIBLE);
            Sound.playSound(this, Sound.SOUND_DANGER, this.gameBoard.isSound);
            this.meLife--;
            this.gameBoard.applyPhoneLogic();
        }

    }

    /**
     * Sets the flag before finish() so onPause skips saveForResume, then clears the resume data so
     * the next launch has no saved game to restore.
     */
    public void exitBoard() {
        this.isFromExitBoard = true;
        stopRushCounter();
        savePreference(Prefs.RESUME_DATA_FOR_SINGLE_PLAYER, Prefs.EMPTY);
        finish();
    }

    public void hideKillCounter() {
        this.killProgressTimer.setVisibility(View.INVISIBLE);
    }

    /**
     * Hiding the ring makes the avatar border opaque so the avatar keeps a visible outline.
     */
    public void hideRushProgressbar() {
        this.rushProgressbar.setVisibility(View.INVISIBLE);
        this.playerImage.setBorderAlpha(1.0f);
    }

    public void incrementHitCounter() {
        // Pre-increment, so the text shows the new count.
        this.txtHit.setText("" + ++hitCounter);
    }

    /**
     * Loads only the network chosen in preferences; a name matching neither network loads nothing.
     */
    public void loadInterstitial() {
        if(this.NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE))
            loadGoogleInterstitialAds();
        else if(this.NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK))
            loadFacebookInterstitialAds();
    }

    @Override
    public void onBackPressed() {
        // Saves the game for resume before finishing; the onPause that follows saves it again.
        saveForResume();
        finish();
    }

    /**
     * Order matters: Screen must exist and units be set before the board is built, and the request
     * queue is created before sendTempResult queues its request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new Screen(this);
        screen.setFullScreen();
        setContentView(R.layout.board);
        setScreenResolution();



        Bundle extras = getIntent().getExtras();

        // Missing extras leave isResumed false, so a fresh game starts.
        if (extras != null)
            isResumed = extras.getBoolean(Prefs.IS_RESUME);

        setRequestForSingleGameBoard();
        requestQueue = Volley.newRequestQueue(this);

        isScreenOn = getPreferenceBoolean(Prefs.IS_SCREEN_ON);

        if (isScreenOn)
            keepScreenOn();

        String profileId = getPreference(Prefs.PROFILE_ID);
        int temporaryDuration = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION);

        // Temporary totals are sent only with a profile ID, a connection, and a non-zero temporary
        // duration, which marks that at least one game was stored offline.
        if (!profileId.equals(Prefs.EMPTY) && isInternetConnected() && temporaryDuration != 0)
            sendTempResult();

        getNetworkNames();
        loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes keepScreenOn only when it was turned on from the preference.
        if (isScreenOn)
            stopKeepingScreenOn();

        destroyInterstitial();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isStop = true;

        // Skipped after exitBoard, whose cleared resume data must not be overwritten.
        if (!isFromExitBoard)
            saveForResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the entire layout from the saved resume data after a pause, unless the game had
        // already finished.
        if (isStop == true && isFinishedGame == false) {
            isResumed = true;
            setRequestForSingleGameBoard();
        }
    }

    /**
     * Runs inside each layout build, after the score and life views exist; for a resumed game it
     * restores lives, hits, elapsed time and beads in hand from preferences.
     */
    public void prepareBoardInfo() {

        this.txtMyScore.setText("0");
        this.txtOppScore.setText("0");

        if (isResumed) {

            // Lives come from getSingleBoardLife, and resetLife(int) then shows icons 0 through
            // that value.
            this.meLife = getSingleBoardLife();
            this.hitCounter = getPreferenceInt(Prefs.SINGLE_PLAYER_PLAY_HIT_COUNTER);
            this.txtHit.setText("" + hitCounter);

            resetLife(meLife);

            // Picked up by startStopwatch, which runs after this method, so the clock continues
            // from the saved time.
            this.SavedTimestamp = getPreferenceLong(Prefs.SINGLE_PLAYER_TIMESTAMP);

            this.gameBoard.gameAI.setMyPlayerInHand(getPreferenceInt(Prefs.SINGLE_PLAYER_REMAINING_BEAD_ME));
            this.gameBoard.gameAI.setOppPlayerInHand(getPreferenceInt(Prefs.SINGLE_PLAYER_REMAINING_BEAD_OPP));
        }
    }

    public void replay() {
        // Clears both resume flags before the board restarts, so the new game starts fresh and
        // onResume may rebuild again.
        this.gameBoard.isResume = false;
        this.isFinishedGame = false;
        this.gameBoard.replay();
    }

    public void resetHitCounter() {
        this.txtHit.setText("0");
        this.hitCounter = 0;
    }

    /**
     * Restores the full set: meLife back to 2 and all three icons visible.
     */
    public void resetLife() {
        this.meLife = 2;

        for (int i = 0; i < leftLife.length; i++) {
            leftLife[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows icons 0 through life and hides the rest; e.g. life 1 shows icons 0 and 1 and hides
     * icon 2.
     */
    public void resetLife(int life) {
        for (int i = 0; i < leftLife.length; i++) {
            if (i <= life)
                leftLife[i].setVisibility(View.VISIBLE);
            else
                leftLife[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With both offsets at 0, startStopwatch begins counting from 00:00:00.
     */
    public void restartClock() {
        this.startTime = 0L;
        this.SavedTimestamp = 0L;

        startStopwatch();
    }

    /**
     * Adds one game to the permanent local totals. The list layout is the one built by
     * sendOrStoreResult: index 3 points, 4 result, 5 clock text, 6 hits, and 7 and 8 the my-score
     * and opponent-score texts, which are parsed here as beads obtained and lost.
     */
    public void saveLocal(ArrayList<String> data) {
        int point = Integer.parseInt(data.get(3));
        String result = data.get(4);
        // The clock text is turned into seconds before being added to the total duration.
        int clockTime = Utils.TimeFormatToSeconds(data.get(5));
        int hitCounter = Integer.parseInt(data.get(6));

        int beadObtained = Integer.parseInt(data.get(7));
        int beadLost = Integer.parseInt(data.get(8));

        int totalDuration = getPreferenceIntZero(Prefs.SINGLE_PLAYER_DURATION);
        totalDuration += clockTime;

        savePreference(Prefs.SINGLE_PLAYER_DURATION, totalDuration);

        // Minimum duration and minimum hits are updated after every game, won or lost, whenever
        // the new value is smaller.
        int minDuration = getPreferenceIntMax(Prefs.SINGLE_PLAYER_MIN_DURATION);

        if (minDuration > clockTime)
            savePreference(Prefs.SINGLE_PLAYER_MIN_DURATION, clockTime);

        int totalHitCounter = getPreferenceIntZero(Prefs.SINGLE_PLAYER_HIT_COUNTER);
        totalHitCounter += hitCounter;

        savePreference(Prefs.SINGLE_PLAYER_HIT_COUNTER, totalHitCounter);

        int minHitCounter = getPreferenceIntMax(Prefs.SINGLE_PLAYER_MIN_HIT_COUNTER);

        if (minHitCounter > hitCounter)
            savePreference(Prefs.SINGLE_PLAYER_MIN_HIT_COUNTER, hitCounter);

        // A win adds the game's points and counts a win, and a loss subtracts them and counts a
        // loss; any other result changes neither.
        if (result.equals("win")) {
            int totalPoints = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TOTAL_POINTS);
            totalPoints += point;

            savePreference(Prefs.SINGLE_PLAYER_TOTAL_POINTS, totalPoints);

            int winCounter = getPreferenceIntZero(Prefs.SINGLE_PLAYER_WIN);
            savePreference(Prefs.SINGLE_PLAYER_WIN, ++winCounter);
        } else if (result.equals("lose")) {
            int totalPoints = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TOTAL_POINTS);
            totalPoints -= point;

            savePreference(Prefs.SINGLE_PLAYER_TOTAL_POINTS, totalPoints);

            int loseCounter = getPreferenceIntZero(Prefs.SINGLE_PLAYER_LOSE);
            savePreference(Prefs.SINGLE_PLAYER_LOSE, ++loseCounter);
        }

        int totalBeadObtained = getPreferenceIntZero(Prefs.SINGLE_PLAYER_BEAD_OBTAINED);
        totalBeadObtained += beadObtained;
        savePreference(Prefs.SINGLE_PLAYER_BEAD_OBTAINED, totalBeadObtained);

        int totalBeadLost = getPreferenceIntZero(Prefs.SINGLE_PLAYER_BEAD_LOST);
        totalBeadLost += beadLost;
        savePreference(Prefs.SINGLE_PLAYER_BEAD_LOST, totalBeadLost);
    }

    /**
     * Same list layout and sums as saveLocal, but written to the temporary keys that
     * sendTempResult later posts.
     */
    public void saveTemp(ArrayList<String> data) {

        int point = Integer.parseInt(data.get(3));
        String result = data.get(4);
        int clockTime = Utils.TimeFormatToSeconds(data.get(5));
        int hitCounter = Integer.parseInt(data.get(6));

        int beadObtained = Integer.parseInt(data.get(7));
        int beadLost = Integer.parseInt(data.get(8));

        int totalDuration = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION);
        totalDuration += clockTime;

        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION, totalDuration);

        int totalHitCounter = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_HIT_COUNTER);
        totalHitCounter += hitCounter;

        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_HIT_COUNTER, totalHitCounter);

        // Minimums are tracked here only for wins; a stored 0 is treated as "no minimum yet", so
        // the first win always sets it, e.g. a stored 0 and 15 hits saves 15.
        if (result.equals("win")) {
            int minHitCounter = getPreferenceIntMax(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_HIT_COUNTER);

            if (minHitCounter == 0)
                minHitCounter = Integer.MAX_VALUE;

            if (minHitCounter > hitCounter)
                savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_HIT_COUNTER, hitCounter);

            int minDuration = getPreferenceIntMax(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_DURATION);

            if (minDuration == 0)
                minDuration = Integer.MAX_VALUE;

            if (minDuration > clockTime)
                savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_DURATION, clockTime);
        }

        if (result.equals("win")) {
            int totalPoints = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS);
            totalPoints += point;

            savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS, totalPoints);

            int winCounter = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_WIN);
            savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_WIN, ++winCounter);
        } else if (result.equals("lose")) {
            int totalPoints = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS);
            totalPoints -= point;

            savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS, totalPoints);

            int loseCounter = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_LOSE);
            savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_LOSE, ++loseCounter);
        }

        int totalBeadObtained = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_OBTAINED);
        totalBeadObtained += beadObtained;
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_OBTAINED, totalBeadObtained);

        int totalBeadLost = getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_LOST);
        totalBeadLost += beadLost;
        savePreference(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_LOST, totalBeadLost);
    }

    /**
     * Posts the given map as form parameters; both the reply and any error are ignored, so a
     * failed send is not retried.
     */
    public void sendGameResult(final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.SINGLE_PLAYER_SEND_RESULT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        this.requestQueue.add(stringRequest);
    }

    /**
     * Games with fewer than 12 hits return here and are neither saved locally nor sent; the count
     * is read back from the hit text.
     */
    public void sendOrStoreResult(String result) {
        int minHitCounterForStoreInServerDatabase = 12;
        int currentGameHitCounter = Integer.parseInt(this.txtHit.getText().toString());

        if (currentGameHitCounter < minHitCounterForStoreInServerDatabase)
            return;

        String profileId = getPreference(Prefs.PROFILE_ID);
        String facebookId = getPreference(Prefs.FACEBOOK_ID);
        String deviceName = getPreference(Prefs.PLAYER_NAME);
        String point = Properties.GAME_POINTS;
        String clock = this.txtClock.getText().toString();
        String hit = this.txtHit.getText().toString();
        String myScore = this.txtMyScore.getText().toString();
        String oppScore = this.txtOppScore.getText().toString();

        // Nine entries in a fixed order that saveLocal, saveTemp and JSONBody read by index:
        // profile ID, Facebook ID, name, points, result, clock, hits, my score, opponent score.
        ArrayList<String> data = new ArrayList<>();
        data.add(profileId);
        data.add(facebookId);
        data.add(deviceName);
        data.add(point);
        data.add(result);
        data.add(clock);
        data.add(hit);
        data.add(myScore);
        data.add(oppScore);

        // Local totals are always updated; the game is then either posted now or added to the
        // temporary totals for a later send.
        saveLocal(data);

        if (!profileId.equals(Prefs.EMPTY) && isInternetConnected()) {
            Map<String, String> params = JSONBody.getSendSingleGameResultParams(data);
            sendGameResult(params);
        } else
            saveTemp(data);
    }

    /**
     * Posts the accumulated offline totals; this list has a different layout from
     * sendOrStoreResult's, with win, lose, duration and minimum fields, read by
     * getSendSingleGameResultTempParams.
     */
    public void sendTempResult() {
        String facebookId = getPreference(Prefs.FACEBOOK_ID);
        String deviceName = getPreference(Prefs.PLAYER_NAME);

        ArrayList<String> data = new ArrayList<>();
        data.add(getPreference(Prefs.PROFILE_ID));
        data.add(facebookId);
        data.add(deviceName);
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS));
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_WIN));
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_LOSE));
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION));
        data.add("" + getPreferenceIntMax(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_DURATION));
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_HIT_COUNTER));
        data.add("" + getPreferenceIntMax(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_HIT_COUNTER));
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_OBTAINED));
        data.add("" + getPreferenceIntZero(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_LOST));

        final Map<String, String> params = JSONBody.getSendSingleGameResultTempParams(data);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.SINGLE_PLAYER_SEND_OFFLINE_RESULT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // After a successful reply the temporary totals are zeroed and the server's totals
                // are applied; on error nothing changes, so the same totals are sent on the next
                // launch.
                clearTemp();
                restoreFromServer(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        this.requestQueue.add(stringRequest);
    }

    /**
     * Builds the whole screen from scratch and is called from onCreate and from onResume after a
     * pause; it resets lives to 2 and hits to 0 before prepareBoardInfo may restore saved values.
     */
    public void setRequestForSingleGameBoard() {

        this.meLife = 2;
        this.hitCounter = 0;

        clockText = "00:00:00";


        this.gameLayout = new RelativeLayout(this);
        gameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        gameLayout.setBackgroundResource(R.drawable.background);

        // The smart banner's pixel height is reserved at the bottom even when the Facebook banner
        // is used.
        int bannerHeight = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);

        int headerHeight = (int) (this.unitHeight * 110);
        this.gameBoard = new GameBoard(this);
        this.gameBoard.isResume = isResumed;
        this.gameBoard.screenCenterX = this.screenWidth / 2;
        this.gameBoard.screenCenterY = this.screenHeight / 2;
        this.gameBoard.screenWidth = this.screenWidth;
        this.gameBoard.actualHeight = this.screenHeight;
        this.gameBoard.bannerHeight = bannerHeight;
        this.gameBoard.headerHeight = headerHeight;
        // Board area equals screen height minus header and banner; e.g. a 1080 px screen with a
        // 110 px header and a 50 px banner leaves 920 px.
        this.gameBoard.screenHeight = this.screenHeight - headerHeight - bannerHeight;

        RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // One pixel less top margin so the board meets the header without a gap.
        boardParams.setMargins(0, headerHeight - 1, 0, bannerHeight);

        rushCounterDuration = this.gameBoard.rushCounterDuration + 3000;

        // The board is added first, so the scoreboard, panels and banner drawn after it sit on
        // top.
        gameLayout.addView(this.gameBoard, boardParams);
        scoreBoard(gameLayout);
        playerOne(gameLayout);
        playerTwo(gameLayout);
        addBanner(gameLayout);

        prepareBoardInfo();

        // Replaces the content view set in onCreate, and the clock starts only after
        // prepareBoardInfo has loaded SavedTimestamp.
        setContentView(gameLayout);
        startStopwatch();
    }

    public void setScores(int meScore, int oppScore) {
        this.txtMyScore.setText("" + meScore);
        this.txtOppScore.setText("" + oppScore);
    }

    /**
     * Shows the ad only if it has finished loading, then marks the game finished whether or not an
     * ad appeared.
     */
    public void showInterstitialAds() {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE)) {
            if (googleInterstitialAds.isLoaded())
                googleInterstitialAds.show();
        } else if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK)) {
            if (facebookInterstitialAds.isAdLoaded())
                facebookInterstitialAds.show();
        }

        this.isFinishedGame = true;
    }

    public void showRushProgressbar() {
        this.rushProgressbar.setVisibility(View.VISIBLE);
        this.playerImage.setBorderAlpha(0.0f);
    }

    /**
     * Empties the ring and animates it back to full over rushCounterDuration milliseconds.
     */
    public void startRushProgressbar() {
        rushProgressbar.setProgress(0f);
        rushProgressbar.setProgressWithAnimation(100f, rushCounterDuration);
    }

    public void startStopwatch() {

        // A new Timer on each call; the task runs every 100 ms on a timer thread and posts the
        // text update to the UI thread, since views may only be changed there.
        stopwatchTimer = new Timer();
        startTime = System.currentTimeMillis() - SavedTimestamp;
        stopwatchTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtClock.setText(stopwatch());
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Jumps the ring straight to full with a zero-length animation.
     */
    public void stopRushCounterDuration() {
        rushProgressbar.setProgress(100f);
        rushProgressbar.setProgressWithAnimation(100f, 0);
    }

    public void stopStopwatchTimer() {
        this.stopwatchTimer.cancel();
    }

    /**
     * Elapsed milliseconds are wrapped in a Date and formatted in GMT so the hour field starts at
     * 0; e.g. 83500 ms shows "00:01:23". Tenths are dropped, and after 24 hours the display wraps
     * back to 00:00:00.
     */
    public String stopwatch() {
        long elapsedTime = 0L;
        Date date;
        elapsedTime = System.currentTimeMillis() - startTime;
        date = new Date(elapsedTime);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }

    /**
     * Sets the kill bar to the given seconds on its 0–5 scale and makes it visible;
     * hideKillCounter hides it again.
     */
    public void updateKillCounter(int second) {
        this.killProgressTimer.setProgress(second);
        this.killProgressTimer.setVisibility(View.VISIBLE);
    }
}
