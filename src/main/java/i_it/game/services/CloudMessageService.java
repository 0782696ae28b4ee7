package i_it.game.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import i_it.game.bead32.Bead32;
import i_it.game.bead32.R;
import i_it.game.database.Database;
import i_it.game.utils.Prefs;
import i_it.game.utils.URLs;
import i_it.game.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the push messages of the game server and the registration token.
 * <p>
 * A message's data keys: type ("reply" for a reply to the player's feedback, anything else is a
 * notification), title, message, url_title, url, image_url, notification_type, and reply_id (the
 * row id of the feedback answered, which FeedbackDialog sent as feedback_id). A missing key is
 * stored as "".
 * <p>
 * A notification is stored, counted in Prefs.NOTIFICATION_COUNT and shown in the notification
 * area; a reply is stored beside the player's feedback and counted in Prefs.FEEDBACK_COUNT. Either
 * then broadcasts "pushNotification" so an open home screen refreshes its badges.
 */
public class CloudMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Database database = new Database(this);
        // Compared from the literal, so a missing type does not throw; any other type is a
        // notification.
        if ("reply".equals(data.get("type"))) {
            database.insertFeedback(value(data, "message"), "reply", value(data, "reply_id"),
                    value(data, "url_title"), value(data, "url"), value(data, "image_url"), "",
                    Utils.getTimeStamp(), "no");
            countUp(Prefs.FEEDBACK_COUNT);
        } else {
            database.insertNotification(value(data, "title"), value(data, "message"),
                    value(data, "url_title"), value(data, "url"), value(data, "notification_type"),
                    value(data, "image_url"), "", Utils.getTimeStamp(), "no");
            countUp(Prefs.NOTIFICATION_COUNT);
            showNotification(value(data, "title"), value(data, "message"));
        }
        // Sent for both kinds, after the count is saved.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotification"));
    }

    /**
     * Stores the token for the feedback FeedbackDialog sends and registers it with the server
     * under the player's profile.
     */
    @Override
    public void onNewToken(final String token) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Saved before the request; the empty listeners ignore both outcomes, so a failed
        // registration is not retried here.
        preferences.edit().putString(Prefs.FIREBASE_REGISTRATION_TOKEN, token).apply();

        StringRequest request = new StringRequest(Request.Method.POST, URLs.REGISTER_FOR_FIREBASE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when the request is sent; with no profile id yet, Prefs.EMPTY is sent.
                params.put("profile_id", preferences.getString(Prefs.PROFILE_ID, Prefs.EMPTY));
                params.put("registration_token", token);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);

        // Broadcast once the request is queued, not when the server answers.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    private static String value(Map<String, String> data, String key) {
        return data.containsKey(key) ? data.get(key) : "";
    }

    private void countUp(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Starts from 0 when unset, so the first message stores 1.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    /** Tapping the notification opens the home screen, which clears the notification area. */
    private void showNotification(String title, String message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The app name is both the channel id and the visible channel name.
        String channel = getString(R.string.app_name);
        // Channels exist from API 26; creating one with an existing id keeps that channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0: every notification opens the same home screen intent.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, Bead32.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The id is the current time in milliseconds cut to an int, so each message gets its own
        // entry; two in one millisecond would share one.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
