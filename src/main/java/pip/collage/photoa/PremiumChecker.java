package pip.collage.photoa;

import android.content.Context;

/**
 * Decides whether the screens show their ad banner: they do unless premium was bought. Nothing
 * in the app sells premium, so the stored purchase flag stays false (ads shown) unless it is set
 * from outside, as a test does.
 */
public class PremiumChecker {

    /** The preferences file and key holding the purchase flag. */
    public static final String PREFS_NAME = "premium";
    public static final String KEY_PURCHASED = "purchased";

    public static boolean shouldShowAds(Context context) {
        return !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PURCHASED, false);
    }
}
