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
public class SixCollageFrameTest {

    // No colour here is another's inverse, so an edit (the invert filter) is told from a swap.
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.rgb(255, 128, 0),
            Color.rgb(128, 0, 255), Color.BLACK};

    private SixCollageFrame open() throws Exception {
        return Editors.open(SixCollageFrame.class, "Position", 0, paths());
    }

    private static String[] paths() throws Exception {
        String[] paths = new String[COLOURS.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = Screens.photo("photo" + i, COLOURS[i]);
        }
        return paths;
    }

    private static int inverse(int colour) {
        return Color.rgb(255 - Color.red(colour), 255 - Color.green(colour), 255 - Color.blue(colour));
    }

    /** Each photo shows in its own slot; Save writes the composed picture and opens the share screen. */
    @Test
    public void showsEachPhotoInItsSlotAndSaves() throws Exception {
        SixCollageFrame editor = open();
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        assertEquals(6, slots.size());

        Bitmap saved = Editors.saved(Editors.save(editor));

        for (int i = 0; i < slots.size(); i++) {
            assertTrue(slots.get(i).isImageLoaded());
            assertTrue("slot " + i, Editors.near(COLOURS[i], Editors.pixelAt(saved, slots.get(i))));
        }
        assertTrue(editor.isFinishing());
    }

    /** Back asks first: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        SixCollageFrame editor = open();
        Bitmap saved = Editors.backSaves(editor);
        assertTrue(Editors.near(COLOURS[5], Editors.pixelAt(saved, Editors.slots(editor).get(5))));
        Editors.backExits(open());
    }

    /** Save and the back dialog's Save make the PIPCollage folder when it is gone. */
    @Test
    public void savesWithoutTheFolder() throws Exception {
        Editors.savesWithoutFolder(this::open);
    }

    /** A damaged photo: the gears still go when it is the last one, and Change to it keeps the slot. */
    @Test
    public void damagedPhoto() throws Exception {
        Editors.damaged(SixCollageFrame.class, "Position", 0, paths());
    }

    /** Background, overlay, stickers and text, as every collage editor offers them. */
    @Test
    public void decorates() throws Exception {
        Editors.decorate(open());
    }

    /**
     * Slot by slot, each long-press option reaches that slot and no other: Edit (invert filter),
     * Set as blur background (the edited photo), Rotate, Change (a grey photo), Delete.
     */
    @Test
    public void longPressOptionsReachOnlyTheirSlot() throws Exception {
        String grey = Screens.photo("grey", Color.GRAY);
        SixCollageFrame editor = open();
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        ImageView background = editor.findViewById(R.id.img_blur);
        int[] colours = COLOURS.clone();
        int[] orientations = new int[6];
        boolean[] deleted = new boolean[6];

        for (int i = 0; i < slots.size(); i++) {
            SubsamplingScaleImageView slot = slots.get(i);
            Editors.invert(editor, slot);
            colours[i] = inverse(COLOURS[i]);
            check(editor, colours, orientations, deleted);

            Editors.option(slot, "Set as blur background");
            Editors.delivered(background);
            assertTrue("blur " + i, Editors.near(colours[i], Editors.centre(background)));

            Editors.option(slot, "Rotate");
            orientations[i] = 90;
            Editors.option(slot, "Change");
            Screens.pick(grey);
            Editors.shown(editor);
            colours[i] = Color.GRAY;
            check(editor, colours, orientations, deleted);

            Editors.option(slot, "Delete");
            deleted[i] = true;
            check(editor, colours, orientations, deleted);
        }
    }

    /** Every slot shows its expected colour and orientation, or its pick placeholder once deleted. */
    private static void check(SixCollageFrame editor, int[] colours, int[] orientations, boolean[] deleted) {
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        for (int j = 0; j < slots.size(); j++) {
            View pick = editor.findViewById(editor.getResources().getIdentifier("img_main_select" + (j + 1), "id",
                    editor.getPackageName()));
            assertEquals("slot " + j, deleted[j] ? View.GONE : View.VISIBLE, slots.get(j).getVisibility());
            assertEquals("pick " + j, deleted[j] ? View.VISIBLE : View.GONE, pick.getVisibility());
            if (!deleted[j]) {
                assertEquals("orientation " + j, orientations[j], slots.get(j).getOrientation());
                assertTrue("colour " + j, Editors.near(colours[j], Editors.centre(slots.get(j))));
            }
        }
    }
}
