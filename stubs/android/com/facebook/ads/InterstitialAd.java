/*
 * Stand-in for the Facebook Audience Network interstitial: the ad network is not rebuilt here.
 * Showing it opens a plain placeholder dialog that names its placement id.
 */
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public boolean show() {
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage("Interstitial placeholder: " + placementId)
                .setPositiveButton("Close", null)
                .show();
        return true;
    }
}
