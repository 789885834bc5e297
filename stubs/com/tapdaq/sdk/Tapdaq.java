/*
 * Stand-in for the Tapdaq ad mediation SDK, which no registry serves. It serves no ads:
 * initialize reports success on the main looper, every load reports a failure there, nothing
 * is ever ready, and the show calls show nothing.
 */
package com.tapdaq.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tapdaq() {
    }

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    /** Takes a mediation adapter; with no network behind it there is nothing to register it with. */
    public void registerAdapter(Context context, Object adapter) {
    }

    public void initialize(Context context, String appId, String clientKey, TapdaqConfig config,
                           final TMInitListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.didInitialise();
            }
        });
    }

    public void loadInterstitial(Context context, String placement, TMAdListener listener) {
        postNoFill(listener);
    }

    public void loadVideo(Context context, String placement, TMAdListener listener) {
        postNoFill(listener);
    }

    public void loadNativeAdvert(Context context, CreativeType type, String placement, TMAdListener listener) {
        postNoFill(listener);
    }

    public boolean isInterstitialReady(Context context, String placement) {
        return false;
    }

    public boolean isVideoReady(Context context, String placement) {
        return false;
    }

    public TMNativeAd getNativeAdvert(Context context, CreativeType type, String placement, TMAdListener listener) {
        return null;
    }

    public void showInterstitial(Context context, String placement, TMAdListener listener) {
    }

    public void showVideo(Context context, String placement, TMAdListener listener) {
    }

    private void postNoFill(final TMAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.didFailToLoad(new TMAdError("No ad is served"));
            }
        });
    }
}
