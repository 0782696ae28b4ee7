/*
 * Runs a two-phone Bluetooth match. The activity first shows connect, discoverable, help and exit
 * buttons. When BluetoothChatService reports a connection through mHandler, it replaces that
 * screen with a layout built in code: a GameBoard, a score header with hearts, rings and a clock,
 * and an ad banner. Bytes read from the peer are decoded and passed to GameBoard.takeAction, while
 * send writes strings such as "pause" and "resume" to the peer. The phone that chose the device
 * becomes host and takes the first turn. During a game, onPause saves the board, lives, hits, next
 * player and clock to preferences, and onResume rebuilds the board from them.
 */
package i_it.game.bead32;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import i_it.game.gameboards.bluetooth.GameBoard;
import i_it.game.help.HelpBluetooth;
import i_it.game.services.BluetoothChatService;
import i_it.game.ui.AnimatingProgressBar;
import i_it.game.utils.Constants;
import i_it.game.utils.FontName;
import i_it.game.utils.Prefs;
import i_it.game.utils.Screen;
import i_it.game.utils.Sound;
import i_it.game.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class GameBluetooth extends BaseActivity implements View.OnClickListener
{

    /**
     * Set true only in connectDevice, that is, on the phone that picked the peer from the device
     * list. setRequestForGameBoard then gives this phone the first turn, and showTurnDialog shows
     * it the "Your Turn!" countdown while the other phone waits silently.
     */
    public boolean isHostPhone;

    /**
     * This class reads this flag but never assigns it. When it is true, onPause sends "pause" and
     * saves state, onResume sends "resume" and rebuilds the board, prepareBoardInfo loads saved
     * lives, hits and clock, and showTurnDialog starts play without the countdown.
     */
    public boolean isOnGame;

    /**
     * Duration handed to the circular ring animation in startRushProgressbar.
     * setRequestForGameBoard sets it to the board's own rushCounterDuration plus 3000.
     */
    public int rushCounterDuration;
    /**
     * Set by showInterstitialAds and cleared by replay. While it is true, onResume does nothing
     * beyond calling super: it sends nothing, does not rebuild the board and does not start the
     * chat service.
     */
    public boolean isGameOver;
    private AdView facebookBannerAds;
    Typeface titleTypeface;
    Typeface menuTypeface;
    // Request Connect Device
    private static final int REQUEST_CONNECT_DEVICE = 2;
    // Request Enable Bluetooth
    private static final int REQUEST_ENABLE_BT = 3;
    // Message type sent from the BluetoothChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * Values compared with msg.what in mHandler. Only MESSAGE_STATE_CHANGE, MESSAGE_READ and
     * MESSAGE_TOAST lead to any work; write and device-name messages are received and ignored.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "device_name";
    /**
     * Bundle key under which a toast message carries its text. mHandler compares that text exactly
     * against known strings to decide what to do.
     */
    public static final String TOAST = "toast";
    /**
     * Request code passed to requestPermissions in versionCheck and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private GameBoard gameBoard;
    String clockText = "00:00";
    private Screen screen;
    private LinearLayout panelButton, panelConnect;
    private RelativeLayout panelLeft, panelRight;
    private BluetoothAdapter mBluetoothAdapter = null;
    // Layout Views
    private TextView txtName;
    private BluetoothChatService mChatService = null;
    private TextView txtClockTop, txtHitTop;
    private TextView txtMyScoreTop, txtOppScoreTop;
    /**
     * Index of the highest heart still shown for each side. Each starts at 2 for three hearts.
     * decreaseLife hides heart[life] and then decrements, so the value always points at the last
     * visible heart, and a loss while it is already 0 ends the game.
     */
    private int meLife, oppLife;
    /**
     * Three heart icons for this phone's player inside panelLeft. rightTopLife holds the
     * opponent's three inside panelRight. Both arrays are filled by the header builders and
     * indexed by meLife and oppLife.
     */
    private ImageView leftTopLife[] = new ImageView[3];
    private ImageView rightTopLife[] = new ImageView[3];
    private AnimatingProgressBar killProgressTimerTop;
    private InterstitialAd facebookInterstitialAds;
    //designing
    private int screenWidth, screenHeight;
    /**
     * Size units copied from Screen by setScreenResolution. Every header dimension is a multiple
     * of these units, so the layout scales with the device instead of using fixed pixels.
     */
    private float unitWidth, unitHeight, unitWidth8, unitHeight8;
    private String NetworkNameBanner;
    private String NetworkNameInterstitial;
    private int unitHeight16;
    private RelativeLayout gameLayout;
    private RelativeLayout footer;
    /**
     * Number of hits shown at the top of the scoreboard. It is incremented by incrementHitCounter,
     * zeroed by resetHitCounter and setRequestForGameBoard, and restored from preferences by
     * prepareBoardInfo.
     */
    private int hitCounter;
    /**
     * Receives events posted by BluetoothChatService. It is created in a field initializer without
     * a Looper, so it is bound to the thread that constructs the activity, the main thread. That
     * binding is what lets its cases change views directly.
     */
    private final Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_STATE_CHANGE:
                    // state 3: connected
                    if (msg.arg1 == BluetoothChatService.STATE_CONNECTED)
                    {
                        // The link is up. This builds the game screen, the same routine onResume
                        // uses to rebuild it.
                        setRequestForGameBoard();
                    }
                    break;
                case MESSAGE_WRITE:
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    gameBoard.takeAction(readMessage);
                    break;
                case MESSAGE_DEVICE_NAME:
                    break;
                case MESSAGE_TOAST:
                    String result = msg.getData().getString(TOAST);
                    // A lost link is matched against the string resource text and fed to the board
                    // as the "exit" action.
                    if (result.equals(getResources().getString(R.string.connection_lost)))
                    {
                        gameBoard.takeAction("exit");
                    }
                    // The literal must equal the text the service posts. On a failed connect the
                    // button panel comes back and the connecting panel hides, so the user can try
                    // again.
                    if (result.equals("Unable to connect device"))
                    {
                        panelButton.setVisibility(View.VISIBLE);
                        panelConnect.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private boolean isFromExitBoard;
    /**
     * The player who moves first. The default OPP_PLAYER makes the guest wait.
     * setRequestForGameBoard overrides it with MY_PLAYER on the host, or with the saved next
     * player when a game is resumed.
     */
    private int elected = GameBoard.OPP_PLAYER;
    /**
     * isStop is set in onPause. isResumed is set in onResume when isStop was set, read by
     * setRequestForGameBoard to restore the saved turn, and cleared right after.
     */
    private boolean isResumed, isStop;
    private boolean isScreenOn;
    /**
     * startTime is the wall-clock millisecond the stopwatch counts from. SavedTimestamp is
     * subtracted from the current time when the stopwatch starts, so the clock continues from an
     * earlier reading instead of from zero.
     */
    public long startTime = 0;
    public long SavedTimestamp = 0;
    // handles timer callback
    private Timer stopwatchTimer;
    /**
     * Records which side a pause belongs to. When true, pauseGame takes this phone's turn away and
     * blinks the left panel, and resumeGame gives the turn back and restarts the left ring.
     */
    private boolean isMePaused;
    private CircleProgressbar rushProgressbarLeftTop;
    private CircleProgressbar rushProgressbarRightTop;
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAds;

    public GameBluetooth()
    {
        // Both ad networks default to Google, so addBanner and loadInterstitial have a value
        // before getNetworkNames reads the preferences in onCreate.
        NetworkNameBanner = NetworkNameInterstitial = Prefs.ADS_NETWORK_GOOGLE;
    }

    /**
     * Any network name other than Facebook, including an unknown one, falls back to the Google
     * banner.
     */
    private void addBanner(RelativeLayout layout)
    {
        if (NetworkNameBanner.equals(Prefs.ADS_NETWORK_GOOGLE))
        {
            googleBanner(layout);
        } else if (NetworkNameBanner.equals(Prefs.ADS_NETWORK_FACEBOOK))
        {
            facebookBanner(layout);
        } else
        {
            googleBanner(layout);
        }
    }

    /**
     * Applies the asset fonts and registers this activity as the click listener of the four
     * buttons in the XML layout. onClick then dispatches on the view id, so a new button needs
     * both an id here and a case there.
     */
    private void configUI()
    {
        Integer[] btnIds = {
                R.id.btn_connect,
                R.id.btn_discoverable,
                R.id.btn_help,
                R.id.btn_exit
        };
        titleTypeface = Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT);
        menuTypeface = Typeface.createFromAsset(getAssets(), FontName.MENU_FONT);
        TextView txtSelectOption = (TextView) findViewById(R.id.select_option);
        txtSelectOption.setTypeface(titleTypeface);
        for (int i = 0; i < btnIds.length; i++)
        {
            Button btn = (Button) findViewById(btnIds[i]);
            btn.setTypeface(menuTypeface);
            btn.setOnClickListener(this);
        }

    }

    /**
     * data is the result intent from BluetoothDevices. Its address extra is resolved to a remote
     * device, and this phone is marked as host before connecting. The result arrives later through
     * mHandler, either as a connected state change or as the "Unable to connect device" toast.
     */
    private void connectDevice(Intent data)
    {
        isHostPhone = true;
        String address = data.getExtras().getString(BluetoothDevices.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        mChatService.connect(device);
    }

    /**
     * Only the Facebook interstitial has a destroy step here. It is skipped when no Facebook ad
     * was ever created.
     */
    private void destroyInterstitial()
    {
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK) && facebookInterstitialAds != null)
        {
            facebookInterstitialAds.destroy();
        }
    }

    /**
     * The request is skipped when the adapter is already connectable and discoverable. Otherwise
     * the system is asked to make the phone visible for 300 seconds so the other phone can find
     * it.
     */
    private void ensureDiscoverable()
    {
        if (mBluetoothAdapter.getScanMode() !=
                BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
        {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    /**
     * Fixed 320x50 Facebook banner, full width and pinned to the bottom of the given layout. The
     * space setRequestForGameBoard reserves below the board is computed from the Google smart
     * banner height, whichever network shows.
     */
    private void facebookBanner(RelativeLayout largeLayout)
    {
        AdView bannerView = new AdView(this, Constants.FACEBOOK_BANNER, AdSize.BANNER_320_50);

        RelativeLayout.LayoutParams adsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerView.loadAd();
        largeLayout.addView(bannerView, adsLayoutParams);

    }

    private void getNetworkNames()
    {
        NetworkNameBanner = getAdsNetworkName(Prefs.NETWORK_NAME_BANNER);
        NetworkNameInterstitial = getAdsNetworkName(Prefs.NETWORK_NAME_INTERSTITIAL);
    }

    /**
     * Smart-size Google banner, centered at the bottom, with a transparent background. The request
     * lists two test device ids from Constants. setRequestForGameBoard reserves this banner's
     * height as the board's bottom margin.
     */
    private void googleBanner(RelativeLayout largeLayout)
    {
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        mAdView.setAdUnitId(Constants.GOOGLE_BANNER);
        mAdView.setBackgroundColor(Color.TRANSPARENT);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON)
                .build();

        RelativeLayout.LayoutParams adsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        mAdView.loadAd(adRequest);
        largeLayout.addView(mAdView, adsLayoutParams);
    }

    /**
     * The scoreboard is added first and then the two player panels. All three go into the same
     * RelativeLayout that already holds the board, so they draw over its top edge.
     */
    private void header(RelativeLayout layout)
    {
        scoreBoardTop(layout);
        playerLeftTop(layout);
        playerRightTop(layout);
    }

    /**
     * The listener callbacks are empty, so a load result only matters when showInterstitialAds
     * later checks isAdLoaded before showing.
     */
    private void loadFacebookInterstitialAds()
    {
        facebookInterstitialAds = new InterstitialAd(this, Constants.FACEBOOK_INTERSTITIAL);
        // Load a new interstitial ad
        facebookInterstitialAds.loadAd();
        // Set a listener to get notified on changes or when the user interact with the ad.
        facebookInterstitialAds.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        });
    }

    /**
     * The listener is attached before loadAd, but its callbacks do nothing. showInterstitialAds
     * shows the ad only if isLoaded reports true by then.
     */
    private void loadGoogleInterstitialAds()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Constants.DEVICE_SYMPHONY)
                .addTestDevice(Constants.DEVICE_WALTON)
                .build();


        googleInterstitialAds = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitialAds.setAdUnitId(Constants.GOOGLE_INTERSTITIAL);

        googleInterstitialAds.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
            }
        });
        googleInterstitialAds.loadAd(adRequest);
    }

    /**
     * Builds this phone's panel on the left: 31 unitWidth8 wide and 94 unitHeight tall. A turn
     * ring, a round avatar and a name label sit inside, with three hearts along the bottom. The
     * ring and avatar share the same left, vertically centered spot; the avatar is 2 px smaller so
     * the ring shows around it.
     */
    private void playerLeftTop(RelativeLayout layout)
    {
        panelLeft = new RelativeLayout(this);
        panelLeft.setId(R.id.panel_left_device);
        int panelDiameter = (int) (94 * unitHeight);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams((int) (31 * unitWidth8), panelDiameter);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        panelParams.setMargins(unitHeight16, unitHeight16, 0, 0);


        RelativeLayout.LayoutParams rushProgressparams = new RelativeLayout.LayoutParams(panelDiameter, panelDiameter);
        rushProgressparams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushProgressparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        rushProgressbarLeftTop = new CircleProgressbar(this);
        // The ring reuses R.id.colon. RelativeLayout resolves RIGHT_OF only among siblings in
        // panelLeft, so this does not clash with the scoreboard colon that has the same id in
        // another parent.
        rushProgressbarLeftTop.setId(R.id.colon);
        rushProgressbarLeftTop.setForegroundProgressColor(Color.WHITE);
        rushProgressbarLeftTop.setBackgroundProgressColor(Color.parseColor("#ff8fc5"));
        rushProgressbarLeftTop.setBackgroundProgressWidth(3);
        rushProgressbarLeftTop.setForegroundProgressWidth(4);
        rushProgressbarLeftTop.enabledTouch(true);
        rushProgressbarLeftTop.setRoundedCorner(true);
        rushProgressbarLeftTop.setClockwise(false);
        // The ring starts full. startRushProgressbar resets it to 0 and animates it up once a turn
        // begins.
        rushProgressbarLeftTop.setProgress(100);

        ShaderImageView imgPlayer = new CircularImageView(this);
        imgPlayer.setBorderColor(Color.WHITE);
        imgPlayer.setBorderWidth(3);
        RelativeLayout.LayoutParams imgPlayerParams = new RelativeLayout.LayoutParams(panelDiameter - 2, panelDiameter - 2);
        imgPlayerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Any exception from getAvatar falls back to the bundled drawable, so a missing or
        // unreadable avatar still gives an image.
        try
        {
            imgPlayer.setImageBitmap(getAvatar());
        } catch (Exception e)
        {
            imgPlayer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_tom));
        }

        TextView txtPlayerName = new TextView(this);
        txtPlayerName.setText("ME");
        txtPlayerName.setGravity(Gravity.CENTER_VERTICAL);
        txtPlayerName.setBackgroundResource(R.drawable.ic_single_left_player);
        txtPlayerName.setTextSize(10);
        txtPlayerName.setSingleLine(true);
        txtPlayerName.setPadding(unitHeight16, 0, (int) unitHeight8, 0);
        txtPlayerName.setTextColor(Color.WHITE);
        txtPlayerName.setTypeface(Typeface.DEFAULT_BOLD);
        // The label width is the panel width minus the ring diameter, so it fills the rest of the
        // panel. The -6 left margin tucks its edge under the ring.
        RelativeLayout.LayoutParams txtPlayerNameParams = new RelativeLayout.LayoutParams((int) (31 * unitWidth8 - panelDiameter), (int) (6 * unitHeight8));
        txtPlayerNameParams.addRule(RelativeLayout.RIGHT_OF, rushProgressbarLeftTop.getId());
        txtPlayerNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        txtPlayerNameParams.setMargins(-6, 0, 0, 0);

        // Add order sets draw order: label, then avatar, then ring on top, so the ring's border is
        // drawn over the avatar edge.
        panelLeft.addView(txtPlayerName, txtPlayerNameParams);
        panelLeft.addView(imgPlayer, imgPlayerParams);
        panelLeft.addView(rushProgressbarLeftTop, rushProgressparams);
        layout.addView(panelLeft, panelParams);

        //show hearts
        leftTopLife[0] = new ImageView(this);
        leftTopLife[0].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams lifeLayoutParams = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams.setMargins((int) (15 * unitHeight), 0, 0, unitHeight16);
        panelLeft.addView(leftTopLife[0], lifeLayoutParams);

        leftTopLife[1] = new ImageView(this);
        leftTopLife[1].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams lifeLayoutParams1 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams1.setMargins((int) (39 * unitHeight), 0, 0, unitHeight16);
        panelLeft.addView(leftTopLife[1], lifeLayoutParams1);

        leftTopLife[2] = new ImageView(this);
        leftTopLife[2].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams lifeLayoutParams2 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams2.setMargins((int) (63 * unitHeight), 0, 0, unitHeight16);
        panelLeft.addView(leftTopLife[2], lifeLayoutParams2);
    }

    /**
     * Mirror of playerLeftTop for the opponent, anchored to the right. It uses a fixed drawable
     * instead of an avatar and the label "YOU". This ring is the one shown while the other phone
     * has the turn.
     */
    private void playerRightTop(RelativeLayout layout)
    {
        panelRight = new RelativeLayout(this);
        panelRight.setId(R.id.panel_left_device);
        int panelDiameter = (int) (94 * unitHeight);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams((int) (31 * unitWidth8), panelDiameter);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        panelParams.setMargins(0, unitHeight16, unitHeight16, 0);


        RelativeLayout.LayoutParams rushProgressparams = new RelativeLayout.LayoutParams(panelDiameter, panelDiameter);
        rushProgressparams.addRule(RelativeLayout.CENTER_VERTICAL);
        rushProgressparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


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

        ShaderImageView imgPlayer = new CircularImageView(this);
        imgPlayer.setBorderColor(Color.WHITE);
        imgPlayer.setBorderWidth(3);
        RelativeLayout.LayoutParams imgPlayerParams = new RelativeLayout.LayoutParams(panelDiameter - 2, panelDiameter - 2);
        imgPlayerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgPlayer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_jerry));

        TextView txtPlayerName = new TextView(this);
        txtPlayerName.setText("YOU");
        txtPlayerName.setGravity(Gravity.CENTER_VERTICAL);
        txtPlayerName.setBackgroundResource(R.drawable.ic_single_right_player);
        txtPlayerName.setTextSize(10);
        txtPlayerName.setSingleLine(true);
        txtPlayerName.setPadding(0, 0, unitHeight16, 0);
        // This second setGravity replaces the one a few lines up and right-aligns the label toward
        // the ring.
        txtPlayerName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtPlayerName.setTextColor(Color.WHITE);
        txtPlayerName.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams txtPlayerNameParams = new RelativeLayout.LayoutParams((int) (31 * unitWidth8 - panelDiameter), (int) (6 * unitHeight8));
        txtPlayerNameParams.addRule(RelativeLayout.LEFT_OF, rushProgressbarRightTop.getId());
        txtPlayerNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        txtPlayerNameParams.setMargins(0, 0, -6, 0);

        panelRight.addView(txtPlayerName, txtPlayerNameParams);
        panelRight.addView(imgPlayer, imgPlayerParams);
        panelRight.addView(rushProgressbarRightTop, rushProgressparams);
        layout.addView(panelRight, panelParams);

        // show hearts
        rightTopLife[0] = new ImageView(this);
        rightTopLife[0].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams lifeLayoutParams = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams.setMargins(0, 0, (int) (63 * unitHeight), unitHeight16);
        panelRight.addView(rightTopLife[0], lifeLayoutParams);

        rightTopLife[1] = new ImageView(this);
        rightTopLife[1].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams lifeLayoutParams1 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams1.setMargins(0, 0, (int) (39 * unitHeight), unitHeight16);
        panelRight.addView(rightTopLife[1], lifeLayoutParams1);

        rightTopLife[2] = new ImageView(this);
        rightTopLife[2].setBackgroundResource(R.drawable.life);
        RelativeLayout.LayoutParams lifeLayoutParams2 = new RelativeLayout.LayoutParams(unitHeight16, unitHeight16);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lifeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lifeLayoutParams2.setMargins(0, 0, (int) (15 * unitHeight), unitHeight16);
        panelRight.addView(rightTopLife[2], lifeLayoutParams2);
    }


    /**
     * Timers are stopped first so the clock text read at the end no longer changes. Six values are
     * then saved: board positions, both lives, hit count, next player and clock.
     * setRequestForGameBoard and prepareBoardInfo read them back on resume.
     */
    private void saveForResume()
    {
        stopStopwatchTimer();
        stopRushCounter();
        saveBoard(gameBoard.getPositionStatus(), Prefs.RESUME_DATA_FOR_BLUETOOTH_PLAYER);
        savePreference(Prefs.BLUETOOTH_PLAYER_LIFE_ME, meLife);
        savePreference(Prefs.BLUETOOTH_PLAYER_LIFE_OPP, oppLife);
        savePreference(Prefs.BLUETOOTH_PLAYER_HIT_COUNTER, hitCounter);
        savePreference(Prefs.BLUETOOTH_PLAYER_NEXT_PLAYER, gameBoard.isMyTurn ? GameBoard.MY_PLAYER : GameBoard.OPP_PLAYER);
        // The clock is stored from its displayed "HH:mm:ss" text, converted by
        // Utils.timeToSeconds, rather than from startTime.
        savePreference(Prefs.BLUETOOTH_PLAYER_TIMESTAMP, Utils.timeToSeconds(txtClockTop.getText().toString()));

    }

    /**
     * Builds the centered scoreboard, 20 unitWidth8 wide and 102 unitHeight tall. A colon sits in
     * the middle with this phone's score to its left and the opponent's to its right, the hit
     * count is at the top, the clock at the bottom, and a thin kill bar runs along the bottom
     * edge.
     */
    private void scoreBoardTop(RelativeLayout layout)
    {
        int topMargin = (int) (30 * unitHeight);
        RelativeLayout panelPointTop = new RelativeLayout(this);
        panelPointTop.setBackgroundResource(R.drawable.bg_scoreboard_single);
        RelativeLayout.LayoutParams panelPointParams = new RelativeLayout.LayoutParams((int) (20 * unitWidth8), (int) (102 * unitHeight));
        panelPointParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        panelPointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        panelPointParams.setMargins(0, (int) unitHeight8, 0, 0);
        TextView txtColon = new TextView(this);
        txtColon.setText(":");
        txtColon.setId(R.id.colon);
        txtColon.setTextSize(22);
        txtColon.setTextColor(Color.WHITE);
        txtColon.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams colonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        colonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        colonLayoutParams.setMargins(0, topMargin, 0, 0);


        txtMyScoreTop = new TextView(this);
        // Placeholder scores. setRequestForGameBoard calls prepareBoardInfo, which sets both to
        // "0" before the layout is shown.
        txtMyScoreTop.setText("10");
        txtMyScoreTop.setTextSize(22);
        txtMyScoreTop.setTextColor(Color.WHITE);
        txtMyScoreTop.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams txtMyScoreTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtMyScoreTopParams.addRule(RelativeLayout.LEFT_OF, txtColon.getId());
        txtMyScoreTopParams.setMargins(0, topMargin, 10, 0);


        txtOppScoreTop = new TextView(this);
        txtOppScoreTop.setText("13");
        txtOppScoreTop.setTextSize(22);
        txtOppScoreTop.setTextColor(Color.WHITE);
        txtOppScoreTop.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams txtOppScoreTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtOppScoreTopParams.addRule(RelativeLayout.RIGHT_OF, txtColon.getId());
        txtOppScoreTopParams.setMargins(10, topMargin, 0, 0);


        txtClockTop = new TextView(this);
        txtClockTop.setText("00:00:00");
        txtClockTop.setTextSize(8);
        txtClockTop.setTextColor(Color.WHITE);
        txtClockTop.setTypeface(Typeface.DEFAULT_BOLD);
        txtClockTop.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams txtClockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtClockParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtClockParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtClockParams.setMargins(0,0,0,(int) unitHeight8);


        txtHitTop = new TextView(this);
        txtHitTop.setText("0");
        txtHitTop.setTextSize(8);
        txtHitTop.setTextColor(Color.WHITE);
        txtHitTop.setTypeface(Typeface.DEFAULT_BOLD);
        txtHitTop.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams txtHitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtHitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtHitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        txtHitParams.setMargins(0,(int) unitHeight8,0,0);


        // Kill bar with a maximum of 5 that starts full. The 180-degree rotation makes progress
        // run from the right. It stays invisible until updateKillCounter shows it.
        killProgressTimerTop = new AnimatingProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
        killProgressTimerTop.setMax(5);
        killProgressTimerTop.setProgress(5);
        killProgressTimerTop.setRotation(180);
        killProgressTimerTop.setVisibility(View.INVISIBLE);

        // The bar height comes from screen.PXtoDP(8), and side margins of 32 unitWidth each keep
        // the bar inside the scoreboard background.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screen.PXtoDP(8));
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressParams.setMargins((int)(unitWidth*32),0,(int)(unitWidth*32),0);


        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        circleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        circleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        circleParams.setMargins(0,0, (int) unitHeight8,0);


        panelPointTop.addView(txtColon, colonLayoutParams);
        panelPointTop.addView(txtMyScoreTop, txtMyScoreTopParams);
        panelPointTop.addView(txtOppScoreTop, txtOppScoreTopParams);

        panelPointTop.addView(txtClockTop,txtClockParams);
        panelPointTop.addView(txtHitTop,txtHitParams);
        panelPointTop.addView(killProgressTimerTop,progressParams);

        layout.addView(panelPointTop, panelPointParams);

    }

    /**
     * Opens the device list. The chosen address comes back in onActivityResult under
     * REQUEST_CONNECT_DEVICE.
     */
    private void selectDevice()
    {
        Intent serverIntent = new Intent(this, BluetoothDevices.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    /**
     * This must run before any layout builder, because those builders multiply these units and
     * would otherwise see zeros.
     */
    private void setScreenResolution()
    {
        screenWidth = screen.getScreenWidth();
        screenHeight = screen.getScreenHeight();
        unitWidth = screen.getUnitWidth();
        unitHeight = screen.getUnitHeight();
        unitWidth8 = screen.getUnitWidth8();
        unitHeight8 = screen.getUnitHeight8();
        unitHeight16 = screen.getUnitHeight16();
    }

    /**
     * Starts the turn machinery in one of three ways. A resumed game starts at once. The host sees
     * a three-second "Your Turn!" then "Go!" dialog. The guest waits the same three seconds
     * without a dialog.
     */
    private void showTurnDialog()
    {

        CountDownTimer turnCountDownTimer;
        long continueTime = 3000;
        // Resuming skips the countdown and restarts the ring, rush counter and clock for the
        // elected player, which setRequestForGameBoard restored from preferences.
        if (isOnGame)
        {
            startRushProgressbar(elected);
            startRushCounter();
            startStopwatch();
        } else
        {
            if (isHostPhone)
            {
                final YourTurn dialog = new YourTurn(this, false);
                dialog.setCancelable(false);

                // The timer runs 3000 ms and ticks every second. A tick with 2000 ms or more left
                // shows the dialog and sets its title. A later tick under 1999 ms switches the
                // text to "Go!" if the dialog is still up. onFinish dismisses it and starts play.
                turnCountDownTimer = new CountDownTimer(continueTime, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (millisUntilFinished >= 2000)
                        {
                            dialog.show();
                            dialog.setTitle("Your Turn!");
                        } else if (millisUntilFinished < 1999)
                        {
                            if (dialog.isShowing())
                            {
                                dialog.setContent("Go!");
                            }
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        dialog.dismiss();
                        startRushProgressbar(elected);
                        startRushCounter();
                        startStopwatch();
                    }
                };
            } else
            {
                // The guest starts the opponent's ring after the same delay, because the host
                // always moves first in a new game.
                turnCountDownTimer = new CountDownTimer(continueTime, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                    }

                    @Override
                    public void onFinish()
                    {
                        startRushProgressbar(GameBoard.OPP_PLAYER);
                        startRushCounter();
                        startStopwatch();
                    }
                };
            }

            turnCountDownTimer.start();
        }
    }

    /**
     * gameBoard.rushCounter is the turn timer. This start and the cancel below are the only ways
     * this class drives it.
     */
    private void startRushCounter()
    {
        gameBoard.rushCounter.start();
    }

    private void stopRushCounter()
    {
        gameBoard.rushCounter.cancel();
    }

    /**
     * Runs only on API 23 and above, where coarse location must be granted at run time for
     * Bluetooth discovery. The explanation dialog comes first, and the permission request fires
     * from onDismiss, so it follows however the dialog closes.
     */
    private void versionCheck()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("This app needs location access.");
                builder.setMessage("Please grant location access so this app can work properly.");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                PERMISSION_REQUEST_COARSE_LOCATION);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * true blinks the left panel, this phone's player; false blinks the right panel, the
     * opponent's.
     */
    public void blinkPlayer(boolean status)
    {
        RelativeLayout layout = status ? panelLeft : panelRight;
        Animation blink = AnimationUtils.loadAnimation(this,R.anim.blink_player);
        layout.startAnimation(blink);
    }

    /**
     * Clears the blink animation on both panels. replay uses this overload; the one below clears
     * only one side.
     */
    public void blinkPlayerRemove()
    {
        panelLeft.clearAnimation();
        panelRight.clearAnimation();
    }
    public void blinkPlayerRemove(boolean status)
    {
        RelativeLayout layout = status ? panelLeft : panelRight;
        layout.clearAnimation();
    }



    /**
     * playerTurn is the side losing a life. Example: meLife 2 hides leftTopLife[2], drops meLife
     * to 1 and passes the turn to the opponent. At 1 it hides [1] and drops to 0. The next loss at
     * 0 stops the clock and counter and shows "lose". Three losses therefore end the game while
     * heart 0 is still visible.
     */
    public void decreaseLife(int playerTurn)
    {
        if (GameBoard.MY_PLAYER == playerTurn)
        {
            if (meLife != 0)
            {
                leftTopLife[meLife].setVisibility(View.INVISIBLE);
                Sound.playSound(this, Sound.SOUND_DANGER);
                // Cancel followed by start restarts the turn timer from the beginning for the
                // player who now moves.
                gameBoard.rushCounter.cancel();
                gameBoard.rushCounter.start();
                meLife--;
                gameBoard.electedPlayer = GameBoard.OPP_PLAYER;
                gameBoard.isMyTurn = false;
                startRushProgressbar(GameBoard.OPP_PLAYER);
            } else
            {
                stopStopwatchTimer();
                stopRushCounter();
                Sound.playSound(this, Sound.SOUND_NOTIFICATION);
                gameBoard.showResult("lose");
            }


        } else
        {
            // Opponent side. The same steps apply, but the turn comes back to this phone, and
            // running out shows "win".
            if (oppLife != 0)
            {

                rightTopLife[oppLife].setVisibility(View.INVISIBLE);
                Sound.playSound(this, Sound.SOUND_DANGER);
                gameBoard.rushCounter.cancel();
                gameBoard.rushCounter.start();

                oppLife--;
                gameBoard.electedPlayer = GameBoard.MY_PLAYER;
                gameBoard.isMyTurn = true;
                startRushProgressbar(GameBoard.MY_PLAYER);
            } else
            {
                stopStopwatchTimer();
                stopRushCounter();
                Sound.playSound(this, Sound.SOUND_NOTIFICATION);
                gameBoard.showResult("win");
            }

        }
    }

    /**
     * Stops both timers and overwrites the saved Bluetooth resume data with Prefs.EMPTY before
     * closing the activity.
     */
    public void exitBoard()
    {
        isFromExitBoard = true;
        stopRushCounter();
        stopStopwatchTimer();
        savePreference(Prefs.RESUME_DATA_FOR_BLUETOOTH_PLAYER, Prefs.EMPTY);
        finish();
    }

    public void hideKillCounter()
    {
        killProgressTimerTop.setVisibility(View.INVISIBLE);
    }

    /**
     * The text is rebuilt from the counter each time, so the field and the label stay in step.
     */
    public void incrementHitCounter()
    {
        hitCounter++;
        txtHitTop.setText(hitCounter+"");
    }

    /**
     * The network preference is re-read on every call. A name that is neither Google nor Facebook
     * loads nothing, and showInterstitialAds then shows nothing.
     */
    public void loadInterstitial()
    {
        NetworkNameInterstitial = getAdsNetworkName(Prefs.NETWORK_NAME_INTERSTITIAL);
        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE))
        {
            loadGoogleInterstitialAds();
        } else if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK))
        {
            loadFacebookInterstitialAds();
        }
    }

    /**
     * Handles the device picker and the request to enable Bluetooth. This case has no break, but
     * it is the last one, so nothing falls through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The chosen device's name is shown in the connecting panel while
                    // connectDevice starts the attempt.
                    String deviceName = data.getExtras().getString(BluetoothDevices.EXTRA_DEVICE_NAME);
                    txtName.setText(deviceName);
                    panelConnect.setVisibility(View.VISIBLE);
                    connectDevice(data);
                } else if (resultCode == Activity.RESULT_CANCELED)
                {
                    panelConnect.setVisibility(View.GONE);
                    panelButton.setVisibility(View.VISIBLE);

                }
                break;
            // The service is created here when onStart had to ask for Bluetooth. Without it
            // nothing else in the activity can run, so a refusal closes the activity.
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK)
                {
                    // Bluetooth is now enabled, so set up a chat session
                    mChatService = new BluetoothChatService(this, mHandler);
                } else
                {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }


    /**
     * Dispatches on the four button ids wired up in configUI.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_connect:
                selectDevice();
                // The buttons hide at once. They return if the picker is cancelled or the service
                // reports "Unable to connect device".
                panelButton.setVisibility(View.GONE);
                break;
            case R.id.btn_discoverable:
                ensureDiscoverable();
                break;
            case R.id.btn_help:
                startActivity(new Intent(GameBluetooth.this, HelpBluetooth.class));
                break;
            case R.id.btn_exit:
                finish();
                break;
        }
    }

    /**
     * Order matters: setScreenResolution needs screen, and configUI needs the content view. The
     * chat service is not made here but in onStart or after Bluetooth is enabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        versionCheck();
        screen = new Screen(this);
        screen.setFullScreen();
        setContentView(R.layout.game_bluetooth);
        setScreenResolution();
        txtName = (TextView) findViewById(R.id.name);
        panelButton = (LinearLayout) findViewById(R.id.panel_button);
        panelConnect = (LinearLayout) findViewById(R.id.panel_connect);
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null)
        {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
        }
        configUI();
        // This preference keeps the screen on for the whole activity, and onDestroy undoes it
        // under the same condition.
        isScreenOn = getPreferenceBoolean(Prefs.IS_SCREEN_ON);
        if (isScreenOn)
        {
            keepScreenOn();
        }
        getNetworkNames();
    }

    /**
     * Releases the screen-on flag, the Facebook interstitial and the chat service. The service is
     * stopped only if it was ever created.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (isScreenOn)
        {
            stopKeepingScreenOn();
        }
        destroyInterstitial();
        if (mChatService != null)
        {
            mChatService.stop();
        }
    }

    /**
     * isStop marks the next onResume as a return from the background. During a game the peer is
     * told to pause before state is saved. send writes nothing and shows a toast if the link is
     * already down.
     */
    @Override
    public synchronized void onPause()
    {
        super.onPause();
        Log.e("lifecycle", "onPause");
        isStop = true;
        if (isOnGame)
        {
            send("pause");
            saveForResume();
        }
    }

    /**
     * Only the coarse location request is handled. A refusal shows a notice about limited
     * discovery, and nothing else changes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                {
                    // An interrupted request gives no results, and nothing was granted.
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Functionality limited");
                        builder.setMessage("Since location access has not been granted, this app will not be able to discover other device when in the background.");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                            }
                        });
                        builder.show();
                    }
                    return;
                }
        }
    }

    /**
     * isResumed must be set before setRequestForGameBoard reads it to restore the saved turn. It
     * is cleared right after, so a later fresh connection does not restore again.
     */
    @Override
    public synchronized void onResume()
    {
        super.onResume();
        Log.e("lifecycle", "onResume");
        if (!isGameOver)
        {
            if (isStop)
            {
                isResumed = true;
            }
            if (isOnGame)
            {
                send("resume");
                setRequestForGameBoard();
                isResumed = false;
            }
            // The service is started only from STATE_NONE, so a service that is already listening,
            // connecting or connected is not restarted by an ordinary resume.
            if (mChatService != null)
            {
                // Only if the state is 0 (none), do we know that we haven't started already
                if (mChatService.getState() == BluetoothChatService.STATE_NONE)
                {
                    // Start the Bluetooth chat services
                    mChatService.start();
                }
            }
        }

    }

    /**
     * If Bluetooth is off, creating the service waits for onActivityResult. Otherwise it is
     * created once here and reused on later starts.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (mBluetoothAdapter == null) return;
        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled())
        {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else
        {
            // Otherwise, setup the chat session
            if (mChatService == null)
            {
                mChatService = new BluetoothChatService(this, mHandler);
            }
        }

    }


    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Freezes play on both timers and hides both rings. status true means this phone's side
     * paused: it loses the turn and the left panel blinks. false blinks the right panel instead.
     */
    public void pauseGame(boolean status)
    {
        isMePaused = status;
        if (isMePaused)
        {
            gameBoard.isMyTurn = false;
        }
        stopRushCounterProgressbar();
        blinkPlayer(isMePaused);
        stopStopwatchTimer();
        stopRushCounter();
    }

    /**
     * Zeroes both score labels. In a resumed game it then restores lives, hit count and clock
     * offset from the values saveForResume stored, overriding the defaults setRequestForGameBoard
     * just set.
     */
    public void prepareBoardInfo()
    {
        txtMyScoreTop.setText("0");
        txtOppScoreTop.setText("0");

        if (isOnGame)
        {
            meLife = getPreferenceInt(Prefs.BLUETOOTH_PLAYER_LIFE_ME);
            oppLife = getPreferenceInt(Prefs.BLUETOOTH_PLAYER_LIFE_OPP);

            hitCounter = getPreferenceInt(Prefs.BLUETOOTH_PLAYER_HIT_COUNTER);
            txtHitTop.setText(hitCounter+"");

            // Heart visibility is rebuilt from the restored counts, because the header views were
            // just recreated with all hearts shown.
            resetLife(GameBoard.MY_PLAYER,meLife);
            resetLife(GameBoard.OPP_PLAYER,oppLife);

            SavedTimestamp = getPreferenceLong(Prefs.BLUETOOTH_PLAYER_TIMESTAMP);
        }


    }

    /**
     * Clears the game-over flag so onResume works again, then resets the board as a new, not
     * resumed, game.
     */
    public void replay()
    {
        isGameOver = false;
        gameBoard.isResume = false;
        gameBoard.replay();
        blinkPlayerRemove();
    }

    public void resetHitCounter()
    {
        txtHitTop.setText("0");
        hitCounter = 0;
    }

    /**
     * Back to three hearts per side: both counts become 2 and all six heart views are shown.
     */
    public void resetLife()
    {
        meLife = 2;
        oppLife = 2;

        for (int i = 0;i< leftTopLife.length;i++)
        {
            leftTopLife[i].setVisibility(View.VISIBLE);
            rightTopLife[i].setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows hearts 0 through life and hides the rest. Example: life 1 shows hearts 0 and 1 and
     * hides 2; life 2 shows all three. A player value that is neither MY_PLAYER nor OPP_PLAYER
     * changes nothing.
     */
    public void resetLife(int player,int life){

        if (player == GameBoard.MY_PLAYER){
            for (int i = 0;i< leftTopLife.length;i++){
                if (i <= life) {
                    leftTopLife[i].setVisibility(View.VISIBLE);
                }else leftTopLife[i].setVisibility(View.INVISIBLE);
            }
        }else if (player == GameBoard.OPP_PLAYER){
            for (int i = 0;i< rightTopLife.length;i++){
                if (i <= life) {
                    rightTopLife[i].setVisibility(View.VISIBLE);
                }else rightTopLife[i].setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Both offsets are zeroed before starting, so the clock counts from 00:00:00 again.
     */
    public void restartClock()
    {
        startTime = 0;
        SavedTimestamp = 0;
        startStopwatch();
    }

    /**
     * The shown clock is read back into SavedTimestamp, so startStopwatch continues from the
     * displayed time instead of counting the paused span. If this phone paused, the turn comes
     * back to it and its ring restarts; otherwise the opponent's ring restarts.
     */
    public void resumeGame()
    {
        SavedTimestamp = Utils.timeToSeconds(txtClockTop.getText().toString());
        if (isMePaused)
        {
            gameBoard.isMyTurn = true;
        }
        blinkPlayerRemove(isMePaused);
        startRushProgressbar(isMePaused ? GameBoard.MY_PLAYER : GameBoard.OPP_PLAYER);
        startRushCounter();
        startStopwatch();
    }

    /**
     * Writes only while the service is connected. Otherwise it shows a toast and drops the
     * message.
     */
    public void send(String message)
    {
        // Check that we're actually connected (state 3) before trying anything
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
        {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        // getBytes uses the default charset, the same one mHandler uses to decode on the other
        // phone.
        byte[] send = message.getBytes();
        mChatService.write(send);
    }

    /**
     * Builds the whole game screen and replaces the connect screen with it. It is called on
     * connection and again on every resume during a game. It picks who moves first, sizes the
     * board between the header and the banner, fills the header and then starts the turn.
     */
    public void setRequestForGameBoard()
    {


        if (isHostPhone)
        {
            elected = GameBoard.MY_PLAYER;
        }
        if (isResumed && isOnGame)
        {
            elected = getPreferenceInt(Prefs.BLUETOOTH_PLAYER_NEXT_PLAYER);
        }

        // Fresh-game defaults. When isOnGame is set, prepareBoardInfo overwrites lives, hits and
        // clock offset with the saved values.
        meLife = 2;
        oppLife = 2;
        hitCounter = 0;
        clockText = "00:00:00";

        gameLayout = new RelativeLayout(this);
        gameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        gameLayout.setBackgroundResource(R.drawable.background);


        // The banner height is always taken from the Google smart banner size, and the header is
        // 110 unitHeight.
        int bannerHeight = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);
        int panelSingleHeight = (int) (110 * unitHeight);


        gameBoard = new GameBoard(this);
        // One statement both stores the elected player in the board and sets isMyTurn to whether
        // that player is this phone.
        gameBoard.isMyTurn = (gameBoard.electedPlayer = elected) == GameBoard.MY_PLAYER;
        gameBoard.isResume = isResumed;
        // Only a new game resets the players in hand. A resumed game keeps what the board
        // restores.
        if (!isOnGame)
        {
            gameBoard.gameAI.resetPlayerInHand();
        }
        gameBoard.screenCenterX = screenWidth/2;
        gameBoard.screenCenterY = screenHeight/2;
        gameBoard.screenWidth = screenWidth;
        gameBoard.actualHeight = screenHeight;
        gameBoard.bannerHeight = bannerHeight;
        gameBoard.headerHeight = panelSingleHeight;
        // The board gets the height left between the header and the banner. Example: 1920 screen,
        // 220 header and 150 banner gives 1920 - 220 - 150 = 1550.
        gameBoard.screenHeight = screenHeight - panelSingleHeight - bannerHeight;
        RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin of panelSingleHeight - 1 overlaps the header by one pixel. The bottom
        // margin keeps the banner strip free.
        boardParams.setMargins(0, panelSingleHeight-1, 0, bannerHeight);

        // Example: a board value of 10000 gives the ring 13000.
        rushCounterDuration = gameBoard.rushCounterDuration + 3000;

        // The board is added first, so the header and banner added after it draw on top.
        // prepareBoardInfo needs the header views, so it must follow header(). setContentView then
        // swaps out the connect screen.
        gameLayout.addView(gameBoard, boardParams);
        header(gameLayout);
        addBanner(gameLayout);
        prepareBoardInfo();
        setContentView(gameLayout);


        // This comes last, so the timers and rings it starts already exist in the new layout.
        showTurnDialog();
    }

    public void setScores(int meScore,int oppScore){
        txtMyScoreTop.setText(meScore+"");
        txtOppScoreTop.setText(oppScore+"");
    }

    /**
     * Shows an interstitial only if one has loaded. The game is marked over either way, so later
     * resumes do not try to resume play.
     */
    public void showInterstitialAds()
    {

        if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_GOOGLE))
        {
            if (googleInterstitialAds.isLoaded())
            {
                googleInterstitialAds.show();
            }
        } else if (NetworkNameInterstitial.equals(Prefs.ADS_NETWORK_FACEBOOK))
        {
            if (facebookInterstitialAds != null && facebookInterstitialAds.isAdLoaded())
            {
                facebookInterstitialAds.show();
            }
        }
        isGameOver = true;
    }

    /**
     * Only one ring is visible at a time. The other side's ring is hidden, and the chosen one
     * restarts from 0 and animates to 100 over rushCounterDuration.
     */
    public void startRushProgressbar(int player)
    {
        CircleProgressbar progressbar;
        if (player == GameBoard.MY_PLAYER)
        {
            rushProgressbarRightTop.setVisibility(View.INVISIBLE);

            progressbar = rushProgressbarLeftTop;
            progressbar.setVisibility(View.VISIBLE);
            progressbar.setProgress(0);
        } else
        {
            rushProgressbarLeftTop.setVisibility(View.INVISIBLE);

            progressbar = rushProgressbarRightTop;
            progressbar.setVisibility(View.VISIBLE);
            progressbar.setProgress(0);
        }
        progressbar.setProgressWithAnimation(100, rushCounterDuration);
    }

    /**
     * Each tick runs on the Timer's own thread, so the label update is posted to the UI thread.
     * Ticks start immediately and repeat every 100 ms.
     */
    public void startStopwatch()
    {
        stopwatchTimer = new Timer();
        // With SavedTimestamp 0 the clock counts from now. A larger value makes the elapsed time
        // start ahead by that amount.
        startTime = System.currentTimeMillis() - SavedTimestamp;
        stopwatchTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        txtClockTop.setText(stopwatch());
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Hides both rings without touching the turn timer. pauseGame stops that timer separately.
     */
    public void stopRushCounterProgressbar()
    {
        rushProgressbarRightTop.setVisibility(View.INVISIBLE);
        rushProgressbarLeftTop.setVisibility(View.INVISIBLE);
    }

    public void stopStopwatchTimer()
    {
        // Pausing during the three-second countdown comes before startStopwatch has made the timer.
        if (stopwatchTimer != null) stopwatchTimer.cancel();
    }

    /**
     * The elapsed milliseconds are formatted as a date from the epoch in GMT, so no zone offset is
     * added. Example: 3723000 ms gives "01:02:03". The HH field wraps after 24 hours.
     */
    public String stopwatch()
    {
        long interval = System.currentTimeMillis() - startTime;
        Date date = new Date(interval);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }

    /**
     * duration is shown on the bar's 0 to 5 scale set in scoreBoardTop, and the bar becomes
     * visible if it was hidden.
     */
    public void updateKillCounter(int duration){
        killProgressTimerTop.setProgress(duration);
        killProgressTimerTop.setVisibility(View.VISIBLE);
    }
}
