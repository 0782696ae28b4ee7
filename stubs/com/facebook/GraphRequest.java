// Stand-in for the Facebook SDK's GraphRequest: a "me" request answered from the account signed in on this device, not from a server.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub's response reports no error even when the object is null, unlike the
                // SDK, whose response carries the request's error.
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }

    // The stored account if it is the token's user, cut down to the "fields" parameter when given.
    private JSONObject me() {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null || !accessToken.userId.equals(profile.account.optString("id")))
            return null;
        String fields = parameters.getString("fields");
        if (fields == null)
            return profile.account;
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.account.has(name))
                    object.put(name, profile.account.get(name));
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}
