/*
 * Runs FilterActivity under Robolectric with native graphics in both of its exits. Started with a
 * photo path under "image" and "module" 1, it saves into the PIPCollage folder and starts the
 * share screen. Started with an "ImageUri" string, it saves into .pipcollagetemp and returns that
 * file's uri as its result. Both tests pick a filter and press Save through save, then decode the
 * written file and test one pixel's colour.
 */
package pip.collage.photoa.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;
import pip.collage.photoa.ShareActivitySingle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    /**
     * The cell is clicked with a null view, passing the filter index as both position and id, so
     * the grid listener gets only those numbers.
     */
    private static void save(Activity editor, int filter) {
        ((GridView) editor.findViewById(R.id.filter_grid)).performItemClick(null, filter, filter);
        editor.findViewById(R.id.filter_save).performClick();
    }

    /** From the Photo Editor tile: the inverted photo lands in PIPCollage and opens on the share screen. */
    @Test
    public void moduleOneSavesFilteredPhotoAndShares() throws Exception {
        Intent intent = new Intent().putExtra("image", Screens.photo("red", Color.RED)).putExtra("module", 1);
        Activity editor = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // On the 320 dp wide screen each 70 dp filter thumbnail shows whole.
        View cell = ((GridView) editor.findViewById(R.id.filter_grid)).getChildAt(0);
        assertTrue(cell.findViewById(R.id.img_theme).getRight() <= cell.getWidth());
        // Filter 3 on a pure red photo must give its inverse: red 0xFF0000 flips to 0x00FFFF,
        // hence red near 0 and green and blue near 255. The 40-wide margins allow small colour
        // shifts in the saved file.
        save(editor, 3);

        Intent share = Screens.nextStarted();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIPCollage"), saved.getParentFile());
        // An interior point is sampled, away from the edges.
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(32, 24);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 40 && Color.green(pixel) > 215 && Color.blue(pixel) > 215);
        assertTrue(editor.isFinishing());
    }

    /** Started for a result: the saved JPEG is in .pipcollagetemp and its uri comes back. */
    @Test
    public void resultModeReturnsSavedUri() throws Exception {
        Intent intent = new Intent().putExtra("ImageUri", Uri.fromFile(new File(Screens.photo("red", Color.RED))).toString());
        Activity editor = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // Filter 1 must bring red and green within 10 of each other, which plain red (255 against
        // 0) never is.
        save(editor, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result carries the uri as a string, so it is parsed and its path turned back into a
        // file.
        File saved = new File(Uri.parse(shadowOf(editor).getResultIntent().getStringExtra("ImageUri")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".pipcollagetemp"), saved.getParentFile());
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(32, 24);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.green(pixel)) < 10);
    }
}
