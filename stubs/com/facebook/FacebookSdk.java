// Stand-in for the Facebook SDK set-up: keeps the application context where the signed-in account is stored; talks to no server.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static SharedPreferences getAccountStore() {
        if (applicationContext == null) {
            // The real SDK starts itself with the app; the stand-in asks the app's process for it.
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("FacebookSdk.sdkInitialize was not called", e);
            }
        }
        return applicationContext.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
    }
}
