// Stand-in for AdMob's banner AdView: an empty view; loading never fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // No ad network is reachable here: nothing is loaded and the view stays empty.
    public void loadAd(AdRequest adRequest) {
    }
}
