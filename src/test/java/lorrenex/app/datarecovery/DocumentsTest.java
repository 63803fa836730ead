package lorrenex.app.datarecovery;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorrenex.app.datarecovery.document.DMain_ActivityUnidoc;
import unnamed.ScanResults;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    @Test
    public void beforeAnyScanTheFolderScreenShowsItsNoDataText() {
        ScanResults.folderNames.clear();
        DMain_ActivityUnidoc screen = Robolectric.setupActivity(DMain_ActivityUnidoc.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.gridView1).getVisibility());
    }
}
