package pip.collage.photoa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: photos on external storage, the photo picker, started screens. */
public final class Screens {

    private static long lastModified = 1_600_000_000_000L;

    private Screens() {
    }

    /** Writes a solid 64 x 48 JPEG into DCIM, where the picker finds it, newer than the last. */
    public static String photo(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        file.setLastModified(lastModified += 1000);
        return file.getAbsolutePath();
    }

    /** Writes a .jpg into DCIM that holds no picture (a damaged photo), newer than the last. */
    public static String damaged(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name + ".jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "no picture".getBytes());
        file.setLastModified(lastModified += 1000);
        return file.getAbsolutePath();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** In the picker the app has just opened, ticks these photos in this order and confirms. */
    public static void pick(String... paths) throws ClassNotFoundException {
        Activity picker = start(nextStarted());
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (String path : paths) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (((File) grid.getItemAtPosition(i)).getAbsolutePath().equals(path)) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        find(picker.getWindow().getDecorView(), Button.class).performClick();
    }

    /** The first view of this type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper and lets background work finish until done holds (at most ~5 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
