/*
 * Builds form parameters for requests. Each method pairs the values of an ArrayList, by position,
 * with its own fixed array of JSON keys. It then serializes the resulting JSONObject and returns
 * it in a new map under the single key "request". Callers must add values in exactly the key order
 * of the chosen method. A shorter list leaves the trailing keys out. A longer list runs past the
 * key array and throws ArrayIndexOutOfBoundsException, which the catch blocks do not handle.
 */
package i_it.game.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONBody {

    public static Map<String, String> facebookRegisterParams(ArrayList<String> valueList){
        String fb_login_flag[] = new String[]{"facebook_id", "device_id", "player_name", "email", "gender","birthday"};
        JSONObject obj = new JSONObject();
        String s = null;
        try {
            for (int i = 0; i < valueList.size(); i++) {
                // Value i goes under key i, so the list ["42", "abc"] yields
                // {"facebook_id":"42","device_id":"abc"}. A null entry leaves its key out, since
                // org.json's put drops null values.
                obj.put(fb_login_flag[i], valueList.get(i));
            }
            s = obj.toString();
        } catch (JSONException ex) {

        }
        // If serialization threw JSONException, s is still null here and "request" maps to null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("request", s);

        return params;
    }
    public static Map<String, String> getFeedbackParams(ArrayList<String> valueList) {
        String feedback_flag[] = new String[]{"profile_id", "player_id_online", "player_name", "email", "feedback", "reply_id", "device_id", "registration_token"};
        JSONObject obj = new JSONObject();
        String s = null;
        try {
            for (int i = 0; i < valueList.size(); i++) {
                obj.put(feedback_flag[i], valueList.get(i));
            }
            s = obj.toString();
        } catch (JSONException ex) {

        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("request", s);

        return params;
    }

    /**
     * This method has nine keys with a single "status" field. The temp variant below splits the
     * outcome into "win" and "lose" and adds "min_duration" and "min_hit", for twelve keys in all.
     */
    public static Map<String, String> getSendSingleGameResultParams(ArrayList<String> valueList) {
        String result_flag[] = new String[]{"permanent_id", "player_id", "player_name", "points", "status", "duration", "hit", "bead_obtained", "bead_lost"};
        JSONObject obj = new JSONObject();
        String s = null;
        try {
            for (int i = 0; i < valueList.size(); i++) {
                obj.put(result_flag[i], valueList.get(i));
            }
            s = obj.toString();
        } catch (JSONException ex) {

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("request", s);

        // Logs the whole JSON body at error level on every call, as do the two methods that
        // follow.
        Log.e("request", s);

        return params;
    }
    public static Map<String, String> getSendSingleGameResultTempParams(ArrayList<String> valueList) {
        String result_flag[] = new String[]{"permanent_id", "player_id", "player_name", "points", "win", "lose", "duration", "min_duration", "hit", "min_hit", "bead_obtained", "bead_lost"};
        JSONObject obj = new JSONObject();
        String s = null;
        try {
            for (int i = 0; i < valueList.size(); i++) {
                obj.put(result_flag[i], valueList.get(i));
            }
            s = obj.toString();
        } catch (JSONException ex) {

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("request", s);

        Log.e("request", s);

        return params;
    }


    /**
     * There are twelve keys, and both players' names and ids come first. Their order is
     * player_name, player_id, participant_name, participant_id, before the scoring fields.
     */
    public static Map<String, String> getSendResultParams(ArrayList<String> valueList) {
        String result_flag[] = new String[]{"permanent_id", "player_name", "player_id", "participant_name", "participant_id", "points", "status","emoticon_count","duration","hit","bead_obtained","bead_lost"};
        JSONObject obj = new JSONObject();
        String s = null;
        try {
            for (int i = 0; i < valueList.size(); i++) {
                obj.put(result_flag[i], valueList.get(i));
            }
            s = obj.toString();
        } catch (JSONException ex) {

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("request", s);

        Log.e("request", s);

        return params;
    }
    public static Map<String, String> profileUpdateParams(ArrayList<String> valueList) {
        String profile_update_flag[] = new String[]{"profile_id", "mobile_no"};
        JSONObject obj = new JSONObject();
        String s = null;
        try {
            for (int i = 0; i < valueList.size(); i++) {
                obj.put(profile_update_flag[i], valueList.get(i));
            }
            s = obj.toString();
        } catch (JSONException ex) {

        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("request", s);

        return params;
    }

}
