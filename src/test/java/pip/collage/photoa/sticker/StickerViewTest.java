package pip.collage.photoa.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private FrameLayout layer;
    private StickerView sticker;
    private final StickerView[] deleted = new StickerView[1];

    /** A 100 x 50 sticker over a 400 x 400 layer, as the editors add it. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = new FrameLayout(activity);
        sticker = new StickerView(activity);
        layer.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sticker.setWaterMark(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        sticker.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
            @Override
            public void onStickerDelete(StickerView view) {
                deleted[0] = view;
            }
        });
        int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        layer.measure(exactly400, exactly400);
        layer.layout(0, 0, 400, 400);
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Starts centred; a drag on it moves it by the drag; a touch beside it is not taken. */
    @Test
    public void dragMovesItAndTouchOutsidePassesThrough() {
        assertEquals(new Rect(150, 175, 250, 225), sticker.getContentRect());
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200));
        touch(MotionEvent.ACTION_MOVE, 230, 220);
        touch(MotionEvent.ACTION_UP, 230, 220);
        assertEquals(new Rect(180, 195, 280, 245), sticker.getContentRect());
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
    }

    /** A new sticker is focused: a tap on its handle removes it and tells the listener. */
    @Test
    public void deleteHandleRemovesItAndCallsListener() {
        touch(MotionEvent.ACTION_DOWN, 250, 175);
        touch(MotionEvent.ACTION_UP, 250, 175);
        assertEquals(0, layer.getChildCount());
        assertSame(sticker, deleted[0]);
    }

    /** Unfocused, the frame and handle are gone: a tap where the handle was is not taken. */
    @Test
    public void unfocusedHandleDoesNothing() {
        sticker.setFocusable(false);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 255, 170));
        assertEquals(1, layer.getChildCount());
        assertNull(deleted[0]);
    }
}
