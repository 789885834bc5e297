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
public class FiveCollageFrameTest {

    /** One colour per photo, so each slot can be told apart. */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    private FiveCollageFrame open(int position) throws Exception {
        return Editors.open(FiveCollageFrame.class, "Position", position, paths());
    }

    private static String[] paths() throws Exception {
        String[] paths = new String[COLOURS.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = Screens.photo("five" + i, COLOURS[i]);
        }
        return paths;
    }

    /** Each photo shows in its own slot; Save writes the composed picture and opens the share screen. */
    @Test
    public void showsEachPhotoInItsSlotAndSaves() throws Exception {
        FiveCollageFrame editor = open(3);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        assertEquals(5, slots.size());
        for (int i = 0; i < 5; i++) {
            assertTrue(slots.get(i).isImageLoaded());
            assertTrue(Editors.near(COLOURS[i], Editors.centre(slots.get(i))));
        }

        Bitmap saved = Editors.saved(Editors.save(editor));

        for (int i = 0; i < 5; i++) {
            assertTrue("slot " + i, Editors.near(COLOURS[i], Editors.pixelAt(saved, slots.get(i))));
        }
        assertTrue(editor.isFinishing());
    }

    /** Back asks first: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        FiveCollageFrame editor = open(0);
        Bitmap saved = Editors.backSaves(editor);
        assertTrue(Editors.near(COLOURS[4], Editors.pixelAt(saved, Editors.slots(editor).get(4))));
        Editors.backExits(open(0));
    }

    /** Save and the back dialog's Save make the PIPCollage folder when it is gone. */
    @Test
    public void savesWithoutTheFolder() throws Exception {
        Editors.savesWithoutFolder(() -> open(0));
    }

    /** A damaged photo: the gears still go when it is the last one, and Change to it keeps the slot. */
    @Test
    public void damagedPhoto() throws Exception {
        Editors.damaged(FiveCollageFrame.class, "Position", 0, paths());
    }

    /** Background, overlay, stickers and text, as every collage editor offers them. */
    @Test
    public void decorates() throws Exception {
        Editors.decorate(open(0));
    }

    /**
     * Each long-press option reaches the pressed slot and no other: in turn on every slot, Change
     * (a white photo), Edit (inverted to black) and Rotate; Set as blur background and Delete on
     * one slot.
     */
    @Test
    public void longPressOptionsReachThatSlotOnly() throws Exception {
        String white = Screens.photo("white", Color.WHITE);
        FiveCollageFrame editor = open(0);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        ImageView background = editor.findViewById(R.id.img_blur);

        Editors.option(slots.get(2), "Set as blur background");
        Editors.delivered(background);
        assertTrue(Editors.near(COLOURS[2], Editors.centre(background)));

        int[] expected = COLOURS.clone();
        for (int i = 0; i < 5; i++) {
            Editors.option(slots.get(i), "Change");
            Screens.pick(white);
            Editors.shown(editor);
            expected[i] = Color.WHITE;
            assertSlots(slots, expected, i - 1);

            Editors.invert(editor, slots.get(i));
            expected[i] = Color.BLACK;
            assertSlots(slots, expected, i - 1);

            Editors.option(slots.get(i), "Rotate");
            assertSlots(slots, expected, i);
        }

        Editors.option(slots.get(3), "Delete");
        for (int i = 0; i < 5; i++) {
            int select = editor.getResources().getIdentifier("img_main_select" + (i + 1), "id", editor.getPackageName());
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, slots.get(i).getVisibility());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, editor.findViewById(select).getVisibility());
        }
    }

    /** Every slot shows its expected colour; slots up to lastTurned are turned by 90 degrees, the rest not. */
    private static void assertSlots(List<SubsamplingScaleImageView> slots, int[] expected, int lastTurned) {
        for (int j = 0; j < slots.size(); j++) {
            assertTrue("slot " + j, Editors.near(expected[j], Editors.centre(slots.get(j))));
            assertEquals("slot " + j, j <= lastTurned ? 90 : 0, slots.get(j).getOrientation());
        }
    }
}
