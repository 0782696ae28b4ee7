/*
 * Turns server response strings into player lists, keeping the array's order. A body that is not
 * JSON, or a missing "players" array or field, throws JSONException to the caller; no list is
 * returned.
 */
package i_it.game.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import i_it.game.pojo.OnlinePlayer;
import i_it.game.pojo.PlayerStatistics;

/**
 * Reads the server's lists. Both come as {"players":[{...}, ...]}, in the order they are shown.
 */
public class JSONParser {

    public static ArrayList<OnlinePlayer> getOnlinePlayer(String response) throws JSONException {
        JSONArray players = new JSONObject(response).getJSONArray("players");
        ArrayList<OnlinePlayer> list = new ArrayList<>();
        for (int i = 0; i < players.length(); i++) {
            JSONObject p = players.getJSONObject(i);
            // Each entry needs name, player_id and country; getString also gives other JSON values
            // back as text.
            list.add(new OnlinePlayer(p.getString("name"), p.getString("player_id"), p.getString("country")));
        }
        return list;
    }

    public static ArrayList<PlayerStatistics> getAllPlayerStatistics(String response) throws JSONException {
        JSONArray players = new JSONObject(response).getJSONArray("players");
        ArrayList<PlayerStatistics> list = new ArrayList<>();
        for (int i = 0; i < players.length(); i++) {
            JSONObject p = players.getJSONObject(i);
            // points stays a string, passed through without parsing.
            list.add(new PlayerStatistics(p.getString("player_name"), p.getString("points"),
                    p.getString("country"), p.getString("country_code")));
        }
        return list;
    }
}
