/*
 * Stand-in for the StartApp ad SDK's interstitial (its shortened name kept as the app calls it),
 * which no registry serves: a() loads, b() shows, and no ad is served, so there is nothing to
 * show; q() is called once at the start and has nothing to do here.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class d_2 {

    public d_2(Context context) {
    }

    public static void q() {
    }

    public void a() {
    }

    public void b() {
    }
}
