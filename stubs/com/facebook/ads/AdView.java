// Stand-in for Facebook Audience Network's banner AdView: an empty view; loading never fills it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No ad network is reachable here: nothing is loaded and the view stays empty.
    public void loadAd() {
    }

    public void destroy() {
    }
}
