// Stand-in for the Facebook Audience Network ads SDK, which is not served here: no ad is ever filled.
package com.facebook.ads;

import android.content.Context;

/**
 * A load reports "No fill" to the listener that is set; the ad is never loaded, so show does
 * nothing.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
