// Stand-in for the Facebook SDK's Profile: the account signed in through FacebookActivity, kept in the stand-in's SharedPreferences; null before anyone signs in.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class Profile {

    private static final String KEY_ACCOUNT = "account";

    final JSONObject account;

    public Profile(JSONObject account) {
        this.account = account;
    }

    public static Profile getCurrentProfile() {
        String stored = FacebookSdk.getAccountStore().getString(KEY_ACCOUNT, null);
        if (stored == null)
            return null;
        try {
            return new Profile(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setCurrentProfile(Profile profile) {
        // Null throws here, unlike the SDK, which takes null as signing out.
        FacebookSdk.getAccountStore().edit().putString(KEY_ACCOUNT, profile.account.toString()).apply();
    }
}
