// Stand-in for AdMob's AdSize: the smart banner, whose height follows the screen height (32, 50 or 90 dp); the stand-in never fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
