package pip.collage.photoa.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;
import pip.collage.photoa.ShareActivitySingle;
import pip.collage.photoa.TextFormatActivity;
import pip.collage.photoa.edit.FilterActivity;
import pip.collage.photoa.sticker.StickerView;
import pip.collage.photoa.theme.DrawableIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPFrameTest {

    /** Menu Save: the composed picture goes to PIPCollage and on to the share screen. */
    @Test
    public void composeAndSave() throws Exception {
        PIPFrame frame = open(Color.RED);
        assertColour(Color.RED, shown(frame.mainImageView));
        assertEquals(View.GONE, frame.processLayout.getVisibility());
        assertColour(Color.RED, blurred(frame, null));

        shadowOf(frame).clickMenuItem(R.id.save);
        Intent share = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIPCollage"), saved.getParentFile());
        assertEquals(saved.getName(), share.getStringExtra("FileName"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertColour(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertTrue(frame.isFinishing());
    }

    /** Back asks: Save saves and offers Share, which opens the share screen; Exit just leaves. */
    @Test
    public void backAsksToSaveOrExit() throws Exception {
        PIPFrame frame = open(Color.RED);
        frame.onBackPressed();
        sweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PIPCollage").listFiles();
        assertEquals(1, saved.length);
        sweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
        Intent share = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getPath(), share.getStringExtra("ImagePath"));
        assertTrue(frame.isFinishing());

        PIPFrame other = open(Color.RED);
        other.onBackPressed();
        sweetButton(cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(other.isFinishing());
        assertEquals(1, saved[0].getParentFile().list().length);
    }

    /** A sticker from a set, a text sticker; a touch selects the first again, its handle deletes it. */
    @Test
    public void stickersFromSetAndText() throws Exception {
        PIPFrame frame = open(Color.RED);
        GridView sets = (GridView) frame.findViewById(R.id.gridviewForBOSTCatagory);
        GridView items = (GridView) frame.findViewById(R.id.gridviewForBOSTItem);
        frame.unselectCardView1.performClick();
        assertEquals(DrawableIds.stickerCategoryIds.length, sets.getCount());
        tap(sets, 0);
        assertEquals(DrawableIds.stickerGroup1Thumbs.length, items.getCount());
        tap(items, 0);
        StickerView fromSet = (StickerView) frame.stickerlayout.getChildAt(0);

        frame.unselectCardView2.performClick();
        Screens.waitFor(() -> shadowOf(frame).peekNextStartedActivityForResult() != null);
        IntentForResult text = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(TextFormatActivity.class.getName(), text.intent.getComponent().getClassName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(frame).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("Bitmap", png.toByteArray()));
        assertEquals(2, frame.mStickerViews.size());
        shadowOf(Looper.getMainLooper()).idle();

        // Window touches: beside the text sticker (selects), then on the handle (deletes).
        int[] at = new int[2];
        frame.stickerlayout.getLocationInWindow(at);
        Rect rect = fromSet.getContentRect();
        for (int[] xy : new int[][]{{rect.left + 4, rect.bottom - 4}, {rect.right, rect.top}}) {
            frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0] + xy[0], at[1] + xy[1]));
            frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at[0] + xy[0], at[1] + xy[1]));
        }
        assertEquals(1, frame.stickerlayout.getChildCount());
        assertEquals(1, frame.mStickerViews.size());
        assertNotSame(fromSet, frame.mStickerViews.get(0));
    }

    /** Long press on the photo: Edit, Change, Set as blur background and Rotate reach it. */
    @Test
    public void longPressOptions() throws Exception {
        String blue = Screens.photo("blue", Color.BLUE);
        PIPFrame frame = open(Color.RED);
        Drawable loaded = frame.blurImageView.getDrawable();
        longPress(frame, 2);
        assertColour(Color.RED, blurred(frame, loaded));

        longPress(frame, 0);
        IntentForResult edit = shadowOf(frame).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit.intent).setup().get();
        ((GridView) filter.findViewById(R.id.filter_grid)).performItemClick(null, 3, 3);
        filter.findViewById(R.id.filter_save).performClick();
        shadowOf(frame).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertColour(Color.CYAN, shown(frame.mainImageView));

        longPress(frame, 1);
        Screens.pick(blue);
        assertColour(Color.BLUE, shown(frame.mainImageView));

        longPress(frame, 3);
        assertEquals(90, frame.mainImageView.getOrientation());
    }

    // Helpers: open as PIPGrid opens it, wait for the photo, long-press option, strips, dialogs.

    /** PIPGrid's start: "position" (an Integer) and "Path", one picked photo in external storage. */
    private static PIPFrame open(int colour) throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "PIPCollage").mkdirs();      // the home screen makes both folders
        new File(storage, ".pipcollagetemp").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPFrame.class)
                .putExtra("position", Integer.valueOf(3))
                .putExtra("Path", Screens.photo("photo" + colour, colour));
        PIPFrame frame = Robolectric.buildActivity(PIPFrame.class, intent).setup().get();
        shown(frame.mainImageView);
        blurred(frame, null);
        return frame;
    }

    /** Its centre colour. It loads its tiles in onDraw, and Robolectric never draws: draw it. */
    private static int shown(SubsamplingScaleImageView view) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Screens.waitFor(() -> {
            view.draw(new Canvas(bitmap));
            return view.isImageLoaded();
        });
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre colour of the blurred background once Picasso has put a new one in. */
    private static int blurred(PIPFrame frame, Drawable old) throws Exception {
        Screens.waitFor(() -> frame.blurImageView.getDrawable() != null && frame.blurImageView.getDrawable() != old);
        Bitmap bitmap = ((BitmapDrawable) frame.blurImageView.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A press held past the long-press timeout, then the option at this index. */
    private static void longPress(PIPFrame frame, int option) {
        frame.mainImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 90, 90));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame.mainImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, 90));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Taps a strip item with its view (the click reads it). */
    private static void tap(GridView strip, int position) {
        strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
    }

    private static void sweetButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** JPEG and blur leave each channel near the colour. */
    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 40);
        }
    }
}
