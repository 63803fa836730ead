/*
 * Drives the contacts screen end to end under Robolectric, with ContactsProvider registered under
 * the contacts authority and backed by SQLite. Each test seeds raw contacts and opens the screen
 * through the launcher's contacts button. It then checks which names are listed and how restoring
 * one or all deleted contacts changes the provider's DELETED marks. It also checks what shows when
 * nothing is deleted or a dialog is cancelled. The main looper is advanced by hand, so each check
 * sees the state after its step.
 */
package lorrenex.app.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lorrenex.app.datarecovery.contact.ContactActivity;
import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    ContentResolver resolver;
    ContactActivity screen;

    @Before
    public void phone() {
        // Runs each AsyncTask's background work directly on the calling thread instead of an
        // executor pool, so results do not depend on thread timing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Inserts a raw contact, then a phone row whose CONTACT_ID is the new raw id, because the
     * provider makes a new raw contact its own contact. For example, id 3 gets number 555-03. A
     * delete only marks DELETED=1, so the row can still be found as deleted.
     */
    void contact(String name, boolean deleted) {
        ContentValues raw = new ContentValues();
        raw.put(RawContacts.DISPLAY_NAME_PRIMARY, name);
        long id = Long.parseLong(resolver.insert(RawContacts.CONTENT_URI, raw).getLastPathSegment());
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, id);
        phone.put(Phone.NUMBER, "555-0" + id);
        resolver.insert(Phone.CONTENT_URI, phone);
        if (deleted)
            resolver.delete(RawContacts.CONTENT_URI, RawContacts._ID + "=?", new String[] {"" + id});
    }

    /**
     * Opens the contacts screen the way a user would: it clicks the launcher's contacts button,
     * takes the intent that click started and builds the screen from it. It then idles so the
     * first load has finished.
     */
    void openFromLauncher() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(R.id.contacts).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        screen = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    List<String> shownNames() {
        ListView list = screen.findViewById(R.id.my_listview);
        List<String> names = new ArrayList<String>();
        // A hidden list yields no names, whatever children it holds.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        return names;
    }

    List<String> deletedInProvider() {
        // Lists the names still marked DELETED=1, sorted by display_name, so the assertions do not
        // depend on insertion order.
        Cursor c = resolver.query(RawContacts.CONTENT_URI, null, RawContacts.DELETED + "=1", null, "display_name");
        List<String> names = new ArrayList<String>();
        while (c.moveToNext())
            names.add(c.getString(c.getColumnIndex(RawContacts.DISPLAY_NAME_PRIMARY)));
        c.close();
        return names;
    }

    Dialog clickToDialog(View view) {
        view.performClick();
        return ShadowDialog.getLatestDialog();
    }

    String noContactsText() {
        return ((TextView) screen.findViewById(R.id.tv_no_cotnacts)).getText().toString();
    }

    @Test
    public void deletedContactsAreListedAndRestoredOneThenAll() {
        // The contacts are seeded out of alphabetical order to check sorting. Deleted Cid and Bob
        // must show as Bob, Cid, and Ann, who is not deleted, must not show.
        contact("Cid", true);
        contact("Ann", false);
        contact("Bob", true);
        openFromLauncher();
        assertEquals(Arrays.asList("Bob", "Cid"), shownNames());

        // Dee is deleted after the screen has loaded, so it appears only once refresh has run.
        contact("Dee", true);
        ListView shown = screen.findViewById(R.id.my_listview);
        screen.findViewById(R.id.refresh).performClick();
        // While the reload runs, the list on screen does not change under its adapter.
        assertEquals(shown.getCount(), shown.getAdapter().getCount());
        idle();
        assertEquals(Arrays.asList("Bob", "Cid", "Dee"), shownNames());

        ListView list = screen.findViewById(R.id.my_listview);
        // Tapping row 0 (Bob) asks to restore only that contact. Done clears Bob's DELETED mark,
        // so both the provider and the list drop to Cid, Dee.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.done).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertEquals(Arrays.asList("Cid", "Dee"), deletedInProvider());
        assertEquals(Arrays.asList("Cid", "Dee"), shownNames());
        assertEquals(screen.getString(R.string.contact_restore_success), ShadowToast.getTextOfLatestToast());

        // The restore button asks once for all remaining contacts. After done, none are deleted,
        // the list is empty and the no-contacts text shows.
        clickToDialog(screen.findViewById(R.id.restore)).findViewById(R.id.done).performClick();
        idle();
        assertEquals(Arrays.asList(), deletedInProvider());
        assertEquals(Arrays.asList(), shownNames());
        assertEquals(screen.getString(R.string.no_deleted_contacts), noContactsText());
        assertEquals(screen.getString(R.string.allcontact_restore_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNothingDeletedThePageSaysSoAndRestoreAsksNothing() {
        contact("Ann", false);
        openFromLauncher();
        assertEquals(screen.getString(R.string.no_deleted_contacts), noContactsText());
        // The latest dialog before the click is compared with the latest after it. If they are
        // equal, the restore button opened no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.restore).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelClosesEitherDialogAndRestoresNothing() {
        contact("Bob", true);
        openFromLauncher();
        ListView list = screen.findViewById(R.id.my_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog one = ShadowDialog.getLatestDialog();
        one.findViewById(R.id.cancel).performClick();
        Dialog all = clickToDialog(screen.findViewById(R.id.restore));
        all.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(one.isShowing() || all.isShowing());
        // Both dialogs were cancelled, so Bob stays deleted and listed, and no toast was shown.
        assertEquals(Arrays.asList("Bob"), deletedInProvider());
        assertEquals(Arrays.asList("Bob"), shownNames());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
