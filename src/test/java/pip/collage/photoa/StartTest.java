/*
 * Walks the start of the app on a virtual clock: the splash hands off to the intro after 3 s, the
 * intro's slides advance by themselves, and the intro then opens home. Time only moves when
 * idleFor advances the paused main looper, so every wait is exact and instant. Native graphics
 * mode makes drawing produce real pixels, so each screen reached is saved as a PNG.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its user sees it; also the way to run the app here: each screen it reaches
 * is written as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashLeadsThroughTheIntroToHome() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        shoot(splash, "splash");

        // After 3000 ms of looper time, the splash has finished and started the intro.
        idleFor(3000);
        assertTrue(splash.isFinishing());
        Intent started = Screens.nextStarted();
        assertEquals(View_Pager.class.getName(), started.getComponent().getClassName());
        View_Pager intro = Screens.start(started);
        shoot(intro, "intro");

        // The intro holds four slides.
        ViewPager slides = (ViewPager) intro.findViewById(R.id.myviewpager);
        assertEquals(4, slides.getAdapter().getCount());
        // The first slide change comes at 2 s and each later one 1 s after the last, so the slide
        // index is 1 at 2000 ms and 2 at 3000 ms.
        idleFor(2000);
        assertEquals(1, slides.getCurrentItem());
        idleFor(1000);
        assertEquals(2, slides.getCurrentItem());

        // At 4000 ms the intro finishes, after reaching slide 2 and not the fourth, and starts
        // home.
        idleFor(1000);
        assertTrue(intro.isFinishing());
        // The slides stop with the intro.
        int last = slides.getCurrentItem();
        // If the slide timer outlived the intro, 3 more seconds would change the current slide.
        idleFor(3000);
        assertEquals(last, slides.getCurrentItem());
        started = Screens.nextStarted();
        assertEquals(PIPMainActivity.class.getName(), started.getComponent().getClassName());
        shoot(Screens.start(started), "home");
    }

    private static void idleFor(long millis) {
        // idleFor moves the looper's clock forward and runs each task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void shoot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup, so the PNG matches the
        // screen size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
