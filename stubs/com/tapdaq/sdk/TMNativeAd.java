/*
 * Stand-in for the Tapdaq ad SDK's native ad, which no registry serves. The Tapdaq stand-in
 * never hands one out (getNativeAdvert is null), so this only names what the app calls on one.
 */
package com.tapdaq.sdk;

import android.content.Context;
import android.graphics.Bitmap;

public interface TMNativeAd {

    Bitmap getImage(Context context);

    void triggerDisplay(Context context);

    void triggerClick(Context context);
}
