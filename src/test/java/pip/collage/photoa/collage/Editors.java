package pip.collage.photoa.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jess.ui.TwoWayGridView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;
import pip.collage.photoa.ShareActivitySingle;
import pip.collage.photoa.TextFormatActivity;
import pip.collage.photoa.edit.FilterActivity;
import pip.collage.photoa.sticker.StickerView;
import pip.collage.photoa.theme.DrawableIds;

/**
 * What the editor tests share (One ... Six, PIP): start an editor as its grid does, wait for its
 * photos, save, answer its dialogs, drive its panels, long presses and stickers, read the saved
 * picture. Slots are the editor's SubsamplingScaleImageViews in layout order.
 */
public final class Editors {

    private Editors() {
    }

    /** Makes the app's folders, starts the editor with positionKey and "Path" (a String or String[]), waits for its photos. */
    public static <T extends Activity> T open(Class<T> type, String positionKey, int position, Object path)
            throws InterruptedException {
        T editor = start(type, positionKey, position, path);
        shown(editor);
        return editor;
    }

    private static <T extends Activity> T start(Class<T> type, String positionKey, int position, Object path) {
        new File(Environment.getExternalStorageDirectory(), "PIPCollage").mkdirs();
        new File(Environment.getExternalStorageDirectory(), ".pipcollagetemp").mkdirs();
        Intent intent = new Intent().putExtra(positionKey, position);
        if (path instanceof String[]) {
            intent.putExtra("Path", (String[]) path);
        } else {
            intent.putExtra("Path", (String) path);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A damaged photo (a .jpg that is no picture): as the last photo the editor opens with, the
     * gears still go; picked for the last slot with Change, that slot keeps its picture and a toast
     * tells. path as for open, all good photos.
     */
    public static void damaged(Class<? extends Activity> type, String positionKey, int position, Object path)
            throws Exception {
        String damaged = Screens.damaged("damaged");
        String[] paths = path instanceof String[] ? (String[]) path : new String[] {(String) path};
        String[] withDamaged = paths.clone();
        withDamaged[paths.length - 1] = damaged;
        Activity editor = start(type, positionKey, position, path instanceof String[] ? withDamaged : damaged);
        View gears = editor.findViewById(R.id.processLout);
        Screens.waitFor(() -> {
            for (SubsamplingScaleImageView slot : slots(editor)) {
                draw(slot);
            }
            return gears.getVisibility() != View.VISIBLE;
        });
        assertNotEquals(View.VISIBLE, gears.getVisibility());

        Activity good = open(type, positionKey, position, path);
        View slot = slots(good).get(paths.length - 1);
        int before = centre(slot);
        option(slot, "Change");
        Screens.pick(damaged);
        assertEquals("Can't open this photo", ShadowToast.getTextOfLatestToast());
        assertEquals(before, centre(slot));
    }

    /** With the PIPCollage folder gone, the menu's Save and then the back dialog's Save make it and save there. */
    public static void savesWithoutFolder(Callable<? extends Activity> open) throws Exception {
        Activity editor = open.call();
        removeFolder();
        saved(save(editor));
        editor = open.call();
        removeFolder();
        backSaves(editor);
    }

    private static void removeFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "PIPCollage");
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertTrue(folder.delete());
    }

    /** The editor's photo slots in layout order. */
    public static List<SubsamplingScaleImageView> slots(Activity editor) {
        return all(editor.getWindow().getDecorView(), SubsamplingScaleImageView.class, new ArrayList<>());
    }

    /** The stickers on the editor, oldest first. */
    public static List<StickerView> stickers(Activity editor) {
        return all(editor.getWindow().getDecorView(), StickerView.class, new ArrayList<>());
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Waits until every visible slot has loaded its picture and the gears are gone (slots decode when drawn). */
    public static void shown(Activity editor) throws InterruptedException {
        Screens.waitFor(() -> {
            boolean loaded = true;
            for (SubsamplingScaleImageView slot : slots(editor)) {
                if (slot.getVisibility() == View.VISIBLE) {
                    draw(slot);
                    loaded &= slot.isImageLoaded();
                }
            }
            return loaded && editor.findViewById(R.id.processLout).getVisibility() != View.VISIBLE;
        });
    }

    /** Draws the view into a new bitmap of its size (Robolectric draws no window itself). */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour the view shows at its centre. */
    public static int centre(View view) {
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Waits until Picasso has put a picture into the view and its 200 ms fade-in is over. */
    public static void delivered(ImageView view) throws InterruptedException {
        Screens.waitFor(() -> view.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** True if the view shows the drawable of this resource id. */
    public static boolean shows(ImageView view, int drawableId) {
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                == view.getResources().getDrawable(drawableId, null).getConstantState();
    }

    /** True when the colours differ by at most 40 in each channel (JPEG and blur shift them a little). */
    public static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 40
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 40;
    }

    /** Runs started view animations to their end, calling their listeners (Robolectric draws no frames). */
    public static void animate(Activity editor) {
        for (View view : all(editor.getWindow().getDecorView(), View.class, new ArrayList<>())) {
            Animation animation = view.getAnimation();
            if (animation != null && !animation.hasEnded()) {
                long now = AnimationUtils.currentAnimationTimeMillis();
                animation.getTransformation(now, new Transformation());
                animation.getTransformation(now + 60_000, new Transformation());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu item save; returns the activity the editor then started (ShareActivitySingle). */
    public static Intent save(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.nextStarted();
    }

    /** The picture the started ShareActivitySingle shows ("ImagePath"), decoded; fails unless a JPEG in PIPCollage. */
    public static Bitmap saved(Intent share) {
        File file = new File(share.getStringExtra("ImagePath"));
        if (!ShareActivitySingle.class.getName().equals(share.getComponent().getClassName())
                || !file.getParentFile().equals(new File(Environment.getExternalStorageDirectory(), "PIPCollage"))
                || BitmapFactory.decodeFile(file.getPath()) == null) {
            throw new AssertionError("not a saved picture: " + share);
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** The saved picture's colour at the centre of this view of the composed area (rlout_full_img). */
    public static int pixelAt(Bitmap saved, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().findViewById(R.id.rlout_full_img).getLocationInWindow(origin);
        return saved.getPixel(at[0] - origin[0] + view.getWidth() / 2, at[1] - origin[1] + view.getHeight() / 2);
    }

    /** Presses Back and returns the SweetAlert dialog the editor shows. */
    public static SweetAlertDialog back(Activity editor) {
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's confirm button (Save, Share) or, for false, its cancel button (Exit, Not now). */
    public static void answer(SweetAlertDialog dialog, boolean confirm) {
        dialog.findViewById(confirm ? cn.pedant.SweetAlert.R.id.confirm_button
                : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back, the dialog's Save (one picture saved), then its Share: returns the picture the share screen opens with. */
    public static Bitmap backSaves(Activity editor) {
        SweetAlertDialog dialog = back(editor);
        assertEquals("Are you sure?", dialog.getTitleText());
        answer(dialog, true);
        assertEquals("Image Saved", dialog.getTitleText());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "PIPCollage").list().length);
        answer(dialog, true);
        assertTrue(editor.isFinishing());
        return saved(Screens.nextStarted());
    }

    /** Back, then the dialog's Exit: the editor leaves, saving and starting nothing. */
    public static void backExits(Activity editor) {
        String[] before = new File(Environment.getExternalStorageDirectory(), "PIPCollage").list();
        answer(back(editor), false);
        assertTrue(editor.isFinishing());
        assertNull(Screens.nextStarted());
        assertEquals(before.length, new File(Environment.getExternalStorageDirectory(), "PIPCollage").list().length);
    }

    /** Long-presses the view: ACTION_DOWN, the clock past the long-press timeout, ACTION_UP. */
    public static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the slot and chooses the entry with this label in the list dialog it opens. */
    public static void option(View slot, String label) {
        longPress(slot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        Adapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (label.equals(String.valueOf(entries.getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** Opens bottom card n (1 = first) by tapping its unselected view, and plays its animation. */
    public static void card(Activity editor, int n) {
        editor.findViewById(editor.getResources().getIdentifier("card_view_unselect" + n, "id",
                editor.getPackageName())).performClick();
        animate(editor);
    }

    /** Taps entry position of the category strip. */
    public static void category(Activity editor, int position) {
        tap((TwoWayGridView) editor.findViewById(R.id.gridviewForBOSTCatagory), position);
    }

    /** Taps entry position of the item strip. */
    public static void item(Activity editor, int position) {
        tap((TwoWayGridView) editor.findViewById(R.id.gridviewForBOSTItem), position);
    }

    // With the entry's own view: the editors' strip listeners look into it.
    private static void tap(TwoWayGridView strip, int position) {
        strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the colour picker dialog just shown, taps the swatch of this colour. */
    public static void colour(int color) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View swatch : all(root, View.class, new ArrayList<>())) {
            if (swatch.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) swatch.getBackground()).getColor() == color) {
                swatch.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no swatch " + Integer.toHexString(color));
    }

    /** Hands the result of a finished screen the editor started for one back to it; waits for its photos. */
    public static void result(Activity editor, Activity finished) throws InterruptedException {
        shadowOf(editor).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shown(editor);
    }

    /**
     * The collage editors' four cards: background from a picked photo, the colour picker and set 1;
     * overlay from set 1, then none; a sticker from set 1, added and deleted; a text sticker.
     */
    public static void decorate(Activity editor) throws Exception {
        String white = Screens.photo("white", Color.WHITE);
        ImageView background = editor.findViewById(R.id.img_blur);
        ImageView overlay = editor.findViewById(R.id.Overlay);
        card(editor, 1);
        category(editor, 0);
        Screens.pick(white);
        delivered(background);
        assertTrue(near(Color.WHITE, centre(background)));
        category(editor, 1);
        colour(Color.BLUE);
        assertTrue(near(Color.BLUE, centre(background)));
        category(editor, 2);
        item(editor, 0);
        assertTrue(shows(background, DrawableIds.backgroundGroup1Images[0]));

        card(editor, 2);
        category(editor, 1);
        item(editor, 0);
        assertTrue(shows(overlay, DrawableIds.overlayGroup1Images[0]));
        editor.findViewById(R.id.back).performClick();
        category(editor, 0);
        assertTrue(shows(overlay, R.drawable.none));

        card(editor, 3);
        category(editor, 0);
        item(editor, 0);
        assertEquals(1, stickers(editor).size());
        delete(stickers(editor).get(0));
        assertEquals(0, stickers(editor).size());

        text(editor, 4, "Hi");
        assertEquals(1, stickers(editor).size());
    }

    /** Opens card n (the text card), writes the words in the TextFormatActivity it starts and hands the sticker back. */
    public static void text(Activity editor, int n, String words) throws Exception {
        card(editor, n);
        TextFormatActivity text = Screens.start(Screens.nextStarted());
        ((EditText) text.findViewById(R.id.text_format_input)).setText(words);
        text.findViewById(R.id.text_format_done).performClick();
        result(editor, text);
    }

    /** Long-presses the slot, chooses Edit, inverts the photo in the FilterActivity it starts and hands it back. */
    public static void invert(Activity editor, View slot) throws Exception {
        option(slot, "Edit");
        FilterActivity filter = Screens.start(Screens.nextStarted());
        ((GridView) filter.findViewById(R.id.filter_grid)).performItemClick(null, 3, 3);
        filter.findViewById(R.id.filter_save).performClick();
        result(editor, filter);
    }

    /** Taps the sticker's delete handle (its top right corner). */
    public static void delete(StickerView sticker) {
        Rect bounds = sticker.getContentRect();
        touch(sticker, MotionEvent.ACTION_DOWN, bounds.right, bounds.top);
        touch(sticker, MotionEvent.ACTION_UP, bounds.right, bounds.top);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
