/*
 * Shows one player's online statistics and a list of other players' statistics, both fetched by
 * POST through a Volley queue created in onCreate. onCreate queues the single-player request when
 * the launching intent carries extras. That response fills the header views and only then calls
 * bottomBarConfig. The bottom bar's tab listener picks a list URL and that list's last-load time
 * and hands them to getAllStatistics. That method allows one load per list every thirty seconds,
 * and on success it updates the matching timestamp and the loadedLists cache together.
 */
package i_it.game.activities;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import i_it.game.adapter.PlayerAllStatisticsListAdapter;
import i_it.game.bead32.BaseActivity1;
import i_it.game.bead32.R;
import i_it.game.parser.JSONParser;
import i_it.game.pojo.PlayerStatistics;
import i_it.game.utils.Country;
import i_it.game.utils.Prefs;
import i_it.game.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Statistics extends BaseActivity1 implements View.OnClickListener {

    /**
     * These come from the intent extras and are posted with each request. Without extras they stay
     * null, but then onCreate queues nothing and the tabs are never wired up.
     */
    String permanentId, playerName, countryCode;
    BottomBar bottomBar;
    RequestQueue requestQueue;
    /**
     * Epoch seconds of each tab's last successful load, zero until then. Zero makes the first
     * tap's difference large enough to pass the throttle.
     */
    long lastGlobalRequestTime, lastTodayRequestTime, lastRegionRequestTime;
    String emptyTextD = "", emptyTextE = "";
    /**
     * Minimum gap in seconds between loads of the same list. A gap exactly equal to it is still
     * throttled because the check uses <=.
     */
    long requestIntervalSeconds = 30;
    private PlayerAllStatisticsListAdapter allPlayerStatisticsListAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and the adapter is
     * notified; it is never replaced, so the adapter keeps seeing the current rows.
     */
    private ArrayList<PlayerStatistics> playerStatisticsList = new ArrayList<>();
    /** Each list's last successful load by its URL, shown again while that list is throttled. */
    private HashMap<String, ArrayList<PlayerStatistics>> loadedLists = new HashMap<>();
    private ListView lvAllPlayer;
    private AdapterView.OnItemClickListener mPlayerListClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                    // position indexes the same list the adapter shows, so it matches the tapped
                    // row only while every change to the list is followed by notifyDataSetChanged.
                    PlayerStatistics s = playerStatisticsList.get(position);
                    toast(s.getCountry().toUpperCase());
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide this screen in and fade out the previous one; finish plays the reverse pair.
        overridePendingTransition(R.anim.statistics_slide_in, R.anim.fadeout);

        // setFullScreen calls requestWindowFeature, which Android only accepts before content is
        // added, so it must stay ahead of setContentView.
        setFullScreen();
        setContentView(R.layout.statistics);

        // registerEvent looks views up by id, so the layout must already be set.
        registerEvent();
        requestQueue = Volley.newRequestQueue(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            permanentId = extras.getString("permanent_id");
            playerName = extras.getString("player_name");
            countryCode = extras.getString("country_code");
            // Only the single-player request runs here; the bottom bar and its list requests are
            // wired up once that response arrives for a known player.
            getStatistics();
        }

        setProfileImage();
        playerStatisticsList.clear();
        // The adapter and list view are set up after the request is queued. This still works
        // because Volley delivers responses on the main thread, which is busy with onCreate until
        // it returns.
        allPlayerStatisticsListAdapter = new PlayerAllStatisticsListAdapter(this, playerStatisticsList);
        lvAllPlayer = (ListView) findViewById(R.id.lv_all_player_statistics);
        lvAllPlayer.setAdapter(allPlayerStatisticsListAdapter);
        lvAllPlayer.setOnItemClickListener(mPlayerListClickListener);
    }

    private void registerEvent() {
        // Each id here gets this activity as its click handler, and onClick branches on the id.
        Integer[] idArray = {
                R.id.iv_avatar,
                R.id.exit,
                R.id.iv_points,
                R.id.iv_win,
                R.id.iv_lose,
                R.id.iv_rank,
                R.id.iv_duration
        };
        for (Integer id : idArray) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void setPlayerName() {
        // The stored preference name overwrites the server-provided name that getStatistics put in
        // the same view, unless the preference holds Prefs.EMPTY.
        String name = getPreference(Prefs.PLAYER_NAME);
        if (!name.equals(Prefs.EMPTY)) {
            TextView txtPlayerName = (TextView) findViewById(R.id.txt_player_name);
            txtPlayerName.setText(name);
        }
    }

    private void setProfileImage() {
        ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
        setAvatar(avatar);
    }

    private void bottomBarConfig() {
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelected(@IdRes int id) {
                String url = null;
                long lastTime = 0;
                switch (id) {
                    case R.id.tab_global:
                        url = URLs.ONLINE_PLAYER_ALL_STATISTICS;
                        lastTime = lastGlobalRequestTime;
                        break;

                    case R.id.tab_today:
                        url = URLs.ONLINE_PLAYER_ALL_STATISTICS_TODAY;
                        lastTime = lastTodayRequestTime;
                        break;

                    case R.id.tab_nearby:
                        url = URLs.ONLINE_PLAYER_ALL_STATISTICS_REGION;
                        lastTime = lastRegionRequestTime;
                        break;
                    // Unknown tab ids return before any request, so only the three list tabs
                    // trigger a load.
                    default:
                        return;
                }
                getAllStatistics(url, lastTime);
            }
        });
    }

    /**
     * The url must be one of the three list URLs, or a successful load advances no timestamp and
     * the list is never throttled.
     */
    public void getAllStatistics(final String url, final long lastRequestTime) {
        // Example: a last load at 1000 and a tap at 1012 give diff 12, which is within 30, so the
        // toast says 18 seconds and the cached list is shown. A tap at 1031 gives 31 and sends the
        // request.
        final long newRequestTime = System.currentTimeMillis() / 1000;
        long diff = newRequestTime - lastRequestTime;
        // Throttle repeated requests for the same list; its last load is shown again meanwhile
        if (diff <= requestIntervalSeconds) {
            long allow = requestIntervalSeconds - diff;
            toast("Please request after " + allow + " seconds.");
            playerStatisticsList.clear();
            // A nonzero timestamp is only written together with loadedLists.put for the same url,
            // so a throttled url already has a cached list here.
            playerStatisticsList.addAll(loadedLists.get(url));
            allPlayerStatisticsListAdapter.notifyDataSetChanged();
            return;
        }
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is cleared before parsing, so a parse failure leaves it empty
                        // (the adapter is told) and the old request time in place, and the next
                        // tap is not throttled.
                        playerStatisticsList.clear();
                        try {
                            ArrayList<PlayerStatistics> list = JSONParser.getAllPlayerStatistics(response);
                            playerStatisticsList.addAll(list);
                            // The parsed list itself is cached. Throttled views later copy it into
                            // playerStatisticsList rather than sharing it.
                            loadedLists.put(url, list);
                            allPlayerStatisticsListAdapter.notifyDataSetChanged();
                            // Scroll back to the top so that a freshly loaded list does not open
                            // at the previous scroll position.
                            lvAllPlayer.setSelection(0);
                            // The url decides which tab's timestamp advances. newRequestTime was
                            // taken when the request was built, so the throttle window counts from
                            // sending, not from arrival.
                            if (url.equals(URLs.ONLINE_PLAYER_ALL_STATISTICS)) {
                                lastGlobalRequestTime = newRequestTime;
                            } else if (url.equals(URLs.ONLINE_PLAYER_ALL_STATISTICS_TODAY)) {
                                lastTodayRequestTime = newRequestTime;
                            } else if (url.equals(URLs.ONLINE_PLAYER_ALL_STATISTICS_REGION)) {
                                lastRegionRequestTime = newRequestTime;
                            }
                        } catch (Exception e) {
                            allPlayerStatisticsListAdapter.notifyDataSetChanged();
                            Log.e("ex", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("permanent_id", permanentId);
                p.put("player_name", playerName);
                p.put("country_code", countryCode);
                return p;
            }
        };
        // Ten-second timeout and zero retries, so a slow or failed request is given up after one
        // attempt rather than sent again.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(sr);
    }

    public void getStatistics() {
        // Fetches the header figures for permanentId and playerName. Unlike the list requests, it
        // does not send country_code.
        StringRequest sr = new StringRequest(Request.Method.POST, URLs.ONLINE_PLAYER_STATISTICS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String noSuchUser = obj.getString("player_name");
                            // The server marks an unknown player with the text "null" in
                            // player_name. The screen then closes, and the tab lists are never
                            // wired up.
                            if (noSuchUser.equals("null")) {
                                finish();
                                return;
                            }
                            // idArray and paramArray are paired by position: each JSON field is
                            // written into the view at the same index, so both arrays must keep
                            // the same length and order.
                            Integer[] idArray = {
                                    R.id.txt_player_name,
                                    R.id.txt_points,
                                    R.id.txt_win,
                                    R.id.txt_lose,
                                    R.id.txt_rank
                            };
                            String[] paramArray = {
                                    "player_name",
                                    "points",
                                    "win",
                                    "lose",
                                    "rank"
                            };
                            int i = 0;
                            for (String param : paramArray) {
                                TextView textView = (TextView) findViewById(idArray[i]);
                                textView.setText(obj.getString(param));
                                i++;
                            }
                            TextView txt = (TextView) findViewById(R.id.txt_country);
                            String country = obj.getString("country");
                            txt.setText(country.toUpperCase());

                            ImageView iv = (ImageView) findViewById(R.id.iv_flag);
                            String code = obj.getString("country_code");
                            // An empty or "null" country code falls back to the "unknown" flag
                            // key.
                            if (code.length() == 0 || code.equals("null")) {
                                code = "unknown";
                            }
                            int id = Country.getFlagID(code);
                            iv.setBackgroundResource(id);

                            // duration is a count of whole seconds. For example, 3725 gives 1
                            // hour, 2 minutes and 5 seconds, shown as 01:02:05. A value that is
                            // not numeric throws and ends up in the catch below.
                            int secCount = Integer.parseInt(obj.getString("duration"));
                            int hour = secCount / 3600,
                                    minute = (secCount % 3600) / 60,
                                    seconds = secCount % 60;
                            String secIntoTime = String.format("%02d:%02d:%02d", hour, minute, seconds);
                            txt = (TextView) findViewById(R.id.txt_duration);
                            txt.setText(secIntoTime);

                            // This runs after the loop, so the name view ends up showing the
                            // stored preference name when one exists.
                            setPlayerName();
                            bottomBarConfig();
                        } catch (Exception e) {
                            // The tab lists still load when a field above fails to parse.
                            bottomBarConfig();
                            Log.e("ex j", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("permanent_id", permanentId + "");
                p.put("player_name", playerName);
                return p;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(sr);
    }

    private void response(String response) {
        Log.e("online", response);
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further queued requests are processed once the
        // activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this closing transition replaces the default one.
        overridePendingTransition(R.anim.fadein, R.anim.statistics_slide_out);
    }

    public void toast(String msg) {
        Toast.makeText(Statistics.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        String msg;
        // Exit closes the screen without a toast; each icon shows a fixed hint, and any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.exit:
                finish();
                return;
            case R.id.iv_avatar:
                msg = "In development.";
                break;
            case R.id.iv_points:
                msg = "Your points.";
                break;
            case R.id.iv_win:
                msg = "You win.";
                break;
            case R.id.iv_lose:
                msg = "You lose.";
                break;
            case R.id.iv_rank:
                msg = "Your rank.";
                break;
            case R.id.iv_duration:
                msg = "Total time you played.";
                break;
            default:
                return;
        }
        toast(msg);
    }
}
