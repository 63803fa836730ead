/*
 * Checks the launcher's app list: it must have one row per entry of app_names, and row 1 must show
 * that entry's name and rating and open its link.
 */
package lorrenex.app.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void appListShowsTheArrayEntriesAndALinkTapOpensThatEntrysLink() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.findViewById(R.id.app_list);
        String[] names = launcher.getResources().getStringArray(R.array.app_names);
        String[] ratings = launcher.getResources().getStringArray(R.array.app_ratings);
        String[] links = launcher.getResources().getStringArray(R.array.app_links);
        assertEquals(names.length, list.getChildCount());

        View row = list.getChildAt(1);
        assertEquals(names[1], ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // The rating text is parsed to a float and must match the bar exactly, with a delta of
        // zero.
        assertEquals(Float.parseFloat(ratings[1]), ((RatingBar) row.findViewById(R.id.app_rate)).getRating(), 0f);
        // A link tap must start a VIEW intent whose data is the entry's link string.
        row.findViewById(R.id.app_link).performClick();

        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(links[1], opened.getDataString());
    }
}
