// Stand-in for Google Mobile Ads (not served by any registry here): the listener MyAdmob gives
// an InterstitialAd. Called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
