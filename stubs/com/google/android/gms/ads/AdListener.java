// Stand-in for the Google Mobile Ads AdListener, which no registry here serves: the callbacks an
// AdView makes after a load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
