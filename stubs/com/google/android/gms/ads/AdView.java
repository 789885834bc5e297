/*
 * Stand-in for the AdMob banner view, whose served versions need Play services that are not
 * served. An empty view for the layouts: loadAd shows nothing, as no ad is served here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
