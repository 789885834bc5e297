package pip.collage.photoa.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreeCollageFrameTest {

    private static final int[] PHOTOS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Starts the editor as its grid does, with a photo of each colour of PHOTOS in turn. */
    private ThreeCollageFrame open(int position) throws Exception {
        return Editors.open(ThreeCollageFrame.class, "Position", position, paths());
    }

    private static String[] paths() throws Exception {
        String[] paths = new String[PHOTOS.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = Screens.photo("photo" + i, PHOTOS[i]);
        }
        return paths;
    }

    /** Slot i shows colours[i]. */
    private static void assertSlots(List<SubsamplingScaleImageView> slots, int... colours) {
        for (int i = 0; i < colours.length; i++) {
            assertTrue("slot " + i, Editors.near(colours[i], Editors.centre(slots.get(i))));
        }
    }

    /** Each photo shows in its own slot; Save writes the composed picture and opens the share screen. */
    @Test
    public void showsEachPhotoInItsSlotAndSaves() throws Exception {
        ThreeCollageFrame editor = open(1);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        Bitmap saved = Editors.saved(Editors.save(editor));

        for (int i = 0; i < slots.size(); i++) {
            assertTrue(slots.get(i).isImageLoaded());
            assertTrue("slot " + i, Editors.near(PHOTOS[i], Editors.pixelAt(saved, slots.get(i))));
        }
        assertTrue(editor.isFinishing());
    }

    /** Back asks first: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        ThreeCollageFrame editor = open(1);
        Bitmap saved = Editors.backSaves(editor);
        assertTrue(Editors.near(Color.BLUE, Editors.pixelAt(saved, Editors.slots(editor).get(2))));
        Editors.backExits(open(1));
    }

    /** Save and the back dialog's Save make the PIPCollage folder when it is gone. */
    @Test
    public void savesWithoutTheFolder() throws Exception {
        Editors.savesWithoutFolder(() -> open(1));
    }

    /** A damaged photo: the gears still go when it is the last one, and Change to it keeps the slot. */
    @Test
    public void damagedPhoto() throws Exception {
        Editors.damaged(ThreeCollageFrame.class, "Position", 1, paths());
    }

    /** Background, overlay, stickers and text, as every collage editor offers them. */
    @Test
    public void decorates() throws Exception {
        Editors.decorate(open(1));
    }

    /**
     * A layout with blurred background: on each slot Rotate, Set as blur background, Edit (the
     * inverted photo comes back) and Delete reach that slot only; Change puts a new photo there.
     */
    @Test
    public void longPressOptionsReachThatSlotOnly() throws Exception {
        String yellow = Screens.photo("yellow", Color.YELLOW);
        ThreeCollageFrame editor = open(1);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        ImageView background = editor.findViewById(R.id.img_blur);
        int[] shown = PHOTOS.clone();

        for (int i = 0; i < slots.size(); i++) {
            Editors.option(slots.get(i), "Rotate");
            for (int j = 0; j < slots.size(); j++) {
                assertEquals("slot " + j, j <= i ? 90 : 0, slots.get(j).getOrientation());
            }
            Editors.option(slots.get(i), "Set as blur background");
            Editors.delivered(background);
            assertTrue("slot " + i, Editors.near(PHOTOS[i], Editors.centre(background)));

            Editors.invert(editor, slots.get(i));
            shown[i] = 0xFFFFFF ^ PHOTOS[i];
            assertSlots(slots, shown);
        }

        Editors.option(slots.get(1), "Change");
        Screens.pick(yellow);
        Editors.shown(editor);
        shown[1] = Color.YELLOW;
        assertSlots(slots, shown);

        for (int i = 0; i < slots.size(); i++) {
            Editors.option(slots.get(i), "Delete");
            for (int j = 0; j < slots.size(); j++) {
                assertEquals("slot " + j, j <= i ? View.GONE : View.VISIBLE, slots.get(j).getVisibility());
            }
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_main_select3).getVisibility());
    }

    /** The first layout, without blurred background, has the short menu: Rotate and Delete reach their slot only. */
    @Test
    public void firstLayoutOptionsReachThatSlotOnly() throws Exception {
        ThreeCollageFrame editor = open(0);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        assertEquals(View.GONE, editor.findViewById(R.id.rlout_background).getVisibility());

        Editors.option(slots.get(2), "Rotate");
        Editors.option(slots.get(1), "Delete");

        for (int j = 0; j < slots.size(); j++) {
            assertEquals(j == 2 ? 90 : 0, slots.get(j).getOrientation());
            assertEquals(j == 1 ? View.GONE : View.VISIBLE, slots.get(j).getVisibility());
        }
    }
}
