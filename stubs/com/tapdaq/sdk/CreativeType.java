/* Stand-in for the Tapdaq ad SDK's creative types, which no registry serves: the ones the app names. */
package com.tapdaq.sdk;

public enum CreativeType {
    SQUARE_MEDIUM,
    NEWSFEED_WIDE_LARGE,
    INTERSTITIAL_PORTRAIT,
    VIDEO_INTERSTITIAL
}
