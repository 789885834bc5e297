package pip.collage.photoa.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;
import pip.collage.photoa.collage.Editors;
import pip.collage.photoa.sticker.StickerView;
import pip.collage.photoa.theme.DrawableIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPFrameTest {

    /** As PIPGrid starts it ("position", one photo under "Path"), with its blurred background shown. */
    private static PIPFrame open(int colour) throws Exception {
        PIPFrame frame = Editors.open(PIPFrame.class, "position", 3, Screens.photo("photo" + colour, colour));
        Editors.delivered(frame.blurImageView);
        return frame;
    }

    /** The photo shows, blurred behind too; Save writes the composed picture and opens the share screen. */
    @Test
    public void composeAndSave() throws Exception {
        PIPFrame frame = open(Color.RED);
        SubsamplingScaleImageView slot = Editors.slots(frame).get(0);
        assertTrue(Editors.near(Color.RED, Editors.centre(slot)));
        assertTrue(Editors.near(Color.RED, Editors.centre(frame.blurImageView)));

        Intent share = Editors.save(frame);
        Bitmap saved = Editors.saved(share);
        assertEquals(new File(share.getStringExtra("ImagePath")).getName(), share.getStringExtra("FileName"));
        assertTrue(Editors.near(Color.RED, Editors.pixelAt(saved, slot)));
        assertTrue(frame.isFinishing());
    }

    /** Back asks: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        PIPFrame frame = open(Color.RED);
        Bitmap saved = Editors.backSaves(frame);
        assertTrue(Editors.near(Color.RED, Editors.pixelAt(saved, Editors.slots(frame).get(0))));
        Editors.backExits(open(Color.RED));
    }

    /** Save and the back dialog's Save make the PIPCollage folder when it is gone. */
    @Test
    public void savesWithoutTheFolder() throws Exception {
        Editors.savesWithoutFolder(() -> open(Color.RED));
    }

    /** A damaged photo: the gears still go when it is the photo it opens with, and Change to it keeps the photo. */
    @Test
    public void damagedPhoto() throws Exception {
        Editors.damaged(PIPFrame.class, "position", 3, Screens.photo("photo" + Color.RED, Color.RED));
    }

    /** A sticker from a set, a text sticker; a touch selects the first again, its handle deletes it. */
    @Test
    public void stickersFromSetAndText() throws Exception {
        PIPFrame frame = open(Color.RED);
        Editors.card(frame, 1);
        assertEquals(DrawableIds.stickerCategoryIds.length,
                ((GridView) frame.findViewById(R.id.gridviewForBOSTCatagory)).getCount());
        Editors.category(frame, 0);
        assertEquals(DrawableIds.stickerGroup1Thumbs.length,
                ((GridView) frame.findViewById(R.id.gridviewForBOSTItem)).getCount());
        Editors.item(frame, 0);
        StickerView fromSet = Editors.stickers(frame).get(0);

        Editors.text(frame, 2, "Hi");
        assertEquals(2, Editors.stickers(frame).size());

        // Window touches, which the editor maps into the sticker layer: beside the text sticker
        // (selects the first one), then on the first one's handle (deletes it).
        int[] at = new int[2];
        frame.findViewById(R.id.StickerLayout).getLocationInWindow(at);
        Rect rect = fromSet.getContentRect();
        for (int[] xy : new int[][]{{rect.left + 4, rect.bottom - 4}, {rect.right, rect.top}}) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + xy[0], at[1] + xy[1], 0));
            }
        }
        assertEquals(1, Editors.stickers(frame).size());
        assertNotSame(fromSet, Editors.stickers(frame).get(0));
    }

    /** Long press on the photo: Set as blur background, Edit, Change and Rotate reach it. */
    @Test
    public void longPressOptions() throws Exception {
        String blue = Screens.photo("blue", Color.BLUE);
        PIPFrame frame = open(Color.RED);
        SubsamplingScaleImageView slot = Editors.slots(frame).get(0);
        Drawable loaded = frame.blurImageView.getDrawable();
        Editors.option(slot, "Set as blur background");
        Screens.waitFor(() -> frame.blurImageView.getDrawable() != loaded);
        Editors.delivered(frame.blurImageView);
        assertTrue(Editors.near(Color.RED, Editors.centre(frame.blurImageView)));

        Editors.invert(frame, slot);
        assertTrue(Editors.near(Color.CYAN, Editors.centre(slot)));

        Editors.option(slot, "Change");
        Screens.pick(blue);
        Editors.shown(frame);
        assertTrue(Editors.near(Color.BLUE, Editors.centre(slot)));

        Editors.option(slot, "Rotate");
        assertEquals(90, slot.getOrientation());
    }
}
