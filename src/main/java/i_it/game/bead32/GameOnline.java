/*
 * Runs an online two-player bead match on top of Google Play Games real-time rooms, with a
 * separate game server reached through Volley for login, match settings, results and chat logs.
 * onCreate builds the menu layout, timers and request queue. onStart connects the Games client,
 * and onConnected logs in to the server, which returns the permanent id, counter durations and
 * points. A room is then made by auto-match, the invite picker or a direct invitation, and the
 * room callbacks fill the room and opponent ids before onRoomConnected builds the board in code.
 * Both devices exchange underscore-prefixed UTF-8 strings that read dispatches, and the match ends
 * through decreaseLife, drawnGame or abandonGame, which share isOnGame, isHostPhone and the
 * rematch flags.
 */
package i_it.game.bead32;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import i_it.game.activities.Statistics;
import i_it.game.adapter.OnlinePlayerListAdapter;
import i_it.game.basegameutils.BaseGameUtils;
import i_it.game.dialogs.ChatPanel;
import i_it.game.dialogs.ChatReceive;
import i_it.game.dialogs.EmoticonDisplayDialog;
import i_it.game.dialogs.EmoticonPanel;
import i_it.game.dialogs.YourTurn;
import i_it.game.gameboards.Properties;
import i_it.game.gameboards.online.GameBoard;
import i_it.game.help.HelpOnline;
import i_it.game.parser.JSONParser;
import i_it.game.pojo.Chat;
import i_it.game.pojo.OnlinePlayer;
import i_it.game.ui.AnimatingProgressBar;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;
import i_it.game.ui.tsnackbar.TSnackbar;
import i_it.game.utils.Constants;
import i_it.game.utils.Country;
import i_it.game.utils.FontName;
import i_it.game.utils.JSONBody;
import i_it.game.utils.PointsMediator;
import i_it.game.utils.Prefs;
import i_it.game.utils.Sound;
import i_it.game.utils.URLs;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the Games client connection, for room creation and status,
 * for incoming real-time messages and invitations, and for every menu button, so all of those
 * callbacks arrive on this one object and work on its fields.
 */
public class GameOnline extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener,
        RoomUpdateListener, OnInvitationReceivedListener {

    /* Logged in player is this device's
    * google play (id, name) & participant (id, name)
    */
    private String myGooglePlayName;
    /**
     * Stays null until onConnected reads the current player, and it is then sent in the login,
     * logout and result requests, so those requests are meaningful only after the Games client has
     * connected.
     */
    private String myGooglePlayID = null;
    /**
     * Room-scoped id of this device, filled by onConnectedToRoom and onPeerJoined;
     * getParticipantNameAndId skips the participant carrying it so that only the opponent is
     * picked.
     */
    private String myParticipantId = null;

    /**
     * Placeholder name shown while no opponent is known; updateUI compares
     * participantGooglePlayName against this exact string to choose a generic decline message
     * instead of a named one.
     */
    private String opponentName = "....................";
    /**
     * Opponent display name; it starts as the placeholder and is replaced by the room participant,
     * the inviter of a received invitation or the chosen list entry.
     */
    private String participantGooglePlayName = opponentName;
    /**
     * Name shown for this device on the connect panel and scoreboard; setDeviceName fills it from
     * the saved player name or, when that is empty, from the Play name.
     */
    private String deviceOneName = "";
    /**
     * Name shown for the opponent; read also overwrites it with the name carried in an "adversary"
     * message, and setPlayerNames truncates it for the scoreboard.
     */
    private String deviceTwoName = "";
    /**
     * Built once by configGoogleAPIClient and reused across restarts; most Games calls in this
     * class pass it and expect it to be non-null.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until a room callback stores the room's participants, and getParticipantNameAndId
     * iterates it, so it must be filled before that call.
     */
    private ArrayList<Participant> mParticipants = null;
    /**
     * Non-null while a room is known; send does nothing without it, and leaveRoom resets it to
     * null so a second leave is skipped.
     */
    private String mRoomId = null;
    /**
     * The single recipient of every send; it comes from the room participant list or, for a list
     * pick, from the player id given by the server list.
     */
    private String mParticipantsId = null;
    /**
     * Read from preferences in onCreate; when true the screen is kept on, and onDestroy releases
     * that setting.
     */
    private boolean isScreenOn;

    /**
     * Request code passed to the connection failure resolution; onActivityResult matches it to
     * reconnect after a successful sign-in.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Invitation id set by onInvitationReceived and used by the Accept action; leaveInvitation
     * declines it and clears it, so it is null whenever no invitation is pending.
     */
    private String mIncomingInvitationId = null;

    // panels of the online menu layout, only one of them is visible at a time
    static final int[] panelIds = {R.id.panel_wait, R.id.panel_menu, R.id.panel_connect,
            R.id.panel_player_list, R.id.panel_no_internet};

    /**
     * The same list object is handed to the player-list adapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<OnlinePlayer> playerList = new ArrayList<>();
    private OnlinePlayerListAdapter onlinePlayerListAdapter;
    private ListView lvPlayer;

    /**
     * Stays at -1 until the login response supplies the server id; sendGameResult posts nothing
     * while it is -1, and the statistics screen receives it as text.
     */
    private int permanentID = -1;
    /**
     * True for the auto-match button and false for the invite picker; onRoomCreated uses it to
     * choose the status text and whether to switch to the connect panel.
     */
    private boolean isAutoPlay;
    private Timer stopwatchTimer;
    /**
     * Wall-clock time at which the match stopwatch started; stopwatch subtracts it from the
     * current time on each refresh.
     */
    public long startTime = 0;
    private String clock = "00:00";
    /**
     * Created in onCreate; every server request in this class is added here, so it must exist
     * before onConnected triggers the login.
     */
    private RequestQueue requestQueue;
    /**
     * Number of emoticons this device sent in the current match, reset by setGameBoard and posted
     * with the result.
     */
    private int emoticonCount;
    private ChatPanel cPanel;
    private GameBoard gameBoard;
    private RelativeLayout gameLayout;
    private int meLife;  // the life of first player
    private int oppLife; // the life of second player.
    /**
     * Three life icons per side, indexed by the current life value, so meLife 2, 1 and 0 point at
     * the third, second and first icon.
     */
    private ImageView[] leftLife = new ImageView[3];
    private ImageView[] rightLife = new ImageView[3];
    /**
     * Progress bars are sized to rushCounterDuration when the board is built, so a later change of
     * that duration shows only on the next board.
     */
    private AnimatingProgressBar leftProgressTimer;
    private AnimatingProgressBar killProgressTimer;
    private AnimatingProgressBar rightProgressTimer;
    private RelativeLayout panelLeftDevice;
    private RelativeLayout panelRightDevice;
    private TextView txtClock;
    private TextView txtHit;
    private TextView txtLeftTimer;
    private TextView txtRightTimer;
    private TextView txtKillTimer;
    private TextView txtMyScore;
    private TextView txtOppScore;
    private TextView txtPlayerLeft;
    private TextView txtPlayerRight;
    private TextView txtWinOrLose;
    private TextView txtWinLosePoint;
    private TextView txtNotification;
    private ShimmerButton btnRematch;
    private Shimmer shimmer;
    private Typeface fontTitle, fontMenu, fontNotification, fontDeviceName;
    /**
     * Counts hits in the current match; it is reset by setGameBoard, shown in txtHit and posted
     * with the result.
     */
    private int hitCounter;
    private boolean isNewGameOpened = false;
    private EditText searchList;
    /**
     * True from setGameBoard until a match ends; it gates the mediator counter, incoming
     * invitations, the back button and the connectivity receiver.
     */
    private boolean isOnGame;
    /**
     * Set when a "rematch" message arrives before this player pressed the button; the next press
     * then answers it and starts the board at once.
     */
    private boolean isRematchFromOpponent;
    /**
     * True after a win or loss while the room is still open, so the result button asks for a
     * rematch; draws and abandons set it false, which makes the same button start a new match.
     */
    private boolean isRematch;
    /**
     * Set when this player sent the first rematch request; the opponent's answering "rematch"
     * message then starts the board on this side.
     */
    private boolean isRematchFromMe;
    /**
     * Decides who moves first: the server sets it in requestSettings, sending an invitation sets
     * it true, and each rematch flips it on both devices so the first move alternates.
     */
    private boolean isHostPhone = true;
    /**
     * Layout units derived in setScreenResolution from a 720 by 1080 reference screen; the board
     * views multiply these to scale their sizes and margins.
     */
    private float unitWidth;

    private int screenWidth, screenHeight;
    private float unitHeight;
    private int unitHeight16;
    private float unitHeight8;
    private float unitWidth8;
    private TextView device1, device2;
    /**
     * Holds the emoticon dialog on screen so that a new emoticon can cancel the one still showing.
     */
    private EmoticonDisplayDialog dialog = null;

    /**
     * Sixty-second wait for an invited opponent, built in configInviteCounter; it is started when
     * an invitation room is made and stopped when a peer joins, declines or the user backs out.
     */
    public CountDownTimer inviteCounter;
    private RelativeLayout snackbarPanel;
    private TSnackbar invSnackbar;
    private ImageView ivFlagLeft, ivFlagRight;
    Integer myFlagId;
    /**
     * The chained assignment gives both flags the unknown-flag drawable until the login and match
     * settings responses supply country flags.
     */
    Integer opponentFlagId = myFlagId = R.drawable.unknown;
    private String myCountryCode;
    /**
     * Rebuilt by configMediatorCounter whenever the server changes its duration, so any code
     * holding the old timer would hold a timer that is no longer used.
     */
    public CountDownTimer mediatorCounter;
    private boolean isResumed;
    /**
     * Set on the first tick of the mediator counter rather than at start, and cleared on finish,
     * cancel, or when read cancels it on an incoming message.
     */
    private boolean isMediationCounterRunning;
    /**
     * Points shown and posted for a win or loss; the login response replaces this default.
     */
    private int playPoints     = 12;
    /**
     * Points for a mediated draw, computed by PointsMediator in drawnGame; it may be negative,
     * which setPointResult shows as points lost.
     */
    private int mediationPoints = 6;

    /**
     * Durations in milliseconds; the login and match settings responses replace these defaults,
     * and the rush duration is fixed into each GameBoard when it is built.
     */
    private int rushCounterDuration = 60000;
    private int mediatorCounterDuration = 15000;

    /**
     * Ad network named by the login response; addBanner shows a Facebook banner only when this
     * says Facebook and the saved banner preference is not Google.
     */
    private String adNetwork = Prefs.ADS_NETWORK_GOOGLE;
    private String NetworkNameBanner;
    /**
     * Both names start as Google through the chained assignment, and getNetworkNames later reads
     * them from the saved ad settings in onCreate.
     */
    private String NetworkNameInterstitial = NetworkNameBanner = Prefs.ADS_NETWORK_GOOGLE;

    private AdView facebookBannerAds;
    private InterstitialAd facebookInterstitialAds;
    private com.google.android.gms.ads.InterstitialAd iAd, googleInterstitialAds;
    /**
     * Display density read in setScreenResolution; pxToDp divides by it.
     */
    private float density;
    private TextView connectStatus, waitStatus;

    /**
     * Replacing the content view discards every view of the previous screen, so configUI must run
     * again to rebind the view fields to the new layout before anything touches them.
     */
    private void hideGameBoard () {
        setContentView(R.layout.game_online);
        configUI();
        if( cPanel.isShowing() ) {
            cPanel.dismiss();
        }
    }

    /**
     * Picks the remote player from the room. The participant whose id equals myParticipantId and
     * anyone not yet joined are skipped. With two joined players, exactly one remains. If several
     * remain, the last one wins.
     */
    private void getParticipantNameAndId() {
        for (Participant p : mParticipants) {
            // myParticipantId is the room participant id set by onConnectedToRoom and
            // onPeerJoined; myGooglePlayID keeps the Play player id the server knows.
            if (p.getParticipantId().equals(myParticipantId)) continue;
            if (p.getStatus() != Participant.STATUS_JOINED) continue;

            participantGooglePlayName = p.getDisplayName();
            deviceTwoName = participantGooglePlayName;
            mParticipantsId = p.getParticipantId();
        }
    }

    /**
     * Passing the opponent id hides the left counter and any other id hides the right one;
     * updateRushCounterInfo calls this with the side it is about to show, so the other side's
     * counter disappears and only one counter is visible at a time.
     */
    public void hideRushCounter(int playerID) {
        if (GameBoard.OPP_PLAYER == playerID) {
            txtLeftTimer.setVisibility(View.INVISIBLE);
            leftProgressTimer.setVisibility(View.INVISIBLE);
        }
        else {
            txtRightTimer.setVisibility(View.INVISIBLE);
            rightProgressTimer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The client is null until configGoogleAPIClient runs, so the null check keeps this usable
     * before an internet connection was first seen.
     */
    private boolean isGoogleAPIConnected() {
        return (mGoogleApiClient != null) && (mGoogleApiClient.isConnected());
    }

    /**
     * With true it shows the searching animation and status line and hides the result texts and
     * rematch button; with false it does the reverse, and in both cases it shows the back button
     * and refreshes the two device names.
     */
    private void setUiForConnect (boolean isConnecting){

        // hide all other views except the connection panel
        if (isConnecting) {
            txtWinOrLose.clearAnimation();
            txtWinOrLose.clearAnimation();
            txtWinOrLose.setVisibility(View.INVISIBLE);
            txtWinLosePoint.setVisibility(View.GONE);

            // These are the wave and the two device indicators of the connect animation, shown
            // together while connecting and hidden together afterwards.
            Integer[] viewId = {R.id.ind_wave, R.id.ind_dev_1, R.id.ind_dev_2};

            for (Integer anInt : viewId)
                findViewById(anInt).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_connect_status).setVisibility(View.VISIBLE);

            btnRematch.setVisibility(View.GONE);
        }
        else {
            // hide only the connection panel
            txtWinOrLose.setVisibility(View.VISIBLE);
            txtWinLosePoint.setVisibility(View.VISIBLE);
            findViewById(R.id.ind_wave).setVisibility(View.INVISIBLE);
            findViewById(R.id.ind_dev_1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ind_dev_2).setVisibility(View.INVISIBLE);
            findViewById(R.id.rel_connect_status).setVisibility(View.GONE);

            btnRematch.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        device1.setText(deviceOneName);
        device2.setText(deviceTwoName);
    }

    /**
     * Called by decreaseLife with "win" or "lose". Unlike draws and abandons, the room is not left
     * here, so the two devices can still exchange "rematch" messages, and isRematch makes the
     * result button send one.
     */
    public void switchToGameOverScreen(String result) {
        isRematch = true;

        // exitGameBoard reinstalls the menu layout, so the panel, device names and result texts
        // below are set on the freshly bound views.
        exitGameBoard();
        showPanel(R.id.panel_connect);
        currentPanel = R.id.panel_connect;

        device1.setText(deviceOneName);
        device2.setText(deviceTwoName);
        setUiForConnect(false);

        setPointResult(result);

        // set animation in the text
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        txtWinOrLose.startAnimation(animation);

        // re-match button shimmer effect
        shimmer.setDuration(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(btnRematch);

        btnRematch.setText("Rematch!");
        btnRematch.setOnClickListener(this);

        // A win or loss always posts playPoints, the value received at login, whatever the final
        // score was.
        sendGameResult(result, playPoints);        // send game result to server
    }

    /**
     * Posts the match summary to the server. On success it stores the returned totals locally and
     * then uploads the chat log. Failures are dropped. Nothing is posted while the login has given
     * no permanent id, as the server could file the result under no player.
     */
    public void sendGameResult(final String result, final int point) {
        if (permanentID == -1) return;
        // A POST whose form body comes from getParams below; a successful response chains
        // saveToLocal and then the chat log upload.
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ONLINE_PLAYER_SEND_RESULT,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        saveToLocal(response);
                        sendChatMessage();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                // getBeadStatus is read when Volley builds the body, so the board must still hold
                // the finished match's state at that moment.
                int[] beadStatus = gameBoard.getBeadStatus();
                ArrayList<String> list = new ArrayList<>();

                // The list is positional: JSONBody turns it into the form fields, so the order of
                // these adds is the order the server reads and must not change.
                list.add("" + permanentID);
                list.add(myGooglePlayName);
                list.add(myGooglePlayID);
                list.add(participantGooglePlayName);
                list.add(mParticipantsId);
                list.add("" + point);
                list.add(result);
                list.add(""+emoticonCount);
                list.add(txtClock.getText().toString());
                list.add(""+hitCounter);
                // These two entries are MAX_PLAYER minus the two counts from getBeadStatus, index
                // 1 first and index 0 second, matching the pair the server returns later as
                // bead_obtained and bead_lost.
                list.add("" + (Properties.MAX_PLAYER - beadStatus[1]));
                list.add("" + (Properties.MAX_PLAYER - beadStatus[0]));

                return JSONBody.getSendResultParams(list);
            }
        };

        // Each attempt waits up to 30 seconds for the server, and the policy reports a retry count
        // of zero.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30*1000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 0;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
            }
        });

        requestQueue.add(request);

        // display interstitial after sending result
        showInterstitialAds();
    }

    /**
     * Copies the server's running totals into preferences. The values arrive as strings and are
     * parsed to int one by one, so a JSONException at any key keeps the keys saved before it and
     * skips the rest.
     */
    private void saveToLocal(String response) {
        try {
            JSONObject jObj = new JSONObject(response);

            savePreference(Prefs.ONLINE_PLAYER_TOTAL_POINTS, Integer.parseInt(jObj.getString("points")));
            savePreference(Prefs.ONLINE_PLAYER_WIN, Integer.parseInt(jObj.getString("win")));
            savePreference(Prefs.ONLINE_PLAYER_LOSE, Integer.parseInt(jObj.getString("lose")));
            savePreference(Prefs.ONLINE_PLAYER_DURATION, Integer.parseInt(jObj.getString("duration")));
            savePreference(Prefs.ONLINE_PLAYER_HIT_COUNTER, Integer.parseInt(jObj.getString("hit")));
            savePreference(Prefs.ONLINE_PLAYER_BEAD_OBTAINED, Integer.parseInt(jObj.getString("bead_obtained")));
            savePreference(Prefs.ONLINE_PLAYER_BEAD_LOST, Integer.parseInt(jObj.getString("bead_lost")));
            savePreference(Prefs.ONLINE_PLAYER_REGISTER_DATE, jObj.getString("register_date"));

        } catch (JSONException ignored) {
        }
    }

    /**
     * Maps the result word to a title and a subtitle. For example "drawn" with mediationPoints -4
     * gives "Match Mediated!" and "You have lost 4 points.", while "win" with playPoints 12 gives
     * "YOU WIN!" and "You have got 12 points.".
     */
    private void setPointResult(String matchResult){

        // message to be shown in TextView
        String title = "", subTitle = "'";

        if (matchResult.equals("win")){
            subTitle = "You have got " + playPoints + " points.";
            title = "YOU WIN!";
        }
        else if(matchResult.equals("lose")){
            subTitle = "You have lost " + playPoints + " points.";
            title = "YOU LOSE!";
        }
        else if(matchResult.equals("drawn")) {
            subTitle = mediationPoints < 0 ? "You have lost " + (mediationPoints*-1) + " points."
                    : "You have got " + mediationPoints + " points.";
            title = "Match Mediated!";
        }
        else if(matchResult.equals("abandoned")) {
            title = "Match Abandoned!";
            subTitle = "The Match has been abandoned.";
        }

        txtWinOrLose.setText(title);
        txtWinLosePoint.setText(subTitle);

        // Both result texts blink, the points line using the faster animation that is started
        // here.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink_fast);
        txtWinLosePoint.startAnimation(animation);
    }

    /**
     * MY_PLAYER updates the left score and any other id the right one.
     */
    public void setScore(int myID, int score) {
        if (GameBoard.MY_PLAYER == myID) txtMyScore.setText ("" + score);
        else txtOppScore.setText("" + score);
    }

    /**
     * The left flag first tries the bitmap from getAvatar and falls back to the flag resource; if
     * that fallback also throws, the method returns before setting the right flag, which otherwise
     * takes opponentFlagId as its background.
     */
    public void setFlags() {
        try {
            ivFlagLeft.setImageBitmap(getAvatar(myFlagId));
        }
        catch (Exception ignored) {

            try {
                ivFlagLeft.setBackgroundResource(myFlagId);
            }
            catch (Exception ignored2){
                return;
            }
        }
        try {
            ivFlagRight.setBackgroundResource(opponentFlagId);
        }
        catch (Exception ignored3){
            return;
        }
    }

    public void addChatMessage(String playerName, String message) {
        cPanel.addMessage(playerName, message);
    }

    /**
     * Both calls expect configInviteCounter to have run, which onCreate does before any room can
     * be made.
     */
    public void startInviteCounter()
    {
        inviteCounter.start();
    }

    public void stopInviteCounter()
    {
        inviteCounter.cancel();
    }

    /**
     * Writes both score texts at once, left for this player and right for the opponent.
     */
    public void setScores(int meScore, int oppScore) {
        txtMyScore.setText("" + meScore);
        txtOppScore.setText("" + oppScore);
    }

    /**
     * Ends a match too short to score: every match timer is cancelled and the room left while
     * gameBoard still references them, then the menu layout is rebuilt. No result is posted, and
     * isRematch false makes the result button start a new match instead of a rematch.
     */
    private void abandonGame() {
        isOnGame = false;
        Sound.playSound(this, Sound.SOUND_NOTIFICATION);
        stopStopwatchTimer();
        gameBoard.rushCounter.cancel();
        gameBoard.timer.cancel();
        gameBoard.opponentBeatCounter.cancel();
        leaveRoom();

        hideGameBoard();

        setUiForConnect(false);
        btnRematch.setText("New Match");

        // re-match button shimmer effect
        shimmer.setDuration(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(btnRematch);

        isRematch = false;

        setPointResult("abandoned");

        // set animation in the text
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        txtWinOrLose.startAnimation(animation);

        showPanel(R.id.panel_connect);
    }

    /**
     * Builds a room from the Games opponent picker. Any cancelled pick returns here with nothing
     * created; otherwise invitees go into the room, the name resets to the placeholder, the
     * connect panel shows and the 60-second invite counter starts.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            return;
        }

        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYERS);
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        // Auto-match criteria are added only when the picker asked for auto-match slots; for
        // example min 1 and max 1 add one random opponent, while 0 and 0 give null and a room with
        // the chosen invitees only.
        Bundle autoMatchCriteria = (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) ?
                RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0) : null;

        RoomConfig.Builder roomBuilder = RoomConfig.builder(this);
        roomBuilder.addPlayersToInvite(invitees);
        roomBuilder.setMessageReceivedListener(this);
        roomBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
        RoomConfig roomConfig = roomBuilder.build();
        Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfig);
        participantGooglePlayName = opponentName;
        deviceTwoName = participantGooglePlayName;
        updateConnectStatus("inviteOnGame");

        //show connection panel
        setUiForConnect(true);
        setDeviceName();
        showPanel(R.id.panel_connect);
        startInviteCounter();
    }

    /**
     * Builds the whole match screen in code and starts a match: both sides get life value 2, the
     * counters and chat history are reset, the board view is created with the current rush
     * duration, and the score, player and clock panels are layered over it.
     */
    private void setGameBoard() {

        isOnGame = true;

        // variables defined
        meLife = 2;
        oppLife = 2;
        hitCounter = 0;
        emoticonCount = 0;
        clock = "00:00:00";
        cPanel.clearHistory();

        gameLayout = new RelativeLayout(this);
        gameLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        gameLayout.setBackgroundResource(R.drawable.background);

        // banner Ad
        int bannerHeight = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);
        // The header height is 110 reference units, so on the 1080-pixel reference screen it is
        // 110 px, and the board starts one pixel above its bottom edge.
        int panelHeight = (int) (110 * unitHeight);

        // make our game board
        gameBoard = new GameBoard(this, rushCounterDuration);
        gameBoard.isResume = false;
        // The host phone moves first, so the board's turn flag and host flag both take
        // isHostPhone.
        gameBoard.isMyTurn = gameBoard.isHostPhone = isHostPhone;
        gameBoard.screenCenterX = screenWidth / 2;
        gameBoard.screenWidth = screenWidth;
        gameBoard.actualHeight = screenHeight;
        gameBoard.bannerHeight = bannerHeight;
        gameBoard.headerHeight = panelHeight;
        // The board gets the space left between header and banner; for example a 1080 px screen
        // with a 110 px header and a 150 px banner leaves 820 px.
        gameBoard.screenHeight = gameBoard.actualHeight - gameBoard.headerHeight - gameBoard.bannerHeight;

        RelativeLayout.LayoutParams paramsGame = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsGame.setMargins(0, panelHeight - 1, 0, bannerHeight);
        gameLayout.addView(gameBoard, paramsGame);

        // 1. call scoreboard to add components to gameBoard

        scoreBoard(gameLayout);
        playerOne(gameLayout);
        playerTwo(gameLayout);
        clockAndHitCounter(gameLayout);
        addBanner(gameLayout);
        prepareBoardInfo();

        setContentView(gameLayout);
        // The turn dialog, not this method, starts the rush counter and stopwatch, so the clock
        // begins only after the short countdown.
        showTurnDialog();
        
        // load interstitial ads 
        loadInterstitial();
    }

    /**
     * Shows whose turn it is during a three-second countdown. Ticks with 2000 ms or more left show
     * the dialog with the title, and later ticks below 1999 ms replace the content with "Go!". On
     * finish only the host starts its rush counter and both devices start the stopwatch, unless
     * the match already ended while the dialog was up.
     */
    private void showTurnDialog() {
        final String title = isHostPhone ? "Your Turn!" : "Opponent's Turn!";
        final YourTurn turnDialog = new YourTurn(this);
        turnDialog.setCancelable(false);

        // show whose turn it is for about two seconds, then "Go!" and start the match
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 2000) {
                    turnDialog.show();
                    turnDialog.setTitle(title);
                }
                else if (millisUntilFinished < 1999 && turnDialog.isShowing()) {
                    turnDialog.setContent("Go!");
                }
            }

            @Override
            public void onFinish() {
                turnDialog.dismiss();
                if (!isOnGame) return;
                if (isHostPhone) gameBoard.rushCounter.start();
                startStopwatch();
            }
        }.start();
    }

    public void hideKillCounter() {
        killProgressTimer.setVisibility(View.INVISIBLE);
        txtKillTimer.setVisibility(View.INVISIBLE);
    }

    void showGameProblemDialog() {
        BaseGameUtils.makeSimpleDialog(this, getString(R.string.game_problem));
    }

    /**
     * The emoticon is placed at 26 width units across and ten 8-unit heights down. A "me" position
     * plays the send sound and any other position the receive sound, and a dialog still showing is
     * cancelled first.
     */
    public void displayEmoticon(String pos, String emoticon) {
        int xPos = (int) (26*unitWidth);
        int yPos = (int) (10*unitHeight8);

        if(dialog != null ) dialog.cancel();
        dialog = new EmoticonDisplayDialog(this, pos, emoticon, xPos, yPos);
        Sound.playSound(this,
                pos.equals("me") ? Sound.SOUND_EMOTICON_SEND: Sound.SOUND_EMOTICON_RECEIVE);
        dialog.show();
    }

    /**
     * Rebuilds the menu layout and stops the match timers and chat panel, but keeps the room open;
     * switchToGameOverScreen relies on that for rematches.
     */
    private void exitGameBoard() {
        setContentView(R.layout.game_online);
        configUI();
        isOnGame = false;
        stopStopwatchTimer();
        gameBoard.rushCounter.cancel();
        gameBoard.timer.cancel();
        gameBoard.opponentBeatCounter.cancel();
        if (cPanel.isShowing() ) cPanel.dismiss();
    }

    /**
     * Names longer than 12 characters are cut to 12 plus "...", so a 14-character name shows its
     * first 12 characters followed by the dots.
     */
    public void setPlayerNames() {
        // set player names in the scorecard
        txtPlayerLeft.setText(deviceOneName.length() > 12 ?
                deviceOneName.substring(0, 12) + "..." : deviceOneName);
        txtPlayerRight.setText(deviceTwoName.length() > 12 ?
                deviceTwoName.substring(0, 12) + "..." : deviceTwoName);
    }

    /**
     * Resets the visible scores to zero and fills names and flags; it needs the views made by
     * scoreBoard, playerOne and playerTwo.
     */
    public void prepareBoardInfo() {
        setPlayerNames();
        setFlags();

        txtMyScore.setText("0");
        txtOppScore.setText("0");
    }
    /**
     * The duration arrives in seconds while the bars are sized in milliseconds, so 45 seconds sets
     * progress 45000 against a maximum of 60000 with the default duration.
     */
    public void updateRushCounterInfo(int id, int duration) {
        hideRushCounter(id);
        if(GameBoard.MY_PLAYER == id){
            txtLeftTimer.setText("" + duration);
            leftProgressTimer.setProgress(duration * 1000);
            txtLeftTimer.setVisibility(View.VISIBLE);
            leftProgressTimer.setVisibility(View.VISIBLE);
        }
        else {
            txtRightTimer.setText("" + duration);
            rightProgressTimer.setProgress(duration * 1000);
            txtRightTimer.setVisibility(View.VISIBLE);
            rightProgressTimer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * A background Timer ticks every 100 ms and posts the text update to the UI thread, because
     * views may be touched only there; stopStopwatchTimer cancels it when a match ends.
     */
    public void startStopwatch() {
        stopwatchTimer = new Timer();
        startTime = System.currentTimeMillis();
        TimerTask LoopTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        txtClock.setText(stopwatch());
                    }
                });
            }
        };
        stopwatchTimer.scheduleAtFixedRate(LoopTask, 0, 100);
    }
    /**
     * Safe to call before any stopwatch was started, since the timer field is checked for null.
     */
    public void stopStopwatchTimer() {
        if (stopwatchTimer != null) stopwatchTimer.cancel();
    }
    /**
     * The Google banner is chosen when the saved banner preference says Google or the login
     * network is anything but Facebook; only a non-Google preference together with a Facebook
     * network gives the Facebook banner.
     */
    private void addBanner(RelativeLayout gameLayout) {
        if (getPreference(Prefs.NETWORK_NAME_BANNER).equals(Prefs.ADS_NETWORK_GOOGLE) || !adNetwork.equals(Prefs.ADS_NETWORK_FACEBOOK))
            googleBanner(gameLayout);
        else  facebookBanner(gameLayout);
    }
    /**
     * A smart banner pinned to the bottom centre, matching the banner height that setGameBoard
     * reserved below the board.
     */
    private void googleBanner(RelativeLayout gameLayout) {
        // our AdView
        com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(this);
        banner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        banner.setAdUnitId(Constants.GOOGLE_BANNER);
        banner.setBackgroundColor(Color.TRANSPARENT);
        banner.loadAd(new AdRequest.Builder()
                .addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON).build());

        // Banner Ad layout params
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // add banner
        gameLayout.addView(banner, bannerParams);
    }

    /**
     * A fixed 320 by 50 Facebook banner pinned to the bottom across the full width.
     */
    private void facebookBanner(RelativeLayout gameLayout) {
        // our AdView for Facebook ADS
        AdView banner = new AdView(this, Constants.FACEBOOK_BANNER, AdSize.BANNER_320_50);

        // Banner layout params
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // load ad
        banner.loadAd();

        // add banner
        gameLayout.addView(banner, bannerParams);
    }
    	
    /**
     * Builds the centred score box: a colon with the two scores left and right of it, and a kill
     * timer bar along the bottom. The starting score texts are replaced by prepareBoardInfo, and
     * the bar holds at most five steps, matching the values updateKillCounter writes.
     */
    private void scoreBoard(RelativeLayout gameLayout) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundResource(R.drawable.bg_scoreboard);

        RelativeLayout.LayoutParams paramsR2 = new RelativeLayout.LayoutParams(
                (int) (20*unitWidth8), (int) (8*unitHeight8));
        paramsR2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsR2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsR2.setMargins(0, unitHeight16, 0, 0);

        TextView txtColon = new TextView(this);
        txtColon.setText(":");
        txtColon.setId(R.id.colon);
        txtColon.setTextSize(22);        // sp
        txtColon.setTextColor(Color.WHITE);
        txtColon.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams paramsColon = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsColon.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsColon.addRule(RelativeLayout.CENTER_HORIZONTAL);

        txtMyScore = new TextView(this);
        txtMyScore.setText("10");
        txtMyScore.setTextSize(22);
        txtMyScore.setTextColor(Color.WHITE);
        txtMyScore.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams paramsScore1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsScore1.addRule(RelativeLayout.LEFT_OF, txtColon.getId());
        paramsScore1.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsScore1.setMargins(0, 0, 10, 0);

        txtOppScore = new TextView(this);
        txtOppScore.setText("13");
        txtOppScore.setTextSize(22);
        txtOppScore.setTextColor(Color.WHITE);
        txtOppScore.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams paramsScore2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsScore2.addRule(RelativeLayout.RIGHT_OF, txtColon.getId());
        paramsScore2.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsScore2.setMargins(10, 0, 0, 0);

        killProgressTimer = new AnimatingProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        killProgressTimer.setMax(5);
        killProgressTimer.setProgress(5);
        // Turning the bar by 180 degrees makes it fill and drain from the opposite end.
        killProgressTimer.setRotation(180);
        killProgressTimer.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams paramsLeftCounterB1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, pxToDp(8));
        paramsLeftCounterB1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLeftCounterB1.setMargins((int)unitHeight8, 0, (int)(4*unitHeight8), 0);

        txtKillTimer = new TextView(this);
        txtKillTimer.setText("12");
        txtKillTimer.setTextSize(8);        // sp
        txtKillTimer.setVisibility(View.INVISIBLE);
        txtKillTimer.setTextColor(Color.WHITE);
        txtKillTimer.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams paramsLeftCounterD2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLeftCounterD2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsLeftCounterD2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLeftCounterD2.setMargins(0, 0, (int)unitHeight8, 0 );

        // add components to relative layout
        relativeLayout.addView(txtColon, paramsColon);
        relativeLayout.addView(txtMyScore, paramsScore1);
        relativeLayout.addView(txtOppScore, paramsScore2);
        relativeLayout.addView(killProgressTimer, paramsLeftCounterB1);
        relativeLayout.addView(txtKillTimer, paramsLeftCounterD2);

        gameLayout.addView(relativeLayout, paramsR2);
    }

    /**
     * Builds the left panel for this device: flag, name, rush counter bar with its seconds text,
     * and three life icons. The flag's id is set so that the name and life icons can be placed to
     * its right inside the same panel.
     */
    private void playerOne(RelativeLayout gameLayout) {
        panelLeftDevice = new RelativeLayout(this);
        panelLeftDevice.setId(R.id.panel_left_device);
        panelLeftDevice.setBackgroundResource(R.drawable.bg_scoreboard);

        RelativeLayout.LayoutParams paramsR1 = new RelativeLayout.LayoutParams(
                (int)(31*unitWidth8), (int)(8*unitHeight8));
        paramsR1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsR1.setMargins(unitHeight16, unitHeight16, 0, 0);     // left, top, right, bottom

        ivFlagLeft = new ImageView(this);
        ivFlagLeft.setId(R.id.colon);

        RelativeLayout.LayoutParams paramsFlagLeft = new RelativeLayout.LayoutParams(
                (int) (9*unitWidth8), (int) (8*unitHeight8));
        paramsFlagLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsFlagLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsFlagLeft.setMargins((int)unitHeight8, 0, 0, 0);

        txtPlayerLeft = new TextView(this);
        txtPlayerLeft.setText("first player");

        txtPlayerLeft.setTextSize(10);		// set size in sp
        txtPlayerLeft.setTextColor(Color.WHITE);
        txtPlayerLeft.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams paramsPlayerLeft = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsPlayerLeft.addRule(RelativeLayout.RIGHT_OF, ivFlagLeft.getId());
        paramsPlayerLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsPlayerLeft.setMargins((int)unitHeight8, (int)unitHeight8, (int)(4*unitHeight), 0);

        // The bar maximum is the rush duration in milliseconds, the same unit
        // updateRushCounterInfo writes.
        leftProgressTimer = new AnimatingProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        leftProgressTimer.setMax(rushCounterDuration);
        leftProgressTimer.setProgress(rushCounterDuration);
        leftProgressTimer.setRotation(180);
        leftProgressTimer.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams paramsLeftCounterB = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, pxToDp(8));
        paramsLeftCounterB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLeftCounterB.setMargins((int)unitHeight8, 0, (int)(4*unitHeight8), 0);

        txtLeftTimer = new TextView(this);
        txtLeftTimer.setText("12");
        txtLeftTimer.setTextSize(8);        // sp
        txtLeftTimer.setVisibility(View.INVISIBLE);
        txtLeftTimer.setTextColor(Color.WHITE);
        txtLeftTimer.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams paramsLeftCounterD = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLeftCounterD.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsLeftCounterD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLeftCounterD.setMargins(0, 0, (int)(unitHeight8), 0);

        // add components
        panelLeftDevice.addView(ivFlagLeft, paramsFlagLeft);
        panelLeftDevice.addView(txtPlayerLeft, paramsPlayerLeft);
        panelLeftDevice.addView(leftProgressTimer, paramsLeftCounterB);
        panelLeftDevice.addView(txtLeftTimer, paramsLeftCounterD);

        gameLayout.addView(panelLeftDevice, paramsR1);

        // Each icon's left margin is (3i + 1) eighth-units, so with unitHeight 1 the three icons
        // sit at 8, 32 and 56 px past the flag.
        for (int i = 0; i < leftLife.length; i++) {
            leftLife[i] = new ImageView(this);
            leftLife[i].setBackgroundResource(R.drawable.life);
            RelativeLayout.LayoutParams paramsLife = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
            paramsLife.addRule(RelativeLayout.RIGHT_OF, ivFlagLeft.getId());
            paramsLife.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsLife.setMargins((int) ((i * 3 + 1) * unitHeight8), 0, 0, (int) (12 * unitHeight));
            panelLeftDevice.addView(leftLife[i], paramsLife);
        }
    }
    
    /**
     * Mirror of playerOne for the opponent: the flag sits at the right edge, and the name and life
     * icons are placed to its left. The flag background set here is a starting image that setFlags
     * or the loaded profile picture later replaces.
     */
    private void playerTwo(RelativeLayout gameLayout) {
        panelRightDevice = new RelativeLayout(this);
        panelRightDevice.setBackgroundResource(R.drawable.bg_scoreboard);

        RelativeLayout.LayoutParams paramsR1 = new RelativeLayout.LayoutParams(
                (int)(31*unitWidth8), (int)(8*unitHeight8));
        paramsR1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsR1.setMargins(0, unitHeight16, unitHeight16, 0);     // left, top, right, bottom

        ivFlagRight = new ImageView(this);
        ivFlagRight.setId(R.id.colon);
        ivFlagRight.setBackgroundResource(R.drawable.nz);

        RelativeLayout.LayoutParams paramsFlagRight = new RelativeLayout.LayoutParams(
                (int) (9*unitWidth8), (int) (8*unitHeight8));
        paramsFlagRight.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsFlagRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsFlagRight.setMargins(0, 0, (int) unitHeight8, 0);

        txtPlayerRight = new TextView(this);
        txtPlayerRight.setText("second player");
        txtPlayerRight.setTextSize(10);		// set size in sp
        txtPlayerRight.setTextColor(Color.WHITE);
        txtPlayerRight.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams paramsPlayerRight = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsPlayerRight.addRule(RelativeLayout.LEFT_OF, ivFlagRight.getId());
        paramsPlayerRight.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsPlayerRight.setMargins((int)(4*unitHeight), (int)unitHeight8, (int)(unitHeight8), 0);

        // Unlike the left bar this one is not rotated, so the two rush bars drain towards opposite
        // ends.
        rightProgressTimer = new AnimatingProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        rightProgressTimer.setMax(rushCounterDuration);
        rightProgressTimer.setProgress(rushCounterDuration);
        rightProgressTimer.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams paramsRightCounterB = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, pxToDp(8));
        paramsRightCounterB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsRightCounterB.setMargins((int)(4*unitHeight8), 0, (int)(unitHeight8), 0);

        txtRightTimer = new TextView(this);
        txtRightTimer.setText("12");
        txtRightTimer.setTextSize(8);        // sp
        txtRightTimer.setVisibility(View.INVISIBLE);
        txtRightTimer.setTextColor(Color.WHITE);
        txtRightTimer.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams paramsRightCounterD = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsRightCounterD.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsRightCounterD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsRightCounterD.setMargins((int)(unitHeight8), 0, 0, 0);


        panelRightDevice.addView(ivFlagRight, paramsFlagRight);
        panelRightDevice.addView(txtPlayerRight, paramsPlayerRight);
        panelRightDevice.addView(rightProgressTimer, paramsRightCounterB);
        panelRightDevice.addView(txtRightTimer, paramsRightCounterD);

        gameLayout.addView(panelRightDevice, paramsR1);

        for (int i = 0; i < rightLife.length; i++) {
            rightLife[i] = new ImageView(this);
            rightLife[i].setBackgroundResource(R.drawable.life);
            RelativeLayout.LayoutParams paramsLife = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
            paramsLife.addRule(RelativeLayout.LEFT_OF, ivFlagRight.getId());
            paramsLife.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsLife.setMargins(0, 0, (int) ((i * 3 + 1) * unitHeight8), (int) (12 * unitHeight));
            panelRightDevice.addView(rightLife[i], paramsLife);
        }
    }

    /**
     * Builds the small dashboard under the scoreboard at 82 reference units from the top: a
     * one-pixel divider with the elapsed clock on its left and the hit count on its right.
     */
    private void clockAndHitCounter(RelativeLayout gameLayout) {
        RelativeLayout dashboard = new RelativeLayout(this);
        dashboard.setBackgroundResource(R.drawable.bg_scoreboard);

        RelativeLayout.LayoutParams paramsD = new RelativeLayout.LayoutParams(
                (int) (20*unitWidth8), (int) (28*unitHeight));
        paramsD.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsD.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsD.setMargins(0, (int)(82*unitHeight), 0, 0);

        View viewColon = new View(this);
        viewColon.setId(R.id.colon);
        viewColon.setBackgroundResource(R.color.black);

        RelativeLayout.LayoutParams paramsColon = new RelativeLayout.LayoutParams(1, ((int)(20*unitHeight)));
        paramsColon.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsColon.addRule(RelativeLayout.CENTER_HORIZONTAL);

        txtClock = new TextView(this);

        txtClock.setText("00:00:00");
        txtClock.setTextSize(8);        // sp
        txtClock.setTextColor(Color.WHITE);
        txtClock.setTypeface(Typeface.DEFAULT_BOLD);
        txtClock.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams paramsTxtClock = new RelativeLayout.LayoutParams(
                (int)(10*unitWidth8), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTxtClock.addRule(RelativeLayout.LEFT_OF, viewColon.getId());
        paramsTxtClock.addRule(RelativeLayout.CENTER_VERTICAL);

        txtHit = new TextView(this);
        txtHit.setText("0");
        txtHit.setTextSize(8);	// sp
        txtHit.setTextColor(Color.WHITE);
        txtHit.setTypeface(Typeface.DEFAULT_BOLD);
        txtHit.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams paramsHit = new RelativeLayout.LayoutParams(
                (int)(10*unitWidth8), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsHit.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsHit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // add components to dashboard
        dashboard.addView(viewColon, paramsColon);
        dashboard.addView(txtClock, paramsTxtClock);
        dashboard.addView(txtHit, paramsHit);
        
        gameLayout.addView(dashboard, paramsD);
    }

    /**
     * Formats the elapsed milliseconds as a time of day in GMT, which turns a duration into
     * HH:mm:ss; for example 95000 ms gives "00:01:35", and the hours wrap after 24.
     */
    public String stopwatch() {
        long millis = System.currentTimeMillis() - startTime;
        Date date = new Date (millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }
    /**
     * Called for each hit; the count is shown and later posted with the result.
     */
    public void incrementHitCounter()
    {
        hitCounter++;
        txtHit.setText(""+hitCounter);
    }
    /**
     * Builds the "adversary" message carrying this player's saved name and Facebook id as JSON.
     * The receiver splits on "_" and parses the second piece, so a name or id holding an
     * underscore leaves it with only part of the JSON and the update is skipped.
     */
    private String getAdversaryParams () {

        String myName = getPreference(Prefs.PLAYER_NAME);
        String myID = getPreference(Prefs.FACEBOOK_ID);
        JSONObject jObj = null;
        try {
            jObj = new JSONObject();
            jObj.put("name", myName);
            jObj.put("id", myID);
        } catch (JSONException ignored) {
        }
        return "adversary" + "_" + jObj.toString();
    }
    /**
     * Loads the opponent's small profile picture into the target field, whose success callback
     * puts the bitmap on the right flag view.
     */
    public void loadAdversaryImage(String oppFacebookId) {
        Picasso.with(this).load(getFacebookPictureURLSmall(oppFacebookId)).into(target);
    }
    /**
     * A match counts as abandoned when either side's value from MAX_PLAYER minus its bead count is
     * below 3, or when the clock shows under 91 seconds. For example "00:01:20" parses to 80
     * seconds, which is abandoned; a clock that fails to parse leaves 0 and is abandoned too.
     */
    private boolean isAbandonedGame () {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("HH:mm:ss");
        TimeZone gmtTime = TimeZone.getTimeZone("UTC");
        simpleDateFormat.setTimeZone(gmtTime);

        long seconds = 0;
        try { seconds = simpleDateFormat.parse(txtClock.getText().toString()).getTime() / 1000 ; } catch (ParseException ignored) {}

        int [] state = gameBoard.getBeadStatus();
        state[0] = Properties.MAX_PLAYER - state[0];
        state[1] = Properties.MAX_PLAYER - state[1];

        if (state[0] < 3 || state[1] < 3 || seconds < 91 ) return true;
        return false;
    }
    /**
     * Only the two named networks load anything; any other stored name loads no interstitial.
     */
    public void loadInterstitial() {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE)) loadGoogleInterstitialAds();
        else if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK)) loadFacebookInterstitialAds();
    }

    /**
     * Destroys the Facebook interstitial only when that network is selected, and the Facebook
     * banner field whenever it is set.
     */
    private void destroyInterstitial() {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK))
        {
            if (facebookInterstitialAds != null) facebookInterstitialAds.destroy();
        }

        if (facebookBannerAds != null )
            facebookBannerAds.destroy();

    }
    public void showInterstitialAds() {
    }
    /**
     * The ad is created and its loading started; the listener callbacks here take no action.
     */
    private void loadFacebookInterstitialAds() {
        // load ads
        facebookInterstitialAds = new InterstitialAd(this, Constants.FACEBOOK_INTERSTITIAL);
        facebookInterstitialAds.loadAd();

        facebookInterstitialAds.setAdListener(new InterstitialAdListener() {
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

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * Builds an ad request with two registered test devices, then creates and loads the Google
     * interstitial with a listener whose callbacks take no action.
     */
    private void loadGoogleInterstitialAds() {
        // create ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON)
                .build();

        // load ad
        googleInterstitialAds = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitialAds.setAdUnitId(Constants.GOOGLE_INTERSTITIAL);

        googleInterstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        googleInterstitialAds.loadAd(adRequest);
    }
    /**
     * Life values run 2, 1, 0, and the icon at that index is hidden before the value drops. For
     * example the first own timeout hides leftLife[2] and leaves meLife 1, and a timeout at meLife
     * 0 ends the match as a loss. Each own timeout sends "timeout" so the opponent's device runs
     * the opponent branch; there, a lost life hands the turn to this player and restarts its rush
     * counter.
     */
    public void decreaseLife(int playerTurn) {
        String result;
        // 222: my own rush counter ran out
        if (GameBoard.MY_PLAYER == playerTurn) {

            if (0 != meLife) {
                leftLife[meLife].setVisibility(View.INVISIBLE);
                Sound.playSound(this, Sound.SOUND_DANGER);
                send("timeout");
                meLife--;
                return;
            }
            else {
                send("timeout");
                stopStopwatchTimer();
                gameBoard.rushCounter.cancel();
                Sound.playSound(this, Sound.SOUND_NOTIFICATION);
                result = "lose";
            }
        } else {
            if (0 != oppLife) {
                rightLife[oppLife].setVisibility(View.INVISIBLE);
                Sound.playSound(this, Sound.SOUND_MAGIC);
                gameBoard.isMyTurn = true;
                gameBoard.rushCounter.cancel();
                gameBoard.rushCounter.start();
                oppLife--;
                return;
            }
            else {
                stopStopwatchTimer();
                gameBoard.rushCounter.cancel();
                Sound.playSound(this, Sound.SOUND_NOTIFICATION);
                result = "win";
            }
        }
        // Reached only when a side with life 0 times out, so the result here is "lose" or "win".
        switchToGameOverScreen(result);
    }
    /**
     * Picasso callbacks for the opponent picture; a failure is only logged and leaves the flag
     * already shown.
     */
    private Target target = new Target()
    {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            log("onPrepareLoad");
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            ivFlagRight.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.e("Image Failed", "Image Failed");
        }


    };
    /**
     * Decodes an incoming message as UTF-8 and dispatches on the text before the first underscore.
     * Any incoming message first cancels a running mediator counter, so the peer's activity stops
     * the countdown to a draw. Text with no recognised prefix is passed whole to the board as a
     * move.
     */
    public void read(byte [] buffer) {
        String strReaded =  new String(buffer, Charset.forName("UTF-8"));
        String substring = strReaded.split("_")[0];

        if (isMediationCounterRunning) {
            mediatorCounter.cancel();
            isMediationCounterRunning = false;
        }

        if (substring.equals("myemoticon")) {
            // The emoticon name is the second underscore-separated piece, so names themselves must
            // not contain underscores.
            substring = strReaded.split("_")[1];
            displayEmoticon("opp", substring);
        }
        
        else if (substring.equals("mychat")) {

            // The chat text is taken by removing the prefix rather than splitting, so underscores
            // inside the message stay intact.
            String myChat = strReaded.replace("mychat_", "");
            showChatReceiveDialog(myChat);
            receiveChatMessage(participantGooglePlayName, myChat);
        } 
        
        // if my oppoenent time out or counter is 0
        else if (substring.equals("timeout")) {
            decreaseLife(GameBoard.OPP_PLAYER);
        }
        
        // if player wants to re-match playing
        else if (substring.equals("rematch")){
        	        	
            showTopSnackMessage("Lets play again!");
        	// if rematch request originally came from me
        	if (isRematchFromMe)
        	{
        		isRematchFromMe = false;
        		isHostPhone = !isHostPhone;
        		setGameBoard();
        	}
        	
        	// thus rematch request is came from opponent
        	else {
        		isRematchFromOpponent = true;
        	}
        }
        
        else if (substring.equals("gamedrawn")) {
            drawnGame();
        }
        
        else if (substring.equals("holdon")) {
        }
        
        else if (substring.equals("adversary"))
        {
        	// The second piece must hold the complete JSON object; a parse failure keeps the
        	// previous opponent name, which is written to the scoreboard either way.
        	String jsonStr = strReaded.split("_")[1];
        	try {
				JSONObject jObj = new JSONObject(jsonStr);
				deviceTwoName = jObj.getString("name");
				loadAdversaryImage(jObj.getString("id"));
			} catch (JSONException ignored) {}
        	 txtPlayerRight.setText(deviceTwoName);
        }
        else 
        	gameBoard.takeAction(strReaded);

    }

    /**
     * Ends a match as mediated. A short match takes the abandon path instead; otherwise the draw
     * points come from the bead counts, the result is posted while the board still exists, every
     * timer is stopped and the room left. Leaving the room means the result button offers a new
     * match, not a rematch.
     */
    private void drawnGame() {

        if (isAbandonedGame()) {
            abandonGame();
            return;
        }

        int[] lifePoints = gameBoard.getBeadStatus();
        // Each count is capped at 9 before the lookup, so counts of 12 and 4 ask PointsMediator
        // for the pair 9 and 4.
        mediationPoints = PointsMediator.getPoint(Math.min(lifePoints[0], 9), Math.min(lifePoints[1], 9));
        sendGameResult("drawn", mediationPoints);
        Sound.playSound(this, Sound.SOUND_NOTIFICATION);
        isOnGame = false;
        stopStopwatchTimer();
        gameBoard.rushCounter.cancel();
        gameBoard.timer.cancel();
        gameBoard.opponentBeatCounter.cancel();
        leaveRoom();

        hideGameBoard();

        setUiForConnect(false);
        btnRematch.setText("New Match");

        // re-match button shimmer effect
        shimmer.setDuration(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(btnRematch);

        isRematch = false;

        setPointResult("drawn");

        // set animation in the text
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        txtWinOrLose.startAnimation(animation);

        showPanel(R.id.panel_connect);
    }

    public void showEmoticonPanel() {
        new EmoticonPanel(this).show();
    }

    /**
     * The text goes out unchanged; the receiving read shows an emoticon only for text starting
     * with "myemoticon_".
     */
    public void sendEmoticon(String emo) {
        send(emo);
        emoticonCount++;
    }

    /**
     * The chat panel is created once in onCreate and reused for every match.
     */
    public void showChatPanel() { cPanel.show(); }

    /**
     * The popup appears only while the chat panel is closed, since an open panel already shows the
     * message through addChatMessage.
     */
    private void showChatReceiveDialog (String msg) {
        if (!cPanel.isShowing()) {
            new ChatReceive(this, msg).show();
        }
    }

    /**
     * Needs snackbarPanel from configUI, so it works only while the menu layout is installed.
     */
    private void showTopSnackMessage (String message) {
        Sound.playSound(this, Sound.SOUND_NOTIFICATION);
        TSnackbar topSnackBar = TSnackbar.make(snackbarPanel, message, TSnackbar.LENGTH_LONG);
        View topSnack = topSnackBar.getView();
        topSnack.setBackgroundColor(Color.DKGRAY);
        TextView txt = (TextView) topSnack.findViewById(R.id.snackbar_text);
        txt.setTextColor(Color.WHITE);
        topSnackBar.show();
    }

    /**
     * Shows the invitation in an indefinite top snackbar. Accept switches to the connect panel and
     * joins the stored invitation id; a swipe declines it, while other dismissals leave the
     * invitation pending.
     */
    private void showInvitationDialog(String inviter) {

        Sound.playSound(this, Sound.SOUND_NOTIFICATION);
        invSnackbar = TSnackbar.make(snackbarPanel, inviter, TSnackbar.LENGTH_INDEFINITE).setAction("Accept", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateConnectStatus("acceptInvitation");
                setDeviceName();
                setUiForConnect(true);
                showPanel(R.id.panel_connect);
                joinInvitedRoom(mIncomingInvitationId);
            }
        });

        invSnackbar.setCallback(new TSnackbar.Callback() {
                                    @Override
                                    public void onDismissed(TSnackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        if (event == TSnackbar.Callback.DISMISS_EVENT_SWIPE)
                                            leaveInvitation();
                                    }
                                });

        invSnackbar.setActionTextColor(getResources().getColor(R.color.green));
        invSnackbar.setIconLeft(R.mipmap.app_icon, 38);
        invSnackbar.setIconPadding(16);

        View inviSnack = invSnackbar.getView();
        inviSnack.setBackgroundColor(Color.DKGRAY);
        TextView txt = (TextView) inviSnack.findViewById(R.id.snackbar_text);
        txt.setTextColor(Color.WHITE);
        invSnackbar.show();
    }

    /**
     * The value feeds both the text and the five-step kill bar built in scoreBoard.
     */
    public void updateKillCounter(int duration) {

        txtKillTimer.setText(""+duration);
        killProgressTimer.setProgress(duration);
        txtKillTimer.setVisibility(View.VISIBLE);
        killProgressTimer.setVisibility(View.VISIBLE);

    }
    /**
     * Starts only during a match and not while already counting, so a second call cannot restart a
     * running countdown.
     */
    public void startMediatorCounter () {
        if (isOnGame && !isMediationCounterRunning)
            mediatorCounter.start();
    }
    /**
     * Sends a reliable message to the one opponent id, encoded in the same UTF-8 that read
     * decodes; with no room id the call does nothing.
     */
    public void send(String data) {
        if ( null != mRoomId ) {
            Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient,null, data.getBytes(Charset.forName("UTF-8")),
                    mRoomId, mParticipantsId);
        }
    }

    /**
     * Maps a status key to the text on the connect panel; any other key, such as "inviteOnGame" or
     * "acceptInvitation", shows "Please wait". Two messages include participantGooglePlayName, so
     * callers set the opponent name before calling.
     */
    private void updateConnectStatus (String status){

        String message = "Please wait";

        switch (status){
            case "onConnectedToRoom" :
                message = "Preparing online game";
                break;
            case "onRoomCreated" :
                message = "Searching for player";
                break;
            case "onRoomCreatedInvite" :
                message = "Waiting for acceptance";
                break;
            case "onPeerJoined":
                message = "Pairing with " + participantGooglePlayName;
                break;
            case "onJoinedRoom" :
                message = "Connecting to " + participantGooglePlayName;
                break;
            case "sendInvitation" :
                message = "Sending Invitation";
        }

        connectStatus.setText(message);
    }

    /**
     * Runs after the Games client connects: registers for invitations, reads this player's name
     * and id, starts the asynchronous server login and shows the menu. The permanent id and
     * settings arrive later in the login response.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Games.Invitations.registerInvitationListener(mGoogleApiClient, this);
        myGooglePlayName = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
        myGooglePlayID = Games.Players.getCurrentPlayer(mGoogleApiClient).getPlayerId();

        loginIntoOnline();

        savePreference("player_name", myGooglePlayName);
        savePreference("player_id", myGooglePlayID);
        showPanel(R.id.panel_menu);
    }

    /**
     * Tries to reconnect straight away after a suspension.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Lets the Games utilities attempt a resolution; a sign-in result comes back to
     * onActivityResult under RC_SIGN_IN.
     */
    @Override
    public void  onConnectionFailed(ConnectionResult connectionResult) {
        BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
                connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // 10000 and 10001 are the request codes used by invitePicker and seeInvitation; 10002
        // leaves the room when a waiting room was left or cancelled.
        switch (requestCode) {
            case RC_SIGN_IN:
                if (responseCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError(this, requestCode, responseCode,
                            R.string.signin_other_error);
                }
                break;
            case 10000:     // select players
                handleSelectPlayersResult(responseCode, intent);
                break;
            case 10001:     // invitation inbox
                handleInvitationInboxResult(responseCode, intent);
                break;
            case 10002:     // waiting room
                // ignore result if we timed out, or canceled
                if (responseCode == Activity.RESULT_OK) {
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM ||
                        responseCode == Activity.RESULT_CANCELED) {
                    leaveRoom();
                }
                break;
        }
        super.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Checks in order: with no Games connection it closes at once; otherwise it declines a pending
     * invitation and stops the invite wait. A running mediator countdown is only cancelled. During
     * a match it ends it as abandoned or drawn, away from the menu it leaves the room and shows
     * the menu, and otherwise it closes.
     */
    @Override
    public void onBackPressed () {

        if (!isGoogleAPIConnected()){
            finish();
            return;
        }

        leaveInvitation();
        stopInviteCounter();

        if (isMediationCounterRunning){
            mediatorCounter.cancel();
            isMediationCounterRunning = false;
        }
        else {

            if (isInternetConnected()) {

                // user pressed the back button while in a game
                if (isOnGame) {

                    if (isAbandonedGame()) {
                        abandonGame();
                    }
                    else {
                        drawnGame();
                        // drawnGame clears mRoomId when it leaves, so this second leave is skipped
                        // by leaveRoom's null check.
                        leaveRoom();
                    }

                    return;
                }

                if (currentPanel != R.id.panel_menu) {
                    leaveRoom();
                    showPanel(R.id.panel_menu);
                    return;
                }
            }
            finish();
        }
    }

    /**
     * Google API Methods
     *
     * Inivitation events
     */
    @Override
    public void onInvitationReceived(Invitation invitation) {
        mIncomingInvitationId = invitation.getInvitationId();

        if (isOnGame) {
            leaveInvitation();
        } else {
            participantGooglePlayName = invitation.getInviter().getDisplayName();
            String message = participantGooglePlayName + " " + getString(R.string.is_inviting_you);
            showInvitationDialog(message);
        }
    }

    /**
     * The snackbar is dismissed without a swipe, so its callback does not decline the invitation
     * again.
     */
    @Override
    public void onInvitationRemoved(String s) {
        if (null != invSnackbar) {
            Sound.playSound(this, Sound.SOUND_NOTIFICATION);
            invSnackbar.dismiss();
        }
    }

    /**
     * Joins with this activity as message and status listener and keeps the screen on, since the
     * wait for the room can be long.
     */
    void joinInvitedRoom(String invitationId) {
        RoomConfig.Builder builder = RoomConfig.builder(this);
        builder.setInvitationIdToAccept(invitationId).setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        keepScreenOn();
        Games.RealTimeMultiplayer.join(mGoogleApiClient, builder.build());
    }

    /**
     * The chosen invitation comes back as a parcelable extra of the inbox result and is joined
     * directly.
     */
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            return;
        }

        Bundle extras = data.getExtras();
        Invitation invitation = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
        String invitationId = invitation.getInvitationId();
        joinInvitedRoom(invitationId);
    }

    /**
     * On success only the status line changes; the board is built later in onRoomConnected.
     */
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameProblemDialog();
            return;
        }
        updateConnectStatus("onJoinedRoom");
        handleJoinedRoom(room);
    }

    void handleJoinedRoom (Room room){
    }

    // creates a room that is auto-matched with one random opponent
    private void configRoom() {

        // Exactly one other player, with an exclusive-bit mask of 0.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        RoomConfig.Builder roomBuilder = RoomConfig.builder(this);
        roomBuilder.setMessageReceivedListener(this);
        roomBuilder.setRoomStatusUpdateListener(this);
        roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
        RoomConfig roomConfig = roomBuilder.build();
        Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfig);
    }

    /**
     * Makes a room that invites one chosen player id with no auto-match criteria, so only that
     * player can join; the inviter becomes the host.
     */
    private void sendInvitation(String playersID) {
        isHostPhone = true;   // i am the inviter so i m the host
        updateConnectStatus("sendInvitation");
        showPanel(R.id.panel_connect);

        ArrayList<String> invitees = new ArrayList<String>();
        invitees.add(playersID);

        RoomConfig.Builder builder = RoomConfig.builder(this);
        builder.addPlayersToInvite(invitees);
        builder.setMessageReceivedListener(this);
        builder.setRoomStatusUpdateListener(this);

        RoomConfig roomConfig = builder.build();
        Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfig);
    }

    /**
     * Declines the pending invitation, if any, then clears the id so a second call does nothing.
     */
    private void leaveInvitation () {

        if (mIncomingInvitationId != null) {
            Games.RealTimeMultiplayer.declineInvitation(mGoogleApiClient,
                    mIncomingInvitationId);
        }
        mIncomingInvitationId = null;
    }

    /**
     * Paired with the unregister in onStop; the receiver reacts to every connectivity change.
     */
    void registerInternetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(internetReceiver, intentFilter);
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
    }

    /**
     * Builds the board as soon as every peer is connected, then sends this player's name and id to
     * the opponent unless the saved name is empty or blank.
     */
    @Override
    public void onRoomConnected(int statusCode, Room room) {

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameProblemDialog();
            return;
        }
        setGameBoard();

        String myID = getPreference(Prefs.PLAYER_NAME);
        if (!(myID.equals(Prefs.EMPTY)||myID.equals(Prefs.BLANK))) {
            send(getAdversaryParams());
        }
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onRoomConnecting(Room room) {

    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {

    }

    /**
     * Handed to updateUI, which leaves quietly before a match and mediates a draw during one.
     */
    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        updateUI("onPeersDisconnected");
    }

    @Override
    public void onP2PConnected(String participantId) {

    }

    @Override
    public void onP2PDisconnected(String participantId) {

    }
    
    /**
     * Stops waiting for the invited player, leaves the room and shows the decline message on the
     * menu.
     */
    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        stopInviteCounter();
        leaveRoom();
        updateUI("onPeerDeclined");
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) { 

    }

    /**
     * Order matters: the participants and this device's room id must be stored before
     * getParticipantNameAndId picks the opponent, and the opponent name must be known before
     * setDeviceName and requestSettings, which sends that name to the server.
     */
    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        mParticipants = room.getParticipants();
        // The room-scoped participant id, which getParticipantNameAndId compares against.
        myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));
        mRoomId = room.getRoomId();
        Sound.playSound(this, Sound.SOUND_NOTIFICATION);
        getParticipantNameAndId();
        setDeviceName();
        requestSettings();
        stopInviteCounter();
        updateConnectStatus("onPeerJoined");
    }

    /**
     * Every real-time message goes through read.
     */
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        byte [] buffer = realTimeMessage.getMessageData();
        read(buffer);
    }

    /**
     * The room id is stored even on failure, so a later leaveRoom still leaves a room that was
     * partly created. A failure may deliver no room at all.
     */
    @Override
    public void onRoomCreated(int statusCode, Room room) {

        if (room != null) mRoomId = room.getRoomId();

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameProblemDialog();
            return;
        }

        // Only auto-match switches to the connect panel here; an invitation room already shows it.
        if (isAutoPlay) {
            updateConnectStatus("onRoomCreated");
            setDeviceName();
            showPanel(R.id.panel_connect);
        }
        else {
            updateConnectStatus("onRoomCreatedInvite");
        }
    }

    /**
     * Shows the generic game problem dialog and leaves the room state untouched.
     */
    @Override
    public void onDisconnectedFromRoom(Room room) {
        showGameProblemDialog();
    }

    @Override
    public void onLeftRoom(int statusCode, String s) {

    }
    
    /**
     * Posts the Play name and id as one JSON string in the "request" field. The response sets the
     * permanent id, flag, counter durations, points and ad network in that order, so a missing key
     * stops the steps after it; for example a missing "network" keeps the default network and
     * skips the two saves.
     */
    public void loginIntoOnline(){
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ONLINE_PLAYER_LOGIN,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            myCountryCode = jObj.getString("player_country_code");
                            permanentID = Integer.parseInt(jObj.getString("permanent_id"));
                            myFlagId = Country.getFlagID(myCountryCode);
                            rushCounterDuration = Integer.parseInt(jObj.getString("rush_counter_duration"));
                            mediatorCounterDuration = Integer.parseInt(jObj.getString("mediator_counter_duration"));
                            // The mediator counter is rebuilt right after its new duration is
                            // read, because a CountDownTimer keeps the duration it was built with.
                            configMediatorCounter();
                            playPoints = Integer.parseInt(jObj.getString("play_points"));

                            adNetwork = jObj.getString("network");
                            
                            savePreference(Prefs.MY_COUNTRY, myCountryCode);
                            savePreference(Prefs.PLAYER_ID_ONLINE,  "" + permanentID);

                            // A blocked account gets a dialog that cannot be cancelled and whose
                            // only button closes the activity.
                            if (jObj.getString("is_blocked").equals("yes")) showAccountBlockedNotification();

                            if (jObj.has("version_dialog")) {
                                showUpdateAppDialog(jObj.getString("version_dialog"));
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                String requestString = null;

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("player_name", myGooglePlayName);
                    jObj.put("player_id", myGooglePlayID);
                    requestString = jObj.toString();
                } catch (JSONException ignored) {
                }
                Map<String, String> params = new HashMap<>();
                params.put("request", requestString);

                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Sent from onDestroy with the same name and id fields as the login; the response and any
     * error are ignored.
     */
    public void logoutFromOnlinePlayer(){
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ONLINE_PLAYER_LOGOUT,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                String requestString = null;

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("player_name", myGooglePlayName);
                    jObj.put("player_id", myGooglePlayID);
                    requestString = jObj.toString();
                } catch (JSONException ignored) {
                }
                Map<String, String> params = new HashMap<>();
                params.put("request", requestString);

                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Shows the wait panel, then asks the server for online players near this player's country. A
     * good response refills the shared list in place and shows the list panel; a parse error or
     * network error returns to the menu with a message.
     */
    private void loadOnlinePlayer() {
        showWaitPanel("Please Wait");
        StringRequest request = new StringRequest(URLs.ONLINE_PLAYER,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        playerList.clear();
                        try {
                            ArrayList<OnlinePlayer> onlinePlayers = JSONParser.getOnlinePlayer(response);
                            playerList.addAll(onlinePlayers);
                            showPanel(R.id.panel_player_list);
                        } catch (JSONException e) {
                            showPanel(R.id.panel_menu);
                            showSnackMessage("Online player loading unsuccessful.", true);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showPanel(R.id.panel_menu);
                        showSnackMessage("Online player loading unsuccessful.", true);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                String requestString = null;

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("player_name", myGooglePlayName);
                    jObj.put("country_code", myCountryCode);
                    requestString = jObj.toString();
                } catch (JSONException ignored) {
                }
                Map<String, String> params = new HashMap<>();
                params.put("request", requestString);
                return params;
            }
        };
        // Ten-second timeout, no retries and no response cache, so each call fetches a fresh list.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Uploads the match's chat messages to the server, each followed by an underscore; for example
     * "hi" and "ok" become "hi_ok_". An empty chat history sends nothing.
     */
    public void sendChatMessage(){
        final ArrayList<Chat> chatList = cPanel.getChatList();
        if (chatList.size() > 0) {
            StringRequest request = new StringRequest(Request.Method.POST, URLs.ONLINE_PLAYER_RECEIVE_MESSAGES,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {}
                    })
            {
                @Override
                protected Map<String, String> getParams() {

                    String s;
                    StringBuilder sb = new StringBuilder();
                    for (Chat chat : chatList) {
                        s = chat.getMessage() + "_";
                        sb.append(s);
                    }

                    String requestString = null;
                    JSONObject jObj = new JSONObject();
                    try { 
                        jObj.put("player_name", myGooglePlayName);
                        jObj.put("messages", sb.toString());
                        requestString = jObj.toString();
                    } catch (JSONException ignored) {
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("request", requestString);
                    return params;
                }
            };

            requestQueue.add(request);
        }
    } // end of send message method

    public void receiveChatMessage (String name, String message)
    {
        addChatMessage(name, message);
        Sound.playSound(this, Sound.SOUND_EMOTICON_RECEIVE);
    }
    public void sendChat(String chatMsg) {
        send(chatMsg);
        Sound.playSound(this, Sound.SOUND_EMOTICON_SEND);
    }
    /**
     * The room is created first and the wait panel shown; onRoomCreated later switches to the
     * connect panel for auto-match.
     */
    private void startAutomaticGame () {
        newMatch();
        showWaitPanel("Please wait");
    }
    /**
     * The list entry's player id is used directly as the invitee id for the Games room.
     */
    private AdapterView.OnItemClickListener mPlayerListClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> p, View v, int position, long id) {
            participantGooglePlayName = playerList.get(position).getName();
            deviceTwoName = participantGooglePlayName;
            mParticipantsId = playerList.get(position).getPlayerID();
            invitePlayer();
        }
    };

    private void invitePlayer() {
        setDeviceName();
        showPanel(R.id.panel_connect);
        sendInvitation(mParticipantsId);
    }
    /**
     * Handles a declined invitation and a disconnected peer. Before a match, a disconnect leaves
     * the room and resets the button to start a new match; during one it mediates a draw and names
     * the player who left.
     */
    private void updateUI(String status) {
    	
    	if (status.equals("onPeerDeclined")) {
    		showPanel(R.id.panel_menu);
            String message;
    		if (participantGooglePlayName.equals(opponentName)) 
    			{
    				message = "Opponent has declined to play with you." ;
                }
    		else {

                message = participantGooglePlayName + " has declined to play with you." ;
    		}
            showSnackMessage(message, true);
            return;
    	}
    	
    	// on game information
    	else if (status.equals("onPeersDisconnected")) {
    		 
		    if (!isOnGame) {
		    	 leaveRoom();
             
		    	 showTopSnackMessage("I'm busy now. Goodbye!");
		    	 btnRematch.setText("New Match");
		    	 isRematch = false;
		    	 return;
		    }
		    
		    // during game disconnection the match is mediated as drawn
            drawnGame();

            showSnackMessage(participantGooglePlayName + " has left from the game.", false);
            return;
         }
      }
    
    /**
     * Looks up the coordinator layout in the current content view, so it works only while the menu
     * layout is installed.
     */
    private void showSnackMessage(String message, boolean withSound) {

        if (withSound) Sound.playSound(this, Sound.SOUND_NOTIFICATION);

        Snackbar snackbar = Snackbar.make((CoordinatorLayout)findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.DKGRAY);

        TextView txt = (TextView ) snackBarView.findViewById(R.id.snackbar_text);
        txt.setTextColor(Color.WHITE);
        snackbar.show();
    }

    private void toastL(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void toastS(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the opponent name to the placeholder dots, creates an auto-match room and shows the
     * connecting animation.
     */
    private void newMatch () {
        deviceTwoName = "....................";
        configRoom ();
        setUiForConnect(true);
    }
    
    /**
     * The Games picker allows exactly one opponent; its result returns under request code 10000.
     */
    private void invitePicker() {
        final Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1);
        startActivityForResult(intent, 10000);
    }
    
    /**
     * Opens the Games invitation inbox; the chosen invitation returns under request code 10001.
     */
    private void seeInvitation() {
    	Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
    	startActivityForResult(intent, 10001);
    }

    /**
     * Loads up to three invitable players with a forced reload and releases the result buffer when
     * done.
     */
    private void inviteFriend() {
        Games.Players.loadInvitablePlayers(mGoogleApiClient, 3, true /* reload */).
                setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
            public void onResult(Players.LoadPlayersResult p) {
                PlayerBuffer iter = p.getPlayers();
                for (Player player : iter) {
                }
                p.release();
            }
        });
    }

    /**
     * Leaves through the Games API and clears the id, so later sends do nothing and repeated calls
     * are skipped.
     */
    private void leaveRoom() {

        if (mRoomId != null) {
            Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
            mRoomId = null;
        }
    }

    /**
     * Rebinds every menu view after each setContentView of the menu layout: fonts and click
     * handlers for the buttons, the status and result texts, a new adapter on the emptied player
     * list with its search filter, and the rematch button with a fresh shimmer.
     */
    private void configUI() {
        Integer[] btnIds = {
                R.id.btn_connect_player,
                R.id.btn_invite,
                R.id.btn_help,
                R.id.btn_statistics,
                R.id.btn_logout,
                R.id.btn_exit,
                R.id.btn_back,
                R.id.btn_no_internet_exit
        };

        fontTitle = Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT);
        fontMenu = Typeface.createFromAsset(getAssets(), FontName.MENU_FONT);
        fontNotification = Typeface.createFromAsset(getAssets(), FontName.NOTIFICATION_FONT);
        fontDeviceName = Typeface.createFromAsset(getAssets(), FontName.DEVICE_NAME_FONT);

        Button btn;
        for (Integer id: btnIds) {
            btn = (Button) findViewById(id);
            btn.setTypeface(fontMenu);
            btn.setOnClickListener(this);
        }
        snackbarPanel = (RelativeLayout) findViewById(R.id.relative_layout_main);

        TextView txtSelectOption = (TextView) findViewById(R.id.select_option);
        connectStatus = (TextView) findViewById(R.id.connect_status);
        waitStatus = (TextView) findViewById(R.id.wait_status);
        device1 = (TextView) findViewById(R.id.txt_dev_1);
        device2 = (TextView) findViewById(R.id.txt_dev_2);
        txtNotification = (TextView) findViewById(R.id.txt_no_internet);
        txtWinOrLose = (TextView) findViewById(R.id.txt_win_lose);
        txtWinLosePoint = (TextView) findViewById(R.id.txt_win_lose_point);

        txtSelectOption.setTypeface(fontTitle);
        connectStatus.setTypeface(fontNotification);
        waitStatus.setTypeface(fontNotification);
        device1.setTypeface(fontDeviceName);
        device2.setTypeface(fontDeviceName);
        txtNotification.setTypeface(fontNotification);
        txtWinOrLose.setTypeface(fontNotification);
        txtWinLosePoint.setTypeface(fontNotification);

        // list of online players that every user are online
        playerList.clear();
        onlinePlayerListAdapter = new OnlinePlayerListAdapter(this, playerList);
        lvPlayer = (ListView) findViewById(R.id.list_player);
        lvPlayer.setAdapter(onlinePlayerListAdapter);
        lvPlayer.setOnItemClickListener(mPlayerListClickListener);

        searchList = (EditText) findViewById(R.id.et_search_list);
        searchList.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged (Editable e){}

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
                // Each keystroke filters the list through the adapter's filter.
                onlinePlayerListAdapter.getFilter().filter(s);
            }
        });

        btnRematch = (ShimmerButton) findViewById(R.id.btn_newplay_replay);
        btnRematch.setOnClickListener(this);
        shimmer = new Shimmer();
    }
    
    /**
     * Shows only the chosen panel from panelIds and hides the rest; the back button is visible
     * only on the connect panel. currentPanel is updated here, which the back button and the
     * connectivity receiver both read.
     */
    void showPanel(int panelId) {
        currentPanel = panelId;
        for (int id : panelIds) {
            findViewById(id).setVisibility(id == panelId ? View.VISIBLE : View.GONE);
        }
        if( panelId == R.id.panel_connect ) {
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
    }

    private boolean isShowLog = true;
    private void response (String message){
        Log.e("online", message);
    }

    /**
     * Divides by density, so 8 on a density of 3 gives 2.
     */
    private int pxToDp(float px) {
        return (int) (px/density);
    }

    /**
     * Sets the status text first, then shows the wait panel alone.
     */
    private void showWaitPanel(String status){
        waitStatus.setText(status);
        currentPanel = R.id.panel_wait;
        showPanel(R.id.panel_wait);
    }

    /**
     * This device takes the saved player name, or the Play name when that is empty. The opponent
     * keeps any non-empty name, so the placeholder dots stay until a real name replaces them
     * elsewhere.
     */
    private void setDeviceName () {
         // me as Player
        deviceOneName = getPreference(Prefs.PLAYER_NAME);
        if (deviceOneName.equals(Prefs.EMPTY) || deviceOneName.equals("")) deviceOneName = myGooglePlayName;
        device1.setText(deviceOneName);

        // opponent as Player
        if (deviceTwoName.equals(Prefs.EMPTY) || deviceTwoName.equals("")) deviceTwoName = participantGooglePlayName;
        device2.setText(deviceTwoName);
    }
    /**
     * Asks the server for the match settings of this pairing: opponent flag, host role, counter
     * durations and the chat panel's opponent details. A missing key stops the remaining steps.
     * The request times out after seven seconds with no retries or caching, and the new rush
     * duration applies from the next board built.
     */
    private void requestSettings () {
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ONLINE_PLAYER_APP_SETTINGS,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);

                            // new match settings are given below
                            String cOpp = jObj.getString("participant_country_code");
                            opponentFlagId = Country.getFlagID(cOpp);
                            isHostPhone = jObj.getString("is_host").equals("1");
                            rushCounterDuration = Integer.parseInt(jObj.getString("rush_counter_duration"));
                            mediatorCounterDuration = Integer.parseInt(jObj.getString("mediator_counter_duration"));
                            configMediatorCounter();
                            
                            if (isNewGameOpened) setFlags();

                            cPanel.setOpponentCountry(Country.getCountryName(cOpp));
                            cPanel.setOpponentName(deviceTwoName);
                        } catch (JSONException ignored) {
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                String requestString = null;

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("player_name", myGooglePlayName);
                    jObj.put("participant_name", participantGooglePlayName);
                    requestString = jObj.toString();
                } catch (JSONException ignored) {
                }
                Map<String, String> params = new HashMap<>();
                params.put("request", requestString);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(7000, 0, 1f));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * The no-title window feature has to be requested before content is set, which onCreate keeps
     * by calling this before setContentView.
     */
    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sizes every layout unit against a 720 by 1080 reference; for example a 1440 by 2160 screen
     * gives unitWidth 2, unitHeight 2 and unitHeight16 32.
     */
    private void setScreenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // layout units relative to a 720 x 1080 reference screen
        unitWidth = screenWidth / 720f;
        unitHeight = screenHeight / 1080f;
        density = getResources().getDisplayMetrics().density;
        unitWidth8 = 8 * unitWidth;
        unitHeight8 = 8 * unitHeight;
        unitHeight16 = (int) (16 * unitHeight);
    }

    /**
     * Google API Methods
     *
     * Room events
     */

    @Override
    public void onConnectedToRoom(Room room) {
        updateConnectStatus("onConnectedToRoom");
        mParticipants = room.getParticipants();
        myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));
        mRoomId = room.getRoomId();
        getParticipantNameAndId();
    }

    /**
     * Order matters: the menu layout must be installed before configUI binds it, screen units
     * before any view is built, and both counters before anything can start them. The request
     * queue and chat panel are created here, before the Games client connects in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.game_online);
        setScreenResolution();
        configUI();
        configMediatorCounter();
        configInviteCounter();
        showPanel(R.id.panel_wait);
        requestQueue = Volley.newRequestQueue(this);
        isScreenOn = getPreferenceBoolean(Prefs.IS_SCREEN_ON);
        if (isScreenOn) keepScreenOn();
        cPanel = new ChatPanel(this);
        getNetworkNames();
    }

    /**
     * The connectivity receiver is registered on every start and unregistered on every stop.
     */
    @Override
    public void onStart() {
        registerInternetReceiver();
        checkInternetConnection();
        super.onStart();
    }

    /**
     * With internet the Games client is built and connected; without it only the no-internet panel
     * shows.
     */
    private void checkInternetConnection () {
        if (isInternetConnected()) {
            configGoogleAPIClient();
            login();
        }
        else showPanel(R.id.panel_no_internet);
    }
    /**
     * Builds the client only once, so repeated starts reuse the same callbacks and connection.
     */
    private void configGoogleAPIClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .build();
        }
    }

    /**
     * Connects only if not yet connected; the result comes through onConnected or
     * onConnectionFailed.
     */
    private void login() {
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Signs out of Games and, if still connected, disconnects and closes the activity.
     */
    private void logout() {
        Games.signOut(mGoogleApiClient);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            finish();
        }
    }

    /**
     * All menu buttons share this handler, set up in configUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                leaveRoom();
                showPanel(R.id.panel_menu);
                stopInviteCounter();
                break;

            case R.id.btn_connect_player:
                if (isInternetConnected()) {
                    isAutoPlay = true;
                    startAutomaticGame();
                }
                else showPanel(R.id.panel_no_internet);
                break;

            case R.id.btn_invite:
    	        isAutoPlay = false;
                invitePicker();
                break;

            case R.id.btn_help:
                startActivity(new Intent(this, HelpOnline.class));
                break;

            case R.id.btn_statistics:
                myStatistics();
                break;

            case R.id.btn_logout:
                logout();
                break;

            case R.id.btn_exit:
            	leaveInvitation();
            	// falls through
            case R.id.btn_no_internet_exit:
                finish();
                break;
            // After a win or loss the button handles the rematch handshake; after a draw, an
            // abandon or a peer leaving before the match, it starts a new auto-match room when
            // online.
            case R.id.btn_newplay_replay:
                if (isRematch) {

                    if (isRematchFromOpponent) {
                        isRematchFromOpponent = false;
                        send("rematch");
                        isHostPhone = !isHostPhone;
                        setGameBoard();
                    }
                    else {
                    	showTopSnackMessage("REMATCH request has been sent.");
                    	isRematchFromMe = true;
                        send("rematch");
                    }
                }
                else if (isInternetConnected()){
                    newMatch();
                }
                else showPanel(R.id.panel_no_internet);
                break;
        }
    }

    /**
     * Passes the server id, Play name and country code to the statistics screen; the id is "-1"
     * until login has answered.
     */
    private void myStatistics() {
        Intent intent = new Intent(this, Statistics.class);
        intent.putExtra("permanent_id", "" + permanentID);
        intent.putExtra("player_name", myGooglePlayName);
        intent.putExtra("country_code", myCountryCode);
        startActivity(intent);
    }

    /**
     * A blocking dialog whose only button closes the activity.
     */
    private void showAccountBlockedNotification() {
        new MaterialDialog.Builder(this).title("Account Blocked.")
                .content("Your account has been blocked due to suspicious activity.")
                .cancelable(false)
                .icon(getResources().getDrawable(R.drawable.ic_alert_red))
                .titleColor(getResources().getColor(R.color.red_sweet))
                .contentColor(getResources().getColor(R.color.black))
                .positiveColor(getResources().getColor(R.color.blue))
                .positiveText("GOT IT")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Reacts to connectivity changes outside a match: without a Games connection it retries the
     * internet check and login; with one, it swaps between the menu and the no-internet panel as
     * the connection drops or returns.
     */
    private BroadcastReceiver internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isOnGame) {        // check google play API connection

                isGoogleAPIConnected();
            }

            // not on game and Google API not connected ->
            if (!(isOnGame || (isGoogleAPIConnected())) ) {

                checkInternetConnection();
            }

            // not on game but used only internet to play online(google APi is not connected) ->
            else if (!isOnGame && isGoogleAPIConnected() && !isInternetConnected() && currentPanel == R.id.panel_menu) {

                showPanel(R.id.panel_no_internet);
            }

            // not on game but used internet and Google APi both & menu panel is not showing ->
            else if (!isOnGame && isGoogleAPIConnected() && isInternetConnected() && currentPanel == R.id.panel_no_internet) {

                showPanel(R.id.panel_menu);
            }
        }
    };

	/**
	 * Tells the server this player logged out, releases the screen-on setting, leaves any room,
	 * stops the stopwatch and disconnects the Games client.
	 */
	@Override
	protected void onDestroy () {
        logoutFromOnlinePlayer();
        if (isScreenOn) stopKeepingScreenOn();
        leaveRoom();
        stopStopwatchTimer();
        if (isGoogleAPIConnected()) mGoogleApiClient.disconnect();
        super.onDestroy();
	}
	
	/**
	 * Unregisters the receiver registered in onStart and saves the board's positions to
	 * preferences whenever a board exists.
	 */
	@Override
	protected void onStop() {
		super.onStop();
        unregisterReceiver(internetReceiver);
        isStop = true;
        if (gameBoard != null) saveBoard(gameBoard.getPositionStatus(), Prefs.RESUME_DATA_FOR_ONLINE_PLAYER);
	}

    private boolean isStop;

    /**
     * A resume after a stop tells the board that it is resuming.
     */
    @Override
        protected void onResume(){
        super.onResume();
        if (isStop) {
            isResumed = true;
            if (gameBoard != null) gameBoard.isResume = true;
        }
    }

    /**
     * Reads the saved ad network names for the banner and the interstitial.
     */
    private void getNetworkNames () {
        NetworkNameBanner = getAdsNetworkName(Prefs.NETWORK_NAME_BANNER);
        NetworkNameInterstitial = getAdsNetworkName(Prefs.NETWORK_NAME_INTERSTITIAL);
    }
    /**
     * Sixty seconds to wait for the invited player; on expiry it returns to the menu, reports the
     * opponent as offline and leaves the room. The ticks take no action.
     */
    private void configInviteCounter ()
    {
        inviteCounter=new CountDownTimer(60000, 1000) {
                 public void onTick(long millisUntilFinished) {
                 }
                 public void onFinish() {
                     showPanel(R.id.panel_menu);
                     showSnackMessage("Opponent player is currently offline.", true);
                     leaveRoom();
                 }


             };
    }
    /**
     * The duration is fixed when the timer is built, so it is built again in onCreate and when the
     * server sends mediatorCounterDuration at login or with the match settings.
     */
    private void configMediatorCounter () {

        // With the default 15000 ms it ticks about once a second, and on finish the match is
        // mediated as a draw.
        mediatorCounter = new CountDownTimer(mediatorCounterDuration, 1000)	{
            @Override
            public void onTick(long millisUntilFinished) {
                isMediationCounterRunning = true;
                mediatorTimeLeft = millisUntilFinished;
                // Leaving the match stops the countdown on its next tick. onFinish is then
                // skipped, so the running flag is cleared here.
                if (!isOnGame) {
                    mediatorCounter.cancel();
                    isMediationCounterRunning = false;
                }
            }

            @Override
            public void onFinish() {
                isMediationCounterRunning = false;
                drawnGame();
            }
        };
    }
	/**
	 * The remaining mediator time, written on each tick.
	 */
	long mediatorTimeLeft = 0;
    /**
     * -1 until the first showPanel call; the back button and the connectivity receiver compare it
     * with panel ids.
     */
    int currentPanel = -1;
}
