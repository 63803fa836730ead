/*
 * Checks the document screens over the same files as ImagesTest. It covers the folder screen
 * before any scan, selecting and restoring images from one folder, and a selected cell keeping its
 * look after a redraw. It also checks that the folder survives activity recreation. These screens
 * read what the image scan leaves in ScanResults, so a scan through the launcher runs first
 * wherever folders are needed.
 */
package lorrenex.app.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lorrenex.app.datarecovery.document.DImageView_ActivityUnidoc;
import lorrenex.app.datarecovery.document.DMain_ActivityUnidoc;
import unnamed.ScanResults;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    @Before
    public void storage() throws Exception {
        // Reuses ImagesTest's setup, which writes the sample files and runs AsyncTasks inline.
        new ImagesTest().storage();
    }

    static DMain_ActivityUnidoc documentsFromLauncher() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(R.id.documents).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(DMain_ActivityUnidoc.class, next).setup().get();
    }

    static GridView cameraGrid() {
        ImagesTest.scanFromLauncher();
        DMain_ActivityUnidoc folders = documentsFromLauncher();
        GridView folderGrid = folders.findViewById(R.id.gridView1);
        // The scan sets the folder order, so the Camera cell is found by its index in
        // ScanResults.folderNames rather than by a fixed position.
        int camera = ScanResults.folderNames.indexOf("Camera");
        folderGrid.performItemClick(folderGrid.getChildAt(camera), camera, 0);
        Intent open = shadowOf(folders).getNextStartedActivity();
        return Robolectric.buildActivity(DImageView_ActivityUnidoc.class, open).setup().get()
                .findViewById(R.id.gridView1);
    }

    @Test
    public void documentsShowNoDataBeforeAScanAndRestoreTheSelectionAfterOne() {
        // Emptying the shared folder list gives the state before any scan: the no-data text shows
        // and the grid is gone.
        ScanResults.folderNames.clear();
        DMain_ActivityUnidoc empty = documentsFromLauncher();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.gridView1).getVisibility());

        GridView grid = cameraGrid();
        // Selects Camera cells 0 and 1, which are a.jpg (time 200) and then b.png (time 300),
        // oldest first. a.jpg is then removed before the restore.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // An image gone since the scan is skipped; the rest is still restored.
        new File(ImagesTest.root, "DCIM/Camera/a.jpg").delete();
        ((View) grid.getParent()).findViewById(R.id.linrestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(ImagesTest.root, "DataRecovery/a.jpg.jpg").exists());
        assertTrue(new File(ImagesTest.root, "DataRecovery/b.png.png").exists());
        // Only the surviving b.png is copied and registered, so there is exactly one insert, and
        // the recover dialog still shows.
        assertEquals(1, shadowOf(grid.getContext().getContentResolver()).getInsertStatements().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSelectedCellKeepsItsSelectedBackgroundWhenTheGridRedraws() {
        GridView grid = cameraGrid();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // The cell is built anew with no view to reuse, so the selected background must come from
        // stored selection state rather than from the old view.
        View redrawn = grid.getAdapter().getView(1, null, grid);
        assertEquals(R.drawable.gridviewitemselected,
                shadowOf(redrawn.findViewById(R.id.imgitembackground).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aRecreatedDocumentImageScreenKeepsItsFolder() {
        ImagesTest.scanFromLauncher();
        int pictures = ScanResults.folderNames.indexOf("Pictures");
        ActivityController<DImageView_ActivityUnidoc> screen = Robolectric.buildActivity(
                DImageView_ActivityUnidoc.class, new Intent().putExtra("position", pictures)).setup();
        // Recreation rebuilds the activity from the same intent, and its first item must still be
        // the first image of Pictures.
        screen.recreate();
        GridView grid = screen.get().findViewById(R.id.gridView1);
        assertEquals(ScanResults.imagesByFolder.get("Pictures").get(0), grid.getAdapter().getItem(0));
    }
}
