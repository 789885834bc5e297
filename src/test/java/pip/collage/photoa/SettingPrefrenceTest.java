/*
 * Checks the settings screen: its toolbar title, the white text of its first row, and the store
 * intents its first two rows start. Both addresses are built from the running package name and the
 * developer name resource, so the checks follow those values.
 */
package pip.collage.photoa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingPrefrenceTest {

    /**
     * Settings opens titled "Setting" with white rows; Rate Us and More App start the same store
     * addresses as the home screen's tiles.
     */
    @Test
    public void opensWithWhiteRowsThatStartTheStore() {
        SettingPrefrence activity = Robolectric.buildActivity(SettingPrefrence.class).setup().get();
        // Draining the looper lets the fragment that owns the preference list attach before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Setting", ((Toolbar) activity.findViewById(R.id.tool_bar)).getTitle().toString());

        // The list belongs to the fragment placed in content_frame; android.R.id.list is the id a
        // preference fragment's list uses.
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.content_frame)
                .getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        View rateUs = adapter.getView(0, null, list);
        TextView title = (TextView) rateUs.findViewById(android.R.id.title);
        TextView summary = (TextView) rateUs.findViewById(android.R.id.summary);
        assertEquals("Rate Us", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.WHITE, summary.getCurrentTextColor());

        // Clicking with the row's own view and its adapter id goes through the same item-click
        // path a real tap uses.
        list.performItemClick(rateUs, 0, adapter.getItemId(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), started.getData());

        // Row 1 is More App, whose intent searches the store for the developer name.
        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://search?q=pub:" + activity.getString(R.string.develper_name)),
                started.getData());
    }
}
