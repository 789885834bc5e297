/*
 * Drives each layout grid through a pick and checks what it hands to its editor. pickThrough
 * creates one more photo than the grid allows, opens the grid, taps layout 5, ticks every photo
 * and returns the intent the grid then starts. The collage checks then expect Position 5 and only
 * the first max paths. photos is the state shared between pickThrough and the assertions that
 * follow it.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pip.collage.photoa.collage.FiveCollageFrame;
import pip.collage.photoa.collage.FiveCollageGrid;
import pip.collage.photoa.collage.FourCollageFrame;
import pip.collage.photoa.collage.FourCollageGrid;
import pip.collage.photoa.collage.OneCollageFrame;
import pip.collage.photoa.collage.OneCollageGrid;
import pip.collage.photoa.collage.SixCollageFrame;
import pip.collage.photoa.collage.SixCollageGrid;
import pip.collage.photoa.collage.ThreeCollageFrame;
import pip.collage.photoa.collage.ThreeCollageGrid;
import pip.collage.photoa.collage.TwoCollageFrame;
import pip.collage.photoa.collage.TwoCollageGrid;
import pip.collage.photoa.pip.PIPFrame;
import pip.collage.photoa.pip.PIPGrid;

@RunWith(RobolectricTestRunner.class)
public class GridsTest {

    private String[] photos;

    /**
     * Opens the grid, checks its number of layouts, taps layout 5, ticks one photo more than the
     * grid allows and confirms; returns the editor the grid then starts, checked by class.
     */
    private Intent pickThrough(Class<? extends Activity> grid, int layouts, int max,
                               Class<? extends Activity> editor) throws Exception {
        // max + 1 photos, so the pick goes past the limit: with max 2 there are three photos, and
        // Path should hold photo0 and photo1.
        photos = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            photos[i] = Screens.photo("photo" + i, Color.rgb(40 * i, 0, 0));
        }
        // setup() runs the grid's onCreate, so the adapter is in place before the count check.
        Activity screen = Robolectric.buildActivity(grid).setup().get();
        GridView thumbnails = (GridView) screen.findViewById(R.id.art_grid_view);
        assertEquals(layouts, thumbnails.getAdapter().getCount());
        // A null view with position 5, the index the editor is expected to receive.
        thumbnails.performItemClick(null, 5, 5);
        Screens.pick(photos);
        Intent started = Screens.nextStarted();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        return started;
    }

    private void assertCollage(Class<? extends Activity> grid, int max, Class<? extends Activity> editor)
            throws Exception {
        Intent started = pickThrough(grid, 8, max, editor);
        assertEquals(5, started.getIntExtra("Position", -1));
        // Arrays.copyOf(photos, max) drops the extra photo: the editor gets exactly max paths, in
        // pick order.
        assertArrayEquals(Arrays.copyOf(photos, max), started.getStringArrayExtra("Path"));
    }

    @Test
    public void oneFrameStartsItsEditorWithOnePhoto() throws Exception {
        Intent started = pickThrough(OneCollageGrid.class, 8, 1, OneCollageFrame.class);
        assertEquals(5, started.getIntExtra("Position", -1));
        // The one-photo editors get Path as a single string, not an array.
        assertEquals(photos[0], started.getStringExtra("Path"));
    }

    @Test
    public void pipStartsItsEditorWithOnePhoto() throws Exception {
        // The PIP grid has 10 layouts and sends its index under the lowercase key "position".
        Intent started = pickThrough(PIPGrid.class, 10, 1, PIPFrame.class);
        assertEquals(5, started.getIntExtra("position", -1));
        assertEquals(photos[0], started.getStringExtra("Path"));
    }

    @Test
    public void twoFrameStartsItsEditorWithTwoPhotos() throws Exception {
        assertCollage(TwoCollageGrid.class, 2, TwoCollageFrame.class);
    }

    @Test
    public void threeFrameStartsItsEditorWithThreePhotos() throws Exception {
        assertCollage(ThreeCollageGrid.class, 3, ThreeCollageFrame.class);
    }

    @Test
    public void fourFrameStartsItsEditorWithFourPhotos() throws Exception {
        assertCollage(FourCollageGrid.class, 4, FourCollageFrame.class);
    }

    @Test
    public void fiveFrameStartsItsEditorWithFivePhotos() throws Exception {
        assertCollage(FiveCollageGrid.class, 5, FiveCollageFrame.class);
    }

    @Test
    public void sixFrameStartsItsEditorWithSixPhotos() throws Exception {
        assertCollage(SixCollageGrid.class, 6, SixCollageFrame.class);
    }

    /**
     * With no photo to pick, each grid shows the picker's message and starts nothing; the Five
     * grid's failure callback is empty, so it shows nothing.
     */
    @Test
    public void pickerFailureShowsItsMessage() throws Exception {
        // This test creates no photo, so each grid's picker has nothing to offer.
        for (Class<? extends Activity> grid : Arrays.asList(OneCollageGrid.class, TwoCollageGrid.class,
                ThreeCollageGrid.class, FourCollageGrid.class, FiveCollageGrid.class,
                SixCollageGrid.class, PIPGrid.class)) {
            Activity screen = Robolectric.buildActivity(grid).setup().get();
            ((GridView) screen.findViewById(R.id.art_grid_view)).performItemClick(null, 0, 0);
            // Runs the screen the tap started, which fails for lack of photos.
            Screens.start(Screens.nextStarted());
            assertEquals(grid == FiveCollageGrid.class ? null : "No photos found in DCIM or Pictures",
                    ShadowToast.getTextOfLatestToast());
            // The reset keeps the next grid's check from seeing this grid's toast. The null check
            // after it shows that the failure started nothing.
            ShadowToast.reset();
            assertNull(Screens.nextStarted());
        }
    }
}
