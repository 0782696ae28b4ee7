// Stand-in for AdMob's AdListener: the stand-in only ever calls onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
