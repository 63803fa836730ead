/*
 * Exercises image recovery end to end. Before each test, sample files with set modification times
 * are written under the external storage root. The launcher's images button runs the scan behind a
 * progress dialog, and the folder grid then opens one folder's image grid. Taps select images, and
 * restore copies them into DataRecovery, registers each copy with MediaStore and shows a dialog.
 * Both screens read the results from the static ScanResults lists by folder index. DocumentsTest
 * reuses root, image(), storage() and scanFromLauncher().
 */
package lorrenex.app.datarecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lorrenex.app.datarecovery.images.DImageView_ActivityUni;
import lorrenex.app.datarecovery.images.DMain_ActivityUni;
import unnamed.RecoverImagesTask;
import unnamed.ScanResults;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    static File root;

    /** Writes an image file under the external storage root, modified at the given second. */
    static File image(String path, long second) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        // Each file's content is its own path, so every file differs and a copy can be compared
        // byte for byte.
        Files.write(f.toPath(), path.getBytes());
        // The time is given in seconds and stored in milliseconds, so 200 becomes 200000.
        f.setLastModified(second * 1000);
        return f;
    }

    @Before
    public void storage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = Environment.getExternalStorageDirectory();
        // The times make Camera's oldest-first order a.jpg (200) then b.png (300). .thumbs/d.jpg
        // sits in a hidden folder that the scan is expected to include.
        image("DCIM/Camera/b.png", 300);
        image("DCIM/Camera/a.jpg", 200);
        image("Pictures/.nomedia", 0);
        image("Pictures/c.jpeg", 100);
        image(".thumbs/d.jpg", 400);
    }

    /** Runs the launcher's images button to the end of the scan and opens the folder screen. */
    static DMain_ActivityUni scanFromLauncher() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(R.id.images).performClick();
        // This first idle lets the scan start and show its progress dialog, which must still be
        // showing before the clock moves on.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Advances the main looper's clock by five seconds. After that, the test expects the
        // dialog to be dismissed and the folder screen's intent to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(progress.isShowing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(DMain_ActivityUni.class, next).setup().get();
    }

    @Test
    public void scanThenRestoreTwoImagesFromAFolderCopiesThemAndShowsTheRecoverDialog() throws Exception {
        DMain_ActivityUni folders = scanFromLauncher();
        GridView folderGrid = folders.findViewById(R.id.gridView1);
        // There are three folder cells: Camera, Pictures and .thumbs.
        assertEquals(3, folderGrid.getChildCount());
        int camera = ScanResults.folderNames.indexOf("Camera");
        ImageView fourth = folderGrid.getChildAt(camera).findViewById(R.id.grid_item_image4);
        // Camera holds only two images, so its fourth preview slot falls back to the no_image
        // drawable.
        assertEquals(R.drawable.no_image, shadowOf(fourth.getDrawable()).getCreatedFromResId());

        folderGrid.performItemClick(folderGrid.getChildAt(camera), camera, 0);
        Intent open = shadowOf(folders).getNextStartedActivity();
        DImageView_ActivityUni images = Robolectric.buildActivity(DImageView_ActivityUni.class, open).setup().get();
        GridView grid = images.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        images.findViewById(R.id.linrestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File recovered = new File(root, "DataRecovery");
        // The copy keeps the original's bytes, and its name gets the extension again, so a.jpg
        // becomes a.jpg.jpg.
        assertArrayEquals(Files.readAllBytes(new File(root, "DCIM/Camera/a.jpg").toPath()),
                Files.readAllBytes(new File(recovered, "a.jpg.jpg").toPath()));
        assertTrue(new File(recovered, "b.png.png").exists());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(images.getContentResolver()).getInsertStatements();
        // There is one MediaStore insert per copied image. The first is for a.jpg, with its DATA
        // path inside DataRecovery.
        assertEquals(2, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(recovered.getPath() + "/a.jpg.jpg", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // check_butt closes the recover dialog.
        done.findViewById(R.id.check_butt).performClick();
        assertFalse(done.isShowing());
    }

    @Test
    public void scanGroupsByParentFolderNameOldestFirstAndTakesHiddenFolders() throws Exception {
        // Backup/Camera/e.jpg has the same parent name as DCIM/Camera, so both land in one Camera
        // group. At time 50 it is the oldest and comes first.
        image("Backup/Camera/e.jpg", 50);
        scanFromLauncher();
        assertEquals(Arrays.asList("Camera", "Pictures", ".thumbs"), ScanResults.folderNames);
        List<String> camera = new ArrayList<String>();
        for (File f : ScanResults.imagesByFolder.get("Camera"))
            camera.add(f.getParentFile().getParentFile().getName() + "/" + f.getName());
        assertEquals(Arrays.asList("Backup/e.jpg", "DCIM/a.jpg", "DCIM/b.png"), camera);
    }

    @Test
    public void tapsToggleTheSelectionRestoringNoneShowsAToastAndAGoneImageIsSkipped() {
        scanFromLauncher();
        Intent open = new Intent().putExtra("position", ScanResults.folderNames.indexOf("Camera"));
        DImageView_ActivityUni images = Robolectric.buildActivity(DImageView_ActivityUni.class, open).setup().get();
        GridView grid = images.findViewById(R.id.gridView1);
        // The same cell view is tapped twice, showing that a second tap restores the plain
        // background.
        View cell = grid.getChildAt(1);
        grid.performItemClick(cell, 1, 0);
        assertEquals(R.drawable.gridviewitemselected, shadowOf(cell.getBackground()).getCreatedFromResId());
        grid.performItemClick(cell, 1, 0);
        assertEquals(R.drawable.gridviewitem, shadowOf(cell.getBackground()).getCreatedFromResId());

        // With nothing selected, restore only shows a toast and creates no DataRecovery folder.
        images.findViewById(R.id.linrestore).performClick();
        assertEquals("Please select images to restore !", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "DataRecovery").exists());

        // An image gone since the scan is skipped; the rest is still restored.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(cell, 1, 0);
        // a.jpg is removed after it was selected, so only b.png is copied and registered.
        new File(root, "DCIM/Camera/a.jpg").delete();
        images.findViewById(R.id.linrestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(root, "DataRecovery/a.jpg.jpg").exists());
        assertTrue(new File(root, "DataRecovery/b.png.png").exists());
        assertEquals(1, shadowOf(images.getContentResolver()).getInsertStatements().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void restoredCopiesGetTheMimeTypeOfJpgAndPngOnly() {
        scanFromLauncher();
        // A .jpeg file is added to Camera's list by hand so that a third extension reaches the
        // restore. Indexes 0 to 2 are then a.jpg, b.png and c.jpeg.
        ScanResults.imagesByFolder.get("Camera").add(new File(root, "Pictures/c.jpeg"));
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // recoverImages() is called directly rather than through the task's execute.
        new RecoverImagesTask(launcher, ScanResults.folderNames.indexOf("Camera"),
                new ArrayList<Integer>(Arrays.asList(0, 1, 2)), launcher).recoverImages();
        List<String> types = new ArrayList<String>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(launcher.getContentResolver()).getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            types.add(values.getAsString("mime_type"));
        }
        // Only the .jpg and .png copies get a mime_type value. The .jpeg copy gets none, so its
        // value reads null.
        assertEquals(Arrays.asList("image/jpeg", "image/png", null), types);
    }

    @Test
    public void aRecreatedImageScreenKeepsItsFolder() {
        scanFromLauncher();
        int pictures = ScanResults.folderNames.indexOf("Pictures");
        ActivityController<DImageView_ActivityUni> screen = Robolectric.buildActivity(
                DImageView_ActivityUni.class, new Intent().putExtra("position", pictures)).setup();
        // The recreated activity must read the folder index from the intent again and show the
        // first image of Pictures.
        screen.recreate();
        GridView grid = screen.get().findViewById(R.id.gridView1);
        assertEquals(ScanResults.imagesByFolder.get("Pictures").get(0), grid.getAdapter().getItem(0));
    }
}
