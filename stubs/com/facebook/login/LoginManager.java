// Stand-in for the Facebook SDK's LoginManager: signs in through the stand-in FacebookActivity form and keeps the account as the current Profile; no Facebook server.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    // The form asks for the whole account whatever permissions are named.
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), FacebookActivity.REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(FacebookActivity.REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data == null || TextUtils.isEmpty(data.getStringExtra(FacebookActivity.EXTRA_ID))) {
                    callback.onError(new FacebookException("No account returned"));
                } else {
                    // The account is stored before onSuccess, so a Graph "me" request made from
                    // the callback finds it; in this stub that request answers only from this
                    // stored account, not from Facebook.
                    Profile.setCurrentProfile(new Profile(account(data)));
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_ID))));
                }
            }
        });
    }

    private static JSONObject account(Intent data) {
        JSONObject account = new JSONObject();
        try {
            for (String key : FacebookActivity.EXTRAS) {
                String value = data.getStringExtra(key);
                if (!TextUtils.isEmpty(value))
                    account.put(key, value);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return account;
    }
}
