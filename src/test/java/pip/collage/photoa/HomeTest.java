/*
 * Robolectric tests of the home screen as a user meets it: its two pages of menu tiles, the
 * folders it creates, what each tile and key starts, and how it answers permission results. Each
 * test builds a fresh home through setup(), taps a tile, then drains the main looper so that work
 * the tap posts, such as the ad's outcome, can start the next screen. Started intents queue up on
 * the application's shadow, and Screens.nextStarted takes the oldest one. A tap followed by a read
 * therefore stays paired only if each tap starts exactly one screen.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pip.collage.photoa.collage.FiveCollageGrid;
import pip.collage.photoa.collage.FourCollageGrid;
import pip.collage.photoa.collage.OneCollageGrid;
import pip.collage.photoa.collage.SixCollageGrid;
import pip.collage.photoa.collage.ThreeCollageGrid;
import pip.collage.photoa.collage.TwoCollageGrid;
import pip.collage.photoa.edit.FilterActivity;
import pip.collage.photoa.pip.PIPGrid;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private PIPMainActivity home() {
        // setup() runs the full create, start and resume sequence and makes the window visible, so
        // the grids and any first-run dialog exist once this returns; every call builds a new,
        // independent activity.
        return Robolectric.buildActivity(PIPMainActivity.class).setup().get();
    }

    /** Taps a menu tile and lets the interstitial stand-in report its outcome. */
    private static void tap(GridView menu, int position) {
        // No view and id 0 are passed; only the position picks the tile, counted from 0 within
        // this page's grid.
        menu.performItemClick(null, position, 0);
        // Draining the looper runs whatever the click posted; without it the started intent could
        // still be pending when the test reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTitles(GridView menu, String... titles) {
        // The count is checked first so an extra tile fails the test even when every listed title
        // matches.
        assertEquals(titles.length, menu.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Passing a null convertView makes the adapter inflate a fresh tile, whose R.id.text
            // child holds the title.
            TextView title = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.text);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    private static void assertStarts(Class<?> screen) {
        // A null from nextStarted, meaning nothing was started, makes this throw and fail the test
        // rather than pass.
        assertEquals(screen.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void showsBothMenuPagesAndMakesItsFolders() {
        PIPMainActivity home = home();
        File storage = Environment.getExternalStorageDirectory();
        // setup() alone must leave both folders under external storage; the second, dot-prefixed
        // folder is the app's temporary one.
        assertTrue(new File(storage, "PIPCollage").isDirectory());
        assertTrue(new File(storage, ".pipcollagetemp").isDirectory());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The indicator draws one child per pager page, so 2 here matches the adapter's count of
        // 2.
        assertEquals(2, ((CircleIndicator) home.findViewById(R.id.indicator)).getChildCount());
        assertTitles((GridView) home.findViewById(R.id.gridViewOfOne),
                "PIP", "Photo Editor", "Gallery", "One Frame", "Two Frame", "Three Frame");
        assertTitles((GridView) home.findViewById(R.id.gridViewOfTwo),
                "Four Frame", "Five Frame", "Six Frame", "Rate Us", "More App", "Share App");
    }

    @Test
    public void eachScreenTileOpensItsScreenOnceTheAdIsOver() throws Exception {
        PIPMainActivity home = home();
        GridView first = (GridView) home.findViewById(R.id.gridViewOfOne);
        // Photo Editor at index 1 is null because that tile opens the photo picker before the
        // editor; it is checked separately below.
        Class<?>[] firstScreens = {PIPGrid.class, null, GalleryActivity.class, OneCollageGrid.class,
                TwoCollageGrid.class, ThreeCollageGrid.class};
        for (int i = 0; i < firstScreens.length; i++) {
            if (firstScreens[i] != null) {
                // Each tap is read right away, so index i on this page lines up with the intent it
                // produced.
                tap(first, i);
                assertStarts(firstScreens[i]);
            }
        }
        GridView second = (GridView) home.findViewById(R.id.gridViewOfTwo);
        Class<?>[] secondScreens = {FourCollageGrid.class, FiveCollageGrid.class, SixCollageGrid.class};
        for (int i = 0; i < secondScreens.length; i++) {
            tap(second, i);
            assertStarts(secondScreens[i]);
        }

        // Photo Editor: the picked photo opens in the editor, whose save goes to PIPCollage.
        String photo = Screens.photo("photo", Color.RED);
        // Tile 1 first starts the picker. Screens.pick launches it, ticks the photo and confirms,
        // after which home starts the editor.
        tap(first, 1);
        Screens.pick(photo);
        Intent editor = Screens.nextStarted();
        assertEquals(FilterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getStringExtra("image"));
        // Module 1 is what the editor receives for this path; getIntExtra's default of 0 makes a
        // missing extra fail.
        assertEquals(1, editor.getIntExtra("module", 0));
    }

    @Test
    public void storeAndShareTiles() {
        GridView menu = (GridView) home().findViewById(R.id.gridViewOfTwo);
        // With checking on, startActivity throws unless some activity resolves the intent, so only
        // the web addresses registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=pip.collage.photoa";
        String search = "http://play.google.com/store/search?q=pub:PIP Collage Studio";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // One browser entry is registered for an ACTION_VIEW on each web address; the store-scheme
        // intents stay unresolved.
        for (String address : new String[] {web, search}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
        }

        // No store app answers, so Rate Us and More App open the store's web addresses.
        tap(menu, 3);
        // The store-scheme intent failed to resolve, so home fell back to the web page address.
        assertEquals(web, Screens.nextStarted().getDataString());
        tap(menu, 4);
        assertEquals(search, Screens.nextStarted().getDataString());

        // With checking off every start succeeds, so the store-scheme addresses are started first
        // and no fallback happens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(menu, 3);
        assertEquals("market://details?id=pip.collage.photoa", Screens.nextStarted().getDataString());
        tap(menu, 4);
        assertEquals("market://search?q=pub:PIP Collage Studio", Screens.nextStarted().getDataString());
        tap(menu, 5);
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text carries the https form of the app's store page, derived here from the
        // http address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(web.replace("http:", "https:")));
    }

    /** A tile's ad outcome that comes after home is gone (turned, closed) opens nothing. */
    @Test
    public void anAdOutcomeAfterHomeIsGoneOpensNothing() {
        // A controller is kept so the activity can be destroyed while both taps' posted work is
        // still waiting.
        ActivityController<PIPMainActivity> controller = Robolectric.buildActivity(PIPMainActivity.class).setup();
        ((GridView) controller.get().findViewById(R.id.gridViewOfOne)).performItemClick(null, 0, 0);
        ((GridView) controller.get().findViewById(R.id.gridViewOfTwo)).performItemClick(null, 0, 0);
        // The looper has not run since the clicks, so both outcomes are delivered only after
        // destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing may be started by outcomes that arrive after destroy.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void menuKeyKeepsHomeItsItemOpensSettingsAndBackOpensExit() {
        PIPMainActivity home = home();
        // The menu key must neither finish home nor start anything.
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(home.isFinishing());
        assertNull(Screens.nextStarted());
        // clickMenuItem passes the setting item to the activity's options-item handling, which is
        // expected to start the settings screen.
        shadowOf(home).clickMenuItem(R.id.setting);
        assertStarts(SettingPrefrence.class);

        // Back starts the Exit screen and also finishes home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertStarts(Exit.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRefusedStoragePermissionIsToldAndGrantedOnesAreNot() {
        PIPMainActivity home = home();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
        // One denial among the two requested permissions is enough for the toast.
        home.onRequestPermissionsResult(1, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());

        // Resetting clears the last toast, so a null afterwards proves the all-granted result
        // showed none.
        ShadowToast.reset();
        home.onRequestPermissionsResult(1, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void explainsWhyStorageIsNeededOnlyUntilGranted() {
        home();
        // Without the permissions granted, setup() alone shows an explanation dialog; its text
        // sits in the platform's message view.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("You need to grant access to Write Storage"));

        // The reset clears the first home's dialog, so the check below only sees what the second
        // home shows.
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        home();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
