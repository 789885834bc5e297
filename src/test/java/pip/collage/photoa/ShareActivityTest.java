/*
 * Tests the share screen: opened on a list of photo paths and a current index, its buttons send
 * the shown photo through a chooser, its Edit item starts the editor for a result, and a returned
 * edit is copied over the shown file. The single-photo variant is also checked for showing its one
 * saved path. Photos are real JPEGs on external storage written by Screens.photo, so file bytes
 * can be compared directly.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import pip.collage.photoa.edit.FilterActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static ShareActivity open(String first, String shown) {
        // With two paths and current set to 1, the second photo is the shown one, so a share that
        // used index 0 would fail the Uri check.
        Intent intent = new Intent().putExtra("FilePathStrings", new String[] {first, shown}).putExtra("current", 1);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Each button shares the shown photo as image/* through a chooser, limited to its app. */
    @Test
    public void buttonsShareTheShownPhoto() throws Exception {
        String shown = Screens.photo("shown", Color.BLUE);
        ShareActivity activity = open(Screens.photo("first", Color.RED), shown);
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.more};
        // Each button targets one fixed app package except the last, whose null means no package
        // is set and the chooser may list any app.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent chooser = Screens.nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            // The stream must be a file Uri built from the shown photo's absolute path.
            assertEquals(Uri.fromFile(new File(shown)), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(packages[i], send.getPackage());
        }
    }

    /** Edit opens the editor on the shown photo; its result is written over that photo. */
    @Test
    public void editResultOverwritesTheShownPhoto() throws Exception {
        String shown = Screens.photo("shown", Color.BLUE);
        // The edited result is a separate green file, so equal bytes below prove a copy took
        // place, not that the file was left alone.
        File edited = new File(Screens.photo("edited", Color.GREEN));
        ShareActivity activity = open(Screens.photo("first", Color.RED), shown);
        shadowOf(activity).clickMenuItem(R.id.action_edit);

        // The Edit item starts the editor for a result, so it is read from the for-result queue,
        // not the plain started one.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(shown)).toString(), editor.intent.getStringExtra("ImageUri"));
        // The result is delivered back to the share activity with RESULT_OK and the edited file's
        // Uri under the same "ImageUri" key.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        // After the result is handled, the shown file must hold exactly the edited file's bytes.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(new File(shown).toPath()));
    }

    /** The screen after a save shows just the saved photo. */
    @Test
    public void singleShowsTheSavedPhoto() throws Exception {
        String saved = Screens.photo("saved", Color.BLUE);
        // The single screen is held as a ShareActivity, which compiles only because it extends
        // that class.
        ShareActivity activity = Robolectric.buildActivity(ShareActivitySingle.class,
                new Intent().putExtra("ImagePath", saved)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        // filePaths is static, so it holds whatever the most recently created share screen stored:
        // here the one saved path.
        assertEquals(saved, ShareActivity.filePaths.get(0));
        // The picture loads off the main thread, so the test waits for the pager's ImageView
        // before checking its drawable.
        Screens.waitFor(() -> Screens.find(pager, ImageView.class) != null);
        assertNotNull(Screens.find(pager, ImageView.class).getDrawable());
    }
}
