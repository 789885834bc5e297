/*
 * Stand-in for the StartApp ad SDK's interstitial, which no registry serves: loadAd() loads,
 * showAd() shows, and no ad is served, so there is nothing to show; disableSplash() is called once
 * at the start and has nothing to do here.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
