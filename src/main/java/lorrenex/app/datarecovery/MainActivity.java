/*
 * Builds the launcher screen and its three buttons. Four string arrays are read in parallel into
 * AppItem rows for the app list. The handlers start an image scan of the external storage root, or
 * open the document screen or the contacts screen.
 */
package lorrenex.app.datarecovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import lorrenex.app.datarecovery.contact.ContactActivity;
import lorrenex.app.datarecovery.document.DMain_ActivityUnidoc;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.ScanTask;

/**
 * Launcher: starts the image scan, the document screens and the contacts screen, and shows the
 * app list.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The arrays are read as parallel, so index i of each one makes one item. The loop runs to
        // the length of names, so a shorter logos, ratings or links array throws an index error.
        String[] names = getResources().getStringArray(R.array.app_names);
        String[] logos = getResources().getStringArray(R.array.app_logos);
        String[] ratings = getResources().getStringArray(R.array.app_ratings);
        String[] links = getResources().getStringArray(R.array.app_links);
        ArrayList<AppItem> items = new ArrayList<AppItem>();
        for (int i = 0; i < names.length; i++)
            items.add(new AppItem(names[i], logos[i], ratings[i], links[i]));
        ((ListView) findViewById(R.id.app_list)).setAdapter(new AppListAdapter(this, items));
    }

    public void scanImages(View v) {
        ArrayList<String> paths = new ArrayList<String>();
        // Only the external storage root is scanned. ScanTask receives it as a one-element list,
        // with this activity passed twice.
        paths.add(Environment.getExternalStorageDirectory().getPath());
        new ScanTask(paths, this, this).execute();
    }

    public void openDocuments(View v) {
        startActivity(new Intent(this, DMain_ActivityUnidoc.class));
    }

    public void openContacts(View v) {
        startActivity(new Intent(this, ContactActivity.class));
    }
}
