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
public class FourCollageFrameTest {

    /** One colour per photo; their inverts (the filter Edit applies below) and ORANGE differ from all of them. */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.rgb(128, 0, 255)};
    private static final int ORANGE = Color.rgb(255, 128, 0);

    private FourCollageFrame open() throws Exception {
        return Editors.open(FourCollageFrame.class, "Position", 3, paths());
    }

    private static String[] paths() throws Exception {
        String[] paths = new String[COLOURS.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = Screens.photo("photo" + i, COLOURS[i]);
        }
        return paths;
    }

    private static void assertSlots(List<SubsamplingScaleImageView> slots, int[] colours) {
        for (int i = 0; i < slots.size(); i++) {
            assertTrue("slot " + i, Editors.near(colours[i], Editors.centre(slots.get(i))));
        }
    }

    /** Each photo shows in its own slot; Save writes the composed picture and opens the share screen. */
    @Test
    public void composesAndSaves() throws Exception {
        FourCollageFrame editor = open();
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        assertEquals(4, slots.size());
        assertEquals(View.GONE, editor.findViewById(R.id.img_main_select4).getVisibility());

        Bitmap saved = Editors.saved(Editors.save(editor));

        for (int i = 0; i < slots.size(); i++) {
            assertTrue("slot " + i, Editors.near(COLOURS[i], Editors.pixelAt(saved, slots.get(i))));
        }
        assertTrue(editor.isFinishing());
    }

    /** Back asks first: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        FourCollageFrame editor = open();
        Bitmap saved = Editors.backSaves(editor);
        assertTrue(Editors.near(COLOURS[3], Editors.pixelAt(saved, Editors.slots(editor).get(3))));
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
        Editors.damaged(FourCollageFrame.class, "Position", 3, paths());
    }

    /** Background, overlay, stickers and text, as every collage editor offers them. */
    @Test
    public void decorates() throws Exception {
        Editors.decorate(open());
    }

    /**
     * Each long-press option reaches the pressed slot and no other: Edit (inverted by the filter),
     * Set as blur background (that slot's picture behind), Change (a new photo), Rotate, Delete.
     */
    @Test
    public void longPressOptionsReachTheirSlot() throws Exception {
        String orange = Screens.photo("orange", ORANGE);
        FourCollageFrame editor = open();
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        ImageView background = editor.findViewById(R.id.img_blur);
        int[] colours = COLOURS.clone();
        for (int i = 0; i < slots.size(); i++) {
            Editors.invert(editor, slots.get(i));
            colours[i] = 0xFFFFFF ^ colours[i];
            assertSlots(slots, colours);

            Editors.option(slots.get(i), "Set as blur background");
            Editors.delivered(background);
            assertTrue("blur " + i, Editors.near(colours[i], Editors.centre(background)));

            Editors.option(slots.get(i), "Change");
            Screens.pick(orange);
            Editors.shown(editor);
            colours[i] = ORANGE;
            assertSlots(slots, colours);

            Editors.option(slots.get(i), "Rotate");
            for (int j = 0; j < slots.size(); j++) {
                assertEquals("rotate " + i, j <= i ? 90 : 0, slots.get(j).getOrientation());
            }
        }
        for (int i = 0; i < slots.size(); i++) {
            Editors.option(slots.get(i), "Delete");
            for (int j = 0; j < slots.size(); j++) {
                int select = editor.getResources().getIdentifier("img_main_select" + (j + 1), "id", editor.getPackageName());
                assertEquals("delete " + i, j <= i ? View.GONE : View.VISIBLE, slots.get(j).getVisibility());
                assertEquals("delete " + i, j <= i ? View.VISIBLE : View.GONE, editor.findViewById(select).getVisibility());
            }
        }
    }
}
