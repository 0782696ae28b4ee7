/*
 * Shows single-player statistics in two blocks of text views. The temp* block is filled once in
 * onCreate from preference keys with the sp_temp_ prefix. The other block is rewritten on each tap
 * of showButton, alternating between local preference values and the JSON reply of a POST to
 * URLs.SINGLE_PLAYER_GET_RESULT. The showingLocal flag decides which source the next tap uses. The
 * Volley queue is created in onCreate and stopped in onDestroy.
 */
package i_it.game.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.R;
import i_it.game.utils.URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsSingleGame extends BaseActivity{
    /**
     * The first thirteen views form the switchable block, written by both showRecords and
     * getFromServer; the temp* views are written only by tempRecord.
     */
    TextView permanentIdView, playerIdView, playerNameView, pointsView, winView, loseView, durationView,
            minDurationView, hitView, minHitView, beadObtainedView, beadLostView, registerDateView,
            tempPointsView, tempWinView, tempLoseView, tempDurationView,
            tempMinDurationView, tempHitView, tempMinHitView, tempBeadObtainedView,
            tempBeadLostView;

    Button showButton;
    RequestQueue requestQueue;
    /**
     * True means the next tap loads local values. It starts true, so the first tap shows local
     * data and the second asks the server.
     */
    boolean showingLocal = true;

    /**
     * Posts the stored profile_id and fills the switchable block from the JSON reply. The reply
     * must carry every key read below, because a missing key throws JSONException and the
     * remaining views keep their previous text; the user is then told the load failed.
     */
    private void getFromServer(){
        // Read once, before the request is queued; getParams later sends this captured value, not
        // a fresh read of the preference.
        final String profileId = getPreference("profile_id");
        StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.SINGLE_PLAYER_GET_RESULT,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Volley delivers this callback on the main thread, so the views can
                            // be set directly here.
                            JSONObject jsonObject = new JSONObject(response);
                            permanentIdView.setText("permanentID: "+jsonObject.getString("permanent_id"));
                            playerIdView.setText("playerID: "+jsonObject.getString("player_id"));
                            playerNameView.setText("playerName: "+jsonObject.getString("player_name"));
                            pointsView.setText("points: "+jsonObject.getString("points"));
                            winView.setText("win: "+jsonObject.getString("win"));
                            loseView.setText("lose: "+jsonObject.getString("lose"));
                            durationView.setText("duration: "+jsonObject.getString("duration"));
                            minDurationView.setText("min duration: "+jsonObject.getString("min_duration"));
                            hitView.setText("hit: "+jsonObject.getString("hit"));
                            minHitView.setText("Min Hit: "+jsonObject.getString("min_hit"));
                            beadObtainedView.setText("beadObtained: "+jsonObject.getString("bead_obtained"));
                            beadLostView.setText("beadLost: "+jsonObject.getString("bead_lost"));
                            registerDateView.setText("Active on: "+jsonObject.getString("register_date"));

                            log("loaded.");

                        }
                        catch (JSONException e) { toastShort("Could not load from server."); }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) { toastShort("Could not load from server."); }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();
                // Concatenating with "" turns the value into a String, so a null preference is
                // sent as the text "null".
                params.put("permanent_id", ""+profileId);
                return params;
            }
        };
        // Queuing returns at once; the views change only when onResponse runs later.
        requestQueue.add(postRequest);
    }

    private void showRecords(){
        // The flag flips on every tap. For example, tap one sees true, shows local values and sets
        // false; tap two sees false, sets true and fetches from the server; tap three shows local
        // values again.
        if(showingLocal){
            showingLocal = false;
            showButton.setText("From Server");
            // These two fields come from the profile_id and device_id preferences, while the
            // server reply supplies them under permanent_id and player_id.
            permanentIdView.setText("permanentID: "+ getPreference("profile_id"));
            playerIdView.setText("playerID: "+ getPreference("device_id"));
            playerNameView.setText("playerName: "+ getPreference("facebook_player_name"));
            pointsView.setText("points: "+ getPreferenceIntZero("sp_total_points"));
            winView.setText("win: "+ getPreferenceIntZero("sp_win"));
            loseView.setText("lose: "+ getPreferenceIntZero("sp_lose"));
            durationView.setText("duration: "+ getPreferenceIntZero("sp_duration"));
            // The two minimum fields are read with getPreferenceIntMax, while the counters and
            // totals use getPreferenceIntZero.
            minDurationView.setText("min duration: "+ getPreferenceIntMax("sp_min_duration"));
            hitView.setText("hit: "+ getPreferenceIntZero("sp_hit"));
            minHitView.setText("Min Hit: "+ getPreferenceIntMax("sp_min_hit"));
            beadObtainedView.setText("beadObtained: "+ getPreferenceIntZero("sp_bead_obtained"));
            beadLostView.setText("beadLost: "+ getPreferenceIntZero("sp_bead_lost"));
            registerDateView.setText("Active on: "+ getPreference("sp_register_date"));
        }
        else {
            // The label and the flag change before the reply arrives. If the request fails, the
            // block keeps the local values it showed last.
            showButton.setText("From Local");
            showingLocal = true;
            getFromServer();
        }
    }

    /**
     * Called only from onCreate, so this block shows the values read when the screen opened.
     */
    private void tempRecord(){
        tempPointsView.setText("points: "+ getPreferenceIntZero("sp_temp_total_points"));
        tempWinView.setText("win: "+ getPreferenceIntZero("sp_temp_win"));
        tempLoseView.setText("lose: "+ getPreferenceIntZero("sp_temp_lose"));
        tempDurationView.setText("duration: "+ getPreferenceIntZero("sp_temp_duration"));
        tempMinDurationView.setText("min duration: "+ getPreferenceIntMax("sp_temp_min_duration"));
        tempHitView.setText("hit: "+ getPreferenceIntZero("sp_temp_hit"));
        tempMinHitView.setText("Min Hit: "+ getPreferenceIntMax("sp_temp_min_hit"));
        tempBeadObtainedView.setText("beadObtained: "+ getPreferenceIntZero("sp_temp_bead_obtained"));
        tempBeadLostView.setText("beadLost: "+ getPreferenceIntZero("sp_temp_bead_lost"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Sets the slide-in and fade-out animations for the transition into this screen.
        overridePendingTransition(R.anim.statistics_slide_in, R.anim.fadeout);

        setContentView(R.layout.statistics_single_game);

        // The listener is attached before the views are looked up, but no click can arrive until
        // onCreate returns, and by then every view field is set.
        showButton = (Button)findViewById(R.id.show);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecords();
            }
        });


        permanentIdView = (TextView)findViewById(R.id.permanentID);
        playerIdView = (TextView)findViewById(R.id.playerID);
        playerNameView = (TextView)findViewById(R.id.playerName);
        pointsView = (TextView)findViewById(R.id.points);
        winView = (TextView)findViewById(R.id.win);
        loseView = (TextView)findViewById(R.id.lose);
        durationView = (TextView)findViewById(R.id.duration);
        minDurationView = (TextView)findViewById(R.id.min_duration);
        hitView = (TextView)findViewById(R.id.hit);
        minHitView = (TextView)findViewById(R.id.min_hit);
        beadObtainedView = (TextView)findViewById(R.id.beadObtained);
        beadLostView = (TextView)findViewById(R.id.beadLost);
        registerDateView = (TextView)findViewById(R.id.registerDate);

        tempPointsView = (TextView)findViewById(R.id.t_points);
        tempWinView = (TextView)findViewById(R.id.t_win);
        tempLoseView = (TextView)findViewById(R.id.t_lose);
        tempDurationView = (TextView)findViewById(R.id.t_duration);
        tempMinDurationView = (TextView)findViewById(R.id.t_min_duration);
        tempHitView = (TextView)findViewById(R.id.t_hit);
        tempMinHitView = (TextView)findViewById(R.id.t_min_hit);
        tempBeadObtainedView = (TextView)findViewById(R.id.t_beadObtained);
        tempBeadLostView = (TextView)findViewById(R.id.t_beadLost);

        // Must exist before the first tap that reaches getFromServer, because that method adds its
        // request to this queue.
        requestQueue = Volley.newRequestQueue(this);

        tempRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so no response callback writes to the views of
        // this finished activity.
        requestQueue.stop();
    }
}
