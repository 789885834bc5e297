package pip.collage.photoa.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneCollageFrameTest {

    private OneCollageFrame open(int position, String path) throws InterruptedException {
        return Editors.open(OneCollageFrame.class, "Position", position, path);
    }

    /** The photo shows in its slot; Save writes the composed picture and opens the share screen. */
    @Test
    public void showsThePhotoAndSavesTheCollage() throws Exception {
        OneCollageFrame editor = open(0, Screens.photo("red", Color.RED));
        SubsamplingScaleImageView slot = Editors.slots(editor).get(0);
        assertTrue(slot.isImageLoaded());
        assertEquals(View.GONE, editor.findViewById(R.id.img_main_select).getVisibility());

        Bitmap saved = Editors.saved(Editors.save(editor));

        assertTrue(Editors.near(Color.RED, Editors.pixelAt(saved, slot)));
        assertTrue(editor.isFinishing());
    }

    /** Back asks first: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        String red = Screens.photo("red", Color.RED);
        OneCollageFrame editor = open(0, red);
        Bitmap saved = Editors.backSaves(editor);
        assertTrue(Editors.near(Color.RED, Editors.pixelAt(saved, Editors.slots(editor).get(0))));
        Editors.backExits(open(0, red));
    }

    /** Save and the back dialog's Save make the PIPCollage folder when it is gone. */
    @Test
    public void savesWithoutTheFolder() throws Exception {
        Editors.savesWithoutFolder(() -> open(0, Screens.photo("red", Color.RED)));
    }

    /** A damaged photo: the gears still go when it is the one opened, and Change to it keeps the slot. */
    @Test
    public void damagedPhoto() throws Exception {
        Editors.damaged(OneCollageFrame.class, "Position", 0, Screens.photo("red", Color.RED));
    }

    /** The four cards (see Editors.decorate); and the photo's blur as background. */
    @Test
    public void decorates() throws Exception {
        OneCollageFrame editor = open(0, Screens.photo("red", Color.RED));
        Editors.decorate(editor);
        ImageView background = editor.findViewById(R.id.img_blur);
        Editors.option(Editors.slots(editor).get(0), "Set as blur background");
        Editors.delivered(background);
        assertTrue(Editors.near(Color.RED, Editors.centre(background)));
    }

    /**
     * A layout without blurred background: its long-press options (no blur entry, so the later
     * ones sit one place earlier) Edit takes the filtered photo, Change a new one; Rotate; Delete.
     */
    @Test
    public void longPressOptions() throws Exception {
        String green = Screens.photo("green", Color.GREEN);
        OneCollageFrame editor = open(2, Screens.photo("red", Color.RED));
        SubsamplingScaleImageView slot = Editors.slots(editor).get(0);
        assertEquals(View.GONE, editor.findViewById(R.id.rlout_background).getVisibility());

        Editors.invert(editor, slot);
        assertTrue(Editors.near(Color.CYAN, Editors.centre(slot)));

        Editors.option(slot, "Change");
        Screens.pick(green);
        Editors.shown(editor);
        assertTrue(Editors.near(Color.GREEN, Editors.centre(slot)));

        Editors.option(slot, "Rotate");
        assertEquals(90, slot.getOrientation());

        Editors.option(slot, "Delete");
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_main_select).getVisibility());
    }
}
