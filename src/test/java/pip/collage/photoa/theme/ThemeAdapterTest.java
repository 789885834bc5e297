/*
 * Checks that ThemeAdapter loads a row's image only when its ThemeItem is enabled. Two items share
 * one drawable and differ only in the enabled flag, so any difference in their rows comes from
 * that flag.
 */
package pip.collage.photoa.theme;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pip.collage.photoa.R;
import pip.collage.photoa.Screens;

@RunWith(RobolectricTestRunner.class)
public class ThemeAdapterTest {

    /** Enabled items get their image through Picasso; disabled ones stay empty. */
    @Test
    public void onlyEnabledItemsLoadTheirImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ThemeItem> items = new ArrayList<>();
        for (boolean enabled : new boolean[]{true, false}) {
            ThemeItem item = new ThemeItem();
            item.setImageId(R.drawable.round_placeholder);
            item.setEnabled(enabled);
            items.add(item);
        }
        ThemeAdapter adapter = new ThemeAdapter(activity, items);
        FrameLayout parent = new FrameLayout(activity);
        // A null convertView makes getView build a fresh row for each position.
        ImageView enabled = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.img_theme);
        ImageView disabled = (ImageView) adapter.getView(1, null, parent).findViewById(R.id.img_theme);
        // The image arrives asynchronously, so the test polls until the enabled row has it. The
        // disabled row is checked only afterwards, so a load for it would have had the same time
        // to land.
        Screens.waitFor(() -> enabled.getDrawable() != null);
        assertNotNull(enabled.getDrawable());
        assertNull(disabled.getDrawable());
    }
}
