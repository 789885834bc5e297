/*
 * Checks the Exit screen's banner against the premium flag that PremiumChecker reads, and that its
 * button finishes the screen. Robolectric gives each test a fresh application, so the first test
 * starts with no stored flag.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** Exit opens with its banner shown and its button closes it. */
    @Test
    public void opensWithBannerAndButtonCloses() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.adView).getVisibility());

        // The click must call finish(), which isFinishing then reports.
        exit.findViewById(R.id.exe).performClick();
        assertTrue(exit.isFinishing());
    }

    /** Once premium is bought the banner keeps the layout's hidden state. */
    @Test
    public void bannerStaysHiddenWhenPremiumWasBought() {
        // commit() writes synchronously, so the flag is stored before Exit's onCreate reads it.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(PremiumChecker.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(PremiumChecker.KEY_PURCHASED, true).commit();
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.adView).getVisibility());
    }
}
