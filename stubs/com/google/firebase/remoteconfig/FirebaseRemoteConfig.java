// Stand-in for Firebase Remote Config: answers from the in-app defaults XML only; every fetch fails because no server is reachable.
package com.google.firebase.remoteconfig;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private int defaultsResId;
    private FirebaseRemoteConfigSettings configSettings;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    // There is no Context here; the XML is read with the Activity given to the fetch's listener.
    public void setDefaults(int resourceId) {
        defaultsResId = resourceId;
        defaults.clear();
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<Void>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public Task<Void> addOnCompleteListener(Activity activity, final OnCompleteListener<Void> listener) {
                if (defaults.isEmpty() && defaultsResId != 0)
                    loadDefaults(activity.getResources().getXml(defaultsResId));
                final Task<Void> task = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(task);
                    }
                });
                return this;
            }
        };
    }

    // Nothing is ever fetched, so there is nothing to activate.
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // <defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>
    private void loadDefaults(XmlResourceParser parser) {
        String tag = null;
        String key = null;
        String value = null;
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag))
                        key = parser.getText().trim();
                    else if ("value".equals(tag))
                        value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Bad remote config defaults", e);
        } finally {
            parser.close();
        }
    }
}
