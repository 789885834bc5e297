/*
 * Checks the text sticker screen: typed text plus a colour chosen from COLORS comes back as PNG
 * bytes under "Bitmap", and Done without text cancels and finishes. Native graphics mode is what
 * lets the returned picture hold real glyph pixels.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFormatActivityTest {

    /** Typed text in the picked colour comes back as PNG bytes drawn in that colour. */
    @Test
    public void doneReturnsTextDrawnInPickedColour() {
        TextFormatActivity activity = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_format_input)).setText("Hi");
        ((GridView) activity.findViewById(R.id.text_format_colors)).performItemClick(null, 2, 2);
        activity.findViewById(R.id.text_format_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the picture as encoded PNG bytes, not as a Bitmap, so it is decoded
        // before being read.
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("Bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(bitmap);
        boolean found = false;
        // The scan stops at the first exact match; PNG is lossless, so solid glyph pixels keep the
        // exact colour even where anti-aliased edges do not.
        for (int x = 0; x < bitmap.getWidth() && !found; x++) {
            for (int y = 0; y < bitmap.getHeight() && !found; y++) {
                found = bitmap.getPixel(x, y) == TextFormatActivity.COLORS[2];
            }
        }
        assertTrue(found);
    }

    /** Done with no text cancels, so no sticker is made. */
    @Test
    public void emptyTextCancels() {
        TextFormatActivity activity = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        // Nothing is typed, so the input is empty when Done is pressed.
        activity.findViewById(R.id.text_format_done).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
