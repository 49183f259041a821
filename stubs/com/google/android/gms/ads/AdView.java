// Stand-in for the Google Mobile Ads AdView, which no registry here serves: a plain view that
// layouts can hold. There is no ad network here, so every load fails and tells the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** The error code a load reports when the network can't be reached. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real AdView, which fetches an ad and reports later, this loads nothing and calls
     * the listener at once, inside loadAd.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
    }
}
