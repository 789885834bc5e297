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
public class TwoCollageFrameTest {

    /** Starts the editor as its grid does, with a red photo for the first slot and a blue one for the second. */
    private TwoCollageFrame open(int position) throws Exception {
        return Editors.open(TwoCollageFrame.class, "Position", position, paths());
    }

    private static String[] paths() throws Exception {
        return new String[] {Screens.photo("red", Color.RED), Screens.photo("blue", Color.BLUE)};
    }

    /** Each photo shows in its own slot; Save writes the composed picture and opens the share screen. */
    @Test
    public void showsThePhotosAndSavesTheCollage() throws Exception {
        TwoCollageFrame editor = open(0);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        assertEquals(View.GONE, editor.findViewById(R.id.img_main_select1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.img_main_select2).getVisibility());

        Bitmap saved = Editors.saved(Editors.save(editor));

        assertTrue(Editors.near(Color.RED, Editors.pixelAt(saved, slots.get(0))));
        assertTrue(Editors.near(Color.BLUE, Editors.pixelAt(saved, slots.get(1))));
        assertTrue(editor.isFinishing());
    }

    /** Back asks first: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        TwoCollageFrame editor = open(3);
        Bitmap saved = Editors.backSaves(editor);
        assertTrue(Editors.near(Color.BLUE, Editors.pixelAt(saved, Editors.slots(editor).get(1))));
        Editors.backExits(open(3));
    }

    /** Save and the back dialog's Save make the PIPCollage folder when it is gone. */
    @Test
    public void savesWithoutTheFolder() throws Exception {
        Editors.savesWithoutFolder(() -> open(3));
    }

    /** A damaged photo: the gears still go when it is the last one, and Change to it keeps the slot. */
    @Test
    public void damagedPhoto() throws Exception {
        Editors.damaged(TwoCollageFrame.class, "Position", 3, paths());
    }

    /** Background, overlay, stickers and text, as every collage editor offers them. */
    @Test
    public void decorates() throws Exception {
        Editors.decorate(open(3));
    }

    /** Each long-press option reaches the pressed slot and leaves the other one as it was. */
    @Test
    public void longPressOptionsReachTheirSlot() throws Exception {
        TwoCollageFrame editor = open(3);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        ImageView background = editor.findViewById(R.id.img_blur);
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            Editors.option(slots.get(i), "Set as blur background");
            Editors.delivered(background);
            assertTrue(Editors.near(colours[i], Editors.centre(background)));
            Editors.option(slots.get(i), "Rotate");
            assertEquals(90, slots.get(i).getOrientation());
            assertEquals(i == 0 ? 0 : 90, slots.get(1 - i).getOrientation());
        }

        Editors.invert(editor, slots.get(1));
        assertTrue(Editors.near(Color.YELLOW, Editors.centre(slots.get(1))));
        assertTrue(Editors.near(Color.RED, Editors.centre(slots.get(0))));

        Editors.option(slots.get(0), "Change");
        Screens.pick(Screens.photo("green", Color.GREEN));
        Editors.shown(editor);
        assertTrue(Editors.near(Color.GREEN, Editors.centre(slots.get(0))));
        assertTrue(Editors.near(Color.YELLOW, Editors.centre(slots.get(1))));

        Editors.option(slots.get(1), "Delete");
        assertEquals(View.GONE, slots.get(1).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_main_select2).getVisibility());
        assertEquals(View.VISIBLE, slots.get(0).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.img_main_select1).getVisibility());
    }

    /** Without the blurred background the options lack its entry; the later ones still reach their slot. */
    @Test
    public void optionsWithoutBlurBackground() throws Exception {
        TwoCollageFrame editor = open(0);
        List<SubsamplingScaleImageView> slots = Editors.slots(editor);
        assertEquals(View.GONE, editor.findViewById(R.id.rlout_background).getVisibility());

        Editors.option(slots.get(1), "Rotate");
        Editors.option(slots.get(0), "Delete");

        assertEquals(0, slots.get(0).getOrientation());
        assertEquals(90, slots.get(1).getOrientation());
        assertEquals(View.GONE, slots.get(0).getVisibility());
        assertEquals(View.VISIBLE, slots.get(1).getVisibility());
    }
}
