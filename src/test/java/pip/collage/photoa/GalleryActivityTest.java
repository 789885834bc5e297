/*
 * Checks that the gallery lists the photos saved in PIPCollage, and that tapping one opens the
 * share screen on that photo.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** Three saved photos: three cells, reverse name order, each named after its own picture; a tap shares it. */
    @Test
    public void listsSavedPhotosAndOpensTheTappedOne() throws Exception {
        // Marks external storage as mounted before the folder is created and listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "PIPCollage");
        dir.mkdirs();
        // The files are created in b, c, a order, so the c, b, a order checked below can't come
        // from creation order. Each file gets a different red (0, 80, 160).
        String[] names = {"b.jpg", "c.jpg", "a.jpg"};
        for (int i = 0; i < names.length; i++) {
            new File(Screens.photo("p" + i, Color.rgb(80 * i, 0, 0))).renameTo(new File(dir, names[i]));
        }
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid_view);

        assertEquals(3, grid.getAdapter().getCount());
        String[] expected = {"c.jpg", "b.jpg", "a.jpg"};
        View[] cells = new View[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = grid.getAdapter().getView(i, null, grid);
            String path = ((TextView) cells[i].findViewById(R.id.txt_path)).getText().toString();
            assertEquals(new File(dir, expected[i]).getAbsolutePath(), path);
            assertEquals(expected[i], ((TextView) cells[i].findViewById(R.id.txt_name)).getText().toString());
        }

        // Cell 1 is b.jpg in the expected order.
        grid.performItemClick(cells[1], 1, 0);
        Intent started = Screens.nextStarted();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        ShareActivity share = Screens.start(started);
        // The pager's current page indexes ShareActivity.filePaths. The opened page therefore has
        // to hold the tapped photo's path, not just the first one.
        int page = ((ViewPager) share.findViewById(R.id.pager)).getCurrentItem();
        assertEquals(new File(dir, "b.jpg").getAbsolutePath(), ShareActivity.filePaths.get(page));
    }
}
